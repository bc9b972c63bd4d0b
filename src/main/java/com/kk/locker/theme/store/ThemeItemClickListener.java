/*
 * Handles a tap on one entry of the action menu for a single theme, whose position, package name
 * and title are fixed at construction. The tapped view's tag is compared, ignoring case, with
 * string resources to pick the action: apply the theme, show details, open the package or
 * uninstall it. Applying a KK Widget theme first checks the Android version and whether a widget
 * is bound, and returns early with a toast or a confirm dialog when either check fails. Otherwise
 * the installed view's alertDialog is dismissed at the end.
 */
package com.kk.locker.theme.store;

import android.app.AlertDialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.kk.locker.R;
import com.kk.locker.util.AppUtil;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    final ThemeInstalledView installedView;
    private final int position;
    private final String packageName;
    private final String title;

    ThemeItemClickListener(ThemeInstalledView installedView, int pos, String packageName,
                           String title) {
        this.installedView = installedView;
        position = pos;
        this.packageName = packageName;
        this.title = title;
    }

    /**
     * The adapter's pos argument is not used; the theme always comes from the position captured at
     * construction.
     */
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Every menu item view needs a tag, since toString is called on it without a null check.
        String tag = view.getTag().toString();
        if (tag.equalsIgnoreCase(installedView.context.getString(R.string.view))) {
            ThemeDataBeans beans = (ThemeDataBeans) installedView.themeList.get(position);
            // A substring match, so any theme whose name contains "KK Widget" goes through the
            // widget checks.
            if (beans.name.contains("KK Widget")) {
                // Below Jelly Bean (API 16) a toast explains the device is too old and nothing is
                // applied.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    Toast.makeText(installedView.getContext(),
                            installedView.getResources().getString(R.string.theme_too_old_android_view),
                            Toast.LENGTH_LONG).show();
                    return;
                } else if (!installedView.widgetBound) {
                    new AlertDialog.Builder(installedView.context).setTitle(installedView.getResources()
                            .getString(R.string.theme_view_message_title)).setMessage(installedView.getResources()
                            .getString(R.string.theme_view_message))
                            .setPositiveButton(installedView.getResources()
                                    .getString(R.string.confirm), new ThemeWidgetDialogListener(this))
                            .setNegativeButton(installedView.getResources().getString(R.string.cancel),
                                    new DialogCancelListener(this))
                            .show();
                    return;
                }
            }
            ThemeInstalledView.applyTheme(installedView, position);
        }
        if (tag.equalsIgnoreCase(installedView.context.getString(R.string.show_details))) {
            // A null packageName means the entry has no package of its own, so details and open
            // both fall back to this app's own package.
            if (packageName != null) {
                AppUtil.showDetails(installedView.context, title, packageName);
            } else {
                AppUtil.showOwnDetails(installedView.context);
            }
        }
        if (tag.equalsIgnoreCase(installedView.context.getString(R.string.open))) {
            if (packageName != null) {
                AppUtil.openPackage(installedView.context, packageName);
            } else {
                AppUtil.openPackage(installedView.context, installedView.context.getPackageName());
            }
        }
        if (tag.equalsIgnoreCase(installedView.context.getString(R.string.text_delete))) {
            // TextUtils.equals treats two nulls as equal. When the theme being removed is the
            // current one, the theme at position 0 is applied before the uninstall request.
            if (TextUtils.equals(ThemeInstalledView.currentThemeName, packageName)) {
                ThemeInstalledView.applyTheme(installedView, 0);
            }
            AppUtil.uninstallPackage(installedView.context, packageName);
        }
        if (installedView.alertDialog != null) {
            installedView.alertDialog.dismiss();
        }
    }
}
