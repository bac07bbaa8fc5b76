/*
 * Action bar activity whose page body sits inside a SlideMenuView together with a menu layout.
 * setupContentView makes the SlideMenuView the content view, and then ActionBarActivity adds the
 * bar into the group returned by the overridden getContentView. setupActionBar initialises the
 * menu, relabels the left button as a menu button, and attaches MenuTouchListener so dragging
 * works. The left button toggles the menu instead of closing the page.
 */
package com.elranex.smb.adrouterclient.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.ui.widget.SlideMenuView;

public abstract class SlideMenuActivity extends ActionBarActivity {
    private View contentView = null;
    private View menuView = null;

    /**
     * Package-visible so MenuToggleListener and MenuTouchListener can read the menu state and move
     * it.
     */
    SlideMenuView slideMenu = null;

    protected SlideMenuView getSlideMenu() {
        return this.slideMenu;
    }

    @SuppressLint("NewApi")
    @Override
    protected void setupContentView(){
        LayoutInflater inflater=LayoutInflater.from(this);
        LinearLayout contentContainer=new LinearLayout(this);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundResource(R.color.root_bgcolor);
        // With a root given, inflate attaches the layout and returns the root, so contentView is
        // contentContainer itself.
        contentView = inflater.inflate(getLayoutId(), contentContainer);
        menuView = inflater.inflate(R.layout.widget_slidemenu, null);
        slideMenu = new SlideMenuView(this, menuView, contentView);
        setContentView(slideMenu);
        contentView.setOnClickListener(new MenuToggleListener(this));
        // Must follow setContentView so the action bar can find its target group.
        super.setupContentView();
    }

    @Override
    protected void setupActionBar() {
       super.setupActionBar();
        slideMenu.initMenu();
        setLeftButtonBackground(R.drawable.icon_menu);
        ((Button) findViewById(R.id.widget_actionbar_left_btn)).setText(R.string.g_menu);
        // Attached after initMenu, so drag handling starts only once the menu has been
        // initialised.
        contentView.setOnTouchListener(new MenuTouchListener(this));
    }

    @Override
    protected View getContentView(){
        // Child 1 of the SlideMenuView, rather than the first content child, is where
        // ActionBarActivity inserts the action bar.
        return ((ViewGroup)super.getRootView()).getChildAt(1);
    }

    @Override
    protected void onLeftButtonClick(View v)
    {
        slideMenu.toggle();
    }

}
