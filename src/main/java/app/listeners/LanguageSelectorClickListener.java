/*
 * Turns a tap on one of three language buttons into a language code and applies it through
 * LanguageHelper. It then stores the code in GlobalValues and the LANGUAGE preference before
 * calling onLanguageSelected. Views are found through the activity's findCachedView.
 */
package app.listeners;

import android.view.View;

import app.net.ViewIds;
import app.util.language.LanguageHelper;
import com.fenvavel.corona.Values.GlobalValues;
import com.fenvavel.corona.Values.PreferenceManager;
import com.fenvavel.corona.kotlin.NewLanguageSelectorActivity;

public final class LanguageSelectorClickListener implements View.OnClickListener {
    public final NewLanguageSelectorActivity activity;

    public LanguageSelectorClickListener(NewLanguageSelectorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        String language = null;
        if (v.getId() == activity.findCachedView(ViewIds.btn_select_korean).getId()) {
            language = "ko";
            LanguageHelper.applyLanguage(activity, language);
        } else if (v.getId() == activity.findCachedView(ViewIds.btn_select_chinese).getId()) {
            language = "zh";
            LanguageHelper.applyLanguage(activity, language);
        } else if (v.getId() == activity.findCachedView(ViewIds.btn_select_english).getId()) {
            language = "en";
            LanguageHelper.applyLanguage(activity, language);
        } else {
            // Any other view returns here, so the shared steps below only run once language holds
            // one of the three codes.
            return;
        }
        GlobalValues.language = language;
        PreferenceManager.setString(activity, "LANGUAGE", language);
        NewLanguageSelectorActivity.onLanguageSelected(activity, language);
    }
}
