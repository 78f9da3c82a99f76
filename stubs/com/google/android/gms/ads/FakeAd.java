/*
 * Part of the AdMob SDK stand-in (not the real library): no network, a load succeeds when the
 * device is online and fails with a network error otherwise; callbacks are posted to the main
 * thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

class FakeAd {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Posts onAdLoaded, or onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR) when offline. */
    static void load(Context context, final AdListener listener) {
        final boolean online = isOnline(context);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (online) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }
}
