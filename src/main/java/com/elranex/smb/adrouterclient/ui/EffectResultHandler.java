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
        ArrayList<?> btns = main.moduleManager.getBitmapList();
        ArrayList<Integer> keys = main.moduleManager.getPicIndexList();
        Logger.logInfo("AdmakingModuleMain: toneHandle, saturation, size: " + btns.size());
        int imageCount = btns.size();
        switch (msg.what) {
        case 0:
            HashMap<Integer, Bitmap> filteredBitmap = (HashMap<Integer, Bitmap>) msg.obj;
            for (int i = 0; i < filteredBitmap.size(); i++) {
                if (main.effectBitmaps == null) {
                    main.effectBitmaps = new ArrayList<Bitmap>();
                }
                main.effectBitmaps.add(filteredBitmap.get(keys.get(main.savedOffset)));
                ImageView view = views.get(0);
                main.mainFrame.removeView(view);
                ModuleRegistry.setPicIndex(keys.get(main.savedOffset));
                main.moduleManager.addPictureTracked(filteredBitmap.get(keys.get(main.savedOffset)));
                views.remove(0);
                ++main.savedOffset;
            }
            if (main.savedOffset == imageCount) {
                main.effectProgressBar.setVisibility(View.GONE);
                main.updateEffectTextColors();
                main.savedOffset = 0;
            }
            filteredBitmap.clear();
            if (main.captionImage != null) {
                // reset caption view;
                main.captionImage = null;
                main.addCaptionImage();
            }
            break;
        case 1:
            HashMap<Integer, Bitmap> filteredBitmap1 = (HashMap<Integer, Bitmap>) msg.obj;
            for (int i = 0; i < filteredBitmap1.size(); i++) {
                ImageView view = views.get(0);
                main.mainFrame.removeView(view);
                ModuleRegistry.setPicIndex(keys.get(main.savedOffset));
                main.moduleManager.addPictureTracked(filteredBitmap1.get(keys.get(main.savedOffset)));
                views.remove(0);
                ++main.savedOffset;
            }
            if (main.savedOffset == imageCount) {
                // The toned copies a cancelled tone left on screen are replaced now, so they can go.
                main.recycleToneBitmaps();
                main.effectProgressBar.setVisibility(View.GONE);
                main.updateEffectTextColors();
                main.savedOffset = 0;
            }
            filteredBitmap1.clear();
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
