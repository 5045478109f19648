/*
 * Shows one image button per SwitchStatus, inflated from item_button, with the image taken from
 * the item. A tap passes the button's list position and the ImageButton to the listener set
 * through setOnSubButtonClickListener. The listener is read when the tap happens, so it can be set
 * or replaced after the rows are bound.
 */
package com.brilavel.smartknorns.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class ShortcutItemButtonsAdapter extends RecyclerView.Adapter<ShortcutItemButtonsAdapter.ViewHolder> {
    private List<SwitchStatus> buttons;
    private OnSubButtonClickListener onSubButtonClickListener;
    private LayoutInflater mInflater;

    public void setOnSubButtonClickListener(OnSubButtonClickListener onSubButtonClickListener) {
        this.onSubButtonClickListener = onSubButtonClickListener;
    }

    public ShortcutItemButtonsAdapter(Context context, List<SwitchStatus>  buttons) {
        this.buttons = buttons;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. onBindViewHolder is then never called, so it never
        // reads the null list.
        return buttons == null ? 0 : buttons.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_button, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        SwitchStatus item = buttons.get(position);
        holder.btn_switch.setImageResource(item.getShortCutImageButtonRes());
        // The lambda captures the position given at bind time. A tap reports the index from this
        // holder's last bind.
        holder.btn_switch.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (onSubButtonClickListener != null) {
                onSubButtonClickListener.onClick(position, holder.btn_switch);
            }
        });
    }

    /**
     * The constructor binds btn_switch through ButterKnife, so the field is set before
     * onBindViewHolder uses it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.btn_switch)
        ImageButton btn_switch;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    public interface OnSubButtonClickListener {
        void onClick(int subButtonPos, View view);
    }
}
