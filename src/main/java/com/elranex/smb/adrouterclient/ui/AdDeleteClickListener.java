/*
 * Handles the delete item of the ad tool menu. When the page in view has an ad entry, it opens a
 * confirmation dialog and gives its no and yes buttons an AdDeleteCancelListener and an
 * AdDeleteConfirmListener. On every path the tool menu popup is dismissed.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.common.Logger;

import java.util.Map;

class AdDeleteClickListener
    implements android.view.View.OnClickListener
{
    final HomeAdWorker worker;

    AdDeleteClickListener(HomeAdWorker param)
    {
        worker = param;
    }

    @Override
    public void onClick(View view)
    {
        AlertDialog.Builder dialog_builder;
        AlertDialog alertdialog;
        Window window;
        Logger.logInfo("HomeAdWorker: deleteLinearLayout onClick");
        Map map = AppGlobals.getAdEntries();
        // A missing map means there are no ads at all, so the menu closes without a dialog.
        if(map == null)
        {
            worker.toolMenuPopup.dismiss();
            Logger.logInfo("HomeAdWorker: delete ad, no ad");
            return;
        }
        DialogConfig dialogconfig = (DialogConfig)map.get(worker.adPager.getCurrentItem());
        if(null == dialogconfig)
        {
            Logger.logInfo("HomeAdWorker: delete ad, no current ad");
            worker.toolMenuPopup.dismiss();
            return;
        }
        Logger.logInfo("HomeAdWorker: deleteLinearLayout onClick not empty");
        dialog_builder = new AlertDialog.Builder(worker);
        alertdialog = dialog_builder.create();
        // show() runs before setContentView on the window, so the button lookups below search the
        // custom delete layout.
        alertdialog.show();
        window = alertdialog.getWindow();
        window.setContentView(R.layout.widget_dlg_delete_alert);
        // The page index is read here and fixed in the confirm listener, so a later swipe does not
        // change which ad gets deleted.
        int i = worker.adPager.getCurrentItem();
        DialogConfig currentConfig = (DialogConfig)AppGlobals.getAdEntries().get(i);
        if(currentConfig == null)
            worker.toolMenuPopup.dismiss();
        else
        {
            View noButton = window.findViewById(R.id.dlg_delete_alert_no_btn);
            View yesButton = window.findViewById(R.id.dlg_delete_alert_yes_btn);
            noButton.setOnClickListener(new AdDeleteCancelListener(this, alertdialog));
            yesButton.setOnClickListener(new AdDeleteConfirmListener(this, i, alertdialog));
            worker.toolMenuPopup.dismiss();
        }
    }
}
