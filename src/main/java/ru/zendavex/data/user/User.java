/*
 * Holds a user profile as an ActiveAndroid row in the user table: counters, settings bitmasks,
 * subscription details and a queue of events stored as JSON text. updateUserData parses a server
 * JSON object into these fields, marks purchased sticker sets as owned in their own table, merges
 * incoming events through addEvents, and then passes the same JSON to the parent class. saveUser
 * writes this row before calling the parent's save. initORMData reloads the owned sticker sets
 * after the parent has initialized. Changes to events are guarded by LPApplication.eventLock,
 * while updates and saves lock on the user object itself.
 */
package ru.zendavex.data.user;

import android.util.Log;

import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Select;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.zendavex.app.LPApplication;
import ru.zendavex.backend.AccountService;
import ru.zendavex.data.LPResponse;
import ru.zendavex.data.sticker.StickerSet;

@Table(name = "user", id = "_id")
public class User extends AbstractUser {

    @Column(name = "notifyIsActive")
    public boolean notifyIsActive;
    @Column(name = "isLiveUser")
    public boolean isLiveUser;
    @Column(name = "hasPhoneNumber")
    public boolean hasPhoneNumber;
    @Column(name = "isInvisible")
    public boolean isInvisible = false;
    @Column(name = "mainBlockIsChanged")
    public boolean mainBlockIsChanged = false;
    @Column(name = "settingsBlockIsChanged")
    public boolean settingsBlockIsChanged = false;
    /**
     * Initializers apply only to an object that is built new: isTrialSubscribeEnabled, isAdEnabled
     * and likesIsBlocked start true until loadFromCursor or updateUserData overwrites them.
     */
    @Column(name = "isTrialSubscribeEnabled")
    public boolean isTrialSubscribeEnabled = true;
    @Column(name = "isAdEnabled")
    public boolean isAdEnabled = true;
    @Column(name = "rank")
    public long rank;
    @Column(name = "freeKarmaState")
    public int freeKarmaState;
    @Column(name = "balance")
    public long balance;
    @Column(name = "eliteExpireTime")
    public long eliteExpireTime;
    @Column(name = "keepOnlineInHours")
    public int keepOnlineInHours;
    @Column(name = "pushReceiveStartTime")
    //в будущем лучше использовать формат ЧЧ:ММ
    public int pushReceiveStartTime;
    @Column(name = "pushReceiveEndTime")
    public int pushReceiveEndTime;
    @Column(name = "design_avatar")
    public long design_avatar;
    @Column(name = "pushNotifyFlags")
    public int pushNotifyFlags;
    @Column(name = "pushSoundFlags")
    public int pushSoundFlags;
    @Column(name = "emailNotifyFlags")
    public int emailNotifyFlags;
    @Column(name = "emailSubscribeFlags")
    public int emailSubscribeFlags;
    @Column(name = "avaOnModeration")
    public boolean avaOnModeration = false;
    @Column(name = "likesIsBlocked")
    public boolean likesIsBlocked = true;
    @Column(name = "newMessagesCount")
    public int newMessagesCount;
    @Column(name = "newGeoMessagesCount")
    public int newGeoMessagesCount;
    @Column(name = "lookTotalCount")
    public int lookTotalCount;
    @Column(name = "lookPerTodayCount")
    public int lookPerTodayCount;
    @Column(name = "lookPerWeekCount")
    public int lookPerWeekCount;
    @Column(name = "lookPerMonthCount")
    public int lookPerMonthCount;
    @Column(name = "newLikesCount")
    public int newLikesCount;
    @Column(name = "iLikeCount")
    public int iLikeCount;
    @Column(name = "likedMeCount")
    public int likedMeCount;
    @Column(name = "matchesLikesCount")
    public int matchesLikesCount;
    @Column(name = "newMatchesLikesCount")
    public int newMatchesLikesCount;
    /**
     * cardMasked starts null, while the unsubscribe strings start empty; updateUserData always
     * sets cardMasked, at least to an empty string.
     */
    @Column(name = "cardMasked")
    public String cardMasked;
    @Column(name = "unsubscribeStartDate")
    public long unsubscribeStartDate = 0;
    @Column(name = "unsubscribePeriod")
    public String unsubscribePeriod = "";
    @Column(name = "unsubscribeCardMask")
    public String unsubscribeCardMask = "";
    @Column(name = "unsubscribeServiceType")
    public String unsubscribeServiceType = "";
    /**
     * updateUserData does not set this field, so it changes only through the database row or
     * through direct assignment.
     */
    @Column(name = "splitAvailablePaymentSystems")
    public int splitAvailablePaymentSystems = AccountService.PAYMENT_SYSTEM_ALL;
    @Column(name = "positionOnSite")
    public long positionOnSite;
    @Column(name = "position_in_city")
    public long positionInCity;
    public List<StickerSet> ownedStickerSetList = new ArrayList<StickerSet>();
    /**
     * Holds a JSON array as text; addEvents and removeTopEvent parse it and then replace it as a
     * whole.
     */
    @Column(name = "events")
    public String events;
    @Column(name = "campaign")
    public long campaign;

