package ru.zendavex.data.profile;

import java.util.Map;

import ru.zendavex.data.user.AbstractUser;
import ru.zendavex.data.user.UserBlockAttr;

/**
 * Choice attribute: the value is an option key and is shown by the option's label. An unknown
 * key, such as "0" for "not set", gives "".
 */
public class ProfileAttrChoice extends ProfileAttrAbstract {

    /** Option key -> label, in schema order. */
    public final Map<String, String> options;

    public ProfileAttrChoice(String name, String title, Map<String, String> options) {
        super(name, title);
        this.options = options;
    }

    @Override
    public String convertValueToString(AbstractUser user, UserBlockAttr attr) {
        String label = options.get(attr.getValue());
        return label != null ? label : "";
    }
}
