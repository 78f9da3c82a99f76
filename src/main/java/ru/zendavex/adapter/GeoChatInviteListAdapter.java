/*
 * Shows the geo chats that someone can be invited into, one row per chat with a title and an
 * invite button. Pressing a button, when the parent GeoChatInviteFragment allows clicks, leaves
 * the screen through the activity's back action and sends the invite on a background task. The
 * fragment's mode decides whether the invite is sent from a geo chat message or from the messages
 * screen. The result is shown as a toast and clicks are then blocked through the fragment, while
 * addData appends chats and keeps the weak view list the same length as the chat list.
 */
package ru.zendavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.GeoChat;
import ru.zendavex.data.LPResponse;
import ru.zendavex.ui.GeoChatInviteFragment;
import ru.zendavex.ui.UserHomeActivity;
import ru.zendavex.utill.LPAsyncTask;

public class GeoChatInviteListAdapter extends BaseAdapter implements IAddData<GeoChat> {

    private static final String TAG = "GeoChatListAdapter";
    private class Holder {
        TextView title;
        TextView inviteChatButton;
    }
    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * One slot per chat, padded with null by the constructor, getView and addData so its size
     * follows geoChatList.
     */
    private ArrayList<WeakReference<View>> views = new ArrayList<WeakReference<View>>();
    /**
     * The caller's list itself; addData appends to it.
     */
    private ArrayList<GeoChat> geoChatList;
    private GeoChatInviteFragment parentFragment;

    public GeoChatInviteListAdapter(Context c, ArrayList<GeoChat> geoChatList,
            GeoChatInviteFragment parentFragment) {
        mContext = c;
        this.geoChatList = geoChatList;
        this.parentFragment = parentFragment;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Preset empty item views
        for (int i = 0; i < geoChatList.size(); i++) {
            views.add(null);
        }
    }

    public ArrayList<GeoChat> getItems() {
        return geoChatList;
    }

    @Override
    public int getCount() {
        return geoChatList.size();
    }

    @Override
    public GeoChat getItem(int i) {
        if (getCount() == 0) {
            return null;
        }
        // Out-of-range positions give null.
        return i < getCount() ? geoChatList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GeoChat item = getItem(position);

        // Keep the views list as long as the item list
        while (views.size() < geoChatList.size()) {
            views.add(null);
        }

        final Holder holder;
        // A fresh row is inflated on every call, so convertView is never reused and the holder is
        // rebuilt each time.
        holder = new Holder();
        convertView = mInflater.inflate(
                R.layout.view_row_geo_chat_invite_list_item,
                parent, false);
        holder.title = (TextView) convertView.findViewById(
                R.id.geo_chat_invite_title);
        holder.inviteChatButton = (TextView) convertView.findViewById(
                R.id.geo_chat_invite_button);

        // Save reference of holder in view
        convertView.setTag(holder);

        holder.title.setText(item.title);

        holder.inviteChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored when there is no fragment or while the fragment disallows
                // them.
                if (parentFragment == null || !parentFragment.isAllowItemClick()) {
                    return;
                }

                // Emulate back button click
                UserHomeActivity.getInstance().onBackPressed();

                // The back action runs before the request starts, so the invite goes out after the
                // invite screen is left; the task keeps using the parentFragment and item captured
                // here.
                new LPAsyncTask<Void, Void, LPResponse>(null) {
                    @Override
                    protected LPResponse doInBackground(Void... params) {
                        // Mode 0 sends the message's parent chat id, the message author's user id
                        // and the chosen chat id; any other mode sends the chosen chat id with the
                        // other user's login.
                        if (parentFragment.getMode() == 0) {
                            // Each branch logs its own analytics event before the network call.
                            LPApplication.sendGoogleAnalyticsEvent(
                                    "event",
                                    "application",
                                    "send_gc_invite_from_geochat",
                                    null);
                            return LPApplication.getInstance().getAccountService()
                                    .geoChatInviteChatFromGeoChat(
                                    parentFragment.getGeoChatMessage().parentGeoChat.chat_id,
                                    parentFragment.getGeoChatMessage().user_id,
                                    item.chat_id);
                        } else {
                            LPApplication.sendGoogleAnalyticsEvent(
                                    "event",
                                    "application",
                                    "send_gc_invite_from_messages",
                                    null);
                            return LPApplication.getInstance().getAccountService()
                                    .geoChatInviteChatFromMessages(
                                    item.chat_id,
                                    parentFragment.getInvitedOtherUser().login);
                        }
                    }

                    @Override
                    protected void onPostExecute(LPResponse r) {
                        super.onPostExecute(r);
                        // The response is read without a null check; on success the ok toast is
                        // shown and the list is redrawn.
                        if (r.ok) {
                            LPApplication.getInstance().showToast(
                                    R.string.str_geo_chat_invite_request_ok);
                            notifyDataSetChanged();
                        } else {
                            LPApplication.getInstance().showToast(
                                    R.string.str_geo_chat_invite_request_err);
                        }
                        // Runs after both outcomes, so no further invite starts until the fragment
                        // allows clicks again.
                        parentFragment.setAllowItemClick(false);
                    }
                }.executeInThreadPool();
            }
        });
        return convertView;
    }

    @Override
    public void addData(Collection<? extends GeoChat> data) {
        // No redraw is requested here, so the caller triggers notifyDataSetChanged to show the new
        // chats.
        this.geoChatList.addAll(data);
        // Preset empty item views
        for (int i = 0; i < data.size(); i++) {
            views.add(null);
        }
    }
}
