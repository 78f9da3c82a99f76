/*
 * A user profile that is cached through ActiveAndroid. Scalar fields are mapped with @Column,
 * while albums and profile blocks live in their own tables and point back through a "user" or
 * "otherUser" foreign key, depending on whether the instance is a User. updateUserData fills the
 * fields from a server JSON response. It merges profile blocks against the ProfileManager schema
 * using outDated flags, then loads the main album. saveUser writes albums, blocks and attributes
 * and deletes those left outDated. initORMData rebuilds albums and blocks from the database.
 * Display helpers derive avatar URLs, age, zodiac and location text from the stored fields.
 */
package ru.zendavex.data.user;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.query.Delete;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.Album;
import ru.zendavex.data.LPResponse;
import ru.zendavex.data.Photo;
import ru.zendavex.data.profile.ProfileAttrAbstract;
import ru.zendavex.data.profile.ProfileBlock;
import ru.zendavex.data.profile.ProfileManager;
import ru.zendavex.utill.DateParser;

public abstract class AbstractUser extends Model implements Serializable {

    private static final String TAG = "AbstractUser";

    public static final int SEX_MAN = 1;
    public static final int SEX_WOMAN = 2;

    /**
     * login and uid are each unique and use REPLACE on conflict. Saving a user whose login or uid
     * already exists therefore overwrites that row instead of failing.
     */
    @Column(onUniqueConflict = Column.ConflictAction.REPLACE, unique = true, name = "login")
    public String login;

    @Column(onUniqueConflict = Column.ConflictAction.REPLACE, unique = true, name = "uid")
    public long uid;

    @Column(name = "currentAppClientId")
    public int currentAppClientId;

    @Column(name = "avatarURL")
    public String avatarURL = null;

    /**
     * This holds a photo id, set by initMainAlbum from the photo at position ava_idx. It is not
     * the position itself.
     */
    @Column(name = "avatarPhotoIndex")
    public int avatarPhotoId = 0;

    @Column(name = "name")
    public String name = null;

    @Column(name = "age")
    public int age = -1;

    /**
     * This is not a column. getLocationName recomputes it on every call.
     */
    public String locationName = "";

    @Column(name = "countryId")
    public int countryId = 0;

    @Column(name = "regionId")
    public int regionId = 0;

    @Column(name = "cityId")
    public int cityId = 0;

    @Column(name = "countryName")
    public String countryName ="";

    @Column(name = "regionName")
    public String regionName = "";

    @Column(name = "cityName")
    public String cityName ="";

    @Column(name = "sexId")
    public int sexId = -1;

    @Column(name = "isStar")
    public boolean isStar = false;

    @Column(name = "lastvisit")
    public long lastvisit = 0;

    @Column(name = "intim")
    public int intim = 0;

    @Column(name = "orientId")
    public int orientId = -1;

    @Column(name = "distance")
    public long distance = 0;

    @Column(name = "likes")
    public int likes = -1;

    @Column(name = "zodiac")
    public int zodiac;

    @Column(name = "birth")
    public String birth ="";

    @Column(name = "status")
    public String status = "";

    @Column(name = "hasGifts")
    public boolean hasGifts;

    @Column(name = "map_x")
    public int map_x;

    @Column(name = "map_y")
    public int map_y;

    @Column(name = "karma")
    public int karma;

    @Column(name = "nick")
    public String nick;

    // это не полная анкета и часть элементов может быть null
    protected Map<String, UserBlock> profileBlocks = new LinkedHashMap<String, UserBlock>();

    // здесь хранятся все фотки пользователя, включая аватар
    public Album mainAlbum = new Album(true /* main album */);

    // здесь хранятся альбомы
    public List<Album> albums = new ArrayList<Album>();

    public boolean isORMInitializated = false;

    @Column(name = "geoChatAvatarURL")
    public String geoChatAvatarURL = null;

    /**
     * This field and those below it are not columns. loadFromCursor never restores them, so after
     * a reload from the database they keep their initial values until JSON sets them again.
     */
    public String streamChannelId = null;

    public String galleryPhoto = "";
    public String galleryNotice = "";

    public int diamondCount = 0;

    public int subscribersCount = 0;
    public int likesCount = 0;

    public boolean streamFavorite = false;

