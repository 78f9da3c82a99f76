/*
 * Sets up and reloads AdMob ads for UserHomeActivity: a medium-rectangle inline banner and an
 * interstitial. The constructor builds both and attaches their listeners, and readiness is
 * reported by writing flags on the activity. A failed load with no fill or a network error is
 * retried later on a Handler. Closing the interstitial while the activity holds an
 * adSupportedMessage marks that message as ad-supported, sends pending messages and redraws the
 * open chat, and then the next interstitial is requested. Loading starts only through
 * requestNewInterstitial and requestNewInlineBanner.
 */
package ru.zendavex.utill;

import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.user.AbstractUser;
import ru.zendavex.ui.CurrentChatFragment;
import ru.zendavex.ui.UserHomeActivity;

public class AdHelperAdMob {

    public AdView mAdView;
    public InterstitialAd mPublisherInterstitialAd;

    /**
     * Private, so an instance is always built with an activity.
     */
    private AdHelperAdMob() {
    }

    public AdHelperAdMob(final UserHomeActivity activity) {
        // The unit id is stored Base64-encoded in a string resource; the decoded value both
        // initializes MobileAds and becomes the banner's unit id.
        String adId = new String(Base64.decode(activity.getString(R.string.GOOGLE_AD_UNIT_ID_2).getBytes(), Base64.DEFAULT));
        MobileAds.initialize(LPApplication.getInstance(), adId);
        // Устанавливаем слушатель на inline рекламу
        mAdView = new AdView(LPApplication.getInstance());
        // Built on the application context with a fixed medium-rectangle size; the unit id must be
        // set before any loadAd call.
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(adId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.v("TEST", "Ad loaded.");
                if (activity != null) {
                    activity.isAdMobInlineBannerAdReady = true;
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (activity != null) {
                    activity.isAdMobInlineBannerAdReady = false;
                }
                // Other error codes get no retry, which leaves the ready flag false until another
                // request is made.
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL || errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    // Retry after 30 sec on network error, after 60 sec on no fill
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry is dropped if the activity is finishing by the time it
                            // runs.
                            if (!activity.isFinishing()) requestNewInlineBanner();
                        }
                    }, (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) ? 30 * 1000 : 60 * 1000);
                }

                Log.v("TEST",
                        String.format("Ad failed to load with error code %d.", errorCode));
            }

            @Override
            public void onAdOpened() {
                // Request ad after close/click to show
                requestNewInlineBanner();
                Log.v("TEST", "Ad opened.");
            }

            @Override
            public void onAdClosed() {
                // Request ad after close/click to show
                requestNewInlineBanner();
                Log.v("TEST", "Ad closed.");
            }

            @Override
            public void onAdLeftApplication() {
                Log.v("TEST", "Admob Ad left application.");
            }
        });

        // The interstitial takes the activity itself as context and a second, separately decoded
        // unit id.
        mPublisherInterstitialAd = new InterstitialAd(activity);
        adId = new String(Base64.decode(activity.getString(R.string.GOOGLE_AD_UNIT_ID).getBytes(), Base64.DEFAULT));
        mPublisherInterstitialAd.setAdUnitId(adId);
        mPublisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                CurrentChatFragment currentChatFragment =
                        (CurrentChatFragment) activity.getSupportFragmentManager()
                                .findFragmentByTag("ru.zendavex.ui.CurrentChatFragment");
                Log.v("TEST", "Admob onAdClosed:" + currentChatFragment + " currentChatFragment.adSupportedMessage:" + activity.adSupportedMessage);
                // All three must be present; otherwise the message is left untouched and only the
                // next interstitial is requested.
                if (currentChatFragment != null && currentChatFragment.getCurrentChatAdapter() != null && activity.adSupportedMessage != null) {
                    activity.adSupportedMessage.showRestrictions = false;
                    activity.adSupportedMessage.adSupported = true;
                    activity.adSupportedMessage.save();
                    // Clearing the activity's reference makes this unlock happen once per message.
                    activity.adSupportedMessage = null;
                    activity.sendPendingMessages(0); // отправляем все отложенные сообщения
                    currentChatFragment.getCurrentChatAdapter().notifyDataSetChanged();
                }
                Log.v("TEST", "Admob onInterstitialClosed");
                // Runs whether or not a message was unlocked, so a new interstitial starts loading
                // each time one closes.
                requestNewInterstitial(activity);
            }

            @Override
            public void onAdLeftApplication() {
                Log.v("TEST", "Admob onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                Log.v("TEST", "Admob onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                Log.v("TEST", "Admob onAdLoaded");
                CurrentChatFragment currentChatFragment =
                        (CurrentChatFragment) activity.getSupportFragmentManager()
                                .findFragmentByTag("ru.zendavex.ui.CurrentChatFragment");
                // The flag is set before the chat adapter is redrawn, so any rebinding already
                // sees it as true.
                activity.isAdMobInterstitialAdReady = true;
                // Надо перерисовать адаптер
                if (currentChatFragment != null && currentChatFragment.getCurrentChatAdapter() != null) {
                    currentChatFragment.getCurrentChatAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (activity != null) {
                    activity.isAdMobInterstitialAdReady = false;
                }
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL || errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    // Retry after 30 sec on network error, after 60 sec on no fill
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isFinishing()) requestNewInterstitial(activity);
                        }
                    }, (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) ? 30 * 1000 : 60 * 1000);
                }
                Log.v("TEST", String.format("Admob Ad failed to load with error code %d.", errorCode));
            }
        });
    }

    public void requestNewInterstitial(final UserHomeActivity activity) {
        // Cleared before the null check, so the flag is false even when no request is sent.
        activity.isAdMobInterstitialAdReady = false;

        if (mPublisherInterstitialAd == null) {
            return;
        }

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Location targeting is added only when a last known location exists.
        if (LPApplication.getInstance().getGeoLocation().getLastKnownLocation() != null) {
            adRequestBuilder.setLocation(LPApplication.getInstance().getGeoLocation().getLastKnownLocation());
        }

        if (LPApplication.getInstance().getAccountService().getUser() != null) {
            // Any sexId other than SEX_MAN is sent as female; the birthday is parsed from the
            // user's birth string with the birthday date format.
            adRequestBuilder.setGender((LPApplication.getInstance().getAccountService().getUser().sexId != AbstractUser.SEX_MAN) ? AdRequest.GENDER_FEMALE : AdRequest.GENDER_MALE);
            adRequestBuilder.setBirthday(DateParser.stringToDate(LPApplication.getInstance().getAccountService().getUser().birth, DateParser.SDF_BIRTHDAY));
        }

        AdRequest adRequest = adRequestBuilder.build();
        Log.v("TEST", "Admob Interstitial requestNewInterstitial()");
        mPublisherInterstitialAd.loadAd(adRequest);
    }

    public void requestNewInlineBanner() {
        // Unlike the interstitial, the banner request carries no location or user targeting.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
