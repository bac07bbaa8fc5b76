/*
 * Routes a tap on the network screen's bottom button by the button's current label. The connect or
 * setting label starts a WAN connection, the disconnect label tears it down, and any other label
 * is only logged.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

public class BottomButtonClickListener extends Object implements View.OnClickListener
{
  final com.elranex.smb.adrouterclient.ui.SettingNetwork network;

  public BottomButtonClickListener(SettingNetwork network1) { super();
  network = network1; }

  public void onClick(View view) 
  {
    // The label is compared with localized strings, so changing those resources or the text set
    // elsewhere changes which branch runs.
    if (network.getBottomButtonText().equals(network.getResources().getString(R.string.g_connect)) || network.getBottomButtonText().equals(network.getResources().getString(R.string.g_setting)))
    {	
      Logger.logInfo("NetworkSetting: connect to wan");
      network.connectToWan();
    }
    else if (network.getBottomButtonText().equals(network.getResources().getString(R.string.g_disconnect)))
    {
      Logger.logInfo("NetworkSetting: disconnect to wan");
      network.disconnectWan();
    } else 
      Logger.logInfo("NetworkSetting: unexpected btn text");
    

    Logger.logInfo("NetworkSetting: onBottomBtnClick, curSelectedItem: " + network.curSelectedItem);
    Logger.logInfo("NetworkSetting: onBottomBtnClick, preSelectedItem: " + network.preSelectedItem);
  }
}
