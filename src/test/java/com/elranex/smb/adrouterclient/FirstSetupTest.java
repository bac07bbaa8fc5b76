package com.elranex.smb.adrouterclient;

import static com.elranex.smb.adrouterclient.AppHost.await;
import static com.elranex.smb.adrouterclient.AppHost.click;
import static com.elranex.smb.adrouterclient.AppHost.setValue;
import static com.elranex.smb.adrouterclient.AppHost.text;
import static com.elranex.smb.adrouterclient.AppHost.toast;
import static com.elranex.smb.adrouterclient.AppHost.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.ui.PreConfigFinish;
import com.elranex.smb.adrouterclient.ui.PreFirstLogin;
import com.elranex.smb.adrouterclient.ui.PreLogin;
import com.elranex.smb.adrouterclient.ui.PreWanDown;
import com.elranex.smb.adrouterclient.ui.PreWanSetting;
import com.elranex.smb.adrouterclient.ui.PreWirelessSetting;

import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.RouterStandIn;

@RunWith(RobolectricTestRunner.class)
public class FirstSetupTest {
    private RouterStandIn router;

    @Before
    public void startRouter() throws Exception {
        router = RouterStandIn.start();
        // Quoted, as Android reports a UTF-8 SSID; AppHost strips the quotes before handing the
        // name to the shadow.
        AppHost.wifiConnected("\"AdRouter\"");
    }

    @After
    public void stopRouter() {
        router.stop();
    }

    private static String hex(String s) {
        return s.chars().mapToObj(Integer::toHexString).collect(Collectors.joining());
    }

    private static void submitPasswords(Activity first, String password, String again) {
        setValue(first, R.id.pre_firstlogin_passwd, password);
        setValue(first, R.id.pre_firstlogin_passwd2, again);
        click(first, R.id.widget_bottom_btn);
    }

    private PreWanSetting toWanSetup() {
        submitPasswords(AppHost.launch(), "secret12", "secret12");
        PreWanSetting wan = await(PreWanSetting.class);
        // Waits for the work the WAN page queued on AsyncTask's serial executor to deliver, so a
        // test edits the form only after it has loaded.
        AppHost.awaitSerialTasks();
        return wan;
    }

    private PreWirelessSetting toWirelessSetup() {
        PreWanSetting wan = toWanSetup();
        // Submits the static IP tab as the page filled it, which is enough to reach wireless
        // setup.
        chooseTab(wan, 2);
        click(wan, R.id.pre_sip_bottom_btn);
        return await(PreWirelessSetting.class);
    }

    private static void submitWireless(Activity wl, String name, String passwd, String adName, String adPasswd) {
        setValue(wl, R.id.pre_wlsetting_net_name, name);
        setValue(wl, R.id.pre_wlsetting_net_passwd, passwd);
        setValue(wl, R.id.pre_wlsetting_ad_net, adName);
        setValue(wl, R.id.pre_wlsetting_ad_passwd, adPasswd);
        click(wl, R.id.prewireless_bottom_btn);
    }

    private static void chooseTab(Activity wan, int index) {
        wan.findViewById(R.id.popupSpinner).performClick();
        // The spinner shows its items in a popup whose content view is a LinearLayout; index is
        // the child position, with 1 the DHCP form and 2 static IP, as the buttons clicked after
        // them show.
        LinearLayout items = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.getChildAt(index).performClick();
    }

    private static void back(Activity page) {
        click(page, R.id.widget_actionbar_left_btn);
    }

    private static String awaitWanDialog() {
        // WAN failures appear in an AlertDialog; the message is read before its yes button is
        // pressed, and the text is returned for comparison with a string resource.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String info = ((TextView) d.getWindow().findViewById(R.id.wansetting_dlg_alert_info)).getText().toString();
        d.getWindow().findViewById(R.id.dlg_prewansetting_alert_yes_btn).performClick();
        return info;
    }

