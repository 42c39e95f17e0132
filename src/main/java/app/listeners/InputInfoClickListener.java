/*
 * Handles clicks on the input-info screen. The completed button calls validateAndSubmit, and the
 * more-info button opens a web page. The three nationality buttons change which one is highlighted
 * and what the activity stores through setNationSelected, setOtherNationality and
 * setNationalityText. In each nationality branch the chosen button gets the border3 background
 * with white text, and the other two get border1 with colorText.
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
import com.fenvavel.corona.kotlin.NewInputInfoActivity;

/**
 * Click handler for the input-info screen. It uses the same branch layout as the edit screen but
 * goes through findViewById and this activity's own setters. The first matching id wins, and any
 * other id does nothing.
 */
public final class InputInfoClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor; it supplies the views and receives the nationality state
     * changes.
     */
    public final NewInputInfoActivity activity;

    public InputInfoClickListener(NewInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Ids are tested in this order: completed first, then passport confirm, more-info, and the
        // three nationality buttons.
        if (view.getId() == (activity.findViewById(ViewIds.btn_completed)).getId()) {
            activity.validateAndSubmit();
        } else if (view.getId() == (activity.findViewById(ViewIds.btn_passport_number_confirm)).getId()) {
            // no action for the passport confirm button in this listener
        } else if (view.getId() == (activity.findViewById(ViewIds.btn_input_more)).getId()) {
            // ACTION_VIEW with an http Uri hands the link to an app that can show web pages;
            // startActivity throws ActivityNotFoundException when none can.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ncov.mohw.go.kr/privacy.html"));
            activity.startActivity(intent);
        } else if (view.getId() == (activity.findViewById(ViewIds.btn_national_korea)).getId()) {
            // Korea stores its state first, then clears and hides the free-text field so a
            // previously typed country does not remain.
            activity.setNationSelected(true);
            activity.setOtherNationality(false);
            activity.setNationalityText("KOREA");
            ((EditText) activity.findViewById(ViewIds.input_national_ect)).setText(null);
            (activity.findViewById(ViewIds.input_national_ect)).setVisibility(View.GONE);

            // The Korea button is highlighted, then China and ect are reset to the plain style,
            // with the button variable reused for each one.
            Button button = (Button) activity.findViewById(ViewIds.btn_national_korea);

            ViewStyle.setBackground(activity, R.drawable.border3_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorWhite, (Button) activity.findViewById(ViewIds.btn_national_korea));
            button = (Button) activity.findViewById(ViewIds.btn_national_china);

            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorText, (Button) activity.findViewById(ViewIds.btn_national_china));
            button = (Button) activity.findViewById(ViewIds.btn_national_ect);

            // The ect button's text color is set through getResources().getColor rather than
            // ViewStyle but has the same colorText value; the nationality error is hidden because
            // a country is now chosen.
            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ((Button) activity.findViewById(ViewIds.btn_national_ect)).setTextColor(activity.getResources().getColor(R.color.colorText));
            (activity.findViewById(ViewIds.input_national_ect)).setVisibility(View.GONE);
            (activity.findViewById(ViewIds.nationErrorLayout)).setVisibility(View.GONE);
        } else if (view.getId() == (activity.findViewById(ViewIds.btn_national_china)).getId()) {
            // China mirrors the Korea branch, with the roles of the two buttons swapped and CHINA
            // stored as the nationality text.
            activity.setNationSelected(true);
            activity.setOtherNationality(false);
            activity.setNationalityText("CHINA");
            ((EditText) activity.findViewById(ViewIds.input_national_ect)).setText(null);
            (activity.findViewById(ViewIds.input_national_ect)).setVisibility(View.GONE);

            Button button = (Button) activity.findViewById(ViewIds.btn_national_china);

            ViewStyle.setBackground(activity, R.drawable.border3_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorWhite, (Button) activity.findViewById(ViewIds.btn_national_china));
            button = (Button) activity.findViewById(ViewIds.btn_national_korea);

            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorText, (Button) activity.findViewById(ViewIds.btn_national_korea));
            button = (Button) activity.findViewById(ViewIds.btn_national_ect);

            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ((Button) activity.findViewById(ViewIds.btn_national_ect)).setTextColor(activity.getResources().getColor(R.color.colorText));
            (activity.findViewById(ViewIds.input_national_ect)).setVisibility(View.GONE);
            (activity.findViewById(ViewIds.nationErrorLayout)).setVisibility(View.GONE);
        } else if (view.getId() == (activity.findViewById(ViewIds.btn_national_ect)).getId()) {
            // Choosing "other" sets otherNationality and clears nationSelected. The nationality
            // text stays as it was, and the free-text field is shown. The nationality error layout
            // is not touched here.
            activity.setNationSelected(false);
            activity.setOtherNationality(true);

            // Same highlight pattern with ect as the chosen button and China and Korea reset; the
            // free-text field is made visible only after the styling.
            Button button = (Button) activity.findViewById(ViewIds.btn_national_ect);

            ViewStyle.setBackground(activity, R.drawable.border3_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorWhite, (Button) activity.findViewById(ViewIds.btn_national_ect));
            button = (Button) activity.findViewById(ViewIds.btn_national_china);

            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorText, (Button) activity.findViewById(ViewIds.btn_national_china));
            button = (Button) activity.findViewById(ViewIds.btn_national_korea);

            ViewStyle.setBackground(activity, R.drawable.border1_ripple, button);
            ViewStyle.setTextColor(activity, R.color.colorText, (Button) activity.findViewById(ViewIds.btn_national_korea));
            (activity.findViewById(ViewIds.input_national_ect)).setVisibility(View.VISIBLE);
        }
    }
}
