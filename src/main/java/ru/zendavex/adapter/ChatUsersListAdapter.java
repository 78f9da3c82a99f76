package ru.zendavex.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import ru.zendavex.app.R;
import ru.zendavex.backend.image.CircledBitmapGlideTransformation;
import ru.zendavex.data.user.OtherUser;
import ru.zendavex.ui.MessagesFragment;
import ru.zendavex.view.FlingTouchInterceptView;

/**
 * Contacts of the messages list: round avatar, name, last message and unread count per row. A tap
 * opens the chat; a sideways fling of a row shows its delete button (one row at a time).
 */
public class ChatUsersListAdapter extends BaseAdapter implements IAddData<OtherUser> {

    /** Row views by position; cleared by the fragment when rows must be rebuilt. */
    public HashMap<Integer, View> views = new HashMap<Integer, View>();
    /** Position of the row showing its delete button, -1 for none. */
    public int activeDeleteModePosition = -1;

    private final Context mContext;
    private final ArrayList<OtherUser> items;
    private final MessagesFragment fragment;
    private final FlingTouchInterceptView interceptView;
    private final LayoutInflater mInflater;
    /** One fling listener per position; it looks its row up in views when touched. */
    private final HashMap<Integer, View.OnTouchListener> flingListeners = new HashMap<Integer, View.OnTouchListener>();

    public ChatUsersListAdapter(Context context, ArrayList<OtherUser> items, MessagesFragment fragment,
                                FlingTouchInterceptView interceptView) {
        mContext = context;
        this.items = items;
        this.fragment = fragment;
        this.interceptView = interceptView;
        mInflater = LayoutInflater.from(context);
    }

    /** The live list this adapter shows. */
    public ArrayList<OtherUser> getItems() {
        return items;
    }

    @Override
    public void addData(Collection<? extends OtherUser> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    /** Removes the contacts with this login. */
    public void removeItem(String login) {
        for (Iterator<OtherUser> it = items.iterator(); it.hasNext(); ) {
            if (it.next().login.equals(login)) it.remove();
        }
        views.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OtherUser getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are kept in views by position, so the list must not hand them to other positions:
     * they are left out of its recycling.
     */
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = views.get(position);
        if (row == null) {
            row = mInflater.inflate(R.layout.view_row_chat_user, parent, false);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < items.size() && fragment.isAllowItemClick()) fragment.openChat(items.get(position));
                }
            });
            row.findViewById(R.id.chat_user_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activeDeleteModePosition = -1;
                    if (position < items.size()) fragment.removeUser(items.get(position));
                }
            });
            views.put(position, row);
        }
        interceptView.addTouchListener(getFlingListener(position));

        OtherUser user = items.get(position);
        ((TextView) row.findViewById(R.id.chat_user_name)).setText(
                user.name == null || user.name.length() == 0 ? user.login : user.name);
        ((TextView) row.findViewById(R.id.chat_user_last_message)).setText(user.lastMessage);
        TextView unread = (TextView) row.findViewById(R.id.chat_user_unread);
        unread.setText(String.valueOf(user.newmessage));
        unread.setVisibility(user.newmessage > 0 ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.chat_user_delete).setVisibility(
                activeDeleteModePosition == position ? View.VISIBLE : View.GONE);

        ImageView avatar = (ImageView) row.findViewById(R.id.chat_user_avatar);
        if (user.getAvatar() != null) {
            Glide.with(mContext).load(user.getAvatar()).asBitmap()
                    .transform(new CircledBitmapGlideTransformation(mContext))
                    .placeholder(R.drawable.stub_default_photo).into(avatar);
        } else {
            Glide.clear(avatar);
            avatar.setImageResource(R.drawable.stub_default_photo);
        }
        return row;
    }

    /**
     * The listener that watches gestures starting on the row at this position; a sideways fling
     * (|velocityX| > |velocityY|) puts that row into delete mode and claims the gesture.
     */
    private View.OnTouchListener getFlingListener(final int position) {
        View.OnTouchListener listener = flingListeners.get(position);
        if (listener != null) return listener;
        final GestureDetector detector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                activeDeleteModePosition = position;
                notifyDataSetChanged();
                return true;
            }
        });
        listener = new View.OnTouchListener() {
            private boolean tracking;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) tracking = isOverRow(v, event);
                return tracking && detector.onTouchEvent(event);
            }

            /** Whether the event (in the coordinates of v) lies on this position's shown row. */
            private boolean isOverRow(View v, MotionEvent event) {
                View row = views.get(position);
                if (row == null || !row.isShown() || position >= items.size()) return false;
                int[] r = new int[2];
                int[] p = new int[2];
                row.getLocationInWindow(r);
                v.getLocationInWindow(p);
                float x = event.getX() + p[0] - r[0];
                float y = event.getY() + p[1] - r[1];
                return x >= 0 && x < row.getWidth() && y >= 0 && y < row.getHeight();
            }
        };
        flingListeners.put(position, listener);
        return listener;
    }
}
