/*
 * Shows a paged log of status reports for one ZigBee node in a swipe-refresh RecyclerView, with a
 * notification switch and a push schedule row above it. loadDatas asks AccountInfo for a page of
 * 100 reports keyed by mac and long address, turns each message into a DeviceNodeLogBean, and
 * either replaces or appends the adapter's data. The scroll listener, the refresh listener,
 * onResume and the request callbacks all share currentPage, maxPage and isLoadFinished.
 * Scroll-triggered loads wait on isLoadFinished, which the callbacks set back to true 500 ms after
 * a response. Shared devices get fewer menu options and no schedule row.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.component.AutoListView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.device.logs.sensor.MCSensorLogAdapter;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.TimeUtil;
import com.brilavel.smartknorns.widget.RecyclerViewScrollListener;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;

public class McHistoryActivity extends ZigBeeDeviceRootActivity implements View.OnClickListener, AutoListView.OnRefreshListener {

    private DeviceModel deviceModel;

    RelativeLayout layout_zigbee_offline;

    private MCSensorLogAdapter mAdapter;
    private TextView body_timer;
    private SwitchButton body_push_en;
    private RelativeLayout body_timer_layout;

    private RemoteControlModel remoteControlModel;

    private SwipeRefreshLayout refreshView;
    private RecyclerView logsView;

    private Handler handler;
    /**
     * maxPage starts at 2 so the first scroll to the bottom can ask for page 2 before any
     * pageTotal has arrived.
     */
    private int currentPage = 1;
    private int maxPage = 2;
    private boolean isLoadFinished = true;
    private SuperProgressDialog myDialog;
    private MinaHandler minaHandler;

    /**
     * Each bottom hit moves to the next page. Example: currentPage 1 and maxPage 2 becomes 2, and
     * page 2 is loaded after 500 ms. The next hit, once that load is done, gives 3, which is
     * greater than 2, so the footer is turned off and the flag is reset at once.
     */
    private RecyclerViewScrollListener scrollListener = new RecyclerViewScrollListener() {

        @Override
        public void onRecyclerViewScrollBottom() {
            super.onRecyclerViewScrollBottom();

            // A load is still pending, so this hit is ignored rather than skipping a page.
            if (!isLoadFinished) {
                return;
            }

            isLoadFinished = false;
            currentPage++;
            if (currentPage > maxPage) {
                mAdapter.setIsMoreData(false);
                isLoadFinished = true;
            } else {
                mAdapter.setIsMoreData(true);
                handler.postDelayed(() -> loadDatas(currentPage), 500);
            }
        }
    };

    public void clickOffline() {
        DataUtil.openWeb(this, "file:///android_asset/html/deviceoffline.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_listview);
        // Must follow setContentView; it fills layout_zigbee_offline through the generated
        // injector, and the offline callbacks below use that field.
        ButterKnife.inject(this);

        initCommonHeader(-1);
        initView();
        initData();
    }

    private void initView() {
        commonheaderleftbtn.setOnClickListener(v -> finish());
        commonheaderrightbtn.setOnClickListener(v -> {
            iMenu.show(commonheaderrightbtn);
        });

        body_timer = findViewById(R.id.text_push_time);
        body_push_en = findViewById(R.id.switch_push);
        body_timer_layout = findViewById(R.id.layout_push_time_setting);
        refreshView = findViewById(R.id.id_swipe_ly);
        logsView = findViewById(R.id.id_recycle_lv);

        // The switch change goes straight to switchNotificationEnable, with no local state kept.
        body_push_en.setOnChangedListener((v, checkState) -> {
            switchNotificationEnable(checkState);
        });

        logsView.addOnScrollListener(scrollListener);
        logsView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MCSensorLogAdapter(this);
        logsView.setAdapter(mAdapter);

        refreshView.setProgressViewEndTarget(true, ScreenUtil.dip2px(this, 50));
        refreshView.setColorSchemeResources(R.color.bamboo_green);
        // Refresh resets paging to page 1 and the default maxPage. The 5 s post is a fallback that
        // stops the spinner even if no response comes back.
        refreshView.setOnRefreshListener(() -> {
            currentPage = 1;
            maxPage = 2;
            loadDatas(currentPage);
            handler.postDelayed(() -> refreshView.setRefreshing(false), 5000);
        });

        body_timer_layout.setOnClickListener(this);

        remoteControlModel = new RemoteControlModel();
        remoteControlModel.setMac(mDeviceMac);
        remoteControlModel.setHistory(mLongAddress);
        // For a shared device the model is fixed at 1 and the schedule row is hidden. Otherwise
        // the local device record is read, and the node model is copied only when a node model is
        // present.
        if (mIsShare) {
            remoteControlModel.setModel(1);
            findViewById(R.id.layout_push_time_setting).setVisibility(View.GONE);
        } else {
            deviceModel = DeviceDao.getDeviceByMac(this, remoteControlModel.getMac());
            if (mDeviceNodeModel != null) {
                remoteControlModel.setModel(mDeviceNodeModel.getNodeModel());
            }
        }

    }

    /**
     * Owners get rename, info and remove, in that order; shared devices get only the info option.
     */
    @Override
    protected void initMenu(IMenu iMenu) {

        if (!mIsShare) {
            iMenu.addOption(new ModifyName(this::modifyNodeName));
        }
        iMenu.addOption(new DeviceInfo(this::showZigBeeDeviceInfo));

        if (!mIsShare) {
            iMenu.addOption(new RemoveZigBeeDevice(this::deleteDevice));
        }

    }

    /**
     * handler is created here, after initView has registered listeners that use it; those
     * listeners only run after onCreate returns.
     */
    private void initData() {
        handler = new Handler();
        // The dialog has a common timeout that shows a toast. The load callbacks dismiss it when
        // it is showing.
        myDialog = ShowDialogUtil.showSuperProgressDiaglog(
                this,
                getResources().getString(R.string.common_tips),
                getResources().getString(R.string.common_loading),
                CommonMap.TIMEOUT_COMMON,
                dialog -> Toast.makeText(McHistoryActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show()
        );
    }

    private void loadDatas(int pageIndex) {

        // The third argument joins mac and long address with "#". Page size is fixed at 100 per
        // request.
        AccountInfo.getInstance().getReportLog(this, mShareId, null, mDeviceMac + "#" + mLongAddress, pageIndex, 100, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object t) {

                // The done-state reset is posted before parsing, so it still runs when the method
                // returns early on a null page or null list.
                handler.postDelayed(() -> {
                    refreshView.setRefreshing(false);
                    isLoadFinished = true;
                    if (myDialog != null && myDialog.isShowing()) {
                        myDialog.dismiss();
                    }
                }, 500);

                if (t instanceof ResponseContent) {
                    ResponseContent responseContent = ((ResponseContent) t);

                    ResponseContent.Page page = responseContent.getPage();

                    if (page == null) {
                        return;
                    }

                    ArrayList<ResponseContent.Page.Message> messages = page.list;
                    if (messages == null) {
                        return;
                    }

                    // The server's pageTotal replaces the default, so later scroll checks stop at
                    // the real last page.
                    maxPage = page.pageTotal;

                    ArrayList<DeviceNodeLogBean> deviceNodeLogBeans = new ArrayList<>();

                    for (ResponseContent.Page.Message message : messages) {
                        DeviceNodeLogBean deviceNodeLogBean = new DeviceNodeLogBean();
                        // recordTimeFormat is parsed with the pattern "yyyy-MM-dd HH:mm:ss".
                        deviceNodeLogBean.setTime(TimeUtil.INSTANCE.string2Long(message.recordTimeFormat, "yyyy-MM-dd HH:mm:ss"));
                        // A missing status counts as "on"; this also writes the default back into
                        // the message.
                        if (message.status == null) {
                            message.status = "on";
                        }
                        // Map the reported status to the log entry type
                        switch (message.status) {
                            // A status other than "on", "off" or "2" still adds the bean, but
                            // without a setType call.
                            case "on":
                                deviceNodeLogBean.setType(8);
                                break;
                            case "off":
                                deviceNodeLogBean.setType(9);
                                break;
                            case "2":
                                deviceNodeLogBean.setType(2);
                                break;
                        }
                        deviceNodeLogBeans.add(deviceNodeLogBean);
                    }

                    // An empty page turns the more-data footer off, whatever page was asked for.
                    if (page.itemNum == 0) {
                        mAdapter.setIsMoreData(false);
                    }

                    // Page 1 replaces the list, and fewer than 13 entries means there is nothing
                    // more to fetch; for example, 12 entries hide the footer. Later pages are
                    // appended.
                    if (pageIndex == 1) {
                        mAdapter.setData(deviceNodeLogBeans);
                        if (deviceNodeLogBeans.size() < 13) {
                            mAdapter.setIsMoreData(false);
                        }
                    } else {
                        mAdapter.addData(deviceNodeLogBeans);
                    }
                }
            }

            @Override
            public void onBackFail(String reason) {
                // A failed later page rolls currentPage back so the next scroll asks for the same
                // page again. For example, if page 3 fails, currentPage goes back to 2 and the
                // next hit requests 3.
                if (pageIndex > 1) {
                    currentPage--;
                }

                handler.postDelayed(() -> {
                    if (myDialog != null && myDialog.isShowing()) {
                        myDialog.dismiss();
                    }
                    refreshView.setRefreshing(false);
                    isLoadFinished = true;
                }, 500);
            }
        });
    }

    /**
     * Runs on every return to the screen and reloads the list starting again from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDeviceNotificationSetting();
        // Only currentPage is reset here. maxPage keeps the last pageTotal, unlike the swipe
        // refresh, which also resets it to 2.
        currentPage = 1;
        loadDatas(currentPage);
    }

    @Override
    protected void getCheckZigBeeStatusResponse(DeviceNodeBean deviceNodeBean) {

    }

    @Override
    protected void hideOfflineDialog() {
        // The base class calls this and showOfflineDialog to toggle the banner bound by the
        // injector; the banner click opens a bundled offline help page.
        layout_zigbee_offline.setVisibility(View.GONE);
    }

    @Override
    protected void showOfflineDialog() {
        layout_zigbee_offline.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateNotificationView(String clockString, boolean isVirtualOn) {
        body_push_en.setChecked(isVirtualOn);
        // Caps are on only when the text is not null and differs from the localized all-day
        // string.
        body_timer.setAllCaps(clockString != null && (!clockString.equals(getResources().getString(R.string.all_day))));
        body_timer.setText(clockString);
    }

    @Override
    protected void hideXMPPDisconnectDialog() {

    }

    @Override
    protected void showXMPPDisconnectDialog() {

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
    protected void hasNewVersion(boolean has) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_push_time_setting:
                // With no notification settings loaded yet, or no schedule in them, the tap does
                // nothing.
                if (zigBeeNotificationVO == null || zigBeeNotificationVO.getScheduleCore() == null) {
                    return;
                }

                Intent intent = new Intent(this, TimerActiveSettingActivity.class);
                // The schedule core is handed to the timer screen under the key "object".
                intent.putExtra("object", zigBeeNotificationVO.getScheduleCore());

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }
}
