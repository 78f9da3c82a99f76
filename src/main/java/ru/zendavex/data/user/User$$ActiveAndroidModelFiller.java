/*
 * Maps a User entity to and from its database row, one column at a time, for the ActiveAndroid ORM
 * layer it extends. loadFromCursor reads one cursor row into the entity's fields.
 * fillContentValues copies those fields into a ContentValues map, and bindStatement binds them to
 * a prepared SQLiteStatement through a map from column name to parameter index. Each of the three
 * methods first passes the entity to superModelFiller when one is set, then handles the same fixed
 * set of User columns, whose names must match the @Column names declared on User. Booleans travel
 * as 0/1 integers, and int fields are widened to long where the statement API needs it.
 */
package ru.zendavex.data.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The filler keeps no per-entity state of its own, so one instance can serve any number of
 * entities; each method works only on the entity and target it is given. Every method casts the
 * Model to User, so passing another model type throws ClassCastException.
 */
public class User$$ActiveAndroidModelFiller extends ModelFiller {
    public User$$ActiveAndroidModelFiller() {
    }

    /**
     * Locates each column by name rather than by a fixed position, so the order of columns in the
     * query does not matter.
     */
    @Override
    public void loadFromCursor(Model entity, Cursor cursor) {
        // A parent filler, when present, fills its own columns first; the User columns below are
        // then written onto the same entity object.
        if(this.superModelFiller != null) {
            superModelFiller.loadFromCursor(entity, cursor);
        }

        // The names are copied into a list once, so that indexOf can turn each column name into
        // its cursor index; the cursor must include every User column read below.
        List columnsOrder = new ArrayList(Arrays.asList(cursor.getColumnNames()));
        ((User)entity).newMatchesLikesCount = cursor.getInt(columnsOrder.indexOf("newMatchesLikesCount"));
        ((User)entity).eliteExpireTime = cursor.getLong(columnsOrder.indexOf("eliteExpireTime"));
        ((User)entity).campaign = cursor.getLong(columnsOrder.indexOf("campaign"));
        ((User)entity).newLikesCount = cursor.getInt(columnsOrder.indexOf("newLikesCount"));
        ((User)entity).hasPhoneNumber = cursor.getInt(columnsOrder.indexOf("hasPhoneNumber")) != 0;
        ((User)entity).settingsBlockIsChanged = cursor.getInt(columnsOrder.indexOf("settingsBlockIsChanged")) != 0;
        ((User)entity).notifyIsActive = cursor.getInt(columnsOrder.indexOf("notifyIsActive")) != 0;
        ((User)entity).unsubscribeStartDate = cursor.getLong(columnsOrder.indexOf("unsubscribeStartDate"));
        ((User)entity).cardMasked = cursor.getString(columnsOrder.indexOf("cardMasked"));
        ((User)entity).pushNotifyFlags = cursor.getInt(columnsOrder.indexOf("pushNotifyFlags"));
        ((User)entity).events = cursor.getString(columnsOrder.indexOf("events"));
        ((User)entity).positionOnSite = cursor.getLong(columnsOrder.indexOf("positionOnSite"));
        ((User)entity).positionInCity = cursor.getLong(columnsOrder.indexOf("position_in_city"));
        ((User)entity).newMessagesCount = cursor.getInt(columnsOrder.indexOf("newMessagesCount"));
        ((User)entity).pushSoundFlags = cursor.getInt(columnsOrder.indexOf("pushSoundFlags"));
        ((User)entity).lookPerWeekCount = cursor.getInt(columnsOrder.indexOf("lookPerWeekCount"));
        ((User)entity).isInvisible = cursor.getInt(columnsOrder.indexOf("isInvisible")) != 0;
        ((User)entity).lookPerMonthCount = cursor.getInt(columnsOrder.indexOf("lookPerMonthCount"));
        ((User)entity).pushReceiveStartTime = cursor.getInt(columnsOrder.indexOf("pushReceiveStartTime"));
        ((User)entity).newGeoMessagesCount = cursor.getInt(columnsOrder.indexOf("newGeoMessagesCount"));
        ((User)entity).likesIsBlocked = cursor.getInt(columnsOrder.indexOf("likesIsBlocked")) != 0;
        ((User)entity).emailSubscribeFlags = cursor.getInt(columnsOrder.indexOf("emailSubscribeFlags"));
        ((User)entity).unsubscribeServiceType = cursor.getString(columnsOrder.indexOf("unsubscribeServiceType"));
        ((User)entity).isLiveUser = cursor.getInt(columnsOrder.indexOf("isLiveUser")) != 0;
        ((User)entity).design_avatar = cursor.getLong(columnsOrder.indexOf("design_avatar"));
        ((User)entity).emailNotifyFlags = cursor.getInt(columnsOrder.indexOf("emailNotifyFlags"));
        ((User)entity).pushReceiveEndTime = cursor.getInt(columnsOrder.indexOf("pushReceiveEndTime"));
        ((User)entity).unsubscribeCardMask = cursor.getString(columnsOrder.indexOf("unsubscribeCardMask"));
        ((User)entity).balance = cursor.getLong(columnsOrder.indexOf("balance"));
        ((User)entity).isTrialSubscribeEnabled = cursor.getInt(columnsOrder.indexOf("isTrialSubscribeEnabled")) != 0;
        ((User)entity).rank = cursor.getLong(columnsOrder.indexOf("rank"));
        ((User)entity).isAdEnabled = cursor.getInt(columnsOrder.indexOf("isAdEnabled")) != 0;
        ((User)entity).lookPerTodayCount = cursor.getInt(columnsOrder.indexOf("lookPerTodayCount"));
        ((User)entity).iLikeCount = cursor.getInt(columnsOrder.indexOf("iLikeCount"));
        ((User)entity).unsubscribePeriod = cursor.getString(columnsOrder.indexOf("unsubscribePeriod"));
        ((User)entity).freeKarmaState = cursor.getInt(columnsOrder.indexOf("freeKarmaState"));
        ((User)entity).lookTotalCount = cursor.getInt(columnsOrder.indexOf("lookTotalCount"));
        ((User)entity).matchesLikesCount = cursor.getInt(columnsOrder.indexOf("matchesLikesCount"));
        ((User)entity).keepOnlineInHours = cursor.getInt(columnsOrder.indexOf("keepOnlineInHours"));
        ((User)entity).splitAvailablePaymentSystems = cursor.getInt(columnsOrder.indexOf("splitAvailablePaymentSystems"));
        ((User)entity).likedMeCount = cursor.getInt(columnsOrder.indexOf("likedMeCount"));
        ((User)entity).mainBlockIsChanged = cursor.getInt(columnsOrder.indexOf("mainBlockIsChanged")) != 0;
        ((User)entity).avaOnModeration = cursor.getInt(columnsOrder.indexOf("avaOnModeration")) != 0;
    }

