/*
 * Shows a lock-screen weather panel with current conditions, temperature and a three-day forecast,
 * taken from a static WeatherData, along with a clock, the next alarm and optional calendar and
 * notification areas. The data comes from the weather_data table in weather_data.db, or from
 * KeyguardWeatherModeView.weatherData when that is set. applyTemperatureUnit converts the stored
 * temperatures between Fahrenheit and Celsius, writes them back and redraws the ranges.
 * onFinishInflate binds the views, applies any saved text colour, fills them through updateViews
 * and schedules the shared refreshTask on a main-looper Handler. Static helpers build launch
 * intents, run a guarded click animation and lay the unlock view for a security mode over the
 * weather layout.
 */
package com.kk.locker.theme;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSecurityCallback;
import com.kk.locker.KeyguardSecurityModel;
import com.kk.locker.KeyguardSecurityView;
import com.kk.locker.KeyguardUpdateMonitor;
import com.kk.locker.KeyguardUpdateMonitorCallback;
import com.kk.locker.R;
import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.config.LockerApplication;
import com.kk.locker.util.AppUtil;
import com.kk.locker.weatherwidget.WeatherData;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;
import com.kk.locker.weatherwidget.YahooWeatherApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Most KeyguardSecurityView callbacks are empty here. Several fields are static, so the static
 * helpers can reach them, and a newer instance overwrites them.
 */
