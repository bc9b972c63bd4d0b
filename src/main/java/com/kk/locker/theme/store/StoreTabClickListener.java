/*
 * Click handler that switches the theme tab activity to page 0, its first tab.
 */
package com.kk.locker.theme.store;

import android.view.View;

final class StoreTabClickListener implements View.OnClickListener {
	final ThemeTabActivity activity;
	
	StoreTabClickListener( ThemeTabActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.setCurrentPage(0);
		
	}

}
