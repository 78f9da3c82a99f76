/*
 * Copies a ChatMessage between the chat_message table and the object in three directions:
 * loadFromCursor reads a query row, fillContentValues builds a ContentValues map, and
 * bindStatement binds a prepared statement. Each method first lets the parent's filler, when there
 * is one, handle the inherited columns, then casts the entity and handles the six own columns.
 * Booleans travel as integers, and otherUser travels either in serialized form or as the id of its
 * row, depending on whether ModelHelper reports OtherUser as serializable.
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

/**
 * Maps ChatMessage fields to and from the chat_message table columns.
 */
public class ChatMessage$$ActiveAndroidModelFiller extends ModelFiller {

  public void loadFromCursor(Model entity, Cursor cursor) {
    if (superModelFiller != null) {
        superModelFiller.loadFromCursor(entity, cursor);
    }
    // Columns are looked up by name in the cursor's own column order, not by a fixed position.
    List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
    ChatMessage typedEntity = (ChatMessage)entity;
    if(ModelHelper.isSerializable(OtherUser.class)) {
       typedEntity.otherUser = (OtherUser) ModelHelper.getSerializable(cursor, OtherUser.class, columnsOrdered.indexOf("otherUser"));
    } else {
      typedEntity.otherUser = (OtherUser) ModelHelper.getModel(cursor, OtherUser.class, columnsOrdered.indexOf("otherUser"));
    }
    typedEntity.message = cursor.getString(columnsOrdered.indexOf("message"));
    // Booleans are stored as integers and any non-zero value reads as true, so the 1 that
    // bindStatement writes for true comes back as true.
    typedEntity.adSupported = (cursor.getInt(columnsOrdered.indexOf("adSupported")) != 0);
    typedEntity.showRestrictions = (cursor.getInt(columnsOrdered.indexOf("showRestrictions")) != 0);
    typedEntity.sent = (cursor.getInt(columnsOrdered.indexOf("sent")) != 0);
    typedEntity.time = cursor.getLong(columnsOrdered.indexOf("time"));
  }

  public void fillContentValues(Model entity, ContentValues values) {
    if (superModelFiller != null) {
        superModelFiller.fillContentValues(entity, values);
    }
    ChatMessage typedEntity = (ChatMessage)entity;
    // A null user or message is written as an explicit NULL, so an update clears the old value.
    if (typedEntity.otherUser != null) {
      if(ModelHelper.isSerializable(OtherUser.class)) {
        ModelHelper.setSerializable(values, OtherUser.class, typedEntity.otherUser, "otherUser");
      } else {
        values.put("otherUser", typedEntity.otherUser.getId());
      }
    } else {
      values.putNull("otherUser");
    }
    if (typedEntity.message != null) {
      values.put("message", typedEntity.message.toString());
    }else{
      values.putNull("message");
    }
    values.put("adSupported", typedEntity.adSupported);
    values.put("showRestrictions", typedEntity.showRestrictions);
    values.put("sent", typedEntity.sent);
    values.put("time", typedEntity.time);
  }

  public void bindStatement(Model entity, SQLiteStatement stmt, Map<String, Integer> columnsMap) {
    if (superModelFiller != null) {
        superModelFiller.bindStatement(entity, stmt, columnsMap);
    }
    ChatMessage typedEntity = (ChatMessage)entity;
    // Unlike fillContentValues, this method leaves null references unbound instead of binding them
    // to NULL.
    if (typedEntity.otherUser != null) {
      if(ModelHelper.isSerializable(OtherUser.class)) {
        ModelHelper.setSerializable(stmt, columnsMap, OtherUser.class, typedEntity.otherUser, "otherUser");
      } else {
        stmt.bindLong(columnsMap.get("otherUser"), typedEntity.otherUser.getId());
      }
    }
    if (typedEntity.message != null) {
      stmt.bindString(columnsMap.get("message"), typedEntity.message.toString());
    }
    // true binds 1 and false binds 0, which matches the non-zero test in loadFromCursor.
    stmt.bindLong(columnsMap.get("adSupported"), typedEntity.adSupported ? 1 : 0);
    stmt.bindLong(columnsMap.get("showRestrictions"), typedEntity.showRestrictions ? 1 : 0);
    stmt.bindLong(columnsMap.get("sent"), typedEntity.sent ? 1 : 0);
    stmt.bindLong(columnsMap.get("time"), typedEntity.time);
  }
}
