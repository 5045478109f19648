/*
 * Shows one temperature and humidity sensor node behind a gateway device: its current indoor
 * reading, plus outdoor temperature, humidity and PM2.5 values handed in by the calling screen.
 * onCreate builds the views and the popup menu, reads the Intent extras, then a one-shot Timer
 * posts message 323, which sends a "check#tp_zigbee#" query for the node through Smart2Thread.
 * Replies arrive through receiveMsg or XmppConnectionEvent. doBack filters them and passes them to
 * handleMessage on the single main-thread Handler. handleMessage parses the reply, stores nowTemp
 * and nowHum, and posts message 1 to redraw. Drawing, command sending and node removal all run
 * through that Handler, so it is created before initData posts to it.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.Intent;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.HumitureHumActivity;
import com.brilavel.smartknorns.activity.HumitureTempActivity;
import com.brilavel.smartknorns.activity.UpdateTitleActivity;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.PhoneInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.RoundProgressFoxView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.event.AddFoxNodeEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

public class FoxHumitureActivity extends RootActivity implements
		Handler.Callback, MinaListener, MinaResponseTimeOutListener {

	/**
	 * Identifier of this phone, placed as the sender field of every command string this screen
	 * sends.
	 */
	private String phoneMac;
	private Handler handler;
	/**
	 * Gateway MAC from the Intent; also forms the XMPP JID as mac@server when commands are sent.
	 */
	private String mac;
	private String pwd;

	private TextView fox_out_temp;
	private TextView pm_china_txt;// pm值对应的空气描述
	private TextView fox_out_pm25;
	private TextView fox_out_hum;
	private TextView now_temp;
	private RoundProgressFoxView now_hum;
	private TextView fox_local_txt;
	private RelativeLayout fox_local_layout;
	/**
	 * Outdoor values come only from the Intent and are handed back unchanged by doFinish.
	 */
	private String foxOutTemp;
	private String foxOutHum;
	private int foxOutpm2_5;

	/**
	 * Current reading as text with at most one decimal once a check reply has been parsed; may be
	 * null or empty when the caller passed none.
	 */
	private String nowTemp;
	private String nowHum;

	private LinearLayout fox_temp_more;
	private LinearLayout fox_hum_more;

	/**
	 * Set as "" plus the extra, so a missing extra becomes the text "null" rather than a null
	 * reference.
	 */
	private String longAddress;
	private DeviceModel dm;
	private DeviceNodeModel dnm;

	private ImageButton scene_control_menu;// popmenu
	private PopupWindow pop;// popmenu
	private TextView scene_control_menu_edit;// popmenu
	private TextView scene_control_menu_switch;// popmenu
	private TextView scene_control_menu_main;// popmenu
	private TextView scene_control_menu_info;

	private MinaHandler minaHandler;

	/**
	 * Runs a single task once; cancelled in onDestroy.
	 */
	private Timer checkValTimer;

	private SuperProgressDialog myDialog;

	private SuperProgressDialog dDialog;

	/**
	 * Gates the humidity ring animation; the drawing thread animates only while this is true.
	 */
	private boolean isDrawOK = true;

	private String city;

	/**
	 * Looks up views and wires click listeners. The two detail screens receive the gateway
	 * credentials, the current reading and whether the device record is direct, so dm must be
	 * loaded by initData before either is tapped.
	 */
	private void initView() {
		fox_out_temp = (TextView) findViewById(R.id.fox_out_temp);
		pm_china_txt = (TextView) findViewById(R.id.pm_china_txt);
		fox_out_pm25 = (TextView) findViewById(R.id.fox_out_pm25);
		fox_out_hum = (TextView) findViewById(R.id.fox_out_hum);

		now_temp = (TextView) findViewById(R.id.now_temp);

		now_hum = (RoundProgressFoxView) findViewById(R.id.now_hum);

		fox_temp_more = (LinearLayout) findViewById(R.id.fox_temp_more);
		fox_temp_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("mac", mac);
				bundle.putString("pwd", pwd);
				bundle.putString("nowTemp", nowTemp);
				bundle.putString("longAddress", longAddress);
				bundle.putBoolean("isDirect", dm.getIsDirect() == 1);
				Intent intent = new Intent();
				intent.setClass(FoxHumitureActivity.this,
						HumitureTempActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		fox_hum_more = (LinearLayout) findViewById(R.id.fox_hum_more);
		fox_hum_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("mac", mac);
				bundle.putString("pwd", pwd);
				bundle.putString("nowHum", nowHum);
				bundle.putString("longAddress", longAddress);
				bundle.putBoolean("isDirect", dm.getIsDirect() == 1);
				Intent intent = new Intent();
				intent.setClass(FoxHumitureActivity.this,
						HumitureHumActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// menu
		commonheaderrightbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					// This local DisplayMetrics named dm hides the DeviceModel field only inside
					// this listener.
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Division binds before subtraction, so the x offset is the screen width minus
					// half the submenu width; for a 1080 px screen and a 300 px submenu that gives
					// 1080 - 150 = 930.
					int screenWidth = dm.widthPixels
							- (int) getResources()
									.getDimension(
											R.dimen.scene_control_submenu_width)
							/ 2;
					pop.showAsDropDown(
							FoxHumitureActivity.this.scene_control_menu,
							screenWidth,
							(int) getResources().getDimension(
									R.dimen.scene_control_submenu_y));
				}

			}
		});
		fox_local_txt = (TextView) findViewById(R.id.fox_local_txt);

		// A location label saved under "weather"/"weatherLocal" replaces the layout's default text
		// only when it is non-empty.
		String loacl = LocalInfoUtil.getValueFromSP(this, "weather",
				"weatherLocal");
		if (loacl != null && !"".equals(loacl)) {
			fox_local_txt.setText(loacl);
		}
		fox_local_layout = (RelativeLayout) findViewById(R.id.fox_local_layout);
		fox_local_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(FoxHumitureActivity.this,
						FoxHumiCityListActivity.class);
				// Request code 1; onActivityResult switches on the result code, not this request
				// code.
				startActivityForResult(it, 1);
			}
		});

		scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
		initPop();
	}

	/**
	 * Inflates a shared menu layout and reuses its entries: the klight_time row becomes the
	 * temperature unit switch, the klight_delay row becomes "set as main node" (hidden with GONE),
	 * and the update row becomes node removal. The header button's listener reads pop, so this
	 * must run before that button is tapped.
	 */
	private void initPop() {
		View view = this.getLayoutInflater().inflate(R.layout.scene_control_menu, null);
		view.findViewById(R.id.klight_time_title).setVisibility(View.VISIBLE);
		view.findViewById(R.id.klight_delay_title).setVisibility(View.VISIBLE);

		//修改名称
		scene_control_menu_edit = (TextView) view
				.findViewById(R.id.scene_control_menu_edit);
		scene_control_menu_edit.setText(getResources().getString(
				R.string.menu_modify_the_name));
		scene_control_menu_edit.setVisibility(View.VISIBLE);
		scene_control_menu_edit.setClickable(true);
		scene_control_menu_edit.setFocusable(true);

		scene_control_menu_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
				}
				Bundle bundle = new Bundle();
				// The rename screen receives the gateway MAC as "title" along with this node's
				// long address.
				bundle.putString("title", mac);
				bundle.putString("longAddress", longAddress);
				bundle.putString("type", "tp_plugs");
				Intent intent = new Intent();
				intent.setClass(FoxHumitureActivity.this,
						UpdateTitleActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		//温度单位转换
		scene_control_menu_switch = (TextView) view
				.findViewById(R.id.klight_time);
		scene_control_menu_switch.setText(getResources().getString(
				R.string.kit_temperature_switch));
		scene_control_menu_switch.setVisibility(View.VISIBLE);
		Resources res = getResources();
		Drawable br_icon = res.getDrawable(R.drawable.mune_kit_temperature_switch);
		// setCompoundDrawables draws a drawable at its bounds, so the bounds are set to the
		// intrinsic minimum size first; without this the icon has no size.
		br_icon.setBounds(0, 0, br_icon.getMinimumWidth(), br_icon.getMinimumHeight());
		scene_control_menu_switch.setCompoundDrawables(br_icon, null, null, null);
		scene_control_menu_switch.setClickable(true);
		scene_control_menu_switch.setFocusable(true);
		scene_control_menu_switch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing())
					pop.dismiss();
				doConversion();

			}
		});
		//设为主温度节点
		scene_control_menu_main = (TextView) view
				.findViewById(R.id.klight_delay);
		scene_control_menu_main.setText(getResources().getString(
				R.string.kit_temperature_set_main));
		scene_control_menu_main.setVisibility(View.GONE);
		br_icon = res.getDrawable(R.drawable.pop_add_main);
		br_icon.setBounds(0, 0, br_icon.getMinimumWidth(), br_icon.getMinimumHeight());
		scene_control_menu_main.setCompoundDrawables(br_icon, null, null, null);
		scene_control_menu_main.setClickable(true);
		scene_control_menu_main.setFocusable(true);
		scene_control_menu_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing())
					pop.dismiss();
				setTempNodeMain();

			}
		});
		//删除子设备
		scene_control_menu_info = (TextView) view
				.findViewById(R.id.scene_control_menu_update);
		br_icon = res.getDrawable(R.drawable.zigbee_node_delete);
		br_icon.setBounds(0, 0, br_icon.getMinimumWidth(), br_icon.getMinimumHeight());
		scene_control_menu_info.setCompoundDrawables(br_icon, null, null, null);
		scene_control_menu_info.setText(getResources().getString(
				R.string.remove_child_device_117));
		scene_control_menu_info.setClickable(true);
		scene_control_menu_info.setFocusable(true);
		scene_control_menu_info.setVisibility(View.VISIBLE);
		scene_control_menu_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
				}
				// The 5000 ms timeout only shows a toast; on success the dialog is dismissed by
				// the delayed removal in handleMessage.
				dDialog = ShowDialogUtil
						.showSuperProgressDiaglog(
								FoxHumitureActivity.this,
								getResources()
										.getString(R.string.common_tips),
								getResources().getString(
										R.string.common_loading),
								5000,
								new SuperProgressDialog.OnTimeOutListener() {
									@Override
									public void onTimeOut(
											SuperProgressDialog dialog) {
										Toast.makeText(
												FoxHumitureActivity.this,
												getResources()
														.getString(
																R.string.common_timeout),
												Toast.LENGTH_LONG).show();

									}
								});
				// Format is wan_phone%phoneMac%pwd%operate#removeNode#short#long%zigbee;
				// handleMessage accepts the reply only if its payload starts with the same short
				// and long address pair.
				String cmd = "wan_phone%" + phoneMac + "%" + pwd
						+ "%operate#removeNode#" + dnm.getNodeShortAdress()
						+ "#" + dnm.getNodeLongAdress() + "%zigbee";
				String userJID = mac + "@" + CommonMap.XMPPSERVERADDRESS;
				Smart2Thread s2t = new Smart2Thread(cmd, userJID,
						FoxHumitureActivity.this, phoneMac, handler, dm, "",
						minaHandler);
				s2t.start();
			}
		});

		// 创建PopupWindow对象
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// 需要设置一下此参数，点击外边可消失
		pop.setBackgroundDrawable(new BitmapDrawable());

		// 设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);

		// 设置此参数获得焦点，否则无法点击
		pop.setFocusable(true);

	}

	/**
	 * Asks the gateway, through MinaService, to make the node at longAddress the main temperature
	 * node.
	 */
	private void setTempNodeMain() {
		new MinaService(this, handler, dm, userid, phoneMac, longAddress).requestMina(MinaService.CMD_SET_NODE_MAIN);

	}

	/**
	 * Toggles the stored unit under "kit_nodes"/"temperature_standard" between "c" and "f" and
	 * converts the text already on screen in place. A missing or empty value counts as Celsius, so
	 * the first tap stores "f" and converts C to F. Any other stored value leaves both the setting
	 * and the display unchanged.
	 */
	private void doConversion() {
		String tempStandard = LocalInfoUtil.getValueFromSP(this, "kit_nodes",
				"temperature_standard");

		if (tempStandard != null && !"".equals(tempStandard)) {
			if ("f".equals(tempStandard)) {
				LocalInfoUtil
						.saveValue(this, "kit_nodes", "temperature_standard",
								"c");
				now_temp.setText(DataUtil.fToC(now_temp.getText().toString()));
				fox_out_temp.setText(DataUtil.fToC(fox_out_temp.getText()
						.toString()));
			} else if ("c".equals(tempStandard)) {
				LocalInfoUtil
						.saveValue(this, "kit_nodes", "temperature_standard",
								"f");
				now_temp.setText(DataUtil.cToF(now_temp.getText().toString()));
				fox_out_temp.setText(DataUtil.cToF(fox_out_temp.getText()
						.toString()));
			}
		} else {
			LocalInfoUtil.saveValue(this, "kit_nodes", "temperature_standard",
					"f");
			now_temp.setText(DataUtil.cToF(now_temp.getText().toString()));
			fox_out_temp.setText(DataUtil.cToF(fox_out_temp.getText()
					.toString()));
		}

	}

	/**
	 * Requires Intent extras; getExtras returns null without them and the first getString would
	 * throw. A missing "foxOutpm2_5" reads as 0, the Bundle.getInt default.
	 */
	private void initData() {
		Bundle bd = this.getIntent().getExtras();
		mac = bd.getString("mac");
		pwd = bd.getString("pwd");
		nowHum = bd.getString("nowHum");
		nowTemp = bd.getString("nowTemp");

		foxOutpm2_5 = bd.getInt("foxOutpm2_5");
		foxOutHum = bd.getString("foxOutHum");
		foxOutTemp = bd.getString("foxOutTemp");
		city = bd.getString("city");
		LogUtil.logMsg(this, "city======" + city);

		longAddress = "" + bd.getString("longAddress");
		dm = DeviceDao.getDeviceByMac(this, mac);
		// Both records come from the local database; dnm is looked up again in onResume so a
		// rename shows in the title.
		dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, longAddress);

		// Message 1 is always posted to draw the passed-in reading; message 133 only when an
		// outdoor temperature was supplied.
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
		if (foxOutTemp != null && !"".equals(foxOutTemp)) {
			Message outMsg = Message.obtain();
			outMsg.what = 133;// 刷新新风相关数值
			handler.sendMessage(outMsg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fox_humiture);
		StatusBarUtil.setColor(this,
				getResources().getColor(R.color.bamboo_green), 77);
		phoneMac = PhoneInfoUtil.getPhoneMac(this);
		handler = new Handler(this);
		minaHandler = new MinaHandler(this, this);
		initCommonHeader();
		commonheaderleftbtn
				.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doFinish();
				FoxHumitureActivity.this.finish();
			}
		});

		initView();
		initData();

		// The loading dialog appears only when no current temperature was passed in. The first
		// "%zigbeeack" reply dismisses it in handleMessage.
		if (nowTemp == null || "".equals(nowTemp)) {
			int timeOut = 5000;
			myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(
					R.string.common_tips),
					getResources().getString(R.string.common_loading), timeOut,
					new SuperProgressDialog.OnTimeOutListener() {
						@Override
						public void onTimeOut(SuperProgressDialog dialog) {
							Toast.makeText(FoxHumitureActivity.this,
									getResources().getString(R.string.common_timeout),
									Toast.LENGTH_LONG).show();
						}
					});
		}
		checkValTimer = new Timer();
		TimerTask checkValTimeTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 323;
				FoxHumitureActivity.this.handler.sendMessage(msg);
			}
		};
		// Runs once after 1 ms on the Timer thread. It only posts 323, so the command is built and
		// sent from the main thread.
		checkValTimer.schedule(checkValTimeTask, 1);
	}

	/**
	 * Messages from the XMPP connection take the same path as socket replies, through doBack.
	 */
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		String backMsg = "" + event.msg;
		doBack(backMsg);
	}

	@Override
	public void initHongMiHeader() {

	}

	@Override
	public void doReceive(Intent intent) {

	}

	/**
	 * Three paths: 133 draws outdoor values; what 2 or any text ending in "%zigbeeack" is a device
	 * reply; everything else goes to the switch. Internal messages carry a null obj, so backMsg is
	 * the text "null" and they reach the switch. Any exception, such as a short reply array or an
	 * unparsable number, is printed and the message dropped. Always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		try {
			String backMsg = "" + msg.obj;
			LogUtil.logMsg(this, "+===========FOXHumBack=======" + backMsg);
			if (msg.what == 133) {// 刷新新风温度湿度
				fox_out_temp.setText(DataUtil.shiftTemperature(this, foxOutTemp));
				fox_out_hum.setText(foxOutHum);
				fox_out_pm25.setText(foxOutpm2_5 + "");
				setPM25China(foxOutpm2_5);
				String loacl = LocalInfoUtil.getValueFromSP(this, "weather",
						"weatherLocal");
				if (loacl != null && !"".equals(loacl)) {
					fox_local_txt.setText(loacl);
				} else {
					fox_local_txt.setText(city);
				}

			} else // 第二种情况是返回的状态
			if (msg.what == 2 || backMsg.endsWith("%zigbeeack")) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				// Reply fields split on "%": index 1 is the gateway MAC and index 3 is the
				// payload.
				String[] backDetails = backMsg.split("%");

				String backDetail = backDetails[3];

				// Payload is check#tp_zigbee#temp#hum#shortAddress. For
				// "check#tp_zigbee#23.456#51#1A2B", pattern "######0.#" turns 23.456 into "23.5"
				// and 51 into "51". Replacing "," keeps a "." decimal point where the locale
				// formats with a comma.
				if (backDetail.startsWith("check#tp_zigbee#")) { // 当前的状态
					float temp = Float.parseFloat(backDetail.split("#")[2]);
					float hum = Float.parseFloat(backDetail.split("#")[3]);
					// This local mac hides the field only inside this branch.
					String mac = backDetails[1];
					String shortAddress = backDetail.split("#")[4];

					// longAddress is taken from the database by the reply's short address, not
					// from the Intent.
					this.longAddress = DeviceNodeDao.findDeviceLongAddress(
							FoxHumitureActivity.this, mac, shortAddress);

					DecimalFormat df = new DecimalFormat("######0.#");
					nowTemp = df.format(temp).replace(",", ".");
					nowHum = df.format(hum).replace(",", ".");
					Message message = Message.obtain();
					message.what = 1;
					handler.sendMessage(message);
				} else if (backDetail.startsWith("operate#removeNode")) {// 删除子设备
					// Only a reply naming this node's own short and long address counts as
					// success; any other removeNode reply shows the failure toast.
					if (backDetail.startsWith("operate#removeNode#"
							+ dnm.getNodeShortAdress() + "#"
							+ dnm.getNodeLongAdress())) {

						// After 3000 ms the node record and its shortcuts are deleted, a sticky
						// AddFoxNodeEvent for the gateway is posted, the dialog is dismissed and
						// the screen closes. sqlEscapeString quotes both values inside the where
						// clause.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								DeviceNodeDao
										.deleteDeviceNodeByMacAndNodeLongAddress(
												FoxHumitureActivity.this, mac,
												longAddress);// 删除设备的时候删除相应子设备
								ShortcutDao
										.deleteShortcutByWhere(
												FoxHumitureActivity.this,
												"deviceMac="
														+ DatabaseUtils.sqlEscapeString(String.valueOf(mac))
														+ " and pluginMac="
														+ DatabaseUtils.sqlEscapeString(String.valueOf(longAddress)));

								EventBus.getDefault().postSticky(
										new AddFoxNodeEvent(mac,
												"foxconn"));

								if (dDialog != null) {
									dDialog.dismiss();
								}
								FoxHumitureActivity.this.finish();
							}
						}, 3000);
					} else {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.deletion_fails_1266), 1).show();
					}
				}
			} else // 第一种情况，只是改变状态
			{

				switch (msg.what) {
				case 1:
					now_temp.setText(DataUtil.shiftTemperature(this, nowTemp
							+ "°"));
					// A null nowHum makes parseFloat throw, which the outer catch absorbs, so the
					// ring is not drawn.
					final float progress = Float.parseFloat(nowHum);
					// Steps the ring by 1 every 10 ms, and the last step adds the remaining
					// fraction. For 51.4: 1, 2, … 51, then +0.4 reaches 51.4 and the loop breaks,
					// about 52 steps or half a second. For 0, one step of 0 is drawn and the loop
					// breaks; a negative value skips the loop.
					new Thread(new Runnable() {
						public void run() {
							float index = 0;
							if (isDrawOK) {
								while (index <= progress) {
									if (progress - index < 1)
										index += progress - index;
									else
										index += 1;
									now_hum.setProgress(index);
									if (index >= progress) {
										break;
									}
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							} else {
								isDrawOK = false;
							}
						}
					}).start();

					break;
				// Marks as primary the node whose long address equals field 3 of the reply, clears
				// the flag on every other node of that gateway, and saves each record.
				case 2: { // 改变主温度节点的情况
					String[] arr = backMsg.split("%");
					String mac = arr[1].split("#")[0];
					String nodeLongAddress = arr[3];

					List<DeviceNodeModel> nodeList = DeviceNodeDao
							.findDeviceNodesByMacAndNodeType(this, mac, "");

					if (nodeList != null && !nodeList.isEmpty()) {
						for (DeviceNodeModel dm : nodeList) {
							if (dm.getNodeLongAdress().equals(nodeLongAddress)) {
								dm.setPrimary(true);
							} else {
								dm.setPrimary(false);
							}
							DeviceNodeDao.updateDeviceNode(this, dm);
						}
					}
					break;
				}
				case 323: // 检查数值
					// Queries the node by short address; the answer returns as a
					// "check#tp_zigbee#" reply handled above.
					String cmd = "wan_phone%" + phoneMac + "%" + pwd
							+ "%check#tp_zigbee#" + dnm.getNodeShortAdress()
							+ "%zigbee";
					String userJID = mac + "@" + CommonMap.XMPPSERVERADDRESS;
					Smart2Thread s2t = new Smart2Thread(cmd, userJID, this,
							phoneMac, handler, dm, "", minaHandler);
					s2t.start();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void receiveMsg(Object message) {
		String backMsg = "" + message;
		doBack(backMsg);

	}

	/**
	 * Only text ending in "%zigbeeack" is forwarded, as what 2 with the full text as obj; anything
	 * else is ignored.
	 */
	private void doBack(String backMsg) {
		if (backMsg.endsWith("%zigbeeack")) {
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = backMsg;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void doWhenTimeOut(IoSession session) {
	}

	/**
	 * Keys on result code 1 from the city list, and expects data with a "cityName" extra in that
	 * case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			String cityName = data.getExtras().getString("cityName");
			fox_local_txt.setText(cityName);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the outdoor values with result code 3, swapping null or empty text for the "— —"
	 * placeholder. PM2.5 is sent as 0 when the outdoor humidity is empty.
	 */
	private void doFinish() {
		Bundle bd = new Bundle();
		bd.putString("foxOutTemp", (foxOutTemp != null && !"".equals(foxOutTemp)) ? foxOutTemp
				: "— —");
		bd.putString("foxOutHum", (foxOutHum != null && !"".equals(foxOutHum)) ? foxOutHum
				: "— —");
		bd.putInt("foxOutpm2_5", (foxOutHum != null && !"".equals(foxOutHum)) ? foxOutpm2_5
				: 0);
		Intent it = new Intent();
		it.putExtras(bd);
		setResult(3, it);
	}

	/**
	 * A back press sets the result and finishes, and the event is still passed on to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			doFinish();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reloads the node so a name changed on the rename screen appears in the title; a missing
	 * record shows the generic node label.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, longAddress);
		if (dnm != null) {
			commonheadertitle.setText(dnm.getNodeName() + "");
		} else {
			commonheadertitle.setText(this.getResources().getString(
					R.string.huni_node_163));
		}
	}

	/**
	 * Cancelling the timer stops a pending check task from posting after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (checkValTimer != null) {
			checkValTimer.cancel();
		}

	}

	/**
	 * Bands: below 50, 50–99, 100–149, 150–199, 200–299, and 300 or more. For example 120 gives
	 * the slight pollution text, and a negative value falls into the first band.
	 */
	private void setPM25China(int foxOutpm2_5) {

		if (foxOutpm2_5 < 50) {
			pm_china_txt.setText(getResources().getString(
					R.string.fine_pollution));
		} else if (foxOutpm2_5 >= 50 && foxOutpm2_5 < 100) {// 良
			pm_china_txt.setText(getResources().getString(
					R.string.good_pollution));
		} else if (foxOutpm2_5 >= 100 && foxOutpm2_5 < 150) {// 轻
			pm_china_txt.setText(getResources().getString(
					R.string.slight_pollution_196));
		} else if (foxOutpm2_5 >= 150 && foxOutpm2_5 < 200) {// 中
			pm_china_txt.setText(getResources().getString(
					R.string.moderate_pollution_197));
		} else if (foxOutpm2_5 >= 200 && foxOutpm2_5 < 300) {// 重
			pm_china_txt.setText(getResources().getString(
					R.string.heavy_pollution_198));
		} else {// 极端
			pm_china_txt.setText(getResources().getString(
					R.string.serious_pollution));
		}
	}
}
