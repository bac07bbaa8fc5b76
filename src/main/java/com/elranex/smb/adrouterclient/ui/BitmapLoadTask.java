/*
 * Background job that collects the first count bitmaps, unchanged, into a map keyed by the Integer
 * at the same index of keys, and posts that map to activity.uiHandler with what set to 1. Both
 * lists must hold at least count entries, and a repeated key overwrites the earlier bitmap.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

class BitmapLoadTask implements Runnable {

    private final int count;
    private final ArrayList bitmaps;
    private final ArrayList keys;
    final AdmakingModuleMain activity;

    BitmapLoadTask(AdmakingModuleMain activity,int count,ArrayList bitmaps,ArrayList keys) {
        this.activity=activity;
        this.count=count;
        this.bitmaps=bitmaps;
        this.keys = keys;
    }

    @Override
    public void run() {
        HashMap<Integer, Bitmap> images = new HashMap<>();
        for (int i = 0; i < count; i++) {
            Bitmap srcMap = (Bitmap) bitmaps.get(i);
            images.put((Integer) keys.get(i), srcMap);
        }

        Message msg=Message.obtain();
        msg.obj=images;
        msg.what=1;
        this.activity.uiHandler.sendMessage(msg);
    }
}
