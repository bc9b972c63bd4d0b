package com.kk.locker.setting;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.kk.locker.R;
import com.kk.locker.billing.IabHelper;
import com.kk.locker.billing.Purchase;
import com.kk.locker.config.LockerApplication;
import com.kk.locker.config.PicksShowAllActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.service.LockerService;
import com.kk.locker.theme.store.ThemeTabActivity;
import com.kk.locker.util.RenderScriptUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainKKLockerSettingActivity extends Activity implements
        View.OnClickListener, Animation.AnimationListener {
    private static MainKKLockerSettingActivity instance = null;

    public static MainKKLockerSettingActivity getInstance() {
        return instance;
    }

    private AnimationSet fadeInAnimation;
    private AnimationSet slideLeftAnimation;
    private AnimationSet slideRightAnimation;
    private AnimationSet bounceAnimation;
    private AnimationSet zoomAnimation;
    private AnimationSet spinAnimation;

    private LinearLayout picksEntry;
    private LinearLayout themeStoreEntry;
    private LinearLayout premiumFeaturesEntry;
    private LinearLayout commonSettingEntry;
    private LinearLayout notificationsEntry;
    private LinearLayout screenSecurityEntry;

    private LinearLayout widgetEntry;
    private LinearLayout quickPanelEntry;
    private LinearLayout weatherEntry;
    private LinearLayout personalizationEntry;
    private LinearLayout aboutHelpEntry;

    private ToggleButton screenLockToggle;

    private FrameLayout backgroundLayout;

    private int densityDpi;

    private boolean quickPanelAnywhere;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPreferences.getBoolean("use_system_wallpaper", true)){
            SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences wallperSettings = getApplicationContext().getSharedPreferences("sp_wallpapers_shared_preferences_name", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            sharedPreferences1.edit()
                    .putBoolean("sys_wallpaper", true)
                    .commit();
            wallperSettings.edit()
                    .putInt("key_wallpaper_action",0)
                    .commit();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("use_system_wallpaper", false).commit();
        }
        instance = this;
        new Thread(new SettingsRefreshTask(this)).start();

        DisplayMetrics dm = new DisplayMetrics();
        MainKKLockerSettingActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;
        // Set content view according to screen density.
        if (densityDpi <= 240) {
            setContentView(2130903104);
            picksEntry = (LinearLayout) findViewById(R.id.picks_entry);
            PreferenceManager.getDefaultSharedPreferences(MainKKLockerSettingActivity.this).edit().putBoolean("change_keyguard_host_view", true).commit();
        } else {
            setContentView(2130903103);
            picksEntry = (LinearLayout) findViewById(R.id.picks_entry);
            PreferenceManager.getDefaultSharedPreferences(MainKKLockerSettingActivity.this).edit().putBoolean("change_keyguard_host_view", false).commit();
        }

        // Load animation.
        fadeInAnimation = (AnimationSet) AnimationUtils.loadAnimation(MainKKLockerSettingActivity.this,
                2130968591);
        slideLeftAnimation = (AnimationSet) AnimationUtils.loadAnimation(MainKKLockerSettingActivity.this,
                2130968594);
        slideRightAnimation = (AnimationSet) AnimationUtils.loadAnimation(MainKKLockerSettingActivity.this,
                2130968593);
        bounceAnimation = (AnimationSet) AnimationUtils.loadAnimation(MainKKLockerSettingActivity.this,
                2130968590);
        zoomAnimation = (AnimationSet) AnimationUtils.loadAnimation(MainKKLockerSettingActivity.this,
                2130968589);
        spinAnimation = (AnimationSet) AnimationUtils.loadAnimation(MainKKLockerSettingActivity.this,
                2130968592);

        fadeInAnimation.setAnimationListener(this);
        slideLeftAnimation.setAnimationListener(this);
        slideRightAnimation.setAnimationListener(this);
        bounceAnimation.setAnimationListener(this);
        zoomAnimation.setAnimationListener(this);
        spinAnimation.setAnimationListener(this);

        backgroundLayout = (FrameLayout) findViewById(R.id.main_locker_setting_layout);
        if (WallpaperManager.getInstance(LockerApplication.getAppContext()).getDrawable() == null) {
            backgroundLayout.setBackgroundColor(Color.BLACK);
        } else {
            RenderScriptUtils.setBlurredWallpaperBackground(getApplicationContext(), backgroundLayout, false);
        }

        mViewPager = (ViewPager) findViewById(R.id.main_locker_setting_viewpager);
        indicatorLeft = (ImageView) findViewById(R.id.indicatorLeft);
        indicatorRight = (ImageView) findViewById(R.id.indicatorRight);
        View pageOne = LayoutInflater.from(this).inflate(2130903117, null);
        View pageTwo = LayoutInflater.from(this).inflate(2130903119, null);
        View pageOneForThreeItems = LayoutInflater.from(this).inflate(2130903118, null);
        View pageTwoForThreeItems = LayoutInflater.from(this).inflate(2130903120, null);

        if (densityDpi <= 240) {
            themeStoreEntry = (LinearLayout) pageOneForThreeItems.findViewById(R.id.theme_store_entry);
            themeStoreEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            themeStoreEntry.startAnimation(bounceAnimation);

            premiumFeaturesEntry = (LinearLayout) pageOneForThreeItems.findViewById(R.id.premium_features_entry);
            premiumFeaturesEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            premiumFeaturesEntry.startAnimation(zoomAnimation);

            commonSettingEntry = (LinearLayout) pageOneForThreeItems.findViewById(R.id.common_setting_entry);
            commonSettingEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            commonSettingEntry.startAnimation(fadeInAnimation);

            notificationsEntry = (LinearLayout) pageOneForThreeItems.findViewById(R.id.notifications_assistant_entry);
            notificationsEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            notificationsEntry.startAnimation(slideRightAnimation);

            screenSecurityEntry = (LinearLayout) pageOneForThreeItems.findViewById(R.id.screen_security_entry);
            screenSecurityEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            screenSecurityEntry.startAnimation(slideLeftAnimation);

            widgetEntry = (LinearLayout) pageTwoForThreeItems.findViewById(R.id.widget_entry);
            widgetEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            widgetEntry.startAnimation(fadeInAnimation);

            quickPanelEntry = (LinearLayout) pageOneForThreeItems.findViewById(R.id.quick_panel_entry);
            quickPanelEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            quickPanelEntry.startAnimation(spinAnimation);

            weatherEntry = (LinearLayout) pageTwoForThreeItems.findViewById(R.id.weather_entry);
            weatherEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            weatherEntry.startAnimation(slideLeftAnimation);

            personalizationEntry = (LinearLayout) pageTwoForThreeItems.findViewById(R.id.personalization_entry);
            personalizationEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            personalizationEntry.startAnimation(slideRightAnimation);


            aboutHelpEntry = (LinearLayout) pageTwoForThreeItems.findViewById(R.id.about_help_entry);
            aboutHelpEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            aboutHelpEntry.startAnimation(bounceAnimation);

        } else {
            themeStoreEntry = (LinearLayout) pageOne.findViewById(R.id.theme_store_entry);
            themeStoreEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            themeStoreEntry.startAnimation(bounceAnimation);

            premiumFeaturesEntry = (LinearLayout) pageOne.findViewById(R.id.premium_features_entry);
            premiumFeaturesEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            premiumFeaturesEntry.startAnimation(zoomAnimation);

            commonSettingEntry = (LinearLayout) pageOne.findViewById(R.id.common_setting_entry);
            commonSettingEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            commonSettingEntry.startAnimation(fadeInAnimation);

            notificationsEntry = (LinearLayout) pageOne.findViewById(R.id.notifications_assistant_entry);
            notificationsEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            notificationsEntry.startAnimation(slideRightAnimation);

            screenSecurityEntry = (LinearLayout) pageOne.findViewById(R.id.screen_security_entry);
            screenSecurityEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            screenSecurityEntry.startAnimation(slideLeftAnimation);

            widgetEntry = (LinearLayout) pageTwo.findViewById(R.id.widget_entry);
            widgetEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            widgetEntry.startAnimation(fadeInAnimation);

            quickPanelEntry = (LinearLayout) pageOne.findViewById(R.id.quick_panel_entry);
            quickPanelEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            quickPanelEntry.startAnimation(spinAnimation);

            weatherEntry = (LinearLayout) pageTwo.findViewById(R.id.weather_entry);
            weatherEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            weatherEntry.startAnimation(slideLeftAnimation);

            personalizationEntry = (LinearLayout) pageTwo.findViewById(R.id.personalization_entry);
            personalizationEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            personalizationEntry.startAnimation(slideRightAnimation);


            aboutHelpEntry = (LinearLayout) pageTwo.findViewById(R.id.about_help_entry);
            aboutHelpEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            aboutHelpEntry.startAnimation(bounceAnimation);

        }

        screenLockToggle = (ToggleButton) findViewById(R.id.screen_lock_toggle);

        if (screenLockToggle.isChecked()) {
            LockerService.startLocker(MainKKLockerSettingActivity.this);
            PreferencesUtil.updatePreference(getApplicationContext(), PreferencesUtil.createKeyValues("key_enable_screen_lock", "true"),"preferences_key = ? ",new String[]{"key_enable_screen_lock"});
            screenLockEnabled = true;
        } else {
            sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));
            LockerService.stopService(MainKKLockerSettingActivity.this);
            PreferencesUtil.updatePreference(getApplicationContext(), PreferencesUtil.createKeyValues("key_enable_screen_lock", "false"),"preferences_key = ? ",new String[]{"key_enable_screen_lock"});
            screenLockEnabled = false;
        }
        screenLockToggle.setOnCheckedChangeListener(new ScreenLockCheckedListener(this));

        if (densityDpi <= 240) {
            pageViews.add(pageOneForThreeItems);
            pageViews.add(pageTwoForThreeItems);
        } else {
            pageViews.add(pageOne);
            pageViews.add(pageTwo);
        }

        mViewPager.setAdapter(new SettingsPagerAdapter(this, (byte) 0));
        mViewPager.setOnPageChangeListener(new ViewPagerPageListener(this));
        boolean enableScreenLock = PreferenceManager.getDefaultSharedPreferences(MainKKLockerSettingActivity.this)
                .getBoolean("enable_screen_lock", false);
        if (enableScreenLock) {
            LockerService.startLocker(MainKKLockerSettingActivity.this);
            PreferencesUtil.updatePreference(getApplicationContext(), PreferencesUtil.createKeyValues("key_enable_screen_lock", "true"),"preferences_key = ? ",new String[]{"key_enable_screen_lock"});
        }

        boolean isPremiumUser = isPremiumUser(MainKKLockerSettingActivity.this);
        if (isPremiumUser){
            PreferencesUtil.updatePreference(getApplicationContext(), PreferencesUtil.createKeyValues("key_premium_user", String.valueOf(isPremiumUser)),"preferences_key = ? ",new String[]{"key_premium_user"});
        }

        iabHelper = new IabHelper(MainKKLockerSettingActivity.this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        iabHelper.enableDebugLogging(false);
        iabHelper.startSetup(new BillingSetupListener(MainKKLockerSettingActivity.this));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // IAB Helper
    static IabHelper iabHelper;
    List pageViews = new ArrayList();
    IabHelper.QueryInventoryFinishedListener inventoryListener = new InventoryQueryListener(this);
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
    ViewPager mViewPager;
    ImageView indicatorLeft, indicatorRight;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    static boolean verifyDeveloperPayload(Purchase purchase) {
        purchase.getDeveloperPayload();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (iabHelper != null) {
                iabHelper.dispose();
                iabHelper = null;
            }
            if (!quickPanelAnywhere) {
                sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));
            }
        } catch (Exception e) {

        }
    }

    public static void setPremiumUser(Context context, boolean b) {
        PreferencesUtil.updatePreference(context, PreferencesUtil.createKeyValues("key_premium_user", String.valueOf(true)),"preferences_key = ? ",new String[]{"key_premium_user"});
    }

    public static boolean isPremiumUser(Context context) {
        String s = "getIsPremiumUser:" + Boolean.parseBoolean(PreferencesUtil.getPreference(context, SQLiteStore.columns, "preferences_key = ? ", new String[]{"key_premium_user"}, null));
        return Boolean.parseBoolean(PreferencesUtil.getPreference(context, SQLiteStore.columns, "preferences_key = ? ", new String[]{"key_premium_user"}, null));
    }

    public static void setIabSupported(Context context, boolean supported) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_support_iab", supported).commit();
    }

    public static boolean isIabSupported(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_support_iab", false);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        themeStoreEntry.setOnClickListener(this);
        premiumFeaturesEntry.setOnClickListener(this);
        commonSettingEntry.setOnClickListener(this);
        notificationsEntry.setOnClickListener(this);
        screenSecurityEntry.setOnClickListener(this);
        widgetEntry.setOnClickListener(this);

        quickPanelEntry.setOnClickListener(this);
        weatherEntry.setOnClickListener(this);
        personalizationEntry.setOnClickListener(this);
        aboutHelpEntry.setOnClickListener(this);

        picksEntry.setOnClickListener(this);
        themeStoreEntry.setLayerType(View.LAYER_TYPE_NONE, null);
        premiumFeaturesEntry.setLayerType(View.LAYER_TYPE_NONE, null);
        commonSettingEntry.setLayerType(View.LAYER_TYPE_NONE, null);
        notificationsEntry.setLayerType(View.LAYER_TYPE_NONE, null);
        screenSecurityEntry.setLayerType(View.LAYER_TYPE_NONE, null);
        widgetEntry.setLayerType(View.LAYER_TYPE_NONE, null);
        quickPanelEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        weatherEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        personalizationEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        aboutHelpEntry.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    boolean screenLockEnabled;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.picks_entry:
                Intent picksIntent = new Intent(this, PicksShowAllActivity.class);
                startActivity(picksIntent);
                MobclickAgent.onEvent(this, "click_app_picks");
                break;
            case R.id.theme_store_entry:
                if (screenLockEnabled) {
                    Intent themeStoreIntent = new Intent(this, ThemeTabActivity.class);
                    startActivity(themeStoreIntent);
                    MobclickAgent.onEvent(this, "click_theme_store");
                } else {
                    showLockedToast();
                }
                break;
            case R.id.premium_features_entry:
                if (screenLockEnabled) {
                    Intent premiumFeaturesIntent = new Intent(this, PremiumFeaturesSettingActivity.class);
                    startActivity(premiumFeaturesIntent);
                    MobclickAgent.onEvent(this, "click_premium_feature");
                } else {
                    showLockedToast();
                }
                break;
            case R.id.common_setting_entry:
                if (screenLockEnabled) {
                    Intent commonSettingIntent = new Intent(this, CommonSettingActivity.class);
                    startActivity(commonSettingIntent);
                    MobclickAgent.onEvent(this, "click_common");
                } else {
                    showLockedToast();
                }
                break;
            case R.id.notifications_assistant_entry:
                if (screenLockEnabled) {
                    Intent assistantIntent = new Intent(this, NotificationsSettingActivity.class);
                    startActivity(assistantIntent);
                    MobclickAgent.onEvent(this, "click_notifications");
                } else {
                    showLockedToast();
                }
                break;
            case R.id.screen_security_entry:
                if (screenLockEnabled) {
                    Intent securityIntent = new Intent(this, ScreenSecuritySettingActivity.class);
                    startActivity(securityIntent);
                    MobclickAgent.onEvent(this, "click_screen_security");
                } else {
                    showLockedToast();
                }
                break;
            case R.id.widget_entry:
                if (screenLockEnabled) {
                    Intent widgetIntent = new Intent(this, WidgetSettingActivity.class);
                    startActivity(widgetIntent);
                    MobclickAgent.onEvent(this, "click_widget");
                } else {
                    showLockedToast();
                }
                break;
            case R.id.quick_panel_entry:
                if (screenLockEnabled) {
                    Intent quickPanelIntent = new Intent(this, QuickPanelSettingActivity.class);
                    startActivity(quickPanelIntent);
                    MobclickAgent.onEvent(this, "click_quick_panel");
                } else {
                    showLockedToast();
                }
                break;
            case R.id.weather_entry:
                if (screenLockEnabled) {
                    Intent weatherIntent = new Intent(this, WeatherSettingActivity.class);
                    startActivity(weatherIntent);
                    MobclickAgent.onEvent(this, "click_weather");
                } else {
                    showLockedToast();
                }
                break;
            case R.id.personalization_entry:
                if (screenLockEnabled) {
                    Intent personalizationIntent = new Intent(this, PersonalizationSettingActivity.class);
                    startActivity(personalizationIntent);
                    MobclickAgent.onEvent(this, "click_personalization");
                } else {
                    showLockedToast();
                }
                break;
            case R.id.about_help_entry:
                if (screenLockEnabled) {
                    Intent aboutHelpIntent = new Intent(this, AboutHelpSettingActivity.class);
                    startActivity(aboutHelpIntent);
                    MobclickAgent.onEvent(this, "click_about_help");
                } else {
                    showLockedToast();
                }
                break;
            default:
                break;
        }
    }

    private void showLockedToast() {
        Toast toast = Toast.makeText(this, getResources().getString(2131296671), Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainKKLockerSettingActivity");
        MobclickAgent.onResume(this);

        final String lockerTheme = PreferenceManager.getDefaultSharedPreferences(MainKKLockerSettingActivity.this)
                .getString("key_locker_style", null);
        if (lockerTheme != null){
            PreferencesUtil.updatePreference(getApplicationContext(), PreferencesUtil.createKeyValues("key_locker_theme", lockerTheme),"preferences_key = ? ",new String[]{"key_locker_theme"});
        }

        final String enableScreenLock = PreferencesUtil.getPreference(getApplicationContext(), SQLiteStore.columns, "preferences_key = ? ", new String[]{"key_enable_screen_lock"}, null);

        if (Boolean.parseBoolean(enableScreenLock)) {
            PreferencesUtil.updatePreference(getApplicationContext(), PreferencesUtil.createKeyValues("key_enable_screen_lock", "true"),"preferences_key = ? ",new String[]{"key_enable_screen_lock"});
            screenLockToggle.setChecked(true);
        }
        if (screenLockToggle.isChecked()) {
            //User turn on screen lock.
            LockerService.startLocker(MainKKLockerSettingActivity.this);
            PreferencesUtil.updatePreference(getApplicationContext(), PreferencesUtil.createKeyValues("key_enable_screen_lock", "true"),"preferences_key = ? ",new String[]{"key_enable_screen_lock"});
            screenLockEnabled = true;
        } else {
            //User turn off screen lock.
            sendBroadcast(new Intent("com.kk.locker.action_stop_switch"));
            LockerService.stopService(MainKKLockerSettingActivity.this);
            PreferencesUtil.updatePreference(getApplicationContext(), PreferencesUtil.createKeyValues("key_enable_screen_lock", "false"),"preferences_key = ? ",new String[]{"key_enable_screen_lock"});
            screenLockEnabled = false;
        }

        final String enableAnywhereNeedsReload = PreferencesUtil.getPreference(getApplicationContext(), SQLiteStore.columns, "preferences_key = ? ", new String[]{"key_quick_panel_anywhere"}, null);
        quickPanelAnywhere = Boolean.parseBoolean(enableAnywhereNeedsReload);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainKKLockerSettingActivity");
        MobclickAgent.onPause(this);
    }
}