    /**
     * status is trimmed and parsed as HTML. A null status gives an empty Spanned instead of null.
     */
    public Spanned getStatus() {
        if (status != null) {
            return Html.fromHtml(status.trim());
        }
        return Html.fromHtml("");
    }

    /**
     * text must not be null, because it is trimmed before it is stored.
     */
    public void setStatus(String text) {
        status = text.trim();
    }

    /**
     * Returns a new list in the map's insertion order, so changing the list leaves profileBlocks
     * as it was. getBlocksMap below hands out the live map that updateUserData and saveUser lock
     * on.
     */
    public ArrayList<UserBlock> getBlocks() {
        return new ArrayList<UserBlock>(profileBlocks.values());
    }

    public Map<String, UserBlock> getBlocksMap() {
        return profileBlocks;
    }

    /**
     * Returns the medium avatar URL. A null or empty avatarURL gives null. Which marker is passed
     * to replaceFromEnd, "@" or "b_", depends on whether the URL contains "@".
     */
    public String getAvatar() {
        String url;

        if (avatarURL != null && avatarURL.length() > 0) {
            if (avatarURL.contains("@")) {
                url = LPApplication.replaceFromEnd(avatarURL, "@", "m_");
            } else {
                url = LPApplication.replaceFromEnd(avatarURL, "b_", "m_");
            }
        } else {
            url = null;
        }

        return url;
    }

    /**
     * A URL without "@" is returned unchanged. A null or empty avatarURL gives null.
     */
    public String getBigAvatar() {
        String url = null;

        if (avatarURL != null && avatarURL.length() > 0) {
            if (avatarURL.contains("@")) {
                url = LPApplication.replaceFromEnd(avatarURL, "@", "b_");
            } else {
                url = avatarURL;
            }
        }

        return url;
    }

    // CRC32 of the login's bytes padded with zeros to at least 17 bytes
    private long computeUID() {
        byte[] bytes = login.getBytes(Charset.forName("UTF-8"));
        byte[] buf = new byte[Math.max(17, bytes.length)];

        // login must not be null. Every UTF-8 byte is copied. For "ab" the buffer is 'a', 'b'
        // and 15 zero bytes; a login of more than 17 bytes fills a buffer of its own length.
        System.arraycopy(bytes, 0, buf, 0, bytes.length);

        CRC32 crc = new CRC32();

        // The whole buffer is hashed, so the zero padding is part of every short login's uid.
        // Changing the minimum size changes every stored uid.
        crc.update(buf);

        // CRC32 values are unsigned 32-bit, so uid always lies between 0 and 4294967295.
        return crc.getValue();
    }

