/*
 * Copies Photo fields to and from SQLite rows. Reads go by column name from a Cursor, and writes
 * go either into ContentValues or onto a prepared statement through a column-index map. Each
 * method runs superModelFiller first when one is set. The album reference is stored serialized, or
 * as the album's row id, depending on ModelHelper.isSerializable for Album.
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

public class Photo$$ActiveAndroidModelFiller extends ModelFiller {
	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		if (superModelFiller != null) superModelFiller.loadFromCursor(entity, cursor);
		// Columns are found by name, so the order in which the query returns them does not matter.
		List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		Photo that = (Photo) entity;
		// The "id" column is an ordinary integer column, separate from the table's row key "_id".
		that.id = (int) cursor.getInt(columnsOrdered.indexOf("id"));
		that.state = (int) cursor.getInt(columnsOrdered.indexOf("state"));
		that.name = (java.lang.String) cursor.getString(columnsOrdered.indexOf("name"));
		// Reading must use the same format, serialized or row id, that fillContentValues and
		// bindStatement chose when the row was written.
		if (ModelHelper.isSerializable(ru.zendavex.data.Album.class)) {
			that.album = (ru.zendavex.data.Album) ModelHelper.getSerializable(cursor, ru.zendavex.data.Album.class, columnsOrdered.indexOf("album"));
		} else {
			that.album = (ru.zendavex.data.Album) ModelHelper.getModel(cursor, ru.zendavex.data.Album.class, columnsOrdered.indexOf("album"));
		}
		that.mUrl = (java.lang.String) cursor.getString(columnsOrdered.indexOf("mUrl"));
		that.intim = (int) cursor.getInt(columnsOrdered.indexOf("intim"));
	}

	@Override
	public void fillContentValues(Model entity, ContentValues values) {
		if (superModelFiller != null) superModelFiller.fillContentValues(entity, values);
		Photo that = (Photo) entity;
		values.put("id", (int) that.id);
		values.put("state", (int) that.state);
		// Null strings and a null album are written as explicit NULLs, so those keys are always
		// present in the values.
		if(that.name != null) values.put("name", (java.lang.String) that.name.toString());
			else values.putNull("name");
		if(that.album != null) {
			if (ModelHelper.isSerializable(ru.zendavex.data.Album.class)) {
				ModelHelper.setSerializable(values, ru.zendavex.data.Album.class, that.album, "album");
			} else {
				values.put("album", (java.lang.Long) that.album.getId());
			}
		}
		else values.putNull("album");
		if(that.mUrl != null) values.put("mUrl", (java.lang.String) that.mUrl.toString());
			else values.putNull("mUrl");
		values.put("intim", (int) that.intim);
	}

	@Override
	public void bindStatement(Model entity, SQLiteStatement pStatement, Map<String, Integer> columnIndices) {
		if (superModelFiller != null) superModelFiller.bindStatement(entity, pStatement, columnIndices);
		Photo that = (Photo) entity;
		pStatement.bindLong(columnIndices.get("id"),(long) that.id);
		pStatement.bindLong(columnIndices.get("state"),(long) that.state);
		// Here a null name, mUrl or album issues no bind call, unlike fillContentValues, which
		// writes NULL for them.
		if(that.name != null) pStatement.bindString(columnIndices.get("name"), (java.lang.String) that.name.toString());
		if(that.album != null) {
			if (ModelHelper.isSerializable(ru.zendavex.data.Album.class)) {
				ModelHelper.setSerializable(pStatement, columnIndices, ru.zendavex.data.Album.class, that.album, "album");
			} else {
				pStatement.bindLong(columnIndices.get("album"), (long) that.album.getId());
			}
		}
		if(that.mUrl != null) pStatement.bindString(columnIndices.get("mUrl"), (java.lang.String) that.mUrl.toString());
		// intim is bound as a long, which loadFromCursor reads back with getInt.
		pStatement.bindLong(columnIndices.get("intim"),(long) that.intim);
	}
}
