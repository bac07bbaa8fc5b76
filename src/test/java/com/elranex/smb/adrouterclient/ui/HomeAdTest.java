package com.elranex.smb.adrouterclient.ui;

import static android.graphics.Color.BLUE;
import static android.graphics.Color.GREEN;
import static android.graphics.Color.RED;
import static android.graphics.Color.WHITE;
import static android.graphics.Color.YELLOW;
import static com.elranex.smb.adrouterclient.AppHost.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.AppHost;
import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.DialogConfig;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.RouterStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeAdTest {
    /**
     * Started afresh for each test in login and stopped in stop.
     */
    RouterStandIn router;
    /**
     * The home activity returned by logging in; every page, tool and menu lookup goes through it.
     */
    HomeAdWorker home;

    @Before
    public void login() throws Exception {
        // Registers Media under the media store authority, so image URIs the app resolves reach
        // that provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Creates the external DCIM folder so it exists before any test runs.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        router = RouterStandIn.start();
        router.setPassword("secret12");
        // Slot 1 holds a red picture and slot 2 only a link with no bytes, so page 0 shows an
        // image, page 1 shows text and page 2 (slot 3) is empty.
        router.setSlot(1, 1, "a.png", "", png(RED), true);
        router.setSlot(2, 2, "", "http://shop.example/sale", null, true);
        // The SSID carries its own quotes, in the form Android reports a Wi-Fi name.
        AppHost.wifiConnected("\"Office\"");
        home = AppHost.logIn("secret12");
        // Pictures arrive asynchronously after login; waiting up to 5 s for page 0's bitmap means
        // every test starts with slot 1 drawn.
        AppHost.runUntil(() -> picture(0) != null, 5000);
    }

    @After
    public void stop() {
        router.stop();
    }

    static byte[] png(int color) {
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    FrameLayout frame(int page) {
        // pageViews is indexed by pager position, so frame(0) belongs to slot 1.
        return ((View) home.pageViews.get(page)).findViewById(R.id.ad_pager_frame);
    }

    Bitmap picture(int page) {
        FrameLayout f = frame(page);
        // The last child is the view drawn on top, which is the one the user sees.
        View v = f.getChildAt(f.getChildCount() - 1);
        // Answers null when the top view is the "+" placeholder or holds no bitmap, so after a
        // delete picture(0) is null.
        if (!(v instanceof ImageView) || v.getId() == R.id.ad_pager_new || !(((ImageView) v).getDrawable() instanceof BitmapDrawable)) return null;
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    String text(int page) {
        FrameLayout f = frame(page);
        View v = f.getChildAt(f.getChildCount() - 1);
        // An ImageView is not a TextView, so a page showing a picture answers null here.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    boolean plus(int page) {
        // A visible "+" marks a page whose slot is empty.
        return frame(page).findViewById(R.id.ad_pager_new).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pagesShowTheSlotsAndSwipingSyncsThem() {
        assertEquals(RED, picture(0).getPixel(3, 3));
        assertEquals("URL: http://shop.example/sale", text(1));
        assertTrue(plus(2));

        // The router changes behind the app's back: slot 1 turns blue, slot 2 is emptied and slot
        // 3 is filled with its last flag false.
        router.setSlot(1, 1, "b.png", "", png(BLUE), true);
        router.clearSlot(2);
        router.setSlot(3, 3, "c.png", "", png(GREEN), false);
        // Swiping is what makes the app fetch the slots again; nothing is refreshed until the
        // pager moves.
        home.adPager.setCurrentItem(1);
        // Waits for both the new slot 3 picture and the recoloured slot 1, since they may arrive
        // in either order.
        assertTrue(AppHost.runUntil(() -> picture(2) != null && picture(0).getPixel(3, 3) == BLUE, 5000));
        assertEquals(BLUE, picture(0).getPixel(3, 3));
        // Exactly three children means the blue picture replaced the red one instead of being
        // stacked on it.
        assertEquals(3, frame(0).getChildCount());
        // The picture of slot 3 is shown even though its last flag was false.
        assertEquals(GREEN, picture(2).getPixel(3, 3));
        assertTrue(plus(1));
        // The cleared slot leaves neither its URL text on page 1 nor a cached entry at index 1.
        assertEquals(null, text(1));
        assertEquals(null, AppGlobals.getAdEntries().get(1));
    }

    String label() {
        // The switch label reads "Ad on" or "Ad off" and follows the current slot's enable state.
        return ((TextView) home.findViewById(R.id.ad_tool_switch)).getText().toString();
    }

    /**
     * Opens the tool popup, taps the item with the given id and runs pending work so router calls
     * and toasts have happened before the caller checks them.
     */
    void tool(int id) {
        home.findViewById(R.id.ad_tool_menu).performClick();
        home.toolMenuPopup.getContentView().findViewById(id).performClick();
        AppHost.settle();
    }

    @Test
    public void theToolMenuEnablesPreviewsAndDeletesTheAd() {
        assertEquals("Ad on", label());
        // The first tap disables slot 1 on the router; the second enables it again, and the label
        // and toast follow each change.
        tool(R.id.enable_main);
        assertEquals(0, router.slot(1).enable);
        assertEquals("Ad off", label());
        assertEquals("Ad disabled", toast());
        tool(R.id.enable_main);
        assertEquals(1, router.slot(1).enable);
        assertEquals("Ad on", label());

        // On a picture slot the preview opens AdPreview showing the same bitmap.
        tool(R.id.preview_main);
        AdPreview preview = (AdPreview) AppHost.top();
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.ad_preview_img)).getDrawable()).getBitmap();
        assertEquals(RED, shown.getPixel(3, 3));
        preview.finish();
        home.adPager.setCurrentItem(1);
        AppHost.settle();
        // On a link slot the preview hands an ACTION_VIEW intent for the URL to the outside,
        // recorded last in AppHost.external.
        tool(R.id.preview_main);
        Intent browser = AppHost.external.get(AppHost.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://shop.example/sale", browser.getDataString());

        home.adPager.setCurrentItem(0);
        AppHost.settle();
        // Deleting needs the confirm dialog's yes button; after it slot 1 is free, page 0 shows
        // "+" and the label reads "Ad off".
        tool(R.id.delete_main);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getWindow().findViewById(R.id.dlg_delete_alert_yes_btn).performClick();
        AppHost.settle();
        assertEquals(0, router.slot(1).occupy);
        assertTrue(plus(0));
        assertEquals(null, picture(0));
        assertEquals("Ad off", label());

        home.adPager.setCurrentItem(2);
        AppHost.settle();
        // Page 2 shows an empty slot, and delete there opens no new dialog, so the latest dialog
        // is still the earlier confirm.
        tool(R.id.delete_main);
        assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Taps "+" on the current page, then picks a dialog option with a touch down/up pair instead
     * of performClick, and returns the activity that opened.
     */
    Activity newAd(int option) {
        ((View) home.pageViews.get(home.adPager.getCurrentItem())).findViewById(R.id.ad_pager_new).performClick();
        touch(dialogView(option));
        AppHost.settle();
        return AppHost.top();
    }

    /**
     * Resumes home first and only then destroys the screen that was left, then settles so any
     * upload started by the return has begun.
     */
    void backHome(Activity left) {
        new Instrumentation().callActivityOnResume(home);
        new Instrumentation().callActivityOnDestroy(left);
        AppHost.settle();
    }

    @Test
    public void anOuterLinkIsCheckedOpenedStoredAndReceivedFromOtherApps() {
        // Text shared from another app must resolve to AdmakingOuterlink through the package
        // manager.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shop.example/shared");
        ResolveInfo target = home.getPackageManager().resolveActivity(send, 0);
        assertEquals(AdmakingOuterlink.class.getName(), target.activityInfo.name);
        AdmakingOuterlink shared = AppHost.start(send.setClassName(home, target.activityInfo.name));
        // The shared text fills the field and is also stored as the global outer link.
        assertEquals("shop.example/shared", shared.urlEditText.getValue());
        assertEquals("shop.example/shared", AppGlobals.getOuterLink());
        shared.urlEditText.setValue("shop.example/edited");
        // Resuming must keep what the user typed rather than reload the shared text.
        new Instrumentation().callActivityOnResume(shared);
        assertEquals("shop.example/edited", shared.urlEditText.getValue());
        dialogView(R.id.share_confirm).performClick();
        assertTrue(shared.isFinishing());
        // Clearing the global link lets the check below prove that refused inputs store nothing.
        AppGlobals.setOuterLink("");

        home.adPager.setCurrentItem(2);
        AppHost.settle();
        AdmakingOuterlink link = (AdmakingOuterlink) newAd(R.id.outer_link_linear);
        View submit = link.findViewById(R.id.outerlink_bottom_btn);
        // Each row is an input and the toast it must produce; the input doubles as the assertion
        // message, so a failure names the rejected value.
        String[][] refused = {{"", "Enter a link"}, {"shop example", "This is not a valid web address"},
                {"shop.example/a#b", "The link must not contain # or &"}, {"shop.example/?a=1&b=2", "The link must not contain # or &"}};
        for (String[] r : refused) {
            link.urlEditText.setValue(r[0]);
            submit.performClick();
            assertEquals(r[0], r[1], toast());
        }
        assertEquals("", AppGlobals.getOuterLink());
        assertFalse(link.isFinishing());
        link.urlEditText.setValue("shop.example/new");
        link.findViewById(R.id.check_url_online).performClick();
        AppHost.settle();
        assertEquals("http://shop.example/new", AppHost.external.get(AppHost.external.size() - 1).getDataString());
        submit.performClick();
        assertTrue(link.isFinishing());
        backHome(link);
        assertTrue(AppHost.runUntil(() -> router.slot(3).occupy == 1, 5000));
        assertEquals(2, router.slot(3).fromtype);
        assertEquals("http://shop.example/new", router.slot(3).url);
        assertEquals("URL: http://shop.example/new", text(2));
        assertEquals("Link ad saved", toast());
    }

    @Test
    public void aCancelledOuterLinkLeavesNoPlaceholderAndALinkSayingLogonStays() {
        // Emptying slot 2 and swiping gives page 1 a "+", so a new ad can be started there.
        router.clearSlot(2);
        home.adPager.setCurrentItem(1);
        assertTrue(AppHost.runUntil(() -> plus(1), 5000));
        Activity cancelled = newAd(R.id.outer_link_linear);
        // Finishing the link screen without submitting is the cancel; afterwards slot 2 stays
        // unoccupied and page 1 keeps its "+".
        cancelled.finish();
        backHome(cancelled);

        home.adPager.setCurrentItem(2);
        AppHost.settle();
        AdmakingOuterlink link = (AdmakingOuterlink) newAd(R.id.outer_link_linear);
        // A link containing "logon" must still be stored and shown like any other URL.
        link.urlEditText.setValue("club.example/logon-offers");
        link.findViewById(R.id.outerlink_bottom_btn).performClick();
        backHome(link);
        assertTrue(AppHost.runUntil(() -> router.slot(3).occupy == 1, 5000));
        assertEquals("http://club.example/logon-offers", router.slot(3).url);
        assertEquals(0, router.slot(2).occupy);
        assertTrue(plus(1));

        home.adPager.setCurrentItem(0);
        AppHost.settle();
        // Swiping away and back must leave home on top and show the link, not switch to another
        // screen.
        home.adPager.setCurrentItem(2);
        AppHost.settle();
        assertEquals(home, AppHost.top());
        assertEquals("URL: http://club.example/logon-offers", text(2));
    }

    View dialogView(int id) {
        // Looks the id up in the latest AlertDialog's window and answers null when that dialog has
        // no such view, which is what the runUntil polls wait on.
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id);
    }

    @Test
    public void usbUploadChecksTheNameAndReportsEachRouterAnswer() {
        router.putUsbFile("shop.jpg", png(GREEN));
        router.putUsbFile("big.png", new byte[RouterStandIn.USB_FILE_LIMIT + 1]);
        router.putUsbFile("note.png", "plain text".getBytes());
        home.adPager.setCurrentItem(2);
        AppHost.settle();
        AdmakingUsbUploading usb = (AdmakingUsbUploading) newAd(R.id.usb_upload_linear);
        View go = usb.findViewById(R.id.usbuploading_bottom_btn);
        // 61 letters plus ".png" make 65 characters, one over the 64 the message names.
        String[][] refused = {{"", "Enter a file name"}, {"a".repeat(61) + ".png", "The file name is longer than 64 characters"},
                {".png", "The file name is not valid"}, {"shop.gif", "Only .jpg, .jpeg and .png files can be used"}};
        for (String[] r : refused) {
            usb.fileNameEdit.setValue(r[0]);
            go.performClick();
            assertEquals(r[0], r[1], toast());
        }
        // A colon makes the field itself invalid, checked without tapping upload.
        usb.fileNameEdit.setValue("a:b.png");
        assertFalse(usb.fileNameEdit.isValid());

        usb.fileNameEdit.setValue("note.png");
        go.performClick();
        // Cancelling the upload dialog must end in the "Upload failed" toast.
        dialogView(R.id.usb_uploading_cancel).performClick();
        assertTrue(AppHost.runUntil(() -> "Upload failed".equals(toast()), 10000));
        // Each row is a failure code and the retry view its dialog must show: 1 for the oversized
        // file, 3 for shop.jpg with the USB disconnected, 4 for a name not on the USB.
        int[][] failures = {{1, R.id.usb_uploading_failed_retry}, {3, R.id.usb_check_failed_retry_btn}, {4, R.id.usb_looking_file_failed_retry}};
        for (int[] f : failures) {
            usb.fileNameEdit.setValue(f[0] == 1 ? "big.png" : f[0] == 3 ? "shop.jpg" : "none.png");
            // Only code 3 runs with the USB disconnected.
            router.setUsbConnected(f[0] != 3);
            go.performClick();
            assertTrue("filecode " + f[0], AppHost.runUntil(() -> dialogView(f[1]) != null, 10000));
        }
        // The retry reads the name now in the field, so fixing it to shop.jpg and retrying from
        // the code 4 dialog succeeds.
        usb.fileNameEdit.setValue("shop.jpg");
        dialogView(R.id.usb_looking_file_failed_retry).performClick();
        assertTrue(AppHost.runUntil(() -> dialogView(R.id.usb_uploading_success) != null, 10000));
        // A USB upload is stored as fromtype 3.
        assertEquals(3, router.slot(3).fromtype);
        dialogView(R.id.usb_uploading_success).performClick();
        assertTrue(usb.isFinishing());
        backHome(usb);
        assertTrue(AppHost.runUntil(() -> picture(2) != null, 5000));
        assertEquals(GREEN, picture(2).getPixel(3, 3));
    }

    @Test
    public void theSlideMenuOpensEachSettingsScreen() {
        // Opens the slide menu; each row must show its string from g_menu_items and open the
        // matching settings class in order.
        home.findViewById(R.id.widget_actionbar_left_btn).performClick();
        AppHost.settle();
        assertTrue(home.getSlideMenu().isOpen());
        ListView menu = home.findViewById(R.id.widget_menu_list);
        Class<?>[] screens = {SettingAdTime.class, SettingWireless.class, SettingNetwork.class, SettingBandwidth.class, SettingSystem.class};
        assertEquals(screens.length, menu.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(home.getResources().getStringArray(R.array.g_menu_items)[i],
                    ((TextView) row.findViewById(R.id.widget_menu_item_text)).getText().toString());
            row.performClick();
            AppHost.settle();
            Activity screen = AppHost.top();
            assertEquals(screens[i], screen.getClass());
            screen.finish();
            // Finishing and destroying each screen makes AppHost.top() return the next row's
            // screen instead of this one.
            new Instrumentation().callActivityOnDestroy(screen);
        }
    }

    /** The media store as the gallery and the camera use it: image ids and their files. */
    public static class Media extends ContentProvider {
        /**
         * An image id is its index in this list, so ids count up from 0 in the order files are
         * added; the list is static and outlives any one provider instance.
         */
        static final List<String> files = new ArrayList<>();

        /**
         * Appends the path and returns the external images URI with its index as id, so the first
         * call gives id 0.
         */
        static Uri add(String path) {
            files.add(path);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1);
        }

        static String path(Uri uri) {
            return files.get((int) ContentUris.parseId(uri));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(arg));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any URI with one row holding only the file path in the DATA column, whatever
            // projection or selection is asked for.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path(uri)});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void write(File file, Bitmap picture) throws IOException {
        // Creates missing parent folders first, because the camera path may point into a folder
        // that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void touch(View v) {
        // A down then an up at (0, 0) makes a tap that reaches touch listeners, not only click
        // listeners.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Taps the slot's "+" and answers the gallery or the camera with the picture, as the system would. */
    void addPicture(AdmakingModuleMain editor, int slot, boolean camera, Bitmap picture) throws IOException {
        FrameLayout frame = editor.mainFrame;
        // seen counts "click to add" labels; seen++ == slot compares before counting, so slot 1
        // matches the second label.
        int seen = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            View v = frame.getChildAt(i);
            // EditText extends TextView, so editable fields with the same text are excluded.
            if (v instanceof TextView && !(v instanceof EditText) && editor.getString(R.string.click_add_pic).equals(((TextView) v).getText().toString()) && seen++ == slot) {
                // The tappable slot view is the child placed just before its label.
                frame.getChildAt(i - 1).performClick();
            }
        }
        touch(dialogView(camera ? R.id.add_pic_camera_linear : R.id.add_pic_sdcard_linear));
        // The intent the editor started for a result, which receiveResult must be given back.
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent answer = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            // The camera answer carries no data: the picture is written to the file behind
            // EXTRA_OUTPUT, resolved through Media.
            write(new File(Media.path(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))), picture);
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
            // Each gallery pick gets a new file name from the current count, so picks never
            // overwrite one another.
            File f = new File(Environment.getExternalStorageDirectory(), "Pictures/p" + Media.files.size() + ".png");
            // With a null picture no file is written but the URI is still registered, giving the
            // editor a pick whose file is absent.
            if (picture != null) write(f, picture);
            answer = new Intent().setData(Media.add(f.getPath()));
        }
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, answer);
        AppHost.settle();
    }

    static Bitmap solid(int color) {
        // 40x30 leaves room for sampling at (5, 5) away from the edges.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy decoder never answers null
    public void anAdMadeFromEachTemplateIsSavedAndUploadedToItsSlot() throws IOException {
        home.adPager.setCurrentItem(2);
        AppHost.settle();
        AdmakingModuleMain editor = (AdmakingModuleMain) newAd(R.id.mod_edit_linear);
        View save = editor.findViewById(R.id.widget_actionbar_right_btn);
        // Picture slots per template index, so template 4 needs four pictures in RED, GREEN, BLUE,
        // YELLOW.
        int[] slots = {1, 2, 2, 3, 4};
        int[] colors = {RED, GREEN, BLUE, YELLOW};
        for (int t = 4; t >= 0; t--) {
            editor.findViewById(R.id.ad_module_bt_linear).performClick();
            editor.findViewById(new int[] {R.id.icon_module_1, R.id.icon_module_2, R.id.icon_module_3, R.id.icon_module_4, R.id.icon_module_5}[t]).performClick();
            assertEquals(t, editor.moduleIndex);
            for (int j = 0; j < slots[t]; j++) {
                // The save is tried while the last slot is still empty; for template 0 that means
                // with no picture at all.
                if (j == slots[t] - 1) {
                    save.performClick();
                    assertEquals("Add a picture to every slot before saving", toast());
                }
                // Once, on template 4, a pick whose file is absent must be refused with g_not_pic
                // before the real pictures go in.
                if (t == 4 && j == 0) {
                    addPicture(editor, 0, false, null);
                    assertEquals(editor.getString(R.string.g_not_pic), toast());
                }
                // Odd slots are filled from the camera and even ones from the gallery, so both
                // paths are covered.
                addPicture(editor, j, j % 2 == 1, solid(colors[j]));
            }
            List<ImageView> views = ModuleRegistry.getModule(t).getImageViews();
            assertEquals(slots[t], views.size());
            for (int j = 0; j < slots[t]; j++) {
                assertEquals(colors[j], shown(views.get(j)).getPixel(5, 5));
            }
        }

        // Tapping and focusing the first text field is what shows the text modifier bar.
        EditText title = (EditText) editor.moduleManager.getEditTextList().get(0);
        title.performClick();
        title.requestFocus();
        title.setText("Sale");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ad_module_main_text_modifier).getVisibility());
        for (int id : new int[] {R.id.mod_text_size, R.id.ad_text_size_6, R.id.mod_text_color, R.id.ad_text_color_3,
                R.id.mod_text_bold, R.id.mod_text_italics, R.id.mod_text_underline}) {
            editor.findViewById(id).performClick();
        }
        // Size option 6 gives about 100 px and colour option 3 gives 0xffe75327.
        assertEquals(100, title.getTextSize(), 1);
        assertEquals(0xffe75327, title.getCurrentTextColor());
        // Bold is checked through the icon's drawable resource, which switches to text_icon_bold.
        assertEquals(R.drawable.text_icon_bold, shadowOf(((ImageView) editor.findViewById(R.id.ad_sub_text_bold_img)).getDrawable()).getCreatedFromResId());
        assertEquals(Typeface.ITALIC, title.getTypeface().getStyle());
        assertTrue((title.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        editor.findViewById(R.id.ad_caption_bt_lienar).performClick();
        // Choosing caption 2 attaches the caption image to the main frame; choosing it again
        // detaches it, and caption 3 attaches one again.
        editor.findViewById(R.id.icon_caption_2).performClick();
        assertEquals(R.drawable.img_caption_2, shadowOf(editor.captionImage.getDrawable()).getCreatedFromResId());
        assertEquals(editor.mainFrame, editor.captionImage.getParent());
        ImageView caption = editor.captionImage;
        editor.findViewById(R.id.icon_caption_2).performClick();
        assertEquals(null, caption.getParent());
        editor.findViewById(R.id.icon_caption_3).performClick();
        assertEquals(editor.mainFrame, editor.captionImage.getParent());

        save.performClick();
        assertTrue(AppHost.runUntil(editor::isFinishing, 5000));
        assertEquals("Picture saved", toast());
        Bitmap saved = BitmapFactory.decodeFile(ModuleRegistry.savePath);
        // The saved file is exactly as wide as the main frame.
        assertEquals(editor.mainFrame.getWidth(), saved.getWidth());
        backHome(editor);
        assertTrue(AppHost.runUntil(() -> router.slot(3).occupy == 1, 10000));
        assertEquals(1, router.slot(3).fromtype);
        assertArrayEquals(Files.readAllBytes(new File(ModuleRegistry.savePath).toPath()), router.slot(3).bytes);
        // FF D8 starts every JPEG file, so the bytes saved and uploaded are a JPEG.
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, Arrays.copyOf(router.slot(3).bytes, 2));
        // Swiping away and back makes home fetch slot 3 again; the wait ends once the cached
        // timestamp matches the router's.
        home.adPager.setCurrentItem(1);
        home.adPager.setCurrentItem(2);
        assertTrue(AppHost.runUntil(() -> ((DialogConfig) AppGlobals.getAdEntries().get(2)).getTimeStamp() == router.slot(3).timeStamp, 10000));
        assertEquals(saved.getWidth(), picture(2).getWidth());
        assertEquals(3, frame(2).getChildCount());

        home.adPager.setCurrentItem(1);
        // A fresh editor attaches a caption to its own frame.
        AdmakingModuleMain next = (AdmakingModuleMain) newAd(R.id.mod_edit_linear);
        next.findViewById(R.id.icon_caption_3).performClick();
        assertEquals(next.mainFrame, next.captionImage.getParent());
    }

    /**
     * DARK is RGB (60, 90, 120) and LIGHT is (220, 180, 140); the effect and tone checks below use
     * these channel values.
     */
    static final int DARK = 0xff3c5a78, LIGHT = 0xffdcb48c;

    static int[] rgb(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        // Drops alpha and returns red, green and blue.
        return new int[] {(c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff};
    }

    void drag(SeekBar bar, float fraction) {
        // Maps the fraction onto the track between the paddings: width 100 with paddings of 10 and
        // fraction 0.8 gives x = 10 + 0.8 * 80 = 74.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
        AppHost.settle();
    }

    @Test
    public void theTwelveEffectsAndTheToneBarsChangeThePicture() throws IOException {
        AdmakingModuleMain editor = (AdmakingModuleMain) newAd(R.id.mod_edit_linear);
        editor.findViewById(R.id.ad_effect_bt_linear).performClick();
        editor.findViewById(R.id.icon_effect_6).performClick();
        // An effect is refused while a slot still has no picture.
        assertEquals("Add a picture to every slot first", toast());
        // Left half DARK, right half LIGHT: (5, 20) lies inside the dark half, (19, 20) and (20,
        // 20) sit on either side of the edge, and (0, 0) is a corner.
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                source.setPixel(x, y, x < 20 ? DARK : LIGHT);
            }
        }
        addPicture(editor, 0, false, source);
        List<ImageView> views = ModuleRegistry.getModule(0).getImageViews();
        int[] effects = {R.id.icon_effect_0, R.id.icon_effect_1, R.id.icon_effect_2, R.id.icon_effect_3, R.id.icon_effect_4, R.id.icon_effect_5,
                R.id.icon_effect_6, R.id.icon_effect_7, R.id.icon_effect_8, R.id.icon_effect_9, R.id.icon_effect_10, R.id.icon_effect_11};
        for (int e = 0; e < effects.length; e++) {
            ImageView before = views.get(0);
            editor.findViewById(effects[e]).performClick();
            // Each effect replaces the slot's ImageView; the wait also needs the progress bar
            // gone, so the work has finished.
            assertTrue(AppHost.runUntil(() -> views.get(0) != before && editor.effectProgressBar.getVisibility() == View.GONE, 5000));
            Bitmap filtered = shown(views.get(0));
            int[] flat = rgb(filtered, 5, 20), dark = rgb(filtered, 19, 20), light = rgb(filtered, 20, 20), corner = rgb(filtered, 0, 0);
            String name = editor.getResources().getResourceEntryName(effects[e]);
            switch (e) {
                case 0: assertEquals(name, DARK, filtered.getPixel(5, 20)); break;
                case 1: assertTrue(name, flat[0] > flat[1] && flat[1] > flat[2] && flat[0] > 100); break;
                case 2: assertTrue(name, dark[0] < 60 && light[0] > 220); break;
                case 3: assertTrue(name, dark[0] > 60 && dark[0] < 220 && flat[0] == 60); break;
                case 4: assertTrue(name, corner[0] > 60 && corner[0] > rgb(filtered, 0, 39)[0]); break;
                case 5: assertTrue(name, Arrays.equals(new int[] {127, 127, 127}, flat) && light[0] == 255); break;
                // Effect 6 must invert every channel: 255 - 60 = 195, 255 - 90 = 165, 255 - 120 =
                // 135.
                case 6: assertArrayEquals(name, new int[] {195, 165, 135}, flat); break;
                case 7: assertTrue(name, dark[0] > 160 && filtered.getPixel(0, 0) == DARK); break;
                case 8: assertTrue(name, Arrays.equals(new int[] {0, 0, 0}, flat) && dark[0] == 255); break;
                // Effect 9 must give greys that match the luma weights: 0.299 * 60 + 0.587 * 90 +
                // 0.114 * 120 ≈ 84, and for LIGHT ≈ 187.
                case 9: assertArrayEquals(name, new int[] {84, 84, 84}, flat); assertArrayEquals(name, new int[] {187, 187, 187}, rgb(filtered, 30, 20)); break;
                case 10: assertTrue(name, corner[0] < 60 && corner[0] < dark[0]); break;
                default: assertTrue(name, filtered.getPixel(0, 0) == WHITE && filtered.getPixel(19, 20) == DARK);
            }
        }

        Bitmap effect = shown(views.get(0));
        editor.findViewById(R.id.ad_tone_bt_linear).performClick();
        AppHost.settle();
        // In tone mode the left button becomes "Cancel".
        assertEquals("Cancel", ((Button) editor.findViewById(R.id.widget_actionbar_left_txt_btn)).getText().toString());
        drag(editor.brightnessSeekBar, 0.8f);
        assertTrue(shown(views.get(0)) != effect);
        int[] t = tone(editor.brightnessMatrix, DARK);
        // Brightness at 0.8 must raise each channel of DARK by the same amount, at least 25.
        assertTrue(t[0] - 60 >= 25 && t[0] - 60 == t[1] - 90 && t[1] - 90 == t[2] - 120);
        drag(editor.contrastSeekBar, 1f);
        t = tone(editor.contrastMatrix, DARK);
        // Full contrast must widen the blue-minus-red gap of DARK beyond 1.3 times its 60.
        assertTrue(t[2] - t[0] > 60 * 1.3);
        // After contrast moves, the brightness matrix maps DARK to itself again.
        assertArrayEquals(new int[] {60, 90, 120}, tone(editor.brightnessMatrix, DARK));
        drag(editor.saturationSeekBar, 0f);
        t = tone(editor.saturationMatrix, DARK);
        // Saturation at 0 must shrink the same gap below half of 60.
        assertTrue(t[2] - t[0] < 60 * 0.5);
        editor.findViewById(R.id.widget_actionbar_left_txt_btn).performClick();
        // Cancel must not recycle the bitmap still on show before the restore has run.
        assertFalse(shown(views.get(0)).isRecycled());
        AppHost.settle();
        // Once settled, the cancel has restored the effect picture and the button reads "Back"
        // again.
        assertEquals(DARK, shown(views.get(0)).getPixel(5, 20));
        assertEquals("Back", ((Button) editor.findViewById(R.id.widget_actionbar_left_txt_btn)).getText().toString());

        editor.findViewById(R.id.ad_tone_bt_linear).performClick();
        AppHost.settle();
        drag(editor.brightnessSeekBar, 0.2f);
        Bitmap toned = shown(views.get(0));
        assertTrue(toned != effect);
        // The right button keeps the toned bitmap as it is and then reads "Save" again.
        editor.findViewById(R.id.widget_actionbar_right_btn).performClick();
        AppHost.settle();
        assertEquals(toned, shown(views.get(0)));
        assertEquals("Save", ((Button) editor.findViewById(R.id.widget_actionbar_right_btn)).getText().toString());
    }

    /** The colour a tone matrix gives the pixel. */
    static int[] tone(ColorMatrix m, int color) {
        // The array is 4 rows of 5: each row weights red, green, blue and alpha, then adds an
        // offset.
        float[] a = m.getArray();
        int[] c = {(color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff};
        int[] out = new int[3];
        for (int i = 0; i < 3; i++) {
            // Alpha is taken as 255, so this holds for opaque colours only; the identity matrix
            // gives (60, 90, 120) for DARK.
            out[i] = Math.round(a[i * 5] * c[0] + a[i * 5 + 1] * c[1] + a[i * 5 + 2] * c[2] + a[i * 5 + 3] * 255 + a[i * 5 + 4]);
        }
        return out;
    }
}
