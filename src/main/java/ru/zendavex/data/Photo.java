/*
 * Models one photo, stored in the photo table with an indexed album reference that cascades on
 * delete. Both image getters build a sized URL from mUrl by passing it, with "@" and a prefix, to
 * LPApplication.replaceFromEnd. outDated is not a column and resets to false on each construction.
 */
package ru.zendavex.data;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;

import java.io.Serializable;

import ru.zendavex.app.LPApplication;

@Table(
        name = "photo",
        id = "_id"
)
public class Photo extends Model implements Serializable {
    @Column(name = "id")
    public int id;

    @Column(name = "state")
    public int state;

    @Column(name = "name")
    public String name;

    @Column(name = "mUrl")
    public String mUrl;

    @Column(name = "album", onDelete = Column.ForeignKeyAction.CASCADE, index = true)
    public Album album;

    @Column(name = "intim")
    public int intim;

    public boolean outDated;

    public static final int PHOTO_STATE_NORMAL_AND_VISIBLE = 0;
    public static final int PHOTO_STATE_UNDER_MODERATION = 1;
    public static final int PHOTO_STATE_HIDDEN = 2;

    public Photo()
    {
        outDated = false;
    }
    /**
     * A null or empty mUrl gives "" without calling replaceFromEnd; getImage640x480 does the same.
     */
    public String getImage100x100()
    {
            return
                    (mUrl==null || (mUrl.length() <= 0)) ?
                            "" :
                            LPApplication.replaceFromEnd(mUrl, "@", "m_");
    }
    public String getImage640x480()
    {
        return
                (mUrl==null || (mUrl.length() <= 0)) ?
                        "" :
                        LPApplication.replaceFromEnd(mUrl, "@", "b_");
    }
    public void setUrl(String url)
    {
        mUrl = url;
    }

    public Photo getPhoto()
    {
        return this;
    }
}
