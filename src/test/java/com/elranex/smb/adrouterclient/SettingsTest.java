/*
 * Every test logs in with secret12 over Wi-Fi Office and then opens one settings screen from the
 * slide menu. It checks that the screen shows what the RouterStandIn holds, that a save sends
 * converted values to the router, and that reopening the screen reads those values back. Input the
 * screen refuses must leave the router unchanged. The helpers click menu rows, reopen a finished
 * screen so that it reads afresh, and reach the rows of the system screen, always through the home
 * field.
 */
package com.elranex.smb.adrouterclient;

import static com.elranex.smb.adrouterclient.AppHost.await;
import static com.elranex.smb.adrouterclient.AppHost.click;
import static com.elranex.smb.adrouterclient.AppHost.setValue;
import static com.elranex.smb.adrouterclient.AppHost.text;
import static com.elranex.smb.adrouterclient.AppHost.toast;
import static com.elranex.smb.adrouterclient.AppHost.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.ui.About;
import com.elranex.smb.adrouterclient.ui.HomeAdWorker;
import com.elranex.smb.adrouterclient.ui.PreDiscoveryFailed;
import com.elranex.smb.adrouterclient.ui.PreLogin;
import com.elranex.smb.adrouterclient.ui.SettingAdTime;
import com.elranex.smb.adrouterclient.ui.SettingBandwidth;
import com.elranex.smb.adrouterclient.ui.SettingNetwork;
import com.elranex.smb.adrouterclient.ui.SettingPasswd;
import com.elranex.smb.adrouterclient.ui.SettingSystem;
import com.elranex.smb.adrouterclient.ui.SettingWireless;
import com.elranex.smb.adrouterclient.ui.widget.PopupSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stub.RouterStandIn;

