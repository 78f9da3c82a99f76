/*
 * Copies GeoChatMessage fields to and from SQLite rows in three directions. loadFromCursor reads
 * each field from a Cursor by column name, fillContentValues writes the fields into ContentValues,
 * and bindStatement binds them to a prepared SQLiteStatement using a column-name-to-index map.
 * Each method first hands the entity to superModelFiller when one is set, so inherited columns are
 * handled before this class's own. Booleans are stored as integers 0 or 1. The parentGeoChat
 * reference is stored either in serialized form or as the referenced row's id, depending on
 * ModelHelper.isSerializable for GeoChat.
 */
package ru.zendavex.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;
import com.activeandroid.sebbia.internal.ModelHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GeoChatMessage$$ActiveAndroidModelFiller extends ModelFiller {
	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (superModelFiller != null) superModelFiller.loadFromCursor(entity, cursor);
		// Column names are copied into a list so that every read below finds its column by name
		// through indexOf, whatever order the query returned them in.
		List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		GeoChatMessage that = (GeoChatMessage) entity;
		that.attachData = (java.lang.String) cursor.getString(columnsOrdered.indexOf("attachData"));
		that.user_id = (long) cursor.getLong(columnsOrdered.indexOf("user_id"));
		that.lastSendingTryTime = (long) cursor.getLong(columnsOrdered.indexOf("lastSendingTryTime"));
		that.user_id_to = (long) cursor.getLong(columnsOrdered.indexOf("user_id_to"));
		// A boolean reads as true for any non-zero integer, so a stored 1 gives true and 0 gives
		// false, matching the 1 or 0 written by bindStatement.
		that.isPhotoComplained = (cursor.getInt(columnsOrdered.indexOf("isPhotoComplained")) != 0);
		that.sendInProgress = (cursor.getInt(columnsOrdered.indexOf("sendInProgress")) != 0);
		that.msg = (java.lang.String) cursor.getString(columnsOrdered.indexOf("msg"));
		that.adEnabled = (cursor.getInt(columnsOrdered.indexOf("adEnabled")) != 0);
		// The same isSerializable check decides the format in all three methods. A row written in
		// one format must be read back in the same one, so the check must agree between writing
		// and reading.
		if (ModelHelper.isSerializable(ru.zendavex.data.GeoChat.class)) {
			that.parentGeoChat = (ru.zendavex.data.GeoChat) ModelHelper.getSerializable(cursor, ru.zendavex.data.GeoChat.class, columnsOrdered.indexOf("parentGeoChat"));
		} else {
			// In this branch the column holds the parent chat's row id, the same value written
			// from getId() below, and ModelHelper.getModel turns it back into a GeoChat.
			that.parentGeoChat = (ru.zendavex.data.GeoChat) ModelHelper.getModel(cursor, ru.zendavex.data.GeoChat.class, columnsOrdered.indexOf("parentGeoChat"));
		}
		that.sent = (cursor.getInt(columnsOrdered.indexOf("sent")) != 0);
		that.userSubscribed = (cursor.getInt(columnsOrdered.indexOf("userSubscribed")) != 0);
		that.muid = (long) cursor.getLong(columnsOrdered.indexOf("muid"));
		that.isModerator = (cursor.getInt(columnsOrdered.indexOf("isModerator")) != 0);
		that.timestamp = (long) cursor.getLong(columnsOrdered.indexOf("timestamp"));
		that.blamed = (cursor.getInt(columnsOrdered.indexOf("blamed")) != 0);
		that.avaurl = (java.lang.String) cursor.getString(columnsOrdered.indexOf("avaurl"));
		that.type = (int) cursor.getInt(columnsOrdered.indexOf("type"));
	}

	@Override
	public void fillContentValues(Model entity, ContentValues values) {
		// Parent columns go into the same ContentValues first, and this class's keys are added
		// after them.
		if (superModelFiller != null) superModelFiller.fillContentValues(entity, values);
		GeoChatMessage that = (GeoChatMessage) entity;
		// A null string is written as an explicit NULL rather than being left out, so the key is
		// present in the values either way.
		if(that.attachData != null) values.put("attachData", (java.lang.String) that.attachData.toString());
			else values.putNull("attachData");
		values.put("user_id", (long) that.user_id);
		values.put("lastSendingTryTime", (long) that.lastSendingTryTime);
		values.put("user_id_to", (long) that.user_id_to);
		values.put("isPhotoComplained", (boolean) that.isPhotoComplained);
		values.put("sendInProgress", (boolean) that.sendInProgress);
		if(that.msg != null) values.put("msg", (java.lang.String) that.msg.toString());
			else values.putNull("msg");
		values.put("adEnabled", (boolean) that.adEnabled);
		// A missing parent writes NULL. Otherwise the chat is stored serialized, or as its boxed
		// row id from getId().
		if(that.parentGeoChat != null) {
			if (ModelHelper.isSerializable(ru.zendavex.data.GeoChat.class)) {
				ModelHelper.setSerializable(values, ru.zendavex.data.GeoChat.class, that.parentGeoChat, "parentGeoChat");
			} else {
				values.put("parentGeoChat", (java.lang.Long) that.parentGeoChat.getId());
			}
		}
		else values.putNull("parentGeoChat");
		values.put("sent", (boolean) that.sent);
		values.put("userSubscribed", (boolean) that.userSubscribed);
		values.put("muid", (long) that.muid);
		values.put("isModerator", (boolean) that.isModerator);
		values.put("timestamp", (long) that.timestamp);
		values.put("blamed", (boolean) that.blamed);
		if(that.avaurl != null) values.put("avaurl", (java.lang.String) that.avaurl.toString());
			else values.putNull("avaurl");
		values.put("type", (int) that.type);
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement pStatement, Map<String, Integer> columnIndices) {
		if (superModelFiller != null) superModelFiller.bindStatement(entity, pStatement, columnIndices);
		GeoChatMessage that = (GeoChatMessage) entity;
		// Unlike fillContentValues, a null string is not bound at all here, so this method issues
		// no bind call for that column.
		if(that.attachData != null) pStatement.bindString(columnIndices.get("attachData"), (java.lang.String) that.attachData.toString());
		pStatement.bindLong(columnIndices.get("user_id"),(long) that.user_id);
		pStatement.bindLong(columnIndices.get("lastSendingTryTime"),(long) that.lastSendingTryTime);
		pStatement.bindLong(columnIndices.get("user_id_to"),(long) that.user_id_to);
		// Each boolean is bound as 1 for true and 0 for false, which loadFromCursor reads back
		// through its != 0 test.
		pStatement.bindLong(columnIndices.get("isPhotoComplained"),(long) (that.isPhotoComplained ? 1 : 0));
		pStatement.bindLong(columnIndices.get("sendInProgress"),(long) (that.sendInProgress ? 1 : 0));
		if(that.msg != null) pStatement.bindString(columnIndices.get("msg"), (java.lang.String) that.msg.toString());
		pStatement.bindLong(columnIndices.get("adEnabled"),(long) (that.adEnabled ? 1 : 0));
		// As with the strings, a null parent issues no bind call. A non-null parent is bound
		// serialized or by its row id, following the same isSerializable rule as
		// fillContentValues.
		if(that.parentGeoChat != null) {
			if (ModelHelper.isSerializable(ru.zendavex.data.GeoChat.class)) {
				ModelHelper.setSerializable(pStatement, columnIndices, ru.zendavex.data.GeoChat.class, that.parentGeoChat, "parentGeoChat");
			} else {
				pStatement.bindLong(columnIndices.get("parentGeoChat"), (long) that.parentGeoChat.getId());
			}
		}
		pStatement.bindLong(columnIndices.get("sent"),(long) (that.sent ? 1 : 0));
		pStatement.bindLong(columnIndices.get("userSubscribed"),(long) (that.userSubscribed ? 1 : 0));
		pStatement.bindLong(columnIndices.get("muid"),(long) that.muid);
		pStatement.bindLong(columnIndices.get("isModerator"),(long) (that.isModerator ? 1 : 0));
		pStatement.bindLong(columnIndices.get("timestamp"),(long) that.timestamp);
		pStatement.bindLong(columnIndices.get("blamed"),(long) (that.blamed ? 1 : 0));
		if(that.avaurl != null) pStatement.bindString(columnIndices.get("avaurl"), (java.lang.String) that.avaurl.toString());
		pStatement.bindLong(columnIndices.get("type"),(long) that.type);
	}
}
