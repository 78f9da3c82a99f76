/*
 * Robolectric tests of the home screen's side drawer, built from drawerAdapter inside the
 * drawer_list ListView. setUp keeps the ActivityController so the last test can pause and resume
 * the same activity. The first test checks the four rows' labels, icons and unread badges against
 * the fake server data, and checks that the badges hide once the static counters are zeroed. The
 * second test taps rows in order: first through the geo-chat agreement popup, then to each screen
 * and back. It checks the fragment in content_frame and the list's checked row, the drawer
 * closing, and the tap guard after resume.
 */
package ru.zendavex.ui;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import ru.zendavex.TestSupport;
import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the side drawer of the home screen, its badges and its taps. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Tag of the fragment showing the user's own geo chats, opened from row 2.
     */
    private static final String MY_GEO_CHATS_TAG = "ru.zendavex.ui.GeoChatFragment.my";

    private ActivityController<UserHomeActivity> controller;
    private UserHomeActivity home;
    private ListView list;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        LPApplication.getInstance().getAccountService().loadUser();
        controller = Robolectric.buildActivity(UserHomeActivity.class).setup();
        home = controller.get();
        list = (ListView) home.findViewById(R.id.drawer_list);
    }

    private View row(int position) {
        // Passing a null convertView inflates a fresh row each call, so it reflects the adapter's
        // current state.
        return home.drawerAdapter.getView(position, null, list);
    }

    private View badge(int position) {
        return row(position).findViewById(R.id.drawer_item_badge);
    }

    private static void assertBadge(String text, View badge) {
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(text, ((TextView) badge).getText().toString());
    }

    private static void assertHidden(View badge) {
        // Hidden means anything but VISIBLE, so both GONE and INVISIBLE pass.
        assertNotEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void rowsShowLabelsIconsAndUnreadBadges() {
        String[] labels = home.getResources().getStringArray(R.array.drawer_items);
        int[] icons = {R.drawable.menu_near_geo_chats, R.drawable.menu_chat, R.drawable.menu_my_geo_chats,
                R.drawable.menu_profile};
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) row(i).findViewById(R.id.drawer_item_text)).getText().toString());
            // Comparing constant states rather than Drawable objects, because each getDrawable
            // call returns a new Drawable while drawables from one resource share a ConstantState.
            assertSame(home.getResources().getDrawable(icons[i]).getConstantState(),
                    ((ImageView) row(i).findViewById(R.id.drawer_item_icon)).getDrawable().getConstantState());
        }
        View bottom = home.findViewById(R.id.bottom_menu_messages_badge);
        // With the fake server's data, row 1 (messages) shows 14, row 2 (own geo chats) 8, and the
        // bottom-menu badge repeats the messages count 14. Row 0 has none.
        assertBadge("14", badge(1));
        assertBadge("8", badge(2));
        assertBadge("14", bottom);
        assertHidden(badge(0));

        // The counters are static fields; they change nothing on screen until
        // updateMenuEventsIndicators redraws the badges.
        UserHomeActivity.newmess = 0;
        UserHomeActivity.newgeochatmess = 0;
        home.updateMenuEventsIndicators();
        assertHidden(badge(1));
        assertHidden(badge(2));
        assertHidden(bottom);
    }

    private void tap(int position) {
        // The position doubles as the item id.
        list.performItemClick(row(position), position, position);
        // Idling runs the posted fragment transactions before the caller checks what is shown.
        TestSupport.idle();
    }

    /** The shown fragment has this tag and the drawer checks this row. */
    private Fragment assertShown(String tag, int checkedRow) {
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(tag, shown.getTag());
        assertEquals(checkedRow, list.getCheckedItemPosition());
        return shown;
    }

    private AlertDialog popupAfterTap(int position) {
        tap(position);
        // The latest dialog is the agreement popup; while the agreement is not accepted the
        // messages screen and its checked row 1 stay in place.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertShown(UserHomeActivity.MESSAGES_TAG, 1);
        return popup;
    }

    @Test
    public void tapsOpenScreensAndCheckTheirRows() throws Exception {
        // Zeroing the guard lets taps go through right after setup; the pause and resume at the
        // end arm it again.
        home.onResumeClickProtectionTimer = 0;
        assertShown(UserHomeActivity.MESSAGES_TAG, 1);
        // Geo chats ask for the agreement until it is accepted
        AlertDialog declined = popupAfterTap(0);
        declined.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        AlertDialog accepted = popupAfterTap(2);
        // Declining closes the popup, so the next geo tap shows a new dialog instance.
        assertNotSame(declined, accepted);
        accepted.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Accepting still leaves the messages screen in place; only the next tap switches.
        assertShown(UserHomeActivity.MESSAGES_TAG, 1);

        tap(0);
        assertTrue(assertShown(UserHomeActivity.GEO_CHAT_NEAR_TAG, 0) instanceof GeoChatFragment);
        tap(1);
        assertTrue(assertShown(UserHomeActivity.MESSAGES_TAG, 1) instanceof MessagesFragment);

        // A phone's drawer closes after a switch (Robolectric does not animate: settle it)
        LPDrawer drawer = (LPDrawer) home.findViewById(R.id.drawer_layout);
        View nav = home.findViewById(R.id.drawer_nav);
        // Opened without animation so the drawer is fully open before the tap that should close
        // it.
        drawer.openDrawer(nav, false);
        tap(2);
        final GeoChatFragment mine = (GeoChatFragment) assertShown(MY_GEO_CHATS_TAG, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The clock is moved 1 s, then computeScroll is called by hand so the drawer applies its
        // settled closed position.
        drawer.computeScroll();
        TestSupport.idle();
        assertFalse(drawer.isDrawerOpen(nav));
        // The own geo chats list fills from the server asynchronously; two chats are expected.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) mine.root.findViewById(R.id.geo_chat_list)).getAdapter().getCount() == 2;
            }
        });

        tap(3);
        Fragment profile = assertShown(UserHomeActivity.MY_PROFILE_TAG, 3);
        // The profile shows the name of the user loaded in setUp.
        assertEquals("Алексей", ((TextView) profile.getView().findViewById(R.id.my_profile_name)).getText().toString());

        // Back pops the profile and restores the own geo chats screen with row 2 checked again.
        home.onBackPressed();
        assertShown(MY_GEO_CHATS_TAG, 2);

        // Taps within 1 s after resume are ignored
        controller.pause().resume();
        tap(3);
        assertShown(MY_GEO_CHATS_TAG, 2);
    }
}
