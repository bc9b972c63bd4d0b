/*
 * Abstract base holding a static int-to-int key map filled with two keys that both map to 3, plus
 * three protected flags that start false.
 */
package com.kk.locker.config;

import android.util.SparseIntArray;

public abstract class MediaMetadataEditor {

    protected static final SparseIntArray keyMap;

    static {
        keyMap = new SparseIntArray(17);
        keyMap.put(0x65, 3);
        keyMap.put(0x10000001, 3);
    }

    protected MediaMetadataEditor() {
    }

    protected boolean flagOne = false;
    protected boolean flagTwo = false;
    protected boolean flagThree = false;
}
