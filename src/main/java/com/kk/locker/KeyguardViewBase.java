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
		// Keys claimed by handleMediaKey are consumed and never reach the normal dispatch.
		return (!handleMediaKey(event)) ? super.dispatchKeyEvent(event) : true;
	}

	/**
	 * Only key-down events are claimed, so key-up events and unlisted codes return false. Every
	 * listed code returns true after lazily fetching the audio service and handing the key to it,
	 * and three of them fetch the telephony service first.
	 */
	private boolean handleMediaKey(KeyEvent paramKeyEvent) {
		int keyCode = paramKeyEvent.getKeyCode();
		if (paramKeyEvent.getAction() == 0) {
			switch (keyCode) {
			case 24:
			case 25:
			case 79:
			case 86:
			case 87:
			case 88:
			case 89:
			case 90:
			case 91:
			case 130:
			case 164:
				break;
			case 85:
			case 126:
			case 127:
				if (telephonyManager == null) {
					telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
				}
				break;
			default:
				return false;
			}
			// The lock guards the lazy creation of audioManager.
			synchronized (this) {
				if (audioManager == null) {
					audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
				}
				// Volume keys step the music volume; the other keys go on to the media player.
				if (keyCode == 24 || keyCode == 25 || keyCode == 164) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							keyCode == 24 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				} else if (Build.VERSION.SDK_INT >= 19) {
					audioManager.dispatchMediaKeyEvent(paramKeyEvent);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void dispatchSystemUiVisibilityChanged(int visibility) {
		super.dispatchSystemUiVisibilityChanged(visibility);
		Context localContext = this.context;
		return;
	}
	public static void setMediatorCallback(KeyguardViewMediator$ViewMediatorCallback paramViewMediatorCallback)
	{
	    mediatorCallback = paramViewMediatorCallback;
	}

}
