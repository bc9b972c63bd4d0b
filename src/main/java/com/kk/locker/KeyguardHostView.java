package com.kk.locker;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.kk.locker.KeyguardSecurityModel.SecurityMode;
import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.util.SettingsUtil;

import java.util.ArrayList;

/**
 * The lock screen's root view (@id/keyguard_host_view in every kkview_* layout), holding the
 * theme's view.
 * <p>
 * A layout shared by several themes (kkview_android) holds one ViewStub per theme whose id is the
 * theme's name (@+id/android_l, ...); only the stub of LockerActivity.theme is inflated.
 * <p>
 * The static views that the theme code moves and hides are bound after inflation from these ids
 * (each is null when the theme's layout has no such id): host_top_panel, host_center_panel,
 * host_bottom_panel, host_left_panel, host_right_panel, host_camera_view, host_phone_view,
 * host_unlock_view, host_hint_view, host_dismiss_view, host_overlay_view, host_unlock_panel,
 * host_shortcut_panel, host_notification_panel, host_calendar_panel, host_guide_view,
 * host_swipe_hint, host_lock_handle, host_widget_panel, host_secondary_view, host_top_view,
 * host_bottom_view.
 */
public class KeyguardHostView extends KeyguardViewBase implements KeyguardSecurityCallback {
	public static KeyguardHostView instance;
	public static KeyguardHostView hostCallback;
	public static KeyguardHostView notificationHandler;
	public static View notificationTarget;
	public static KeyguardHostView normalModeView;

	public static View topPanel;
	public static View centerPanel;
	public static View bottomPanel;
	public static View leftPanel;
	public static View rightPanel;
	public static View cameraView;
	public static View phoneView;
	public static View unlockView;
	public static View hintView;
	public static View dismissView;
	public static View overlayView;
	public static View unlockPanel;
	public static View shortcutPanel;
	public static View notificationPanel;
	public static View calendarPanel;
	public static View guideView;
	public static View swipeHint;
	public static View lockHandle;
	public static View widgetPanel;
	public static View secondaryView;
	public static View topView;
	public static View bottomView;
	public static boolean panelsLocked;
	public static boolean phoneDisabled;

	private LockPatternUtils lockPatternUtils;
	/** The security view laid over the theme by unlock(), or null. */
	private View securityOverlay;
	private boolean launchPending;

