/*
 * Binds one reading from the band list to one row of item_band_list. The heart value is followed
 * by a string resource suffix, and the temperature and time are shown as given. The adapter keeps
 * the caller's list itself rather than a copy. After changing that list the caller must call the
 * notify methods, or the count from getItemCount and the bound rows drift apart.
 */
package band.app.ui.list.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.network.kotlin.ResponseData;

import java.util.ArrayList;

/** The smart band readings: heart rate, body temperature and time of each. */
public final class BandListAdapter extends RecyclerView.Adapter<BandListAdapter.Holder> {
    private final Activity activity;
    private final ArrayList<ResponseData.BandList> bandList;

    public BandListAdapter(Activity activity, ArrayList<ResponseData.BandList> bandList) {
        this.activity = activity;
        this.bandList = bandList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_band_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // RecyclerView passes a position below getItemCount, so it indexes the same list the count
        // is read from.
        ResponseData.BandList item = bandList.get(position);
        holder.heart.setText(item.getHeart() + activity.getString(R.string.new_text_91));
        holder.bodyTemp.setText(item.getBodyTemp());
        holder.time.setText(item.getTime());
    }

    @Override
    public int getItemCount() {
        return bandList.size();
    }

    /**
     * Finds the three TextViews once per inflated row, so binding a recycled row does no lookup.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView heart;
        final TextView bodyTemp;
        final TextView time;

        Holder(View view) {
            super(view);
            heart = view.findViewById(R.id.tv_band_heart);
            bodyTemp = view.findViewById(R.id.tv_band_temp);
            time = view.findViewById(R.id.tv_band_time);
        }
    }
}
