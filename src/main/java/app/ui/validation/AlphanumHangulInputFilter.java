/*
 * Keeps typed or pasted text only if every character is an ASCII letter, digit, whitespace, Hangul
 * syllable, Hangul compatibility jamo or one of a fixed set of extra code points, and shows or
 * clears the focused field's error through the shared FormValidator.
 */
package app.ui.validation;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphanumHangulInputFilter implements InputFilter {
    public final FormValidator validator;

    /**
     * Constructs an instance of the AlphanumHangulInputFilter class.
     */
    public AlphanumHangulInputFilter(FormValidator validator) {
        this.validator = validator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Pattern ps = Pattern.compile("^[a-zA-Z0-9\\s가-힣ㄱ-ㅎㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025\\u00B7\\uFE55\\u4E10\\u3163\\u3161]*$");
        Matcher ms = ps.matcher(source);
        // A failed match drops the whole insertion by returning ""; returning null keeps it as
        // typed, and an empty source, as on deletion, always matches.
        if (!ms.matches()) {
            validator.showError(validator.activity.getCurrentFocus());
            return "";
        }
        validator.clearError(validator.activity.getCurrentFocus());
        return null;
    }
}
