/*
 * Shows the chat contact list as one endless, pull-to-refresh list and opens a chat screen for a
 * chosen contact. onCreateView builds the list through addTabSpec, which wraps a
 * ChatUsersListAdapter seeded from the application-wide chatUsersListMap in a MessagesAdapter.
 * Every reload goes through resetData, which runs the adapter's cacheInBackground off the main
 * thread and appendCachedData on it. mArray is the same item list the wrapped adapter draws, so
 * refreshAll and removeUserFromLists edit it in place and then notify the adapter. The selected
 * contact and the mode survive recreation through the saved-instance bundle.
 */
package ru.zendavex.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.query.Select;
import com.commonsware.cwac.endless.LPEndlessAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.zendavex.adapter.ChatUsersListAdapter;
import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.ChatMessage;
import ru.zendavex.data.LPResponse;
import ru.zendavex.data.user.OtherUser;
import ru.zendavex.manager.IManagerUsersCallback;
import ru.zendavex.manager.chat.ChatUsersListManager;
import ru.zendavex.utill.LPAsyncTask;
import ru.zendavex.view.FlingTouchInterceptView;

public class MessagesFragment extends BaseFragment {
    private static final String TAG = "MessagesFragment";

    FlingTouchInterceptView interceptTouchView;
    SwipeRefreshLayout[] swipeViewsArray= new SwipeRefreshLayout[4];
    private Activity mContext;
    private MessagesAdapter mEndlessAdapter;

    /**
     * MODE_OPEN_CHAT makes onCreateView reopen the stored contact's chat after recreation; the
     * value is saved and restored with the instance state.
     */
    public int mode = MODE_NORMAL;
    public final static int MODE_NORMAL=0;
    public final static int MODE_OPEN_CHAT=1;
    private OtherUser otherUser=null;
    /**
     * Holds the last reload task started for each adapter, so resetData can drop a request while a
     * reload is still running.
     */
    HashMap<MessagesAdapter,LPAsyncTask> reloadDataTaskList=new HashMap<MessagesAdapter, LPAsyncTask>();

    private ArrayList<OtherUser> mArray;
    private ChatUsersListAdapter mAdapter;

    public MessagesFragment() {
        isRootFragment = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        root = inflater.inflate(R.layout.fragment_messages, null);
        mContext = getActivity();

        UserHomeActivity.currentInflatedRoot = root;
        UserHomeActivity.getInstance().recreateMenuIndicator();

        LPApplication.sendGoogleAnalyticsScreenView("Private_messenger_list");
        interceptTouchView = (FlingTouchInterceptView)root.findViewById(R.id.touch_interceptor);

        // Only chat type 0 is built; the wrapped adapter and its item list are taken right after,
        // so later edits act on the very list the view draws.
        mEndlessAdapter = addTabSpec(0, "all_messages", R.id.all_messages, R.id.all_messages_container, R.string.str_bottom_menu_messages, 0,"ContactsAll");

        mAdapter= (ChatUsersListAdapter)mEndlessAdapter.getAdapter();
        mArray= mAdapter.getItems();

        // The contact is restored by database id, so only a user that had an id can be reopened; a
        // missing row leaves otherUser null and the plain list is shown.
        if(savedInstanceState!=null && savedInstanceState.containsKey("other_user_id")){
            OtherUser other_stored = Model.load(OtherUser.class, savedInstanceState.getLong("other_user_id", 0));
            if(other_stored!=null) {
                other_stored.initORMData();
                this.otherUser = other_stored;
            }
            this.mode=savedInstanceState.getInt("mode");
        }
        if(mode==MODE_OPEN_CHAT && otherUser!=null) openChat(otherUser);
        else LPApplication.sendFireBaseEvent("messenger_show",null);

        return root;
    }

