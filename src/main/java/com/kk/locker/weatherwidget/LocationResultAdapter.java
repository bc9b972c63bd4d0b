/*
 * Feeds location search results to the chooser dialog's list. With no results it still reports one
 * row, a placeholder with fixed text, so every method treats position 0 with an empty list as a
 * special case. Otherwise each row shows a result's name and country. setResults swaps in a new
 * list and redraws the view.
 */
package com.kk.locker.weatherwidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class LocationResultAdapter extends BaseAdapter {
    final SearchDialog$LocationChooserDialogFragment dialog;
    private List results;

    private LocationResultAdapter(SearchDialog$LocationChooserDialogFragment fragment) {
        super();
        results = new ArrayList();
        dialog = fragment;
    }

    /**
     * The byte argument is ignored; the call just forwards to the private constructor.
     */
    LocationResultAdapter(SearchDialog$LocationChooserDialogFragment fragment, byte unused) {
        this(fragment);
    }

    public final void setResults(List list) {
        // Null becomes an empty list, so size() never sees null and the placeholder row appears.
        if (list == null) {
            list = new ArrayList();
        }
        results = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // The count is never below 1: zero results give 1 (the placeholder), and four results give
        // 4.
        return Math.max(1, results.size());
    }

    @Override
    public final Object getItem(int position) {
        if ((position == 0) && (results.size() == 0)) {
            return null;
        }
        else {
            return results.get(position);
        }
    }

    public final String getLocationKey(int position) {
        if ((position == 0) && (results.size() == 0)) {
            // The empty key tells the click listener that the placeholder row was chosen.
            return "";
        }
        YahooWeatherApiClient$LocationSearchResult result = (YahooWeatherApiClient$LocationSearchResult)results.get(position);
        // Builds woeid,name, for example woeid "12345" and name "Springfield, Illinois" give
        // "12345,Springfield, Illinois".
        return new StringBuilder(String.valueOf(result.woeid)).append(",").append(result.name).toString();
    }

    @Override
    public final long getItemId(int position) {
        if ((position == 0) && (results.size() == 0)) {
            return -1L;
        }
        else {
            // The id comes from the woeid string's hash, so a place keeps the same id across
            // result sets. The placeholder uses -1.
            return (long)((YahooWeatherApiClient$LocationSearchResult)results.get(position)).woeid.hashCode();
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row layout is inflated only when no recycled view is passed in. The layout must
            // provide text1 and text2.
            view =  LayoutInflater.from(dialog.getActivity()).inflate(2130903134, parent, false);
        }
        if ((position == 0) && (results.size() == 0)) {
            ((TextView)view.findViewById(android.R.id.text1)).setText(2131296557);
            ((TextView)view.findViewById(android.R.id.text2)).setText(2131296558);
        }
        else {
            YahooWeatherApiClient$LocationSearchResult result = (YahooWeatherApiClient$LocationSearchResult)results.get(position);
            ((TextView)view.findViewById(android.R.id.text1)).setText(result.name);
            ((TextView)view.findViewById(android.R.id.text2)).setText(result.country);
        }

        return view;
    }
}
