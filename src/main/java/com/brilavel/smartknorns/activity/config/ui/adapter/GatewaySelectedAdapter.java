/*
 * List adapter that shows one row per GatewayBean with its device name and reports row clicks by
 * position to an optional listener. The list is stored as given, so changes to it show only after
 * the caller notifies the adapter.
 */
package com.brilavel.smartknorns.activity.config.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.config.model.GatewayBean;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class GatewaySelectedAdapter extends RecyclerView.Adapter<GatewaySelectedAdapter.ViewHolder> {


    private List<GatewayBean> gatewayBeanList;
    private LayoutInflater layoutInflater;

    /**
     * The context is used only to obtain the layout inflater and is not kept.
     */
    public GatewaySelectedAdapter(Context context, List<GatewayBean> roomBeanList) {
        this.gatewayBeanList = roomBeanList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.item_gateway, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        GatewayBean gatewayBean = gatewayBeanList.get(position);

        vh.device_title.setText(gatewayBean.getDeviceName());
        vh.itemView.setOnClickListener(l->{
            // Clicks are ignored before setOnItemClickListener is called or after it is set to
            // null. The reported position is the one captured when the row was bound.
            if(onItemClickListener!=null)
                onItemClickListener.onItemClick(position);
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return gatewayBeanList==null?0:gatewayBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView device_title;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
