package com.kk.locker.config;

import android.content.ClipData;
import android.content.ClipDescription;

/**
 * The drag event that DragEventCreator rebuilds from a Parcel.
 */
final class DragEvent {
    int action;
    float x;
    float y;
    boolean dragResult;
    ClipData clipData;
    ClipDescription clipDescription;

    static DragEvent obtain() {
        return new DragEvent();
    }
}
