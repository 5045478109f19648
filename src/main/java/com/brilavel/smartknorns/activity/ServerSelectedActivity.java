/*
 * Lets the user pick the regional server the app uses, from a list built from the arr_servers
 * string array. onCreate reads the current region from the application. Each onResume rebuilds the
 * list, marking the row that matches that region as selected and the row suggested by the device
 * time zone as recommended. A confirmed choice goes to doSwitch, which maps the row index to a
 * region name, saves it, hands it to the application and finishes with RESULT_OK. Row positions
 * are matched to regions only through the SERVER_ constants.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.adapter.ServerSelectedAdapter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc : 选择服务器地区入口
 */
public class ServerSelectedActivity extends RootActivity {

    /**
     * Package-private rather than private so the injector in the same package can assign it; it is
     * set by ButterKnife.inject in onCreate.
     */
    ListView list_servers;

    /**
     * One map per row, with the keys "region" (display text), "isRecommended" and "isSelected";
     * rebuilt on every onResume and read by the adapter.
     */
    private List<Map<String, Object>> serverList;
    private ServerSelectedAdapter serverSelectedAdapter;
    /**
     * Index of the selected row; it stays 0, the China row, if no row has ever matched the region.
     */
    private int selectedPosition;   //记录服务器选项位置
    /**
     * Row indices into arr_servers, so the string array has to list its regions in this order.
     */
    private static final int SERVER_CN = 0;
    private static final int SERVER_EU = 1;
    private static final int SERVER_US = 2;
    private static final int SERVER_ATT = 3;
    private static final int SERVER_AF = 4;
    private static final int SERVER_AS = 5;
    private static final int SERVER_ATC = 6;
    private static final int SERVER_AU = 7;
    private static final int SERVER_IND = 8;
    private static final int SERVER_PAC = 9;
    /**
     * A region name such as "Europe"; it starts from the application's time region and changes
     * only after a confirmed switch.
     */
    private String region;  //服务器区域

    public void onSeverSelected(int position) {
        // Tapping the row that is already selected does nothing, so no dialog appears.
        if (position == selectedPosition)   return; //点击当前选中的服务器地区

        AlertUtil.showDialog(this, getResources().getString(R.string.init_server_switch_title),
                getResources().getString(R.string.init_server_switch_content), getResources().getString(R.string.init_server_switch),
                getResources().getString(R.string.common_cancel), (dialog, which) -> {
                    // Runs only when the user confirms; it rewrites every row's flag so that only
                    // the tapped row is selected.
                    for (int i = 0; i < serverList.size(); i++) {
                        boolean isSelected = (i == position);
                        serverList.get(i).put("isSelected", isSelected);
                    }
                    selectedPosition = position;
                    region = getRegion(position);
                    serverSelectedAdapter.notifyDataSetChanged();
                    // doSwitch finishes the activity right after the list is refreshed.
                    doSwitch();
                }, null);

    }