    public User() {
    }

    public User(String login) {
        super();
        this.login = login;
    }

    /**
     * This lock is the same monitor that updateUserData holds, so a save cannot run in the middle
     * of an update. This table's row is saved before the parent's own save logic runs.
     */
    @Override
    public synchronized void saveUser() {
        save();
        super.saveUser();
    }

    @Override
    public LPResponse updateUserData(JSONObject jsUser) {

        LPResponse response ;
        // The whole update, including the call to the parent, runs under this object's lock; the
        // inner block enters the same monitor again, which Java allows.
        synchronized (this) {
            Log.v("TEST", "jsUser:" + jsUser);
            synchronized (this) {
                // Absent keys fall back to defaults. live, phone, notify and likesblocked default
                // to 1, which gives true, while invisible, elite_trial and ad_enabled default to
                // 0. So isAdEnabled becomes false when ad_enabled is missing, even though its
                // initializer is true.
                isLiveUser = jsUser.optInt("live", 1) != 0;
                hasPhoneNumber = jsUser.optInt("phone", 1) != 0;
                isInvisible = jsUser.optInt("invisible", 0) != 0;
                isTrialSubscribeEnabled = jsUser.optInt("elite_trial", 0) != 0;
                isAdEnabled = jsUser.optInt("ad_enabled", 0) != 0;
                eliteExpireTime = jsUser.optInt("elite_t", 0);// long presentation in seconds
                // Stores the complement against 100: a rank of 30 gives 70, and a missing rank
                // gives 100.
                rank = 100 - jsUser.optInt("rank", 0);
                campaign = jsUser.optInt("campaign", 0);
                design_avatar = jsUser.optInt("design_avatar", 0); //редизайн аватара (0 - старое представление, 1 - новое)
                notifyIsActive = jsUser.optInt("notify", 1) != 0;
                // A missing free_karma gives -1, which is kept apart from any 0 the server sends.
                freeKarmaState = jsUser.optInt("free_karma", -1);
                avaOnModeration = jsUser.optInt("avaurl_moder", 0) != 0; //отображение на фото флага "на модерации"
                likesIsBlocked = jsUser.optInt("likesblocked", 1) != 0; //для новых зарегистрированных клиентам
                //блок кол-ва, например события
                JSONObject jsCounts = jsUser.optJSONObject("counts");
                // The counters are overwritten only when a counts object is present; without it,
                // the earlier values stay as they are.
                if (jsCounts != null) {
                    newMessagesCount = jsCounts.optInt("newmess", 0);    // количество непрочитанных сообщений (от живых)
                    newGeoMessagesCount = jsCounts.optInt("chatmess", 0); // количество непрочитанных гео-сообщений
                    lookTotalCount = jsCounts.optInt("look_new", 0);    // если больше 0, то необработанных посетителей
                    lookPerTodayCount = jsCounts.optInt("look_day", 0);    // посещений за сегодня
                    lookPerWeekCount = jsCounts.optInt("look_week", 0);   // посещений за неделю
                    lookPerMonthCount = jsCounts.optInt("look_month", 0);   // посещений за месяц
                    newLikesCount = jsCounts.optInt("like_new", 0);      // если больше 0, то необработанных лайков (лайкнувших меня!)
                    iLikeCount = jsCounts.optInt("like_self", 0);    // кол-во лайков, которые поставил я!
                    likedMeCount = jsCounts.optInt("like_me", 0);      // кол-во лайкнувших меня
                    matchesLikesCount = jsCounts.optInt("mutual", 0);       // количество взаимных лайков (матчей)
                    newMatchesLikesCount = jsCounts.optInt("mutual_new", 0);       // количество новых матчей (которые надо отметить)
                    positionOnSite = jsCounts.optInt("pstn_site", 0);       // позиция на сайте
                    positionInCity = jsCounts.optInt("pstn_city", 0);       // позиция в городе
                }
                //блок настроек, текущие настройки  пользователя в виде битовых масок
                JSONObject jsSettings = jsUser.optJSONObject("settings");
                if (jsSettings != null) {
                    keepOnlineInHours = jsSettings.optInt("keeponline", 0); //количество часов для режима "online", если 0 - то режим отключен
                    pushReceiveStartTime = jsSettings.optInt("pushbegin", 0);
                    pushReceiveEndTime = jsSettings.optInt("pushend", 0);
                    pushNotifyFlags = jsSettings.optInt("pushnotify", 0);
                    pushSoundFlags = jsSettings.optInt("pushsound", 0);
                    emailNotifyFlags = jsSettings.optInt("emailnotify", 0);
                    emailSubscribeFlags = jsSettings.optInt("emailscribe", 0);
                    Log.v("TEST", "keepOnlineInHours:" + keepOnlineInHours + " pushReceiveStartTime:" + pushReceiveStartTime + " pushReceiveEndTime:" + pushReceiveEndTime
                            + " pushNotifyFlags:" + pushNotifyFlags + " pushSoundFlags:" + pushSoundFlags + " emailNotifyFlags:" + emailNotifyFlags);
                }
                JSONObject blocks = jsUser.optJSONObject("blocks");
                if (blocks != null) {
                    JSONObject balance = blocks.optJSONObject("balance");
                    if (balance != null) {
                        // The local JSONObject named balance shadows the field, so this.balance is
                        // needed to reach the field.
                        this.balance = balance.optInt("balance", 0); // общий баланс
                    }
                }
                // Unlike the nested blocks, card_mask is always overwritten; when it is absent the
                // field becomes an empty string.
                cardMasked = jsUser.optString("card_mask", "");
//блок информации об оформленной подписке
                JSONObject jsCancelSubscribtion = jsUser.optJSONObject("card_subscr");
                if (jsCancelSubscribtion != null) {
                    unsubscribeCardMask = jsCancelSubscribtion.optString("card_mask", ""); //маска карты, для которой оформлена подписка (свойство передается в том случае,если пользователь оформил подписку)
                    unsubscribePeriod = jsCancelSubscribtion.optString("period", "");       //период подписки
                    unsubscribeServiceType = jsCancelSubscribtion.optString("srv", "");     //вид платной услуги
                    unsubscribeStartDate = jsCancelSubscribtion.optLong("date_create", 0);  //дата оформления подписки в виде unixtime
                }
                // купленные наборы стикеров
                JSONArray jsMysticks = jsUser.optJSONArray("mysticks");
                if (jsMysticks != null) {
                    // Each purchased id is looked up in the StickerSet table; a set not yet stored
                    // is created first, and either way it is marked owned and saved.
                    for (int i = 0; i < jsMysticks.length(); i++) {
                        int stickerSetId = jsMysticks.optInt(i);
                        StickerSet ownedStickerSet = new Select().from(StickerSet.class).where("stickerSetId = ?", stickerSetId).executeSingle();
                        if ( ownedStickerSet == null ){
                            // A new set's sort position is the number of sets already owned; with
                            // 3 owned it gets 3. The count runs before this set is saved as owned,
                            // and it does include sets saved earlier in this loop. The assignment
                            // sits inside the Log call, so removing the log line would also drop
                            // it.
                            ownedStickerSet = new StickerSet(stickerSetId,"new", false, 80);
                            Log.v("TEST","sortposition:"+ (ownedStickerSet.sortPosition = new Select().from(StickerSet.class).where("isOwned = ?",true).count()));
                        }
                        // A set that already exists is only flagged and saved again, and keeps its
                        // stored sort position.
                        ownedStickerSet.isOwned = true;
                        ownedStickerSet.save();
                    }
                }
                // When there is no events array, addEvents receives null and leaves the stored
                // events unchanged.
                addEvents( jsUser.optJSONArray("events"));
            }

            // The parent update runs after all User fields are set, still under this object's
            // lock, and its response is what this method returns.
            response = super.updateUserData(jsUser);
        }
        return response;
    }

