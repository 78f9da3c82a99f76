/*
 * Hosts the main screen and is the hub other screens reach through the static instance: fragments
 * call addFragment to switch the content area and recreateMenuIndicator to refresh the title. The
 * drawer list, the bottom messages button and the back stack listener keep the checked drawer row,
 * the action bar title and the unread badges in line with the shown fragment. The badge counts
 * live in static fields seeded from the loaded user. It also owns the ad helpers, the geo-chat
 * agreement dialog and a delayed job that resends unsent chat messages.
 */
package ru.zendavex.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activeandroid.sebbia.query.Select;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.List;

import ru.zendavex.adapter.DrawerLayoutAdapter;
import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.ChatMessage;
import ru.zendavex.data.LPResponse;
import ru.zendavex.data.user.User;
import ru.zendavex.utill.AdHelperAdMob;
import ru.zendavex.utill.AdHelperAppodeal;
import ru.zendavex.utill.AdHelperYandex;
import ru.zendavex.utill.LPAsyncTask;
import ru.zendavex.utill.Settings;

/**
 * Home screen: the side drawer, the fragment container with its back stack, the bottom menu
 * and the ad helpers. The messages list is the first screen.
 */
public class UserHomeActivity extends BaseActivity {

    /**
     * Tags passed to addFragment; each is both the fragment's tag and its back stack entry name,
     * and setItemCheckedByFragmentTag gets it.
     */
    public static final String MESSAGES_TAG = "ru.zendavex.ui.MessagesFragment";
    public static final String GEO_CHAT_NEAR_TAG = "ru.zendavex.ui.GeoChatFragment";
    public static final String MY_PROFILE_TAG = "ru.zendavex.ui.MyKarmaProfileFragment";
    /**
     * sendPendingMessages finds the open chat only when it was added under this tag.
     */
    private static final String CURRENT_CHAT_TAG = "ru.zendavex.ui.CurrentChatFragment";

    /**
     * Set in onCreate and cleared in onDestroy only while it is still this object, so a newer
     * activity created before the old one is destroyed stays registered.
     */
    private static UserHomeActivity instance;
    /** Root view of the fragment inflated last. */
    public static View currentInflatedRoot;
    /** Unread messages and unread geo-chat messages shown by the badges. */
    public static int newmess, newgeochatmess;

    /** Drawer taps within 1 s after this time are ignored (see DrawerLayoutAdapter). */
    public long onResumeClickProtectionTimer;
    public boolean isAdMobInlineBannerAdReady, isAdMobInterstitialAdReady, isAppodealInterstitialAdReady;
    /** A chat message held until an interstitial is closed. */
    public ChatMessage adSupportedMessage;
    public AdHelperAdMob adHelperAdMob;
    public AdHelperAppodeal adHelperAppodeal;
    public AdHelperYandex adHelperYandex;
    public DrawerLayoutAdapter drawerAdapter;

    private ActionBarDrawerToggle drawerToggle;
    private BadgeView bottomMessagesBadge;

    public static UserHomeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, as addFragment and the fragment added below reach the activity through the
        // static instance.
        instance = this;
        setContentView(R.layout.activity_user_home);

