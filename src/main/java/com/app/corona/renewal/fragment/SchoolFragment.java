/*
 * Fills two text fields from the fragment arguments and, on save, posts the trimmed school and
 * acquaintance number through UpdateSupport with the stored passport. The school must not be
 * empty; the acquaintance number may be, and is then sent empty. The host's loading view shows
 * while the request runs. UpdateSupport.basic hides it, then finishes the host with RESULT_OK on
 * status S or shows the server message otherwise.
 */
package com.app.corona.renewal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvavel.corona.R;
import com.fenvavel.corona.renewal.base.BaseActivity;

/**
 * Edit screen type 6: the school and the acquaintance's phone number. Shows the values passed in, sends the changed
 * ones (mod_bas_add_info) and closes the host with RESULT_OK once the server accepts them.
 */
public final class SchoolFragment extends Fragment {
    /**
     * Creates a fresh fragment rather than configuring this one. The arguments bundle is what
     * onCreateView reads, so the values survive the fragment being recreated.
     */
    public Fragment newInstance(int type, String school, String phoneNum2) {
        SchoolFragment fragment = new SchoolFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("school", school);
        arguments.putString("phoneNum2", phoneNum2);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school, container, false);
        final EditText schoolView = view.findViewById(R.id.et_school);
        final EditText acquaintanceView = view.findViewById(R.id.et_acquaintance);
        schoolView.setText(requireArguments().getString("school"));
        acquaintanceView.setText(requireArguments().getString("phoneNum2"));
        view.findViewById(R.id.btn_save_school).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken inside the click, so the fragment must be attached at that moment; the
                // host must also extend BaseActivity for the cast below.
                final FragmentActivity activity = requireActivity();
                String school = schoolView.getText().toString().trim();
                if (school.length() == 0) {
                    UpdateSupport.notice(activity, getString(R.string.renA_empty_school));
                    return;
                }
                ((BaseActivity) activity).showLoading();
                // The null psprnbr makes UpdateSupport.body use the stored passport.
                UpdateSupport.service().updateAddInfo(UpdateSupport.body(activity, null, "schulNm", school,
                        "acqntncTelno", acquaintanceView.getText().toString().trim()))
                        .enqueue(UpdateSupport.basic(activity, new Runnable() {
                            @Override
                            public void run() {
                                UpdateSupport.finishOk(activity);
                            }
                        }));
            }
        });
        return view;
    }
}