    @Override
    public void initORMData() {
        super.initORMData();
        // Rebuilds the list from the StickerSet table after the parent's initialization, replacing
        // the previous list object.
        ownedStickerSetList = new Select().from(StickerSet.class).where("isOwned = ?", true).execute();
    }

    /**
     * Merges incoming events into the stored queue by id and returns the merged array. The input
     * is returned instead when there is nothing to merge or when parsing fails.
     */
    public JSONArray addEvents(JSONArray jsEvents) {
        synchronized (LPApplication.eventLock) {
            try {
                Log.v("TEST", "addEvents:" + jsEvents + " events:" + events);

                // Null input stores nothing and returns null.
                if (jsEvents == null) {
                    return jsEvents;
                }
                // When nothing is stored yet, the whole incoming array is stored as text, with no
                // filtering by id.
                if (events == null || events.isEmpty()) {
                    events = jsEvents.toString();
                    Log.v("TEST", "addEvents events :" + events);
                    return jsEvents;
                }

                JSONArray storedEvents = new JSONArray(events);
                // There are two copies of the stored list. storedEvents stays as stored and is
                // only used for the id comparison, while mergedEvents collects the result.
                // Each incoming event is therefore checked against the stored list only, not
                // against events appended earlier in this loop.
                JSONArray mergedEvents = new JSONArray(events);
                Log.v("TEST", "-------------------------------addEvents:currentEvents:" + storedEvents + " -------------------------------");
                // Example: stored [{id:5}] with incoming [{id:5},{id:7},{id:0}] gives
                // [{id:5},{id:7}]; 5 is already stored and 0 is not positive.
                for (int i = 0; i < jsEvents.length(); i++) {
                    JSONObject event = jsEvents.getJSONObject(i);
                    int idEvent = event.optInt("id");
                    boolean newEvent = true;
                    // событие уже сохранено или не имеет положительного id - не добавляем
                    for (int j = 0; j < storedEvents.length(); j++) {
                        if (idEvent == storedEvents.getJSONObject(j).optInt("id") || idEvent <= 0) {
                            newEvent = false;
                            break;
                        }
                    }
                    if (newEvent) {
                        mergedEvents.put(event);
                    }
                    Log.v("TEST", "event:" + event.toString());
                }
                Log.v("TEST", "addEvents:updatedEvents:" + mergedEvents);
                events = mergedEvents.toString();
                return mergedEvents;
            } catch (Exception e) {
                e.printStackTrace();
                return jsEvents;
            }

        }
    }

    /**
     * Drops the first event of the stored queue: [a,b,c] becomes [b,c], [a] becomes [], and a null
     * value is left as it is.
     */
    public void removeTopEvent() {
        synchronized (LPApplication.eventLock) {
            try {
                if (events != null) {

                    JSONArray newEvents = new JSONArray(events);
                    JSONArray updatedEvents = new JSONArray();
                    if (newEvents.length() >= 1) {
                        for (int i = 1; i < newEvents.length(); i++) {
                            updatedEvents.put(newEvents.get(i));
                        }
                    }
                    events = updatedEvents.toString();
                }
            } catch (Exception e) {
                // Stored text that cannot be parsed, such as an empty string, resets events to an
                // empty string.
                events = "";
            }
        }
    }

    @Override
    public String toString() {
        // Only the login appears; no other field is included in the text.
        return "login: " + login;
    }

    public boolean hasGeoPos() {
        // Both coordinates must be strictly positive; a zero or negative value on either axis
        // counts as no position.
        return map_x > 0 && map_y > 0;
    }
}
