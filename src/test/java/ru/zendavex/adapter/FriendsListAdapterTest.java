/*
 * Builds the home screen against a freshly reset test server, then gives a FriendsListAdapter four
 * maps keyed by phone: checked state, names, avatars and registered logins. The adapter is shown
 * in a ListView added to the activity. The test checks each row's name, phone, avatar, badge and
 * checkbox, then toggles items by position. It also checks that the toggles are written into the
 * caller's phones map and show up after the list is rebound.
 */
package ru.zendavex.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import ru.zendavex.TestSupport;
import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.ui.UserHomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: the phone-contacts picker's adapter on a list inside the running home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsListAdapterTest {

    /**
     * Sorted by key the phones run VERA, ANNA, BORIS, while the names sort as Анна, Борис, Вера,
     * so the row order shows which of the two the adapter follows.
     */
    private static final String VERA = "+79001110000", ANNA = "+79002220000", BORIS = "+79003330000";

    @Test
    public void rowsByNameWithAvatarBadgeAndCheckbox() throws Exception {
        TestSupport.resetServer();
        // The account's user is loaded before the activity is built.
        LPApplication.getInstance().getAccountService().loadUser();
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        // Values are the checked state, and only ANNA starts checked.
        HashMap<String, Boolean> phones = new HashMap<String, Boolean>();
        phones.put(VERA, false);
        phones.put(ANNA, true);
        phones.put(BORIS, false);
        TreeMap<String, String> names = new TreeMap<String, String>();
        names.put(VERA, "Вера");
        names.put(ANNA, "Анна");
        names.put(BORIS, "Борис");
        // Only BORIS gets an avatar, an 8x8 red bitmap; the other two rows are expected to show
        // the stub picture.
        Bitmap avatar = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(Color.RED);
        HashMap<String, Bitmap> avatars = new HashMap<String, Bitmap>();
        avatars.put(BORIS, avatar);
        // ANNA is registered, VERA maps to an empty name and BORIS has no entry at all.
        HashMap<String, String> registered = new HashMap<String, String>();
        registered.put(ANNA, "anna");
        registered.put(VERA, "");

        final FriendsListAdapter adapter = new FriendsListAdapter(home, phones, names, avatars);
        adapter.setPhonesAlreadyRegisteredList(registered);
        final ListView list = new ListView(home);
        home.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        list.setAdapter(adapter);
        // The rows exist only after the list is laid out, so the test waits until all three
        // children are present.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });

        // The expected order is by name, which is not the phone-key order.
        String[] order = {ANNA, BORIS, VERA};
        String[] rowNames = {"Анна", "Борис", "Вера"};
        // The stub is decoded again here, so it is compared by pixels with sameAs, while BORIS's
        // avatar must be the very same Bitmap object.
        Bitmap stub = BitmapFactory.decodeResource(home.getResources(), R.drawable.stub_default_photo);
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(rowNames[i], text(row, R.id.friend_name));
            assertEquals(order[i], text(row, R.id.friend_phone));
            Bitmap shown = ((RoundedDrawable) ((RoundedImageView) row.findViewById(R.id.friend_avatar))
                    .getDrawable()).getSourceBitmap();
            assertTrue(i == 1 ? shown == avatar : shown.sameAs(stub));
            // "" as registered name counts as not registered
            assertEquals(i == 0 ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.friend_karma_badge).getVisibility());
            // Row 0 is ANNA, the only phone whose value was true.
            assertEquals(i == 0, checkbox(list, i).isChecked());
        }

        assertTrue(adapter.hasOneItemChecked());
        // Position 0 unchecks ANNA. Position 3 is one past the last row, and after both calls no
        // item is expected to be checked.
        adapter.switchItemChecked(0);
        adapter.switchItemChecked(3);
        assertFalse(adapter.hasOneItemChecked());
        // Position 2 is VERA in name order, and the change is expected in the test's own phones
        // map.
        adapter.switchItemChecked(2);
        assertEquals(Boolean.TRUE, phones.get(VERA));
        assertTrue(adapter.hasOneItemChecked());
        adapter.notifyDataSetChanged();
        // The checkboxes are read again only after notifyDataSetChanged and a new layout, which
        // waitFor drives.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return checkbox(list, 2).isChecked() && !checkbox(list, 0).isChecked();
            }
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The row index is the child index, which matches the adapter position here because all three
     * rows are on screen.
     */
    private static CheckBox checkbox(ListView list, int row) {
        return (CheckBox) list.getChildAt(row).findViewById(R.id.friend_checkbox);
    }
}
