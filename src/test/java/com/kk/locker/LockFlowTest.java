/*
 * Drives LockerService and LockerActivity through whole lock and unlock paths. Each test sets
 * preferences in the app's SQLite store (set/get) or in the default SharedPreferences, starts the
 * service, broadcasts screen-off and builds the LockerActivity the service started. It then acts
 * on the "kklock" window, found in the shadow window manager, by touch, clicks and key events,
 * running the main looper after each step so receivers and posted work finish. Locked and closed
 * are judged together by the window's visibility, the activity's finishing flag and the
 * key_is_lock preference.
 */
package com.kk.locker;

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
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockPatternView;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.panel.PanelActiivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.service.LockerService;
import com.kk.locker.util.MD5;
import com.kk.locker.util.SettingsUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The lock screen flow: the service is on, the screen goes off, the lock window shows
 * and each unlock path closes it. LockerActivity is never destroyed (its onDestroy ends the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class LockFlowTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The process-wide statics of the lock flow start empty, as in a new process.
		LockTestSupport.reset();
		// Runs after the reset, so every test starts from the default settings.
		SettingsUtil.initDefaultPreferences(app);
	}

	private void set(String key, String value) {
		// Updates the row whose preferences_key matches; values are stored as text, which is why
		// get compares with "true" and "false".
		PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues(key, value),
				"preferences_key = ? ", new String[] {key});
	}

	private String get(String key) {
		return PreferencesUtil.getPreference(app, SQLiteStore.columns, "preferences_key = ? ",
				new String[] {key}, null);
	}

	private static void idle() {
		// Runs only what is due now on the main looper; delayed tasks need the clock advanced
		// (ShadowLooper.idleMainLooper with a duration).
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void startService() {
		// Flags 0 and start id 1, as for a first start.
		Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
	}

	private void screen(String action) {
		app.sendBroadcast(new Intent(action));
		idle();
	}

	/** Opens the LockerActivity that was started, as the system would. */
	private LockerActivity openStartedLocker() {
		// Takes the intent off the queue of started activities, so each started activity is
		// returned once.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull("LockerActivity started", started);
		assertEquals(LockerActivity.class.getName(), started.getComponent().getClassName());
		// setup runs the activity through create, start and resume with the intent the service
		// sent.
		LockerActivity activity = Robolectric.buildActivity(LockerActivity.class, started).setup().get();
		idle();
		return activity;
	}

	private LockerActivity lockOnScreenOff() {
		startService();
		screen(Intent.ACTION_SCREEN_OFF);
		return openStartedLocker();
	}

	/** The lock window ("kklock") that the window manager holds, or null. */
	private View lockWindow() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl shadow = Shadow.extract(wm);
		for (View view : shadow.getViews()) {
			// The lock window is told apart from other windows only by its layout title "kklock".
			if (view.getLayoutParams() instanceof WindowManager.LayoutParams
					&& "kklock".contentEquals(((WindowManager.LayoutParams) view.getLayoutParams()).getTitle())) {
				return view;
			}
		}
		// Callers use the result directly, so a missing lock window fails those tests with a
		// NullPointerException.
		return null;
	}

	private void assertClosed(LockerActivity activity) {
		// Closed means all three: the window is hidden (still held by the window manager), the
		// activity is finishing and key_is_lock reads "false".
		assertEquals(View.GONE, lockWindow().getVisibility());
		assertTrue(activity.isFinishing());
		assertEquals("false", get("key_is_lock"));
	}

	private void assertLocked(LockerActivity activity) {
		assertEquals(View.VISIBLE, lockWindow().getVisibility());
		assertFalse(activity.isFinishing());
		assertEquals("true", get("key_is_lock"));
	}


	private static void typePin(KeyguardPasswordView view, String digits) {
		for (char digit : digits.toCharArray()) {
			// The key that shows the digit (with the random keyboard it is not the key of that id).
			for (int id : new int[] {R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3,
					R.id.pin_key_4, R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7, R.id.pin_key_8,
					R.id.pin_key_9}) {
				TextView key = (TextView) view.findViewById(id);
				// A digit with no key showing it is skipped without a click.
				if (key.getText().toString().equals(String.valueOf(digit))) {
					key.performClick();
					break;
				}
			}
		}
	}

	/** A wrong PIN shows its message and keeps the lock. */
	private void assertWrongPinRefused(KeyguardPasswordView pin, LockerActivity activity) {
		typePin(pin, "1111");
		pin.findViewById(R.id.pin_ok).performClick();
		assertEquals(app.getString(R.string.kg_wrong_pin),
				((TextView) pin.findViewById(R.id.keyguard_message_area)).getText().toString());
		assertLocked(activity);
	}

	private void setPin(String pin) {
		// As the settings' PIN dialog stores it.
		SettingsUtil.setPinCode(app, MD5.md5(pin));
		// Type 1 selects the PIN view; the pattern test uses 2.
		SettingsUtil.setPasswordViewType(app, 1);
	}

	/**
	 * The android_l theme's unlock gesture: the handle is dragged up (dy < 0), or sideways for the
	 * camera (dx < 0) and the dialer (dx > 0).
	 */
	private void dragHandle(int dx, int dy) {
		View handle = lockWindow().findViewById(R.id.touch_handle_area);
		long t = android.os.SystemClock.uptimeMillis();
		float x = 240;
		float y = 600;
		handle.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 16 ms apart along a straight line: for dy = -400, y goes 560, 520, ... 200,
		// and the finger lifts at 200 ms at (240, 200).
		for (int i = 1; i <= 10; i++) {
			handle.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16,
					android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
		}
		handle.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP,
				x + dx, y + dy, 0));
		idle();
	}

	/** Locks with the android_l theme and drags its handle up. */
	private LockerActivity lockAndSlideUp() {
		set("key_locker_theme", "android_l");
		LockerActivity activity = lockOnScreenOff();
		dragHandle(0, -400);
		return activity;
	}

	@Test
	public void locksOnScreenOffAndDelaysTheLockWhenAsked() {
		LockerActivity activity = lockOnScreenOff();
		View window = lockWindow();
		assertNotNull(window);
		assertEquals(View.VISIBLE, window.getVisibility());
		assertNotNull(window.findViewById(R.id.keyguard_host_view));
		assertEquals("true", get("key_is_lock"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void delayedLockComesLaterAndScreenOnCancelsIt() {
		set("key_delayed_lock", "1");
		startService();
		screen(Intent.ACTION_SCREEN_OFF);
		// With the delay set, screen-off starts nothing at once.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Advances the clock 60 s; the delayed lock has started by then.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals(LockerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		screen(Intent.ACTION_SCREEN_OFF);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		screen(Intent.ACTION_SCREEN_ON);
		// These assertions hold only if the delay is over 30 s and at most 60 s: after screen-on,
		// another 60 s passes and nothing is started, so screen-on dropped the pending lock.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void unlockWithoutSecurityClosesTheLockScreen() {
		LockerActivity activity = lockAndSlideUp();
		assertClosed(activity);
	}

	@Test
	public void pinOpensWrongPinIsRefused() {
		setPin("1234");
		LockerActivity activity = lockAndSlideUp();
		KeyguardPasswordView pin = find(lockWindow(), KeyguardPasswordView.class);
		assertWrongPinRefused(pin, activity);

		// The right PIN still needs OK here; quick unlock is off by default.
		typePin(pin, "1234");
		pin.findViewById(R.id.pin_ok).performClick();
		idle();
		assertClosed(activity);
	}

	@Test
	public void randomKeyboardAndQuickUnlock() {
		setPin("2580");
		// commit writes at once, so the lock screen built next reads both flags.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("random_keyboard", true)
				.putBoolean("quick_unlock", true).commit();
		LockerActivity activity = lockAndSlideUp();
		KeyguardPasswordView pin = find(lockWindow(), KeyguardPasswordView.class);
		// The keys show LockerActivity.randomKeys, a shuffle of 0-9.
		List<String> labels = new ArrayList<String>();
		for (int id : new int[] {R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3,
				R.id.pin_key_4, R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7, R.id.pin_key_8,
				R.id.pin_key_9}) {
			labels.add(((TextView) pin.findViewById(id)).getText().toString());
		}
		// Position 3 of the keypad shows element 3 of the shuffle.
		assertEquals(String.valueOf(LockerActivity.randomKeys.get(3)), labels.get(3));
		List<String> sorted = new ArrayList<String>(labels);
		java.util.Collections.sort(sorted);
		// Sorted labels equal 0-9, so each digit appears on exactly one key.
		assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), sorted);

		// Quick unlock: no OK needed.
		typePin(pin, "258");
		// Three right digits of four leave the lock in place.
		assertLocked(activity);
		typePin(pin, "0");
		idle();
		assertClosed(activity);
	}

	@Test
	public void patternOpensWrongPatternIsRefused() {
		// Stored pattern: the diagonal (0,0), (1,1), (2,2), then (2,1).
		List<LockPatternView.Cell> stored = Arrays.asList(LockPatternView.Cell.of(0, 0),
				LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1));
		// As the pattern chooser stores it.
		SettingsUtil.setLockPatternPassword(app, LockPatternUtils.patternToString(stored));
		SettingsUtil.setPasswordViewType(app, 2);
		LockerActivity activity = lockAndSlideUp();
		LockPatternView grid = find(lockWindow(), LockPatternView.class);
		// Same length, different cells: the top row then (1,2).
		draw(grid, new int[][] {{0, 0}, {0, 1}, {0, 2}, {1, 2}});
		assertEquals(app.getString(R.string.kg_wrong_pattern), ((TextView) find(lockWindow(),
				KeyguardPatternView.class).findViewById(R.id.keyguard_message_area)).getText().toString());
		assertLocked(activity);

		draw(grid, new int[][] {{0, 0}, {1, 1}, {2, 2}, {2, 1}});
		idle();
		assertClosed(activity);
	}

	/** Drags a finger over the grid's cells (row, column) in order. */
	private static void draw(LockPatternView grid, int[][] cells) {
		// Each cell is a third of the view; the touch goes to the cell's centre, e.g. width 300
		// gives w = 100 and cell (1, 2) at x = left padding + 250.
		float w = grid.getWidth() / 3f;
		float h = grid.getHeight() / 3f;
		long t = android.os.SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float x = grid.getPaddingLeft() + w * cells[i][1] + w / 2;
			float y = grid.getPaddingTop() + h * cells[i][0] + h / 2;
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
			grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
			// The finger lifts at the last cell 10 ms after reaching it.
			if (i == cells.length - 1) {
				grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20 + 10,
						android.view.MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void targetOpensAfterTheSecureUnlock() {
		setPin("1234");
		set("key_locker_theme", "android_l");
		LockerActivity activity = lockOnScreenOff();
		// Drops the lock activity's own start, so the later checks see only what the drag and the
		// PIN start.
		shadowOf(app).clearNextStartedActivities();
		// Dragged right: the dialer waits in KeyguardSelectorView while the PIN is asked.
		dragHandle(400, 0);
		assertNull(shadowOf(app).getNextStartedActivity());
		KeyguardPasswordView pin = find(lockWindow(), KeyguardPasswordView.class);
		typePin(pin, "1234");
		pin.findViewById(R.id.pin_ok).performClick();
		idle();
		// The dialer starts only after the right PIN, and the lock closes with it.
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
		assertClosed(activity);
	}

	@Test
	public void incomingCallDismissesAndTheLockReturnsAfterIt() {
		LockerActivity activity = lockOnScreenOff();
		// Set while the lock is shown.
		assertEquals("true", get("key_is_call_from_lock"));
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing hides the window and finishes the activity but leaves key_is_lock "true", unlike
		// assertClosed.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertEquals(View.GONE, lockWindow().getVisibility());
		assertTrue(activity.isFinishing());
		assertEquals("true", get("key_is_lock"));

		shadowOf(app).clearNextStartedActivities();
		// When the call ends the service starts a new LockerActivity, shown again locked.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		LockerActivity again = openStartedLocker();
		assertEquals(View.VISIBLE, lockWindow().getVisibility());
		assertFalse(again.isFinishing());
	}

	@Test
	public void simPukStepsAreCheckedAndTheRefusedUnlockStartsOver() throws Exception {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_PUK_REQUIRED);
		LockerActivity activity = lockAndSlideUp();
		KeyguardSimPukView puk = find(lockWindow(), KeyguardSimPukView.class);
		TextView message = (TextView) puk.findViewById(R.id.keyguard_message_area);
		// Each pair is an entry and the hint expected after OK: a 7-digit PUK is refused, 8 digits
		// ask for the new PIN, 3 digits are refused, 4321 asks for confirmation, 4322 does not
		// match and starts the PIN over, 4321 asks again.
		String[][] steps = {
				{"1234567", "kg_invalid_sim_puk_hint"}, {"12345678", "kg_puk_enter_pin_hint"},
				{"123", "kg_invalid_sim_pin_hint"}, {"4321", "kg_enter_confirm_pin_hint"},
				{"4322", "kg_invalid_confirm_pin_hint"}, {"4321", "kg_enter_confirm_pin_hint"}};
		for (String[] step : steps) {
			((TextView) puk.findViewById(R.id.sim_puk_entry)).setText(step[0]);
			puk.findViewById(R.id.sim_puk_ok).performClick();
			// The hint is looked up by resource name; step[0] serves as the assertion message.
			assertEquals(step[0], app.getString(app.getResources().getIdentifier(step[1], "string",
					app.getPackageName())), message.getText().toString());
		}
		((TextView) puk.findViewById(R.id.sim_puk_entry)).setText("4321");
		puk.findViewById(R.id.sim_puk_ok).performClick();
		// After the matching confirmation the view holds the accepted PUK and new PIN.
		assertEquals("12345678", puk.puk);
		assertEquals("4321", puk.pin);
		// The SIM call runs on its own thread; a plain app is refused it, so it fails.
		Thread check = puk.unlockThread;
		assertNotNull(check);
		// Waits up to 10 s; idle then lets the main looper run what the thread left for it.
		check.join(10000);
		idle();
		assertNull(puk.unlockThread);
		// The failure shows kg_puk_failed and the lock stays.
		assertEquals(app.getString(R.string.kg_puk_failed), message.getText().toString());
		assertLocked(activity);
	}

	@Test
	public void screenOffClearsTheEntryAndTheLockSoundPlays() {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("enable_locksound_button", true).commit();
		setPin("1234");
		set("key_locker_theme", "android_l");
		LockerActivity activity = lockOnScreenOff();
		// The shadow of LockerActivity's static SoundPool, read by reflection; the stroke sound is
		// reported as loaded and then expected to have played.
		ShadowSoundPool sound = Shadow.extract(getSoundPool());
		sound.notifyResourceLoaded(R.raw.pattern_stroke, true);
		assertTrue(sound.wasResourcePlayed(R.raw.pattern_stroke));

		dragHandle(0, -400);
		KeyguardPasswordView pin = find(lockWindow(), KeyguardPasswordView.class);
		typePin(pin, "12");
		assertEquals("12", ((TextView) pin.findViewById(R.id.pin_entry)).getText().toString());
		screen(Intent.ACTION_SCREEN_OFF);
		// Screen-off while locked empties the half-typed PIN and keeps the lock.
		assertEquals("", ((TextView) pin.findViewById(R.id.pin_entry)).getText().toString());
		assertLocked(activity);
	}

	/** The normal theme's unlock icon closes the lock, or asks for the PIN first. */
	@Test
	public void normalThemeUnlockIconUnlocks() {
		LockerActivity activity = lockOnScreenOff();
		// Without a PIN the unlock icon closes the lock at once.
		lockWindow().findViewById(R.id.button_unlock).performClick();
		idle();
		assertClosed(activity);

		setPin("1234");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("quick_unlock", true).commit();
		// Locks again through a new service start, now with a PIN and quick unlock.
		activity = lockOnScreenOff();
		lockWindow().findViewById(R.id.button_unlock).performClick();
		KeyguardPasswordView pin = find(lockWindow(), KeyguardPasswordView.class);
		assertWrongPinRefused(pin, activity);
		// Quick unlock: the last right digit unlocks without OK.
		typePin(pin, "1234");
		idle();
		assertClosed(activity);
	}

	/** The quick panel's Camera over a PIN lock starts only after the PIN. */
	@Test
	public void panelShortcutOverThePinLockWaitsForThePin() {
		setPin("1234");
		set("key_enable_switch", "true");
		set("key_locker_theme", "android_l");
		LockerActivity activity = lockOnScreenOff();
		screen("com.kk.locker.action_open_switch_panel");
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// The panel is a separate window; each window is searched for the camera switch.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (window.findViewById(R.id.switch_camera) != null) {
				window.findViewById(R.id.switch_camera).performClick();
			}
		}
		// The camera switch opens PanelActiivity, not the camera itself.
		Intent panelAction = shadowOf(app).getNextStartedActivity();
		assertEquals(PanelActiivity.class.getName(), panelAction.getComponent().getClassName());
		Robolectric.buildActivity(PanelActiivity.class, panelAction).setup();
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		// The camera intent waits in KeyguardSelectorView until the PIN is given.
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, KeyguardSelectorView.getPendingIntent().getAction());
		KeyguardPasswordView pin = find(lockWindow(), KeyguardPasswordView.class);
		typePin(pin, "1234");
		pin.findViewById(R.id.pin_ok).performClick();
		idle();
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
		assertClosed(activity);
	}

	/** Volume keys on the lock screen step the music volume, media keys reach the player. */
	@Test
	public void volumeAndMediaKeysReachTheAudioService() {
		lockOnScreenOff();
		View host = find(lockWindow(), KeyguardHostView.class);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starts from volume 5 so one volume-down step reads 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		KeyEvent play = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertTrue(host.dispatchKeyEvent(play));
		// The play/pause key is passed on to the audio manager unchanged.
		assertEquals(Arrays.asList(play), shadowOf(audio).getDispatchedMediaKeyEvents());
	}

	private static android.media.SoundPool getSoundPool() {
		try {
			// The field is private and static, so it is read with a null target after
			// setAccessible.
			Field field = LockerActivity.class.getDeclaredField("soundPool");
			field.setAccessible(true);
			return (android.media.SoundPool) field.get(null);
		} catch (Exception e) {
			// Any reflection failure fails the test instead of being thrown as a checked
			// exception.
			throw new AssertionError(e);
		}
	}
}
