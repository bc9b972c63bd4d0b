/*
 * Builds the weather-mode lock screen from a local SQLite table: a clock, a next-alarm line,
 * current conditions and a three-day forecast. Instances share static state: the weather record,
 * the Context of the last view built, the theme name, and a main-looper Handler with its refresh
 * task. This shared state lets static helpers such as loadWeatherData and formatCurrentTime work
 * without an instance. onFinishInflate sets up in a fixed order: register the weather receiver,
 * load the stored record, bind and fill the views, tint them, then schedule a refresh.
 * applyTemperatureUnit converts the stored figures in place and writes them back, and the receiver
 * is unregistered on detach.
 */
package com.kk.locker.theme;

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
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardUpdateMonitor;
import com.kk.locker.KeyguardUpdateMonitorCallback;
import com.kk.locker.KeyguardWidgetPager;
import com.kk.locker.R;
import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.config.LockerApplication;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.weatherwidget.WeatherData;
import com.kk.locker.weatherwidget.WeatherWidgetUtils;
import com.kk.locker.weatherwidget.YahooWeatherApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Inflated from XML through the two-argument constructor. Setup waits for onFinishInflate, when
 * the child views exist.
 */
public class KeyguardWeatherModeView extends LinearLayout  {
    /**
     * Created in the static block on the application's main looper, so the refresh task runs on
     * the UI thread whichever thread posts it.
     */
    public static Handler mainHandler;
    public static Runnable weatherUpdateTask;
    /**
     * Rebuilt on every formatCurrentTime call, so it holds only the pattern chosen last.
     */
    private static SimpleDateFormat timeFormat;
    public static String weatherFilterAction;
    /**
     * Last record read from weather_data.db, shared by all instances. It stays null until a read
     * finds a row, and the display paths check it before use.
     */
    public static WeatherData weatherData;
    /**
     * Seeded from LockerActivity.theme at class load. onFinishInflate reads the stored preference
     * only when this is still null, and the result is compared with "normal" to decide whether
     * extraIcon is bound.
     */
    private static String themeName;
    /**
     * Overwritten by each constructor, so static helpers use the Context of the most recently
     * built view.
     */
    static Context context;
    private KeyguardUpdateMonitorCallback monitorCallback;
    private BroadcastReceiver weatherReceiver;
    /**
     * Read once in the constructor from enable_weather_info, default true. It is used only in the
     * extraIcon test.
     */
    private boolean showWeatherInfo;
    private LockPatternUtils lockPatternUtils;

    private ImageView extraIcon;
    /**
     * Only one pair of clock views is bound: TextClocks from API 17, plain TextViews below it,
     * whose text updateLegacyClock sets.
     */
    private TextClock timeClock;
    private TextClock dateClock;
    private TextView legacyTimeText;
    private TextView legacyDateText;

    TextView locationText;
    LinearLayout weatherLayout;
    LinearLayout forecastLayout;
    private ImageView bottomIcon;
    public TextView conditionText;
    public TextView temperatureText;
    public ImageView conditionIcon;
    public TextView lastUpdateText;
    Button unitButton;
    ImageView refreshIcon;
    public TextView todayDayText;
    public ImageView todayIcon;
    public TextView todayRangeText;
    public TextView todayForecastText;
    public TextView tomorrowDayText;
    public ImageView tomorrowIcon;
    public TextView tomorrowRangeText;
    public TextView tomorrowForecastText;
    public TextView dayAfterDayText;
    public ImageView dayAfterIcon;
    public TextView dayAfterRangeText;
    public TextView dayAfterForecastText;
    public TextView headerText;
    public TextView lockInfoText;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (themeName == null) {
            themeName = PreferencesUtil.getPreference(context, SQLiteStore.columns, "preferences_key = ? ",
                    new String[] {"key_locker_theme"}, null);
        }

