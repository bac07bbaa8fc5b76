/*
 * Base activity whose onCreate runs a fixed sequence of steps: it drops the window title, logs the
 * page class, and then calls setupContentView, initData, setupActionBar and setupStatusBar in that
 * order. Subclasses fill in those hooks, so data setup and action bar setup both run after the
 * content view exists. setupStatusBar tints the system bars and attaches a click listener to the
 * content view, so a content view must be in place by then. getContentView and getRootView both
 * return the first child of the android.R.id.content frame; subclasses may override
 * getContentView.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.jalnedex.tint.SystemBarTintManager;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

public abstract class BaseActivity extends Activity {
    protected abstract void initData();

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public String getStringRes(int resId){
        return this.getResources().getString(resId);
    }

    protected void setupContentView(){

    }

    protected void setupActionBar() {

    }

    protected void setupStatusBar(){
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarVisible(true);
        tintManager.setNavBarVisible(true);
        tintManager.setStatusBarBackground(R.color.statusbar_bgcolor);
        // Making the root clickable lets taps on empty space reach a click listener.
        getRootView().setClickable(true);
        getRootView().setBackgroundColor(getResources().getColor(R.color.root_bgcolor));

        // Tapping the content area hides the soft keyboard through HideKeyboardListener2.
        this.getContentView().setOnClickListener(new HideKeyboardListener2(this));
    }

    protected View getContentView(){
        return ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, which is why this comes
        // before setupContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Logger.logDebug("Init Page : " + this.getClass().getName());
        setupContentView();
        initData();
        setupActionBar();
        setupStatusBar();
    }

    protected View getRootView(){
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

}
