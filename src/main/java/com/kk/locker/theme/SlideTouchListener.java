package com.kk.locker.theme;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.R;

/**
 * Listener for the slide touch listener
 */
final class SlideTouchListener implements View.OnTouchListener {
	final KeyguardAndroidLModeView lModeView;
	SlideTouchListener(KeyguardAndroidLModeView view) {
		lModeView = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// securityVisible is worked out again on every event. Touches are ignored while secondaryPanel exists
		// and is visible.
		if (KeyguardAndroidLModeView.secondaryPanel != null) {
			if (KeyguardAndroidLModeView.secondaryPanel.getVisibility() == View.VISIBLE) {
				lModeView.securityVisible = true;
			} else {
				lModeView.securityVisible = false;
			}
		} else {
			lModeView.securityVisible=false;
		}
		
		// Only views with a content description react, yet the method always returns true, so the
		// event is consumed either way.
		if (null != v.getContentDescription()&& !lModeView.securityVisible) {
			switch (action) {
				// downX/downY follow the finger and move with each MOVE. startX/startY keep the
				// press point for the unlock distance, and lastX/lastY of 0 mean no move has been
				// seen yet.
				case MotionEvent.ACTION_DOWN:
					// Get LayoutParameter here
					lModeView.layoutParams = v.getLayoutParams();
					// Init variable
					lModeView.downX = event.getRawX();
					lModeView.downY = event.getRawY();
					lModeView.startX = event.getRawX();
					lModeView.startY = event.getRawY();
					lModeView.lastX = 0;
					lModeView.lastY = 0;
				break;
	
				case MotionEvent.ACTION_MOVE :    		
					int offSetX = (int) (event.getRawX() - lModeView.downX);       	
					int offSetY = (int) (event.getRawY() - lModeView.downY);
					int disXofParent = Math.abs((int) (event.getRawX() - lModeView.downX));
					int disYofParent = Math.abs((int) (event.getRawY() - lModeView.downY));
					// Check direction
					if (lModeView.direction == 0) {
						// The axis locks on the first MOVE that goes further along one axis. An
						// equal move leaves direction at 0 to try again, and the axis is cleared
						// only on UP or CANCEL.
						if (disXofParent > disYofParent) {
							lModeView.direction = 1;
						} else if (disXofParent < disYofParent) {
							lModeView.direction = 2;
						}
					}
			
					// If moved
					if (disXofParent != 0 || disYofParent != 0) {
						lModeView.moved = true;
					}
					int l, r, t, b;   	
					l = v.getLeft();
					r = v.getRight();
					t = v.getTop();
					b = v.getBottom();
								
					// Layout by direction
					if (lModeView.direction == 1) {
						v.layout(l + offSetX, t, r + offSetX, b);
						// Alpha drops by 0.015 per MOVE, not below 0, e.g. from 1.0 to 0.7 after 20 moves. It
						// is set back to 1.0 on UP.
						lModeView.scale = Math.max(0f, lModeView.scale - 0.015f);
						if (lModeView.touchArea != null){
							lModeView.touchArea.setAlpha(lModeView.scale);
						}
			
						if ( KeyguardHostView.topPanel != null) {
							// A drag left of the press point grows topPanel by 1 px each way per
							// MOVE. Once it passes maxWidth/maxHeight, leftLimitReached stops further growth for
							// this gesture.
							if (lModeView.startX >= (int) (event.getRawX()) && !lModeView.leftLimitReached) {
								if (!KeyguardHostView.panelsLocked && KeyguardHostView.bottomPanel!=null) {
									KeyguardHostView.bottomPanel.setVisibility(View.GONE);
								}
								if (KeyguardHostView.centerPanel!=null) {
									KeyguardHostView.centerPanel.setVisibility(View.GONE);
								}
								// Sliding left
								LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) KeyguardHostView.topPanel.getLayoutParams(); 
								// The first params seen are kept so that UP can restore the
								// panel's original size.
								if (KeyguardAndroidLModeView.topPanelParams == null) {
									KeyguardAndroidLModeView.topPanelParams = layoutParams;
								}
								int height = layoutParams.height;
								int width = layoutParams.width;
								++height;
								++width;
			
								// maxWidth/maxHeight are set once, to the first panel's size plus 40. E.g.
								// a 200x100 panel grows to 240x140, then the flag is set. They are
								// shared by all three panels and are not reset in this listener.
								lModeView.maxWidth = lModeView.maxWidth == 0 ? layoutParams.width + 40 : lModeView.maxWidth;
								lModeView.maxHeight = lModeView.maxHeight == 0 ? layoutParams.height + 40 : lModeView.maxHeight;
								if (width > lModeView.maxWidth || height > lModeView.maxHeight) { 
									lModeView.leftLimitReached = true;    
								} else if ( KeyguardHostView.topPanel != null) {
									KeyguardHostView.topPanel.setLayoutParams(new LinearLayout.LayoutParams(width, height));
								}
							} else if (lModeView.startX <= (int) (event.getRawX()) && !lModeView.rightLimitReached 
									&& !KeyguardHostView.panelsLocked && KeyguardHostView.bottomPanel != null) {	
								// Sliding right does nothing while panelsLocked or without a
								// bottomPanel. Otherwise it grows bottomPanel the same way, latched
								// by rightLimitReached.
								if ( KeyguardHostView.topPanel!=null && KeyguardHostView.centerPanel!=null) { 
								KeyguardHostView.topPanel.setVisibility(View.GONE);
								KeyguardHostView.centerPanel.setVisibility(View.GONE);
								}
								// Sliding right
								LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) KeyguardHostView.bottomPanel.getLayoutParams(); 
								if (KeyguardAndroidLModeView.bottomPanelParams == null) {
									KeyguardAndroidLModeView.bottomPanelParams = layoutParams;
								}
								int height = layoutParams.height;
								int width = layoutParams.width;
								++height;
								++width;
			
								lModeView.maxWidth = lModeView.maxWidth == 0 ? layoutParams.width + 40 : lModeView.maxWidth;
								lModeView.maxHeight = lModeView.maxHeight == 0 ? layoutParams.height + 40 : lModeView.maxHeight;
								if (width > lModeView.maxWidth || height > lModeView.maxHeight) { 
									lModeView.rightLimitReached = true;
								} else if ( KeyguardHostView.bottomPanel!=null) {
									KeyguardHostView.bottomPanel.setLayoutParams(new LinearLayout.LayoutParams(width, height));
								}
							}
						}
					} else if (lModeView.direction == 2) {    
						v.layout(l, t + offSetY, r, b + offSetY);
						lModeView.scale = Math.max(0f, lModeView.scale - 0.015f);
						if (lModeView.touchArea != null){
							lModeView.touchArea.setAlpha(lModeView.scale);
						} 
			
						if ( KeyguardHostView.centerPanel != null) {
							// An upward drag grows centerPanel, latched by upLimitReached. A downward drag
							// only hides the panels (bottomPanel not while panelsLocked), which come
							// back on UP.
							if (lModeView.startY >= (int) (event.getRawY()) && !lModeView.upLimitReached) {		
								if (!KeyguardHostView.panelsLocked && KeyguardHostView.bottomPanel!=null) {
									KeyguardHostView.bottomPanel.setVisibility(View.GONE);
								}
								if (KeyguardHostView.topPanel!=null) {
									KeyguardHostView.topPanel.setVisibility(View.GONE);
								}
								// Move up
								LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) KeyguardHostView.centerPanel.getLayoutParams();
								if (lModeView.contentParams == null) {
									lModeView.contentParams = contentParams;
								}
								int height = contentParams.height;
								int width = contentParams.width;
								++height;
								++width;
			
								lModeView.maxWidth = lModeView.maxWidth == 0 ? contentParams.width + 40 : lModeView.maxWidth;
								lModeView.maxHeight = lModeView.maxHeight == 0 ? contentParams.height + 40 : lModeView.maxHeight;
								if (width > lModeView.maxWidth || height > lModeView.maxHeight) { 
									lModeView.upLimitReached = true;
								} else if ( KeyguardHostView.centerPanel!=null) {
									KeyguardHostView.centerPanel.setLayoutParams(new LinearLayout.LayoutParams(width, height));
								}
							} else if (lModeView.startY <= (int) (event.getRawY())) {                   		
								// Move down
								if (KeyguardHostView.bottomPanel != null && KeyguardHostView.topPanel!=null && KeyguardHostView.centerPanel != null) {
									if (!KeyguardHostView.panelsLocked) {
										KeyguardHostView.bottomPanel.setVisibility(View.GONE);
									}
									KeyguardHostView.topPanel.setVisibility(View.GONE);
									KeyguardHostView.centerPanel.setVisibility(View.GONE);
								}
							}
						}
					}
					// Positions are stored after each move, so the next MOVE offset is the change
					// since this event, not since the press.
					lModeView.downX = (int) event.getRawX();
					lModeView.downY = (int) event.getRawY();
					lModeView.lastX = (int) event.getRawX();
					lModeView.lastY = (int) event.getRawY();
					
					
		
