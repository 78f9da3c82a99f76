/*
 * Drives the album viewer that the running home screen shows for another user. Before each test,
 * the server is reset, the own user is loaded and the home activity is set up. open() builds an
 * album with a given number of photos served by the test server, saves it, and adds the fragment
 * through UserHomeActivity's static addFragment. The tests then check the pager's page count, the
 * "current / total" counter in the action bar, and the loading stub for an empty album. They also
 * check that a fragment restored after the activity is recreated shows the same album again.
 */
package ru.zendavex.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import ru.zendavex.TestSupport;
import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.Album;
import ru.zendavex.data.Photo;

import static org.junit.Assert.assertEquals;

/** Job 9: a caller opens another user's album on the running home screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewUserFragmentTest {

    private ActivityController<UserHomeActivity> controller;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // loadUser returns the server's answer directly (WorksOnServerTest reads its errno). So
        // the user is loaded before the home screen is built.
        LPApplication.getInstance().getAccountService().loadUser();
        controller = Robolectric.buildActivity(UserHomeActivity.class).setup();
    }

    /** Saves the album (so it has an id) and opens it as a caller does. */
    private static ViewUserFragment open(int photos) {
        Album album = new Album();
        album.name = "Отпуск";
        // Photo ids run from 1 to photos, and each URL differs by its index. With photos = 0 the
        // loop body never runs and the album stays empty.
        for (int i = 1; i <= photos; i++) {
            Photo p = new Photo();
            p.id = i;
            p.setUrl(TestSupport.SERVER + "photo/@" + i + ".png");
            album.photos.add(p);
        }
        // The album is saved before it is handed over. The recreate test depends on the fragment
        // finding it again after being rebuilt.
        album.saveAlbum();
        ViewUserFragment f = new ViewUserFragment();
        f.setUserAlbum(album);
        UserHomeActivity.addFragment(f, ViewUserFragment.TAG, false);
        // idle runs the queued work, so the tests can read f.root right after open() returns.
        TestSupport.idle();
        return f;
    }

    private static ViewPager pager(ViewUserFragment f) {
        return (ViewPager) f.root.findViewById(R.id.otheruser_photoalbum_pag_view_image);
    }

    /** Waits until the action bar's album counter shows text. */
    private static void waitCounter(final String text) throws Exception {
        // The counter is polled because it updates after the page changes. The null check covers
        // an action bar whose counter view is not there yet.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView tv = (TextView) UserHomeActivity.getInstance().getWindow().getDecorView()
                        .findViewById(R.id.album_count);
                return tv != null && text.equals(tv.getText().toString());
            }
        });
    }

    @Test
    public void pagePerPhotoAndCounterFollowsPage() throws Exception {
        ViewUserFragment f = open(3);
        assertEquals(3, pager(f).getAdapter().getCount());
        waitCounter("1 / 3");
        // Pages are 0-based but the counter is 1-based. So item 1 shows "2 / 3".
        pager(f).setCurrentItem(1);
        waitCounter("2 / 3");
    }

    @Test
    public void emptyAlbumKeepsStubWithoutCounter() throws Exception {
        ViewUserFragment f = open(0);
        assertEquals(0, pager(f).getAdapter().getCount());
        assertEquals(View.VISIBLE, f.root.findViewById(R.id.photo_before_loading_stub).getVisibility());
        // For an empty album the counter text stays empty rather than showing "0 / 0".
        waitCounter("");
    }

    @Test
    public void recreatedFragmentReloadsAlbumById() throws Exception {
        open(3);
        // recreate destroys the activity and builds a new one. The fragment found by TAG is a new
        // instance, so its three pages must come from the saved album.
        controller.recreate();
        ViewUserFragment restored = (ViewUserFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(ViewUserFragment.TAG);
        assertEquals(3, pager(restored).getAdapter().getCount());
        waitCounter("1 / 3");
    }
}