        LPDrawer drawer = (LPDrawer) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerAdapter = new DrawerLayoutAdapter(this, drawer);
        drawerAdapter.drawerList = drawerList;
        drawerAdapter.drawerNav = (NavigationView) findViewById(R.id.drawer_nav);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has already checked the tapped row: the shown screen's row stays
                // checked unless the adapter switches screens (ignored taps, agreement popup)
                checkShownFragmentRow();
                drawerAdapter.onItemClick(parent, view, position, id);
            }
        });

        bottomMessagesBadge = (BadgeView) findViewById(R.id.bottom_menu_messages_badge);
        bottomMessagesBadge.setBadgeBackgroundColor(getResources().getColor(R.color.badge_color));
        bottomMessagesBadge.updateBackGroundColor();
        findViewById(R.id.bottom_menu_messages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content area already holds a fragment here, so each tap pushes a new
                // messages fragment onto the back stack.
                addFragment(new MessagesFragment(), MESSAGES_TAG, false);
            }
        });

        User user = LPApplication.getInstance().getAccountService().getUser();
        // The badge counts start from the loaded user, or 0 when none is loaded.
        newmess = user != null ? user.newMessagesCount : 0;
        newgeochatmess = user != null ? user.newGeoMessagesCount : 0;
        updateMenuEventsIndicators();

        drawerToggle = new ActionBarDrawerToggle(this, drawer,
                R.string.str_drawer_open, R.string.str_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After Back: check the drawer row of the fragment now shown, refresh the action bar and badges
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        checkShownFragmentRow();
                        recreateMenuIndicator();
                        updateMenuEventsIndicators();
                    }
                });

        adHelperAdMob = new AdHelperAdMob(this);
        adHelperAppodeal = new AdHelperAppodeal(this);
        adHelperYandex = new AdHelperYandex(this);
        adHelperAdMob.requestNewInterstitial(this);
        adHelperAdMob.requestNewInlineBanner();

        // With saved state the fragment manager restores the shown fragment and its back stack, so
        // adding one here would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(new MessagesFragment(), MESSAGES_TAG, false);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle icon to the drawer's restored open or closed state.
        drawerToggle.syncState();
    }

    /**
     * Shows the fragment in the content area; every fragment but the first goes on the back
     * stack. isEmulateSwipeToTop is not used by this screen.
     */
    public static void addFragment(Fragment fragment, String tag, boolean isEmulateSwipeToTop) {
        // Needs a live activity: instance is null before onCreate and after onDestroy.
        FragmentManager fm = instance.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().replace(R.id.content_frame, fragment, tag);
        // The first fragment in an empty container is not put on the back stack, so Back on it
        // finishes the activity. Example: messages, then profile gives one back stack entry.
        if (fm.findFragmentById(R.id.content_frame) != null) {
            ft.addToBackStack(tag);
        }
        // Allows a commit after onSaveInstanceState, at the cost of the change being lost if the
        // state was already saved.
        ft.commitAllowingStateLoss();
        try {
            // Run now so the new fragment is in the container before its drawer row is checked.
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Called while the manager runs a transaction (e.g. from a fragment's onCreateView):
            // the running one executes this commit when it ends.
        }
        instance.drawerAdapter.setItemCheckedByFragmentTag(tag);
    }

    private void checkShownFragmentRow() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (shown != null) {
            drawerAdapter.setItemCheckedByFragmentTag(shown.getTag());
        }
    }

    private BaseFragment getShownFragment() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Null for an empty container or a fragment that is not a BaseFragment; callers then skip
        // their step.
        return f instanceof BaseFragment ? (BaseFragment) f : null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button opens or closes the drawer instead of navigating up.
            drawerAdapter.toggleDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // No back stack entries means the first fragment is shown, so Back closes the screen.
        if (fm.getBackStackEntryCount() == 0) {
            finish();
            return;
        }
        // Immediate pop, so getShownFragment below already returns the fragment now visible; the
        // back stack listener has run by then.
        fm.popBackStackImmediate();
        BaseFragment shown = getShownFragment();
        if (shown != null) {
            shown.onBackEvent();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        onResumeClickProtectionTimer = System.currentTimeMillis();
        BaseFragment shown = getShownFragment();
        if (shown != null) {
            // Passes the resume on to the shown fragment; Fragment has no onPostResume callback of
            // its own.
            shown.onPostResume();
        }
    }

    /**
     * Action bar title from the shown fragment (app name when it has none) and the drawer
     * indicator.
     */
    public void recreateMenuIndicator() {
        BaseFragment shown = getShownFragment();
        String title = shown != null ? shown.getActionBarTitle() : null;
        getSupportActionBar().setTitle(title != null ? title : getString(R.string.app_name));
        drawerToggle.syncState();
    }

    public void updateMenuEventsIndicators() {
        drawerAdapter.updateMenuEventsIndicators();
    }

    /** The bottom menu badge shows the unread messages and hides at 0. */
    public void updateBottomMenuEventsIndicators() {
        // Example: newmess 3 shows "3"; 0 or a negative count hides the badge, and INVISIBLE keeps
        // its space in the layout.
        if (newmess > 0) {
            bottomMessagesBadge.setText(String.valueOf(newmess));
            bottomMessagesBadge.setVisibility(View.VISIBLE);
        } else {
            bottomMessagesBadge.setText("");
            bottomMessagesBadge.setVisibility(View.INVISIBLE);
        }
    }

    /** Asks for the anonymous-chat agreement; accepting stores it in Settings. */
    public void showGeoChatAgreementPopup() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_geo_chat_agreement_title)
                .setMessage(R.string.str_geo_chat_agreement_text)
                .setPositiveButton(R.string.str_geo_chat_agreement_accept,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only acceptance is stored; the decline button just closes the
                                // dialog.
                                Settings.setAnonymousChatAgreement(true);
                            }
                        })
                .setNegativeButton(R.string.str_geo_chat_agreement_decline, null)
                .show();
    }

    /**
     * After delayMs sends every stored chat message that is neither sent nor restricted, marks
     * the delivered ones as sent and redraws the open chat.
     */
    public void sendPendingMessages(int delayMs) {
        // The Handler uses the calling thread's Looper, so this must be called on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null context means no progress dialog for this background send.
                new LPAsyncTask<Void, Void, Void>(null) {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Restricted messages are never sent from here; the matching messages are
                        // sent one by one in the order storage returns them.
                        List<ChatMessage> pending = new Select().from(ChatMessage.class)
                                .where("sent = ? AND showRestrictions = ?", false, false).execute();
                        for (ChatMessage m : pending) {
                            LPResponse r = LPApplication.getInstance().getAccountService()
                                    .sendMessage(m.otherUser.login, m.message);
                            // A failed send leaves sent false, so the next call picks the message
                            // up again.
                            if (r.ok) {
                                m.sent = true;
                                m.save();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // Back on the main thread, the open chat's adapter reloads its rows from
                        // storage.
                        Fragment f = getSupportFragmentManager().findFragmentByTag(CURRENT_CHAT_TAG);
                        // The adapter is null until the chat's view has been created.
                        if (f instanceof CurrentChatFragment
                                && ((CurrentChatFragment) f).getCurrentChatAdapter() != null) {
                            ((CurrentChatFragment) f).getCurrentChatAdapter().notifyDataSetChanged();
                        }
                    }
                }.executeInThreadPool();
            }
        }, delayMs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
