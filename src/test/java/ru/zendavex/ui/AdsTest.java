/*
 * Robolectric tests of the home activity's ad readiness flags and of the chat message parked in
 * adSupportedMessage until an interstitial ends. setUp resets the fake server, loads the account
 * user and stores the contact anna. startHome then builds UserHomeActivity with the network on or
 * off. The unlock tests follow a fixed order: store a restricted message, hold it, open anna's
 * chat until its restriction mark is visible, then show an interstitial. assertUnlocked then
 * checks the cleared field, the stored flags, the sent flag, the server's "sent" list and the
 * hidden mark.
 */
package ru.zendavex.ui;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.sebbia.Model;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import ru.zendavex.TestSupport;
import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.ChatMessage;
import ru.zendavex.data.user.OtherUser;
import ru.zendavex.utill.AdHelperAppodeal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the home screen's ads and the chat message held until an interstitial is closed. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private UserHomeActivity home;
    private OtherUser anna;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        LPApplication.getInstance().getAccountService().loadUser();
        anna = new OtherUser();
        anna.login = "anna";
        anna.name = "Анна";
        // anna is stored so that messages built in message() and reloaded by id refer to a saved
        // user.
        anna.save();
    }

    private void startHome(boolean online) {
        // The online state is set before the activity exists, so the first ad loads started during
        // setup already see it.
        TestSupport.setOnline(online);
        home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
    }

    @Test
    public void failedLoadsAreRetriedAfterThirtySeconds() {
        // Offline from the start, so every first ad load fails and all three flags stay false
        // after idling.
        startHome(false);
        TestSupport.idle();
        assertFalse(home.isAdMobInlineBannerAdReady);
        assertFalse(home.isAdMobInterstitialAdReady);
        assertFalse(home.isAppodealInterstitialAdReady);

        TestSupport.setOnline(true);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Idling 29 s and then 1 s more pins the retry delay: at 29 s both AdMob flags are still
        // false, and only after the 30th second do the retried loads succeed. The Appodeal flag is
        // not rechecked here.
        main.idleFor(Duration.ofSeconds(29));
        assertFalse(home.isAdMobInlineBannerAdReady);
        assertFalse(home.isAdMobInterstitialAdReady);
        main.idleFor(Duration.ofSeconds(1));
        TestSupport.idle();
        assertTrue(home.isAdMobInlineBannerAdReady);
        assertTrue(home.isAdMobInterstitialAdReady);
    }

    /** A message to anna, stored and not sent yet. */
    private ChatMessage message(String text, boolean restricted) {
        ChatMessage m = new ChatMessage(anna, text);
        // The flag decides whether anna's chat row shows its restriction mark, which openChat
        // waits for. save() gives the id that assertUnlocked reloads by.
        m.showRestrictions = restricted;
        m.save();
        return m;
    }

    /** The restriction mark of the chat row showing text, null while no such row is laid out. */
    private static View mark(CurrentChatFragment chat, String text) {
        // Only rows currently laid out as children are searched, so a row scrolled out of view
        // also gives null.
        ListView list = (ListView) chat.root.findViewById(R.id.chat_messages);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.chat_message_text)).getText().toString())) {
                return row.findViewById(R.id.chat_message_restriction);
            }
        }
        return null;
    }

    private static Callable<Boolean> markShown(final CurrentChatFragment chat, final ChatMessage m, final int visibility) {
        return new Callable<Boolean>() {
            public Boolean call() {
                View mark = mark(chat, m.message);
                // Requiring a non-null mark means waiting for GONE cannot pass early just because
                // the row is not laid out yet.
                return mark != null && mark.getVisibility() == visibility;
            }
        };
    }

    /** Opens anna's chat as the app does; the restricted message shows its mark. */
    private CurrentChatFragment openChat(ChatMessage restricted) throws Exception {
        CurrentChatFragment chat = new CurrentChatFragment();
        chat.setOtherUser(anna);
        UserHomeActivity.addFragment(chat, "ru.zendavex.ui.CurrentChatFragment", false);
        // Waiting for the visible mark ensures the chat has drawn the restricted row before any ad
        // is shown, so the later switch to GONE is a real redraw.
        TestSupport.waitFor(markShown(chat, restricted, View.VISIBLE));
        return chat;
    }

    /** The held message is unlocked and saved, sent to the server and redrawn without its mark. */
    private void assertUnlocked(CurrentChatFragment chat, final ChatMessage m) throws Exception {
        assertNull(home.adSupportedMessage);
        ChatMessage stored = Model.load(ChatMessage.class, m.getId());
        assertTrue(stored.adSupported);
        assertFalse(stored.showRestrictions);
        // Sending happens after the unlock, so the stored row is polled until its sent flag turns
        // true.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Model.load(ChatMessage.class, m.getId()).sent;
            }
        });
        TestSupport.waitFor(markShown(chat, m, View.GONE));
        JSONArray sent = TestSupport.serverState().getJSONArray("sent");
        boolean found = false;
        for (int i = 0; i < sent.length(); i++) {
            JSONObject s = sent.getJSONObject(i);
            // With |= the flag stays true once any entry matches both login and text, so other or
            // repeated entries do not matter.
            found |= "anna".equals(s.getString("login")) && m.message.equals(s.getString("msg"));
        }
        assertTrue(found);
    }

    @Test
    public void adsGetReadyAndClosedAdMobInterstitialUnlocksHeldMessage() throws Exception {
        startHome(true);
        // All three flags must be true before showing the AdMob interstitial, so show() acts on a
        // loaded ad.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.isAdMobInlineBannerAdReady && home.isAdMobInterstitialAdReady
                        && home.isAppodealInterstitialAdReady;
            }
        });
        ChatMessage held = message("Привет, Анна", true);
        // The field is set directly; it is the message the ad is meant to unlock.
        home.adSupportedMessage = held;
        CurrentChatFragment chat = openChat(held);

        home.adHelperAdMob.mPublisherInterstitialAd.show();
        // Idling runs the interstitial's callbacks, after which the held message must be unlocked.
        TestSupport.idle();
        assertUnlocked(chat, held);
    }

    @Test
    public void appodealUnlocksOnlyMessageThatShowsRestrictions() throws Exception {
        startHome(true);
        ChatMessage free = message("Без ограничений", false);
        ChatMessage locked = message("С ограничением", true);
        CurrentChatFragment chat = openChat(locked);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.isAppodealInterstitialAdReady;
            }
        });
        // Holding a message without restrictions: after the Appodeal interstitial the field still
        // points to the same object, and the stored row is not marked ad-supported.
        home.adSupportedMessage = free;
        home.adHelperAppodeal.show();
        TestSupport.idle();
        assertSame(free, home.adSupportedMessage);
        assertFalse(Model.load(ChatMessage.class, free.getId()).adSupported);

        // The shown interstitial is used up; the helper made again loads the next one
        home.adHelperAppodeal = new AdHelperAppodeal(home);
        // Only now is the restricted message held, and this time the full unlock is expected.
        home.adSupportedMessage = locked;
        home.adHelperAppodeal.show();
        TestSupport.idle();
        assertUnlocked(chat, locked);
    }
}
