/*
 * Creates one full-screen overlay window holding a KeyguardContainerView, fills it with a
 * theme-specific host layout, and shows, hides or rebuilds it on request. refreshLayout is the
 * single path through which the window is added on first use. It also reinflates the host view
 * when asked or when none exists, reapplies the screen-timeout and orientation preferences, and
 * pushes the params to the window manager. The current host view is a static field shared by every
 * instance and by forwardTouchEvent. The hide methods null it, so the next show inflates a fresh
 * one. Every public method that changes state is synchronized on the manager.
 */
package com.kk.locker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;

import com.kk.locker.config.IKeyguardShowCallback;
import com.kk.locker.config.LockPatternUtils;
import com.kk.locker.config.LockerActivity;

import java.lang.reflect.Field;

public class KeyguardViewManager {
	final Context context;
    private final ViewManager windowManager;
    final KeyguardViewMediator$ViewMediatorCallback mediatorCallback; //分发消息。
    private LockPatternUtils lockPatternUtils;
    private WindowManager.LayoutParams windowParams;
    /**
     * Helper class to host the Keyguard view.
     */
    KeyguardContainerView keyguardView;
    /**
     * Static, so forwardTouchEvent and any manager instance see the same host view; it stays null
     * after hideImmediately or hideDelayed until refreshLayout inflates again.
     */
    static KeyguardHostView currentHostView;
    private boolean keyguardShowing = false;
    private final long updateIntervalMs = 1000;	
    private long userActivityTimeout;
	/**
	 * The theme name is read once at construction, so a later theme change needs a new manager to
	 * take effect.
	 */
	final String layoutType;
    public static boolean enabled;
 	private final int firstAnimIndex = 0;
 	private final int secondAnimIndex = 1;
 	private final int thirdAnimIndex = 2;
 	private final int fourthAnimIndex = 3;
 	private final int fifthAnimIndex = 4;
 	private final int sixthAnimIndex = 5;
 	/**
 	 * Keyed by view id; filled before each refresh and restored after it so entered state survives
 	 * reinflation, and cleared by both hide methods.
 	 */
 	SparseArray<Parcelable> savedHierarchyStates = new SparseArray<Parcelable>();

    /**
     * @param context Used to create views.
     * @param viewManager Keyguard will be attached to this.
     * @param callback Used to notify of changes.
     */
	public KeyguardViewManager(Context context, ViewManager viewManager,
			KeyguardViewMediator$ViewMediatorCallback callback,
            LockPatternUtils lockPatternUtils) {
		this.context = context;
		this.windowManager = viewManager;
		this.mediatorCallback = callback;
		layoutType = LockerActivity.theme;
		this.lockPatternUtils = lockPatternUtils;
	}

	/**
     * Show the keyguard.  Will handle creating and attaching to the view manager
     * lazily.
	 */
	public final synchronized void show(Bundle bundle) 
	{
		// Passing false reuses the existing host view and inflates one only when none exists.
		refreshLayout(false);
		windowManager.updateViewLayout(keyguardView, windowParams);
		keyguardView.setVisibility(View.VISIBLE);
		currentHostView.prepareShow();
		currentHostView.requestFocus();
	}

	/**
	 * reset and options are ignored; the host view is always rebuilt.
	 */
	static void forceRefreshLayout(KeyguardViewManager manager, boolean reset, Bundle options) {
		manager.refreshLayout(true);
	}
	
