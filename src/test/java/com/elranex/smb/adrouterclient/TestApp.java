package com.elranex.smb.adrouterclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.security.Permission;

/** What the startup tests share: the keep-alive alarm, and exits kept in the JVM. */
final class TestApp {
    private TestApp() {
    }

    static boolean pollingScheduled() {
        AlarmManager am = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        return !shadowOf(am).getScheduledAlarms().isEmpty();
    }

    /** Runs an action that ends the process and returns the status it exited with (null: none). */
    static Integer exitStatus(Runnable action) {
        Integer[] status = {null};
        SecurityManager kept = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit, refused
        } finally {
            System.setSecurityManager(kept);
        }
        return status[0];
    }
}
