/*
 * Shows trigger-capable devices in a RecyclerView, one row each with an icon, a name, a type
 * description, the chosen trigger condition, an authorization notice and a check box. Binding
 * reads each TriggerDevice and its node bean. The adapter never changes the checked state itself;
 * it reports clicks through OnTriggerCheckedChangedListener, and the caller updates the model and
 * rebinds. Clicks on the whole row are forwarded to the check box, so both paths reach the same
 * listener.
 */
package com.brilavel.smartknorns.activity.kitpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kitpro.model.TriggerDevice;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class TriggerDeviceAdapter extends RecyclerView.Adapter<TriggerDeviceAdapter.TriggerViewHolder> {
    private final LayoutInflater mInflater;

    private OnTriggerCheckedChangedListener mOnTriggerCheckedChangeListener;

    private List<TriggerDevice> triggerDevices;

    public TriggerDeviceAdapter(Context context, List<TriggerDevice> triggerDevices) {
        this.triggerDevices = triggerDevices;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Receives the check box, its state after the click, and the device bound to that row.
     */
    public interface OnTriggerCheckedChangedListener {
        void onCheckedChanged(CompoundButton button, boolean isChecked, TriggerDevice device);
    }

    /**
     * The listener can be set before or after rows are bound, because the click handlers read this
     * field at click time.
     */
    public void setOnTriggerCheckedChangeListener(OnTriggerCheckedChangedListener listener) {
        this.mOnTriggerCheckedChangeListener = listener;
    }

    @Override
    public TriggerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_trigger_device, viewGroup, false);
        return new TriggerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TriggerViewHolder holder, int i) {
        final TriggerDevice device = triggerDevices.get(i);
        holder.item_device_name.setText(device.getDeviceNodeBean().getName());

        // Node types 1, 2, 4 and 5 each select an icon and a description string; other types set
        // neither.
        switch (device.getDeviceNodeBean().getType()){
            case 1:
                holder.ic_device.setImageResource(R.drawable.ic_item_motion_sensor);
                holder.item_device_intro.setText(R.string.kit_pro_trigger_motion_sensor);
                break;
            case 2:
                holder.ic_device.setImageResource(R.drawable.ic_item_door_sensor);
                holder.item_device_intro.setText(R.string.kit_pro_trigger_door_sensor);
                break;
            case 4:
                holder.ic_device.setImageResource(R.drawable.ic_item_mini_us);
                holder.item_device_intro.setText(R.string.kit_pro_trigger_plug);
                break;
            case 5:
                holder.ic_device.setImageResource(R.drawable.ic_item_switch);
                holder.item_device_intro.setText(R.string.kit_pro_trigger_switch);
                break;
        }

        if(device.isChecked()){
            // The trigger code picks the condition text only for checked devices, and codes do not
            // map to strings of the same number: code 3 shows kit_pro_trigger_5, code 4 shows
            // kit_pro_trigger_3, and codes 0 and 8 share kit_pro_trigger_0.
            switch (device.getTrigger()){
                case 0:
                case 8:
                    holder.item_device_condition.setText(R.string.kit_pro_trigger_0);
                    break;
                case 1:
                    holder.item_device_condition.setText(R.string.kit_pro_trigger_1);
                    break;
                case 2:
                    holder.item_device_condition.setText(R.string.kit_pro_trigger_2);
                    break;
                case 3:
                    holder.item_device_condition.setText(R.string.kit_pro_trigger_5);
                    break;
                case 4:
                    holder.item_device_condition.setText(R.string.kit_pro_trigger_3);
                    break;
                case 5:
                    holder.item_device_condition.setText(R.string.kit_pro_trigger_4);
                    break;
                case 6:
                    holder.item_device_condition.setText(R.string.kit_pro_trigger_7);
                    break;
                case 7:
                    holder.item_device_condition.setText(R.string.kit_pro_trigger_6);
                    break;
            }
        }else{
            // Clearing the text matters because the holder may be recycled from a row that showed
            // a condition.
            holder.item_device_condition.setText("");
        }

        if(device.getDeviceNodeBean().isAuth()){
            holder.item_no_auth.setVisibility(View.INVISIBLE);
        }else{
            holder.item_no_auth.setVisibility(View.VISIBLE);
        }


        // setChecked here does not reach the listener, which is attached with setOnClickListener
        // and so fires only on clicks.
        holder.item_btn_checked.setChecked(device.isChecked());
        // When this runs, the CheckBox has already toggled itself, so isChecked() gives the new
        // state. The device is captured from this bind, and a recycled holder gets a fresh
        // listener each time it is bound.
        holder.item_btn_checked.setOnClickListener(v -> {
            if (mOnTriggerCheckedChangeListener != null) {
                mOnTriggerCheckedChangeListener.onCheckedChanged((CompoundButton) v, holder.item_btn_checked.isChecked(), device);
            }
        });

        // performClick toggles the check box and runs its click listener, so tapping the row acts
        // the same as tapping the box.
        holder.layout_trigger_setting_item.setOnClickListener(v -> holder.item_btn_checked.performClick());

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so onBindViewHolder, which reads the list without a null
        // check, is then never called.
        return triggerDevices != null ? triggerDevices.size() : 0;
    }

    class TriggerViewHolder extends RecyclerView.ViewHolder {
        ImageView ic_device;
        TextView item_device_name;
        TextView item_device_condition;
        CheckBox item_btn_checked;
        TextView item_no_auth;
        TextView item_device_intro;

        RelativeLayout layout_trigger_setting_item;

        public TriggerViewHolder(View view) {
            super(view);
            ic_device = (ImageView) view.findViewById(R.id.ic_device);
            item_device_name = (TextView) view.findViewById(R.id.item_device_name);
            item_device_condition = (TextView) view.findViewById(R.id.item_device_condition);
            item_btn_checked = (CheckBox) view.findViewById(R.id.item_btn_checked);
            item_no_auth = (TextView) view.findViewById(R.id.item_no_auth);
            item_device_intro = (TextView) view.findViewById(R.id.item_device_intro);

            layout_trigger_setting_item = (RelativeLayout) view.findViewById(R.id.layout_trigger_setting_item);
        }
    }
}
