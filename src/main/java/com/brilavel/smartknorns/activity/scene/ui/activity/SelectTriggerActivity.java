/*
 * Lets the user pick a trigger condition for a scene from a general list and a list of devices.
 * The scene type is read from the intent in onCreate, and every onResume builds a new
 * SelectTriggerPresenter with it. The presenter fills or hides the sections through the
 * ISelectTriggerView methods. Tapping a normal item calls its selectSceneTrigger. A device item is
 * checked first through DeviceSupport, and a rejected device only shows a toast. A result for
 * request code 200 with RESULT_OK and data is passed to this screen's caller and closes it.
 */
package com.brilavel.smartknorns.activity.scene.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.config.ui.activity.AddNewDevicesActivity;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.DeviceTriggerVO;
import com.brilavel.smartknorns.activity.scene.presenter.SelectTriggerPresenter;
import com.brilavel.smartknorns.activity.scene.ui.adapter.TriggerListAdapter;
import com.brilavel.smartknorns.activity.scene.ui.widget.DisableScrollLayoutManager;
import com.brilavel.smartknorns.activity.scene.view.ISelectTriggerView;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class SelectTriggerActivity extends RootActivity implements ISelectTriggerView {

    TextView trigger_normal;
    View line_1;
    RecyclerView trigger_normal_list;
    RecyclerView trigger_device_list;
    RelativeLayout trigger_no_device;

    /**
     * This comes from the "sceneType" extra and is 0 when absent; it is passed to each presenter
     * built in init.
     */
    private int mSceneType;
    private SelectTriggerPresenter presenter;
    private TriggerListAdapter normalListAdapter;
    private TriggerListAdapter deviceListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_trigger);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
    }

    private void initData() {
        mSceneType = getIntent().getIntExtra("sceneType", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Building the presenter on every resume reloads both lists, for example after adding a
        // device.
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK and non-null data closes this screen; any other
        // result leaves it open.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        }
    }

    private void init() {
        presenter = new SelectTriggerPresenter(this, this, mSceneType);
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.scene_add_condition);
        commonheaderleftbtn.setOnClickListener(view -> finish());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setNormalListAdapter(List<SceneTriggerVO> triggerList) {
        // Only the first call binds an adapter and a click listener, both tied to that first list;
        // later calls only notify.
        if (normalListAdapter == null) {
            normalListAdapter = new TriggerListAdapter(this, triggerList);
            trigger_normal_list.setAdapter(normalListAdapter);
            trigger_normal_list.setLayoutManager(new DisableScrollLayoutManager(this, DisableScrollLayoutManager.VERTICAL, false));
            normalListAdapter.setOnItemClickListener(position -> triggerList.get(position).selectSceneTrigger(SelectTriggerActivity.this));
        } else {
            normalListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDeviceListAdapter(List<SceneTriggerVO> triggerList) {
        // A null or empty device list shows the placeholder with the add-device button in place of
        // the list.
        if (triggerList == null || triggerList.size() == 0) {
            trigger_no_device.setVisibility(View.VISIBLE);
            trigger_device_list.setVisibility(View.GONE);
        } else {
            trigger_no_device.setVisibility(View.GONE);
            trigger_device_list.setVisibility(View.VISIBLE);
            if (deviceListAdapter == null) {
                deviceListAdapter = new TriggerListAdapter(this, triggerList);
                trigger_device_list.setAdapter(deviceListAdapter);
                trigger_device_list.setLayoutManager(new DisableScrollLayoutManager(this, DisableScrollLayoutManager.VERTICAL, false));
                // This listener captures the first non-empty list, so later device lists are not
                // what clicks index into.
                deviceListAdapter.setOnItemClickListener(position -> {
                    SceneTriggerVO deviceTriggerVO = triggerList.get(position);
                    // Every item in the device list must be a DeviceTriggerVO, or this cast
                    // throws. When containInTriggerVOList reports the device's MAC, the tap only
                    // shows the scene_trigger_device_invalid message and selects nothing.
                    if (DeviceSupport.containInTriggerVOList(this, ((DeviceTriggerVO)deviceTriggerVO).getDeviceMac())) {
                        ToastUtils.showToast(SelectTriggerActivity.this, getResources().getString(R.string.scene_trigger_device_invalid));
                        return;
                    }
                    deviceTriggerVO.selectSceneTrigger(SelectTriggerActivity.this);
                });
            } else {
                deviceListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void hideNormalTriggerList() {
        // Hiding the divider, header and list together removes the whole general section.
        line_1.setVisibility(View.GONE);
        trigger_normal.setVisibility(View.GONE);
        trigger_normal_list.setVisibility(View.GONE);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent XMPPEvent) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    public void addDevice() {
        // This is started without expecting a result; the lists reload on the next onResume.
        startActivity(new Intent(this, AddNewDevicesActivity.class));
    }

    @Override
    public void initHongMiHeader() {

    }
}
