/*
 * Click listener that does nothing; the activity passed to its constructor is not kept.
 */
package app.ui.listener;

import android.view.View;

import com.fenvavel.corona.Activity.MainActivity;

public class MainEmptyClickListener implements View.OnClickListener {
    public MainEmptyClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(View v) {

    }
}
