/*
 * Lets the user pick a time zone from a list and hands the choice back to the caller. onCreate
 * loads the zone IDs and a name map from KPrivarexSupport, reads the current ID from the
 * "timezoneID" extra, and fills the ListView through myadapter, which marks the row whose ID
 * matches. A tap reads the row's ID from the tag that getView stored and passes it to setTimeZone.
 * setTimeZone returns the ID under the same "timezoneID" key with RESULT_OK only when it differs
 * from the current one, then closes the screen.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TimeZoneActivity extends Activity {
    public String[] gmts = {"GMT+8:00", "GMT+8:00", "GMT-10:00", "GMT-8:00", "GMT-7:00",
            "GMT-7:00", "GMT-5:00", "GMT-4:00", "GMT+1:00", "GMT+1:00"};
    @InjectView(R.id.commonheaderrightbtn)
    ImageView commonheaderrightbtn;//顶栏右侧按钮

    @InjectView(R.id.commonheaderleftbtn)
    ImageView commonheaderleftbtn;//顶栏回退按钮
    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;//顶栏标题

    @InjectView(R.id.commen_top_bar)
    RelativeLayout cameraheader;//顶栏布局

    @InjectView(R.id.list_timezone)
    ListView listView;

    /**
     * Adapter behind listView; its rows read list and timeMap, so both are filled before it is
     * attached.
     */
    private myadapter name;
    /**
     * Each entry is both the ID tag of its row and the value compared against timezoneID to place
     * the check mark.
     */
    private ArrayList<String> list;
    private HashMap<String, String> timeMap;

    private String timezoneID = "";//当前使用时区的时区 ID

    private boolean isReTimeZone = false;//是否需要重设时区

    /*
     *处理顶栏左侧回退按钮事件
     */
    public void clickLeft() {
        finish();
    }

    /**
     * 重写onCreate()方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dh_timezone_layout);

        setStatusBarStyle(false);

        // Runs after setContentView so the required views already exist; a missing id makes
        // injection fail here rather than on first use.
        ButterKnife.inject(this);//初始化ButterKnife

        commonheadertitle.setText(getResources().getString(R.string.dh_timezone));
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setImageResource(R.drawable.titlebar_return_drawable);

        RelativeLayout commen_top_bar = (RelativeLayout) findViewById(R.id.commen_top_bar);
        commen_top_bar.setBackgroundColor(getResources().getColor(R.color.white));

        timeMap = KPrivarexSupport.getInstance().getTimeZoneNameHashMap(this);
        list = KPrivarexSupport.getInstance().getTimeZoneName(this);

        // May be null when the caller passes no extra; then no row gets the check mark and any tap
        // counts as a change.
        timezoneID = getIntent().getStringExtra("timezoneID");

        name = new myadapter();
        listView.setAdapter(name);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag is the Holder set in getView, and its name TextView's tag carries
                // the zone ID, not the displayed name.
                myadapter.Holder holder = (myadapter.Holder) view.getTag();
                String timezone_name = holder.timezone_name.getTag().toString();//获取该时区id
                setTimeZone(timezone_name);
            }
        });
    }

    /**
     * 设置时区
     *
     * @param timezone_name
     */
    private void setTimeZone(String timezone_name) {
        // Picking the zone already in use sets no result, so the caller gets the default cancelled
        // result; e.g. with timezoneID equal to the tapped row's ID, the screen just finishes.
        if (!timezone_name.equals(timezoneID)) {
            Intent intent = new Intent();
            intent.putExtra("timezoneID", timezone_name);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * @return void
     * @Title: setStatusBarStyle
     * @Description: 设置状态栏字体和颜色
     */
    public void setStatusBarStyle(boolean isWhiteFont) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // 6.0以上可通过systemui修改状态栏字体颜色
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            // From API 23 the status bar text colour follows SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark
            // with it and light without it; both variants let the layout extend under the status
            // bar.
            if (isWhiteFont) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            // Older versions cannot switch the text colour, so the bar itself is painted white
            // instead.
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        }
    }

    /**
     * Rows come from list, one per time zone ID, in the order KPrivarexSupport returns them.
     */
    class myadapter extends BaseAdapter {


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end yield null instead of throwing.
            if (position < list.size()) {
                return list.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        Map.Entry<String, String> entry;
        Holder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            holder = new Holder();

            // Only a freshly inflated row gets new view lookups; a recycled row reuses the Holder
            // stored in its tag, replacing the one just created.
            if (convertView == null) {
                convertView = LayoutInflater.from(TimeZoneActivity.this).inflate(R.layout.dh_timezone_itme, parent, false);
                holder.timezone_name = (TextView) convertView.findViewById(R.id.timezone_id);
                holder.timezone_gmt = (TextView) convertView.findViewById(R.id.timezone_gmt);
                holder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            String timezone_id = list.get(position);
            String timezone_name = KPrivarexSupport.getInstance().getKey(timeMap, timezone_id);
            // Short standard-time name of the ID in the default locale, used as the GMT column.
            String timezone_gmt = (TimeZone.getTimeZone(timezone_id).getDisplayName(false, TimeZone.SHORT));

            // This one locale-specific short name is shown as the fixed offset string GMT+08:00
            // instead.
            if ("台北".equals(timezone_gmt)) {
                timezone_gmt = "GMT" + "+08:00";
            }

            holder.timezone_gmt.setText(timezone_gmt);
            holder.timezone_name.setText(timezone_name);
            // The ID goes into the tag so onItemClick can return it without consulting the map.
            holder.timezone_name.setTag(timezone_id);

            // Both branches are needed because rows are recycled: without the GONE, a reused row
            // would keep a previous row's check mark.
            if (list.get(position).equals(timezoneID)) {
                holder.status_iv.setVisibility(View.VISIBLE);
            } else {
                holder.status_iv.setVisibility(View.GONE);
            }

            return convertView;
        }

        class Holder {
            public TextView timezone_name;//时区名称
            public TextView timezone_gmt;//时区GMT显示
            public ImageView status_iv;//状态选中按钮
        }
    }


}
