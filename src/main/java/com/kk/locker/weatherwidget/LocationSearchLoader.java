/*
 * Runs a place search for one fixed query on a background thread and caches the list it returns.
 * Starting again hands back the cached list at once and reloads only when nothing is cached or the
 * content changed. Stopping or resetting cancels any load in progress.
 */
package com.kk.locker.weatherwidget;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.util.List;

final class LocationSearchLoader extends AsyncTaskLoader {
    private String query;
    private List results;

    @Override
    public final void deliverResult(Object obj) {
        setResults((List)obj);
    }

    @Override
    public final Object loadInBackground() {
        // A null query skips the network and delivers null.
        return query != null ? YahooWeatherApiClient.searchPlaces(query) : null;
    }

    public LocationSearchLoader(String query, Context context) {
        super(context);
        this.query = query;
    }

    private void setResults(List list) {
        results = list;
        // Delivers only while started; otherwise the list is just kept for the next start.
        if (isStarted()) {
            super.deliverResult(list);
        }
    }

    @Override
    protected final void onStartLoading() {
        if (results != null) {
            setResults(results);
        }
        if (takeContentChanged() || results == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected final void onReset() {
        super.onReset();
        cancelLoad();
    }
}
