/*
 * Screen for a ZigBee alarm sensor: it shows the device image, pages the sensor's report log from
 * the account service into a list, and toggles the offline and no-data panels. currentPage,
 * maxPage and isLoadFinished are shared by the scroll-to-bottom listener, the pull-to-refresh
 * listener and the loadData callbacks, and together they control which page is requested next.
 * onCreate must inflate and inject the views before initData, because initData wires the adapter
 * and refresh listener onto them and makes the first request. The options menu depends on whether
 * the device is shared, and hasNewVersion relies on the order in which those options are added.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.GasSensor;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.SmokeSensor;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.WaterSensor;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeAlarmSensor;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.device.logs.sensor.SwitchButtonSensorLogAdapter;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.TimeUtil;
import com.brilavel.smartknorns.widget.RecyclerViewScrollListener;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.ArrayList;
import java.util.List;

public class ZigBeeAlarmSensorActivity extends ZigBeeDeviceRootActivity {

    private static final String TAG = "ZigBeeAlarmSensorActivity";


    @InjectView(R.id.img_device)
    ImageView img_device;



    @InjectView(R.id.logs_recyclerview)
    RecyclerView logsView;
    @InjectView(R.id.swipe_recyclerview_container)
    SwipeRefreshLayout refreshView;
    @InjectView(R.id.layout_zigbee_offline)
    RelativeLayout layout_zigbee_offline;


    @InjectView(R.id.layout_no_data)
    RelativeLayout layout_no_data;

    /**
     * 1-based index of the last requested log page; maxPage starts at 2 so the first scroll to the
     * bottom can ask for page 2 before any response has set it from pageTotal.
     */
    private int currentPage = 1;
    private int maxPage = 2;
    private SwitchButtonSensorLogAdapter recordAdapter;

    /**
     * Guard so the scroll listener starts only one page request at a time; it goes false when a
     * request starts and back to true 500 ms after the success or failure callback.
     */
    private boolean isLoadFinished = true;

    /**
     * Code chosen in initData from the sensor's class; it stays null for any other class.
     */
    private String type  ;


    /**
     * RecyclerView滑动监听器
     */
    private RecyclerViewScrollListener scrollListener = new RecyclerViewScrollListener() {
        @Override
        public void onRecyclerViewScrollBottom() {
            super.onRecyclerViewScrollBottom();
            // Example: with maxPage 2 and currentPage 2, the increment gives 3, which exceeds
            // maxPage, so the adapter is told there is no more data and the guard is released at
            // once without any request.
            if (isLoadFinished) {
                isLoadFinished = false;
                currentPage++;
                if (currentPage > maxPage) {
                    recordAdapter.setIsMoreData(false);
                    isLoadFinished = true;
                } else {
                    recordAdapter.setIsMoreData(true);
                    // The next page is requested 500 ms later through a Handler on the thread
                    // running this callback.
                    new Handler().postDelayed(() ->
                            loadData(currentPage), 500);
                }
            }
        }
    };

    /**
     * Runs when the offline panel is tapped, through the click listener set by the view injector,
     * and opens a help page bundled in the app's assets.
     */
    public void offline() {
        DataUtil.openWeb(this, "file:///android_asset/html/deviceoffline.html");
    }


    @Override
    protected void initMenu(IMenu iMenu) {
        // For a shared device only DeviceInfo is added, so it sits at index 0; otherwise it
        // follows ModifyName at index 1, and hasNewVersion picks its icon index on the same basis.
        if (!mIsShare) {
            iMenu.addOption(new ModifyName(this::modifyNodeName));
        }
        iMenu.addOption(new DeviceInfo(this::showZigBeeDeviceInfo));
        if (!mIsShare) {
            iMenu.addOption(new RemoveZigBeeDevice(this::deleteDevice));
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zig_bee_alarm_sensor);
        // Must run after setContentView and before initData, since initData uses logsView and
        // refreshView.
        ButterKnife.inject(this);
        // 顶部文字区域
        initCommonHeader(-1);
        initData();
        initTopBar();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        zigBeeDevice.setZigBeeCheck(null);
    }


    private void initTopBar() {
        commonheaderleftbtn.setOnClickListener(view->finish());
        commonheaderrightbtn.setOnClickListener(view->iMenu.show(commonheaderrightbtn));
    }

    @Override
    public void initHongMiHeader() {

    }



    private void initData() {
        // finish() does not return by itself, so the method returns right after it to avoid
        // using a null zigBeeDevice below.
        if (zigBeeDevice == null) {
            Log.INSTANCE.e(TAG, "zigBeeDevice = null");
            finish();
            return;
        }

        // Each known sensor class maps to its own code; other subclasses leave type unset.
        if(zigBeeDevice instanceof WaterSensor){
            type = "10038";
        }else if(zigBeeDevice instanceof SmokeSensor){
            type = "10036";
        }else if(zigBeeDevice instanceof GasSensor){
            type = "10037";
        }

        // The node type is read from the share model for shared devices and from the node model
        // otherwise; an "sospanel_zigbee" node gets an adapter built without a device.
        if ("sospanel_zigbee".equals(mIsShare ? mShareModel.getPlugType() : mDeviceNodeModel.getNodeType())) {
            recordAdapter = new SwitchButtonSensorLogAdapter(this, null);
        } else {
            recordAdapter = new SwitchButtonSensorLogAdapter(this, zigBeeDevice);
        }
        logsView.setAdapter(recordAdapter);
        logsView.setLayoutManager(new LinearLayoutManager(this));
        logsView.addOnScrollListener(scrollListener);

        refreshView.setColorSchemeResources(R.color.bamboo_green);
        // The refresh spinner's end position is 50 dp, converted to pixels for this screen.
        refreshView.setProgressViewEndTarget(true, ScreenUtil.dip2px(this, 50));
        // Pull-to-refresh restarts paging at page 1 with maxPage 2; the spinner is also stopped
        // after 5 s even if no callback has arrived.
        refreshView.setOnRefreshListener(() -> {
            currentPage = 1;
            maxPage = 2;
            loadData(currentPage);
            new Handler().postDelayed(() -> refreshView.setRefreshing(false), 5000);
        });

        // Requests the first page; later pages come only from the scroll listener.
        loadData(currentPage);
        zigBeeDevice.checkRecords(0);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        Log.INSTANCE.d("ZigbeeAlarmSensorActivity", event.msg);
    }

    @Override
    public void doReceive(Intent msg) {
    }

    @Override
    protected void hasNewVersion(boolean hasNew) {
        boolean ignoreFirmwareUpdate = isIgnoreFirmwareUpdate();
        // The red menu icon appears only when a new version exists and firmware updates are not
        // being ignored.
        if (hasNew && !ignoreFirmwareUpdate) {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red);
        } else {
            commonheaderrightbtn.setImageResource(R.mipmap.common_more_black);
        }
        // Index 0 or 1 is the DeviceInfo option's position, matching the order used in initMenu.
        if (mIsShare) {
            iMenu.switchOptionIcon(0, hasNew && !ignoreFirmwareUpdate);
        } else {
            iMenu.switchOptionIcon(1, hasNew && !ignoreFirmwareUpdate);
        }
    }

    private void initView() {
        // A null zigBeeDevice also fails this instanceof test, so the screen is finished here as
        // well.
        if (zigBeeDevice instanceof ZigBeeAlarmSensor) {
            img_device.setImageResource(((ZigBeeAlarmSensor) zigBeeDevice).getDeviceDetailImageRes());
        } else {
            finish();
        }
    }




    /**
     * 加载记录
     *
     * @param pageIndex 填充页数
     */
    private void loadData(int pageIndex) {
        // Asks for up to 100 records per page, keyed by the device MAC and the node's long address
        // joined with '#'.
        AccountInfo.getInstance().getReportLog(this, mShareId, null, mDeviceMac + "#" + mLongAddress,
                pageIndex, 100,
                new AccountInfo.CallBack() {
                    @Override
                    public void onBackSuccess(Object object) {
                        // The spinner and load guard are reset after 500 ms whatever the response
                        // contains, including when parsing below returns early.
                        new Handler().postDelayed(() -> {
                            refreshView.setRefreshing(false);
                            isLoadFinished = true;
                        }, 500);

                        if (object instanceof ResponseContent) {
                            ResponseContent responseContent = (ResponseContent) object;
                            ResponseContent.Page page = responseContent.getPage();
                            // Returning early when the page or its list is missing leaves maxPage
                            // and the adapter unchanged.
                            if (page == null) {
                                return;
                            }
                            ArrayList<ResponseContent.Page.Message> message = page.list;
                            if (message == null) {
                                return;
                            }
                            // The server's page total becomes the limit that the scroll listener
                            // checks.
                            maxPage = page.pageTotal;
                            ArrayList<DeviceNodeLogBean> beanList = new ArrayList<>();
                            for (ResponseContent.Page.Message mes : message) {
                                DeviceNodeLogBean bean = new DeviceNodeLogBean();
                                bean.setTime(TimeUtil.INSTANCE.string2Long(mes.recordTimeFormat, "yyyy-MM-dd HH:mm:ss"));
                                Float logType = mes.rData;
                                // A missing value is treated as type 0; intValue truncates the
                                // float, so 1.0 becomes type 1.
                                if(logType==null){
                                    logType = 0F;
                                }
                                bean.setType(logType.intValue());
                                beanList.add(bean);
                            }
                            // An item count of zero swaps the list for the no-data panel;
                            // runOnUiThread posts the visibility changes to the UI thread.
                            if(page.itemNum == 0){
                                recordAdapter.setIsMoreData(false);
                                runOnUiThread(()->{
                                    ZigBeeAlarmSensorActivity.this.logsView.setVisibility(View.GONE);
                                    ZigBeeAlarmSensorActivity.this.layout_no_data.setVisibility(View.VISIBLE);
                                });
                            }else{
                                runOnUiThread(()->{
                                    ZigBeeAlarmSensorActivity.this.logsView.setVisibility(View.VISIBLE);
                                    ZigBeeAlarmSensorActivity.this.layout_no_data.setVisibility(View.GONE);
                                });
                            }
                            // Page 1 replaces the adapter's data and later pages are appended; a
                            // first page with fewer than 13 entries, for example 12, turns off the
                            // load-more state.
                            if (pageIndex == 1) {
                                recordAdapter.setData(beanList);
                                if (beanList.size() < 13) {
                                    recordAdapter.setIsMoreData(false);
                                }
                            } else {
                                recordAdapter.addData(beanList);
                            }
                        }
                    }

                    @Override
                    public void onBackFail(String message) {
                        // Rolling back a failed later page means the next scroll to the bottom
                        // retries it: a failure on page 3 sets currentPage to 2, and the next
                        // increment asks for 3 again.
                        if (pageIndex > 1) {
                            currentPage--;
                        }
                        new Handler().postDelayed(() -> {
                            refreshView.setRefreshing(false);
                            isLoadFinished = true;
                        }, 500);
                    }
                });
    }

    /**
     * Builds an operate command that switches the node off and sends it in a Smart2Thread to the
     * gateway's address on the XMPP server. The password comes from the Room share record for a
     * shared device and from DeviceDao otherwise; if that record is missing, nothing is sent.
     */
    private void sosCMD() {
        runOnUiThread(() -> {
            if (mIsShare) {
                Share share_model = RoomDatabaseOperation.INSTANCE.getInstance(ZigBeeAlarmSensorActivity.this).shareDao().getById(mShareId);
                if (share_model == null) {
                    return;
                }

                String sosCMD = "wan_phone" + "%" + phoneMac + "%" + share_model.getDevicePassword() + "%operate#"
                        + mDeviceNodeModel.getNodeType() + "#" + mLongAddress + "#off%zigbee";
                String ip = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS;
                // The shared variant passes the share record and an extra true flag, while the
                // owned variant passes the device model without it.
                Smart2Thread thread = new Smart2Thread(sosCMD, ip, ZigBeeAlarmSensorActivity.this, phoneMac, null, share_model
                        , null, null, true);
                thread.start();
            } else {
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(ZigBeeAlarmSensorActivity.this, mDeviceMac);

                if (deviceModel == null) {
                    return;
                }

                String sosCMD = "wan_phone" + "%" + phoneMac + "%" + deviceModel.getPassword() + "%operate#"
                        + mDeviceNodeModel.getNodeType() + "#" + mLongAddress + "#off%zigbee";
                String ip = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS;
                Smart2Thread thread = new Smart2Thread(sosCMD, ip, ZigBeeAlarmSensorActivity.this, phoneMac, null, deviceModel
                        , null, null);
                thread.start();
            }
        });
    }

    @Override
    protected void getCheckZigBeeStatusResponse(DeviceNodeBean deviceNodeBean) {

    }

    @Override
    protected void getCheckZigBeeRecordResponse(List<DeviceNodeLogBean> beanList) {

    }


    @Override
    protected void hideOfflineDialog() {
        // Hides the offline panel, which is also the tap target that opens the offline help page.
        layout_zigbee_offline.setVisibility(View.GONE);
    }

    @Override
    protected void showOfflineDialog() {
        // Shows the offline panel; tapping it calls offline.
        layout_zigbee_offline.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showXMPPDisconnectDialog() {

    }

    @Override
    protected void hideXMPPDisconnectDialog() {

    }
}
