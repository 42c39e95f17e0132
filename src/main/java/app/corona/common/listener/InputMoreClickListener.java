/*
 * Click listener for the old registration form that opens the privacy page in whichever app
 * handles an ACTION_VIEW intent for that address.
 */
package app.corona.common.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvavel.corona.Activity.InputInfoActivity;

/**
 * The "more" text beside the consent box of the old registration form: opens the privacy page, as
 * the btn_input_more branch of the newer forms does.
 */
public class InputMoreClickListener implements View.OnClickListener {
    /**
     * Used here only as the Context that starts the view intent.
     */
    public final InputInfoActivity activity;

    public InputMoreClickListener(InputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ncov.mohw.go.kr/privacy.html")));
    }
}
