/*
 * Guards a phone-number field shaped as digits, a hyphen and more digits, showing an error and
 * blocking edits once the text no longer fits that shape.
 */
package app.ui.validation;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberInputFilter implements InputFilter {
    public final FormValidator validator;

    /**
     * Constructs an instance of the PhoneNumberInputFilter class.
     */
    public PhoneNumberInputFilter(FormValidator validator) {
        this.validator = validator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Edits ending at position 3 or earlier skip the check and clear the error. Past that
        // point, the pattern is matched against dest, the field's text before this edit, rather
        // than against the inserted source.
        if (dend > 3) {
            // Example: "010-" and "010-1234" match; "0101234" and "12345-6" do not.
            Pattern ps = Pattern.compile("^[0-9]{1,4}+[-][0-9]{0,12}$");
            Matcher ms = ps.matcher(dest);
            if (!ms.matches()) {
                validator.showError(validator.activity.getCurrentFocus());
                return "";
            }
        }
        validator.clearError(validator.activity.getCurrentFocus());
        return null;
    }
}
