/*
 * Shows a full-screen translucent dialog with a message, one button and an emergency-call view
 * that can be revealed, dimming the content behind it. Message and label are kept in fields so
 * they can be set before the views exist. onCreate inflates the layout and copies those fields
 * into the views. After that, setMessage and setButtonText update the views directly.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenvavel.corona.R;

/**
 * The one-button message dialog. Change text and label through setMessage/setButtonText; the
 * button reads clickListener when it is clicked.
 */
public class CallAlertDialog extends Dialog {
    /**
     * These views stay null until onCreate runs, which is why the setters check them before
     * writing.
     */
    public TextView messageView, emergencyCallView;
    public Button confirmButton;
    public String message, buttonLabel;
    public View.OnClickListener clickListener;

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown. The
     * emergency-call view is only ever made visible here and never hidden again.
     */
    public boolean showEmergencyCall;

    public CallAlertDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public CallAlertDialog(Context context, String message, String buttonLabel) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.message = message;
        this.buttonLabel = buttonLabel;
        this.showEmergencyCall = showEmergencyCall;
    }

    public CallAlertDialog(Context context, String message, String buttonLabel, View.OnClickListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.message = message;
        this.buttonLabel = buttonLabel;
        this.clickListener = listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Stores the text for onCreate and, when the view already exists, also updates what is on
     * screen at once.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setButtonText(String buttonLabel) {
        this.buttonLabel = buttonLabel;
        if (confirmButton != null) {
            confirmButton.setText(buttonLabel);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // With FLAG_DIM_BEHIND set, 0.8 darkens the content behind the dialog most of the way
        // toward black.
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.dialog_alert);
        messageView = findViewById(R.id.dialog_text);
        confirmButton = findViewById(R.id.dialog_button);
        emergencyCallView = findViewById(R.id.emergency_call);
        messageView.setText(message);
        confirmButton.setText(buttonLabel);
        if (showEmergencyCall) {
            emergencyCallView.setVisibility(View.VISIBLE);
        }
        // With a null clickListener a click does nothing, and this handler never dismisses the
        // dialog itself.
        confirmButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }
}
