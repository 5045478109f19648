/*
 * Shows the ZigBee nodes of the hub whose MAC and model come from the host KitProMainActivity, in
 * a two-column grid with a remote-control header at adapter position 0. onCreateView registers for
 * RefreshFoxconnEvent, injects the views, then runs initData before initView. onResume rebuilds
 * the node list and starts a status poll every 5 seconds on mHandler, and onPause stops the poll.
 * Rebuilding clears and refills the same list instance the adapter holds, so notifyDataSetChanged
 * is enough to show the new nodes.
 */
package com.brilavel.smartknorns.activity.kitpro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.KitProMainActivity;
import com.brilavel.smartknorns.activity.kitpro.adapter.KitProNodeAdapter;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.RefreshFoxconnEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.factory.ShortCutFactory;
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.brilavel.smartknorns.remotecontrol.ui.AddNewRCDeviceActivity;
import com.brilavel.smartknorns.remotecontrol.ui.RemoteControlDevicesListActivity;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DevicesFragment extends Fragment implements Handler.Callback {
    RecyclerView kit_pro_node_list;
    RelativeLayout root_view;

    private SuperProgressDialog progressDialog;

    private ImageButton kit_pro_add_rc;
    private TextView kit_pro_rc_count;
    private RelativeLayout kit_pro_rc_tab;

    private KitProNodeAdapter mDeviceNodesAdapter;
    private List<DeviceShortCutVO> mDeviceNodesBean = new ArrayList<DeviceShortCutVO>();

    private DeviceModel mDeviceModel;

    private boolean isStartRefresh;

    private String mDeviceMac;

    private Handler mHandler;

    private boolean isControlDevice;

    public DevicesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The string must match the subscriber method's name, RefreshFoxconnEvent below, for
        // EventBus to deliver to it.
        EventBus.getDefault().register(this, "RefreshFoxconnEvent", RefreshFoxconnEvent.class);
        View view = inflater.inflate(R.layout.fragment_devices, container, false);
        // Injection must come before initView, which uses kit_pro_node_list.
        ButterKnife.inject(this, view);

        initData();
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        // Drops pending refresh posts and messages, so nothing queued on this handler runs after
        // the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initData() {
        // The fragment is the handler's callback, so messages that ShortCutManager sends through
        // it arrive in handleMessage on the thread that created the handler, here the main thread.
        mHandler = new Handler(this);

        // Both casts require the host activity to be a KitProMainActivity.
        mDeviceMac = ((KitProMainActivity) getActivity()).getDeviceMac();

        mDeviceModel = ((KitProMainActivity) getActivity()).getDeviceModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything here is skipped when the host supplied no device model, so no poll starts
        // either.
        if (mDeviceModel != null) {
            int rcCount = RemoteControlDao.getRemoteControlCountByMac(getActivity(), mDeviceMac, false, -1);
            updateRCView(rcCount);
            updateNodesView();
            startRefreshNodesStatus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        stopRefreshNodesStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        hideLoadingView();
    }

    private void initView() {
        mDeviceNodesAdapter = new KitProNodeAdapter(getActivity(), mDeviceNodesBean);

        // The header is inflated without a parent and handed to the adapter, which is why list
        // positions are offset by one below.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_kitpro_rc, null);
        kit_pro_rc_count = (TextView) headView.findViewById(R.id.kit_pro_rc_count);
        kit_pro_rc_tab = (RelativeLayout) headView.findViewById(R.id.kit_pro_rc_tab);
        kit_pro_rc_tab.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RemoteControlDevicesListActivity.class);
            intent.putExtra("deviceId", mDeviceMac);
            startActivity(intent);
        });

        kit_pro_add_rc = (ImageButton) headView.findViewById(R.id.kit_pro_add_rc);
        kit_pro_add_rc.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AddNewRCDeviceActivity.class);
            intent.putExtra("deviceId", mDeviceMac);
            startActivity(intent);
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        kit_pro_node_list.setLayoutManager(gridLayoutManager);
        mDeviceNodesAdapter.setHeaderView(headView);
        kit_pro_node_list.setAdapter(mDeviceNodesAdapter);

        mDeviceNodesAdapter.setOnItemClickListener(position -> {
            // position 0 is the remote control header
            if (position == 0) {
                return;
            }

            // Converts the adapter position to a list index; for example, position 3 selects
            // mDeviceNodesBean.get(2).
            int realPos = position - 1;

            final DeviceShortCutVO vo = mDeviceNodesBean.get(realPos);

            Class deviceDetailActivity = vo.getDeviceDetailActivity();
            vo.clickShortCut(getActivity(), new DeviceShortCutVO.OnShortCutClickListener() {
                @Override
                public void onDeviceOnline() {
                    vo.skip2DeviceDetailActivity(getActivity(), deviceDetailActivity);
                }

                // The offline path casts vo to ZigBeeDeviceShortCutVO, so every entry in the list
                // must be of that type.
                @Override
                public void onDeviceOffline() {
                    ((ZigBeeDeviceShortCutVO) vo).onClickZigBeeOffline(getActivity());
                }

                @Override
                public void onDeviceNoAuth() {
                }

                @Override
                public void showLoading() {
                }

                @Override
                public void hideLoading() {

                }
            });
        });

        mDeviceNodesAdapter.setOnDeviceControlListener(() -> isControlDevice = true);
    }

    public void addZigBeeNode() {
    }

    /**
     * Delivery may happen off the main thread, so the rebuild is posted to the UI thread.
     */
    public void RefreshFoxconnEvent(RefreshFoxconnEvent event) {
        getActivity().runOnUiThread(() -> {
            if (mDeviceModel != null) {
                updateNodesView();
            }
        });
    }

    private void refreshAllNodesStatus() {
        // An empty node list skips the status request entirely.
        if (mDeviceNodesBean == null || mDeviceNodesBean.size() == 0) {
            return;
        }

        ShortCutManager.getInstance().refreshZigBeeNodeStatus(getActivity(), mDeviceMac, mHandler);
    }

    private void updateRCView(int count) {
        String showMessage;
        // Only counts above 1 use the plural word; 0 and 1 both use the singular, so 0 gives "0\b"
        // followed by the singular string.
        if (count > 1) {
            showMessage = count + "\b" + getResources().getString(R.string.common_devices_lowcase);
        } else {
            showMessage = count + "\b" + getResources().getString(R.string.common_device_lowcase);
        }
        kit_pro_rc_count.setText(showMessage);
    }

    private void updateNodesView() {
        // Returns early when the fragment is detached, because both the factory and the status
        // refresh need the activity.
        if (getActivity() == null) {
            return;
        }

        if (mDeviceNodesBean != null) {
            mDeviceNodesBean.clear();
        }

        mDeviceNodesBean.addAll(ShortCutFactory.createZigBeeShortCutVOList(getActivity(), mDeviceMac));

        refreshAllNodesStatus();

        if (mDeviceNodesAdapter != null) {
            mDeviceNodesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs refreshAllNodesStatus and reposts itself 5000 ms later while isStartRefresh is set, so
     * polling goes on until stopRefreshNodesStatus clears the flag and removes the pending post.
     */
    private Runnable refreshNodesStatusTask = new Runnable() {
        @Override
        public void run() {
            refreshAllNodesStatus();

            if (isStartRefresh) {
                mHandler.postDelayed(refreshNodesStatusTask, 5000);
            }
        }
    };

    private void stopRefreshNodesStatus() {
        if (refreshNodesStatusTask != null) {
            isStartRefresh = false;
            mHandler.removeCallbacks(refreshNodesStatusTask);
        }
    }

    private void startRefreshNodesStatus() {
        if (refreshNodesStatusTask != null) {
            // The first poll runs 5 seconds after resume; updateNodesView has already requested a
            // refresh immediately.
            mHandler.postDelayed(refreshNodesStatusTask, 5000);
            isStartRefresh = true;
        }
    }

    public void showLoadingView() {
        // The dialog has a 6000 ms timeout, and the listener passed here shows a long timeout
        // toast. The dialog is kept in a field so that hideLoadingView, which onDestroy also
        // calls, can dismiss it.
        progressDialog = ShowDialogUtil.showSuperProgressDiaglog(getActivity(),
                "",
                getResources().getString(R.string.common_loading),
                6000,
                dialog -> Toast.makeText(getActivity(), getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show());
    }

    public void hideLoadingView() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No message codes are handled, and returning false lets the Handler go on to its own
        // handleMessage.
        switch (msg.what) {

        }
        return false;
    }
}