    private MessagesAdapter addTabSpec(int tabSpecId, String tag, int listRoot, int swipeRoot, int indicatorText, int chatType, String googleAnalytics) {
        ChatUsersListManager manager = new ChatUsersListManager(chatType);

        // Starts from the cached list for this chat type so the screen has content before the
        // network answers; a type with no cache starts empty.
        ArrayList<OtherUser> other_list = LPApplication.chatUsersListMap.get(chatType);
        if(other_list==null) other_list=new ArrayList<OtherUser>();
        final ListView listView = (ListView) root.findViewById(listRoot);

        ChatUsersListAdapter adapter = new ChatUsersListAdapter(mContext, other_list, this, interceptTouchView);

        final MessagesAdapter contactListAdapterEndless = new MessagesAdapter(getActivity(), adapter, manager, listView);

        listView.setAdapter(contactListAdapterEndless);

        // if the adapter already holds cached data, reload it
        if (contactListAdapterEndless.getAdapter().getCount() > 0) {
            resetData(contactListAdapterEndless);
        }

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) root.findViewById(swipeRoot);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                android.util.Log.e(TAG, "about to pull to refresh");
                // A pull clears any row left in delete mode and marks the load as coming from a
                // pull, which makes getPendingView hide the loading row and appendCachedData
                // replace the whole list.
                MessagesAdapter contactListAdapterEndless = (MessagesAdapter) listView.getAdapter();
                ((ChatUsersListAdapter) contactListAdapterEndless.getWrappedAdapter()).activeDeleteModePosition = -1;
                contactListAdapterEndless.fromPull.set(true);
                resetData(contactListAdapterEndless);
            }
        });
        return contactListAdapterEndless;
    }

    public void openChat(final OtherUser user){
        // The open event is sent only when mode is not already MODE_OPEN_CHAT, as it is when
        // onCreateView reopens a chat after recreation.
        if(mode!=MODE_OPEN_CHAT) LPApplication.sendFireBaseEvent("messenger_open", null);

        CurrentChatFragment fragment = new CurrentChatFragment();
        fragment.setOtherUser(user);
        fragment.setFromContactList(true);
        UserHomeActivity.addFragment(fragment, "ru.zendavex.ui.CurrentChatFragment", false);
        setAllowItemClick(false);

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears this contact's notification, posted with the login as tag and id 1, and subtracts
        // its unread count from the activity's counter; for example newmess 5 and newmessage 2
        // leave 3.
        notificationManager.cancel(user.login, 1);
        UserHomeActivity.newmess -= user.newmessage;

        // After 300 ms the unread count is zeroed for each cached entry with exactly this login in
        // chat types 0 to 2, then the list is redrawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<3;i++) {
                    ArrayList<OtherUser> other_list = LPApplication.chatUsersListMap.get(i);
                    if(other_list!=null) {
                        for(OtherUser other_user:other_list){
                            if(other_user.login.equals(user.login)) other_user.newmessage=0;
                        }
                    }
                }
                MessagesFragment.this.mEndlessAdapter.notifyDataSetChanged();
            }
        }, 300L);

        // Marks the conversation as read on the server in the background without a progress
        // dialog; the outcome is not checked.
        LPAsyncTask lpAsyncTask = new LPAsyncTask<Void, Void, Void>(mContext) {

            @Override
            protected void onPreExecute() {
                showDialog = false;
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                LPApplication.getInstance().getAccountService().markAllMessagesAsReaded(user.login);
                return null;
            }
        };
        lpAsyncTask.executeInThreadPool();
    }



    private void resetData(MessagesAdapter contactListAdapterEndless) {
        android.util.Log.e("TEST", "about to update (reset) data " + contactListAdapterEndless);
        // Offset 0 makes cacheInBackground treat the load as the first page, so appendCachedData
        // replaces the list instead of appending to it.
        contactListAdapterEndless.getManager().offset = 0;
        // A new task starts only if none was recorded for this adapter or the last one has
        // finished; a request during a running reload is dropped, though the offset is already
        // reset.
        if (reloadDataTaskList.get(contactListAdapterEndless)==null ||
                reloadDataTaskList.get(contactListAdapterEndless).getStatus() == AsyncTask.Status.FINISHED) {

            LPAsyncTask lpAsyncTask = new LPAsyncTask<Object, Void, Boolean>(UserHomeActivity.getInstance()) {
                @Override
                protected void onPreExecute() {
                    showDialog = false;
                    setCancelable(false);
                    super.onPreExecute();
                    // The ListView's parent must be a SwipeRefreshLayout; the spinner is turned on
                    // here unless a pull already shows it, and appendCachedData turns it off.
                    if (!((SwipeRefreshLayout)contactListAdapterEndless.getView().getParent()).isRefreshing())
                        ((SwipeRefreshLayout)contactListAdapterEndless.getView().getParent()).setRefreshing(true);
                }

                @Override
                protected Boolean doInBackground(Object... params) {
                    return contactListAdapterEndless.cacheInBackground();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // The result of cacheInBackground decides whether the endless adapter keeps
                    // asking for pages; cleanUpAppendTask then clears the from-top flag so
                    // getPendingView stops hiding whole loading rows.
                    contactListAdapterEndless.setKeepOnAppending(result);
                    contactListAdapterEndless.appendCachedData();
                    contactListAdapterEndless.cleanUpAppendTask();
                    contactListAdapterEndless.onDataReady();
                }
            };
            lpAsyncTask.executeInThreadPool();

            reloadDataTaskList.put(contactListAdapterEndless, lpAsyncTask);
        }
    }

    public void refreshAll(ArrayList<ChatMessage> messages, String token) {

        if(messages!=null) {
            // Each message updates the matching contact's last message and unread count through
            // refreshArray.
            for (ChatMessage message : messages) {
                refreshArray(mArray, message, token);
            }


        }
        // Sorts by OtherUser's own ordering, reversed; with null messages refreshAll only re-sorts
        // and redraws.
        Collections.sort(mArray, Collections.<OtherUser>reverseOrder());
        mEndlessAdapter.notifyDataSetChanged();
    }

    public void removeUserFromLists(){
        removeUserFromList(mArray);
        refreshAll(null,null);
    }

    /**
     * Removes one fake user, then restarts the scan on the changed list and returns, since going
     * on with the for-each after remove can throw ConcurrentModificationException; the restarts
     * end up removing every fake user.
     */
    private void removeUserFromList(ArrayList<OtherUser> other_all){
        for(OtherUser other_user : other_all){
            if(other_user.isFakeUser){
                other_all.remove(other_user);
                removeUserFromList(other_all);
                return;
            }
        }
    }

    /**
     * Matches contacts by login ignoring case, sets their last message and raises their unread
     * count unless that login equals token, also ignoring case. Returns how many entries did not
     * match: for logins a, b, c and a message from b it returns 2.
     */
    private int refreshArray(ArrayList<OtherUser> contactList, ChatMessage data, String token) {
        int adapterIndex = 0;
        for (int i = 0; i < contactList.size(); i++) {
            if (contactList.get(i).login.equalsIgnoreCase(data.otherUser.login)) {
                contactList.get(i).lastMessage = data.message;
                if (!data.otherUser.login.equalsIgnoreCase(token))

                    contactList.get(i).newmessage++;
            } else {
                adapterIndex++;
            }
        }
        return adapterIndex;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        android.util.Log.v("TEST", "clear onConfigurationChanged");
        // Drops the touch listeners and cached row views held for the old configuration.
        interceptTouchView.clearTouchListenerList();
        mEndlessAdapter.getWrappedAdapter().views.clear();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // When the flag is set, a visible fragment reloads on resume; otherwise this resume only
        // sets it, so the next resume reloads.
        if(needUpdateAfterResume) {
            if(!isHidden()) onBackEvent();
        } else {
            needUpdateAfterResume = true;
        }

    }


    @Override
    public void onBackEvent() {
        // Reloads from the first page; onPostResume and removeUser also call this.
        if(mEndlessAdapter!=null) resetData(mEndlessAdapter);
    }

    @Override
    public void cleanUp() {

    }


    /**
     * Endless adapter around ChatUsersListAdapter that fetches contact pages through
     * ChatUsersListManager; cacheInBackground fills data and appendCachedData moves it into the
     * wrapped adapter's items.
     */
    public class MessagesAdapter extends LPEndlessAdapter {

        private ChatUsersListManager manager;
        /**
         * Batch from the last load, read by appendCachedData.
         */
        private List<OtherUser> data = new ArrayList<OtherUser>();
        /**
         * True when the last load started at offset 0; tells appendCachedData to replace the list
         * rather than append.
         */
        private AtomicBoolean is1stPage = new AtomicBoolean(true);
        private ListView view;

        public MessagesAdapter(Context context, ListAdapter wrapped, ChatUsersListManager manager, ListView view) {
            super(context, wrapped, R.layout.list_loading);

            this.manager = manager;
            this.view = view;
        }

        public ChatUsersListManager getManager() {
            return manager;
        }

        public ListView getView() {
            return view;
        }

        @Override
        public ChatUsersListAdapter getWrappedAdapter() {
            return (ChatUsersListAdapter) super.getWrappedAdapter();
        }

        @Override
        protected View getPendingView(ViewGroup parent) {
            View v = super.getPendingView(parent);
            if (v != null) {
                View progressView = v.findViewById(R.id.loading_round);
                // A load from a pull or from the top hides the whole loading row, as the swipe
                // spinner shows progress then; otherwise the row stays with its round progress
                // view hidden.
                if (fromPull.get() || getFromTop())
                    v.setVisibility(View.GONE);
                else
                    progressView.setVisibility(View.GONE);
            }
            return v;
        }

        @Override
        public void prepareAppendTask() {
            // Sets the from-top flag before an append task; cleanUpAppendTask clears it
            // afterwards, and resetData also calls that at the end of a reload.
            setFromTop(true);
        }

        @Override
        protected void cleanUpAppendTask() {
            setFromTop(false);
        }

        @Override
        public boolean cacheInBackground() {
            is1stPage.set(manager.offset == 0);
            // A later page starts from an empty batch, so a failed load appends nothing.
            if (!is1stPage.get()) data = new ArrayList<OtherUser>();
            manager.loadUsers(new IManagerUsersCallback() {
                @Override
                public int onFinish(List users) {
                    // A null result keeps data as it was; on an error the callback only logs, so
                    // data is left unchanged as well (empty for a later page).
                    if (users != null) data = users;
                    android.util.Log.e("MessagesFragment", "loadContacts: " + (users != null ? users.size() : 0) + " persons");

                    return data.size();
                }

                @Override
                public void onException(LPResponse response) {
                    android.util.Log.e("TEST", "loadContacts error: " + response.strErr);
                }
            });

            // Tells the caller whether more pages remain.
            return manager.isNext();
        }

        @Override
        public void appendCachedData() {

            // A first call with nothing loaded stops the spinner but leaves the cached list on
            // screen instead of clearing it.
            if (is1stCall.get() && data.size() == 0) {
                if (fromPull.get()) fromPull.set(false);
                ((SwipeRefreshLayout)view.getParent()).setRefreshing(false);
                return;
            }

            // A first page, a pull or the first call replaces the list: items and cached row views
            // are cleared before the new batch is added.
            if (is1stPage.get() || fromPull.get() || is1stCall.get()) {
                getWrappedAdapter().getItems().clear();
                getWrappedAdapter().views.clear();
            }
            is1stCall.set(false);

            if (data.size()>0) {
                getWrappedAdapter().addData(data);
                // Reports the batch size as chat_number.
                Bundle params = new Bundle();
                params.putInt("chat_number", data.size());
                LPApplication.sendFireBaseEvent("Personal_message_Open_contact_list ", params);
                params.clear();
            }

            if (fromPull.get()) fromPull.set(false);
            ((SwipeRefreshLayout)view.getParent()).setRefreshing(false);
        }

    }


    public void removeUser(OtherUser user) {

        final String login=user.login;
        // Asks the server to move the conversation to the del folder in the background and shows
        // an error toast if it refuses; the local lists below change at once, without waiting for
        // that result.
        LPAsyncTask task = new LPAsyncTask<String, Void, String>(null) {
            @Override
            protected String doInBackground(String... params) {
                LPResponse lpResponse = LPApplication.getInstance().getAccountService().moveToDir(params[0], params[1]);
                if (!lpResponse.ok) LPApplication.getInstance().showToast(R.string.err_during_user_delete);
                else
                    LPApplication.sendFireBaseEvent("messenger_delete",null);
                return null;
            }
        };
        task.execute(new String[]{login, "del"});

        mAdapter.removeItem(login);
        // The login is removed from all four cached chat-type lists, then the list reloads from
        // the first page.
        removeItemFromMap(LPApplication.chatUsersListMap.get(0), login);
        removeItemFromMap(LPApplication.chatUsersListMap.get(1),login);
        removeItemFromMap(LPApplication.chatUsersListMap.get(2),login);
        removeItemFromMap(LPApplication.chatUsersListMap.get(3), login);
        onBackEvent();


    }

    /**
     * Removes only the first entry whose login matches exactly, with case counted; a null list or
     * no match changes nothing.
     */
    public void removeItemFromMap(ArrayList<OtherUser> other_list, String login){
        if(other_list==null) return;
        int position_found=-1;
        for(int i=0;i<other_list.size();i++){
            if(other_list.get(i).login.equals(login)) {
                position_found=i; break;
            }
        }
        if(position_found>=0) other_list.remove(position_found);
    }

    public void setOtherUser(OtherUser other_temp) {
        // Prefers the stored row with the same uid, so the contact has a database id for
        // onSaveInstanceState; an unknown contact is saved through saveUser and used as given.
        OtherUser other_stored=(OtherUser)new Select().from(OtherUser.class).where("uid = ?", other_temp.uid).executeSingle();
        if(other_stored!=null) {
            other_stored.initORMData();
            this.otherUser = other_stored;
        } else {
            other_temp.saveUser();
            this.otherUser=other_temp;
        }
    }

    public void setMode(int mode){
        this.mode=mode;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The contact is stored only when it has a database id, but mode is always saved, so a
        // restore can see MODE_OPEN_CHAT with no contact and then shows the list.
        if(otherUser!=null && otherUser.getId()!=null) {
            outState.putLong("other_user_id", otherUser.getId());
        }
        outState.putInt("mode", mode);

    }

    @Override
    public String getActionBarTitle() {
        // getString needs an attached activity, so a detached fragment returns null.
        if (getActivity() != null) {
            return getString(R.string.str_messages);
        } else
            return null;
    }
}
