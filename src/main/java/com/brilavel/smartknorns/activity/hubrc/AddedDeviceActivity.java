/*
 * Lists the remote-control entries saved under one hub device and lets the user open, add or
 * delete them. The device id and subtype arrive as intent extras. onResume rebuilds the shared
 * deviceShortCutVOList from ShortCutFactory, and the adapter and the empty-state view both read
 * that list. Tapping an entry opens a control screen chosen by its device type id. A long press
 * asks to delete the entry, and the header's add button opens AddDeviceActivity for the same
 * device.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.AirControlActivity;
import com.brilavel.smartknorns.activity.ShowMasterRCActivity;
import com.brilavel.smartknorns.activity.hubrc.adapter.AddedDeviceAdapter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.factory.ShortCutFactory;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class AddedDeviceActivity extends RootActivity{


    ListView rc_list;
    RelativeLayout rc_no_device_layout;


    private String mDeviceMac;
    private String mDeviceSubtype;
    List<DeviceShortCutVO> deviceShortCutVOList;
    AddedDeviceAdapter mAddedDeviceAdapter;
    SuperProgressDialog superProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_added_device);
        BaseApplication.getInstance().addActivity(this);
        // ButterKnife.inject needs the content view set first, because it finds rc_list and
        // rc_no_device_layout in that view.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        // initData must come before initView, because initView hands the list that initData
        // creates to the adapter.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reload also fills the list for the first display after onCreate and picks up
        // entries changed in other screens. The list is cleared and refilled rather than replaced,
        // because the adapter holds this same instance. Without a device id, nothing is loaded.
        if (mDeviceMac != null) {
            deviceShortCutVOList.clear();
            deviceShortCutVOList.addAll(ShortCutFactory.createRemoteControlShortCutVOList(this, mDeviceMac));
            mAddedDeviceAdapter.notifyDataSetChanged();
            showNoDeviceView();
        }
    }

    private void initData() {
        mDeviceMac = getIntent().getStringExtra("deviceId");
        mDeviceSubtype = getIntent().getStringExtra("subtype");
        deviceShortCutVOList = new ArrayList<>();
    }

    final void showNoDeviceView(){
        // The empty-state view shows for a null or empty list and hides otherwise, so call this
        // after every change to the list.
        if (deviceShortCutVOList == null || deviceShortCutVOList.size() == 0) {
            rc_no_device_layout.setVisibility(View.VISIBLE);
        }else{
            rc_no_device_layout.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {

        commonheadertitle.setText(getResources().getText(R.string.rc_plug_device_added));
        mAddedDeviceAdapter = new AddedDeviceAdapter(this,deviceShortCutVOList);
        rc_list.setAdapter(mAddedDeviceAdapter);
        rc_list.setOnItemClickListener((parent, view, position, id) -> {
            if (deviceShortCutVOList == null || deviceShortCutVOList.size() == 0) {
                return;
            }
            DeviceShortCutVO vo = deviceShortCutVOList.get(position);
            // Every entry must be a RemoteControlDeviceShortCutVO, or this cast throws a
            // ClassCastException.
            int deviceTypeId = ((RemoteControlDeviceShortCutVO)vo).getSuperRemoteControl().getDeviceTypeId();
            Intent it = new Intent();
            // The entry itself travels as the "device" extra for the control screen to read.
            it.putExtra("device",vo);
            // 按遥控器类型打开对应的控制页面
            switch (deviceTypeId) {
                case 1:
                    it.setClass(AddedDeviceActivity.this,AirControlActivity.class);
                    break;
                case 2:
                    it.setClass(AddedDeviceActivity.this,RCCloudTVActivity.class);
                    break;
                case 13:
                    it.setClass(AddedDeviceActivity.this,RCDvdActivity.class);
                    break;
                case 9:
                    it.setClass(AddedDeviceActivity.this, RCGarageActivity.class);
                    break;
                case 3:
                    it.setClass(AddedDeviceActivity.this, RCCloudCurtainActivity.class);
                    break;
                case 14:
                    it.setClass(AddedDeviceActivity.this, RCLightActivity.class);
                    break;
                // Example: type id 2 opens RCCloudTVActivity, while an id not listed above, such
                // as 5, falls through to ShowMasterRCActivity.
                default:
                    it.setClass(AddedDeviceActivity.this,ShowMasterRCActivity.class);
                    break;

            }
            startActivity(it);
        });
        rc_list.setOnItemLongClickListener((parent, view, position, id) -> {
            DeviceShortCutVO vo = deviceShortCutVOList.get(position);
            // A null entry is ignored, but the press is still consumed.
            if (vo == null) return true;
            String deviceNameFromDB = vo.getDeviceNameFromDB(AddedDeviceActivity.this);
            AlertUtil.showDialog(
                    AddedDeviceActivity.this,
                    String.format(getResources().getString(R.string.rc_plug_delete_device_title), deviceNameFromDB),
                    getResources().getString(R.string.rc_plug_delete_device_message),
                    getResources().getString(R.string.common_delete),
                    getResources().getString(R.string.common_cancel), (dialog, which) -> {
                        // The loading dialog is kept in a field so the callback can close it on
                        // either outcome. It is given CommonMap.TIMEOUT_COMMON as its timeout.
                        superProgressDialog = ShowDialogUtil.showLoadingDialog(AddedDeviceActivity.this, CommonMap.TIMEOUT_COMMON);
                        vo.delete(this, new DeviceShortCutVO.RemoveDeviceCallback() {
                            @Override
                            public void onRemoved() {
                                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                                // Removes the deleted entry itself rather than a position, since the
                                // list may have reloaded in onResume before the callback.
                                deviceShortCutVOList.remove(vo);
                                if (mAddedDeviceAdapter != null) {
                                    mAddedDeviceAdapter.notifyDataSetChanged();
                                }
                                showNoDeviceView();
                            }
                            @Override
                            public void onRemoveFailed(String result) {
                                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                                // Result code "400035" shows the timestamp-mismatch message, and
                                // every other failure result is reported as a timeout.
                                if (result.equals("400035")) {
                                    ToastUtils.showToast(AddedDeviceActivity.this,
                                            AddedDeviceActivity.this.getResources()
                                                    .getString(R.string.error_timestamp_not_same));
                                } else {
                                    ToastUtils.showToast(AddedDeviceActivity.this,
                                            AddedDeviceActivity.this.getResources()
                                                    .getString(R.string.common_timeout));
                                }
                            }
                        });
                                // The confirm dialog closes right after the delete starts, and the
                                // outcome arrives later through the callback.
                                dialog.dismiss();
                    }, (dialog, which) -> dialog.dismiss());
            // Returning true consumes the long press, so the item-click handler does not also
            // fire.
            return true;
        });
    }

    private void initTopBar() {
        commonheaderrightbtn.setImageResource(R.drawable.titlebar_add_drawable_black);
        commonheaderrightbtn.setOnClickListener(v -> {
            // The same device id and subtype are forwarded so the new entry is added under this
            // device, and onResume reloads the list on return.
            Intent intent = new Intent(AddedDeviceActivity.this, AddDeviceActivity.class);
            intent.putExtra("deviceId", mDeviceMac);
            intent.putExtra("subtype", mDeviceSubtype);
            startActivity(intent);
        });
        commonheaderleftbtn.setOnClickListener(v -> {
            finish();
        });
    }
    @Override
    public void initHongMiHeader() {

    }

    /**
     * Left empty, so connection events passed to this screen change nothing here.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent connectevent) {

    }

    /**
     * Broadcast intents delivered here are ignored.
     */
    @Override
    public void doReceive(Intent intent) {

    }
}
