/*
 * Drives the quick-settings panel end to end through a created LockerService under Robolectric.
 * Broadcasts attach or remove the handle window, synthetic touches on that window open the panel
 * window, and clicks on the panel's buttons are checked against the shadowed system services,
 * settings and started activities. Windows are found by scanning the views the shadow window
 * manager holds for a known child id. Settings are written through PreferencesUtil's provider
 * before the service reacts to them. After each step the main looper is idled or its clock
 * advanced, so receivers, animations and delayed work have run before any assertion.
 */
package com.kk.locker.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.kk.locker.LockTestSupport;
import com.kk.locker.R;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.service.LockerService;
import com.kk.locker.util.SettingsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The quick panel as LockerService runs it: handle, panel, toggles, sliders, shortcuts, media keys. */
@RunWith(RobolectricTestRunner.class)
public class QuickPanelTest {
	private Application app;
	private ServiceController<LockerService> service;

	/**
	 * Runs before each test. The service is only created, not started, and that is enough for the
	 * broadcasts below to reach it.
	 */
	@Before
	public void startService() {
		app = RuntimeEnvironment.getApplication();
		// No lock screen left by an earlier test: the shortcuts start their apps at once.
		LockTestSupport.reset();
		SettingsUtil.initDefaultPreferences(app);
		setPref("key_enable_switch", "true");
		service = Robolectric.buildService(LockerService.class).create();
	}

