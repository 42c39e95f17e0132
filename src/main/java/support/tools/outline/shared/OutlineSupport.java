package support.tools.outline.shared;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The view helpers the compiler outlined from the renewal screens: each changes one text view and then returns the
 * screen's view with the given id.
 */
public final class OutlineSupport {
    private OutlineSupport() {
    }

    public static View colorTextAndFindView(Activity activity, int colorRes, TextView textView, int id) {
        textView.setTextColor(ContextCompat.getColor(activity, colorRes));
        return activity.findViewById(id);
    }

    public static View textAndFindView(TextView textView, String name, Activity activity, int stringRes, int id) {
        if (textView == null) {
            throw new NullPointerException(name);
        }
        textView.setText(activity.getResources().getString(stringRes));
        return activity.findViewById(id);
    }
}
