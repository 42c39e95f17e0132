/*
 * A titleless dialog that shows the given phone number and location state and offers agree and
 * cancel. Agree dismisses the dialog and then reports true to the listener. Cancel only dismisses,
 * so the listener hears nothing and the caller must not wait for a false. The four values are
 * public and final, fixed at construction, so the caller can read fromSubmit back from the dialog.
 */
package com.fenvavel.corona.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenvavel.corona.R;

import lib.app.main.listener.ValidationResultListener;

/**
 * Asks the companion self-check's user to agree that the phone number and the location state (lcSts "ON"/"OFF")
 * are sent with it. Agreeing reports onValidationResult(true) to the screen; cancel only closes. fromSubmit tells
 * whether the submit button (true) or the select-all box (false) opened it.
 */
public class PermissionRequestDialog extends Dialog {
    public final boolean fromSubmit;
    public final String phoneNumber;
    public final String locationState;
    public final ValidationResultListener listener;

    public PermissionRequestDialog(Context context, boolean fromSubmit, String phoneNumber, String locationState, ValidationResultListener listener) {
        super(context);
        this.fromSubmit = fromSubmit;
        this.phoneNumber = phoneNumber;
        this.locationState = locationState;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_request);
        ((TextView) findViewById(R.id.tv_permission_phone)).setText(phoneNumber);
        ((TextView) findViewById(R.id.tv_permission_location)).setText(locationState);
        findViewById(R.id.btn_permission_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that opens another dialog or screen does so
                // after this one has closed.
                dismiss();
                listener.onValidationResult(true);
            }
        });
        findViewById(R.id.btn_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
