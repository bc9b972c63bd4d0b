/*
 * Drawable that paints one bitmap at its natural size, centred in whatever bounds it is given,
 * with an alpha fixed at construction. setBounds with four ints is overridden to compute only the
 * centring offsets, so the bitmap is never scaled; the constructor's own call sets both offsets to
 * zero.
 */
package com.kk.locker.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

final class CenteredBitmapDrawable extends Drawable {
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private int alpha;
    private int offsetX;
    private int offsetY;

    CenteredBitmapDrawable(Bitmap bitmap, int alpha) {
    	this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
        this.alpha = alpha;
        setBounds(0, 0, width, height);
    }

    @Override
	public final int getIntrinsicHeight() {
		return height;
	}
	@Override
	public final int getIntrinsicWidth() {
		return width;
	}
	@Override
	public final int getMinimumHeight() {
		return height;
	}
	@Override
	public final int getMinimumWidth() {
		return width;
	}
	@Override
	public final void draw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
	}
	/**
	 * Alpha comes only from the constructor; calls here have no effect.
	 */
	@Override
    public final void setAlpha(int alpha) {
        // Do nothing.
    }
    
    @Override
	public final void setColorFilter(ColorFilter cf) {
        // Do nothing.
    }
    
    @Override
	public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }
    
    
    
    @Override
	public final void setBounds(int left, int top, int right, int bottom) {
        // only centers the bitmap inside the given bounds
        offsetX = ((right - left) - width) / 2 + left;
        // Odd differences truncate toward zero; a 100 px wide bitmap in bounds 0 to 80 gets
        // offsetX -10, so 10 px hang outside each side.
        offsetY = ((bottom - top) - height) / 2 + top;
    }

    @Override
	public final void setBounds(Rect bounds) {
        // Drawable's Rect version calls the four-int form, so this also ends up only recomputing
        // the offsets.
        super.setBounds(bounds);
    }
    
}
