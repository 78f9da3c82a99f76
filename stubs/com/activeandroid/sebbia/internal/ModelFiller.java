// A replacement of the ActiveAndroid (sebbia) ORM's API, written for this app; not the original library.
package com.activeandroid.sebbia.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.sebbia.Model;

import java.util.Map;

/**
 * Copies one model class's column fields between the object and a row. Each model class X has a
 * subclass X$$ActiveAndroidModelFiller; superModelFiller handles the columns declared higher up.
 */
public abstract class ModelFiller {
    public ModelFiller superModelFiller;

    public abstract void loadFromCursor(Model entity, Cursor cursor);

    public abstract void fillContentValues(Model entity, ContentValues values);

    /** Binds the columns at the positions given by column name in columns. */
    public abstract void bindStatement(Model entity, SQLiteStatement statement, Map<String, Integer> columns);
}
