/*
 * Robolectric tests cover the companion editor, plus fillRow, a helper that
 * CompanionContentActivityTest also uses. The test opens the editor in type 1 with nine companions
 * in "paramCompanion", adds a tenth row, and fills it through the row's own views. It then checks
 * the counter, the hidden add button, the complete button's enabled state, and the list returned
 * in the result intent.
 */
package com.fenvavel.corona.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.ResponseData;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The companion editor: rows added up to the limit of 10, a row's mistake keeps "complete" off, the list returned and stored. */
@RunWith(RobolectricTestRunner.class)
public class CompanionControlActivityTest {

    /**
     * FirebaseApp keeps static instances; clearing them stops one test's app state reaching the
     * next.
     */
    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Types a passport and picks "family" on the row at position, through the row's own views. */
    static void fillRow(CompanionControlActivity activity, int position, String passport) {
        RecyclerView recycler = activity.findViewById(R.id.recyclerCompanion);
        // A RecyclerView row has a view holder only once it is laid out. Without the scroll and
        // idle, findViewHolderForAdapterPosition can return null and the next line would throw.
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        ((EditText) row.findViewById(R.id.et_companion_passport)).setText(passport);
        // Clicking the family radio button runs the row's listeners; idling lets any posted update
        // reach the complete button.
        row.findViewById(R.id.rb_companion_family).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTenthCompanionIsAddedAndReturned() {
        ArrayList<ResponseData.CompanionList> nine = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            // The passports are "P0000001" to "P0000009", eight characters each, so they pass the
            // length check that a short passport fails.
            nine.add(new ResponseData.CompanionList("M0000001", "F", "P000000" + i));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanionControlActivity.class)
                .putExtra("activityType", 1)
                .putParcelableArrayListExtra("paramCompanion", nine);
        CompanionControlActivity activity = Robolectric.buildActivity(CompanionControlActivity.class, intent).setup().get();
        // The counter shows stored rows over the limit of 10, so it reads "9/10".
        assertEquals("9/10", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());

        activity.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10/10", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        // At 10 rows the add button is hidden, so no eleventh row can be created.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add).getVisibility());

        // Row 9 is the tenth row. "M12" has 3 characters, too few to enable complete; "M1234567",
        // with 8, is accepted.
        fillRow(activity, 9, "M12");
        assertFalse("a too-short passport keeps complete off", activity.findViewById(R.id.btn_complete).isEnabled());
        fillRow(activity, 9, "M1234567");
        assertTrue(activity.findViewById(R.id.btn_complete).isEnabled());

        activity.findViewById(R.id.btn_complete).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result returns all ten rows in "paramCompanion", with the new passport last at index
        // 9.
        ArrayList<ResponseData.CompanionList> returned =
                shadowOf(activity).getResultIntent().getParcelableArrayListExtra("paramCompanion");
        assertEquals(10, returned.size());
        assertEquals("M1234567", returned.get(9).getCompanionPassportNum());
        // the companion store keeps nine
        assertEquals(9, AppPreferences.convertGetData("sharedCompanionData").size());
    }
}
