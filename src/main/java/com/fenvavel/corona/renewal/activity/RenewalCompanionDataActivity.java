/*
 * Shows the companion data screen. onCreate reads an integer "type" extra; for type 9 it sets the
 * title and places a CompanionDataFragment, itself given type 0, into the frame layout. A missing
 * extra (-1) finishes the screen. Views are found through findCachedView, which memoizes
 * findViewById results in viewCache, and both the back button and system back simply finish the
 * activity.
 */
package com.fenvavel.corona.renewal.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvavel.corona.R;

import com.fenvavel.corona.renewal.base.BaseActivity;

import app.common.core.screen.fragment.CompanionDataFragment;

import java.util.HashMap;

public final class RenewalCompanionDataActivity extends BaseActivity {

    /**
     * Holds the "type" intent extra; -1 means the extra was absent.
     */
    public int activityType = -1;

    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Compares ids so that only the back button closes the screen, not any other view
            // given this listener.
            if (v.getId() == ((ImageView) findCachedView(R.id.btn_back)).getId()) {
                finish();
            }
        }
    };

    public HashMap viewCache;

    /**
     * Finishes directly, so one press closes the screen even though onCreate put the fragment on
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal_companion_data);
        // Status bar tinting needs API 21. An OutOfMemoryError while applying it is ignored so the
        // screen still opens.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                if (window != null) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorDeepBlue));
                }
            }
        } catch (OutOfMemoryError ignored) {
        }
        this.activityType = getIntent().getIntExtra("type", -1);
        if (this.activityType != -1) {
            switch (this.activityType) {
                // Only type 9 builds content; any other value leaves the frame empty, with just
                // the back button working.
                case 9:
                    TextView textView = (TextView) findCachedView(R.id.tvTitleText);
                    textView.setText(getResources().getString(R.string.renewal_text188));
                    Fragment fragment = new CompanionDataFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    fragment.setArguments(bundle);
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.frameLayout);
                    transaction.replace(frameLayout.getId(), fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }
        ((ImageView) findCachedView(R.id.btn_back)).setOnClickListener(this.backClickListener);
    }

    /**
     * Must run after setContentView. Tries viewCache first and stores what findViewById returns. A
     * null result is stored too, but it reads as a miss, so it is looked up again next time.
     */
    public View findCachedView(int id) {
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
