/*
 * Base FrameLayout for keyguard views that claims volume and media keys before normal dispatch, so
 * they act on audio instead of reaching child views. The audio manager is fetched lazily under the
 * view's lock. One static mediator callback, set through setMediatorCallback, is shared by every
 * subclass instance.
 */
package com.kk.locker;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.kk.locker.config.LockerApplication;

public abstract class KeyguardViewBase extends FrameLayout {
	private TelephonyManager telephonyManager = null;
	private Context context = LockerApplication.getAppContext();
	/**
	 * Static, so the last callback set applies to all instances at once.
	 */
	protected static KeyguardViewMediator$ViewMediatorCallback mediatorCallback;
	protected AudioManager audioManager;

	public KeyguardViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyguardViewBase(Context context) {
		this(context, null);
	}

	public abstract void resetLayout();

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A claimed key returns true without calling the superclass, so child views never receive
		// it.
		return (!handleMediaKey(event)) ? super.dispatchKeyEvent(event) : true;
	}

	/**
	 * Only key-down events are claimed, so key-up events and unlisted codes return false. Every
	 * listed code returns true after lazily fetching the audio service and handing the key to it,
	 * and three of them fetch the telephony service first.
	 */
	private boolean handleMediaKey(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_STOP:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			case KeyEvent.KEYCODE_MUTE:
			case KeyEvent.KEYCODE_MEDIA_RECORD:
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_PLAY:
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				if (telephonyManager == null) {
					telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
				}
				break;
			default:
				return false;
			}
			// Guards the lazy assignment of audioManager so it is fetched at most once.
			synchronized (this) {
				if (audioManager == null) {
					audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
				}
				// Volume keys step the music volume; the other keys go on to the media player.
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
					// Only VOLUME_UP raises; VOLUME_DOWN and VOLUME_MUTE both lower the music
					// stream by one step and show the volume UI.
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					audioManager.dispatchMediaKeyEvent(event);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void dispatchSystemUiVisibilityChanged(int visibility) {
		super.dispatchSystemUiVisibilityChanged(visibility);
	}
	public static void setMediatorCallback(KeyguardViewMediator$ViewMediatorCallback callback)
	{
	    mediatorCallback = callback;
	}

}