    @Test
    public void firstSetupRefusesBadPasswordsThenSetsItAndLogsIn() {
        Activity first = AppHost.launch();
        assertTrue(first instanceof PreFirstLogin);
        // Mismatched entries show the diffpasswd error inside the second field's own error view.
        submitPasswords(first, "secret12", "secret13");
        assertEquals(first.getString(R.string.pre_firstlogin_diffpasswd),
                ((TextView) first.findViewById(R.id.pre_firstlogin_passwd2).findViewById(R.id.rich_edit_error_text)).getText().toString());
        // Empty passwords keep the same page on top and leave the router unconfigured.
        submitPasswords(first, "", "");
        assertSame(first, AppHost.top());
        assertFalse(router.isConfigured());

        submitPasswords(first, "secret12", "secret12");
        await(PreWanSetting.class);
        assertTrue(router.passwordIs("secret12"));
        assertTrue(router.hasSession());
    }

    @Test
    public void anUnlinkedWanOpensWanDownWhoseRetryAndIgnoreLeadToWanSetup() {
        // With the cable unplugged, the app opens PreWanDown instead of WAN setup once the
        // password is set.
        router.setCablePlugged(false);
        submitPasswords(AppHost.launch(), "secret12", "secret12");
        PreWanDown down = await(PreWanDown.class);
        router.setCablePlugged(true);
        // Retry twice, then ignore: each must open WAN setup, and going back must return to the
        // same PreWanDown instance.
        for (int id : new int[] {R.id.pre_wandown_retry_btn, R.id.pre_wandown_retry_btn, R.id.pre_wandown_ignore_btn}) {
            click(down, id);
            back(await(PreWanSetting.class));
            assertSame(down, AppHost.top());
        }
    }

    @Test
    public void wanSetupSendsEachTypeAndPollsUntilConnected() throws Exception {
        router.setIspAccount("adsl-user", "adsl-pass");
        PreWanSetting wan = toWanSetup();
        setValue(wan, R.id.pre_wansetting_account, "adsl-user");
        setValue(wan, R.id.pre_wansetting_password, "adsl-pass");
        click(wan, R.id.pre_pppoe_bottom_btn);
        back(await(PreWirelessSetting.class));
        assertEquals(2, router.wanStatus("wan_pppoe"));

        chooseTab(wan, 1);
        click(wan, R.id.pre_dhcp_bottom_btn);
        back(await(PreWirelessSetting.class));
        assertEquals(2, router.wanStatus("wan_eth"));
        assertEquals(0, router.wanStatus("wan_pppoe"));

        chooseTab(wan, 2);
        setValue(wan, R.id.pre_wansetting_static_ip, "10.1.2.3");
        setValue(wan, R.id.pre_wansetting_mask, "255.255.255.0");
        setValue(wan, R.id.pre_wansetting_gateway, "10.1.2.1");
        setValue(wan, R.id.pre_wansetting_first_dns, "10.1.2.1");
        click(wan, R.id.pre_sip_bottom_btn);
        await(PreWirelessSetting.class);
        // The static form rewrites the wan_eth entry with ifType 0, while the refused static
        // submit in the failure test leaves it at 1 from DHCP.
        assertEquals(0, router.wanEntry("wan_eth").getInt("ifType"));
        assertEquals("10.1.2.3", router.wanEntry("wan_eth").getString("ip"));
        assertEquals("255.255.255.0", router.wanEntry("wan_eth").getString("subnetmask"));
    }

    @Test
    public void wanFailuresShowTheirDialogsAndABadMaskIsRefused() throws Exception {
        router.setIspAccount("adsl-user", "adsl-pass");
        PreWanSetting wan = toWanSetup();
        setValue(wan, R.id.pre_wansetting_account, "adsl-user");
        setValue(wan, R.id.pre_wansetting_password, "wrong-pass");
        click(wan, R.id.pre_pppoe_bottom_btn);
        assertEquals(wan.getString(R.string.wan_connected_failed), awaitWanDialog());
        assertEquals(3, router.wanStatus("wan_pppoe"));

        router.setCablePlugged(false);
        chooseTab(wan, 1);
        click(wan, R.id.pre_dhcp_bottom_btn);
        assertEquals(wan.getString(R.string.wan_phy_disconnected), awaitWanDialog());
        assertSame(wan, AppHost.top());

        router.setCablePlugged(true);
        chooseTab(wan, 2);
        setValue(wan, R.id.pre_wansetting_static_ip, "10.1.2.3");
        setValue(wan, R.id.pre_wansetting_mask, "255.0.255.0");
        setValue(wan, R.id.pre_wansetting_gateway, "10.1.2.1");
        setValue(wan, R.id.pre_wansetting_first_dns, "10.1.2.1");
        click(wan, R.id.pre_sip_bottom_btn);
        assertEquals(wan.getString(R.string.wrong_mask), toast());
        assertEquals(1, router.wanEntry("wan_eth").getInt("ifType"));
    }

