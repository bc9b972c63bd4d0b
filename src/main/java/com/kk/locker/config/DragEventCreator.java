/*
 * Rebuilds a DragEvent from a Parcel by reading its fields in a fixed order: action, x, y, the
 * result flag, then the optional clip data and clip description.
 */
package com.kk.locker.config;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Parcel;
import android.os.Parcelable;

final class DragEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean result = false;
        DragEvent dragEvent = DragEvent.obtain();
        dragEvent.action = parcel.readInt();
        dragEvent.x = parcel.readFloat();
        dragEvent.y = parcel.readFloat();
        // An int flag encodes the boolean, and any nonzero value means true.
        if (parcel.readInt() != 0) {
            result = true;
        }
        dragEvent.dragResult = result;
        // Each optional part is preceded by an int presence flag. The reads must stay in this
        // order to match the parcel's layout.
        if (parcel.readInt() != 0) {
            dragEvent.clipData = ClipData.CREATOR.createFromParcel(parcel);
        }
        if (parcel.readInt() != 0) {
            dragEvent.clipDescription = ClipDescription.CREATOR.createFromParcel(parcel);
        }
        return dragEvent;
    }

    @Override
    public final Object[] newArray(int size) {
        return new DragEvent[size];
    }
}
