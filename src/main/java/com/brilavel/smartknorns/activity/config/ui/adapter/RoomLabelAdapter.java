/*
 * Adapter that shows selectable room labels, one per RoomBean. Each bind reflects the bean's
 * selected flag in the view's selected state and in its text color, and clicks go by position to
 * the listener. This class never changes a selection itself, so whoever changes one must refresh
 * the adapter.
 */
package com.brilavel.smartknorns.activity.config.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.config.model.RoomBean;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RoomLabelAdapter extends RecyclerView.Adapter<RoomLabelAdapter.ViewHolder> {


    private List<RoomBean> roomList;
    private LayoutInflater layoutInflater;

    public RoomLabelAdapter(Context context, List<RoomBean> roomList) {
        this.roomList = roomList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.item_room_label, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        RoomBean roomBean= roomList.get(position);
       // A null entry is skipped, leaving whatever the recycled holder showed before.
       if(roomBean==null) return;
        //显示名称
        vh.text_room.setText(roomBean.getRoomName());
        // The selected flag drives the view's selected state and the text color together: white
        // when selected, black otherwise.
        vh.text_room.setSelected(roomBean.isSelected());
        if(roomBean.isSelected()){
            vh.text_room.setTextColor(Color.WHITE);
        }else{
            vh.text_room.setTextColor(Color.BLACK);
        }
        // The listener is called without a null check, so it must be set before items can be
        // clicked.
        vh.itemView.setOnClickListener(l->{
            onItemClickListener.onItemClick(position);
        });

    }

    @Override
    public int getItemCount() {
        return roomList!=null?roomList.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_room;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
