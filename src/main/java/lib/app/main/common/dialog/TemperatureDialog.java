/*
 * Shows the temperature layout, optionally prefilled. On OK it parses the text as a float and
 * passes it to the listener before closing.
 */
package lib.app.main.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenvavel.corona.R;

import lib.app.main.listener.TemperatureListener;

/**
 * Asks for a body temperature and hands it to the listener.
 */
public class TemperatureDialog extends Dialog {
    private final TemperatureListener listener;
    private final String initialTemperature;

    public TemperatureDialog(Activity activity, TemperatureListener listener, String initialTemperature) {
        super(activity);
        this.listener = listener;
        this.initialTemperature = initialTemperature;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_temperature);
        final EditText input = findViewById(R.id.et_temperature);
        // A null initial value leaves the field as the layout defines it.
        if (initialTemperature != null) {
            input.setText(initialTemperature);
        }
        findViewById(R.id.btn_temperature_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The trimmed text is parsed, so " 36.5 " gives 36.5f and the dialog closes
                    // after the listener returns. Empty or non-numeric text throws instead; the
                    // field then shows an error and the dialog stays open.
                    listener.onTemperatureMeasured(Float.parseFloat(input.getText().toString().trim()));
                    dismiss();
                } catch (NumberFormatException e) {
                    input.setError(getContext().getString(R.string.renb_temperature_invalid));
                }
            }
        });
    }
}
