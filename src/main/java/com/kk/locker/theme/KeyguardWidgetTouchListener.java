/*
 * Drives the drag gesture on a lockscreen widget view. DOWN records the start point, and each MOVE
 * drags the view along the axis fixed by its first movement and dims the shared widget container.
 * Each MOVE also grows one shortcut button (camera when dragging left, phone when dragging right,
 * unlock when dragging up) and hides the others. UP or CANCEL restores the buttons and the view's
 * layout, then either runs the swipe action or animates the view back. Gesture state lives in
 * fields of the wrapped KeyguardL_KKWidgetModeView, the buttons and container are static views
 * shared with other code, and onTouch returns true on every path.
 */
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
import com.kk.locker.util.SettingsUtil;
import com.umeng.analytics.MobclickAgent;

final class KeyguardWidgetTouchListener implements View.OnTouchListener {
    /**
     * Owner of the fields that carry gesture state from one event to the next; every branch below
     * reads and writes them directly.
     */
    final KeyguardL_KKWidgetModeView widgetView;

    KeyguardWidgetTouchListener(KeyguardL_KKWidgetModeView widgetView) {
        this.widgetView = widgetView;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // getAction is not masked, so secondary-pointer events carry index bits, match no case
        // below and are consumed with no effect.
        final int action = event.getAction();
        // securityVisible mirrors the shared overlay's visibility on every event. While the overlay is
        // shown, all touches are swallowed.
        if (null != KeyguardL_KKWidgetModeView.centerLayout) {
            if (KeyguardL_KKWidgetModeView.centerLayout.getVisibility() == View.VISIBLE) {
                widgetView.securityVisible = true;
            } else {
                widgetView.securityVisible = false;
            }
        } else {
            widgetView.securityVisible = false;
        }
        // Returning true here still consumes the event, so a view without a content description
        // never moves and its touches reach no other listener.
        if (v.getContentDescription() == null || widgetView.securityVisible) {
            return true;
        }
        switch (action) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            // CANCEL restores and resets like UP, but fires no action.
            // Undoes the dimming applied on each MOVE.
            KeyguardL_KKWidgetModeView.widgetContainer.setAlpha(1F);
            // Putting back the params saved at DOWN requests a new layout, which replaces the
            // positions set through v.layout during MOVE.
            v.setLayoutParams(widgetView.layoutParams);
            // Each button that was hidden plays animation resource 2130968581 before being shown
            // again, then gets back the params saved before its first growth; those saved objects
            // were replaced by new LayoutParams while growing, so they still hold the original
            // size.
            if (null != KeyguardHostView.cameraView) {
                if (KeyguardHostView.cameraView.getVisibility() == View.GONE) {
                    KeyguardHostView.cameraView.startAnimation(AnimationUtils.loadAnimation(KeyguardL_KKWidgetModeView.appContext,
                            2130968581));
                }
                KeyguardHostView.cameraView.setVisibility(View.VISIBLE);
                if (null != KeyguardL_KKWidgetModeView.cameraViewParams) {
                    KeyguardHostView.cameraView.setLayoutParams(KeyguardL_KKWidgetModeView.cameraViewParams);
                }
            }
            if (null != KeyguardHostView.unlockView) {
                if (KeyguardHostView.unlockView.getVisibility() == View.GONE) {
                    KeyguardHostView.unlockView.startAnimation(AnimationUtils.loadAnimation(KeyguardL_KKWidgetModeView.appContext,
                            2130968581));
                }
                KeyguardHostView.unlockView.setVisibility(View.VISIBLE);
                if (null != widgetView.contentParams) {
                    KeyguardHostView.unlockView.setLayoutParams(widgetView.contentParams);
                }
            }
            // The phone button is restored only while phone is not disabled.
            if (null != KeyguardHostView.phoneView && !KeyguardHostView.phoneDisabled) {
                if (KeyguardHostView.phoneView.getVisibility() == View.GONE) {
                    KeyguardHostView.phoneView.startAnimation(AnimationUtils.loadAnimation(KeyguardL_KKWidgetModeView.appContext,
                            2130968581));
                }
                KeyguardHostView.phoneView.setVisibility(View.VISIBLE);
                if (null != KeyguardL_KKWidgetModeView.phoneViewParams) {
                    KeyguardHostView.phoneView.setLayoutParams(KeyguardL_KKWidgetModeView.phoneViewParams);
                }
            }

            // startX/startY hold the DOWN position and lastX/lastY the last MOVE position. Example
            // at density 2: the threshold is 30, so the squared distance must exceed 30000, about
            // 173 px. The zero checks make a tap without any MOVE fail, since DOWN clears
            // lastX/lastY.
            if (action == MotionEvent.ACTION_UP && (float) ((Math.pow((widgetView.lastX - widgetView.startX), 2) +
                    Math.pow((widgetView.lastY - widgetView.startY), 2)) * 0.001) >
                            15f * KeyguardL_KKWidgetModeView.appContext.getResources().getDisplayMetrics().density &&
                            widgetView.lastX != 0f && widgetView.lastY != 0f &&
                            widgetView.startX != 0f && widgetView.startY != 0f) {
                // The swipe action runs at once on this thread, before the per-gesture reset
                // below.
                new WidgetSwipeActionRunnable(this).run();
            } else {
                // When canAnimate is false the view returns through the relayout above with no
                // animation; ClearWidgetAnimationRunnable sets it true again.
                if (widgetView.canAnimate) {
                    final AnimationSet animState = new AnimationSet(true);
                    float offsetX, offsetY;
                    offsetX = offsetY = 0f;
                    // The start offset is a fraction of the view's own size, taken from the
                    // release distance, so the view slides from near where it was let go back to
                    // 0. Example: direction 1 released 200 px left of startX gives -200 × 0.00085
                    // = -0.17, i.e. 17% of its width to the left, while 200 px right gives 0.19.
                    // With direction 0 both offsets stay 0 and only the fade plays.
                    if (widgetView.direction == 1) {
                        offsetX = widgetView.startX >= widgetView.lastX ? (float) ((event.getRawX() - widgetView.startX) * 0.00085) :
                                (float) ((event.getRawX() - widgetView.startX) * 0.00095);
                    } else if (widgetView.direction == 2) {
                        offsetY = widgetView.startY >= widgetView.lastY ? (float) ((event.getRawY() - widgetView.startY) * 0.0005) :
                                (float) ((event.getRawY() - widgetView.startY) * 0.00055);
                    }
                    final TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, offsetX, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, offsetY, Animation.RELATIVE_TO_SELF, 0);
                    translateAnimation.setDuration(500L);
                    // Fades from the alpha reached during MOVE back to 1 over the same 500 ms;
                    // scale is read here, before the reset below sets it to 1.
                    final AlphaAnimation alphaAnimation = new AlphaAnimation(widgetView.scale, 1.0f);
                    alphaAnimation.setDuration(500L);
                    animState.addAnimation(translateAnimation);
                    animState.addAnimation(alphaAnimation);
                    v.startAnimation(animState);
                }
            }
            // moved stays false only when no MOVE changed the position, so this branch treats the
            // gesture as a tap. Failures in the callback are ignored.
            if (false == widgetView.moved && null != v && action == MotionEvent.ACTION_UP) {
                try {
                    KeyguardL_KKWidgetModeView.playTapAnimation(widgetView, KeyguardL_KKWidgetModeView.widgetContainer);
                } catch (final Exception e) {
                    // ignore
                }
            }
            // Resets per-gesture state so the next DOWN starts unlocked in direction and undimmed.
            // maxButtonWidth/maxButtonHeight are not reset here.
            widgetView.moved = false;
            widgetView.direction = 0;
            widgetView.leftLimitReached = false;
            widgetView.upLimitReached = false;
            widgetView.rightLimitReached = false;
            widgetView.scale = 1.0f;
            break;
        }
        case MotionEvent.ACTION_DOWN:
            // Saved so UP can put the view back by re-applying these params.
            widgetView.layoutParams = v.getLayoutParams();
            // touchX/touchY track the previous event for per-MOVE deltas, while startX/startY stay
            // fixed for the whole gesture.
            widgetView.touchX = event.getRawX();
            widgetView.touchY = event.getRawY();
            widgetView.startX = event.getRawX();
            widgetView.startY = event.getRawY();

            widgetView.lastX = 0;
            widgetView.lastY = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            // Deltas are measured from the previous event, not from DOWN, and truncated to int.
            // Example: previous raw x 100, now 108.6 gives dx 8 and the view shifts 8 px right.
            final int dx = (int) (event.getRawX() - widgetView.touchX);
            final int dy = (int) (event.getRawY() - widgetView.touchY);
            final int absDx = Math.abs((int) (event.getRawX() - widgetView.touchX));
            final int absDy = Math.abs((int) (event.getRawY() - widgetView.touchY));
            // The axis locks on the first MOVE whose |dx| and |dy| differ and stays until UP
            // resets it; equal values, including no movement, leave it 0 so a later MOVE decides.
            if (widgetView.direction == 0) {
                if (absDx > absDy) {
                    widgetView.direction = 1;
                } else if (absDx < absDy) {
                    widgetView.direction = 2;
                }
            }
            // Any movement counts, even along the axis that was not chosen, so such a gesture no
            // longer counts as a tap on UP.
            if (absDx != 0 || absDy != 0) {
                widgetView.moved = true;
            }
            final int left = v.getLeft();
            final int right = v.getRight();
            final int top = v.getTop();
            final int bottom = v.getBottom();
            // v.layout moves the view without touching its layout params, so the next layout pass,
            // such as the one requested on UP, puts it back.
            if (widgetView.direction == 1) {
                v.layout(left + dx, top, right + dx, bottom);

                // Dims by 0.015 per MOVE, not below 0. Example: 20 moves leave alpha near 0.7.
                widgetView.scale = Math.max(0f, widgetView.scale - 0.015f);

                if (null != KeyguardL_KKWidgetModeView.widgetContainer) {
                    KeyguardL_KKWidgetModeView.widgetContainer.setAlpha(widgetView.scale);
                }
                if (null != KeyguardHostView.cameraView) {
                    // Left or right is judged against the DOWN position, not the last delta, so a
                    // drag that turns back past startX switches which button grows; at exactly
                    // startX the left branch wins.
                    if (widgetView.startX >= (int) event.getRawX() && !widgetView.leftLimitReached) {
                        if (!KeyguardHostView.phoneDisabled && null != KeyguardHostView.phoneView) {
                            KeyguardHostView.phoneView.setVisibility(View.GONE);
                        }
                        if (null != KeyguardHostView.unlockView) {
                            KeyguardHostView.unlockView.setVisibility(View.GONE);
                        }
                        final LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)
                                KeyguardHostView.cameraView.getLayoutParams();
                        if (null == KeyguardL_KKWidgetModeView.cameraViewParams) {
                            // Stored in the static field only the first time, so later gestures
                            // still restore the size from before any growth.
                            KeyguardL_KKWidgetModeView.cameraViewParams = buttonParams;
                        }
                        // The button grows by 1 px in each dimension per MOVE event, whatever the
                        // drag distance.
                        int h = buttonParams.height + 1;
                        int w = buttonParams.width + 1;
                        // Limits are taken once, while still 0, as the original size plus 40.
                        // Example: width 120 allows growth up to 160 before leftLimitReached stops it.
                        widgetView.maxButtonWidth = widgetView.maxButtonWidth == 0 ? buttonParams.width + 40 : widgetView.maxButtonWidth;
                        widgetView.maxButtonHeight = widgetView.maxButtonHeight == 0 ? buttonParams.height + 40 : widgetView.maxButtonHeight;
                        // maxButtonWidth/maxButtonHeight are shared by all three buttons, so the
                        // limit taken from whichever button grew first also caps the other two.
                        if (w > widgetView.maxButtonWidth || h > widgetView.maxButtonHeight) {
                            // Once set, later leftward MOVEs skip this branch until UP clears the
                            // flag.
                            widgetView.leftLimitReached = true;
                        } else {
                            if (null != KeyguardHostView.cameraView) {
                                KeyguardHostView.cameraView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                            }
                        }
                    } else if (widgetView.startX <= (int) event.getRawX() && !widgetView.rightLimitReached
                            && !KeyguardHostView.phoneDisabled) {
                        if (null != KeyguardHostView.cameraView && null != KeyguardHostView.unlockView) {
                            KeyguardHostView.cameraView.setVisibility(View.GONE);
                            KeyguardHostView.unlockView.setVisibility(View.GONE);
                        }
                        final LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)
                                KeyguardHostView.phoneView.getLayoutParams();
                        if (null == KeyguardL_KKWidgetModeView.phoneViewParams) {
                            KeyguardL_KKWidgetModeView.phoneViewParams = buttonParams;
                        }
                        int h = buttonParams.height + 1;
                        int w = buttonParams.width + 1;
                        widgetView.maxButtonWidth = widgetView.maxButtonWidth == 0 ? buttonParams.width + 40 : widgetView.maxButtonWidth;
                        widgetView.maxButtonHeight = widgetView.maxButtonHeight == 0 ? buttonParams.height + 40 : widgetView.maxButtonHeight;
                        if (w > widgetView.maxButtonWidth || h > widgetView.maxButtonHeight) {
                            widgetView.rightLimitReached = true;
                        } else {
                            if (null != KeyguardHostView.phoneView) {
                                KeyguardHostView.phoneView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                            }
                        }
                    }
                }
            } else if (widgetView.direction == 2) {
                v.layout(left, top + dy, right, bottom + dy);

                widgetView.scale = Math.max(0f, widgetView.scale - 0.015f);

                if (null != KeyguardL_KKWidgetModeView.widgetContainer) {
                    KeyguardL_KKWidgetModeView.widgetContainer.setAlpha(widgetView.scale);
                }
                // With unlockView null, vertical drags only move and dim the view.
                if (null != KeyguardHostView.unlockView) {
                    if (widgetView.startY >= (int) event.getRawY() && !widgetView.upLimitReached) {
                        if (!KeyguardHostView.phoneDisabled && null != KeyguardHostView.phoneView) {
                            KeyguardHostView.phoneView.setVisibility(View.GONE);
                        }
                        if (null != KeyguardHostView.cameraView) {
                            KeyguardHostView.cameraView.setVisibility(View.GONE);
                        }
                        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)
                                KeyguardHostView.unlockView.getLayoutParams();
                        if (null == widgetView.contentParams) {
                            widgetView.contentParams = buttonParams;
                        }
                        int h = buttonParams.height + 1;
                        int w = buttonParams.width + 1;
                        widgetView.maxButtonWidth = widgetView.maxButtonWidth == 0 ? buttonParams.width + 40 : widgetView.maxButtonWidth;
                        widgetView.maxButtonHeight = widgetView.maxButtonHeight == 0 ? buttonParams.height + 40 : widgetView.maxButtonHeight;
                        if (w > widgetView.maxButtonWidth || h > widgetView.maxButtonHeight) {
                            widgetView.upLimitReached = true;
                        } else {
                            if (null != KeyguardHostView.unlockView) {
                                KeyguardHostView.unlockView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                            }
                        }
                        // An analytics event goes out on each upward MOVE until upLimitReached is
                        // set, tagged by password view type 0, 2 or 1; other types send nothing.
                        if (SettingsUtil.getPasswordViewType(KeyguardL_KKWidgetModeView.appContext) == 0) {
                            MobclickAgent.onEvent(KeyguardL_KKWidgetModeView.appContext,
                                    "swipe_up_to_unlock_para", "nolock");
                        } else if (SettingsUtil.getPasswordViewType(KeyguardL_KKWidgetModeView.appContext) == 2) {
                            MobclickAgent.onEvent(KeyguardL_KKWidgetModeView.appContext,
                                    "swipe_up_to_unlock_para", "pattern");
                        } else if (SettingsUtil.getPasswordViewType(KeyguardL_KKWidgetModeView.appContext) == 1) {
                            MobclickAgent.onEvent(KeyguardL_KKWidgetModeView.appContext,
                                    "swipe_up_to_unlock_para", "pin");
                        }
                    } else if (widgetView.startY <= (int) event.getRawY()
                            && null != KeyguardHostView.phoneView && null != KeyguardHostView.cameraView
                            && null != KeyguardHostView.unlockView) {
                        KeyguardHostView.phoneView.setVisibility(View.GONE);
                        KeyguardHostView.cameraView.setVisibility(View.GONE);
                        KeyguardHostView.unlockView.setVisibility(View.GONE);
                    }
                }
            }
            // touchX/touchY feed the next delta. lastX/lastY keep the last position for the
            // release-distance test.
            widgetView.touchX = (int) event.getRawX();
            widgetView.touchY = (int) event.getRawY();
            widgetView.lastX = (int) event.getRawX();
            widgetView.lastY = (int) event.getRawY();
            break;
        }
        return true;
    }
}
