/*
 * Looks up a resource by id through the given context and applies it to the view at once. The view
 * keeps no link to the id, so it must be called again if the resource should change.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Style helpers of the older forms: a view's background from a drawable id and a text colour from a
 * colour id.
 */
public final class ViewStyle {

    public static void setBackground(Context context, int drawableRes, View view) {
        view.setBackground(context.getResources().getDrawable(drawableRes));
    }

    public static void setTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }
}
