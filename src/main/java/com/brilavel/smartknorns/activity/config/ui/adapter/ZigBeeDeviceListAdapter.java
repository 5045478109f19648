/*
 * Lists ZigBee devices, each row showing an image, the long address under a MAC label, the device
 * name and an add button. The list is typed DeviceCore, but onBindViewHolder casts each element to
 * ZigBeeDeviceCore, so the list may hold only that type or null. Pressing add hands the row's
 * ZigBeeDeviceCore, not its position, to the listener from setOnAddButtonClickListener.
 */
package com.brilavel.smartknorns.activity.config.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDeviceCore;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class ZigBeeDeviceListAdapter extends RecyclerView.Adapter<ZigBeeDeviceListAdapter.ViewHolder> {


    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<DeviceCore> mData;

    /**
     * Optional; while it is null, add presses do nothing.
     */
    private OnAddButtonClickListener mOnAddButtonClickListener;

    public void setOnAddButtonClickListener(OnAddButtonClickListener onAddButtonClickListener) {
        mOnAddButtonClickListener = onAddButtonClickListener;
    }

    public ZigBeeDeviceListAdapter(Context context,List<DeviceCore> data) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ZigBeeDeviceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_zigbee_device, null);
        return new ZigBeeDeviceListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ZigBeeDeviceListAdapter.ViewHolder vh, int position) {
        ZigBeeDeviceCore deviceCore=(ZigBeeDeviceCore) mData.get(position);
        // Null entries are left unbound.
        if(null!=deviceCore) {
            if (deviceCore.getiDeviceStatic().getDeviceType()==232){
                // this device type takes its image from the ZigBee device itself
                vh.img_device.setImageResource(deviceCore.getZigBeeDevice().getDeviceListImage());
            }else {
                // All other device types use the static home shortcut icon.
                vh.img_device.setImageResource(deviceCore.getiDeviceStatic().getHomeShortCutIcon());
            }

            // Only the part of the long address before the first '$' is shown after the label:
            // "00AB$01" becomes "00AB", and an address without '$' is shown whole.
            vh.text_dev_mac.setText(mContext.getResources().getText(R.string.config_zigbee_device_mac) + deviceCore.getZigBeeDevice().getLongAddress().split("\\$")[0]);
            vh.text_dev_name.setText(deviceCore.getDeviceName());
            // The listener is checked at click time, so it can be set or replaced after binding.
            vh.btn_add_device.setOnClickListener(v -> {
                if (null != mOnAddButtonClickListener)
                    mOnAddButtonClickListener.onClick(deviceCore);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData!=null?mData.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView btn_add_device;
        TextView text_dev_mac;
        TextView text_dev_name;
        ImageView img_device;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }
    }

    /**
     * 点击接口
     */
    public interface OnAddButtonClickListener
    {
        void onClick(ZigBeeDeviceCore deviceCore);
    }
}
