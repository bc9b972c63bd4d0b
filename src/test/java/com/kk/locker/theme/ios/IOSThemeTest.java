package com.kk.locker.theme.ios;

import static com.kk.locker.LockTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextView;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardViewManager;
import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.LockTestSupport;
import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.MD5;
import com.kk.locker.util.SettingsUtil;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** Theme "ios" on the lock screen that LockerActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class IOSThemeTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Each lock runs in a new process on a device (LockerActivity ends it): no mediator and no
		// host view (KeyguardViewManager.currentHostView is static) are left over.
		LockTestSupport.reset();
		SettingsUtil.initDefaultPreferences(app);
		set("key_locker_theme", "ios");
	}

	private void set(String key, String value) {
		PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues(key, value), "preferences_key = ? ", new String[] { key });
	}

	private String isLock() {
		return PreferencesUtil.getPreference(app, SQLiteStore.columns, "preferences_key = ? ", new String[] { "key_is_lock" }, null);
	}

	private KeyguardIOSModeView showLock() {
		Robolectric.buildActivity(LockerActivity.class).setup();
		// The lock window is laid out and attached on the next frames; the window server then shows
		// it (Robolectric's stands in for that only for activity windows).
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		((ViewRootImpl) KeyguardHostView.instance.getRootView().getParent()).dispatchAppVisibility(true);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return find(KeyguardHostView.instance, KeyguardIOSModeView.class);
	}


	/** A finger drags the lock face from right to left across the pager. */
	private static void slide(View pager) {
		int y = pager.getHeight() / 2;
		int from = pager.getWidth() - 10;
		long start = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, from - i * (from / 10), y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, 10, y, 0));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
	}

	@Test
	public void shimmeringSlideTextAndSlidingUnlocksWithoutSecurity() {
		// Frames come only as the clock is moved on: Robolectric runs an endless animation just twice,
		// and free-running frames would end the shimmer within the first idle.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		KeyguardIOSModeView view = showLock();
		assertNotNull(view);
		ShimmerTextView slideText = (ShimmerTextView) view.findViewById(R.id.ios_slide_text);
		assertEquals(app.getString(R.string.ios_slide_to_unlock), slideText.getText().toString());
		assertTrue("the shimmer runs over the laid-out text", slideText.getWidth() > 0 && slideText.isShimmering());
		assertEquals("true", isLock());

		slide(view.viewPager);
		assertTrue(LockerActivity.getInstance().isFinishing());
		assertEquals("false", isLock());
	}

	@Test
	public void passcodePageChecksThePinThenOpensTheParkedApp() {
		set("key_choose_password_view", "1");
		SettingsUtil.setPinCode(app, MD5.md5("2580"));
		KeyguardIOSModeView view = showLock();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// Sliding leads to the passcode page, which refuses a wrong code; Cancel goes back.
		slide(view.viewPager);
		assertEquals(1, view.viewPager.getCurrentItem());
		TextView title = (TextView) view.findViewById(R.id.ios_passcode_title);
		TextView entry = (TextView) view.findViewById(R.id.ios_passcode_entry);
		entry.setText("1111");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.ios_wrong_passcode), title.getText().toString());
		assertEquals("", entry.getText().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(LockerActivity.getInstance().isFinishing());
		view.findViewById(R.id.ios_passcode_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, view.viewPager.getCurrentItem());
		assertEquals(app.getString(R.string.ios_enter_passcode), title.getText().toString());

		// A notification tap under a PIN parks its app and asks the ios view for the check.
		Intent parked = new Intent(Intent.ACTION_VIEW).setPackage("com.example.mail").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		KeyguardSelectorView.setPendingIntent(parked);
		app.sendBroadcast(new Intent("action_intent_unlock_ios"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, view.viewPager.getCurrentItem());
		entry.setText("2580");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(parked.getPackage(), shadowOf(app).getNextStartedActivity().getPackage());
		assertTrue(LockerActivity.getInstance().isFinishing());
		assertEquals("false", isLock());
	}
}
