/*
 * A Parcelable creator that rebuilds LockPatternView.SavedState from a parcel through its
 * two-argument constructor and allocates typed SavedState arrays.
 */
package com.kk.locker.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.kk.locker.config.LockPatternView.SavedState;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavedState[size];
    }
}
