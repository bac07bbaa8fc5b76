package com.elranex.smb.adrouterclient.ui.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture view of a rectangular template slot. The editor fits pictures into their slot with
 * CENTER_CROP; there is no interactive crop step.
 */
public class CropImageView extends ImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
