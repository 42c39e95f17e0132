/*
 * Accepts insertions made only of whitespace and ASCII letters; any other text is dropped and the
 * focused field is flagged through FormValidator.
 */
package app.ui.validation;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LetterInputFilter implements InputFilter {
    public final FormValidator validator;

    /**
     * Constructs an instance of the LetterInputFilter class.
     */
    public LetterInputFilter(FormValidator validator) {
        this.validator = validator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null keeps the source as typed and returning "" discards it; for example, "Kim
        // Lee" passes, while "Kim1" is dropped whole.
        Pattern ps = Pattern.compile("^[\\sa-zA-Z]*$");
        Matcher ms = ps.matcher(source);
        if (!ms.matches()) {
            validator.showError(validator.activity.getCurrentFocus());
            return "";
        }
        validator.clearError(validator.activity.getCurrentFocus());
        return null;
    }
}
