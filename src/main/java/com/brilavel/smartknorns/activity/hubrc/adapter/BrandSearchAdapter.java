/*
 * Feeds a RecyclerView from the given list, binding each BrandBean's name into item_brand_search
 * and passing row taps to one listener as a position in that list. The listener can be set or
 * replaced at any time, because it is read when the tap happens, not when the row is bound.
 */
package com.brilavel.smartknorns.activity.hubrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.hubrc.model.BrandBean;
import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * The indexed brand list: one brand name a row.
 */
public class BrandSearchAdapter extends RecyclerView.Adapter<BrandSearchAdapter.ViewHolder> {

    private final Context mContext;
    private final List<BrandBean> mData;
    /**
     * Optional: taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public BrandSearchAdapter(Context context, List<BrandBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_brand_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(mData.get(position).getBrandname());
        // A new click listener is attached on each bind and captures the bound position. After the
        // list changes, the adapter must be notified so that rows are rebound with their new
        // index.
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
        TextView name;

        ViewHolder(View view) {
            super(view);
            // The holder looks up the name view once, so binding does no view search.
            name = view.findViewById(R.id.brand_name);
        }
    }
}
