/*
 * Abstract activity that inserts a shared action bar (left icon button, left text button, title,
 * right button) above the page body and sends the bar's clicks back to overridable hooks. In
 * setupContentView the bar is inflated and added at index 0 of getContentView(), so a subclass
 * must set its own content view before calling super. The button and title fields are null until
 * that call, so every setter here needs setupContentView to have run first. Both left buttons
 * route to onLeftButtonClick, and the right button routes to onRightButtonClick.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.AdrApplication;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.utils.DisplayUtils;

public abstract class ActionBarActivity extends BaseActivity {

    private Button leftButton;
    private Button leftTextButton;
    private Button rightButton;
    private TextView titleView;

    /**
     * Layout for the page body; BottomButtonActivity and SlideMenuActivity inflate it in their
     * setupContentView before the bar is added.
     */
    protected abstract int getLayoutId();

    protected void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * Resolves the resource to text through getStringRes and then sets the title.
     */
    protected void setTitleRes(int resId){
        setTitle(getStringRes(resId));
    }

    /**
     * true makes the left button INVISIBLE and false makes it VISIBLE.
     */
    public void setLeftButtonHidden(boolean hidden)
    {
        leftButton.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Passing the same flag to setLeftButtonHidden puts the icon button in the opposite state.
     */
    public void setLeftTextButtonVisible(boolean visible)
    {
        leftTextButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // Called with the same flag, so showing the text button hides the icon button, and hiding
        // it shows the icon button.
        setLeftButtonHidden(visible);
    }

    protected String getRightButtonText(){
        return this.rightButton.getText().toString();
    }

    protected String getLeftTextButtonText(){
        return this.leftTextButton.getText().toString();
    }

    protected void setRightButtonText(int resId){
        // Giving the right button text also makes it visible.
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setText(resId);
    }

    protected void setLeftButtonBackground(int resId){
        this.leftButton.setBackgroundResource(resId);
    }

    protected void setLeftTextButtonText(int resId){
        this.leftTextButton.setText(resId);
    }

    @Override
    protected void setupContentView() {
        super.setupContentView();
        LayoutInflater inflater=LayoutInflater.from(this);
        View actionBar = inflater.inflate(R.layout.widget_actionbar, null);
        // Full width, with a height of 65 dp converted to pixels for the current screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 65.0F));
        actionBar.setBackgroundColor(getResources().getColor(R.color.g_bg_showy));
        ((ViewGroup) this.getContentView()).addView(actionBar, 0, params);

        this.leftButton=(Button)actionBar.findViewById(R.id.widget_actionbar_left_btn);
        this.leftTextButton=(Button)actionBar.findViewById(R.id.widget_actionbar_left_txt_btn);
        this.rightButton=(Button)actionBar.findViewById(R.id.widget_actionbar_right_btn);
        this.leftButton.setOnClickListener(new LeftButtonClickListener(this));
        this.rightButton.setOnClickListener(new RightButtonClickListener(this));
        // The text button uses its own listener class but ends in the same onLeftButtonClick as
        // the icon button.
        this.leftTextButton.setOnClickListener(new LeftTextButtonClickListener(this));
        this.titleView=(TextView)actionBar.findViewById(R.id.widget_actionbar_title);

        // Registers this page with the application; BottomButtonActivity.onLeftButtonClick pops it
        // again before finishing.
        AdrApplication.getInstance().pushActivity(this);
    }

    /**
     * Does nothing by default; subclasses override it to react to either left button.
     */
    protected void onLeftButtonClick(View v){

    }

    protected void onRightButtonClick(View v){

    }

}
