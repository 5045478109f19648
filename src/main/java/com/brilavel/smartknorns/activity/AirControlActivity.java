/*
 * Drives an air-conditioner infrared remote screen. It restores the last on/off state, mode, wind
 * and temperature from a comma-separated history, turns each button press into a four-letter state
 * code, wraps that code in a percent-separated operate message and sends it over XMPP to the
 * device whose MAC the remote record holds. When the record has no code list, a background thread
 * downloads one over HTTP, and the buttons then step only to states that list contains. The fields
 * model, windLevel, temp and isOpened are the shared state each handler edits before
 * sendInfraredData encodes it and saveHistory persists it.
 */
package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.response.ModifyDeviceNameResponse;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;

/**
 * 空调遥控
 */
public class AirControlActivity extends RootActivity implements
		MinaListener,MinaResponseTimeOutListener {

	// 开关机按钮
	ImageButton openButton;
	// 功能键状态按钮
	ImageButton functionButton;
	// 制冷、制热、除湿、通风、自动模式指示灯
	ImageView cold, hot, arefactionModule, ventilate, autoModel;
	// 模式、风力状态
	TextView moduleStatus ,degreeLabel;
	// 快捷按钮
	ImageButton addButton, reduceButton, windButton;
	// 风力大小指示
	ImageView oneLevel, twoLevel, threeLevel, autoLevel;
	// 温度显示
	TextView tempCount;

	// 是否已打开了空调
	boolean isOpened = false;
	// 设备MAC
	String mac = "";

	/**
	 * Local database handle created in onCreate. Every change to controlModel's model, history or
	 * status is written back through it with update.
	 */
	private FinalDb db;

	// 当前遥控所用代码对应model 0 关闭
	private int model = 0;
	// 当前遥控所用代码对应风速
	private int windLevel = 0;
	// 当前遥控所用代码对应温度
	private int temp = 25;
	// 空调代码表
	private List<String> cmdList = new ArrayList<String>();
	// 所选中遥控编号
	private RemoteControlModel controlModel;
	/**
	 * Loading dialog shown while a delete or rename request runs. Both the success and the failure
	 * callbacks close it.
	 */
	SuperProgressDialog superProgressDialog;
	/**
	 * Local id of the remote record, taken from the shortcut's SuperRemoteControl. It is used to
	 * load controlModel and, for owned devices, to find the shortcut row that gives the header
	 * title.
	 */
	private int airId;

	/**
	 * Shortcut this screen acts on. It comes from the intent extra device or, failing that, from a
	 * lookup by deviceId, and the activity finishes when both are missing. It must be a
	 * RemoteControlDeviceShortCutVO, because onCreate casts it.
	 */
	private DeviceShortCutVO deviceShortCutVO;
	/**
	 * Popup menu behind the header's right button, holding the rename and remove options.
	 */
	private IMenu iMenu;
	private SuperRemoteControl superRemoteControl;
	/**
	 * True when the screen is opened for a shared device. The menu button is then hidden, the
	 * title comes from the shortcut, and the send methods read the device password from the Share
	 * row with id shareId instead of from a DeviceModel.
	 */
	private boolean isShare = false;
	private int shareId;
	/**
	 * Passed to every XMPP send. It is built with this activity as both its listener and its
	 * timeout listener, so doWhenTimeOut runs when a request times out.
	 */
	private MinaHandler minaHandler;

	/**
	 * Order matters here. The shortcut and the remote record must be resolved before any view
	 * work, since both early exits finish the activity. closeAirControl draws the off state first,
	 * and only after that is a stored open state replayed over it. A status that is null, empty or
	 * equal to open starts a download of the code list; any other status is split on commas into
	 * cmdList.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_control);
		initCommonHeader(-1);
		minaHandler = new MinaHandler(this, this);
		deviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
		isShare = getIntent().getBooleanExtra("isShare", false);
		shareId = getIntent().getIntExtra("shareId", 0);
		if(deviceShortCutVO == null) {
			String deviceId = getIntent().getStringExtra("deviceId");
			deviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId, isShare);
		}
		if(deviceShortCutVO == null) {
			finish();
			return;
		}
		superRemoteControl = ((RemoteControlDeviceShortCutVO)deviceShortCutVO).getSuperRemoteControl();
		airId = superRemoteControl.getLocalDataId();

		// 取出所属电器品牌和品牌类型
		db = FinalDb.create(this);
		controlModel = db.findById(airId, RemoteControlModel.class);
		if(controlModel == null) {
			finish();
			return;
		}
		// a remote taken from the cloud's home list has neither codes (status) nor history yet
		if (controlModel.getStatus() == null || controlModel.getStatus().equals("")|| controlModel.getStatus().equals("open") ) {
			new Thread(new RequestIfrared()).start();
		} else {
			// Arrays.asList gives a fixed-size view. After this point cmdList is only read, by the
			// size checks and by isExistCmd.
			cmdList = Arrays.asList(controlModel.getStatus().split(","));
		}
		mac = controlModel.getMac();
		moduleStatus = (TextView) findViewById(R.id.moduleStatus);
		tempCount = (TextView) findViewById(R.id.tempCount);
		degreeLabel = (TextView) findViewById(R.id.du);

		cold = (ImageView) findViewById(R.id.coldModule);
		hot = (ImageView) findViewById(R.id.hotModule);
		arefactionModule = (ImageView) findViewById(R.id.arefactionModule);
		ventilate = (ImageView) findViewById(R.id.ventilateModule);
		autoModel = (ImageView) findViewById(R.id.autoModule);

		oneLevel = (ImageView) findViewById(R.id.oneLevel);
		twoLevel = (ImageView) findViewById(R.id.twoLevel);
		threeLevel = (ImageView) findViewById(R.id.threeLevel);
		autoLevel = (ImageView) findViewById(R.id.autoLevel);

		openButton = (ImageButton) findViewById(R.id.openButton);
		functionButton = (ImageButton) findViewById(R.id.functionButton);
		addButton = (ImageButton) findViewById(R.id.addButton);
		reduceButton = (ImageButton) findViewById(R.id.reduceButton);
		windButton = (ImageButton) findViewById(R.id.windButton);

		//初始化Title
		initTopBar();
		closeAirControl();
		initEvent();
		// 记忆上次当前选中遥控编号状态
		if (null != controlModel && controlModel.getModel() == 1) {
			String[] historys = controlModel.getHistory().split(",");
			if (historys.length > 3 && historys[0].equals("1")) {
				isOpened = true;
				moduleStatus.setVisibility(View.VISIBLE);
				model = Integer.parseInt(historys[1]);
				windLevel = Integer.parseInt(historys[2]);
				temp = Integer.parseInt(historys[3]);
				if (temp == 17) {
					tempCount.setText(getResources().getString( R.string.air_control_record_mode_auto));
					tempCount.setTextSize(60);
				} else {
					tempCount.setText(temp + "");
					tempCount.setTextSize(100);
				}
				if(model == 1)
					setColdModel();
				if(model == 2)
					setHotModel();
				if(model == 3)
					setAreModel();
				if(model == 4)
					setVentilateModel();
				if(model == 5)
					setAudoModel();
				// Each setXxxModel call above already redraws the wind bars; this call also covers
				// model values outside 1 to 5.
				updateWind(model, windLevel);
			}
		}
		iMenu = new CustomMenu();
		iMenu.init(this);
		initMenu(iMenu);
		// Shared devices get no menu, so they cannot be renamed or removed from this screen.
		if (isShare) {
			//隐藏菜单按钮
			commonheaderrightbtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks for confirmation, with the header title placed in the dialog title, then shows a
	 * loading dialog and asks the shortcut to delete itself. Success closes the dialog and the
	 * activity. Failure code 400035 shows the timestamp-mismatch message, and any other code shows
	 * a timeout message; in both cases the screen stays open.
	 */
	private void doDelete() {
		String title = commonheadertitle.getText().toString();
		AlertUtil.showDialog(
				this,
				String.format(
						getResources().getString(
								R.string.rc_plug_delete_device_title),
						new Object[] { title }),
				getResources().getString(R.string.rc_plug_delete_device_message),
				getResources().getString(R.string.common_delete),
				getResources().getString(R.string.common_cancel),
				(dialog, which) -> {
					superProgressDialog = ShowDialogUtil.showLoadingDialog(AirControlActivity.this, CommonMap.TIMEOUT_COMMON);
					deviceShortCutVO.delete(AirControlActivity.this, new DeviceShortCutVO.RemoveDeviceCallback() {
						@Override
						public void onRemoved() {
							ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
							if (dialog != null)
								dialog.dismiss();
							finish();
						}

						@Override
						public void onRemoveFailed(String code) {
							ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
							if (code.equals("400035")) {
								ToastUtils.showToast(AirControlActivity.this, getResources().getString(R.string.error_timestamp_not_same));
							} else {
								ToastUtils.showToast(AirControlActivity.this, getResources().getString(R.string.common_timeout));
							}
						}
					});
				},
				(dialog, which) -> {
					if (dialog != null)
						dialog.dismiss();
				});
	}

	/**
	 * Both options call back into this activity: ModifyName calls modifyName and RemoveRCDevice
	 * calls doDelete.
	 */
	private void initMenu(IMenu menu) {
		menu.addOption(new ModifyName(this::modifyName));
		menu.addOption(new RemoveRCDevice(this::doDelete));
	}

	/**
	 * Shared devices take the title from the shortcut's device name. Owned devices take it from
	 * the shortcut row found by airId, which must exist because its title is read without a null
	 * check.
	 */
	private void initTopBar() {
		if (isShare) {
			commonheadertitle.setText(deviceShortCutVO.getDeviceName());
		} else {
			ShortcutModel shortCutModelByControlId = ShortcutDao.getShortCutModelByControlId(this, airId);
			commonheadertitle.setText(shortCutModelByControlId.getTitle());
		}
		commonheaderleftbtn.setOnClickListener(view -> {
			finish();
		});
		commonheaderrightbtn.setOnClickListener(view -> {
			iMenu.show(commonheaderrightbtn);
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(View view, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(view, name, context, attrs);
	}

	/**
	 * Draws the off state: the mode text is hidden, 00 is shown in the off colour, and every mode
	 * lamp and wind bar is dimmed. It changes only views; callers reset model, windLevel and temp
	 * themselves.
	 */
	public void closeAirControl() {
		moduleStatus.setVisibility(View.INVISIBLE);
		tempCount.setText("00");
		tempCount.setTextColor(getResources().getColor(R.color.air_s0));
		degreeLabel.setTextColor(getResources().getColor(R.color.air_s0));
		cold.setBackgroundResource(R.drawable.air_cold_off);
		hot.setBackgroundResource(R.drawable.air_hot_off);
		arefactionModule.setBackgroundResource(R.drawable.air_are_off);
		ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
		autoModel.setBackgroundResource(R.drawable.air_auto_off);
		oneLevel.setBackgroundResource(R.drawable.air_wind1_0);
		twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
		threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
		autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
	}

	/**
	 * Draws the default power-on look: cooling, 25 degrees and only the first wind bar lit. The
	 * power handler pairs it with model 1 and wind level 3, and its following updateWind call then
	 * lights three bars.
	 */
	public void openAirControl() {
		moduleStatus.setVisibility(View.VISIBLE);
		moduleStatus.setText(getResources().getString(R.string.coldModelText));
		moduleStatus.setTextColor(getResources().getColor(R.color.air_s1));
		tempCount.setText("25");
		tempCount.setTextColor(getResources().getColor(R.color.air_s1));
		degreeLabel.setTextColor(getResources().getColor(R.color.air_s1));
		cold.setBackgroundResource(R.drawable.air_cold_on);
		hot.setBackgroundResource(R.drawable.air_hot_off);
		arefactionModule.setBackgroundResource(R.drawable.air_are_off);
		ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
		autoModel.setBackgroundResource(R.drawable.air_auto_off);
		oneLevel.setBackgroundResource(R.drawable.air_wind1_1);
		twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
		threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
		autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
	}

	/**
	 * Wires the five buttons. Every handler except power returns early while the remote is off.
	 * Each press that passes its guards ends with sendInfraredData and then saveHistory, so the
	 * device and the stored history change together. A true value under key x in the preferences
	 * file x makes each press vibrate for 50 ms.
	 */
	public void initEvent() {
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 振动
				SharedPreferences sp = getSharedPreferences("x",MODE_PRIVATE);
				boolean b = sp.getBoolean("x", false);
				if (b) {
					Vibrator vibrator = (Vibrator) AirControlActivity.this.getSystemService(Activity.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
				}
				// Turning off resets the state to model 0, wind 0 and 25 degrees, sends the off
				// code and sets the record's model to 0. History is not rewritten here, so it
				// still starts with 1, and the next power-on replays the last mode, wind and
				// temperature.
				if (isOpened) {
					closeAirControl();
					model = 0;
					windLevel = 0;
					temp = 25;
					isOpened = false;
					sendOpenClose(false);
					controlModel.setModel(0);
					db.update(controlModel);
				} else {
					// Turning on: String.valueOf turns a null history into the text null. That
					// splits into one field, so it takes the default branch below.
					controlModel.setModel(1);
					db.update(controlModel);
					String[] historys = String.valueOf(controlModel.getHistory()).split(",");
					// A stored open state is replayed and sent as a full state code instead of the
					// plain power-on code. A four-field history whose first field is not 1 redraws
					// and sends nothing here, though the remote is still marked open below.
					if (historys.length > 3) {
						if (historys[0].equals("1")) {
							isOpened = true;
							moduleStatus.setVisibility(View.VISIBLE);
							model = Integer.parseInt(historys[1]);
							windLevel = Integer.parseInt(historys[2]);
							temp = Integer.parseInt(historys[3]);
							if (temp == 17) {
								tempCount.setText(getResources().getString( R.string.air_control_record_mode_auto));
								tempCount.setTextSize(60);
							} else {
								tempCount.setText(temp + "");
								tempCount.setTextSize(100);
							}
							if(model == 1)
								setColdModel();
							if(model == 2)
								setHotModel();
							if(model == 3)
								setAreModel();
							if(model == 4)
								setVentilateModel();
							if(model == 5)
								setAudoModel();
							updateWind(model, windLevel);
							sendInfraredData();
						}
					} else {
						// No usable history gives default cooling with wind level 3. temp stays at
						// 25, either from the last power-off or from the field's starting value.
						openAirControl();
						model = 1;
						windLevel = 3;
						updateWind(model, windLevel);
						sendOpenClose(true);
					}
					// The remote is marked open before saveHistory, so the stored history begins
					// with 1.
					isOpened = true;
					saveHistory();
				}
			}
		});
		// Steps the mode. With a downloaded code list, setStatus picks the next mode that has
		// codes, then a wind level and a temperature valid for it. Without a list, the mode cycles
		// 1 to 2 to 3 to 4 to 5 and back to 1, and wind and temperature stay untouched.
		functionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isOpened)
					return;
				// 振动
				SharedPreferences sp = getSharedPreferences("x",MODE_PRIVATE);
				boolean b = sp.getBoolean("x", false);
				if (b) {
					Vibrator vibrator = (Vibrator) AirControlActivity.this
							.getSystemService(Activity.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
				}
				int oldTemp = temp;
				int oldModel = model;
				// More than three entries in cmdList is the test every handler uses for a
				// downloaded code list.
				if (cmdList.size() > 3) {
					setStatus(1, 1);
					if(model == 1)
					{
						// Coming from auto into cooling forces 18 degrees, overriding what
						// setStatus chose. Ventilation, below, restores the temperature from
						// before the press.
						if(oldModel == 5)
							temp = 18;
						setColdModel();
					}
					else if(model == 2)
						setHotModel();
					else if(model == 3)
						setAreModel();
					else if(model == 4)
					{
						temp = oldTemp;
						setVentilateModel();
					}
					else
						setAudoModel();
					// A temperature of 17 does not survive a mode change; it is raised to 18, so
					// this branch never sends 17.
					if (temp == 17) {
						temp = 18;
						tempCount.setText(temp + "");
						tempCount.setTextSize(100);
					} else {
						tempCount.setText(temp + "");
						tempCount.setTextSize(100);
					}
					sendInfraredData();
					saveHistory();
					return;
				}
				if (model == 5) {
					model = 1;
					setColdModel();
					sendInfraredData();
					saveHistory();
					return;
				}
				if (model == 1) {
					model = 2;
					setHotModel();
					sendInfraredData();
					saveHistory();
					return;
				}
				if (model == 2) {
					model = 3;
					setAreModel();
					sendInfraredData();
					saveHistory();
					return;
				}
				if (model == 3) {
					model = 4;
					setVentilateModel();
					sendInfraredData();
					saveHistory();
					return;
				}
				if (model == 4) {
					model = 5;
					setAudoModel();
					sendInfraredData();
					saveHistory();
				}
			}
		});
		// Raises the temperature; ventilation and auto have no temperature step. With a code list
		// and temp below 30, setStatus moves to the next temperature that has a code, wrapping
		// past 30 to 17. Otherwise temp simply increments, and a result over 30 is clamped and the
		// press ends unsent: 30 becomes 31, then 30, and the handler returns.
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model == 4 || model == 5)
					return;
				if (!isOpened)
					return;
				// 振动
				SharedPreferences sp = getSharedPreferences("x",MODE_PRIVATE);
				boolean b = sp.getBoolean("x", false);
				if (b) {
					Vibrator vibrator = (Vibrator) AirControlActivity.this
							.getSystemService(Activity.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
				}
				if (cmdList.size() > 3 && temp != 30)
					setStatus(3, 1);
				else {
					temp++;
					if (temp > 30) {
						temp = 30;
						return;
					}
				}
				// A wrap from 30 to 17 inside setStatus lands here and is shown and sent as 18.
				if (temp == 17) {
					temp = 18;
					tempCount.setText(temp + "");
					tempCount.setTextSize(100);
				} else {
					tempCount.setText(temp + "");
					tempCount.setTextSize(100);
				}
				sendInfraredData();
				saveHistory();
			}
		});

		// Mirror of the add handler with a floor of 18. setStatus searches downward, wrapping
		// below 17 to 30, and a 17 reached that way is shown as the auto text rather than raised.
		// Without a list, or at 18, temp decrements and is clamped back to 18 without sending.
		reduceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model == 4 || model == 5)
					return;
				if (!isOpened)
					return;
				// 振动
				SharedPreferences sp = getSharedPreferences("x",MODE_PRIVATE);
				boolean b = sp.getBoolean("x", false);
				if (b) {
					Vibrator vibrator = (Vibrator) AirControlActivity.this
							.getSystemService(Activity.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
				}
				if (cmdList.size() > 3 && temp != 18)
					setStatus(3, 2);
				else {
					temp--;
					if (temp < 18) {
						temp = 18;
						return;
					}
				}
				if(temp == 17)
				{
					tempCount.setText(getResources().getString( R.string.air_control_record_mode_auto));
					tempCount.setTextSize(60);
				}
				else
				{
					tempCount.setText(temp + "");
					tempCount.setTextSize(100);
				}
				sendInfraredData();
				saveHistory();
			}
		});

		// Steps the wind level. setStatus finds the next level that has a code for the current
		// mode; without a list, the level cycles 1, 2, 3, 4 and back to 1. setStatus also
		// re-searches the temperature, so temp is put back to its value from before the press, and
		// a wind press never changes the temperature.
		windButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isOpened)
					return;
				// 振动
				SharedPreferences sp = getSharedPreferences("x",MODE_PRIVATE);
				boolean b = sp.getBoolean("x", false);
				if (b) {
					Vibrator vibrator = (Vibrator) AirControlActivity.this
							.getSystemService(Activity.VIBRATOR_SERVICE);
					vibrator.vibrate(50);
				}
				int oldTemp = temp;
				if (cmdList.size() > 3)
					setStatus(2, 1);
				else {
					windLevel++;
					if (windLevel > 4) {
						windLevel = 1;
					}
				}
				updateWind(model, windLevel);
				temp = oldTemp;
				if(temp == 17)
				{
					tempCount.setText(getResources().getString( R.string.air_control_record_mode_auto));
					tempCount.setTextSize(60);
				}
				else
				{
					tempCount.setText(temp + "");
					tempCount.setTextSize(100);
				}
				sendInfraredData();
				saveHistory();
			}
		});
	}

	/**
	 * Each setXxxModel method lights one mode lamp and sets the mode text. It also sets one colour
	 * on the mode text, the temperature and its degree label, then redraws the wind bars from the
	 * current model and windLevel. model must therefore already hold the new mode when these
	 * methods are called.
	 */
	public void setColdModel() {
		moduleStatus.setText(getResources().getString(R.string.coldModelText));
		moduleStatus.setTextColor(getResources().getColor(R.color.air_s1));
		tempCount.setTextColor(getResources().getColor(R.color.air_s1));
		degreeLabel.setTextColor(getResources().getColor(R.color.air_s1));
		cold.setBackgroundResource(R.drawable.air_cold_on);
		hot.setBackgroundResource(R.drawable.air_hot_off);
		arefactionModule.setBackgroundResource(R.drawable.air_are_off);
		ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
		autoModel.setBackgroundResource(R.drawable.air_auto_off);
		updateWind(model, windLevel);
	}

	public void setHotModel() {
		moduleStatus.setText(getResources().getString(R.string.hotModelText));
		moduleStatus.setTextColor(getResources().getColor(R.color.air_s2));
		tempCount.setTextColor(getResources().getColor(R.color.air_s2));
		degreeLabel.setTextColor(getResources().getColor(R.color.air_s2));
		cold.setBackgroundResource(R.drawable.air_cold_off);
		hot.setBackgroundResource(R.drawable.air_hot_on);
		arefactionModule.setBackgroundResource(R.drawable.air_are_off);
		ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
		autoModel.setBackgroundResource(R.drawable.air_auto_off);
		updateWind(model, windLevel);
	}

	/**
	 * Dehumidify, ventilation and auto all use the colour air_s3; only cooling and heating have
	 * colours of their own.
	 */
	public void setAreModel() {
		moduleStatus.setText(getResources().getString(R.string.areModelText));
		moduleStatus.setTextColor(getResources().getColor(R.color.air_s3));
		tempCount.setTextColor(getResources().getColor(R.color.air_s3));
		degreeLabel.setTextColor(getResources().getColor(R.color.air_s3));
		cold.setBackgroundResource(R.drawable.air_cold_off);
		hot.setBackgroundResource(R.drawable.air_hot_off);
		arefactionModule.setBackgroundResource(R.drawable.air_are_on);
		ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
		autoModel.setBackgroundResource(R.drawable.air_auto_off);
		updateWind(model, windLevel);
	}

	public void setVentilateModel() {
		moduleStatus.setText(getResources().getString(R.string.ventilateText));
		moduleStatus.setTextColor(getResources().getColor(R.color.air_s3));
		tempCount.setTextColor(getResources().getColor(R.color.air_s3));
		degreeLabel.setTextColor(getResources().getColor(R.color.air_s3));
		cold.setBackgroundResource(R.drawable.air_cold_off);
		hot.setBackgroundResource(R.drawable.air_hot_off);
		arefactionModule.setBackgroundResource(R.drawable.air_are_off);
		ventilate.setBackgroundResource(R.drawable.air_ventilate_on);
		autoModel.setBackgroundResource(R.drawable.air_auto_off);
		updateWind(model, windLevel);
	}

	public void setAudoModel() {
		moduleStatus.setText(getResources().getString(R.string.autoModelText));
		moduleStatus.setTextColor(getResources().getColor(R.color.air_s3));
		tempCount.setTextColor(getResources().getColor(R.color.air_s3));
		degreeLabel.setTextColor(getResources().getColor(R.color.air_s3));
		cold.setBackgroundResource(R.drawable.air_cold_off);
		hot.setBackgroundResource(R.drawable.air_hot_off);
		arefactionModule.setBackgroundResource(R.drawable.air_are_off);
		ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
		autoModel.setBackgroundResource(R.drawable.air_auto_on);
		updateWind(model, windLevel);
	}

	/**
	 * Wind levels 1 to 3 light that many bars from the left, and level 4 lights only the auto bar;
	 * for example, level 2 lights bars one and two. modelCode only selects the drawable set:
	 * suffix 1 for cooling, 2 for heating and 3 for any other value. A windCode outside 1 to 4
	 * leaves the bars as they were.
	 */
	public void updateWind(int modelCode, int windCode) {
		if (modelCode == 1) {
			if (windCode == 1) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_1);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
			}
			else if (windCode == 2) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_1);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_1);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
			}
			else if (windCode == 3) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_1);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_1);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_1);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
			}
			else if (windCode == 4) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_0);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_1);
			}
		} else if (modelCode == 2) {
			if (windCode == 1) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_2);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
			}
			else if (windCode == 2) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_2);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_2);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
			}
			else if (windCode == 3) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_2);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_2);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_2);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
			}
			else if (windCode == 4) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_0);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_2);
			}
		} else {
			if (windCode == 1) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_3);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
			}
			else if (windCode == 2) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_3);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_3);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
			}
			else if (windCode == 3) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_3);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_3);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_3);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
			}
			else if (windCode == 4) {
				oneLevel.setBackgroundResource(R.drawable.air_wind1_0);
				twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
				threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
				autoLevel.setBackgroundResource(R.drawable.air_windauto_3);
			}
		}
	}

	/**
	 * A body containing both wan_server and none is reported as a missing function key, with the
	 * toast posted through runOnUiThread. Any other body is ignored. The msgBody extra must be
	 * present, because contains is called on it directly.
	 */
	@Override
	public void doReceive(Intent msg) {
		String body = msg.getStringExtra("msgBody");
		if (body.contains("wan_server") && body.contains("none")) {// 找不到功能键的问题
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AirControlActivity.this,getResources().getString( R.string.air_no_function_key_70),Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	//红外数据控制指令
	public void sendInfraredData() {
		// 发射
		if (isShare) {
			// Encodes the current state with getSendString and sends it. The third character, the
			// wind letter, has b and d swapped, so wind levels 1 and 3 go out as each other's
			// codes; for example, bcbd becomes bcdd. The message has percent-separated fields: the
			// phone MAC with dashes in lower case, the device password, an operate block of
			// hash-separated fields holding brand&brandType and the code, and a trailing uart
			// field. It is addressed to the device MAC at the XMPP server.
			Share shareById = RoomDatabaseOperation.INSTANCE.getInstance(this)
					.shareDao()
					.getById(shareId);
			String cmd = getSendString();
			StringBuilder stringBuffer = new StringBuilder(cmd);
			if (cmd.charAt(2) == 'b') {
				stringBuffer.setCharAt(2, 'd');
			} else if (cmd.charAt(2) == 'd') {
				stringBuffer.setCharAt(2, 'b');
			}
			cmd = stringBuffer.toString();
			String macAddress = NetUtil.getMacAddress(AirControlActivity.this).replaceAll(":", "-").toLowerCase();
			String mTo = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			String message = "wan_phone%" + macAddress + "%"+shareById.getDevicePassword() + "%" + "operate#"
					+ 3031 + "#" + "emityun" + "#" + controlModel.getBrand() + "&"
					+ controlModel.getBrandType() +"#" + cmd + "%"+ "uart";
			XMPPUtil.getInstance(this).sendEncodeMessage(mTo, message, this,
					new Handler(), macAddress, shareById, "", minaHandler, true);
		} else {
			// Owned devices take the password from the DeviceModel stored for this MAC and pass
			// that model to the send call where the shared path passes the Share row and an extra
			// true.
			DeviceModel deviceByMac = DeviceDao.getDeviceByMac(AirControlActivity.this, mac);
			String cmd = getSendString();
			StringBuffer stringBuffer = new StringBuffer(cmd);
			if (cmd.charAt(2) == 'b') {
				stringBuffer.setCharAt(2, 'd');
			} else if (cmd.charAt(2) == 'd') {
				stringBuffer.setCharAt(2, 'b');
			}
			cmd = stringBuffer.toString();
			String macAddress = NetUtil.getMacAddress(AirControlActivity.this).replaceAll(":", "-").toLowerCase();
			String mTo = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			String message = "wan_phone%" + macAddress + "%"+deviceByMac.getPassword() + "%" + "operate#"
					+ 3031 + "#" + "emityun" + "#" + controlModel.getBrand() + "&"
					+ controlModel.getBrandType() +"#" + cmd + "%"+ "uart";
			XMPPUtil.getInstance(this).sendEncodeMessage(mTo, message, this,
					new Handler(), macAddress, deviceByMac, "", minaHandler);
		}
	}

	//红外开关机指令
	public void sendOpenClose(boolean audo) {
		// Sends a fixed power code instead of a state code. The boolean argument picks the on code
		// when true and the off code when false, but a brand name containing +1 always gets the
		// off code. Message layout, recipient and the shared-versus-owned password lookup match
		// sendInfraredData.
		if (isShare) {
			Share shareById = RoomDatabaseOperation.INSTANCE.getInstance(this)
					.shareDao()
					.getById(shareId);
			String onCode = "bbdi";
			String offCode = "aaaa";
			String cmd = audo ? onCode : offCode;
			cmd = controlModel.getBrand().contains("+1") ? offCode : cmd;
			String macAddress = NetUtil.getMacAddress(AirControlActivity.this)
					.replaceAll(":", "-").toLowerCase();
			String mTo = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			String message = "wan_phone%" + macAddress + "%"+shareById.getDevicePassword() + "%" + "operate#"
					+ 3031 + "#" + "emityun" + "#" + controlModel.getBrand() + "&"
					+ controlModel.getBrandType() +"#" + cmd + "%"+ "uart";
			XMPPUtil.getInstance(this).sendEncodeMessage(mTo, message, this,
					new Handler(), macAddress, shareById, "", minaHandler, true);
		} else {
			DeviceModel deviceByMac = DeviceDao.getDeviceByMac(AirControlActivity.this, mac);
			String onCode = "bbdi";
			String offCode = "aaaa";
			String cmd = audo ? onCode : offCode;
			cmd = controlModel.getBrand().contains("+1") ? offCode : cmd;
			String macAddress = NetUtil.getMacAddress(AirControlActivity.this)
					.replaceAll(":", "-").toLowerCase();
			String mTo = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			String message = "wan_phone%" + macAddress + "%"+deviceByMac.getPassword() + "%" + "operate#"
					+ 3031 + "#" + "emityun" + "#" + controlModel.getBrand() + "&"
					+ controlModel.getBrandType() +"#" + cmd + "%"+ "uart";
			XMPPUtil.getInstance(this).sendEncodeMessage(mTo, message, this,
					new Handler(), macAddress, deviceByMac, "", minaHandler);
		}
	}

	/**
	 * Runs on a plain thread started from onCreate. It fetches the code list for the remote's
	 * brand and brand type with an HTTP GET, percent-encoding spaces and plus signs by hand so a
	 * brand containing + is not read as a space. Response lines are joined with no separator, and
	 * any exception is printed and leaves the result empty.
	 */
	class RequestIfrared implements Runnable {
		@Override
		public void run() {
			String status = "";
			HttpURLConnection connection = null;
			BufferedReader br = null;
			try {
				String path = "http://ir-codes.example:9090/IfraredServer/device/codes.do?brand="+controlModel.getBrand()+"&brand_type="+controlModel.getBrandType();
				path=path.replace(" ", "%20");
				path=path.replace("+", "%2B");
				URL url = new URL(path);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();
				br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String line = null;
				while ((line = br.readLine()) != null) {// 读取数据
					status += line;
				}
				br.close();
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException ignored) {
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			// The result is applied on the UI thread, where the buttons read cmdList. An empty
			// result is still stored as the status, so the next onCreate downloads again. In that
			// case cmdList stays as it was, and the buttons keep their fixed cycles.
			final String result = status;
			runOnUiThread(() -> {
				controlModel.setStatus(result);
				System.out.println(result);
				db.update(controlModel);
				if (!controlModel.getStatus().equals("")) {
					String str = controlModel.getStatus();
					String[] strs = str.split(",");
					cmdList = Arrays.asList(strs);
				}
			});
		}
	}

	/**
	 * 获取实际发送的指令
	 */
	public String getSendString() {
		// Builds the four-letter state code used both for sending and for matching cmdList
		// entries. The letters are: a for off or b for on, then the mode, the wind and the
		// temperature, each as an offset from a. Mode 5 and wind 4 become a, and any other value n
		// becomes the letter n places after a. Temperature 17 is a and 30 is n. Example: open,
		// heating (2), wind 1 and 20 degrees give bcbd.
		StringBuilder status = new StringBuilder();
		status.append(isOpened ? "b" : "a");
		status.append(((char) ((model == 5 ? 0 : model)+'a'))+"");
		status.append(((char) ((windLevel == 4 ? 0 : windLevel) + 'a')) + "");
		status.append(((char) (temp - 17 + 'a')) + "");
		return status.toString();
	}

	/*
	 * 长连接回调，超时提示
	 */
	@Override
	public void doWhenTimeOut(IoSession session) {
		// Called through minaHandler when a send gets no reply in time; it only shows a toast.
		Toast.makeText(AirControlActivity.this, getResources().getString(R.string.request_timed_out_1166), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 记忆上次使用状态
	 */
	private void saveHistory() {
		// Stores the state as open,model,wind,temp, for example 1,3,2,24, in the record and writes
		// it to the database. onCreate and the power button read back this exact four-field order.
		StringBuilder str = new StringBuilder();
		if (isOpened)
			str.append("1,");
		else
			str.append("0,");
		str.append(model).append(",");
		str.append(windLevel).append(",");
		str.append(temp);
		controlModel.setHistory(str.toString());
		db.update(controlModel);
	}

	/**
	 * 设置状态
	 * 
	 * @param type
	 *            1 模式 2 风速 3 温度
	 * @param direction
	 *            1 递增 2 递减
	 */
	public void setStatus(int type, int direction) {
		// Searches cmdList for the next state that has a code. For a mode step (type 1), it tries
		// the next five modes in the cycle 1 to 5, ending with the current one, and keeps the
		// first for which some code starts with b plus that mode's letter. Wind and then
		// temperature are searched for types 1 and 2, and temperature alone for type 3. Each later
		// search only accepts codes that match the values chosen before it; when nothing matches,
		// the value stays unchanged.
		if (type == 1) {
			for (int i = 1; i <= 5; i++) {
				int code;
				if (model + i > 5)
					code = model + i - 5;
				else
					code = model + i;
				if (isExistCmd("b" + getModelChar(code))) {
					model = (model + i) > 5 ? (model + i - 5) : (model + i);
					break;
				}
			}
		}
		// For type 2 the search starts one step ahead, trying i from 1 to 4, so the level actually
		// moves. For type 1 it starts at 0, so the current level is kept when the new mode has a
		// code for it. Levels wrap within 1 to 4; for example, level 3 plus 2 gives 1.
		if (type == 1 || type == 2) {
			int count = type == 2 ? 1 : 0;
			int check = type == 2 ? 5 : 4;
			for (int i = count; i < check; i++) {
				int code;
				if (windLevel + i > 4)
					code = windLevel + i - 4;
				else
					code = windLevel + i;
				if (isExistCmd("b" + getModelChar(model)
						+ getWindChar(code))) {
					windLevel = (windLevel + i) > 4 ? (windLevel + i - 4)
							: (windLevel + i);
					break;
				}
			}
		}
		// Searches the 14 temperatures from 17 to 30, starting one step away only for type 3. A
		// direction of 2 searches downward and returns early; any other value searches upward.
		if (type == 1 || type == 2 || type == 3) {
			int count = type == 3 ? 1 : 0;
			int check = type == 3 ? 15 : 14;
			if (direction == 2) {
				for (int i = count; i < check; i++) {
					int code;
					// Values below 17 wrap to the top: code is 31 minus the shortfall. For
					// example, temp 18 with i 2 gives 16, which becomes 30.
					if (temp - i < 17)
						code = 31 - (17 - (temp - i));
					else
						code = temp - i;
					if (isExistCmd("b" + getModelChar(model)
							+ getWindChar(windLevel) + getTempChar(code))) {
						temp = (temp - i) < 17 ? (31 - (17 - (temp - i)))
								: (temp - i);
						break;
					}
				}
				return;
			}
			for (int i = count; i < check; i++) {
				int code;
				// Values above 30 wrap to the bottom: temp 30 with i 1 gives 31, which becomes 17.
				if (temp + i > 30)
					code = temp + i - 30 + 16;
				else
					code = temp + i;
				if (isExistCmd("b" + getModelChar(model)
						+ getWindChar(windLevel) + getTempChar(code))) {
					temp = (temp + i) > 30 ? (temp + i - 30 + 16)
							: (temp + i);
					break;
				}
			}
		}
	}

	/**
	 * Uses the same letter mapping as getSendString. These three helpers let setStatus build code
	 * prefixes of two, three and four letters.
	 */
	public String getModelChar(int model) {
		return (char) ((model == 5 ? 0 : model) + 'a') + "";
	}

	public String getWindChar(int level) {
		return (char) ((level == 4 ? 0 : level) + 'a') + "";
	}

	public String getTempChar(int temp) {
		return (char) (temp - 17 + 'a') + "";
	}

	/**
	 * Prefix match, so a two-letter prefix is found whenever any code for that mode exists. An
	 * empty cmdList makes every check false.
	 */
	public boolean isExistCmd(String str) {
		for (String cmd : cmdList) {
			if (cmd.startsWith(str))
				return true;
		}
		return false;
	}

	/**
	 * Handles a pushed XMPP message body. Bodies with fewer than four percent-separated fields are
	 * ignored entirely. A fourth field equal to timewrong shows the wrong-time message, and a body
	 * containing both wan_server and none shows the missing-function-key message; both are posted
	 * to the UI thread.
	 */
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent msg) {
		String bodyString = msg.msg;
		String[] words = bodyString.split("%");
		if (words.length < 4)
			return;
		if ("timewrong".equals(words[3])) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(AirControlActivity.this,getResources().getString( R.string.wrong_time));
				}
			});
		}
		if (bodyString.contains("wan_server") && bodyString.contains("none")) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(AirControlActivity.this,getResources().getString( R.string.air_no_function_key_70),Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Opens an edit dialog prefilled with the current header title and sends the saved name
	 * through the shortcut's rename request.
	 */
	protected void modifyName() {
		CustomEditViewDialog customEditViewDialog = new DeviceNameEditDialog();
		customEditViewDialog.setTitle(getResources().getString(R.string.modify_device_name));
		customEditViewDialog.setEditText(commonheadertitle.getText().toString());
		DialogUtils.showEditTextDialog(this, customEditViewDialog, new DialogUtils.EditTextDialogCallback() {
			@Override
			public void onInput(String s, TextView textViewNotice, TextView saveButton) {
				// Clearing the input also clears any notice shown under the field.
				if (s.isEmpty()) {
					textViewNotice.setText("");
				}
			}

			@Override
			public void onSave(Dialog dialog, String input) {
				superProgressDialog = ShowDialogUtil.showLoadingDialog(AirControlActivity.this, CommonMap.TIMEOUT_COMMON);
				dialog.dismiss();

				// 房间设备ID缺失时按设备MAC补全
				if (deviceShortCutVO.getRoomDeviceId() == 0) {
					RoomDeviceModel roomDeviceModel =
							RoomDeviceDao.findByDeviceId(AirControlActivity.this,
									deviceShortCutVO.getDeviceCore().getDeviceMac());
					if (roomDeviceModel != null)
						deviceShortCutVO.getDeviceCore().setRoomDeviceId(roomDeviceModel.getId());
				}

				deviceShortCutVO.modifyDeviceName(AirControlActivity.this, input, new NetworkCallback<ModifyDeviceNameResponse>() {
					@Override
					public void onFinish(ModifyDeviceNameResponse response, boolean isCancelled, Throwable error) {
						// Only isCancelled selects the failure branch; error is not read. On
						// success the new name is written to the shortcut cache and to the stored
						// shortcut row for the device MAC, and then the header is updated on the
						// UI thread.
						if (isCancelled) {
							runOnUiThread(() -> {
								ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
								ToastUtils.showNetworkFailedToast(AirControlActivity.this);
							});
						} else {
							ShortCutManager.getInstance().modifyDeviceNameById(deviceShortCutVO.getDeviceCore().getDeviceMac(), input);
							ShortcutModel deviceShortcutModel = ShortcutDao.getShortCutModelByDeviceId(getContext(), deviceShortCutVO.getDeviceCore().getDeviceMac());
							if (null != deviceShortcutModel) {
								deviceShortcutModel.setTitle(input);
								ShortcutDao.updateShortcut(getContext(), deviceShortcutModel);
							}
							runOnUiThread(() -> {
								ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
								commonheadertitle.setText(input);
							});
						}
					}
				});

			}

			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
			}
		});

	}

	@Override
	public void initHongMiHeader() {
	}

	@Override
	public void receiveMsg(Object msg) {

	}
}
