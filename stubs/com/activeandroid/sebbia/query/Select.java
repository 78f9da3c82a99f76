// A replacement of the ActiveAndroid (sebbia) ORM's API, written for this app; not the original library.
package com.activeandroid.sebbia.query;

import com.activeandroid.sebbia.Model;

/** new Select().from(Type.class).where("col = ?", value).execute() reads whole rows (SELECT *). */
public final class Select {
    public <T extends Model> From<T> from(Class<T> type) {
        return new From<T>(type, false);
    }
}