    /**
     * With an OK errno, this overwrites the fields, merges the profile blocks, loads the main
     * album and returns a default LPResponse. With any other errno, no field changes and an error
     * response carrying the raw JSON is returned.
     */
    public LPResponse updateUserData(JSONObject dataJSON) {
        synchronized (this) {

            int errno = dataJSON.optInt("errno");

            if (errno == LPResponse.OK) {
                synchronized (this) {
                    // The "" fallback keeps login non-null for computeUID. login must be assigned
                    // before uid is computed.
                    this.login = dataJSON.optString("login", "");
                    this.uid = computeUID();
                    // optString without a fallback gives "" for an absent key. A response without
                    // "foto" therefore leaves avatarURL empty, and getAvatar then returns null.
                    // initMainAlbum may replace this value later.
                    this.avatarURL = dataJSON.optString("foto");
                    this.name = dataJSON.optString("name");
                    this.likes = dataJSON.optInt("own_like");
                    this.sexId = dataJSON.optInt("sex");
                    this.age = dataJSON.optInt("age");
                    this.zodiac = dataJSON.optInt("zodiac");

                    this.currentAppClientId = dataJSON.optInt("client");

                    this.countryId = dataJSON.optInt("country");
                    this.regionId = dataJSON.optInt("region");
                    this.cityId = dataJSON.optInt("city");

                    this.countryName = dataJSON.optString("country_n", "");
                    this.regionName = dataJSON.optString("region_n", "");
                    this.cityName = dataJSON.optString("city_n", "");

                    this.intim = dataJSON.optInt("intim");
                    // Any non-zero "elite" value counts as a star; 0 or an absent key gives false.
                    this.isStar = dataJSON.optInt("elite") != 0;

                    this.birth = dataJSON.optString("birth");
                    // An absent "orient" gives 1 here, although the field starts at -1.
                    this.orientId = dataJSON.optInt("orient", 1);
                    this.status = dataJSON.optString("status", "");
                    this.hasGifts = dataJSON.optInt("gifts", 0) != 0;
                    this.map_x = dataJSON.optInt("map_x", 0);
                    this.map_y = dataJSON.optInt("map_y", 0);
                    this.karma = dataJSON.optInt("karma", 0);
                    this.nick = dataJSON.optString("nick");

                    this.geoChatAvatarURL = dataJSON.optString("avaurl");
                    this.streamChannelId = dataJSON.optString("translation");
                    this.subscribersCount = dataJSON.optInt("subscribers", 0);

                    this.galleryPhoto = dataJSON.optString("gal_foto", "");
                    this.galleryNotice = dataJSON.optString("gal_notice", "");
                }

                // The schema decides which blocks and attributes are read. JSON keys that are not
                // in the schema are ignored.
                Map<String, ProfileBlock> profileSchema = ProfileManager.getBlocks();
                JSONObject blocksObject = dataJSON.optJSONObject("blocks");

                synchronized (profileBlocks) {
                    UserBlock currentUserBlock;
                    ProfileBlock currentBlock;

                    // Without a "blocks" object, the existing blocks and their outDated flags are
                    // left untouched.
                    if (blocksObject != null) {
                        // Every known block is first marked outDated. A block that is not in the
                        // schema keeps the flag, and saveUser then deletes it.
                        for (UserBlock o : profileBlocks.values()) {
                            o.outDated = true;
                        }

                        for (Iterator i = profileSchema.values().iterator(); i.hasNext();) {
                            JSONObject jsonObject = null;

                            currentBlock = (ProfileBlock) i.next();

                            // A block missing from the JSON gives a null jsonObject. Each of its
                            // attributes then gets the value "", and saveUser does not store empty
                            // values.
                            jsonObject = blocksObject.optJSONObject(currentBlock.name);

                            if (profileBlocks.containsKey(currentBlock.name)) {
                                currentUserBlock = profileBlocks.get(currentBlock.name);
                            } else {
                                currentUserBlock = new UserBlock(currentBlock.name);
                            }

                            currentUserBlock.outDated = false;

                            for (UserBlockAttr o : currentUserBlock.getAttributesMap().values()) {
                                o.outDated = true;
                            }

                            for (Iterator j = profileSchema.get(currentBlock.name).getElements().values().iterator(); j.hasNext();) {
                                ProfileAttrAbstract profileAttrAbstract = (ProfileAttrAbstract) j.next();

                                String value = "";

                                if (jsonObject != null && jsonObject.has(profileAttrAbstract.name)) {
                                    value = jsonObject.optString(profileAttrAbstract.name, null);
                                }

                                // A null value skips the attribute, so it stays outDated and
                                // saveUser deletes it.
                                if(value == null){
                                    continue;
                                }

                                // The "disabled" attribute passes true to setEnable only when its
                                // value is exactly "0". Any other value, including "", passes
                                // false.
                                if ("disabled".equals(profileAttrAbstract.name)) {
                                    currentUserBlock.setEnable("0".equals(value));
                                }

                                UserBlockAttr userBlockAttr;
                                // An existing attribute object is reused, so its database id
                                // survives and a later save updates the row instead of adding one.
                                if (currentUserBlock.getAttributesMap().containsKey(profileAttrAbstract.name)) {
                                    userBlockAttr = currentUserBlock.getAttributesMap().get(profileAttrAbstract.name);
                                    userBlockAttr.setValue(value);
                                } else {
                                    userBlockAttr = new UserBlockAttr(profileAttrAbstract.name, value);
                                }

                                userBlockAttr.outDated = false;
                                currentUserBlock.put(userBlockAttr);
                            }

                            // New blocks enter the map here. For existing blocks this puts the
                            // same object back under the same key.
                            profileBlocks.put(currentBlock.name, currentUserBlock);
                        }
                    }
                }

                // This runs after the fields are set, so a "foto" array can override the avatarURL
                // assigned above.
                initMainAlbum(dataJSON);

                return new LPResponse();
            } else {
                String errorString = dataJSON.optString("error");

                if (errorString == null || errorString.length() == 0) {
                    // An empty or missing "error" is replaced by a fixed fallback message.
                    errorString = "Не удалось загрузить данные пользователя. Повторите попытку позже.";
                }

                return new LPResponse(errno, errorString, dataJSON.toString());
            }
        }
    }

