/* Stand-in for the Yandex Mobile Ads InterstitialAd (not the real library): does nothing. */
package com.yandex.mobile.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }
}
