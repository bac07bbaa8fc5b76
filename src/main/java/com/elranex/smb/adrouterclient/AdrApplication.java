/*
 * Keeps a process-wide handle to the application object and a stack of activities, newest first,
 * so other code can find the top activity or shut the whole app down. getInstance returns non-null
 * only after onCreate has run. exitApp finishes each stacked activity not already finishing, stops
 * the polling service, then ends the process.
 */
package com.elranex.smb.adrouterclient;

import android.app.Activity;
import android.app.Application;

import com.elranex.smb.adrouterclient.utils.PollingService;
import com.elranex.smb.adrouterclient.utils.PollingUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class AdrApplication extends Application {
    private static AdrApplication instance;
    private LinkedList activityStack = new LinkedList();

    public static AdrApplication getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        this.activityStack.addFirst(activity);
    }

    /**
     * Throws NoSuchElementException from LinkedList when the stack is empty, unlike
     * getTopActivity, which returns null.
     */
    public Activity popActivity() {
        return (Activity) this.activityStack.removeFirst();
    }

    public Activity getTopActivity() {
        if (this.activityStack.isEmpty()) {
            return null;
        }
        return (Activity) this.activityStack.getFirst();
    }

    public void exitApp() {
        Iterator iterator = this.activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = (Activity) iterator.next();
            if (!(activity == null || activity.isFinishing())) {
                activity.finish();
            }
        }
        PollingUtils.stopPolling(getBaseContext(), PollingService.class,
                "com.elranex.smb.adrouterclient.utils.PollingService");
        System.exit(0);
    }

    public int getActivityCount() {
        return this.activityStack.size();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
