/*
 * Screen for a ZigBee motion sensor node that shows an hourly bar chart and a paged event log,
 * both fetched through AccountInfo.getReportLog, along with the node's push-notification switch
 * and schedule. onCreate must run initDeviceData before initView, because initData, the refresh
 * callback and the scroll listener use the handler, minaHandler and model that it creates. Paging
 * state (currentPage, maxPage and isLoadFinished) is shared by the scroll listener, swipe refresh,
 * onResume and the report callbacks, and isLoadFinished keeps scroll-triggered page loads from
 * overlapping. Socket replies arrive in receiveMsg and XMPP events in XmppConnectionEvent, and
 * both pass their work on to the activity's Handler as messages.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;
import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean;
import com.brilavel.smartknorns.activity.scene.ui.activity.TimerActiveSettingActivity;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.component.AutoListView;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.device.logs.sensor.BodySensorLogAdapter;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.TimeUtil;
import com.brilavel.smartknorns.widget.BarChartView;
import com.brilavel.smartknorns.widget.RecyclerViewScrollListener;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.mina.core.session.IoSession;

public class BodyInductionActivity extends ZigBeeDeviceRootActivity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener, MinaListener, MinaResponseTimeOutListener, Handler.Callback {
    /**
     * Created in initDeviceData with this activity as its Handler.Callback; it runs delayed UI
     * work and receives the messages posted by receiveMsg, XmppConnectionEvent and loadData.
     */
    private Handler handler;

    /**
     * Set only when the stored model's version is 9 or 19, and spliced into the real-time data
     * request string by initData and onLoad.
     */
    private String pwd;
    private DeviceModel model;
    private MinaHandler minaHandler;

    /**
     * Message code posted to the handler when an XMPP ack for a node removal arrives.
     */
    private static final int MSG_DELETE_NODE = 5258;

    private TextView body_timer;
    private SwitchButton body_push_en;
    private RelativeLayout body_timer_layout;
    private RecyclerView logsView;

    /**
     * Package-private so the generated ViewInjector can assign it; showOfflineDialog makes it
     * visible and hideOfflineDialog hides it.
     */
    RelativeLayout layout_zigbee_offline;

    private BodySensorLogAdapter mAdapter;

    /**
     * One-based page of the event log last requested. maxPage starts at 2 and is replaced by the
     * server's pageTotal once a response with a page list arrives.
     */
    private int currentPage = 1;
    private int maxPage = 2;

    /**
     * False while a scroll-triggered page load is in flight; both report callbacks set it back to
     * true 500 ms after answering.
     */
    private boolean isLoadFinished = true;

    private HorizontalScrollView barChartRootView;
    private BarChartView barChartView;

    /**
     * Loads the next log page when the list is scrolled to the bottom, but only if no earlier page
     * load is still pending.
     */
    private RecyclerViewScrollListener scrollListener = new RecyclerViewScrollListener(){
        @Override
        public void onRecyclerViewScrollBottom() {
            super.onRecyclerViewScrollBottom();
            if (isLoadFinished) {
                isLoadFinished = false;
                currentPage++;
                // Example: with currentPage 2 and maxPage 2, the increment gives 3, which is
                // greater than maxPage, so the adapter is told there is no more data and the guard
                // is released without sending a request.
                if (currentPage > maxPage) {
                    mAdapter.setIsMoreData(false);
                    isLoadFinished = true;
                }else {
                    mAdapter.setIsMoreData(true);

                    // The page is fetched after 500 ms, and isLoadFinished stays false until
                    // loadDatas' callback resets it.
                    handler.postDelayed(()->{
                        loadDatas(currentPage);
                    },500);
                }
            }

        }
    };

    private SwipeRefreshLayout refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.body_response);
        // Binds layout_zigbee_offline and its click handler through the generated ViewInjector.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopbar();
        // Must precede initView: initView calls initData, which sends through minaHandler, and its
        // listeners post to handler.
        initDeviceData();
        initView();
    }

    private void initView(){
        barChartRootView = findViewById(R.id.barChartRootView);
        barChartView = findViewById(R.id.barChartView);
        refreshView = findViewById(R.id.refreshView);
        logsView = findViewById(R.id.logsView);
        body_timer = findViewById(R.id.text_push_time);
        body_push_en = findViewById(R.id.switch_push);
        body_timer_layout = findViewById(R.id.layout_push_time_setting);
        body_timer_layout.setOnClickListener(this);
        mAdapter = new BodySensorLogAdapter(this);
        logsView.setAdapter(mAdapter);
        logsView.setLayoutManager(new LinearLayoutManager(this));
        logsView.addOnScrollListener(scrollListener);

        refreshView.setColorSchemeResources(R.color.bamboo_green);
        // Pulls the refresh spinner down to 50 dp, converted to pixels for this screen.
        refreshView.setProgressViewEndTarget(true, ScreenUtil.dip2px(this, 50));
        // A pull-to-refresh restarts paging from page 1 and resets maxPage to its initial 2 before
        // reloading.
        refreshView.setOnRefreshListener(()->{
            currentPage = 1;
            maxPage = 2;
            loadDatas(currentPage);
            // Stops the spinner after 5 s even if the report request has not answered; the success
            // and failure callbacks also stop it sooner.
            handler.postDelayed(()->{
                refreshView.setRefreshing(false);
            },5000);
        });

        // Asks the device for real-time data over the MINA socket; the reply comes back through
        // receiveMsg.
        initData();

        // Shared devices hide the push-time row and get no rename or remove menu entries, while
        // the device-info entry is added in both cases.
        if (mIsShare) {
            findViewById(R.id.layout_push_time_setting).setVisibility(View.GONE);
        }

        body_push_en.setOnChangedListener((v, isChecked) -> {
            BodyInductionActivity.this.switchNotificationEnable(isChecked);
        });

        if (!mIsShare){
            iMenu.addOption(new ModifyName(()->modifyNodeName()));
        }
        iMenu.addOption(new DeviceInfo(()->showZigBeeDeviceInfo()));
        if (!mIsShare){
            iMenu.addOption(new RemoveZigBeeDevice(()->deleteDevice()));
        }

    }

    /**
     * Creates the socket handler and the Handler, then loads the DeviceModel stored for
     * mDeviceMac; if none is found, the method returns early and model and pwd stay null.
     */
    private void initDeviceData(){
        minaHandler = new MinaHandler(this,this);
        handler = new Handler(this);
        model = DeviceDao.getDeviceByMac(this,mDeviceMac);

        if (null == model) {
            return;
        }

        if (model.getVersion() == 9 || model.getVersion() == 19) {
            pwd = model.getPassword();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen rereads the notification settings and reloads the first log
        // page.
        getDeviceNotificationSetting();
        currentPage = 1;
        loadDatas(currentPage);
    }

    @Override
    protected void showOfflineDialog() {

        layout_zigbee_offline.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideOfflineDialog() {

        layout_zigbee_offline.setVisibility(View.GONE);
    }

    public void clickOffline(){
        DataUtil.openWeb(this, "file:///android_asset/html/deviceoffline.html");
    }

    private void initTopbar(){
        commonheadertitle.setText(getResources().getString(R.string.zigbee_title_motion_sensor));
        commonheaderrightbtn.setOnClickListener(this);
        commonheaderleftbtn.setOnClickListener(this);
    }
    private void initData(){
        // Builds a percent-separated request from mLongAddress and pwd, encodes it, and prefixes
        // "queryRtNew:" before sending; any exception is only printed.
        String value = "wan_phone%" + mLongAddress + "%"+pwd+"%get_rt_data#0%rt_new_requst";
        try {
            String minaEncode = "queryRtNew:" + EncryptUtil.minaEncode(value);
            MinaUtil.sendMsg(minaHandler,minaEncode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        String xmppMsg = event.msg;
        // Only acks ending in "%zigbeeack" that mention a removeNode operation are forwarded, as
        // MSG_DELETE_NODE carrying the raw message; other XMPP events are ignored.
        if (xmppMsg.endsWith("%zigbeeack"))//zigbee_ack
        {

            if (xmppMsg.contains("%operate#removeNode"))//MSG_DELETE_NODE
            {
                Message msg =  handler.obtainMessage();

                msg.what = MSG_DELETE_NODE;
                msg.obj = xmppMsg;
                handler.sendMessage(msg);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity, and the key is still passed to super afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void doWhenTimeOut(IoSession session) {
        Toast.makeText(this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();

    }

    @Override
    public void receiveMsg(Object msg) {

        // Concatenating with "" turns a null msg into text instead of failing on the endsWith
        // check.
        String m = "" + msg;
        if (m.endsWith("rt_new_ack")) {
            // The decoded reply is split on "%" and field 3 is kept, then split on "#" with blank
            // items dropped. For example, "a%b%c%x#y##z" yields x, y and z.
            String result = EncryptUtil.decode(msg.toString()).split("%")[3];

            List<String> datasStr = new ArrayList<>();
            for (String item : Arrays.asList(result.split("#"))) {
                if (item.trim().equals("")) {
                    continue;
                }
                datasStr.add(item);
            }

            // The non-empty items go to the handler as message code 1.
            Message rtNew = new Message();
            rtNew.what = 1;
            rtNew.obj = datasStr;
            handler.sendMessage(rtNew);
        }
    }

    private void loadDatas(int page) {
        String to;
        // Shared devices are addressed through the share model's parent MAC and owned devices
        // through their own MAC; the request target is that MAC joined with "#" and the long
        // address.
        if (mIsShare) {
            to = mShareModel.getParentMac();
        }else{
            to = model.getMac();
        }

        AccountInfo.getInstance().getReportLog(this, mShareId, "10033", to + "#" + mLongAddress, page, 100, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object data) {
                // Releases the spinner and the page-load guard 500 ms after any successful answer,
                // even one without usable data.
                handler.postDelayed(()->{

                    refreshView.setRefreshing(false);
                    isLoadFinished = true;
                },500);

                if (data instanceof ResponseContent) {
                    ResponseContent content = (ResponseContent) data;
                    ArrayList<ResponseContent.EnvironmentalSensorData> list = content.getList();

                    ArrayList<ResponseContent.Page.Message> pageList = content.getPage() != null ? content.getPage().list : null;
                    if (list != null) {
                        ArrayList<BarChartView.DataBean> values = new ArrayList<>();
                        for (ResponseContent.EnvironmentalSensorData item : list) {
                            int time = item.hour;

                            // Hour 0 is drawn as 24, so a record with hour 0 and count 3 becomes a
                            // bar at time 24 with value 3.
                            if (time == 0) {
                                time = 24;
                            }
                            BarChartView.DataBean dataBean = new BarChartView.DataBean();
                            dataBean.setData(item.count);
                            dataBean.setTime(time);
                            values.add(dataBean);
                        }

                        barChartView.setDataList(values);
                        runOnUiThread(()->{
                            // HorizontalScrollView clamps the scroll to its content width, so the
                            // large offset simply shows the right end of the chart.
                            barChartRootView.scrollTo(5000,0);
                        });

                    }

                    if (pageList != null) {

                        ResponseContent.Page page1 = content.getPage();

                        if (page1 == null) {
                            return;
                        }

                        // The server's page count replaces maxPage, which bounds later
                        // scroll-triggered loads.
                        maxPage = page1.pageTotal;

                        ArrayList<DeviceNodeLogBean> logs = new ArrayList<>();

                        for (ResponseContent.Page.Message item : pageList) {
                            DeviceNodeLogBean bean = new DeviceNodeLogBean();
                            long time = TimeUtil.INSTANCE.string2Long(item.recordTimeFormat,"yyyy-MM-dd HH:mm:ss");
                            bean.setTime(time);

                            // Falls back to type 10 when the status text is not a number.
                            int status = 10;
                            try {
                                status = Integer.parseInt(item.status);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }

                            bean.setType(status);
                            logs.add(bean);
                        }

                        // A page reporting zero items turns off the adapter's more-data state.
                        if (page1.itemNum == 0) {
                            mAdapter.setIsMoreData(false);
                        }

                        // Page 1 replaces the list, and fewer than 13 rows on it means no more
                        // data; any later page is appended.
                        if (page == 1) {
                            mAdapter.setData(logs);
                            if (logs.size() < 13) {
                                mAdapter.setIsMoreData(false);
                            }
                        }else {
                            mAdapter.addData(logs);
                        }
                    }
                }

            }

            @Override
            public void onBackFail(String message) {
                // Undoes the scroll listener's increment so that the next scroll to the bottom
                // requests the same page again.
                if (page > 1) {
                    currentPage--;
                }
                handler.postDelayed(()->{
                    refreshView.setRefreshing(false);
                    isLoadFinished = true;
                },500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_push_time_setting:
                // Opens the schedule editor only when a notification setting with a schedule has
                // been loaded, passing that schedule as the "object" extra.
                if (zigBeeNotificationVO != null && zigBeeNotificationVO.getScheduleCore() != null) {
                    Intent intent = new Intent(BodyInductionActivity.this, TimerActiveSettingActivity.class);
                    intent.putExtra("object", zigBeeNotificationVO.getScheduleCore());
                    startActivity(intent);
                }
                break;

            case R.id.commonheaderleftbtn:
                finish();
                break;

            case R.id.commonheaderrightbtn:
                iMenu.show(commonheaderrightbtn);

                break;
            default:
                break;
        }
    }

    @Override
    protected void getCheckZigBeeStatusResponse(DeviceNodeBean bean) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    protected void updateNotificationView(String value, boolean isEnable) {

        body_push_en.setChecked(isEnable);
        // The text is shown in all caps unless it is null or equals the all-day string.
        body_timer.setAllCaps(value != null && !value.equals(getResources().getString(R.string.all_day)));
        body_timer.setText(value);
    }

    @Override
    protected void hasNewVersion(boolean hasNewVersion) {

    }

    @Override
    protected void showXMPPDisconnectDialog() {

    }

    @Override
    protected void hideXMPPDisconnectDialog() {

    }

    /**
     * Posts a message with the given code to the handler from a background thread after about 700
     * ms; an interrupt only prints the exception and the message is still sent.
     */
    private void loadData(int what){

        new Thread(()->{

            try {
                Thread.sleep(700);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Message msg = handler.obtainMessage();
            msg.what = what;

            handler.sendMessage(msg);

        }).start();
    }
    @Override
    public void onLoad() {

        // Sends the same real-time data request as initData.
        String value  = "wan_phone%" + mLongAddress + "%" + pwd + "%get_rt_data#0%rt_new_requst";
        try {
            String minaEncode = "queryRtNew:" + EncryptUtil.minaEncode(value);
            MinaUtil.sendMsg(minaHandler, minaEncode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Schedules message code 0 for the handler after the 700 ms delay in loadData.
        loadData(0);
    }

    @Override
    protected void initMenu(IMenu menu) {

    }
}
