/*
 * Robolectric tests of MessagesFragment's contact list, reached through the all_messages ListView
 * whose adapter wraps a ChatUsersListAdapter. The list fills in pages of 10 from the fake server.
 * A trailing loading row triggers the next page when laid out, so waitList counts 11 rows for the
 * first page. setUp clears the static chatUsersListMap cache before each activity, because its key
 * 0 holds the shown list and a leftover cache would appear at once. The tests drive the list
 * through real views: taps on adapter rows, synthetic flings through the touch interceptor, and
 * pull to refresh via the private listener. They then check adapter items, the static unread
 * counter, notifications and the server's contacts.
 */
package ru.zendavex.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import ru.zendavex.TestSupport;
import ru.zendavex.adapter.ChatUsersListAdapter;
import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.ChatMessage;
import ru.zendavex.data.LPResponse;
import ru.zendavex.data.user.OtherUser;
import ru.zendavex.view.FlingTouchInterceptView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages list of the home screen (jobs 5 to 8): pages of contacts, pull to refresh, the
 * cached list, opening a chat, fling-to-delete, incoming messages and fake users.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** data.json's contacts without the one in folder "del" (irina). */
    private static final String[] LIVE = {"anna", "olga", "ivan", "maria", "sergey", "elena", "dmitry",
            "natasha", "pavel", "kate", "andrey", "sveta", "nikita", "yulia", "oleg", "tanya", "roman",
            "vika", "max", "alina", "igor", "dasha", "lena_k", "artem", "ksenia"};

    /**
     * Kept so one test can recreate the activity and read the new instance.
     */
    private ActivityController<UserHomeActivity> controller;
    private UserHomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetServer();
        LPApplication.chatUsersListMap.clear();
        LPApplication.getInstance().getAccountService().loadUser();
        controller = Robolectric.buildActivity(UserHomeActivity.class).setup();
        home = controller.get();
        // 11 rows: the first page of 10 contacts plus the loading row.
        waitList(11);
    }

    @Test
    public void pagesLoadOnScrollRefreshReloadsAndCacheShowsAtOnce() throws Exception {
        assertEquals(Arrays.asList(LIVE).subList(0, 10), logins(adapter().getItems()));
        // Anna has 2 unread shown; Ivan's row hides the count view because it has none.
        assertRow(0, "Анна", "Привет!", "2");
        assertRow(2, "Иван", "Давай встретимся", null);

        // the loading row is shown last; showing it loads the next page, until next = 0
        assertEquals(View.VISIBLE, showLast().getVisibility());
        waitList(21);
        assertEquals(View.VISIBLE, showLast().getVisibility());
        waitList(25);
        // Pages of 10 grow the list 10, 20, 25 contacts; the last page ends it, so the final count
        // is 25 rows with no loading row and the last child is Ксения's contact row.
        assertEquals(Arrays.asList(LIVE), logins(adapter().getItems()));
        assertEquals("Ксения", ((TextView) showLast().findViewById(R.id.chat_user_name)).getText().toString());

        // pull to refresh: from offset 0 again, the spinner stops
        list().setSelection(0);
        SwipeRefreshLayout swipe = swipe();
        swipe.setRefreshing(true);
        // setRefreshing(true) only shows the spinner without notifying the listener, so the
        // private mListener field is read by reflection and onRefresh is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Back to 11 rows: the refresh replaced the list with the first page only.
        waitList(11);
        assertEquals(Arrays.asList(LIVE).subList(0, 10), logins(adapter().getItems()));

        // the screen created again shows the cached list (20 contacts) at once, then reloads
        showLast();
        waitList(21);
        list().setSelection(0);
        home.findViewById(R.id.bottom_menu_messages).performClick();
        // Read without waiting: the new screen shows the cached 20 contacts plus loading row
        // before the reload cuts it back to 11.
        assertEquals(21, list().getCount());
        assertEquals(Arrays.asList(LIVE).subList(0, 20), logins(adapter().getItems()));
        waitList(11);
    }

    @Test
    public void failedLaterPageAddsNothing() throws Exception {
        // With the server in maintenance, the second page request fails; the wait until the
        // application status says so makes sure that page was really attempted.
        TestSupport.maintenance(true);
        showLast();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LPApplication.getInstance().getApplicationStatus() == LPResponse.WORKS_ON_SERVER;
            }
        });
        TestSupport.maintenance(false);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll calls showLast again, laying out the loading row and so retrying the
                // page until it loads.
                return showLast() != null && list().getCount() >= 21;
            }
        });
        // The first 20 entries are exactly LIVE's first 20, so the failed attempt left no partial
        // or duplicate rows.
        assertEquals(Arrays.asList(LIVE).subList(0, 20), logins(adapter().getItems()).subList(0, 20));
    }

    @Test
    public void tapOpensChatMarksReadAndRestoredFragmentReopensIt() throws Exception {
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification tagged with the login and id 1, which opening anna's chat must cancel.
        nm.notify("anna", 1, new Notification());
        OtherUser other = copy("anna", 4);
        // Cache key 1 gets a separate anna object with 4 unread; opening her chat must zero it as
        // well as the main list's entry.
        LPApplication.chatUsersListMap.put(1, new ArrayList<OtherUser>(Arrays.asList(other)));
        int before = UserHomeActivity.newmess;
        // Built before the tap, because once a chat is open the list refuses item clicks.
        View olgaRow = adapter().getView(1, null, list());

        adapter().getView(0, null, list()).performClick();
        assertChat("Анна");
        // The total unread drops by anna's 2.
        assertEquals(before - 2, UserHomeActivity.newmess);
        assertNull(shadowOf(nm).getNotification("anna", 1));
        olgaRow.performClick();
        // The click on Olga is ignored while the chat is open: still one back-stack entry.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        // Resetting the unread counts happens after a delay, so the clock is moved 300 ms first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, other.newmessage);
        assertEquals(0, LPApplication.chatUsersListMap.get(0).get(0).newmessage);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return serverContact("anna").getInt("newmess") == 0;
            }
        });

        // taps work again after Back; the badges show the lowered count
        home.onBackPressed();
        waitList(11);
        // The bottom badge shows the total lowered by anna's 2.
        assertEquals(String.valueOf(before - 2),
                ((TextView) home.findViewById(R.id.bottom_menu_messages_badge)).getText().toString());
        adapter().getView(1, null, list()).performClick();
        assertChat("Ольга");
        home.onBackPressed();
        waitList(11);

        // saved in open-chat mode, the recreated screen reopens that chat
        messages().setOtherUser(adapter().getItems().get(0));
        messages().setMode(MessagesFragment.MODE_OPEN_CHAT);
        // With the other user and open-chat mode set, recreating the activity must reopen anna's
        // chat. home is read again because recreate gives a new instance.
        controller.recreate();
        home = controller.get();
        TestSupport.idle();
        assertChat("Анна");
    }

    @Test
    public void flingShowsDeleteAndTapRemovesContact() throws Exception {
        OtherUser other = copy("olga", 1);
        // Cache key 3 holds its own olga object; deleting olga must leave that list empty too.
        LPApplication.chatUsersListMap.put(3, new ArrayList<OtherUser>(Arrays.asList(other)));
        ChatUsersListAdapter adapter = adapter();
        fling(0);
        assertEquals(0, adapter.activeDeleteModePosition);
        fling(1);
        // Flinging another row moves delete mode there, and row 0's delete button is hidden again.
        assertEquals(1, adapter.activeDeleteModePosition);
        assertEquals(View.GONE, adapter.getView(0, null, list()).findViewById(R.id.chat_user_delete).getVisibility());
        View delete = adapter.getView(1, null, list()).findViewById(R.id.chat_user_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        assertFalse(logins(adapter.getItems()).contains("olga"));
        assertFalse(logins(LPApplication.chatUsersListMap.get(0)).contains("olga"));
        assertTrue(LPApplication.chatUsersListMap.get(3).isEmpty());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The server moves olga to folder "del", and the spinner is off again once the
                // request ends.
                return serverContact("olga").getString("dir").equals("del") && !swipe().isRefreshing();
            }
        });

        // a failed request (unknown login, errno 2) shows the toast
        messages().removeUser(copy("ghost", 0));
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.getString(R.string.err_during_user_delete).equals(ShadowToast.getTextOfLatestToast())
                        && !swipe().isRefreshing();
            }
        });
    }

    @Test
    public void incomingMessagesUpdateAndSortAndFakeUsersGo() {
        ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
        // The login is upper case here; the result expects it merged into the lower-case ivan
        // entry.
        for (String text : new String[]{"1", "2", "3"}) messages.add(new ChatMessage(copy("IVAN", 0), text));
        messages.add(new ChatMessage(copy("olga", 0), "от меня"));
        // Three messages from ivan and one from olga, with olga named as the second argument.
        messages().refreshAll(messages, "olga");

        ArrayList<OtherUser> items = adapter().getItems();
        // Sorted by unread count, highest first: ivan with 3 leads, and olga's entry has "от меня"
        // as last message and 1 unread.
        assertEquals(Arrays.asList("ivan", "sergey", "anna", "olga", "natasha"), logins(items).subList(0, 5));
        assertEquals("3", items.get(0).lastMessage);
        assertEquals(3, items.get(0).newmessage);
        assertEquals("от меня", items.get(3).lastMessage);
        assertEquals(1, items.get(3).newmessage);
        for (int i = 1; i < items.size(); i++) assertTrue(items.get(i - 1).newmessage >= items.get(i).newmessage);

        messages().removeUserFromLists();
        // Removing fake users shrinks the first page of 10 to 9; elena is the one removed.
        assertEquals(9, items.size());
        assertFalse(logins(items).contains("elena"));
    }

    // ---- helpers

    private ListView list() {
        return (ListView) home.findViewById(R.id.all_messages);
    }

    private SwipeRefreshLayout swipe() {
        return (SwipeRefreshLayout) home.findViewById(R.id.all_messages_container);
    }

    private MessagesFragment messages() {
        return (MessagesFragment) home.getSupportFragmentManager().findFragmentByTag(UserHomeActivity.MESSAGES_TAG);
    }

    private ChatUsersListAdapter adapter() {
        // Unwraps the list's MessagesAdapter to reach the contacts adapter and its item list.
        return ((MessagesFragment.MessagesAdapter) list().getAdapter()).getWrappedAdapter();
    }

    /** Waits until the list has count rows and the spinner is off. */
    private void waitList(final int count) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count includes the loading row while more pages remain.
                return list() != null && list().getCount() == count && !swipe().isRefreshing();
            }
        });
    }

    /**
     * Scrolls to the end, lays the list out and returns the last row. The row before the last is
     * selected: out of touch mode setSelection skips the loading row (not enabled).
     */
    private View showLast() {
        ListView l = list();
        l.setSelection(l.getCount() - 2);
        // Measured and laid out by hand at the current size, so the rows for the new selection
        // exist now, without waiting for a frame.
        l.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(l.getHeight(), View.MeasureSpec.EXACTLY));
        l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
        return l.getChildAt(l.getChildCount() - 1);
    }

    private void assertRow(int position, String name, String message, String unread) {
        View row = adapter().getView(position, null, list());
        assertEquals(name, ((TextView) row.findViewById(R.id.chat_user_name)).getText().toString());
        assertEquals(message, ((TextView) row.findViewById(R.id.chat_user_last_message)).getText().toString());
        TextView count = (TextView) row.findViewById(R.id.chat_user_unread);
        // A null unread means the count view must be GONE; otherwise it is visible with that text.
        assertEquals(unread == null ? View.GONE : View.VISIBLE, count.getVisibility());
        if (unread != null) assertEquals(unread, count.getText().toString());
    }

    private void assertChat(String title) {
        // Idles first so the chat fragment's transaction is committed before it is looked up.
        TestSupport.idle();
        CurrentChatFragment chat = (CurrentChatFragment) home.getSupportFragmentManager()
                .findFragmentByTag("ru.zendavex.ui.CurrentChatFragment");
        assertTrue(chat.isVisible());
        assertEquals(title, home.getSupportActionBar().getTitle().toString());
        assertFalse(messages().isAllowItemClick());
    }

    /** A sideways fling over the row at this position, through the touch interceptor. */
    private void fling(int position) {
        FlingTouchInterceptView touch = (FlingTouchInterceptView) home.findViewById(R.id.touch_interceptor);
        View row = adapter().getView(position, null, list());
        int[] r = new int[2];
        int[] t = new int[2];
        row.getLocationInWindow(r);
        touch.getLocationInWindow(t);
        // The row's vertical center, in the interceptor's coordinates, found from both views'
        // window positions.
        float y = r[1] - t[1] + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events 10 ms apart with x at 20, 80, 140 and 200: a 180 px move to the right in 30
            // ms at a fixed height.
            MotionEvent e = MotionEvent.obtain(start, start + 10 * i, actions[i], 20 + 60 * i, y, 0);
            touch.dispatchTouchEvent(e);
            e.recycle();
        }
        TestSupport.idle();
    }

    private static OtherUser copy(String login, int newmessage) {
        // An unsaved user with only a login and unread count, enough for the list and cache
        // lookups by login.
        OtherUser u = new OtherUser();
        u.login = login;
        u.newmessage = newmessage;
        return u;
    }

    private static ArrayList<String> logins(ArrayList<OtherUser> users) {
        ArrayList<String> out = new ArrayList<String>();
        for (OtherUser u : users) out.add(u.login);
        return out;
    }

    /**
     * Finds the contact with this login in the fake server's state, or gives null if there is
     * none.
     */
    private static JSONObject serverContact(String login) throws Exception {
        JSONArray contacts = TestSupport.serverState().getJSONArray("contacts");
        for (int i = 0; i < contacts.length(); i++) {
            if (contacts.getJSONObject(i).getString("login").equals(login)) return contacts.getJSONObject(i);
        }
        return null;
    }
}
