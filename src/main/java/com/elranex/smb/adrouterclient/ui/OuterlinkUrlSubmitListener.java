/*
 * Checks the outer-link URL field on a click. If a check fails, it shows an empty-URL or
 * illegal-URL toast; otherwise it calls onBottomBtnClick to submit.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

class OuterlinkUrlSubmitListener implements View.OnClickListener{
    final AdmakingOuterlink outerlink;
    OuterlinkUrlSubmitListener(AdmakingOuterlink outerlink){
        this.outerlink = outerlink;
    }

    public void onClick(View view){

        Logger.logInfo("AdmakingOuterlink: Bottom button onclick!");
        // Only the exact empty string counts as empty; a value made of spaces passes here and goes
        // on to the character test.
        if (outerlink.urlEditText.getValue().equals(""))
            Toast.makeText(outerlink, R.string.g_empty_url, Toast.LENGTH_SHORT).show();
        else{
            // URLs containing '#' or '&' are rejected. Other values are submitted, and become the
            // outer link once onBottomBtnClick has accepted them.
            if(!outerlink.urlEditText.getValue().contains("#") && !outerlink.urlEditText.getValue().contains("&"))
            {
                outerlink.onBottomBtnClick(view);
            }
            else
                Toast.makeText(outerlink, R.string.g_illegal_url, Toast.LENGTH_SHORT).show();
        }
    }
}
