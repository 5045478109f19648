/*
 * Adapter that draws SingleChooseBean rows, each showing a title and a check icon that appears
 * only when the bean is selected. It keeps a reference to the caller's list rather than a copy.
 * The caller changes the selection flags in that list and then calls notifyDataSetChanged to
 * redraw. Row taps are passed on as positions to at most one listener.
 */
package com.brilavel.smartknorns.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brilavel.smartknorns.base.model.SingleChooseBean;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class SingleChooseAdapter extends RecyclerView.Adapter<SingleChooseAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<SingleChooseBean> mData;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public SingleChooseAdapter( Context context, List<SingleChooseBean> inputList) {
        inflater = LayoutInflater.from(context);
        mData = inputList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is inflated from item_single_select with no parent, whatever the view type.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_single_select, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        SingleChooseBean data = mData.get(position);
        holder.text_location.setText(data.getTitle());
        // Both branches set the colour and the icon visibility because a recycled holder keeps the
        // state of the row it showed before. GONE also removes the icon's space on unselected
        // rows.
        if(data.isSelect()){
            holder.text_location.setTextColor(context.getResources().getColor(R.color.green_3fb9b7));
            holder.ic_select.setVisibility(View.VISIBLE);
        } else{
            holder.text_location.setTextColor(context.getResources().getColor(R.color.dh_textcolor5));
            holder.ic_select.setVisibility(View.GONE);
        }
        holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.ripple_bg_list_item));
        // The listener field is read at click time, so a listener set after binding still receives
        // taps; the position reported is the one captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so zero rows are shown.
        return null != mData ? mData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.text_location)
        TextView text_location;
        @InjectView(R.id.ic_select)
        ImageView ic_select;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
