/*
 * Builds a plain vertical list of TextViews in qr_list_layout each time the view is created: first
 * the user's own passport, then every companion from sharedCompanionData. Every row holds its
 * passport in Base64 and shows it decoded. Tapping a row starts RenewalQrCodeActivity with that
 * Base64 value as the psprnbr extra.
 */
package com.app.corona.renewal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalQrCodeActivity;

import java.nio.charset.StandardCharsets;

/**
 * The QR list: the user and each stored companion; picking one opens the QR pass for that passport (Base64, as the
 * QR screen's psprnbr extra expects).
 */
public final class QRListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_list, container, false);
        LinearLayout list = view.findViewById(R.id.qr_list_layout);
        // The stored passport is already Base64, so it goes in unchanged. Companion numbers below
        // are plain text and are encoded first, which keeps every row's value in one form.
        addRow(list, AppPreferences.INSTANCE.getString("passport"));
        for (RenewalResponseData.CompanionList companion : AppPreferences.INSTANCE.convertGetDataRenewal("sharedCompanionData")) {
            addRow(list, Base64.encodeToString(companion.getCompanionPassportNum().getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP));
        }
        return view;
    }

    private void addRow(LinearLayout list, final String psprnbr) {
        TextView row = new TextView(requireContext());
        // Converts 48 density-independent pixels to pixels for a tappable row height, e.g. 96 on a
        // density 2.0 screen.
        row.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        // Decoding the same value the row will send shows exactly the number the QR screen is
        // asked for.
        row.setText(new String(Base64.decode(psprnbr, Base64.NO_WRAP), StandardCharsets.UTF_8));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireActivity(), RenewalQrCodeActivity.class);
                intent.putExtra("psprnbr", psprnbr);
                startActivity(intent);
            }
        });
        list.addView(row);
    }
}
