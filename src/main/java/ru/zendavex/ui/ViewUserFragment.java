/*
 * Shows another user's album photos in a swipeable pager, with a "current / total" counter in the
 * action bar. A caller passes in the album and start position through setUserAlbum and
 * setCurrentPosInAlbum before the view is built. onCreateView then wires the pager and adapter
 * and, when photos exist, lets updateUi fill the adapter and jump to that position. Each page
 * change rewrites photosQty and invalidates the options menu, so onCreateOptionsMenu rebuilds the
 * counter from it. Across recreation only the album's database id is saved, and the album is
 * reloaded from it.
 */
package ru.zendavex.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.sebbia.Model;

import java.util.ArrayList;

import ru.zendavex.adapter.PhotoViewPagerAdapter;
import ru.zendavex.app.R;
import ru.zendavex.data.Album;
import ru.zendavex.view.LPViewPager;

public class ViewUserFragment extends BaseFragment {

    public final static String TAG = "ViewUserFragment";
    private Activity context;
    // Адаптер для текущего фото
    private PhotoViewPagerAdapter photoAdapter;
    private LPViewPager photoPager;  // Вьюпейджер для текущего фото
    private Album userAlbum = null;
    /**
     * Zero-based page to open; only updateUi reads it, so it must be set before the view is
     * created to take effect.
     */
    private int currentPosInAlbum = 0;
    /**
     * Counter text built by updateNumPhotoText and shown by onCreateOptionsMenu; it stays null
     * until a non-empty adapter has been counted.
     */
    private String photosQty;
    private ArrayList<Integer> currentPhotoIDs = new ArrayList<Integer>();
    private boolean busyNow;

    @Override
    public void cleanUp() {
    }

    @Override
    public String getActionBarTitle() {
        return null;
    }

    // Показывает фотографии из альбома другого пользователя
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.e(TAG, "onCreateView");

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("other_user_album_id")) {
                // A non-null album here was already supplied through setUserAlbum and takes
                // priority over the saved id.
                if (userAlbum == null) {
                    Album album = Model.load(Album.class, savedInstanceState.getLong("other_user_album_id", 0));
                    if (album != null) {
                        // The loaded model gets initORMData before it is stored, because updateUi
                        // reads its photos list.
                        album.initORMData();
                        userAlbum = album;
                    }
                }
            }
        }

        root = inflater.inflate(R.layout.fragment_view_user, null);
        context = getActivity();
        // Publishes this root in a static field of UserHomeActivity before the menu indicator is
        // recreated.
        UserHomeActivity.currentInflatedRoot = root;
        UserHomeActivity.getInstance().recreateMenuIndicator();

        // Добавляем фотографию собеседника
        photoPager = (LPViewPager) root.findViewById(R.id.otheruser_photoalbum_pag_view_image);
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateNumPhotoText();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        photoAdapter = new PhotoViewPagerAdapter(getActivity(), root, this, photoPager, R.drawable.stub_default_big_photo);
        photoPager.setAdapter(photoAdapter);
        // An album with no photos skips updateUi, so the loading stubs keep their layout state.
        if ((userAlbum != null) && (userAlbum.photos.size() > 0)) {
            updateUi();
        }

        return root;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getActivity() == null || newConfig == null) {
            return;
        }
    }

    private void updateNumPhotoText() {

        // The page index is zero-based, so item 2 of a five-photo adapter gives "3 / 5".
        int num = photoPager.getCurrentItem() + 1;
        int total = photoAdapter.getCount();
        // With an empty adapter the previous text is kept and the menu is not refreshed.
        if (total == 0) {
            return;
        }
        photosQty = "" + num + " / " + total;
        if (getActivity() != null) {
            // Invalidating makes the activity call onCreateOptionsMenu again, which copies
            // photosQty into the action bar.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    private void updateUi() {

        if (UserHomeActivity.getInstance() == null) {
            return;
        }
        // Any failure while filling the pager is logged and swallowed, which leaves the UI as it
        // was.
        try {
            if (getActivity() != null) {
                getActivity().supportInvalidateOptionsMenu();
            }
            if (userAlbum == null) {
                Log.e(TAG, "updateUi: album is null");
                return;
            }
            Log.e(TAG, "updateUi: userAlbum.photos.size() " + userAlbum.photos.size());
            // Photos go into the adapter first, because setCurrentItem can only land on a position
            // the adapter already counts.
            photoAdapter.setPhotos(userAlbum, 0);
            photoAdapter.notifyDataSetChanged();
            photoPager.setCurrentItem(currentPosInAlbum);
            updateNumPhotoText();
            if (userAlbum.photos.size() > 0) {
                root.findViewById(R.id.image_loader_progress_stub).setVisibility(View.VISIBLE);
                root.findViewById(R.id.photo_before_loading_stub).setVisibility(View.GONE);
            } else {
                root.findViewById(R.id.image_loader_progress_stub).setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (getActivity() != null) {
            // The item only serves as a container for a custom action view that holds the photo
            // counter.
            MenuItem mi = menu.add(Menu.NONE, 0, Menu.NONE, "");
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.action_bar_view_user, null);
            mi.setActionView(view);
            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            TextView tv = (TextView) view.findViewById(R.id.album_count);
            tv.setText(photosQty);
            tv.setVisibility(View.VISIBLE);
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only an album with a database id can be restored, because onCreateView reloads it by
        // that id.
        if (userAlbum != null && userAlbum.getId() != null) {
            outState.putLong("other_user_album_id", userAlbum.getId());
        }
    }

    public void setUserAlbum(Album album) {
        userAlbum = album;
    }

    public void setCurrentPosInAlbum(int pos) {
        currentPosInAlbum = pos;
    }
}
