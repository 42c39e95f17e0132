/*
 * Handles the language buttons. The clicked view's id picks a language code, which is applied to
 * the context and kept in GlobalValues.language. That value is saved under the LANGUAGE
 * preference, and then the input-info screen is started for a result. For the three handled ids,
 * the applied, global and saved values all match.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.fenvavel.corona.Activity.InputInfoActivity;
import com.fenvavel.corona.Activity.LanguageSelectorActivity;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.GlobalValues;
import com.fenvavel.corona.Values.PreferenceManager;

import app.util.language.LanguageHelper;

public class LanguageSelectListener implements View.OnClickListener
{
    public final LanguageSelectorActivity activity;

    public LanguageSelectListener(LanguageSelectorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // An id outside the three buttons leaves GlobalValues.language as it was, so the previous
        // value is saved again and the next screen still opens.
        switch (view.getId())
        {
            case R.id.btn_select_english:
                LanguageHelper.applyLanguage(LanguageSelectorActivity.getContext(activity), "en");
                GlobalValues.language = "en";
                break;
            case R.id.btn_select_chinese:
                LanguageHelper.applyLanguage(LanguageSelectorActivity.getContext(activity), "zh");
                GlobalValues.language = "zh";
                break;
            case R.id.btn_select_korean:
                LanguageHelper.applyLanguage(LanguageSelectorActivity.getContext(activity), "ko");
                GlobalValues.language = "ko";
                break;
        }

        PreferenceManager.setString(LanguageSelectorActivity.getContext(activity), "LANGUAGE", GlobalValues.language);

        Intent nextIntent = new Intent(activity, InputInfoActivity.class);
        activity.startActivityForResult(nextIntent, 100);
    }
}
