package com.elranex.smb.adrouterclient;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.RouterStandIn;

/**
 * The start: runs the router stand-in in-process as a new router that is not yet set up, launches
 * the app as Android would, under Robolectric, with Wi-Fi reported as connected, and prints the
 * screen the splash leads to (first setup) with its visible texts. Run it with
 * `mvn -q -B test -Dtest=Start` (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        try {
            AppHost.wifiConnected("\"AdRouter\"");
            Activity screen = AppHost.launch();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : AppHost.visibleTexts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            router.stop();
        }
    }
}
