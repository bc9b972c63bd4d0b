package com.kk.locker.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play in-app billing (the IabHelper that talks to the Play Store's billing
 * service), which cannot be reached here. It answers "not purchased": setup succeeds, the
 * inventory holds no purchase, and a purchase flow ends without a purchase. Only a test's own
 * call to {@link #recordPurchase(String)} puts a purchase into the inventory.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /** Purchases that tests recorded; empty unless a test calls recordPurchase. */
    private static final List<Purchase> recordedPurchases = new ArrayList<Purchase>();

    private boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventory(QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        Inventory inventory = new Inventory();
        synchronized (recordedPurchases) {
            for (Purchase purchase : recordedPurchases) {
                inventory.addPurchase(purchase);
            }
        }
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventory(listener);
    }

    /** No purchase can be made here: the flow ends at once without one. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String developerPayload) {
        checkNotDisposed();
        listener.onIabPurchaseFinished(new IabResult(3, "Billing unavailable: no purchase can be made here."), null);
    }

    /** No purchase flow starts an activity, so no result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of.");
        }
    }

    /** For tests only: records a purchase of the sku, which later inventory queries report. */
    public static void recordPurchase(String sku) {
        synchronized (recordedPurchases) {
            recordedPurchases.add(new Purchase(sku, ""));
        }
    }

    /** For tests only: forgets the recorded purchases. */
    public static void clearRecordedPurchases() {
        synchronized (recordedPurchases) {
            recordedPurchases.clear();
        }
    }
}
