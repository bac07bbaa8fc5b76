/*
 * Seek bar listener that turns progress into a brightness offset applied equally to red, green and
 * blue. While dragging, it rebuilds the three colour matrices shared on the activity; on release
 * it passes all three and its paint to applyToneFilters. For example, progress 50 gives offset 0
 * (no change), and progress 80 gives +30 on each channel.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Paint;
import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener{

    Paint paint=null;
    final AdmakingModuleMain activity;

    BrightnessSeekListener(AdmakingModuleMain activity){
        this.activity=activity;
        paint=new Paint();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int offset=progress-50;

        paint.setAntiAlias(true);

        // The other two matrices are reset, so only the brightness adjustment is active when the
        // filters are applied.
        this.activity.brightnessMatrix.reset();
        this.activity.saturationMatrix.reset();
        this.activity.contrastMatrix.reset();

        this.activity.brightnessMatrix.set(new float[] {
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0 });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.applyToneFilters(this.activity.saturationMatrix, this.activity.brightnessMatrix,
                this.activity.contrastMatrix, this.paint);
    }
}
