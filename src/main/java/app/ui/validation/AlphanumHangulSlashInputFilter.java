/*
 * Applies the same check as the plain Hangul filter but also allows "/" and "-". Each insertion is
 * matched as a whole: a failure returns "" and flags the focused field, and a match returns null
 * and clears the error.
 */
package app.ui.validation;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphanumHangulSlashInputFilter implements InputFilter {
    public final FormValidator validator;

    /**
     * Constructs an instance of the AlphanumHangulSlashInputFilter class.
     */
    public AlphanumHangulSlashInputFilter(FormValidator validator) {
        this.validator = validator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: "서울 12-3/4" passes, while "a_b" fails on the underscore, so no part of that
        // insertion is added.
        Pattern ps = Pattern.compile("^[a-zA-Z0-9\\s/\\-가-힣ㄱ-ㅎㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025\\u00B7\\uFE55\\u4E10\\u3163\\u3161]*$");
        Matcher ms = ps.matcher(source);
        if (!ms.matches()) {
            validator.showError(validator.activity.getCurrentFocus());
            return "";
        }
        validator.clearError(validator.activity.getCurrentFocus());
        return null;
    }
}
