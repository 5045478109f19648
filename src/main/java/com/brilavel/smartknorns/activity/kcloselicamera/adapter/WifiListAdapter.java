/*
 * Lists the Wi-Fi networks a device reports in a RecyclerView, one row per CLXDeviceWifiInfo, with
 * the SSID, a lock for networks whose encryption is not "OPEN" and a signal icon from
 * KCameraWiFiListActivity.getSignalIcon. The adapter keeps the caller's list itself, so setList,
 * insert and remove all act on that one list. Row clicks go through the adapter's own onClick,
 * which maps the clicked view back to a position using the RecyclerView saved while attached and
 * hands that network to the registered listener.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraWiFiListActivity;
import com.valvato.smartplugcronus.R;
import com.v3.clsdk.model.CLXDeviceWifiInfo;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.ViewHolder> implements View.OnClickListener {
    private List<CLXDeviceWifiInfo> wifiAccountInfos;
    private OnRecyclerItemClickListener listener;
    /**
     * Set while attached and cleared on detach; onClick needs it to turn a row view into a
     * position.
     */
    private RecyclerView recyclerView;
    private Context context;

    public interface OnRecyclerItemClickListener {
        void OnRecyclerItemClick(RecyclerView parent, View view, int position, CLXDeviceWifiInfo data);
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public WifiListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dh_wifi_list_item, parent,
                false);
        // Every row shares the adapter as its click listener, so the position is looked up at
        // click time instead of captured at bind time, which stays right after removals shift
        // rows.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A connected network (1) gets an emptied row, so a recycled view shows none of the
        // previous network's content.
        int isConnect = wifiAccountInfos.get(position).getConnected();
        // 已连接的网络不填充内容
        if (isConnect != 1) {
            holder.wifi_ssid_tv.setText(wifiAccountInfos.get(position).getSsid());
            String pwd = wifiAccountInfos.get(position).getPassword();
            holder.wifi_ssid_tv.setTag(wifiAccountInfos.get(position).getBssid());

            //设置加密
            if ("OPEN".equals(wifiAccountInfos.get(position).getEncryption())) {
                holder.wifi_lock_iv.setVisibility(View.GONE);
            } else {
                holder.wifi_lock_iv.setVisibility(View.VISIBLE);
            }
            // A null or empty password becomes "", so the lock's tag is never null for a network
            // that is not connected.
            if (pwd == null || "".equals(pwd)) {
                pwd = "";
            }
            holder.wifi_lock_iv.setTag(pwd);
            //设置信号强度
            int singal = wifiAccountInfos.get(position).getSignal();
            int SignalIcon = KCameraWiFiListActivity.getSignalIcon(singal);
            holder.wifi_strength_iv.setImageResource(SignalIcon);
        } else {
            holder.wifi_ssid_tv.setText("");
            holder.wifi_ssid_tv.setTag(null);
            holder.wifi_lock_iv.setVisibility(View.GONE);
            holder.wifi_lock_iv.setTag(null);
            holder.wifi_strength_iv.setImageDrawable(null);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView wifi_status_iv;
        TextView wifi_ssid_tv;
        ImageView wifi_lock_iv;
        ImageView wifi_strength_iv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows, so the adapter can be attached before
        // setList.
        return wifiAccountInfos == null ? 0 : wifiAccountInfos.size();
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null && listener != null) {
            // Clicks are ignored until a listener is set and the adapter is attached; a row
            // mid-removal can report NO_POSITION, which is ignored.
            int position = recyclerView.getChildAdapterPosition(v);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.OnRecyclerItemClick(recyclerView, v, position, wifiAccountInfos.get(position));
        }
    }

    /**
     * Edits the caller's list in place and animates just that row out, while insert redraws
     * everything; both need setList to have been called first.
     */
    public void remove(int position) {
        wifiAccountInfos.remove(position);
        notifyItemRemoved(position);
    }

    public void insert(CLXDeviceWifiInfo file) {
        wifiAccountInfos.add(file);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Keeps the reference, not a copy, so after changing the list elsewhere the caller must call
     * refresh.
     */
    public void setList(List<CLXDeviceWifiInfo> list) {
        this.wifiAccountInfos = list;
        notifyDataSetChanged();
    }
}
