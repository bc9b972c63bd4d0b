/*
 * When a sample finishes loading, plays LockerActivity's shared sound at full volume on both
 * channels, without looping.
 */
package com.kk.locker.config;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        LockerActivity.soundPool.play(LockerActivity.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
    }
}
