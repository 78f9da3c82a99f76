/*
 * Maps Album fields between the ActiveAndroid table and the object in three ways: loadFromCursor
 * reads a row into an existing Album, fillContentValues builds ContentValues for writes, and
 * bindStatement binds the same fields to a prepared statement by column index. Each method first
 * lets superModelFiller handle inherited columns when one is set, then casts the Model to Album.
 * The user and otherUser references are stored either in a serialized form or as the referenced
 * model's row id, chosen at each call by ModelHelper.isSerializable.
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

import ru.zendavex.data.user.OtherUser;
import ru.zendavex.data.user.User;

public class Album$$ActiveAndroidModelFiller extends ModelFiller{

  @SuppressWarnings("unchecked")
  public void loadFromCursor(Model entity, Cursor cursor) {
    if (superModelFiller != null) {
        superModelFiller.loadFromCursor(entity, cursor);
    }
    // Column positions are found by name through this list, so the cursor's column order does not
    // matter.
    List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
    Album typedEntity = (Album)entity;
    // Booleans are stored as integers; any nonzero value reads as true, matching the 1 and 0 bound
    // below.
    typedEntity.isMain = (cursor.getInt(columnsOrdered.indexOf("isMain")) != 0);
    typedEntity.locked = cursor.getInt(columnsOrdered.indexOf("locked"));
    if(ModelHelper.isSerializable(User.class)) {
       typedEntity.user = (User) ModelHelper.getSerializable(cursor, User.class, columnsOrdered.indexOf("user"));
    } else {
      // Here the column holds the referenced row id and getModel resolves it to a User.
      typedEntity.user = (User) ModelHelper.getModel(cursor, User.class, columnsOrdered.indexOf("user"));
    }
    // getString gives null for a NULL column, which fillContentValues writes for a null cover.
    typedEntity.cover = cursor.getString(columnsOrdered.indexOf("cover"));
    typedEntity.type = cursor.getInt(columnsOrdered.indexOf("type"));
    typedEntity.isSystem = (cursor.getInt(columnsOrdered.indexOf("isSystem")) != 0);
    // This is the album's own id field, a separate column from the table's _id primary key
    // declared on Album.
    typedEntity.id = cursor.getInt(columnsOrdered.indexOf("id"));
    typedEntity.cover_id = cursor.getInt(columnsOrdered.indexOf("cover_id"));
    if(ModelHelper.isSerializable(OtherUser.class)) {
       typedEntity.otherUser = (OtherUser) ModelHelper.getSerializable(cursor, OtherUser.class, columnsOrdered.indexOf("otherUser"));
    } else {
      typedEntity.otherUser = (OtherUser) ModelHelper.getModel(cursor, OtherUser.class, columnsOrdered.indexOf("otherUser"));
    }
    typedEntity.name = cursor.getString(columnsOrdered.indexOf("name"));
    typedEntity.intim = cursor.getInt(columnsOrdered.indexOf("intim"));
    typedEntity.passCRC = cursor.getString(columnsOrdered.indexOf("passCRC"));
  }

  public void fillContentValues(Model entity, ContentValues values) {
    if (superModelFiller != null) {
        superModelFiller.fillContentValues(entity, values);
    }
    Album typedEntity = (Album)entity;
    values.put("isMain", typedEntity.isMain);
    values.put("locked", typedEntity.locked);
    if (typedEntity.user != null) {
      if(ModelHelper.isSerializable(User.class)) {
        ModelHelper.setSerializable(values, User.class, typedEntity.user, "user");
      } else {
        values.put("user", typedEntity.user.getId());
      }
    } else {
      // Writing explicit NULLs for absent references and strings lets an update clear a previously
      // stored value.
      values.putNull("user");
    }
    if (typedEntity.cover != null) {
      values.put("cover", typedEntity.cover.toString());
    }else{
      values.putNull("cover");
    }
    values.put("type", typedEntity.type);
    values.put("isSystem", typedEntity.isSystem);
    values.put("id", typedEntity.id);
    values.put("cover_id", typedEntity.cover_id);
    if (typedEntity.otherUser != null) {
      if(ModelHelper.isSerializable(OtherUser.class)) {
        ModelHelper.setSerializable(values, OtherUser.class, typedEntity.otherUser, "otherUser");
      } else {
        values.put("otherUser", typedEntity.otherUser.getId());
      }
    } else {
      values.putNull("otherUser");
    }
    if (typedEntity.name != null) {
      values.put("name", typedEntity.name.toString());
    }else{
      values.putNull("name");
    }
    values.put("intim", typedEntity.intim);
    if (typedEntity.passCRC != null) {
      values.put("passCRC", typedEntity.passCRC.toString());
    }else{
      values.putNull("passCRC");
    }
  }

  public void bindStatement(Model entity, SQLiteStatement stmt, Map<String, Integer> columnsMap) {
    if (superModelFiller != null) {
        superModelFiller.bindStatement(entity, stmt, columnsMap);
    }
    Album typedEntity = (Album)entity;
    // Booleans are bound as 1 or 0, the form loadFromCursor reads back.
    stmt.bindLong(columnsMap.get("isMain"), typedEntity.isMain ? 1 : 0);
    stmt.bindLong(columnsMap.get("locked"), typedEntity.locked);
    // Unlike fillContentValues, null references and strings bind nothing here, leaving whatever
    // the statement already holds at that index, which is NULL for a fresh or cleared statement.
    if (typedEntity.user != null) {
      if(ModelHelper.isSerializable(User.class)) {
        ModelHelper.setSerializable(stmt, columnsMap, User.class, typedEntity.user, "user");
      } else {
        // columnsMap.get returns an Integer that is unboxed, so a column name missing from the map
        // throws a NullPointerException.
        stmt.bindLong(columnsMap.get("user"), typedEntity.user.getId());
      }
    }
    if (typedEntity.cover != null) {
      stmt.bindString(columnsMap.get("cover"), typedEntity.cover.toString());
    }
    stmt.bindLong(columnsMap.get("type"), typedEntity.type);
    stmt.bindLong(columnsMap.get("isSystem"), typedEntity.isSystem ? 1 : 0);
    stmt.bindLong(columnsMap.get("id"), typedEntity.id);
    stmt.bindLong(columnsMap.get("cover_id"), typedEntity.cover_id);
    if (typedEntity.otherUser != null) {
      if(ModelHelper.isSerializable(OtherUser.class)) {
        ModelHelper.setSerializable(stmt, columnsMap, OtherUser.class, typedEntity.otherUser, "otherUser");
      } else {
        stmt.bindLong(columnsMap.get("otherUser"), typedEntity.otherUser.getId());
      }
    }
    if (typedEntity.name != null) {
      stmt.bindString(columnsMap.get("name"), typedEntity.name.toString());
    }
    stmt.bindLong(columnsMap.get("intim"), typedEntity.intim);
    if (typedEntity.passCRC != null) {
      stmt.bindString(columnsMap.get("passCRC"), typedEntity.passCRC.toString());
    }
  }
}
