package com.kk.locker.theme.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.theme.custom.object.DateTime;
import com.kk.locker.theme.custom.object.Image;
import com.kk.locker.theme.custom.object.Text;
import com.kk.locker.util.AppUtil;

import java.math.BigDecimal;
import java.util.Stack;

public class KeyguardCustomUtils {
    public static String SECURITY_ACTION = "com.kk.locker.handle_costom_security_action";
    public static int TYPE_IMAGE = 1;
    public static int TYPE_IMAGE_REF = 2;
    private static float density = 0;
    public static int callMissedCountId = 0;
    public static int smsUnreadCountId = 0;

    public static String unReadSmsString = null;
    public static String unReadCallString = null;
    public static int batteryLevelId = 0;

    /**
     * Text kinds share values with the image kinds; they are checked separately.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_DATE_TIME = 2;


    public static Drawable loadDrawable(String resourceName, Resources paramResources) {
        Drawable localDrawable;
        try {
            // getIdentifier returns 0 for a missing name, and getDrawable(0) throws, so a missing
            // drawable yields null.
            int i = paramResources.getIdentifier(resourceName, "drawable", AppUtil.themePackageName);
            localDrawable = paramResources.getDrawable(i);
        } catch (Resources.NotFoundException localNotFoundException) {
            String str = "getResourceFromApkWithDrawable:NotFoundException---" + localNotFoundException;
            localDrawable = null;
            return localDrawable;
        }
        return localDrawable;
    }

    public static int getDrawableId(String resourceName, Resources paramResources) {
        int i = 0;
        try {
            // No lookup failure throws here; a missing name simply returns 0.
            i = paramResources.getIdentifier(resourceName, "drawable", AppUtil.themePackageName);

        } catch (Resources.NotFoundException localNotFoundException) {
            String str = "getResourceFromApkWithDrawable:NotFoundException---" + localNotFoundException;
            return i;
        }
        return i;
    }

    /**
     * The start values also serve as flags. X wins when both are set, and one must be
     * non-zero or nothing is animated. A start of 0 cannot be animated.
     */
    public static void animateView(View v, int startX, int endX, int startY, int endY, int durationInMillis) {
        ObjectAnimator animator = null;
        if (startX != 0) {
            animator = ObjectAnimator.ofFloat(v, "x", new float[]{startX, endX});
        } else if (startY != 0) {
            animator = ObjectAnimator.ofFloat(v, "y", new float[]{startY, endY});
        }
        if (animator == null) {
            return;
        }
        // -1 repeats forever, restarting from the start value each cycle.
        animator.setRepeatCount(-1);
        animator.setDuration(durationInMillis);
        animator.start();
    }

    // Math evaluate expression

    //运算符的栈 存放数字栈
    private static Stack operandStack = new Stack();
    /**
     * Both stacks are static and shared by every evaluation, so calls must not overlap or run
     * concurrently.
     */
    private static Stack operatorStack = new Stack();

