/*
 * Loads a list of geo chats from the account service on a background task and shows them in a
 * ListView, each title preceded by a square in the chat's colour. The mode, from setMode or the
 * saved state, picks both the list the server returns and the action bar title. Each onCreateView
 * starts a new load. The results go to a local list first and are copied into the adapter's
 * backing list only on success, on the main thread.
 */
package ru.zendavex.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;


import java.util.ArrayList;

import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.GeoChat;
import ru.zendavex.data.LPResponse;
import ru.zendavex.utill.LPAsyncTask;

/**
 * Lists the geo chats from the server: near ones (mode 0) or the own ones (mode 1), each title
 * with a mark in the chat's colour.
 */
public class GeoChatFragment extends BaseFragment {

    /**
     * Passed to the server as is; getActionBarTitle shows the own-chats title only for 1 and the
     * near-chats title for any other value.
     */
    private int mode = 0;
    /**
     * Backing list of the adapter; changed only on the main thread, and each change is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<GeoChat> chats = new ArrayList<GeoChat>();
    private ArrayAdapter<GeoChat> adapter;

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (savedInstanceState != null) {
            // A saved mode replaces one set before recreation; with no saved key the current value
            // stays.
            mode = savedInstanceState.getInt("mode", mode);
        }
        root = inflater.inflate(R.layout.fragment_geo_chat, container, false);
        UserHomeActivity.currentInflatedRoot = root;
        UserHomeActivity.getInstance().recreateMenuIndicator();

        // 12 dp in pixels, e.g. density 2.0 gives a 24 px square; the same size is the gap between
        // mark and text.
        final int markSize = (int) (12 * getResources().getDisplayMetrics().density);
        adapter = new ArrayAdapter<GeoChat>(getActivity(), android.R.layout.simple_list_item_1, chats) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock row is a TextView; the text it took from toString is replaced by the
                // title.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                GeoChat chat = getItem(position);
                tv.setText(chat.title);
                ColorDrawable mark = new ColorDrawable(chat.getChatColor());
                // setCompoundDrawables draws nothing without bounds, and a ColorDrawable has no
                // intrinsic size, so the square's size is set by hand.
                mark.setBounds(0, 0, markSize, markSize);
                tv.setCompoundDrawables(mark, null, null, null);
                tv.setCompoundDrawablePadding(markSize);
                return tv;
            }
        };
        ((ListView) root.findViewById(R.id.geo_chat_list)).setAdapter(adapter);
        loadChats();
        return root;
    }

    private void loadChats() {
        // Filled by the service on the worker thread and read only in onPostExecute, so the
        // adapter's list is not touched off the main thread.
        final ArrayList<GeoChat> loaded = new ArrayList<GeoChat>();
        new LPAsyncTask<Void, Void, LPResponse>(getActivity()) {
            @Override
            protected LPResponse doInBackground(Void... params) {
                return LPApplication.getInstance().getAccountService().getGeoChats(mode, loaded);
            }

            @Override
            protected void onPostExecute(LPResponse r) {
                super.onPostExecute(r);
                // On failure the list keeps its earlier rows and only a toast is shown.
                if (!r.ok) {
                    LPApplication.getInstance().showToast(R.string.err_load_geo_chats);
                    return;
                }
                chats.clear();
                chats.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
        }.executeInThreadPool();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
    }

    @Override
    public String getActionBarTitle() {
        // Before attach or after detach getString would throw, so null is returned and
        // recreateMenuIndicator shows the app name.
        if (getActivity() == null) {
            return null;
        }
        return getString(mode == 1 ? R.string.str_my_geo_chats : R.string.str_near_geo_chats);
    }

    @Override
    public void cleanUp() {
    }
}
