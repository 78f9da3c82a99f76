/*
 * Copies every persisted column of a GeoChat between the database and the object, in both
 * directions. loadFromCursor reads a query row into the fields. fillContentValues and
 * bindStatement turn the fields into values for writing, the first through a ContentValues map and
 * the second through positional binds on a compiled statement. Each method first hands the entity
 * to superModelFiller when one is set, so any parent filler's columns are handled before this
 * class's own. All three methods must stay in step with the @Column names on GeoChat, including
 * the ones that differ from their field names.
 */
package ru.zendavex.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.internal.ModelFiller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GeoChat$$ActiveAndroidModelFiller extends ModelFiller
{
	/**
	 * Finds each column by name in the cursor's own column list rather than by a fixed position,
	 * so the order of the row's columns does not matter. Boolean fields are stored as integers and
	 * read back as true for any non-zero value.
	 */
	@Override
	public void loadFromCursor(Model entity, Cursor cursor)
	{
		if (superModelFiller != null)
			superModelFiller.loadFromCursor(entity, cursor);
		// The names are copied into a list once so that indexOf can look up each field's column
		// below.
		List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		final ru.zendavex.data.GeoChat typedEntity = (ru.zendavex.data.GeoChat) entity;
		typedEntity.topIsReached = cursor.getInt(columnsOrdered.indexOf("topIsReached")) != 0;
		typedEntity.unread = cursor.getInt(columnsOrdered.indexOf("unread"));
		// Field and column names differ here: canModerate is read from the isModerator column, and
		// further down canPostPictures is read from canPstPictures.
		typedEntity.canModerate = cursor.getInt(columnsOrdered.indexOf("isModerator")) != 0;
		typedEntity.title = cursor.getString(columnsOrdered.indexOf("title"));
		typedEntity.avaOnModeration = cursor.getInt(columnsOrdered.indexOf("avaOnModeration")) != 0;
		typedEntity.avaurl = cursor.getString(columnsOrdered.indexOf("avaurl"));
		typedEntity.user_id = cursor.getLong(columnsOrdered.indexOf("user_id"));
		typedEntity.status = cursor.getInt(columnsOrdered.indexOf("status"));
		typedEntity.color_id = cursor.getInt(columnsOrdered.indexOf("color_id"));
		typedEntity.isOwn = cursor.getInt(columnsOrdered.indexOf("isOwn")) != 0;
		typedEntity.distance = cursor.getInt(columnsOrdered.indexOf("distance"));
		typedEntity.subscr = cursor.getInt(columnsOrdered.indexOf("subscr")) != 0;
		typedEntity.ban = cursor.getInt(columnsOrdered.indexOf("ban"));
		typedEntity.participants = cursor.getInt(columnsOrdered.indexOf("participants"));
		typedEntity.coverId = cursor.getInt(columnsOrdered.indexOf("coverId"));
		typedEntity.isBanned = cursor.getInt(columnsOrdered.indexOf("isBanned")) != 0;
		typedEntity.msgtotal = cursor.getInt(columnsOrdered.indexOf("msgtotal"));
		typedEntity.owner_id = cursor.getLong(columnsOrdered.indexOf("owner_id"));
		typedEntity.lastdate = cursor.getLong(columnsOrdered.indexOf("lastdate"));
		typedEntity.chat_id = cursor.getLong(columnsOrdered.indexOf("chat_id"));
		typedEntity.coverUrl = cursor.getString(columnsOrdered.indexOf("coverUrl"));
		typedEntity.canPostPictures = cursor.getInt(columnsOrdered.indexOf("canPstPictures")) != 0;
	}

	/**
	 * Builds the name-to-value map for writing the row, with booleans put in as Boolean values.
	 */
	@Override
	public void fillContentValues(Model entity, ContentValues values)
	{
		if (superModelFiller != null)
			superModelFiller.fillContentValues(entity, values);
		final ru.zendavex.data.GeoChat typedEntity = (ru.zendavex.data.GeoChat) entity;
		values.put("topIsReached", typedEntity.topIsReached);
		values.put("unread", typedEntity.unread);
		values.put("isModerator", typedEntity.canModerate);
		// A null string is written as an explicit SQL NULL instead of being left out of the map,
		// so writing the row clears any stored value. The same pattern repeats for avaurl and
		// coverUrl.
		if (typedEntity.title != null)
			values.put("title", (typedEntity.title).toString());
		else
			values.putNull("title");
		values.put("avaOnModeration", typedEntity.avaOnModeration);
		if (typedEntity.avaurl != null)
			values.put("avaurl", (typedEntity.avaurl).toString());
		else
			values.putNull("avaurl");
		values.put("user_id", typedEntity.user_id);
		values.put("status", typedEntity.status);
		values.put("color_id", typedEntity.color_id);
		values.put("isOwn", typedEntity.isOwn);
		values.put("distance", typedEntity.distance);
		values.put("subscr", typedEntity.subscr);
		values.put("ban", typedEntity.ban);
		values.put("participants", typedEntity.participants);
		values.put("coverId", typedEntity.coverId);
		values.put("isBanned", typedEntity.isBanned);
		values.put("msgtotal", typedEntity.msgtotal);
		values.put("owner_id", typedEntity.owner_id);
		values.put("lastdate", typedEntity.lastdate);
		values.put("chat_id", typedEntity.chat_id);
		if (typedEntity.coverUrl != null)
			values.put("coverUrl", (typedEntity.coverUrl).toString());
		else
			values.putNull("coverUrl");
		values.put("canPstPictures", typedEntity.canPostPictures);
	}

	/**
	 * Binds each field to the parameter position that columnIndexes gives for its column name.
	 * Booleans are bound as 1 or 0, which loadFromCursor reads back through its non-zero test.
	 */
	@Override
	public void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columnIndexes)
	{
		if (superModelFiller != null)
			superModelFiller.bindStatement(entity, statement, columnIndexes);
		final ru.zendavex.data.GeoChat typedEntity = (ru.zendavex.data.GeoChat) entity;
		statement.bindLong(columnIndexes.get("topIsReached"), typedEntity.topIsReached ? 1 : 0);
		statement.bindLong(columnIndexes.get("unread"), typedEntity.unread);
		statement.bindLong(columnIndexes.get("isModerator"), typedEntity.canModerate ? 1 : 0);
		// Unlike fillContentValues, a null string is not bound to NULL here; the bind call is
		// skipped for that position. The same holds for avaurl and coverUrl.
		if (typedEntity.title != null)
			statement.bindString(columnIndexes.get("title"), (typedEntity.title).toString());
		statement.bindLong(columnIndexes.get("avaOnModeration"), typedEntity.avaOnModeration ? 1 : 0);
		if (typedEntity.avaurl != null)
			statement.bindString(columnIndexes.get("avaurl"), (typedEntity.avaurl).toString());
		statement.bindLong(columnIndexes.get("user_id"), typedEntity.user_id);
		statement.bindLong(columnIndexes.get("status"), typedEntity.status);
		statement.bindLong(columnIndexes.get("color_id"), typedEntity.color_id);
		statement.bindLong(columnIndexes.get("isOwn"), typedEntity.isOwn ? 1 : 0);
		statement.bindLong(columnIndexes.get("distance"), typedEntity.distance);
		statement.bindLong(columnIndexes.get("subscr"), typedEntity.subscr ? 1 : 0);
		statement.bindLong(columnIndexes.get("ban"), typedEntity.ban);
		statement.bindLong(columnIndexes.get("participants"), typedEntity.participants);
		statement.bindLong(columnIndexes.get("coverId"), typedEntity.coverId);
		statement.bindLong(columnIndexes.get("isBanned"), typedEntity.isBanned ? 1 : 0);
		statement.bindLong(columnIndexes.get("msgtotal"), typedEntity.msgtotal);
		statement.bindLong(columnIndexes.get("owner_id"), typedEntity.owner_id);
		statement.bindLong(columnIndexes.get("lastdate"), typedEntity.lastdate);
		statement.bindLong(columnIndexes.get("chat_id"), typedEntity.chat_id);
		if (typedEntity.coverUrl != null)
			statement.bindString(columnIndexes.get("coverUrl"), (typedEntity.coverUrl).toString());
		statement.bindLong(columnIndexes.get("canPstPictures"), typedEntity.canPostPictures ? 1 : 0);
	}

}