				break;
	
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// UP and CANCEL restore alpha and layout and show each panel again, animating in
					// only those that were GONE. bottomPanel is left alone while panelsLocked.
					lModeView.touchArea.setAlpha(1.0f);
					v.setLayoutParams(lModeView.layoutParams);
					if (KeyguardHostView.topPanel != null) {        			
						if (KeyguardHostView.topPanel.getVisibility() == View.GONE) {
							KeyguardHostView.topPanel.startAnimation(AnimationUtils.loadAnimation(KeyguardAndroidLModeView.appContext, 
									R.anim.ad_in_up));
						}
						KeyguardHostView.topPanel.setVisibility(View.VISIBLE);
						if (KeyguardAndroidLModeView.topPanelParams != null) {
							KeyguardHostView.topPanel.setLayoutParams(KeyguardAndroidLModeView.topPanelParams);
						}
					}
					if (KeyguardHostView.centerPanel != null) {  
						if (KeyguardHostView.centerPanel.getVisibility() == View.GONE) {
							KeyguardHostView.centerPanel.startAnimation(AnimationUtils.loadAnimation(KeyguardAndroidLModeView.appContext, 
									R.anim.ad_in_up));
						}
						KeyguardHostView.centerPanel.setVisibility(View.VISIBLE);
						if (lModeView.contentParams != null) {
							KeyguardHostView.centerPanel.setLayoutParams(lModeView.contentParams);
						}
					}  
					if (KeyguardHostView.bottomPanel != null && !KeyguardHostView.panelsLocked) {		        		
						if (KeyguardHostView.bottomPanel.getVisibility() == View.GONE) {
							KeyguardHostView.bottomPanel.startAnimation(AnimationUtils.loadAnimation(KeyguardAndroidLModeView.appContext, 
									R.anim.ad_in_up));
						}  
						KeyguardHostView.bottomPanel.setVisibility(View.VISIBLE);
						if (KeyguardAndroidLModeView.bottomPanelParams != null) {
							KeyguardHostView.bottomPanel.setLayoutParams(KeyguardAndroidLModeView.bottomPanelParams);
						}
					}
		
