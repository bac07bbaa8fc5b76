/*
 * Places filtered or raw bitmaps from the effect tasks back into the ad frame on the handler's
 * thread. Each message carries a map from picture index to bitmap; entries are placed in the order
 * of the module manager's picture index list, each replacing the frame's first remaining image
 * view, while main.placedPictureCount carries progress across messages until every image is
 * placed. Code 0 also records the bitmaps in main.effectBitmaps; code 1 does not.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;

import java.util.ArrayList;
import java.util.HashMap;

class EffectResultHandler extends Handler {

    final AdmakingModuleMain main;

    EffectResultHandler(AdmakingModuleMain main) {
        super();
        this.main = main;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.logInfo("AdmakingModuleMain: mHandler handleEffect begin");
        ArrayList<ImageView> views = ModuleRegistry.getModule(main.moduleIndex).getImageViews();
        ArrayList<?> bitmaps = main.moduleManager.getBitmapList();
        ArrayList<Integer> keys = main.moduleManager.getPicIndexList();
        Logger.logInfo("AdmakingModuleMain: toneHandle, saturation, size: " + bitmaps.size());
        int imageCount = bitmaps.size();
        switch (msg.what) {
        case 0:
            HashMap<Integer, Bitmap> filteredBitmaps = (HashMap<Integer, Bitmap>) msg.obj;
            // The map size only sets how many pictures to place; each bitmap is fetched by
            // keys.get(placedPictureCount), so the map's keys must be the next indexes in key-list
            // order, or get returns null.
            for (int i = 0; i < filteredBitmaps.size(); i++) {
                if (main.effectBitmaps == null) {
                    main.effectBitmaps = new ArrayList<Bitmap>();
                }
                main.effectBitmaps.add(filteredBitmaps.get(keys.get(main.placedPictureCount)));
                // The first view in the registry list is the next one to replace; it leaves the
                // frame before the list drops it.
                ImageView view = views.get(0);
                main.mainFrame.removeView(view);
                ModuleRegistry.setPicIndex(keys.get(main.placedPictureCount));
                main.moduleManager.addPictureUntracked(filteredBitmaps.get(keys.get(main.placedPictureCount)));
                views.remove(0);
                ++main.placedPictureCount;
            }
            // Progress spans messages: with 3 images, a map of 2 leaves the count at 2, and a
            // later map of 1 brings it to 3, hiding the progress bar and resetting the count for
            // the next effect.
            if (main.placedPictureCount == imageCount) {
                main.effectProgressBar.setVisibility(View.GONE);
                main.updateEffectTextColors();
                main.placedPictureCount = 0;
            }
            filteredBitmaps.clear();
            // Dropping and re-adding the caption puts it back after the newly added pictures.
            if (main.captionImage != null) {
                // reset caption view;
                main.captionImage = null;
                main.addCaptionImage();
            }
            break;
        case 1:
            // Same placement as code 0, without adding to effectBitmaps.
            HashMap<Integer, Bitmap> rawBitmaps = (HashMap<Integer, Bitmap>) msg.obj;
            for (int i = 0; i < rawBitmaps.size(); i++) {
                ImageView view = views.get(0);
                main.mainFrame.removeView(view);
                ModuleRegistry.setPicIndex(keys.get(main.placedPictureCount));
                main.moduleManager.addPictureUntracked(rawBitmaps.get(keys.get(main.placedPictureCount)));
                views.remove(0);
                ++main.placedPictureCount;
            }
            if (main.placedPictureCount == imageCount) {
                // The toned copies a cancelled tone left on screen are replaced now, so they can go.
                main.recycleToneBitmaps();
                main.effectProgressBar.setVisibility(View.GONE);
                main.updateEffectTextColors();
                main.placedPictureCount = 0;
            }
            rawBitmaps.clear();
            if (main.captionImage != null) {
                // reset caption view;
                main.captionImage = null;
                main.addCaptionImage();
            }
            break;
        default:
            Logger.logInfo("AdmakingModuleMain: handler default");
            break;
        }
    }
}
