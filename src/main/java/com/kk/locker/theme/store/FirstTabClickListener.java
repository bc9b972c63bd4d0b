package com.kk.locker.theme.store;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
	final ThemeTabActivity activity;
	
	FirstTabClickListener( ThemeTabActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.setCurrentPage(0);
		
	}

}
