/*
 * Action bar activity that adds an optional full-width button below the page body.
 * setupContentView builds a vertical LinearLayout holding the subclass layout, makes it the
 * content view, and then lets ActionBarActivity insert the bar at index 0 above it. The bottom
 * button is inflated only on the first setBottomButtonText call and sends its clicks to
 * onBottomBtnClick. The back key and the left button both pop this page from the application stack
 * and finish it.
 */
package com.elranex.smb.adrouterclient.ui;

import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

public abstract class BottomButtonActivity extends ActionBarActivity {

    private Button bottomButton=null;
    private LinearLayout bottomContainer=null;
    private final String logTag="AbscractSettingActionBar: ";
    /**
     * Mirrors the button's enabled state and starts true because a new button is enabled, so
     * enable and disable act only on a real change.
     */
    private boolean bottomButtonEnabled=true;

    protected void setBottomButtonText(int resId){
        // After the first call only the label changes, so the button is inflated once.
        if(bottomButton!=null){
            bottomButton.setText(resId);
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(this).inflate(R.layout.widget_bottom_btn, null);
        // Needs bottomContainer, which exists only after setupContentView has run.
        this.bottomContainer.addView(v,params);
        // Looked up through the activity's whole view tree rather than in v, so it finds the first
        // view with this id.
        this.bottomButton=(Button)this.findViewById(R.id.widget_bottom_btn);
        this.bottomButton.setText(resId);
        this.bottomButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_btm_btn));
        //make bottom button listen to onclick event
        this.bottomButton.setOnClickListener(new BottomButtonClickListener2(this));
    }

    @Override
    protected void setupContentView(){
        //wee need to add bottom button to the content over the abstract class
        LayoutInflater inflater=LayoutInflater.from(this);
        this.bottomContainer=new LinearLayout(this);
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        //Set background for bottom container
        bottomContainer.setBackgroundResource(R.color.root_bgcolor);

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        Logger.logInfo("preInitbefore inflate root VIew");
        this.bottomContainer.addView(inflater.inflate(this.getLayoutId(),null),layoutParams);

        // Must come before super.setupContentView, because getContentView() then returns
        // bottomContainer, and the action bar is inserted into it at index 0.
        this.setContentView(this.bottomContainer);
        super.setupContentView();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // Shows a back icon on the left button, matching onLeftButtonClick, which closes the page.
        setLeftButtonBackground(R.drawable.icon_back);
    }

    protected void showApplyButton(){
        setBottomButtonText(R.string.g_apply);
    }

    protected String getBottomButtonText(){
        return this.bottomButton !=null?this.bottomButton.getText().toString():null;
    }

    protected void disableBottomButton(){
        // Acts only when the button exists and is still enabled; otherwise it just logs, including
        // when the button is already disabled.
        if(this.bottomButton !=null && this.bottomButtonEnabled) {
            Logger.logInfo(this.logTag+"disableBottomBtn");
            this.bottomButton.setEnabled(false);
            this.bottomButtonEnabled=false;
        }else{
            Logger.logInfo(this.logTag+"disableBottomBtn, null");
        }
    }

    protected void enableBottomButton(){
        // Acts only when the button exists and is currently disabled; otherwise it only logs.
        if(this.bottomButton !=null && !this.bottomButtonEnabled) {
            Logger.logInfo(this.logTag+"enableBottomBtn");
            this.bottomButton.setEnabled(true);
            this.bottomButtonEnabled=true;
        }else{
            Logger.logInfo(this.logTag+"enableBottomBtn, null");
        }
    }

    public void onBottomBtnClick(View view){

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key takes the same path as the left button: it pops this page and finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onLeftButtonClick(null);
        }

        // Returns false for every key, and super.onKeyDown is never called.
        return false;
    }

    @Override
    protected void onLeftButtonClick(View v){
        // Pairs with pushActivity in ActionBarActivity.setupContentView; the returned activity is
        // used only for its log text.
        String activityName = AdrApplication.getInstance().popActivity().toString();
        Logger.logInfo("onLeftButtonClik: " + activityName);
        finish();
    }

}
