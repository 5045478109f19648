/*
 * Lists firmware version information for the user's devices and lets an eligible device be picked
 * for upgrade. Each resume asks FirmwareService for every device's version data. The callback
 * refills the list that backs the adapter and saves a "fireware_isshow_red" flag, set to "isShow"
 * when any device reports an update. Tapping an online, authorized device copies its version
 * fields into the DeviceVersionInfo singleton and opens UpdateFirmwareDetailActivity. onDestroy
 * clears that singleton.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilavel.smartknorns.adapter.FirmwareListAdapter;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.FirmwareService;
import com.brilavel.smartknorns.biz.bean.DeviceVersionBean;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 固件升级
 */
public class UpdateFirmwaresActivity extends RootActivity {

	private ListView firmwareList;
	private FirmwareListAdapter mFirmwareListAdapter;
	/**
	 * The same list instance is handed to the adapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<DeviceVersionBean> mDeviceVersionList;
	private FirmwareService firmwareService;
	/**
	 * Created once in initView, so later resumes refresh without showing it again.
	 */
	private SuperProgressDialog mSuperProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatefirewares);
		initCommonHeader(-1) ;
		initTopBar();
		// initData must run before initView, because the adapter is built on mDeviceVersionList
		// and would otherwise receive null.
		initData() ;
		initView() ;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including when returning from the detail screen.
		updateFirmwareList();
	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DeviceVersionInfo.getInstance().clearInfo();
	}
	
	private void initView() {
		// The dialog times out after 5000 ms, and the timeout listener only dismisses it.
		mSuperProgressDialog = ShowDialogUtil.showSuperProgressDiaglog(UpdateFirmwaresActivity.this, "", getResources().getString(R.string.common_loading), 5000, new SuperProgressDialog.OnTimeOutListener() {
				@Override
				public void onTimeOut(SuperProgressDialog dialog) {
					if (dialog != null) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							Log.INSTANCE.d("", "");
						}
					}
				}
			});
		
		firmwareList =(ListView) findViewById(R.id.firmware_list);
		mFirmwareListAdapter = new FirmwareListAdapter(this, mDeviceVersionList);
		firmwareList.setAdapter(mFirmwareListAdapter) ;
		firmwareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				
				// pos indexes the same list the adapter displays.
				DeviceVersionBean mDeviceVersionBean = mDeviceVersionList.get(pos);
				if (mDeviceVersionBean.isOnline() && mDeviceVersionBean.isAuth()) {// 固件升级，设备权限
					// These values are staged in the shared singleton before the detail screen
					// starts, and onDestroy clears them again.
					DeviceVersionInfo.getInstance().setHardVersion(mDeviceVersionBean.getCurHardVer());
					DeviceVersionInfo.getInstance().setSoftVersion(mDeviceVersionBean.getCurSoftVer());
					DeviceVersionInfo.getInstance().setMac(mDeviceVersionBean.getMac());
					DeviceVersionInfo.getInstance().setSubtype(mDeviceVersionBean.getDevType());
					DeviceVersionInfo.getInstance().setSoftVersionNew(mDeviceVersionBean.getNewSoftVer());
					DeviceVersionInfo.getInstance().setUpdateModelFlag(mDeviceVersionBean);
					DeviceVersionInfo.getInstance().setSoftInfo(mDeviceVersionBean.getUpdateContent());
					ShortcutModel shortcutModel = ShortcutDao.getShortcutByMac(UpdateFirmwaresActivity.this, mDeviceVersionBean.getMac()) ;
					Bundle mBundle = new Bundle() ;
					// The title comes from the shortcut record matching the device MAC, and the
					// ignore option is turned off for this entry point.
					mBundle.putString("firewaretitle", shortcutModel.getTitle()) ;
					mBundle.putBoolean("isShowIgnore", false) ;
					Intent intent = new Intent();
					intent.putExtras(mBundle) ;
					intent.setClass(UpdateFirmwaresActivity.this, UpdateFirmwareDetailActivity.class) ;
					startActivity(intent) ;
				}else{
					ToastUtils.showToast(UpdateFirmwaresActivity.this, getResources().getString(R.string.toast_firmware_can_not_upgrade)) ;
				}
			}
		});
	}

	@Override
	public void initHongMiHeader() {
		
	}

	private void initData() {
		mDeviceVersionList = new ArrayList<DeviceVersionBean>();
		this.firmwareService = new FirmwareService(this);
	}
	
	private void initTopBar() {
		commonheadertitle.setText(getResources().getString(R.string.updatefireware_tite)) ;
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
		commonheaderleftbtn.setOnClickListener((view) -> UpdateFirmwaresActivity.this.finish());
	}

	private void updateFirmwareList() {
		// Without a service, no request is made and the list keeps its current contents.
		if (firmwareService == null) {
			LogUtil.logMsg(this, "firmwareService = null");
			return;
		}
		firmwareService.getAllFirmwareVersionInfo(new FirmwareService.GetAllFirmwareVersionListener() {
			@Override
			public void onGetSuccess(List<DeviceVersionBean> result) {
				Log.INSTANCE.d("UpdateFirmware", "onGetSuccess");
				if (mSuperProgressDialog != null) {
					mSuperProgressDialog.dismissDialogDelay();
				}
				if (mDeviceVersionList != null) {
					mDeviceVersionList.clear();
				}
				// A null or empty result saves "notShow" and hides the list after clearing it.
				if (result == null || result.size() == 0) {
					LocalInfoUtil.saveValue(UpdateFirmwaresActivity.this, "fireware_isshow_red", "fireware_isshow_red", "notShow");
					firmwareList.setVisibility(View.GONE);
					return;
				}
				firmwareList.setVisibility(View.VISIBLE);
				boolean isNewVersion = false;
				// The loop stops at the first flag that is not "0". For flags "0","2", the second
				// sets isNewVersion and "isShow" is saved.
				for (DeviceVersionBean deviceVersionBean : result) {
					if (!"0".equals(deviceVersionBean.getUpdateFlag())) {
						isNewVersion = true;
						break;
					}
				}
				if (isNewVersion) {
					LocalInfoUtil.saveValue(UpdateFirmwaresActivity.this, "fireware_isshow_red", "fireware_isshow_red", "isShow");
				} else {
					LocalInfoUtil.saveValue(UpdateFirmwaresActivity.this, "fireware_isshow_red", "fireware_isshow_red", "notShow");
				}
				// The adapter is notified only after the new rows are added, so it never redraws a
				// half-filled list.
				if (mDeviceVersionList != null) {
					mDeviceVersionList.addAll(result);
					if (mFirmwareListAdapter != null) {
						mFirmwareListAdapter.notifyDataSetChanged();
					}
				}
			}

			// On failure the list is hidden and the saved red-dot flag keeps its previous value.
			@Override
			public void onGetFail(String msg) {
				if (mSuperProgressDialog != null) {
					mSuperProgressDialog.dismissDialogDelay();
				}
				firmwareList.setVisibility(View.GONE);
				LogUtil.logMsg(UpdateFirmwaresActivity.this, "onGetFail = " + msg);
			}
		});
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {

	}

	@Override
	public void doReceive(Intent intent) {

	}
}
