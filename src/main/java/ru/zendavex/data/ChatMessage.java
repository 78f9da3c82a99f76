/*
 * Persistent chat message kept as one chat_message row, with its counterpart stored as a reference
 * to an OtherUser row.
 */
package ru.zendavex.data;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;

import ru.zendavex.data.user.OtherUser;

/**
 * A private chat message to or from otherUser. Deleting the user row deletes its messages.
 */
@Table(name = "chat_message", id = "_id")
public class ChatMessage extends Model {

    @Column(name = "otherUser", index = true, onDelete = Column.ForeignKeyAction.CASCADE)
    public OtherUser otherUser;

    @Column(name = "message")
    public String message;

    @Column(name = "adSupported")
    public boolean adSupported;

    @Column(name = "showRestrictions")
    public boolean showRestrictions;

    @Column(name = "sent")
    public boolean sent;

    @Column(name = "time")
    public long time;

    /**
     * The ORM builds instances through this no-argument constructor and then fills the fields from
     * a row.
     */
    public ChatMessage() {
        super();
    }

    /**
     * The flags stay false and time stays 0 until the caller sets them.
     */
    public ChatMessage(OtherUser otherUser, String message) {
        super();
        this.otherUser = otherUser;
        this.message = message;
    }
}
