/*
 * Robolectric tests that drive the app's WeChat screens against a RouterStandIn HTTP server
 * started fresh for each test, then check both what the screens show and what the server recorded.
 * The two sides meet in the router's WeChat endpoints: tests seed values with setWechat or
 * setRedirectPage before opening an activity, then read back adMode, publicName, notice,
 * authToken, redirectPage and qr after the app has acted. Before each test the server is started,
 * the app logs in, WeChat mode is marked on in RouterUrls state and the AppGlobals WeChat caches
 * are cleared. That shared static state survives from test to test in the same sandbox, so
 * resetting it keeps each test's starting point fixed.
 */
package com.elranex.smb.adrouterclient.ui;

import static com.elranex.smb.adrouterclient.AppHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.AppHost;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stub.RouterStandIn;

@RunWith(RobolectricTestRunner.class)
public class WechatTest {
    /**
     * A new server per test, so router-side values such as the "guest" auth token and redirect
     * page 1 start from their defaults each time.
     */
    private RouterStandIn router;

    /**
     * The same plain password goes to setPassword and AppHost.logIn; the router accepts a login
     * only when the encoded value matches its stored hash, and without a session every /data/
     * request gets the logon page instead of JSON.
     */
    @Before
    public void logIn() throws Exception {
        router = RouterStandIn.start();
        router.setPassword("secret12");
        AppHost.wifiConnected("\"Office\"");
        AppHost.logIn("secret12");
        // Tests that need WeChat mode off set this to false themselves before starting their first
        // activity.
        RouterUrls.getRouterState().setWechatVerified(true);
        AppGlobals.wechatPublicId = null;
        AppGlobals.wechatNoticeInfo = null;
        AppGlobals.setWechatQRBitmap(null);
    }

    @After
    public void stop() {
        // Frees the fixed UDP discovery port and the cloud's port 443, which the next test's start
        // binds again.
        router.stop();
    }

