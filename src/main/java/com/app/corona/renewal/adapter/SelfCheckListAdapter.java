/*
 * Fills one item_self_check row per SelfCheckInfo, with the getDgnssDt value as the date line and
 * the five Yn answers formatted into one line through a string resource. Rows are inflated with
 * the activity's inflater and held in ViewHolder, so rebinding a recycled row only sets text. The
 * list is the caller's own and is read live by getItemCount.
 */
package com.app.corona.renewal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;

import java.util.ArrayList;

/**
 * The self-check history: one row per self-check with its date and answers.
 */
public final class SelfCheckListAdapter extends RecyclerView.Adapter<SelfCheckListAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<RenewalResponseData.SelfCheckInfo> items;

    public SelfCheckListAdapter(Activity activity, ArrayList<RenewalResponseData.SelfCheckInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_self_check, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RenewalResponseData.SelfCheckInfo info = items.get(position);
        holder.dateView.setText(info.getDgnssDt());
        // The answers go in as format arguments in the order fever, cough, neck pain,
        // getRsprtnDffcltyYn, getClncVisitYn. The resource's placeholders must take them in this
        // order and number: a placeholder with no matching argument throws, and a reordered one
        // shows an answer under the wrong question.
        holder.answersView.setText(activity.getString(R.string.renb_self_check_answers, info.getFeverYn(),
                info.getCoughYn(), info.getNeckPainYn(), info.getRsprtnDffcltyYn(), info.getClncVisitYn()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView dateView;
        final TextView answersView;

        ViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_self_check_date);
            answersView = itemView.findViewById(R.id.tv_self_check_answers);
        }
    }
}
