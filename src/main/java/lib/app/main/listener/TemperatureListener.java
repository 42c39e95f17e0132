/*
 * Callback for a temperature parsed from the dialog's input field.
 */
package lib.app.main.listener;

/**
 * Receives the temperature entered in a temperature dialog.
 */
public interface TemperatureListener {
    void onTemperatureMeasured(Float temperature);
}
