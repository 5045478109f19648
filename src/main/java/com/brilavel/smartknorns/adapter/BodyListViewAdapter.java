/*
 * Shows a list of strings shaped "yyyy-MM-dd-HH-mm-ss&flag", one row each. The part before "&" is
 * a GMT+8 time, which getDate renders as day text plus a 12-hour clock time. The notice marker
 * shows unless the flag is "no" or absent. Rows reuse their views through ViewHolder tags, and the
 * holder field keeps only the holder of the last bound row.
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

public class BodyListViewAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;
    /**
     * Parses items in the default time zone. getDate clones it before setting GMT+8, so this
     * shared instance keeps the default zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateFormat3 = new SimpleDateFormat("hh:mm:ss a");
    private SimpleDateFormat dateFormat4 = new SimpleDateFormat("MM-dd-yyyy");
    private ViewHolder holder;
    public BodyListViewAdapter(Context context, List<String> list) {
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
                    R.layout.body_listview_item, null);
            holder.text = (TextView) convertView.findViewById(com.v2.clsdk.R.id.text);
            holder.image = (ImageView) convertView.findViewById(com.v2.clsdk.R.id.image);
            holder.isNotice = (TextView) convertView.findViewById(R.id.isnotice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String item = list.get(position);
        // When an item contains several "&", only the first two parts are used.
        String[] fields = item.split("&");
        // An item without "&" shows only its date, without the notice marker.
        if(fields.length<2 || fields[1].equals("no")){
            holder.isNotice.setVisibility(View.GONE);
        }else{
            holder.isNotice.setVisibility(View.VISIBLE);
        }
        holder.text.setText(getDate(fields[0]));
        return convertView;
    }
    /**
     * Parses the text twice: once in the default zone for the Date passed to DateTransformer with
     * both zones, and once in GMT+8 for the real instant given to TimerUtil. The two results are
     * joined with "\b". Any exception, such as text not matching the pattern, is printed and
     * yields "".
     */
    public String getDate(String text) {
        try {
            Date date=dateFormat.parse(text);
            TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
            TimeZone currentTimeZone = TimeZone.getTimeZone(DateTransformer.getCurrentTimeZone());
            SimpleDateFormat sourceFormat = (SimpleDateFormat) dateFormat.clone();
            sourceFormat.setTimeZone(timeZone);
            long cuurenttime=sourceFormat.parse(text).getTime();
            String date_1=TimerUtil.getDateByTime(context, cuurenttime);
            //添加接口返回字段转时区
            String date_2 =  DateTransformer.dateTransformBetweenTimeZone(date, dateFormat3, timeZone, currentTimeZone);
            return date_1 + "\b" +date_2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static class ViewHolder {
        TextView text;
        ImageView image;
        TextView isNotice;
    }

}
