/*
 * Gift attachment carrying the gift's id and its text; getType always reports TYPE_GIFT.
 */
package ru.zendavex.data.attach;

public class GiftAttach extends AbstractAttach {

    public int giftId;
    public String text;

    public GiftAttach(int giftId, String text) {
        this.giftId = giftId;
        this.text = text;
    }

    @Override
    public int getType() {
        return TYPE_GIFT;
    }
}
