/*
 * Keeps the app's settings in a private SharedPreferences file named "settings", reached through
 * one static field, so init must run before any getter or setter. Setters use apply: a later get
 * sees the value at once while the write to disk finishes in the background.
 */
package ru.zendavex.utill;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class Settings {

    /** The server replacement on this machine; a stored setting overrides it. */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765/";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean getAnonymousChatAgreement() {
        return preferences.getBoolean("anonymous_chat_agreement", false);
    }

    public static void setAnonymousChatAgreement(boolean accepted) {
        preferences.edit().putBoolean("anonymous_chat_agreement", accepted).apply();
    }

    public static String getServerUrl() {
        // Until a URL is stored, DEFAULT_SERVER_URL is returned.
        return preferences.getString("server_url", DEFAULT_SERVER_URL);
    }

    public static void setServerUrl(String url) {
        preferences.edit().putString("server_url", url).apply();
    }
}
