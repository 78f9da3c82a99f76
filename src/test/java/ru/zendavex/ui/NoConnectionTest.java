package ru.zendavex.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import ru.zendavex.TestSupport;
import ru.zendavex.backend.AccountService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the no-connection screen opened by the start while the network is off. */
@RunWith(RobolectricTestRunner.class)
public class NoConnectionTest {

    private ShadowApplication app;
    private ActivityController<SplashActivity> splash;
    private NoConnectionActivity stub;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        AccountService.noInternetStubAlreadyShown = false;
        app = shadowOf(RuntimeEnvironment.getApplication());
        TestSupport.setOnline(false);
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = app.getNextStartedActivity();
        assertEquals(NoConnectionActivity.class.getName(), next.getComponent().getClassName());
        // The splash is covered by the stub and comes back to the front later
        splash.pause();
        stub = Robolectric.buildActivity(NoConnectionActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        AccountService.noInternetStubAlreadyShown = false;
    }

    /** The retry button of the layout: its onClick is recreateHome. */
    private void retry() {
        ViewGroup content = (ViewGroup) stub.findViewById(android.R.id.content);
        View button = ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        button.performClick();
    }

    @Test
    public void stubOpensOnceStaysOfflineAndClosesWhenNetworkIsBack() throws Exception {
        // Still offline, the splash resumes again: no second stub
        splash.resume();
        assertNull(app.getNextStartedActivity());
        assertTrue(AccountService.noInternetStubAlreadyShown);

        stub.onBackPressed();
        retry();
        TestSupport.idle();
        assertFalse(stub.isFinishing());

        // The poll notices the network by itself; then the splash goes on to the home screen
        TestSupport.setOnline(true);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stub.isFinishing();
            }
        });
        assertFalse(AccountService.noInternetStubAlreadyShown);
        splash.pause().resume();
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return splash.get().isFinishing();
            }
        });
        assertEquals(UserHomeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retryClosesStubWhenOnline() {
        TestSupport.setOnline(true);
        // The main looper is not run, so the poll's result cannot close the stub here
        retry();
        assertTrue(stub.isFinishing());
        assertFalse(AccountService.noInternetStubAlreadyShown);
    }
}
