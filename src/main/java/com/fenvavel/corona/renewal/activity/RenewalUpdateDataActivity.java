/*
 * Shows one editing or update screen chosen by the intent's integer "type" extra. onCreate tints
 * the status bar, sets the title for the chosen type and passes a matching fragment, built from
 * arguments or intent extras, to showFragment. showFragment swaps that fragment into the frame
 * layout. A missing type, or type 2 without a passport number, finishes the screen.
 * finishWithCertification records a phone-certification flag and returns the launching intent as
 * an OK result. Both the back button and the system back action finish the activity.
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
import com.fenvavel.corona.kotlin.utils.AppPreferences;

import com.app.corona.renewal.fragment.UpdateInfoFragment;
import com.app.corona.renewal.fragment.SchoolFragment;
import com.app.corona.renewal.fragment.UpdateModeFragment;
import com.app.corona.renewal.fragment.UpdateDetailFragment;
import com.fenvavel.corona.renewal.base.BaseActivity;

import app.feature.selfcheck.renewal.fragment.NationFragment;
import app.feature.selfcheck.renewal.fragment.PassportFragment;

import java.util.HashMap;
import java.util.Objects;

public final class RenewalUpdateDataActivity extends BaseActivity {
    /**
     * -1 until onCreate reads the extra; -1 means the extra was absent.
     */
    public int type = -1;
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            int id = it.getId();
            ImageView backButton = (ImageView) RenewalUpdateDataActivity.this.getCachedView(R.id.btn_back);
            // Finishes only when the clicked view has the back button's id.
            if (id == backButton.getId()) {
                RenewalUpdateDataActivity.this.finish();
            }

        }
    };
    public HashMap viewCache;

    /**
     * Calls findViewById only on a cache miss; a null result is stored, but it reads as a miss
     * again on the next call.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_renewal_update_data);

        try {
            // setStatusBarColor exists from API 21 onward; an OutOfMemoryError is swallowed so the
            // screen still opens.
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
            Fragment fragment;
            String extra;
            Bundle arguments;
            // Each case sets its own title and fragment. For example, type 5 shows renewal_text201
            // with UpdateModeFragment.newInstance(2), while type 1 uses renewal_text195 with
            // newInstance(1).
            switch (this.type) {
                case 0:
                    TextView titleText = (TextView) this.getCachedView(R.id.tvTitleText);
                    titleText.setText(this.getResources().getString(R.string.renewal_text194));
                    fragment = new UpdateInfoFragment();
                    arguments = new Bundle();
                    arguments.putInt("type", 0);
                    fragment.setArguments(arguments);
                    this.showFragment(fragment);
                    break;
                case 1:
                    titleText = (TextView) this.getCachedView(R.id.tvTitleText);
                    titleText.setText(this.getResources().getString(R.string.renewal_text195));
                    fragment = (new UpdateModeFragment()).newInstance(1);
                    this.showFragment(fragment);
                    break;
                case 2:
                    titleText = (TextView) this.getCachedView(R.id.tvTitleText);
                    titleText.setText(this.getResources().getString(R.string.renewal_text234));
                    extra = this.getIntent().getStringExtra("psprnbr");
                    // 여권번호가 없으면 화면을 닫는다
                    if (extra == null || extra.length() == 0) {
                        this.finish();
                    } else {
                        fragment = new PassportFragment();
                        arguments = new Bundle();
                        arguments.putInt("type", 0);
                        arguments.putString("psprnbr", extra);
                        fragment.setArguments(arguments);
                        this.showFragment(fragment);
                    }
                    break;
                // Types 3 and 4 and any unlisted value keep the layout's title and leave the frame
                // empty.
                case 3:
                case 4:
                default:
                    break;
                case 5:
                    titleText = (TextView) this.getCachedView(R.id.tvTitleText);
                    titleText.setText(this.getResources().getString(R.string.renewal_text201));
                    fragment = (new UpdateModeFragment()).newInstance(2);
                    this.showFragment(fragment);
                    break;
                case 6:
                    titleText = (TextView) this.getCachedView(R.id.tvTitleText);
                    titleText.setText(this.getResources().getString(R.string.renewal_text204));
                    // The school and phoneNum2 extras are passed through as given, null if absent.
                    fragment = (new SchoolFragment()).newInstance(1,
                            this.getIntent().getStringExtra("school"),
                            this.getIntent().getStringExtra("phoneNum2"));
                    this.showFragment(fragment);
                    break;
                case 7:
                    titleText = (TextView) this.getCachedView(R.id.tvTitleText);
                    titleText.setText(this.getResources().getString(R.string.renewal_text203));
                    // The nation extra may be null; it goes into the bundle as is, alongside type
                    // 1.
                    extra = this.getIntent().getStringExtra("nation");
                    fragment = new NationFragment();
                    arguments = new Bundle();
                    arguments.putInt("type", 1);
                    arguments.putString("nation", extra);
                    fragment.setArguments(arguments);
                    this.showFragment(fragment);
                    break;
                case 8:
                    titleText = (TextView) this.getCachedView(R.id.tvTitleText);
                    titleText.setText(this.getResources().getString(R.string.renewal_text285));
                    fragment = new UpdateDetailFragment();
                    arguments = new Bundle();
                    arguments.putInt("type", 0);
                    fragment.setArguments(arguments);
                    this.showFragment(fragment);
            }
        } else {
            // finish does not end onCreate, so the back button below is still wired up.
            this.finish();
        }

        ImageView backButton = (ImageView) this.getCachedView(R.id.btn_back);
        backButton.setOnClickListener(this.backClickListener);
    }

    /**
     * Replaces whatever fragment the frame holds and adds the transaction to the back stack;
     * commit schedules the change rather than applying it at once.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Objects.requireNonNull(fragmentManager);
        // 프래그먼트를 교체하고 백스택에 추가
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FrameLayout frameLayout = (FrameLayout) this.getCachedView(R.id.frameLayout);
        transaction.replace(frameLayout.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    // 인증 완료 상태를 저장하고 결과와 함께 종료
    public final void finishWithCertification() {
        // Stores "1" under telnoCrtfc in AppPreferences before returning the result.
        AppPreferences.INSTANCE.put("telnoCrtfc", "1");
        // Puts type 200 on the same intent that started this activity and hands it back with
        // RESULT_OK, so the caller can recognise this outcome by that type.
        this.getIntent().putExtra("type", 200);
        this.setResult(RESULT_OK, this.getIntent());
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly rather than popping the back-stack entries that
        // showFragment adds.
        this.finish();
    }
}
