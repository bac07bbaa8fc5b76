/*
 * Shows the text modifier panel when a label is clicked; when it shows the panel, it also hides
 * the action bar and has the host activity apply its frame padding.
 */
package com.elranex.smb.adrouterclient.config2;

import android.view.View;
import android.widget.LinearLayout;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.ui.AdmakingModuleMain;

class TextModifierClickListener implements View.OnClickListener {
	
	
	final DrawModule drawModule;
	@Override
	public void onClick(View v) {
		
		// The activity must be an AdmakingModuleMain that holds this panel; clicks while the panel
		// is already visible do nothing.
		LinearLayout layout = (LinearLayout) this.drawModule.activity.findViewById(R.id.ad_module_main_text_modifier);
		
		if(layout.getVisibility() != View.VISIBLE) {
			
			layout.setVisibility(View.VISIBLE);
			// hide the action bar while the text modifier is shown
			this.drawModule.activity.findViewById(R.id.widget_actionbar).setVisibility(View.GONE);
			((AdmakingModuleMain)this.drawModule.activity).showFramePadding();
		}
	}
	
	TextModifierClickListener(DrawModule drawModule)
    {
        this.drawModule = drawModule;
    }
}
