/*
 * A single tab button: it inflates a label and an icon from the theme_tab_item layout and shows
 * the selected or idle state through colors. setSelected sets the label's text color and
 * multiplies a color over the icon's background drawable. getId is overridden to return the tab id
 * given at construction instead of the view id.
 */
package com.kk.locker.theme.store;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.locker.R;

public class ThemeTabItem
        extends FrameLayout {

    private Context context;
    private TextView label;
    private ImageView icon;
    private int tabId;
    private String title;

    public ThemeTabItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public ThemeTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Used by ThemeTab.addTab. The XML constructors leave tabId at 0 and title null, and a null
     * title shows as an empty label.
     */
    public ThemeTabItem(Context context, int tabId, String title) {
        super(context);
        this.context = context;
        this.tabId = tabId;
        this.title = title;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.theme_tab_item, this, true);
        label = (TextView) findViewById(R.id.label);
        // title must be assigned before initViews runs, which is why this constructor sets its
        // fields before the call.
        label.setText(title);
        icon = (ImageView) findViewById(R.id.icon);
    }

    public int getId() {
        return tabId;
    }

    /**
     * Replaces View.setSelected without calling super, so the selection shows only through these
     * colors and not in the view's own selected state.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            label.setTextColor(-7817984);
            // The background is set again on each call and then tinted, so the tint always applies
            // to the drawable just set.
            icon.setBackgroundResource(R.drawable.shadow_bottom);
            tintIcon(icon, -7488512);
        } else {
            label.setTextColor(-6645094);
            icon.setBackgroundResource(R.drawable.shadow_bottom);
            tintIcon(icon, -2631721);
        }
    }

    /**
     * Any earlier filter is cleared first, and a null background is skipped. MULTIPLY scales each
     * color channel of the drawable by the given color.
     */
    private static void tintIcon(ImageView iconView, int color) {
        Drawable drawableBackground = iconView.getBackground();
        if (drawableBackground != null) {
            drawableBackground.clearColorFilter();
            drawableBackground.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }
}