    /**
     * Evaluates a flat expression of + - * / with operator precedence. For "2+3*4", '*' is pushed
     * over '+', then reduced first at the end: 3*4=12, then 2+12=14.
     */
    private static BigDecimal evaluateDecimal(String paramString) {
        // Spaces are dropped, so "2 + 3" reads as "2+3".
        StringBuffer localStringBuffer1 = new StringBuffer(paramString.replace(" ", ""));
        StringBuffer localStringBuffer2 = new StringBuffer();
        while (localStringBuffer1.length() > 0) {
            String str1 = localStringBuffer1.substring(0, 1);
            localStringBuffer1.delete(0, 1);
            // Digits and a decimal point belong to the number being collected.
            if (!str1.trim().matches("[0-9.]")) {
                String str2;
                BigDecimal localBigDecimal1;
                // An operator ends the number being collected, so push it first.
                if ((localStringBuffer2.length() > 0) && (!"".equals(localStringBuffer2.toString().trim()))) {
                    str2 = localStringBuffer2.toString().trim();
                    localBigDecimal1 = new BigDecimal(str2);
                    operandStack.push(localBigDecimal1);
                    localStringBuffer2.delete(0, localStringBuffer2.length());
                }
                boolean bool;
                if (!operatorStack.isEmpty())
                    while (true) {
                        char c = str1.charAt(0);

                        if (operatorStack.empty())
                            bool = true;
                        else {
                            char otherC = ((Character) operatorStack.lastElement()).charValue();

                            // + and - reduce everything pending; * and / reduce only a pending *
                            // or /. Within one level, evaluation runs left to right.
                            switch (c) {
                            case '+':
                                bool = false;
                                break;
                            case '-':
                                bool = false;
                                break;
                            case '*':
                                bool = (otherC == '+') || (otherC == '-');
                                break;
                            case '/':
                                bool = (otherC == '+') || (otherC == '-');
                                break;
                            default:
                                bool = true;
                            }
                        }
                        // stop once the pending operator binds tighter than the stack top
                        if (bool)
                            break;
                        applyTopOperator();
                    }
                // With no operand yet, the leading character becomes the sign of the first number,
                // as in "-5+2".
                if (operandStack.isEmpty()) {
                    localStringBuffer2.append(str1);
                } else {
                    operatorStack.push(new Character(str1.charAt(0)));
                }
                // A '-' right after an operator is the next number's sign, as in "3*-2". The input
                // must not end with an operator, since charAt(0) throws on an empty buffer.
                char localA = localStringBuffer1.charAt(0);
                if (localA == '-') {
                    localStringBuffer2.append(localA);
                    localStringBuffer1.delete(0, 1);
                }
            } else {
                localStringBuffer2.append(str1);
            }
        }
        // The last number is never followed by an operator, so it is pushed here before the
        // remaining operators are reduced.
        String str3 = localStringBuffer2.toString().trim();
        BigDecimal localBigDecimal2 = new BigDecimal(str3);
        operandStack.push(localBigDecimal2);
        while (!operatorStack.isEmpty()) {
            applyTopOperator();
        }
        BigDecimal localBigDecimal3 = (BigDecimal) operandStack.pop();
        return localBigDecimal3;
    }

    private static void applyTopOperator() {
        // The first pop is the right operand, which keeps subtraction and division in written
        // order.
        BigDecimal b1 = (BigDecimal) operandStack.pop();
        BigDecimal b2 = (BigDecimal) operandStack.pop();
        switch (((Character) operatorStack.pop()).charValue()) {
        case '+':
            BigDecimal b3 = b2.add(b1);
            operandStack.push(b3);
            break;
        case '-':
            BigDecimal b4 = b2.subtract(b1);
            operandStack.push(b4);
            break;
        case '*':
            BigDecimal b5 = b2.multiply(b1);
            operandStack.push(b5);
            break;
        case '/':
            // Rounding mode 4 is ROUND_HALF_UP, and the scale stays the dividend's, so 7/2 gives
            // 4. A zero divisor throws.
            BigDecimal b6 = b2.divide(b1, 4);
            operandStack.push(b6);
            break;

        default:
            break;
        }
    }

    public static int evaluateToInt(String dimensionString) {
        StringBuffer expression = new StringBuffer(dimensionString);
        while (true) {
            // Resolves the innermost parentheses first: the first ')' pairs with the last '('
            // before it. "2*(3+(1+1))" becomes "2*(3+2)", then "2*5", then 10.
            int i = expression.indexOf(")");
            if (i <= 0) {
                break;
            }
            String str2 = expression.substring(0, i + 1);
            int i2 = str2.lastIndexOf("(");
            String str3 = expression.substring(i2 + 1, i);
            BigDecimal localBigDecimal = evaluateDecimal(str3);
            expression.replace(i2, i + 1, localBigDecimal.toString());
        }
        BigDecimal total = evaluateDecimal(expression.toString());
        // intValue drops any fraction, so 7.5 becomes 7.
        return total.intValue();
    }

