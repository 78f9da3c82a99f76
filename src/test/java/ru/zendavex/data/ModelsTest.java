/*
 * Feeds server JSON into GeoChat, GeoChatMessage, LPService and LPResponse, and checks the parsed
 * fields. Chats and messages are saved through ActiveAndroid and read back with Select, which
 * shows what reaches storage and which keys pick the row that a save replaces. Sticker and gift
 * URLs are built from static URL bases and LPApplication.displayMetrics. The test sets both
 * directly, so their values carry over to any later test in the same process.
 */
package ru.zendavex.data;

import android.util.DisplayMetrics;

import com.activeandroid.sebbia.query.Select;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ru.zendavex.app.LPApplication;
import ru.zendavex.data.attach.GiftAttach;
import ru.zendavex.data.attach.ImageAttach;
import ru.zendavex.data.attach.StickerAttach;
import ru.zendavex.data.sticker.Sticker;
import ru.zendavex.data.sticker.StickerSet;
import ru.zendavex.data.streamgift.StreamGift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Geo chats, their messages with attachments, sticker and gift URLs, services and responses (job 13). */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void geoChatIsParsedAndReplacedByChatId() throws Exception {
        GeoChat chat = new GeoChat();
        // The title carries two layers of entities, as in &amp;quot;. The expected title has both
        // layers removed and shows a plain quote.
        chat.initGeoChat(new JSONObject("{chat_id:501,title:'Кофе &amp;quot;У дома&amp;quot;',owner_id:7,user_id:7,"
                + "cover_url:'http://h@x/@c.jpg',color_id:9}"));
        assertEquals("Кофе \"У дома\"", chat.title);
        assertTrue(chat.isOwn);
        // Only the '@' in the file name becomes "b_"; the '@' in the host part stays.
        assertEquals("http://h@x/b_c.jpg", chat.coverUrl);
        // color_id 9 is expected to give the first palette colour, while color_id 3 below gives a
        // fixed ARGB value.
        assertEquals(GeoChat.chatColors[0], chat.getChatColor());
        chat.save();

        GeoChat same = new GeoChat();
        // The row is picked by chat_id, so saving this second object replaces the first and leaves
        // one row titled "Новый". An empty cover_url becomes null, and a missing owner_id means
        // the chat is not the user's own.
        same.initGeoChat(new JSONObject("{chat_id:501,title:'Новый',cover_url:'',color_id:3}"));
        assertFalse(same.isOwn);
        assertNull(same.coverUrl);
        assertEquals(0xFFF9C700, same.getChatColor());
        same.save();
        List<GeoChat> rows = new Select().from(GeoChat.class).where("chat_id = ?", 501).execute();
        assertEquals(1, rows.size());
        assertEquals("Новый", rows.get(0).title);

        // ids past the 32-bit range are kept whole
        same.initGeoChat(new JSONObject("{chat_id:501,owner_id:5000000007,user_id:5000000007}"));
        assertEquals(5000000007L, same.user_id);
        assertTrue(same.isOwn);
    }

    @Test
    public void geoChatMessageAttachmentsSurviveStorage() throws Exception {
        GeoChat chat = new GeoChat();
        chat.chat_id = 5;
        // The chat is stored first so the message can link to it as parentGeoChat.
        chat.save();
        GeoChatMessage message = new GeoChatMessage();
        // Eight attachments go in and four are kept: the gift, the photo with id 9, the photo u2
        // without an id (photoId 0) and sticker 42. The photo with an explicit photoId of 0 is
        // dropped, as are the photo without a URL, the sticker without an id and the video. The
        // "foto" value, not avaurl, becomes avaurl, and the message text is decoded twice, down to
        // "<b>".
        message.initMessage(new JSONObject("{muid:10,msg:'&amp;lt;b&amp;gt;',avaurl:'a',foto:'f',attach:["
                + "{type:'gift',id_gift:5,text:'С днём'},{type:'photo',url:'u1',photoId:9},{type:'photo',url:'u2'},"
                + "{type:'photo',url:'u3',photoId:0},{type:'photo'},{type:'sticker',id:42},{type:'sticker'},"
                + "{type:'video',id:1}]}"), chat);
        assertEquals("<b>", message.msg);
        assertEquals("f", message.avaurl);
        assertAttachments(message);
        message.save();

        GeoChatMessage stored = new Select().from(GeoChatMessage.class).where("muid = ?", 10).executeSingle();
        // Rows read with Select get their attachment list back only after initORM.
        stored.initORM();
        assertAttachments(stored);
        assertEquals(5, stored.parentGeoChat.chat_id);

        // long poll: msg decoded once, "foto" not read, an absent avaurl kept
        GeoChatMessage polled = new GeoChatMessage();
        polled.avaurl = "old";
        // Long-poll messages are decoded once, so &amp;lt;i&amp;gt; becomes &lt;i&gt;.
        polled.initLongPolGeoChatMessage(new JSONObject("{muid:10,msg:'&amp;lt;i&amp;gt;',foto:'f',"
                + "attach:[{type:'sticker',id:7}]}"), chat);
        assertEquals("&lt;i&gt;", polled.msg);
        assertEquals("old", polled.avaurl);
        assertEquals(7, ((StickerAttach) polled.attachList.get(0)).stickerId);
        polled.save();
        // Saving with the same chat and muid updates the existing row: the count stays 1 and the
        // text is the new one.
        assertEquals(1, new Select().from(GeoChatMessage.class).where("parentGeoChat = ?", chat).count());
        assertEquals("&lt;i&gt;", new Select().from(GeoChatMessage.class).where("muid = ?", 10).executeSingle().msg);
        // same chat and muid, other type: a second row
        GeoChatMessage out = new GeoChatMessage();
        out.initLongPolGeoChatMessage(new JSONObject("{muid:10}"), chat);
        out.type = GeoChatMessage.MESSAGE_TYPE_OUT;
        out.save();
        // A different type with the same muid adds a second row, so the type is part of the row's
        // identity.
        assertEquals(2, new Select().from(GeoChatMessage.class).where("parentGeoChat = ?", chat).count());
    }

    private static void assertAttachments(GeoChatMessage message) {
        assertEquals(4, message.attachList.size());
        GiftAttach gift = (GiftAttach) message.attachList.get(0);
        assertEquals(5, gift.giftId);
        assertEquals("С днём", gift.text);
        assertEquals(9, ((ImageAttach) message.attachList.get(1)).photoId);
        ImageAttach noId = (ImageAttach) message.attachList.get(2);
        assertEquals("u2", noId.url);
        assertEquals(0, noId.photoId);
        assertEquals(42, ((StickerAttach) message.attachList.get(3)).stickerId);
    }

    @Test
    public void stickerAndGiftUrlsFollowScreenWidth() {
        // The '@' marks where the id and size suffix go; the '@' inside the set's host must be
        // left alone.
        StickerSet.img_stickerset_url_base = "http://h@cdn/s/@.png";
        StickerSet.img_stickerset_panel_icon_url_base = "http://h/i/@.png";
        StickerSet.img_sticker_url_base = "http://h/k/@.png";
        StreamGift.img_url_base = "http://h/g/@.png";
        StreamGift.anim_url_base = "http://h/a/@.json";
        StickerSet set = new StickerSet(3, "a", false, 0);
        Sticker sticker = new Sticker(42, 3, 10, 10);
        StreamGift gift = new StreamGift(7, 1, 0, false, 1);

        LPApplication.displayMetrics = new DisplayMetrics();
        LPApplication.displayMetrics.widthPixels = 1080;
        // At 1080 px width, sticker set, icon and sticker URLs get the "x3" suffix, and gift image
        // and animation URLs get none.
        assertEquals("http://h@cdn/s/3x3.png", set.getStickerSetImageURL());
        assertEquals("http://h/i/3x3.png", set.getStickerSetIconImageURL());
        assertEquals("http://h/k/42x3.png", sticker.getStickerImageURL());
        assertEquals("http://h/g/7.png", gift.getGiftImageURL());
        assertEquals("http://h/a/7.json", gift.getAnimURL());
        LPApplication.displayMetrics.widthPixels = 720;
        // At 720 px the suffix is "x2", and at 480 px there is no suffix.
        assertEquals("http://h/k/42x2.png", sticker.getStickerImageURL());
        LPApplication.displayMetrics.widthPixels = 480;
        assertEquals("http://h@cdn/s/3.png", set.getStickerSetImageURL());
    }

    @Test
    public void serviceAndResponseEquality() throws Exception {
        // Fields of the nested sms object are copied out, and approve defaults to 0 when it is
        // absent. Without sms the phone number is an empty string.
        LPService service = new LPService(new JSONObject("{serv:'elite',cost:30,sms:{phone:'1234',msg:'ELITE'}}"));
        assertEquals("elite", service.name);
        assertEquals(30, service.cost);
        assertEquals(0, service.approve);
        assertEquals("1234", service.smsPhoneNumber);
        assertEquals("ELITE", service.smsMsg);
        assertEquals("", new LPService(new JSONObject("{}")).smsPhoneNumber);

        LPResponse response = new LPResponse(3, "x", "one");
        // Equality and hashCode follow errno and strErr only, so a different body or the
        // four-argument form still compares equal.
        assertEquals(response, new LPResponse(3, "x", "two", null));
        assertEquals(response.hashCode(), new LPResponse(3, "x", "two").hashCode());
        assertNotEquals(response, new LPResponse(4, "x", "one"));
        assertNotEquals(response, new LPResponse(3, "y", "one"));
        // By these two checks, a default response has errno 0 and no strErr.
        assertNotEquals(new LPResponse(), new LPResponse(0, "x", null));
        assertEquals(new LPResponse(), new LPResponse(0, null, "body"));
    }
}
