/*
 * Photo attachment holding the image url and, when known, its photoId; the one-argument
 * constructor leaves photoId at 0.
 */
package ru.zendavex.data.attach;

public class ImageAttach extends AbstractAttach {

    public String url;

    /** 0 when the server sent no photoId. */
    public int photoId;

    public ImageAttach(String url) {
        this.url = url;
    }

    public ImageAttach(String url, int photoId) {
        this.url = url;
        this.photoId = photoId;
    }

    @Override
    public int getType() {
        return TYPE_PHOTO;
    }
}
