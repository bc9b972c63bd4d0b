package com.kk.locker.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

    private static final String SKU = "kklocker_prime_feature";

    @After
    public void forgetPurchases() {
        IabHelper.clearRecordedPurchases();
    }

    @Test
    public void unpaidUntilATestRecordsAPurchase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IabHelper helper = new IabHelper(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        final Object[] got = new Object[2];
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                got[0] = result;
            }
        });
        assertTrue(((IabResult) got[0]).isSuccess());

        IabHelper.QueryInventoryFinishedListener query = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                got[1] = inventory;
            }
        };
        helper.queryInventoryAsync(query);
        assertNull(((Inventory) got[1]).getPurchase(SKU));

        // A purchase flow ends without a purchase and leaves the inventory empty.
        helper.launchPurchaseFlow(activity, SKU, 65586, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                assertTrue(result.isFailure());
                assertNull(purchase);
            }
        }, "");
        helper.queryInventory(query);
        assertNull(((Inventory) got[1]).getPurchase(SKU));

        IabHelper.recordPurchase(SKU);
        helper.queryInventory(query);
        assertNotNull(((Inventory) got[1]).getPurchase(SKU));
        assertEquals(SKU, ((Inventory) got[1]).getPurchase(SKU).getSku());
    }
}
