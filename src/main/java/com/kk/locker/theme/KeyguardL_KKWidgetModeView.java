/*
 * Lock-screen content view for the widget theme. Once inflated, it loads the app widget whose id
 * is stored under key_l_kk_widget_theme_widget_id, hosts it through LockerActivity's shared widget
 * host and manager, and makes the top layout a touch target. While attached it listens for the
 * security-filter broadcast, and it unregisters on detach. Static helpers build launch intents,
 * replace the widget and extra layouts with a centered security layout, and play a gated tap
 * animation that shows a hint and runs a follow-up after 280 ms. The static layouts and the
 * context belong to whichever instance set them last.
 */
package com.kk.locker.theme;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSecurityModel;
import com.kk.locker.R;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.provider.PreferencesUtil;
import com.kk.locker.provider.SQLiteStore;
import com.kk.locker.util.AppUtil;

import java.util.Locale;

public class KeyguardL_KKWidgetModeView extends LinearLayout {
    /**
     * These static layouts are shared by every instance: onFinishInflate and showSecurityView
     * overwrite them, so they point into the last inflated view.
     */
    public static LinearLayout topLayout;
    public static LinearLayout widgetContainer;
    public static RelativeLayout centerLayout;
    public static LinearLayout.LayoutParams cameraViewParams;
    public static LinearLayout.LayoutParams phoneViewParams;
    public static LinearLayout extraLayout;
    /**
     * Each constructor sets this field, so it holds the most recent view's context; the static
     * helpers and the widget host use it.
     */
    static Context appContext;
    public static String securityFilterAction = "com.kk.lock.addSecurityfilter";
    float lastX;
    float lastY;
    boolean moved;
    int direction;
    ViewGroup.LayoutParams layoutParams;
    boolean securityVisible;
    LinearLayout.LayoutParams contentParams;
    boolean upLimitReached;
    boolean leftLimitReached;
    boolean rightLimitReached;
    int maxButtonWidth;
    int maxButtonHeight;
    private AppWidgetHost widgetHost;
    private AppWidgetManager widgetManager;
    private AppWidgetProviderInfo widgetInfo;
    float touchX;
    float touchY;
    float startX;
    float startY;

    /**
     * Gate for playTapAnimation. It is cleared when an animation starts, and further taps are
     * ignored until something sets it back to true.
     */
    boolean canAnimate = true;
    float scale = 1.0f;
    private BroadcastReceiver widgetReceiver = new ActionReceiver(this);
    private OnTouchListener touchListener = new KeyguardWidgetTouchListener(
            this);

    /**
     * Created on the constructing thread and used only to schedule hideRunnable.
     */
    Handler handler = new Handler();
    Runnable hideRunnable = new HideWidgetHintRunnable(this);

    /**
     * Undoes the registration made in onAttachedToWindow. An exception from unregistering a
     * receiver that is not registered is swallowed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            getContext().unregisterReceiver(widgetReceiver);
        } catch (Exception e) {
        }
    }

    public KeyguardL_KKWidgetModeView(Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyguardL_KKWidgetModeView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(this.widgetReceiver, new IntentFilter(securityFilterAction));
    }

    /**
     * Needs LockerActivity.appWidgetHost and appWidgetManager to be set before inflation, because
     * the manager is used directly whenever a widget id is stored.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        widgetHost = LockerActivity.appWidgetHost;
        widgetManager = LockerActivity.appWidgetManager;
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        widgetContainer = (LinearLayout) findViewById(R.id.widget_container);
        // Integer.parseInt throws NumberFormatException when the stored value is null or not
        // numeric, and that aborts inflation.
        int widgetId = Integer
                .parseInt(PreferencesUtil
                        .getPreference(
                                appContext,
                                SQLiteStore.columns,
                                "preferences_key = ? ",
                                new String[] { "key_l_kk_widget_theme_widget_id" },
                                null));
        // An id of 0 means no widget is chosen: nothing is hosted, and the top layout gets no
        // touch listener.
        if (widgetId != 0) {
            // getAppWidgetInfo returns null for an id with no installed provider; in that case no
            // host view is created and the container stays empty.
            widgetInfo = widgetManager.getAppWidgetInfo(widgetId);
            AppWidgetHostView hostView = null;
            if (widgetInfo != null) {
                hostView = widgetHost
                        .createView(appContext, widgetId, widgetInfo);
            }
            // updateAppWidgetSize exists from API 16 (JELLY_BEAN). It passes zero for both widths
            // and the provider's minHeight as both the minimum and the maximum height.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && (hostView != null) &&
                    (hostView.getAppWidgetInfo() != null)) {
                int minWidth = 0;
                int minHeight = hostView.getAppWidgetInfo().minHeight;
                int maxWidth = 0;
                int maxHeight = hostView.getAppWidgetInfo().minHeight;
                hostView.updateAppWidgetSize(null, minWidth, minHeight, maxWidth, maxHeight);
            }

            if (hostView != null) {
                widgetContainer.addView(hostView);
            }
            if (topLayout != null) {
                topLayout.setOnTouchListener(this.touchListener);
            }
        }
        // extraLayout is static, so each inflation takes it over like the other panels.
        extraLayout = ((LinearLayout) findViewById(R.id.extra_layout));
    }

    /**
     * Builds a bare intent whose action is the launch action that AppUtil reports for this view's
     * context.
     */
    static Intent createActionIntent(KeyguardL_KKWidgetModeView view) {
        return new Intent(AppUtil.getLaunchAction(view.getContext()));
    }

