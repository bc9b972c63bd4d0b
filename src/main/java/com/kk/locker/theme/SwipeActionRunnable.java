/*
 * Carries out the action for a finished swipe and is run inline from SwipeTouchListener on
 * ACTION_UP, before that listener resets its gesture state. The branch comes from the view's
 * locked swipeAxis and from comparing the down point with the last move point. A right swipe
 * launches the dialer, a left swipe or no horizontal movement opens a camera, an upward or level
 * swipe goes to the security view, and a downward swipe expands the notification panel. After the
 * dialer, camera and upward actions it calls showSecurityView and hides the swipe hint and lock
 * handle when they exist.
 */
package com.kk.locker.theme;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSecurityModel;
import com.kk.locker.KeyguardSecurityModel.SecurityMode;
import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.config.LockerApplication;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.SettingsUtil;

final class SwipeActionRunnable implements Runnable{
	/**
	 * Source of the gesture state: its view field carries swipeAxis, the down and last-move raw
	 * coordinates, and the context.
	 */
	final SwipeTouchListener touchListener;

	SwipeActionRunnable(SwipeTouchListener touchListener){
		this.touchListener=touchListener;
	}
	   @Override
	  public final void run() {
				
            // swipeAxis 1 means the first moving event changed x more than y; 0, meaning no axis
            // was chosen, matches neither branch, so nothing happens.
            if(touchListener.view.swipeAxis==1){ 
      	   
            // Right swipe, for example down at x=100 and last move at x=420; equal x values take
            // the camera branch instead.
            if (touchListener.view.downRawX<touchListener.view.movedRawX) {
	              SecurityMode mode = KeyguardSecurityModel.getSecurityMode();
	              // While panels are locked, a right swipe has no effect at all, because the
	              // launch, showSecurityView and the hiding of the hint and handle all sit inside
	              // this block.
	              if(KeyguardHostView.panelsLocked!=true){
                 Intent intent = new Intent ("android.intent.action.DIAL");
                 intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                 // With a lock, the intent goes through KeyguardSelectorView.launchIntent; without
                 // one, it is started directly and the lock sound plays, with any exception there
                 // ignored.
                 if (mode != SecurityMode.None){
                    SettingsUtil.resetLockState(touchListener.view.sContext);
                    KeyguardSelectorView.launchIntent(intent);
                 }
                 else{
                    try {
                 	SettingsUtil.resetLockState(touchListener.view.sContext);
                 	LockerActivity.getInstance().startActivity(intent);
                 	LockerActivity.keyguardMediator.playLockSound(true);
                    }
                    catch (Exception e){}
                 }
                 
                 // mode was read before the launch, so it reflects the lock in force when the
                 // swipe ended.
                 KeyguardL_WeatherModeView.showSecurityView(touchListener.view, mode);
                 if (KeyguardHostView.swipeHint!=null)
	                 KeyguardHostView.swipeHint.setVisibility(View.GONE);
                 if (KeyguardHostView.lockHandle!=null)
                     KeyguardHostView.lockHandle.setVisibility(View.GONE);
	              }
	        }
            else{
	            	  // Left swipe, or no net horizontal movement.
	            	  final SecurityMode mode = KeyguardSecurityModel.getSecurityMode();
	            	  // The default camera starts directly only when there is no lock. With a
	            	  // lock, only callFromLockFlag is set.
	            	  if (!SettingsUtil.lockFlag){
	        	      if (mode == SecurityMode.None){
	                     SettingsUtil.resetLockState(touchListener.view.sContext);     
		                 Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
		                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                 LockerActivity.getInstance().startActivity(intent);
		                 LockerActivity.keyguardMediator.playLockSound(true);
                     }
	        	      else
	        	         SettingsUtil.callFromLockFlag=true;
	            	  }
                else{
               
	                 // The custom camera component comes from stored preferences. Any failure,
	                 // such as a missing component, is swallowed and showSecurityView still runs.
	                 SettingsUtil.resetLockState(touchListener.view.sContext); 
	                try {
	                	 Intent cameraIntent = new Intent();
                         // The package and class names are each looked up by preferences key in
                         // SQLiteStore.columns; together they must name an activity that can be
                         // started.
                         String packageName = PreferencesUtil.getPreference(touchListener.view.sContext,  SQLiteStore.columns,  "preferences_key = ? ", 
                                                                    new String[]{"key_camera_package_name"}, null);
                         String className = PreferencesUtil.getPreference(touchListener.view.sContext,  SQLiteStore.columns,  "preferences_key = ? ", 
                         		                                 new String[]{"key_camera_class_name"}, null);
                      
                         cameraIntent.setComponent(new ComponentName(packageName, className));          
	                     cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                     LockerActivity.getInstance().startActivity(cameraIntent);
	                     // Sent only after startActivity returns; if that throws, both the
	                     // broadcast and the lock sound are skipped.
	                     LockerApplication.getAppContext().sendBroadcast(new Intent("com.kk.lock.ACTION_OPEN_CAMERA"));

                     // Runs inline, not posted, so the lock sound plays here on the current
                     // thread.
                     new LockerUnlockRunnable(this).run();
                     
                     } catch (Exception e){}
                    
                }
                
                // Reached on every camera path, including a locked default camera that only set
                // callFromLockFlag and a custom camera that failed to start.
                KeyguardL_WeatherModeView.showSecurityView(touchListener.view, mode);
			    if(KeyguardHostView.swipeHint!=null)
			        KeyguardHostView.swipeHint.setVisibility(View.GONE);
			    if(KeyguardHostView.lockHandle!=null)
			        KeyguardHostView.lockHandle.setVisibility(View.GONE);
            }
           
          }
          else if (touchListener.view.swipeAxis==2){
        	  // Covers upward swipes and also zero vertical movement. The sound plays only without
        	  // a lock, but showSecurityView runs for every mode.
        	  if (touchListener.view.downRawY>=touchListener.view.movedRawY) {
            	      final SecurityMode mode = KeyguardSecurityModel.getSecurityMode();
	        	      if (mode == SecurityMode.None){
	                     SettingsUtil.resetLockState(touchListener.view.sContext);     
	                     LockerActivity.keyguardMediator.playLockSound(true);
                     }
	                 KeyguardL_WeatherModeView.showSecurityView(touchListener.view, mode);
	                 if(KeyguardHostView.swipeHint!=null)
	            	     KeyguardHostView.swipeHint.setVisibility(View.GONE);
	                 if(KeyguardHostView.lockHandle!=null)
	                     KeyguardHostView.lockHandle.setVisibility(View.GONE);
	        }
        	  else if (LockerActivity.statusBarMode!=1 && LockerActivity.statusBarMode!=3){
        		  try{
      				 final Object service=touchListener.view.sContext.getSystemService("statusbar");
      				 
      				 // StatusBarManager is reached by reflection. From JELLY_BEAN_MR1 (API 17) the
      				 // method is expandNotificationsPanel, and before that it is expand. Any
      				 // failure is printed and otherwise ignored.
      				 Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
      				 Method expand = statusbarManager.getMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "expandNotificationsPanel" : "expand");
      				 expand.invoke(service);
     	        } 
           		catch (Exception e){
           			  e.printStackTrace();
           		}
        	}	
		 }
	}
}
