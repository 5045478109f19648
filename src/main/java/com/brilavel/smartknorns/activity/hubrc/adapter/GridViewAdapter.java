/*
 * Binds loosely typed map entries into item_rc_grid rows of a RecyclerView and reports a tapped
 * item's position to an optional listener. Each map is read for an Integer drawable id under
 * "icon" and any value under "name". Nothing checks the maps up front; each entry is only read
 * when its row is bound.
 */
package com.brilavel.smartknorns.activity.hubrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.smartplugcronus.R;

import java.util.List;
import java.util.Map;

/**
 * Grid of remote control types: each item is a map with an "icon" drawable id and a "name".
 */
public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Map<String, Object>> mData;
    /**
     * Optional: taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public GridViewAdapter(Context context, List<Map<String, Object>> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rc_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Map<String, Object> item = mData.get(position);
        Object icon = item.get("icon");
        // If the icon is missing or not an Integer, it is skipped and the image view is left as it
        // was.
        if (icon instanceof Integer) {
            holder.icon.setImageResource((Integer) icon);
        }
        // String.valueOf turns a missing name into the text "null" instead of throwing.
        holder.name.setText(String.valueOf(item.get("name")));
        // The listener captures the bound position, so the adapter must be notified when the list
        // changes.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mData != null ? mData.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View view) {
            super(view);
            // Both views are looked up once per holder and reused on each bind.
            icon = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
        }
    }
}
