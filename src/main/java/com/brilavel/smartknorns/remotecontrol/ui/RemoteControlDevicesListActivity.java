/*
 * Lists the remote-control devices tied to the device whose id arrives as the "deviceId" extra,
 * and shows an empty-state layout when there are none. onCreate sets the layout, binds views, sets
 * up the header, reads the extras into fields and only then builds the adapter over the list those
 * extras created. onResume refills that same list from ShortCutFactory on every return to the
 * screen. A long press asks to confirm a delete, and a successful delete removes the entry and
 * refreshes the empty state. When the "isShare" extra is true, adding and deleting are blocked.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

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
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class RemoteControlDevicesListActivity
        extends RootActivity {
    ListView rc_list;
    RelativeLayout rc_no_device_layout;
    private AddedDeviceAdapter mAddedDeviceAdapter;
    /**
     * onResume clears and refills this instance rather than assigning a new list, so the reference
     * handed to the adapter in initView stays the one that changes.
     */
    List<DeviceShortCutVO> deviceShortCutVOList;
    private String mDeviceMac;
    private boolean mIsShare;
    /**
     * -1 is also the default initData uses when no "shareId" extra is present.
     */
    private int mShareId = -1;

    private SuperProgressDialog superProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control_devices_list);
        BaseApplication.getInstance().addActivity(this);
        // Injection must follow setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        // initData must run before initView, since initView hands deviceShortCutVOList to the
        // adapter and would pass null otherwise.
        initData();
        initView();
    }


    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent eventBus) {
    }

    /**
     * 初始化listView
     */
    private void initView() {

        mAddedDeviceAdapter = new AddedDeviceAdapter(this, deviceShortCutVOList);
        rc_list.setAdapter(mAddedDeviceAdapter);

        // A tap on an empty or missing list returns early; otherwise the tapped entry opens its
        // detail screen.
        rc_list.setOnItemClickListener((parent, view, position, id) -> {
            if (this.deviceShortCutVOList == null) {
                return;
            }
            if (this.deviceShortCutVOList.isEmpty()) {
                return;
            }
            RemoteControlActivityManager.skip2DetailActivity(this, this.deviceShortCutVOList.get(position));
        });

        // Returning false leaves the long press unconsumed; true consumes it whether or not a
        // dialog appears.
        rc_list.setOnItemLongClickListener((parent, view, position, id) -> {
            if (this.deviceShortCutVOList == null) {
                return false;
            }
            if (this.deviceShortCutVOList.isEmpty()) {
                return false;
            }
            // Shared devices cannot delete entries, so the long press is ignored.
            if (mIsShare){
                return false;
            }
            DeviceShortCutVO removedVO = this.deviceShortCutVOList.get(position);
            // A null entry still consumes the press but opens no dialog.
            if (removedVO == null) return true;

            showDeleteDialog(position, removedVO);

            return true;
        });
    }

    private void showDeleteDialog(final int position,final DeviceShortCutVO removedVO) {
        String deviceName = removedVO.getDeviceNameFromDB(this);
        // The title formats the device's stored name into the delete-title string. Confirming
        // shows a loading dialog bounded by CommonMap.TIMEOUT_COMMON, starts the delete, and then
        // dismisses the confirmation.
        AlertUtil.showDialog(this, String.format(getResources().getString(R.string.rc_plug_delete_device_title), deviceName), getResources().getString(R.string.rc_plug_delete_device_message), getResources().getString(R.string.common_delete), getResources().getString(R.string.common_cancel), (dialog, which) -> {
            superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
            doDelete(position, removedVO);
            dialog.dismiss();
        }, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    /**
     * 删除的方法
     */
    private void doDelete(final int position,final DeviceShortCutVO removedVO) {
        // The delete reports back through the callback; both paths close the loading dialog opened
        // in showDeleteDialog.
        removedVO.delete(this,new DeviceShortCutVO.RemoveDeviceCallback() {
            @Override
            public void onRemoved() {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                // Removes the deleted entry itself rather than a position, since the list may
                // have reloaded in onResume before the callback.
                deviceShortCutVOList.remove(removedVO);
                if (mAddedDeviceAdapter != null) {
                    mAddedDeviceAdapter.notifyDataSetChanged();
                }
                showNoDeviceView();
            }

            @Override
            public void onRemoveFailed(String errorCode) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                // Code "400035" shows the error_timestamp_not_same text; any other code shows
                // common_timeout.
                if (errorCode.equals("400035")){
                    ToastUtils.showToast(RemoteControlDevicesListActivity.this, getResources().getString(R.string.error_timestamp_not_same));
                } else {
                    ToastUtils.showToast(RemoteControlDevicesListActivity.this, getResources().getString(R.string.common_timeout));
                }


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the first load happens.
        // Without a deviceId extra, the list stays empty and the empty layout keeps its
        // layout-defined visibility.
        if(mDeviceMac != null){
            deviceShortCutVOList.clear();
            deviceShortCutVOList.addAll(ShortCutFactory.createAllRemoteControlShortcutVOList(this, mDeviceMac, mIsShare, mShareId));
            mAddedDeviceAdapter.notifyDataSetChanged();
            showNoDeviceView();
        }
    }

    @Override
    public void initHongMiHeader() {

    }

    private void initTopBar() {
        commonheadertitle.setText(getResources().getText(R.string.rc_plug_device_added));
        commonheaderrightbtn.setImageResource(R.drawable.titlebar_add_drawable_black);
        // The add button passes the same deviceId on under the "deviceId" key; shared devices get
        // a no-permission toast instead.
        commonheaderrightbtn.setOnClickListener(view -> {
            if (mIsShare) {
                ToastUtils.toastNoAuthOperation(this);
                return;
            }
            Intent intent = new Intent(this, AddNewRCDeviceActivity.class);
            intent.putExtra("deviceId", mDeviceMac);
            startActivity(intent);
        });
        commonheaderleftbtn.setOnClickListener(view -> {
            finish();
        });
    }

    private void initData() {
        mDeviceMac = getIntent().getStringExtra("deviceId");
        mIsShare = getIntent().getBooleanExtra("isShare", false);
        mShareId = getIntent().getIntExtra("shareId", -1);
        deviceShortCutVOList = new ArrayList<>();
    }

    private void showNoDeviceView() {
        // INVISIBLE rather than GONE keeps the empty layout's space while rows are shown.
        if (deviceShortCutVOList == null || deviceShortCutVOList.size() == 0) {
            rc_no_device_layout.setVisibility(View.VISIBLE);
        } else {
            rc_no_device_layout.setVisibility(View.INVISIBLE);
        }
    }
}
