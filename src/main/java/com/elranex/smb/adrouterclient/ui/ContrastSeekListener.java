/*
 * Seek bar listener that scales red, green and blue by c = (progress + 74) / 128 while alpha stays
 * unchanged. For example, progress 54 gives 1.0 (no change), progress 0 gives about 0.578, and
 * progress 100 gives about 1.359. Saturation and brightness are reset, so only contrast takes
 * effect when applyToneFilters runs on release.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Paint;
import android.widget.SeekBar;

class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener{

    final AdmakingModuleMain activity;

    Paint paint = null;

    ContrastSeekListener(AdmakingModuleMain activity) {
        this.activity=activity;
        paint=new Paint();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float c = (float)((progress + 74) / 128.0);
        paint.setAntiAlias(true);

        this.activity.contrastMatrix.reset();
        this.activity.saturationMatrix.reset();
        this.activity.brightnessMatrix.reset();

        this.activity.contrastMatrix.set(new float[] {
                c, 0,  0,  0, 0,
                0, c,  0,  0, 0,
                0, 0,  c,  0, 0,
                0, 0,  0,  1, 0 });


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
                this.activity.applyToneFilters(this.activity.saturationMatrix, this.activity.brightnessMatrix, this.activity.contrastMatrix, this.paint);
    }
}
