package ru.zendavex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.data.LPResponse;
import ru.zendavex.utill.LPAsyncTask;

/**
 * Launcher: checks the network, loads the own user from the server and opens the home screen.
 */
public class SplashActivity extends BaseActivity {

    /** Set while the user load runs or has succeeded, so it starts once per attempt. */
    private boolean loadStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline: the account service opens NoConnectionActivity; this runs again when it closes
        if (!LPApplication.getInstance().getAccountService().isOnline(true) || loadStarted) {
            return;
        }
        loadStarted = true;
        new LPAsyncTask<Void, Void, LPResponse>(null) {
            @Override
            protected LPResponse doInBackground(Void... params) {
                return LPApplication.getInstance().getAccountService().loadUser();
            }

            @Override
            protected void onPostExecute(LPResponse r) {
                super.onPostExecute(r);
                if (r.ok) {
                    startActivity(new Intent(SplashActivity.this, UserHomeActivity.class));
                    finish();
                } else if (r.errno == LPResponse.WORKS_ON_SERVER) {
                    // The account service has already opened WorksOnServerStub
                    finish();
                } else {
                    Toast.makeText(SplashActivity.this, r.strErr != null ? r.strErr
                            : getString(R.string.err_load_user), Toast.LENGTH_LONG).show();
                    loadStarted = false; // try again on the next resume
                }
            }
        }.executeInThreadPool();
    }
}
