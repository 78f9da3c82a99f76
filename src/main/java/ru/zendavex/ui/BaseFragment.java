package ru.zendavex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * Base of the screens shown in UserHomeActivity's content area.
 */
public abstract class BaseFragment extends Fragment {

    /** The inflated layout of the screen. */
    public View root;
    /** A first-level screen that the drawer opens. */
    public boolean isRootFragment = false;
    /** Set after the first resume; later resumes reload the screen's data. */
    public boolean needUpdateAfterResume = false;
    private boolean allowItemClick = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /** Taps on items are allowed again whenever the screen is shown again. */
    @Override
    public void onResume() {
        super.onResume();
        allowItemClick = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            allowItemClick = true;
        }
    }

    public boolean isAllowItemClick() {
        return allowItemClick;
    }

    public void setAllowItemClick(boolean allowItemClick) {
        this.allowItemClick = allowItemClick;
    }

    /** Called by the home activity after it resumed while this screen is shown. */
    public void onPostResume() {
    }

    /** Called by the home activity when Back returns to this screen. */
    public void onBackEvent() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        onCreateOptionsMenu(menu);
    }

    /** The screen's own menu items; none by default. */
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    /** Releases what the screen holds when it is destroyed. */
    public abstract void cleanUp();

    /** The action bar title while this screen is shown, or null for the default. */
    public abstract String getActionBarTitle();
}
