/*
 * Copies a UserBlockAttr between the user_block_attr table and the object through three paths:
 * reading a cursor row, filling ContentValues and binding a prepared statement. Each path first
 * lets the parent's filler handle the inherited columns when one is set, then handles name, value
 * and the userBlock reference to the owning block row.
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
 * Maps UserBlockAttr fields to and from the user_block_attr table columns. outDated is not a
 * column.
 */
public class UserBlockAttr$$ActiveAndroidModelFiller extends ModelFiller {

  public void loadFromCursor(Model entity, Cursor cursor) {
    if (superModelFiller != null) {
        superModelFiller.loadFromCursor(entity, cursor);
    }
    // Column positions come from the cursor's own column names, so the order of columns in the
    // query does not matter.
    List<String> columnsOrdered = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
    UserBlockAttr typedEntity = (UserBlockAttr)entity;
    typedEntity.name = cursor.getString(columnsOrdered.indexOf("name"));
    typedEntity.value = cursor.getString(columnsOrdered.indexOf("value"));
    // The owning block comes back in serialized form if ModelHelper reports UserBlock as
    // serializable; otherwise getModel reads it from the row id written below.
    if(ModelHelper.isSerializable(UserBlock.class)) {
       typedEntity.userBlock = (UserBlock) ModelHelper.getSerializable(cursor, UserBlock.class, columnsOrdered.indexOf("userBlock"));
    } else {
      typedEntity.userBlock = (UserBlock) ModelHelper.getModel(cursor, UserBlock.class, columnsOrdered.indexOf("userBlock"));
    }
  }

  public void fillContentValues(Model entity, ContentValues values) {
    if (superModelFiller != null) {
        superModelFiller.fillContentValues(entity, values);
    }
    UserBlockAttr typedEntity = (UserBlockAttr)entity;
    if (typedEntity.name != null) {
      values.put("name", typedEntity.name.toString());
    }else{
      values.putNull("name");
    }
    // A null value or block is stored as an explicit NULL, so an update clears the old column.
    if (typedEntity.value != null) {
      values.put("value", typedEntity.value.toString());
    }else{
      values.putNull("value");
    }
    if (typedEntity.userBlock != null) {
      if(ModelHelper.isSerializable(UserBlock.class)) {
        ModelHelper.setSerializable(values, UserBlock.class, typedEntity.userBlock, "userBlock");
      } else {
        values.put("userBlock", typedEntity.userBlock.getId());
      }
    } else {
      values.putNull("userBlock");
    }
  }

  public void bindStatement(Model entity, SQLiteStatement stmt, Map<String, Integer> columnsMap) {
    if (superModelFiller != null) {
        superModelFiller.bindStatement(entity, stmt, columnsMap);
    }
    UserBlockAttr typedEntity = (UserBlockAttr)entity;
    if (typedEntity.name != null) {
      stmt.bindString(columnsMap.get("name"), typedEntity.name.toString());
    }
    // Here null fields are left unbound rather than bound to NULL.
    if (typedEntity.value != null) {
      stmt.bindString(columnsMap.get("value"), typedEntity.value.toString());
    }
    // The owning block's id fills the userBlock parameter, which is the column initORMData later
    // queries through getMany.
    if (typedEntity.userBlock != null) {
      if(ModelHelper.isSerializable(UserBlock.class)) {
        ModelHelper.setSerializable(stmt, columnsMap, UserBlock.class, typedEntity.userBlock, "userBlock");
      } else {
        stmt.bindLong(columnsMap.get("userBlock"), typedEntity.userBlock.getId());
      }
    }
  }
}
