package app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Style helpers of the older forms: a view's background from a drawable id, a text colour from a
 * colour id, and the string-builder start of a concatenation.
 */
public final class LogFormatter {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static void setBackground(Context context, int drawableRes, View view) {
        view.setBackground(context.getResources().getDrawable(drawableRes));
    }

    public static void applyRippleStyle(Context context, int drawableRes, View view) {
        setBackground(context, drawableRes, view);
    }

    public static void applyBackground(Context context, int drawableRes, View view) {
        setBackground(context, drawableRes, view);
    }

    public static void setButtonBackground(Context context, int drawableRes, View view) {
        setBackground(context, drawableRes, view);
    }

    public static void setInputBackground(Context context, int drawableRes, View view) {
        setBackground(context, drawableRes, view);
    }

    public static void applyStyle(Context context, int drawableRes, View view) {
        setBackground(context, drawableRes, view);
    }

    public static void setTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void applyTextColor(Context context, int colorRes, TextView view) {
        setTextColor(context, colorRes, view);
    }
}
