/*
 * Starts an ACTION_VIEW intent for a fixed web page whenever the view is tapped, letting the
 * system choose which app opens it.
 */
package app.ui.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvavel.corona.Activity.EditInfoActivity;

/**
 * The "more" text of the old edit form: opens the privacy page, as the btn_input_more branch of the
 * newer forms does.
 */
public class MoreClickListener implements View.OnClickListener {
    public final EditInfoActivity activity;

    public MoreClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing is checked before launching; the intent goes straight to startActivity.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://ncov.mohw.go.kr/privacy.html")));
    }
}
