/*
 * Reads the status and navigation bar sizes, whether a navigation bar exists and where it sits
 * from the platform's own resources, once, in the constructor. The getters only return those
 * stored values, so a new instance is needed after the orientation changes.
 */
package com.jalnedex.tint;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * Sizes and placement of the system bars, read from the platform resources when created.
 */
public class SystemBarConfig {
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;
    private final boolean navigationAtBottom;

    public SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        boolean portrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        this.statusBarHeight = getDimension(res, "status_bar_height");
        // Landscape has its own height resource, so the value read depends on the orientation at
        // construction.
        this.navigationBarHeight = getDimension(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
        this.navigationBarWidth = getDimension(res, "navigation_bar_width");
        // Tablets and portrait phones keep the navigation bar at the bottom.
        this.navigationAtBottom = config.smallestScreenWidthDp >= 600 || portrait;
        // getIdentifier gives 0 when the platform defines no such flag; the fallback then treats a
        // device with a hardware menu key as having no on-screen bar.
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId != 0) {
            boolean show = res.getBoolean(showId);
            // The emulator property overrides the resource: "1" means hardware keys, "0" none.
            if ("1".equals(SystemBarTintManager.emulatorKeysProperty)) {
                show = false;
            } else if ("0".equals(SystemBarTintManager.emulatorKeysProperty)) {
                show = true;
            }
            this.hasNavigationBar = show;
        } else {
            this.hasNavigationBar = !ViewConfiguration.get(activity).hasPermanentMenuKey();
        }
    }

    private static int getDimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // A dimension name the platform does not define gives 0 rather than an exception, so
        // callers must accept zero sizes.
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public boolean hasNavigationBar() {
        return this.hasNavigationBar;
    }

    public int getStatusBarHeight() {
        return this.statusBarHeight;
    }

    public boolean isNavigationAtBottom() {
        return this.navigationAtBottom;
    }

    public int getNavigationBarWidth() {
        return this.navigationBarWidth;
    }

    public int getNavigationBarHeight() {
        return this.navigationBarHeight;
    }
}
