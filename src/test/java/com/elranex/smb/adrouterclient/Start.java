package com.elranex.smb.adrouterclient;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app as Android would, under Robolectric, with Wi-Fi reported as
 * connected, and prints the screen the splash leads to with its visible texts. Run it with
 * `mvn -q -B test -Dtest=Start` (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        AppHost.wifiConnected("\"AdRouter\"");
        Activity screen = AppHost.launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
