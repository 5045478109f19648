/*
 * Controls a two-gang ZigBee wall switch. Taps send open or close commands for the top or bottom
 * gang, and a 5-second poll reads back the device state. While the activity is resumed it installs
 * control and check strategies on zigBeeDevice and starts the poll; onPause removes them and stops
 * it. Poll results arrive in getCheckZigBeeStatusResponse, fill mZigBeeStatus and redraw both
 * gangs. After each tap, view updates pause for 5 seconds so a stale poll does not undo the change
 * just shown. Every on/off redraw also writes the combined state to the shortcut record.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeCheck;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeControl;
import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeVersionInfo;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.activity.kitpro.model.bean.WallSwitchButtonBean;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecheck.WallSwitchCheck;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.WallSwitchControl;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.CloseWallSwitch2BottomButton;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.CloseWallSwitch2TopButton;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.OpenWallSwitch2BottomButton;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.OpenWallSwitch2TopButton;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.EditSubButtons;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单灵墙壁开关二位
 */
public class ZigBeeWallSwitchDoubleActivity extends ZigBeeDeviceRootActivity {

    ImageButton btn_switch_1;
    ImageButton btn_switch_2;
    TextView text_switch_status_1;
    TextView text_switch_status_2;
    TextView switch_name_1;
    TextView switch_name_2;
    /**
     * True for 5 seconds after a tap. It blocks both issuing polls and applying poll results.
     */
    private boolean stopUpdateView;//是否暂停更新界面
    private SuperProgressDialog superProgressDialog;
    private Handler checkHandler;
    /**
     * Polls every 5 seconds, but only while the activity is in the foreground. Once it is not, the
     * task stops rescheduling itself and the chain ends until onResume posts it again.
     */
    private Runnable checkStatusTask = new Runnable() {
        @Override
        public void run() {
            if (AppUtil.isForeground(ZigBeeWallSwitchDoubleActivity.this)) {
                if (!stopUpdateView) {
                    zigBeeDevice.checkDevice();
                }
                checkHandler.postDelayed(this, 5000L);
            }
        }
    };

    /**
     * The current state is read from the label text, not from the device: showing ON sends a close
     * for the top gang, and anything else sends an open. The view is flipped before the command is
     * sent.
     */
    public void switchButton_1() {
        ControlOpt curControlOpt = new OpenWallSwitch2TopButton();
        if (text_switch_status_1.getText().toString().equals(getResources().getString(R.string.common_on_upcase))) {
            curControlOpt = new CloseWallSwitch2TopButton();
            turnOffView(btn_switch_1, text_switch_status_1);
        } else {
            turnOnView(btn_switch_1, text_switch_status_1);
        }
        zigBeeDevice.controlDevice(curControlOpt);
        // The pause is armed only when not already active, so a second tap within the window does
        // not extend it. The first timer still clears it 5 seconds after the first tap.
        if (!stopUpdateView) {
            stopUpdateView = true;
            checkHandler.postDelayed(() -> stopUpdateView = false, 5000);
        }
    }

