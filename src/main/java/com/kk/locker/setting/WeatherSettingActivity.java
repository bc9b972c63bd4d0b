package com.kk.locker.setting;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.kk.locker.config.LockerApplication;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.umeng.analytics.MobclickAgent;

/**
 * Weather settings: location and temperature unit, usable only with themes that show weather.
 */
public class WeatherSettingActivity extends PreferenceActivity {
	public static Preference weatherLocationPref;
    ListPreference temperaturePref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2131099660);
		weatherLocationPref = (Preference) WeatherSettingActivity.this
				.findPreference("pre_weather_location");
		weatherLocationPref
				.setOnPreferenceClickListener(new WeatherLocationClickListener(this));

		temperaturePref = (ListPreference) this
				.findPreference("pre_temperature_unit");
		String sign = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("key_weather_sign", "F");
		// The summary is the unit with a degree sign: "F" becomes "°F". "F" is the default when no
		// sign is stored.
		String existSign = "°"+sign;
		temperaturePref.setSummary(existSign);
		temperaturePref
				.setOnPreferenceChangeListener(new WeatherUnitChangeListener(this));
		
		String themeName = PreferencesUtil.getPreference(this.getApplicationContext(), SQLiteStore.columns,
				"preferences_key = ? ", new String[] {"key_locker_theme"}, null);
		// With no stored theme, all three entries keep the state the layout gives them.
		if(themeName != null){
			boolean enabled = false;
			// Only these three themes enable the weather entries; any other theme disables all
			// three and gives them the same notice summary.
			if(themeName.equals("normal") 
					|| themeName.equals("htc") || themeName.equals("l_weather")){
				enabled = true;
			} else {
				enabled = false;
			}
			Preference weatherResource = (Preference)this.findPreference("enable_weather_info");
			if(weatherResource != null){
				weatherResource.setEnabled(enabled);
				if(!enabled)weatherResource.setSummary(this.getResources().getString(2131296616));
				else weatherResource.setSummary(null);
			}
			
			if(weatherLocationPref != null){
				weatherLocationPref.setEnabled(enabled);
				if(!enabled)weatherLocationPref.setSummary(this.getResources().getString(2131296616));
				else {
					String name = PreferenceManager
							.getDefaultSharedPreferences(LockerApplication.getAppContext())
							.getString(
									"key_weather_location_name", null);
					// Without a stored location name the layout's summary is kept.
					if(name != null){
						weatherLocationPref.setSummary(name);
					}
				}
			}
			
			if(temperaturePref != null){
				temperaturePref.setEnabled(enabled);
				if(!enabled)temperaturePref.setSummary(this.getResources().getString(2131296616));
				else {
					String tempSign = PreferenceManager.getDefaultSharedPreferences(this)
				    .getString("key_weather_sign", null);
					if(tempSign != null){
						String existTempSign = "°"+tempSign;
						temperaturePref.setSummary(existTempSign);
					}else {
						// Same default unit as above when no sign is stored.
						temperaturePref.setSummary("°F");
					}
				}
			}
		}
		
		ActionBar actionBar = getActionBar();
		if(actionBar != null){
			actionBar.setTitle(2131296636);
			actionBar.setBackgroundDrawable(getResources().getDrawable(2130837783));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
			MobclickAgent.onPageStart("WeatherSettingActivity");
			MobclickAgent.onResume(this);
        
	}
	
	@Override
	public void onPause(){
		super.onPause();
			MobclickAgent.onPageEnd("WeatherSettingActivity");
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
}
