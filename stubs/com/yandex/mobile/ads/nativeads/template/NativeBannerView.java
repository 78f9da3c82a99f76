/* Stand-in for the Yandex Mobile Ads NativeBannerView (not the real library): an empty view. */
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.view.View;

public class NativeBannerView extends View {

    public NativeBannerView(Context context) {
        super(context);
    }
}
