/*
 * Shows search results as one-line text rows in a RecyclerView. Each row displays a
 * SearchItemBean's display name with a ripple background. A tap reports the row's position, not
 * its view or bean, to the OnItemClickListener.
 */
package com.brilavel.smartknorns.remotecontrol.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.remotecontrol.model.bean.SearchItemBean;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class SingleTextLineAdapter
        extends RecyclerView.Adapter<SingleTextLineAdapter.ViewHolder> {

    /**
     * The list reference is fixed at construction, so updating the shown data means changing this
     * same list.
     */
    private final List<SearchItemBean> mData;
    private final Context mContext;
    private final LayoutInflater mInflater;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(
               OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public SingleTextLineAdapter(Context context, List<SearchItemBean> data) {
        this.mContext = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the row's layout_ attributes.
        return new ViewHolder(
                mInflater.inflate(R.layout.item_brand_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        // There is no null check here, unlike the button adapters, so every entry must be
        // non-null.
        final SearchItemBean itemBean = mData.get(position);

        holder.name.setText(itemBean.getDisplayName());
        holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.ripple_bg_list_item));
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                // The position passed is the one captured when this row was bound.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null data list reports zero rows.
        return mData != null ? mData.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick( int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.brand_name);
        }
    }
}
