/*
 * Runs the settings screen. It stores the vibrate, gesture-password and sound switches in
 * SharedPreferences, opens sub-pages when a row is tapped, and drives a chained cloud sync. In
 * that sync, doReceive reads "res.method" from each server reply, stores the data, sends the next
 * request and posts progress text. Two handlers split the UI work: the static handler shows
 * progress, short toasts and sends socket commands, while mHandler (this activity as
 * Handler.Callback) shows the timeout and final toasts. The static handler and sa are published in
 * onCreate so outside code can post to the live page, and are cleared in onDestroy.
 */
package com.brilavel.smartknorns.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.ImageUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.UploadOrDownInfoUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.commonutil.synchronization.RemoteControlUtil;
import com.brilavel.smartknorns.commonutil.synchronization.SceneUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.SceneModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * settings page
 *
 */
public class SettingActivity extends RootActivity implements View.OnClickListener, MinaSSLReceiveListener, Handler.Callback {
	/**
	 * Overlay shown and hidden by the two shade methods; tapping it also hides it (see onClick).
	 */
	private RelativeLayout shadowlayer, updateapp,
			set_theme_layout, set_acc_layout, set_gj_layout, worn_layout;
	private ImageView acc_image, fireware_red_point;
	private ImageView update_red_point;
	private FragmentActivity activity;
	private String downurl;
	private String hasNewFound, hasNewMessage;
	private ImageView set_acc_img;
	private SuperProgressDialog myDialog;
	/**
	 * Static so code outside this activity can post to the current page. It is replaced by each
	 * onCreate and cleared when that page is destroyed.
	 */
	public static Handler handler;
	/**
	 * The live instance of this page; set in onCreate, cleared in onDestroy only while it still
	 * points at that instance.
	 */
	public static SettingActivity sa;
	private Handler mHandler;
	/**
	 * Default handler reused for the "synchroFriends" send and for the device download step, so
	 * neither registers its own listener.
	 */
	private MinaHandler minaHandler = new MinaHandler();
	private boolean flag = false;
	private int newVerCode = 0;

	/**
	 * Show shade window
	 */
	public void showShadePopWindow() {
		shadowlayer.setVisibility(View.VISIBLE);
	}

	/**
	 * Hide shade window
	 */
	public void hideShadePopWindow() {
		shadowlayer.setVisibility(View.GONE);
	}

