package app.listeners;

import android.content.Intent;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.kotlin.NewLanguageSelectorActivity;
import com.fenvavel.corona.kotlin.SplashActivity;

public final class SplashNavigator implements Runnable {
    public final SplashActivity activity;
    public final String language;

    public SplashNavigator(SplashActivity activity, String language) {
        this.activity = activity;
        this.language = language;
    }

    public final void run() {
        CharSequence languageText = (CharSequence) this.language;
        boolean isEmpty = true;
        // A null language and an empty language are treated alike. Both open the language
        // selector, and any other value opens MainActivity.
        if (languageText != null && languageText.length() != 0) {
            isEmpty = false;
        }

        Intent intent;
        if (isEmpty) {
            intent = new Intent(this.activity, NewLanguageSelectorActivity.class);
        } else {
            intent = new Intent(this.activity, MainActivity.class);
        }

        // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION. setFlags replaces any flags already on the
        // intent.
        intent.setFlags(65536);
        this.activity.startActivity(intent);
        // Finishing removes the splash screen from the back stack. overridePendingTransition(0, 0)
        // then suppresses the exit animation.
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
