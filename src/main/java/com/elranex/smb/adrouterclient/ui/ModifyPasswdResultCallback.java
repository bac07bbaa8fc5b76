/*
 * Handles the router's answer to a password change started by ModifyPasswdClickListener. The
 * bottom button is re-enabled first in every case, undoing the disable done before the request was
 * sent. Success shows a toast, saves the new password into router state and opens PreLogin, while
 * failure is reported by return code.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class ModifyPasswdResultCallback extends ResultCallback
{
  final com.elranex.smb.adrouterclient.ui.ModifyPasswdClickListener owner;
  
  private final String newPasswd;
  
  ModifyPasswdResultCallback(ModifyPasswdClickListener owner1, String s) { super();
  owner = owner1;
  newPasswd = s; }
  
  
  public void handleResult(RequestSettings rs)
  {
    // Re-enabling before the branch keeps the button usable after a failed attempt, so the user
    // can retry.
    owner.passwd.enableBottomButton();

    if(rs.isSuccess())
    {
      Logger.logInfo("ModifyPasswd: success, setting new passwd");

      Toast.makeText(owner.passwd, R.string.g_set_success, Toast.LENGTH_SHORT).show();


      RouterUrls.getRouterState().setPassword(newPasswd);

      Intent intent = new Intent(owner.passwd, PreLogin.class);
      owner.passwd.startActivity(intent);
    }
    else
    {
      // getRetCode() is read as the router's return code. Only 3 has its own message, the
      // old-password error; other codes are just logged.
      int retCode = rs.getRetCode();
      Logger.logInfo("SettingPasswd: set passwd failed, retcode: " + retCode);
      if(retCode == 3)
      {
        Toast.makeText(owner.passwd, R.string.passwd_setting_error_old_error, Toast.LENGTH_SHORT).show();
      }

    }
  }

  public void onResult(Object r) {
    handleResult((RequestSettings)r);
  }
}
