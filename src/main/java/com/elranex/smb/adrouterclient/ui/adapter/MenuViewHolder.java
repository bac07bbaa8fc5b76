/*
 * Caches a menu row's icon and label views, stored as the row's tag for reuse.
 */
package com.elranex.smb.adrouterclient.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class MenuViewHolder {
    public ImageView icon;
    public TextView label;
    final MenuAdapter adapter;

    public MenuViewHolder(MenuAdapter adapter) {
        this.adapter = adapter;
    }
}
