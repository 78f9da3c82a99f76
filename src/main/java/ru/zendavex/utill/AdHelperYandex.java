/*
 * Holds Yandex interstitial, native banner view and native loader fields for UserHomeActivity; the
 * constructor and both request methods have empty bodies, so the fields stay null.
 */
package ru.zendavex.utill;

import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import ru.zendavex.ui.UserHomeActivity;

public class AdHelperYandex {

    public InterstitialAd mPublisherInterstitialAd;
    public NativeBannerView mAdView;
    private NativeAdLoader mNativeAdLoader;

    private AdHelperYandex() {
    }

    public AdHelperYandex(final UserHomeActivity activity) {
    }

    public void requestNewInterstitial(final UserHomeActivity activity) {
    }

    public void requestNewInlineBanner() {
    }

}
