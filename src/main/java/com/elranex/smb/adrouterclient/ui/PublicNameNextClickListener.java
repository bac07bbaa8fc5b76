package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;

class PublicNameNextClickListener implements View.OnClickListener {
    final WechatVerifyHome home;
    private final RichEditTextView nameEdit;
    private final AlertDialog dialog;

    PublicNameNextClickListener(WechatVerifyHome home, RichEditTextView nameEdit, AlertDialog dialog) {
        this.home = home;
        this.nameEdit = nameEdit;
        this.dialog = dialog;
    }

    /**
     * An empty name is refused with a toast and the dialog stays; otherwise the dialog closes and
     * the name goes to the router.
     */
    @Override
    public void onClick(View v) {
        String name = nameEdit.getValue();
        if (name.length() == 0) {
            Toast.makeText(home, R.string.wechat_empty_public_num, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        home.submitPublicName(name);
    }
}