    /**
     * Writes every User column into values under its column name, so the map can be used for an
     * insert or an update. Each put is independent of the others, so their order carries no
     * meaning.
     */
    @Override
    public void fillContentValues(Model entity, ContentValues values) {
        // Parent columns go in first; because put replaces an existing key, a User column sharing
        // a name with a parent column would keep the User value.
        if(this.superModelFiller != null) {
            superModelFiller.fillContentValues(entity, values);
        }

        // Primitive fields are boxed so that ContentValues picks the matching typed put overload:
        // an int field goes in as an Integer and a long field as a Long.
        values.put("newMatchesLikesCount", Integer.valueOf(((User)entity).newMatchesLikesCount));
        values.put("eliteExpireTime", Long.valueOf(((User)entity).eliteExpireTime));
        values.put("campaign", Long.valueOf(((User)entity).campaign));
        values.put("newLikesCount", Integer.valueOf(((User)entity).newLikesCount));
        // Booleans go in as Boolean, which the Android database layer stores as 1 or 0, the form
        // that loadFromCursor tests with != 0.
        values.put("hasPhoneNumber", Boolean.valueOf(((User)entity).hasPhoneNumber));
        values.put("settingsBlockIsChanged", Boolean.valueOf(((User)entity).settingsBlockIsChanged));
        values.put("notifyIsActive", Boolean.valueOf(((User)entity).notifyIsActive));
        values.put("unsubscribeStartDate", Long.valueOf(((User)entity).unsubscribeStartDate));
        // A null string is written as an explicit SQL NULL via putNull, so a cleared field also
        // clears any older value in the row. A non-null value goes through toString, which for a
        // String gives back the same text.
        if(((User)entity).cardMasked != null) {
            values.put("cardMasked", ((User)entity).cardMasked.toString());
        } else {
            values.putNull("cardMasked");
        }

        values.put("pushNotifyFlags", Integer.valueOf(((User)entity).pushNotifyFlags));
        if(((User)entity).events != null) {
            values.put("events", ((User)entity).events.toString());
        } else {
            values.putNull("events");
        }

        values.put("positionOnSite", Long.valueOf(((User)entity).positionOnSite));
        values.put("position_in_city", Long.valueOf(((User)entity).positionInCity));
        values.put("newMessagesCount", Integer.valueOf(((User)entity).newMessagesCount));
        values.put("pushSoundFlags", Integer.valueOf(((User)entity).pushSoundFlags));
        values.put("lookPerWeekCount", Integer.valueOf(((User)entity).lookPerWeekCount));
        values.put("isInvisible", Boolean.valueOf(((User)entity).isInvisible));
        values.put("lookPerMonthCount", Integer.valueOf(((User)entity).lookPerMonthCount));
        values.put("pushReceiveStartTime", Integer.valueOf(((User)entity).pushReceiveStartTime));
        values.put("newGeoMessagesCount", Integer.valueOf(((User)entity).newGeoMessagesCount));
        values.put("likesIsBlocked", Boolean.valueOf(((User)entity).likesIsBlocked));
        values.put("emailSubscribeFlags", Integer.valueOf(((User)entity).emailSubscribeFlags));
        if(((User)entity).unsubscribeServiceType != null) {
            values.put("unsubscribeServiceType", ((User)entity).unsubscribeServiceType.toString());
        } else {
            values.putNull("unsubscribeServiceType");
        }

        values.put("isLiveUser", Boolean.valueOf(((User)entity).isLiveUser));
        values.put("design_avatar", Long.valueOf(((User)entity).design_avatar));
        values.put("emailNotifyFlags", Integer.valueOf(((User)entity).emailNotifyFlags));
        values.put("pushReceiveEndTime", Integer.valueOf(((User)entity).pushReceiveEndTime));
        if(((User)entity).unsubscribeCardMask != null) {
            values.put("unsubscribeCardMask", ((User)entity).unsubscribeCardMask.toString());
        } else {
            values.putNull("unsubscribeCardMask");
        }

        // balance, rank and the other long fields go in unchanged, with no narrowing, so values
        // beyond the int range survive the round trip through getLong.
        values.put("balance", Long.valueOf(((User)entity).balance));
        values.put("isTrialSubscribeEnabled", Boolean.valueOf(((User)entity).isTrialSubscribeEnabled));
        values.put("rank", Long.valueOf(((User)entity).rank));
        values.put("isAdEnabled", Boolean.valueOf(((User)entity).isAdEnabled));
        values.put("lookPerTodayCount", Integer.valueOf(((User)entity).lookPerTodayCount));
        values.put("iLikeCount", Integer.valueOf(((User)entity).iLikeCount));
        if(((User)entity).unsubscribePeriod != null) {
            values.put("unsubscribePeriod", ((User)entity).unsubscribePeriod.toString());
        } else {
            values.putNull("unsubscribePeriod");
        }

        values.put("freeKarmaState", Integer.valueOf(((User)entity).freeKarmaState));
        values.put("lookTotalCount", Integer.valueOf(((User)entity).lookTotalCount));
        values.put("matchesLikesCount", Integer.valueOf(((User)entity).matchesLikesCount));
        values.put("keepOnlineInHours", Integer.valueOf(((User)entity).keepOnlineInHours));
        values.put("splitAvailablePaymentSystems", Integer.valueOf(((User)entity).splitAvailablePaymentSystems));
        values.put("likedMeCount", Integer.valueOf(((User)entity).likedMeCount));
        values.put("mainBlockIsChanged", Boolean.valueOf(((User)entity).mainBlockIsChanged));
        values.put("avaOnModeration", Boolean.valueOf(((User)entity).avaOnModeration));
    }

