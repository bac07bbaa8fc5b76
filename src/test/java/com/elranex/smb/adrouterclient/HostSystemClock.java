package com.elranex.smb.adrouterclient;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as a device has it: the calling thread is held for that long. On the main
 * thread the host's clock moves on with it; a background thread waits until the host's clock
 * (advanced as the main looper is run) has moved that far, so the main looper runs meanwhile.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class HostSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().isCurrentThread()) {
            pause(millis);
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        long start = SystemClock.uptimeMillis();
        long now = start;
        // A clock set back means a new test (a new process): the sleep of the old one ends.
        while (now < start + millis && now >= start && pause(5)) {
            now = SystemClock.uptimeMillis();
        }
    }

    private static boolean pause(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
