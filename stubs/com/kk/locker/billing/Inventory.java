package com.kk.locker.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play in-app billing's inventory: the purchases the account owns, by sku.
 * The billing stand-in fills it only with purchases that a test recorded.
 */
public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