					// Unlock
					double absX = Math.pow((double) (lModeView.lastX - lModeView.startX), 2);
					double absY = Math.pow((double) (lModeView.lastY - lModeView.startY), 2);
					// The squared distance times 0.001 must exceed 15 dp in px. E.g. at density 2
					// the limit is 30, so the drag must be longer than sqrt(30000) ≈ 173 px. A
					// coordinate of exactly 0 counts as unset and never unlocks.
					float moveDist = (float) ((absX + absY)*0.001);
					float defaultDist = 15 * KeyguardAndroidLModeView.appContext.getResources().getDisplayMetrics().density;
					// A cancelled gesture only springs back.
					if (action == MotionEvent.ACTION_UP && moveDist > defaultDist && lModeView.lastX != 0 
							&& lModeView.lastY != 0 
							&& lModeView.startX != 0 
							&& lModeView.startY != 0) {
						// This runs at once and reads direction, startX and lastX, so it must run
						// before they are reset below.
						new UnlockActionRunnable(this).run();
					} else if (lModeView.canAnimate) {
						// Below the threshold the view springs back from a fraction of its own
						// size while fading from the current alpha to 1 over 500 ms. E.g. a 200 px
						// left drag gives x = -200 * 0.00085 = -0.17.
						AnimationSet   set = new AnimationSet( true); 
						float x = 0.0f;
						float y = 0.0f;
						if (lModeView.direction == 1) {
							if(lModeView.startX >= lModeView.lastX){
								x = (float) ((event.getRawX() - lModeView.startX) * 0.00085);
							}else{
								x = (float) ((event.getRawX() - lModeView.startX) * 0.00095);	
							}
		
		
						} else if (lModeView.direction == 2) {
							if(lModeView.startY >= lModeView.lastY){
								y = (float) ((event.getRawY() - lModeView.startY)*0.0005);
							}else{
								y = (float) ((event.getRawY() - lModeView.startY)*0.00055);
							}		
						}
						TranslateAnimation  translateAnimation   =   new  TranslateAnimation(
									Animation.RELATIVE_TO_SELF, x,   
									Animation.RELATIVE_TO_SELF, 0.0f,   
									Animation.RELATIVE_TO_SELF, y,   
									Animation.RELATIVE_TO_SELF, 0.0f);
						translateAnimation.setDuration( 500);
						
						AlphaAnimation alphaAnimation = new AlphaAnimation(lModeView.scale, 1.0f);
						alphaAnimation.setDuration(500);
						
						set.addAnimation(translateAnimation);
						set.addAnimation(alphaAnimation);
						v.startAnimation(set);		   
					}
		
					// A touch released without movement resets the touch area, and any failure there is
					// swallowed.
					if (!lModeView.moved && action == MotionEvent.ACTION_UP) {
						if (null != v) {
							try {
								KeyguardAndroidLModeView.playTapAnimation(lModeView, lModeView.touchArea);
							} catch (Exception e) {
							}
						}
					}
					// Gesture state is cleared so the next press starts with no axis, no latches
					// and full alpha.
					lModeView.moved = false;
					lModeView.direction = 0;
					lModeView.leftLimitReached = false;
					lModeView.upLimitReached = false;
					lModeView.rightLimitReached = false;
					lModeView.scale = 1.0f;
					
				break;
	
				default:
			
			}
		}
		return true;
	}
}
