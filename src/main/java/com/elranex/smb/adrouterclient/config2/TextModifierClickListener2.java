/*
 * When clicked, shows the text modifier panel and hides the action bar.
 */
package com.elranex.smb.adrouterclient.config2;

import android.view.View;
import android.widget.LinearLayout;

import com.elranex.smb.adrouterclient.R;

class TextModifierClickListener2 implements View.OnClickListener {
    final DrawModule drawModule;

    TextModifierClickListener2(DrawModule drawModule) {
        this.drawModule = drawModule;
    }

    @Override
    public void  onClick(View v){
        LinearLayout textModifierLayout = (LinearLayout) drawModule.activity.findViewById(R.id.ad_module_main_text_modifier);
        // Acts only while the panel is hidden; a click while it is visible does nothing, so the
        // action bar stays hidden.
        if(textModifierLayout.getVisibility() != View.VISIBLE){
            textModifierLayout.setVisibility(View.VISIBLE);
            View actionBar = drawModule.activity.findViewById(R.id.widget_actionbar);
            actionBar.setVisibility(View.GONE);
        }
    }
}