    /**
     * Tells the on and off images of a button apart by the drawable resource its background was
     * created from.
     */
    private static int resOf(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Reads the flag the app keeps in its private preferences, defaulting to false when it was
     * never written; tests check it together with RouterUrls state to see that a mode change was
     * stored on both sides.
     */
    private static boolean prefVerified() {
        return AppHost.app().getSharedPreferences("_enable_wechat_verify", Context.MODE_PRIVATE).getBoolean("_is_verified", false);
    }

    /** What the system does when the screen above finishes. */
    private static void resume(Activity a) {
        new Instrumentation().callActivityOnResume(a);
        AppHost.settle();
    }

    /** The soft keyboard closing resizes the window, which lays it out again. */
    private static void keyboardClosed(Activity a) {
        // Tests call this after typing a tail on the link page; once it has run, the router's
        // authToken holds the typed text.
        a.getWindow().getDecorView().requestLayout();
    }

    /**
     * A non-empty public name on the router leads to hasWechatId=true in the home intent, and no
     * name dialog is left showing.
     */
    @Test
    public void verifyActivityReadsThePublicIdAndItsToggleOpensHomeAsAFirstEnable() {
        router.setWechat("Coffee Shop", "");
        WechatVerifyActivity verify = AppHost.start(WechatVerifyActivity.class);
        // The verify activity copies the router's name into AppGlobals; clicking before that would
        // see no name.
        await(() -> "Coffee Shop".equals(AppGlobals.wechatPublicId));
        verify.verifyButton.performClick();
        assertEquals(R.drawable.check_button_enable, resOf(verify.verifyButton));
        await(WechatVerifyHome.class);
        Intent homeIntent = AppHost.top().getIntent();
        assertTrue(homeIntent.getBooleanExtra("dialog", false));
        assertTrue(homeIntent.getBooleanExtra("hasWechatId", false));
        // adMode 1 is WeChat mode on the router.
        await(() -> router.adMode() == 1 && prefVerified());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeSwitchesWechatModeAsksForTheNameAndOpensItsPages() {
        // Starting with the mode off gives the home button its off image, so the first click tests
        // switching on.
        RouterUrls.getRouterState().setWechatVerified(false);
        WechatVerifyHome home = AppHost.start(WechatVerifyHome.class);
        assertEquals(R.drawable.wechat_home_off, resOf(home.actionButton));
        home.actionButton.performClick();
        // The button is disabled while the request runs, so waiting for it to be enabled again
        // means the reply has arrived.
        await(() -> router.adMode() == 1 && home.actionButton.isEnabled());
        assertEquals(R.drawable.wechat_home_on, resOf(home.actionButton));
        assertTrue(prefVerified() && RouterUrls.getRouterState().isWechatVerified());
        home.actionButton.performClick();
        await(() -> router.adMode() == 0 && home.actionButton.isEnabled());
        assertEquals(R.drawable.wechat_home_off, resOf(home.actionButton));
        assertFalse(prefVerified() || RouterUrls.getRouterState().isWechatVerified());

        // The intent the verify activity builds when the router has no name; it makes home ask for
        // one in a dialog.
        Intent first = new Intent(AppHost.app(), WechatVerifyHome.class).putExtra("dialog", true).putExtra("hasWechatId", false);
        WechatVerifyHome asking = AppHost.start(first);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        Button next = nameDialog.findViewById(R.id.wechat_public_next);
        // An empty name is refused with a toast and the dialog stays open.
        next.performClick();
        assertEquals(AppHost.app().getString(R.string.wechat_empty_public_num), ShadowToast.getTextOfLatestToast());
        assertTrue(nameDialog.isShowing());
        ((RichEditTextView) nameDialog.findViewById(R.id.wechat_public_edit)).setValue("Coffee Shop");
        next.performClick();
        assertFalse(nameDialog.isShowing());
        // After a valid name, a second dialog replaces the first; by then the name is saved and
        // WeChat mode is on.
        await(() -> ShadowDialog.getLatestDialog() != nameDialog);
        assertEquals("Coffee Shop", router.publicName());
        assertEquals(1, router.adMode());
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_add_finish_btn).performClick();
        await(WechatVerifyLinkPage.class);

        int[] rows = {R.id.wechat_verify_page_linear, R.id.wechat_alert_page_linear, R.id.wechat_jump_page_linear};
        Class<?>[] pages = {WechatVerifyLinkPage.class, WechatAlertPage.class, WechatJumpPage.class};
        // below is captured before each click; at i=0 the link page is already on top from the
        // finish button, so without the below check the wait would pass before the click opened
        // anything.
        for (int i = 0; i < rows.length; i++) {
            Activity below = AppHost.top();
            asking.findViewById(rows[i]).performClick();
            Class<?> page = pages[i];
            await(() -> AppHost.top() != below && page.isInstance(AppHost.top()));
        }
    }

    @Test
    public void linkPageEditsChecksCopiesAndSavesTheTail() {
        WechatVerifyLinkPage page = AppHost.start(WechatVerifyLinkPage.class);
        // "guest" is the router's default auth token, loaded into the input; it is editable
        // because WeChat mode is on.
        await(() -> "guest".equals(page.urlTailInput.getText().toString()));
        assertTrue(page.urlTailInput.isEnabled());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);

        // A tail with a space or "!" shows the warning, and copy leaves the clipboard empty.
        page.urlTailInput.setText("no spaces!");
        assertEquals(View.VISIBLE, page.inputAlertText.getVisibility());
        page.findViewById(R.id.wechat_link_cpy_btn).performClick();
        assertFalse(clipboard.hasPrimaryClip());

        page.urlTailInput.setText("shop_01");
        assertEquals(View.INVISIBLE, page.inputAlertText.getVisibility());
        keyboardClosed(page);
        await(() -> "shop_01".equals(router.authToken()));
        page.findViewById(R.id.wechat_link_cpy_btn).performClick();
        // The copied link is the page's base URL followed by the saved tail.
        assertEquals(page.authBaseUrl + "shop_01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Changing a tail that was already saved brings up a "link changed" dialog once the new
        // value reaches the router.
        page.urlTailInput.setText("shop_02");
        keyboardClosed(page);
        await(() -> "shop_02".equals(router.authToken()) && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog changed = ShadowDialog.getLatestDialog();
        changed.findViewById(R.id.wechat_verify_link_changed_btn).performClick();
        assertFalse(changed.isShowing());
    }

    @Test
    public void jumpPageReadsAndSavesTheLandingPage() {
        // Ad page as landing page (1) with 45 free minutes; the page shows the minutes in txt_2.
        router.setRedirectPage(1, 45);
        WechatJumpPage page = AppHost.start(WechatJumpPage.class);
        ImageView adChosen = page.findViewById(R.id.wechat_jumppage_img_ad_choose);
        ImageView defaultChosen = page.findViewById(R.id.wechat_jumppage_img_default_choose);
        // Waits for the loading dialog to be created and then hidden, so the values shown come
        // from the router's reply.
        await(() -> adChosen.getVisibility() == View.VISIBLE && page.settingDialog != null && !page.settingDialog.isShowing());
        assertTrue(((TextView) page.findViewById(R.id.txt_2)).getText().toString().contains("45"));
        // In WeChat mode the default-page row is hidden; with the mode off it is visible (see the
        // next-to-last test).
        assertEquals(View.GONE, page.findViewById(R.id.wechat_jumppage_default_page).getVisibility());

        page.defaultPageLayout.performClick();
        // Each choice is posted at once: 0 selects the default page and moves the check mark off
        // the ad row.
        await(() -> router.redirectPage() == 0 && !page.settingDialog.isShowing());
        assertEquals(View.VISIBLE, defaultChosen.getVisibility());
        assertEquals(View.GONE, adChosen.getVisibility());
        page.adPageLayout.performClick();
        await(() -> router.redirectPage() == 1 && !page.settingDialog.isShowing());

        Activity shown = AppHost.start(WechatDefaultPage.class);
        assertTrue(AppHost.visibleTexts(shown).contains(shown.getString(R.string.activity_wechat_default_page_text)));
    }

    /**
     * Covers all three picture sources (gallery file, Downloads document, camera), then editing
     * the notice and saving everything to the router.
     */
    @Test
    public void alertPagesShowAndEditTheNameQrAndNotice() throws Exception {
        router.setWechat("Old Shop", "Welcome");
        WechatAlertPage alert = AppHost.start(WechatAlertPage.class);
        await(() -> "Old Shop".equals(alert.publicIdText.getText().toString()));
        assertEquals("Welcome", alert.publicIdInfoText.getText().toString());
        Button edit = alert.findViewById(R.id.wechat_alert_page_edit_btn);
        assertTrue(edit.isEnabled());
        edit.performClick();
        WechatAlertPageEdit editor = await(WechatAlertPageEdit.class);
        assertEquals("Old Shop", editor.publicIdEdit.getText().toString());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.wechat_alertpage_padding_txt).getVisibility());

        // The media store provider answers the call made about the camera's output file; without
        // it there is no provider for that authority.
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaScanner.class).create(media);
        File gallery = picture("png", "qr.png");
        editor.findViewById(R.id.wechat_alertpage_add_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pictrue_pic).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Each accepted picture adds one child to qrCodeFrame: here 2 becomes 3, then 4 and 5
        // below.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        assertEquals(3, editor.qrCodeFrame.getChildCount());
        // Registers a documents provider for the Downloads authority, so a document URI whose id
        // is "raw:" plus the file path can be resolved to that file.
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        editor.findViewById(R.id.wechat_alertpage_add_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pictrue_pic).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .setData(DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "raw:" + gallery.getPath())));
        assertEquals(4, editor.qrCodeFrame.getChildCount());

        editor.findViewById(R.id.wechat_alertpage_add_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pictrue_web).performClick();
        Intent shot = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        File camera = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The camera writes to the EXTRA_OUTPUT path before returning RESULT_OK with no data, so
        // the test puts a JPEG there first.
        Files.copy(picture("jpg", "shot.jpg").toPath(), camera.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(editor).receiveResult(shot, Activity.RESULT_OK, null);
        assertEquals(5, editor.qrCodeFrame.getChildCount());

        editor.findViewById(R.id.wechat_alert_page_info_linear).performClick();
        WechatAlertPageEditInfo info = await(WechatAlertPageEditInfo.class);
        assertEquals("Welcome", info.infoEdit.getText().toString());
        info.infoEdit.setText("Free coffee with Wi-Fi");
        // A null view is passed, as the tests never use it; a valid notice finishes the info
        // editor at once.
        info.onRightButtonClick(null);
        assertTrue(info.isFinishing());
        // The notice appears in the editor only after its onResume runs.
        resume(editor);
        assertEquals("Free coffee with Wi-Fi", editor.infoText.getText().toString());

        editor.publicIdEdit.setText("New Shop");
        editor.onRightButtonClick(null);
        // Saving finishes the editor and sends the name, the notice and a QR upload; the asserts
        // wait for all of them to reach the router.
        await(() -> editor.isFinishing() && "New Shop".equals(router.publicName()) && router.qr() != null);
        assertEquals("Free coffee with Wi-Fi", router.notice());
        // The router holds exactly the camera file's bytes, so the last picture picked is uploaded
        // unchanged.
        assertArrayEquals(Files.readAllBytes(camera.toPath()), router.qr());

        // The alert page shows the new values only after it is resumed, in a single ImageView
        // holding a bitmap that is also kept in AppGlobals.
        resume(alert);
        await(() -> "New Shop".equals(alert.publicIdText.getText().toString()));
        assertEquals("Free coffee with Wi-Fi", alert.publicIdInfoText.getText().toString());
        FrameLayout qr = alert.qrCodeFrame;
        assertEquals(1, qr.getChildCount());
        assertTrue(((ImageView) qr.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertNotNull(AppGlobals.getWechatQRBitmap());
    }

    @Test
    public void pagesWaitForWechatModeAndEditorsRefuseBadInput() throws Exception {
        // With WeChat mode off, each page disables its editing controls.
        RouterUrls.getRouterState().setWechatVerified(false);
        WechatAlertPage alert = AppHost.start(WechatAlertPage.class);
        assertFalse(alert.findViewById(R.id.wechat_alert_page_edit_btn).isEnabled());
        WechatVerifyLinkPage link = AppHost.start(WechatVerifyLinkPage.class);
        assertFalse(link.urlTailInput.isEnabled());
        WechatJumpPage jump = AppHost.start(WechatJumpPage.class);
        assertFalse(jump.adPageLayout.isEnabled() || jump.defaultPageLayout.isEnabled());
        assertEquals(View.VISIBLE, jump.findViewById(R.id.wechat_jumppage_default_page).getVisibility());

        RouterUrls.getRouterState().setWechatVerified(true);
        router.setWechat("Shop", "Hi");
        // A cached QR bitmap makes the editor open with 3 children, the same count as after one
        // picked picture.
        AppGlobals.setWechatQRBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        WechatAlertPageEdit editor = AppHost.start(new Intent(AppHost.app(), WechatAlertPageEdit.class).putExtra("publicId", "Shop"));
        await(() -> editor.qrCodeFrame.getChildCount() == 3);
        // A GIF file and a content URI that no provider serves are both refused, with no child
        // added.
        for (Uri pick : new Uri[] {Uri.fromFile(picture("gif", "qr.gif")), Uri.parse("content://gallery/images/7")}) {
            editor.findViewById(R.id.wechat_alertpage_add_icon).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.pictrue_pic).performClick();
            // Clears old toasts so the assert sees only this pick's refusal.
            ShadowToast.reset();
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(pick));
            assertEquals(AppHost.app().getString(R.string.g_not_pic), ShadowToast.getTextOfLatestToast());
            assertEquals(3, editor.qrCodeFrame.getChildCount());
        }
        // An empty name gets the empty-name toast; a 33-character name gets the length toast.
        String[] names = {"", "x".repeat(33)};
        int[] refusals = {R.string.wechat_empty_public_num, R.string.wechat_public_id_len_error};
        for (int i = 0; i < names.length; i++) {
            editor.publicIdEdit.setText(names[i]);
            editor.onRightButtonClick(null);
            assertEquals(AppHost.app().getString(refusals[i]), ShadowToast.getTextOfLatestToast());
        }
        // Neither refusal finishes the editor or sends anything.
        assertFalse(editor.isFinishing());
        editor.publicIdEdit.setText("Shop Two");
        editor.onRightButtonClick(null);
        await(() -> editor.isFinishing() && "Shop Two".equals(router.publicName()));
        AppHost.settle();
        // With no new picture picked, only the name is saved: no upload toast appears and the
        // router has no QR, even though a cached bitmap is shown.
        assertFalse(ShadowToast.showedToast(AppHost.app().getString(R.string.uploading_img)));
        assertNull(router.qr());

        AppGlobals.wechatNoticeInfo = "Hi";
        WechatAlertPageEditInfo info = AppHost.start(WechatAlertPageEditInfo.class);
        // A 251-character notice is refused and the editor stays open.
        info.infoEdit.setText("y".repeat(251));
        info.onRightButtonClick(null);
        assertEquals(AppHost.app().getString(R.string.wechat_info_len_error), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        Button cancel = info.findViewById(R.id.widget_actionbar_left_txt_btn);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Cancel finishes without saving, so the global notice keeps its old value.
        cancel.performClick();
        assertTrue(info.isFinishing());
        assertEquals("Hi", AppGlobals.wechatNoticeInfo);
    }

    /** The media scanner the platform asks about the camera's output file; it answers with the file. */
    public static class MediaScanner extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a 60x60 black RGB image in the given ImageIO format to the app's cache directory,
     * replacing any file with the same name.
     */
    private static File picture(String format, String name) throws Exception {
        File f = new File(AppHost.app().getCacheDir(), name);
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), format, f);
        return f;
    }
}
