/*
 * Persisted record (table other_user) of a user's like states, online and deletion status, last
 * message, message counts, folder, and fake, anonymous and service flags, plus in-memory extras
 * such as block info and stream data. updateUserData first lets the parent parse the JSON, then
 * fills these fields from server keys, keeping current values for several of them when keys are
 * absent. saveUser writes this row and then defers to the parent. Fields without @Column live only
 * in memory, and instances order by their newmessage count.
 */
package ru.zendavex.data.user;

import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;

import org.json.JSONObject;

import ru.zendavex.data.LPResponse;

@Table(id = "_id", name = "other_user")
public class OtherUser extends AbstractUser implements Comparable<OtherUser> {

	@Column(name = "ownLike") public int ownLike = 0;
	@Column(name = "usrLike") public int usrLike = 0;
	@Column(name = "deleted") public int deleted;
	@Column(name = "online") public boolean online;
	@Column(name = "isDeleted") public boolean isDeleted;
	@Column(name = "isFavourite") public boolean isFavourite;
	@Column(name = "isBlocked") public boolean isBlocked;
	@Column(name = "lastMessage") public String lastMessage = "";
	@Column(name = "lastMessageTime") public long lastMessageTime = 0;
	@Column(name = "lastMessageType") public int lastMessageType;
	public int newmessage = 0;
	@Column(name = "photoNum") public int photoNum = 0;
	public String blockMsg = null;
	public int blockCode = 0;
	@Column(name = "inMessageCount") public int inMessageCount = 0;
	@Column(name = "outMessageCount") public int outMessageCount = 0;
	@Column(name = "folderID") public int folderID = 0;
	@Column(name = "customStringAttribute") public String customStringAttribute = null;
	@Column(name = "isFakeUser") public boolean isFakeUser = false;
	@Column(name = "fakeType") public int fakeType = 0;
	@Column(name = "adSupported") public boolean adSupported = false;
	@Column(name = "track") public String track = null;
	@Column(name = "familiar") public int familiar = 0;
	public boolean profilePreloaded = false;
	@Column(name = "isAnonymousUser") public boolean isAnonymousUser = false;
	public JSONObject liveStreamData;
	@Column(name = "isService") public boolean isService = false;
	
	
	/**
	 * fakeType value used when the JSON carries "winked".
	 */
	public static final int WINKED_USER_TYPE = -1000;
	public static final int LIKE_MAYBE = 3;
	public static final int LIKE_YES = 1;
	public static final int LIKE_NO = 2;
	public static final int LIKE_UNKNOW = 0;
	
	
	@Override
	public synchronized void saveUser() {
		
		save();
		
		super.saveUser();
	}
	
	

	
	@Override
	public LPResponse updateUserData(JSONObject jsonObject) {

		// The parent parses first; when it reports not ok, none of the fields below change.
		LPResponse lpResponse = super.updateUserData(jsonObject);
		
		if (!lpResponse.ok) {
			return lpResponse;
		}

		// distance becomes -1 when the key is absent.
		this.distance = jsonObject.optLong("distance", -1);
		
		deleted = jsonObject.optInt("deleted", 0);
		
		// Если пользователь онлайн, то ключ lastvisit не существует
		online = !jsonObject.has("lastvisit");


		// While online, lastvisit keeps its previous value.
		if (!online) {
			
			this.lastvisit = jsonObject.optLong("lastvisit",0);
		}

		
		ownLike = jsonObject.optInt("own_like", 0);
		usrLike = jsonObject.optInt("usr_like", 0);
		newmessage = jsonObject.optInt("newmess", 0);
		photoNum = jsonObject.optInt("photo", 0);
		
		// The three message fields are overwritten only when "message" exists, and msg falls back
		// to optString's empty-string default.
		if (jsonObject.has("message")) {
			lastMessage = jsonObject.optJSONObject("message").optString("msg");
			lastMessageTime = jsonObject.optJSONObject("message").optLong("time", 0);
			this.lastMessageType = jsonObject.optJSONObject("message").optInt("type", 0);
		}
		

		inMessageCount = jsonObject.optInt("inmess", 0);
		outMessageCount = jsonObject.optInt("outmess", 0);
		
		folderID = jsonObject.optInt("fid", 0);

		// Block fields keep earlier values when their keys are absent.
		if (jsonObject.has("block_msg")) {
			blockMsg = jsonObject.optString("block_msg", null);
		}
		if (jsonObject.has("block_code")) {
			blockCode = jsonObject.optInt("block_code", 0);
		}
		
		// Fake when either "fake" or "winked" is non-zero. Because the presence of "winked" is
		// tested first, {"fake":2,"winked":0} gives fakeType -1000, not 2. When not fake, fakeType
		// keeps its previous value.
		isFakeUser = (jsonObject.has("fake") && jsonObject.optInt("fake",0) != 0) || (jsonObject.has("winked") && jsonObject.optInt("winked",0) != 0);
		if (isFakeUser) {
			if (jsonObject.has("winked")) {
				fakeType = WINKED_USER_TYPE;
			} else {
				fakeType = jsonObject.optInt("fake",0);
			}
		}
		
		// track becomes null when the key is absent.
		track = jsonObject.optString("subs_track", null);
		
		familiar = jsonObject.optInt("familiar", 0);
		
		// An absent key keeps the current flag, because the flag is turned into 1 or 0 as the
		// default. Only the value 1 counts as true, so "anonim":2 gives false; the same rule
		// applies to favor and service.
		isAnonymousUser = jsonObject.optInt("anonim", isAnonymousUser?1:0) == 1;
		
		streamFavorite = jsonObject.optInt("favor", streamFavorite?1:0)==1;

		liveStreamData = jsonObject.optJSONObject("translation_desc");
		
		isService = jsonObject.optInt("service", isService?1:0)==1;
		
		return lpResponse;
	}
	
	public boolean isDeleted() {
		return deleted == 1;
	}
	
	public boolean isLike() { return ownLike == 1; }
	
	public boolean isFav() {
		return isFavourite;
	}

	public boolean isBlocked() {
		return isBlocked;
	}



	@Override
	public int compareTo(OtherUser another) {
		// Ascending by unread count: 3 against 5 gives -2, so the user with fewer new messages
		// sorts first.
		return newmessage - another.newmessage;

	}


	public int getUserOnlineStatusResId(boolean isDark) {
	    return 0;
    }


	public boolean chatIsAllow() {
		return true;
	}

}
