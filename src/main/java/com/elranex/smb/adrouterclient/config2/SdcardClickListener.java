package com.elranex.smb.adrouterclient.config2;

import android.view.View;

/**
 * Registering this makes the row clickable, so its touch listener still receives ACTION_UP.
 */
class SdcardClickListener implements android.view.View.OnClickListener {

	final DrawModule drawModule;
	@Override
	public void onClick(View view) {
		// the gallery is opened by SdcardTouchListener on ACTION_UP
    }

	     SdcardClickListener(DrawModule drawmodule)
	    {
	        drawModule = drawmodule;
	    }
}
