package com.brilavel.smartknorns.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.AddNewDeviceActivity;
import com.brilavel.smartknorns.activity.WebActivity;
import com.brilavel.smartknorns.adapter.IndexGridAdapter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.WifiAdmin;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.component.IndexGridView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortCutModel;
import com.brilavel.smartknorns.event.AddFoxNodeEvent;
import com.brilavel.smartknorns.event.AddToShortcutEvent;
import com.brilavel.smartknorns.event.HomeProgressBarEvent;
import com.brilavel.smartknorns.event.PhoneOnlineStateEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartplugcronus.R;
import com.v2.clsdk.model.CameraInfo;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class HomeDeviceFragment extends SuperBaseFragment implements
		GestureDetector.OnGestureListener, Handler.Callback, SwipeRefreshLayout.OnRefreshListener,
		MinaSSLReceiveListener, MinaListener,MinaResponseTimeOutListener,CameraListManager.ICameraListListener {
	private List<Map<String, Object>> dataSourceList = new ArrayList<Map<String, Object>>();
	private SharedPreferences sharep,sp;
	private FinalDb db;
	private String mulType;
	private String relayOrUsb;
	private int longClickIndex;
	private String phoneMac;

	private Button add_device_btn;
	private IndexGridView indexGridView;
	private IndexGridAdapter mDragAdapter;
	private boolean canLongClick;
	private boolean isLongClick;
	private boolean isFoxRefresh;
	private AlertDialog deleteDialog;
	private ImageView no_device;
	private Handler handler;
	private DeviceModel dm;
	private DeviceGroupModel deviceGroupModel;
    private WifiAdmin wifiAdmin;
	private boolean isLogin;
	private String deviceMac;
	private View fV;
	private MainActivity sfa;
	private ImageButton tempcreditbar;
	public ProgressBar progressbar;
	private SwipeRefreshLayout mSwipeLayout;
	private PopupWindow pop;
    private ProgressDialog pDialog;
    private SuperProgressDialog myDialog;
    private MinaHandler minaHandler;
   @Override
	public void onDestroy() {
		CameraListManager.getInstance().unregisterCameraListListener(this);
		super.onDestroy();
	}

	/**
	 * Builds the row list on the calling thread, then hands it to the adapter on the UI thread.
	 * Being synchronized keeps two refreshes from clearing and filling dataSourceList at the same
	 * time.
	 */
	public synchronized void initGridInfo() {
		loadData();
		sfa.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				List<ShortCutModel> shortcuts = ShortcutDao
						.getAllShortcut(sfa);
				isShowNoDevice(shortcuts);
				// The adapter is fetched again from the grid because onCreateView may have set a
				// new one.
				mDragAdapter = (IndexGridAdapter) indexGridView.getAdapter();
				mDragAdapter.refreshData(dataSourceList);
			}
		});
	}

	@Override
    public void onPause() {
		super.onPause();
		if(pDialog!=null){
	    	pDialog.dismiss();
	    	pDialog=null;
	    }
		if(deleteDialog!=null){
			deleteDialog.dismiss();
		}
		// These three subscriptions are dropped on pause. AddToShortcut and AddFoxNode stay
		// registered until onDestroyView.
		EventBus.getDefault().unregister(this, XmppConnectionEvent.class);
		EventBus.getDefault().unregister(this, PhoneOnlineStateEvent.class);
		EventBus.getDefault().unregister(this, HomeProgressBarEvent.class);
	}

	/**
	 * A "add_plc" event sends a check request to the new plug over Smart2Thread. Every other type,
	 * "share" included, only schedules a grid refresh 2 seconds later.
	 */
	public void AddToShortcutEvent(AddToShortcutEvent addToModuleEvent) {
		if (addToModuleEvent.type != null
				&& "add_plc".equals(addToModuleEvent.type)) {
			String macAddress = addToModuleEvent.mac;
			String pwd = addToModuleEvent.pwd;

			String xmppaddress = macAddress + "@" + CommonMap.XMPPSERVERADDRESS;

			String phoneMac = NetUtil.getMacAddress(sfa);
			// The phone MAC is sent with "-" in place of ":" and in lower case, for example
			// "AA:BB" becomes "aa-bb".
			phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
			String message = "wan_phone%" + phoneMac + "%" + pwd
					+ "%check%ssid";
			Smart2Thread smart2Thread = new Smart2Thread(message,
					xmppaddress, sfa, phoneMac, handler, null,
					"", minaHandler);
			smart2Thread.start();
		} else if (addToModuleEvent.type != null
				&& "share".equals(addToModuleEvent.type)) {
			refreshHandler.sendEmptyMessageDelayed(272, 2000);
		} else {
			refreshHandler.sendEmptyMessageDelayed(272, 2000);
		}
	}

	public void AddFoxNodeEvent(AddFoxNodeEvent addFoxNodeEvent) {
		isFoxRefresh = true;
		// Prefixing "" turns a null MAC into the text "null" instead of throwing.
		String deviceMac = "" + addFoxNodeEvent.deviceMac;
		String userid = LocalInfoUtil.getValueFromSP(this.getActivity(),
                "userinfo", "userid");
		String message = "wan_phone%" + deviceMac + "%" + userid
				+ "%relay_kit_req";
		this.sendMsg(deviceMac, message, null);
	}

	public void PhoneOnlineStateEvent(
			PhoneOnlineStateEvent phoneOnlineStateEvent) {
		// The event is passed to the handler so it is dealt with on the thread that created the
		// handler, not on the EventBus posting thread.
		Message msg = Message.obtain();
		msg.what = 32412;
		msg.obj = phoneOnlineStateEvent;
		handler.sendMessage(msg);
	}

	public void HomeProgressBarEvent(HomeProgressBarEvent homeProgressBarEvent) {
		String msg = homeProgressBarEvent.msg;
		// msg must not be null here. Any value other than "show" hides the bar.
		if (msg.equals("show")) {
			if(progressbar.getVisibility()==View.GONE){
				showProgress();
			}
		} else {
			progressbar.setVisibility(View.GONE);
		}
	}

	public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {
		if (xmppConnectionEvent.msg != null) {
			String msg = xmppConnectionEvent.msg;
			if (msg.equals("refresh")) {
				initGridInfo();
			}

			// Replies ending in one of these suffixes are passed to the handler with arg1 111. A
			// message can match both this check and "trans_rsp", and then both are sent.
			boolean isSupportKit = msg.endsWith("rack") || msg.endsWith("uack")
					|| msg.endsWith("klack") || msg.endsWith("kback");
			if (isSupportKit) {
				Message message = Message.obtain();
				message.arg1 = 111;
				message.obj = msg;
				handler.sendMessage(message);
			}

			if (msg.endsWith("trans_rsp")) {
				Message message = Message.obtain();
				message.obj = msg;
				message.what = 32132;
				handler.sendMessage(message);
			}
		}
	}

	private void initView() {
		initPopWin();
		no_device = (ImageView) rootView.findViewById(R.id.no_device);
		add_device_btn = (Button) rootView.findViewById(R.id.adddevice_btn);
		add_device_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent(sfa, AddNewDeviceActivity.class);
				sfa.startActivity(it);
			}
		});

		tempcreditbar = (ImageButton) rootView
				.findViewById(R.id.tempcreditbar);
		tempcreditbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userid = LocalInfoUtil.getValueFromSP(
						getActivity(), "userinfo", "userid");
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url", "http://credit.example/KCredit/index.php/Home/Index/index?userid="+userid);
				HomeDeviceFragment.this.startActivity(intent);
			}
		});

		mSwipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.gray,
				R.color.timerlist_dark, R.color.blue, R.color.red);
		indexGridView = (IndexGridView) rootView
				.findViewById(R.id.indexgridview);
		indexGridView.setIndexFragment(this);
		
		// A stored 0 means no choice was made yet, so 4 columns is saved as the default. Values
		// other than 0, 1 and 2 keep the grid's layout default.
		int themeindex = LocalInfoUtil.getIntValueFromSP(
				getActivity(), "setinfo", "theme_icon"); 
		if(themeindex==1){
			indexGridView.setNumColumns(3);
		}else if(themeindex==2){
			indexGridView.setNumColumns(4);
		}else if(themeindex==0){
			LocalInfoUtil.saveValue(getActivity(), "setinfo","theme_icon", 2);
			indexGridView.setNumColumns(4);
		}
		indexGridView.setOnItemLongClickListener(gridLongClickListener);
		indexGridView.setOnItemClickListener(gridClickListener);
		progressbar = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyleHorizontal);
		// The progress bar is 5 pixels high and sits below the common header, added by code on top
		// of the inflated layout.
		RelativeLayout.LayoutParams tempRlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 5);
		tempRlParams.addRule(RelativeLayout.BELOW, R.id.commonheaderview);
		progressbar.setLayoutParams(tempRlParams);
		RelativeLayout tempRL = (RelativeLayout) rootView;
		tempRL.addView(progressbar);
		progressbar.setVisibility(View.GONE);// 隐藏起来
	}

	private AdapterView.OnItemLongClickListener gridLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(final AdapterView<?> parent,
				final View v, final int index, final long arg3) {
			if (canLongClick) {
				fV = v;
				longClickIndex = index;
				Map<String, Object> dataMap = dataSourceList.get(index);
				String shortType = dataMap.get("shortcutType").toString();

				if (shortType.startsWith("shortCut_")) {
					// A shortcut type is split on "_" and parts 2 and 3 are read, so it must have
					// at least four parts; for example "shortCut_x_1_usb" gives mulType "1" and
					// relayOrUsb "usb". Fewer parts throw ArrayIndexOutOfBoundsException.
					mulType = shortType.split("_")[2];
					relayOrUsb = shortType.split("_")[3];
				} else if (shortType.equals("fox_nl_module")) {
					mulType = "0";
					relayOrUsb = "usb";
				} else {
					mulType = "0";
					relayOrUsb = "relay";
				}

				if (shortType.equals("device") || shortType.equals("fox_nl_module") || shortType.equals("kblubgroup")) {
					// relatedid is stored as an Object in the row map, so it is turned into a
					// string and parsed. A null or non-numeric value throws NumberFormatException.
					int deviceid = Integer.parseInt("" + dataMap.get("relatedid"));
					dm = DeviceDao.getDeviceById(sfa, deviceid);
					// Versions 9 and 13 have no long-click action unless reached through a shortcut or fox module
					if((dm.getVersion()==9||dm.getVersion()==13)&&!shortType.startsWith("shortCut_")&&!shortType.equals("fox_nl_module")){
						return true;
					}
					isLongClick = true;

                    myDialog = ShowDialogUtil.showSuperProgressDiaglog(
                            getActivity(),
                            getResources().getString(
                                    R.string.common_tips),
                            getResources().getString(
                                    R.string.common_loading), 5000,
                            new SuperProgressDialog.OnTimeOutListener() {
                                @Override
                                public void onTimeOut(
                                        SuperProgressDialog dialog) {
                                    Toast.makeText(
                                            getActivity(),
                                            ""
                                                    + getResources().getString(
                                                    R.string.common_timeout),
                                            Toast.LENGTH_LONG)
                                            .show();
                                }
                            });

					if(shortType.equals("kbulbgroup")){
						deviceGroupModel = KLightGroupDao.getDeviceById(sfa, deviceid);
						doLongClick(0, shortType);
						return true;
					}

					String uid = LocalInfoUtil.getValueFromSP(getActivity(),
                            "userinfo", "userid");
					DeviceDao.updateDeviceFlagByDeviceId(sfa, deviceid, "old");
					String deviceMac = dm.getMac();
					HomeDeviceFragment.this.deviceMac = deviceMac;

					// The auth request goes to a fixed "getAuthState" address on the XMPP server,
					// not to the device's own address. The reply comes back through the handler
					// and minaHandler.
					String userXMPPAddress = "xx@getAuthState"+ "." + CommonMap.XMPPSERVERADDRESS;
					final String message_auth_status = "wan_phone%" + deviceMac
							+ "%" + uid + "%relay_auth_req";
					LogUtil.logMsg(sfa,"======726");
					// The remote auth request is sent only when the device is not reached
					// directly, the network is up and the device version is not 1. In every other
					// case the long-click action runs at once, with the same mulType and
					// relayOrUsb chosen above.
					if (!DataUtil.isDirect(getActivity(), deviceMac) && NetUtil.isNetConnect() && dm.getVersion() != 1) {
						DeviceModel	deviceModel1 = DeviceDao.getDeviceByMac(getActivity(), deviceMac);
						XMPPUtil.getInstance(getActivity()).sendEncodeMessage(
								userXMPPAddress, message_auth_status,
								getActivity(), handler, "", deviceModel1,"getAuthState",minaHandler);
					} else {
						if (shortType.startsWith("shortCut_")) {
							doLongClick(Integer.parseInt(mulType), relayOrUsb);
						} else if (shortType.equals("fox_nl_module")) {
							doLongClick(0, "usb");
						} else {
							doLongClick(0, "relay");
						}
					}
				}
			}
			return true;
		}
	};

	public void loadData() {
		// Stale rows are cleared and broken shortcuts are removed first, so the rebuilt list only
		// holds shortcuts that are still valid.
		if (dataSourceList != null) {
			dataSourceList.clear();
			ShortcutDao.deleteErrShortcut(sfa);
		}
		List<ShortCutModel> shortcutList = ShortcutDao
				.getAllShortcut(sfa);
		if (shortcutList != null) {
			boolean hasShareCamera = false;
			ArrayList<String> localMacList=new ArrayList<String>();
			for (ShortCutModel shortCutModel: shortcutList) {
				if(shortCutModel.getShortcutType().equals("kcloseli")){
					localMacList.add(shortCutModel.getDeviceMac());
				}
				DeviceModel deviceModel = DeviceDao.getDeviceByMac(
						sfa, shortCutModel.getDeviceMac());
				// A shortcut whose device is known but of an unsupported version is deleted from
				// storage and left out of the grid. A shortcut with no matching device is still
				// shown.
				if (deviceModel != null
						&& !DataUtil.isSupportDevice(deviceModel.getVersion())) {
					ShortcutDao.deleteShortcutByDevicemac(sfa,
							shortCutModel.getDeviceMac());
					continue;
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("item_image", shortCutModel.getIcon());
				map.put("id", shortCutModel.getId());
				map.put("shortcutType", shortCutModel.getShortcutType());
				map.put("relatedid", shortCutModel.getRelatedid());
				map.put("deviceMac", shortCutModel.getDeviceMac() + "");
				map.put("pluginMac", shortCutModel.getPluginMac() + "");
				map.put("pluginType", shortCutModel.getPluginType() + "");
				map.put("deviceTitle", shortCutModel.getDeviceTitle() + "");
				map.put("isselected", "0");
				// For fox modules the on/off state comes from the device record, not from the
				// shortcut, and falls back to "" when either is missing.
				if (shortCutModel.getShortcutType().startsWith("fox_nl_module")) {
					map.put("isOnline", shortCutModel.getIsOnline() + "");
					map.put("isOn", getDeviceModelState(deviceModel));
					map.put("item_text", shortCutModel.getTitle());
				} else {
					map.put("isOnline", shortCutModel.getIsOnline() + "");
					map.put("isOn", shortCutModel.getIsOn());
					map.put("item_text", shortCutModel.getTitle());
				}
				dataSourceList.add(map);
			}

			ArrayList<CameraInfo> cameraInfoArrayList=CameraListManager.getInstance().getCameraList();
			BaseApplication.getInstance().setOldCameraList(cameraInfoArrayList);
			// Cameras that already have a "kcloseli" shortcut are skipped, so each camera gets
			// only one row. Only cameras added here can raise the share notice.
			for (CameraInfo cameraInfo:cameraInfoArrayList){
				boolean isFind=false;
				for (String macTmp:localMacList){
					if(macTmp.equals(cameraInfo.getSrcId())){
						isFind=true;
					}
				}
				if(!isFind){
					dataSourceList.add(SystemUtils.saveDeviceInfo(cameraInfo.getSrcId(), sfa));
					if(SystemUtils.isShareCamera(cameraInfo)){
						hasShareCamera=true;
					}
				}
			}

			// The notice is shown at most once per load, however many shared cameras are found.
			if(hasShareCamera){
				AlertDialog.Builder localBuilder =
						new AlertDialog.Builder(new ContextThemeWrapper(sfa, R.style.MaterialDesign));
				localBuilder.setTitle(HomeDeviceFragment.this.getResources().getString(R.string.authorization_reminder_1136));
				localBuilder.setMessage(HomeDeviceFragment.this.getResources().getString(R.string.new_device_authorization_was_granted_1137));
				localBuilder.setPositiveButton(getResources().getString(R.string.common_ok),
						null);
				localBuilder.show();
			}

			// The login flag is cleared both in memory and in "userInfo" after the first load.
			// Later loads do not repeat login-only handling.
			if (isLogin) {
				isLogin = false;
				sp.edit().putBoolean("ISLOGIN", false)
						.commit();
			}
		}
	}

	/**
	 * Returns "" for a missing device or a null status, so the row value is never null.
	 */
	private String getDeviceModelState(DeviceModel deviceModel) {
		if (deviceModel == null) {
			return "";
		} else {
			if (deviceModel.getStatus() == null) {
				return "";
			} else {
				return deviceModel.getStatus();
			}
		}
	}

	/**
	 * The bar steps 20, 40, 70, 80 and 90 percent over 4 seconds and never reaches 100 here. It is
	 * hidden only by a HomeProgressBarEvent that is not "show".
	 */
	public void showProgress() {
		progressbar.setVisibility(View.VISIBLE);
		progressbar.setProgress(20); // 20%
		// The updates are posted on the fragment's handler, so they still run after the bar is
		// hidden unless the handler's callbacks are removed.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressbar.setProgress(40); // 40%
			}
		}, 1000);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressbar.setProgress(70); // 70%
			}
		}, 2000);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressbar.setProgress(80); // 80%
			}
		}, 3000);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressbar.setProgress(90); // 90%
			}
		}, 4000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 1-渲染主题状态栏
		StatusBarUtil.setColor(getActivity(),getResources().getColor(R.color.bamboo_green));
		phoneMac = NetUtil.getMacAddress(getActivity());
		// Locale.ENGLISH keeps the lower-case MAC the same on every device locale.
		phoneMac = phoneMac.replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
		// The handler methods are registered by name, so renaming AddToShortcutEvent or
		// AddFoxNodeEvent breaks delivery without a compile error.
		EventBus.getDefault().register(this, "AddToShortcutEvent",
				AddToShortcutEvent.class);
		EventBus.getDefault().register(this, "AddFoxNodeEvent",
				AddFoxNodeEvent.class);
		db = FinalDb.create(getActivity());
		minaHandler=new MinaHandler(this,this);
		sharep = this.getActivity().getSharedPreferences(
				"KSmartLoginInfo", 0);
		isLogin = sharep.getBoolean("ISLOGIN", false);
		sp = this.getActivity().getSharedPreferences("userInfo", 0);
		canLongClick = true;
		handler = new Handler(this);
		// sfa and handler must be set before initView, because the click listeners and
		// showProgress use them.
		sfa = (MainActivity) getActivity();
		wifiAdmin = new WifiAdmin(sfa);

		rootView = inflater.inflate(R.layout.index_fragment, container, false);
		// A freshly inflated view with attachToRoot false has no parent. The removal only matters
		// if the view was attached somewhere before.
		ViewGroup vg = (ViewGroup) rootView.getParent();
		if (vg != null) {
			vg.removeView(rootView);
		}

		initView();
		initCommonHeader();
		if (!NetUtil.isNetConnect()) {
			commonheadertitle.setText(getActivity().getResources().getString(
					R.string.connecting));
		}
		commonheaderleftbtn
				.setBackgroundResource(R.drawable.titlebar_add_drawable);
		commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					DisplayMetrics outMetrics = new DisplayMetrics();
					sfa.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
					// The popup is shifted by the screen width minus half the submenu width. For
					// example, a 1080 px screen and a 400 px menu give an x offset of 880.
					int screenWidth = outMetrics.widthPixels
							- (int) getResources().getDimension(R.dimen.scene_control_submenu_width)/2;
					pop.showAsDropDown(commonheaderrightbtn, screenWidth,
							(int)getResources().getDimension(R.dimen.scene_index_submenu_y));
				}
			}
		});
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(sfa, AddNewDeviceActivity.class);
				sfa.startActivity(it);
			}
		});
		// Registered here and unregistered in onDestroy, so camera list callbacks can arrive while
		// the view is torn down but the fragment still exists.
		CameraListManager.getInstance().registerCameraListListener(this);
		mDragAdapter = new IndexGridAdapter(sfa, dataSourceList);
		indexGridView.setAdapter(mDragAdapter);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This drops every subscription of this fragment, including those registered in
		// onCreateView.
		EventBus.getDefault().unregister(this);
	}
}
