/*
 * Persisted sticker-set record (table stickerset) holding price, ownership, new flag, sort
 * position and panel visibility, plus an in-memory map of its stickers. Image URLs for the set,
 * its panel icon and its stickers are built the same way: the id, suffixed with "x" and the
 * density when that is above 1, is placed into a static base URL with "@". getDensity picks that
 * density from the screen width and a 150-pixel base sticker size.
 */
package ru.zendavex.data.sticker;

import android.util.DisplayMetrics;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import ru.zendavex.app.LPApplication;

@Table(id = "_id", name = "stickerset")
public class StickerSet extends Model implements Serializable {
	
	
	/**
	 * Shared by all instances and read by the URL getters of this class and of Sticker.
	 */
	public static String img_stickerset_url_base ;
	public static String img_stickerset_panel_icon_url_base;
	public static String img_sticker_url_base;
	
	/**
	 * Unique with REPLACE, so saving a set whose stickerSetId already exists replaces that row.
	 */
	@Column(name = "stickerSetId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
	public int stickerSetId;
	@Column(name = "stickerSetName")
	public String stickerSetName;
	@Column(name = "isNew")
	public boolean isNew;
	@Column(name = "cost")
	public int cost;
	@Column(name = "isOwned")
	public boolean isOwned;
	@Column(name = "sortPosition")
	public int sortPosition;
	@Column(name = "isVisibleOnPanel")
	public boolean isVisibleOnPanel = true;
	
	
	/**
	 * Not a column, so stickers live only in memory, kept in ascending sticker-id order; adding a
	 * repeated id replaces the earlier sticker.
	 */
	public Map<Integer, Sticker> stickerSetMap = new TreeMap<Integer, Sticker>();
	
	
	private static int baseStickerSize = 150;
	public static int newStickerSetCounter = 0;

	
	
	public StickerSet(int stickerSetId, String stickerSetName, boolean isNew, int cost) {
		this.stickerSetId = stickerSetId;
		this.stickerSetName = stickerSetName;
		this.isNew = isNew;
		this.cost = cost;
	}
	
	public StickerSet() {
		
	}
	
	public String getStickerSetImageURL()
	{
		int density = StickerSet.getDensity();
		
		String id = String.valueOf(stickerSetId);
		if (density > 1) {
			id += "x"+ String.valueOf(density);
		}
		
		return LPApplication.replaceFromEnd(img_stickerset_url_base, "@", id);
	}
	
	public String getStickerSetIconImageURL() {
		int density = StickerSet.getDensity();
		String id = String.valueOf(stickerSetId);

		if (density > 1) id += "x"+String.valueOf(density);

		return LPApplication.replaceFromEnd(img_stickerset_panel_icon_url_base, "@", id);
	}
	
	public void addSticker(Sticker sticker) {
		stickerSetMap.put(sticker.stickerId, sticker);
	}
	
	// Largest density (3 or 2) at which more than two stickers fit across the screen, otherwise 1
	public static int getDensity() {
		DisplayMetrics metrics = LPApplication.displayMetrics;
		
		int density;
		// For a 1080-pixel width, 1080/450 = 2.4 gives 3; for 720, 720/450 = 1.6 and 720/300 = 2.4
		// give 2; for 480, both ratios are at most 2 and the loop ends at 1.
		for (density = 3; density>1; density--) {
			if ((float)metrics.widthPixels / (float) (baseStickerSize*density) > 2.0f) {
				break;
			}
		}
		
		return density;
	}

}
