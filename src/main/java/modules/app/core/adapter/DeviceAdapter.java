/*
 * Adapts a list of DeviceItem rows to the platform two-line list item, showing each device's name
 * above its address. The public data list is read directly on every bind and count. Taps are
 * forwarded with the whole list and the row's current position.
 */
package modules.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The scan screen's device list: name and address of each device; a tap goes to onItemClickListener. */
public class DeviceAdapter<T extends DeviceItem> extends RecyclerView.Adapter<DeviceAdapter.Holder> {
    public interface OnItemClickListener<T> {
        void onItemClick(List<T> data, int position);
    }

    /**
     * Callers fill and change this list directly; the adapter keeps no copy.
     */
    public final List<T> data = new ArrayList<>();
    public OnItemClickListener<T> onItemClickListener;
    private final Context context;

    public DeviceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor context, not the parent's.
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        T item = data.get(position);
        holder.name.setText(item.device.getName());
        holder.address.setText(item.device.getAddress());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The listener is read at click time, so it can be set after binding. The position
                // is the holder's current one rather than the one it was bound with.
                onItemClickListener.onItemClick(data, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        Holder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            address = view.findViewById(android.R.id.text2);
        }
    }
}