/** The settings screens, each reached from the home screen's slide menu after a real login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private RouterStandIn router;
    /**
     * All menu helpers click on this screen, so a test that logs in again must store the new home
     * here.
     */
    private HomeAdWorker home;

    @Before
    public void logIn() throws Exception {
        router = RouterStandIn.start();
        router.setPassword("secret12");
        AppHost.wifiConnected("\"Office\"");
        home = AppHost.logIn("secret12");
    }

    @After
    public void stopRouter() {
        router.stop();
    }

    /**
     * Builds the row's view from the menu adapter and clicks it, then waits for a screen of the
     * given class and returns it. The tests open ad time at row 0, wireless at 1, network at 2,
     * bandwidth at 3 and system at 4.
     */
    private <T extends Activity> T openMenu(int row, Class<T> cls) {
        ListView list = home.findViewById(R.id.widget_menu_list);
        list.getAdapter().getView(row, null, list).performClick();
        return await(cls);
    }

    /**
     * Finishes the screen and settles before opening it again, so the new screen loads its values
     * from the router instead of keeping the old fields.
     */
    private <T extends Activity> T reopen(Activity screen, int row, Class<T> cls) {
        screen.finish();
        AppHost.settle();
        return openMenu(row, cls);
    }

    /**
     * Opens the system screen at row 4, then clicks the given row id on it to open the wanted
     * screen.
     */
    private <T extends Activity> T openSystemRow(int rowId, Class<T> cls) {
        click(openMenu(4, SettingSystem.class), rowId);
        return await(cls);
    }

    private static String str(int id) {
        return AppHost.app().getString(id);
    }

    private static void clickInDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static boolean dialogHas(int id) {
        // Returns false while no dialog has been shown yet, so await can poll it safely from the
        // start.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null;
    }

    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * The field's error text lives in its own rich_edit_error_text child, not in the screen's
     * layout.
     */
    private static String fieldError(Activity a, int id) {
        return ((TextView) a.findViewById(id).findViewById(R.id.rich_edit_error_text)).getText().toString();
    }

    @Test
    public void adTimeIsShownSentInSecondsAndReadBack() {
        // Play time 7 is shown as it is, while 600, 1800 and 300 seconds show as 10, 30 and 5
        // minutes.
        router.setAdTime(7, 600, 1800, 300);
        SettingAdTime s = openMenu(0, SettingAdTime.class);
        assertEquals("7 10 30 5", text(s, R.id.play_time) + " " + text(s, R.id.play_interval) + " "
                + text(s, R.id.free_using_time) + " " + text(s, R.id.spare_down_time));

        setText(s, R.id.play_time, "12");
        setText(s, R.id.play_interval, "20");
        setText(s, R.id.free_using_time, "90");
        setText(s, R.id.spare_down_time, "15");
        // The save converts the other way: 20, 90 and 15 minutes go out as 1200, 5400 and 900
        // seconds, and 12 goes out unchanged.
        click(s, R.id.adsettimg_bottom_btn);
        assertEquals(str(R.string.set_ad_time_success), toast());
        assertEquals(12, router.playtime());
        assertEquals(1200, router.playInterval());
        assertEquals(5400, router.freeTime());
        assertEquals(900, router.spareTime());

        s = reopen(s, 0, SettingAdTime.class);
        assertEquals("12 20 90 15", text(s, R.id.play_time) + " " + text(s, R.id.play_interval) + " "
                + text(s, R.id.free_using_time) + " " + text(s, R.id.spare_down_time));

        // 31 is out of range for play time: the toast names the field followed by the range error,
        // and the router keeps 12.
        setText(s, R.id.play_time, "31");
        click(s, R.id.adsettimg_bottom_btn);
        assertEquals(str(R.string.setting_adtime_playtime) + str(R.string.time_range_error), toast());
        assertEquals(12, router.playtime());
    }

    @Test
    public void aSettingTheRouterDoesNotAnswerTimesOut() {
        SettingAdTime s = openMenu(0, SettingAdTime.class);
        // The router holds its answer for 30 seconds; the app gives up on the save with the failed
        // toast and moves to router-not-found.
        router.hold("/data/advertise_play.json", 30000);
        click(s, R.id.adsettimg_bottom_btn);
        await(PreDiscoveryFailed.class);
        assertEquals(str(R.string.set_ad_time_failed), toast());
    }

    @Test
    public void wirelessNamesAndPasswordsAreReadAndStored() {
        // The router keeps the office password in a different form from the one the field shows,
        // and the checks below cover both directions.
        router.setOffice("Shop", "6f666669636570617373");
        router.setGuest("ShopGuest", "");
        SettingWireless s = openMenu(1, SettingWireless.class);
        assertEquals("Shop", value(s, R.id.sw_office_account));
        assertEquals("officepass", value(s, R.id.sw_office_password));
        assertEquals("ShopGuest", value(s, R.id.sw_guest_account));
        assertEquals("", value(s, R.id.sw_guest_password));

        setValue(s, R.id.sw_office_account, "Harbor-logon-lab");
        setValue(s, R.id.sw_office_password, "staffpass");
        setValue(s, R.id.sw_guest_account, "Visitors");
        setValue(s, R.id.sw_guest_password, "guestpass1");
        click(s, R.id.wireless_setting_bottom_btn);
        // The wireless save reuses the ad-time success text.
        assertEquals(str(R.string.set_ad_time_success), toast());
        assertEquals("Harbor-logon-lab", router.officeSsid());
        assertEquals("737461666670617373", router.officePasswd());
        assertEquals("Visitors", router.guestSsid());
        assertEquals("67756573747061737331", router.guestPasswd());

        s = reopen(s, 1, SettingWireless.class);
        assertEquals("Harbor-logon-lab", value(s, R.id.sw_office_account));
        assertEquals("staffpass", value(s, R.id.sw_office_password));
        assertEquals("guestpass1", value(s, R.id.sw_guest_password));

        // A name of eleven copies of one non-ASCII character is too long: the toast is the general
        // one, and the field shows the length error.
        setValue(s, R.id.sw_office_account, "\u7f51".repeat(11));
        click(s, R.id.wireless_setting_bottom_btn);
        assertEquals(str(R.string.g_wl_info_error), toast());
        assertEquals(str(R.string.wl_error_len), fieldError(s, R.id.sw_office_account));
        setValue(s, R.id.sw_office_account, "Staff2");
        // A seven-character password is refused at its field, so the router keeps the name saved
        // before.
        setValue(s, R.id.sw_office_password, "short12");
        click(s, R.id.wireless_setting_bottom_btn);
        assertEquals(str(R.string.g_error_wl_passwd_len), fieldError(s, R.id.sw_office_password));
        assertEquals("Harbor-logon-lab", router.officeSsid());

        // When the router reports no guest name, the reopened screen still shows the office side
        // and can save.
        router.setGuest(null, "");
        s = reopen(s, 1, SettingWireless.class);
        assertEquals("Harbor-logon-lab", value(s, R.id.sw_office_account));
        assertTrue(s.findViewById(R.id.wireless_setting_bottom_btn).isEnabled());
    }

    @Test
    public void networkConnectsEachWayAndFollowsTheRouter() {
        SettingNetwork s = openMenu(2, SettingNetwork.class);
        String[] status = s.getResources().getStringArray(R.array.g_wan_status);
        // status holds the screen's WAN state texts by index; the checks below use 0 at first and
        // after a disconnect, 2 once connected, and 4 while the cable is out.
        await(() -> text(s, R.id.dhcp_status).equals(status[0]));

        click(s, R.id.dhcp_bottom_btn);
        await(() -> text(s, R.id.dhcp_status).equals(status[2]) && text(s, R.id.dhcp_ip).equals("10.64.0.100"));
        assertEquals(str(R.string.g_disconnect), text(s, R.id.dhcp_bottom_btn));
        // Unplugging and replugging the cable is picked up without any click, and the button comes
        // back as disconnect.
        router.setCablePlugged(false);
        await(() -> text(s, R.id.dhcp_status).equals(status[4]));
        router.setCablePlugged(true);
        await(() -> text(s, R.id.dhcp_bottom_btn).equals(str(R.string.g_disconnect)));
        // Switching to type 0 and back to type 1 keeps the connected state shown for type 1.
        pickWanType(s, 0);
        pickWanType(s, 1);
        assertEquals(str(R.string.g_disconnect), text(s, R.id.dhcp_bottom_btn));
        click(s, R.id.dhcp_bottom_btn);
        await(() -> text(s, R.id.dhcp_status).equals(status[0]));
        // Disconnecting resets the router's status for wan_eth to 0.
        assertEquals(0, router.wanStatus("wan_eth"));

        pickWanType(s, 2);
        setValue(s, R.id.wansetting_static_ip, "10.1.2.3");
        setValue(s, R.id.wansetting_mask, "255.0.255.0");
        setValue(s, R.id.wansetting_gateway, "10.1.2.1");
        setValue(s, R.id.wansetting_first_dns, "10.1.2.1");
        setValue(s, R.id.wansetting_sec_dns, "10.1.2.2");
        click(s, R.id.sip_bottom_btn);
        assertEquals(str(R.string.wrong_mask), toast());
        setValue(s, R.id.wansetting_mask, "255.255.255.0");
        setValue(s, R.id.wansetting_static_ip, "192.168.0.77");
        click(s, R.id.sip_bottom_btn);
        assertEquals(str(R.string.g_sip_conflict), toast());
        assertEquals(1, router.wanEntry("wan_eth").optInt("ifType"));
        setValue(s, R.id.wansetting_static_ip, "10.1.2.3");
        click(s, R.id.sip_bottom_btn);
        await(() -> text(s, R.id.sip_status).equals(status[2]));
        assertEquals("10.1.2.3", router.wanEntry("wan_eth").optString("ip"));
        assertEquals(0, router.wanEntry("wan_eth").optInt("ifType"));

        pickWanType(s, 0);
        setValue(s, R.id.wansetting_account, "user1");
        setValue(s, R.id.wansetting_passwd, "pass1");
        click(s, R.id.pppoe_bottom_btn);
        await(() -> text(s, R.id.pppoe_status).equals(status[2]) && text(s, R.id.pppoe_ip).equals("100.64.12.34"));
        // The PPPoE user name reaches the router in the same converted form as the wireless
        // passwords.
        assertEquals("7573657231", router.wanEntry("wan_pppoe").optString("username"));
        click(s, R.id.pppoe_bottom_btn);
        await(() -> text(s, R.id.pppoe_status).equals(status[0]));
        assertEquals(0, router.wanStatus("wan_pppoe"));

        List<Integer> picks = new ArrayList<>();
        ((PopupSpinner) s.findViewById(R.id.wansetting_spinner)).setOnItemSelectedListener(picks::add);
        pickWanType(s, 1);
        assertEquals(List.of(1), picks);

        // The screen notices the dropped session without any click and returns to login.
        router.dropSession();
        await(PreLogin.class);
    }

    /**
     * Opens the type spinner's popup and clicks the item at the given index in the latest popup
     * window. It then settles, so the screen has switched before the next step.
     */
    private static void pickWanType(SettingNetwork s, int index) {
        s.findViewById(R.id.popupSpinner).performClick();
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.getChildAt(index).performClick();
        AppHost.settle();
    }

    @Test
    public void bandwidthIsShownSentAndReadBack() {
        // A ratio of 30 is the member share, so guests show 70%; the slider is enabled because
        // traffic control is on.
        router.setBandwidth(2000, 8000, true, 30);
        SettingBandwidth s = openMenu(3, SettingBandwidth.class);
        assertEquals("2000 8000 30% 70%", text(s, R.id.upband_edit) + " " + text(s, R.id.downband_edit) + " "
                + text(s, R.id.mem_net_ratio) + " " + text(s, R.id.guest_net_ratio));
        assertTrue(s.findViewById(R.id.sk_ratio).isEnabled());

        // The check button toggles traffic control, so this save sends 3000 and 9000 with it off.
        click(s, R.id.check_btn);
        setText(s, R.id.upband_edit, "3000");
        setText(s, R.id.downband_edit, "9000");
        click(s, R.id.widget_bottom_btn);
        assertEquals(str(R.string.set_ad_time_success), toast());
        assertEquals(3000, router.upband());
        assertEquals(9000, router.downband());
        assertFalse(router.tcEnabled());

        click(s, R.id.check_btn);
        ((SeekBar) s.findViewById(R.id.sk_ratio)).setProgress(60);
        click(s, R.id.widget_bottom_btn);
        assertTrue(router.tcEnabled());
        assertEquals(60, router.percent());

        s = reopen(s, 3, SettingBandwidth.class);
        assertEquals("3000 9000 60% 40%", text(s, R.id.upband_edit) + " " + text(s, R.id.downband_edit) + " "
                + text(s, R.id.mem_net_ratio) + " " + text(s, R.id.guest_net_ratio));

        // An upload of 50 is outside the allowed range, so the router keeps 3000.
        setText(s, R.id.upband_edit, "50");
        click(s, R.id.widget_bottom_btn);
        assertEquals(str(R.string.band_range_error), toast());
        assertEquals(3000, router.upband());
    }

    @Test
    public void adminPasswordChangesOnlyWithTheRightOldOne() {
        SettingPasswd s = openSystemRow(R.id.modpasswdtitle, SettingPasswd.class);
        setValue(s, R.id.old_passwd, "wrong123");
        setValue(s, R.id.new_passwd, "newpass9");
        setValue(s, R.id.new_passwd_2, "newpass9");
        click(s, R.id.settingpasswd_bottom_btn);
        assertEquals(str(R.string.passwd_setting_error_old_error), toast());
        // A wrong old password changes nothing on the router.
        assertTrue(router.passwordIs("secret12"));

        setValue(s, R.id.old_passwd, "secret12");
        click(s, R.id.settingpasswd_bottom_btn);
        // A successful change ends the session on the login screen, where the new password then
        // works.
        PreLogin preLogin = await(PreLogin.class);
        assertEquals(str(R.string.g_set_success), toast());
        assertTrue(router.passwordIs("newpass9"));
        AppHost.logIn(preLogin, "newpass9");
        assertTrue(router.hasSession());
    }

    @Test
    public void logoutAndRebootEndTheSession() {
        openSystemRow(R.id.logouttitle, SettingSystem.class);
        clickInDialog(R.id.logout_confirm_btn);
        PreLogin preLogin = await(PreLogin.class);
        assertFalse(router.hasSession());
        // The new login makes a new home screen; storing it keeps openSystemRow clicking on the
        // live one.
        home = AppHost.logIn(preLogin, "secret12");
        assertTrue(router.hasSession());

        openSystemRow(R.id.reboottitle, SettingSystem.class);
        clickInDialog(R.id.reboot_confirm_btn);
        // A reboot also ends the session and leaves the app on router-not-found.
        await(PreDiscoveryFailed.class);
        assertFalse(router.hasSession());
    }

    @Test
    public void aboutShowsTheVersionAndDownloadsANewerOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = "PK new app".getBytes(StandardCharsets.UTF_8);
        router.cloud().publish(2, "2.0", "Faster ads", apk);
        About s = openSystemRow(R.id.abouttitle, About.class);
        assertEquals("1.0", text(s, R.id.version));

        click(s, R.id.update_linear);
        await(() -> dialogHas(R.id.update_log));
        assertEquals("Faster ads", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_log)).getText());
        // Cleared first, so the install intent is the first entry caught after the confirm.
        AppHost.external.clear();
        clickInDialog(R.id.update_confirm_btn);
        await(() -> !AppHost.external.isEmpty());
        Intent install = AppHost.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(install.getData().getPath())));
        assertEquals(1, router.cloud().downloadCount());
    }

    @Test
    public void aboutSaysWhenThereIsNoNewVersionOrNoServer() {
        About s = openSystemRow(R.id.abouttitle, About.class);
        // Counts from the current total, because the login and the About screen may already have
        // asked the cloud.
        int checks = router.cloud().checkCount();
        click(s, R.id.update_linear);
        await(() -> dialogHas(R.id.about_confirm));
        clickInDialog(R.id.about_confirm);
        assertEquals(checks + 1, router.cloud().checkCount());

        // With the cloud stopped, the check shows the server-error toast instead of a dialog.
        router.cloud().stop();
        click(s, R.id.update_linear);
        await(() -> str(R.string.update_server_error).equals(toast()));
    }
}
