/*
 * Shows the user's own temperature/humidity sensor shortcuts in a two-column grid and lets the
 * user pick one as the default device. onCreate binds the views, sets up the header, builds the
 * adapter and click handler in initView, fills the list in initData, then registers on EventBus;
 * onDestroy unregisters. mEnvDeviceList is shared: initData refills it from ShortCutManager, and
 * the click handler indexes it by adapter position. A DeviceConfigSuccessEvent reruns initView and
 * initData, and tapping an authorized, online, non-default sensor makes it the default and closes
 * the screen on success.
 */
package com.brilavel.smartknorns.home.house;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.NpaGridLayoutManager;
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.ui.adapter.DeviceShortCutAdapter;
import com.brilavel.smartknorns.widget.GridSpacingItemDecoration;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EnvSensorListActivity extends RootActivity {
    /**
     * The adapter is given this list, and click positions are used as indexes into it, so both
     * must keep the same order.
     */
    private List<DeviceShortCutVO> mEnvDeviceList;

    RecyclerView recycler_view_device_list;
    private DeviceShortCutAdapter mDeviceShortCutAdapter;
    RelativeLayout layout_no_data;
    TextView text;
    View line;


    @SuppressWarnings("unused")
    @Override
    public void doReceive(Intent intent) {
    }

    /**
     * Called by the click listener that the view injector sets on the add-device button.
     */
    public void addDevice(){
        Intent intent = new Intent(this, AddNewDevicesActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enviroment_sensor_list);
        // Must follow setContentView so the views can be found, and precede initView and initData,
        // which use the bound fields.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initView();
        initData();
        // Registration comes last, so an event cannot arrive before the list and adapter exist;
        // the matching unregister in onDestroy stops the bus from keeping this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Subscribe
    public void onDeviceConfigSuccessEvent(DeviceConfigSuccessEvent event) {
        // Runs before initData, which reads ShortCutManager.getShortCutList to rebuild the sensor
        // list.
        ShortCutManager.getInstance().getDataFromLocal(this);
        // initView builds a new adapter on each call; the item decoration is added only once.
        initView();
        initData();
    }


    private void initTopBar() {
        commonheadertitle.setText(R.string.home_env_temp_setting);
        commonheaderleftbtn.setOnClickListener(view -> finish());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        // Two columns; the decoration below is also built with a span count of 2, so the two
        // values must change together.
        NpaGridLayoutManager gridLayoutManager = new NpaGridLayoutManager(this, 2);
        recycler_view_device_list.setLayoutManager(gridLayoutManager);
        mDeviceShortCutAdapter = new DeviceShortCutAdapter(this);
        mDeviceShortCutAdapter.setSelectDefault(true);
        mDeviceShortCutAdapter.setRoomId("ALL");
        recycler_view_device_list.setAdapter(mDeviceShortCutAdapter);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, ScreenUtil.dip2px(this, -20), false);

        // Repeated initView calls from the config event would otherwise stack spacing decorations;
        // the decoration created above is simply dropped when one is already present.
        if (recycler_view_device_list.getItemDecorationCount() == 0) {
            recycler_view_device_list.addItemDecoration(decoration);
        }

        mDeviceShortCutAdapter.setOnItemClickListener(new DeviceShortCutAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // -1 equals RecyclerView.NO_POSITION, and passing it to mEnvDeviceList.get would
                // throw.
                if (position == -1) return;
                DeviceShortCutVO vo = mEnvDeviceList.get(position);
                // Unauthorized, offline or already-default sensors are ignored without feedback;
                // only a sensor passing all three checks reaches setDefaultDevice.
                if (!(vo.isHasAuth())) return;
                if (!vo.isOnline()) return;
                if (!vo.isDefaultDevice(EnvSensorListActivity.this)) {

                    vo.setDefaultDevice(EnvSensorListActivity.this, new DeviceCore.IDeviceManagerCallback<Boolean>() {
                        @Override
                        public void onResponse(Boolean state) {
                            // A false state does nothing: no toast is shown and the screen stays
                            // open.
                            if (state) {
                                if (mDeviceShortCutAdapter != null) {
                                    // Passes the same list again so the adapter redraws which item
                                    // is now the default.
                                    mDeviceShortCutAdapter.setData(mEnvDeviceList);
                                }
                                // The toast and finish run 50 ms later, on a Handler bound to the
                                // looper of the thread delivering this callback.
                                new Handler().postDelayed(() -> {
                                    ToastUtils.showOperateSuccessToast(EnvSensorListActivity.this);
                                    finish();
                                }, 50);
                            }
                        }

                        @Override
                        public void onResponseFailed(ResponseErrorInfo errorInfo) {
                            // On failure the message is shown and the screen stays open, so
                            // another sensor can be tried.
                            ToastUtils.showToast(EnvSensorListActivity.this, errorInfo.getErrorMessage(EnvSensorListActivity.this));
                        }
                    });
                }

            }

            @Override
            public boolean onItemLongClick(View view, String device_key) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

    }


    private void initData() {
        // Only reached if initData runs before initView; an adapter created here is never set on
        // the RecyclerView.
        if (mDeviceShortCutAdapter == null) {
            mDeviceShortCutAdapter = new DeviceShortCutAdapter(this);
        }

        if (mEnvDeviceList == null) {
            mEnvDeviceList = new ArrayList<>();
        }

        // Cleared before refilling so repeated calls from the config event do not duplicate
        // entries.
        mEnvDeviceList.clear();

        try {
            List<DeviceShortCutVO> shortCutListTemp = ShortCutManager.getInstance().getShortCutList();
            if (shortCutListTemp != null && shortCutListTemp.size() > 0) {
                for (DeviceShortCutVO vo : shortCutListTemp) {
                    // 203: temperature/humidity sensor shortcuts, own devices only
                    if (vo.getShortcutType() == 203) {
                        if (!vo.getDeviceCore().isShareDevice())
                            mEnvDeviceList.add(vo);
                    }
                }
            }

            // With no matching sensors, the no-data layout is shown and the header text and
            // divider are hidden, otherwise the reverse; INVISIBLE keeps their layout space.
            if (mEnvDeviceList.size() == 0) {
                layout_no_data.setVisibility(View.VISIBLE);
                text.setVisibility(View.INVISIBLE);
                line.setVisibility(View.INVISIBLE);
            } else {
                layout_no_data.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }

            mDeviceShortCutAdapter.setData(mEnvDeviceList);
        } catch (Exception e) {
            // Any exception while reading or filtering shortcuts closes the screen instead of
            // propagating.
            finish();
        }
    }
}
