/*
 * Shows the gateway's system ringtones as a checkable list and sends the picked one to a device.
 * onCreate binds the views, then runs initData before initView, because initView hands the list
 * built by initData to the adapter. The picked index is saved in shared preferences under a key
 * made from the device MAC, so the same row shows as checked on the next visit.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.adapter.RingtoneAdapter;
import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo;
import com.brilavel.smartknorns.activity.kitpro.model.Ringtone;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.ArrayList;
import java.util.List;

public class RingtoneActivity extends RootActivity {
    ListView list_system_ringtone;

    private List<Ringtone> mRingtoneList;
    private RingtoneAdapter mRingtoneAdapter;
    private String mDeviceMac;
    private DeviceModel mDeviceModel;
    private Share mShareModel;
    private String mTypeId;
    private boolean mIsShare;
    private int mShareId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        // Injection must come before initView, which uses list_system_ringtone; without it that
        // field would still be null.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initData();
        initView();
    }

    private void initData(){
        mDeviceMac = getIntent().getStringExtra("mac");
        mIsShare = getIntent().getBooleanExtra("isShare", false);
        // shareId defaults to 0 when the extra is absent, and it is only used when isShare is
        // true.
        mShareId = getIntent().getIntExtra("shareId",0);
        if (mIsShare) {
            mShareModel = RoomDatabaseOperation.INSTANCE.getInstance(this).shareDao().getById(mShareId);
        } else {
            mDeviceModel = DeviceDao.getDeviceByMac(this,mDeviceMac);
        }
        mTypeId = getIntent().getStringExtra("type_id");
        mRingtoneList = new ArrayList<>();
        // The stored index marks the row that starts checked; a stored value outside 0 to length-1
        // leaves every row unchecked.
        int index = SharedPreferencesUtil.INSTANCE.readInt(this, "device_kitpro_" + mDeviceMac, "doorbell_set");
        String[] ringtone = getResources().getStringArray(R.array.kitpro_gateway_system_ringtone);
        for(int i=0; i<ringtone.length; i++){
            Ringtone ringtoneModel = new Ringtone();
            ringtoneModel.setId(i);
            ringtoneModel.setName(ringtone[i]);
            // Each ringtone's id equals its array position, so a clicked list position maps
            // straight to the same index.
            ringtoneModel.setChecked(index == i);
            mRingtoneList.add(ringtoneModel);
        }
    }

    private void initView(){
        commonheadertitle.setText(R.string.select_door_bell);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setOnClickListener(v->{
            finish();
        });
        mRingtoneAdapter = new RingtoneAdapter(this, mRingtoneList);
        list_system_ringtone.setAdapter(mRingtoneAdapter);
        list_system_ringtone.setOnItemClickListener((parent, view, position, id)->{
            if (mIsShare) {
                // The row position is sent as the ringtone index, to the share record or the
                // device record, matching the one that initData loaded.
                DeviceNodeInfo.getInstance().setKitProDoorbellVolumeType(this,phoneMac, mShareModel,position);
            } else {
                DeviceNodeInfo.getInstance().setKitProDoorbellVolumeType(this,phoneMac, mDeviceModel,position);
            }
            SharedPreferencesUtil.INSTANCE.saveInt(this, "device_kitpro_" + mDeviceMac, "doorbell_set", position);
            // Only the clicked row stays checked; for example, clicking position 2 of 5 unchecks
            // rows 0, 1, 3 and 4.
            for (int i=0; i<mRingtoneList.size(); i++){
                Ringtone data = mRingtoneList.get(i);
                if(position == i){
                    data.setChecked(true);
                }else{
                    data.setChecked(false);
                }
            }
            // Redraws the rows so the check marks follow the flags that were just changed.
            mRingtoneAdapter.notifyDataSetChanged();
        });
    }

    /**
     * These callbacks are empty, so this screen ignores header setup, XMPP connection events and
     * received intents.
     */
    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

}
