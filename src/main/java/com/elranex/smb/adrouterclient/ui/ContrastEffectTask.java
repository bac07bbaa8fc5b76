/*
 * Applies ImageFilters.toOverlay to the first count bitmaps and hands the results, keyed by the
 * matching entries of ids, to main.uiHandler in one message with what 0.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Bitmap;
import android.os.Message;

import com.elranex.smb.adrouterclient.image.ImageFilters;

import java.util.ArrayList;
import java.util.HashMap;

class ContrastEffectTask implements Runnable {

    final AdmakingModuleMain main;
    private final int count;

    private final ArrayList bitmaps;
    private final ArrayList ids;

    ContrastEffectTask(final AdmakingModuleMain main, final int count,
            final ArrayList bitmaps, ArrayList moduleIndexes) {
        super();
        this.main = main;
        this.count = count;
        this.bitmaps = bitmaps;
        this.ids = moduleIndexes;
    }

    @Override
    public void run() {
        HashMap<Integer, Bitmap> filteredBitmap = new HashMap<Integer, Bitmap>();
        // bitmaps and ids are paired by position and need at least count entries; a repeated id
        // keeps only the last bitmap, so the map can end up smaller than count.
        for (int i = 0; i < count; i++) {
            Bitmap out = ImageFilters
                    .toOverlay((Bitmap) bitmaps.get(i));
            filteredBitmap.put((Integer) ids.get(i),
                    out);
        }
        Message msg = Message.obtain();
        msg.obj = filteredBitmap;
        msg.what = 0;
        main.uiHandler.sendMessage(msg);
    }
}
