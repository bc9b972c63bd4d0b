/*
 * Broadcast receiver that refreshes the theme store screen after a package change, restoring the
 * selection in both the installed and the online theme views of the activity it was built with.
 */
package com.kk.locker.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kk.locker.util.AppUtil;

final class PackageChangeReceiver extends BroadcastReceiver {
	
	final ThemeTabActivity activity;
	
	PackageChangeReceiver( ThemeTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		// The second test passes whenever the target package is installed, whatever package this
		// broadcast is about.
		if(intent.getDataString().startsWith("package:com.kk.locker.theme") || AppUtil.isPackageInstalled(c, AppUtil.targetPackage)){
			 activity.installedView.restoreSelection();
			 activity.onlineView.restoreSelection();
			
		}
		}
}
