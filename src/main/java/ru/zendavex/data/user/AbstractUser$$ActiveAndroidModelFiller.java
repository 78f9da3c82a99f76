/*
 * Copies the persistent columns of an AbstractUser between the model object and SQLite.
 * loadFromCursor reads one query row into the fields. fillContentValues builds a ContentValues for
 * insert or update. bindStatement binds the fields into a prepared statement by parameter
 * position. Each method first hands the entity to superModelFiller when one is set, so inherited
 * columns are handled before this class's own. All three cover the same 29 column names, which
 * must match the @Column names in AbstractUser; one field, avatarPhotoId, is stored under the
 * column name avatarPhotoIndex.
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

public class AbstractUser$$ActiveAndroidModelFiller extends ModelFiller {
	/**
	 * Each column is found by name rather than by position, so the cursor's column order does not
	 * matter. Each of the 29 names is looked up in the row. Booleans are stored as integers and
	 * read back as true for any non-zero value, so a stored hasGifts of 2 loads as true.
	 */
	@Override
	public void loadFromCursor(Model entity, Cursor cursor) {
		// The parent filler runs first on the same cursor, so fields declared above AbstractUser
		// are set before this class's own.
		if(superModelFiller != null) {
			superModelFiller.loadFromCursor(entity, cursor);
		}
		
		// The column names are copied into a list once per row, so that indexOf can map each name
		// to its cursor index.
		List<String> columnsNames = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
		((AbstractUser) entity).currentAppClientId = cursor.getInt(columnsNames.indexOf("currentAppClientId"));
		((AbstractUser) entity).likes = cursor.getInt(columnsNames.indexOf("likes"));
		((AbstractUser) entity).cityId = cursor.getInt(columnsNames.indexOf("cityId"));
		((AbstractUser) entity).hasGifts = cursor.getInt(columnsNames.indexOf("hasGifts")) != 0;
		((AbstractUser) entity).avatarPhotoId = cursor.getInt(columnsNames.indexOf("avatarPhotoIndex"));
		((AbstractUser) entity).distance = cursor.getLong(columnsNames.indexOf("distance"));
		((AbstractUser) entity).geoChatAvatarURL = cursor.getString(columnsNames.indexOf("geoChatAvatarURL"));
		((AbstractUser) entity).lastvisit = cursor.getLong(columnsNames.indexOf("lastvisit"));
		((AbstractUser) entity).login = cursor.getString(columnsNames.indexOf("login"));
		((AbstractUser) entity).cityName = cursor.getString(columnsNames.indexOf("cityName"));
		((AbstractUser) entity).map_y = cursor.getInt(columnsNames.indexOf("map_y"));
		((AbstractUser) entity).karma = cursor.getInt(columnsNames.indexOf("karma"));
		((AbstractUser) entity).regionName = cursor.getString(columnsNames.indexOf("regionName"));
		((AbstractUser) entity).avatarURL = cursor.getString(columnsNames.indexOf("avatarURL"));
		((AbstractUser) entity).orientId = cursor.getInt(columnsNames.indexOf("orientId"));
		((AbstractUser) entity).zodiac = cursor.getInt(columnsNames.indexOf("zodiac"));
		((AbstractUser) entity).countryName = cursor.getString(columnsNames.indexOf("countryName"));
		((AbstractUser) entity).sexId = cursor.getInt(columnsNames.indexOf("sexId"));
		((AbstractUser) entity).status = cursor.getString(columnsNames.indexOf("status"));
		((AbstractUser) entity).name = cursor.getString(columnsNames.indexOf("name"));
		((AbstractUser) entity).countryId = cursor.getInt(columnsNames.indexOf("countryId"));
		((AbstractUser) entity).isStar = cursor.getInt(columnsNames.indexOf("isStar")) != 0;
		((AbstractUser) entity).map_x = cursor.getInt(columnsNames.indexOf("map_x"));
		((AbstractUser) entity).age = cursor.getInt(columnsNames.indexOf("age"));
		((AbstractUser) entity).intim = cursor.getInt(columnsNames.indexOf("intim"));
		((AbstractUser) entity).birth = cursor.getString(columnsNames.indexOf("birth"));
		((AbstractUser) entity).uid = cursor.getLong(columnsNames.indexOf("uid"));
		((AbstractUser) entity).regionId = cursor.getInt(columnsNames.indexOf("regionId"));
		((AbstractUser) entity).nick = cursor.getString(columnsNames.indexOf("nick"));
	}
	
	/**
	 * The keys are column names. A String field that is null is written with putNull, so the
	 * column is explicitly set to NULL instead of being left out of the values. Primitive fields
	 * are always put, with their defaults if never assigned.
	 */
	@Override
	public void fillContentValues(Model entity, ContentValues contentValues) {
		if(superModelFiller != null) {
			superModelFiller.fillContentValues(entity, contentValues);
		}
		
		// int and long fields go in as numbers. hasGifts and isStar go in as Boolean objects.
		contentValues.put("currentAppClientId", ((AbstractUser) entity).currentAppClientId);
		contentValues.put("likes", ((AbstractUser) entity).likes);
		contentValues.put("cityId", ((AbstractUser) entity).cityId);
		contentValues.put("hasGifts", ((AbstractUser) entity).hasGifts);
		// The field avatarPhotoId is written under avatarPhotoIndex, as in loadFromCursor and
		// bindStatement. Renaming the column needs all three places changed together.
		contentValues.put("avatarPhotoIndex", ((AbstractUser) entity).avatarPhotoId);
		contentValues.put("distance", ((AbstractUser) entity).distance);
		// Each String column repeats this null check and writes either the string or an explicit
		// NULL. The same pattern follows for login, cityName, regionName, avatarURL, countryName,
		// status, name, birth and nick.
		if(((AbstractUser) entity).geoChatAvatarURL != null) {
			contentValues.put("geoChatAvatarURL", ((AbstractUser) entity).geoChatAvatarURL.toString());
		} else {
			contentValues.putNull("geoChatAvatarURL");
		}
		contentValues.put("lastvisit", ((AbstractUser) entity).lastvisit);
		if(((AbstractUser) entity).login != null) {
			contentValues.put("login", ((AbstractUser) entity).login.toString());
		} else {
			contentValues.putNull("login");
		}
		if(((AbstractUser) entity).cityName != null) {
			contentValues.put("cityName", ((AbstractUser) entity).cityName.toString());
		} else {
			contentValues.putNull("cityName");
		}
		contentValues.put("map_y", ((AbstractUser) entity).map_y);
		contentValues.put("karma", ((AbstractUser) entity).karma);
		if(((AbstractUser) entity).regionName != null) {
			contentValues.put("regionName", ((AbstractUser) entity).regionName.toString());
		} else {
			contentValues.putNull("regionName");
		}
		if(((AbstractUser) entity).avatarURL != null) {
			contentValues.put("avatarURL", ((AbstractUser) entity).avatarURL.toString());
		} else {
			contentValues.putNull("avatarURL");
		}
		contentValues.put("orientId", ((AbstractUser) entity).orientId);
		contentValues.put("zodiac", ((AbstractUser) entity).zodiac);
		if(((AbstractUser) entity).countryName != null) {
			contentValues.put("countryName", ((AbstractUser) entity).countryName.toString());
		} else {
			contentValues.putNull("countryName");
		}
		contentValues.put("sexId", ((AbstractUser) entity).sexId);
		if(((AbstractUser) entity).status != null) {
			contentValues.put("status", ((AbstractUser) entity).status.toString());
		} else {
			contentValues.putNull("status");
		}
		if(((AbstractUser) entity).name != null) {
			contentValues.put("name", ((AbstractUser) entity).name.toString());
		} else {
			contentValues.putNull("name");
		}
		contentValues.put("countryId", ((AbstractUser) entity).countryId);
		contentValues.put("isStar", ((AbstractUser) entity).isStar);
		contentValues.put("map_x", ((AbstractUser) entity).map_x);
		contentValues.put("age", ((AbstractUser) entity).age);
		contentValues.put("intim", ((AbstractUser) entity).intim);
		if(((AbstractUser) entity).birth != null) {
			contentValues.put("birth", ((AbstractUser) entity).birth.toString());
		} else {
			contentValues.putNull("birth");
		}
		contentValues.put("uid", ((AbstractUser) entity).uid);
		contentValues.put("regionId", ((AbstractUser) entity).regionId);
		if(((AbstractUser) entity).nick != null) {
			contentValues.put("nick", ((AbstractUser) entity).nick.toString());
		} else {
			contentValues.putNull("nick");
		}
	}
	
	/**
	 * Parameter positions come from propertyToFieldPosInStmt, keyed by column name. The returned
	 * Integer is unboxed, so a name missing from the map throws NullPointerException. int fields
	 * are widened to long for bindLong.
	 */
	@Override
	public void bindStatement(Model entity, SQLiteStatement stmt, Map<String, Integer> propertyToFieldPosInStmt) {
		if(superModelFiller != null) {
			superModelFiller.bindStatement(entity, stmt, propertyToFieldPosInStmt);
		}
		
		stmt.bindLong(propertyToFieldPosInStmt.get("currentAppClientId"), ((AbstractUser) entity).currentAppClientId);
		stmt.bindLong(propertyToFieldPosInStmt.get("likes"), ((AbstractUser) entity).likes);
		stmt.bindLong(propertyToFieldPosInStmt.get("cityId"), ((AbstractUser) entity).cityId);
		// Booleans are bound as 1 or 0, which matches the != 0 test in loadFromCursor.
		stmt.bindLong(propertyToFieldPosInStmt.get("hasGifts"), ((AbstractUser) entity).hasGifts ? 1 : 0);
		stmt.bindLong(propertyToFieldPosInStmt.get("avatarPhotoIndex"), ((AbstractUser) entity).avatarPhotoId);
		stmt.bindLong(propertyToFieldPosInStmt.get("distance"), ((AbstractUser) entity).distance);
		// A String field is bound only when it is non-null. Unlike fillContentValues, there is no
		// explicit NULL branch here.
		if(((AbstractUser) entity).geoChatAvatarURL != null) {
			stmt.bindString(propertyToFieldPosInStmt.get("geoChatAvatarURL"), ((AbstractUser) entity).geoChatAvatarURL.toString());
		}
		stmt.bindLong(propertyToFieldPosInStmt.get("lastvisit"), ((AbstractUser) entity).lastvisit);
		if(((AbstractUser) entity).login != null) {
			stmt.bindString(propertyToFieldPosInStmt.get("login"), ((AbstractUser) entity).login.toString());
		}
		if(((AbstractUser) entity).cityName != null) {
			stmt.bindString(propertyToFieldPosInStmt.get("cityName"), ((AbstractUser) entity).cityName.toString());
		}
		stmt.bindLong(propertyToFieldPosInStmt.get("map_y"), ((AbstractUser) entity).map_y);
		stmt.bindLong(propertyToFieldPosInStmt.get("karma"), ((AbstractUser) entity).karma);
		if(((AbstractUser) entity).regionName != null) {
			stmt.bindString(propertyToFieldPosInStmt.get("regionName"), ((AbstractUser) entity).regionName.toString());
		}
		if(((AbstractUser) entity).avatarURL != null) {
			stmt.bindString(propertyToFieldPosInStmt.get("avatarURL"), ((AbstractUser) entity).avatarURL.toString());
		}
		stmt.bindLong(propertyToFieldPosInStmt.get("orientId"), ((AbstractUser) entity).orientId);
		stmt.bindLong(propertyToFieldPosInStmt.get("zodiac"), ((AbstractUser) entity).zodiac);
		if(((AbstractUser) entity).countryName != null) {
			stmt.bindString(propertyToFieldPosInStmt.get("countryName"), ((AbstractUser) entity).countryName.toString());
		}
		stmt.bindLong(propertyToFieldPosInStmt.get("sexId"), ((AbstractUser) entity).sexId);
		if(((AbstractUser) entity).status != null) {
			stmt.bindString(propertyToFieldPosInStmt.get("status"), ((AbstractUser) entity).status.toString());
		}
		if(((AbstractUser) entity).name != null) {
			stmt.bindString(propertyToFieldPosInStmt.get("name"), ((AbstractUser) entity).name.toString());
		}
		stmt.bindLong(propertyToFieldPosInStmt.get("countryId"), ((AbstractUser) entity).countryId);
		// isStar is bound as 1 for true and 0 for false, the same as hasGifts.
		stmt.bindLong(propertyToFieldPosInStmt.get("isStar"), ((AbstractUser) entity).isStar ? 1 : 0);
		stmt.bindLong(propertyToFieldPosInStmt.get("map_x"), ((AbstractUser) entity).map_x);
		stmt.bindLong(propertyToFieldPosInStmt.get("age"), ((AbstractUser) entity).age);
		stmt.bindLong(propertyToFieldPosInStmt.get("intim"), ((AbstractUser) entity).intim);
		if(((AbstractUser) entity).birth != null) {
			stmt.bindString(propertyToFieldPosInStmt.get("birth"), ((AbstractUser) entity).birth.toString());
		}
		// uid is bound as a long. AbstractUser derives it from login when data is loaded from
		// JSON.
		stmt.bindLong(propertyToFieldPosInStmt.get("uid"), ((AbstractUser) entity).uid);
		stmt.bindLong(propertyToFieldPosInStmt.get("regionId"), ((AbstractUser) entity).regionId);
		if(((AbstractUser) entity).nick != null) {
			stmt.bindString(propertyToFieldPosInStmt.get("nick"), ((AbstractUser) entity).nick.toString());
		}
	}
}
