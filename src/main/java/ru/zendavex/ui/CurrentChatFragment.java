/*
 * Shows one partner's stored chat messages in a list and keeps that partner across recreation. The
 * partner comes from setOtherUser, or from the saved database id in onCreateView. The adapter is
 * built after that and reads its rows at once. The adapter queries storage again on each
 * notifyDataSetChanged, so other code can refresh the list through getCurrentChatAdapter; the home
 * activity does so after sending pending messages.
 */
package ru.zendavex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.query.Select;

import java.util.ArrayList;
import java.util.List;

import ru.zendavex.app.R;
import ru.zendavex.data.ChatMessage;
import ru.zendavex.data.user.OtherUser;

/**
 * The chat with one partner: the stored ChatMessage rows of that user, one row per message.
 */
public class CurrentChatFragment extends BaseFragment {

    /**
     * The chat partner; while it is null the list stays empty and the title is null.
     */
    private OtherUser otherUser;
    private boolean fromContactList;
    private ChatMessagesAdapter adapter;

    public void setOtherUser(OtherUser otherUser) {
        this.otherUser = otherUser;
    }

    public OtherUser getOtherUser() {
        return otherUser;
    }

    /** Whether the chat was opened from the contact list. */
    public void setFromContactList(boolean fromContactList) {
        this.fromContactList = fromContactList;
    }

    /** The adapter of this chat's messages; null before onCreateView. */
    public BaseAdapter getCurrentChatAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.fragment_current_chat, null);

        UserHomeActivity.currentInflatedRoot = root;
        UserHomeActivity.getInstance().recreateMenuIndicator();

        // Only the partner's database id is saved, so a recreated screen reloads the user.
        if (savedInstanceState != null && savedInstanceState.containsKey("other_user_id")) {
            OtherUser stored = Model.load(OtherUser.class, savedInstanceState.getLong("other_user_id"));
            if (stored != null) {
                // initORMData runs on the loaded row before it is used; when no row comes back,
                // the partner set through setOtherUser, if any, stays.
                stored.initORMData();
                otherUser = stored;
            }
        }

        // The constructor calls reload, so this must follow the partner restore above, or a
        // recreated screen would start empty.
        adapter = new ChatMessagesAdapter(inflater);
        ListView listView = (ListView) root.findViewById(R.id.chat_messages);
        listView.setEmptyView(root.findViewById(R.id.chat_messages_empty));
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A partner never saved to the database has a null id and is not kept, so after recreation
        // the partner is whatever setOtherUser set, or null.
        if (otherUser != null && otherUser.getId() != null) {
            outState.putLong("other_user_id", otherUser.getId());
        }
    }

    @Override
    public String getActionBarTitle() {
        if (otherUser == null) return null;
        // Example: an empty or null name with login "user42" gives the title "user42".
        return otherUser.name == null || otherUser.name.length() == 0 ? otherUser.login : otherUser.name;
    }

    @Override
    public void cleanUp() {
    }

    /** The chat's messages, read again from storage on every notifyDataSetChanged. */
    private class ChatMessagesAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private List<ChatMessage> messages = new ArrayList<ChatMessage>();

        ChatMessagesAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            reload();
        }

        private void reload() {
            // A fresh list each time, so a skipped or empty query leaves zero rows instead of the
            // old ones.
            messages = new ArrayList<ChatMessage>();
            if (otherUser != null && otherUser.getId() != null) {
                // Matches the otherUser column against the partner's database id; no ordering is
                // asked for, so rows come in the order storage returns them.
                List<ChatMessage> stored = new Select().from(ChatMessage.class)
                        .where("otherUser = ?", otherUser.getId()).execute();
                if (stored != null) messages = stored;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Reload first so the base class reports the new rows and count to the ListView.
            reload();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a reused view gets both its text and its restriction mark set
            // again and keeps nothing from an earlier message.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_row_chat_message, parent, false);
            }
            ChatMessage message = getItem(position);
            ((TextView) convertView.findViewById(R.id.chat_message_text)).setText(message.message);
            convertView.findViewById(R.id.chat_message_restriction)
                    .setVisibility(message.showRestrictions ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
