/*
 * Builds the premium settings screen, attaches click and change listeners that receive this
 * activity to each premium preference, and starts in-app billing setup. The activity and the
 * billing helper are kept in static fields so that static launchPurchaseFlow can reach them. It
 * therefore only works after onCreate and before onDestroy clears the helper. Purchase results
 * return through onActivityResult, which offers them to the helper first.
 */
package com.kk.locker.setting;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.kk.locker.R;
import com.kk.locker.billing.IabHelper;
import com.kk.locker.dialog.CustomAlertDialog;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;

/**
 * Premium features: text colour, delayed lock, unlock animation, notifier, random keyboard and
 * the shortcut ring. Each one is gated on the premium purchase.
 */
public class PremiumFeaturesSettingActivity extends PreferenceActivity {
    /**
     * Shared with launchPurchaseFlow. It is created in onCreate, then disposed and set to null in
     * onDestroy.
     */
    static IabHelper iabHelper;
    private static PremiumFeaturesSettingActivity instance;
    IabHelper.QueryInventoryFinishedListener inventoryListener = new InventoryQueryFinishedListener(this);
    ListPreference delayedLockPreference;
    ListPreference unlockAnimPreference;
    CheckBoxPreference notifierPreference;
    CheckBoxPreference randomKeyboardPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first so that launchPurchaseFlow and its toast have a context.
        instance = this;
        addPreferencesFromResource(R.xml.pref_premium_features);
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setTitle(R.string.setting_premium_features);
            ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        findPreference("pre_textcolor").setOnPreferenceChangeListener(new PremiumColorThemeChangeListener(this));

        // The delayed lock lives in the preference table only (key_delayed_lock).
        String delayedLock = PreferencesUtil.getPreference(this, SQLiteStore.columns, "preferences_key = ? ", new String[]{"key_delayed_lock"}, null);
        // With no row for the key the lookup gives null, so the default "0" selects the first
        // entry of delayed_lock_entries.
        if (delayedLock == null) {
            delayedLock = "0";
        }
        delayedLockPreference = (ListPreference) findPreference("pre_delayed_lock");
        // setValue gives the list the table's value, so its checked entry matches the summary set
        // next.
        delayedLockPreference.setValue(delayedLock);
        delayedLockPreference.setSummary(getResources().getStringArray(R.array.delayed_lock_entries)[Integer.parseInt(delayedLock)]);
        delayedLockPreference.setOnPreferenceClickListener(new PremiumDelayedLockClickListener(this));
        delayedLockPreference.setOnPreferenceChangeListener(new PremiumDelayedLockChangeListener(this));

        unlockAnimPreference = (ListPreference) findPreference("pre_unlock_anim");
        // Unlike the delayed lock, this index comes from the list preference's own stored value.
        unlockAnimPreference.setSummary(getResources().getStringArray(R.array.unlock_anim_entries)[Integer.parseInt(unlockAnimPreference.getValue())]);
        unlockAnimPreference.setOnPreferenceClickListener(new PremiumUnlockEffectClickListener(this));
        unlockAnimPreference.setOnPreferenceChangeListener(new UnlockAnimationChangeListener(this));

        notifierPreference = (CheckBoxPreference) findPreference("enable_notifier");
        notifierPreference.setOnPreferenceClickListener(new PremiumNotifierClickListener(this));
        randomKeyboardPreference = (CheckBoxPreference) findPreference("random_keyboard");
        randomKeyboardPreference.setOnPreferenceClickListener(new PremiumRandomKeyboardClickListener(this));
        findPreference("pre_shortcut_config").setOnPreferenceClickListener(new PremiumShortcutClickListener(this));

        iabHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        iabHelper.enableDebugLogging(false);
        // Setup completes asynchronously and reports to BillingSetupFinishedListener.
        iabHelper.startSetup(new BillingSetupFinishedListener(this));
    }

    void showPremiumDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitleText(R.string.premium_dialog_title);
        dialog.setMessage(R.string.premium_dialog_message);
        // The buy button's listener receives both this activity and the dialog.
        dialog.setPositiveButton(R.string.pref_buy_premium, new PremiumDialogConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * Static so that listeners can start a purchase without an activity reference. When IAB is not
     * supported, only a short toast is shown.
     */
    static void launchPurchaseFlow() {
        if (MainKKLockerSettingActivity.isIabSupported(instance)) {
            // Request code 10001 comes back through onActivityResult, where the helper matches it
            // to this purchase. PrimePurchaseFinishedListener gets the outcome.
            iabHelper.launchPurchaseFlow(instance, "kklocker_prime_feature", 10001, new PrimePurchaseFinishedListener(), "");
        } else {
            Toast.makeText(instance, R.string.iab_not_support_tips, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to the helper's pending
        // purchase. Any other result goes to the default handling.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a helper that was already disposed and cleared. Clearing the field
        // after dispose keeps it from pointing at a released helper.
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
