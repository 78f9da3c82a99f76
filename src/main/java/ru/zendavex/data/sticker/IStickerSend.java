/*
 * Callback that receives the id of a sticker chosen for sending.
 */
package ru.zendavex.data.sticker;

public interface IStickerSend {
	void onStickerSend(int stickerId);
}
