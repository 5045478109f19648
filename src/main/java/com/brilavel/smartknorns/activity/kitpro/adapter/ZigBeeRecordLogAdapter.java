/*
 * Renders device log records as list rows, each with an icon, a notice view kept hidden and one
 * line of text made of the date, time and message. getView first picks the icon and message from
 * the record's type with a fixed switch. When a device was passed to the constructor, that
 * device's own per-type icon and log string replace the switch's choice. The time part comes from
 * getLogTime, which converts from GMT+8 to the current zone.
 */
package com.brilavel.smartknorns.activity.kitpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeAlarmSensor;
import com.brilavel.smartknorns.commonutil.DateTransformer;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.valvato.smartplugcronus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ZigBeeRecordLogAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceNodeLogBean> data;

    private ZigBeeDevice zigBeeDevice;

    public ZigBeeRecordLogAdapter(Context context, List<DeviceNodeLogBean> data, ZigBeeDevice zigBeeDevice) {
        this.context = context;
        this.data = data;
        this.zigBeeDevice = zigBeeDevice;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public DeviceNodeLogBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int id) {
        // First index of an equal record, so duplicate records share the lower index.
        return data.indexOf(getItem(id));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so no parent layout params apply to the row; the text
            // and image ids come from the com.v2.clsdk R class, while the notice id is the app's
            // own.
            convertView = LayoutInflater.from(context).inflate(R.layout.body_listview_item, null);
            holder.text = (TextView) convertView.findViewById(com.v2.clsdk.R.id.text);
            holder.image = (ImageView) convertView.findViewById(com.v2.clsdk.R.id.image);
            holder.isNotice = (TextView) convertView.findViewById(R.id.isnotice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceNodeLogBean bean = data.get(position);

        // With no device set and a type outside 3 to 5, the text ends with the separator after the
        // time.
        String logMessage = "";
        // Types 3 to 5 set the switch icon and message; other types clear the icon and leave the
        // message empty.
        switch (bean.getType()) {
            case 3:
                holder.image.setImageResource(R.drawable.ic_zigbee_switch_log);
                holder.isNotice.setVisibility(View.GONE);
                logMessage = context.getResources().getString(R.string.kit_pro_log_trigger_3);
                break;
            case 4:
                holder.image.setImageResource(R.drawable.ic_zigbee_switch_log);
                holder.isNotice.setVisibility(View.GONE);
                logMessage = context.getResources().getString(R.string.kit_pro_log_trigger_4);
                break;
            case 5:
                holder.image.setImageResource(R.drawable.ic_zigbee_switch_log);
                holder.isNotice.setVisibility(View.GONE);
                logMessage = context.getResources().getString(R.string.kit_pro_log_trigger_5);
                break;
            default:
                holder.image.setImageDrawable(null);
                holder.isNotice.setVisibility(View.GONE);
                break;
        }

        // Any non-null device must be a ZigBeeAlarmSensor, since it is cast without a check. Its
        // icon and log string for the record type override the switch above, and "!" is appended
        // to the message.
        if (zigBeeDevice != null) {
            holder.image.setImageResource(((ZigBeeAlarmSensor) zigBeeDevice).getRecordListIconByType(bean.getType()));
            holder.isNotice.setVisibility(View.GONE);
            logMessage = context.getResources().getString(((ZigBeeAlarmSensor) zigBeeDevice).getRecordListLogByType(bean.getType())) + "!";
        }

        String date = TimerUtil.getDateByTime(context, bean.getTime());
        String time = getLogTime(bean.getTime());
        // The three parts are joined with '\b' characters; for example, date D, time 03:07:09 PM
        // and message M give "D\b03:07:09 PM\bM".
        holder.text.setText(date + "\b" + time + "\b" + logMessage);

        return convertView;
    }

    /**
     * Formats a millisecond timestamp as 12-hour time with seconds and an English AM/PM marker,
     * such as "03:07:09 PM". DateTransformer is given GMT+8 as the source zone and the current
     * zone as the target, and a new SimpleDateFormat is made on each call.
     */
    private String getLogTime(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH);
        return DateTransformer.dateTransformBetweenTimeZone(new Date(time),
                sf,
                TimeZone.getTimeZone("GMT+8"), TimeZone.getTimeZone(DateTransformer.getCurrentTimeZone()));
    }

    private class ViewHolder {
        TextView text, isNotice;
        ImageView image;
    }
}