        // Registered here rather than on attach; onDetachedFromWindow unregisters it.
        context.registerReceiver(this.weatherReceiver, new IntentFilter(weatherFilterAction));
        lockPatternUtils = new LockPatternUtils(getContext());
        // Loads the stored record before any view is bound, so updateViews below has data whenever
        // a row exists.
        loadWeatherData();
        // The stored sign, F by default, is passed lower-cased, so F reaches the API client as f.
        YahooWeatherApiClient.setUnits(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("key_weather_sign", "F").toLowerCase());
        this.weatherLayout = (LinearLayout) findViewById(R.id.weather_layout);
        this.forecastLayout = (LinearLayout) findViewById(R.id.weather_forecast);
        this.conditionText = (TextView) findViewById(R.id.weather_condition);
        this.temperatureText = (TextView) findViewById(R.id.weather_temperature);
        this.conditionIcon = (ImageView) findViewById(R.id.weather_code);
        this.locationText = (TextView) findViewById(R.id.weather_location);
        this.lastUpdateText = (TextView) findViewById(R.id.last_update_time);
        this.unitButton = (Button) findViewById(R.id.button_temperature);
        this.refreshIcon = (ImageView) findViewById(R.id.button_refresh);
        this.todayDayText = (TextView) findViewById(R.id.today_day);
        this.todayIcon = (ImageView) findViewById(R.id.today_icon);
        this.todayRangeText = (TextView) findViewById(R.id.today_temperature);
        this.todayForecastText = (TextView) findViewById(R.id.today_description);
        this.tomorrowDayText = (TextView) findViewById(R.id.tomorrow_day);
        this.tomorrowIcon = (ImageView) findViewById(R.id.tomorrow_icon);
        this.tomorrowRangeText = (TextView) findViewById(R.id.tomorrow_temperature);
        this.tomorrowForecastText = (TextView) findViewById(R.id.tomorrow_description);
        this.dayAfterDayText = (TextView) findViewById(R.id.day_after_day);
        this.dayAfterIcon = (ImageView) findViewById(R.id.day_after_icon);
        this.dayAfterRangeText = (TextView) findViewById(R.id.day_after_temperature);
        this.dayAfterForecastText = (TextView) findViewById(R.id.day_after_description);
        this.headerText = (TextView) findViewById(R.id.weather_header_text);

