/*
 * Checks a launcher start end to end against the test server, which is reset before the test. The
 * splash activity runs until it starts another activity. That intent must name the home screen.
 * The own user is then read back from the database and its counters, album and blocks are compared
 * with the server's data. The home screen is built from the same intent, given a fixed 480x800
 * size, drawn to a PNG, and its visible texts are printed.
 */
package ru.zendavex.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.sebbia.query.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import ru.zendavex.TestSupport;
import ru.zendavex.data.user.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the launcher: the own user is loaded from the server, stored, read back, and the
 * home screen opens with its counters. Also writes target/home.png and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    @Test
    public void splashStoresOwnUserAndOpensHome() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-element array lets the anonymous Callable pass the intent out. Robolectric's
        // getNextStartedActivity removes the intent it returns, so the intent has to be kept from
        // the very call that found it.
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(UserHomeActivity.class.getName(), next[0].getComponent().getClassName());

        // The query looks the user up by the login "me". So the splash must have saved the own
        // user under that login.
        User stored = new Select().from(User.class).where("login = ?", "me").executeSingle();
        assertNotNull(stored);
        // initORMData is called on the loaded row before its message counters, album photos and
        // blocks map are asserted.
        stored.initORMData();
        assertEquals(14, stored.newMessagesCount);
        assertEquals(8, stored.newGeoMessagesCount);
        assertEquals(3, stored.mainAlbum.photos.size());
        assertEquals("Люблю путешествия", stored.getBlocksMap().get("main").getAttribut("about").getValue());

        // The home screen is built from the exact intent the splash started, so it sees whatever
        // extras the splash put there.
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, next[0]).setup().get();
        // The counters are read from static fields of UserHomeActivity, not from the instance.
        // They must match the stored user's 14 and 8.
        assertEquals(14, UserHomeActivity.newmess);
        assertEquals(8, UserHomeActivity.newgeochatmess);

        View screen = home.getWindow().getDecorView();
        // Polls until the messages list exists and has more than one row. Without this, the
        // picture and printed texts could show the list before its data arrives.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(ru.zendavex.app.R.id.all_messages) != null
                        && ((android.widget.ListView) home.findViewById(ru.zendavex.app.R.id.all_messages)).getCount() > 1;
            }
        });
        // Robolectric attaches no real display, so the decor view is measured and laid out
        // explicitly. The sizes match the 480x800 bitmap it is drawn into.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        // mkdirs creates target/ when it is missing. Otherwise the FileOutputStream would throw.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        printTexts(screen);
    }

    /**
     * Walks the view tree depth first, in child order. It prints only TextViews (Buttons included)
     * that are shown and have text. Hidden or empty ones are skipped, but their children are still
     * visited.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
