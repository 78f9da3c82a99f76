/*
 * Sticker attachment identified only by stickerId; getType always reports TYPE_STICKER.
 */
package ru.zendavex.data.attach;

public class StickerAttach extends AbstractAttach {

    public int stickerId;

    public StickerAttach(int stickerId) {
        this.stickerId = stickerId;
    }

    @Override
    public int getType() {
        return TYPE_STICKER;
    }
}