	/**
	 * 初始化keyguardviewManager时，为了得到锁屏背景界面keyguardView即这里的KeyguardContainerView。
	 * 
	 */
    private void refreshLayout(boolean needResetKeyguardView) 
    {
		// State is saved before any views are removed, so the restore at the end can match it back
		// by id.
		if (keyguardView != null) 
		{
            keyguardView.saveHierarchyState(savedHierarchyStates);
		}
		//第一次初始化
        if (keyguardView == null) 
        {
			// Keyguard window根布局view。
        	keyguardView = new KeyguardContainerView(this, this.context);
        	int flag;
            // Only live wallpaper support adds FLAG_SHOW_WALLPAPER; both cases show over the lock
            // screen and lay out across the full screen.
            if (LockerActivity.liveWallpaperSupport)
            	flag = WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER
            	| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            else
            	flag = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        	WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
        			ViewGroup.LayoutParams.MATCH_PARENT,// params.width=-1
        			ViewGroup.LayoutParams.MATCH_PARENT,//params.height=-1
        			WindowManager.LayoutParams.TYPE_PHONE,
        			//flags
        			flag,
        			//params.format=-3
        			PixelFormat.TRANSLUCENT);
        	lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		    // Indexes 0 to 3 pick a window animation style; any other value leaves the params'
		    // default animations.
		    switch (LockerActivity.unlockAnimation) 
		    {
		    case firstAnimIndex:
		    	lp.windowAnimations = R.style.anim_null;
		    	break;
		    case secondAnimIndex:
		    	lp.windowAnimations = R.style.unlock_anim;
				break;
		    case thirdAnimIndex:
		    	lp.windowAnimations = R.style.unlock_no_anim;
				break;
		    case fourthAnimIndex:
		    	lp.windowAnimations = R.style.unlock_left_anim;
				break;
		    default:
		    	break;
			}
            lp.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            lp.setTitle("kklock");
            windowParams = lp;
            // addView runs only on the first refresh; every later call updates the layout of this
            // same window.
            windowManager.addView(keyguardView, lp);
        }
        // Rebuild when forced or when a hide has cleared the host view.
        if (needResetKeyguardView || currentHostView == null) 
        {
	        keyguardView.removeAllViews();
		    View oldHostView = null;
            if (keyguardView != null)
            	oldHostView = keyguardView.findViewById(R.id.keyguard_host_view);
            if (oldHostView != null)
	        	keyguardView.removeView(oldHostView);
	        
		    LayoutInflater.from(context);
        	View kkView = null;
        	
			// For htc, the change_keyguard_host_view preference chooses between the new and old
			// layout, and three Android L variants share one layout. An unknown theme inflates
			// nothing, so currentHostView keeps its previous value.
			if (layoutType.equals("htc"))
			{
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				if (sharedPreferences.getBoolean("change_keyguard_host_view", false))
					kkView = View.inflate(context, R.layout.kkview_htc_new, keyguardView);
				else
					kkView = View.inflate(context, R.layout.kkview_htc, keyguardView);
			}
        	else if (layoutType.equals("android_l") || layoutType.equals("l_kk_widget") || layoutType.equals("l_weather"))
        		kkView = View.inflate(context, R.layout.kkview_android, keyguardView);
			else if(layoutType.equals("normal"))
				kkView = View.inflate(context, R.layout.kkview_normal, keyguardView);
			else if(layoutType.equals("ios"))
				kkView = View.inflate(context, R.layout.kkview_ios, keyguardView);
			else if(layoutType.equals("custom"))
				kkView = View.inflate(context, R.layout.kkview_custom, keyguardView);
        	if (kkView != null)
        		currentHostView = (KeyguardHostView)kkView.findViewById(R.id.keyguard_host_view);
		    if (lockPatternUtils != null)
		    	currentHostView.setLockPatternUtils(lockPatternUtils);
            if (mediatorCallback != null)
            	currentHostView.setMediatorCallback(mediatorCallback);
            // Only a host that contains a password view is told it needs input, and the mediator
            // callback is then notified too.
            if (mediatorCallback != null)
            {
                KeyguardPasswordView passwordView = (KeyguardPasswordView)
                		currentHostView.findViewById(R.id.keyguard_password_view);
		    	if (passwordView != null)
		    	{
		    		passwordView.needsInput();
		    		mediatorCallback.onNeedsInput();
		    	}
            }
            //need to requestFocus after keyguardView.addView(v) for kkView 
	    	currentHostView.requestFocus();
        }
		//(API 17)可以在LayoutParams上面设置的一个参数＊‘userActivityTimeout’属性去控制在锁屏状态下屏幕不自动锁的时长
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) 
		{
			// The preference holds an index string parsed as an integer. 0 maps to -1, meaning no
			// override, and 1 to 5 map to 10 s, 20 s, 30 s, 60 s and 5 min; any other number gives
			// 10 s. Example: "4" yields 60000 ms.
			int timeoutIndex = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pre_screen_timeout", "0"));
		    switch (timeoutIndex) 
		    {
			case 0:
				userActivityTimeout = -1L;
				break;
			case 1:
				userActivityTimeout = 10000L;
				break;
			case 2:
				userActivityTimeout = 20000L;
				break;
			case 3:
				userActivityTimeout = 30000L;
				break;
			case 4:
				userActivityTimeout = 60000L;
				break;
			case 5:
				userActivityTimeout = 300000L;
				break;
			default:
				userActivityTimeout = 10000L;
			}
			// userActivityTimeout is written by reflection only when an override was chosen;
			// reflection failures are printed and the layout still gets applied below.
			try {
				WindowManager.LayoutParams backUpParams = windowParams;
		    	Class<?> clazz = Class.forName("android.view.WindowManager$LayoutParams");
				Field field = clazz.getField("userActivityTimeout");
				if (userActivityTimeout!= -1L)
				{
					field.setAccessible(true);
					field.set(windowParams, userActivityTimeout);
				}
		        long timeout = ((Long) field.get(windowParams)).longValue();
		        if ( timeout != userActivityTimeout)
		        	windowParams = backUpParams;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// User rotation is allowed only when enable_auto_rotate is on and the theme is not custom;
		// otherwise orientation is fixed with no sensor.
		if( PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_auto_rotate", false)&& !layoutType.equals("custom") )
			windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
		else
			windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
		windowManager.updateViewLayout(keyguardView, windowParams);
		windowManager.updateViewLayout(keyguardView, windowParams);
		//restore savedHierarchyStates
		keyguardView.restoreHierarchyState(savedHierarchyStates);
    }
	
	/**
	 * Reset the state of the view.
	 */
	public final synchronized void rebuild(Bundle bundle) {
		refreshLayout(true);
	}
	
    /**
     * Clears the showing flag, which stops onScreenOff from forwarding, but leaves the window's
     * visibility unchanged.
     */
    public final synchronized void hide() {
        keyguardShowing = false;
        if (currentHostView != null) {
        	currentHostView.onHide();
        }
    }

    /**
     * The showing flag is set first; a window token is taken only while the container is visible.
     */
    public final synchronized  void showAndNotify(IKeyguardShowCallback callback) 
    {
    	keyguardShowing = true;
    	IBinder token = null;
		if (isShowing())
			token = keyguardView.getWindowToken();
    	
		if (currentHostView != null) 
		{
			currentHostView.onShow();
		    if (callback == null)
		    	return;
		    // An invisible container is reported at once; a visible one posts the callback, with
		    // the token, to the container's queue. A RemoteException from the callback is ignored.
		    if (keyguardView.getVisibility() != View.VISIBLE) 
		    {
    		    try {
    		    	callback.onShown();
    		    } catch (RemoteException e) {
				}
		    } 
		    else 
		    {
		        keyguardView.post(new ShowCallbackRunnable(this, callback, token));
		    }
		} 
		else if (callback != null){
		    try {
		    	callback.onShown();
		    } catch (RemoteException e) {
			}
		}
    }

    /**
     * show refreshes without rebuilding, then the host's state is reset, so a host view must exist
     * after that refresh.
     */
    public final synchronized void resetKeyguard() {
        show(null);
        currentHostView.resetState();
    }

    /**
     * Hides the window, forgets saved view state and detaches the host from the static field
     * before posting HideRunnable with no delay, so a later show inflates a new host.
     */
    public final synchronized void hideImmediately() {
		if (keyguardView != null) {
			keyguardView.setVisibility(View.GONE);
            savedHierarchyStates.clear();
            if (currentHostView != null) {
                KeyguardHostView host = currentHostView;
                currentHostView = null;
                keyguardView.postDelayed(new HideRunnable(this, host), 0);
            }
		}
    }
    
    /**
     * Same steps as hideImmediately, except that HideDelayedRunnable is posted after 50 ms.
     */
    public final synchronized void hideDelayed() {
		if (keyguardView != null) {
			keyguardView.setVisibility(View.GONE);
            savedHierarchyStates.clear();
            if (currentHostView != null) {
                KeyguardHostView host = currentHostView;
                currentHostView = null;
                keyguardView.postDelayed(new HideDelayedRunnable(this, host), 50);
            }
		}
    }

    /**
     * Forwarded only while the flag set by showAndNotify has not been cleared by hide.
     */
    public final synchronized void onScreenOff() {
        if (keyguardShowing) {
            KeyguardHostView.onScreenTurnedOff();
        }
    }

    public final synchronized boolean isShowing() {
        return (keyguardView != null && keyguardView.getVisibility() == View.VISIBLE);
    }

    public static void preload() {
    }

	/**
	 * 将当前的触摸事件传给KeyguardHostView
	 * 
	 * @param event - A touch event.
	 */
	public static void forwardTouchEvent(MotionEvent event) {
	    // Touch events are dropped while no host view exists, such as after a hide.
	    if (currentHostView != null)
	    	currentHostView.handleTouchEvent(event);
	}
}
