/*
 * Drives the app's launch under Robolectric through the AppHost helpers, and checks which screen
 * the splash ends on. The result depends on whether a RouterStandIn answers and whether that
 * router has a password yet. Each test starts with Wi-Fi reported as connected, and any router a
 * test starts is stopped after it.
 */
package com.elranex.smb.adrouterclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.ui.PreDiscoveryFailed;
import com.elranex.smb.adrouterclient.ui.PreFirstLogin;
import com.elranex.smb.adrouterclient.ui.PreLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.RouterStandIn;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Stays null in the tests that never start a router, which the teardown allows for.
     */
    private RouterStandIn router;

    @Before
    public void wifiUp() {
        // The SSID carries quotes, in the form Android's WifiInfo reports it.
        AppHost.wifiConnected("\"Office\"");
    }

    @After
    public void stopRouter() {
        if (router != null) router.stop();
    }

    @Test
    public void withNoRouterTheSplashEndsOnRouterNotFound() {
        assertTrue(AppHost.launch() instanceof PreDiscoveryFailed);
        assertFalse(RouterUrls.getRouterState().isRouterFound());
        // When no router is found, no keep-alive alarm is set.
        assertFalse(TestApp.pollingScheduled());
    }

    @Test
    public void theSplashOpensFirstSetupOrLoginAsTheRouterSays() throws Exception {
        router = RouterStandIn.start();
        assertTrue(AppHost.launch() instanceof PreFirstLogin);
        assertTrue(TestApp.pollingScheduled());
        // Once the router has a password, the next launch goes to login instead of first setup.
        router.setPassword("secret12");
        assertTrue(AppHost.launch() instanceof PreLogin);
    }

    @Test
    public void retryOnRouterNotFoundMovesOnOnceTheRouterAnswers() throws Exception {
        Activity failed = AppHost.launch();
        Button retry = failed.findViewById(R.id.btn_retry);
        retry.performClick();
        // The button stays disabled while the retry searches, and the wait below watches for it to
        // be enabled again.
        assertFalse(retry.isEnabled());
        AppHost.runUntil(retry::isEnabled, 10000);
        assertEquals(failed.getString(R.string.pre_disFailed_str), ShadowToast.getTextOfLatestToast());
        // A failed retry only shows the toast and leaves the same screen on top.
        assertSame(failed, AppHost.top());

        router = RouterStandIn.start();
        router.setPassword("secret12");
        retry.performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof PreLogin, 10000));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void quitOnRouterNotFoundEndsTheApp() {
        Activity failed = AppHost.launch();
        // exitStatus turns the process exit into a returned status, so the quit button's exit code
        // 0 can be checked without ending the JVM.
        assertEquals(Integer.valueOf(0), TestApp.exitStatus(() -> failed.findViewById(R.id.btn_quit).performClick()));
        assertNull(AppHost.top());
    }
}
