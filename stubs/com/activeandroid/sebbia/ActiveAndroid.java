// A replacement of the ActiveAndroid (sebbia) ORM's API, written for this app; not the original library.
package com.activeandroid.sebbia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.internal.ModelFiller;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the app's SQLite database and creates the models' tables from their @Table/@Column
 * annotations (columns of superclasses up to Model included). Tables that exist are left as they are.
 */
public final class ActiveAndroid {
    /**
     * The file name is fixed here. ActiveAndroid reads it from the manifest's AA_DB_NAME meta-data
     * instead.
     */
    public static final String DATABASE_NAME = "zendavex.db";

    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, ModelFiller> sFillers = new HashMap<Class<?>, ModelFiller>();

    private ActiveAndroid() {
    }

    @SafeVarargs
    public static synchronized void initialize(Context context, Class<? extends Model>... models) {
        dispose();
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created below, for every model, whether the file is new or not.
            }

            // The empty body means a version change alters nothing, unlike ActiveAndroid, which
            // runs the SQL migration scripts from assets/migrations on upgrade. Here the database
            // version is fixed at 1.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db = sHelper.getWritableDatabase();
        for (Class<? extends Model> model : models) {
            createTable(db, model);
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return sHelper.getWritableDatabase();
    }

    /** Closes the database; the next initialize opens it again. */
    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
    }

    public static String getTableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    public static String getIdName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.id() : "_id";
    }

    /** Filler of type, or of its nearest superclass that has one; null for Model. */
    public static ModelFiller getFiller(Class<?> type) {
        if (type == null || type == Model.class) {
            return null;
        }
        synchronized (sFillers) {
            if (sFillers.containsKey(type)) {
                return sFillers.get(type);
            }
        }
        ModelFiller filler;
        try {
            filler = (ModelFiller) Class.forName(type.getName() + "$$ActiveAndroidModelFiller", true,
                    type.getClassLoader()).newInstance();
            filler.superModelFiller = getFiller(type.getSuperclass());
        } catch (ClassNotFoundException e) {
            filler = getFiller(type.getSuperclass());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the filler of " + type.getName(), e);
        }
        synchronized (sFillers) {
            sFillers.put(type, filler);
        }
        return filler;
    }

    /** All columns of the rows of type matching where (may be null), as models. */
    public static <T extends Model> List<T> select(Class<T> type, String where, String[] args) {
        String sql = "SELECT * FROM \"" + getTableName(type) + "\"" + (where != null ? " WHERE " + where : "");
        List<T> result = new ArrayList<T>();
        ModelFiller filler = getFiller(type);
        Cursor cursor = getDatabase().rawQuery(sql, args);
        try {
            int idIndex = cursor.getColumnIndexOrThrow(getIdName(type));
            while (cursor.moveToNext()) {
                T model = type.getConstructor().newInstance();
                model.mId = cursor.getLong(idIndex);
                filler.loadFromCursor(model, cursor);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static void createTable(SQLiteDatabase db, Class<? extends Model> type) {
        String table = getTableName(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (")
                .append(getIdName(type)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
        Map<String, Column.ConflictAction> groupActions = new HashMap<String, Column.ConflictAction>();
        List<String> indexed = new ArrayList<String>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                String name = column.name().isEmpty() ? field.getName() : column.name();
                Class<?> t = field.getType();
                sql.append(", \"").append(name).append("\" ");
                if (Model.class.isAssignableFrom(t)) {
                    sql.append("INTEGER REFERENCES \"").append(getTableName(t)).append("\"(").append(getIdName(t))
                            .append(") ON DELETE ").append(column.onDelete().name().replace('_', ' '))
                            .append(" ON UPDATE NO ACTION");
                } else if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
                    sql.append("REAL");
                } else if (t.isPrimitive() || t == Boolean.class || Number.class.isAssignableFrom(t)) {
                    sql.append("INTEGER");
                } else if (t == String.class || !Serializable.class.isAssignableFrom(t)) {
                    sql.append("TEXT");
                } else {
                    sql.append("BLOB");
                }
                if (column.unique()) {
                    sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
                }
                String[] names = column.uniqueGroups();
                for (int i = 0; i < names.length; i++) {
                    if (!groups.containsKey(names[i])) {
                        groups.put(names[i], new ArrayList<String>());
                    }
                    groups.get(names[i]).add("\"" + name + "\"");
                    if (i < column.onUniqueConflicts().length) {
                        groupActions.put(names[i], column.onUniqueConflicts()[i]);
                    }
                }
                if (column.index()) {
                    indexed.add(name);
                }
            }
        }
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            Column.ConflictAction action = groupActions.get(group.getKey());
            sql.append(", UNIQUE(").append(TextUtils.join(", ", group.getValue()))
                    .append(") ON CONFLICT ").append(action != null ? action.name() : "FAIL");
        }
        db.execSQL(sql.append(")").toString());
        for (String name : indexed) {
            db.execSQL("CREATE INDEX IF NOT EXISTS \"index_" + table + "_" + name + "\" ON \"" + table + "\"(\"" + name + "\")");
        }
    }
}
