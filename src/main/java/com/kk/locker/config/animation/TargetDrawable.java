/*
 * Places one drawable on the ring by adding two offsets, the position and (x, y), and centring the
 * icon's intrinsic size on their sum. A disabled target, or one with no drawable, draws nothing.
 * The ShortcutInfo it carries is only stored and returned.
 */
package com.kk.locker.config.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.kk.locker.config.TriggerManger.ShortcutInfo;

/**
 * An icon placed on the shortcut ring: drawn centred on position + (x, y).
 */
public class TargetDrawable {
    private final Drawable drawable;
    private float x;
    private float y;
    private float positionX;
    private float positionY;
    private boolean enabled = true;
    private ShortcutInfo shortcutInfo;

    public TargetDrawable(Resources res, int resId, Context context) {
        this(res.getDrawable(resId), context);
    }

    /**
     * A null drawable (an app icon that could not be loaded) gives an empty target of size 0.
     */
    public TargetDrawable(Drawable drawable, Context context) {
        this.drawable = drawable;
        if (drawable != null) {
            // Bounds are set once at the intrinsic size at origin, so draw only needs a translate
            // to place the icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public void setShortcutInfo(ShortcutInfo shortcutInfo) {
        this.shortcutInfo = shortcutInfo;
    }

    public ShortcutInfo getShortcutInfo() {
        return shortcutInfo;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public int getWidth() {
        return drawable != null ? drawable.getIntrinsicWidth() : 0;
    }

    public int getHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : 0;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void draw(Canvas canvas) {
        if (drawable == null || !enabled) {
            return;
        }
        // save and restore keep this translate from shifting whatever is drawn on the canvas
        // afterwards.
        canvas.save();
        // Worked example: position (100, 200), offset (10, -20) and a 48 by 48 icon translate to
        // (86, 156). That puts the icon's centre at (110, 180).
        canvas.translate(positionX + x - getWidth() / 2.0f, positionY + y - getHeight() / 2.0f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
