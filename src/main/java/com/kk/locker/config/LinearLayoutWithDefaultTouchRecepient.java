/*
 * Lets a linear layout pass touch events that its children leave unhandled to one chosen
 * descendant, shifted into that view's coordinates.
 */
package com.kk.locker.config;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutWithDefaultTouchRecepient extends LinearLayout
{
  private final Rect hitRect = new Rect();
  /**
   * Fallback view for unhandled touches; while null, dispatch behaves as in a plain LinearLayout.
   */
  private View touchRecipient;

  public LinearLayoutWithDefaultTouchRecepient(Context context)
  {
    super(context);
  }

  public LinearLayoutWithDefaultTouchRecepient(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setTouchRecipient(View child) {
    this.touchRecipient = child;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    boolean result = true;

    if (this.touchRecipient == null) {
      result = super.dispatchTouchEvent(event);
    }
    else {
      result = super.dispatchTouchEvent(event);
      if (!result)
      {
        // Nobody handled the event: forward it to the default recipient in its own coordinates.
        this.hitRect.set(0, 0, 0, 0);
        // Converts the zero rect into the recipient's coordinates, which leaves only the shift: a
        // direct child at left 40, top 100 gives -40, -100, so a touch at (50, 120) becomes (10,
        // 20). The recipient must be a descendant, or this throws IllegalArgumentException.
        offsetRectIntoDescendantCoords(this.touchRecipient, this.hitRect);
        event.setLocation(event.getX() + this.hitRect.left, event.getY() + this.hitRect.top);
        result = this.touchRecipient.dispatchTouchEvent(event);
      }
    }
    return result;
  }
}
