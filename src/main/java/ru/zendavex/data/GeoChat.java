/*
 * Holds one chat as a row of the geo_chat table, filled either from the database through the
 * generated filler or from a server JSON object through initGeoChat. initGeoChat also derives
 * isOwn and isBanned from the parsed values, and getChatColor maps the stored color_id onto the
 * fixed chatColors table.
 */
package ru.zendavex.data;

import android.text.Html;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;

import org.json.JSONObject;

import ru.zendavex.app.LPApplication;

@Table(name = "geo_chat", id = "_id")
public class GeoChat extends Model
{
	/**
	 * Values expected in the JSON origin field and stored in status; TRIVIAL is also the default
	 * when origin is absent.
	 */
	public static final int GEO_CHAT_STATUS_ORIG_TRIVIAL 	= 1;
	public static final int GEO_CHAT_STATUS_ORIG_NOTIFY 	= 2;
	public static final int GEO_CHAT_STATUS_ORIG_FLOAT 		= 3;
	public static final int GEO_CHAT_STATUS_ORIG_SIMILAR 	= 4;
	public static final int GEO_CHAT_STATUS_ORIG_POPULAR	= 5;
	public static final int GEO_CHAT_STATUS_ORIG_SUGGESTED	= 6;
	public static final int GEO_CHAT_STATUS_ORIG_UP 		= 7;
	
	@Column(name = "title") public String title = "";
	/**
	 * chat_id is unique with REPLACE on conflict, so saving a chat whose chat_id already exists
	 * replaces the old row instead of failing.
	 */
	@Column(name = "chat_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) public long chat_id = 0;
	@Column(name = "msgtotal") public int msgtotal = 0;
	@Column(name = "participants") public int participants = 0;
	@Column(name = "unread") public int unread = 0;
	@Column(name = "color_id") public int color_id = 0;
	@Column(name = "coverUrl") public String coverUrl = null;
	@Column(name = "coverId") public int coverId = -1;
	@Column(name = "lastdate") public long lastdate = 0;
	@Column(name = "user_id") public long user_id = -1;
	@Column(name = "owner_id") public long owner_id = 0;
	@Column(name = "isOwn") public boolean isOwn = false;
	@Column(name = "isModerator") public boolean canModerate = false;
	@Column(name = "isBanned") public boolean isBanned = false;
	@Column(name = "topIsReached") public boolean topIsReached = false;
	@Column(name = "avaurl") public String avaurl = "";
	@Column(name = "status") public int status = GEO_CHAT_STATUS_ORIG_TRIVIAL;
	@Column(name = "canPstPictures") public boolean canPostPictures = true;

	/**
	 * These three have no initializer and start at 0 or false.
	 */
	@Column(name = "distance") public int distance;
	@Column(name = "subscr") public boolean subscr;
	@Column(name = "ban") public int ban;
	
	@Column(name = "avaOnModeration") public boolean avaOnModeration = false;
	
	public GeoChat()
	{
		super();
	}
	
	/**
	 * Overwrites every field from the JSON except participants, which keeps its current value when
	 * that key is missing.
	 */
	public void initGeoChat(JSONObject chatObj)
	{
		// Html.fromHtml decodes entities; any "&quot;" still left afterwards becomes a plain
		// quote. A missing title becomes "--".
		title = Html.fromHtml(chatObj.optString("title", "--")).toString().replace("&quot;", "\"");
		chat_id = chatObj.optLong("chat_id", 0);
		msgtotal = chatObj.optInt("msgtotal", 0);
		participants = chatObj.optInt("participants", participants);
		unread = chatObj.optInt("unread", 0);
		color_id = chatObj.optInt("color_id", 1);
		coverUrl = chatObj.optString("cover_url", null);
		coverId = chatObj.optInt("background_id", -1);
		lastdate = chatObj.optLong("lastdate", System.currentTimeMillis());
		distance = chatObj.optInt("dist", 0);
		user_id = chatObj.optLong("user_id", -1);
		subscr = chatObj.optInt("subscr", 0) != 0;
		ban = chatObj.optInt("ban", 0);
		owner_id = chatObj.optLong("owner_id", 0);
		// is_moder and can_pic_post must be exactly 1, whereas subscr and avaurl_moder accept any
		// non-zero value.
		canModerate = chatObj.optInt("is_moder", 0) == 1;
		canPostPictures = chatObj.optInt("can_pic_post", 0) == 1;
		avaurl = chatObj.optString("avaurl", "");
		avaOnModeration = chatObj.optInt("avaurl_moder", 0) != 0;
		// With both ids absent, owner_id is 0 and user_id is -1, so isOwn is false. isBanned
		// likewise needs ban to be exactly 1, so a ban of 2 gives false.
		isOwn = (owner_id == user_id);
		isBanned = (ban == 1);
		// An empty cover_url is stored as null, so coverUrl ends up either null or non-empty.
		if (coverUrl != null && !coverUrl.isEmpty())
			coverUrl = LPApplication.replaceFromEnd(coverUrl, "@", "b_");
		else
			coverUrl = null;
		status = chatObj.optInt("origin", GEO_CHAT_STATUS_ORIG_TRIVIAL);
	}

	public static final int[] chatColors = 
		{
			0xFFFF3B30, 
			0xFFFF9500, 
			0xFFF9C700, 
			0xFF4CD964, 
			0xFF34AADC, 
			0xFF5856D6, 
			0xFFFF2D55, 
			0xFF8E8E93			
		};	
	
	/**
	 * color_id is 1-based: a color_id of 3 returns chatColors[2], while 0, negative values and
	 * anything above the table length fall back to chatColors[0].
	 */
	public int getChatColor()
	{
		if(color_id > 0 && (color_id - 1) < chatColors.length)
			return chatColors[color_id - 1];
		else
			return chatColors[0];
	}	
}
