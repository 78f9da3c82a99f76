package com.commonsware.cwac.endless;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This app's endless list: wraps a ListAdapter and, while it keeps on appending, adds a pending
 * row last. Showing that row loads the next batch in the background (cacheInBackground) and then,
 * on the main thread: setKeepOnAppending(result), appendCachedData, cleanUpAppendTask, onDataReady.
 */
public abstract class LPEndlessAdapter extends BaseAdapter {

    /** Set while a pull to refresh reloads the list. */
    public final AtomicBoolean fromPull = new AtomicBoolean(false);
    /** True until the first batch has been applied. */
    public final AtomicBoolean is1stCall = new AtomicBoolean(true);

    private final ListAdapter wrapped;
    private final LayoutInflater inflater;
    private final int pendingResource;
    private boolean keepOnAppending = true;
    private boolean fromTop = false;
    private AsyncTask<Void, Void, Boolean> appendTask;

    public LPEndlessAdapter(Context context, ListAdapter wrapped, int pendingResource) {
        this.wrapped = wrapped;
        this.pendingResource = pendingResource;
        inflater = LayoutInflater.from(context);
        // Changes of the wrapped adapter reach the list through this one.
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public ListAdapter getAdapter() {
        return wrapped;
    }

    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    public boolean getFromTop() {
        return fromTop;
    }

    public void setFromTop(boolean fromTop) {
        this.fromTop = fromTop;
    }

    /** While true the pending row is shown last and loads the next batch. */
    public void setKeepOnAppending(boolean keepOnAppending) {
        this.keepOnAppending = keepOnAppending;
    }

    /** The pending row: the pending layout inflated. */
    protected View getPendingView(ViewGroup parent) {
        return inflater.inflate(pendingResource, parent, false);
    }

    /** Called on the main thread when an append task starts, after the pending row is made. */
    public void prepareAppendTask() {
    }

    /** Loads the next batch (background thread); returns whether more follow. */
    protected abstract boolean cacheInBackground();

    /** Applies the batch cacheInBackground loaded (main thread). */
    public abstract void appendCachedData();

    /** Called after appendCachedData. */
    protected void cleanUpAppendTask() {
    }

    public void onDataReady() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    private boolean isPending(int position) {
        return keepOnAppending && position == wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return isPending(position) ? null : wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isPending(position) ? -1 : wrapped.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPending(position) ? wrapped.getViewTypeCount() : wrapped.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !keepOnAppending && wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return !isPending(position) && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isPending(position)) {
            return wrapped.getView(position, convertView, parent);
        }
        View pending = getPendingView(parent);
        if (appendTask == null) {
            appendTask = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    prepareAppendTask();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    return cacheInBackground();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    setKeepOnAppending(result);
                    appendCachedData();
                    cleanUpAppendTask();
                    appendTask = null;
                    onDataReady();
                }
            };
            appendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return pending;
    }
}
