/*
 * Allows only ASCII letters and digits in each insertion, with no spaces. A rejected insertion
 * returns "" and shows the focused field's error, and an accepted one clears that error.
 */
package app.ui.validation;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphanumInputFilter implements InputFilter {
    public final FormValidator validator;

    /**
     * Constructs an instance of the AlphanumInputFilter class.
     */
    public AlphanumInputFilter(FormValidator validator) {
        this.validator = validator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Any exception in the check is printed, and the filter then falls through to return null,
        // so the insertion is kept.
        try {
            Pattern ps = Pattern.compile("^[a-zA-Z0-9]*$");
            // A deletion gives an empty source, which the * quantifier matches, so deletions
            // always pass.
            Matcher ms = ps.matcher(source);
            if (!ms.matches()) {
                validator.showError(validator.activity.getCurrentFocus());
                return "";
            }
            validator.clearError(validator.activity.getCurrentFocus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
