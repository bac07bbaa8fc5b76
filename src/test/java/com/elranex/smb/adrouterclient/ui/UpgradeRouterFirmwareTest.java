/*
 * Robolectric tests of the firmware upgrade screen against RouterStandIn. setUp logs in, writes a
 * firmware.bin image into AppGlobals.DCIM_DIR and starts the screen. tap puts the progress bar
 * near its end and taps Upgrade twice, and upgrade waits for the finish dialog and checks where
 * the bar stopped. The tests cover a successful upload, an unreachable router, a lapsed session
 * and a screen destroyed mid-run. tearDown puts back the base URL, which some tests redirect.
 */
package com.elranex.smb.adrouterclient.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import com.elranex.smb.adrouterclient.AppHost;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.config.RouterUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.RouterStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpgradeRouterFirmwareTest {
    /**
     * ISO-8859-1 turns each char into one byte, so the trailing \0\1\2 become bytes 0, 1 and 2,
     * compared exactly with what the router received.
     */
    private final byte[] image = "firmware image v2\0\1\2".getBytes(StandardCharsets.ISO_8859_1);
    private RouterStandIn router;
    private String baseUrl;
    private UpgradeRouterFirmware screen;
    private ProgressBar bar;

    @Before
    public void setUp() throws Exception {
        router = RouterStandIn.start();
        router.setPassword("secret12");
        AppHost.wifiConnected("\"Office\"");
        AppHost.logIn("secret12");
        // Kept so tearDown can undo a test that points the app at another address.
        baseUrl = RouterUrls.getBaseUrl();
        new File(AppGlobals.DCIM_DIR).mkdirs();
        Files.write(new File(AppGlobals.DCIM_DIR, "firmware.bin").toPath(), image);

        screen = AppHost.start(UpgradeRouterFirmware.class);
        bar = screen.findViewById(R.id.firmware_uploading_progressbar);
    }

    @After
    public void tearDown() {
        RouterUrls.setBaseUrl(baseUrl);
        router.stop();
    }

    /** Starts the bar two steps (2 x 1.2 s) before its end and taps Upgrade twice, as a hurried user does. */
    private void tap() {
        // Starting three short of max keeps each test's wait within a few seconds.
        bar.setProgress(bar.getMax() - 3);
        screen.findViewById(R.id.upgrade_btn).performClick();
        // The second tap must not start a second upload; upgradeCount checks there was one.
        screen.findViewById(R.id.upgrade_btn).performClick();
    }

    private static boolean finishDialogShown() {
        // Polls up to 4 s and answers false when no dialog appeared, which the failure tests
        // expect.
        return AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 4000);
    }

    /** Taps and waits for the loop to finish. */
    private AlertDialog upgrade() {
        tap();
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 8000));
        // The loop stops one step short of max.
        assertEquals(bar.getMax() - 1, bar.getProgress());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void upgradeUploadsTheImageAndTheFinishDialogOpensTheRouterSearch() {
        AlertDialog finished = upgrade();
        assertArrayEquals(image, router.firmware());
        assertEquals(1, router.upgradeCount());
        assertEquals(View.GONE, screen.findViewById(R.id.upgrade_firmware_first_phase).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upgrade_firmware_second_phase).getVisibility());

        finished.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof PreDiscoveryFailed, 3000));
    }

    @Test
    public void withNoRouterReachableTheFirstPhaseStaysAndALaterTapUploads() {
        // Nothing is expected to listen on port 1 of loopback, so every request fails at once.
        RouterUrls.setBaseUrl("http://127.0.0.1:1/");
        tap();
        assertFalse(finishDialogShown());
        assertNull(router.firmware());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upgrade_firmware_first_phase).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.upgrade_firmware_second_phase).getVisibility());

        RouterUrls.setBaseUrl(baseUrl);
        upgrade();
        assertArrayEquals(image, router.firmware());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upgrade_firmware_second_phase).getVisibility());
    }

    @Test
    public void aLogonPageReplyToALapsedSessionKeepsTheFirstPhase() {
        router.dropSession();
        tap();
        assertFalse(finishDialogShown());
        assertNull(router.firmware());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.upgrade_firmware_first_phase).getVisibility());
    }

    @Test
    public void aDestroyedScreenShowsNoFinishDialog() {
        // A separately built screen, so the test holds the controller needed to destroy it while
        // the loop runs.
        ActivityController<UpgradeRouterFirmware> controller = Robolectric.buildActivity(UpgradeRouterFirmware.class).setup();
        screen = controller.get();
        bar = screen.findViewById(R.id.firmware_uploading_progressbar);
        tap();
        controller.destroy();
        assertFalse(finishDialogShown());
    }
}
