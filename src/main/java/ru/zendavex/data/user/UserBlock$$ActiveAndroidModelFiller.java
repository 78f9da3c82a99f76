/*
 * Copies a UserBlock between the user_block table and the object: loadFromCursor reads a row,
 * fillContentValues fills a ContentValues map and bindStatement binds a prepared statement. Each
 * method first hands the entity to the parent's filler when one exists, then deals with name,
 * enable and the two owner references. user and otherUser are both handled on every call, so when
 * a block is owned through one of them, fillContentValues writes the other as NULL.
 */
package ru.zendavex.data.user;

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

/**
 * Maps UserBlock fields to and from the user_block table columns. The attributes map and
 * outDated are not columns.
 */
public class UserBlock$$ActiveAndroidModelFiller extends ModelFiller {

  public void loadFromCursor(Model entity, Cursor cursor) {
    if (superModelFiller != null) {
        superModelFiller.loadFromCursor(entity, cursor);
    }
    // Columns are found by name in the cursor's column list, not by a fixed position.
    List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
    UserBlock typedEntity = (UserBlock)entity;
    typedEntity.name = cursor.getString(columnsOrdered.indexOf("name"));
    // enable is an integer column, and any non-zero value reads as true.
    typedEntity.enable = (cursor.getInt(columnsOrdered.indexOf("enable")) != 0);
    // Each reference is read in serialized form when ModelHelper reports the class as
    // serializable; otherwise getModel reads it from the stored row id, which is the form the
    // non-serializable branches below write.
    if(ModelHelper.isSerializable(User.class)) {
       typedEntity.user = (User) ModelHelper.getSerializable(cursor, User.class, columnsOrdered.indexOf("user"));
    } else {
      typedEntity.user = (User) ModelHelper.getModel(cursor, User.class, columnsOrdered.indexOf("user"));
    }
    if(ModelHelper.isSerializable(OtherUser.class)) {
       typedEntity.otherUser = (OtherUser) ModelHelper.getSerializable(cursor, OtherUser.class, columnsOrdered.indexOf("otherUser"));
    } else {
      typedEntity.otherUser = (OtherUser) ModelHelper.getModel(cursor, OtherUser.class, columnsOrdered.indexOf("otherUser"));
    }
  }

  public void fillContentValues(Model entity, ContentValues values) {
    if (superModelFiller != null) {
        superModelFiller.fillContentValues(entity, values);
    }
    UserBlock typedEntity = (UserBlock)entity;
    if (typedEntity.name != null) {
      values.put("name", typedEntity.name.toString());
    }else{
      values.putNull("name");
    }
    // ContentValues stores the boolean as it is, while bindStatement turns it into 1 or 0 itself.
    values.put("enable", typedEntity.enable);
    if (typedEntity.user != null) {
      if(ModelHelper.isSerializable(User.class)) {
        ModelHelper.setSerializable(values, User.class, typedEntity.user, "user");
      } else {
        values.put("user", typedEntity.user.getId());
      }
    } else {
      values.putNull("user");
    }
    if (typedEntity.otherUser != null) {
      if(ModelHelper.isSerializable(OtherUser.class)) {
        ModelHelper.setSerializable(values, OtherUser.class, typedEntity.otherUser, "otherUser");
      } else {
        values.put("otherUser", typedEntity.otherUser.getId());
      }
    } else {
      values.putNull("otherUser");
    }
  }

  public void bindStatement(Model entity, SQLiteStatement stmt, Map<String, Integer> columnsMap) {
    if (superModelFiller != null) {
        superModelFiller.bindStatement(entity, stmt, columnsMap);
    }
    UserBlock typedEntity = (UserBlock)entity;
    // Null fields are skipped here instead of bound to NULL, unlike in fillContentValues.
    if (typedEntity.name != null) {
      stmt.bindString(columnsMap.get("name"), typedEntity.name.toString());
    }
    // Example: enable true binds 1, and loadFromCursor reads that 1 back as true because 1 != 0.
    stmt.bindLong(columnsMap.get("enable"), typedEntity.enable ? 1 : 0);
    if (typedEntity.user != null) {
      if(ModelHelper.isSerializable(User.class)) {
        ModelHelper.setSerializable(stmt, columnsMap, User.class, typedEntity.user, "user");
      } else {
        stmt.bindLong(columnsMap.get("user"), typedEntity.user.getId());
      }
    }
    if (typedEntity.otherUser != null) {
      if(ModelHelper.isSerializable(OtherUser.class)) {
        ModelHelper.setSerializable(stmt, columnsMap, OtherUser.class, typedEntity.otherUser, "otherUser");
      } else {
        stmt.bindLong(columnsMap.get("otherUser"), typedEntity.otherUser.getId());
      }
    }
  }
}