    public void switchButton_2() {
        ControlOpt curControlOpt = new OpenWallSwitch2BottomButton();
        if (text_switch_status_2.getText().toString().equals(getResources().getString(R.string.common_on_upcase))) {
            curControlOpt = new CloseWallSwitch2BottomButton();
            turnOffView(btn_switch_2, text_switch_status_2);
        } else {
            turnOnView(btn_switch_2, text_switch_status_2);
        }
        zigBeeDevice.controlDevice(curControlOpt);
        if (!stopUpdateView) {
            stopUpdateView = true;
            checkHandler.postDelayed(() -> stopUpdateView = false, 5000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The header is initialised before view injection. The loading dialog is given 9000 ms and
        // is closed early by the first status response.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zig_bee_wall_switch_double);
        initCommonHeader(-1);
        ButterKnife.inject(this);
        initTopBar();
        initData();

        superProgressDialog = ShowDialogUtil.showLoadingDialog(this, 9000);
    }


    /**
     * Reuses one ArrayList across responses. Because it is always an ArrayList, showButtonList can
     * cast it when putting it into an Intent. The dialog is closed before the redraw.
     */
    @Override
    protected void getCheckZigBeeStatusResponse(DeviceNodeBean resultReportBean) {
        if (mZigBeeStatus == null) {
            mZigBeeStatus = new ArrayList<>();
        } else {
            mZigBeeStatus.clear();
        }
        //更新设备状态
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
        // The raw cast assumes the report's status list holds WallSwitchButtonBean entries, with
        // the top gang at index 0 and the bottom at index 1.
        mZigBeeStatus.addAll((ArrayList) resultReportBean.getStatus());
        updateView();
    }

    /**
     * Control commands go through openfireService and status checks through minaService. Both are
     * installed on every resume because onPause and showButtonList clear them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IZigBeeControl zigBeeControl = new WallSwitchControl();
        zigBeeControl.setService(openfireService);
        zigBeeDevice.setZigBeeControl(zigBeeControl);
        IZigBeeCheck zigBeeCheck = new WallSwitchCheck();
        zigBeeCheck.setService(minaService);
        zigBeeDevice.setZigBeeCheck(zigBeeCheck);
        checkHandler.post(checkStatusTask);
    }

    /**
     * Clearing the strategies and the poll means no commands or checks run while another screen is
     * in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        zigBeeDevice.setZigBeeCheck(null);
        zigBeeDevice.setZigBeeControl(null);
        checkHandler.removeCallbacks(checkStatusTask);
    }

    private void initData() {
        checkHandler = new Handler();
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    /**
     * Both preference keys join the MAC, the new firmware version and the long address, so an
     * ignore flag applies only to that device and version. The red menu icon shows only when an
     * update exists and has not been ignored.
     */
    @Override
    protected void hasNewVersion(boolean isNew) {
        String updatekey = "update_device_" + mDeviceMac + ZigBeeVersionInfo.getInstance().getDeviceVersionBean().getNewSoftVer() + mLongAddress;
        String key = "is_ignore_latest_" + mDeviceMac + ZigBeeVersionInfo.getInstance().getDeviceVersionBean().getNewSoftVer() + mLongAddress;
        boolean isIgnore = LocalInfoUtil.getBooleanValueFromSP(this, updatekey, key, false);
        if (isNew && !isIgnore) {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red_selector);
        } else {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
        }
        // Index 1 is the DeviceInfo entry, which is the second option added in initMenu, so
        // reordering that method changes which item gets the badge.
        iMenu.switchOptionIcon(1, isNew && !isIgnore);
    }


    @Override
    protected void hideOfflineDialog() {

    }

    @Override
    protected void showOfflineDialog() {

    }

    @Override
    protected void hideXMPPDisconnectDialog() {

    }

    @Override
    protected void showXMPPDisconnectDialog() {

    }

    /**
     * Entry 0 is the top gang and entry 1 the bottom gang. The list stays null until the first
     * status response.
     */
    private List<WallSwitchButtonBean> mZigBeeStatus;

    /**
     * Reads entries 0 and 1, so it relies on the status list holding both gangs. It is skipped
     * entirely during the post-tap pause.
     */
    private void updateView() {
        if (stopUpdateView) {
            return;
        }
        if (mZigBeeStatus != null) {
            if (mZigBeeStatus.get(0).getStatus().equalsIgnoreCase("on")) {
                turnOnView(btn_switch_1, text_switch_status_1);
            } else {
                turnOffView(btn_switch_1, text_switch_status_1);
            }
            if (mZigBeeStatus.get(1).getStatus().equalsIgnoreCase("on")) {
                turnOnView(btn_switch_2, text_switch_status_2);
            } else {
                turnOffView(btn_switch_2, text_switch_status_2);
            }
            // Icons and names come from the device data and override the icon state just set, so
            // edits made in the button list show after the next poll.
            btn_switch_1.setImageResource(mZigBeeStatus.get(0).getIconResId());
            btn_switch_2.setImageResource(mZigBeeStatus.get(1).getIconResId());
            switch_name_1.setText(mZigBeeStatus.get(0).getName());
            switch_name_2.setText(mZigBeeStatus.get(1).getName());
        }
    }

    /**
     * Each on or off change writes the full two-gang state. A redraw of both gangs therefore
     * writes twice, and the second write holds both final values.
     */
    private void turnOnView(ImageButton btn, TextView view) {
        btn.setActivated(true);
        view.setText(getResources().getString(R.string.common_on_upcase));
        view.setTextColor(getResources().getColor(R.color.green_3fb9b7));
        updateDB();
    }

    /**
     * The state comes from each button's activated flag. Example: top on and bottom off gives
     * "none&on,off".
     */
    private void updateDB() {
        String shadowValue = "none&" + (btn_switch_1.isActivated() ? "on" : "off") + "," + (btn_switch_2.isActivated() ? "on" : "off");
        shortCutVO.updateDeviceStatus(this, shadowValue);
    }

    private void turnOffView(ImageButton btn, TextView view) {
        btn.setActivated(false);
        view.setText(getResources().getString(R.string.common_off_upcase));
        view.setTextColor(getResources().getColor(R.color.gray_38));
        updateDB();
    }


    private void initTopBar() {
        commonheaderleftbtn.setOnClickListener(v -> finish());//关闭菜单
        commonheaderrightbtn.setOnClickListener((v) -> iMenu.show(commonheaderrightbtn));
    }

    /**
     * Options are added in a fixed order that hasNewVersion depends on: rename at 0, device info
     * at 1, button list at 2 and remove at 3.
     */
    @Override
    protected void initMenu(IMenu menu) {
        menu.addOption(new ModifyName(this::modifyNodeName));//修改名称
        menu.addOption(new DeviceInfo(this::showZigBeeDeviceInfo));
        menu.addOption(new EditSubButtons(this::showButtonList));
        menu.addOption(new RemoveZigBeeDevice(this::deleteDevice));
    }


    /**
     * The strategies are detached before leaving so no control or check runs in the background;
     * onResume reinstalls them on return. The current gang list and the device object are passed
     * to the edit screen.
     */
    private void showButtonList() {
        zigBeeDevice.setZigBeeControl(null);
        zigBeeDevice.setZigBeeCheck(null);
        Intent intent = new Intent(this, SwitchButtonsListActivity.class);
        intent.putExtra("data", (ArrayList<WallSwitchButtonBean>) mZigBeeStatus);
        intent.putExtra("device", zigBeeDevice);
        startActivity(intent);
    }
}
