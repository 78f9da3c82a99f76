/*
 * Lists phone contacts with a checkbox each for picking friends. The constructor sorts the phone
 * numbers by contact name into a keys array, and every position-based method maps a row position
 * to a phone through that array before reading phonesList for the checked state, namesList for the
 * name and avatarList for the picture. Checked states are written into the caller's phonesList
 * map, which getItems returns as the same object. A separate map of already-registered phones, set
 * later, decides whether a row shows its badge.
 */
package ru.zendavex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;

public class FriendsListAdapter extends BaseAdapter {

    private static final String TAG = "FriendsListAdapter";

    /**
     * Row child views cached in each recycled row through setTag.
     */
    private class Holder {
        TextView name;
        CheckBox checkbox;
        TextView phone;
        RoundedImageView avatar;
        ImageView alreadyBadge;
    }

    private final LayoutInflater mInflater;
    /**
     * Phone number to checked flag; it must hold a value for every phone in namesList, because
     * getItemChecked and getView unbox it without a null check.
     */
    private HashMap<String, Boolean> phonesList;
    private TreeMap<String, String> namesList;
    private HashMap<String, Bitmap> avatarList;
    private HashMap<String, String> phonesAlreadyRegisteredList =
            new HashMap<String, String>();
    private HashMap<String, String> phonesAlreadyRegisteredNamesList =
            new HashMap<String, String>();
    private Context mContext;
    /**
     * Phone numbers in name order; list position i is keys[i].
     */
    private String[] keys;
    private int avatarSize;

    public FriendsListAdapter(Context c, HashMap<String, Boolean> phonesList,
            TreeMap<String, String> namesList,
            HashMap<String, Bitmap> avatarList) {
        mContext = c;
        this.phonesList = phonesList;
        this.namesList = namesList;
        this.avatarList = avatarList;
        // Phone keys ordered by contact name
        Map<String, String> map = LPApplication.sortByValue(namesList);
        // Built once, so phones added to namesList later do not appear as rows.
        keys = map.keySet().toArray(new String[map.keySet().size()]);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        avatarSize = LPApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.user_list_avatar_size);
    }

    public HashMap<String, Boolean> getItems() {
        return phonesList;
    }

    @Override
    public int getCount() {
        // The row count comes from phonesList while rows are read from keys, so both must hold the
        // same phones.
        return phonesList.size();
    }

    @Override
    public String getItem(int i) {
        if (getCount() == 0) {
            return null;
        }
        // Positions at or past the end give null; negative positions are not checked.
        return i < getCount() ? keys[i] : null;
    }

    public void switchItemChecked(int position) {
        if (getCount() == 0 || position >= getCount()) {
            return;
        }
        // Flips the stored flag, so false becomes true and true becomes false; out-of-range
        // positions are ignored.
        phonesList.put(keys[position], !getItemChecked(position));
    }

    public boolean getItemChecked(int position) {
        if (getCount() == 0 || position >= getCount()) {
            return false;
        }
        return phonesList.get(keys[position]);
    }

    public boolean hasOneItemChecked() {
        boolean found = false;
        // Stops at the first checked phone; an empty keys array gives false.
        for (String phone_number : keys) {
            if (phonesList.get(phone_number)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String phone = getItem(position);
        if (phone == null) {
            // A null phone returns convertView as given, which may itself be null.
            return convertView;
        }
        String name = namesList.get(phone);

        final Holder holder;
        // Inflates and caches child views only for a new row; a recycled row reuses its Holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_row_friend, parent, false);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.friend_name);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.friend_checkbox);
            holder.phone = (TextView) convertView.findViewById(R.id.friend_phone);
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.friend_avatar);
            holder.alreadyBadge = (ImageView) convertView.findViewById(R.id.friend_karma_badge);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String alreadyName = phonesAlreadyRegisteredList.get(phone);
        // A phone counts as registered only when its mapped value is non-null and non-empty.
        boolean alreadyRegistered = alreadyName != null && !alreadyName.isEmpty();
        if (avatarList.get(phone) != null) {
            holder.avatar.setImageBitmap(avatarList.get(phone));
        } else {
            holder.avatar.setImageResource(R.drawable.stub_default_photo);
        }
        holder.alreadyBadge.setVisibility(alreadyRegistered ? View.VISIBLE : View.GONE);
        holder.name.setText(name);
        holder.phone.setText(phone);
        // The checkbox mirrors phonesList, so switchItemChecked followed by a redraw updates the
        // row.
        holder.checkbox.setChecked(phonesList.get(keys[position]));

        return convertView;
    }

    public void setPhonesAlreadyRegisteredList(HashMap<String, String> list) {
        // Replaces the map reference; rows pick it up on their next getView.
        this.phonesAlreadyRegisteredList = list;
    }

    public void setPhonesAlreadyRegisteredNamesList(HashMap<String, String> list) {
        this.phonesAlreadyRegisteredNamesList = list;
    }
}
