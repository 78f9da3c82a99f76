/*
 * Models one geo chat message, stored in the geo_chat_message table and parsed from server JSON.
 * initMessage and initLongPolGeoChatMessage fill the fields from a JSON object; both call
 * getAttach, which keeps the raw "attach" array text in attachData and parses it into attachList.
 * Only attachData is a column, so after a row is loaded from the database initORM must be called
 * to rebuild attachList. Static helpers map an icon number to a color and to an icon index.
 * isMyMessage and isOwnerMessage compare the sender with the parent chat's user_id and owner_id.
 */
package ru.zendavex.data;

import android.text.Html;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.zendavex.data.attach.AbstractAttach;
import ru.zendavex.data.attach.GiftAttach;
import ru.zendavex.data.attach.ImageAttach;
import ru.zendavex.data.attach.StickerAttach;

/**
 * parentGeoChat, muid and type share the unique group geoChat_muid with REPLACE on conflict.
 * Saving a message with the same chat, muid and type therefore replaces the existing row instead
 * of adding a second one.
 */
@Table(
        name="geo_chat_message",
        id="_id"
)
public class GeoChatMessage extends Model{
    public static final int MESSAGE_TYPE_IN = 0;
    public static final int MESSAGE_TYPE_OUT = 1;

    /**
     * Size of each block of icon numbers, used by both getIconColor and getIconResourceId.
     */
    private static final int TOTAL_ICON_COUNT = 90;
    private static final int chatAuthorColor = 0xFF2A70B7;
    /**
     * Twenty colors, chosen in turn as the icon number moves through consecutive blocks of
     * TOTAL_ICON_COUNT.
     */
    private static final int[] messageColors =
            {0xFFFF41B4, 0xFFFF7376, 0xFFFF9500, 0xFFF9C700,
             0xFF9B59B6, 0xFFF36279, 0xFFD3461E, 0xFFFF8030,
             0xFF773DBE, 0xFF003C71, 0xFF3D7DCA, 0xFF5B8AB5,
             0xFF3DB5E6, 0xFF7BAED4, 0xFF00956E, 0xFF4A9463,
             0xFF1ABC9C, 0xFF6BC04B, 0xFF34495E, 0xFF867875};

    @Column(name = "attachData")
    public String attachData;

    @Column(name = "user_id")
    public long user_id;

    @Column(name = "lastSendingTryTime")
    public long lastSendingTryTime;

    @Column(name = "user_id_to")
    public long user_id_to;

    @Column(name = "isPhotoComplained")
    public boolean isPhotoComplained = false;

    @Column(name = "sendInProgress")
    public boolean sendInProgress;

    @Column(name = "msg")
    public String msg;

    @Column(name = "adEnabled")
    public boolean adEnabled;

    @Column(name = "parentGeoChat", index = true, onDelete = Column.ForeignKeyAction.CASCADE,
            uniqueGroups = "geoChat_muid",
            onUniqueConflicts = Column.ConflictAction.REPLACE)
    public GeoChat parentGeoChat;

    @Column(name = "sent")
    public boolean sent;

    @Column(name = "userSubscribed")
    public boolean userSubscribed;

    @Column(name = "muid",
            uniqueGroups = "geoChat_muid",
            onUniqueConflicts = Column.ConflictAction.REPLACE)
    public long muid;

    @Column(name = "isModerator")
    public boolean isModerator;

    @Column(name = "timestamp")
    public long timestamp;

    @Column(name = "blamed")
    public boolean blamed;

    @Column(name = "avaurl")
    public String avaurl;

    @Column(name = "type",
            uniqueGroups = "geoChat_muid",
            onUniqueConflicts = Column.ConflictAction.REPLACE)
    public int type;

    /**
     * Not a column, so it is lost when the message is saved and loaded again; only the JSON init
     * methods set it.
     */
    private String streamerName;

    /**
     * Not persisted; rebuilt from attachData by initAttach. Iteration works on a snapshot, so a
     * reader iterating it while initAttach clears and refills it gets no
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<AbstractAttach> attachList = new CopyOnWriteArrayList<>();

    /**
     * These defaults match the fallbacks the JSON init methods use when a key is missing: -1 for
     * muid and the user ids, 0 for the timestamp, and empty strings.
     */
    public GeoChatMessage() {
        super();
        muid = -1;
        type = MESSAGE_TYPE_IN;
        user_id_to = -1;
        msg = "";
        user_id = -1;
        isModerator = false;
        timestamp = 0;
        avaurl = "";
    }

