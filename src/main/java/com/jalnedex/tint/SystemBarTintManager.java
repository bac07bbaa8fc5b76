/*
 * Places colored views behind a translucent status bar and navigation bar so an activity can tint
 * them on KitKat and later. The constructor works out which bars are translucent from the theme
 * and window flags. It builds a SystemBarConfig for their sizes and position, then adds one hidden
 * view per translucent bar to the window's decor view. The setters then change background or
 * visibility, touching a view only when its bar is translucent, since only then was the view
 * created.
 */
package com.jalnedex.tint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class SystemBarTintManager {
    /**
     * Value of the qemu.hw.mainkeys system property; it is null below KitKat or when the
     * reflective lookup fails.
     */
    static String emulatorKeysProperty;
    private boolean navBarTranslucent;
    private View navBarView;
    private boolean navBarVisible;
    private final SystemBarConfig config;
    private View statusBarView;
    private boolean statusBarTranslucent;
    private boolean statusBarVisible;

    // Reads the hidden system property through reflection, since SystemProperties is not public API.
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                final Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                emulatorKeysProperty = (String) method.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable t) {
                SystemBarTintManager.emulatorKeysProperty = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTintManager(final Activity activity) {
        super();

        final Window win = activity.getWindow();
        final ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Theme attributes are read first, defaulting to false; the window flags below can
            // only turn a bar on, never off.
            final TypedArray typedArray = activity.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation});
            try {
                this.statusBarTranslucent = typedArray.getBoolean(0, false);
                this.navBarTranslucent = typedArray.getBoolean(1, false);
            } finally {
                typedArray.recycle();
            }

            final WindowManager.LayoutParams winParams = win.getAttributes();
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                this.statusBarTranslucent = true;
            }
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                this.navBarTranslucent = true;
            }
        }

        // Built before any view is added, because both add methods read bar sizes and position
        // from it.
        this.config = new SystemBarConfig(activity, this.statusBarTranslucent, this.navBarTranslucent);

        // Must come before addStatusBarView, whose right margin depends on navBarTranslucent; with
        // no navigation bar, no nav view is created.
        if (!this.config.hasNavigationBar()) {
            this.navBarTranslucent = false;
        }

        if (this.statusBarTranslucent) {
            this.addStatusBarView(activity, decorViewGroup);
        }

        if (this.navBarTranslucent) {
            this.addNavBarView(activity, decorViewGroup);
        }
    }

    private void addStatusBarView(final Context context, final ViewGroup decorViewGroup) {
        this.statusBarView = new View(context);
        // The view spans the full width.
        final FrameLayout.LayoutParams statusLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.config.getStatusBarHeight());
        statusLp.gravity = Gravity.TOP;
        // When the navigation bar sits on the right side, the status strip stops short of it; for
        // example, a 48 px wide side bar gives a 48 px right margin.
        if (this.navBarTranslucent && !this.config.isNavigationAtBottom()) {
            statusLp.rightMargin = this.config.getNavigationBarWidth();
        }
        this.statusBarView.setLayoutParams(statusLp);
        // Default tint is black with alpha 0x99, about 60 percent opaque; the view stays GONE
        // until setStatusBarVisible shows it.
        this.statusBarView.setBackgroundColor(0x99000000);
        this.statusBarView.setVisibility(View.GONE);

        decorViewGroup.addView(this.statusBarView);
    }

    private void addNavBarView(final Context context, final ViewGroup decorViewGroup) {
        this.navBarView = new View(context);
        FrameLayout.LayoutParams navLp;
        // At the bottom, the view is a full-width strip of the bar's height; otherwise it is a
        // full-height column of the bar's width, pinned right.
        if (this.config.isNavigationAtBottom()) {
            navLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.config.getNavigationBarHeight());
            navLp.gravity = Gravity.BOTTOM;
        } else {
            navLp = new FrameLayout.LayoutParams(this.config.getNavigationBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
            navLp.gravity = Gravity.RIGHT;
        }
        this.navBarView.setLayoutParams(navLp);
        this.navBarView.setBackgroundColor(0x99000000);
        this.navBarView.setVisibility(View.GONE);

        decorViewGroup.addView(this.navBarView);
    }

    /**
     * res is a background resource id; the call is ignored when the status bar is not translucent,
     * since no view exists then.
     */
    public void setStatusBarBackground(final int res) {
        if (this.statusBarTranslucent) {
            this.statusBarView.setBackgroundResource(res);
        }
    }

    public void setStatusBarVisible(final boolean visible) {
        // The requested state is recorded even when there is no view to change.
        this.statusBarVisible = visible;
        if (this.statusBarTranslucent) {
            this.statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavBarVisible(final boolean visible) {
        this.navBarVisible = visible;
        if (this.navBarTranslucent) {
            this.navBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
