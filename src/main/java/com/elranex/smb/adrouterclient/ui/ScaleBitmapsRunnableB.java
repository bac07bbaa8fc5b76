package com.elranex.smb.adrouterclient.ui;

import android.graphics.Bitmap;
import android.os.Message;

import com.elranex.smb.adrouterclient.image.ImageFilters;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Background process that applies an image effect to each bitmap and posts the results, keyed by id, to the activity's handler.
 */
class ScaleBitmapsRunnableB implements Runnable {

    private final int count;
    private final ArrayList bitmaps;
    private final ArrayList ids;
    final AdmakingModuleMain activity;

    ScaleBitmapsRunnableB(AdmakingModuleMain activity, int count, ArrayList bitmaps, ArrayList ids){
        this.activity = activity;
        this.count = count;
        this.bitmaps = bitmaps;
        this.ids = ids;

    }


    @Override
    public void run() {
        //create the hash map to hold the processed module icons
        HashMap imagesHashMap = new HashMap();

        // count must not exceed either list's size. Each id must be an Integer. A repeated id
        // keeps the last bitmap.
        for(int i = 0; i < this.count; i ++) {
            Bitmap filteredBitmap = ImageFilters.toLighting((Bitmap)bitmaps.get(i));
            imagesHashMap.put(ids.get(i), filteredBitmap);
        }


        Message msg = Message.obtain();
        msg.obj = imagesHashMap;
        // what 0 marks filtered results. RawBitmapsRunnable sends unchanged bitmaps with 1.
        msg.what = 0;
        // The map reaches the activity only through its handler, which consumes it on the
        // handler's thread.
        activity.uiHandler.sendMessage(msg);
    }

}
