/*
 * Follows the start while the server reports maintenance. The splash opens WorksOnServerStub and
 * the application status becomes WORKS_ON_SERVER. A further maintenance answer from loadUser
 * starts no second stub. Once maintenance is off, the stub's button resets the status to 0,
 * finishes the stub and starts the splash again. That splash then reaches the home screen.
 */
package ru.zendavex.ui;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import ru.zendavex.TestSupport;
import ru.zendavex.app.LPApplication;
import ru.zendavex.data.LPResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the maintenance screen opened by the start and the way back to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WorksOnServerTest {

    /**
     * One shadow serves the whole test. Its queue of started intents is consumed in order, one
     * intent per getNextStartedActivity call.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    /** Runs the splash until it finishes and returns the activity it started. */
    private Intent startFrom(Intent intent) throws Exception {
        // A null intent lets Robolectric build its default launch intent. A non-null one replays
        // the intent another activity started.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // This returns only the first intent still queued, or null when nothing was started.
        return app.getNextStartedActivity();
    }

    @Test
    public void maintenanceOpensStubOnceAndItsButtonStartsAgain() throws Exception {
        TestSupport.maintenance(true);
        Intent next = startFrom(null);
        assertEquals(WorksOnServerStub.class.getName(), next.getComponent().getClassName());
        assertEquals(LPResponse.WORKS_ON_SERVER, LPApplication.getInstance().getApplicationStatus());
        // Further maintenance answers open no second stub
        assertEquals(LPResponse.WORKS_ON_SERVER, LPApplication.getInstance().getAccountService().loadUser().errno);
        // Null here shows that the repeated WORKS_ON_SERVER answer queued no activity.
        assertNull(app.getNextStartedActivity());

        TestSupport.maintenance(false);
        WorksOnServerStub stub = Robolectric.buildActivity(WorksOnServerStub.class, next).setup().get();
        ViewGroup content = (ViewGroup) stub.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, LPApplication.getInstance().getApplicationStatus());
        assertTrue(stub.isFinishing());
        next = app.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        // The intent the stub started is fed to a new splash. With maintenance off, that splash
        // must end on the home screen.
        assertEquals(UserHomeActivity.class.getName(), startFrom(next).getComponent().getClassName());
    }
}
