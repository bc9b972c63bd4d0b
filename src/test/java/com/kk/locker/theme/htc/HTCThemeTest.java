/*
 * Robolectric tests of the htc lock theme, driven against a local weather server. setUp starts the
 * server, writes its address and the place into the weather preferences, and runs one scan so
 * Parma's weather is stored before any lock shows. showLock builds LockerActivity, idles the main
 * looper, marks the lock window visible through its ViewRootImpl and finds the KeyguardHTCModeView
 * under the host view. The tests check the stored weather as shown, the forecast toggle, unit
 * switching, online and offline refresh, shortcuts with and without a PIN, and a reattached view
 * taking a weather broadcast. tearDown stops the server after each test.
 */
package com.kk.locker.theme.htc;

import static com.kk.locker.LockTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextClock;
import android.widget.TextView;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardViewManager;
import com.kk.locker.KeyguardPasswordView;
import com.kk.locker.LockTestSupport;
import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.theme.KeyguardWeatherModeView;
import com.kk.locker.util.MD5;
import com.kk.locker.util.SettingsUtil;
import com.kk.locker.weatherwidget.AsyncTaskScan;
import com.kk.locker.weatherwidget.server.LocalWeatherServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Theme "htc" on the lock screen that LockerActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class HTCThemeTest {
	private Application app;
	/**
	 * Started in setUp and stopped in tearDown, so each test has its own server. Its address
	 * serves both the places and the forecast lookups.
	 */
	private LocalWeatherServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Each lock runs in a new process on a device (LockerActivity ends it): no mediator and no
		// host view (KeyguardViewManager.currentHostView is static) are left over.
		LockTestSupport.reset();
		SettingsUtil.initDefaultPreferences(app);
		set("key_locker_theme", "htc");
		server = LocalWeatherServer.start(0);
		// Both weather addresses point at the local server, and a location id and name are stored
		// so the scan has a place to read. commit writes synchronously, so the values are in place
		// before the scan starts.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("key_weather_places_address", server.getAddress())
				.putString("key_weather_forecast_address", server.getAddress())
				.putString("key_weather_location_id", "7002").putString("key_weather_location_name", "Parma").commit();
		// The weather stored before the lock shows: Parma is 24 C now, 17..25 C today (stored in F).
		new AsyncTaskScan().execute().get(10, TimeUnit.SECONDS);
		// get() waits only for the scan's background part. This idle runs what it posted to the
		// main thread, such as onPostExecute.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		// Stopping here frees the server even when an assertion fails.
		server.stop();
	}

	private void set(String key, String value) {
		// Writes one row of the preferences provider, selected by its key column, as the theme and
		// PIN settings need.
		PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues(key, value), "preferences_key = ? ", new String[] { key });
	}

	/**
	 * Returns the htc view found under the host view, or null when the host view holds none.
	 */
	private KeyguardHTCModeView showLock() {
		Robolectric.buildActivity(LockerActivity.class).setup();
		// The lock window is laid out and attached on the next frames; the window server then shows
		// it (Robolectric's stands in for that only for activity windows).
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		((ViewRootImpl) KeyguardHostView.instance.getRootView().getParent()).dispatchAppVisibility(true);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		KeyguardHTCModeView v = find(KeyguardHostView.instance, KeyguardHTCModeView.class);
		return v;
	}


	/**
	 * Text of the TextView with that id under root. A missing id ends in NullPointerException.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * A down and an up at (1, 1), 50 ms apart, then 400 ms of looper time so work the tap posts
	 * with a delay of up to that runs.
	 */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	/**
	 * Pops the next activity intent the shadow application recorded, or null when none is left.
	 * The empty while loops drain it so later checks see only new starts.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void showsTimeDateStoredWeatherAndItsTapsWork() throws Exception {
		KeyguardHTCModeView view = showLock();
		assertNotNull(view);
		// The clock and date only need to show something; their exact text depends on the current
		// time.
		assertFalse(((TextClock) view.findViewById(R.id.custom_app_clocktext)).getText().toString().isEmpty());
		assertFalse(((TextClock) view.findViewById(R.id.custom_app_date)).getText().toString().isEmpty());
		// Values are stored in F. So 24 C now shows as 75°F, and today's 17..25 C shows as 63 ~
		// 77°F.
		assertEquals("75°F", text(view, R.id.custom_app_currenttemp));
		assertEquals("Parma", text(view, R.id.custom_app_location));
		assertEquals("Sunny", text(view, R.id.custom_app_condition));
		assertEquals("63 ~ 77°F", text(view, R.id.custom_app_todaytemp));

		// Forecast: the condition icon shows it, a tap on it goes back.
		view.findViewById(R.id.custom_app_conditionicon).performClick();
		// After the condition icon is clicked, the forecast layout replaces the info layout. A
		// click on the forecast container swaps them back.
		assertEquals(View.VISIBLE, view.findViewById(R.id.custom_app_forecastll).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.custom_app_infoll).getVisibility());
		view.findViewById(R.id.custom_app_forecastcontainer).performClick();
		assertEquals(View.GONE, view.findViewById(R.id.custom_app_forecastll).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.custom_app_infoll).getVisibility());

		// Unit: F -> C converts what is stored and shown.
		view.findViewById(R.id.custom_app_tempunit).performClick();
		// One click switches to C, stores "C" under key_weather_sign and converts the shown range
		// to 17 ~ 25°C.
		assertEquals("°C", text(view, R.id.custom_app_tempunit));
		assertEquals("17 ~ 25°C", text(view, R.id.custom_app_todaytemp));
		assertEquals("C", PreferenceManager.getDefaultSharedPreferences(app).getString("key_weather_sign", null));
		// Back and forth: the stored values come back, they do not drift.
		view.findViewById(R.id.custom_app_tempunit).performClick();
		// Toggling back and then again gives the same strings each time, so repeated rounding does
		// not shift 63 or 77 by a degree.
		assertEquals("63 ~ 77°F", text(view, R.id.custom_app_todaytemp));
		view.findViewById(R.id.custom_app_tempunit).performClick();
		assertEquals("17 ~ 25°C", text(view, R.id.custom_app_todaytemp));

		// Refresh online: a new scan is stored and drawn with its time.
		shadowOf(app).clearBroadcastIntents();
		// The refresh scans off the main thread. The loop below polls up to 500 times, idling the
		// looper and sleeping 20 ms each time, about 10 seconds in all, until
		// key_weather_last_update_time is written.
		view.findViewById(R.id.custom_app_refresh).performClick();
		for (int i = 0; i < 500 && PreferenceManager.getDefaultSharedPreferences(app).getString("key_weather_last_update_time", null) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(text(view, R.id.custom_app_lastupdatetext).startsWith(app.getString(R.string.weather_last_update_time_text) + " "));
		// The unit is still C from the last toggle, so the new scan's current value shows as 24°C.
		assertEquals("24°C", text(view, R.id.custom_app_currenttemp));

		// Refresh offline: a message for five seconds.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the refresh shows the no-network text in the extra view. Five
		// seconds of looper time later, that view is gone again.
		shadowOf(cm).setActiveNetworkInfo(null);
		view.findViewById(R.id.custom_app_refresh).performClick();
		TextView extra = (TextView) view.findViewById(R.id.custom_app_extratext);
		assertEquals(View.VISIBLE, extra.getVisibility());
		assertEquals(app.getString(R.string.weather_empty_no_network), extra.getText().toString());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(View.GONE, extra.getVisibility());

		// Shortcut without security: the messaging app opens and the lock closes.
		while (nextStarted() != null) {
		}
		// Without security, the SMS shortcut starts its intent directly. The messaging app is
		// chosen through a selector carrying CATEGORY_APP_MESSAGING, then the lock finishes and
		// key_is_lock becomes "false".
		tap(view.findViewById(R.id.custom_app_sms));
		Intent sms = nextStarted();
		assertNotNull(sms);
		assertTrue(sms.getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
		assertTrue(LockerActivity.getInstance().isFinishing());
		assertEquals("false", PreferencesUtil.getPreference(app, com.kk.locker.provider.SQLiteStore.columns, "preferences_key = ? ", new String[] { "key_is_lock" }, null));
	}

	/** No weather read yet: the unit still switches; a view attached again takes the next weather broadcast. */
	@Test
	public void unitWithoutWeatherAndReattachedView() {
		// Removing the location id, deleting the weather database and nulling both static
		// weatherData fields leave no weather to show, so the unit switch runs on empty data.
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove("key_weather_location_id").commit();
		app.deleteDatabase("weather_data.db");
		// weatherData is static on both view classes, so a value kept from an earlier test could
		// otherwise reach this one.
		KeyguardHTCModeView.weatherData = null;
		KeyguardWeatherModeView.weatherData = null;
		KeyguardHTCModeView view = showLock();
		view.findViewById(R.id.custom_app_tempunit).performClick();
		assertEquals("°C", text(view, R.id.custom_app_tempunit));

		// Detaching and attaching the same view again comes before the broadcast. The
		// weatherFilterAction intent must still reach the view and write the last-update text.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		parent.addView(view);
		app.sendBroadcast(new Intent(KeyguardHTCModeView.weatherFilterAction));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(view, R.id.custom_app_lastupdatetext).startsWith(app.getString(R.string.weather_last_update_time_text) + " "));
		// The view is detached again after the check.
		parent.removeView(view);
	}

	@Test
	public void shortcutUnderAPinOpensItsAppAfterThePin() {
		set("key_choose_password_view", "1");
		// The PIN is handed over already hashed with MD5.
		SettingsUtil.setPinCode(app, MD5.md5("2580"));
		KeyguardHTCModeView view = showLock();
		while (nextStarted() != null) {
		}
		// Under a PIN, the camera shortcut starts nothing yet; the host view shows a
		// KeyguardPasswordView instead.
		tap(view.findViewById(R.id.custom_app_camera));
		assertNull("nothing opens before the PIN", nextStarted());
		KeyguardPasswordView pin = find(KeyguardHostView.instance, KeyguardPasswordView.class);
		assertNotNull(pin);
		TextView entry = (TextView) pin.findViewById(R.id.pin_entry);
		// Text set straight into the entry and confirmed is wrong here. Nothing starts and the
		// lock stays.
		entry.setText("1111");
		pin.findViewById(R.id.pin_ok).performClick();
		assertNull("a wrong PIN opens nothing", nextStarted());
		assertFalse(LockerActivity.getInstance().isFinishing());
		for (char digit : "2580".toCharArray()) {
			// digit - '0' indexes the key ids, for example '5' picks pin_key_5, so the right PIN
			// is entered through the keys rather than as text.
			pin.findViewById(new int[] { R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3, R.id.pin_key_4,
					R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7, R.id.pin_key_8, R.id.pin_key_9 }[digit - '0']).performClick();
		}
		pin.findViewById(R.id.pin_ok).performClick();
		// Runs what OK posted. After that, the parked camera intent with the still-image action
		// must be started and the lock finishing.
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = nextStarted();
		assertNotNull(camera);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
		assertTrue(LockerActivity.getInstance().isFinishing());
	}
}
