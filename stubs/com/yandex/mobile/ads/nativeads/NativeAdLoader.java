/* Stand-in for the Yandex Mobile Ads NativeAdLoader (not the real library): does nothing. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

public class NativeAdLoader {

    public NativeAdLoader(Context context) {
    }
}
