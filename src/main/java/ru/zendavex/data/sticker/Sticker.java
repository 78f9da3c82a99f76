/*
 * Serializable sticker record holding its id, its set's id and its pixel size, which builds its
 * image URL from the set-wide sticker base URL and the screen density chosen by
 * StickerSet.getDensity.
 */
package ru.zendavex.data.sticker;

import java.io.Serializable;

import ru.zendavex.app.LPApplication;

public class Sticker implements Serializable {
	public int stickerSetId;
	public int stickerId;
	public int width;
	public int height;

	public Sticker(int stickerId, int stickerSetId, int width, int height) {
		this.stickerId = stickerId;
		this.stickerSetId = stickerSetId;
		this.width = width;
		this.height = height;
	}
	

	
	
	
	public String getStickerImageURL()
	{
		int density = StickerSet.getDensity();
		
		String id = String.valueOf(stickerId);
		// At density 1 the bare id is used, while density 2 turns sticker 42 into "42x2"; that
		// string goes with "@" to replaceFromEnd.
		if (density > 1) {
			id += "x"+ String.valueOf(density);
		}
		
		return LPApplication.replaceFromEnd(StickerSet.img_sticker_url_base, "@", id);
	}
	
	
}