	public KeyguardHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		instance = this;
	}

	public KeyguardHostView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the current theme's stub is inflated; the others stay empty stubs.
		ArrayList<ViewStub> stubs = new ArrayList<ViewStub>();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ViewStub) {
				stubs.add((ViewStub) getChildAt(i));
			}
		}
		for (ViewStub stub : stubs) {
			if (stub.getId() != View.NO_ID
					&& getResources().getResourceEntryName(stub.getId()).equals(LockerActivity.theme)) {
				stub.inflate();
			}
		}
		bindViews();
	}

	private void bindViews() {
		topPanel = findViewById(R.id.host_top_panel);
		centerPanel = findViewById(R.id.host_center_panel);
		bottomPanel = findViewById(R.id.host_bottom_panel);
		leftPanel = findViewById(R.id.host_left_panel);
		rightPanel = findViewById(R.id.host_right_panel);
		cameraView = findViewById(R.id.host_camera_view);
		phoneView = findViewById(R.id.host_phone_view);
		unlockView = findViewById(R.id.host_unlock_view);
		hintView = findViewById(R.id.host_hint_view);
		dismissView = findViewById(R.id.host_dismiss_view);
		overlayView = findViewById(R.id.host_overlay_view);
		unlockPanel = findViewById(R.id.host_unlock_panel);
		shortcutPanel = findViewById(R.id.host_shortcut_panel);
		notificationPanel = findViewById(R.id.host_notification_panel);
		calendarPanel = findViewById(R.id.host_calendar_panel);
		guideView = findViewById(R.id.host_guide_view);
		swipeHint = findViewById(R.id.host_swipe_hint);
		lockHandle = findViewById(R.id.host_lock_handle);
		widgetPanel = findViewById(R.id.host_widget_panel);
		secondaryView = findViewById(R.id.host_secondary_view);
		topView = findViewById(R.id.host_top_view);
		bottomView = findViewById(R.id.host_bottom_view);
	}

	public void setLockPatternUtils(LockPatternUtils utils) {
		lockPatternUtils = utils;
	}

	public void prepareShow() {
		instance = this;
	}

	public void onShow() {
		instance = this;
	}

	public void onHide() {
		pauseSecurityViews(this);
	}

	public void resetState() {
		removeSecurityOverlay();
	}

	@Override
	public void resetLayout() {
		removeSecurityOverlay();
	}

	public void handleTouchEvent(MotionEvent event) {
		dispatchTouchEvent(event);
	}

	/**
	 * The intent the caller parks next waits in KeyguardSelectorView; nothing else is held.
	 */
	public void suspendKeyguard(boolean suspend) {
	}

	public void setLaunchPending(boolean pending) {
		launchPending = pending;
	}

	public void onNotificationPosted(View target) {
	}

	public void refresh(boolean reset) {
	}

	private void removeSecurityOverlay() {
		if (securityOverlay != null) {
			removeView(securityOverlay);
			securityOverlay = null;
		}
	}

	/**
	 * Every security view under the given view is paused, which clears what was entered.
	 */
	private static void pauseSecurityViews(View view) {
		if (view instanceof KeyguardSecurityView) {
			((KeyguardSecurityView) view).onPause();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				pauseSecurityViews(group.getChildAt(i));
			}
		}
	}

	public static void onScreenTurnedOff() {
		if (instance != null) {
			pauseSecurityViews(instance);
		}
	}

	/**
	 * Asks for the security check of the stored lock type, laid over the theme. Without security
	 * the lock screen closes at once.
	 */
	public static void unlock() {
		if (instance != null) {
			instance.showSecurityView(KeyguardSecurityModel.getSecurityMode());
		}
	}

	public static void dismissKeyguard() {
		unlock();
	}

	private void showSecurityView(SecurityMode mode) {
		if (mode == SecurityMode.None) {
			dismiss(true);
			return;
		}
		if (securityOverlay == null) {
			securityOverlay = LayoutInflater.from(getContext()).inflate(getSecurityLayoutId(mode), this, false);
			addView(securityOverlay);
		}
	}

	/**
	 * The check was passed: the parked intent starts (or the camera, when it was asked for under a
	 * secure lock), the lock state is reset and the lock screen closes.
	 */
	@Override
	public void dismiss(boolean authenticated) {
		if (!authenticated) {
			return;
		}
		Context context = getContext();
		Intent intent = KeyguardSelectorView.getPendingIntent();
		KeyguardSelectorView.setPendingIntent(null);
		if (intent == null && SettingsUtil.callFromLockFlag) {
			intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		}
		SettingsUtil.callFromLockFlag = false;
		launchPending = false;
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				Log.e("KeyguardHostView", "launch after unlock: " + e);
			}
		}
		SettingsUtil.resetLockState(context);
		if (LockerActivity.keyguardMediator != null) {
			LockerActivity.keyguardMediator.playLockSound(true);
		}
	}

	public static int getSecurityLayoutId(SecurityMode mode) {
		switch (mode) {
		case PIN:
			return R.layout.keyguard_pin_view;
		case Pattern:
			return R.layout.keyguard_pattern_view;
		case SimPuk:
			return R.layout.keyguard_sim_puk_view;
		default:
			return R.layout.keyguard_none_view;
		}
	}

	public static int getLayoutIdForSecurityMode(SecurityMode mode) {
		return getSecurityLayoutId(mode);
	}

	public static int getLayoutIdFor(SecurityMode mode) {
		return getSecurityLayoutId(mode);
	}

	/**
	 * The calendar panel is added at the end of the theme's container.
	 */
	public static void addCalendarView(ViewGroup parent) {
		View panel = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_panel, parent, false);
		parent.addView(panel);
	}

	public static void setupCalendarLayout(LinearLayout parent) {
		addCalendarView(parent);
	}

	public static void addCalendarWidget(LinearLayout parent) {
		addCalendarView(parent);
	}

	/**
	 * The notification panel is added at the end of the theme's container.
	 */
	public static void addNotificationView(ViewGroup parent) {
		View panel = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_panel, parent, false);
		parent.addView(panel);
	}

	public static void setupNotificationLayout(LinearLayout parent) {
		addNotificationView(parent);
	}

	public static void addNotificationWidget(LinearLayout parent) {
		addNotificationView(parent);
	}
}
