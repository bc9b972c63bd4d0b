/*
 * Sets up the main preference screen. It links each preference key to its listener, adds a buy
 * button footer whose visibility follows the premium status, and creates the billing helper shared
 * through MainKKLockerSettingActivity's static field. A purchase started here returns through
 * onActivityResult, which hands the result to that helper before the superclass sees it.
 */
package com.kk.locker.setting;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.kk.locker.R;
import com.kk.locker.billing.IabHelper;

/**
 * The main settings as a preference list: the locker switch, a preview of the lock screen, the
 * entries of the settings hub, a Q&A help dialog and the premium purchase. Its billing state is
 * the one MainKKLockerSettingActivity holds.
 */
public class MainSettingActivity extends PreferenceActivity {
    IabHelper.QueryInventoryFinishedListener inventoryListener = new MainInventoryQueryListener(this);
    private Button buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runnable runs on its own thread, at the same time as the preference setup below.
        new Thread(new RefreshSettingsRunnable(this)).start();
        addPreferencesFromResource(R.xml.pref_main_settings);
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setTitle(R.string.pref_main_settings);
            ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
        }
        // findPreference returns null for a key missing from pref_main_settings, and the call
        // would then throw. Every key used here must exist in that XML.
        findPreference("enable_screen_lock").setOnPreferenceChangeListener(new LockerSwitchListener(this));
        findPreference("pre_preview_lock").setOnPreferenceClickListener(new StartTemporaryServiceListener(this));
        findPreference("pre_theme_store").setOnPreferenceClickListener(new ThemeStoreClickListener(this));
        findPreference("pre_premium_features").setOnPreferenceClickListener(new PremiumFeatureClickListener(this));
        findPreference("pre_common_settings").setOnPreferenceClickListener(new OpenCommonSettingsListener(this));
        findPreference("pre_notifications").setOnPreferenceClickListener(new NotificationsClickListener(this));
        findPreference("pre_screen_security").setOnPreferenceClickListener(new OpenScreenSecurityListener(this));
        findPreference("pre_quick_panel").setOnPreferenceClickListener(new QuickPanelClickListener(this));
        findPreference("pre_widget").setOnPreferenceClickListener(new WidgetClickListener(this));
        findPreference("pre_weather").setOnPreferenceClickListener(new WeatherClickListener(this));
        findPreference("pre_personalization").setOnPreferenceClickListener(new PersonalizationClickListener(this));
        findPreference("pre_about_help").setOnPreferenceClickListener(new OpenAboutHelpListener(this));
        findPreference("pre_qa_help").setOnPreferenceClickListener(new HelpDialogClickListener(this));

        buyButton = new Button(this);
        buyButton.setText(R.string.pref_buy_premium);
        buyButton.setOnClickListener(new BuyButtonClickListener(this));
        getListView().addFooterView(buyButton);
        // This must run after buyButton is assigned, or it throws on a null button.
        refreshPremiumViews();

        // The helper is stored in MainKKLockerSettingActivity's static field, so both screens use
        // the same one. Creating it here replaces any helper already there.
        MainKKLockerSettingActivity.iabHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        MainKKLockerSettingActivity.iabHelper.enableDebugLogging(false);
        // Setup finishes later, and its result arrives in BillingSetupListener2.
        MainKKLockerSettingActivity.iabHelper.startSetup(new BillingSetupListener2(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(R.string.setting_app_picks);
        item.setOnMenuItemClickListener(new ShowAllPicksListener(this));
        return true;
    }

    void refreshPremiumViews() {
        // GONE also frees the footer's space, so a premium user sees no gap.
        buyButton.setVisibility(MainKKLockerSettingActivity.isPremiumUser(this) ? View.GONE : View.VISIBLE);
    }

    void purchasePremiumFeature() {
        if (MainKKLockerSettingActivity.isIabSupported(this)) {
            // Request code 10001 comes back through onActivityResult, where handleActivityResult
            // must recognise it. The empty string is the extra payload passed with the purchase.
            MainKKLockerSettingActivity.iabHelper.launchPurchaseFlow(this, "kklocker_prime_feature", 10001, new PurchaseFinishedListener2(this), "");
        } else {
            Toast.makeText(this, R.string.iab_not_support_tips, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns true when the result belonged to its purchase flow. Any other result
        // goes on to the superclass.
        if (!MainKKLockerSettingActivity.iabHelper.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
