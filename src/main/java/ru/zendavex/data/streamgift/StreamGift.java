/*
 * Describes a stream gift by id, price, gold value, group and silence flag, and builds its image
 * and animation URLs by passing the gift id and "@" with the shared static base URLs to
 * LPApplication.replaceFromEnd.
 */
package ru.zendavex.data.streamgift;

import ru.zendavex.app.LPApplication;

public class StreamGift {

	public int price;
	public int gold;
	public int giftId;
	public int groupId;
	protected boolean isSilent;
	public String animJSON = null;
	
	public static String img_url_base;
	public static String anim_url_base;


	public StreamGift (int giftId, int price, int gold, boolean isSilent, int groupId) {
		this.giftId = giftId;
		this.price = price;
		this.gold = gold;
		this.isSilent = isSilent;
		this.groupId = groupId;
	}
	
	public boolean isSilent() {
		return isSilent;
	}
	
	
	public String getGiftImageURL() 
	{		
		// Unlike sticker URLs, no density suffix is added, so gift 7 gives just "7".
		return LPApplication.replaceFromEnd(img_url_base, "@", String.valueOf(giftId));
	}
	
	public String getAnimURL()
	{		
		return LPApplication.replaceFromEnd(anim_url_base, "@", String.valueOf(giftId));
	}
}
