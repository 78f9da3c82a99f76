/*
 * Initializes Appodeal for interstitials only and lets UserHomeActivity show one once it has
 * loaded. The load callbacks write the activity's isAppodealInterstitialAdReady flag. The shown,
 * clicked and closed callbacks all run processClick, which unlocks the activity's pending
 * adSupportedMessage, sends pending messages and redraws the open chat.
 */
package ru.zendavex.utill;

import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.ui.CurrentChatFragment;
import ru.zendavex.ui.UserHomeActivity;

public class AdHelperAppodeal {

    UserHomeActivity activity;
    /**
     * Ad-type mask used alike for initialize, isLoaded and show; it is set to interstitial only.
     */
    public static int appodealAdTypes = Appodeal.INTERSTITIAL;

    private AdHelperAppodeal() {
    }

    public AdHelperAppodeal(final UserHomeActivity activity) {
        this.activity = activity;
        String app_key = LPApplication.getInstance().getResources().getString(R.string.APPODEAL_APP_KEY);
        try {
            // The location permission check and the "yandex" network are switched off before
            // initialize is called.
            Appodeal.disableLocationPermissionCheck();
            Appodeal.disableNetwork(this.activity, "yandex");

            Appodeal.initialize(this.activity, app_key, appodealAdTypes);
            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean isPrecache) {
                    Log.d("TEST", "Appodeal onInterstitialLoaded");
                    if (AdHelperAppodeal.this.activity != null) {
                        AdHelperAppodeal.this.activity.isAppodealInterstitialAdReady = true;
                    }
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    Log.d("TEST", "Appodeal onInterstitialFailedToLoad");
                    if (AdHelperAppodeal.this.activity != null) {
                        AdHelperAppodeal.this.activity.isAppodealInterstitialAdReady = false;
                    }
                }

                @Override
                public void onInterstitialShown() {
                    Log.d("TEST", "Appodeal onInterstitialShown");
                    // Showing alone is enough to unlock; the user does not need to click or close.
                    processClick();
                }

                @Override
                public void onInterstitialClicked() {
                    Log.d("TEST", "Appodeal onInterstitialClicked");
                    processClick();
                }

                @Override
                public void onInterstitialClosed() {
                    Log.d("TEST", "Appodeal onInterstitialClosed");
                    processClick();
                }

                @Override
                public void onInterstitialExpired() {
                }
            });

        } catch (Exception ex) {
            // Any exception during setup is only printed, so if it is thrown before
            // setInterstitialCallbacks, no callbacks are registered.
            ex.printStackTrace();
        }
    }

    private void processClick() {
        CurrentChatFragment currentChatFragment =
                (CurrentChatFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag("ru.zendavex.ui.CurrentChatFragment");
        Log.v("TEST", "onAdClosed:" + currentChatFragment + " currentChatFragment.adSupportedMessage:" + activity.adSupportedMessage);
        // The showRestrictions check and the clearing of adSupportedMessage let only the first of
        // shown, clicked or closed unlock a message; later events find it null and do nothing.
        if (currentChatFragment != null && currentChatFragment.getCurrentChatAdapter() != null && activity.adSupportedMessage != null && activity.adSupportedMessage.showRestrictions) {
            activity.adSupportedMessage.showRestrictions = false;
            activity.adSupportedMessage.adSupported = true;
            activity.adSupportedMessage.save();
            activity.adSupportedMessage = null;
            activity.sendPendingMessages(0); // отправляем все отложенные сообщения
            currentChatFragment.getCurrentChatAdapter().notifyDataSetChanged();
        }
    }

    public void show() {
        // Nothing happens when no interstitial is loaded, and the caller gets no signal.
        if (Appodeal.isLoaded(AdHelperAppodeal.appodealAdTypes)) {
            Appodeal.show(activity, AdHelperAppodeal.appodealAdTypes);
        }
    }

}
