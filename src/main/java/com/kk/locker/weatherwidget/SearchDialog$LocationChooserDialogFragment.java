/*
 * Builds a dialog with a query field above a result list. Each edit stores the text in query and
 * re-arms message 0 on restartLoaderHandler 500 ms ahead, clearing any pending one, so only a
 * pause in typing reaches the handler. Loader 0 is created as a LocationSearchLoader; its results
 * go to the adapter and a reset clears it. A tap on a result goes to LocationItemClickListener,
 * which is given this fragment.
 */
package com.kk.locker.weatherwidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.kk.locker.R;

import java.util.List;

/**
 * Searches places by name as the user types and stores the one picked (LocationItemClickListener).
 */
public class SearchDialog$LocationChooserDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks {
    LocationResultAdapter adapter;
    /**
     * The latest text of the query field, replaced on every edit.
     */
    String query;
    /**
     * Bound to this fragment, so the delayed message acts on the same fragment that scheduled it.
     */
    private RestartLoaderHandler restartLoaderHandler = new RestartLoaderHandler(this);

    public static SearchDialog$LocationChooserDialogFragment newInstance() {
        return new SearchDialog$LocationChooserDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.weather_location_chooser, null);
        EditText queryText = (EditText) view.findViewById(R.id.weather_location_query);
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search waits until typing pauses.
                query = s.toString();
                // Example: typing "Par" quickly removes the pending message at each key, so one
                // message fires 500 ms after the "r".
                restartLoaderHandler.removeMessages(0);
                restartLoaderHandler.sendEmptyMessageDelayed(0, 500L);
            }
        });
        adapter = new LocationResultAdapter(this, (byte) 0);
        ListView listView = (ListView) view.findViewById(R.id.weather_location_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LocationItemClickListener(this));
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started with no arguments, so onCreateLoader builds the first loader with a null query.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        // A bundle passed on a restart supplies the search text under "query".
        return new LocationSearchLoader(bundle != null ? bundle.getString("query") : null, getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader's result is a List of places; the adapter takes it as is.
        adapter.setResults((List) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Clears the list when the loader's data goes away.
        adapter.setResults(null);
    }
}
