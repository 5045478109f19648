/*
 * Shows a list of encoded strings as rows. Each string is a timestamp, optionally followed by "&"
 * and "on" or "off", and the row shows a state icon plus a date text converted for display.
 * getDate reads the timestamp as GMT+8 and renders a date part and a 12-hour time-of-day part in
 * the phone's current time zone. getItem returns null and getItemId returns 0, so rows carry no
 * item or id.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.commonutil.DateTransformer;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.valvato.smartplugcronus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class McListViewAdapter  extends BaseAdapter {
    /**
     * Kept as a field and overwritten on every getView call, so it refers only to the row most
     * recently bound.
     */
    private ViewHolder holder;
    private List<String> list;
    private Context context;
    /**
     * Parse pattern for the timestamp part of each entry; dateFormat3 formats the time of day with
     * an AM/PM marker.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateFormat3 = new SimpleDateFormat("hh:mm:ss a");
    private SimpleDateFormat dateFormat4 = new SimpleDateFormat("MM-dd-yyyy");
    public McListViewAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.mc_listview_item, null);
            holder.image = (ImageView) convertView.findViewById(com.v2.clsdk.R.id.image);
            holder.text = (TextView) convertView.findViewById(com.v2.clsdk.R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String vabable = list.get(position);
        System.out.println("time:" + vabable);
        // For example "stamp&on" splits into ["stamp", "on"] and shows mc_open, and "stamp&off"
        // shows mc_close. Any other second part leaves whatever background the recycled view
        // already had.
        String[] str = vabable.split("&");
        if (str.length < 2) {
            // An entry without "&" shows only its date.
            holder.text.setText(getDate(str[0]));
            return convertView;
        }
        if (str[1].equals("on")) {
            System.out.println("1");
            holder.image
                    .setBackgroundResource(R.drawable.mc_open);
        } else if (str[1].equals("off")) {
            System.out.println("2");
            holder.image
                    .setBackgroundResource(R.drawable.mc_close);
        }
        holder.text.setText(getDate(str[0]));
        return convertView;
    }
    private static class ViewHolder {
        ImageView image;
        TextView text;
    }
    /**
     * The text is parsed twice. The first parse uses dateFormat in its default zone and feeds the
     * time-of-day conversion from GMT+8 to the local zone. The second parse uses a clone set to
     * GMT+8, so t1's epoch time reads the text as GMT+8 for the date part. Cloning leaves the
     * shared dateFormat's zone unchanged. The two parts are joined by the "\b" character, and any
     * parse failure is printed and returns "".
     */
    public String getDate(String data) {
        try {
            Date date = dateFormat.parse(data);
            TimeZone realTimeZone = TimeZone.getTimeZone("GMT+8");
            TimeZone localTimeZone = TimeZone.getTimeZone(DateTransformer.getCurrentTimeZone());
            SimpleDateFormat sourceFormat = (SimpleDateFormat) dateFormat.clone();
            sourceFormat.setTimeZone(realTimeZone);
            Date t1 = sourceFormat.parse(data);
            return TimerUtil.getDateByTime(context, t1.getTime()) + "\b" + DateTransformer.dateTransformBetweenTimeZone(date, dateFormat3, realTimeZone, localTimeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
