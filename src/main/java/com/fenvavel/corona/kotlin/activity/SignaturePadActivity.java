/*
 * Hosts a landscape signature pad with close, clear and save buttons, wired to
 * SignaturePadClickListener by id 0, 1 and 2 respectively. A listener on the pad enables the save
 * button once the signature changes and disables it when the pad is cleared. The pad is cleared at
 * the end of onCreate, after the listener is attached.
 */
package com.fenvavel.corona.kotlin.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.renewal.utils.SimpleSignPad;

import java.util.HashMap;

import androidx.appcompat.app.AppCompatActivity;

public final class SignaturePadActivity extends AppCompatActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_signature_pad);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ((ImageView) getCachedView(R.id.btn_close)).setOnClickListener(new SignaturePadClickListener(0, this));
        SimpleSignPad simpleSignPad = (SimpleSignPad) getCachedView(R.id.simple_signature_pad);
        if (simpleSignPad != null) {
            // the save button is only usable while something is drawn
            simpleSignPad.setOnSignedListener(new SimpleSignPad.OnSignPadListener() {
                @Override
                public void onCleared() {
                    Button button = (Button) SignaturePadActivity.this.getCachedView(R.id.save_button);
                    if (button != null) {
                        button.setEnabled(false);
                    }
                }

                @Override
                public void onSignChanged() {
                    Button button = (Button) SignaturePadActivity.this.getCachedView(R.id.save_button);
                    if (button != null) {
                        button.setEnabled(true);
                    }
                }
            });
        }
        ((Button) getCachedView(R.id.clear_button)).setOnClickListener(new SignaturePadClickListener(1, this));
        ((Button) getCachedView(R.id.save_button)).setOnClickListener(new SignaturePadClickListener(2, this));
        // Clearing runs after the listener is registered, so the pad starts empty with its
        // listener already in place.
        simpleSignPad = (SimpleSignPad) getCachedView(R.id.simple_signature_pad);
        if (simpleSignPad != null) {
            simpleSignPad.clear();
        }
    }

    /**
     * This cache also serves SignaturePadClickListener, which reaches the pad through this method
     * rather than holding its own reference to the view.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