    /**
     * The opt getters return the given defaults rather than throwing on missing keys. The method
     * always returns a new successful LPResponse.
     */
    public LPResponse initMessage(JSONObject jsonObject, GeoChat geoChat) throws JSONException {
        muid = jsonObject.optLong("muid", -1);
        user_id = jsonObject.optLong("user_id", -1);
        user_id_to = jsonObject.optLong("user_id_to", -1);
        msg = jsonObject.optString("msg", "");
        timestamp = jsonObject.optLong("time", 0);
        blamed = jsonObject.optInt("blamed", 0) != 0;
        parentGeoChat = geoChat;
        avaurl = jsonObject.optString("avaurl", "");
        // When both keys are present, "foto" wins over "avaurl"; when neither is present, avaurl
        // ends up as the empty string.
        avaurl = jsonObject.optString("foto", avaurl);
        adEnabled = jsonObject.optInt("adv", 0) != 0;
        // Decoding twice unwraps text that was HTML-escaped twice, e.g. "&amp;lt;" becomes "&lt;"
        // and then "<".
        msg = Html.fromHtml(Html.fromHtml(msg).toString()).toString();
        // The moderator flag needs exactly 1, while blamed, adv and subscr accept any non-zero
        // value.
        isModerator = jsonObject.optInt("is_moder", 0) == 1;
        userSubscribed = jsonObject.optInt("subscr", 0) != 0;
        streamerName = jsonObject.optString("name", null);
        getAttach(jsonObject);

        return new LPResponse();
    }
    /**
     * Differs from initMessage in three ways. The text is HTML-decoded once, not twice. Only
     * "avaurl" is read, and "foto" is ignored. A missing "avaurl" keeps the avatar URL the object
     * already had instead of resetting it to "".
     */
    public LPResponse initLongPolGeoChatMessage(JSONObject jsonObject, GeoChat geoChat) throws JSONException {
        muid = jsonObject.optLong("muid", -1);
        user_id = jsonObject.optLong("user_id", -1);
        user_id_to = jsonObject.optLong("user_id_to", -1);
        msg = Html.fromHtml(jsonObject.optString("msg", "")).toString();
        timestamp = jsonObject.optLong("time", 0);
        blamed = jsonObject.optInt("blamed", 0) != 0;
        parentGeoChat = geoChat;
        avaurl = jsonObject.optString("avaurl", avaurl);
        adEnabled = jsonObject.optInt("adv", 0) != 0;
        isModerator = jsonObject.optInt("is_moder", 0) == 1;
        userSubscribed = jsonObject.optInt("subscr", 0) != 0;
        streamerName = jsonObject.optString("name", null);
        getAttach(jsonObject);

        return new LPResponse();
    }

    /**
     * Only a non-empty "attach" array replaces attachData and attachList. A missing or empty array
     * leaves the earlier attachments untouched.
     */
    private void getAttach(JSONObject jso) {
        JSONArray attach = jso.optJSONArray("attach");
        if (attach != null && attach.length() > 0) {
            attachData = attach.toString();
            initAttach(attach);
        }
    }

    /**
     * Call this after loading a row from the database, so that attachList matches the persisted
     * attachData. If the stored text does not parse, the exception is printed before initAttach
     * runs, so attachList stays as it was.
     */
    public void initORM() {
        try {
            if(attachData != null && attachData.length() > 0) {
                JSONArray attach = new JSONArray(attachData);
                initAttach(attach);
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initAttach(JSONArray attachArray) {

        // The list is cleared first, so it ends up holding only entries from this array; a null or
        // empty array leaves it empty.
        attachList.clear();

        if (attachArray != null && attachArray.length() > 0) {
            for (int n = 0; n < attachArray.length(); n++) {
                JSONObject jso = attachArray.optJSONObject(n);

                // Entries that are not JSON objects, or whose type matches none of the three
                // kinds, add nothing.
                if (jso != null) {
                    String type = jso.optString("type");
                    AbstractAttach attach = null;

                    if (AbstractAttach.detectAttachType(type) == AbstractAttach.TYPE_GIFT) {
                        int id_gift = jso.optInt("id_gift", -1);
                        String text = jso.optString("text");
                        // A missing "id_gift" yields -1 and the entry is dropped; an id of 0 or
                        // more is accepted.
                        if (id_gift >= 0) {
                            attach = new GiftAttach(id_gift, text);
                        }
                    } else if (AbstractAttach.detectAttachType(type) == AbstractAttach.TYPE_PHOTO) {
                        String url = jso.optString("url", "");
                        if (url.length() > 0) {
                            // A photo needs a non-empty url. If a "photoId" key is present it must
                            // be positive, so {"url":"a","photoId":0} is dropped. Without that
                            // key, an ImageAttach is built from the url alone.
                            if (jso.has("photoId")) {
                                if (jso.optInt("photoId", 0) > 0) {
                                    attach = new ImageAttach(url, jso.optInt("photoId"));
                                }

                            } else {
                                attach = new ImageAttach(url);
                            }
                        }

                    } else if (AbstractAttach.detectAttachType(type) == AbstractAttach.TYPE_STICKER) {
                        // A sticker needs an "id" key; a value that is not a number becomes 0 and
                        // is still accepted.
                        if (jso.has("id")) {
                            int id_sticker = jso.optInt("id", 0);
                            attach = new StickerAttach(id_sticker);
                        }
                    }

                    if (attach != null) attachList.add(attach);
                }
            }
        }
    }

    /**
     * Icon 1 always gets chatAuthorColor. Other numbers pick a color per block of 90: icons 2 to
     * 90 give (n-1)/90 = 0 and use messageColors[0], while icons 91 to 180 use index 1. The
     * sequence wraps after 20 blocks, so icon 1801 gives 1800/90 = 20, 20 % 20 = 0, and uses index
     * 0 again.
     */
    public static int getIconColor(long iconNumber) {
        if (iconNumber == 1) return chatAuthorColor;


        int colorIndex = ((((int)iconNumber - 1 )/ TOTAL_ICON_COUNT)) % messageColors.length;
        return messageColors[colorIndex];
    }

    /**
     * Icon 1 maps to 0. Other positive numbers cycle through 1 to 90: 2 gives 2, 90 gives 90, 91
     * gives 1, and 92 gives 2.
     */
    public static int getIconResourceId(long iconNumber) {
        if (iconNumber == 1) return 0;
        return (((int)iconNumber - 1) % TOTAL_ICON_COUNT) + 1;
    }

    /**
     * Without a parent chat there is no user to compare with, so the result is false.
     */
    public boolean isMyMessage() {
        if (parentGeoChat != null)
            return parentGeoChat.user_id == user_id;
        else
            return false;
    }
    public boolean isOwnerMessage() {

        if (parentGeoChat != null)
            return parentGeoChat.owner_id == user_id;
        else
            return false;
    }
}
