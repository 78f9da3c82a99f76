package ru.zendavex.utill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * AsyncTask that shows a progress dialog while it runs, when it has an activity to show it in and
 * showDialog is left on.
 */
public abstract class LPAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected Context context;
    protected boolean showDialog = true;
    private boolean cancelable = true;
    private ProgressDialog dialog;

    public LPAsyncTask(Context context) {
        this.context = context;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Runs the task on the shared thread pool, so several tasks can run at once. No parameters
     * (null), so tasks held in raw-typed variables get no Object[] their doInBackground can't take.
     */
    @SuppressWarnings("unchecked")
    public void executeInThreadPool() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Params[]) null);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = ProgressDialog.show(context, null, null, true, cancelable);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissDialog();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
