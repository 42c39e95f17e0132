/*
 * Accepts insertions made only of whitespace, ASCII letters, digits, "/" and "-"; any other text
 * is dropped and the focused field's error is shown.
 */
package app.ui.validation;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphanumSlashInputFilter implements InputFilter {
    public final FormValidator validator;

    /**
     * Constructs an instance of the AlphanumSlashInputFilter class.
     */
    public AlphanumSlashInputFilter(FormValidator validator) {
        this.validator = validator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The "-" placed last in the class is a literal hyphen, so "A-12/3" passes, while "A_1" or
        // "A.1" returns "" and leaves the field unchanged.
        Pattern ps = Pattern.compile("^[\\sa-zA-Z0-9/-]*$");
        Matcher ms = ps.matcher(source);
        if (!ms.matches()) {
            validator.showError(validator.activity.getCurrentFocus());
            return "";
        }
        validator.clearError(validator.activity.getCurrentFocus());
        return null;
    }
}
