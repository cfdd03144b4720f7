// Stand-in for the maker's hermes framework: loader callbacks that read the rows of a model's table off the main thread.
package com.nd.hy.android.hermes.frame.loader;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.activeandroid.Model;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.List;

public class BasicListLoader<T extends Model> implements LoaderManager.LoaderCallbacks<List<T>> {
    private final Class<T> type;
    private final LoadListener<List<T>> listener;
    private String where;
    private String[] args;

    public BasicListLoader(Class<T> type, LoadListener<List<T>> listener) {
        this.type = type;
        this.listener = listener;
    }

    public BasicListLoader<T> setSelection(String where, String[] args) {
        this.where = where;
        this.args = args;
        return this;
    }

    @Override
    public Loader<List<T>> onCreateLoader(int id, Bundle bundle) {
        return new AsyncTaskLoader<List<T>>(AppContextUtil.getContext()) {
            @Override
            protected void onStartLoading() {
                forceLoad();
            }

            @Override
            public List<T> loadInBackground() {
                return Model.query(type, where, args, null, null);
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        listener.onLoaded(data);
    }

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
    }
}
