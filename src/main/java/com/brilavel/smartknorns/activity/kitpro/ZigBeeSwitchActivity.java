/*
 * Shows a ZigBee switch device: its push-notification toggle and schedule, an offline banner, and
 * a paged list of its report logs. onCreate inflates the layout, binds views, sets up the header,
 * creates the handler, starts the first log load and then configures the list, refresh and switch.
 * Paging state (currentPage, maxPage, isLoadFinished) is shared between the bottom-scroll
 * listener, pull-to-refresh and the loadData callbacks. All of them use one Handler to post
 * delayed work. onDestroy removes that pending work.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;
import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean;
import com.brilavel.smartknorns.activity.scene.ui.activity.TimerActiveSettingActivity;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.device.logs.sensor.SwitchButtonSensorLogAdapter;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.TimeUtil;
import com.brilavel.smartknorns.widget.RecyclerViewScrollListener;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 空开控制类
 */
public class ZigBeeSwitchActivity extends ZigBeeDeviceRootActivity {


    SwitchButton switch_push;
    TextView text_push_time;
    ImageButton scene_control_menu;//菜单
    RelativeLayout layout_zigbee_offline;//设备离线的话，网页显示

    SwipeRefreshLayout mRefreshView;
    RecyclerView logsView;

    private Handler handler;

    /**
     * Acts as a single-flight guard for paging. A bottom scroll is ignored while this is false,
     * and only the delayed success or failure callback of loadData sets it back to true.
     */
    private boolean isLoadFinished = true;

    /**
     * Pages are 1-based. maxPage starts at 2 so that one further page can be requested before the
     * server's pageTotal is known.
     */
    private int currentPage = 1;//当前页
    private int maxPage = 2;//最大页

    private SwitchButtonSensorLogAdapter mAdapter;

    /**
     * Each time the list hits bottom, this advances one page. Example: with currentPage 1 and
     * maxPage 2, it becomes 2 and loads after 500 ms; on the next bottom scroll it becomes 3,
     * which is greater than 2, so the adapter is told there is no more data.
     */
    private RecyclerViewScrollListener scrollListener = new RecyclerViewScrollListener(){

        @Override
        public void onRecyclerViewScrollBottom() {
            super.onRecyclerViewScrollBottom();
            if(!isLoadFinished) {
                return;
            }
            isLoadFinished = false;
            currentPage += 1;
            // Once the page number passes maxPage, no request is made and the guard is reopened at
            // once. currentPage is left past the limit until a refresh resets it.
            if(currentPage > maxPage) {
                mAdapter.setIsMoreData(false);
                isLoadFinished = true;
            } else {
                mAdapter.setIsMoreData(true);
                //延迟加载下一页
                handler.postDelayed(() -> {
                    loadData(currentPage);
                }, 500);
            }
        }
    };

    /**
     * Opens a bundled local HTML page that explains the offline state.
     */
    public void offline() {
        DataUtil.openWeb(this, "file:///android_asset/html/deviceoffline.html");
    }

    /**
     * Does nothing until a notification setting with a schedule has been loaded, which happens
     * through getDeviceNotificationSetting in onResume. The schedule object is passed as the
     * "object" extra.
     */
    public void setPushTimer() {
        if(zigBeeNotificationVO == null || zigBeeNotificationVO.getScheduleCore() == null){
            return;
        }
        Intent intent = new Intent(this,TimerActiveSettingActivity.class);
        intent.putExtra("object", zigBeeNotificationVO.getScheduleCore());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zig_bee_switch);

        // Must run after setContentView so the views exist, and before initView, which
        // dereferences the bound fields.
        ButterKnife.inject(this);