    /**
     * The relation name "user" or "otherUser" is passed to getMany for both albums and blocks. The
     * album flagged isMain replaces mainAlbum, and every other album is appended. If no main album
     * is loaded, the current mainAlbum stays.
     */
    public synchronized void initORMData() {
         long initORMDataTime = System.currentTimeMillis();
        albums.clear();
        List<Album> loadedAlbums = getMany(Album.class, this instanceof User ? "user" : "otherUser");

        if (loadedAlbums != null && loadedAlbums.size() > 0) {
            for (Album a : loadedAlbums) {
                a.initORMData();

                if (a.isMain) {
                    synchronized (mainAlbum) {
                        mainAlbum = a;
                    }
                } else {
                    synchronized (albums) {
                        albums.add(a);
                    }
                }
            }
        }

        synchronized (profileBlocks){
            // The map is cleared first, so blocks that are no longer in the database do not
            // survive a reload.
            profileBlocks.clear();
            List<UserBlock> loadedProfileBlocks = getMany(UserBlock.class, this instanceof User ? "user" : "otherUser");

            if (loadedProfileBlocks != null && loadedProfileBlocks.size() > 0) {
                for(UserBlock o : loadedProfileBlocks){
                    profileBlocks.put(o.name, o);
                    o.initORMData();
                }
            }
        }
        long finishInitORMDataTime = System.currentTimeMillis();
        long deltaInitORMDataTime = finishInitORMDataTime - initORMDataTime;
        Log.v("TEST", "user:" + login+ " time:" +  deltaInitORMDataTime);
    }

    /**
     * Saves the main album first, then the other albums, then the blocks with their attributes.
     * Each child gets its user or otherUser reference set before save so that its foreign key is
     * written.
     */
    public synchronized void saveUser() {
        synchronized(mainAlbum) {
            if(this instanceof User){
                mainAlbum.user = (User) this;
            } else {
                mainAlbum.otherUser = (OtherUser) this;
            }

            mainAlbum.saveAlbum();
        }

        synchronized(albums) {
            // необходимо удалить альбомы, которые выпали из списка пришедших с сервера, но оставщихся в базе
            ArrayList<Album> listToRemove = new ArrayList<Album>();
            // outDated albums are gathered first and removed afterwards, because removing from
            // albums while iterating it would break the iterator.
            for (Iterator i = albums.iterator(); i.hasNext();) {
                Album a = (Album) i.next();
                if (a.outDated) {
                    listToRemove.add(a);
                }
            }
            // Each outDated album row is deleted by _id and then dropped from the list.
            for(Album o : listToRemove){
                new Delete().from(Album.class).where("_id = ?", o.getId()).execute();

                albums.remove(o);
            }

            for (Iterator i = albums.iterator(); i.hasNext();) {
                Album a = (Album) i.next();

                // нужно проинициализировать FOREIGN KEY, для возможности сохранения в базу
                if(this instanceof User){
                    a.user = (User) this;
                } else {
                    a.otherUser = (OtherUser) this;
                }

                // Every remaining album is saved, whether it is new or already stored.
                a.saveAlbum();
            }
        }

        synchronized (profileBlocks){
            // необходимо удалить блоки, которые выпали из списка пришедших с сервера, но оставщихся в базе
            ArrayList<UserBlock> listToRemove = new ArrayList<UserBlock>();

            for (UserBlock o : profileBlocks.values()){
                if (o.outDated) {
                    listToRemove.add(o);
                }
            }

            // outDated blocks are deleted from the table and then from the map, so a block absent
            // from the last server response disappears in both places.
            for(UserBlock o : listToRemove){
                new Delete().from(UserBlock.class).where("_id = ?", o.getId()).execute();

                profileBlocks.remove(o.name);
            }

            for(UserBlock o: profileBlocks.values()){
                // Only blocks without an id are saved. A block must have an id before its
                // attributes can reference it through userBlock.
                if (o.getId() == null) {
                    // нужно проинициализировать FOREIGN KEY, для возможности сохранения в базу
                    if(this instanceof User){
                        o.user = (User) this;
                    } else {
                        o.otherUser = (OtherUser) this;
                    }

                    o.save();
                }

                ArrayList<UserBlockAttr> attrListToRemove = new ArrayList<UserBlockAttr>();

                for (UserBlockAttr a : o.getAttributesMap().values()){
                    if (a.outDated) {
                        attrListToRemove.add(a);
                    }
                }

                // outDated attributes are deleted by _id and removed from the block's map by name.
                for(UserBlockAttr a : attrListToRemove){
                    new Delete().from(UserBlockAttr.class).where("_id = ?", a.getId()).execute();

                    o.getAttributesMap().remove(a.name);
                }

                for (Iterator j = o.getListAttr().iterator(); j.hasNext();) {
                    UserBlockAttr a = (UserBlockAttr) j.next();

                    // Attributes with an empty value are not stored, and a stored row whose value
                    // became empty is deleted; a fresh entry takes its place, so that a later value
                    // is inserted again. getValue must not return null.
                    if (a.getValue().length() > 0) {
                        //  нужно проинициализировать FOREIGN KEY, для возможности сохранения в базу
                        a.userBlock = o;

                        a.save();
                    } else if (a.getId() != null) {
                        new Delete().from(UserBlockAttr.class).where("_id = ?", a.getId()).execute();

                        o.put(new UserBlockAttr(a.name, ""));
                    }
                }
            }
        }
    }

