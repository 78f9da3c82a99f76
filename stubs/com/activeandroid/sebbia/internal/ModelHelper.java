// A replacement of the ActiveAndroid (sebbia) ORM's API, written for this app; not the original library.
package com.activeandroid.sebbia.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * Column helpers for the fillers. Models are stored as the row id of the referenced row; other
 * Serializable values as a BLOB of their Java serialization.
 */
public final class ModelHelper {
    private ModelHelper() {
    }

    /** True for a value kept as a serialized BLOB, false for models (stored as a row id). */
    public static boolean isSerializable(Class<?> type) {
        return !Model.class.isAssignableFrom(type) && Serializable.class.isAssignableFrom(type);
    }

    public static Object getSerializable(Cursor cursor, Class<?> type, int index) {
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(index)));
            try {
                return type.cast(in.readObject());
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + type.getName(), e);
        }
    }

    /** Loads the row whose id is stored at index; null for NULL. */
    public static Model getModel(Cursor cursor, Class<? extends Model> type, int index) {
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return Model.load(type, cursor.getLong(index));
    }

    public static void setSerializable(ContentValues values, Class<?> type, Object value, String column) {
        if (value == null) {
            values.putNull(column);
        } else {
            values.put(column, toBytes(value));
        }
    }

    public static void setSerializable(SQLiteStatement statement, Map<String, Integer> columns, Class<?> type,
            Object value, String column) {
        if (value == null) {
            statement.bindNull(columns.get(column));
        } else {
            statement.bindBlob(columns.get(column), toBytes(value));
        }
    }

    private static byte[] toBytes(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot serialize " + value.getClass().getName(), e);
        }
    }
}
