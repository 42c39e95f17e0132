/*
 * On click, opens the dialer with 1339 filled in through ACTION_DIAL, which does not place the
 * call itself. It then dismisses the activity's alert dialog and finishes the SelfCheckActivity.
 */
package app.ui.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvavel.corona.Activity.SelfCheckActivity;

public class DialHealthCenterListener implements View.OnClickListener {
    public final SelfCheckActivity activity;

    public DialHealthCenterListener(SelfCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:" + "1339"))
        );
        activity.alertDialog.dismiss();
        activity.finish();
    }
}
