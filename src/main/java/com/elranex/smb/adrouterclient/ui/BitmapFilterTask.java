/*
 * Background job that applies a sepia filter to the first count bitmaps and posts the results to
 * activity.uiHandler in one message. bitmaps and keys are parallel lists that must each hold at
 * least count entries, and each filtered bitmap is stored under the Integer at the same index in
 * keys.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Bitmap;
import android.os.Message;

import com.elranex.smb.adrouterclient.image.ImageFilters;

import java.util.ArrayList;
import java.util.HashMap;

class BitmapFilterTask implements Runnable {

    private final int count;
    private final ArrayList bitmaps;
    private final ArrayList keys;
    final AdmakingModuleMain activity;

    BitmapFilterTask(AdmakingModuleMain activity,int count,ArrayList bitmaps,ArrayList keys) {
        this.activity=activity;
        this.count=count;
        this.bitmaps=bitmaps;
        this.keys = keys;
    }

    @Override
    public void run() {
        HashMap<Integer, Bitmap> filterImages = new HashMap<>();
        for (int i = 0; i < count; i++) {
            Bitmap srcMap = (Bitmap) bitmaps.get(i);
            Bitmap filterMap= ImageFilters.toSepia(srcMap);
            // A repeated key replaces the earlier result, so the map can hold fewer than count
            // entries.
            filterImages.put((Integer) keys.get(i), filterMap);
        }

        Message msg=Message.obtain();
        msg.obj=filterImages;
        // what 0 marks filtered images; BitmapLoadTask uses 1 for unfiltered ones.
        msg.what=0;
        this.activity.uiHandler.sendMessage(msg);
    }
}
