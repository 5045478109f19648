/*
 * Binds a list of MenuOptionItem to RecyclerView rows, each showing the item's text and either its
 * normal icon or its red-dot icon. Tapping a row disables it, waits 200 ms, runs the item's own
 * action and then notifies the adapter-level listener if one is set.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.base.interfaces.MenuOptionItem;
import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * menu对应的adapter
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private Context mContext;
    private List<MenuOptionItem> mData;
    private LayoutInflater mInflater;
    /**
     * An optional listener; it is checked for null before each use and is told only that some item
     * was clicked.
     */
    private OnItemClickListener onItemClickListener;

    public MenuAdapter(Context context, List<MenuOptionItem> list){
        this.mContext = context;
        this.mData = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuOptionItem item = mData.get(position);
        // The red-dot icon is chosen when the item reports that a dot should be shown; otherwise
        // the plain icon is used.
        holder.ic_menu.setImageResource(item.isShowRedDot() ? item.getMenuIconWithRedDot() : item.getMenuIcon());
        holder.text_menu.setText(item.getMenuTextRes());
        holder.itemView.setOnClickListener(v -> {
            // Disabling the row before the delay stops further taps from queuing more clicks
            // during the 200 ms wait.
            holder.itemView.setEnabled(false);
            holder.itemView.postDelayed(() -> {
                // The item's own action runs before the adapter-level listener is notified.
                item.doClick();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                    holder.itemView.setEnabled(true);
                }
            }, 200L);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ic_menu;
        private TextView text_menu;

        public ViewHolder(View itemView) {
            super(itemView);
            ic_menu = (ImageView) itemView.findViewById(R.id.ic_menu);
            text_menu = (TextView) itemView.findViewById(R.id.text_menu);
        }
    }

    public interface OnItemClickListener {
        /**
         * The callback carries no position or item, so a receiver cannot tell which entry was
         * clicked.
         */
        void onItemClick();
    }
}
