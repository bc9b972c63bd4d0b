/*
 * Draws the shortcut ring editor and lets the user tap an icon to replace that shortcut. A center
 * logo and a round button background sit at the middle, with one icon per shortcut placed around
 * them. reloadShortcuts builds the icon list from ShortcutConfig or from defaults, onLayout places
 * each icon at an angle around the center, and onDraw paints them. A tap on an icon remembers its
 * index and opens ChoseAppActivity for a result. The returned intent goes through updateShortcut,
 * which swaps the icon at that index, and saveShortcuts writes the edited list back.
 */
package com.kk.locker.config.TriggerManger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kk.locker.R;
import com.kk.locker.config.animation.TargetDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShortcutConfigView extends View {

    private Context context;
    /**
     * Static and shared by every instance. When false, the next reloadShortcuts takes its count
     * from ShortcutConfigActivity.shortcutCount once and then sets this back to true.
     */
    public static boolean useSavedCount = true;

    private ArrayList shortcutDrawables;
    private TargetDrawable centerDrawable;
    private TargetDrawable bottomDrawable;

    /**
     * Multiplier on the ring radius used in placeItem.
     */
    private float scale = 1;
    private float pixelOffset = 0;

    /**
     * Index of the icon last tapped in onTouchEvent; updateShortcut replaces the icon at this
     * index.
     */
    private int selectedIndex;

    public ShortcutConfigView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public ShortcutConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ShortcutConfigView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;

        centerDrawable = new TargetDrawable(getResources(), R.drawable.ic_lockerc_logo_round,
                this.context);
        bottomDrawable = new TargetDrawable(getResources(), R.drawable.lg_round_btn_bg, this.context);

        // Lower bound on the ring radius: placeItem uses the larger of this offset and half the
        // center logo's width or height.
        pixelOffset = getResources().getDimensionPixelOffset(R.dimen.magic_control_shortcut_r);

        reloadShortcuts();
        bottomDrawable.setEnabled(true);
    }

    public final void reloadShortcuts() {
        int levels;
        if (useSavedCount) {
            // getInstance also sets up the static prefs that the ShortcutConfig static methods
            // read, so it must come before them.
            levels = ShortcutConfig.getInstance(context).getShortcutCount();
        } else {
            levels = ShortcutConfigActivity.shortcutCount;
            useSavedCount = true;
        }
        if (shortcutDrawables == null) {
            shortcutDrawables = new ArrayList();
        } else {
            shortcutDrawables.clear();
        }

        List shortcuts = ShortcutConfig.getInstance(context).loadShortcuts(levels);
        // A saved list supplies one icon per slot in its stored order. Each entry's type picks a
        // fixed icon, and an app whose icon can't be loaded gets the empty-slot icon.
        if (shortcuts.size() > 0) {
            for (int i = 0; i < levels; i++) {
                ShortcutInfo shortcut = (ShortcutInfo) shortcuts.get(i);
                TargetDrawable drawable = null;
                switch (shortcut.type) {
                    case ShortcutInfo.TYPE_LOCK:
                        drawable = new TargetDrawable(getResources(), R.drawable.shortcut_icon_lock,
                                context);
                        break;
                    case ShortcutInfo.TYPE_SEARCH:
                        drawable = new TargetDrawable(getResources(),
                                R.drawable.shortcut_icon_search, context);
                        break;
                    case ShortcutInfo.TYPE_CAMERA:
                        drawable = new TargetDrawable(getResources(),
                                R.drawable.shortcut_icon_camera, context);
                        break;
                    case ShortcutInfo.TYPE_NULL:
                        drawable = new TargetDrawable(getResources(), R.drawable.shortcut_icon_null,
                                context);
                        break;
                    case ShortcutInfo.TYPE_APP:
                        Drawable dr = shortcut.loadIcon(context);
                        if (dr != null) {
                            drawable = new TargetDrawable(dr, context);
                        } else {
                            drawable = new TargetDrawable(getResources(),
                                    R.drawable.shortcut_icon_null, context);
                        }
                        break;
                    case ShortcutInfo.TYPE_UNKNOW:
                        drawable = new TargetDrawable(getResources(), R.drawable.shortcut_icon_null,
                                context);
                    default:
                        break;
                }
                drawable.setShortcutInfo(shortcut);
                shortcutDrawables.add(drawable);
            }
        } else if (levels == 3) {
            // With nothing saved, a count of three defaults to lock, search and camera.
            ShortcutInfo shortcutOne = new ShortcutInfo(ShortcutInfo.TYPE_LOCK, "LOCK", "LOCK",
                    "LOCK");
            TargetDrawable drawable = new TargetDrawable(getResources(),
                    R.drawable.shortcut_icon_lock, context);
            drawable.setShortcutInfo(shortcutOne);

            ShortcutInfo shortcutTwo = new ShortcutInfo(ShortcutInfo.TYPE_SEARCH, "SEARCH",
                    "SEARCH", "SEARCH");
            TargetDrawable drawable2 = new TargetDrawable(getResources(),
                    R.drawable.shortcut_icon_search, context);
            drawable2.setShortcutInfo(shortcutTwo);

            ShortcutInfo shortcutThree = new ShortcutInfo(ShortcutInfo.TYPE_CAMERA, "CAMERA",
                    "CAMERA", "CAMERA");
            TargetDrawable drawable3 = new TargetDrawable(getResources(),
                    R.drawable.shortcut_icon_camera, context);
            drawable3.setShortcutInfo(shortcutThree);

            shortcutDrawables.add(drawable);
            shortcutDrawables.add(drawable2);
            shortcutDrawables.add(drawable3);
        } else {
            // Other counts default to lock in the first slot and UNKNOW, drawn with the empty-slot
            // icon, in the rest; for example, 5 gives LOCK, UNKNOW, UNKNOW, UNKNOW, UNKNOW.
            for (int i = 0; i < levels; i++) {
                TargetDrawable drawable = null;
                ShortcutInfo shortcut = null;
                if (i == 0) {
                    drawable = new TargetDrawable(getResources(), R.drawable.shortcut_icon_lock,
                            context);
                    shortcut = new ShortcutInfo(ShortcutInfo.TYPE_LOCK, "LOCK", "LOCK", "LOCK");
                } else {
                    shortcut = new ShortcutInfo(ShortcutInfo.TYPE_UNKNOW, "UNKNOW", "UNKNOW",
                            "UNKNOW");
                    drawable = new TargetDrawable(getResources(), R.drawable.shortcut_icon_null,
                            context);
                }
                drawable.setShortcutInfo(shortcut);
                shortcutDrawables.add(drawable);
            }
        }
        // A layout pass is needed so that onLayout places the new icons.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The halving is integer division done before the float conversion, so a width of 721
        // gives a center x of 360.
        final float cx = (right - left) / 2;
        final float cy = (bottom - top) / 2;
        centerDrawable.setPositionX((int) cx);
        centerDrawable.setPositionY((int) cy);
        bottomDrawable.setPositionX((int) cx);
        bottomDrawable.setPositionY((int) cy);

        int N = shortcutDrawables.size();
        final float alpha;

        // Angles are in radians and negative, and screen y grows downward, so icons run
        // counter-clockwise from the right side over the top.
        float quarterTurn = (float) -(2 * Math.PI) / 4;
        float sixthTurn = (float) (-(2 * Math.PI) / 6);
        // Three icons step a quarter turn (right, top, left). Five step a sixth turn for the first
        // four. Any other count divides the full turn evenly; for example, 4 gives right, top,
        // left, bottom.
        if (N == 3) {
            alpha = quarterTurn;
        } else if (N == 5) {
            alpha = sixthTurn;
        } else {
            alpha = (float) (-(2 * Math.PI) / N);
        }

        for (int i = 0; i < N; i++) {
            // With five icons, the last one goes at three quarter turns, straight below the
            // center, instead of continuing the upper arc.
            if (i == 4 && N == 5) {
                float downAngle = 3 * (float) -(2 * Math.PI) / 4;
                placeItem(i, cx, cy, downAngle);
            } else {
                float angle = i * alpha;
                placeItem(i, cx, cy, angle);
            }
        }
    }

    private void placeItem(int index, float cx, float cy, float angle) {
        if (index >= 0) {
            // The radius is scale times the larger of the logo's width and twice pixelOffset,
            // halved; for example, a 120 px logo and an offset of 90 give a radius of 90 px.
            final float radiusX = this.scale
                    * Math.max(centerDrawable.getWidth(), this.pixelOffset * 2.0F) / 2.0F;
            final float radiusY = this.scale
                    * Math.max(centerDrawable.getHeight(), this.pixelOffset * 2.0F) / 2.0F;
            TargetDrawable drawable = (TargetDrawable) shortcutDrawables.get(index);
            // Position holds the ring center and x/y hold the offset from it; onTouchEvent adds
            // the two to find where the icon sits.
            drawable.setPositionX(cx);
            drawable.setPositionY(cy);
            float x = radiusX * (float) Math.cos(angle);
            drawable.setX(x);
            float y = (float) Math.sin(angle) * radiusY;
            drawable.setY(y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The logo and background are drawn first so the shortcut icons paint on top of them.
        centerDrawable.draw(canvas);
        bottomDrawable.draw(canvas);

        final int N = shortcutDrawables.size();
        for (int i = 0; i < N; i++) {
            TargetDrawable target = (TargetDrawable) shortcutDrawables.get(i);
            if (target != null) {
                target.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                int actionIndex = event.getActionIndex();
                float touchX = event.getX(actionIndex);
                float touchY = event.getY(actionIndex);
                // Each icon is hit-tested as a circle of half its height around its point, and the
                // first hit ends the search.
                if (shortcutDrawables != null && shortcutDrawables.size() > 0) {
                    for (int i = 0; i < shortcutDrawables.size(); i++) {
                        TargetDrawable target = (TargetDrawable) shortcutDrawables.get(i);
                        ShortcutInfo shortcut = target.getShortcutInfo();

                        float targetX = target.getX() + target.getPositionX();
                        float targetY = target.getY() + target.getPositionY();

                        float dx = touchX - targetX;
                        float dy = touchY - targetY;

                        float radius = target.getHeight() / 2;
                        if (dx * dx + dy * dy <= radius * radius) {
                            selectedIndex = i;
                            Intent intent = new Intent(context, ChoseAppActivity.class);
                            intent.putExtra(ChoseAppActivity.EXTRA_CHOSE_APP, shortcut.packageName);
                            // Purpose 0 makes ChoseAppActivity pick a shortcut rather than the
                            // alarm app.
                            intent.putExtra("chose_app_for_what", 0);
                            // Only a ShortcutConfigActivity host starts the chooser, with request
                            // code 2013; in any other context the tap only records the index.
                            if (context instanceof ShortcutConfigActivity) {
                                Activity parentActivity = (Activity) context;
                                parentActivity.startActivityForResult(intent, 2013);
                            }
                            break;

                        }
                    }
                }
            }
                break;
        }
        return super.onTouchEvent(event);
    }

    public final void updateShortcut(Intent data) {

        // The key matches the extra ConfirmClickListener puts on its result; a missing or null
        // extra leaves the icons unchanged.
        ShortcutInfo result = (ShortcutInfo) data
                .getSerializableExtra("EXTRA_INTENT_DATA");

        if (result != null) {
            shortcutDrawables.remove(selectedIndex);

            // The replacement always wraps loadIcon's result, including for built-in entries,
            // which loadIcon maps by package name.
            TargetDrawable target = new TargetDrawable(result.loadIcon(context), context);
            target.setShortcutInfo(result);
            shortcutDrawables.add(selectedIndex, target);

            requestLayout();
            invalidate();
        }
    }

    public final boolean saveShortcuts() {
        boolean shouldSave = false;
        // Nothing is saved unless at least one shortcut is the lock type; the return value tells
        // the caller whether a save was made.
        if (shortcutDrawables != null && shortcutDrawables.size() > 0) {
            
            List appList = new ArrayList();
            Iterator iterator = shortcutDrawables.iterator();
            boolean hasLockApp = false;
            while (iterator.hasNext()) {
                TargetDrawable target = (TargetDrawable) iterator.next();
                ShortcutInfo shortcut = target.getShortcutInfo();
                if (shortcut.type == ShortcutInfo.TYPE_LOCK) {
                    hasLockApp = true;
                }
                appList.add(shortcut);
            }
            if (hasLockApp) {
                shouldSave = true;
                // The list size doubles as the count and so picks the key; for example, five icons
                // go to shortcut_config_5.
                ShortcutConfig.getInstance(context).saveShortcuts(appList.size(), appList);
            }
        }
        return shouldSave;
    }
}
