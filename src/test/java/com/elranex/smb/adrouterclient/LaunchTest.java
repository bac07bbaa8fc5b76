package com.elranex.smb.adrouterclient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.ui.PreDiscoveryFailed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void withNoRouterTheSplashEndsOnRouterNotFound() {
        AppHost.wifiConnected("\"Office\"");
        assertTrue(AppHost.launch() instanceof PreDiscoveryFailed);
        assertFalse(RouterUrls.getRouterState().isLoggedIn());
    }
}
