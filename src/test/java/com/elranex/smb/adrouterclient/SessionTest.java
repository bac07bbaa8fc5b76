/*
 * Checks the keep-alive path after login. The alarm MainActivity schedules is turned into a
 * PollingService, and each start command makes that service poll the router. The result of a poll
 * sends the app back to login when the router drops the session, and to router-not-found when
 * Wi-Fi goes. It also checks that the exit dialog's yes button ends the app and cancels the alarm.
 * Each test begins on the login screen of a router whose password is secret12.
 */
package com.elranex.smb.adrouterclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.elranex.smb.adrouterclient.ui.HomeAdWorker;
import com.elranex.smb.adrouterclient.ui.PreDiscoveryFailed;
import com.elranex.smb.adrouterclient.ui.PreLogin;
import com.elranex.smb.adrouterclient.utils.PollingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.RouterStandIn;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private RouterStandIn router;
    /**
     * The login screen from the setup, where both tests start.
     */
    private Activity login;

    @Before
    public void launch() throws Exception {
        router = RouterStandIn.start();
        router.setPassword("secret12");
        AppHost.wifiConnected("\"AdRouter\"");
        login = AppHost.launch();
    }

    @After
    public void stopRouter() {
        router.stop();
    }

    /** The keep-alive service as the alarm MainActivity set starts it. */
    private static ServiceController<PollingService> alarmedService() {
        AlarmManager am = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        // Takes the next scheduled alarm's PendingIntent and the intent saved in it, so the
        // service starts just as the alarm would start it.
        Intent intent = shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent();
        return Robolectric.buildService(PollingService.class, intent).create();
    }

    private void poll(ServiceController<PollingService> service, int count) {
        // The start id is also the expected running total of keep-alives: polls 1, 2 and 3 must
        // leave the router's count at 1, 2 and 3.
        service.startCommand(0, count);
        assertTrue(AppHost.runUntil(() -> router.keepAliveCount() == count, 10000));
        // Lets whatever the poll's answer posted run before the caller checks the top activity.
        AppHost.settle();
    }

    @Test
    public void keepAliveReturnsToLoginWhenTheSessionEndsAndToNotFoundWhenWifiIsLost() {
        AppHost.logIn(login, "secret12");

        ServiceController<PollingService> service = alarmedService();
        poll(service, 1);
        assertTrue(AppHost.top() instanceof HomeAdWorker);
        router.dropSession();
        // After the drop, two more polls are made before the test waits for the login screen.
        poll(service, 2);
        poll(service, 3);
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof PreLogin, 5000));
        assertEquals(login.getString(R.string.g_about_to_prelogin), ShadowToast.getTextOfLatestToast());

        AppHost.wifiLost();
        service.startCommand(0, 4);
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof PreDiscoveryFailed, 5000));
        // With Wi-Fi lost, the fourth command never reaches the router, so its count stays at
        // three.
        assertEquals(3, router.keepAliveCount());
    }

    @Test
    public void exitDialogYesFinishesEveryActivityAndStopsPolling() {
        assertTrue(TestApp.pollingScheduled());
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // No only closes the dialog; the login screen stays open.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.dlg_exit_alert_no_btn).performClick();
        assertFalse(login.isFinishing());

        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Integer.valueOf(0), TestApp.exitStatus(() -> ShadowAlertDialog.getLatestAlertDialog()
                .getWindow().findViewById(R.id.dlg_exit_alert_yes_btn).performClick()));
        assertNull(AppHost.top());
        assertFalse(TestApp.pollingScheduled());
    }
}
