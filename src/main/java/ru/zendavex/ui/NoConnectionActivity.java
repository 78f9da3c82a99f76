/*
 * Shows a no-connection screen that closes once the account service reports the device online,
 * either through a background poll or through recreateHome, and clears
 * AccountService.noInternetStubAlreadyShown as it closes.
 */
package ru.zendavex.ui;

import android.os.Bundle;
import android.view.View;

import ru.zendavex.app.LPApplication;
import ru.zendavex.app.R;
import ru.zendavex.backend.AccountService;
import ru.zendavex.utill.LPAsyncTask;

public class NoConnectionActivity  extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_connection);

        LPAsyncTask isOnlineTask = new LPAsyncTask<Void, Void, Void>(null) {

            @Override
            protected Void doInBackground(Void... params) {
                // Checks every 50 ms until online or cancelled; a cancelled task skips
                // onPostExecute, so the screen stays open.
                while (true) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e){}
                    if(isCancelled()) return null;
                    if (LPApplication.getInstance().getAccountService().isOnline(false))
                        return null;
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                NoConnectionActivity.this.finish();
                AccountService.noInternetStubAlreadyShown = false;
            }
        };
        isOnlineTask.executeInThreadPool();
    }

        /**
         * Closes the screen only if the check reports online at that moment; otherwise nothing
         * happens.
         */
        public void recreateHome(View v){
            if(LPApplication.getInstance().getAccountService().isOnline(false)) {
                AccountService.noInternetStubAlreadyShown = false;
                finish();
            }

        }

        @Override
        public void onBackPressed() {
            // do nothing
        }


}
