/*
 * Backs the side navigation drawer: the constructor reads the menu labels and a parallel array of
 * one-character item tags from resources, inflates and caches one row view per item, and keeps the
 * badge views of the chat items for later counter updates. getView hands back those cached rows,
 * coloured by the ListView's checked position. onItemClick maps a row's tag to a fragment and
 * passes it through switchToFragment to UserHomeActivity.addFragment. A table of fragment tags
 * lets setItemCheckedByFragmentTag mark the right row when a fragment is shown some other way. On
 * tablets every open and close call is skipped, and the caller must assign drawerList and
 * drawerNav before rows are drawn or the drawer is moved.
 */
package ru.zendavex.adapter;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.ui.BaseFragment;
import ru.zendavex.ui.GeoChatFragment;
import ru.zendavex.ui.LPDrawer;
import ru.zendavex.ui.MessagesFragment;
import ru.zendavex.ui.MyKarmaProfileFragment;
import ru.zendavex.ui.UserHomeActivity;
import ru.zendavex.utill.Settings;

public class DrawerLayoutAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Compared against the first character of each drawer_items_tag_array entry; the order of the
     * menu comes from that resource, not from these values.
     */
    public static final char ITEM_NEAR_GEO_CHATS = '0';
    public static final char ITEM_MESSAGES = '1';
    public static final char ITEM_MY_GEO_CHATS = '2';
    public static final char ITEM_PROFILE = '3';
    // textResource->fragments association
    private static final String[][] fragmentsIndexData = {{
            String.valueOf(ITEM_NEAR_GEO_CHATS),
            "ru.zendavex.ui.CurrentGeoChatFragment",
            UserHomeActivity.GEO_CHAT_NEAR_TAG,
    }, {
            String.valueOf(ITEM_MESSAGES),
            UserHomeActivity.MESSAGES_TAG,
            "ru.zendavex.ui.CurrentChatFragment",
    }, {
            String.valueOf(ITEM_MY_GEO_CHATS),
            "my.ru.zendavex.ui.GeoChatCreateFragment.my",
            "my.ru.zendavex.ui.CurrentGeoChatFragment.my",
            "ru.zendavex.ui.GeoChatFragment.my",
    }, {
            String.valueOf(ITEM_PROFILE),
            UserHomeActivity.MY_PROFILE_TAG
    },
    };

    /**
     * Set by the caller; getView reads its checked position and onItemClick checks rows on it, so
     * it must be assigned before the list is shown.
     */
    public ListView drawerList;
    /**
     * Drawer panel opened and closed by toggleDrawer, closeDrawer and switchToFragment.
     */
    public NavigationView drawerNav;
    /**
     * Assigned in the constructor from the row whose tag is ITEM_NEAR_GEO_CHATS; stays null if the
     * tag array lacks that tag.
     */
    public BadgeView msgNearGeoBadge;
    /**
     * Assigned the same way for ITEM_MESSAGES and ITEM_MY_GEO_CHATS; updateMenuEventsIndicators
     * does nothing while any of the three badges is null.
     */
    public BadgeView msgBadge, msgMyGeoBadge;
    private static final String TAG = "DrawerLayoutAdapter";
    private final LayoutInflater mInflater;
    private ArrayList<String> menuItemList;
    private LPDrawer drawerLayout;
    /**
     * One tag per menu position, kept as the first character of each tag string; the constructor
     * and onItemClick index it by row position, so the tag array needs at least as many entries as
     * drawer_items.
     */
    private ArrayList<Character> tag_list;
    private int desiredGallerySizePx;
    private UserHomeActivity activity;
    /**
     * Row views created once in the constructor and returned by getView for their position, so
     * badge and icon changes persist across redraws.
     */
    private ArrayList<View> views;
    // Hash list needed to resolve array item position ASAP
    private Hashtable<String, Integer> menuIndexFragmentHashList =
            new Hashtable<String, Integer>();
    /**
     * Set to the row position on ACTION_DOWN and back to -1 on ACTION_UP by the row touch
     * listener; -1 means no row is pressed.
     */
    public int lastTouchedPosition = -1;
    /**
     * Pixel edges of the pressed row relative to its parent, recorded on ACTION_DOWN; ACTION_UP
     * does not reset them.
     */
    public int lastTouchedPositionTop = -1;
    public int lastTouchedPositionBottom = -1;
    /**
     * Monitor held while the constructor fills tag_list, the tag-to-position table and the row
     * views.
     */
    public Object lock = new Object();

    public DrawerLayoutAdapter(UserHomeActivity activity, LPDrawer drawerLayout) {
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.menuItemList = new ArrayList<String>(
                Arrays.asList(LPApplication.getInstance().getResources()
                        .getStringArray(R.array.drawer_items)));
        this.drawerLayout = drawerLayout;
        this.activity = activity;

        this.desiredGallerySizePx = LPApplication.getInstance().
                getResources().getDimensionPixelSize(R.dimen.nav_driver_gallery_row_height);

        synchronized (lock) {
            final String[] item_tag_list = LPApplication.getInstance().getResources().
                    getStringArray(R.array.drawer_items_tag_array);
            this.tag_list = new ArrayList<Character>(item_tag_list.length);
            for (int i = 0; i < item_tag_list.length; i++) {
                tag_list.add(i, item_tag_list[i].charAt(0));

                // Collect menu item index to fragment tag relations
                for (int h = 0; h < fragmentsIndexData.length; h++) {
                    // The whole tag string must equal the table's first column; then every further
                    // column, a fragment tag, maps to position i. Example: with tags
                    // {"0","1","2","3"}, MESSAGES_TAG and the CurrentChatFragment tag both map to
                    // 1, and the three '.my' tags map to 2.
                    if (item_tag_list[i].equals(fragmentsIndexData[h][0])) {
                        for (int j = 1; j < fragmentsIndexData[h].length; j++) {
                            // A fragment tag listed under several rows keeps the last position
                            // put.
                            menuIndexFragmentHashList.put(fragmentsIndexData[h][j], i);
                        }
                    }
                }
            }

            // Save all views in views array
            this.views = new ArrayList<View>(menuItemList.size());
            for (int i = 0; i < menuItemList.size(); i++) {
                // drawerList is still null at this point in the constructor, so the row is
                // inflated with no parent and is not attached.
                View view = mInflater.inflate(R.layout.view_drawer_item, drawerList, false);
                views.add(i, view);

                ImageView imgView = (ImageView) view.findViewById(R.id.drawer_item_icon);
                ((TextView) view.findViewById(R.id.drawer_item_text)).setText(menuItemList.get(i));
                BadgeView badge = (BadgeView) view.findViewById(R.id.drawer_item_badge);
                badge.setBadgeBackgroundColor(LPApplication.getInstance().
                        getResources().getColor(R.color.badge_color));
                badge.updateBackGroundColor();
                badge.setTextColor(LPApplication.getInstance().getResources().
                        getColor(R.color.badge_text_color));
                // Badges start hidden; INVISIBLE keeps their space in the row so the layout does
                // not shift when a count appears.
                badge.setVisibility(View.INVISIBLE);

                // Tags other than the four known ones get neither an icon nor a stored badge.
                switch (tag_list.get(i)) {
                    case ITEM_NEAR_GEO_CHATS:
                        msgNearGeoBadge = badge;
                        imgView.setImageResource(R.drawable.menu_near_geo_chats);
                        break;
                    case ITEM_MESSAGES:
                        msgBadge = badge;
                        imgView.setImageResource(R.drawable.menu_chat);
                        break;
                    case ITEM_MY_GEO_CHATS:
                        msgMyGeoBadge = badge;
                        imgView.setImageResource(R.drawable.menu_my_geo_chats);
                        break;
                    // The profile row has no counter, so its badge is not kept and stays hidden.
                    case ITEM_PROFILE:
                        imgView.setImageResource(R.drawable.menu_profile);
                        break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // The menu labels set the row count, independent of the tag_list length.
        return menuItemList.size();
    }

    @Override
    public String getItem(int i) {
        return menuItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Returns the cached view and ignores convertView, so each position always shows the same
        // object.
        final View view = views.get(position);
        // Colouring is reapplied on every call, so setItemChecked followed by a redraw moves the
        // highlight.
        if (position == drawerList.getCheckedItemPosition()) {
            view.setBackgroundColor(LPApplication.getInstance().getResources().
                    getColor(R.color.side_drawer_selected_item));
        } else {
            view.setBackgroundColor(LPApplication.getInstance().getResources().
                    getColor(R.color.side_drawer_background));
        }
        // Highlight background item color instead of ListView row highlight
        // which is visible only on click
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only press and release change state; other actions such as ACTION_MOVE fall
                // through and return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchedPosition = position;
                        lastTouchedPositionTop = v.getTop();
                        lastTouchedPositionBottom = v.getBottom();
                        // Requests a redraw of the list with the pressed row recorded.
                        notifyDataSetChanged();
                        break;
                    case MotionEvent.ACTION_UP:
                        lastTouchedPosition = -1;
                        notifyDataSetChanged();
                        // return true so no perform click action will be called
                        return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Do user click switch to proper fragment.
     *
     * @param fragment            Fragment to switch to
     * @param tag                 Tag
     * @param isEmulateSwipeToTop Passed on to UserHomeActivity.addFragment
     */
    public void switchToFragment(BaseFragment fragment, String tag,
            boolean isEmulateSwipeToTop) {

        // On phones the drawer is unlocked first, so a previous lock mode does not keep it from
        // closing below.
        if (!LPApplication.isTablet) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        UserHomeActivity.addFragment(fragment, tag, isEmulateSwipeToTop);

        // Close drawer on click
        if (!LPApplication.isTablet) {
            drawerLayout.closeDrawer(drawerNav);
        }
    }

    public void closeDrawer() {
        // No need to close tablet menu
        if (!LPApplication.isTablet &&
                drawerLayout.getDrawerLockMode(drawerNav) != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            // A drawer locked open is left as it is.
            drawerLayout.closeDrawer(drawerNav);
        }
    }

    public void setItemCheckedByFragmentTag(String tag) {
        // Tags missing from the table leave the checked row unchanged.
        if (menuIndexFragmentHashList.get(tag) != null) {
            int position = menuIndexFragmentHashList.get(tag);
            drawerList.setItemChecked(position, true);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, final int position, long id) {

        // Clicks within 1000 ms after the activity's onResumeClickProtectionTimer value are
        // dropped; with a timer of 5000, a click at 5900 is ignored and one at 6000 is handled.
        if (System.currentTimeMillis() < activity.onResumeClickProtectionTimer + 1000) {
            return;
        }

        boolean isFragmentToSwitchFound = false;
        switch (tag_list.get(position)) {
            case ITEM_NEAR_GEO_CHATS:
                // Without the anonymous chat agreement the popup is shown instead, and the row is
                // not checked.
                if (!Settings.getAnonymousChatAgreement()) {
                    activity.showGeoChatAgreementPopup();
                } else {
                    switchToFragment(new GeoChatFragment(),
                            UserHomeActivity.GEO_CHAT_NEAR_TAG, false);
                    isFragmentToSwitchFound = true;
                }
                break;
            case ITEM_MESSAGES:
                switchToFragment(new MessagesFragment(),
                        UserHomeActivity.MESSAGES_TAG, false);
                isFragmentToSwitchFound = true;
                break;
            case ITEM_MY_GEO_CHATS:
                if (!Settings.getAnonymousChatAgreement()) {
                    activity.showGeoChatAgreementPopup();
                } else {
                    GeoChatFragment f = new GeoChatFragment();
                    // Mode 1 pairs with the '.my' tag below, which fragmentsIndexData maps back to
                    // this row.
                    f.setMode(1);
                    switchToFragment(f, "ru.zendavex.ui.GeoChatFragment.my", false);
                    isFragmentToSwitchFound = true;
                }
                break;
            case ITEM_PROFILE:
                switchToFragment(new MyKarmaProfileFragment(),
                        UserHomeActivity.MY_PROFILE_TAG,
                        false);
                isFragmentToSwitchFound = true;
                break;
            default:
                // Unknown tags still count as found, so the row is checked even though no fragment
                // opens.
                Log.e(TAG, "DrawerLayout no action defined for position " + position);
                // Tablet mode -- do not need to close fake tablet menu
                if (!LPApplication.isTablet) {
                    // This branch closes drawerList rather than drawerNav.
                    drawerLayout.closeDrawer(drawerList);
                }
                isFragmentToSwitchFound = true;
                break;
        }
        // Check selected menu item
        if (isFragmentToSwitchFound) {
            drawerList.setItemChecked(position, true);
        }
    }

    public void updateMenuEventsIndicators() {
        // All three badges exist only when the tag array contains '0', '1' and '2'; otherwise no
        // counter is updated.
        if (msgBadge == null || msgMyGeoBadge == null || msgNearGeoBadge == null) {
            return;
        }

        // A count of 0 or below clears and hides the badge; newmess = 3 shows "3".
        if (activity.newmess > 0) {
            msgBadge.setText(String.valueOf(activity.newmess));
            msgBadge.setVisibility(View.VISIBLE);
        } else {
            msgBadge.setText("");
            msgBadge.setVisibility(View.INVISIBLE);
        }

        // The my-geo-chats badge follows newgeochatmess the same way; the near-geo badge is not
        // changed here.
        if (activity.newgeochatmess > 0) {
            msgMyGeoBadge.setText(String.valueOf(activity.newgeochatmess));
            msgMyGeoBadge.setVisibility(View.VISIBLE);
        } else {
            msgMyGeoBadge.setText("");
            msgMyGeoBadge.setVisibility(View.INVISIBLE);
        }

        // Redraws the rows so the cached views show the new badge state.
        notifyDataSetChanged();

        // Update bottom bar menu indicators too
        if (UserHomeActivity.getInstance() != null) {
            UserHomeActivity.getInstance().updateBottomMenuEventsIndicators();
        }
    }

    public void toggleDrawer() {
        // No action for tablets
        if (LPApplication.isTablet) {
            return;
        }
        // Flips the drawer between open and closed on phones.
        if (drawerLayout.isDrawerOpen(drawerNav)) {
            drawerLayout.closeDrawer(drawerNav);
        } else {
            drawerLayout.openDrawer(drawerNav);
        }
    }

    public void stopDrawerItemAnimation(View view) {
        if (view == null) {
            return;
        }
        // An icon passed directly is cleared itself; for a whole row its icon child is looked up
        // and cleared.
        if (view instanceof ImageView) {
            view.clearAnimation();
        } else {
            View icon = view.findViewById(R.id.drawer_item_icon);
            if (icon != null) {
                icon.clearAnimation();
            }
        }
        // Set item enabled again
        view.setEnabled(true);
        // The invalidate and notifyDataSetChanged calls redraw the row so the stopped icon and the
        // re-enabled state show at once.
        view.invalidate();
        notifyDataSetChanged();
    }
}