    /**
     * Matches incoming albums to stored ones by id. For example, with stored ids 5 and 7 and JSON
     * ids 7 and 9, album 7 is updated, 9 is appended, and 5 stays outDated for saveUser to delete.
     * A response without "albums" changes nothing.
     */
    public void initAllAlbums(JSONObject dataJSON){
        JSONArray arrayJSON = dataJSON.optJSONArray("albums");

        if (arrayJSON == null) {
            return;
        }

        for (Iterator j = albums.iterator(); j.hasNext();) {
            Album a = (Album) j.next();

            a.outDated = true;
        }

        int count = arrayJSON.length();

        for (int i = 0; i < count; i++) {
            JSONObject o = arrayJSON.optJSONObject(i);
            // An entry without "id" gets id 0 and can match a stored album whose id is 0.
            int id = o.optInt("id", 0);

            boolean find = false;
            Album currentAlbum = new Album(false);

            for (Iterator j = albums.iterator(); j.hasNext();) {
                Album a = (Album) j.next();

                if (a.id == id) {
                    find = true;
                    currentAlbum = a;

                    break;
                }
            }
            currentAlbum.init(o);

            currentAlbum.outDated = false;

            if (!find) {
                albums.add(currentAlbum);
            }
        }
    }

    public void initMainAlbum(JSONObject dataJSON) {
        // "foto" takes precedence, and "photos" is used only when "foto" is absent. Without either
        // array, no field changes.
        JSONArray arrayJSON = dataJSON.optJSONArray("foto");

        if (arrayJSON == null) {
            arrayJSON = dataJSON.optJSONArray("photos");
        }

        if (arrayJSON == null) {
            return;
        } else {
            // ava_idx defaults to 0. With ava_idx 2 and three photos, the third photo's id becomes
            // avatarPhotoId. An index at or past the end leaves avatarPhotoId unchanged.
            int avaIndex = dataJSON.optInt("ava_idx", 0);

            if (arrayJSON.length() > avaIndex) {
                JSONObject avaObject = arrayJSON.optJSONObject(avaIndex);

                if (avaObject != null) {
                    avatarPhotoId = avaObject.optInt("id");
                }
            }

            // The whole response object is passed to mainAlbum.init, not only the array.
            mainAlbum.init(dataJSON);

            if (mainAlbum.photos.size() > 0) {
                Photo p = mainAlbum.getPhotoById(avatarPhotoId);

                // avatarURL is replaced only when the main album holds a photo with that id.
                if (p != null) {
                    avatarURL = p.mUrl;
                }
            }
        }
    }

