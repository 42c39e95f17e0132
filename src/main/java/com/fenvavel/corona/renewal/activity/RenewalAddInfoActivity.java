/*
 * Hosts a fragment flow. On creation it reads the saved passport number, opens AddInfoFragment
 * with it and sets the first title. The step field decides what Back does: at step 0 it asks
 * before closing the whole app, otherwise it returns the title to the first one and resets
 * StepNavigator. Views are looked up through a per-activity id cache.
 */
package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;

import com.fenvavel.corona.renewal.base.BaseActivity;
import e.app.core.ui.fragment.AddInfoFragment;
import app.system.process.control.activity.stack.ActivityController;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment가 쌓이는 액티비티
 */
public final class RenewalAddInfoActivity extends BaseActivity {

    /**
     * Created lazily by findCachedView; maps view ids to views found in this activity's layout.
     */
    public HashMap viewCache;

    /**
     * Only reset to 0 in this class; any nonzero value makes Back go to the first title instead of
     * offering to exit.
     */
    public int step;

    public final void showFragment(Fragment fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.frameLayout);
        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "frameLayout");
        // replace removes whatever fragment the container holds; addToBackStack(null) records the
        // change without a name, and commit schedules it rather than running it at once.
        transaction.replace(frameLayout.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called in either branch, so Back never pops the fragment back
        // stack here.
        if (this.step == 0) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // After ActivityController.finishAll is asked to finish the activities,
                    // System.exit ends the process itself once the user confirms.
                    ActivityController.finishAll(RenewalAddInfoActivity.this, 0);
                    System.runFinalization();
                    System.exit(0);
                }
            };
            String title = this.getResources().getString(R.string.renewal_text32);
            Intrinsics.checkExpressionValueIsNotNull(title, "resources.getString(R.string.renewal_text32)");
            String message = this.getResources().getString(R.string.renewal_text33);
            Intrinsics.checkExpressionValueIsNotNull(message, "resources.getString(R.string.renewal_text33)");
            this.showConfirmDialog(title, message, (String) null, this.getResources().getString(R.string.renewal_text224), listener, (DialogInterface.OnClickListener) null);
        } else {
            this.step = 0;
            TextView titleView = (TextView) findCachedView(R.id.tvTitleText);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitleText");
            titleView.setText(this.getResources().getString(R.string.renewal_text1));
            StepNavigator.reset();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_renewal_add_info);

        try {
            // setStatusBarColor exists only from API 21. An OutOfMemoryError here is ignored so
            // the screen still opens.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                if (window != null) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorDeepBlue));
                }
            }
        } catch (OutOfMemoryError ignored) {
        }

        TextView titleView = (TextView) findCachedView(R.id.tvTitleText);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitleText");
        titleView.setText(this.getResources().getString(R.string.renewal_text1));
        String passportNumber = AppPreferences.INSTANCE.getString("passport");
        // Without a stored passport the flow cannot start: a null value throws a
        // NullPointerException before any fragment is shown.
        if (passportNumber == null) {
            Intrinsics.throwJavaNpe("passportNumber");
            throw null;
        }
        Fragment fm = new AddInfoFragment();
        Bundle args = new Bundle();
        // The fragment receives type 0 and the passport number as its arguments.
        args.putInt("type", 0);
        args.putString("passport", passportNumber);
        fm.setArguments(args);

        this.showFragment(fm);
    }

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null lookup result is also stored, but get then returns null again, so findViewById is
        // retried on every later call for that id; asking twice for an absent id searches the
        // layout twice.
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
