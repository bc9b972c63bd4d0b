/*
 * Drives a drag-to-unlock handle on the custom keyguard. Each event looks up four lists of linked
 * view ids, and the unlocker, using the handle's content description as the key. Press swaps
 * normal views for pressed ones and records the raw touch origin. Move shifts the handle by the
 * delta since the previous event, and shifts the linked pressed views along the path direction.
 * Release restores visibility and, once the handle is past the end point's threshold, calls
 * openMessaging, openDialer or unlockAndLaunch(null), then shows the security view. Moves rely on
 * the origin that a press stored.
 */
package com.kk.locker.theme.custom;

import android.view.MotionEvent;
import android.view.View;

import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.theme.custom.object.Unlocker;

import java.util.List;

final class CustomViewTouchListener implements View.OnTouchListener {
	/**
	 * Owning view; onTouch reads its id maps and rootView and writes lastTouchX and lastTouchY.
	 */
	final KeyguardCustomView view;
	
	CustomViewTouchListener(KeyguardCustomView view) {
		super();
		this.view = view;
	}

	/**
	 * Returns true for every action, so the handle keeps receiving the move and up events that
	 * follow a press.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		List<Integer> normalIds = view.startPointNormalViews.get((String) v.getContentDescription());
		List<Integer> pressedIds = view.startPointPressedViews.get((String) v.getContentDescription());
		List<Integer> endPressedIds = view.endPointPressedViews.get((String) v.getContentDescription());
		List<Integer> reachedIds = view.endPointReachedViews.get((String) v.getContentDescription());
		
		// The last end point of the touched unlocker decides the unlock target
		com.kk.locker.theme.custom.object.EndPoint endPoint = null;
		// The description must parse as a decimal integer, or parseInt throws
		// NumberFormatException.
		if (v.getContentDescription() != null) {
			String id = (String) v.getContentDescription();
			Unlocker unlocker = view.unlockers.get(Integer.parseInt(id));
			if (unlocker != null) {
				// An unlocker with an empty end-point list leaves endPoint null, so release then
				// launches nothing.
				for (com.kk.locker.theme.custom.object.EndPoint candidate : unlocker.endPoints) {
					endPoint = candidate;
				}
			}
		}
		
		// The last point of its path gives the drag direction. Without one, pos stays null: linked
		// views stay still and release checks no threshold.
		com.kk.locker.theme.custom.object.Position pos = null;
		if (endPoint != null && endPoint.path != null) {
			if (endPoint.path.points != null) {
				for (com.kk.locker.theme.custom.object.Position point : endPoint.path.points) {
					pos = point;
				}
			}
		}
		
		// Other actions, including cancel, change nothing here.
		switch (action) {
			// On press, the start normal views hide and the end pressed and start pressed views
			// show. The raw touch point becomes the drag origin.
			case MotionEvent.ACTION_DOWN: {
				if(normalIds != null) {
					for(Integer normalId : normalIds) {
						// Zero ids are skipped, and findViewById returns null for ids not under
						// rootView, so both checks guard each loop.
						if(normalId != 0) {
							View normalView = view.rootView.findViewById(normalId);
							if(normalView != null)
								normalView.setVisibility(View.GONE);
						}
					}
				}

				if(endPressedIds != null) {
					for(Integer endPressedId : endPressedIds) {
						if(endPressedId != 0) {
							View endPressedView = view.rootView.findViewById(endPressedId);
							if(endPressedView != null)
								endPressedView.setVisibility(View.VISIBLE);
						}
					}
				}
				
				if(pressedIds != null) {
					for(Integer pressedId : pressedIds) {
						if(pressedId != 0) {
							View linkedView = view.rootView.findViewById(pressedId);
							if(linkedView != null)
								linkedView.setVisibility(View.VISIBLE);
						}
					}
				}
				
				// Raw screen coordinates are used because the handle itself moves, so
				// view-relative coordinates would shift under the finger.
				view.lastTouchX = event.getRawX();
				view.lastTouchY = event.getRawY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int top, bottom, left, right;
				// Deltas count from the previous event, not from the press: a press at raw X 100
				// followed by moves to 130 and 135 gives dx 30, then 5.
				int dy = (int) (event.getRawY() - view.lastTouchY);
				int dx = (int) (event.getRawX() - view.lastTouchX);
				
				left = v.getLeft();
				right = v.getRight();
				top = v.getTop();
				bottom = v.getBottom();
				
				
				if(pressedIds != null && pos != null) {
					for(Integer pressedId : pressedIds) {
					
						if (pressedId != 0) {
							int targetLeft, targetRight, targetTop, targetBottom;
							View target = view.rootView.findViewById(pressedId);
									
							if(target != null) {
								targetLeft = target.getLeft();
								targetRight = target.getRight();
								targetTop = target.getTop();
								targetBottom = target.getBottom();
								
								target.setVisibility(View.VISIBLE);
								// Flags compare as strings: x "1" with y "0" moves horizontally
								// only, "0","1" vertically only, and "1","1" both. Any other pair
								// leaves the view in place but visible.
								if (pos.x.equals("1") && pos.y.equals("0")) {
									target.layout(targetLeft + dx, targetTop, targetRight + dx, targetBottom);
								} else if (pos.x.equals("0") && pos.y.equals("1")) {
									target.layout(targetLeft, targetTop + dy, targetRight, targetBottom + dy);
								} else if (pos.x.equals("1") && pos.y.equals("1")) {
									target.layout(targetLeft + dx, targetTop + dy, targetRight + dx, targetBottom + dy);
								}
							}
						}
					}
				}	
				
				if (endPoint != null) {
					int endX = KeyguardCustomUtils.evaluateToInt(endPoint.x);
					// Once the handle's left edge passes the end point's evaluated horizontal
					// value, the end reached views are hidden.
					if (v.getLeft() > endX && reachedIds != null) {
						for(Integer reachedId : reachedIds) {
							if(reachedId != 0) {
								View reachedView = view.rootView.findViewById(reachedId);
								if(reachedView != null)
									reachedView.setVisibility(View.GONE);
							}
						}
					}
				}
				
				// The handle follows the finger on both axes whatever the path direction; only the
				// linked views are constrained.
				v.layout(left + dx, top + dy, right + dx, bottom + dy);
				view.lastTouchX = (int)event.getRawX();
				view.lastTouchY = (int)event.getRawY();
				
				break;
			}
			case MotionEvent.ACTION_UP:
				
				// Release reverses the press: the start normal views reappear, and the linked and
				// end pressed views hide.
				if(normalIds != null) {
					for(Integer normalId : normalIds) {
						if(normalId != 0) {
							View normalView = view.rootView.findViewById(normalId);
							if(normalView != null)
								normalView.setVisibility(View.VISIBLE);
						}
					}
				}
				
				if(pressedIds != null) {
					for(Integer pressedId : pressedIds) {
						if(pressedId != 0) {
							View linkedView = view.rootView.findViewById(pressedId);
							if(linkedView != null)
								linkedView.setVisibility(View.GONE);
						}
					}
				}

				if(endPressedIds != null) {
					for(Integer endPressedId : endPressedIds) {
						if(endPressedId != 0) {
							View endPressedView = view.rootView.findViewById(endPressedId);
							if(endPressedView != null)
								endPressedView.setVisibility(View.GONE);
						}
					}
				}
				
				// Thresholds are checked against the handle's bounds from the last move, with no
				// further layout on release.
				if (endPoint != null && pos != null) {
					int endX = KeyguardCustomUtils.evaluateToInt(endPoint.x);
					int endY = KeyguardCustomUtils.evaluateToInt(endPoint.y);
					int handleRight = v.getRight();
					int handleTop = v.getTop();
					// A horizontal path succeeds when the handle's right edge reaches endX: with
					// endX 600, a right edge at 610 triggers and one at 590 does nothing.
					if (pos.x.equals("1") && pos.y.equals("0")) {
						if (handleRight >= endX) {
							// No intent means unlockAndLaunch(null). An action other than sms or
							// phone launches nothing, yet the security view is still shown.
							if (endPoint.launchIntent != null) {
								if (endPoint.launchIntent.action.equals("sms")) {
									KeyguardCustomUtils.openMessaging();
								} else if (endPoint.launchIntent.action.equals("phone")) {
									KeyguardCustomUtils.openDialer();
								}
							} else {
								KeyguardSelectorView.unlockAndLaunch(null);
							}
							KeyguardCustomView.showSecurityView(view);
						}
					} else if (pos.x.equals("0") && pos.y.equals("1")) {
						// A vertical path compares the handle's top edge, not its bottom, against
						// endY.
						if (handleTop >= endY) {
							if (endPoint.launchIntent != null) {
								if (endPoint.launchIntent.action.equals("sms")) {
									KeyguardCustomUtils.openMessaging();
								} else if (endPoint.launchIntent.action.equals("phone")) {
									KeyguardCustomUtils.openDialer();
								}
							} else {
								KeyguardSelectorView.unlockAndLaunch(null);
							}
							KeyguardCustomView.showSecurityView(view);
						}
					} else if (pos.x.equals("1") && pos.y.equals("1")) {
						
					}
				}

				break;
		}
		
		return true;
	}
}
