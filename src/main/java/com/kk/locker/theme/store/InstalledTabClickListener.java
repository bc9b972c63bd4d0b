/*
 * Click handler that switches the theme tab activity to page 1, its second tab.
 */
package com.kk.locker.theme.store;

import android.view.View;

final class InstalledTabClickListener implements View.OnClickListener {
	final ThemeTabActivity activity;
	
	InstalledTabClickListener( ThemeTabActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.setCurrentPage(1);
		
	}

}
