/*
 * Switches the ad editor to another template when a module thumbnail is clicked. The clicked
 * view's position among the thumbnails gives the module index. If that index differs from the
 * current one, the old frame's views and bitmaps are released, caption, tone and text state are
 * cleared, and the ModuleRegistry module at that index is drawn. The thumbnail strip is then
 * hidden and the module foot button selected.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;
import android.view.ViewGroup;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;

class ModuleIconClickListener implements View.OnClickListener {
    final AdmakingModuleMain activity;

    ModuleIconClickListener(AdmakingModuleMain activity) {
        this.activity = activity;
    }

    private int findModuleIndex(View v) {
        // Expects the first child of moduleThumbnailLayout to hold, as its own first child, the
        // group whose children are the icons in module order.
        ViewGroup linearLayout = (ViewGroup) ((ViewGroup) activity.moduleThumbnailLayout.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i).equals(v)) {
                return  i;
            }
        }
        // A view that is not found falls back to index 0, which selects the first module.
        return  0;
    }

    @Override
    public void onClick(View v) {
        int index = findModuleIndex(v);
        Logger.logInfo("AdmakingModuleMain: setModuleIconListener, module " + index);
        // Clicking the module already shown does nothing, so its images and edits stay in place.
        if (activity.moduleIndex != index) {
            // The old label must be reset before moduleIndex changes, because moduleIndex picks
            // which label that is.
            activity.moduleIconTexts[activity.moduleIndex].setTextColor(activity.getResources().getColor(R.color.ad_module_text_transparent));
            // Views are removed before their bitmaps are recycled, so no view in the frame is
            // still showing a bitmap while it is freed.
            activity.mainFrame.removeAllViews();
            activity.moduleManager.recycleBitmaps();
            activity.recycleToneBitmaps();
            activity.recycleEffectBitmaps();
            activity.removeModuleImages();
            // Set before setModule and setTemplateIndex, which both read moduleIndex.
            activity.moduleIndex = index;
            activity.clearCaptionState();
            activity.updateBottomPaddingColor();
            activity.disableToneSeekBars();
            activity.moduleManager.clearEditTexts();
            activity.moduleManager.clearPicIndexList();
            activity.moduleIconTexts[index].setTextColor(activity.getResources().getColor(R.color.g_showy));
            activity.moduleManager.setModule(ModuleRegistry.getModule(activity.moduleIndex));
            ModuleRegistry.setTemplateIndex(activity.moduleIndex);
            // Draws only after the new module and page index are in place.
            activity.moduleManager.draw();
            activity.moduleThumbnailLayout.setVisibility(View.GONE);
            activity.hideTextParamLayout();
            activity.switchFootButton(activity.moduleButtonLayout);
        }
    }
}
