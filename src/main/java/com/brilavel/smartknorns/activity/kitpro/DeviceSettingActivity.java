/*
 * Settings screen for the single device whose mac arrives in the "mac" intent extra. onCreate
 * inflates the layout, binds views, sets up the header, loads the DeviceModel for that mac, and
 * then sets up the prompt-volume seek bar. Deleting all nodes goes through a confirm dialog, then
 * a loading dialog with its own timeout, then DeviceNodeInfo.removeAllNodes. On success it tells
 * MinaService to clear the node names and deletes local shortcuts for the mac. mDeviceMac,
 * mDeviceModel and mLoadingDialog are shared between these callbacks, so initData must run before
 * any user action.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;

public class DeviceSettingActivity extends RootActivity{

    /**
     * These fields are not private because the view injector in the same package assigns them
     * directly.
     */
    Button btn_delete_all_nodes;
    RelativeLayout layout_one_click;
    RelativeLayout layout_delete_nodes;
    SwitchButton btn_deployment;
    IndicatorSeekBar device_vol_progress;

    /**
     * Read from the "mac" extra in initData and used as the key for every DAO lookup here.
     */
    String mDeviceMac;
    private DeviceModel mDeviceModel;
    
    /**
     * Click handler for btn_delete_all_nodes. The first button runs the deletion, and the second
     * only dismisses the dialog.
     */
    public void deleteAllNodes(){
        AlertUtil.showDialog(DeviceSettingActivity.this, getResources().getString(R.string.kit_delete_all_nodes),
                getResources().getString(R.string.kit_delete_notice), getResources().getString(R.string.common_delete), getResources().getString(R.string.common_cancel),
                (di, i) -> {
                    // 设置超时时间
                    mLoadingDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceSettingActivity.this, "", getResources().getString(R.string.common_loading), 12000, new SuperProgressDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(SuperProgressDialog superProgressDialog) {
                            // Fires when the 12000 timeout passed to the progress dialog elapses
                            // without the dialog being dismissed first.
                            superProgressDialog.dismiss();
                            ToastUtils.showToast(DeviceSettingActivity.this, getResources().getString(R.string.common_timeout));
                        }
                    });

                    // The request uses the inherited phoneMac and the device model loaded in
                    // initData.
                    DeviceNodeInfo.getInstance().removeAllNodes(DeviceSettingActivity.this, phoneMac, mDeviceModel, new DeviceNodeInfo.OnNodesRemoveListener() {
                        @Override
                        public void onRemoveFailed() {
                            // mLoadingDialog is assigned just before removeAllNodes is called, so
                            // this check only matters if that assignment produced null.
                            if(mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                                ToastUtils.showToast(DeviceSettingActivity.this, getResources().getString(R.string.common_timeout));
                            }
                        }

                        @Override
                        public void onRemoveAllSuccess() {
                            if(mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            // The success toast is shown whether or not the loading dialog
                            // existed.
                            ToastUtils.showToast(DeviceSettingActivity.this, getResources().getString(R.string.deleted_successfully_1242));

                            // clearServiceNodeNames reads the nodes still stored locally for
                            // mDeviceMac, so it runs before the shortcut rows are deleted and
                            // sends nothing if no node rows remain.
                            clearServiceNodeNames();
                            ShortcutDao.deleteShortcutDeviceNodeAll(DeviceSettingActivity.this, mDeviceMac);
                        }
                    });
                },
                (di, i) -> {
                    di.dismiss();
                });
    }

    /**
     * Reassigned on each confirmed delete and read by the removal callbacks to dismiss the current
     * loading dialog.
     */
    SuperProgressDialog mLoadingDialog;
    
    /**
     * Joins the long address of every stored node with '&' and sends the result with
     * CMD_CLEAR_ZIGBEE_NAME. For example, nodes "a" and "b" build "a&b&", which is trimmed to
     * "a&b". A null or empty list sends no request.
     */
    final void clearServiceNodeNames(){
        List<DeviceNodeModel> list = DeviceNodeDao.findDeviceNodeByMac(DeviceSettingActivity.this, mDeviceMac);

        if(list != null && list.size() > 0) {

            String nodeNames = "";
            for(DeviceNodeModel model : list){
                nodeNames += model.getNodeLongAdress()+"&";
            }
            // Drops the trailing '&'. The non-empty check above guarantees at least one '&'
            // exists.
            nodeNames = nodeNames.substring(0, nodeNames.length()-1);

            // The user id comes from the "userid" key of the "userinfo" shared preferences and is
            // handed to MinaService.
            String userId = LocalInfoUtil.getValueFromSP(DeviceSettingActivity.this, "userinfo", "userid");
            // A fresh MinaService is built per call. Its Handler is bound to the calling thread's
            // looper.
            MinaService minaService = new MinaService(DeviceSettingActivity.this, new Handler(), mDeviceModel, userId);
            // The joined names must be set before requestMina sends the command.
            minaService.setValue(nodeNames);
            minaService.requestMina(MinaService.CMD_CLEAR_ZIGBEE_NAME);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initCommonHeader and ButterKnife.inject look up views in
        // it.
        setContentView(R.layout.activity_device_setting);

        initCommonHeader(-1);
        ButterKnife.inject(this);

        // initTopBar uses the inherited header views, so it runs after initCommonHeader.
        initTopBar();
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void initView() {
        // The bar starts at the prompt volume cached in the DeviceNodeInfo singleton.
        device_vol_progress.setProgress(DeviceNodeInfo.getInstance().getPromptVol());

        device_vol_progress.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

                // The volume is sent only when the finger lifts, so one drag sends one request
                // with the final progress, not one per step.
                DeviceNodeInfo.getInstance().setKitProPromptVolume(DeviceSettingActivity.this, phoneMac, mDeviceModel, indicatorSeekBar.getProgress());
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mDeviceMac = intent.getStringExtra("mac");

        // The device row is fetched by the mac. Whatever DeviceDao returns is used as is by the
        // delete and volume calls.
        mDeviceModel = DeviceDao.getDeviceByMac(DeviceSettingActivity.this, mDeviceMac);
    }



    private void initTopBar() {
        commonheadertitle.setText(R.string.common_settings);
        // The right header button is hidden, and the left one closes the screen.
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setOnClickListener(v -> {
            finish();
        });
    }
    /**
     * This screen takes no action on broadcasts, XMPP connection events or the header hook.
     */
    @Override
    public void doReceive(Intent receive) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void initHongMiHeader() {

    }
}