    // Launch intent of the first installed package whose name looks like a calculator, or null.
    static Intent findCalculatorIntent(KeyguardL_KKWidgetModeView view) {
        for (PackageInfo info : view.getContext().getPackageManager().getInstalledPackages(0)) {
            // Lower-casing with Locale.ENGLISH makes the match independent of the device locale,
            // so both "Calculator" and "CALCULATOR" contain "calcul".
            if (!info.packageName.toLowerCase(Locale.ENGLISH).contains("calcul"))
                continue;
            Intent launchIntent = view.getContext().getPackageManager().getLaunchIntentForPackage(info.packageName);
            // A matching package with no launcher entry is skipped, and the search moves on to the
            // next package.
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces any flags already on the intent; NEW_TASK lets the intent
                // start from a context that is not an activity.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                return launchIntent;
            }
        }
        return null;
    }

    public static int getLayoutSize() {
        // Always WRAP_CONTENT, whatever the view's state.
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Hides the widget and extra layouts and inflates the security layout for the given mode into
     * a new centered panel. It adds that panel to a container inside this view, shows the
     * container, and hides the host's unlock and shortcut panels. When a center panel already
     * exists and is visible, the call does nothing, so repeated requests do not stack security
     * views.
     */
    static void showSecurityView(KeyguardL_KKWidgetModeView view, KeyguardSecurityModel.SecurityMode mode) {
        if (centerLayout == null || centerLayout.getVisibility() != View.VISIBLE) {
            if (widgetContainer != null) {
                widgetContainer.setVisibility(View.GONE);
            }
            if (extraLayout != null) {
                extraLayout.setVisibility(View.GONE);
            }
            int layoutId = KeyguardHostView.getSecurityLayoutId(mode);
            View securityView = ((LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(layoutId, null);
            centerLayout = new RelativeLayout(appContext);
            // WRAP_CONTENT with CENTER gravity keeps the security layout at its natural size,
            // unlike the full-size, top-aligned panel used by the Android L view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            centerLayout.setLayoutParams(params);
            centerLayout.addView(securityView);
            centerLayout.setGravity(Gravity.CENTER);
            LinearLayout securityContainer = (LinearLayout) view.findViewById(2131755166);
            securityContainer.clearAnimation();
            securityContainer.addView(centerLayout);
            // The container is shown explicitly, whatever its visibility was before.
            securityContainer.setVisibility(View.VISIBLE);
            if (KeyguardHostView.unlockPanel != null) {
                KeyguardHostView.unlockPanel.setVisibility(View.GONE);
            }
            if (KeyguardHostView.shortcutPanel != null) {
                KeyguardHostView.shortcutPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs at most one tap animation at a time. When the gate is open it closes it, shows the host
     * hint view, animates the target, and 280 ms later posts a runnable that holds the target and
     * a clearing listener to the decor view's handler of LockerActivity's window.
     */
    static void playTapAnimation(KeyguardL_KKWidgetModeView view, View target) {
        ClearWidgetAnimationRunnable listener = new ClearWidgetAnimationRunnable(view);
        AnimateThenRunRunnable runnable = new AnimateThenRunRunnable(view, target, listener);
        if (view.canAnimate) {
            view.canAnimate = false;
            if (KeyguardHostView.hintView != null) {
                KeyguardHostView.hintView.setVisibility(View.VISIBLE);
            }
            // Any pending hide is cancelled first, so the hint stays visible for 3000 ms after the
            // latest animation started.
            view.handler.removeCallbacks(view.hideRunnable);
            view.handler.postDelayed(view.hideRunnable, 3000L);
            target.startAnimation(AnimationUtils.loadAnimation(appContext, 2130968578));
            LockerActivity.getInstance().getWindow().getDecorView().getHandler().removeCallbacks(runnable);
            LockerActivity.getInstance().getWindow().getDecorView().getHandler().postDelayed(runnable, 280L);
        }
    }
}
