// A replacement of the ActiveAndroid (sebbia) ORM's API, written for this app; not the original library.
package com.activeandroid.sebbia.query;

import android.database.DatabaseUtils;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The table part of a Select or Delete. Clauses of several where calls are joined with AND; their
 * ? arguments bind booleans as 1/0, models as their row id and anything else as its text.
 */
public final class From<T extends Model> {
    private final Class<T> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();

    From(Class<T> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From<T> where(String clause, Object... args) {
        mWhere.append(mWhere.length() > 0 ? " AND (" : "(").append(clause).append(")");
        for (Object arg : args) {
            Object value = arg instanceof Model ? ((Model) arg).getId() : arg;
            if (value instanceof Boolean) {
                mArgs.add((Boolean) value ? "1" : "0");
            } else {
                mArgs.add(value == null ? null : value.toString());
            }
        }
        return this;
    }

    /** The matching rows; for a Delete, deletes them and returns an empty list. */
    public List<T> execute() {
        if (mDelete) {
            ActiveAndroid.getDatabase().delete(ActiveAndroid.getTableName(mType), where(), args());
            return new ArrayList<T>();
        }
        return ActiveAndroid.select(mType, where(), args());
    }

    /** The first matching row, or null. */
    public T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        return (int) DatabaseUtils.longForQuery(ActiveAndroid.getDatabase(), "SELECT COUNT(*) FROM \""
                + ActiveAndroid.getTableName(mType) + "\"" + (mWhere.length() > 0 ? " WHERE " + mWhere : ""), args());
    }

    private String where() {
        return mWhere.length() > 0 ? mWhere.toString() : null;
    }

    private String[] args() {
        return mArgs.toArray(new String[mArgs.size()]);
    }
}
