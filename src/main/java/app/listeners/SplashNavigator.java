package app.listeners;

import android.content.Intent;

import com.fenvavel.corona.Activity.MainActivity;
import com.fenvavel.corona.kotlin.NewLanguageSelectorActivity;
import com.fenvavel.corona.kotlin.SplashActivity;

public final class SplashNavigator implements Runnable {
    public final SplashActivity activity;
    public final String passportNumber;

    public SplashNavigator(SplashActivity activity, String passportNumber) {
        this.activity = activity;
        this.passportNumber = passportNumber;
    }

    public final void run() {
        String passportText = this.passportNumber;
        boolean isEmpty = true;
        // A null passport number and an empty one are treated alike. Both open the language
        // selector, and any other value opens MainActivity.
        if (passportText != null && passportText.length() != 0) {
            isEmpty = false;
        }

        Intent intent;
        if (isEmpty) {
            intent = new Intent(this.activity, NewLanguageSelectorActivity.class);
        } else {
            intent = new Intent(this.activity, MainActivity.class);
        }

        // setFlags replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.activity.startActivity(intent);
        // Finishing removes the splash screen from the back stack. overridePendingTransition(0, 0)
        // then suppresses the exit animation.
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
