package com.elranex.smb.adrouterclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.config.RouterState;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;
import com.elranex.smb.adrouterclient.ui.HomeAdWorker;
import com.elranex.smb.adrouterclient.ui.PreLogin;
import com.elranex.smb.adrouterclient.ui.widget.RichEditTextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric: it reports Wi-Fi, launches activities the
 * way Android would, runs the main looper and waits for background work, and starts each
 * activity the app asks for.
 */
public final class AppHost {
    /** Intents the app sent outside itself (browser, installer, ...). */
    public static final List<Intent> external = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private static Context lastApp;

    private AppHost() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Reports Wi-Fi enabled and connected to the given SSID (quoted, as Android gives it). */
    public static void wifiConnected(String ssid) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The shadow quotes what it is given, as Android quotes a UTF-8 SSID: give it the bare name.
        shadowOf(info).setSSID(ssid.replaceAll("^\"(.*)\"$", "$1"));
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Reports Wi-Fi on but not connected. */
    public static void wifiLost() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Starts the launcher activity and runs the app until the splash has moved on. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), MainActivity.class);
        Activity splash = start(intent);
        runUntil(splash::isFinishing, 20000);
        return settle();
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    public static <T extends Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) classOf(intent);
        sync();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(app(), cls));
    }

    /** Runs the app until nothing is pending, then returns the screen on top. */
    public static Activity settle() {
        runUntil(() -> false, 300);
        return top();
    }

    /** The newest activity that is not finishing. */
    public static Activity top() {
        sync();
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i).get();
            }
        }
        return null;
    }

    /**
     * Runs the main looper (advancing its clock) and lets background threads work, starting the
     * activities the app asks for, until the condition holds or the time is up.
     */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            followStarts();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Each test runs in a new application, as in a new process: the last test's activities are
     * destroyed (their polling stops) and forgotten, with the intents they sent, and the app
     * statics (which outlive a test in this JVM) are put back as a launch starts from them.
     */
    private static void sync() {
        if (lastApp != app()) {
            lastApp = app();
            for (ActivityController<? extends Activity> controller : activities) {
                try {
                    if (!controller.get().isDestroyed()) {
                        controller.destroy();
                    }
                } catch (RuntimeException e) {
                    // its process is gone anyway
                }
            }
            activities.clear();
            external.clear();
            RouterState s = RouterUrls.getRouterState();
            s.setRouterFound(false);
            s.setFirstLogin(true);
            s.setLoginAccepted(false);
            s.setWanLinked(true);
            s.setActive(false);
            s.setPassword("");
            ModuleRegistry.newVersionFound = false;
            ModuleRegistry.outerlinkFromHome = false;
            AppGlobals.getAdEntries().clear();
            AppGlobals.setModuleList(null);
            AppGlobals.setOuterLink("");
            AppGlobals.setPendingAdDownload(-1);
        }
    }

    /** Launches the app and logs in with the password, as a user would. */
    public static HomeAdWorker logIn(String password) {
        return logIn(launch(), password);
    }

    /** Types the password on the login screen, taps Log in and waits for the home screen. */
    public static HomeAdWorker logIn(Activity preLogin, String password) {
        assertTrue(preLogin instanceof PreLogin);
        setValue(preLogin, R.id.edit_password, password);
        click(preLogin, R.id.btn_login);
        return await(HomeAdWorker.class);
    }

    /** Runs the app until an activity of the class is on top, then until it settles. */
    public static <T extends Activity> T await(Class<T> cls) {
        assertTrue("no " + cls.getSimpleName(), runUntil(() -> cls.isInstance(top()), 20000));
        return cls.cast(settle());
    }

    public static void await(BooleanSupplier condition) {
        assertTrue(runUntil(condition, 20000));
    }

    /** Runs the app until the tasks queued so far on AsyncTask's serial executor have delivered. */
    public static void awaitSerialTasks() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        await(() -> done.getCount() == 0);
        settle();
    }

    /** Taps the view once it is enabled, then runs the app until nothing is pending. */
    public static void click(View v) {
        await(v::isEnabled);
        v.performClick();
        settle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static void setValue(Activity a, int id, String value) {
        ((RichEditTextView) a.findViewById(id)).setValue(value);
    }

    public static String value(Activity a, int id) {
        return ((RichEditTextView) a.findViewById(id)).getValue();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void followStarts() {
        sync();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                start(next);
            } else {
                external.add(next);
            }
        }
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Texts of every shown TextView (buttons included) of an activity, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
