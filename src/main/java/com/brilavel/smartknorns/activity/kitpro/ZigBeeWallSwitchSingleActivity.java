/*
 * Shows and toggles a single-button ZigBee wall switch. While the activity is resumed it gives
 * zigBeeDevice a control and a check object and polls the device every five seconds. Each reply
 * refills mZigBeeStatus in getCheckZigBeeStatusResponse and redraws through updateView. A tap
 * redraws at once, sends open or close, then pauses polling and redraws for five seconds so an
 * older reply cannot flip the view back. Each redraw stores the shown state through shortCutVO.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeCheck;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeControl;
import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeVersionInfo;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.activity.kitpro.model.bean.WallSwitchButtonBean;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecheck.WallSwitchCheck;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.WallSwitchControl;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.CloseWallSwitchButton;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.OpenWallSwitchButton;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.EditSubButtons;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class ZigBeeWallSwitchSingleActivity extends ZigBeeDeviceRootActivity {
	ImageButton			  btn_switch;

	TextView				text_switch_status;
	
	/**
	 * Per-button status, first from the launching intent and then from each poll reply; only the
	 * entry at index 0 is read.
	 */
	private List<WallSwitchButtonBean> mZigBeeStatus;
	
	private SuperProgressDialog superProgressDialog;
	
    private Handler checkHandler;
    
    /**
     * True for five seconds after a tap; while it is set, polls are skipped and replies do not
     * redraw.
     */
    private boolean stopUpdateView;
    
    /**
     * Reschedules itself only while the activity is in the foreground, so a run in the background
     * ends the chain until onResume posts it again.
     */
    private Runnable checkStatusTask = new Runnable() {
        @Override
        public void run() {
            if(AppUtil.isForeground(ZigBeeWallSwitchSingleActivity.this)) {
            	if(!stopUpdateView){
                    zigBeeDevice.checkDevice();                  
                }
                checkHandler.postDelayed(checkStatusTask,5000);
            }
        }
    };
	
	/**
	 * Chooses the command from the label on screen: if the label reads the off string the switch
	 * is opened, otherwise it is closed. Only the first tap of a burst starts the five-second
	 * hold, so later taps within it do not extend it.
	 */
	public void switchSingleButton(){
		if(text_switch_status.getText().toString().equals(getResources().getString(R.string.common_off_upcase))){
			zigBeeDevice.controlDevice(new OpenWallSwitchButton());
			turnOnView(btn_switch, text_switch_status);
		}else{
			zigBeeDevice.controlDevice(new CloseWallSwitchButton());
			turnOffView(btn_switch, text_switch_status);
		}
		if(!stopUpdateView){
			stopUpdateView=true;
			checkHandler.postDelayed(()->{stopUpdateView=false;}, 5000);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zig_bee_wall_switch_single);
		ButterKnife.inject(this);
		initCommonHeader(-1);
		initTopBar();
		initData();
		superProgressDialog = ShowDialogUtil.showLoadingDialog(this, 9000);
	}
	
	@Override
	protected void initMenu(IMenu menu) {
		menu.addOption(new ModifyName(this::modifyNodeName));
		menu.addOption(new DeviceInfo(this::showZigBeeDeviceInfo));
		menu.addOption(new EditSubButtons(this::editSwitchButton));
		menu.addOption(new RemoveZigBeeDevice(this::deleteDevice));
	}
	
	/**
	 * A new control and check are built on each resume because onPause and editSwitchButton set
	 * both to null; the poll then starts at once instead of after a delay.
	 */
	@Override
	protected void onResume() {
	    super.onResume();
	    IZigBeeControl control = new WallSwitchControl();
	    control.setService(openfireService);
	    zigBeeDevice.setZigBeeControl(control);
	    IZigBeeCheck check =new WallSwitchCheck();
	    check.setService(minaService);
	    zigBeeDevice.setZigBeeCheck(check);
	    checkHandler.post(checkStatusTask);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		zigBeeDevice.setZigBeeCheck(null);
		zigBeeDevice.setZigBeeControl(null);
		checkHandler.removeCallbacks(checkStatusTask);
	}
	
	private void initData(){
	    // Created here so the handler exists before onResume first posts to it.
	    checkHandler = new Handler();
		mZigBeeStatus = (ArrayList<WallSwitchButtonBean>) getIntent().getExtras().getSerializable("result");
	}
	
	@Override
	protected void hasNewVersion(boolean result) {
		// The preference file and key both join the MAC, the newest software version and the long
		// address, so an ignored update is remembered per device and per version; for MAC A,
		// version 2 and address B the key is is_ignore_latest_A2B.
		boolean isIgnoreLatest = LocalInfoUtil.getBooleanValueFromSP(this, "update_device_"+mDeviceMac+ZigBeeVersionInfo.getInstance().getDeviceVersionBean().getNewSoftVer()+mLongAddress, "is_ignore_latest_" +mDeviceMac+ZigBeeVersionInfo.getInstance().getDeviceVersionBean().getNewSoftVer()+mLongAddress, false);
		if(result && !isIgnoreLatest){
			commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red_selector);
		}else{
			commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
		}
		//true: 有新版本，并且是没点开过的状态
		iMenu.switchOptionIcon(1, result&&!isIgnoreLatest);
	}
	
	@Override
	protected void getCheckZigBeeStatusResponse(DeviceNodeBean deviceNode) {
		// Reuses the list when it exists and only empties it, so the same list object is kept
		// across replies.
		if(mZigBeeStatus==null){
			mZigBeeStatus = new ArrayList<>();
		}else{
			mZigBeeStatus.clear();
		}
		// Closes the loading dialog opened in onCreate.
		ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
		mZigBeeStatus.addAll((ArrayList) deviceNode.getStatus());
		updateView();
	}

	private void updateView(){
		if(stopUpdateView){
			return;
		}
		if(mZigBeeStatus != null){
			// Any status other than on, ignoring case, is drawn as off.
			if(mZigBeeStatus.get(0).getStatus().equalsIgnoreCase("on")){
				turnOnView(btn_switch, text_switch_status);
			}else{
				turnOffView(btn_switch, text_switch_status);
			}
			btn_switch.setImageResource(mZigBeeStatus.get(0).getBigIconResId());
		}
	}
	private void turnOnView(ImageButton btn_switch, TextView text_switch_status){
		btn_switch.setActivated(true);
		text_switch_status.setText(getResources().getString(R.string.common_on_upcase));
		text_switch_status.setTextColor(getResources().getColor(R.color.green_3fb9b7));
		updateDB();
	}
	private void turnOffView(ImageButton btn_switch, TextView text_switch_status){
		btn_switch.setActivated(false);
		text_switch_status.setText(getResources().getString(R.string.common_off_upcase));
		text_switch_status.setTextColor(getResources().getColor(R.color.gray_38));
		updateDB();
	}
	
	/**
	 * Reads the activated flag, so it must run after setActivated in turnOnView and turnOffView.
	 */
	private void updateDB(){
		shortCutVO.updateSwitchStatus(this, btn_switch.isActivated());
	}
	
	private void initTopBar(){
		commonheaderleftbtn.setOnClickListener(v->this.finish());
		commonheaderrightbtn.setOnClickListener(v->iMenu.show(commonheaderrightbtn));
	}
	
	private void editSwitchButton(){
	    // Detaches control and check so this screen stops sending and polling while the editor is
	    // open; onResume attaches new ones on return.
	    zigBeeDevice.setZigBeeControl(null);
	    zigBeeDevice.setZigBeeCheck(null);
		Intent intent = new Intent(this, SwitchButtonsEditActivity.class);
		if (mZigBeeStatus != null && mZigBeeStatus.size()>0) {
			// Tags the single button with the order ws1 before passing it to the editor; with no
			// status yet a timeout toast is shown instead.
			mZigBeeStatus.get(0).setOrder("ws1");
			intent.putExtra("data", mZigBeeStatus.get(0));
			intent.putExtra("device", zigBeeDevice);
			intent.putExtra("isSingle", true);//deviceNodeBean为单按钮节点
			startActivity(intent);
		} else {
			ToastUtils.showToast(this, getResources().getString(R.string.common_timeout));
		}
	}

	/**
	 * These overrides have empty bodies, so the base class versions of these hooks do not run on
	 * this screen.
	 */
	@Override
	public void initHongMiHeader() {
		
	}

	@Override
	protected void showXMPPDisconnectDialog() {
	}

	@Override
	protected void hideXMPPDisconnectDialog() {
		
	}

	@Override
	protected void showOfflineDialog() {
		
	}

	@Override
	protected void hideOfflineDialog() {
		
	}

	@Override
	public void doReceive(Intent msgFromWhere) {
		
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {

	}


}
