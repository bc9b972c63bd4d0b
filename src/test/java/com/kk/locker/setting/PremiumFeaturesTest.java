/*
 * Robolectric tests that PremiumFeaturesSettingActivity refuses its premium options to an unpaid
 * user, showing a CustomAlertDialog and keeping the defaults, and accepts them once the user is
 * premium. Premium status arrives either through a purchase recorded in IabHelper, restored when
 * MainSettingActivity opens, or directly through setPremiumUser. The @After method clears recorded
 * purchases so that no test inherits another's. The last test changes the stored premium flag
 * while a list is open, to check that the change listener reads it again.
 */
package com.kk.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.kk.locker.billing.IabHelper;
import com.kk.locker.dialog.CustomAlertDialog;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.util.SettingsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Premium options stay closed for an unpaid user; a recorded purchase opens them (BillingTest: the purchase flow). */
@RunWith(RobolectricTestRunner.class)
public class PremiumFeaturesTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        SettingsUtil.initDefaultPreferences(app);
    }

    @After
    public void forget() {
        // Recorded purchases outlive a single test in IabHelper, so they are cleared after each
        // one.
        IabHelper.clearRecordedPurchases();
    }


    private PremiumFeaturesSettingActivity open() {
        return Robolectric.buildActivity(PremiumFeaturesSettingActivity.class).setup().get();
    }

    @Test
    public void unpaidUserGetsTheDialogAndNoChange() {
        PremiumFeaturesSettingActivity activity = open();
        for (String key : new String[] {"enable_notifier", "random_keyboard", "pre_delayed_lock", "pre_unlock_anim"}) {
            // Resetting before each click makes getLatestDialog refer to the dialog this key
            // opened, not one left over from an earlier key.
            ShadowDialog.reset();
            PreferenceClicks.click(activity, key);
            assertTrue(key, ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        }
        // A list choice is refused the same way, so the stored colour stays at -1 instead of
        // taking entry 1.
        PreferenceClicks.choose(activity, "pre_textcolor", 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertFalse(prefs.getBoolean("enable_notifier", false) || prefs.getBoolean("random_keyboard", false));
        assertEquals(-1, prefs.getInt("pre_textcolor", 0));
        assertEquals("0", prefs.getString("pre_unlock_anim", null));
        // The delayed-lock value is read from the preference table, not from the default
        // SharedPreferences.
        assertEquals("0", PreferenceClicks.stored("key_delayed_lock"));
    }

    @Test
    public void recordedPurchaseOpensTheOptions() {
        IabHelper.recordPurchase("kklocker_prime_feature");
        // The preference-list main settings restores the purchase from the inventory when it opens.
        Robolectric.buildActivity(MainSettingActivity.class).setup();
        // The recorded purchase becomes the stored premium flag only after an activity restores it
        // on opening.
        assertEquals("true", PreferenceClicks.stored("key_premium_user"));

        PremiumFeaturesSettingActivity activity = open();
        ShadowDialog.reset();
        PreferenceClicks.click(activity, "random_keyboard");
        PreferenceClicks.choose(activity, "pre_delayed_lock", 2);
        PreferenceClicks.choose(activity, "pre_textcolor", 2);
        // ShadowDialog was reset above, so a CustomAlertDialog here could only have come from one
        // of these three clicks.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertTrue(prefs.getBoolean("random_keyboard", false));
        assertEquals("2", PreferenceClicks.stored("key_delayed_lock"));
        // -256 is 0xFFFFFF00 read as a signed int, the colour stored for entry 2.
        assertEquals(-256, prefs.getInt("pre_textcolor", 0));
    }

    @Test
    public void unlockAnimationGateResetsTheKeyTheLockReads() {
        // Sets the premium flag directly, without the billing path.
        MainKKLockerSettingActivity.setPremiumUser(app, true);
        PremiumFeaturesSettingActivity activity = open();
        PreferenceClicks.choose(activity, "pre_unlock_anim", 1);
        assertEquals("1", prefs.getString("pre_unlock_anim", null));
        PreferenceClicks.click(activity, "pre_unlock_anim");
        // The purchase is gone while the list is open: the choice is refused and the animation reset.
        PreferencesUtil.updatePreference(app, PreferencesUtil.createKeyValues("key_premium_user", "false"), "preferences_key = ? ", new String[] {"key_premium_user"});
        // The listener is called directly with "3" so that its return value can be checked. false
        // means the preference does not save the new value.
        assertFalse(activity.unlockAnimPreference.getOnPreferenceChangeListener().onPreferenceChange(activity.unlockAnimPreference, "3"));
        assertEquals("0", prefs.getString("pre_unlock_anim", null));
    }
}
