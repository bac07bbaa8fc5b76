/*
 * Seek bar listener that sets the shared saturation matrix to (progress + 40) / 100 and resets the
 * brightness and contrast matrices. For example, progress 60 gives 1.0 (no change), and progress 0
 * gives 0.4. The new value is logged each time, and on release all three matrices and this paint
 * go to applyToneFilters.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Paint;
import android.widget.SeekBar;

import com.elranex.smb.adrouterclient.common.Logger;

class SaturationSeekListener implements SeekBar.OnSeekBarChangeListener{

    final AdmakingModuleMain activity;

    Paint paint =null;

    SaturationSeekListener(AdmakingModuleMain activity) {
        this.activity=activity;
        paint=new Paint();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        paint.setAntiAlias(true);

        this.activity.saturationMatrix.reset();
        this.activity.brightnessMatrix.reset();
        this.activity.contrastMatrix.reset();

        this.activity.saturationMatrix.setSaturation((float)((progress+40)/100.0));
        Logger.logInfo("AdmakingModuleMain: progress: " + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.applyToneFilters(this.activity.saturationMatrix, this.activity.brightnessMatrix, this.activity.contrastMatrix, this.paint);
    }
}
