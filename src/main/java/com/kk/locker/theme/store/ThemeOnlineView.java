/*
 * Store page of the theme activity: a grid of online themes that ThemeLoadTask fills in the
 * background. refreshThemes starts the first load once with mode 1, which builds the adapter, and
 * restoreSelection cancels any running task and reloads with mode 2, which only notifies the
 * existing adapter. release stops further first loads, empties the list, releases the adapter and
 * cancels the task. The task reads and writes themes, adapter, gridView, orderCounter, loaded and
 * progressDialog directly.
 */
package com.kk.locker.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.kk.locker.R;
import com.kk.locker.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ThemeOnlineView extends ThemeView
        implements AdapterView.OnItemClickListener {

    /**
     * Static, so it is shared by every instance and outlives this view; ThemeTabActivity reads it
     * to decide whether to show the loading dialog.
     */
    public static boolean loaded = false;
    GridView gridView;
    ThemeListAdapter adapter;
    List themes;
    ThemeLoadTask loadTask;
    /**
     * Cleared when the first load starts or on release, so refreshThemes starts at most one load
     * per view.
     */
    private boolean needsLoad = true;
    int orderCounter = 0;
    Context context;
    ProgressDialog progressDialog;

    /**
     * Only this constructor takes a progress dialog; views inflated from XML leave it null, which
     * ThemeLoadTask checks before dismissing.
     */
    public ThemeOnlineView(Context context, ProgressDialog progressDialog) {
        super(context);
        this.context = context;
        initView();
        this.progressDialog = progressDialog;
    }

    public ThemeOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ThemeOnlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,
                defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this FrameLayout, where
        // initViews later finds the grid.
        inflater.inflate(R.layout.theme_online_view, this, true);
    }

    /**
     * Must run after inflation so that the grid can be found; the grid's tap listener is this
     * view.
     */
    @Override
    protected final void initViews(Bundle savedInstanceState) {
        super
                .initViews(savedInstanceState);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected final void refreshThemes() {
        super
                .refreshThemes();
        if (needsLoad) {
            loadThemes(1);
            needsLoad = false;
        }
    }

    @Override
    protected final void release() {
        super
                .release();
        needsLoad = false;
        if (themes != null) {
            themes.clear();
        }
        if (adapter != null) {
            adapter.release();
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * The same list object is kept across loads and emptied in place; a new list is made only on
     * the first load.
     */
    private void loadThemes(int mode) {
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList();
        }
        // Each load needs a new task, because an AsyncTask instance can be executed only once.
        loadTask = new ThemeLoadTask(this, (byte) 0);
        // THREAD_POOL_EXECUTOR lets the load run in parallel with other AsyncTasks instead of
        // queueing on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{mode});
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // position indexes themes directly, so the grid must show the themes in list order.
        ThemeDataBeans theme = (ThemeDataBeans) themes.get(position);
        AppUtil.openPackage(context, theme.packageName);
    }

    @Override
    protected final void onHide() {
    }

    /**
     * Returns the bundled raw themes JSON used when the remote config cannot be read, or null when
     * the read returns no bytes or throws an IOException.
     */
    final String loadFallbackJson() {
        InputStream is = getResources().openRawResource(R.raw.themes);
        String json = null;
        try {
            // The buffer is sized by available() and filled by one read call; only the bytes that
            // call returns become the string, decoded with the platform's default charset and
            // trimmed.
            byte[] buffer = new byte[is.available()];
            int length = is.read(buffer);
            if (length > 0) {
                json = new String(buffer, 0, length).trim();
            }
            try {
                is.close();
            } catch (IOException e) {
            }
        } catch (IOException e2) {
            try {
                is.close();
            } catch (IOException e3) {
            }
        } catch (Throwable th) {
            // Any other throwable closes the stream and is then rethrown to the caller.
            try {
                is.close();
            } catch (IOException e4) {
            }
            throw th;
        }
        return json;
    }

    /**
     * Cancels a running load, if any, and starts a new one with mode 2, which refreshes the
     * current adapter instead of building a new one.
     */
    @Override
    public final void restoreSelection() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
        loadThemes(2);
    }
}
