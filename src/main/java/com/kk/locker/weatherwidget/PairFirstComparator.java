/*
 * Sorts Pair objects by their first element as a string; lookupWoeids uses it to order candidate
 * woeids by tag name.
 */
package com.kk.locker.weatherwidget;

import android.util.Pair;

import java.util.Comparator;

final class PairFirstComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        Pair pLhs = (Pair) lhs;
        Pair pRhs = (Pair) rhs;
        return ((String) pLhs.first).compareTo((String) pRhs.first);
    }
}
