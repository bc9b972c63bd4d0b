/*
 * Shows the help dialog when its preference is clicked. It inflates a layout, puts the qa_content
 * string into its text view, and opens an alert dialog titled with the help string; the dialog's
 * OK button gets a HelpDialogOkListener built from this listener.
 */
package com.kk.locker.setting;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kk.locker.R;

final class HelpDialogClickListener implements Preference.OnPreferenceClickListener {
	final MainSettingActivity activity;

	HelpDialogClickListener(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Any exception thrown while inflating or showing the dialog is printed and swallowed
		// rather than passed to the preference framework.
		try {
			LayoutInflater inflater = LayoutInflater.from(activity);
			View message = inflater.inflate(R.layout.dialog_quest_answer_layout, null);
			TextView content = (TextView) message.findViewById(R.id.content_text);
			content.setText(activity.getResources().getString(R.string.qa_content));
			new AlertDialog.Builder(activity)
			.setView(message)
			.setTitle(activity.getResources().getString(R.string.help))
			.setPositiveButton(
					activity.getResources().getString(R.string.ok),
					new HelpDialogOkListener(HelpDialogClickListener.this))
					.show();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// Returning false reports the click as not consumed, whether or not the dialog opened.
		return false;
	}
}
