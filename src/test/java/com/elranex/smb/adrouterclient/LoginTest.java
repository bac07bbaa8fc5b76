/*
 * Logs in through the real login screen against a RouterStandIn whose password is secret12, over
 * Wi-Fi named AdRouter. The tests cover a wrong and a right password, and a password remembered
 * across launches. They also cover the update offered from the router's cloud and its download, a
 * login the router holds back, and a cloud refused when no trust store is set. Each test gets its
 * own router, which is stopped after it.
 */
package com.elranex.smb.adrouterclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.ui.PreLogin;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.RouterStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Started fresh before each test with password secret12, and stopped after it.
     */
    private RouterStandIn router;

    @Before
    public void startRouter() throws Exception {
        router = RouterStandIn.start();
        router.setPassword("secret12");
        AppHost.wifiConnected("\"AdRouter\"");
    }

    @After
    public void stopRouter() {
        router.stop();
    }

    @Test
    public void loginRefusesAWrongPasswordThenOpensHomeWithTheRoutersAds() throws Exception {
        // The ad in slot 1 carries the url that must come back in the module list after login.
        router.setSlot(1, 2, "Shop", "http://shop.example/", null, true);
        Activity login = AppHost.launch();
        // Only the forgotten-password hint is checked here; it changes nothing for the login that
        // follows.
        login.findViewById(R.id.login_forget_passwd).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.forget_passwd_info_1).getVisibility());
        assertEquals(login.getString(R.string.forget_passwd_info1),
                ((TextView) login.findViewById(R.id.forget_passwd_info_1)).getText().toString());

        AppHost.setValue(login, R.id.edit_password, "secret13");
        AppHost.click(login, R.id.btn_login);
        // The login answer arrives asynchronously, so the test waits up to ten seconds for a toast
        // before reading it.
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(login.getString(R.string.pre_login_password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(router.hasSession());

        ((CheckBox) login.findViewById(R.id.login_remember_passwd)).setChecked(true);
        AppHost.logIn(login, "secret12");
        assertTrue(router.hasSession());
        assertEquals("http://shop.example/", AppGlobals.getModuleList().getJSONObject(0).getString("url"));

        Activity again = AppHost.launch();
        assertTrue(again instanceof PreLogin);
        assertEquals("secret12", AppHost.value(again, R.id.edit_password));
        assertTrue(((CheckBox) again.findViewById(R.id.login_remember_passwd)).isChecked());
    }

    @Test
    public void aNewerAppVersionIsOfferedAtLoginAndDownloaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHost.launch();
        // Each launch asks the cloud once; with nothing newer published, no dialog appears.
        assertEquals(1, router.cloud().checkCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        byte[] apk = "PK stand-in apk 2.0".getBytes();
        // Version 2 is newer than the running app, so the next launch must show the update dialog
        // with this log text.
        router.cloud().publish(2, "2.0", "Faster ad upload", apk);
        Activity login = AppHost.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster ad upload",
                ((TextView) dialog.getWindow().findViewById(R.id.update_log)).getText().toString());
        dialog.getWindow().findViewById(R.id.update_confirm_btn).performClick();
        assertEquals(login.getString(R.string.updating), ShadowToast.getTextOfLatestToast());
        // The download ends with an install intent handed outside the app and caught in
        // AppHost.external; its file must hold exactly the published bytes, fetched once.
        assertTrue(AppHost.runUntil(() -> !AppHost.external.isEmpty(), 10000));
        Intent install = AppHost.external.get(AppHost.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(1, router.cloud().downloadCount());
        assertArrayEquals(apk, Files.readAllBytes(new File(Uri.parse(install.getDataString()).getPath()).toPath()));
    }

    @Test
    public void aLoginTheRouterDropsFailsAfterAnEarlierLogin() {
        AppHost.logIn("secret12");
        Activity login = AppHost.launch();
        // With the login path held, the second login must end on the same password-error toast a
        // wrong password gives.
        router.hold("/logon/loginJump.htm", 0);
        AppHost.setValue(login, R.id.edit_password, "secret12");
        AppHost.click(login, R.id.btn_login);
        AppHost.await(() -> login.getString(R.string.pre_login_password_error).equals(AppHost.toast()));
    }

    @Test
    public void aCloudWhoseCertificateIsNotInTheTrustStoreIsRefused() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        router.cloud().publish(2, "2.0", "Faster ad upload", "PK stand-in apk 2.0".getBytes());
        AppHost.launch();
        // With the trust store property cleared, the cloud's certificate cannot be verified; the
        // old value is put back in finally so later code still has it.
        String trusted = System.clearProperty("javax.net.ssl.trustStore");
        try {
            ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.update_confirm_btn).performClick();
            // The result of the wait is ignored: it only gives a download three seconds to happen,
            // and the count below must stay zero.
            AppHost.runUntil(() -> !AppHost.external.isEmpty(), 3000);
            assertEquals(0, router.cloud().downloadCount());
            AppHost.launch();
            // The check made by this launch is refused too, so the count stays at the one from the
            // launch before.
            assertEquals(1, router.cloud().checkCount());
        } finally {
            System.setProperty("javax.net.ssl.trustStore", trusted);
        }
    }
}