    /**
     * Only the first element of "albums" is used. If it has no "foto" key, the album is treated as
     * locked: its photos are marked outDated and a wrong-password error is returned. A missing or
     * empty array returns a load error.
     */
    public LPResponse initCurrentAlbum(Album album, JSONObject jsonObject) {
        JSONArray arrayJSON = jsonObject.optJSONArray("albums");

        if (arrayJSON == null) {
            return new LPResponse(LPResponse.UNKNOWN_ERROR, LPApplication.getInstance().getString(R.string.err_cant_load_album), jsonObject.toString());
        }

        if (arrayJSON.length() == 0) {
            return new LPResponse(LPResponse.UNKNOWN_ERROR, LPApplication.getInstance().getString(R.string.err_cant_load_album), jsonObject.toString());
        }

        JSONObject o = arrayJSON.optJSONObject(0);

        if (o.has("foto")) {
            album.init(o);

            return new LPResponse();
        } else {
            for (Iterator j = album.photos.iterator(); j.hasNext();) {
                Photo p = (Photo) j.next();

                p.outDated = true;
            }

            return new LPResponse(LPResponse.CUSTOM_ERR_ALBUM_IS_LOCKED, LPApplication.getInstance().getString(R.string.err_wrong_album_password), jsonObject.toString());
        }
    }

    /**
     * Computed from birth, not from the age field. Example: a birth year 24 years back with a
     * birthday (month and day) later in the year than today gives "23".
     */
    public String getAge() {
        Calendar currDate = Calendar.getInstance();
        Calendar dateOfBirth = Calendar.getInstance();
        dateOfBirth.setTime(DateParser.stringToDate(birth, DateParser.SDF_BIRTHDAY));

        int diff = currDate.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);
        if (currDate.get(Calendar.MONTH) < dateOfBirth.get(Calendar.MONTH)
                || (currDate.get(Calendar.MONTH) == dateOfBirth.get(Calendar.MONTH)
                && currDate.get(Calendar.DAY_OF_MONTH) < dateOfBirth.get(Calendar.DAY_OF_MONTH))) {
            diff--;
        }

        return String.valueOf(diff);
    }

    /**
     * zodiac is a 1-based position in LPApplication.zodiac. It must lie between 1 and the array
     * length, and the name must have an entry in zodiacMap.
     */
    public int getZodiacResId() {
        String zodiacName = LPApplication.zodiac[zodiac - 1];
        return LPApplication.zodiacMap.get(zodiacName);
    }

    public String getZodiacName() {
        return LPApplication.zodiac[zodiac - 1];
    }

    /**
     * The most specific non-empty name wins: city, then region, then country. For example, an
     * empty city and region "X" give "X". The result is also stored in locationName, and context
     * is not read.
     */
    public String getLocationName(Context context)
    {
        if(cityName != null && !cityName.isEmpty()) {
            locationName = cityName;
        }
        else if(regionName != null && !regionName.isEmpty()){
            locationName = regionName;
        }
        else if(countryName != null && !countryName.isEmpty()) {
            locationName = countryName;
        }
        else{
            locationName = "";
        }

        return locationName;
    }

    public boolean isFromRussia(){
        return countryId == 3159;
    }

    /**
     * A block name missing from the schema throws inside the try. That exception is printed and
     * the "not set" string is returned. An attribute the user lacks is converted as "0". A null or
     * empty conversion result also gives the "not set" string.
     */
    public String getAttStringValue(String profileBlockName, String attrName){

        String value = "";
        try{
            Map<String, ProfileBlock>  profileSchema = ProfileManager.getBlocks();

            ProfileAttrAbstract profileAttrAbstract =  profileSchema.get(profileBlockName).getElements().get(attrName);
            UserBlock currentUserBlock  = this.getBlocksMap().get(profileBlockName);

            if (currentUserBlock != null && profileAttrAbstract != null ){

                UserBlockAttr attribut =  currentUserBlock.getAttribut(attrName);
                if (attribut == null) {
                    attribut = new UserBlockAttr(attrName, String.valueOf(0));
                }
                value =  profileAttrAbstract.convertValueToString(this, attribut);
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        if (value == null || value.isEmpty()) {
            value =  LPApplication.getInstance().getString(R.string.str_not_set_value);
        }

        return value;
    }
}
