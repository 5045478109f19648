/*
 * Shows one row per DeviceVersionBean in a firmware list. Each row combines the bean's auth,
 * online and update flag with the device and shortcut stored locally for its MAC, which pick the
 * icon, title, status badge and red dot. The list is held by reference: updateDataChange swaps it
 * and asks the view to redraw, and getCount, getItem and getView all read whichever list is
 * current. Rows are recycled through a ViewHolder kept in the view's tag, so getView sets the
 * visibility, alpha and text of the widgets it uses on every branch.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.model.DeviceStaticFactory;
import com.brilavel.smartknorns.biz.bean.DeviceVersionBean;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class FirmwareListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held as passed in by the caller, not copied; if it is null, getCount throws a
     * NullPointerException.
     */
    private List<DeviceVersionBean> mData;
    private Context context;

    public FirmwareListAdapter(Context context, List<DeviceVersionBean>  list){
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = list;
    }

    /**
     * Replaces the whole list rather than merging into it; notifyDataSetChanged then makes the
     * list view call getCount and getView again against the new data.
     */
    public void updateDataChange( List<DeviceVersionBean> list){
        this.mData = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DeviceVersionBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index of the first element equal to the item at this position, so if equal
        // beans sit at positions 0 and 3, position 3 reports id 0.
        return mData.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row inflates the layout and looks up its five child views; a recycled row
        // gets the same holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fireware_item, null);

            holder.fireware_title = (TextView) convertView.findViewById(R.id.fireware_title);
            holder.fireware_isnewest = (TextView) convertView.findViewById(R.id.fireware_isnewest);
            holder.fireware_red_point = (ImageView) convertView.findViewById(R.id.fireware_red_point);
            holder.device_img = (ImageView) convertView.findViewById(R.id.device_img);
            holder.offline_img = (ImageView) convertView.findViewById(R.id.offline_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceVersionBean deviceVersionBean = getItem(position);
        // Not authorised takes precedence over offline, so a bean that is both shows the no-auth
        // badge. Only an authorised, online device is drawn at full opacity with the badge hidden.
        if(!deviceVersionBean.isAuth()){
            holder.offline_img.setVisibility(View.VISIBLE);
            holder.offline_img.setImageResource(R.drawable.scene_ic_no_auth);
            holder.device_img.setAlpha(0.3f);
        }else if (!deviceVersionBean.isOnline()){
            holder.offline_img.setVisibility(View.VISIBLE);
            holder.device_img.setAlpha(0.3f);
            holder.offline_img.setImageResource(R.drawable.scene_ic_offline);
        }else{
            holder.offline_img.setVisibility(View.INVISIBLE);
            holder.device_img.setAlpha(1.0f);
        }

        String mac = deviceVersionBean.getMac();
        // The device is looked up in the local database by MAC each time the row is bound.
        DeviceModel dev = DeviceDao.getDeviceByMac(context, mac);
        // If no local device matches the MAC, the icon and title are cleared so a recycled row does
        // not keep what it last showed.
        if (dev != null) {
            // The icon is picked by the device's version through the factory, not by the bean.
            IDeviceStatic iDeviceStatic = DeviceStaticFactory.newInstance(dev.getVersion());
            holder.device_img.setImageResource(iDeviceStatic.getHomeShortCutIcon());
            ShortcutModel shortcutModel = ShortcutDao.getShortcutByMac(context, mac);
            // A shortcut saved for the same MAC overrides the stored device name as the title.
            String title = (shortcutModel == null) ? dev.getName() : shortcutModel.getTitle();
            holder.fireware_title.setText(title);
        } else {
            holder.device_img.setImageDrawable(null);
            holder.fireware_title.setText("");
        }
        // Only an update flag of exactly "0" shows the latest-version text. Any other value, null
        // included, clears that text and shows the red dot only when the device is both authorised
        // and online.
        if("0".equals(deviceVersionBean.getUpdateFlag())){
            holder.fireware_isnewest.setText(context.getResources().getString(R.string.the_latest_version_474));
            holder.fireware_red_point.setVisibility(View.GONE);
        }else{
            holder.fireware_isnewest.setText("");
            if(deviceVersionBean.isAuth() && deviceVersionBean.isOnline()) {
                holder.fireware_red_point.setVisibility(View.VISIBLE);
            }else{
                holder.fireware_red_point.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView fireware_title;
        private TextView fireware_isnewest;
        private ImageView fireware_red_point;
        private ImageView device_img;
        private ImageView offline_img;
    }

}
