/*
 * Keeps the home ad pager's navigation dots, page content and ad switch in step with the selected
 * page. Only onPageSelected acts; the two scroll callbacks are empty.
 */
package com.elranex.smb.adrouterclient.ui;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.common.Logger;

class AdPageChangeListener
    implements ViewPager.OnPageChangeListener
{
    /**
     * Index of the dot that is currently focused. It starts at 0, matching the pager's first page.
     */
    int currentPage;
    final HomeAdWorker worker;

    AdPageChangeListener(HomeAdWorker param)
    {
        worker = param;
        currentPage = 0;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        Logger.logInfo((new StringBuilder("HomeAdWorker: onPageSelected Current Page : ")).append(i).toString());
        // The old dot is reset before currentPage is overwritten. Moving from page 0 to page 2
        // clears dot 0 and focuses dot 2.
        ImageView previousDot = (ImageView)worker.navDots.get(currentPage);
        previousDot.setBackgroundResource(R.drawable.navigation_dot_normal);
        ImageView currentDot = (ImageView)worker.navDots.get(i);
        currentDot.setBackgroundResource(R.drawable.navigation_dot_focous);
        currentPage = i;
        worker.loadAdPage(i);
        DialogConfig dialogconfig = (DialogConfig)AppGlobals.getAdEntries().get(i);
        // A page with no entry shows the switch off.
        if(dialogconfig != null)
        {
            worker.setAdSwitch(dialogconfig.isEnabled());
        } else
        {
            worker.setAdSwitch(false);
        }
    }
}