    @Test
    public void aTabWhoseWanTypeIsNotSetUpFailsAfterThreePolls() {
        PreWanSetting wan = toWanSetup();
        chooseTab(wan, 1);
        click(wan, R.id.pre_dhcp_bottom_btn);
        chooseTab(wan, 0);
        assertEquals(wan.getString(R.string.wan_connected_failed), awaitWanDialog());
    }

    @Test
    public void givingThePhonesNetworkNoPasswordLeadsToLogin() {
        PreWirelessSetting wl = toWirelessSetup();
        // submitWireless types before its click waits, so the button's enabled state is awaited
        // first.
        await(wl.findViewById(R.id.prewireless_bottom_btn)::isEnabled);
        // Giving the network the phone is on no password goes straight to the login page without
        // the finish page.
        submitWireless(wl, "Staff", "staff-pass1", "AdRouter", "");
        await(PreLogin.class);
    }

    @Test
    public void wirelessSetupStoresBothNetworksThenFinishChecksThePhonesSsid() {
        router.setOffice("AdRouter", hex("office-pw1"));
        router.setGuest("AdRouter-Guest", hex("guest-pw12"));
        PreWirelessSetting wl = toWirelessSetup();
        // The guest password is the field tested for the form being filled; if the time runs out,
        // the equality checks below fail.
        AppHost.runUntil(() -> value(wl, R.id.pre_wlsetting_ad_passwd).length() > 0, 5000);
        assertEquals("AdRouter", value(wl, R.id.pre_wlsetting_net_name));
        assertEquals("office-pw1", value(wl, R.id.pre_wlsetting_net_passwd));
        assertEquals("AdRouter-Guest", value(wl, R.id.pre_wlsetting_ad_net));
        assertEquals("guest-pw12", value(wl, R.id.pre_wlsetting_ad_passwd));

        // "short" is refused with a toast and the router's office SSID stays unchanged.
        submitWireless(wl, "Staff", "short", "Visitors", "");
        assertEquals(wl.getString(R.string.g_wl_info_error), toast());
        assertEquals("AdRouter", router.officeSsid());

        setValue(wl, R.id.pre_wlsetting_net_passwd, "staff-pass1");
        // Dropping Wi-Fi before saving mirrors the phone losing the renamed network; the finish
        // page must still appear.
        AppHost.wifiLost();
        click(wl, R.id.prewireless_bottom_btn);
        PreConfigFinish finish = await(PreConfigFinish.class);
        assertEquals("Staff", router.officeSsid());
        assertEquals(hex("staff-pass1"), router.officePasswd());
        assertEquals("Visitors", router.guestSsid());
        // An empty guest password is stored as "" and shown on the finish page as no password.
        assertEquals("", router.guestPasswd());
        assertEquals(finish.getString(R.string.info_no_passwd), text(finish, R.id.pre_cfg_finish_wl_advnet_passwd));

        // Finish compares the phone's current SSID with the new office name, so "Elsewhere" gets
        // the wrong-Wi-Fi toast and "Staff" leads to login.
        AppHost.wifiConnected("\"Elsewhere\"");
        click(finish, R.id.widget_bottom_btn);
        assertEquals(finish.getString(R.string.g_wrong_wifi), toast());
        AppHost.wifiConnected("\"Staff\"");
        click(finish, R.id.widget_bottom_btn);
        await(PreLogin.class);
    }
}
