package ru.zendavex.data.user;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;

import java.io.Serializable;

/**
 * One named value of a profile block. saveUser stores only attributes with a non-empty value.
 */
@Table(name = "user_block_attr", id = "_id")
public class UserBlockAttr extends Model implements Serializable {

    @Column(name = "name")
    public String name;

    /**
     * Starts as "", because saveUser calls getValue().length().
     */
    @Column(name = "value")
    String value = "";

    /**
     * Not a column. updateUserData flags every attribute and saveUser deletes the ones still
     * flagged.
     */
    public boolean outDated = false;

    @Column(name = "userBlock", index = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public UserBlock userBlock;

    public UserBlockAttr() {
        super();
    }

    public UserBlockAttr(String name, String value) {
        super();
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
