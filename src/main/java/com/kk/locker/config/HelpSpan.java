/*
 * A clickable text span that, when tapped, switches the host ChooseLockPattern screen to its
 * HelpScreen stage through updateStage.
 */
package com.kk.locker.config;

import android.text.style.ClickableSpan;
import android.view.View;

import com.kk.locker.config.ChooseLockPattern.Stage;

final class HelpSpan extends ClickableSpan {
    final ChooseLockPattern host;
    HelpSpan(ChooseLockPattern chooseLockPattern) {
		super();
		this.host = chooseLockPattern;
	}
	@Override
	public final void onClick(View view) {
        host.updateStage(Stage.HelpScreen);
    }
}
