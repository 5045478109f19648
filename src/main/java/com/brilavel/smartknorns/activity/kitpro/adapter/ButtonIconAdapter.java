/*
 * Lists wall switch buttons as icon-and-name cells and reports taps by position to a listener set
 * by the caller. Each bind copies the bean's icon, name and selected flag onto a recycled cell.
 * The list passed to the constructor is read on every bind, so changes to it show once the adapter
 * is notified.
 */
package com.brilavel.smartknorns.activity.kitpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kitpro.model.bean.WallSwitchButtonBean;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class ButtonIconAdapter extends RecyclerView.Adapter<ButtonIconAdapter.ViewHolder>
{
    private LayoutInflater layoutInflater;
    private List<WallSwitchButtonBean> data;
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public ButtonIconAdapter(Context context, List<WallSwitchButtonBean> data) {
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getItemCount()
    {
        // A null list shows as empty instead of failing.
        return data == null ? 0:data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ViewHolder viewHolder = new ViewHolder(layoutInflater.inflate(
                R.layout.item_button_icon, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i)
    {
        WallSwitchButtonBean wallSwitchButtonBean = data.get(i);
        viewHolder.button_img.setImageResource(wallSwitchButtonBean.getIconGridItemResId());
        // Each bind sets or clears the selected state explicitly, so a recycled cell does not keep
        // the selection of the button it showed before.
        viewHolder.button_img.setSelected(wallSwitchButtonBean.isSelected());
        viewHolder.button_text.setText(wallSwitchButtonBean.getName());

        // The index i is the one captured at bind time, so a tap on a cell whose list has shifted
        // without a rebind reports the old index. With no listener set, taps do nothing.
        viewHolder.itemView.setOnClickListener(view -> {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(i);
            }
        });

    }



    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView button_text;
        private ImageView button_img;
        public ViewHolder(View itemView)
        {
            super(itemView);
            button_text = (TextView) itemView.findViewById(R.id.button_text);
            button_img = (ImageView) itemView.findViewById(R.id.button_img);
        }
    }

}
