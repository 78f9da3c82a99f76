/*
 * Sets up the process in onCreate: it publishes itself as the singleton and fills the static
 * fields other code reads (display metrics, tablet flag, zodiac name-to-icon map). It then
 * initializes ActiveAndroid with the model classes, then Settings, the AccountService, GeoLocation
 * and an analytics tracker. The static analytics helpers reach the tracker and context through
 * instance, so they need onCreate to have run. It also keeps the server status, which request
 * threads set and others read, and offers a main-thread toast plus small string and map helpers.
 */
package ru.zendavex.app;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.activeandroid.sebbia.ActiveAndroid;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.zendavex.backend.AccountService;
import ru.zendavex.backend.GeoLocation;
import ru.zendavex.data.Album;
import ru.zendavex.data.ChatMessage;
import ru.zendavex.data.GeoChat;
import ru.zendavex.data.GeoChatMessage;
import ru.zendavex.data.Photo;
import ru.zendavex.data.sticker.StickerSet;
import ru.zendavex.data.user.OtherUser;
import ru.zendavex.data.user.User;
import ru.zendavex.data.user.UserBlock;
import ru.zendavex.data.user.UserBlockAttr;
import ru.zendavex.utill.Settings;

/**
 * Application class: sets up the ORM, the settings, the account service and the shared helpers
 * that the rest of the app reads statically.
 */
public class LPApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static LPApplication instance;

    /** Cached contact lists, keyed by chat type. */
    public static HashMap<Integer, ArrayList<OtherUser>> chatUsersListMap = new HashMap<Integer, ArrayList<OtherUser>>();
    /**
     * Re-read in onConfigurationChanged, so it follows rotation and other configuration changes.
     */
    public static DisplayMetrics displayMetrics;
    public static boolean isTablet;
    /** Guards the own user's events string (User.addEvents, removeTopEvent). */
    public static final Object eventLock = new Object();
    /** Zodiac names; AbstractUser.zodiac is 1-based, so zodiac 1 is zodiac[0]. */
    public static String[] zodiac = {"Овен", "Телец", "Близнецы", "Рак", "Лев", "Дева",
            "Весы", "Скорпион", "Стрелец", "Козерог", "Водолей", "Рыбы"};
    /**
     * Zodiac name to its drawable, filled in onCreate.
     */
    public static Map<String, Integer> zodiacMap = new HashMap<String, Integer>();

    private AccountService accountService;
    private GeoLocation geoLocation;
    private Handler mainHandler;
    private Tracker tracker;
    /**
     * Volatile because request threads set it while other threads read it.
     */
    private volatile int applicationStatus = 0;

    public static LPApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, before the services below are built.
        instance = this;
        // Bound to the main looper, so showToast may be called from background threads.
        mainHandler = new Handler(Looper.getMainLooper());
        displayMetrics = getResources().getDisplayMetrics();
        isTablet = getResources().getBoolean(R.bool.is_tablet);

        int[] zodiacIcons = {R.drawable.zodiac_1, R.drawable.zodiac_2, R.drawable.zodiac_3,
                R.drawable.zodiac_4, R.drawable.zodiac_5, R.drawable.zodiac_6, R.drawable.zodiac_7,
                R.drawable.zodiac_8, R.drawable.zodiac_9, R.drawable.zodiac_10, R.drawable.zodiac_11,
                R.drawable.zodiac_12};
        // zodiacIcons runs parallel to zodiac: index 0 is the first name and zodiac_1, up to index
        // 11 and zodiac_12.
        for (int i = 0; i < zodiac.length; i++) {
            zodiacMap.put(zodiac[i], zodiacIcons[i]);
        }

        // Must run before AccountService is used, since its getUser queries User through
        // ActiveAndroid.
        ActiveAndroid.initialize(this, User.class, OtherUser.class, Album.class, Photo.class,
                UserBlock.class, UserBlockAttr.class, StickerSet.class, GeoChat.class,
                GeoChatMessage.class, ChatMessage.class);
        Settings.init(this);
        accountService = new AccountService(this);
        geoLocation = new GeoLocation(this);
        // The static sendGoogleAnalytics methods send through this tracker via instance.
        tracker = GoogleAnalytics.getInstance(this).newTracker("app");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        displayMetrics = getResources().getDisplayMetrics();
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    public int getApplicationStatus() {
        return applicationStatus;
    }

    /** 0 is normal work; LPResponse.WORKS_ON_SERVER while the server is under maintenance. */
    public void setApplicationStatus(int status) {
        applicationStatus = status;
    }

    /** Safe from any thread: the toast is always shown on the main thread. */
    public void showToast(final int resId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so no activity needs to be alive.
                Toast.makeText(LPApplication.this, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the last occurrence of what: ".../@1.jpg" with "@" and "b_" gives ".../b_1.jpg".
     * A source without it is returned as it is.
     */
    public static String replaceFromEnd(String src, String what, String with) {
        // An empty what matches at src.length(), so with is then appended at the end.
        int pos = src.lastIndexOf(what);
        if (pos < 0) {
            return src;
        }
        return src.substring(0, pos) + with + src.substring(pos + what.length());
    }

    /** A copy of the map with its keys ordered by their values. */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
        // Values must be non-null for compareTo; equal values keep the map's iteration order, as
        // Collections.sort is stable.
        List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> a, Map.Entry<K, V> b) {
                return a.getValue().compareTo(b.getValue());
            }
        });
        // LinkedHashMap keeps insertion order, so {a=3, b=1, c=2} iterates as b, c, a.
        Map<K, V> result = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> entry : entries) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    public static void sendFireBaseEvent(String event, Bundle params) {
        // Uses instance as the context.
        FirebaseAnalytics.getInstance(instance).logEvent(event, params);
    }

    public static void sendGoogleAnalyticsEvent(String category, String action, String label, Long value) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(category, action).setLabel(label);
        // A null value leaves the event without a value.
        if (value != null) {
            builder.setValue(value);
        }
        instance.tracker.send(builder.build());
    }

    public static void sendGoogleAnalyticsScreenView(String screen) {
        // The screen name stays set on the tracker, so later hits from it carry this screen too.
        instance.tracker.setScreenName(screen);
        instance.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
