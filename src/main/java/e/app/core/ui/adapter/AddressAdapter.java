/*
 * Shows address search results in a RecyclerView list and turns a tapped result into the answer of
 * the address screen. Each bind fills the zip and road address from the item at that position. It
 * also attaches a click listener that writes the item's fields into the hosting activity's
 * launching intent, sets that intent as an OK result and finishes the activity. The list therefore
 * has to live inside a screen that was started for a result.
 */
package e.app.core.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;

import java.util.ArrayList;

/**
 * The English address search results. Picking one returns it to the caller of the address screen with
 * the same extras as the Korean page, and isEnglish true.
 */
public final class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Read by position on every bind; the adapter never changes it.
     */
    private final ArrayList<RenewalResponseData.AddressJuso> items;

    public AddressAdapter(Activity activity, ArrayList<RenewalResponseData.AddressJuso> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RenewalResponseData.AddressJuso juso = items.get(position);
        holder.zipView.setText(juso.getZipNo());
        holder.addressView.setText(juso.getRoadAddr());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String admCd = juso.getAdmCd();
                // The launching intent is reused as the result, so any extras it arrived with go
                // back to the caller along with these.
                Intent intent = activity.getIntent();
                intent.putExtra("isEnglish", true);
                intent.putExtra("postNo", juso.getZipNo());
                intent.putExtra("adres", juso.getRoadAddr());
                intent.putExtra("bcode", admCd);
                intent.putExtra("addressSido", juso.getSiNm());
                intent.putExtra("addressSigungu", juso.getSggNm());
                // Keeps the first five characters of admCd: "1234567890" gives "12345". A shorter
                // value, or null, is passed unchanged.
                intent.putExtra("addressSigunguCode", admCd != null && admCd.length() >= 5 ? admCd.substring(0, 5) : admCd);
                intent.putExtra("addressRoadCode", juso.getRnMgtSn());
                intent.putExtra("addressRS", juso.getRoadAddr());
                intent.putExtra("addressBname", juso.getEmdNm());
                // Written as null on purpose, so these keys are present without values and any
                // value the launching intent carried is overwritten.
                intent.putExtra("addressBuildingCode", (String) null);
                intent.putExtra("addressBuildingName", (String) null);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView zipView;
        final TextView addressView;

        ViewHolder(View itemView) {
            super(itemView);
            zipView = itemView.findViewById(R.id.tv_address_zip);
            addressView = itemView.findViewById(R.id.tv_address_road);
        }
    }
}
