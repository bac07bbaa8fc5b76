package com.elranex.smb.adrouterclient.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WechatVerifyLinkPage page;

    LayoutChangeListener(WechatVerifyLinkPage page) {
        this.page = page;
    }

    /**
     * A visible frame shorter than the root view by more than 100 px means the keyboard is open.
     * Once it is closed, a valid tail that differs from the saved link is saved on the router.
     */
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        page.verifyIdLayout.getWindowVisibleDisplayFrame(rect);
        int screenHeight = page.verifyIdLayout.getRootView().getHeight();
        if (screenHeight - (rect.bottom - rect.top) > 100) {
            return;
        }
        String tail = page.urlTailInput.getText().toString();
        if (page.linkValid && page.linkUrl != null && !page.linkUrl.equals(page.authBaseUrl + tail)) {
            page.linkUrl = page.authBaseUrl + tail;
            page.submitAuthToken(tail);
        }
    }
}