    /**
     * Also assigns the region field as a side effect; an index outside 0 to 9 leaves region
     * unchanged and returns it as it was.
     */
    private String getRegion(int position) {
        switch (position) {
            case SERVER_CN:
                region = "China";
                break;
            case SERVER_EU:
                region = "Europe";
                break;
            case SERVER_US:
                region = "America";
                break;
            case SERVER_ATT:
                region = "Antarctica";
                break;
            case SERVER_AF:
                region = "Africa";
                break;
            case SERVER_AS:
                region = "Asia";
                break;
            case SERVER_ATC:
                region = "Atlantic";
                break;
            case SERVER_AU:
                region = "Australia";
                break;
            case SERVER_IND:
                region = "Indian";
                break;
            case SERVER_PAC:
                region = "Pacific";
                break;
            default:
                break;
        }
        return region;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_selected);
        ButterKnife.inject(this);
        initCommonHeader();
        intTop();
        // Read before onResume, whose iniData uses it to choose the selected row.
        region = BaseApplication.getInstance().getTimeRegion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here resets the flags from region each time the activity comes back to the
        // foreground.
        iniData();
        iniView();
    }

    private void iniData() {
        serverList = new ArrayList<Map<String, Object>>();
        // Each array index becomes a row position; for example, index 1 is compared with
        // SERVER_EU.
        String[] regionArr = getResources().getStringArray(R.array.arr_servers);
        for (int i = 0; i < regionArr.length; i++) {
            Map<String, Object> serverSelectedItem = new HashMap<String, Object>();
            boolean isRecommended = isRecommended(i);
            serverSelectedItem.put("region", regionArr[i]);
            serverSelectedItem.put("isRecommended", isRecommended);
            // isSelected also writes selectedPosition when it matches, so this loop is where the
            // stored index is set.
            boolean isSelected = isSelected(i);
            serverSelectedItem.put("isSelected", isSelected);
            serverList.add(serverSelectedItem);
        }
    }

    /**
     * 当前服务器地区对应的选项为选中项，并记录其位置
     */
    private boolean isSelected(int selectedPosition) {
        // Pairs the region name with one index; for example, "Asia" matches only index 5. A region
        // that matches no branch leaves every row unselected and selectedPosition as it was.
        boolean isSelectedCurrent = false;
        if ("Europe".equals(region) && selectedPosition == SERVER_EU) {
            this.selectedPosition = selectedPosition;
            return true;
        } else if ("America".equals(region) && selectedPosition == SERVER_US) {
            this.selectedPosition = selectedPosition;
            return true;
        } else if ("Australia".equals(region) && selectedPosition == SERVER_AU) {
            this.selectedPosition = selectedPosition;
            return true;
        } else if ("Africa".equals(region) && selectedPosition == SERVER_AF) {
            this.selectedPosition = selectedPosition;
            return true;
        } else if ("Asia".equals(region) && selectedPosition == SERVER_AS) {
            this.selectedPosition = selectedPosition;
            return true;
        } else if ("Antarctica".equals(region) && selectedPosition == SERVER_ATT) {
            this.selectedPosition = selectedPosition;
            return true;
        } else if ("Atlantic".equals(region) && selectedPosition == SERVER_ATC) {
            this.selectedPosition = selectedPosition;
            return true;
        } else if ("Indian".equals(region) && selectedPosition == SERVER_IND) {
            this.selectedPosition = selectedPosition;
            return true;
        } else if ("Pacific".equals(region) && selectedPosition == SERVER_PAC) {
            this.selectedPosition = selectedPosition;
            return true;
        } else if ("China".equals(region) && selectedPosition == SERVER_CN) {
            this.selectedPosition = selectedPosition;
            return true;
        }
        return isSelectedCurrent;
    }

    /**
     * 根据当前时区 ID 的区域前缀推荐服务器地区，其他情况推荐美洲
     */
    private boolean isRecommended(int position) {
        // A time zone ID usually has the form "Area/City". For example, "Asia/Shanghai" gives
        // the area "Asia" and the city "Shanghai". An ID without a city gives an empty city.
        String[] zoneParts = TimerUtil.getTimeZoneId().split("/");
        // This local hides the region field, so the recommendation depends only on the time zone
        // and not on the saved region.
        String region = zoneParts[0];
        // For example, "America/New_York" gives the area "America", which falls to the final
        // branch and recommends index 2; "UTC" has no slash, so the city is empty.
        String city = zoneParts.length > 1 ? zoneParts[1] : "";
        if ("Europe".equals(region)) {
            return position == SERVER_EU;
        } else if ("Australia".equals(region)) {
            return position == SERVER_AU;
        } else if ("Africa".equals(region)) {
            return position == SERVER_AF;
        } else if ("Asia".equals(region)) {
            // An Asian zone recommends the China row when TimerUtil.isChinaRegion accepts the
            // city, and the Asia row otherwise.
            if (TimerUtil.isChinaRegion(this, city)) return position == SERVER_CN;
            else return position == SERVER_AS;
        } else if ("Antarctica".equals(region)) {
            return position == SERVER_ATT;
        } else if ("Atlantic".equals(region)) {
            return position == SERVER_ATC;
        } else if ("Indian".equals(region)) {
            return position == SERVER_IND;
        } else if ("Pacific".equals(region)) {
            return position == SERVER_PAC;
        } else if ("China".equals(region)) {
            return position == SERVER_CN;
        } else {
            return position ==  SERVER_US;
        }
    }

    private void iniView() {
        // A new adapter is created over the freshly built list on each resume.
        serverSelectedAdapter = new ServerSelectedAdapter(this, serverList);
        list_servers.setAdapter(serverSelectedAdapter);
    }

    /**
     * Sets up the header: the back arrow finishes the activity, and the right button is hidden but
     * still wired to doSwitch, with a right margin of 16 dp converted to pixels.
     */
    private void intTop() {
        commonheaderleftbtn.setImageResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonheadertitle.setTextColor(Color.BLACK);
        commonheadertitle.setText(getResources().getString(R.string.register_select_server_title));
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderrightbtn.setImageResource(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commonheaderrightbtn.getLayoutParams();
        params.rightMargin = ScreenUtil.dip2px(this, 16);
        commonheaderrightbtn.setLayoutParams(params);
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSwitch();
            }
        });
    }

    private void doSwitch() {
        // Starts from "America", so an index outside 0 to 9 still saves a region; for indices 0 to
        // 9 the mapping matches getRegion.
        String region = "America";
        switch (selectedPosition) {
            case 0:   //中国
                region = "China";
                break;
            case 1:  //欧洲
                region = "Europe";
                break;
            case 2:  //美洲
                region = "America";
                break;
            case 3:  //南极洲
                region = "Antarctica";
                break;
            case 4:  //非洲
                region = "Africa";
                break;
            case 5: //亚洲
                region = "Asia";
                break;
            case 6: //大西洋
                region = "Atlantic";
                break;
            case 7:  //大洋洲
                region = "Australia";
                break;
            case 8:  //印度洋
                region = "Indian";
                break;
            case 9:  //太平洋
                region = "Pacific";
                break;
            default:
                break;
        }

        // The value is stored under "region" in the "config" store, then passed to the application
        // as the time region and used to set the server URL.
        LocalInfoUtil.saveValue(this, "config", "region", region);
        BaseApplication.getInstance().setTimeRegion(region);
        BaseApplication.getInstance().setServerUrlByRegion(this, region);
        // RESULT_OK tells the caller the server changed.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Overrides left empty; this screen does not react to connection events, the header hook or
     * received intents.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }
}
