/*
 * Presents a shared list of prebuilt views as pager pages, wrapping each position onto the list
 * with a modulo. Pages are added to and removed from the container directly, and the page key
 * object is the view itself. Pager state is neither saved nor restored.
 */
package com.elranex.smb.adrouterclient.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elranex.smb.adrouterclient.common.Logger;

import java.util.List;

public class AdPagerAdapter extends PagerAdapter {
    /**
     * Public and held by reference, so callers can change the list and then notify the adapter.
     */
    public List items;

    public AdPagerAdapter(List adViews) {
        this.items = adViews;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Force the pager to rebuild its pages whenever there is content
        if (this.items.size() > 0) {
            // POSITION_NONE makes a data-set change recreate every page rather than keep the old
            // ones.
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Same modulo as instantiateItem, so the view removed is the one that was added for this
        // position.
        container.removeView((View) this.items.get(position % this.items.size()));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.logInfo("Mod: " + (position % this.items.size()));
        // With 3 items, position 4 maps to item 1; the view goes in at child index 0.
        container.addView((View) this.items.get(position % this.items.size()), 0);
        return this.items.get(position % this.items.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, because instantiateItem returns the view itself as the key.
        return object == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
