/*
 * Shows a QR list fragment selected by the launching intent's integer "type" extra. onCreate tints
 * the status bar and finishes when the extra is absent. For type 10 it puts a QRListFragment, with
 * its own argument "type" of 0, into the frame layout. Views come from a lazy id-to-view cache,
 * and both the back button and the system back action finish the activity.
 */
package com.fenvavel.corona.renewal.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvavel.corona.R;

import com.app.corona.renewal.fragment.QRListFragment;
import com.fenvavel.corona.renewal.base.BaseActivity;

import java.util.HashMap;
import java.util.Objects;

public final class RenewalQRListActivity extends BaseActivity {

    /**
     * Holds -1 until onCreate reads the intent extra; -1 means no type was passed.
     */
    public int type = -1;
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            int id = it.getId();
            ImageView backButton = (ImageView) RenewalQRListActivity.this.getCachedView(R.id.btn_back);
            if (id == backButton.getId()) {
                RenewalQRListActivity.this.finish();
            }

        }
    };
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_q_r_list);

        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                if (window != null) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorDeepBlue));
                }
            }
        } catch (OutOfMemoryError ignored) {
        }

        this.type = this.getIntent().getIntExtra("type", -1);
        if (this.type != -1) {
            // Only type 10 installs a fragment; any other value leaves the frame empty.
            if (this.type == 10) {
                Fragment qrFragment = new QRListFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("type", 0);
                qrFragment.setArguments(arguments);
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                Objects.requireNonNull(fragmentManager);
                // 프래그먼트를 교체하고 백스택에 추가
                FragmentTransaction ft = fragmentManager.beginTransaction();
                FrameLayout frameLayout = (FrameLayout) this.getCachedView(R.id.frameLayout);
                ft.replace(frameLayout.getId(), qrFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        } else {
            // finish does not end onCreate, so the back button below is still wired up.
            this.finish();
        }

        ImageView backButton = (ImageView) this.getCachedView(R.id.btn_back);
        backButton.setOnClickListener(this.backClickListener);
    }

    /**
     * Calls findViewById only on a cache miss and serves the stored view afterwards; a null result
     * is stored, but it reads as a miss again on the next call.
     */
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of popping the back-stack entry added in onCreate.
        this.finish();
    }
}
