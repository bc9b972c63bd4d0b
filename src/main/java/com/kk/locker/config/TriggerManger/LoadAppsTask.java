/*
 * Builds, off the main thread, the list of entries ChoseAppActivity offers, then hands it over on
 * the main thread. The constructor reads the activity's list, purpose and chosen package once, so
 * they must be set before the task is created. doInBackground builds a new list without touching
 * the activity. onPostExecute appends that list to the activity's own list, sets ready, closes the
 * progress dialog and refreshes the adapter.
 */
package com.kk.locker.config.TriggerManger;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.kk.locker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills ChoseAppActivity's list: for a shortcut slot (purpose 0) the built-in entries, then the
 * launchable apps by title; for the alarm app (purpose 1) the apps only. The entry of the current
 * choice is marked selected.
 */
final class LoadAppsTask extends AsyncTask<Void, Void, ArrayList> {
    private final ChoseAppActivity activity;
    private final ArrayList appInfos;
    private final int purpose;
    private final String chosenPackage;

    LoadAppsTask(ChoseAppActivity activity) {
        this.activity = activity;
        // This holds the activity's own list object, so onPostExecute fills in place the list the
        // activity already refers to.
        this.appInfos = activity.appInfos;
        this.purpose = activity.purpose;
        this.chosenPackage = activity.chosenPackage;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ArrayList doInBackground(Void... params) {
        ArrayList list = new ArrayList();
        if (purpose == 0) {
            list.add(new ShortcutInfo(ShortcutInfo.TYPE_LOCK, "LOCK", "LOCK",
                    activity.getString(R.string.shortcut_title_lock)));
            list.add(new ShortcutInfo(ShortcutInfo.TYPE_SEARCH, "SEARCH", "SEARCH",
                    activity.getString(R.string.shortcut_title_search)));
            list.add(new ShortcutInfo(ShortcutInfo.TYPE_CAMERA, "CAMERA", "CAMERA",
                    activity.getString(R.string.shortcut_title_camera)));
            list.add(new ShortcutInfo(ShortcutInfo.TYPE_NULL, "NULL", "NULL",
                    activity.getString(R.string.shortcut_title_null)));
        }
        PackageManager pm = activity.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolved = pm.queryIntentActivities(launcher, 0);
        ArrayList apps = new ArrayList();
        for (ResolveInfo info : resolved) {
            // On cancel only the entries built so far are returned. AsyncTask then calls
            // onCancelled instead of onPostExecute, so nothing reaches the activity.
            if (isCancelled()) {
                return list;
            }
            CharSequence label = info.loadLabel(pm);
            apps.add(new ShortcutInfo(ShortcutInfo.TYPE_APP, info.activityInfo.packageName,
                    info.activityInfo.name, label != null ? label.toString() : info.activityInfo.packageName));
        }
        // Only the apps are sorted, and they are appended after sorting, so the four built-in
        // entries stay at the top in their fixed order.
        Collections.sort(apps);
        list.addAll(apps);
        for (Object o : list) {
            ShortcutInfo info = (ShortcutInfo) o;
            // Every entry is reset, built-ins included. With chosenPackage null nothing is
            // selected, and several activities of the chosen package are all marked.
            info.selected = chosenPackage != null && chosenPackage.equals(info.packageName);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(ArrayList result) {
        appInfos.addAll(result);
        activity.ready = true;
        // The dialog may never have been created, or may already be closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
