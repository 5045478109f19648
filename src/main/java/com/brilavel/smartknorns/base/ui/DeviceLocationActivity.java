/*
 * Shows the locations a device supports as a single-choice list and lets the user move the device
 * to another one. onCreate inflates the layout, binds views and sets up the header, then loads the
 * data and builds the list. Tapping an unselected row opens a confirmation dialog. Confirming
 * marks only that row selected, asks the device's shortcut object to switch region, shows a
 * success toast and closes the screen shortly after. The activity and its adapter hold the same
 * list object, so a selection change made here shows up when the adapter is refreshed.
 */
package com.brilavel.smartknorns.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.model.SingleChooseBean;
import com.brilavel.smartknorns.base.ui.adapter.SingleChooseAdapter;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class DeviceLocationActivity extends RootActivity {
    @InjectView(R.id.location_list)
    RecyclerView location_list;

    private List<SingleChooseBean> mLocationList;
    private SingleChooseAdapter mSingleChooseAdapter;
    private DeviceShortCutVO mDeviceShortCutVO;

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_location);
        // Must come after setContentView so the injector can find location_list in the inflated
        // layout; intiView uses that field.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        // initData has to run before intiView because the adapter is built from mLocationList.
        initData();
        intiView();
    }

    private void initData(){
        // The deviceId extra picks the shortcut; the false argument is passed through unchanged to
        // the lookup.
        String deviceId = getIntent().getStringExtra("deviceId");
        mDeviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId,false);
        mLocationList = mDeviceShortCutVO.getDeviceSupportLocation(DeviceLocationActivity.this);
    }

    private void intiView(){
        mSingleChooseAdapter = new SingleChooseAdapter(DeviceLocationActivity.this,mLocationList);
        location_list.setLayoutManager(new LinearLayoutManager(DeviceLocationActivity.this));
        location_list.setAdapter(mSingleChooseAdapter);

        // A tap on the row that is already selected does nothing, so the dialog opens only when
        // the user picks a different location.
        mSingleChooseAdapter.setOnItemClickListener(position -> {
            if(!mLocationList.get(position).isSelect()){
                showSwitchRegionDialog(position);
            }
        });
    }

    private void showSwitchRegionDialog(int position){
        // Only the positive button switches region; the negative button is given a null listener.
        AlertUtil.showDialog(this,
                getResources().getString(R.string.dialog_title_device_location_switch),
                getResources().getString(R.string.dialog_message_device_location_switch),
                getResources().getString(R.string.dialog_btn_device_location_switch),
                getResources().getString(R.string.common_cancel),
                (dialog,which) -> {
                    dialog.dismiss();
                    // The dialog is dismissed before the switch because the switch refreshes the
                    // list and then starts to finish the activity.
                    switchRegion(position);
                },null
        );
    }

    private void switchRegion(int position) {
        // Sets every row's flag so that exactly one entry is selected. For example, choosing
        // position 2 in a four-item list leaves only index 2 true.
        for (int i = 0; i < mLocationList.size(); i++) {
            if(i == position) mLocationList.get(i).setSelect(true);
            else mLocationList.get(i).setSelect(false);
        }
        // The adapter holds this same list, so a full refresh is enough to redraw the check icons
        // and text colours.
        mSingleChooseAdapter.notifyDataSetChanged();
        // The device is switched by the chosen entry's id, not by its list position.
        mDeviceShortCutVO.switchDeviceRegion(DeviceLocationActivity.this,mLocationList.get(position).getId());
        ToastUtils.showOperateSuccessToast(DeviceLocationActivity.this);
        // The Handler is tied to the current thread's looper, and the activity finishes 500 ms
        // later, which leaves the toast and the updated list on screen for that long first.
        new Handler().postDelayed(() -> {
            finish();
        }, 500);
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.device_location);
        commonheaderleftbtn.setOnClickListener(v -> {
            finish();
        });
        // INVISIBLE, rather than GONE, keeps the right button's space in the header layout.
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }
}
