/*
 * Accepts insertions made only of ASCII letters, whitespace, Hangul syllables, Hangul
 * compatibility jamo and a fixed set of extra code points, with no digits. Rejected text is
 * dropped and the focused field's error is shown.
 */
package app.ui.validation;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LetterHangulInputFilter implements InputFilter {
    public final FormValidator validator;

    /**
     * Constructs an instance of the LetterHangulInputFilter class.
     */
    public LetterHangulInputFilter(FormValidator validator) {
        this.validator = validator;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: "홍 Gil" passes and clears the error, while "Gil2" fails on the digit and
        // returns "".
        Pattern ps = Pattern.compile("^[a-zA-Z가-힣ㄱ-ㅎㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025\\u00B7\\uFE55\\u4E10\\u3163\\u3161\\s]*$");
        Matcher ms = ps.matcher(source);
        if (!ms.matches()) {
            validator.showError(validator.activity.getCurrentFocus());
            return "";
        }
        validator.clearError(validator.activity.getCurrentFocus());
        return null;
    }
}
