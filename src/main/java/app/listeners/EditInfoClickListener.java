/*
 * Routes clicks on the edit-info screen by comparing the clicked view's id with the ids of views
 * fetched through the activity's findView. The completed button calls checkAndSave, and the
 * more-info button opens a web page. The three nationality buttons act as a radio group. The
 * chosen button gets the border3 background and white text, and the other two get border1 and
 * colorText. Korea and China write nationSelected, isOtherNation and nationality on the activity
 * and hide the free-text field, while ect shows it.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.net.ViewIds;
import app.util.ViewStyle;
import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.NewEditInfoActivity;

public final class EditInfoClickListener implements View.OnClickListener {

    /**
     * The activity supplies every view looked up here and holds the nationality state these clicks
     * change.
     */
    public final NewEditInfoActivity activity;

    public EditInfoClickListener(NewEditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each condition fetches its view again before comparing ids, so the first match wins and
        // a click on any other view does nothing.
        if (view.getId() == (activity.findView(ViewIds.btn_completed)).getId()) {
            activity.checkAndSave();

        } else if (view.getId() == (activity.findView(ViewIds.btn_input_more)).getId()) {
            // ACTION_VIEW with an http Uri hands the link to an app that can show web pages;
            // startActivity throws ActivityNotFoundException when no such app exists.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ncov.mohw.go.kr/privacy.html"));
            activity.startActivity(intent);

        } else if (view.getId() == (activity.findView(ViewIds.btn_national_korea)).getId()) {
            // Korea sets nationSelected and clears isOtherNation, then empties and hides the
            // free-text field so a previously typed country does not remain.
            activity.nationSelected = true;
            activity.isOtherNation = false;
            activity.nationality = "KOREA";
            ((EditText) activity.findView(ViewIds.input_national_ect)).setText(null);
            (activity.findView(ViewIds.input_national_ect)).setVisibility(View.GONE);

            // The button variable is reused for each of the three buttons in turn, while each text
            // color call looks its button up again.
            Button button = (Button) activity.findView(ViewIds.btn_national_korea);

            ViewStyle.setBackground(activity, R.drawable.border3_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorWhite, (Button) activity.findView(ViewIds.btn_national_korea));
            button = (Button) activity.findView(ViewIds.btn_national_china);

            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorText, (Button) activity.findView(ViewIds.btn_national_china));
            button = (Button) activity.findView(ViewIds.btn_national_ect);

            // The ect button's text color goes through getResources().getColor instead of
            // ViewStyle but gets the same colorText, and the nationality error is hidden because a
            // country is now chosen.
            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ((Button) activity.findView(ViewIds.btn_national_ect)).setTextColor(activity.getResources().getColor(R.color.colorText));
            (activity.findView(ViewIds.input_national_ect)).setVisibility(View.GONE);
            (activity.findView(ViewIds.nationErrorLayout)).setVisibility(View.GONE);

        } else if (view.getId() == (activity.findView(ViewIds.btn_national_china)).getId()) {
            // China mirrors the Korea branch, with CHINA stored and the China button highlighted
            // instead.
            activity.nationSelected = true;
            activity.isOtherNation = false;
            activity.nationality = "CHINA";
            ((EditText) activity.findView(ViewIds.input_national_ect)).setText(null);
            (activity.findView(ViewIds.input_national_ect)).setVisibility(View.GONE);

            Button button = (Button) activity.findView(ViewIds.btn_national_china);

            ViewStyle.setBackground(activity, R.drawable.border3_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorWhite, (Button) activity.findView(ViewIds.btn_national_china));
            button = (Button) activity.findView(ViewIds.btn_national_korea);

            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorText, (Button) activity.findView(ViewIds.btn_national_korea));
            button = (Button) activity.findView(ViewIds.btn_national_ect);

            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ((Button) activity.findView(ViewIds.btn_national_ect)).setTextColor(activity.getResources().getColor(R.color.colorText));
            (activity.findView(ViewIds.input_national_ect)).setVisibility(View.GONE);
            (activity.findView(ViewIds.nationErrorLayout)).setVisibility(View.GONE);

        } else if (view.getId() == (activity.findView(ViewIds.btn_national_ect)).getId()) {
            // Choosing ect clears nationSelected and sets isOtherNation but leaves nationality as
            // it was; the error layout is not touched, and the free-text field is shown last.
            activity.nationSelected = false;
            activity.isOtherNation = true;

            Button button = (Button) activity.findView(ViewIds.btn_national_ect);

            ViewStyle.setBackground(activity, R.drawable.border3_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorWhite, (Button) activity.findView(ViewIds.btn_national_ect));
            button = (Button) activity.findView(ViewIds.btn_national_china);

            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorText, (Button) activity.findView(ViewIds.btn_national_china));
            button = (Button) activity.findView(ViewIds.btn_national_korea);

            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorText, (Button) activity.findView(ViewIds.btn_national_korea));
            (activity.findView(ViewIds.input_national_ect)).setVisibility(View.VISIBLE);
        }
    }
}
