/*
 * Lock-screen content view that shows the time, date and next alarm in a user-chosen text color.
 * After inflation it also wires a touch handle and optional calendar and notification views into
 * its layout. While attached to a window it listens for the security-filter broadcast and for
 * update-monitor callbacks, and detaching undoes both registrations. Static helpers let its
 * listeners and runnables build launch intents, swap the top panel for a security layout, and play
 * a gated tap animation that shows a hint and runs a follow-up task after a delay. The panels and
 * the context are static, so they belong to whichever instance set them last.
 */
package com.kk.locker.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSecurityModel;
import com.kk.locker.KeyguardUpdateMonitor;
import com.kk.locker.KeyguardUpdateMonitorCallback;
import com.kk.locker.R;
import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KeyguardAndroidLModeView extends LinearLayout {
	/**
	 * These static panels are shared by every instance: onFinishInflate and showSecurityView
	 * overwrite them, so they refer to the last view that was set up.
	 */
	public static RelativeLayout topPanel;
	public static RelativeLayout secondaryPanel;
	public static LinearLayout.LayoutParams topPanelParams;
	public static LinearLayout.LayoutParams bottomPanelParams;
	/**
	 * Each constructor sets this field, so it holds the context of the most recently constructed
	 * view; the static helpers inflate layouts and load animations with it.
	 */
	static Context appContext;
	/**
	 * Action of the broadcast that the receiver is registered for while the view is attached; the
	 * widget-mode view listens for the same action.
	 */
	public static String securityFilterAction = "com.kk.lock.addSecurityfilter";
	float downX;
	float downY;
	float startX;
	float startY;
	float lastX;
	float lastY;
	boolean moved;
	int direction;
	private TextView infoText;
	private TextView weatherText;
	private TextView dateText;
	private TextClock timeClock;
	private TextClock dateClock;
	private LockPatternUtils lockPatternUtils;
	ViewGroup.LayoutParams layoutParams;
	LinearLayout touchArea;
	boolean securityVisible;
	LinearLayout.LayoutParams contentParams;
	boolean upLimitReached;
	boolean leftLimitReached;
	boolean rightLimitReached;
	int maxWidth;
	int maxHeight;
	private RelativeLayout slidePanel;
	private LinearLayout slideLayout;
	/**
	 * Gate for playTapAnimation. It is cleared when an animation starts, and further taps are
	 * ignored until something sets it back to true.
	 */
	boolean canAnimate = true;
	float scale = 1.0f;
	private int textColor = Color.WHITE;
	private BroadcastReceiver unlockReceiver = new LauncherIntentReceiver(this);
	private KeyguardUpdateMonitorCallback monitorCallback = new UpdateMonitorCallback(this);
	private OnTouchListener touchListener = new SlideTouchListener(this);

	/**
	 * Created on the thread that constructs the view, and used to schedule hideRunnable on that
	 * thread's looper.
	 */
	Handler handler = new Handler();
	Runnable hideRunnable = new HideViewRunnable(this);

	/**
	 * Undoes the registrations made in onAttachedToWindow. Exceptions, for example from
	 * unregistering a receiver that is not registered, are swallowed.
	 */
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		try {
			getContext().unregisterReceiver(unlockReceiver);
			KeyguardUpdateMonitor.getInstance(appContext).removeCallback(monitorCallback);
		} catch (Exception e) {

		}
	}

	public KeyguardAndroidLModeView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public KeyguardAndroidLModeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Storing the context statically lets the static helpers reach it without an instance.
		appContext = context;
	}

	/**
	 * Registering here and unregistering on detach keeps the receiver and callback active only
	 * while the view is in a window.
	 */
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		getContext().registerReceiver(this.unlockReceiver, new IntentFilter(securityFilterAction));
		KeyguardUpdateMonitor.getInstance(appContext).registerCallback(this.monitorCallback);
	}

	/**
	 * Formats the current date in the default locale as abbreviated weekday, abbreviated month and
	 * two-digit day, for example "Mon, Jan 05".
	 */
	private static String formatDate()
	{
		SimpleDateFormat	dateFormat;
		if (DateFormat.is24HourFormat(appContext))
			dateFormat = new SimpleDateFormat("EEE, MMM dd");
		else
			dateFormat = new SimpleDateFormat("EEE, MMM dd");
		return dateFormat.format(new Date());
	}

	/**
	 * Re-renders the parts that do not update themselves. It must run after onFinishInflate, which
	 * creates lockPatternUtils and finds infoText. Below API 17 the plain time and date text views
	 * are rewritten. The next alarm is shown when it is non-empty and set to GONE otherwise, so it
	 * takes no space.
	 */
	protected final void refreshInfo()
	{
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) && (this.weatherText != null) && (this.dateText != null))
		{
			this.weatherText.setText(KeyguardWeatherModeView.formatCurrentTime());
			this.dateText.setText(formatDate());
		}
		String text = this.lockPatternUtils.getNextAlarm();
		if (!TextUtils.isEmpty(text)) {
			this.infoText.setText(text);
			this.infoText.setVisibility(View.VISIBLE);
		} else
			this.infoText.setVisibility(View.GONE);
	}

	protected void onFinishInflate()
	{
		super.onFinishInflate();
		setContentDescription("CMView_AndroidLModeView");
		this.lockPatternUtils = new LockPatternUtils(getContext());
		topPanel = (RelativeLayout)findViewById(R.id.top_panel);
		this.slidePanel = ((RelativeLayout)findViewById(R.id.slide_panel));
		touchArea = (LinearLayout) findViewById(R.id.touch_handle_area);
 
		// The touch handle is optional in the layout; without it the view handles no slide
		// gestures.
		if (touchArea != null)
			touchArea.setOnTouchListener(touchListener);
		// The color comes from the pre_textcolor default preference. Only a value other than white
		// triggers recoloring, so white leaves the layout's own colors in place.
		textColor = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("pre_textcolor", Color.WHITE);
		infoText = ((TextView)findViewById(R.id.tx_next_alarm));
		if (textColor != Color.WHITE) {
			Drawable drawable = this.getResources().getDrawable(R.drawable.ic_alarm_textcolor);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
			// SRC_IN keeps the icon's shape and fills it with the chosen color; for example, a red
			// preference makes the alarm icon solid red.
			drawable.setColorFilter(textColor,PorterDuff.Mode.SRC_IN);
			// setCompoundDrawables draws with the bounds set above; without them the icon would
			// have no size.
			infoText.setCompoundDrawables(drawable, null, null, null);
			infoText.setTextColor(textColor);
		}

		// TextClock exists only from API 17 (JELLY_BEAN_MR1). Older versions fill plain text views
		// once here and depend on refreshInfo to keep them current.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			weatherText = ((TextView)findViewById(R.id.tx_weather));
			dateText = ((TextView)findViewById(2131755104));
			weatherText.setText(KeyguardWeatherModeView.formatCurrentTime());
			dateText.setText(formatDate());
			if (textColor != Color.WHITE) {
				weatherText.setTextColor(textColor);
				dateText.setTextColor(textColor);
			}

		} else {
			timeClock = (TextClock)findViewById(R.id.tx_time);
			dateClock = (TextClock)findViewById(R.id.tx_date);
			if (textColor != Color.WHITE) {
				timeClock.setTextColor(textColor);
				dateClock.setTextColor(textColor);
			}

		}
		this.slideLayout = ((LinearLayout) findViewById(R.id.slide_layout));
		// The calendar and notification views are added only when LockerActivity enables them, and
		// the notification view also needs the slide panel to exist.
		if (LockerActivity.calendarEnabled) {
			KeyguardHostView.addCalendarView(this.slideLayout);
		}
		if ((LockerActivity.notificationEnabled) && (this.slidePanel != null)){
			KeyguardHostView.addNotificationView(this.slidePanel);
		}
	}

	/**
	 * Builds a bare intent whose action is the launch action that AppUtil reports for this view's
	 * context.
	 */
	static Intent createActionIntent(KeyguardAndroidLModeView view)
	{
		return new Intent(AppUtil.getLaunchAction(view.getContext()));
	}

	// Launch intent of the first installed package whose name looks like a calculator, or null.
	static Intent findCalculatorIntent(KeyguardAndroidLModeView view)
	{
		for (PackageInfo info : view.getContext().getPackageManager().getInstalledPackages(0)) {
			// Lower-casing with Locale.ENGLISH makes the match independent of the device locale's
			// casing rules, so both "Calculator" and "CALCULATOR" contain "calcul".
			if (!info.packageName.toLowerCase(Locale.ENGLISH).contains("calcul"))
				continue;
			Intent launchIntent = view.getContext().getPackageManager().getLaunchIntentForPackage(info.packageName);
			// A matching package with no launcher entry is skipped, and the search moves on to the
			// next package.
			if (launchIntent != null) {
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// setFlags replaces any flags already on the intent; NEW_TASK lets the intent
				// start from a context that is not an activity.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				return launchIntent;
			}
		}
		return null;
	}

	public static int getLayoutSize()
	{
		// Always WRAP_CONTENT, whatever the view's state.
		return LinearLayout.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Hides the top panel, then inflates the security layout for the given mode. The layout is
	 * wrapped in a new full-size panel with a top margin, appended to this view, and the host's
	 * unlock and shortcut panels are hidden. When a secondary panel already exists and is visible,
	 * the call does nothing, so repeated requests do not stack security views.
	 */
	static void showSecurityView(KeyguardAndroidLModeView view, KeyguardSecurityModel.SecurityMode mode)
	{
		if (secondaryPanel == null || secondaryPanel.getVisibility() != View.VISIBLE) {
			if (topPanel != null)
				topPanel.setVisibility(View.GONE);
			int layoutId = KeyguardHostView.getSecurityLayoutId(mode);
			View securityView = ((LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
			secondaryPanel = new RelativeLayout(appContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Margins are raw pixels, so this 80 offset covers less physical space on denser
			// screens.
			params.setMargins(0, 80, 0, 0);
			secondaryPanel.setLayoutParams(params);
			secondaryPanel.addView(securityView);
			secondaryPanel.setGravity(Gravity.TOP);
			view.clearAnimation();
			view.addView(secondaryPanel);
			if (KeyguardHostView.unlockPanel != null)
				KeyguardHostView.unlockPanel.setVisibility(View.GONE);
			if (KeyguardHostView.shortcutPanel != null)
				KeyguardHostView.shortcutPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs at most one tap animation at a time. When the gate is open it closes it, shows the host
	 * hint view, animates the target, and 280 ms later posts a runnable that holds the target and
	 * a reset listener to the decor view's handler of LockerActivity's window.
	 */
	static void playTapAnimation(KeyguardAndroidLModeView view, View target)
	{
		ResetAnimationRunnable listener = new ResetAnimationRunnable(view);
		AnimatedViewRunnable runnable = new AnimatedViewRunnable(view, target, listener);
		if (view.canAnimate) {
			view.canAnimate = false;
			if (KeyguardHostView.hintView != null)
				KeyguardHostView.hintView.setVisibility(View.VISIBLE);
			// Any pending hide is cancelled first, so the hint stays visible for 3000 ms after the
			// latest animation started.
			view.handler.removeCallbacks(view.hideRunnable);
			view.handler.postDelayed(view.hideRunnable, 3000L);
			target.startAnimation(AnimationUtils.loadAnimation(appContext, 2130968578));
			LockerActivity.getInstance().getWindow().getDecorView().getHandler().removeCallbacks(runnable);
			LockerActivity.getInstance().getWindow().getDecorView().getHandler().postDelayed(runnable, 280L);
		}
	}
}
