/*
 * Sets up a screen with a spinner listing the entries of R.array.china_states and three buttons.
 * onCreate loads the layout, finds the views, fills the spinner through stateAdapter and gives
 * each button its own listener built with this activity. Static getters hand out the views, which
 * stay null until onCreate has run.
 */
package com.fenvavel.corona.Activity;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.ui.listener.EditInfo2KoreaClickListener;
import app.ui.listener.EditInfo2EtcClickListener;
import app.ui.listener.EditInfo2ChinaClickListener;

import com.fenvavel.corona.R;

public class EditInfo2Activity extends AppCompatActivity {
    /**
     * Null until onCreate; it then holds the resource string array, one spinner row per entry.
     */
    public ArrayAdapter<String> stateAdapter = null;
    public Spinner stateSpinner;
    public Button koreaButton;
    public Button chinaButton;
    public Button etcButton;

    /**
     * These static getters return the fields as onCreate set them, or null if called earlier.
     */
    public static Button getKoreaButton(EditInfo2Activity activity) {
        return activity.koreaButton;
    }

    public static Button getChinaButton(EditInfo2Activity activity) {
        return activity.chinaButton;
    }

    public static Button getEtcButton(EditInfo2Activity activity) {
        return activity.etcButton;
    }

    public static Spinner getStateSpinner(EditInfo2Activity activity) {
        return activity.stateSpinner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_info2);
        this.stateSpinner = (Spinner) this.findViewById(R.id.spinner_china_states);
        this.stateAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, this.getResources().getStringArray(R.array.china_states));
        // The same spinner_item layout serves both the closed spinner and its drop-down rows.
        this.stateAdapter.setDropDownViewResource(R.layout.spinner_item);
        this.stateSpinner.setAdapter(this.stateAdapter);
        this.koreaButton = (Button) this.findViewById(R.id.btn_korea_test);
        this.chinaButton = (Button) this.findViewById(R.id.btn_china_test);
        this.etcButton = (Button) this.findViewById(R.id.btn_etc_test);
        this.koreaButton.setOnClickListener(new EditInfo2KoreaClickListener(this));
        this.chinaButton.setOnClickListener(new EditInfo2ChinaClickListener(this));
        this.etcButton.setOnClickListener(new EditInfo2EtcClickListener(this));
    }
}
