/*
 * Fills the own profile screen once per onCreateView from the account service's current user. Each
 * field goes into its string resource, with a shared placeholder where a value is missing. With no
 * user the layout stays as inflated.
 */
package ru.zendavex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.user.User;

/**
 * The own profile: name, karma, age, zodiac, location and status.
 */
public class MyKarmaProfileFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.fragment_my_profile, container, false);
        UserHomeActivity.currentInflatedRoot = root;
        UserHomeActivity.getInstance().recreateMenuIndicator();

        User user = LPApplication.getInstance().getAccountService().getUser();
        if (user != null) {
            String notSet = getString(R.string.str_not_set_value);
            String location = user.getLocationName(getActivity());
            // Only a null name falls back to the login; an empty name is shown as empty.
            setText(R.id.my_profile_name, user.name != null ? user.name : user.login);
            setText(R.id.my_profile_karma, getString(R.string.str_profile_karma, user.karma));
            // A null or empty birth string shows the placeholder instead of an age.
            setText(R.id.my_profile_age, getString(R.string.str_profile_age,
                    user.birth == null || user.birth.isEmpty() ? notSet : user.getAge()));
            // Only 1 to 12 count as a sign, e.g. 0 or 13 shows the placeholder.
            setText(R.id.my_profile_zodiac, getString(R.string.str_profile_zodiac,
                    user.zodiac >= 1 && user.zodiac <= 12 ? user.getZodiacName() : notSet));
            // An empty location name shows the placeholder.
            setText(R.id.my_profile_location, getString(R.string.str_profile_location,
                    location.isEmpty() ? notSet : location));
            setText(R.id.my_profile_status, user.getStatus());
        }
        return root;
    }

    private void setText(int viewId, CharSequence text) {
        ((TextView) root.findViewById(viewId)).setText(text);
    }

    @Override
    public String getActionBarTitle() {
        // Before attach or after detach getString would throw, so null is returned and the
        // activity shows the app name.
        return getActivity() != null ? getString(R.string.str_my_profile) : null;
    }

    @Override
    public void cleanUp() {
    }
}