        // TextClock exists only from JELLY_BEAN_MR1 (API 17). Older systems use plain TextViews,
        // filled once here and again from updateLockInfo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            legacyTimeText = (TextView) findViewById(R.id.legacy_time);
            legacyDateText = (TextView) findViewById(R.id.legacy_date);
            updateLegacyClock();
            if(this.legacyTimeText != null) {
            	this.legacyTimeText.setOnClickListener(new WeatherAppClickListener(this));
            }
        } else {
            dateClock = (TextClock) findViewById(R.id.date);
            timeClock = (TextClock) findViewById(R.id.time);
            timeClock.setOnClickListener(new WeatherAppAnalyticsClickListener(this));
        }
        lockInfoText = (TextView) findViewById(R.id.next_alarm_info);
        this.bottomIcon = (ImageView) findViewById(R.id.button_unlock);
        // extraIcon is looked up only under this condition. The colour code below must test the same
        // condition, or the color filter runs on a null view.
        if (!themeName.equals("normal") || !showWeatherInfo || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.extraIcon = (ImageView) findViewById(R.id.keyguard_clock_weather_icon);
        }
        // Fills every weather view from weatherData and changes nothing when it is null.
        updateViews();

        // apply the user-picked text color; -1 means none was picked
        int color= PreferenceManager.getDefaultSharedPreferences(context).getInt("pre_textcolor", -1);
           if(color != -1){
            // The tint follows the same API split as the clock lookup above, so only the pair that
            // was bound gets coloured.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.legacyTimeText.setTextColor(color);
                this.legacyDateText.setTextColor(color);
            } else {
                this.timeClock.setTextColor(color);
                this.dateClock.setTextColor(color);
            }
            this.locationText.setTextColor(color);
            this.temperatureText.setTextColor(color);
            this.conditionText.setTextColor(color);
            this.lastUpdateText.setTextColor(color);
            this.todayDayText.setTextColor(color);
            this.todayRangeText.setTextColor(color);
            this.todayForecastText.setTextColor(color);
            this.tomorrowDayText.setTextColor(color);
            this.tomorrowRangeText.setTextColor(color);
            this.tomorrowForecastText.setTextColor(color);
            this.dayAfterDayText.setTextColor(color);
            this.dayAfterRangeText.setTextColor(color);
            this.dayAfterForecastText.setTextColor(color);
            this.headerText.setTextColor(color);
            this.lockInfoText.setTextColor(color);
            this.unitButton.setTextColor(color);

            //Set color to icons
            this.conditionIcon.setColorFilter(color);
            this.refreshIcon.setColorFilter(color);
            this.todayIcon.setColorFilter(color);
            this.tomorrowIcon.setColorFilter(color);
            this.dayAfterIcon.setColorFilter(color);
            this.bottomIcon.setColorFilter(color);
            if (!themeName.equals("normal") || !showWeatherInfo || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.extraIcon.setColorFilter(color);
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are
            // first set to its minimum size. SRC_IN paints the chosen colour inside the icon's own
            // alpha shape.
            Drawable alarmDrawable = getResources().getDrawable(R.drawable.ic_lock_alarm);
            alarmDrawable.setBounds(0, 0, alarmDrawable.getMinimumWidth(),
                    alarmDrawable.getMinimumHeight());
            alarmDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            this.lockInfoText.setCompoundDrawables(alarmDrawable, null, null, null);
        }

        // A refresh is scheduled only when weather is enabled. A pending unit change triggers one
        // immediate refresh, and its flag is cleared so the next inflate does not repeat it.
        if(WeatherWidgetUtils.isWeatherEnabled(context)){
            final boolean changeunit = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("key_weather_unit_change", false);
            try {
                if(changeunit){
                    // Removing first means this post does not add a second pending copy of the
                    // shared task.
                    KeyguardWeatherModeView.mainHandler.removeCallbacks(KeyguardWeatherModeView.weatherUpdateTask);
                    KeyguardWeatherModeView.mainHandler.post(KeyguardWeatherModeView.weatherUpdateTask);
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit().putBoolean("key_weather_unit_change", false).commit();
                }else if(weatherData == null){
                    //refresh weather info
                    KeyguardWeatherModeView.mainHandler.removeCallbacks(KeyguardWeatherModeView.weatherUpdateTask);
                    // No stored record yet, so the refresh runs as soon as the main looper reaches
                    // it.
                    KeyguardWeatherModeView.mainHandler.post(KeyguardWeatherModeView.weatherUpdateTask);
                }else{
                    // With stored data, the next refresh comes after 600000 ms, which is ten
                    // minutes.
                    KeyguardWeatherModeView.mainHandler.postDelayed(KeyguardWeatherModeView.weatherUpdateTask, 600000L);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }


        // Each listener is attached only when the layout has that view, so layouts without
        // forecast or refresh controls still inflate.
        if(this.forecastLayout != null) {
            this.forecastLayout.setOnClickListener(new HideWeatherDetailClickListener(this));
        }

        if(this.weatherLayout != null) {
            this.weatherLayout.setOnClickListener(new ShowWeatherDetailClickListener(this));
        }

        if(this.unitButton != null) {
            this.unitButton.setOnClickListener(new TemperatureUnitClickListener(this));
        }

        if(this.refreshIcon != null) {
            this.refreshIcon.setOnClickListener(new WeatherClickListener(this));
        }

        // Set only after binding, tinting and scheduling have finished.
        KeyguardWidgetPager.weatherModeInflated = true;

        // The calendar and notification views are added to this view only when LockerActivity has
        // them enabled.
        if (LockerActivity.calendarEnabled) KeyguardHostView.addCalendarView(this);
        if (LockerActivity.notificationEnabled) KeyguardHostView.addNotificationView(this);

    }

    static {
        // Runs at class load, before any constructor, so mainHandler and the refresh task exist
        // before onFinishInflate posts to them. LockerApplication's context must already be
        // available at that point.
        weatherFilterAction = "com.kk.lock.weatherfilter";
        mainHandler = new Handler(LockerApplication.getAppContext().getMainLooper());
        weatherUpdateTask = new WeatherRefreshTask();

        // A null theme here makes onFinishInflate look it up in the preference store.
        themeName = LockerActivity.theme;
    }

    /**
     * Field initialisers (touchListener, handler, hideHeaderRunnable) run after super and before
     * this body.
     */
    public KeyguardWeatherModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.monitorCallback = new WeatherRefreshCallback(this);
        this.weatherReceiver = new WeatherUpdateReceiver(this);

        this.showWeatherInfo = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("enable_weather_info", true);
        // Writes the static field that all instances and static helpers share.
        this.context = context;
    }

    /**
     * Switches from the forecast panel back to current conditions. The whole view slides in from
     * the right over 300 ms, the forecast layout goes GONE, and the temperature is rebuilt with
     * the current sign, e.g. 72 and F give 72°F.
     */
    public final void showWeatherView() {
        slideInFromRight(this, 300L, 0L);
        this.forecastLayout.setVisibility(View.GONE);
        this.weatherLayout.setVisibility(View.VISIBLE);
        if(this.temperatureText != null && weatherData != null) {
            this.temperatureText.setText(weatherData.temperature + "°" +
                    PreferenceManager.getDefaultSharedPreferences(context).getString("key_weather_sign", "F"));
        }
    }

    /**
     * Each row read replaces weatherData with a new object, so the last row returned wins; with no
     * rows, weatherData keeps its previous value, null included. A SQLiteException, such as a
     * missing table on first run, drops and recreates the table empty. The database is opened and
     * closed on every call.
     */
    private static void loadWeatherData() {
        SQLiteDatabase db = context.openOrCreateDatabase("weather_data.db", Context.MODE_PRIVATE, null);
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM weather_data", null);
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
            // Dropping first means the recreated table always has exactly the columns that the two
            // readers in this class expect.
            db.execSQL("DROP TABLE IF EXISTS weather_data");
            db.execSQL("CREATE TABLE weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "temperature SMALLINT, conditionCode SMALLINT, conditionText VARCHAR, "
                    + "location VARCHAR, todayForecastConditionCode SMALLINT, "
                    + "todayLow SMALLINT, todayHigh SMALLINT, todayForecastText VARCHAR, todayDay VARCHAR, "
                    + "tomorrowForecastConditionCode SMALLINT, "
                    + "tomorrowLow SMALLINT, tomorrowHigh SMALLINT, tomorrowForecastText VARCHAR, tomorrowDay VARCHAR, "
                    + "theDayAfterTomorrowForecastConditionCode SMALLINT, "
                    + "theDayAfterTomorrowLow SMALLINT, theDayAfterTomorrowHigh SMALLINT, theDayAfterTomorrowForecastText VARCHAR, "
                    + "theDayAfterTomorrowDay VARCHAR)");
        }
        db.close();
    }

    /**
     * Converts the stored figures to the given lower-case unit and writes them back to every row,
     * expecting them to be in the other unit. It rereads only the temperature, condition text and
     * six range columns into a fresh weatherData, so the other fields of the shared record are not
     * carried over. updateViews reloads the full row when todayDay is null.
     */
    public final void applyTemperatureUnit(String unit) {
        SQLiteDatabase db = context.openOrCreateDatabase("weather_data.db", Context.MODE_PRIVATE, null);
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM weather_data", null);
            while (cursor.moveToNext()) {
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
            db.execSQL("DROP TABLE IF EXISTS weather_data");
            db.execSQL("CREATE TABLE weather_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "temperature SMALLINT, conditionCode SMALLINT, conditionText VARCHAR, "
                    + "location VARCHAR, todayForecastConditionCode SMALLINT, "
                    + "todayLow SMALLINT, todayHigh SMALLINT, todayForecastText VARCHAR, todayDay VARCHAR, "
                    + "tomorrowForecastConditionCode SMALLINT, "
                    + "tomorrowLow SMALLINT, tomorrowHigh SMALLINT, tomorrowForecastText VARCHAR, tomorrowDay VARCHAR, "
                    + "theDayAfterTomorrowForecastConditionCode SMALLINT, "
                    + "theDayAfterTomorrowLow SMALLINT, theDayAfterTomorrowHigh SMALLINT, theDayAfterTomorrowForecastText VARCHAR, "
                    + "theDayAfterTomorrowDay VARCHAR)");
        }
        // Nothing to convert while no weather has been read yet.
        if (weatherData == null) {
            db.close();
            return;
        }

        if(unit.equals("c")) {
            // Converts °F to °C as (F − 32) × 5/9, with 0.5555556 standing in for 5/9, rounded to
            // the nearest degree: 75°F gives 43 × 0.5555556 = 23.9, stored as 24, and 20°F gives
            // −6.67, stored as −7.
            weatherData.temperature = Math.round((weatherData.temperature - 32) * 0.5555556F);
            weatherData.todayLow = Math.round((weatherData.todayLow - 32) * 0.5555556F);
            weatherData.todayHigh = Math.round((weatherData.todayHigh - 32) * 0.5555556F);
            weatherData.tomorrowLow = Math.round((weatherData.tomorrowLow - 32) * 0.5555556F);
            weatherData.tomorrowHigh = Math.round((weatherData.tomorrowHigh - 32) * 0.5555556F);
            weatherData.theDayAfterTomorrowLow = Math.round((weatherData.theDayAfterTomorrowLow - 32) * 0.5555556F);
            weatherData.theDayAfterTomorrowHigh = Math.round((weatherData.theDayAfterTomorrowHigh - 32) * 0.5555556F);
        } else {
            if(unit.equals("f")) {
                // Converts °C to °F as C × 9/5 + 32, rounded. 24°C gives 75.2, stored as 75, so a
                // 75°F → °C → °F round trip ends at 75 again; rounding keeps values written back
                // from drifting on each switch. A unit that is neither "c" nor "f" leaves the values
                // as read but still writes them back.
                weatherData.temperature = Math.round((float)weatherData.temperature * 9.0F / 5.0F + 32.0F);
                weatherData.todayLow = Math.round((float)weatherData.todayLow * 9.0F / 5.0F + 32.0F);
                weatherData.todayHigh = Math.round((float)weatherData.todayHigh * 9.0F / 5.0F + 32.0F);
                weatherData.tomorrowLow = Math.round((float)weatherData.tomorrowLow * 9.0F / 5.0F + 32.0F);
                weatherData.tomorrowHigh = Math.round((float)weatherData.tomorrowHigh * 9.0F / 5.0F + 32.0F);
                weatherData.theDayAfterTomorrowLow = Math.round((float)weatherData.theDayAfterTomorrowLow * 9.0F / 5.0F + 32.0F);
                weatherData.theDayAfterTomorrowHigh = Math.round((float)weatherData.theDayAfterTomorrowHigh * 9.0F / 5.0F + 32.0F);
            }
        }

        if (weatherData != null) {
            // Only the three range texts are refreshed here. Their sign comes from the preference,
            // not from unit, so the caller must store the new sign for the text to match.
            this.todayRangeText.setText(weatherData.todayLow + " ~ " + weatherData.todayHigh + "°" + PreferenceManager.getDefaultSharedPreferences(context).getString("key_weather_sign", "F"));
            this.tomorrowRangeText.setText(weatherData.tomorrowLow + " ~ " + weatherData.tomorrowHigh + "°" + PreferenceManager.getDefaultSharedPreferences(context).getString("key_weather_sign", "F"));
            this.dayAfterRangeText.setText(weatherData.theDayAfterTomorrowLow + " ~ " + weatherData.theDayAfterTomorrowHigh + "°" + PreferenceManager.getDefaultSharedPreferences(context).getString("key_weather_sign", "F"));
        }
        // Holds only the converted columns. With a null where clause, the update applies them to
        // every row.
        ContentValues values = new ContentValues();
        values.put("temperature", weatherData.temperature);
        values.put("todayLow", weatherData.todayLow);
        values.put("todayHigh", weatherData.todayHigh);
        values.put("tomorrowLow", weatherData.tomorrowLow);
        values.put("tomorrowHigh", weatherData.tomorrowHigh);
        values.put("theDayAfterTomorrowLow", weatherData.theDayAfterTomorrowLow);
        values.put("theDayAfterTomorrowHigh", weatherData.theDayAfterTomorrowHigh);
        db.update("weather_data", values, null, null);
        db.close();
    }

    /**
     * Refreshes the legacy clock on old API levels, where no TextClock ticks by itself. It then
     * shows the next-alarm string from LockPatternUtils, or sets the line GONE when that string is
     * null or empty.
     */
    protected final void updateLockInfo() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            updateLegacyClock();
        }

        String nextAlarm = this.lockPatternUtils.getNextAlarm();
        if(!TextUtils.isEmpty(nextAlarm)) {
            lockInfoText.setText(nextAlarm);
            lockInfoText.setVisibility(View.VISIBLE);
        } else {
            lockInfoText.setVisibility(View.GONE);
        }
    }
    /**
     * Returns early unless both legacy views were bound. The time comes from formatCurrentTime.
     * The date pattern depends on the locale country: China and Taiwan get weekday, month and a
     * two-digit day followed by 日, and others get month abbreviation, two-digit day, then weekday.
     */
    private void updateLegacyClock() {
        if (legacyTimeText == null || legacyDateText == null) return;
        legacyTimeText.setText(formatCurrentTime());
        SimpleDateFormat dateFormat;
        if(getContext().getResources().getConfiguration().locale.getCountry().equals("CN")
                || getContext().getResources().getConfiguration().locale.getCountry().equals("TW")) {
            dateFormat = new SimpleDateFormat("E, MMMdd日");
        } else {

            dateFormat = new SimpleDateFormat("MMM dd, EEE");
        }
        legacyDateText.setText(dateFormat.format(new Date()));
    }


    /**
     * Registers the monitor callback on each attach; onDetachedFromWindow removes it, so attach
     * and detach stay paired.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KeyguardUpdateMonitor.getInstance(context).registerCallback(monitorCallback);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyguardUpdateMonitor.getInstance(context);
        KeyguardUpdateMonitor.removeCallback(monitorCallback);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, e.g. a second detach after a single inflate. The catch keeps detaching
            // from failing.
            context.unregisterReceiver(weatherReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns LayoutParams.WRAP_CONTENT, which is −2.
     */
    public static int getWrapContent() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Uses "HH:mm" when the system is set to 24-hour time, otherwise "hh:mm", which has no AM/PM
     * marker, so 14:05 shows as 02:05. If the first check throws NullPointerException, as a null
     * static context can cause, it retries with the application context.
     */
    public static String formatCurrentTime() {
        try {
            if (android.text.format.DateFormat.is24HourFormat(context)) {
                timeFormat = new SimpleDateFormat("HH:mm");
            } else {
                timeFormat = new SimpleDateFormat("hh:mm");
            }
        } catch (NullPointerException e) {
            if (android.text.format.DateFormat.is24HourFormat(LockerApplication.getAppContext())) {
                timeFormat = new SimpleDateFormat("HH:mm");
            } else {
                timeFormat = new SimpleDateFormat("hh:mm");
            }
        }
        return timeFormat.format(new Date());
    }

    /**
     * Moves the view from one parent-width to the right back to its place while fading from
     * transparent to opaque. AnimationSet(false) lets each child keep its own interpolator, and
     * startAnimation sets the timing on the set, which passes it to both children.
     */
    public static void slideInFromRight(View view, long duration, long startOffset) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(alpha);
        startAnimation(view, animationSet, 300L, 0L);
    }

    /**
     * Mirror of slideInFromRight, starting one parent-width to the left.
     */
    public static void slideInFromLeft(View view, long duration, long startOffset) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(alpha);
        startAnimation(view, animationSet, 300L, 0L);
    }

    /**
     * Makes the view VISIBLE before starting, so a GONE or INVISIBLE view appears as the animation
     * begins.
     */
    private static void startAnimation(View view, final Animation animation,final long duration, final long startOffset) {
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
    /**
     * Does nothing while weatherData is null. A record whose todayDay is null is first replaced by
     * a full reload; applyTemperatureUnit leaves that field unread.
     */
    public final void updateViews() {
        if (weatherData != null) {
            try {
                if (weatherData.todayDay == null) {
                    loadWeatherData();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            this.unitButton.setText("°" + PreferenceManager.getDefaultSharedPreferences(context).getString("key_weather_sign", "F"));
            if (this.locationText != null) {
                // Location text comes from the preference, not weatherData.location. When the
                // preference is missing, the view keeps its previous text.
                String  location = PreferenceManager.getDefaultSharedPreferences(context).getString("key_weather_location_name", null);
                if (location != null) {
                    this.locationText.setText(location);
                }
            }

            if (conditionText != null) {
                conditionText.setText(weatherData.conditionText);
            }

            if(this.temperatureText != null) {
                this.temperatureText.setText(weatherData.temperature + "°" + PreferenceManager.getDefaultSharedPreferences(context).getString("key_weather_sign", "F"));
            }

            if(this.conditionIcon != null) {
                this.conditionIcon.setImageDrawable(context.getResources().getDrawable(WeatherData.getConditionIcon(weatherData.conditionCode)));
            }
            String updateTime = PreferenceManager.getDefaultSharedPreferences(context).getString("key_weather_last_update_time", null);
            // Shown only when a non-empty update time is stored; otherwise the old text stays.
            if (!TextUtils.isEmpty(updateTime)) {
                this.lastUpdateText.setText(context.getResources().getString(R.string.weather_last_update_time) + " " + updateTime);

            }
            this.todayDayText.setText(weatherData.todayDay);
            this.todayIcon.setImageDrawable(context.getResources().getDrawable(WeatherData.getConditionIcon(weatherData.todayForecastConditionCode)));
            // Ranges read as low ~ high plus the sign, e.g. todayLow 60, todayHigh 75 and sign F
            // give "60 ~ 75°F".
            this.todayRangeText.setText(weatherData.todayLow + " ~ " + weatherData.todayHigh + "°" + PreferenceManager.getDefaultSharedPreferences(context).getString("key_weather_sign", "F"));
            this.todayForecastText.setText(weatherData.todayForecastText);

            this.tomorrowDayText.setText(weatherData.tomorrowDay);
            this.tomorrowIcon.setImageDrawable(context.getResources().getDrawable(WeatherData.getConditionIcon(weatherData.tomorrowForecastConditionCode)));
            this.tomorrowRangeText.setText(weatherData.tomorrowLow + " ~ " + weatherData.tomorrowHigh + "°" + PreferenceManager.getDefaultSharedPreferences(context).getString("key_weather_sign", "F"));
            this.tomorrowForecastText.setText(weatherData.tomorrowForecastText);

            this.dayAfterDayText.setText(weatherData.theDayAfterTomorrowDay);
            this.dayAfterIcon.setImageDrawable(context.getResources().getDrawable(WeatherData.getConditionIcon(weatherData.theDayAfterTomorrowForecastConditionCode)));
            this.dayAfterRangeText.setText(weatherData.theDayAfterTomorrowLow + " ~ " + weatherData.theDayAfterTomorrowHigh + "°" + PreferenceManager.getDefaultSharedPreferences(context).getString("key_weather_sign", "F"));
            this.dayAfterForecastText.setText(weatherData.theDayAfterTomorrowForecastText);

        }
    }


    /**
     * Created while the field initialisers run and bound to this instance.
     */
    public final View.OnTouchListener touchListener = new WeatherTouchListener(this);


    /**
     * Handler() binds to the looper of the constructing thread, so the view must be built on a
     * thread that has a Looper.
     */
    Handler handler = new Handler();
    Runnable hideHeaderRunnable =  new HideWeatherHeaderRunnable(this);

}
