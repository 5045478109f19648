/*
 * Shows the setup guide for one device type and sends the user on to the next configuration
 * screen. onCreate works out deviceType from a "devicetype" string extra or, when that extra is
 * absent, from a serialized IDeviceConfig. It then picks the title, image and visible panels for
 * that type. For kbulb, klight and zapper, the two choice labels build a device object with Wi-Fi
 * or AP config and open either the Wi-Fi chooser or ConfigHelp2Activity, depending on the current
 * Wi-Fi state. Types that match no branch get the generic panel and a flashLight thread, which
 * blinks an indicator by posting frames to handler until onDestroy sets isStop.
 */
package com.brilavel.smartknorns.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.APConfig;
import com.brilavel.smartknorns.activity.config.model.WiFiConfig;
import com.brilavel.smartknorns.activity.config.model.devices.KBulbDevice;
import com.brilavel.smartknorns.activity.config.model.devices.KLightDevice;
import com.brilavel.smartknorns.activity.config.model.devices.ZapperDevice;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigChooseWiFiActivity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.component.CommonHeaderView;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class ConfigHelpActivity extends RootActivity implements
		View.OnClickListener {

	/**
	 * Blinking frames are drawn here for every type except kbulb; handler swaps its background,
	 * not its image.
	 */
	private ImageView lightView;
	private ImageButton back;
	private ImageButton config_help2;
	private TextView klight_blue_txt;
	private TextView klight_white_txt;
	/**
	 * Device picture on the kbulb/klight/zapper panel; handler swaps this image instead of
	 * lightView when deviceType is kbulb.
	 */
	private ImageView img;
	private TextView mini_title;
	private ImageView mini_config_help;
	private TextView mini_config_cancel;
	private TextView mini_config_next;
	private RelativeLayout config;
	private LinearLayout config_klight;
	private TextView help;
	private TextView light_txt;
	private TextView light_issue_txt;
	private CommonHeaderView commonheaderview;
	/**
	 * Key that drives every branch in onCreate, onClick and flashLight; onCreate leaves it
	 * non-null so the deviceType.equals(...) calls cannot throw.
	 */
	String deviceType = "";
	private IDeviceConfig iDeviceConfig;
	private RelativeLayout wifi_rl;
	/**
	 * Polled by the flashLight loop on each pass; onDestroy sets it to end that thread.
	 */
	private boolean isStop = false;
	private Handler handler;
	/**
	 * Kept so onRestart can tell the settings prompt was created and has since closed, and then
	 * ask for location again.
	 */
	private AlertDialog mPermissionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBarUtil.setColor(this, getResources().getColor(R.color.white),
				77);
		// The two location permissions are requested with request code 10, and only on Android 9
		// and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			applyPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION
			},10);
		}
		// Created in onCreate, so it runs on the main thread and may change views. It applies the
		// drawable id in arg1 only when arg2 is 1: a kbulb type updates img's image, and any other
		// type updates lightView's background.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.arg2 == 1) {
					if ("kbulb".equals(deviceType)) {
						img.setImageResource(msg.arg1);
					} else
						lightView.setBackgroundResource(msg.arg1);
				}
			}
		};

		setContentView(R.layout.config_firstpage);

		BaseApplication.getInstance().addActivity(this);

		// A direct "devicetype" extra takes precedence; the serialized "device" extra is read only
		// when that string is absent.
		deviceType = getIntent().getStringExtra("devicetype");
		if (deviceType == null) {
			iDeviceConfig = (IDeviceConfig) getIntent().getSerializableExtra(
					"device");
			if (iDeviceConfig != null) {
				// Type code 60 maps to "klight" and 65 maps to "kbulb". Any other code leaves
				// deviceType empty.
				if (iDeviceConfig.getDeviceType() == 60)
					deviceType = "klight";
				else if (iDeviceConfig.getDeviceType() == 65)
					deviceType = "kbulb";
			}
			// deviceType is still null here when neither extra named a known type; the empty
			// string then falls through to the generic panel at the end of the branch chain below.
			if (deviceType == null)
				deviceType = "";
		}

		mini_title = (TextView) findViewById(R.id.mini_config_title);
		mini_config_help = (ImageView) findViewById(R.id.mini_config_help);
		light_issue_txt = (TextView) findViewById(R.id.light_issue);
		light_txt = (TextView) findViewById(R.id.light_txt);
		mini_config_cancel = (TextView) findViewById(R.id.mini_config_cancel);
		mini_config_next = (TextView) findViewById(R.id.mini_config_next);
		config = (RelativeLayout) findViewById(R.id.config);
		config_klight = (LinearLayout) findViewById(R.id.config_klight);
		help = (TextView) findViewById(R.id.help);
		commonheaderview = (CommonHeaderView) findViewById(R.id.commonheaderview);
		wifi_rl = (RelativeLayout) findViewById(R.id.wifi_rl);
		mini_config_help.setOnClickListener(this);
		light_issue_txt.setOnClickListener(this);
		mini_config_cancel.setOnClickListener(this);
		mini_config_next.setOnClickListener(this);
		help.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.img);
		back = (ImageButton) findViewById(R.id.back);
		config_help2 = (ImageButton) findViewById(R.id.config_help2);
		klight_blue_txt = (TextView) findViewById(R.id.klight_blue_txt);
		klight_white_txt = (TextView) findViewById(R.id.klight_white_txt);
		klight_blue_txt.setOnClickListener(this);
		klight_white_txt.setOnClickListener(this);
		lightView = (ImageView) findViewById(R.id.mini_config_light);
		Button alreadyConenction = (Button) findViewById(R.id.alreadyConenction);
		ImageView lightView1 = (ImageView) findViewById(R.id.mini_config_light1);
		// Each named type in this chain only swaps the title, text and static light image on the
		// default layout. None of these branches starts flashLight, so the image stays still.
		if (deviceType.equals("mini")) {
			lightView.setBackgroundResource(R.drawable.mini_config_light);
		} else if (deviceType.equals("fox")) {
			mini_title.setText(getResources().getString(
					R.string.config_intro_confirm_kit));
			lightView.setBackgroundResource(R.drawable.config_fox_light);
			lightView1.setVisibility(View.GONE);
			alreadyConenction.setVisibility(View.GONE);
		} else if (deviceType.equals("kitpro")) {
			mini_title.setText(getResources().getString(R.string.config_intro_confirm_kit_pro));
			lightView.setBackgroundResource(R.drawable.config_fox_light);
			light_issue_txt.setVisibility(View.VISIBLE);
			// setFlags replaces the paint's existing flags with the underline flag, so the issue
			// link is drawn underlined.
			light_issue_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
		else if (deviceType.equals("povos_1")) {
			mini_title.setText(getResources().getString(
					R.string.config_intro_confirm_humidifier));
			light_txt.setText(getResources().getString(
					R.string.config_intro_green_shining));
			lightView.setBackgroundResource(R.drawable.humidifier);
		} else if (deviceType.equals("povos_2")) {
			mini_title.setText(getResources().getString(
					R.string.config_intro_confirm_humidifier));
			light_txt.setText(getResources().getString(
					R.string.config_intro_green_shining));
			lightView.setBackgroundResource(R.drawable.humidifier);
		} else if (deviceType.equals("povos_3")) {
			mini_title.setText(getResources().getString(
					R.string.config_intro_confirm_humidifier));
			light_txt.setText(getResources().getString(
					R.string.config_intro_green_shining));
			lightView.setBackgroundResource(R.drawable.humidifier);
		} else if (deviceType.equals("k1pro")) {
			mini_title.setText(getResources().getString(
					R.string.config_intro_confirm_k1pro));
			lightView.setBackgroundResource(R.drawable.k1_config_light);
		} else if (deviceType.equals("minieu")){
			mini_title.setText(getResources().getString(
					R.string.config_intro_confirm_mini_eu));
			lightView.setBackgroundResource(R.drawable.minieu_config_light);
			light_issue_txt.setVisibility(View.VISIBLE);
			light_issue_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		} else if (deviceType.equals("minibr")){
			mini_title.setText(getResources().getString(
					R.string.config_intro_confirm_mini_br));
			lightView.setBackgroundResource(R.drawable.minibr_config_light);
			light_issue_txt.setVisibility(View.VISIBLE);
			light_issue_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		} else if (deviceType.equals("hubrc")){
			mini_title.setText(R.string.config_intro_confirm_hubrc);
			lightView.setBackgroundResource(R.drawable.hub_rc_config_light);
			light_issue_txt.setVisibility(View.VISIBLE);
			light_issue_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			light_txt.setText(getResources().getString(R.string.config_intro_blue_shining));
		}
			else if (deviceType.equals("kbulb")
				|| deviceType.equals("klight")
				|| deviceType.equals("zapper")) {
			// kbulb, klight and zapper use the separate config_klight panel, which has its own
			// back and help buttons, so the default config area, the Wi-Fi row and the common
			// header are hidden.
			TextView tv = findViewById(R.id.tv);
			tv.setText(R.string.config_help_tips_kbulb);
			config.setVisibility(View.GONE);
			wifi_rl.setVisibility(View.GONE);
			config_klight.setVisibility(View.VISIBLE);
			light_issue_txt.setVisibility(View.VISIBLE);

			commonheaderview.setVisibility(View.GONE);

			config_help2.setOnClickListener(v -> {
				DataUtil.openWeb(ConfigHelpActivity.this, getResources().getString(R.string.config_help));
			});

			back.setOnClickListener(v -> {
				finish();
			});
			// In onClick, klight_blue_txt leads to Wi-Fi config and klight_white_txt to AP config;
			// here only the label text and picture differ per type, and zapper reuses the klight
			// labels.
			if (deviceType.equals("kbulb")) {
				klight_blue_txt.setText(R.string.config_intro_kbulb_yellow);
				klight_white_txt.setText(R.string.config_intro_kbulb_white);
				img.setImageResource(R.drawable.kbulb_config);
			} else if (deviceType.equals("klight")) {
				klight_blue_txt.setText(R.string.config_intro_klight_blue);
				klight_white_txt.setText(R.string.config_intro_klight_white);
				img.setImageResource(R.drawable.klight);
			} else if (deviceType.equals("zapper")) {
				klight_blue_txt.setText(R.string.config_intro_klight_blue);
				klight_white_txt.setText(R.string.config_intro_klight_white);
				img.setImageResource(R.mipmap.img_config_help_zapper);
			}
		} else {
			// Fallback for any other value, including "k1" and the empty string. flashLight blinks
			// two frames for "k1" and returns at once when its list holds fewer than two frames.
			config.setVisibility(View.VISIBLE);
			config_klight.setVisibility(View.GONE);
			wifi_rl.setVisibility(View.GONE);
			commonheaderview.setVisibility(View.GONE);
			new flashLight().start();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-requests only when the settings dialog was created earlier and is no longer showing,
		// as when the user comes back from the settings screen it offered.
		if (mPermissionDialog != null && !mPermissionDialog.isShowing()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				applyPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION
				},10);
			}
		}
	}

	@Override
	public void onRequestPermissionsResponse(ArrayList<String> permission, ArrayList<String> permission_Sdcard,
											 int requestCode) {
		super.onRequestPermissionsResponse(permission,permission_Sdcard,requestCode);
		// Two empty lists leave the screen open with nothing to do. A non-empty first list closes
		// the screen outright. Entries only in the second list show a dialog offering system
		// settings, and its cancel button closes the screen.
		if(permission.size()==0 && permission_Sdcard.size() == 0) {

		}else{
			if(permission.size() > 0){
				finish();
			}else{
				mPermissionDialog = AlertUtil.showDialog(this, getString(R.string.dialog_request_permission_title),
						getString(R.string.dialog_request_permission_message,getResources().getString(com.v2.clsdk.R.string.app_name),getString(R.string.permission_location))
						, getString(R.string.go_to_setting), getString(R.string.common_cancel),
						(dialog, which) -> {
							ActivitySkipUtil.INSTANCE.skipSystemSetting(ConfigHelpActivity.this);
						}, (dialog, which) -> {
							finish();
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mini_config_help:
			DataUtil.openWeb(
					this,getString(R.string.config_help));
			break;
		case R.id.mini_config_cancel:
			finish();
			break;
		// Builds a fresh device of the current type with WiFiConfig; for a type outside kbulb,
		// klight and zapper, device stays null and a null "device" extra is passed on.
		case R.id.klight_blue_txt:
			IDeviceConfig device = null;
			if ("kbulb".equals(deviceType)) {
				device = new KBulbDevice();
			} else if ("klight".equals(deviceType)) {
				device = new KLightDevice();
			} else if ("zapper".equals(deviceType)) {
				device = new ZapperDevice();
			}
			if (device != null)
				device.setConfigMethod(new WiFiConfig());
			// The next screen depends on the phone's Wi-Fi state at tap time: connected goes to
			// ConfigChooseWiFiActivity, otherwise to ConfigHelp2Activity, and each receives the
			// device under the "device" key.
			if (NetUtil.isWifiConnected(this)) {
				Intent intent = new Intent(this, ConfigChooseWiFiActivity.class);
				intent.putExtra("device", device);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, ConfigHelp2Activity.class);
				intent.putExtra("device", device);
				startActivity(intent);
			}
			break;
		case R.id.klight_white_txt:
			// device is declared in the previous case and shares the switch scope, so it must be
			// assigned here before use; this path differs from the one above only by using
			// APConfig.
			device = null;
			if ("kbulb".equals(deviceType)) {
				device = new KBulbDevice();
			} else if ("klight".equals(deviceType)) {
				device = new KLightDevice();
			} else if ("zapper".equals(deviceType)) {
				device = new ZapperDevice();
			}
			if (device != null)
				device.setConfigMethod(new APConfig());
			if (NetUtil.isWifiConnected(this)) {
				Intent intent = new Intent(this, ConfigChooseWiFiActivity.class);
				intent.putExtra("device", device);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, ConfigHelp2Activity.class);
				intent.putExtra("device", device);
				startActivity(intent);
			}
			break;
		case R.id.help:
			DataUtil.openWeb(
					this,
					getResources().getString(
							R.string.url_norvoro_help) );
			break;
		default:
			break;
		}
	}

	/**
	 * Blinks the device indicator by alternating two drawable ids. The constructor fixes the
	 * frames from deviceType, so deviceType must already be set when the thread is created.
	 */
	class flashLight extends Thread {
		private List<Integer> list = new ArrayList<Integer>();
		private boolean flag = true;

		public flashLight() {
			if (deviceType.equals("mini")) {
				list.add(R.drawable.mini_config_light);
				list.add(R.drawable.mini_config_unlight);
			} else if (deviceType.equals("k1")) {
				list.add(R.drawable.k1_config_light);
				list.add(R.drawable.k1_config_unlight);
			} else if (deviceType.equals("fox")) {
				list.add(R.drawable.config_fox_light);
				list.add(R.drawable.config_fox_unlight);
			} else if(deviceType.equals("kitpro")){
				list.add(R.drawable.config_kitpro_light);
				list.add(R.drawable.config_kitpro_unlight);
			} else if (deviceType.equals("povos_1")) {
				list.add(R.drawable.humidifier);
				list.add(R.drawable.humidifier_light);
			} else if (deviceType.equals("povos_2")) {
				list.add(R.drawable.humidifier);
				list.add(R.drawable.humidifier_light);
			} else if (deviceType.equals("povos_3")) {
				list.add(R.drawable.humidifier);
				list.add(R.drawable.humidifier_light);
			} else if (deviceType.equals("k1pro")) {
				list.add(R.drawable.k1_config_light);
				list.add(R.drawable.k1_config_unlight);
			} else if (deviceType.equals("kbulb")) {
				// kbulb adds the same frame twice, so its picture would not change between posts.
				list.add(R.drawable.kbulb_config);
				list.add(R.drawable.kbulb_config);
			} else if(deviceType.equals("minieu")){
				list.add(R.drawable.minieu_config_light);
				list.add(R.drawable.minieu_config_unlight);
			} else if(deviceType.equals("hubrc")){
				list.add(R.drawable.hub_rc_config_light);
				list.add(R.drawable.hub_rc_config_unlight);
			}else if(deviceType.equals("minibr")){
				list.add(R.drawable.minibr_config_light);
				list.add(R.drawable.minibr_config_unlight);
			}
		}

		@Override
		public void run() {
			// Types without indicator frames have nothing to blink.
			if (list.size() < 2)
				return;
			// Starts with list.get(1) because flag begins true, then alternates about once a
			// second; for "k1" the sequence is k1_config_unlight, k1_config_light,
			// k1_config_unlight, and so on. Views are changed only through handler, never from
			// this thread.
			while (isStop != true) {
				if (flag) {
					Message msg = new Message();
					msg.arg1 = list.get(1);
					// arg2 = 1 is the marker handler checks before applying arg1.
					msg.arg2 = 1;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.arg1 = list.get(0);
					msg.arg2 = 1;
					handler.sendMessage(msg);
				}
				// An interrupted sleep is swallowed and the loop goes on; only isStop ends it.
				try {
					Thread.sleep(1000);
				} catch (Exception e) {

				}
				flag = !flag;
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the blink loop and drops frames already queued, so handler does not keep changing
		// views of a destroyed activity.
		isStop = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * These base-class hooks take no action on this screen.
	 */
	@Override
	public void doReceive(Intent intent) {

	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {

	}

	@Override
	public void initHongMiHeader() {
		
	}

}
