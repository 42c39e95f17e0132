/*
 * Accepts insertions made only of whitespace, ASCII letters and digits; any other text is dropped
 * and the focused field's error is shown.
 */
package app.ui.validation;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphanumSpaceInputFilter implements InputFilter {
    public final FormValidator validator;

    /**
     * Constructs an instance of the AlphanumSpaceInputFilter class.
     */
    public AlphanumSpaceInputFilter(FormValidator validator) {
        this.validator = validator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: pasting "Room 12" passes and clears the error, while "Room #12" fails on "#",
        // so none of the pasted text is kept.
        Pattern ps = Pattern.compile("^[\\sa-zA-Z0-9]*$");
        Matcher ms = ps.matcher(source);
        if (!ms.matches()) {
            validator.showError(validator.activity.getCurrentFocus());
            return "";
        }
        validator.clearError(validator.activity.getCurrentFocus());
        return null;
    }
}
