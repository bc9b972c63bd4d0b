/*
 * Settings screen for adding the widget whose provider is named in widgetProviderName and for
 * enabling a music widget. Each start runs a background lookup that sets providerInfo and
 * appWidgetAllowed. The add preference then leads to addWidget, which allocates an id from the
 * host and binds it directly or through the system bind screen. Each bound id is put at the front
 * of the comma-separated list under key_widget_id, and key_is_add_kkwidget is set.
 * onActivityResult completes a bind and handles the music widget pick and configure results;
 * onResume chooses the add summary from these flags.
 */
package com.kk.locker.setting;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Toast;

import com.kk.locker.config.LockerAppWidgetHost;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class WidgetSettingActivity extends PreferenceActivity {
	/**
	 * Static host created again on each onCreate with host id 1; addWidget allocates ids from it.
	 */
	public static AppWidgetHost appWidgetHost;
	/**
	 * Set by the lookup task; onResume uses it to choose the add summary when no widget has been
	 * added.
	 */
	volatile boolean appWidgetAllowed = false;
	static AppWidgetManager appWidgetManager;
	/**
	 * Dismissed in onActivityResult after a music pick or an invalid configure result, so it is
	 * expected to exist when those results arrive.
	 */
	ProgressDialog progressDialog;
	private Preference addWidgetPref;
	private CheckBoxPreference musicWidgetPref;
	private final String widgetProviderName = "ComponentInfo{com.kk.widget/com.kk.widget.WidgetProvider}";
	AppWidgetProviderInfo providerInfo = null;
	private final int bindRequestCode = 1;
	private final int musicPickRequestCode = 2;
	private final int musicConfigureRequestCode = 3;
	/**
	 * Id from the last addWidget call, read again when the bind screen's result arrives; it is
	 * static, so every instance shares it.
	 */
	private static int boundWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appWidgetHost = new LockerAppWidgetHost(this.getApplicationContext(),
				1);
		appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
		addPreferencesFromResource(2131099661);
		
		ActionBar actionBar = getActionBar();
		if(actionBar != null){
			actionBar.setTitle(2131296634);
			actionBar.setBackgroundDrawable(getResources().getDrawable(2130837783));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		
		addWidgetPref = this.findPreference("add_kkwidget");
		addWidgetPref.setOnPreferenceClickListener(new WidgetAddClickListener(this));
		
		musicWidgetPref = (CheckBoxPreference)this.findPreference("pre_create_music_widget");
		musicWidgetPref.setOnPreferenceChangeListener(new WidgetEnableChangeListener(this));
	}
	
	
	@Override
	public void onPause(){
		super.onPause();
			MobclickAgent.onPageEnd("WidgetSettingActivity");
    		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		default:break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("WidgetSettingActivity");
		MobclickAgent.onResume(this);
		// A stored added flag takes priority. Otherwise the summary depends on appWidgetAllowed
		// and, when it is true, on whether the API level is below Jelly Bean.
		boolean addWidget = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean("key_is_add_kkwidget", false);
		if(addWidget){
			addWidgetPref.setSummary(this.getResources().getString(2131296588));
		} else {
			if(appWidgetAllowed){
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
					addWidgetPref.setSummary(this.getResources().getString(2131296592));
				} else {
					addWidgetPref.setSummary(this.getResources().getString(2131296583));
				}
			} else {
				addWidgetPref.setSummary(this.getResources().getString(2131296584));
			}
		}
		
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// The provider lookup runs off the UI thread on every start. addWidget reads providerInfo,
		// so it needs this lookup to have finished first: the add click calls it only once the
		// lookup has set appWidgetAllowed, which is volatile so that providerInfo, set before it,
		// is seen as well.
		new Thread(new WidgetProviderLookupTask(this)).start();
	}
	
	public final void addWidget(){
		// Each call allocates a new id, even if an earlier one was never bound.
		boundWidgetId = appWidgetHost.allocateAppWidgetId();
		// When the app may bind directly, the call binds and returns true. Otherwise the system
		// bind screen opens, and its result comes back with bindRequestCode.
		if(!appWidgetManager.bindAppWidgetIdIfAllowed(boundWidgetId, providerInfo.provider)){
			Intent bindIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
			bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, boundWidgetId);
			bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, providerInfo.provider);
			this.startActivityForResult(bindIntent, bindRequestCode);
		} else {
			if(boundWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
				
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
				SharedPreferences.Editor editor = preferences.edit();
				String widgetIds = preferences.getString("key_widget_id", null);
				ArrayList<String> list = new ArrayList<String>();
				// Stored ids are split on commas and the new id goes first; with nothing stored,
				// "-2" is added after it. For example, stored "5,-2," with new id 7 gives
				// "7,5,-2," because split drops the trailing empty string, and an empty store
				// gives "7,-2,". Duplicate ids are not checked.
				if(widgetIds != null){
					 String[] ids = widgetIds.split(",");
					 for (int i = 0;i<ids.length;i++){
						 list.add(ids[i]);
					 }
					 list.add(0, String.valueOf(boundWidgetId));
				} else {
					list.add("-2");
					list.add(0, String.valueOf(boundWidgetId));
				}

				// Every entry, the last included, is followed by a comma.
				StringBuilder editedIds = new StringBuilder();
				Iterator<String> iterator = list.iterator();
				while (iterator.hasNext()){
					editedIds.append(iterator.next()).append(",");
				}
				
				editor.putBoolean("key_is_add_kkwidget", true);
				editor.putString("key_widget_id", editedIds.toString());
				// commit writes at once, so onResume sees the added flag.
				editor.commit();

				Toast.makeText(this.getApplicationContext(),
						this.getResources().getString(2131296581),
						Toast.LENGTH_SHORT).show();
				
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case bindRequestCode:
			// Same list update as in addWidget, for an id bound through the system bind screen;
			// a declined bind screen leaves the list as it is.
			if (resultCode == RESULT_OK && boundWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
				SharedPreferences.Editor editor = preferences.edit();
				
				String widgetIds = preferences.getString("key_widget_id", null);
				ArrayList<String> list = new ArrayList<String>();
				if(widgetIds != null){
					 String[] ids = widgetIds.split(",");
					 for (int i = 0;i<ids.length;i++){
						 list.add(ids[i]);
					 }
					 list.add(0, String.valueOf(boundWidgetId));
				} else {
					list.add("-2");
					list.add(0, String.valueOf(boundWidgetId));
				}

				StringBuilder editedIds = new StringBuilder();
				Iterator<String> iterator = list.iterator();
				while (iterator.hasNext()){
					editedIds.append(iterator.next()).append(",");
				}
				editor.putBoolean("key_is_add_kkwidget", true);
				editor.putString("key_widget_id", editedIds.toString());
				editor.commit();

				Toast.makeText(this.getApplicationContext(),
						this.getResources().getString(2131296581),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case musicPickRequestCode:
			// A valid returned id is stored as the music widget, and the provider's configure
			// screen is started if it has one. A cancelled pick or an invalid id unchecks the option.
			if (data != null) {
				// A missing id extra reads as invalid and takes the uncheck path.
				int widgetAppId = data.getIntExtra(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
				if (resultCode == RESULT_OK && widgetAppId != AppWidgetManager.INVALID_APPWIDGET_ID) {
					AppWidgetProviderInfo info = appWidgetManager
							.getAppWidgetInfo(widgetAppId);
					// A configure activity is started only when the provider declares one, and its
					// result comes back with musicConfigureRequestCode.
					if (info != null && info.configure != null) {
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						intent.setComponent(info.configure);
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
								widgetAppId);
						this.startActivityForResult(intent,
								musicConfigureRequestCode);
					}
					// The id is saved before configuration finishes; a later invalid configure
					// result unchecks the option but leaves music_widget_id stored.
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
					preferences.edit().putInt("music_widget_id", widgetAppId).commit();
					progressDialog.dismiss();
					Toast.makeText(this, this.getResources().getString(2131296595), Toast.LENGTH_LONG).show();
					MobclickAgent.onEvent(this, "click_music_widget_para", "enable");
				} else {
					musicWidgetPref.setChecked(false);
					progressDialog.dismiss();
				 }
			}
			// Logged for every pick result; with a null intent this event is the only effect.
			MobclickAgent.onEvent(this, "click_use_music_widget");
			break;
			
		case musicConfigureRequestCode:
			// Only an invalid id in a returned intent undoes the option, and a null intent leaves
			// it checked.
			if(data != null){
				int musicWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 
						AppWidgetManager.INVALID_APPWIDGET_ID);
				if(musicWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
					musicWidgetPref.setChecked(false);
					progressDialog.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}
}
