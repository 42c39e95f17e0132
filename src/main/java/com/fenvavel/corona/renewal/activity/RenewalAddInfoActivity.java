package com.fenvavel.corona.renewal.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;

import e.app.core.ui.base.BaseActivity;
import e.app.core.ui.fragment.AddInfoFragment;
import e.d.b.h.e.k.g;

import java.util.HashMap;
import java.util.Objects;

import p.l.a.k;

import s.p.c.h;

/**
 * Fragment가 쌓이는 액티비티
 */
public final class RenewalAddInfoActivity extends BaseActivity {

    public HashMap viewCache;

    /**
     * 0 is the first step. At 0, back asks whether to quit. At any other value, back resets the
     * screen to 0.
     */
    public int step;

    public final void showFragment(Fragment fragment) {
        k manager = (k) this.p();
        Objects.requireNonNull(manager);
        p.l.a.a transaction = new p.l.a.a(manager);
        FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.frameLayout);
        h.b(frameLayout, "frameLayout");
        transaction.g(frameLayout.getId(), fragment);
        transaction.c(null);
        transaction.d();
    }

    @Override
    public void onBackPressed() {
        // On the first step, back asks for confirmation. Confirming ends the whole process through
        // System.exit, not just this activity.
        if (this.step == 0) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    g.g(RenewalAddInfoActivity.this, 0);
                    System.runFinalization();
                    System.exit(0);
                }
            };
            String title = this.getResources().getString(R.string.renewal_text32);
            h.b(title, "resources.getString(R.string.renewal_text32)");
            String message = this.getResources().getString(R.string.renewal_text33);
            h.b(message, "resources.getString(R.string.renewal_text33)");
            this.showConfirmDialog(title, message, (String) null, this.getResources().getString(R.string.renewal_text224), listener, (DialogInterface.OnClickListener) null);
        } else {
            // On later steps, back returns to step 0 and restores the first title instead of
            // leaving the activity.
            this.step = 0;
            TextView titleView = (TextView) findCachedView(R.id.tvTitleText);
            h.b(titleView, "tvTitleText");
            titleView.setText(this.getResources().getString(R.string.renewal_text1));
            StepNavigator.reset();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_renewal_add_info);

        try {
            // getStatusBarColor exists only from API 21. An OutOfMemoryError here is ignored so
            // the screen still opens.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                if (window != null) {
                    // 조회한 값은 사용하지 않음
                    Integer.valueOf(window.getStatusBarColor()).intValue();
                    p.h.c.a.b(this, R.color.colorDeepBlue);
                }
            }
        } catch (OutOfMemoryError ignored) {
        }

        TextView titleView = (TextView) findCachedView(R.id.tvTitleText);
        h.b(titleView, "tvTitleText");
        titleView.setText(this.getResources().getString(R.string.renewal_text1));
        new AddInfoFragment();
        String passportNumber = AppPreferences.INSTANCE.getString$app_release("passport");
        // If no passport value is stored, onCreate stops before any fragment is shown.
        if (passportNumber == null) {
            h.e("passportNumber");
            throw null;
        }
        Fragment fm = new AddInfoFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putString("passport", passportNumber);
        fm.b0(args);

        this.showFragment(fm);
    }

    /**
     * Each id is looked up once and cached. A view that was not found is cached as null, so the
     * next call looks it up again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
