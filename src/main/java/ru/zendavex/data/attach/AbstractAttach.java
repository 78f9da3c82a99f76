package ru.zendavex.data.attach;

/**
 * An attachment of a geo chat message. The server names its kind in the "type" key.
 */
public abstract class AbstractAttach {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_STICKER = 3;

    /**
     * "gift" gives 1, "photo" 2, "sticker" 3; any other value, including null, gives 0.
     */
    public static int detectAttachType(String type) {
        if ("gift".equals(type)) {
            return TYPE_GIFT;
        } else if ("photo".equals(type)) {
            return TYPE_PHOTO;
        } else if ("sticker".equals(type)) {
            return TYPE_STICKER;
        }
        return TYPE_UNKNOWN;
    }

    /** One of TYPE_GIFT, TYPE_PHOTO, TYPE_STICKER. */
    public abstract int getType();
}
