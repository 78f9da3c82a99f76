package ru.zendavex.manager.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.zendavex.app.LPApplication;
import ru.zendavex.data.LPResponse;
import ru.zendavex.data.user.OtherUser;
import ru.zendavex.manager.IManagerUsersCallback;

/**
 * Loads the contacts of one chat type page by page from the server.
 */
public class ChatUsersListManager {

    public static final int PAGE_SIZE = 10;

    public int offset = 0;
    private final int chatType;
    private boolean next = true;

    public ChatUsersListManager(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Loads the page at offset (blocking) and moves offset past it. The list loaded since offset 0
     * is kept in LPApplication.chatUsersListMap under the chat type, always as a new list object,
     * so a list an adapter already shows is never changed from here.
     */
    public void loadUsers(IManagerUsersCallback callback) {
        LPResponse response = LPApplication.getInstance().getAccountService().getContacts(chatType, offset, PAGE_SIZE);
        if (!response.ok) {
            callback.onException(response);
            return;
        }
        JSONArray contacts = response.jsResponse.optJSONArray("contacts");
        ArrayList<OtherUser> users = new ArrayList<OtherUser>();
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            JSONObject contact = contacts.optJSONObject(i);
            OtherUser user = new OtherUser();
            if (contact != null && user.updateUserData(contact).ok) {
                users.add(user);
            }
        }
        next = response.jsResponse.optInt("next", 0) != 0;

        ArrayList<OtherUser> cached = new ArrayList<OtherUser>();
        ArrayList<OtherUser> old = LPApplication.chatUsersListMap.get(chatType);
        if (offset > 0 && old != null) {
            cached.addAll(old);
        }
        cached.addAll(users);
        LPApplication.chatUsersListMap.put(chatType, cached);
        offset += contacts == null ? 0 : contacts.length();

        callback.onFinish(users);
    }

    /** Whether the server has more contacts after the last loaded page. */
    public boolean isNext() {
        return next;
    }
}
