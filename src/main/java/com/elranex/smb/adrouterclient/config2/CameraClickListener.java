package com.elranex.smb.adrouterclient.config2;

import android.view.View;

/**
 * Registering this makes the row clickable, so its touch listener still receives ACTION_UP.
 */
class CameraClickListener  implements View.OnClickListener {
	final DrawModule drawModule;
	
	CameraClickListener(DrawModule drawmodule)
    {
        drawModule = drawmodule;
    }
	 @Override
	 public void onClick(View ve){  
		   // the camera is started by CameraTouchListener on ACTION_UP
		}  
}
