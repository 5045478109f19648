/*
 * Shows the extra remote-control buttons passed in the "more_buttons" extra as a three-column
 * grid, and sends a button's key code when it is tapped. onCreate injects the views, sets up the
 * header, and reads the device id, share id and button list from the Intent. It then builds the
 * grid, or shows the empty-state text when there is nothing to list.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlMatch;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.ui.adapter.ButtonMoreAdapter;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class ButtonMoreActivity extends RootActivity {

    RecyclerView more_buttons_list;
    TextView no_data;

    private String mDeviceMac;
    private int mShareId;
    private ButtonMoreAdapter mButtonMoreAdapter;
    /**
     * Read with a cast to ArrayList, so the extra must be an ArrayList of DeviceKeyVO.
     */
    private List<DeviceKeyVO> mMoreButtonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_buttons);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
        initVew();
    }

    private void initData() {
        mDeviceMac = getIntent().getStringExtra("deviceId");
        // Defaults to 0 when the extra is absent.
        mShareId = getIntent().getIntExtra("shareId",0);
        mMoreButtonList = (ArrayList<DeviceKeyVO>) getIntent().getSerializableExtra("more_buttons");
    }

    private void initVew() {
        // A null or empty list shows only the no_data text, and no adapter or layout manager is
        // set.
        if(mMoreButtonList==null || mMoreButtonList.size()==0){
            no_data.setVisibility(View.VISIBLE);
        } else {
            no_data.setVisibility(View.GONE);
            mButtonMoreAdapter = new ButtonMoreAdapter(this, mMoreButtonList);
            mButtonMoreAdapter.setOnItemClickListener(v -> {
                // The click reads the button from the view's tag, so the adapter must tag each
                // item view with its DeviceKeyVO.
                DeviceKeyVO button = (DeviceKeyVO) v.getTag();
                // A new RemoteControlMatch is built on each tap for the stored device id, and it
                // sends the key with the stored share id.
                new RemoteControlMatch(mDeviceMac).sendKeyCode(this, mShareId,button);
            });
            more_buttons_list.setLayoutManager(new GridLayoutManager(this, 3));
            more_buttons_list.setAdapter(mButtonMoreAdapter);
        }
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.common_more);
        commonheaderrightbtn.setImageResource(0);
        commonheaderleftbtn.setOnClickListener(v -> finish());
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }
}
