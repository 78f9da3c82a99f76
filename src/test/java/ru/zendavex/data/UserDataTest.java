/*
 * Runs User and OtherUser through updateUserData and initAllAlbums, stores them with saveUser, and
 * reads them back with Select followed by initORMData. The own-user test shows that the first save
 * keeps stale blocks and attributes, and that the next save removes them along with photos and
 * albums the answer left out. Event lists are merged by id. Further tests cover error answers, the
 * display getters, album loading and locking, OtherUser's visit, fake and anonymous flags, and
 * separate rows for logins that share a prefix.
 */
package ru.zendavex.data;

import com.activeandroid.sebbia.query.Select;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ru.zendavex.app.R;
import ru.zendavex.data.sticker.StickerSet;
import ru.zendavex.data.user.OtherUser;
import ru.zendavex.data.user.User;
import ru.zendavex.data.user.UserBlock;
import ru.zendavex.data.user.UserBlockAttr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The own and other users' JSON through updateUserData, saveUser and initORMData (job 1), and the
 * user getters the screens show (job 13).
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    /**
     * The text every getter below is expected to return for a missing attribute or block.
     */
    private static final String NOT_SET = "не указано";

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /** The own user as AccountService.getUser reads it from the database. */
    private static User reload() {
        User user = new Select().from(User.class).where("login = ?", "me").executeSingle();
        // A row from Select has its blocks, albums and sticker sets filled only by initORMData.
        user.initORMData();
        return user;
    }

    @Test
    public void ownUserIsStoredReadBackAndSwept() throws Exception {
        // Set 1 is already owned and set 2 is stored unowned, before mysticks lists 2 and the
        // unknown 9.
        StickerSet owned = new StickerSet(1, "a", false, 0);
        owned.isOwned = true;
        owned.save();
        new StickerSet(2, "b", false, 0).save();

        User user = new User();
        // ava_idx 1 picks the second photo, 102, as the avatar. The events include an id of 0.
        JSONObject first = json("{login:'me',foto:'http://h/@0.jpg',ava_idx:1,"
                + "photos:[{id:101,url:'http://h/@101.jpg'},{id:102,url:'http://h/@102.jpg'}],"
                + "albums:[{id:1,name:'Лето',foto:[{id:201}]},{id:2,name:'Зима',foto:[{id:202}]}],"
                + "blocks:{main:{disabled:'1',about:'Люблю',smoking:'2'}},mysticks:[2,9],events:[{id:0},{id:3}]}");
        assertTrue(user.updateUserData(first).ok);
        user.initAllAlbums(first);
        // a block and an attribute the schema no longer has, as left by an older schema
        user.getBlocksMap().put("gone", new UserBlock("gone"));
        user.getBlocksMap().get("main").put(new UserBlockAttr("old", "x"));
        user.saveUser();

        User stored = reload();
        assertEquals("http://h/@102.jpg", stored.avatarURL);
        assertEquals(2, stored.mainAlbum.photos.size());
        assertEquals(2, stored.albums.size());
        assertEquals("Зима", stored.albums.get(1).name);
        assertEquals(202, stored.albums.get(1).photos.get(0).id);
        UserBlock main = stored.getBlocksMap().get("main");
        assertFalse(main.isEnable());
        assertEquals("2", main.getAttribut("smoking").getValue());
        assertEquals("x", main.getAttribut("old").getValue());
        assertNotNull(stored.getBlocksMap().get("gone"));
        // set 2 becomes owned, unknown 9 is created owned after the two owned ones
        assertEquals(3, stored.ownedStickerSetList.size());
        assertEquals(2, new Select().from(StickerSet.class).where("stickerSetId = ?", 9).executeSingle().sortPosition);
        // the first store keeps the events as they came, id 0 included
        assertEquals(2, new JSONArray(stored.events).length());

        // Compared with the first answer, this one has one photo, one album, no smoking attribute
        // and an enabled main block.
        JSONObject second = json("{login:'me',photos:[{id:102,url:'http://h/@102.jpg'}],"
                + "albums:[{id:1,foto:[{id:201}]}],blocks:{main:{disabled:'0',about:'Люблю'}},"
                + "events:[{id:3},{id:-1},{id:4},{}]}");
        assertTrue(stored.updateUserData(second).ok);
        assertTrue(stored.getBlocksMap().get("main").isEnable());
        stored.initAllAlbums(second);
        stored.saveUser();

        User again = reload();
        assertEquals(1, again.mainAlbum.photos.size());
        assertEquals(102, again.mainAlbum.photos.get(0).id);
        assertEquals(1, again.albums.size());
        // Album 2 is gone, and so is its photo 202 in the Photo table.
        assertEquals(0, new Select().from(Photo.class).where("id = ?", 202).count());
        assertNull(again.getBlocksMap().get("gone"));
        assertNull(again.getBlocksMap().get("main").getAttribut("old"));
        // smoking, left out of the second answer, is gone from storage too; a later value is stored
        assertNull(again.getBlocksMap().get("main").getAttribut("smoking"));
        stored.updateUserData(json("{login:'me',blocks:{main:{smoking:'3'}}}"));
        stored.saveUser();
        assertEquals("3", reload().getBlocksMap().get("main").getAttribut("smoking").getValue());
        assertEquals(0, new Select().from(UserBlockAttr.class).where("name = ?", "old").count());
        // stored id 3, id -1 and the id-less event are skipped, 4 is added
        JSONArray events = new JSONArray(again.events);
        assertEquals(3, events.length());
        assertEquals(4, events.getJSONObject(2).getInt("id"));
        again.removeTopEvent();
        assertEquals(3, new JSONArray(again.events).getJSONObject(0).getInt("id"));
    }

    @Test
    public void errorAnswerLeavesUserAndGivesText() throws Exception {
        User user = new User();
        // An errno answer is not ok, gets a standard text and leaves the user untouched (login
        // stays null). An "error" field supplies the text instead.
        LPResponse response = user.updateUserData(json("{errno:3,login:'me'}"));
        assertFalse(response.ok);
        assertEquals(3, response.errno);
        assertEquals("Не удалось загрузить данные пользователя. Повторите попытку позже.", response.strErr);
        assertNull(user.login);
        assertEquals("Занято", user.updateUserData(json("{errno:3,error:'Занято'}")).strErr);
    }

    @Test
    public void gettersShowProfile() throws Exception {
        User user = new User();
        user.updateUserData(json("{login:'me',zodiac:4,city_n:'Москва',region_n:'Обл',country_n:'Россия',"
                + "foto:'http://h@x/@5.jpg',blocks:{main:{about:'Люблю',smoking:'1'}}}"));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar birth = Calendar.getInstance();
        // A date 24 years back plus one day means the birthday is still ahead, so the age is 23;
        // moving two days back gives 24.
        birth.add(Calendar.YEAR, -24);
        birth.add(Calendar.DAY_OF_MONTH, 1);
        user.birth = format.format(birth.getTime());
        assertEquals("23", user.getAge());
        birth.add(Calendar.DAY_OF_MONTH, -2);
        user.birth = format.format(birth.getTime());
        assertEquals("24", user.getAge());

        // Zodiac 4 maps to "Рак" and to the zodiac_4 drawable.
        assertEquals("Рак", user.getZodiacName());
        assertEquals(R.drawable.zodiac_4, user.getZodiacResId());

        // The location falls back from city to region to country; empty and null names are both
        // skipped, and with none left the result is "".
        assertEquals("Москва", user.getLocationName(null));
        user.cityName = "";
        assertEquals("Обл", user.getLocationName(null));
        user.regionName = null;
        assertEquals("Россия", user.getLocationName(null));
        user.countryName = "";
        assertEquals("", user.getLocationName(null));

        assertEquals("Люблю", user.getAttStringValue("main", "about"));
        // Stored code '1' for smoking is shown as text. A known but absent attribute, an unknown
        // attribute and an unknown block all give NOT_SET.
        assertEquals("не курю", user.getAttStringValue("main", "smoking"));
        assertEquals(NOT_SET, user.getAttStringValue("main", "height"));
        assertEquals(NOT_SET, user.getAttStringValue("main", "nope"));
        assertEquals(NOT_SET, user.getAttStringValue("nope", "about"));
        user.getBlocksMap().get("main").getAttributesMap().remove("smoking");
        assertEquals(NOT_SET, user.getAttStringValue("main", "smoking"));

        // '@' in the file name becomes "m_" for the small avatar and "b_" for the big one. An
        // existing "b_" is switched to "m_", and an empty URL gives null for both.
        assertEquals("http://h@x/m_5.jpg", user.getAvatar());
        assertEquals("http://h@x/b_5.jpg", user.getBigAvatar());
        user.avatarURL = "http://h/b_5.jpg";
        assertEquals("http://h/m_5.jpg", user.getAvatar());
        assertEquals("http://h/b_5.jpg", user.getBigAvatar());
        user.avatarURL = "";
        assertNull(user.getAvatar());
        assertNull(user.getBigAvatar());
    }

    @Test
    public void currentAlbumLoadsOrIsLocked() throws Exception {
        User user = new User();
        Album album = new Album(false, 7);
        // Album 7 is filled from the entry with its id. A missing albums key gives an error text,
        // and an empty array gives errno -1.
        assertTrue(user.initCurrentAlbum(album, json("{albums:[{id:7,foto:[{id:1},{id:2}]}]}")).ok);
        assertEquals(2, album.photos.size());
        assertEquals("Не удалось загрузить альбом", user.initCurrentAlbum(album, json("{}")).strErr);
        assertEquals(-1, user.initCurrentAlbum(album, json("{albums:[]}")).errno);

        // An entry for the album without photos counts as locked, and the photos already held are
        // marked outDated.
        LPResponse locked = user.initCurrentAlbum(album, json("{albums:[{id:7}]}"));
        assertEquals(LPResponse.CUSTOM_ERR_ALBUM_IS_LOCKED, locked.errno);
        assertEquals("Неверный пароль альбома", locked.strErr);
        assertTrue(album.photos.get(0).outDated && album.photos.get(1).outDated);
    }

    @Test
    public void cyrillicAndLongLoginsKeepTheirOwnRows() throws Exception {
        // Two Cyrillic logins share a prefix and the third is long; each must get its own row.
        for (String login : new String[]{"анна", "анти", "a_login_of_twenty_two"}) {
            OtherUser user = new OtherUser();
            assertTrue(user.updateUserData(json("{login:'" + login + "'}")).ok);
            user.saveUser();
        }
        assertEquals(3, new Select().from(OtherUser.class).count());
    }

    @Test
    public void otherUserIsStoredAndUpdated() throws Exception {
        OtherUser user = new OtherUser();
        user.lastvisit = 5;
        // With no lastvisit in the answer, the user is online and the preset value 5 is kept.
        user.updateUserData(json("{login:'anna',photos:[{id:200,url:'http://h/@200.jpg'}],"
                + "blocks:{main:{about:'Привет'}},fake:2,anonim:1}"));
        assertTrue(user.online);
        assertEquals(5, user.lastvisit);
        assertEquals(2, user.fakeType);
        user.saveUser();

        OtherUser stored = new Select().from(OtherUser.class).where("login = ?", "anna").executeSingle();
        stored.initORMData();
        assertEquals("http://h/@200.jpg", stored.mainAlbum.photos.get(0).mUrl);
        assertEquals("Привет", stored.getBlocksMap().get("main").getAttribut("about").getValue());

        // A real lastvisit makes the user offline. winked:1 with fake 0 gives WINKED_USER_TYPE,
        // and the anonymous flag stays true on an answer without anonim.
        stored.updateUserData(json("{login:'anna',lastvisit:1700,winked:1,fake:0}"));
        assertFalse(stored.online);
        assertEquals(1700, stored.lastvisit);
        assertEquals(OtherUser.WINKED_USER_TYPE, stored.fakeType);
        assertTrue(stored.isAnonymousUser);
        // anonim 2 clears the flag.
        stored.updateUserData(json("{login:'anna',lastvisit:1700,anonim:2}"));
        assertFalse(stored.isAnonymousUser);
        // An error answer fails and leaves lastvisit at 1700.
        assertFalse(stored.updateUserData(json("{errno:2,lastvisit:9}")).ok);
        assertEquals(1700, stored.lastvisit);
    }
}