	/**
	 * init header
	 */
	@Override
	public void initCommonHeader(String str) {
		// The left button closes the page. The right one is INVISIBLE rather than GONE, so it
		// still takes its space in the header.
		super.initCommonHeader(str);
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);

		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonheaderrightbtn.setVisibility(View.INVISIBLE);

	}

	@Override
	public void initHongMiHeader() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setinfo);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		// Published before the handlers exist, so a caller that sees sa may still find handler
		// null until the rest of onCreate runs.
		sa = this;
		initCommonHeader(getResources().getString(R.string.common_settings));
		// Messages sent to mHandler arrive in this class's handleMessage, so codes 22 and 3 from
		// doReceive end up as toasts.
		mHandler = new Handler(this);

		
		// Created with no Looper argument on the main thread, so handleMessage below always runs
		// on the UI thread and may touch views and toasts.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Code 11111 expects msg.obj to be a JSONObject with sceneId, needPush and
				// linkageNum. If the scene is not in the local database, nothing is sent. Example:
				// linkageNum 3, needPush "1", scene "Home" and MAC "AA:BB:CC:DD:EE:FF" give
				// "wan%3%1%Home%aa-bb-cc-dd-ee-ff%linkage_needPush". That string is then
				// Base64-encoded and prefixed with "saveIsLinkageNeedPush:".
				if (msg.what == 11111) {
					try {
						FinalDb db = FinalDb.create(SettingActivity.this);
						JSONObject nObject = (JSONObject) msg.obj;
						String sceneId = nObject.getString("sceneId");
						SceneModel sceneModel = db.findById(sceneId, SceneModel.class);
						if (sceneModel != null) {
							String phoneMac = NetUtil.getMacAddress(SettingActivity.this);
							String pushState = nObject.getString("needPush");
							phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
							String cmd = "wan%" + nObject.getString("linkageNum") + "%" + pushState
									+ "%" + sceneModel.getSceneName() + "%" + phoneMac + "%linkage_needPush";
							cmd = "saveIsLinkageNeedPush:" + Base64Util.encode(cmd);
							LogUtil.logMsg(SettingActivity.this, "uuuuuuuuuuu====cmd" + cmd);
							// Both listeners are empty, so the server reply and any timeout are
							// ignored; every failure in this block is only printed.
							MinaUtil.sendMsg(new MinaHandler(new MinaListener() {
								@Override
								public void receiveMsg(Object obj) {

								}
							}, new MinaResponseTimeOutListener() {
								@Override
								public void doWhenTimeOut(IoSession session) {
								}
							}, false), cmd);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Codes 1 and 2 call obj.toString(), so a sender must put a non-null obj on
					// the message.
					Object obj = msg.obj;
					if (msg.what == 1) {
						if (myDialog != null) {
							myDialog.setMessage(obj.toString());
						}
					}
					if (msg.what == 2) {
						Toast.makeText(SettingActivity.this, obj.toString(), Toast.LENGTH_SHORT).show();
					}
					// Code 55 sends the phone MAC, "_", and a comma list of formatted MACs for
					// shortcut devices whose checkMac result is not 1. Example: qualifying devices
					// A and B give "aa-bb-cc-dd-ee-ff_A,B". With no qualifying device the value
					// ends in a bare "_".
					if (msg.what == 55) {
						String phoneMac = NetUtil.getMacAddress(SettingActivity.this).replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
						List<ShortcutModel> list = ShortcutDao.getDeviceAll(SettingActivity.this);
						String israndroid = "";
						for (ShortcutModel dm : list) {
							if (DataUtil.checkMac(SettingActivity.this, dm.getDeviceMac()) != 1) {
								israndroid += "," + SystemUtils.formatCameraSrcId(dm.getDeviceMac());
							}
						}
						// The loop prefixes every entry with a comma, so ",A,B" is trimmed to
						// "A,B"; the check skips the trim when the list is empty.
						if (!israndroid.equals("")) {
							israndroid = israndroid.substring(1);
						}
						phoneMac = phoneMac + "_" + israndroid;
						Log.d("============", "synchroFriends: " + phoneMac);
						String minacmd;
						try {
							minacmd = "synchroFriends:" + EncryptUtil.minaEncode(phoneMac);
							// Sent with no reply expected; an encoding failure is printed and the
							// message is dropped.
							MinaUtil.sendMsgWithNoResponse(minaHandler, minacmd);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		acc_image = (ImageView) findViewById(R.id.set_acc_img);
		fireware_red_point = (ImageView) findViewById(R.id.fireware_red_point);
		shadowlayer = (RelativeLayout) findViewById(R.id.shadowlayer);
		shadowlayer.setOnClickListener(this);
		worn_layout = (RelativeLayout) findViewById(R.id.worn_layout);
		worn_layout.setOnClickListener(this);
		updateapp = (RelativeLayout) findViewById(R.id.updateapp);
		updateapp.setOnClickListener(this);
		set_acc_layout = (RelativeLayout) findViewById(R.id.set_acc_layout);
		set_acc_layout.setOnClickListener(this);
		set_gj_layout = (RelativeLayout) findViewById(R.id.set_gj_layout);
		set_gj_layout.setOnClickListener(this);
		update_red_point = (ImageView) findViewById(R.id.update_red_point);
		set_theme_layout = (RelativeLayout) findViewById(R.id.set_theme_select);
		set_theme_layout.setOnClickListener(this);
		SwitchButton switchButton = (SwitchButton) findViewById(R.id.set_zd_sbt);
		final SwitchButton set_pwd_sbt = (SwitchButton) findViewById(R.id.set_pwd_sbt);
		// The "x" store is read with mode 0, the same as MODE_PRIVATE used when writing it below.
		// The missing key defaults to false.
		SharedPreferences preferences = getBaseContext().getSharedPreferences("x", 0);
		boolean x = preferences.getBoolean("x", false);
		if (x == true) {
			switchButton.setChecked(true);
		}
		switchButton.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {
				// The device vibrates for 50 ms only when switching on, but the new state is saved
				// in both directions.
				if (checkState) {
					Vibrator myVibrator = (Vibrator) getBaseContext()
							.getSystemService(Service.VIBRATOR_SERVICE);
					myVibrator.vibrate(50);
				}
				SharedPreferences sp = getBaseContext().getSharedPreferences("x",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("x", checkState);
				edit.commit();

			}
		});
		final SharedPreferences sp = getSharedPreferences("KSmartLoginInfo", 0);
		boolean hasPwd = sp.getBoolean("hasPwd", false);
		set_pwd_sbt.setChecked(hasPwd);
		set_pwd_sbt.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {
				// Turning the switch on only opens GestureEditActivity and writes nothing here;
				// turning it off stores false under "hasPwd".
				if (set_pwd_sbt.getChecked()) {
					Intent it = new Intent(SettingActivity.this,
							GestureEditActivity.class);
					startActivity(it);
				} else {
					sp.edit().putBoolean("hasPwd", checkState).commit();

				}
			}

		});
		SwitchButton set_sound_sbt = (SwitchButton) findViewById(R.id.set_sound_sbt);
		final SharedPreferences userInfo = getSharedPreferences("user_info", 0);
		// Sound defaults to on when "hasMusic" has never been stored.
		boolean hasSound = userInfo.getBoolean("hasMusic", true);
		set_sound_sbt.setChecked(hasSound);
		set_sound_sbt.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {
				userInfo.edit().putBoolean("hasMusic", checkState).commit();
			}

		});

	}

	@Override
	public void doReceive(Intent intent) {

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		// An older instance destroyed after a newer one's onCreate must not wipe the newer page's
		// sa and handler, hence the identity check.
		if (sa == this) {
			sa = null;
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The avatar is reloaded from the stored file path on every resume, so a change made on
		// the profile page shows up on return. An empty path leaves the current image in place,
		// and a decode or rounding error is printed with the old image kept.
		String photoPathString=LocalInfoUtil.getValueFromSP(SettingActivity.this, "userface", "faceimage");
		if (!photoPathString.equals("")) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(photoPathString);
				bitmap = ImageUtil.getRoundedCornerBitmap(bitmap);
				Drawable drawable = new BitmapDrawable(getResources(), bitmap);
				acc_image.setImageDrawable(drawable);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		// The firmware red dot is shown only when the stored flag equals "isShow"; any other or
		// missing value hides it.
		if ("isShow".equals(LocalInfoUtil.getValueFromSP(this, "fireware_isshow_red", "fireware_isshow_red"))) {
			fireware_red_point.setVisibility(View.VISIBLE);
		} else {
			fireware_red_point.setVisibility(View.GONE);
		}
		super.onResume();

	}


	@Override
	public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shadowlayer:
				// Tapping the shade overlay hides it, the same as hideShadePopWindow.
				v.setVisibility(View.GONE);
				break;

			case R.id.set_acc_layout:
			case R.id.set_acc_img:
				Intent intent = new Intent(SettingActivity.this, ProfileDetailActivity.class);
				startActivity(intent);
				break;

			case R.id.set_theme_select:

				intent = new Intent();
				intent.setClass(SettingActivity.this,
						ThemeSelectActivity.class);
				startActivity(intent);
				break;
			case R.id.set_gj_layout:
				intent = new Intent();
				intent.setClass(SettingActivity.this,
						UpdateFirmwaresActivity.class);
				startActivity(intent);
				break;
			case R.id.worn_layout:
				intent = new Intent();
				intent.setClass(SettingActivity.this,
						WornActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void doReceive(String msg) {
		// A null or empty reply is treated as a timeout: code 22 goes to mHandler, which shows the
		// timeout toast.
		if (null == msg || "".equals(msg)) {
			Message m = Message.obtain();
			m.what = 22;
			mHandler.sendMessage(m);
		} else {
			String ct_userid = LocalInfoUtil.getValueFromSP(SettingActivity.this, "userinfo", "userid");
			try {
				JSONObject mjsonObject = new JSONObject(msg);
				// The method name of the reply picks the next step. Upload replies are handled in
				// the first chain and download replies in the second; one reply matches at most
				// one branch across both.
				String method = mjsonObject.getJSONObject("res").getString("method");
				String message = "";
				// Upload order by reply: saveDevice sends shortcuts, saveShortcutDevice sends
				// remote controls, uploadRemoteControl sends scenes, uploadScene sends linkages,
				// and uploadLinkage ends the chain.
				if (method.equals("saveDevice")) {
					UploadOrDownInfoUtil.uploadShortcut(SettingActivity.this, SettingActivity.this);
					message = getResources().getString(R.string.sync_uploading_main_interface);
				} else if (method.equals("saveShortcutDevice")) {
					RemoteControlUtil rcu = new RemoteControlUtil();
					String jsonString = rcu.upload(SettingActivity.this, ct_userid);
					new MinaSSLUtil(SettingActivity.this).sendSSLMsg(jsonString, this);
					message = getResources().getString(R.string.sync_uploading_remote);
				} else if (method.equals("uploadRemoteControl")) {
					SceneUtil sUtil = new SceneUtil();
					String jsonString = sUtil.upload(SettingActivity.this, ct_userid);
					new MinaSSLUtil(SettingActivity.this).sendSSLMsg(jsonString, this);
					message = getResources().getString(R.string.sync_uploading_scene);
				} else if (method.equals("uploadScene")) {
					UploadOrDownInfoUtil.updateLinkage(SettingActivity.this, SettingActivity.this);
					message = getResources().getString(R.string.sync_uploading_scene_linkage);
				} else if (method.equals("uploadLinkage")) {
					// The last upload reply closes the dialog and posts a completion toast (code
					// 2), then returns before the progress message further down.
					if (myDialog != null && myDialog.isShowing()) {
						myDialog.dismiss();
					}
					message = getResources().getString(R.string.sync_upload_completed);
					Message m = new Message();
					m.what = 2;
					m.obj = message;
					handler.sendMessage(m);
					return;
				}
				// Download order by reply: devices, then remote controls, shortcuts, shortcut
				// groups, scenes, linkages, user info, and the last upload time.
				if (method.equals("downDevice")) {
					UploadOrDownInfoUtil.downloadDeivce(SettingActivity.this, minaHandler, msg);
					RemoteControlUtil rcu = new RemoteControlUtil();
					String sendMessage = rcu.sendDownload(ct_userid);
					new MinaSSLUtil(SettingActivity.this).sendSSLMsg(sendMessage, this);
					message = getResources().getString(R.string.sync_downloading_remote);
				} else if (method.equals("downloadRemoteControl")) {
					// "datalist" sits at the top level of the reply, not under "res", and is
					// parsed as a JSON array before being handed to the utility.
					JSONArray jsonArray = new JSONArray(mjsonObject.get("datalist").toString());
					new RemoteControlUtil().download(SettingActivity.this, jsonArray.toString());
					UploadOrDownInfoUtil.sendDownShortcutMsg(SettingActivity.this, SettingActivity.this);
					// Once remote controls are stored, code 55 sends the "synchroFriends" list
					// built from the local shortcut devices.
					handler.sendEmptyMessage(55);
					message = getResources().getString(R.string.sync_downloading_main_interface);
				} else if (method.equals("downShortcutDevice")) {
					UploadOrDownInfoUtil.downloadShortcut(SettingActivity.this, msg);
					UploadOrDownInfoUtil.sendDownKlightgroupMsg(SettingActivity.this, SettingActivity.this);
					message = getResources().getString(R.string.sync_downloading_device_group);
				} else if (method.equals("downShortcutGroup")) {
					UploadOrDownInfoUtil.downloadKlight(SettingActivity.this, msg);
					SceneUtil sceneUtil = new SceneUtil();
					String sendMessage = sceneUtil.sendDownload(ct_userid);
					new MinaSSLUtil(SettingActivity.this).sendSSLMsg(sendMessage, this);
					message = getResources().getString(R.string.sync_downloading_scene);
				} else if (method.equals("downloadScene")) {
					JSONArray jsonArray = new JSONArray(mjsonObject.get("datalist").toString());
					new SceneUtil().download(SettingActivity.this, jsonArray.toString());
					UploadOrDownInfoUtil.sendDownLinkageMsg(SettingActivity.this, SettingActivity.this);
					message = getResources().getString(R.string.sync_downloading_scene_linkage);
				} else if (method.equals("downLinkage")) {
					UploadOrDownInfoUtil.downLinkage(SettingActivity.this, msg);
					UploadOrDownInfoUtil.sendGetUserInfo(SettingActivity.this, SettingActivity.this);
					message = getResources().getString(R.string.sync_downloading_user_info);
				} else if (method.equals("getUserInfo")) {
					UploadOrDownInfoUtil.downUserInfo(SettingActivity.this, msg);
					UploadOrDownInfoUtil.getLastUploadTime(SettingActivity.this, SettingActivity.this, ct_userid);
					message = getString(R.string.sync_last_synchronize_time);
				} else if (method.equals("getLastUploadTime")) {
					// The final download step saves the server's "res.des" value as
					// "new_server_time". It then closes the dialog and sends code 3 to mHandler
					// for the success toast, skipping the progress post.
					String des = mjsonObject.getJSONObject("res").getString("des");
					LocalInfoUtil.saveValue(SettingActivity.this, "new_server_time", "new_server_time", des);
					message = getResources().getString(R.string.common_download_success);
					if (myDialog != null) {
						myDialog.dismiss();
					}
					Message m = new Message();
					m.what = 3;
					m.obj = message;
					mHandler.sendMessage(m);
					return;
				}
				// Every step that did not return shows its text on the progress dialog through
				// code 1. An unknown method name reaches here with an empty message.
				Message m = new Message();
				m.what = 1;
				m.obj = message;
				handler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after a caught exception as well, but not after the two early returns above.
			flag = true;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Code 22 shows the timeout text; any other code shows msg.obj, and "" + obj yields "null"
		// when obj is missing. Duration 1 is Toast.LENGTH_LONG. Returning false lets the Handler
		// go on to its own handleMessage.
		if (msg.what == 22) {
			Toast.makeText(SettingActivity.this, getString(R.string.common_timeout), 1).show();
		} else {
			if (("" + msg.obj).contains("")) {

			}
			Toast.makeText(SettingActivity.this, "" + msg.obj, 1).show();
		}

		return false;
	}

	public void showSwitch(DeviceModel dm) {

	}
}
