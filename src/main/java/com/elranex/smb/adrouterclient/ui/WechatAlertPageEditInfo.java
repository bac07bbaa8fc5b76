/*
 * Provides the notice-text editor opened from the WeChat edit page. The field is prefilled from
 * AppGlobals when a value is set there. Save refuses text over 250 characters and otherwise stores
 * it and closes through the base cancel handling, while cancel closes without storing.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;

/**
 * Edits the notice text only into AppGlobals.wechatNoticeInfo. The edit page shows it on resume and
 * sends it on complete.
 */
public class WechatAlertPageEditInfo extends BottomButtonActivity {

    private LinearLayout editLinear;
    EditText infoEdit;
    private RelativeLayout actionBarView;

    @Override
    protected void initData() {
        setTitleRes(R.string.g_empty);
        setRightButtonText(R.string.g_save);
        setLeftTextButtonVisible(true);
        setLeftTextButtonText(R.string.g_cancel);
        // set background color as black
        actionBarView = (RelativeLayout) findViewById(R.id.widget_actionbar);
        actionBarView.setBackgroundColor(getResources().getColor(R.color.g_black));
        editLinear = (LinearLayout) findViewById(R.id.wechat_edit_info_edit_linear);
        infoEdit = (EditText) findViewById(R.id.wechat_alert_info_edit_feild);
        if (null != AppGlobals.wechatNoticeInfo) {
            infoEdit.setText(AppGlobals.wechatNoticeInfo);
        }

        editLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same focus-then-keyboard pattern as the edit page's id row.
                infoEdit.setFocusable(true);
                infoEdit.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(infoEdit, 0);

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_alert_info;
    }

    @Override
    protected void onLeftButtonClick(View v) {
        super.onLeftButtonClick(v);
    }

    @Override
    protected void onRightButtonClick(View v) {
        // Example: 251 characters toasts and the page stays open; exactly 250 is saved.
        if (infoEdit.getText().toString().length() > 250) {
            Toast.makeText(this, R.string.wechat_info_len_error, Toast.LENGTH_SHORT).show();
        } else {
            AppGlobals.wechatNoticeInfo = infoEdit.getText().toString();
            // The cancel path is reused to close the page once the text is stored, so the edit
            // page's onResume reads the new value.
            super.onLeftButtonClick(v);
        }

    }

}
