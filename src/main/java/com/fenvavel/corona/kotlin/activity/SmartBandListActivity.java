/*
 * Shows the saved band list: onCreate reads it from AppPreferences under "bandData", hands it to a
 * BandListAdapter in a vertical RecyclerView, and writes a count line into tv_2. Views are looked
 * up through getCachedView, which keeps each findViewById result in viewCache.
 */
package com.fenvavel.corona.kotlin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.ResponseData;

import androidx.appcompat.app.AppCompatActivity;

import band.app.ui.list.adapter.BandListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SmartBandListActivity extends AppCompatActivity {

    public HashMap viewCache;
    /**
     * Starts empty so the field is never null; onCreate replaces it with the stored list, or with
     * an empty one when nothing is stored.
     */
    public ArrayList<ResponseData.BandList> bandList;

    public SmartBandListActivity() {
        this.bandList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_smart_band_list);
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        ArrayList<ResponseData.BandList> convertGetDataBand = appPreferences.convertGetDataBand("bandData");
        this.bandList = convertGetDataBand == null ? new ArrayList<>() : convertGetDataBand;
        ((ImageView) getCachedView(com.fenvavel.corona.R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Hands the click to the activity's back-press dispatcher.
                SmartBandListActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
        ((RecyclerView) getCachedView(com.fenvavel.corona.R.id.recyclerBandList)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView) getCachedView(com.fenvavel.corona.R.id.recyclerBandList);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerBandList");
        // reverseLayout is true, so the first list entry is laid out at the bottom and later
        // entries stack above it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, true));
        recyclerView = (RecyclerView) getCachedView(com.fenvavel.corona.R.id.recyclerBandList);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerBandList");
        recyclerView.setAdapter(new BandListAdapter(this, bandList));
        TextView textView = (TextView) getCachedView(com.fenvavel.corona.R.id.tv_2);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_2");
        // Both sides of the slash use the list size, so three stored bands give "3" + suffix +
        // "/3" + suffix, where the suffix is the new_text_95 string.
        StringBuilder sb = new StringBuilder();
        sb.append(bandList.size());
        sb.append(getResources().getString(R.string.new_text_95));
        sb.append("/");
        sb.append(bandList.size());
        sb.append(getResources().getString(R.string.new_text_95));
        textView.setText(sb.toString());
    }

    /**
     * Looks a view up by id once and serves later calls from viewCache. A null result is stored
     * too, but a null hit is looked up again on the next call.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
