package ru.zendavex.data.profile;

import ru.zendavex.data.user.AbstractUser;
import ru.zendavex.data.user.UserBlockAttr;

/**
 * Free text attribute: the value is shown as it is.
 */
public class ProfileAttrText extends ProfileAttrAbstract {

    public ProfileAttrText(String name, String title) {
        super(name, title);
    }

    @Override
    public String convertValueToString(AbstractUser user, UserBlockAttr attr) {
        return attr.getValue();
    }
}
