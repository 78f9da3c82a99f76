package ru.zendavex.data.user;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One block of a user's profile (e.g. "main"), linked to its owner through either the "user" or
 * the "otherUser" foreign key. The attributes are stored as UserBlockAttr rows and kept in memory
 * by name, in insertion order.
 */
@Table(name = "user_block", id = "_id")
public class UserBlock extends Model implements Serializable {

    @Column(name = "name")
    public String name;

    @Column(name = "enable")
    boolean enable;

    /**
     * Not a column. updateUserData flags every block and saveUser deletes the ones still flagged.
     */
    public boolean outDated = false;

    @Column(name = "user", index = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public User user;

    @Column(name = "otherUser", index = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public OtherUser otherUser;

    /**
     * Not a column; initORMData fills it from the UserBlockAttr rows.
     */
    private Map<String, UserBlockAttr> attributes = new LinkedHashMap<String, UserBlockAttr>();

    public UserBlock() {
        super();
    }

    public UserBlock(String name) {
        super();
        this.name = name;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * The live map, keyed by attribute name.
     */
    public Map<String, UserBlockAttr> getAttributesMap() {
        return attributes;
    }

    /**
     * Adds the attribute under its name, replacing one with the same name.
     */
    public void put(UserBlockAttr attr) {
        attributes.put(attr.name, attr);
    }

    /**
     * A copy of the attributes in insertion order.
     */
    public List<UserBlockAttr> getListAttr() {
        return new ArrayList<UserBlockAttr>(attributes.values());
    }

    /**
     * The attribute with this name, or null.
     */
    public UserBlockAttr getAttribut(String name) {
        return attributes.get(name);
    }

    /**
     * Replaces the in-memory attributes with the rows linked to this block.
     */
    public void initORMData() {
        attributes.clear();
        for (UserBlockAttr a : getMany(UserBlockAttr.class, "userBlock")) {
            put(a);
        }
    }
}
