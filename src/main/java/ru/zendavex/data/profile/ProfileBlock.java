package ru.zendavex.data.profile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One block of the profile schema with its attributes, keyed by attribute name in schema order.
 */
public class ProfileBlock {

    public String name;

    private final Map<String, ProfileAttrAbstract> elements = new LinkedHashMap<String, ProfileAttrAbstract>();

    public ProfileBlock(String name) {
        this.name = name;
    }

    public Map<String, ProfileAttrAbstract> getElements() {
        return elements;
    }
}