    // add image view
    public static int addImageView(Context paramContext, Resources paramResources, Image paramImage, View paramView, int paramInt1, int paramInt2) {
        int imageWidth = 0;
        String str2 = null;
        int imageMarginLeft = 0;
        int imageMarginRight = 0;
        int imageHeight = 0;

        if (paramInt1 == TYPE_IMAGE) {
            str2 = paramImage.src;
            imageMarginLeft = paramImage.x != null ? evaluateToInt(paramImage.x) : 0;
            imageMarginRight = paramImage.y != null ? evaluateToInt(paramImage.y) : 0;
            imageWidth = paramImage.width != null ? evaluateToInt(paramImage.width) : 0;
            imageHeight = paramImage.height != null ? evaluateToInt(paramImage.height) : 0;
        } else if (paramInt1 == TYPE_IMAGE_REF) {
            str2 = paramImage.mask.src;
            imageMarginLeft = paramImage.mask.x != null ? evaluateToInt(paramImage.mask.x) : 0;
            imageMarginRight = paramImage.mask.y != null ? evaluateToInt(paramImage.mask.y) : 0;
            imageWidth = paramImage.mask.width != null ? evaluateToInt(paramImage.mask.width) : 0;
            imageHeight = paramImage.mask.height != null ? evaluateToInt(paramImage.mask.height) : 0;
        }

        ImageView imageView = new ImageView(paramContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable carouselIV = loadDrawable(str2, paramResources);
        imageView.setImageDrawable(carouselIV);
        // A computed size of 0 means WRAP_CONTENT, so a zero-sized view cannot be requested.
        if (imageWidth == 0) {
            imageWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        if (imageHeight == 0) {
            imageHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        FrameLayout.LayoutParams carouselParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        carouselParams.leftMargin = imageMarginLeft;
        carouselParams.topMargin = imageMarginRight;
        imageView.setLayoutParams(carouselParams);
        // Random ids lie in 0..999998 and are not checked for clashes, so callers should keep the
        // returned id.
        int id = (int) (Math.random() * 999999.0D);
        imageView.setId(id);
        ((ViewGroup) paramView).addView(imageView);
        // paramInt2 is a View visibility constant, applied after the view is attached.
        imageView.setVisibility(paramInt2);
        return imageView.getId();
    }

    //add Textview
    public static int addTextView(Context paramContext, Resources paramResources, Text paramText, View paramView) {

        int width = paramText.x != null ? evaluateToInt(paramText.x) : 0;
        int height = paramText.y != null ? evaluateToInt(paramText.y) : 0;
        int textWidth = 0;
        if (paramText.width != null) {
            textWidth = evaluateToInt(paramText.width);
        }
        int textHeight = 0;
        if (paramText.height != null) {
            textHeight = evaluateToInt(paramText.height);
        }
        TextView textView = new TextView(paramContext);
        if (textWidth == 0) {
            textWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        if (textHeight == 0) {
            textHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(textWidth, textHeight);
        textParams.leftMargin = width;
        textParams.topMargin = height;
        textView.setLayoutParams(textParams);

        String text = paramText.text;
        if (text != null) {
            if (text.contains("@string")) {
                // "@string/name" is resolved in this app's package; any other text is shown
                // literally.
                int stringID = paramResources.getIdentifier(text.replace("@string/", ""), "string", AppUtil.themePackageName);
                String str5 = paramResources.getString(stringID);
                textView.setText(str5);
            } else {
                textView.setText(text);
            }
        }

        if (paramText.color != null) {
            // parseColor throws on an unrecognised colour string.
            textView.setTextColor(Color.parseColor(paramText.color));
        }
        if (paramText.alignment != null) {
            if (paramText.alignment.equals("left")) {
                textView.setGravity(Gravity.LEFT);
            } else if (paramText.alignment.equals("right")) {
                textView.setGravity(Gravity.RIGHT);
            } else {
                textView.setGravity(Gravity.CENTER);
            }

        }
        if (paramText.textSize != null) {
            textView.setTextSize(Float.valueOf(paramText.textSize).floatValue());
        }

        // Only the three counter tags get this id, and each static field keeps the latest view of
        // its kind. Any other non-null type sets no id, so View.NO_ID is returned.
        int id = (int) (Math.random() * 999999.0D);
        String fontType = paramText.type;
        if (fontType != null) {
            if (fontType.equals("#call_missed_count")) {
                textView.setId(id);
                callMissedCountId = id;
            }
            if (fontType.equals("#sms_unread_count")) {
                textView.setId(id);
                smsUnreadCountId = id;
            }
            if (fontType.equals("#battery_level")) {
                textView.setId(id);
                batteryLevelId = id;
            }

        } else {
            textView.setId((int) (Math.random() * 999999.0D));
        }

        String str = paramText.label;
        if ((str != null) && (str.contains("@string"))) {
            str = str.replace("@string/", "");
            int i6 = paramResources.getIdentifier(str, "string", AppUtil.themePackageName);
            String str6 = paramResources.getString(i6);
            // These two labels are stored as shared strings instead of being shown; any other
            // label overrides the text set above.
            if (str.contains("un_read_sms")) {
                unReadSmsString = str6;
            } else if (str.contains("un_read_call")) {
                unReadCallString = str6;
            } else {
                textView.setText(str6);
            }
        }

        ((ViewGroup) paramView).addView(textView);

        return textView.getId();

    }

    public static void setupDateTimeView(DateTime paramDateTime, View paramView, TextView textView) {
        int width = paramDateTime.x != null ? evaluateToInt(paramDateTime.x) : 0;
        int height = paramDateTime.y != null ? evaluateToInt(paramDateTime.y) : 0;
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = width;
        textParams.topMargin = height;
        textView.setLayoutParams(textParams);
        if (paramDateTime.color != null) {
            textView.setTextColor(Color.parseColor(paramDateTime.color));
        } else {
            // -1 is opaque white.
            textView.setTextColor(-1);
        }

        if (paramDateTime.align != null) {
            if (paramDateTime.align.equals("left")) {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (paramDateTime.align.equals("right")) {
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                textView.setGravity(Gravity.CENTER);
            }

        }
        if (paramDateTime.size != null) {
            textView.setTextSize(Float.valueOf(paramDateTime.size).floatValue());
        }
        ((ViewGroup) paramView).addView(textView);
    }

    /**
     * 打开信息
     */
    public static void openMessaging() {
        // 268435456 is FLAG_ACTIVITY_NEW_TASK.
        KeyguardSelectorView.launchActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT").setType("vnd.android-dir/mms-sms").setFlags(268435456));
    }

    /**
     * 打开电话
     */
    public static void openDialer() {
        KeyguardSelectorView.launchActivity(new Intent("android.intent.action.DIAL").setFlags(268435456));
    }

    /**
     * Expects "base+offset" or "base-offset" and scales only the offset by density times 2.5. The
     * input must contain + or -, or newItem stays null. Density 2.0 turns "100+20" into "100+100".
     */
    public static String scaleDimensionExpression(String d, Context paramContext) {
        density = paramContext.getResources().getDisplayMetrics().density * 2.5f;

        String[] strForm = null;
        String newItem = null;
        if (d.contains("+")) {
            strForm = d.split("[+]");
            newItem = "+" + String.valueOf((Integer.parseInt(strForm[1].trim()) * density)).trim();
        } else if (d.contains("-")) {
            strForm = d.split("[-]");
            newItem = "-" + String.valueOf((Integer.parseInt(strForm[1].trim()) * density)).trim();
        }
        // Cuts at the decimal point, dropping the fraction of the scaled float.
        String[] parts = newItem.split("[.]");
        return strForm[0].trim() + parts[0].trim();

    }


}
