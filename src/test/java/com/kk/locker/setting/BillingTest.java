/*
 * Robolectric test that the billing helper reports no purchase until one is recorded in it. Buying
 * from a premium dialog leaves the user unpaid, and only after IabHelper.recordPurchase does a
 * newly opened settings hub mark the user premium. The recorded purchase outlives a single call in
 * IabHelper's static state, so the test clears it in a finally block.
 */
package com.kk.locker.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kk.locker.R;
import com.kk.locker.billing.IabHelper;
import com.kk.locker.dialog.CustomAlertDialog;
import com.kk.locker.util.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The billing stand-in answers unpaid: no purchase until the test records one. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void unpaidUntilATestRecordsAPurchase() {
        Context app = RuntimeEnvironment.getApplication();
        SettingsUtil.initDefaultPreferences(app);
        try {
            PremiumFeaturesSettingActivity premium = Robolectric.buildActivity(PremiumFeaturesSettingActivity.class).setup().get();
            assertTrue(MainKKLockerSettingActivity.isIabSupported(app));
            // Buying from the premium dialog: the purchase flow ends without a purchase.
            PreferenceClicks.click(premium, "pre_shortcut_config");
            ((CustomAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ok).performClick();
            assertFalse(MainKKLockerSettingActivity.isPremiumUser(app));

            // The settings hub restores purchases from the inventory when it opens.
            Robolectric.buildActivity(MainKKLockerSettingActivity.class).setup();
            assertFalse(MainKKLockerSettingActivity.isPremiumUser(app));
            IabHelper.recordPurchase("kklocker_prime_feature");
            // A second hub is built because the hub restores purchases while it starts. The first
            // hub ran before the purchase existed, so only this one can see it.
            Robolectric.buildActivity(MainKKLockerSettingActivity.class).setup();
            assertTrue(MainKKLockerSettingActivity.isPremiumUser(app));
        } finally {
            // This runs even when an assertion fails, so the recorded purchase cannot reach later
            // tests in the same process.
            IabHelper.clearRecordedPurchases();
        }
    }
}
