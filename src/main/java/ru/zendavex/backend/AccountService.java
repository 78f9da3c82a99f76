package ru.zendavex.backend;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.activeandroid.sebbia.query.Select;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.zendavex.app.LPApplication;
import ru.zendavex.data.GeoChat;
import ru.zendavex.data.LPResponse;
import ru.zendavex.data.user.User;
import ru.zendavex.ui.NoConnectionActivity;
import ru.zendavex.ui.WorksOnServerStub;
import ru.zendavex.utill.Settings;

/**
 * The app's link to its server: the network state, the own user and the server's methods. Every
 * request blocks, so callers run it off the main thread.
 */
public class AccountService {

    private static final String TAG = "AccountService";

    /** Bit mask of every payment system. */
    public static final int PAYMENT_SYSTEM_ALL = 0xFF;

    /** Set while NoConnectionActivity is open, so it is opened once. */
    public static boolean noInternetStubAlreadyShown = false;

    private final Context context;
    private User user;

    public AccountService(Context context) {
        this.context = context;
    }

    /**
     * The network state. Offline with showStub, the no-connection screen is opened unless it is
     * already shown.
     */
    public boolean isOnline(boolean showStub) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        if (!online && showStub && !noInternetStubAlreadyShown) {
            noInternetStubAlreadyShown = true;
            context.startActivity(new Intent(context, NoConnectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return online;
    }

    /** The own user: the loaded one, else the one stored, else null. */
    public synchronized User getUser() {
        if (user == null) {
            User stored = new Select().from(User.class).executeSingle();
            if (stored != null) {
                stored.initORMData();
                user = stored;
            }
        }
        return user;
    }

    /** Loads the own user from the server and stores it. */
    public LPResponse loadUser() {
        LPResponse response = request("user", new LinkedHashMap<String, String>());
        if (!response.ok) {
            return response;
        }
        User loaded = getUser();
        if (loaded == null) {
            loaded = new User();
        }
        LPResponse result = loaded.updateUserData(response.jsResponse);
        if (result.ok) {
            loaded.saveUser();
            synchronized (this) {
                user = loaded;
            }
        }
        return result;
    }

    /** A page of contacts: {"contacts": [...], "next": 0|1}. */
    public LPResponse getContacts(int chatType, int offset, int limit) {
        return request("contacts", params("type", chatType, "offset", offset, "limit", limit));
    }

    public LPResponse markAllMessagesAsReaded(String login) {
        return request("read", params("login", login));
    }

    public LPResponse moveToDir(String login, String dir) {
        return request("move", params("login", login, "dir", dir));
    }

    /** Geo chats: mode 0 near ones, 1 own ones; on success they are added to chats. */
    public LPResponse getGeoChats(int mode, List<GeoChat> chats) {
        LPResponse response = request("geochats", params("mode", mode));
        JSONArray list = response.ok ? response.jsResponse.optJSONArray("chats") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            GeoChat chat = new GeoChat();
            chat.initGeoChat(list.optJSONObject(i));
            chats.add(chat);
        }
        return response;
    }

    /** Invites the author of a message in geo chat chatId into the own geo chat inviteChatId. */
    public LPResponse geoChatInviteChatFromGeoChat(long chatId, long userId, long inviteChatId) {
        return request("invite_from_geochat", params("chat_id", chatId, "user_id", userId, "invite_chat_id", inviteChatId));
    }

    /** Invites the contact login into the own geo chat chatId. */
    public LPResponse geoChatInviteChatFromMessages(long chatId, String login) {
        return request("invite_from_messages", params("chat_id", chatId, "login", login));
    }

    public LPResponse sendMessage(String login, String text) {
        return request("send", params("login", login, "msg", text));
    }

    private static Map<String, String> params(Object... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
        }
        return map;
    }

    /**
     * POSTs the parameters to the method and wraps the answer. A connection failure gives
     * CONNECTION_GONE; the server's maintenance answer opens WorksOnServerStub once.
     */
    private LPResponse request(String method, Map<String, String> params) {
        String body;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(Settings.getServerUrl() + "api/" + method).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            connection.disconnect();
            body = bytes.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, method + ": " + e);
            return new LPResponse(LPResponse.CONNECTION_GONE, "Нет связи с сервером", null);
        }
        try {
            JSONObject json = new JSONObject(body);
            int errno = json.optInt("errno", LPResponse.OK);
            if (errno == LPResponse.WORKS_ON_SERVER
                    && LPApplication.getInstance().getApplicationStatus() != LPResponse.WORKS_ON_SERVER) {
                LPApplication.getInstance().setApplicationStatus(LPResponse.WORKS_ON_SERVER);
                context.startActivity(new Intent(context, WorksOnServerStub.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return new LPResponse(errno, json.optString("error", null), body, json);
        } catch (Exception e) {
            return new LPResponse(LPResponse.BAD_DATA, "Неверный ответ сервера", body);
        }
    }
}