	/**
	 * This is an update matched on the key column, not an insert, so the key must already have a
	 * row. PreferencesUtilTest shows that updating an absent key changes nothing.
	 */
	private void setPref(String key, String value) {
		PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues(key, value), "preferences_key = ? ", new String[] { key });
	}

	/**
	 * Idling the main looper after the broadcast lets the registered receivers run, along with
	 * anything they post without delay, before the caller asserts.
	 */
	private void send(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the top-level views currently attached through the shadow window manager.
	 */
	private static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** The attached window holding the view with this id, or null. */
	private static View window(int id) {
		// Returns the first root view whose tree contains the id. The handle window is found by
		// its image, and the panel window by its Wi-Fi button.
		for (View view : windows()) {
			if (view.findViewById(id) != null) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Builds one event whose down time and event time are both now, with meta state 0. It goes
	 * straight to the window's root view as if it came from the screen, and is recycled once
	 * dispatch returns.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press on the handle that moves toX before release. */
	private static void swipe(View handle, float toX) {
		// Every gesture starts at x 100, y 30, so the horizontal travel is toX minus 100. For
		// example, toX 300 travels 200 px, with the middle move at 200.
		touch(handle, MotionEvent.ACTION_DOWN, 100, 30);
		touch(handle, MotionEvent.ACTION_MOVE, (100 + toX) / 2, 30);
		touch(handle, MotionEvent.ACTION_MOVE, toX, 30);
		touch(handle, MotionEvent.ACTION_UP, toX, 30);
		// Idles after the release, so whatever the gesture posts, such as adding the panel window,
		// has happened when swipe returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call resends the start broadcast first. The shortcut test's loop depends on this
	 * working even while the handle is already attached.
	 */
	private View openPanel() {
		send("com.kk.locker.action_start_switch");
		// A 200 px swipe, well past the 50 px a swipe needs.
		swipe(window(R.id.switch_handle_image), 300);
		View panel = window(R.id.switch_wifi);
		assertNotNull("panel opened", panel);
		return panel;
	}

	private void closeAndSettle() {
		// Moves the main looper clock 250 ms ahead and runs everything due by then. These tests
		// treat that as long enough for a closing panel to finish and leave the window manager.
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
	}

	/**
	 * Tries three configurations in turn: the default handle, visible with a picture;
	 * key_hide_panel_handle, which keeps the window but gives it no drawable; and
	 * auto_hide_handle, which starts it GONE. A stop broadcast between stages removes the window,
	 * so the next start reads the new setting.
	 */
	@Test
	public void startSwitchAttachesTheHandleHiddenOrAutoHidden() {
		send("com.kk.locker.action_start_switch");
		ImageView image = (ImageView) window(R.id.switch_handle_image).findViewById(R.id.switch_handle_image);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotNull(image.getDrawable());

		setPref("key_hide_panel_handle", "true");
		send("com.kk.locker.action_stop_switch");
		assertNull("stop removes the handle window", window(R.id.switch_handle_image));
		send("com.kk.locker.action_start_switch");
		image = (ImageView) window(R.id.switch_handle_image).findViewById(R.id.switch_handle_image);
		assertNull("hidden handle shows nothing", image.getDrawable());

		setPref("key_hide_panel_handle", "false");
		setPref("auto_hide_handle", "true");
		send("com.kk.locker.action_stop_switch");
		send("com.kk.locker.action_start_switch");
		View handle = window(R.id.switch_handle_image);
		image = (ImageView) handle.findViewById(R.id.switch_handle_image);
		assertEquals(View.GONE, image.getVisibility());
		// A 10 px move falls short of a swipe, so the panel stays closed while the hidden handle
		// is revealed.
		touch(handle, MotionEvent.ACTION_DOWN, 100, 30);
		touch(handle, MotionEvent.ACTION_MOVE, 110, 30);
		// Within 500 ms the reveal has finished at full height. The following 3 s run the
		// auto-hide, which brings scaleY back to 0.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(1f, image.getScaleY(), 0.01f);
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals("hidden again after 3 s", 0f, image.getScaleY(), 0.01f);
	}

	/**
	 * Opens the panel three times and closes it by back, by a touch outside, and by its close
	 * button. Each time it checks that the panel window is gone and the handle remains.
	 */
	@Test
	public void swipeOpensThePanelAndBackOutsideOrCloseButtonCloseIt() {
		View panel = openPanel();
		// panelOpenFlag mirrors the open state in shared preferences: true while the panel is
		// open, false after the close.
		assertTrue(panelOpenFlag());
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		closeAndSettle();
		assertNull("back closes", window(R.id.switch_wifi));
		assertFalse(panelOpenFlag());

		panel = openPanel();
		// A y of -50 lies above the panel window's top edge, so this press lands outside its
		// bounds.
		touch(panel, MotionEvent.ACTION_DOWN, 10, -50);
		closeAndSettle();
		assertNull("a touch outside closes", window(R.id.switch_wifi));

		panel = openPanel();
		panel.findViewById(R.id.switch_close).performClick();
		// Idles first to run whatever the click posts, then lets the close finish.
		shadowOf(Looper.getMainLooper()).idle();
		closeAndSettle();
		assertNull("the close button closes", window(R.id.switch_wifi));
		View handle = window(R.id.switch_handle_image);
		assertNotNull("the handle stays", handle);
		assertEquals(View.VISIBLE, handle.findViewById(R.id.switch_handle_image).getVisibility());
	}

	@Test
	public void togglesChangeTheSystemAndShowTheStateSlidersSetLevels() {
		// Wi-Fi and Bluetooth start off, so each first click must switch them on.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		View panel = openPanel();

		View wifiButton = panel.findViewById(R.id.switch_wifi);
		View dataButton = panel.findViewById(R.id.switch_data);
		assertFalse(wifiButton.isSelected());
		wifiButton.performClick();
		assertTrue(wifi.isWifiEnabled());
		assertTrue(wifiButton.isSelected());
		// Turning data on here also turns Wi-Fi off and clears the Wi-Fi button.
		dataButton.performClick();
		assertTrue(dataButton.isSelected());
		assertFalse("data and Wi-Fi exclude each other", wifi.isWifiEnabled());
		assertFalse(wifiButton.isSelected());

		View bluetoothButton = panel.findViewById(R.id.switch_bluetooth);
		bluetoothButton.performClick();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(bluetoothButton.isSelected());

		// The drag starts a PanelActiivity. runPanelActivity runs that activity to completion
		// before the brightness of 40 is read back. Clearing the queue first makes sure it picks
		// up that start and no earlier one.
		shadowOf(app).clearNextStartedActivities();
		drag((SeekBar) panel.findViewById(R.id.switch_brightness_seekbar), 40);
		runPanelActivity();
		assertEquals(40, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// A progress of 255 leaves the music stream at getStreamMaxVolume, whatever that maximum
		// is.
		drag((SeekBar) panel.findViewById(R.id.switch_volume_seekbar), 255);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Airplane mode is the system's own setting from API 17: its settings screen opens.
		shadowOf(app).clearNextStartedActivities();
		panel.findViewById(R.id.switch_airplane).performClick();
		// runPanelActivity consumes the PanelActiivity start, so the next started activity is the
		// one that activity opened.
		runPanelActivity();
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	/**
	 * Clicks each shortcut on a freshly opened panel, because every shortcut click also closes the
	 * panel.
	 */
	@Test
	public void shortcutsStartTheirAppsAndMediaKeysNeedAPlayer() {
		View panel;
		// buttons and actions pair by index; the calculator is checked only for ACTION_MAIN.
		int[] buttons = { R.id.switch_call, R.id.switch_camera, R.id.switch_clock, R.id.switch_calc };
		String[] actions = { Intent.ACTION_DIAL, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, AlarmClock.ACTION_SHOW_ALARMS, Intent.ACTION_MAIN };
		for (int i = 0; i < buttons.length; i++) {
			panel = openPanel();
			shadowOf(app).clearNextStartedActivities();
			panel.findViewById(buttons[i]).performClick();
			runPanelActivity();
			assertEquals(actions[i], shadowOf(app).getNextStartedActivity().getAction());
			shadowOf(Looper.getMainLooper()).idle();
			closeAndSettle();
			assertNull("the panel closes for the app", window(R.id.switch_wifi));
		}

		panel = openPanel();
		// With no music playing, a media button only shows a toast asking for a music app and
		// broadcasts no key.
		panel.findViewById(R.id.switch_forward).performClick();
		assertEquals(app.getString(R.string.switch_open_music_application), ShadowToast.getTextOfLatestToast());
		// mediaKeys counts every media-button broadcast sent during the whole test. So 0 here and
		// 2 below mean the play click alone sent both.
		assertEquals(0, mediaKeys().size());

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// With music reported active, one play click broadcasts a down and up pair of play-pause.
		shadowOf(audio).setIsMusicActive(true);
		ImageView play = (ImageView) panel.findViewById(R.id.switch_play);
		play.performClick();
		List<Intent> keys = mediaKeys();
		assertEquals(2, keys.size());
		KeyEvent down = keys.get(0).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		KeyEvent up = keys.get(1).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, down.getKeyCode());
		assertEquals(KeyEvent.ACTION_DOWN, down.getAction());
		assertEquals(KeyEvent.ACTION_UP, up.getAction());
		// The icon alternates: after the first click it shows the play picture, after the second
		// the stop picture.
		assertEquals(R.drawable.panel_btn_play_normal, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertEquals(R.drawable.panel_btn_stop_normal, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Measured from the fixed start at 100, the swipes travel 30 px (to 130) and 60 px (to 160).
	 * The last 30 px swipe comes after a full open and close, checking that the earlier swipe
	 * leaves no travel behind.
	 */
	@Test
	public void onlyASwipeOfMoreThanFiftyPixelsOpensThePanel() {
		send("com.kk.locker.action_start_switch");
		swipe(window(R.id.switch_handle_image), 130);
		assertNull("a 30 px move is no swipe", window(R.id.switch_wifi));
		swipe(window(R.id.switch_handle_image), 160);
		View panel = window(R.id.switch_wifi);
		assertNotNull(panel);
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		closeAndSettle();
		swipe(window(R.id.switch_handle_image), 130);
		assertNull("nor after an earlier swipe", window(R.id.switch_wifi));
	}

	/**
	 * A swipe right after back, before the fade-out has run, reopens the panel. After the settle,
	 * the same panel view is still attached and the open flag is true.
	 */
	@Test
	public void reopenedDuringTheFadeOutThePanelStaysOpen() {
		View panel = openPanel();
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		swipe(window(R.id.switch_handle_image), 300);
		closeAndSettle();
		assertTrue("the reopened panel stays", panel.isAttachedToWindow());
		assertTrue(panelOpenFlag());
	}

	/**
	 * Reports a camera flash so the torch button works, turns the torch on and closes the panel,
	 * then ends the service. It checks that the Camera the panel opened was released and that no
	 * MediaStatusReceiver is still registered.
	 */
	@Test
	public void theServiceEndReleasesATorchLeftOnAndThePanelsReceiver() {
		shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
		SwitchPanel panel = LockTestSupport.find(openPanel(), SwitchPanel.class);
		panel.findViewById(R.id.switch_flash).performClick();
		// The panel's private camera field is read by reflection.
		Camera camera = ReflectionHelpers.getField(panel, "camera");
		panel.findViewById(R.id.switch_close).performClick();
		closeAndSettle();
		service.destroy();
		closeAndSettle();
		assertTrue(shadowOf(camera).isReleased());
		// Checks every receiver still registered after the service has been destroyed.
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(receiver.broadcastReceiver instanceof MediaStatusReceiver);
		}
	}

	@Test
	public void theLockScreensStartThenCloseKeepsTheHandle() {
		// LockerActivity.onCreate sends these two in this order.
		send("com.kk.locker.action_start_switch");
		send("com.kk.locker.action_close_switch_panel");
		View handle = window(R.id.switch_handle_image);
		assertNotNull(handle);
		assertEquals(View.VISIBLE, handle.findViewById(R.id.switch_handle_image).getVisibility());
	}

	/**
	 * Filters every broadcast the application has sent during this test down to the media-button
	 * intents.
	 */
	private List<Intent> mediaKeys() {
		List<Intent> keys = new java.util.ArrayList<Intent>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
				keys.add(intent);
			}
		}
		return keys;
	}

	/**
	 * The last argument turns animation off, so the new progress is set at once.
	 */
	private static void drag(SeekBar bar, int progress) {
		// What a finger on the bar does: a progress change reported as the user's.
		ReflectionHelpers.callInstanceMethod(bar, "setProgressInternal", ClassParameter.from(int.class, progress),
				ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
	}

	/** Runs the PanelActiivity that the panel has just started. */
	private void runPanelActivity() {
		// Takes the next activity start, removing it from the queue, and it must be a
		// PanelActiivity. Building the activity with that same intent runs its whole setup, and it
		// must be finishing by the end.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PanelActiivity.class.getName(), started.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(PanelActiivity.class, started).setup().get().isFinishing());
	}

	private boolean panelOpenFlag() {
		// Reads the default shared preferences, not the provider; a missing key reads as false.
		return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("opne_the_switch_panel", false);
	}
}
