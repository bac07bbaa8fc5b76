package com.elranex.smb.adrouterclient.ui;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Background process that posts the unchanged bitmaps, keyed by id, to the activity's handler.
 */
class RawBitmapsRunnable implements Runnable {

    private final int count;
    private final ArrayList bitmaps;
    private final ArrayList ids;
    final AdmakingModuleMain activity;

    RawBitmapsRunnable(AdmakingModuleMain activity, int count, ArrayList bitmaps, ArrayList ids){
        this.activity = activity;
        this.count = count;
        this.bitmaps = bitmaps;
        this.ids = ids;

    }


    @Override
    public void run() {
        //create the hash map to hold the module icons
        HashMap imagesHashMap = new HashMap();

        // count must not exceed either list's size. Each id must be an Integer. A repeated id
        // keeps the last bitmap.
        for(int i = 0; i < this.count; i ++) {
            Bitmap rawBitmap = (Bitmap)bitmaps.get(i);
            imagesHashMap.put(ids.get(i), rawBitmap);
        }


        Message msg = Message.obtain();
        msg.obj = imagesHashMap;
        // what 1 marks unfiltered bitmaps, so the handler can tell them from effect results sent
        // with 0.
        msg.what = 1;
        activity.uiHandler.sendMessage(msg);
    }

}
