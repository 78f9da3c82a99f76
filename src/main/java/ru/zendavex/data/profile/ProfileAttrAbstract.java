package ru.zendavex.data.profile;

import ru.zendavex.data.user.AbstractUser;
import ru.zendavex.data.user.UserBlockAttr;

/**
 * One attribute of the profile schema: its key in the server's block object, its UI title and
 * how a stored value is shown.
 */
public abstract class ProfileAttrAbstract {

    public String name;

    /** UI title; null when the schema gives none. */
    public String title;

    public ProfileAttrAbstract(String name, String title) {
        this.name = name;
        this.title = title;
    }

    /**
     * The text shown for attr's value; "" when there is nothing to show.
     */
    public abstract String convertValueToString(AbstractUser user, UserBlockAttr attr);
}