        initCommonHeader(-1);
        initTopBar();
        // initData creates the handler, which loadData's callbacks and the scroll listener post
        // to.
        initData();
        initView();
    }

    /**
     * Shared (non-owner) sessions get only the device-info entry; renaming and removing are added
     * only for the owner.
     */
    @Override
    protected void initMenu(IMenu menu) {
        if(!mIsShare) {
            menu.addOption(new ModifyName(this::modifyNodeName));//修改名称
        }
        menu.addOption(new DeviceInfo(this::showZigBeeDeviceInfo));
        if(!mIsShare) {
            menu.addOption(new RemoveZigBeeDevice(this::deleteDevice));
        }
    }

    /**
     * Refetched on every resume so the toggle and schedule text reflect changes made in the timer
     * settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取推送通知
        getDeviceNotificationSetting();
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    protected void hasNewVersion(boolean isNew) {

    }

    /**
     * The offline banner is a plain in-layout view toggled by visibility rather than a separate
     * dialog.
     */
    @Override
    protected void hideOfflineDialog() {
        layout_zigbee_offline.setVisibility(View.GONE);
    }

    @Override
    protected void showOfflineDialog() {
        layout_zigbee_offline.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideXMPPDisconnectDialog() {

    }

    @Override
    protected void showXMPPDisconnectDialog() {

    }

    /**
     * Detaching the node-detail listener and dropping all queued handler posts stops delayed
     * refresh/load callbacks from touching views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁接口
        DeviceNodeInfo.getInstance().setOnZigBeeNodeDetailInfoListener(null);
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void getCheckZigBeeStatusResponse(DeviceNodeBean responseContent) {

    }

    private void initTopBar(){
        commonheaderleftbtn.setOnClickListener(v -> finish());//关闭菜单
        commonheaderrightbtn.setOnClickListener(v -> iMenu.show(commonheaderrightbtn));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Bound to the main thread's looper because it is created in onCreate, so every
        // postDelayed body runs on the UI thread.
        handler = new Handler();
        //获取历史记录
        DeviceNodeInfo.getInstance().getRecordLogs(this, mDeviceMac, mLongAddress, 0, mIsShare, mShareId);
        loadData(currentPage);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Shared users cannot edit push timing, so the row is hidden. It has no bound field, so it
        // is found by ID here.
        if(mIsShare) {
            findViewById(R.id.layout_push_time_setting).setVisibility(View.GONE);
        }
        // The adapter starts with null data and is filled by loadData through setData or addData.
        mAdapter = new SwitchButtonSensorLogAdapter(this, null);
        logsView.setAdapter(mAdapter);
        logsView.setLayoutManager(new LinearLayoutManager(this));
        logsView.addOnScrollListener(scrollListener);
        mRefreshView.setColorSchemeResources(R.color.bamboo_green);
        mRefreshView.setProgressViewEndTarget(true, ScreenUtil.dip2px(this, 50.0F));
        // Pull-to-refresh restarts paging at page 1 with the default maxPage. The 5-second post is
        // a fallback that stops the spinner even if no callback arrives.
        mRefreshView.setOnRefreshListener(() -> {
            currentPage = 1;
            maxPage = 2;
            loadData(1);
            handler.postDelayed(() -> mRefreshView.setRefreshing(false), 5000);
        });
        // Toggling the switch forwards the new checked state to switchNotificationEnable.
        switch_push.setOnChangedListener((switchButton, isChecked) -> switchNotificationEnable(isChecked));
    }

    /**
     * Logs are keyed by "mac#longAddress" and requested 100 per page. The page argument is
     * captured by both callbacks to choose between replacing and appending, or rolling back.
     */
    private void loadData(int page) {
        String key = mDeviceMac + "#" + mLongAddress;
        AccountInfo.getInstance().getReportLog(this, mShareId, null, key, page, 100, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object o) {
                //延迟关闭下拉刷新
                handler.postDelayed(() -> {
                    mRefreshView.setRefreshing(false);
                    isLoadFinished = true;
                }, 500);
                if (o instanceof ResponseContent) {
                    ResponseContent.Page responsePage = ((ResponseContent)o).getPage();
                    if(responsePage == null || responsePage.list == null) {
                        return;
                    }
                    // The server's total page count replaces the default, so later bottom scrolls
                    // stop at the real last page.
                    maxPage = responsePage.pageTotal;
                    List<ResponseContent.Page.Message> messages = responsePage.list;
                    ArrayList<DeviceNodeLogBean> list = new ArrayList<>();
                    for(ResponseContent.Page.Message message : messages) {
                        DeviceNodeLogBean deviceNodeLogBean = new DeviceNodeLogBean();
                        if(message.status == null) {
                            message.status = "";
                        }
                        // A null or empty status becomes type 4; any other status is parsed as an
                        // integer, so "2" gives type 2.
                        deviceNodeLogBean.setType("".equals(message.status) ? 4 : Integer.parseInt(message.status));
                        // The formatted record time is converted to a long timestamp using the
                        // pattern yyyy-MM-dd HH:mm:ss.
                        deviceNodeLogBean.setTime(TimeUtil.INSTANCE.string2Long(message.recordTimeFormat, "yyyy-MM-dd HH:mm:ss"));
                        list.add(deviceNodeLogBean);
                    }
                    // Adapter changes are run through runOnUiThread so they happen on the UI
                    // thread.
                    runOnUiThread(()-> {
                        // A response with zero items turns off the load-more footer.
                        if(responsePage.itemNum == 0) {
                            mAdapter.setIsMoreData(false);
                        }
                        // Page 1 replaces the list, and a first page with fewer than 13 rows also
                        // turns off load-more. Later pages are appended.
                        if(page == 1) {
                            mAdapter.setData(list);
                            if(list.size() < 13) {
                                mAdapter.setIsMoreData(false);
                            }
                        } else {
                            mAdapter.addData(list);
                        }
                    });
                }
            }

            @Override
            public void onBackFail(String errorMsg) {
                //延迟关闭下拉刷新
                handler.postDelayed(() -> {
                    // A failed later page undoes the increment from the scroll listener. Example:
                    // currentPage 3 fails and becomes 2, so the next bottom scroll asks for page 3
                    // again. A failed page 1 is not rolled back.
                    if (page > 1) {
                        currentPage--;
                    }
                    mRefreshView.setRefreshing(false);
                    isLoadFinished = true;
                }, 500);
            }
        });
    }

    /**
     * 推送通知
     * @param time 时间
     * @param isChecked 是否打开推送
     */
    @Override
    protected void updateNotificationView(String time, boolean isChecked) {
        // All-caps is applied to any schedule text except the "all day" string; a null time gets
        // no caps.
        switch_push.setChecked(isChecked);
        text_push_time.setAllCaps(time != null && !time.equals(getResources().getString(R.string.all_day)));
        text_push_time.setText(time);
    }
}
