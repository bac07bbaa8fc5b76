/*
 * Bridges LoginTask's generic result callback to MainActivity: any RouterState that arrives just
 * triggers redirectToNextPage, which reads the router state itself.
 */
package com.elranex.smb.adrouterclient;

import com.elranex.smb.adrouterclient.config.RouterState;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class RedirectCallback extends ResultCallback {
    final MainActivity activity;

    RedirectCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onResult(RouterState result) {
        this.activity.redirectToNextPage();
    }

    @Override
    public void onResult(Object result) {
        onResult((RouterState) result);
    }
}
