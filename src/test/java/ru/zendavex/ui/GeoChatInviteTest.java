/*
 * Robolectric tests of GeoChatInviteFragment in its two modes: mode 0 invites the author of a
 * geo-chat message, mode 1 invites a contact by login. inviteFrom adds the fragment and waits for
 * the user's two own chats to be laid out. It checks their titles, taps one row's invite button
 * and expects the content frame to be back on MessagesFragment at once. The outcome shows later as
 * a toast and in the fake server's "invites" list, which setUp's reset starts empty.
 */
package ru.zendavex.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import ru.zendavex.TestSupport;
import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.GeoChat;
import ru.zendavex.data.GeoChatMessage;
import ru.zendavex.data.user.OtherUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 10: a caller opens the geo-chat invite screen and invites through a row's button. */
@RunWith(RobolectricTestRunner.class)
public class GeoChatInviteTest {

    private UserHomeActivity home;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        LPApplication.getInstance().getAccountService().loadUser();
        home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
    }

    /** Opens the screen, checks the own chats are listed and taps the invite button of row. */
    private View inviteFrom(GeoChatInviteFragment f, int row) throws Exception {
        UserHomeActivity.addFragment(f, GeoChatInviteFragment.TAG, false);
        final ListView list = (ListView) f.root.findViewById(R.id.geo_chat_invite_list);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The child count counts laid-out rows, so the wait ends only when both chats are
                // drawn and their buttons can be found.
                return list.getChildCount() == 2;
            }
        });
        assertEquals("Мой чат у метро", title(list.getChildAt(0)));
        assertEquals("Бег по утрам", title(list.getChildAt(1)));
        View button = list.getChildAt(row).findViewById(R.id.geo_chat_invite_button);
        button.performClick();
        // Checked without idling: the switch back to the messages screen must already be done
        // inside the click.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MessagesFragment);
        return button;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.geo_chat_invite_title)).getText().toString();
    }

    private void waitToast(int res) throws Exception {
        final String text = home.getString(res);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compares against the latest toast only, so an earlier toast with the same text
                // from another step would also pass.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static JSONArray invites() throws Exception {
        return TestSupport.serverState().getJSONArray("invites");
    }

    @Test
    public void inviteAuthorOfGeoChatMessage() throws Exception {
        GeoChatMessage message = new GeoChatMessage();
        message.parentGeoChat = new GeoChat();
        message.parentGeoChat.chat_id = 601;
        message.user_id = 3003;
        GeoChatInviteFragment f = new GeoChatInviteFragment();
        // Mode 0 invites the message's author (user 3003) from geo chat 601 into the tapped chat.
        f.setMode(0);
        f.setGeoChatMessage(message);
        View button = inviteFrom(f, 0);
        waitToast(R.string.str_geo_chat_invite_request_ok);
        JSONObject invite = invites().getJSONObject(0);
        assertEquals("geochat", invite.getString("kind"));
        assertEquals(601, invite.getInt("chat_id"));
        assertEquals(3003, invite.getInt("user_id"));
        // Row 0, "Мой чат у метро", has id 501 and is sent as invite_chat_id; in mode 1 the tapped
        // row's id goes into chat_id instead (row 1 gives 502 below).
        assertEquals(501, invite.getInt("invite_chat_id"));

        // A tap that got through would press Back on the bare messages screen and close the home.
        button.performClick();
        assertFalse(home.isFinishing());
    }

    @Test
    public void inviteUserFromMessagesAndRefusal() throws Exception {
        GeoChatInviteFragment f = new GeoChatInviteFragment();
        f.setMode(1);
        // The user carries only a login; mode 1 sends that login with the chosen chat.
        f.setInvitedOtherUser(user("anna"));
        inviteFrom(f, 1);
        waitToast(R.string.str_geo_chat_invite_request_ok);
        JSONObject invite = invites().getJSONObject(0);
        assertEquals("messages", invite.getString("kind"));
        assertEquals(502, invite.getInt("chat_id"));
        assertEquals("anna", invite.getString("login"));

        f = new GeoChatInviteFragment();
        f.setMode(1);
        f.setInvitedOtherUser(user("nobody"));
        inviteFrom(f, 0);
        // The server refuses the unknown login "nobody", the error toast shows, and the invites
        // list keeps just anna's one entry.
        waitToast(R.string.str_geo_chat_invite_request_err);
        assertEquals(1, invites().length());
    }

    private static OtherUser user(String login) {
        OtherUser u = new OtherUser();
        u.login = login;
        return u;
    }
}
