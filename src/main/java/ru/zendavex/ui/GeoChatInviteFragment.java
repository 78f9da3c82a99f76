/*
 * Shows the user's own geo chats so one can be picked for an invite, and holds the invite's mode,
 * geo-chat message and invited user for the list adapter, which gets this fragment. The three
 * values are set before the fragment is shown and survive recreation: onSaveInstanceState stores
 * the mode and the database ids, and onCreate loads them back. Each onCreateView builds an empty
 * adapter and starts a background load of the own chats, which go to the adapter when the load
 * ends.
 */
package ru.zendavex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.activeandroid.sebbia.Model;


import java.util.ArrayList;

import ru.zendavex.adapter.GeoChatInviteListAdapter;
import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.GeoChat;
import ru.zendavex.data.GeoChatMessage;
import ru.zendavex.data.user.OtherUser;
import ru.zendavex.utill.LPAsyncTask;

/**
 * Lists the own geo chats so that one can be picked for an invite. Mode 0 invites the author of
 * the geo-chat message, any other mode the invited user from messages. Set the mode and the
 * message or user before the view is created.
 */
public class GeoChatInviteFragment extends BaseFragment {

    public final static String TAG = "GeoChatInviteFragment";
    /**
     * Read by the adapter through getMode; 0 when neither set nor saved.
     */
    private int mode;
    private GeoChatMessage geoChatMessage;
    private OtherUser invitedOtherUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the mode comes back, and the message and user are reloaded by their
        // database ids when they had one.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode", mode);
            // The null checks keep values already set on this instance; only a field that is still
            // null is loaded from its saved id.
            if (geoChatMessage == null && savedInstanceState.containsKey("geo_chat_message_id")) {
                geoChatMessage = Model.load(GeoChatMessage.class, savedInstanceState.getLong("geo_chat_message_id"));
            }
            if (invitedOtherUser == null && savedInstanceState.containsKey("invited_user_id")) {
                invitedOtherUser = Model.load(OtherUser.class, savedInstanceState.getLong("invited_user_id"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.fragment_geo_chat_invite, container, false);
        UserHomeActivity.currentInflatedRoot = root;
        UserHomeActivity.getInstance().recreateMenuIndicator();

        // Starts empty; the rows arrive from the task below.
        final GeoChatInviteListAdapter adapter =
                new GeoChatInviteListAdapter(getActivity(), new ArrayList<GeoChat>(), this);
        ((ListView) root.findViewById(R.id.geo_chat_invite_list)).setAdapter(adapter);

        // Own geo chats (mode 1 of the server call)
        new LPAsyncTask<Void, Void, ArrayList<GeoChat>>(getActivity()) {
            @Override
            protected ArrayList<GeoChat> doInBackground(Void... params) {
                ArrayList<GeoChat> list = new ArrayList<GeoChat>();
                // The response is not read here; the adapter gets whatever the service put into
                // the list.
                LPApplication.getInstance().getAccountService().getGeoChats(1, list);
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<GeoChat> list) {
                super.onPostExecute(list);
                // Runs on the main thread once the load is done; the list is handed to addData and
                // the view is redrawn.
                adapter.addData(list);
                adapter.notifyDataSetChanged();
            }
        }.executeInThreadPool();

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
        // A message or user without a database id is not saved, so it cannot come back after
        // recreation.
        if (geoChatMessage != null && geoChatMessage.getId() != null) {
            outState.putLong("geo_chat_message_id", geoChatMessage.getId());
        }
        if (invitedOtherUser != null && invitedOtherUser.getId() != null) {
            outState.putLong("invited_user_id", invitedOtherUser.getId());
        }
    }

    @Override
    public void cleanUp() {
    }

    @Override
    public String getActionBarTitle() {
        return LPApplication.getInstance().getString(R.string.str_geo_chat_invite_title);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public GeoChatMessage getGeoChatMessage() {
        return geoChatMessage;
    }

    public void setGeoChatMessage(GeoChatMessage geoChatMessage) {
        this.geoChatMessage = geoChatMessage;
    }

    public OtherUser getInvitedOtherUser() {
        return invitedOtherUser;
    }

    public void setInvitedOtherUser(OtherUser invitedOtherUser) {
        this.invitedOtherUser = invitedOtherUser;
    }
}
