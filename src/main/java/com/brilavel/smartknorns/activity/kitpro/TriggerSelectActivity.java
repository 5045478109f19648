/*
 * Lets the user pick which gateway sub-devices act as triggers for an alarm, doorbell or door
 * reminder, chosen by the "type_id" extra for the gateway named by the "mac" extra. initData
 * builds mTriggerList from locally stored nodes and the matching singleton's saved trigger list,
 * and initView shows it and wires the check listener. Each toggle goes through setTrigger, which
 * sends a command to the gateway and, only on success, updates the rows, the singleton list and
 * the checkbox. Nodes that need a condition first open a bottom popup, and the selectCheckBox,
 * isCheck and selectTriggerDevice fields carry the pending toggle into its item click.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.adapter.ConditionChoicesAdapter;
import com.brilavel.smartknorns.activity.kitpro.adapter.TriggerDeviceAdapter;
import com.brilavel.smartknorns.activity.kitpro.model.AlarmInfo;
import com.brilavel.smartknorns.activity.kitpro.model.DoorReminderInfo;
import com.brilavel.smartknorns.activity.kitpro.model.DoorbellInfo;
import com.brilavel.smartknorns.activity.kitpro.model.GatewaySettingInfo;
import com.brilavel.smartknorns.activity.kitpro.model.TriggerDevice;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.activity.kitpro.utils.CommendUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class TriggerSelectActivity extends RootActivity {
    /**
     * Set by the generated injector in onCreate and nulled by its reset.
     */
    RecyclerView list_triggers;
    LinearLayout layout_no_data;

    private PopupWindow chooseTriggerPop;
    private TriggerDeviceAdapter mTriggerDeviceAdapter;
    private ConditionChoicesAdapter mConditionChoicesAdapter;
    private ListView list_choose;
    /**
     * Backing list shared with mConditionChoicesAdapter; showTriggerConditionChoices refills this
     * same instance, so notifyDataSetChanged is enough to update the popup.
     */
    private List<String> mConditions = new ArrayList<>();
    /**
     * Same instance handed to TriggerDeviceAdapter, so in-place edits followed by
     * notifyDataSetChanged refresh the screen.
     */
    private List<TriggerDevice> mTriggerList;
    private SuperProgressDialog loadingDialog;
    /**
     * This field and the two after it hold the pending toggle while the condition popup is open;
     * the popup's item click reads them to finish the change.
     */
    private CompoundButton selectCheckBox;
    private TriggerDevice selectTriggerDevice;
    private boolean isCheck;

    private String mDeviceMac;
    /**
     * "alarmId", "doorbellId" or "doorReminderId" selects which singleton list is read and
     * written; any other value yields no saved triggers and no list update.
     */
    private String mTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trigger_select);
        // Injection must come before initData, which toggles layout_no_data, and before initView,
        // which uses list_triggers.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        // initData runs first because initView hands mTriggerList to the adapter.
        initData();
        initView(); }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mTriggerDeviceAdapter = new TriggerDeviceAdapter(this, mTriggerList);
        list_triggers.setLayoutManager(mLayoutManager);
        list_triggers.setAdapter(mTriggerDeviceAdapter);

        // Decides per node type whether a toggle goes straight to the gateway or needs a condition
        // from the popup first.
        mTriggerDeviceAdapter.setOnTriggerCheckedChangeListener((buttonView, isChecked, triggerDevice) -> {
            // A node without authorization cannot be newly checked, but one already checked can
            // still be unchecked.
            if (!triggerDevice.getDeviceNodeBean().isAuth() && isChecked) {
                buttonView.setChecked(false);
            } else {
                // Keep the previous state until the gateway confirms the change
                buttonView.setChecked(!isChecked);
                if(isChecked) {
                    int type = triggerDevice.getDeviceNodeBean().getType();
                    // Type 1 sends trigger 2 directly. Type 2 sends trigger 8 directly for the
                    // door reminder and otherwise asks for a condition, as do types 4 and 5. Any
                    // other type sends nothing, so the box stays in its previous state.
                    switch (type) {
                        case 1:
                            triggerDevice.setTrigger(2);
                            setTrigger(buttonView, true, triggerDevice);
                            break;
                        case 2:
                            if (mTypeId.equals("doorReminderId")) {
                                triggerDevice.setTrigger(8);
                                setTrigger(buttonView, true, triggerDevice);
                            } else {
                                selectCheckBox = buttonView;
                                isCheck = true;
                                selectTriggerDevice = triggerDevice;
                                showTriggerConditionChoices(triggerDevice.getDeviceNodeBean().getType());
                            }
                            break;
                        case 4:
                        case 5:
                            selectCheckBox = buttonView;
                            isCheck = true;
                            selectTriggerDevice = triggerDevice;
                            showTriggerConditionChoices(triggerDevice.getDeviceNodeBean().getType());
                            break;
                    }
                } else {
                    // Unchecking needs no condition; the node's existing trigger value goes with
                    // the command.
                    setTrigger(buttonView, false, triggerDevice);
                }
            }
        });
        // Built once here, so showTriggerConditionChoices reuses the same popup every time.
        initBottomPop();
    }

    private void initBottomPop() {
        View popview = LayoutInflater.from(this).inflate(R.layout.pop_trigger_choices, null, false);
        list_choose = (ListView) popview.findViewById(R.id.list_choose);
        mConditionChoicesAdapter = new ConditionChoicesAdapter(this, mConditions);
        list_choose.setAdapter(mConditionChoicesAdapter);
        // Maps the tapped label back to a trigger value by comparing it with each string resource.
        // For type 5 the rows are _3, _4 and _5, so tapping the second row sets trigger 5. A label
        // that matches none leaves the node's previous trigger value.
        list_choose.setOnItemClickListener((parent, view, position, id) -> {
            String condition = mConditions.get(position);
            if (getResources().getString(R.string.kit_pro_trigger_0).equals(condition)) {
                selectTriggerDevice.setTrigger(0);
            } else if (getResources().getString(R.string.kit_pro_trigger_1).equals(condition)) {
                selectTriggerDevice.setTrigger(1);
            } else if (getResources().getString(R.string.kit_pro_trigger_3).equals(condition)) {
                selectTriggerDevice.setTrigger(4);
            } else if (getResources().getString(R.string.kit_pro_trigger_4).equals(condition)) {
                selectTriggerDevice.setTrigger(5);
            } else if (getResources().getString(R.string.kit_pro_trigger_5).equals(condition)) {
                selectTriggerDevice.setTrigger(3);
            } else if (getResources().getString(R.string.kit_pro_trigger_6).equals(condition)) {
                selectTriggerDevice.setTrigger(7);
            } else if (getResources().getString(R.string.kit_pro_trigger_7).equals(condition)) {
                selectTriggerDevice.setTrigger(6);
            }
            // isCheck is set to true before every popup opens, so the popup only ever completes a
            // check, never an uncheck.
            setTrigger(selectCheckBox, isCheck, selectTriggerDevice);
            if(chooseTriggerPop != null) {
                chooseTriggerPop.dismiss();
            }
        });

        Button btn_cancel = (Button) popview.findViewById(R.id.btn_cancel);
        // Cancelling sends nothing, so the box keeps the previous state the check listener
        // restored.
        btn_cancel.setOnClickListener(v -> {
            if(chooseTriggerPop != null) {
                chooseTriggerPop.dismiss();
            }
        });

        chooseTriggerPop = new PopupWindow(popview, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        chooseTriggerPop.setBackgroundDrawable(new BitmapDrawable());
        chooseTriggerPop.setOutsideTouchable(true);
        chooseTriggerPop.setFocusable(true);
        // Restores full window opacity after any dismissal, undoing the dimming in
        // showTriggerConditionChoices.
        chooseTriggerPop.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
    }

    private void showTriggerConditionChoices(int type) {
        // Only types 2, 4 and 5 add entries; any other type opens an empty list.
        mConditions.clear();
        switch (type) {
            case 2:
                mConditions.add(getResources().getString(R.string.kit_pro_trigger_0));
                mConditions.add(getResources().getString(R.string.kit_pro_trigger_1));
                break;
            case 4:
                mConditions.add(getResources().getString(R.string.kit_pro_trigger_6));
                mConditions.add(getResources().getString(R.string.kit_pro_trigger_7));
                break;
            case 5:
                mConditions.add(getResources().getString(R.string.kit_pro_trigger_3));
                mConditions.add(getResources().getString(R.string.kit_pro_trigger_4));
                mConditions.add(getResources().getString(R.string.kit_pro_trigger_5));
                break;
        }
        mConditionChoicesAdapter.notifyDataSetChanged();

        // Resets the list height so it wraps the new number of rows.
        ViewGroup.LayoutParams list_Params = list_choose.getLayoutParams();
        list_Params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        list_choose.setLayoutParams(list_Params);

        View parentView = LayoutInflater.from(this).inflate(R.layout.home_pannel, null);
        chooseTriggerPop.setAnimationStyle(R.style.timePickerAnim);
        // Dims the activity window to 0.7 while the popup is up; the dismiss listener sets it back
        // to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        chooseTriggerPop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    private void setTrigger(CompoundButton buttonView, boolean isChecked, TriggerDevice triggerDevice) {
        // If no reply arrives within CommonMap.TIMEOUT_COMMON, the dialog's timeout callback
        // dismisses it and shows the timeout toast.
        showLoadingDialog(CommonMap.TIMEOUT_COMMON);
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac);
        // The command is built from the type id, the gateway record and the node with its trigger
        // value, either adding or removing it.
        String triggerCmd = CommendUtil.getTriggerCmd(mTypeId, deviceModel, triggerDevice, isChecked);
        GatewaySettingInfo.setTriggerDevice(this, triggerCmd, mDeviceMac, triggerDevice, new GatewaySettingInfo.SettingInfoListener() {
            @Override
            public void onSetSuccess() {
                // Matches by long address, so the displayed row for this node takes the new
                // checked state and trigger value.
                if (mTriggerList != null && mTriggerList.size() > 0) {
                    for (TriggerDevice trigger: mTriggerList) {
                        if(trigger.getDeviceNodeBean().getLongAddress().equals(triggerDevice.getDeviceNodeBean().getLongAddress())) {
                            trigger.setChecked(isChecked);
                            trigger.setTrigger(triggerDevice.getTrigger());
                        }
                    }
                }

                List<TriggerDevice> triggerDevices = null;
                if (mTypeId.equals("alarmId")) {
                    triggerDevices = AlarmInfo.getInstance().getTriggerDeviceList();
                } else if(mTypeId.equals("doorbellId")) {
                    triggerDevices = DoorbellInfo.getInstance().getTriggerDeviceList();
                } else if(mTypeId.equals("doorReminderId")) {
                    triggerDevices = DoorReminderInfo.getInstance().getTriggerDeviceList();
                }

                // With no saved list yet, a check creates one holding just this node; an uncheck
                // with no list changes nothing.
                if (triggerDevices == null && isChecked) {
                    List<TriggerDevice> list = new ArrayList<>();
                    list.add(triggerDevice);
                    if (mTypeId.equals("alarmId")) {
                        AlarmInfo.getInstance().setTriggerDeviceList(list);
                    } else if(mTypeId.equals("doorbellId")) {
                        DoorbellInfo.getInstance().setTriggerDeviceList(list);
                    } else if(mTypeId.equals("doorReminderId")) {
                        DoorReminderInfo.getInstance().setTriggerDeviceList(list);
                    }
                } else {
                    // Otherwise a check appends to the saved list, and an uncheck removes the
                    // first entry with the same long address.
                    if (isChecked) {
                        triggerDevices.add(triggerDevice);
                    } else if (triggerDevices != null) {
                        for (int i = 0; i < triggerDevices.size(); i++) {
                            if (triggerDevices.get(i).getDeviceNodeBean().getLongAddress().equals(triggerDevice.getDeviceNodeBean().getLongAddress())) {
                                triggerDevices.remove(i);
                                // Unauthorized nodes are listed only while checked (see initData),
                                // so their row is dropped once unchecked; this removal is by
                                // object identity.
                                if (!triggerDevice.getDeviceNodeBean().isAuth()) {
                                    mTriggerList.remove(triggerDevice);
                                }
                                break;
                            }
                        }
                    }
                }
                // Only now does the box show the requested state, matching what the gateway
                // accepted.
                buttonView.setChecked(isChecked);
                if(mTriggerList.size() == 0) {
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    layout_no_data.setVisibility(View.INVISIBLE);
                }
                mTriggerDeviceAdapter.notifyDataSetChanged();
                cancelLoadingDialog();
                // Runs after the saved list is updated, so the alarm flag reflects the new count.
                syncAlarmTriggerSetFlag();
            }

            @Override
            public void onSetFail() {
                cancelLoadingDialog();
                // Puts the box back in the state it had before the tap.
                buttonView.setChecked(!isChecked);
                ToastUtils.showToast(TriggerSelectActivity.this, getResources().getString(R.string.common_timeout));
            }

            @Override
            public void onGetSettingInfo(boolean succeed) {
            }
        });
    }

    private void syncAlarmTriggerSetFlag() {
        // Only the alarm keeps a has-triggers flag; removing its last trigger leaves an empty list
        // and sets the flag to false.
        if (mTypeId.equals("alarmId")) {
            List<TriggerDevice> triggerDevices = AlarmInfo.getInstance().getTriggerDeviceList();
            boolean hasTrigger = triggerDevices != null && triggerDevices.size() > 0;
            AlarmInfo.getInstance().setHasAlarmTriggers(hasTrigger);
        }
    }

    private void initData() {
        mDeviceMac = getIntent().getStringExtra("mac");
        mTypeId = getIntent().getStringExtra("type_id");
        // Candidate nodes come from local storage for this gateway, and the saved singleton list
        // says which of them are already triggers.
        List<DeviceNodeModel> deviceNodeModels = DeviceNodeDao.findDeviceNodeByMac(this, mDeviceMac);
        List<TriggerDevice> triggerDevices;
        if (mTypeId.equals("alarmId")) {
            triggerDevices = AlarmInfo.getInstance().getTriggerDeviceList();
        } else if(mTypeId.equals("doorbellId")) {
            triggerDevices = DoorbellInfo.getInstance().getTriggerDeviceList();
        } else if(mTypeId.equals("doorReminderId")) {
            triggerDevices = DoorReminderInfo.getInstance().getTriggerDeviceList();
        } else {
            triggerDevices = null;
        }
        mTriggerList = new ArrayList<>();
        List<TriggerDevice> unAuthList = new ArrayList<>();
        List<String> addressList = new ArrayList<>();
        if (deviceNodeModels != null && deviceNodeModels.size() > 0) {
            for (DeviceNodeModel deviceNodeModel : deviceNodeModels) {
                // Node types that cannot be used as triggers
                if ("tp_zigbee".equals(deviceNodeModel.getNodeType()) || deviceNodeModel.getNodeType().startsWith("wall-switch") ||
                        "smokedetector_zigbee".equals(deviceNodeModel.getNodeType()) ||
                        "gasdetector_zigbee".equals(deviceNodeModel.getNodeType()) ||
                        "water_zigbee".equals(deviceNodeModel.getNodeType()) ||
                        "indoorsiren_zigbee".equals(deviceNodeModel.getNodeType()) ||
                        "curtain_zigbee".equals(deviceNodeModel.getNodeType()) ||
                        "plugxb10_zigbee".equals(deviceNodeModel.getNodeType()) ||
                        "plugxb16_zigbee".equals(deviceNodeModel.getNodeType())) continue;
                // The door reminder only accepts mc_zigbee nodes
                if(mTypeId.equals("doorReminderId") && !"mc_zigbee".equals(deviceNodeModel.getNodeType())) continue;

                // A node is listed only if it has a shortcut and a room entry keyed as
                // mac#longAddress.
                ShortcutModel shortcutModel = ShortcutDao.getShortcutByDeviceNode(this, deviceNodeModel);
                if (shortcutModel == null) continue;
                if (RoomDeviceDao.findByDeviceId(this, mDeviceMac + "#" + deviceNodeModel.getNodeLongAdress()) == null) continue;

                TriggerDevice triggerDevice = new TriggerDevice();
                DeviceNodeBean deviceNodeBean = new DeviceNodeBean();
                deviceNodeBean.setName(deviceNodeModel.getNodeName());
                deviceNodeBean.setLongAddress(deviceNodeModel.getNodeLongAdress());
                deviceNodeBean.setOnline(shortcutModel.isDevOnline());
                deviceNodeBean.setAuth(shortcutModel.isHasAuth());
                deviceNodeBean.setType(DataUtil.switchZigbeeNodeTypeToInt(deviceNodeModel.getNodeType()));
                deviceNodeBean.setDeviceMac(mDeviceMac);
                triggerDevice.setDeviceNodeBean(deviceNodeBean);

                // A saved entry with the same long address marks the node checked and copies its
                // trigger value.
                if (triggerDevices != null && triggerDevices.size() > 0) {
                    for (TriggerDevice trigger: triggerDevices) {
                        DeviceNodeBean node = trigger.getDeviceNodeBean();
                        if(node != null && node.getLongAddress().equals(deviceNodeModel.getNodeLongAdress())) {
                            triggerDevice.setTrigger(trigger.getTrigger());
                            triggerDevice.setChecked(true);
                        }
                    }
                }

                // Recorded only for nodes that passed every filter above.
                addressList.add(deviceNodeModel.getNodeLongAdress());
                // Authorized nodes always appear. Unauthorized ones appear only if already
                // checked, and they collect in unAuthList so they sort after all authorized rows.
                if (triggerDevice.isChecked() || triggerDevice.getDeviceNodeBean().isAuth()) {
                    if (deviceNodeBean.isAuth()) {
                        mTriggerList.add(triggerDevice);
                    } else {
                        unAuthList.add(triggerDevice);
                    }
                }
            }
        }
        mTriggerList.addAll(unAuthList);
        // Keep configured triggers whose nodes are not known locally
        if(triggerDevices != null && triggerDevices.size() > 0) {
            // addressList holds only nodes that passed the filters, so saved triggers for
            // filtered-out nodes are appended here as well.
            for (TriggerDevice trigger: triggerDevices) {
                if (trigger.getDeviceNodeBean() != null && !addressList.contains(trigger.getDeviceNodeBean().getLongAddress())) {
                    mTriggerList.add(trigger);
                }
            }
        }

        // Shows the empty-state layout when no row survived.
        if(mTriggerList.size() == 0) {
            layout_no_data.setVisibility(View.VISIBLE);
        } else {
            layout_no_data.setVisibility(View.INVISIBLE);
        }
    }

    private void initTopBar() {
        // The back button closes the screen; the right header button is hidden.
        commonheaderleftbtn.setOnClickListener(v -> finish());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheadertitle.setText(R.string.kit_pro_set_trigger);
    }

    public void addDevice() {

    }

    /**
     * This override and the two after it are RootActivity hooks that take no action on this
     * screen.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }

    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void initHongMiHeader() {
    }

    private void showLoadingDialog(int duration) {
        // Each call replaces loadingDialog with a new dialog; cancelLoadingDialog dismisses only
        // the latest one.
        loadingDialog = ShowDialogUtil.showSuperProgressDiaglog(this, "",
                getResources().getString(R.string.common_waiting), duration, dialog -> {
                    dialog.dismiss();
                    ToastUtils.showToast(TriggerSelectActivity.this, getResources().getString(R.string.common_timeout));
                });
    }

    private void cancelLoadingDialog() {
        // The isShowing check skips a dialog that its own timeout has already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
