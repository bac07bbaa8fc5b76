/*
 * Shows a screen offered when the WAN link is down, with a retry button and an ignore button. Its
 * layout comes from getLayoutId, and initData sets the title and attaches the two listeners.
 * redirectToWanSetting opens PreWanSetting only while the shared router state reports that the WAN
 * is not linked.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Intent;
import android.widget.Button;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.tasks.LoginTask;

public class PreWanDown extends BottomButtonActivity {
    private Button retryButton = null;
    private Button ignoreButton = null;
    LoginTask networkChecker;
    
    @Override
    protected int getLayoutId() {
    	return R.layout.activity_pre_wandown;
    }
    @Override
    protected void initData() {
    	setTitleRes(R.string.g_net_setting);
        retryButton = (Button) findViewById(R.id.pre_wandown_retry_btn);
        ignoreButton = (Button) findViewById(R.id.pre_wandown_ignore_btn);
        bindButtons();
    }

	protected void redirectToWanSetting() {
		// Does nothing when the router state already reports a WAN link.
		if (!RouterUrls.getRouterState().isWanLinked()) {
			Intent intent = new Intent(this, PreWanSetting.class);
			startActivity(intent);
		}
	}

	private void bindButtons(){
		// Both listeners receive this activity, so they can call its methods such as
		// redirectToWanSetting.
		retryButton.setOnClickListener(new PreWanDownLoginListener(this));
		ignoreButton.setOnClickListener(new PreWanDownSettingListener(this));
 	}
}
