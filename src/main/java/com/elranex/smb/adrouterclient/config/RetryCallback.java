/*
 * Callback for keep-alive probes: any non-null result sets AdRouterSetting.retrySucceeded, and a
 * null result leaves the flag alone.
 */
package com.elranex.smb.adrouterclient.config;

import com.elranex.smb.adrouterclient.tasks.ResultCallback;

class RetryCallback extends ResultCallback {
	 
     final AdRouterSetting owner;
     RetryCallback(AdRouterSetting owner) {
         this.owner = owner;
     }
  
     @Override
     public void onResult(Object result) {
         if (result != null) {
             AdRouterSetting.retrySucceeded = true;
         }
     }
}
