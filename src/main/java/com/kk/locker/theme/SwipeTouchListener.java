/*
 * Drives the drag gesture on a touched view and decides on release what it meant. On the first
 * move that changes x and y by different amounts, the gesture locks to horizontal (swipeAxis 1) or
 * vertical (2). Later moves shift the view along that axis with layout(), fade the owning view,
 * and grow one of KeyguardHostView's static panels toward a size limit while hiding the others. On
 * release it restores alpha, layout params and panels. It then runs SwipeActionRunnable for a long
 * enough swipe, a snap-back animation for a short one, or a click animation for a tap, and finally
 * resets the shared gesture fields.
 */
package com.kk.locker.theme;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.kk.locker.KeyguardHostView;
import com.umeng.analytics.MobclickAgent;

final class SwipeTouchListener implements View.OnTouchListener{
	/**
	 * Owning view; all gesture state lives in its fields, so it persists between events and is
	 * reset when a gesture ends.
	 */
	final KeyguardL_WeatherModeView view;

	SwipeTouchListener(KeyguardL_WeatherModeView view){
		this.view=view;
	}
	  @Override
      public final boolean onTouch(View v, MotionEvent ev) {
          // getAction() keeps the pointer index bits, so secondary-pointer down and up events
          // match no case below and are only consumed.
          final int action = ev.getAction();
   	   
   	       // Recomputed on every event, so a security overlay that appears mid-gesture stops further
   	       // dragging.
   	       if(view.overlayLayout!=null){
   	    	  if(view.overlayLayout.getVisibility()==View.VISIBLE)
   	    		  view.securityVisible=true;
   	    	  else 
   	    		  view.securityVisible=false;
   	       }
   	       else
   	    	   view.securityVisible=false;
   	       
   	       // Only views with a content description drag, and nothing moves while the security overlay shows; the
   	       // event is consumed either way.
   	       if (v.getContentDescription()!=null && view.securityVisible!=true)
           switch (action) {
          
           case MotionEvent.ACTION_DOWN:
                
                // Saved so ACTION_UP can reapply them and undo the layout() offsets applied while
                // dragging.
                view.originalLayoutParams = v.getLayoutParams();
                // lastX and lastY hold the previous event for per-move deltas; downRawX and
                // downRawY stay fixed for the direction and distance checks.
                view.lastX = ev.getRawX();
                view.lastY = ev.getRawY();
                view.downRawX = ev.getRawX();
                view.downRawY = ev.getRawY();
                // Zeroed so that a gesture with no MOVE events ends with zeros, which the
                // ACTION_UP check rejects.
                view.movedRawX = 0;
                view.movedRawY = 0;   
                break;
           
           	case MotionEvent.ACTION_MOVE:
               
               // Deltas are measured from the previous event, not from the down point, and are
               // truncated to whole pixels.
               int dx=(int) (ev.getRawX() - view.lastX);
               int dy=(int) (ev.getRawY() - view.lastY);
               int ax=Math.abs((int) (ev.getRawX() - view.lastX));
               int ay=Math.abs((int) (ev.getRawY() - view.lastY));
               
               // The axis locks once per gesture. Equal deltas, including no movement, leave it at
               // 0 so it is tried again on the next move. For example, ax=6 and ay=2 give 1
               // (horizontal).
               if(view.swipeAxis==0){
           		if (ax>ay)
     	      		   view.swipeAxis=1;
     	      	   else if(ax<ay)
     	      		   view.swipeAxis=2;
               }
               
               // moved marks any movement at all; ACTION_UP uses it to tell a tap from a drag.
               if(ax!=0 || ay!=0)
            	   view.moved=true;
	      		  
               // The view is shifted with layout() only, so its layout params stay untouched and
               // ACTION_UP can restore the original position.
               int l = v.getLeft();
               int r = v.getRight();
               int t = v.getTop();
               int b = v.getBottom();
               
               // Horizontal: only left and right change, while top and bottom stay put.
               if(view.swipeAxis==1){
            	   
	      			l += dx;
	      			r += dx;
	      			v.layout(l, t, r, b);
	      			
	      			// Fades by 0.015 per MOVE event, not below 0; after 20 moves alpha is 1 - 20*0.015 = 0.7.
	      			view.contentAlpha=Math.max(0f, view.contentAlpha-0.015f);
	      	        if (view!=null) 
	      			    view.setAlpha(view.contentAlpha);	        	      			
	      	        
	      			// Panel handling on this axis needs the right panel, even for the branch that
	      			// grows the left panel.
	      			if(KeyguardHostView.rightPanel!=null){
	      			
	      				// Dragging left of the down point grows the right panel, and dragging
	      				// right grows the left panel unless the panels are locked or it is absent.
	      				if(view.downRawX>=(int) ev.getRawX() && view.leftLimitReached!=true){
		      			
	      					if(KeyguardHostView.panelsLocked!=true && KeyguardHostView.leftPanel!=null)
	      						KeyguardHostView.leftPanel.setVisibility(View.GONE);
		      				if(KeyguardHostView.topPanel!=null)
		      					KeyguardHostView.topPanel.setVisibility(View.GONE);
		      				
		      		        // Requires the right panel's params to be LinearLayout.LayoutParams;
		      		        // otherwise this cast throws.
		      		        LinearLayout.LayoutParams rightPanelParams= (LinearLayout.LayoutParams) KeyguardHostView.rightPanel.getLayoutParams();
		      		        // The first params seen are kept for ACTION_UP to reapply. Later
		      		        // setLayoutParams calls install new objects, so the saved one keeps
		      		        // the original size.
		      		        if(view.rightPanelParams==null)
		      		        	view.rightPanelParams=rightPanelParams;
		      				
		      			    // Each MOVE grows the panel by one pixel in both width and height.
		      			    int currentHeight=rightPanelParams.height;
		      		        currentHeight+=1;//the speed
	      					int currentWidth=rightPanelParams.width;
		      		        currentWidth+=1;//the speed
		      		        // maxWidth and maxHeight are set once, from whichever panel grows
		      		        // first, at 40 pixels above its size, and ACTION_UP does not reset
		      		        // them. For example, a 100x60 panel gives limits of 140x100, so it
		      		        // grows for 40 moves and the 41st sets the limit flag.
		      		        if(view.maxWidth==0)
		      		        	view.maxWidth=(rightPanelParams.width+40);
		      		        if(view.maxHeight==0)
		      		        	view.maxHeight=(rightPanelParams.height+40);
		      		         
	      					// Growth stops for the rest of the gesture once either dimension would
	      					// pass its limit.
	      					if(currentWidth<=view.maxWidth && currentHeight<=view.maxHeight){
	      		               
	      			            if(KeyguardHostView.rightPanel!=null)
	      			            	KeyguardHostView.rightPanel.setLayoutParams(new LinearLayout.LayoutParams(currentWidth,currentHeight));
	      			        }
	      		         else
	      		        	 view.leftLimitReached=true;
			      			
	      				}
	      				else if(view.downRawX<=(int) ev.getRawX() && view.rightLimitReached!=true && KeyguardHostView.panelsLocked!=true && KeyguardHostView.leftPanel!=null){
		      				
	      					// The right and top panels are hidden only when both exist.
	      					if(KeyguardHostView.rightPanel!=null && KeyguardHostView.topPanel!=null){
	      						KeyguardHostView.rightPanel.setVisibility(View.GONE);
		      		        	KeyguardHostView.topPanel.setVisibility(View.GONE);
	      					}
		      		        // Read as plain ViewGroup.LayoutParams, but replaced with
		      		        // LinearLayout.LayoutParams when the panel grows.
		      		        ViewGroup.LayoutParams leftPanelParams=KeyguardHostView.leftPanel.getLayoutParams();
		      		        if(view.leftPanelParams==null)
		      		        	view.leftPanelParams=leftPanelParams;
		      				
		      				int currentHeight=leftPanelParams.height;
		      		        currentHeight+=1;//the speed
	      		        	int currentWidth=leftPanelParams.width;
		      		        currentWidth+=1;//the speed
		      		        if(view.maxWidth==0)
		      		        	view.maxWidth=(leftPanelParams.width+40);
		      		        if(view.maxHeight==0)
		      		        	view.maxHeight=(leftPanelParams.height+40);
		      		         
		      		        if(currentWidth<=view.maxWidth && currentHeight<=view.maxHeight){
		      			
	      			            if(KeyguardHostView.leftPanel!=null)
	      			            	KeyguardHostView.leftPanel.setLayoutParams(new LinearLayout.LayoutParams(currentWidth,currentHeight));
	      			        }
	      		            else 
	      		            	view.rightLimitReached=true;
		      		        }
	      			      
	      			}	
	        	    
               }
               else if(view.swipeAxis==2){
            	   
   	      			// Vertical: only top and bottom change.
   	      			t += dy;
   	      			b += dy;
   	      			v.layout(l, t, r, b);
   	      			
	      			view.contentAlpha=Math.max(0f, view.contentAlpha-0.015f);
	      	        if (view!=null) 
	      			    view.setAlpha(view.contentAlpha);
	      	        	  
	      			// Panel handling on this axis needs the top panel.
	      			if(KeyguardHostView.topPanel!=null){
	      			
	      				// An upward or level drag grows the top panel until upLimitReached is set.
	      				if(view.downRawY>=(int) ev.getRawY() && view.upLimitReached!=true){
		      			
	      					if(KeyguardHostView.panelsLocked!=true && KeyguardHostView.leftPanel!=null)
	      						KeyguardHostView.leftPanel.setVisibility(View.GONE);
		      				if(KeyguardHostView.rightPanel!=null)
		      					KeyguardHostView.rightPanel.setVisibility(View.GONE);
		      				
		      		        LinearLayout.LayoutParams topPanelParams= (LinearLayout.LayoutParams) KeyguardHostView.topPanel.getLayoutParams();
		      		        if(view.topPanelParams==null)
		      		        	view.topPanelParams=topPanelParams;
		      				
		      			    int currentHeight=topPanelParams.height;
		      		        currentHeight+=1;//the speed
	      					int currentWidth=topPanelParams.width;
		      		        currentWidth+=1;//the speed
		      		        if(view.maxWidth==0)
		      		        	view.maxWidth=(topPanelParams.width+40);
		      		        if(view.maxHeight==0)
		      		        	view.maxHeight=(topPanelParams.height+40);
		      		         
	      					if(currentWidth<=view.maxWidth && currentHeight<=view.maxHeight){
	      		               
	      			            if(KeyguardHostView.topPanel!=null)
	      			            	KeyguardHostView.topPanel.setLayoutParams(new LinearLayout.LayoutParams(currentWidth,currentHeight));
	      			        }
	      		            else 
	      		            	view.upLimitReached=true;
	      			 
	      					// Sends one analytics event for each upward MOVE while the top panel
	      					// is still growing, including the move that reaches the limit; view
	      					// types other than 0, 1 and 2 send none.
	      					if (com.kk.locker.util.SettingsUtil.getPasswordViewType(view.sContext)==0)
	      						MobclickAgent.onEvent(view.sContext, "swipe_up_to_unlock_para", "nolock");
	      					else if (com.kk.locker.util.SettingsUtil.getPasswordViewType(view.sContext)==2)
	      						MobclickAgent.onEvent(view.sContext, "swipe_up_to_unlock_para", "pattern");
	      					else if (com.kk.locker.util.SettingsUtil.getPasswordViewType(view.sContext)==1)
	      						MobclickAgent.onEvent(view.sContext, "swipe_up_to_unlock_para", "pin");
	      		         
			      			
	      				}
	      				else if(view.downRawY<=(int) ev.getRawY()){
		      				
	      					// A downward drag hides all three panels, but only when all three
	      					// exist, and hides the left one only when panels are unlocked.
	      					if(KeyguardHostView.leftPanel!=null && KeyguardHostView.rightPanel!=null && KeyguardHostView.topPanel!=null){ 
	      						
	      						if(KeyguardHostView.panelsLocked!=true)
	      							KeyguardHostView.leftPanel.setVisibility(View.GONE);
		      		        	KeyguardHostView.rightPanel.setVisibility(View.GONE);
		      		        	KeyguardHostView.topPanel.setVisibility(View.GONE);
	      					  }
	      					}
	      			   }
	      				
               }
               // Saved truncated to int, unlike the untruncated values stored on DOWN.
               view.lastX = (int) ev.getRawX();
               view.lastY = (int) ev.getRawY();
               // The latest position, read on ACTION_UP and by SwipeActionRunnable to find the
               // swipe direction.
               view.movedRawX = (int) ev.getRawX();
               view.movedRawY = (int) ev.getRawY();
               break;
           case MotionEvent.ACTION_CANCEL:
           case MotionEvent.ACTION_UP:
               // CANCEL restores and resets like UP, but fires no action.
               view.setAlpha(1);
               v.setLayoutParams(view.originalLayoutParams);
               
               // Each panel is shown again, fading in with the animation resource only if it had
               // been hidden, and gets back the params saved when it first grew.
               if(KeyguardHostView.rightPanel!=null){
            	   if(KeyguardHostView.rightPanel.getVisibility()==View.GONE)
                   	   KeyguardHostView.rightPanel.startAnimation(AnimationUtils.loadAnimation(KeyguardL_WeatherModeView.sContext, 2130968581));
            	   KeyguardHostView.rightPanel.setVisibility(View.VISIBLE);
            	   if(view.rightPanelParams!=null)
            		   KeyguardHostView.rightPanel.setLayoutParams(view.rightPanelParams);
               }
               if(KeyguardHostView.topPanel!=null){
            	   if(KeyguardHostView.topPanel.getVisibility()==View.GONE)
                   	   KeyguardHostView.topPanel.startAnimation(AnimationUtils.loadAnimation(KeyguardL_WeatherModeView.sContext, 2130968581));
            	   KeyguardHostView.topPanel.setVisibility(View.VISIBLE);
            	   if(view.topPanelParams!=null)
            		   KeyguardHostView.topPanel.setLayoutParams(view.topPanelParams);
               }
               // While panels are locked, the left panel is left as it is.
               if(KeyguardHostView.leftPanel!=null && KeyguardHostView.panelsLocked!=true){
             	   if(KeyguardHostView.leftPanel.getVisibility()==View.GONE)
                 	   KeyguardHostView.leftPanel.startAnimation(AnimationUtils.loadAnimation(KeyguardL_WeatherModeView.sContext, 2130968581));
             	   KeyguardHostView.leftPanel.setVisibility(View.VISIBLE);
             	   if(view.leftPanelParams!=null)
             		   KeyguardHostView.leftPanel.setLayoutParams(view.leftPanelParams);
                }                
               
               // moveDist is the squared distance times 0.001, not a true distance. For example,
               // dx=300 and dy=400 give (90000+160000)*0.001=250, which is above 15*density=45 at
               // density 3. A straight 200-pixel swipe gives 40 and falls short.
               float moveDist=(float) ((Math.pow(view.movedRawX-view.downRawX,2)+Math.pow(view.movedRawY-view.downRawY,2))*0.001);
               // Only ACTION_UP can fire the action. CANCEL, and any gesture with a zero down or
               // last-move coordinate, goes to the snap-back path.
               if(action==MotionEvent.ACTION_UP && moveDist>(15*KeyguardL_WeatherModeView.sContext.getResources().getDisplayMetrics().density) && view.movedRawX!=0 && view.movedRawY!=0 && view.downRawX!=0 && view.downRawY!=0){
            	   
            		// Runs inline before the reset below, so it still sees this gesture's axis and
            		// coordinates.
            		new SwipeActionRunnable(this).run();
  	             }
               else { 
                  if (view.animationReady){
	                  
            		  float animationDestX=0;
            		  float animationDestY=0;
              	      AnimationSet s = new AnimationSet(true);
	                  // Start offsets are fractions of the view's own size, animated back to 0.
	                  // For example, releasing 200 pixels left of the down point gives
	                  // 0.00085*-200=-0.17, or 17% of its width. With no axis locked, both offsets
	                  // stay 0 and only the fade runs.
	                  if (view.swipeAxis==1){
	                  if (view.downRawX>=view.movedRawX) 
	                	  animationDestX=(float) (0.00085*(ev.getRawX()-view.downRawX));
	                  else 
	                	  animationDestX=(float) (0.00095*(ev.getRawX()-view.downRawX));                	  
                	  animationDestY=0;
	                  }
	                  else if(view.swipeAxis==2){
	                  // Upward uses 0.0005 and downward 0.00055; for example, 300 pixels up gives
	                  // -0.15 of the height.
	                  if (view.downRawY>=view.movedRawY) 
	                	  animationDestY=(float) (0.0005*(ev.getRawY()-view.downRawY));
	                  else
	                	  animationDestY=(float) (0.00055*(ev.getRawY()-view.downRawY));	                	  
                	  animationDestX=0;
                	  }
              	      TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,animationDestX, TranslateAnimation.RELATIVE_TO_SELF, 0f,
              	              TranslateAnimation.RELATIVE_TO_SELF, animationDestY, TranslateAnimation.RELATIVE_TO_SELF, 0);
              	          anim.setDuration(500);
              	          // Fades from the alpha reached while dragging, which is read before it
              	          // is reset to 1 below.
              	          AlphaAnimation alphaAnim = new AlphaAnimation(view.contentAlpha, 1);
              	          alphaAnim.setDuration(500);

              	          s.addAnimation(anim);
              	          s.addAnimation(alphaAnim);
                          v.startAnimation(s);
	                  }
                 }
               // A tap is an ACTION_UP with no movement at all; any exception from the click
               // animation is ignored.
               if (view.moved==false && action==MotionEvent.ACTION_UP){
    		   if (v!=null){
    			   try{
    			         KeyguardL_WeatherModeView.startClickAnimation(view,view);
    			   }
    			   catch(Exception e){}
    		   }
    	       }
  
               // Per-gesture flags are reset here, but the saved panel params and
               // maxWidth/maxHeight carry over to later gestures.
               view.moved=false;
	           view.swipeAxis=0;
	           view.rightLimitReached=false;
	           view.upLimitReached=false;
	           view.leftLimitReached=false;
	           view.contentAlpha=1;
               break;
          }
	      
          // Every event is consumed, including those ignored above, so the view's own onTouchEvent
          // handling never runs.
          return true;
	  }
}
