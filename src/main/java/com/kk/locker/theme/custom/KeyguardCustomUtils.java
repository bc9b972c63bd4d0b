/*
 * Builds lock-screen theme views at runtime from parsed theme objects. Image and text views are
 * created, sized and placed by margins in a parent cast to ViewGroup, with drawables and strings
 * looked up by name in the theme package. Positions and sizes arrive as arithmetic strings:
 * evaluateToInt first collapses parentheses, then evaluateDecimal runs a two-stack
 * operator-precedence evaluation over static stacks shared by every call. addTextView stores the
 * ids of count and battery views, and some label texts, in public static fields for later lookup.
 * Helpers also animate a view, scale a dimension expression by screen density, and launch
 * messaging or the dialer.
 */
package com.kk.locker.theme.custom;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
    /**
     * Selects which fields addImageView reads: 1 reads the Image itself, 2 reads its mask.
     */
    public static int TYPE_IMAGE = 1;
    public static int TYPE_IMAGE_REF = 2;
    /**
     * Display density times 2.5, overwritten on each scaleDimensionExpression call.
     */
    private static float density = 0;
    /**
     * Set by addTextView to the random id of the "#call_missed_count" view; stays 0 until such a
     * view is added.
     */
    public static int callMissedCountId = 0;
    /**
     * Set by addTextView to the random id of the "#sms_unread_count" view.
     */
    public static int smsUnreadCountId = 0;

    /**
     * Resolved text of an un_read_sms label, kept here by addTextView instead of being shown.
     */
    public static String unReadSmsString = null;
    public static String unReadCallString = null;
    /**
     * Set by addTextView to the random id of the "#battery_level" view.
     */
    public static int batteryLevelId = 0;

    public static int TYPE_TEXT = 1;
    public static int TYPE_DATE_TIME = 2;


    /**
     * getIdentifier yields 0 for an unknown name and getDrawable(0) then throws NotFoundException,
     * so a missing drawable comes back as null.
     */
    public static Drawable loadDrawable(String resourceName, Resources resources) {
        Drawable drawable;
        try {
            int drawableId = resources.getIdentifier(resourceName, "drawable", AppUtil.themePackageName);
            drawable = resources.getDrawable(drawableId);
        } catch (Resources.NotFoundException e) {
            drawable = null;
            return drawable;
        }
        return drawable;
    }

    /**
     * Returns 0 when the name has no drawable in the theme package, since getIdentifier reports a
     * miss with 0.
     */
    public static int getDrawableId(String resourceName, Resources resources) {
        int drawableId = 0;
        try {
            drawableId = resources.getIdentifier(resourceName, "drawable", AppUtil.themePackageName);

        } catch (Resources.NotFoundException e) {
            return drawableId;
        }
        return drawableId;
    }

    /**
     * The start values also serve as flags. X wins when both are set, and one must be
     * non-zero or nothing is animated. A start of 0 cannot be animated.
     */
    public static void animateView(View v, int startX, int endX, int startY, int endY, int durationInMillis) {
        // The property is named as a string, so ObjectAnimator drives the view's setX or setY.
        ObjectAnimator animator = null;
        if (startX != 0) {
            animator = ObjectAnimator.ofFloat(v, "x", new float[]{startX, endX});
        } else if (startY != 0) {
            animator = ObjectAnimator.ofFloat(v, "y", new float[]{startY, endY});
        }
        if (animator == null) {
            return;
        }
        // Repeats forever, restarting from the start value each cycle.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(durationInMillis);
        animator.start();
    }

    // Math evaluate expression

    //运算符的栈 存放数字栈
    private static Stack operandStack = new Stack();
    /**
     * Both stacks are static and shared by every evaluation; a well-formed expression leaves them
     * empty once the result is popped, and the next call starts from whatever remains.
     */
    private static Stack operatorStack = new Stack();

    /**
     * Evaluates + - * / over decimals, with * and / binding tighter and equal operators grouped
     * left to right. For "2+3*4", 2 and + are pushed, then 3; * waits because + is on top; 4 is
     * pushed at the end, then 3*4=12 and 2+12=14. Parentheses are removed beforehand by
     * evaluateToInt.
     */
    private static BigDecimal evaluateDecimal(String expression) {
        // Spaces are dropped, so "2 + 3" reads as "2+3".
        StringBuffer input = new StringBuffer(expression.replace(" ", ""));
        StringBuffer number = new StringBuffer();
        while (input.length() > 0) {
            String token = input.substring(0, 1);
            input.delete(0, 1);
            // Digits and a decimal point belong to the number being collected.
            if (!token.trim().matches("[0-9.]")) {
                // An operator ends the current number; nothing is pushed if no characters were
                // collected yet.
                if ((number.length() > 0) && (!"".equals(number.toString().trim()))) {
                    operandStack.push(new BigDecimal(number.toString().trim()));
                    number.delete(0, number.length());
                }
                boolean stopReducing;
                // Reduces while the top operator binds at least as tightly: + or - reduces
                // everything on the stack, while * or / reduces only a * or / on top. In "8-3-2"
                // the second minus first turns 8-3 into 5, so the end gives 5-2=3.
                if (!operatorStack.isEmpty())
                    while (true) {
                        char operator = token.charAt(0);

                        if (operatorStack.empty())
                            stopReducing = true;
                        else {
                            char topOperator = ((Character) operatorStack.lastElement()).charValue();

                            switch (operator) {
                            case '+':
                                stopReducing = false;
                                break;
                            case '-':
                                stopReducing = false;
                                break;
                            case '*':
                                stopReducing = (topOperator == '+') || (topOperator == '-');
                                break;
                            case '/':
                                stopReducing = (topOperator == '+') || (topOperator == '-');
                                break;
                            // Any character other than the four operators never triggers a
                            // reduction.
                            default:
                                stopReducing = true;
                            }
                        }
                        // stop once the pending operator binds tighter than the stack top
                        if (stopReducing)
                            break;
                        applyTopOperator();
                    }
                // With no operand yet, the character is a leading sign that starts the number, so
                // "-3+5" reads -3 and +5 and gives 2.
                if (operandStack.isEmpty()) {
                    number.append(token);
                } else {
                    operatorStack.push(new Character(token.charAt(0)));
                }
                // A minus right after an operator becomes the sign of the next number, so "5*-2"
                // gives -10. The character after an operator is read unconditionally, so the
                // expression must not end with an operator.
                char next = input.charAt(0);
                if (next == '-') {
                    number.append(next);
                    input.delete(0, 1);
                }
            } else {
                number.append(token);
            }
        }
        // The trailing number has no operator after it and is pushed here; an empty expression
        // leaves an empty string, for which BigDecimal throws NumberFormatException.
        operandStack.push(new BigDecimal(number.toString().trim()));
        while (!operatorStack.isEmpty()) {
            applyTopOperator();
        }
        return (BigDecimal) operandStack.pop();
    }

    /**
     * Pops the right operand first, since it was pushed last, then the left, and pushes the
     * result; too few entries make Stack.pop throw EmptyStackException.
     */
    private static void applyTopOperator() {
        BigDecimal right = (BigDecimal) operandStack.pop();
        BigDecimal left = (BigDecimal) operandStack.pop();
        switch (((Character) operatorStack.pop()).charValue()) {
        case '+':
            operandStack.push(left.add(right));
            break;
        case '-':
            operandStack.push(left.subtract(right));
            break;
        case '*':
            operandStack.push(left.multiply(right));
            break;
        case '/':
            // Rounds half up, and the scale stays the dividend's, so 7/2 gives 4. A zero divisor
            // throws.
            operandStack.push(left.divide(right, BigDecimal.ROUND_HALF_UP));
            break;

        default:
            break;
        }
    }

    /**
     * Resolves innermost groups first: the first ')' and the last '(' before it bound a group,
     * whose value replaces it, until no ')' remains past position 0. "(2+3)*4" becomes "5*4" and
     * then 20. intValue drops any fraction, so "7.9" yields 7.
     */
    public static int evaluateToInt(String dimensionString) {
        StringBuffer expression = new StringBuffer(dimensionString);
        while (true) {
            int close = expression.indexOf(")");
            if (close <= 0) {
                break;
            }
            String head = expression.substring(0, close + 1);
            int open = head.lastIndexOf("(");
            String inner = expression.substring(open + 1, close);
            BigDecimal value = evaluateDecimal(inner);
            expression.replace(open, close + 1, value.toString());
        }
        BigDecimal total = evaluateDecimal(expression.toString());
        return total.intValue();
    }

    // add image view
    public static int addImageView(Context context, Resources resources, Image image, View parent, int type, int visibility) {
        // Creates an ImageView from the Image (type 1) or its mask (type 2), placed by left and
        // top margins evaluated from its expression strings, adds it to the parent and returns the
        // id it was given.
        int imageWidth = 0;
        String drawableName = null;
        int imageMarginLeft = 0;
        int imageMarginTop = 0;
        int imageHeight = 0;

        if (type == TYPE_IMAGE) {
            drawableName = image.src;
            imageMarginLeft = image.x != null ? evaluateToInt(image.x) : 0;
            imageMarginTop = image.y != null ? evaluateToInt(image.y) : 0;
            imageWidth = image.width != null ? evaluateToInt(image.width) : 0;
            imageHeight = image.height != null ? evaluateToInt(image.height) : 0;
        } else if (type == TYPE_IMAGE_REF) {
            drawableName = image.mask.src;
            imageMarginLeft = image.mask.x != null ? evaluateToInt(image.mask.x) : 0;
            imageMarginTop = image.mask.y != null ? evaluateToInt(image.mask.y) : 0;
            imageWidth = image.mask.width != null ? evaluateToInt(image.mask.width) : 0;
            imageHeight = image.mask.height != null ? evaluateToInt(image.mask.height) : 0;
        }

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(loadDrawable(drawableName, resources));
        // A size that is absent or evaluates to 0 falls back to WRAP_CONTENT, so the view takes
        // the drawable's own size.
        if (imageWidth == 0) {
            imageWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        if (imageHeight == 0) {
            imageHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        params.leftMargin = imageMarginLeft;
        params.topMargin = imageMarginTop;
        imageView.setLayoutParams(params);
        // Math.random is below 1, so the id ranges from 0 to 999998; this id is what the caller
        // gets back.
        int id = (int) (Math.random() * 999999.0D);
        imageView.setId(id);
        ((ViewGroup) parent).addView(imageView);
        // visibility is a View visibility constant, applied after the view is attached.
        imageView.setVisibility(visibility);
        return imageView.getId();
    }

    //add Textview
    public static int addTextView(Context context, Resources resources, Text themeText, View parent) {

        // Positions and sizes the TextView exactly as addImageView does, then applies text, color,
        // alignment and size from the Text object before adding it to the parent.
        int leftMargin = themeText.x != null ? evaluateToInt(themeText.x) : 0;
        int topMargin = themeText.y != null ? evaluateToInt(themeText.y) : 0;
        int textWidth = 0;
        if (themeText.width != null) {
            textWidth = evaluateToInt(themeText.width);
        }
        int textHeight = 0;
        if (themeText.height != null) {
            textHeight = evaluateToInt(themeText.height);
        }
        TextView textView = new TextView(context);
        if (textWidth == 0) {
            textWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        if (textHeight == 0) {
            textHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(textWidth, textHeight);
        textParams.leftMargin = leftMargin;
        textParams.topMargin = topMargin;
        textView.setLayoutParams(textParams);

        String text = themeText.text;
        if (text != null) {
            // A value containing "@string" is looked up as a string resource in the theme package
            // after the "@string/" prefix is stripped; anything else is shown as written.
            if (text.contains("@string")) {
                int stringID = resources.getIdentifier(text.replace("@string/", ""), "string", AppUtil.themePackageName);
                textView.setText(resources.getString(stringID));
            } else {
                textView.setText(text);
            }
        }

        if (themeText.color != null) {
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
            textView.setTextColor(Color.parseColor(themeText.color));
        }
        // Any alignment other than "left" or "right" centers the text.
        if (themeText.alignment != null) {
            if (themeText.alignment.equals("left")) {
                textView.setGravity(Gravity.LEFT);
            } else if (themeText.alignment.equals("right")) {
                textView.setGravity(Gravity.RIGHT);
            } else {
                textView.setGravity(Gravity.CENTER);
            }

        }
        if (themeText.textSize != null) {
            // The one-argument setTextSize takes the parsed float as scaled pixels.
            textView.setTextSize(Float.valueOf(themeText.textSize).floatValue());
        }

        int id = (int) (Math.random() * 999999.0D);
        String type = themeText.type;
        // Only the three special types share their id with a static field; any other non-null type
        // sets no id, so the view keeps View.NO_ID and that value is returned.
        if (type != null) {
            if (type.equals("#call_missed_count")) {
                textView.setId(id);
                callMissedCountId = id;
            }
            if (type.equals("#sms_unread_count")) {
                textView.setId(id);
                smsUnreadCountId = id;
            }
            if (type.equals("#battery_level")) {
                textView.setId(id);
                batteryLevelId = id;
            }

        } else {
            textView.setId((int) (Math.random() * 999999.0D));
        }

        // A resolved label replaces the text set above, except labels naming un_read_sms or
        // un_read_call, whose text goes to the static fields and is not shown. Labels without
        // "@string" are ignored.
        String label = themeText.label;
        if ((label != null) && (label.contains("@string"))) {
            label = label.replace("@string/", "");
            int labelId = resources.getIdentifier(label, "string", AppUtil.themePackageName);
            String labelText = resources.getString(labelId);
            if (label.contains("un_read_sms")) {
                unReadSmsString = labelText;
            } else if (label.contains("un_read_call")) {
                unReadCallString = labelText;
            } else {
                textView.setText(labelText);
            }
        }

        ((ViewGroup) parent).addView(textView);

        return textView.getId();

    }

    /**
     * Lays out a caller-supplied TextView at the evaluated margins with wrap-content size,
     * defaults the color to white and adds it to the parent; it sets no text and no id. Left and
     * right alignment also center the text vertically.
     */
    public static void setupDateTimeView(DateTime dateTime, View parent, TextView textView) {
        int leftMargin = dateTime.x != null ? evaluateToInt(dateTime.x) : 0;
        int topMargin = dateTime.y != null ? evaluateToInt(dateTime.y) : 0;
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = leftMargin;
        textParams.topMargin = topMargin;
        textView.setLayoutParams(textParams);
        if (dateTime.color != null) {
            textView.setTextColor(Color.parseColor(dateTime.color));
        } else {
            textView.setTextColor(Color.WHITE);
        }

        if (dateTime.align != null) {
            if (dateTime.align.equals("left")) {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (dateTime.align.equals("right")) {
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                textView.setGravity(Gravity.CENTER);
            }

        }
        if (dateTime.size != null) {
            textView.setTextSize(Float.valueOf(dateTime.size).floatValue());
        }
        ((ViewGroup) parent).addView(textView);
    }

    /**
     * 打开信息
     */
    public static void openMessaging() {
        // Targets a messaging activity through the vnd.android-dir/mms-sms type; the new-task flag
        // allows starting it from a context that is not an Activity.
        KeyguardSelectorView.launchActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT).setType("vnd.android-dir/mms-sms").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 打开电话
     */
    public static void openDialer() {
        // ACTION_DIAL opens the dialer without placing a call.
        KeyguardSelectorView.launchActivity(new Intent(Intent.ACTION_DIAL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Expects "base+offset" or "base-offset" and scales only the offset by density times 2.5. The
     * input must contain + or -, or the offset stays null. Density 2.0 turns "100+20" into "100+100".
     */
    public static String scaleDimensionExpression(String expression, Context context) {
        // Recomputed on every call from the current display metrics.
        density = context.getResources().getDisplayMetrics().density * 2.5f;

        String[] terms = null;
        String offset = null;
        // "+" is checked before "-", so it wins when both appear; only the first two terms are
        // used, so "1+2+3" keeps just 1 and the scaled 2.
        if (expression.contains("+")) {
            terms = expression.split("[+]");
            offset = "+" + String.valueOf((Integer.parseInt(terms[1].trim()) * density)).trim();
        } else if (expression.contains("-")) {
            terms = expression.split("[-]");
            offset = "-" + String.valueOf((Integer.parseInt(terms[1].trim()) * density)).trim();
        }
        // The float product prints with a fraction, and splitting on '.' truncates it: density 1.5
        // gives a factor of 3.75, so "50-7" scales 7 to 26.25 and returns "50-26".
        String[] parts = offset.split("[.]");
        return terms[0].trim() + parts[0].trim();

    }


}
