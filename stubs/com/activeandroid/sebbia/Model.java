// A replacement of the ActiveAndroid (sebbia) ORM's API, written for this app; not the original library.
package com.activeandroid.sebbia;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the stored models. Rows are read and written through the class's filler; the row
 * id lives in the @Table(id) column.
 */
public abstract class Model {
    /** Row id, null until the model is saved or when it was loaded without one. */
    Long mId;

    public Long getId() {
        return mId;
    }

    /** Inserts the row when there is no id yet, otherwise updates the row with this id. */
    public Long save() {
        Class<? extends Model> type = getClass();
        ContentValues values = new ContentValues();
        ActiveAndroid.getFiller(type).fillContentValues(this, values);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mId == null) {
            long rowId = db.insert(ActiveAndroid.getTableName(type), null, values);
            if (rowId != -1) {
                mId = rowId;
            }
        } else {
            db.update(ActiveAndroid.getTableName(type), values, ActiveAndroid.getIdName(type) + " = ?",
                    new String[] {mId.toString()});
        }
        return mId;
    }

    /** The row with this id, or null. */
    public static <T extends Model> T load(Class<T> type, long id) {
        List<T> rows = ActiveAndroid.select(type, ActiveAndroid.getIdName(type) + " = ?", new String[] {String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Rows of type whose column foreignKey holds this model's id; empty while this is unsaved. */
    protected <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        if (mId == null) {
            return new ArrayList<T>();
        }
        return ActiveAndroid.select(type, foreignKey + " = ?", new String[] {mId.toString()});
    }
}
