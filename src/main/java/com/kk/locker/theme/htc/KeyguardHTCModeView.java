/*
 * Shows a lock screen page with a clock and date, the next alarm, the current weather with a
 * three-day forecast, and shortcut icons. After inflation it finds its child views and reads the
 * saved weather row from the private weather_data.db into the static weatherData. It then fills
 * the views from that data, tints them with the stored text color, and schedules refreshRunnable
 * on the main-looper handler. While attached to a window it is registered with
 * KeyguardUpdateMonitor and for the weatherFilterAction broadcast, whose receiver calls
 * updateWeatherViews again. appContext, weatherData, refreshRunnable and mainHandler are static,
 * so every instance sees the context of the latest constructed view and the latest loaded data.
 */
package com.kk.locker.theme.htc;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.kk.locker.KeyguardSecurityCallback;
import com.kk.locker.KeyguardSecurityView;
import com.kk.locker.KeyguardUpdateMonitor;
import com.kk.locker.KeyguardUpdateMonitorCallback;
import com.kk.locker.R;
import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.config.LockerApplication;
import com.kk.locker.theme.KeyguardWeatherModeView;
import com.kk.locker.weatherwidget.WeatherData;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;
import com.kk.locker.weatherwidget.YahooWeatherApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KeyguardHTCModeView extends FrameLayout implements KeyguardSecurityView {
    /**
     * Overwritten by every constructor. The static helpers use whichever context was set last;
     * weatherReceiver is registered on each view's own context.
     */
    static Context appContext;
    /**
     * One instance is shared by all views, so removeCallbacks on mainHandler can drop a refresh
     * queued by an earlier view before a new one is posted.
     */
    public static Runnable refreshRunnable = new WeatherRefreshRunnable();
    /**
     * The action the weather receiver is registered for. A sender must use exactly this string for
     * the views to redraw.
     */
    public static String weatherFilterAction = "com.kk.lock.weatherfilter";
    /**
     * The weather currently shown. It stays null until a database row is read or
     * KeyguardWeatherModeView supplies data. Each read replaces the object instead of editing it.
     */
    public static WeatherData weatherData;
    /**
     * Built when the class is first loaded, so the application context must already be available
     * then. Runnables posted here run on the main thread, whichever thread schedules them.
     */
    public static Handler mainHandler = new Handler(LockerApplication.getAppContext().getMainLooper());
    private ImageView chromeImage;
    private ImageView cameraImage;
    /**
     * These tags hold the same text that onFinishInflate sets as literal content descriptions, so
     * a change to one must be made in both places.
     */
    private final String weatherTag = "weather_include_description";
    private final String phoneTag = "imagePhone";
    private final String smsTag = "imageSMS";
    private final String unlockTag = "imageUnlock";
    private final String chromeTag = "imageChrome";
    private final String cameraTag = "imageCamera";
    private TextClock clockText;
    private ImageView clockIcon;
    public TextView conditionText;
    public TextView currentTempText;
    ViewGroup.LayoutParams layoutParams;
    private TextView dateText;
    public TextView dayAfterDayText;
    public TextView dayAfterForecastText;
    public ImageView dayAfterIcon;
    public TextView dayAfterTempText;
    public TextView dayText;
    public TextView extraText;
    private RelativeLayout forecastContainer;
    public TextView infoText;
    LinearLayout leftPanel;
    private TextView locationText;
    private LockPatternUtils lockPatternUtils;
    private ImageView phoneImage;
    ImageView refreshIcon;
    LinearLayout rightPanel;
    private ImageView searchIcon;
    private ImageView smsImage;
    Button unitButton;
    public TextView lastUpdateText;
    public TextView todayForecastText;
    public ImageView todayIcon;
    public TextView todayTempText;
    public TextView tomorrowDayText;
    public TextView tomorrowForecastText;
    public ImageView tomorrowIcon;
    public TextView tomorrowTempText;
    private ImageView unlockImage;
    public ImageView conditionIcon;
    ImageView weatherIconLarge;
    private LinearLayout weatherPanel;
    float touchStartX;
    float touchStartY;
    float touchDeltaX;
    float touchDeltaY;
    float touchX;
    float touchY;
    float touchSlop;
    boolean touchActive;
    /**
     * Set from LockerActivity.passwordViewType in onFinishInflate. A value of 1 sets
     * highlightLeft, 2 sets highlightRight, and any other value leaves both false, so at most one
     * is true.
     */
    boolean highlightLeft = false;
    boolean highlightRight = false;
    /**
     * Gate for shortcut presses. animateShortcut clears it and ignores presses while it is false;
     * only enableAnimation sets it back.
     */
    boolean canAnimate = true;
    /**
     * -1 means no custom color. It is also the ARGB value of opaque white, so a stored white
     * leaves the layout's own colors.
     */
    int textColor = -1;
    KeyguardSecurityCallback securityCallback;
    private TextView timeText;
    private TextClock secondClockText;
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow.
     */
    private BroadcastReceiver weatherReceiver = new WeatherUpdateReceiver(this);
    /**
     * Registered and removed together with weatherReceiver in the attach and detach callbacks.
     */
    private KeyguardUpdateMonitorCallback updateMonitorCallback = new ModeViewUpdateCallback(this);
    public final View.OnTouchListener touchListener = new RefreshTouchListener(this);
    /**
     * A Handler built without a looper binds to the constructing thread's looper. When the view is
     * built on the UI thread, that is the main looper.
     */
    Handler delayHandler = new Handler();
    Runnable delayRunnable = new HideExtraTextTask(this);
    private View.OnTouchListener shortcutTouchListener = new ShortcutTouchListener(this);

    public KeyguardHTCModeView(Context context) {
        this(context, null);
    }

    public KeyguardHTCModeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        appContext = context;
    }

    // Always re-enables the shortcut animation; the flag argument is ignored.
    static void enableAnimation(KeyguardHTCModeView view, boolean enabled) {
        view.canAnimate = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The monitor is looked up through the static appContext, not this view's own context,
        // unlike the receiver below.
        KeyguardUpdateMonitor.getInstance(appContext).registerCallback(updateMonitorCallback);
        getContext().registerReceiver(weatherReceiver, new IntentFilter(weatherFilterAction));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyguardUpdateMonitor.getInstance(appContext);
        // Removal goes through the static removeCallback; the instance fetched on the line above
        // is not kept.
        KeyguardUpdateMonitor.removeCallback(updateMonitorCallback);
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so a detach must follow a matching attach.
        getContext().unregisterReceiver(weatherReceiver);
    }

    @Override
    protected void onFinishInflate() {
        int highlightSetting;
        super.onFinishInflate();
        setContentDescription("CMView_HTC");
        lockPatternUtils = new LockPatternUtils(getContext());
        // Loaded before the views are found, so updateWeatherViews below already has the saved row
        // to show.
        loadWeatherFromDatabase();
        // The sign preference defaults to "F"; lowercasing turns it into "f" before it reaches the
        // API client.
        YahooWeatherApiClient.setUnits(PreferenceManager.getDefaultSharedPreferences(appContext).getString("key_weather_sign", "F").toLowerCase());
        weatherPanel = (LinearLayout) findViewById(R.id.custom_app_weatherll);
        weatherPanel.setOnTouchListener(shortcutTouchListener);
        phoneImage = (ImageView) findViewById(R.id.custom_app_phone);
        smsImage = (ImageView) findViewById(R.id.custom_app_sms);
        unlockImage = (ImageView) findViewById(R.id.custom_app_unlock);
        chromeImage = (ImageView) findViewById(R.id.custom_app_chrome);
        cameraImage = (ImageView) findViewById(R.id.custom_app_camera);
        weatherIconLarge = (ImageView) findViewById(R.id.custom_app_weathericon);
        clockIcon = (ImageView) findViewById(R.id.custom_app_clockicon);
        searchIcon = (ImageView) findViewById(R.id.custom_app_search);
        leftPanel = (LinearLayout) findViewById(R.id.custom_app_infoll);
        rightPanel = (LinearLayout) findViewById(R.id.custom_app_forecastll);
        conditionText = (TextView) findViewById(R.id.custom_app_condition);
        currentTempText = (TextView) findViewById(R.id.custom_app_currenttemp);
        conditionIcon = (ImageView) findViewById(R.id.custom_app_conditionicon);
        locationText = (TextView) findViewById(R.id.custom_app_location);
        lastUpdateText = (TextView) findViewById(R.id.custom_app_lastupdatetext);
        unitButton = (Button) findViewById(R.id.custom_app_tempunit);
        refreshIcon = (ImageView) findViewById(R.id.custom_app_refresh);
        dayText = (TextView) findViewById(R.id.custom_app_day);
        todayIcon = (ImageView) findViewById(R.id.custom_app_todayicon);
        todayTempText = (TextView) findViewById(R.id.custom_app_todaytemp);
        todayForecastText = (TextView) findViewById(R.id.custom_app_todayforecast);
        tomorrowDayText = (TextView) findViewById(R.id.custom_app_tomorrowday);
        tomorrowIcon = (ImageView) findViewById(R.id.custom_app_tomorrowicon);
        tomorrowTempText = (TextView) findViewById(R.id.custom_app_tomorrowtemp);
        tomorrowForecastText = (TextView) findViewById(R.id.custom_app_tomorrowforecast);
        dayAfterDayText = (TextView) findViewById(R.id.custom_app_dayafterday);
        dayAfterIcon = (ImageView) findViewById(R.id.custom_app_dayaftericon);
        dayAfterTempText = (TextView) findViewById(R.id.custom_app_dayaftertemp);
        dayAfterForecastText = (TextView) findViewById(R.id.custom_app_dayafterforecast);
        extraText = (TextView) findViewById(R.id.custom_app_extratext);
        // TextClock exists only from API 17 (JELLY_BEAN_MR1). Older devices get plain TextViews,
        // which updateDateText fills now and refreshInfoText refreshes later. Newer devices let
        // TextClock keep itself current.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            timeText = (TextView) findViewById(R.id.custom_app_dateclock);
            dateText = (TextView) findViewById(R.id.custom_app_dateclocktext);
            updateDateText();
        } else {
            clockText = (TextClock) findViewById(R.id.custom_app_clocktext);
            secondClockText = (TextClock) findViewById(R.id.custom_app_date);
        }
        infoText = (TextView) findViewById(R.id.custom_app_info);
        phoneImage.setOnTouchListener(shortcutTouchListener);
        smsImage.setOnTouchListener(shortcutTouchListener);
        unlockImage.setOnTouchListener(shortcutTouchListener);
        chromeImage.setOnTouchListener(shortcutTouchListener);
        cameraImage.setOnTouchListener(shortcutTouchListener);
        // Literals matching the tag fields declared above.
        weatherPanel.setContentDescription("weather_include_description");
        phoneImage.setContentDescription("imagePhone");
        smsImage.setContentDescription("imageSMS");
        unlockImage.setContentDescription("imageUnlock");
        chromeImage.setContentDescription("imageChrome");
        cameraImage.setContentDescription("imageCamera");
        // Runs only after every view is found, because it writes unitButton and the forecast views
        // without null checks.
        updateWeatherViews();
        textColor = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("pre_textcolor", -1);
        if (textColor != -1) {
            locationText.setTextColor(textColor);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                timeText.setTextColor(textColor);
                dateText.setTextColor(textColor);
            } else {
                clockText.setTextColor(textColor);
                secondClockText.setTextColor(textColor);
            }
            conditionText.setTextColor(textColor);
            currentTempText.setTextColor(textColor);
            dayText.setTextColor(textColor);
            todayTempText.setTextColor(textColor);
            todayForecastText.setTextColor(textColor);
            tomorrowDayText.setTextColor(textColor);
            tomorrowTempText.setTextColor(textColor);
            tomorrowForecastText.setTextColor(textColor);
            dayAfterDayText.setTextColor(textColor);
            dayAfterTempText.setTextColor(textColor);
            dayAfterForecastText.setTextColor(textColor);
            infoText.setTextColor(textColor);
            unitButton.setTextColor(textColor);
            // Only these two views are null-checked. Every other view tinted here must exist in
            // the layout.
            if (lastUpdateText != null) {
                lastUpdateText.setTextColor(textColor);
            }
            if (extraText != null) {
                extraText.setTextColor(textColor);
            }
            clockIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            searchIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            weatherIconLarge.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            conditionIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            refreshIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            todayIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            tomorrowIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            dayAfterIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_alarm);
            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // minimum size first. Without that step the alarm icon is drawn with empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            infoText.setCompoundDrawables(drawable, null, null, null);
        }
        // Three cases decide when weather is fetched next. A pending unit change, or no data at
        // all, fetches now. Otherwise the fetch waits 600000 ms, which is 10 minutes.
        if (WeatherWidgetUtils.isWeatherEnabled(appContext)) {
            boolean unitChanged = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("key_weather_unit_change", false);
            try {
                if (unitChanged) {
                    // Removing first keeps a single queued refresh when several views inflate in a
                    // row.
                    mainHandler.removeCallbacks(refreshRunnable);
                    mainHandler.post(refreshRunnable);
                    // commit writes synchronously, so the flag is already cleared when the next
                    // view inflates.
                    PreferenceManager.getDefaultSharedPreferences(appContext).edit().putBoolean("key_weather_unit_change", false).commit();
                } else if (weatherData == null) {
                    mainHandler.removeCallbacks(refreshRunnable);
                    mainHandler.post(refreshRunnable);
                } else {
                    mainHandler.postDelayed(refreshRunnable, 600000L);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        highlightSetting = LockerActivity.passwordViewType;
        if (highlightSetting == 1) {
            highlightLeft = true;
        } else if (highlightSetting == 2) {
            highlightRight = true;
        }
        // This view and the two below are optional; each listener is attached only when the layout
        // has that view.
        forecastContainer = (RelativeLayout) findViewById(R.id.custom_app_forecastcontainer);
        if (forecastContainer != null) {
            forecastContainer.setOnClickListener(new ForecastClickListener(this));
        }
        if (conditionIcon != null) {
            conditionIcon.setOnClickListener(new WeatherIconClickListener(this));
        }
        if (unitButton != null) {
            unitButton.setOnClickListener(new UnitClickListener(this));
        }
        if (refreshIcon != null) {
            refreshIcon.setOnTouchListener(touchListener);
            refreshIcon.setOnClickListener(new RefreshClickListener(this));
        }
    }

    /**
     * Opens or creates weather_data.db and walks every row of weather_data. Each row replaces
     * weatherData, so the last row wins, and an empty table leaves weatherData as it was, possibly
     * null. The column names must match both the CREATE TABLE text and the WeatherData fields.
     * Being static, it uses the appContext of the latest constructed view.
     */
    private static void loadWeatherFromDatabase() {
        SQLiteDatabase database = appContext.openOrCreateDatabase("weather_data.db", Context.MODE_PRIVATE, null);
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM weather_data", null);
            while (cursor.moveToNext()) {
                weatherData = new WeatherData();
                weatherData.temperature = cursor.getInt(cursor.getColumnIndex("temperature"));
                weatherData.conditionCode = cursor.getInt(cursor.getColumnIndex("conditionCode"));
                weatherData.conditionText = cursor.getString(cursor.getColumnIndex("conditionText"));
                weatherData.location = cursor.getString(cursor.getColumnIndex("location"));
                weatherData.todayForecastConditionCode = cursor.getInt(cursor.getColumnIndex("todayForecastConditionCode"));
                weatherData.todayLow = cursor.getInt(cursor.getColumnIndex("todayLow"));
                weatherData.todayHigh = cursor.getInt(cursor.getColumnIndex("todayHigh"));
                weatherData.todayForecastText = cursor.getString(cursor.getColumnIndex("todayForecastText"));
                weatherData.todayDay = cursor.getString(cursor.getColumnIndex("todayDay"));
                weatherData.tomorrowForecastConditionCode = cursor.getInt(cursor.getColumnIndex("tomorrowForecastConditionCode"));
                weatherData.tomorrowLow = cursor.getInt(cursor.getColumnIndex("tomorrowLow"));
                weatherData.tomorrowHigh = cursor.getInt(cursor.getColumnIndex("tomorrowHigh"));
                weatherData.tomorrowForecastText = cursor.getString(cursor.getColumnIndex("tomorrowForecastText"));
                weatherData.tomorrowDay = cursor.getString(cursor.getColumnIndex("tomorrowDay"));
                weatherData.theDayAfterTomorrowForecastConditionCode = cursor.getInt(cursor.getColumnIndex("theDayAfterTomorrowForecastConditionCode"));
                weatherData.theDayAfterTomorrowLow = cursor.getInt(cursor.getColumnIndex("theDayAfterTomorrowLow"));
                weatherData.theDayAfterTomorrowHigh = cursor.getInt(cursor.getColumnIndex("theDayAfterTomorrowHigh"));
                weatherData.theDayAfterTomorrowForecastText = cursor.getString(cursor.getColumnIndex("theDayAfterTomorrowForecastText"));
                weatherData.theDayAfterTomorrowDay = cursor.getString(cursor.getColumnIndex("theDayAfterTomorrowDay"));
            }
            cursor.close();
        } catch (SQLiteException e) {
            // A missing or unreadable table raises SQLiteException. The table is then dropped and
            // recreated empty with the full schema, and weatherData keeps its old value. The same
            // schema is repeated in updateTemperatureUnit, so both must change together.
            database.execSQL("DROP TABLE IF EXISTS weather_data");
            database.execSQL("CREATE TABLE weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, temperature SMALLINT, conditionCode SMALLINT, conditionText VARCHAR, location VARCHAR, todayForecastConditionCode SMALLINT, todayLow SMALLINT, todayHigh SMALLINT, todayForecastText VARCHAR, todayDay VARCHAR, tomorrowForecastConditionCode SMALLINT, tomorrowLow SMALLINT, tomorrowHigh SMALLINT, tomorrowForecastText VARCHAR, tomorrowDay VARCHAR, theDayAfterTomorrowForecastConditionCode SMALLINT, theDayAfterTomorrowLow SMALLINT, theDayAfterTomorrowHigh SMALLINT, theDayAfterTomorrowForecastText VARCHAR, theDayAfterTomorrowDay VARCHAR)");
        }
        database.close();
    }

    /**
     * Also refreshes the time and date text on devices before API 17. The next alarm comes from
     * lockPatternUtils, so onFinishInflate must already have run. A null or empty alarm hides the
     * line with GONE, which frees its space in the layout.
     */
    protected final void refreshInfoText() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            updateDateText();
        }
        String nextAlarm = lockPatternUtils.getNextAlarm();
        if (!TextUtils.isEmpty(nextAlarm)) {
            infoText.setText(nextAlarm);
            infoText.setVisibility(View.VISIBLE);
            return;
        }
        infoText.setVisibility(View.GONE);
    }

    /**
     * Converts the stored temperatures to the given unit, shows the three forecast ranges,
     * and writes the values back. "c" converts Fahrenheit to Celsius and "f" the reverse. Any
     * other value converts nothing but still rewrites the rows. The displayed sign is read from
     * the preference, so that preference should already hold the new unit.
     */
    public final void updateTemperatureUnit(String unit) {
        SQLiteDatabase database = appContext.openOrCreateDatabase("weather_data.db", Context.MODE_PRIVATE, null);
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM weather_data", null);
            while (cursor.moveToNext()) {
                // A fresh object holding only the temperatures and the condition text replaces the
                // shared weatherData. Its todayDay is null, so the next updateWeatherViews reloads
                // the full row from the database, which by then holds the converted values.
                weatherData = new WeatherData();
                weatherData.temperature = cursor.getInt(cursor.getColumnIndex("temperature"));
                weatherData.conditionText = cursor.getString(cursor.getColumnIndex("conditionText"));
                weatherData.todayLow = cursor.getInt(cursor.getColumnIndex("todayLow"));
                weatherData.todayHigh = cursor.getInt(cursor.getColumnIndex("todayHigh"));
                weatherData.tomorrowLow = cursor.getInt(cursor.getColumnIndex("tomorrowLow"));
                weatherData.tomorrowHigh = cursor.getInt(cursor.getColumnIndex("tomorrowHigh"));
                weatherData.theDayAfterTomorrowLow = cursor.getInt(cursor.getColumnIndex("theDayAfterTomorrowLow"));
                weatherData.theDayAfterTomorrowHigh = cursor.getInt(cursor.getColumnIndex("theDayAfterTomorrowHigh"));
            }
            cursor.close();
        } catch (SQLiteException e) {
            // Same recovery as in loadWeatherFromDatabase. The table is recreated empty, and any
            // earlier weatherData object is converted instead.
            database.execSQL("DROP TABLE IF EXISTS weather_data");
            database.execSQL("CREATE TABLE weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, temperature SMALLINT, conditionCode SMALLINT, conditionText VARCHAR, location VARCHAR, todayForecastConditionCode SMALLINT, todayLow SMALLINT, todayHigh SMALLINT, todayForecastText VARCHAR, todayDay VARCHAR, tomorrowForecastConditionCode SMALLINT, tomorrowLow SMALLINT, tomorrowHigh SMALLINT, tomorrowForecastText VARCHAR, tomorrowDay VARCHAR, theDayAfterTomorrowForecastConditionCode SMALLINT, theDayAfterTomorrowLow SMALLINT, theDayAfterTomorrowHigh SMALLINT, theDayAfterTomorrowForecastText VARCHAR, theDayAfterTomorrowDay VARCHAR)");
        }
        // Nothing to convert while no weather has been read yet.
        if (weatherData == null) {
            database.close();
            return;
        }
        if (unit.equals("c")) {
            // Rounded to the nearest degree. For example, 50°F gives 18 × 0.5555556 = 10, 33°F
            // gives 0.56, which becomes 1, and -1°F gives -18.33, which becomes -18. Rounding keeps
            // repeated switches from drifting: 1°C converts back to 34°F, which gives 1°C again.
            weatherData.temperature = Math.round(((float) (weatherData.temperature - 32)) * 0.5555556f);
            weatherData.todayLow = Math.round(((float) (weatherData.todayLow - 32)) * 0.5555556f);
            weatherData.todayHigh = Math.round(((float) (weatherData.todayHigh - 32)) * 0.5555556f);
            weatherData.tomorrowLow = Math.round(((float) (weatherData.tomorrowLow - 32)) * 0.5555556f);
            weatherData.tomorrowHigh = Math.round(((float) (weatherData.tomorrowHigh - 32)) * 0.5555556f);
            weatherData.theDayAfterTomorrowLow = Math.round(((float) (weatherData.theDayAfterTomorrowLow - 32)) * 0.5555556f);
            weatherData.theDayAfterTomorrowHigh = Math.round(((float) (weatherData.theDayAfterTomorrowHigh - 32)) * 0.5555556f);
        } else if (unit.equals("f")) {
            // For example, 10°C gives 10 × 9 / 5 + 32 = 50°F. Fractions are rounded, so 1°C
            // becomes 33.8, then 34.
            weatherData.temperature = Math.round((((float) weatherData.temperature) * 9.0f / 5.0f) + 32.0f);
            weatherData.todayLow = Math.round((((float) weatherData.todayLow) * 9.0f / 5.0f) + 32.0f);
            weatherData.todayHigh = Math.round((((float) weatherData.todayHigh) * 9.0f / 5.0f) + 32.0f);
            weatherData.tomorrowLow = Math.round((((float) weatherData.tomorrowLow) * 9.0f / 5.0f) + 32.0f);
            weatherData.tomorrowHigh = Math.round((((float) weatherData.tomorrowHigh) * 9.0f / 5.0f) + 32.0f);
            weatherData.theDayAfterTomorrowLow = Math.round((((float) weatherData.theDayAfterTomorrowLow) * 9.0f / 5.0f) + 32.0f);
            weatherData.theDayAfterTomorrowHigh = Math.round((((float) weatherData.theDayAfterTomorrowHigh) * 9.0f / 5.0f) + 32.0f);
        }
        if (weatherData != null) {
            // For example, todayLow 10, todayHigh 18 and sign "C" give "10 ~ 18°C". The sign comes
            // from the preference, not from the unit argument.
            todayTempText.setText(weatherData.todayLow + " ~ " + weatherData.todayHigh + "°" + PreferenceManager.getDefaultSharedPreferences(appContext).getString("key_weather_sign", "F"));
            tomorrowTempText.setText(weatherData.tomorrowLow + " ~ " + weatherData.tomorrowHigh + "°" + PreferenceManager.getDefaultSharedPreferences(appContext).getString("key_weather_sign", "F"));
            dayAfterTempText.setText(weatherData.theDayAfterTomorrowLow + " ~ " + weatherData.theDayAfterTomorrowHigh + "°" + PreferenceManager.getDefaultSharedPreferences(appContext).getString("key_weather_sign", "F"));
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("temperature", weatherData.temperature);
        contentValues.put("todayLow", weatherData.todayLow);
        contentValues.put("todayHigh", weatherData.todayHigh);
        contentValues.put("tomorrowLow", weatherData.tomorrowLow);
        contentValues.put("tomorrowHigh", weatherData.tomorrowHigh);
        contentValues.put("theDayAfterTomorrowLow", weatherData.theDayAfterTomorrowLow);
        contentValues.put("theDayAfterTomorrowHigh", weatherData.theDayAfterTomorrowHigh);
        // A null where clause updates every row, so all rows receive the same converted values. An
        // empty table gets nothing written.
        database.update("weather_data", contentValues, null, null);
        database.close();
    }

    /**
     * Does nothing unless both older-device views were found. On API 17 and above they are never
     * looked up, so the call has no effect there.
     */
    private void updateDateText() {
        if (this.timeText != null && this.dateText != null) {
            this.timeText.setText(KeyguardWeatherModeView.formatCurrentTime());
            // A country code of CN or TW picks the pattern with 日 after the day. Every other
            // locale gets an abbreviated month, a two-digit day and an abbreviated weekday.
            this.dateText.setText(((getContext().getResources().getConfiguration().locale.getCountry().equals("CN") || getContext().getResources().getConfiguration().locale.getCountry().equals("TW")) ? new SimpleDateFormat("E, MMMdd日") : new SimpleDateFormat("MMM dd, EEE")).format(new Date()));
        }
    }

    public final void updateWeatherViews() {
        // Data held by KeyguardWeatherModeView takes precedence over this class's own copy
        // whenever it is non-null.
        if (KeyguardWeatherModeView.weatherData != null) {
            weatherData = KeyguardWeatherModeView.weatherData;
        }
        // A copy without todayDay, such as the one left by updateTemperatureUnit, triggers a full
        // reload. When weatherData is still null, the field access throws, the catch swallows it
        // and no load happens, so the views keep their layout defaults.
        try {
            if (weatherData.todayDay == null) {
                loadWeatherFromDatabase();
            }
        } catch (NullPointerException e) {
        }
        if (weatherData != null) {
            // The unit shown comes from the key_weather_sign preference, default "F", and matches
            // the converted values only if that preference was updated with them.
            unitButton.setText("°" + PreferenceManager.getDefaultSharedPreferences(appContext).getString("key_weather_sign", "F"));
            if (this.locationText != null) {
                // The location comes from the preference, not from weatherData.location. When the
                // preference is unset, the existing text stays.
                String location = PreferenceManager.getDefaultSharedPreferences(appContext).getString("key_weather_location_name", null);
                if (location != null) {
                    this.locationText.setText(location);
                }
            }
            if (this.conditionText != null) {
                this.conditionText.setText(weatherData.conditionText);
            }
            if (this.currentTempText != null) {
                this.currentTempText.setText(weatherData.temperature + "°" + PreferenceManager.getDefaultSharedPreferences(appContext).getString("key_weather_sign", "F"));
            }
            if (this.conditionIcon != null) {
                // getConditionIcon turns a weather condition code into a drawable resource id.
                this.conditionIcon.setImageDrawable(appContext.getResources().getDrawable(WeatherData.getConditionIcon(weatherData.conditionCode)));
            }
            // The text is left unchanged when no update time has been saved. lastUpdateText is not
            // null-checked here, so the layout must have it.
            String lastUpdateTime = PreferenceManager.getDefaultSharedPreferences(appContext).getString("key_weather_last_update_time", null);
            if (!TextUtils.isEmpty(lastUpdateTime)) {
                this.lastUpdateText.setText(appContext.getResources().getString(R.string.weather_last_update_time_text) + " " + lastUpdateTime);
            }
            // The rows for today, tomorrow and the day after all follow one pattern: day name,
            // icon from the forecast code, a "low ~ high°sign" range, and the forecast text.
            this.dayText.setText(weatherData.todayDay);
            this.todayIcon.setImageDrawable(appContext.getResources().getDrawable(WeatherData.getConditionIcon(weatherData.todayForecastConditionCode)));
            this.todayTempText.setText(weatherData.todayLow + " ~ " + weatherData.todayHigh + "°" + PreferenceManager.getDefaultSharedPreferences(appContext).getString("key_weather_sign", "F"));
            this.todayForecastText.setText(weatherData.todayForecastText);
            this.tomorrowDayText.setText(weatherData.tomorrowDay);
            this.tomorrowIcon.setImageDrawable(appContext.getResources().getDrawable(WeatherData.getConditionIcon(weatherData.tomorrowForecastConditionCode)));
            this.tomorrowTempText.setText(weatherData.tomorrowLow + " ~ " + weatherData.tomorrowHigh + "°" + PreferenceManager.getDefaultSharedPreferences(appContext).getString("key_weather_sign", "F"));
            this.tomorrowForecastText.setText(weatherData.tomorrowForecastText);
            this.dayAfterDayText.setText(weatherData.theDayAfterTomorrowDay);
            this.dayAfterIcon.setImageDrawable(appContext.getResources().getDrawable(WeatherData.getConditionIcon(weatherData.theDayAfterTomorrowForecastConditionCode)));
            this.dayAfterTempText.setText(weatherData.theDayAfterTomorrowLow + " ~ " + weatherData.theDayAfterTomorrowHigh + "°" + PreferenceManager.getDefaultSharedPreferences(appContext).getString("key_weather_sign", "F"));
            this.dayAfterForecastText.setText(weatherData.theDayAfterTomorrowForecastText);
        }
    }

    // Plays the press animation on a shortcut, then runs its action after a short delay.
    static void animateShortcut(KeyguardHTCModeView view, View target) {
        // Three tasks are chained: the animation runnable holds the launch task, which holds the
        // finish task. Only the animation runnable is posted here.
        ShortcutFinishTask finishTask = new ShortcutFinishTask(view);
        ShortcutLaunchTask launchTask = new ShortcutLaunchTask(view, finishTask);
        ShortcutAnimationRunnable animationRunnable = new ShortcutAnimationRunnable(view, target, launchTask);
        // Presses while canAnimate is false do nothing. The flag is cleared before the animation
        // starts, so a second press during it is ignored.
        if (view.canAnimate) {
            view.canAnimate = false;
            target.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.shortcut_press));
            try {
                // Posted 350 ms later on the handler of the activity window's decor view. If the
                // activity instance, its window or that handler is missing, the
                // NullPointerException is swallowed and nothing is posted.
                LockerActivity.getInstance().getWindow().getDecorView().getHandler().removeCallbacks(animationRunnable);
                LockerActivity.getInstance().getWindow().getDecorView().getHandler().postDelayed(animationRunnable, 350L);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * The KeyguardSecurityView lifecycle and bouncer hooks need no work in this view and are left
     * empty.
     */
    @Override
    public final void onResume(int reason) {
    }

    @Override
    public final void setKeyguardCallback(KeyguardSecurityCallback keyguardSecurityCallback) {
        securityCallback = keyguardSecurityCallback;
    }

    /**
     * The passed utils are ignored; onFinishInflate builds its own instance from this view's
     * context.
     */
    @Override
    public final void setLockPatternUtils(LockPatternUtils lockPatternUtils) {
    }

    /**
     * Returns false because this view takes no typed input.
     */
    @Override
    public final boolean needsInput() {
        return false;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void showBouncer(int duration) {
    }

    @Override
    public final void hideBouncer(int duration) {
    }

    @Override
    public final void reset() {
    }
}
