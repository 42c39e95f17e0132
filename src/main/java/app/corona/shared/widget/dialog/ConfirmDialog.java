/*
 * Dialog whose content is fixed at construction and applied in onCreate from the dialog_confirm
 * layout. The two shorter constructors both call the seven-argument one. One leaves cancel without
 * a listener; the other has no title or confirm text and uses the dialog_cancel string, so its
 * cancel button always shows. A null title hides the title view, and a null button text keeps the
 * layout's own label.
 */
package app.corona.shared.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvavel.corona.R;

/**
 * The app's two-button dialog: title, message, a confirm button and an optional cancel button
 * (none when its text and listener are both null). Confirm calls its listener with
 * BUTTON_POSITIVE; cancel calls its listener with BUTTON_NEGATIVE, or only dismisses.
 */
public class ConfirmDialog extends Dialog {
    private final String title, message, okText, cancelText;
    private final DialogInterface.OnClickListener okListener, cancelListener;

    public ConfirmDialog(Context context, String title, String message, String okText, String cancelText,
                         DialogInterface.OnClickListener okListener) {
        // The cancel button still appears here whenever cancelText is non-null, and it then only
        // dismisses.
        this(context, title, message, okText, cancelText, okListener, null);
    }

    public ConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListener,
                         DialogInterface.OnClickListener cancelListener) {
        // A null okText keeps the layout's label on the confirm button.
        this(context, null, message, null, context.getString(R.string.dialog_cancel), okListener, cancelListener);
    }

    public ConfirmDialog(Context context, String title, String message, String okText, String cancelText,
                         DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        TextView titleView = findViewById(R.id.dialog_title);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        Button ok = findViewById(R.id.dialog_ok);
        if (okText != null) {
            ok.setText(okText);
        }
        // When there is a listener, closing is left to it: the dialog stays open unless the
        // listener calls dismiss, as HealthStatusConfirmListener does.
        ok.setOnClickListener(v -> {
            if (okListener != null) {
                okListener.onClick(this, BUTTON_POSITIVE);
            } else {
                dismiss();
            }
        });
        Button cancel = findViewById(R.id.dialog_cancel);
        // The button is hidden only when both are null; the return skips wiring a listener for a
        // button that cannot be clicked.
        if (cancelText == null && cancelListener == null) {
            cancel.setVisibility(View.GONE);
            return;
        }
        if (cancelText != null) {
            cancel.setText(cancelText);
        }
        // Same rule as for confirm: with no listener, a click just dismisses. For example, the
        // six-argument constructor with cancel text "No" gives a button that only closes the
        // dialog.
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(this, BUTTON_NEGATIVE);
            } else {
                dismiss();
            }
        });
    }
}
