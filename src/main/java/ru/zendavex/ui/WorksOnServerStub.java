/*
 * Screen with a single layout, whose View-taking handler recreateHome sets the application status
 * to 0, starts SplashActivity and finishes this screen so it leaves the back stack.
 */
package ru.zendavex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;

public class WorksOnServerStub extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_on_server);
        Log.v("TEST", "Start WorksOnServerStub");
    }

    public void recreateHome(View view) {

        LPApplication.getInstance().setApplicationStatus(0);
        startActivity(new Intent(WorksOnServerStub.this, SplashActivity.class));
        finish();
    }
}
