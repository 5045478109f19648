/*
 * Lets the user pick an action for a scene from a general list and a list of devices. onCreate
 * reads the scene id from the intent, and every onResume builds a fresh SelectActionPresenter. The
 * presenter calls setNormalListAdapter, setDeviceListAdapter or hideNormalActionList to fill or
 * hide the sections. Tapping an item hands this activity to that item's selectSceneAction. When a
 * result comes back for request code 200 with RESULT_OK and data, the result is passed to this
 * screen's caller and the screen closes.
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
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.presenter.SelectActionPresenter;
import com.brilavel.smartknorns.activity.scene.ui.adapter.ActionListAdapter;
import com.brilavel.smartknorns.activity.scene.ui.widget.DisableScrollLayoutManager;
import com.brilavel.smartknorns.activity.scene.view.ISelectActionView;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class SelectActionActivity extends RootActivity implements ISelectActionView {

    RecyclerView action_normal_list;
    RecyclerView action_device_list;
    RelativeLayout action_no_device;
    TextView action_normal;
    View line_2;

    private ActionListAdapter normalListAdapter;
    private ActionListAdapter deviceListAdapter;
    /**
     * This comes from the "sceneId" extra and is 0 when the extra is missing.
     */
    private int mSceneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_action);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
    }

    private void initData() {
        // This runs before the first onResume, so the presenter always gets the id read from the
        // intent.
        mSceneId = getIntent().getIntExtra("sceneId",0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new presenter is built on every resume, so the lists load again after returning from
        // AddNewDevicesActivity. The instance is not kept in a field.
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled. A cancelled result, or one without data, leaves this
        // screen open.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        }
    }

    private void init(){
        new SelectActionPresenter(this, this, mSceneId);
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.scene_add_action);
        commonheaderleftbtn.setOnClickListener(view -> finish());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setNormalListAdapter(List<SceneActionVO> actionList) {
        // The adapter and click listener are created once, around the first list. Later calls only
        // notify, and clicks keep indexing into that first list.
        if (normalListAdapter == null) {
            normalListAdapter = new ActionListAdapter(this, actionList);
            action_normal_list.setAdapter(normalListAdapter);
            action_normal_list.setLayoutManager(new DisableScrollLayoutManager(this, DisableScrollLayoutManager.VERTICAL, false));
            normalListAdapter.setOnItemClickListener(position -> actionList.get(position).selectSceneAction(SelectActionActivity.this));
        } else {
            normalListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDeviceListAdapter(List<SceneActionVO> actionList) {
        // A null or empty list shows the placeholder with the add-device button instead of the
        // device list.
        if (actionList == null || actionList.size() == 0) {
            action_no_device.setVisibility(View.VISIBLE);
            action_device_list.setVisibility(View.GONE);
        } else {
            action_no_device.setVisibility(View.GONE);
            action_device_list.setVisibility(View.VISIBLE);
            // As with the normal list, only the first non-empty list is bound; later calls just
            // refresh.
            if (deviceListAdapter == null) {
                deviceListAdapter = new ActionListAdapter(this, actionList);
                action_device_list.setAdapter(deviceListAdapter);
                action_device_list.setLayoutManager(new DisableScrollLayoutManager(this, DisableScrollLayoutManager.VERTICAL, false));
                deviceListAdapter.setOnItemClickListener(position -> actionList.get(position).selectSceneAction(SelectActionActivity.this));
            } else {
                deviceListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void hideNormalActionList() {
        action_normal.setVisibility(View.GONE);
        action_normal_list.setVisibility(View.GONE);
        line_2.setVisibility(View.GONE);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent XMPPEvent) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    public void addDevice() {
        // This is not started for a result. New devices appear because onResume rebuilds the
        // presenter.
        startActivity(new Intent(this, AddNewDevicesActivity.class));
    }

    @Override
    public void initHongMiHeader() {

    }
}
