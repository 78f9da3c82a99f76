/* Stand-in for the AdMob SDK's InterstitialAd (not the real library): shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loads by connectivity alone, ignoring request and unit id; show displays nothing, posting opened
 * then closed at once.
 */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        FakeAd.load(context, new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** "Shows" a loaded ad: posts onAdOpened then onAdClosed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        FakeAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }
        });
    }
}
