// A replacement of the ActiveAndroid (sebbia) ORM's API, written for this app; not the original library.
package com.activeandroid.sebbia.query;

import com.activeandroid.sebbia.Model;

/** new Delete().from(Type.class).where("col = ?", value).execute() deletes the matching rows. */
public final class Delete {
    public <T extends Model> From<T> from(Class<T> type) {
        return new From<T>(type, true);
    }
}
