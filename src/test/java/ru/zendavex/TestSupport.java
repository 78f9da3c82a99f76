/*
 * Helpers for Robolectric tests that use a local HTTP test server and fake the device's network
 * and main looper. The port comes from the server.port property, with 8765 when it is unset.
 * resetServer writes the server URL through Settings, so Settings must already be initialised, and
 * then posts admin/reset until the server answers; maintenance and serverState use the same admin
 * paths through http. waitFor alternates advancing the paused main looper with real sleeps, so
 * work on other threads can finish while posted main-thread tasks run.
 */
package ru.zendavex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import ru.zendavex.utill.Settings;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the server replacement that Maven starts, the network state and waiting. */
public final class TestSupport {

    public static final String SERVER = "http://127.0.0.1:" + System.getProperty("server.port", "8765") + "/";

    private TestSupport() {
    }

    /** Points the app at the test server and restores the server's data. */
    public static void resetServer() {
        Settings.setServerUrl(SERVER);
        // Any failure is retried every 100 ms, including a refused connection while the server is
        // still starting; after 10 s the last error is wrapped in an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                admin("reset", "");
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw new AssertionError("server not running", e);
                sleep(100);
            }
        }
    }

    public static void maintenance(boolean on) throws Exception {
        admin("maintenance", "on=" + (on ? 1 : 0));
    }

    public static JSONObject serverState() throws Exception {
        return new JSONObject(http("GET", SERVER + "admin/state", null));
    }

    private static void admin(String what, String form) throws Exception {
        http("POST", SERVER + "admin/" + what, form);
    }

    private static String http(String method, String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            // The form goes out as the UTF-8 request body; with a null form no body is written.
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        // HttpURLConnection throws here for an error status, so a failed admin call reaches the
        // caller as an exception.
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case; online is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("condition not reached");
            // Each round moves the looper clock 10 ms and sleeps 10 ms of real time. The 15 s
            // limit is measured in real time, and fail throws, which ends the loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
        // Runs the tasks that became due by the time the condition held.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
