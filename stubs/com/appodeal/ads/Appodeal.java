/*
 * Stand-in for the Appodeal SDK (not the real library): no network. initialize "loads" one
 * interstitial, which succeeds when the device is online; the result is reported to the
 * callbacks once they are set. Callbacks are posted to the main thread.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class Appodeal {

    public static final int INTERSTITIAL = 3;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static InterstitialCallbacks callbacks;
    private static boolean loaded;
    /** True while a load result waits to be reported. */
    private static boolean resultPending;

    public static void disableLocationPermissionCheck() {
    }

    public static void disableNetwork(Context context, String network) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        loaded = info != null && info.isConnected();
        resultPending = true;
        postResult();
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks interstitialCallbacks) {
        callbacks = interstitialCallbacks;
        postResult();
    }

    public static boolean isLoaded(int adTypes) {
        return loaded;
    }

    /** "Shows" a loaded interstitial: posts onInterstitialShown then onInterstitialClosed. */
    public static boolean show(Activity activity, int adTypes) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null) {
                    callbacks.onInterstitialShown();
                    callbacks.onInterstitialClosed();
                }
            }
        });
        return true;
    }

    private static void postResult() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callbacks == null || !resultPending) {
                    return;
                }
                resultPending = false;
                if (loaded) {
                    callbacks.onInterstitialLoaded(false);
                } else {
                    callbacks.onInterstitialFailedToLoad();
                }
            }
        });
    }
}
