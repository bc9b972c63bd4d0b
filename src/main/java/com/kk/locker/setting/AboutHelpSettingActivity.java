/*
 * Shows the about and help preference screen. It inflates pref_about_help, styles the action bar
 * and gives four preferences (help, rate, share and feedback) a click listener, each built with
 * this activity. Analytics page start and page end are reported in onResume and onPause, and the
 * home button finishes the activity.
 */
package com.kk.locker.setting;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.kk.locker.R;
import com.umeng.analytics.MobclickAgent;

public class AboutHelpSettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_about_help);
        {
            // getActionBar returns null under themes without an action bar; the styling is then
            // skipped.
            ActionBar ab = getActionBar();
            if (ab != null) {
                ab.setTitle(R.string.pref_about_help);
                Drawable bg = getResources().getDrawable(R.drawable.bg_actionbar);
                ab.setBackgroundDrawable(bg);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setHomeButtonEnabled(true);
            }
        }
        // findPreference returns null for a key absent from pref_about_help, and these calls would
        // then throw, so the four keys must match the XML.
        final Preference help = findPreference("pre_help");
        help.setOnPreferenceClickListener(new OpenHelpListener(this));
        final Preference rate = findPreference("pref_rate");
        rate.setIcon(R.drawable.rating);
        rate.setOnPreferenceClickListener(new RateAppClickListener(this));
        final Preference share = findPreference("pref_share");
        share.setOnPreferenceClickListener(new ShareAppClickListener(this));
        final Preference feedback = findPreference("pref_feedback");
        feedback.setOnPreferenceClickListener(new EmailFeedbackClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AboutHelpSettingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutHelpSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // After finishing, the selection is still passed to the superclass.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
