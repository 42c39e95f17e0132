/*
 * Lets the user pick a language from three buttons, stores the choice in the shared preferences
 * held by PrefsHolder, then opens NewInputInfoActivity. The three buttons share one click
 * listener, built in the constructor with a reference to this activity, which routes back through
 * onLanguageSelected to saveLanguage. PrefsHolder.prefs must be set before a selection is saved.
 */
package com.fenvavel.corona.kotlin;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.net.ViewIds;
import app.listeners.LanguageSelectorClickListener;
import app.prefs.PrefsHolder;

import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.KeyValues;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class NewLanguageSelectorActivity extends AppCompatActivity {
    /**
     * Built in the constructor rather than onCreate, so it already exists when onCreate attaches
     * it to the buttons.
     */
    public final View.OnClickListener languageClickListener;
    public HashMap viewCache;

    /**
     * Looks a view up once and caches it by id; a null result is also stored, but since get then
     * returns null again, that id is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_language_selector_new);
        ((Button)this.findCachedView(ViewIds.btn_select_korean)).setOnClickListener(this.languageClickListener);
        ((Button)this.findCachedView(ViewIds.btn_select_chinese)).setOnClickListener(this.languageClickListener);
        ((Button)this.findCachedView(ViewIds.btn_select_english)).setOnClickListener(this.languageClickListener);
        // Each getWindow() result is checked for null before use, throwing if the window is
        // missing.
        Intrinsics.checkExpressionValueIsNotNull(this.getWindow(), "window");
        this.getWindow().setStatusBarColor(Color.TRANSPARENT);

        Window window = this.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        View decorView = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window currentWindow = this.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(currentWindow, "window");
            View currentDecorView = currentWindow.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(currentDecorView, "window.decorView");
            // This replaces the earlier flag, so only the light status bar flag remains set on API
            // 23 and above.
            currentDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    public final void saveLanguage(String value) {
        // A null value throws, since checkNotNullParameter raises on null before the explicit
        // throw null is reached.
        if (value == null) {
            Intrinsics.checkNotNullParameter(value, "value");
            throw null;
        }

        SharedPreferences preferences = PrefsHolder.prefs;
        // Fails with an uninitialized-property error when PrefsHolder.prefs has not been assigned
        // yet.
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        String key = KeyValues.LANGUAGE;
        SharedPreferences.Editor editor =  preferences.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "preferences.edit()");

        if ((Object)value instanceof Integer) {
            editor.putInt(key, ((Number)(Object)value).intValue());
        } else if ((Object)value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)(Object)value);
        } else if (value instanceof String) {
            editor.putString(key, value);
        }

        // commit() writes synchronously, so the language is saved before the next activity starts
        // and can read it.
        editor.commit();

        Intent intent = new Intent(this, NewInputInfoActivity.class);
        startActivity(intent);
        // Finishing removes this selector from the back stack, so pressing back in
        // NewInputInfoActivity does not return here.
        finish();

    }

    // Static entry point for saving the selected language
    public static final void onLanguageSelected(NewLanguageSelectorActivity activity, String value) {
        activity.saveLanguage(value);
    }

    public NewLanguageSelectorActivity() {
        this.languageClickListener = new LanguageSelectorClickListener(this);
    }
}