public class KeyguardL_WeatherModeView extends LinearLayout implements
		KeyguardSecurityView {
	public static ViewGroup.LayoutParams rightPanelParams,
			leftPanelParams;
	/**
	 * Every constructor sets this, so it holds the context of the most recently built instance.
	 * The static helpers and loadWeatherFromDatabase use it for preferences, resources and the
	 * database.
	 */
	static Context sContext;
	private KeyguardSecurityCallback securityCallback;
	private LinearLayout bottomLayout;
	/**
	 * Holds the unlock overlay that showSecurityView adds. While it is visible, showSecurityView
	 * adds nothing more.
	 */
	public static RelativeLayout overlayLayout;

	/**
	 * Shared by all instances. It stays null until a database row is read or
	 * KeyguardWeatherModeView's copy is taken in updateViews, and each database read replaces it
	 * with a new object.
	 */
	public static WeatherData weatherData = null;
	/**
	 * onAttachedToWindow registers weatherReceiver and addSecurityReceiver for these two broadcast
	 * actions.
	 */
	public static String weatherFilterAction = "com.kk.lock.weatherfilter";
	public static String addSecurityFilterAction = "com.kk.lock.addSecurityfilter";
	/**
	 * Bound to the application's main looper, so anything posted from any thread runs on the UI
	 * thread. It is built when the class loads, which needs LockerApplication.getAppContext() to
	 * be non-null by then.
	 */
	public static Handler mainHandler = new Handler(LockerApplication
			.getAppContext().getMainLooper());
	/**
	 * There is one shared instance, so removeCallbacks(refreshTask) on any view also cancels a
	 * pending post made by another view.
	 */
	public static Runnable refreshTask = new WeatherRefreshRunnable();
	/**
	 * These are per-instance objects built with this view, so each attached view registers its
	 * own.
	 */
	private BroadcastReceiver addSecurityReceiver = new WeatherActionReceiver(this);
	private BroadcastReceiver weatherReceiver = new WeatherTimeReceiver(this);
	private KeyguardUpdateMonitorCallback monitorCallback = new WeatherViewCallback(this);
	public static LinearLayout weatherContainer;
	LinearLayout conditionLayout, temperatureLayout;
	public TextView conditionText, temperatureText, lastUpdateText;
	public TextView headerText, todayDayText, todayForecastText,
			todayRangeText,tomorrowDayText, tomorrowForecastText, tomorrowRangeText,dayAfterDayText,
			dayAfterForecastText, dayAfterRangeText;
	private TextView locationText, legacyDateText, legacyTimeText;
	public TextView lockInfoText;
	Button unitButton;
	public ImageView conditionIcon, todayIcon, tomorrowIcon, dayAfterIcon;
	private ImageView headerIcon, sideIcon;
	ImageView weatherIcon;
	private TextClock dateClock, timeClock;
	ViewGroup.LayoutParams originalLayoutParams;
	float lastX, lastY, downRawX, downRawY, movedRawX, movedRawY;
	boolean securityVisible, moved, leftLimitReached;
	int maxWidth, maxHeight;
	ViewGroup.LayoutParams topPanelParams;
	private final String weatherTag = "weather_include_description";
	/**
	 * Guards startClickAnimation. A click animates only while this is true, and it stays false
	 * until setAnimationReady runs.
	 */
	boolean animationReady = true;
	/**
	 * -1 is the value read when no pre_textcolor is saved. On that value the layout keeps its own
	 * colours.
	 */
	private int textColor = -1;

	float contentAlpha = 1.0F;
	/**
	 * Created in the constructor on the constructing thread's looper. It runs hideRunnable three
	 * seconds after a click animation starts.
	 */
	Handler animationHandler;
	Runnable hideRunnable;

	private LockPatternUtils lockPatternUtils;

	public KeyguardL_WeatherModeView(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors end here. Besides setting sContext, it creates the handler and the hide
	 * runnable that startClickAnimation posts.
	 */
	public KeyguardL_WeatherModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sContext = context;
		animationHandler = new Handler();
		hideRunnable = new HideWeatherHintRunnable(this);
	}

	/**
	 * Reopens the startClickAnimation guard by setting animationReady to true on the given view.
	 */
	static void setAnimationReady(KeyguardL_WeatherModeView view, boolean ready) {
		view.animationReady = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// onDetachedFromWindow takes this callback off again through the static removeCallback.
		KeyguardUpdateMonitor.getInstance(sContext).registerCallback(
				monitorCallback);

		// Both are paired with the unregisters in onDetachedFromWindow.
		getContext().registerReceiver(weatherReceiver, new IntentFilter(weatherFilterAction));
		getContext().registerReceiver(addSecurityReceiver, new IntentFilter(addSecurityFilterAction));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		KeyguardUpdateMonitor.getInstance(sContext);
		KeyguardUpdateMonitor.removeCallback(monitorCallback);
		// weatherReceiver is registered on every attach, on this view's own context.
		getContext().unregisterReceiver(weatherReceiver);
		// Any exception from this unregister is swallowed, so detaching carries on.
		try{getContext().unregisterReceiver(addSecurityReceiver);}
		catch (Exception e){}
	}

	static Intent createActionIntent(KeyguardL_WeatherModeView view) {
		// The action is whatever AppUtil.getLaunchAction returns for this view's context.
		return new Intent(AppUtil.getLaunchAction(view.getContext()));
	}

	// 查找包名中含有 "calcul" 的已安装应用的启动 Intent
	static Intent getCalculatorIntent(KeyguardL_WeatherModeView view) {
		// Walks the installed packages in the order the package manager returns them. It returns
		// the launch intent of the first match that has one, or null when none does, so a matching
		// package without a launch activity is skipped.
		Intent launchIntent;
		for (PackageInfo info : view.getContext().getPackageManager()
				.getInstalledPackages(0)) {
			// Lowercasing with Locale.ENGLISH keeps the match the same under locales with special
			// case rules, such as Turkish dotted and dotless i.
			if (!info.packageName.toLowerCase(Locale.ENGLISH)
					.contains("calcul")) {
				continue;
			}
			launchIntent = view.getContext().getPackageManager()
					.getLaunchIntentForPackage(info.packageName);
			if (launchIntent != null) {
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an
				// activity. RESET_TASK_IF_NEEDED returns an existing task of that app to its root.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			}
			if (launchIntent != null) {
				return launchIntent;
			}
		}
		return null;
	}

	/**
	 * Order matters here. The database is read and the unit set before updateViews runs, and
	 * lockPatternUtils must exist before updateLockInfo is called.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		lockPatternUtils = new LockPatternUtils(getContext());
		// Fills the static weatherData from the stored rows, so updateViews below has something to
		// show before any refresh.
		loadWeatherFromDatabase();
		// 检查由Settings获取的温度单位
		SharedPreferences temperatureSetting = PreferenceManager
				.getDefaultSharedPreferences(sContext);
		// The preference holds the sign as shown, with F as the default, and the client receives
		// it lower-cased, so the default becomes f.
		YahooWeatherApiClient.setUnits(temperatureSetting.getString(
				"key_weather_sign", "F").toLowerCase());
		// Kept in a static field so showSecurityView can hide it.
		weatherContainer = (LinearLayout) findViewById(R.id.weather_container);
		// layoutTouchListener is set by a field initialiser during construction, so it is already
		// non-null here even though it is declared at the end of the class.
		weatherContainer.setOnTouchListener(layoutTouchListener);

		conditionLayout = (LinearLayout) findViewById(R.id.condition_layout);
		temperatureLayout = (LinearLayout) findViewById(R.id.temperature_layout);

		conditionText = (TextView) findViewById(R.id.condition_text);
		temperatureText = (TextView) findViewById(R.id.temperature_text);
		conditionIcon = (ImageView) findViewById(R.id.condition_icon);

		locationText = (TextView) findViewById(R.id.location_text);
		lastUpdateText = (TextView) findViewById(R.id.lastupdate_text);
		unitButton = (Button) findViewById(R.id.unit_button);
		weatherIcon = (ImageView) findViewById(R.id.refresh_icon);
		headerIcon = (ImageView) findViewById(R.id.header_icon);
		sideIcon = (ImageView) findViewById(R.id.side_icon);
		todayDayText = (TextView) findViewById(R.id.today_day_text);
		todayIcon = (ImageView) findViewById(R.id.today_icon);
		todayRangeText = (TextView) findViewById(R.id.today_range_text);
		todayForecastText = (TextView) findViewById(R.id.today_forecast_text);
		tomorrowDayText = (TextView) findViewById(R.id.tomorrow_day_text);
		tomorrowIcon = (ImageView) findViewById(R.id.tomorrow_icon);
		tomorrowRangeText = (TextView) findViewById(R.id.tomorrow_range_text);
		tomorrowForecastText = (TextView) findViewById(R.id.tomorrow_forecast_text);
		dayAfterDayText = (TextView) findViewById(R.id.translater_day_title_text);
		dayAfterIcon = (ImageView) findViewById(R.id.translater_weather_icon);
		dayAfterRangeText = (TextView) findViewById(R.id.translater_teamprature);
		dayAfterForecastText = (TextView) findViewById(R.id.translater_weather);

		headerText = (TextView) findViewById(R.id.header_text);
		// TextClock exists only from API 17 (JELLY_BEAN_MR1). Older systems use plain TextViews,
		// which updateLegacyClock fills here and again from updateLockInfo.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			legacyTimeText = (TextView) findViewById(2131755138);
			legacyDateText = (TextView) findViewById(R.id.date_text);
			updateLegacyClock();
		} else {
			timeClock = (TextClock) findViewById(R.id.weather_clock);
			dateClock = (TextClock) findViewById(R.id.date_clock);
		}
		lockInfoText = (TextView) findViewById(R.id.lock_info_text);

		textColor = PreferenceManager.getDefaultSharedPreferences(sContext).getInt("pre_textcolor", -1);
		// Tints every text view and icon with the saved colour. The same API check as above picks
		// the clock pair, since only that pair was looked up.
		if (textColor != -1) {
			locationText.setTextColor(textColor);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				legacyTimeText.setTextColor(textColor);
				legacyDateText.setTextColor(textColor);
			} else {
				timeClock.setTextColor(textColor);
				dateClock.setTextColor(textColor);
			}
			conditionText.setTextColor(textColor);
			temperatureText.setTextColor(textColor);

			todayDayText.setTextColor(textColor);
			todayRangeText.setTextColor(textColor);
			todayForecastText.setTextColor(textColor);

			tomorrowDayText.setTextColor(textColor);
			tomorrowRangeText.setTextColor(textColor);
			tomorrowForecastText.setTextColor(textColor);

			dayAfterDayText.setTextColor(textColor);
			dayAfterRangeText.setTextColor(textColor);
			dayAfterForecastText.setTextColor(textColor);

			lockInfoText.setTextColor(textColor);
			unitButton.setTextColor(textColor);

			// These two views are checked for null here, so a layout without them is tolerated at
			// this step.
			if (lastUpdateText != null)
				this.lastUpdateText.setTextColor(textColor);
			if (headerText != null)
				headerText.setTextColor(textColor);
			headerIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
			sideIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
			conditionIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
			weatherIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
			todayIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
			tomorrowIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
			dayAfterIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);

			// setCompoundDrawables draws nothing unless the drawable has bounds. Hence setBounds
			// at its minimum size before it goes to the left of the alarm text.
			Drawable nextAlarmIcon = getResources().getDrawable(
					R.drawable.ic_alarm);
			nextAlarmIcon.setBounds(0, 0,
					nextAlarmIcon.getMinimumWidth(),
					nextAlarmIcon.getMinimumHeight());
			nextAlarmIcon.setColorFilter(textColor,
					PorterDuff.Mode.SRC_IN);
			lockInfoText.setCompoundDrawables(nextAlarmIcon, null, null,
					null);
		}

		weatherContainer.setContentDescription(weatherTag);

		// Shows whatever weatherData holds before any refresh is scheduled.
		updateViews();
		// refreshTask is scheduled only when weather is enabled. It runs at once after a unit
		// change, clearing the flag, or when there is no data; otherwise it runs 600000 ms (10 ×
		// 60 × 1000) later.
		if (WeatherWidgetUtils.isWeatherEnabled(sContext)) {
			boolean unitChanged = PreferenceManager.getDefaultSharedPreferences(
					sContext).getBoolean("key_weather_unit_change", false);
			try {
				if (unitChanged) {
					// 更新单位
					mainHandler.removeCallbacks(refreshTask);
					// Removing the task first keeps a single pending refreshTask instead of
					// stacking immediate posts.
					mainHandler.post(refreshTask);
					// Clearing the flag sends later inflates down the normal schedule.
					PreferenceManager
							.getDefaultSharedPreferences(sContext)
							.edit()
							.putBoolean("key_weather_unit_change", false)
							.commit();
				} else {
					if (weatherData == null) {
						mainHandler.removeCallbacks(refreshTask);
						mainHandler.post(refreshTask);
					} else {
						// 10分钟后更新
						mainHandler.postDelayed(refreshTask, 10 * 60 * 1000);
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		// Each click target is optional in the layout, so a listener is attached only to a view
		// that was found.
		if (temperatureLayout != null) {
			temperatureLayout
					.setOnClickListener(new WeatherTemperatureClickListener(this));
		}

		if (conditionLayout != null)
			conditionLayout
					.setOnClickListener(new WeatherLayoutClickListener(this));

		if (unitButton != null)
			unitButton.setOnClickListener(new LWeatherUnitClickListener(this));

		if (weatherIcon != null) {
			weatherIcon.setOnTouchListener(touchListener);
			weatherIcon.setOnClickListener(new WeatherRefreshClickListener(this));
		}

		LinearLayout calendarLayout = (LinearLayout) findViewById(R.id.calendar);
		// LockerActivity flags decide whether the calendar and notification areas appear. The
		// notification area also gets a fixed height from lock_general_size_18_7.
		if (LockerActivity.calendarEnabled)
			KeyguardHostView.setupCalendarLayout(calendarLayout);
		bottomLayout = (LinearLayout) findViewById(R.id.unlock_area);
		if (LockerActivity.notificationEnabled && bottomLayout != null) {
			KeyguardHostView.setupNotificationLayout(bottomLayout);
			int height = getResources().getDimensionPixelSize(
					R.dimen.lock_general_size_18_7);
			LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			bottomLayout.setLayoutParams(bottomParams);
		}
	}

	/**
	 * Reads every row of weather_data and builds a new WeatherData for each one, so the last row
	 * wins and an empty table leaves weatherData as it was. If the query throws SQLiteException,
	 * for example because the table does not exist yet, the table is dropped and recreated empty,
	 * and weatherData again stays unchanged.
	 */
	private static void loadWeatherFromDatabase() {
		SQLiteDatabase database = sContext.openOrCreateDatabase(
				"weather_data.db", Context.MODE_PRIVATE, null);
		try {
			String selectWeather = "SELECT * FROM " + "weather_data";
			Cursor reader = database.rawQuery(selectWeather, null);
			while (reader.moveToNext()) {
				weatherData = new WeatherData();
				weatherData.temperature = reader
						.getInt(reader.getColumnIndex("temperature"));
				weatherData.conditionCode = reader.getInt(reader
						.getColumnIndex("conditionCode"));
				weatherData.conditionText = reader.getString(reader
						.getColumnIndex("conditionText"));
				weatherData.location = reader.getString(reader
						.getColumnIndex("location"));
				weatherData.todayForecastConditionCode = reader.getInt(reader
						.getColumnIndex("todayForecastConditionCode"));
				weatherData.todayLow = reader.getInt(reader
						.getColumnIndex("todayLow"));
				weatherData.todayHigh = reader.getInt(reader
						.getColumnIndex("todayHigh"));
				weatherData.todayForecastText = reader.getString(reader
						.getColumnIndex("todayForecastText"));
				weatherData.todayDay = reader
						.getString(reader.getColumnIndex("todayDay"));
				weatherData.tomorrowForecastConditionCode = reader.getInt(reader
						.getColumnIndex("tomorrowForecastConditionCode"));
				weatherData.tomorrowLow = reader.getInt(reader
						.getColumnIndex("tomorrowLow"));
				weatherData.tomorrowHigh = reader.getInt(reader
						.getColumnIndex("tomorrowHigh"));
				weatherData.tomorrowForecastText = reader.getString(reader
						.getColumnIndex("tomorrowForecastText"));
				weatherData.tomorrowDay = reader
						.getString(reader.getColumnIndex("tomorrowDay"));
				weatherData.theDayAfterTomorrowForecastConditionCode = reader.getInt(reader
						.getColumnIndex("theDayAfterTomorrowForecastConditionCode"));
				weatherData.theDayAfterTomorrowLow = reader.getInt(reader
						.getColumnIndex("theDayAfterTomorrowLow"));
				weatherData.theDayAfterTomorrowHigh = reader.getInt(reader
						.getColumnIndex("theDayAfterTomorrowHigh"));
				weatherData.theDayAfterTomorrowForecastText = reader.getString(reader
						.getColumnIndex("theDayAfterTomorrowForecastText"));
				weatherData.theDayAfterTomorrowDay = reader.getString(reader
						.getColumnIndex("theDayAfterTomorrowDay"));
			}
			reader.close();
		} catch (SQLiteException e) {
			// Recreating the table with the full column list means later reads and the update in
			// applyTemperatureUnit find every column this class uses.
			database.execSQL("DROP TABLE IF EXISTS " + "weather_data");
			String createLoadTable = "CREATE TABLE "
					+ "weather_data "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, temperature SMALLINT, conditionCode SMALLINT, conditionText VARCHAR, location VARCHAR, todayForecastConditionCode SMALLINT, todayLow SMALLINT, "
					+ "todayHigh SMALLINT, todayForecastText VARCHAR, todayDay VARCHAR, tomorrowForecastConditionCode SMALLINT, tomorrowLow SMALLINT, tomorrowHigh SMALLINT, tomorrowForecastText VARCHAR, tomorrowDay VARCHAR,"
					+ " theDayAfterTomorrowForecastConditionCode SMALLINT, theDayAfterTomorrowLow SMALLINT, theDayAfterTomorrowHigh SMALLINT, "
					+ "theDayAfterTomorrowForecastText VARCHAR, theDayAfterTomorrowDay VARCHAR)";
			database.execSQL(createLoadTable);
		}
		database.close();
	}

	/**
	 * On old APIs this refreshes the legacy clock text. It shows the next alarm from
	 * LockPatternUtils and hides the alarm line when that is empty, and it needs onFinishInflate
	 * to have run first.
	 */
	protected final void updateLockInfo() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			updateLegacyClock();
		}
		final String nextAlarm = lockPatternUtils.getNextAlarm();
		if (!TextUtils.isEmpty(nextAlarm)) {
			lockInfoText.setText(nextAlarm);
			lockInfoText.setVisibility(View.VISIBLE);
		} else {
			lockInfoText.setVisibility(View.GONE);
		}
	}

	/**
	 * Converts the stored temperatures into unit, which must be c or f in lower case; any other
	 * value leaves them as read. The stored values are taken to be in the other unit, so two calls
	 * with the same unit convert twice.
	 */
	public final void applyTemperatureUnit(String unit) {
		SQLiteDatabase database = sContext.openOrCreateDatabase(
				"weather_data.db", Context.MODE_PRIVATE, null);
		try {
			String selectWeather = "SELECT * FROM " + "weather_data";
			// Reads only the temperature columns and conditionText. As in loadWeatherFromDatabase,
			// the last row wins.
			Cursor reader = database.rawQuery(selectWeather, null);
			while (reader.moveToNext()) {
				weatherData = new WeatherData();
				weatherData.temperature = reader
						.getInt(reader.getColumnIndex("temperature"));
				weatherData.conditionText = reader.getString(reader
						.getColumnIndex("conditionText"));
				weatherData.todayLow = reader
						.getInt(reader.getColumnIndex("todayLow"));
				weatherData.todayHigh = reader.getInt(reader
						.getColumnIndex("todayHigh"));
				weatherData.tomorrowLow = reader.getInt(reader
						.getColumnIndex("tomorrowLow"));
				weatherData.tomorrowHigh = reader.getInt(reader
						.getColumnIndex("tomorrowHigh"));
				weatherData.theDayAfterTomorrowLow = reader.getInt(reader
						.getColumnIndex("theDayAfterTomorrowLow"));
				weatherData.theDayAfterTomorrowHigh = reader.getInt(reader
						.getColumnIndex("theDayAfterTomorrowHigh"));
			}
			reader.close();
		} catch (SQLiteException e) {
			database.execSQL("DROP TABLE IF EXISTS " + "weather_data");
			String createLoadTable = "CREATE TABLE "
					+ "weather_data "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, temperature SMALLINT, conditionCode SMALLINT, conditionText VARCHAR, location VARCHAR, todayForecastConditionCode SMALLINT, todayLow SMALLINT, "
					+ "todayHigh SMALLINT, todayForecastText VARCHAR, todayDay VARCHAR, tomorrowForecastConditionCode SMALLINT, tomorrowLow SMALLINT, tomorrowHigh SMALLINT, tomorrowForecastText VARCHAR, tomorrowDay VARCHAR,"
					+ " theDayAfterTomorrowForecastConditionCode SMALLINT, theDayAfterTomorrowLow SMALLINT, theDayAfterTomorrowHigh SMALLINT, "
					+ "theDayAfterTomorrowForecastText VARCHAR, theDayAfterTomorrowDay VARCHAR)";
			database.execSQL(createLoadTable);
		}
		// Nothing to convert while no weather has been read yet.
		if (weatherData == null) {
			database.close();
			return;
		}
		if (unit.equals("c")) {
			// 0.5555556 is 5/9. For example 68°F gives 36 * 5/9 = 20°C. The result is rounded to
			// the nearest degree, so 20°F gives -6.67 and then -7.
			weatherData.temperature = Math.round(0.5555556f * (weatherData.temperature - 32));
			weatherData.todayLow = Math.round(0.5555556f * (weatherData.todayLow - 32));
			weatherData.todayHigh = Math.round(0.5555556f * (weatherData.todayHigh - 32));
			weatherData.tomorrowLow = Math.round(0.5555556f * (weatherData.tomorrowLow - 32));
			weatherData.tomorrowHigh = Math.round(0.5555556f * (weatherData.tomorrowHigh - 32));
			weatherData.theDayAfterTomorrowLow = Math.round(0.5555556f * (weatherData.theDayAfterTomorrowLow - 32));
			weatherData.theDayAfterTomorrowHigh = Math.round(0.5555556f * (weatherData.theDayAfterTomorrowHigh - 32));
		} else if (unit.equals("f")) {
			// For example 20°C gives 36 + 32 = 68°F. Rounding keeps a round trip from drifting:
			// 70°F gives 21°C, and 21°C gives 69.8, which becomes 70°F.
			weatherData.temperature = Math.round(9.0f * weatherData.temperature / 5.0f + 32);
			weatherData.todayLow = Math.round(9.0f * weatherData.todayLow / 5.0f + 32);
			weatherData.todayHigh = Math.round(9.0f * weatherData.todayHigh / 5.0f + 32);
			weatherData.tomorrowLow = Math.round(9.0f * weatherData.tomorrowLow / 5.0f + 32);
			weatherData.tomorrowHigh = Math.round(9.0f * weatherData.tomorrowHigh / 5.0f + 32);
			weatherData.theDayAfterTomorrowLow = Math.round(9.0f * weatherData.theDayAfterTomorrowLow / 5.0f + 32);
			weatherData.theDayAfterTomorrowHigh = Math.round(9.0f * weatherData.theDayAfterTomorrowHigh / 5.0f + 32);
		}
		// The sign shown comes from key_weather_sign, not from unit, so the preference has to
		// match unit for the ranges to read correctly.
		if (weatherData != null) {
			todayRangeText.setText(weatherData.todayLow
					+ " ~ "
					+ weatherData.todayHigh
					+ "°"
					+ PreferenceManager.getDefaultSharedPreferences(sContext)
							.getString("key_weather_sign", "F"));

			tomorrowRangeText.setText(weatherData.tomorrowLow
					+ " ~ "
					+ weatherData.tomorrowHigh
					+ "°"
					+ PreferenceManager.getDefaultSharedPreferences(sContext)
							.getString("key_weather_sign", "F"));
			dayAfterRangeText.setText(weatherData.theDayAfterTomorrowLow
					+ " ~ "
					+ weatherData.theDayAfterTomorrowHigh
					+ "°"
					+ PreferenceManager.getDefaultSharedPreferences(sContext)
							.getString("key_weather_sign", "F"));
		}

		// Only the seven temperature columns are written. With no where clause the update covers
		// every row, so a later load shows the new unit.
		ContentValues values = new ContentValues();
		values.put("temperature", weatherData.temperature);
		values.put("todayLow", weatherData.todayLow);
		values.put("todayHigh", weatherData.todayHigh);
		values.put("tomorrowLow", weatherData.tomorrowLow);
		values.put("tomorrowHigh", weatherData.tomorrowHigh);
		values.put("theDayAfterTomorrowLow", weatherData.theDayAfterTomorrowLow);
		values.put("theDayAfterTomorrowHigh", weatherData.theDayAfterTomorrowHigh);
		database.update("weather_data", values, null, null);
		database.close();
	}

	/**
	 * Does nothing unless both legacy text views were found, which happens only below API 17.
	 * China and Taiwan locales get a weekday-first pattern ending in a literal character; others
	 * get month, day and weekday. Both use the default locale.
	 */
	private void updateLegacyClock() {
		if (legacyTimeText != null && legacyDateText != null) {
			legacyTimeText.setText(KeyguardWeatherModeView
					.formatCurrentTime());
			if (getContext().getResources().getConfiguration().locale
					.getCountry().equals("CN")
					|| getContext().getResources().getConfiguration().locale
							.getCountry().equals("TW")) {
				legacyDateText.setText(new SimpleDateFormat(
						"E, MMMdd\u65e5").format(new Date()));
			} else {
				legacyDateText.setText(new SimpleDateFormat("MMM dd, EEE")
						.format(new Date()));
			}
		}
	}

	/**
	 * Takes KeyguardWeatherModeView.weatherData when it is set, then fills every weather view from
	 * weatherData. Each value's unit sign comes from key_weather_sign, with F as the default.
	 */
	public final void updateViews() {
		if (KeyguardWeatherModeView.weatherData != null) {
			weatherData = KeyguardWeatherModeView.weatherData;
		}
		//判断数据库里已经有天气数据
		try {
			// Reloads from the database when data exists but has no day name. When weatherData is
			// null, the field access throws and the catch skips the reload, so nothing is drawn
			// below.
			if(weatherData.todayDay==null)loadWeatherFromDatabase();
		}
		catch(NullPointerException e){}
		if (weatherData != null) {
			unitButton.setText("\u00b0"
					+ PreferenceManager.getDefaultSharedPreferences(sContext)
							.getString("key_weather_sign", "F"));
			// Update header with address

			if (locationText != null) {
				// The location line shows only the saved place name; without one it keeps its
				// previous text.
				String address = PreferenceManager.getDefaultSharedPreferences(
						sContext).getString("key_weather_location_name", null);
				if (address != null) {
					locationText.setText(address);
				}
			}

			if (conditionText != null) {
				conditionText.setText(weatherData.conditionText);
			}

			if (temperatureText != null) {
				temperatureText.setText(weatherData.temperature
						+ "°"
						+ PreferenceManager.getDefaultSharedPreferences(
								sContext).getString("key_weather_sign", "F"));
			}

			if (conditionIcon != null) {
				conditionIcon.setImageDrawable(sContext.getResources()
						.getDrawable(WeatherData.getConditionIcon(weatherData.conditionCode)));
			}

				// The last-update line is set only when a time was saved; otherwise its text stays
				// as it was.
				String lastUpdateTime = PreferenceManager
						.getDefaultSharedPreferences(sContext).getString(
								"key_weather_last_update_time", null);
				if (!TextUtils.isEmpty(lastUpdateTime)) {
					lastUpdateText.setText(sContext.getResources().getString(
							R.string.weather_lockscreen_last_update)
							+ " " + lastUpdateTime);
				}

			// Today
			todayDayText.setText(weatherData.todayDay);
			// getConditionIcon gives a drawable resource id for the forecast's condition code.
			todayIcon.setImageDrawable(sContext.getResources().getDrawable(
					WeatherData.getConditionIcon(weatherData.todayForecastConditionCode)));
			// For example, todayLow 60, todayHigh 75 and sign F give 60 ~ 75°F.
			todayRangeText.setText(weatherData.todayLow
					+ " ~ "
					+ weatherData.todayHigh
					+ "°"
					+ PreferenceManager.getDefaultSharedPreferences(sContext)
							.getString("key_weather_sign", "F"));
			todayForecastText.setText(weatherData.todayForecastText);

			// Tomorrow
			tomorrowDayText.setText(weatherData.tomorrowDay);
			tomorrowIcon.setImageDrawable(sContext.getResources().getDrawable(
					WeatherData.getConditionIcon(weatherData.tomorrowForecastConditionCode)));
			tomorrowRangeText.setText(weatherData.tomorrowLow
					+ " ~ "
					+ weatherData.tomorrowHigh
					+ "°"
					+ PreferenceManager.getDefaultSharedPreferences(sContext)
							.getString("key_weather_sign", "F"));
			tomorrowForecastText.setText(weatherData.tomorrowForecastText);

			// day after tomorrow
			dayAfterDayText.setText(weatherData.theDayAfterTomorrowDay);
			dayAfterIcon.setImageDrawable(sContext.getResources().getDrawable(
					WeatherData.getConditionIcon(weatherData.theDayAfterTomorrowForecastConditionCode)));
			dayAfterRangeText.setText(weatherData.theDayAfterTomorrowLow
					+ " ~ "
					+ weatherData.theDayAfterTomorrowHigh
					+ "°"

					+ PreferenceManager.getDefaultSharedPreferences(sContext)
							.getString("key_weather_sign", "F"));
			dayAfterForecastText.setText(weatherData.theDayAfterTomorrowForecastText);

		}
	}

	// 在天气布局上叠加显示对应安全模式的解锁界面
	static void showSecurityView(KeyguardL_WeatherModeView view,
			KeyguardSecurityModel.SecurityMode mode) {
		// overlayLayout is static and checked first, so repeated calls across instances do not
		// stack a second unlock view while one is showing.
		if (overlayLayout == null || overlayLayout.getVisibility() != View.VISIBLE) {
			if (weatherContainer != null) {
				weatherContainer.setVisibility(View.GONE);
			}
			int layoutId = KeyguardHostView.getLayoutIdForSecurityMode(mode);
			// Inflated with no parent, so the root's layout parameters are ignored and the
			// RelativeLayout that holds it sizes it.
			View securityView = ((LayoutInflater) sContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
			overlayLayout = new RelativeLayout(sContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// setMargins takes pixels, so this top margin of 80 is not scaled for screen density.
			params.setMargins(0, 80, 0, 0);
			overlayLayout.setLayoutParams(params);
			overlayLayout.addView(securityView);
			overlayLayout.setGravity(Gravity.CENTER);
			view.clearAnimation();
			view.addView(overlayLayout);
			// Hides the host's top and bottom views so that only the panel and its unlock overlay
			// remain.
			if (KeyguardHostView.topView != null) {
				KeyguardHostView.topView.setVisibility(View.GONE);
			}
			if (KeyguardHostView.bottomView != null) {
				KeyguardHostView.bottomView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Works once per guard: while animationReady is false, further clicks do nothing. It shows the
	 * host hint view, restarts the three-second hide timer and animates target. After 280 ms it
	 * runs, on LockerActivity's decor-view handler, a WeatherAnimateRunnable holding target and a
	 * WeatherClearAnimationRunnable.
	 */
	static void startClickAnimation(KeyguardL_WeatherModeView view, View target) {
		WeatherClearAnimationRunnable clickAction = new WeatherClearAnimationRunnable(view);
		WeatherAnimateRunnable delayedRunnable = new WeatherAnimateRunnable(view, target, clickAction);
		if (view.animationReady) {
			view.animationReady = false;
			if (KeyguardHostView.hintView != null) {
				KeyguardHostView.hintView.setVisibility(View.VISIBLE);
			}
			// Removing hideRunnable first means the countdown restarts from 3000 ms instead of a
			// second hide being queued.
			view.animationHandler.removeCallbacks(view.hideRunnable);
			view.animationHandler.postDelayed(view.hideRunnable, 3000L);
			target.startAnimation(AnimationUtils.loadAnimation(sContext, 2130968578));
			// Needs a live LockerActivity with an attached decor view, since the handler comes
			// from there.
			LockerActivity.getInstance().getWindow().getDecorView().getHandler()
					.removeCallbacks(delayedRunnable);
			LockerActivity.getInstance().getWindow().getDecorView().getHandler()
					.postDelayed(delayedRunnable, 280L);
		}
	}

	@Override
	public final void setSecurityCallback(KeyguardSecurityCallback callback) {
		securityCallback = callback;
	}
	@Override
	public final boolean needsInput() {
		return false;
	}

	@Override
	public final void reset() {

	}

	@Override
	public final void onUserActivity(int mode) {

	}

	@Override
	public final void onOrientationChanged(int orientation) {
	}

	@Override
	public final void onScreenStateChanged(int state) {
	}

	@Override
	public final void onPause() {

	}

	public static int getDefaultStatus() {
		return -2;
	}

	@Override
	public final void setLockPatternUtils(LockPatternUtils utils) {
	}

	/**
	 * Set on the refresh icon in onFinishInflate, alongside that icon's click listener.
	 */
	public final OnTouchListener touchListener = new RefreshIconTouchListener(this);

	Handler handler = new Handler();
	Runnable hideHeaderRunnable = new HideHeaderTextRunnable(this);

	boolean rightLimitReached = false;
	boolean upLimitReached;
	int swipeAxis;
	/**
	 * Set on weatherContainer in onFinishInflate, so touches on the weather area go to it.
	 */
	private View.OnTouchListener layoutTouchListener = new SwipeTouchListener(this);

}
