/*
 * Input filter that drops an insertion unless it consists only of uppercase letters A to Z and
 * digits.
 */
package app.listeners;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class AlphanumericInputFilter implements InputFilter {

    public AlphanumericInputFilter() {
    }

    public CharSequence filter(
            CharSequence src,
            int start,
            int end,
            Spanned dest,
            int dstart,
            int dend
    ) {
        Pattern pattern = Pattern.compile("^[A-Z0-9]+$");
        // The whole src is matched and start and end are ignored, so a chunk such as "AB-1" is
        // dropped entirely.
        if (!pattern.matcher(src).matches()) {
            return "";
        }
        // null keeps the input unchanged
        return null;
    }
}