    /**
     * Binds every User column onto a prepared statement, taking each parameter index from
     * columnsMap by column name. Every name used below must be present in the map, because
     * unboxing a missing entry with intValue throws NullPointerException.
     */
    @Override
    public void bindStatement(Model entity, SQLiteStatement stmt, Map<String, Integer> columnsMap) {
        // Parent columns are bound first, using the same statement and the same map.
        if(this.superModelFiller != null) {
            superModelFiller.bindStatement(entity, stmt, columnsMap);
        }

        // bindLong is the integer binder used throughout, so int fields are widened to long
        // without any change in value; a count of 3 binds as 3L.
        stmt.bindLong(((Integer)columnsMap.get("newMatchesLikesCount")).intValue(), (long)((User)entity).newMatchesLikesCount);
        stmt.bindLong(((Integer)columnsMap.get("eliteExpireTime")).intValue(), ((User)entity).eliteExpireTime);
        stmt.bindLong(((Integer)columnsMap.get("campaign")).intValue(), ((User)entity).campaign);
        stmt.bindLong(((Integer)columnsMap.get("newLikesCount")).intValue(), (long)((User)entity).newLikesCount);
        // Booleans bind as 1L for true and 0L for false, the same 0/1 form that loadFromCursor
        // reads back with != 0.
        stmt.bindLong(((Integer)columnsMap.get("hasPhoneNumber")).intValue(), !((User)entity).hasPhoneNumber?0L:1L);
        stmt.bindLong(((Integer)columnsMap.get("settingsBlockIsChanged")).intValue(), !((User)entity).settingsBlockIsChanged?0L:1L);
        stmt.bindLong(((Integer)columnsMap.get("notifyIsActive")).intValue(), !((User)entity).notifyIsActive?0L:1L);
        stmt.bindLong(((Integer)columnsMap.get("unsubscribeStartDate")).intValue(), ((User)entity).unsubscribeStartDate);
        // Unlike fillContentValues, a null string is not bound as NULL here: no bind call is made
        // for it at all, and only non-null text is bound.
        if(((User)entity).cardMasked != null) {
            stmt.bindString(((Integer)columnsMap.get("cardMasked")).intValue(), ((User)entity).cardMasked.toString());
        }

        stmt.bindLong(((Integer)columnsMap.get("pushNotifyFlags")).intValue(), (long)((User)entity).pushNotifyFlags);
        if(((User)entity).events != null) {
            stmt.bindString(((Integer)columnsMap.get("events")).intValue(), ((User)entity).events.toString());
        }

        stmt.bindLong(((Integer)columnsMap.get("positionOnSite")).intValue(), ((User)entity).positionOnSite);
        // The position_in_city key is used here too, so renaming that column means changing it in
        // all three methods and in the @Column annotation on User.
        stmt.bindLong(((Integer)columnsMap.get("position_in_city")).intValue(), ((User)entity).positionInCity);
        stmt.bindLong(((Integer)columnsMap.get("newMessagesCount")).intValue(), (long)((User)entity).newMessagesCount);
        stmt.bindLong(((Integer)columnsMap.get("pushSoundFlags")).intValue(), (long)((User)entity).pushSoundFlags);
        stmt.bindLong(((Integer)columnsMap.get("lookPerWeekCount")).intValue(), (long)((User)entity).lookPerWeekCount);
        stmt.bindLong(((Integer)columnsMap.get("isInvisible")).intValue(), !((User)entity).isInvisible?0L:1L);
        stmt.bindLong(((Integer)columnsMap.get("lookPerMonthCount")).intValue(), (long)((User)entity).lookPerMonthCount);
        stmt.bindLong(((Integer)columnsMap.get("pushReceiveStartTime")).intValue(), (long)((User)entity).pushReceiveStartTime);
        stmt.bindLong(((Integer)columnsMap.get("newGeoMessagesCount")).intValue(), (long)((User)entity).newGeoMessagesCount);
        stmt.bindLong(((Integer)columnsMap.get("likesIsBlocked")).intValue(), !((User)entity).likesIsBlocked?0L:1L);
        stmt.bindLong(((Integer)columnsMap.get("emailSubscribeFlags")).intValue(), (long)((User)entity).emailSubscribeFlags);
        if(((User)entity).unsubscribeServiceType != null) {
            stmt.bindString(((Integer)columnsMap.get("unsubscribeServiceType")).intValue(), ((User)entity).unsubscribeServiceType.toString());
        }

        stmt.bindLong(((Integer)columnsMap.get("isLiveUser")).intValue(), !((User)entity).isLiveUser?0L:1L);
        stmt.bindLong(((Integer)columnsMap.get("design_avatar")).intValue(), ((User)entity).design_avatar);
        stmt.bindLong(((Integer)columnsMap.get("emailNotifyFlags")).intValue(), (long)((User)entity).emailNotifyFlags);
        stmt.bindLong(((Integer)columnsMap.get("pushReceiveEndTime")).intValue(), (long)((User)entity).pushReceiveEndTime);
        if(((User)entity).unsubscribeCardMask != null) {
            stmt.bindString(((Integer)columnsMap.get("unsubscribeCardMask")).intValue(), ((User)entity).unsubscribeCardMask.toString());
        }

        stmt.bindLong(((Integer)columnsMap.get("balance")).intValue(), ((User)entity).balance);
        stmt.bindLong(((Integer)columnsMap.get("isTrialSubscribeEnabled")).intValue(), !((User)entity).isTrialSubscribeEnabled?0L:1L);
        stmt.bindLong(((Integer)columnsMap.get("rank")).intValue(), ((User)entity).rank);
        stmt.bindLong(((Integer)columnsMap.get("isAdEnabled")).intValue(), !((User)entity).isAdEnabled?0L:1L);
        stmt.bindLong(((Integer)columnsMap.get("lookPerTodayCount")).intValue(), (long)((User)entity).lookPerTodayCount);
        stmt.bindLong(((Integer)columnsMap.get("iLikeCount")).intValue(), (long)((User)entity).iLikeCount);
        if(((User)entity).unsubscribePeriod != null) {
            stmt.bindString(((Integer)columnsMap.get("unsubscribePeriod")).intValue(), ((User)entity).unsubscribePeriod.toString());
        }

        stmt.bindLong(((Integer)columnsMap.get("freeKarmaState")).intValue(), (long)((User)entity).freeKarmaState);
        stmt.bindLong(((Integer)columnsMap.get("lookTotalCount")).intValue(), (long)((User)entity).lookTotalCount);
        stmt.bindLong(((Integer)columnsMap.get("matchesLikesCount")).intValue(), (long)((User)entity).matchesLikesCount);
        stmt.bindLong(((Integer)columnsMap.get("keepOnlineInHours")).intValue(), (long)((User)entity).keepOnlineInHours);
        stmt.bindLong(((Integer)columnsMap.get("splitAvailablePaymentSystems")).intValue(), (long)((User)entity).splitAvailablePaymentSystems);
        stmt.bindLong(((Integer)columnsMap.get("likedMeCount")).intValue(), (long)((User)entity).likedMeCount);
        stmt.bindLong(((Integer)columnsMap.get("mainBlockIsChanged")).intValue(), !((User)entity).mainBlockIsChanged?0L:1L);
        // The last binding; the set of columns bound here must stay the same as the set written by
        // fillContentValues and read by loadFromCursor.
        stmt.bindLong(((Integer)columnsMap.get("avaOnModeration")).intValue(), !((User)entity).avaOnModeration?0L:1L);
    }
}
