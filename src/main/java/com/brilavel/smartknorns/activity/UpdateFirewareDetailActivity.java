/*
 * Shows the firmware update offer for one stored device, found by the MAC in the intent extras,
 * and runs the update when the user confirms. Confirming opens a progress dialog and hands the
 * device record and Mina handler to UpdateFirmwareUtil. Replies then arrive through Mina,
 * broadcast intents or XMPP events, and all of them go to doBack. doBack either forwards a
 * progress reply or schedules a repeating poll, and handleMessage sends the poll command and
 * parses progress. Once the device reports ok and a fixed restart wait ends, it finishes with
 * result code 10. A hidden path, opened by tapping the title repeatedly, fetches a replacement MAC
 * over HTTP, sends it to the device, and asks the pool to delete that MAC once the device echoes
 * it back.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.HttpUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.UpdateFirmwareUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

/**
 * The activity is its own click listener, Mina listener, timeout listener and Handler.Callback, so
 * replies from worker threads and timers all end up in handleMessage on the main thread.
 */
public class UpdateFirewareDetailActivity extends RootActivity implements
		View.OnClickListener, MinaListener, MinaResponseTimeOutListener, Handler.Callback {

	private TextView fireware_title;
	private TextView fire_new_version;
	private TextView fire_now_version;
	private TextView fire_sm;
	private TextView device_mac;
	private TextView fireware_ignore_btn;
	private String mac;
	private TextView fireware_update_btn;
	private String firewarenew;
	private String firewareold;
	/**
	 * Counts title taps for the hidden MAC replacement. It is reset to 0 after either dialog
	 * button and after a "%mack" reply.
	 */
	private int macClickIndex;
	private String newMac;
	private String pwd;
	/**
	 * Built with this activity as both message listener and timeout listener, so Mina replies
	 * reach receiveMsg and timeouts reach doWhenTimeOut.
	 */
	private MinaHandler minaHandler;
	/**
	 * The one progress dialog shared by the update and MAC replacement paths. Each update confirm
	 * replaces it with a new dialog.
	 */
	private SuperProgressDialog dialgo;
	private Handler handler;
	/**
	 * One-shot timer started after an "ok" progress report; when it fires, the code-555 completion
	 * runs.
	 */
	private Timer timer;
	/**
	 * Repeating poll timer, created fresh on each update confirm and cancelled on success,
	 * failure, reset or timeout.
	 */
	private Timer checkStatusTimer;
	/**
	 * Counts progress reports of "0" since the update started, whether or not they are
	 * consecutive.
	 */
	private int index_0;
	/**
	 * Once true, doBack schedules no more polling tasks. It is cleared only when a new update is
	 * confirmed.
	 */
	private boolean isCheckStop;
	private boolean isShowIgnore;
	/**
	 * True only for version 2 devices whose current firmware compares as 6.0 or newer. It selects
	 * the update_new6 dialog text and enables polling for them in doBack.
	 */
	private boolean isShowPoint;
	private DeviceModel dm;
	private String hardV;
	/**
	 * Tracks whether the activity is in the foreground. doBack and the timer tasks do nothing
	 * while it is false.
	 */
	private boolean isOpen;
	private String filePath;

	@Override
	protected void onResume() {
		super.onResume();
		// Set after super.onResume so replies are handled only once the activity is visible again.
		isOpen = true;
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause so replies and timer ticks arriving during pause are
		// dropped.
		isOpen = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Both timers are cancelled so no task posts to handler after the activity is gone.
		if (checkStatusTimer != null) {
			checkStatusTimer.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fireware_detail);
		StatusBarUtil.setColor(this,getResources().getColor(R.color.bamboo_green),77);
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(
				R.string.updatefireware_tite));
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
		commonheaderleftbtn
				.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(cl);
		minaHandler = new MinaHandler(this, this);
		// The Handler is created here on the main thread with this as callback, so background
		// threads and timer tasks can post to it and have handleMessage run on the UI thread.
		handler = new Handler(this);
		Bundle bundleExtra = new Bundle();
		bundleExtra = getIntent().getExtras();
		firewareold = bundleExtra.getString("firewareold");
		firewarenew = bundleExtra.getString("firewarenew");
		isShowIgnore = bundleExtra.getBoolean("isShowIgnore");
		hardV = bundleExtra.getString("hardV");
		String sm = bundleExtra.getString("sm");
		String firewaretitle = bundleExtra.getString("firewaretitle");
		mac = bundleExtra.getString("mac");
		// The MAC must match a stored device, because dm is dereferenced without a null check from
		// here on.
		dm = DeviceDao.getDeviceByMac(this, mac);
		if(dm.getVersion() == 2){
			// "SW_VER6.0" and anything sorting after it counts as 6.0 or newer, as does any
			// "SW_VER" version whose major number is 6 or more.
			if(firewareold.compareTo("SW_VER6.0")>=0 || (firewareold.startsWith("SW_VER")
					&& compareMajorFirst(firewareold.substring(6), "6.0") >= 0)){
				isShowPoint = true;
			}
		}
		pwd=dm.getPassword();
		fireware_title = (TextView) findViewById(R.id.fireware_title);
		fire_new_version = (TextView) findViewById(R.id.fire_new_version);
		fire_now_version = (TextView) findViewById(R.id.fire_now_version);
		device_mac = (TextView) findViewById(R.id.device_mac);
		device_mac.setText("Device mac: " + mac);
		fire_sm = (TextView) findViewById(R.id.fire_sm);
		fireware_update_btn = (TextView) findViewById(R.id.fireware_update_btn);
		fireware_update_btn.setOnClickListener(this);
		fireware_ignore_btn = (TextView) findViewById(R.id.fireware_ignore_btn);
		fireware_ignore_btn.setOnClickListener(this);
		if (isShowIgnore) {
			fireware_ignore_btn.setVisibility(View.VISIBLE);
		} else {
			fireware_ignore_btn.setVisibility(View.GONE);
		}
		Drawable br_icon;
		Resources res=getResources();
		// Picks the title icon by device version. Versions 10, 50 and 51 share one icon, and any
		// version not listed gets the last, default icon.
		if (dm.getVersion() == 1) {
			br_icon = res.getDrawable(R.drawable.ddinfo_1);
			br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
					br_icon.getMinimumHeight());
		} else if (dm.getVersion() == 2) {
			br_icon = res.getDrawable(R.drawable.ddinfo_2);
			br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
					br_icon.getMinimumHeight());
		} else if (dm.getVersion() == 6) {
			br_icon = res.getDrawable(R.drawable.home_plc);
			br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
					br_icon.getMinimumHeight());
		} else if (dm.getVersion() == 7) {
			br_icon = res.getDrawable(R.drawable.home_mul);
			br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
					br_icon.getMinimumHeight());
		} else if (dm.getVersion() == 8) {// mic muldevice icon
					br_icon = res.getDrawable(R.drawable.home_mic_muldevice);
					br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
							br_icon.getMinimumHeight());
			} else if (dm.getVersion() == 9) {
				br_icon = res.getDrawable(R.drawable.home_fox);
				br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
						br_icon.getMinimumHeight());
			} else if (dm.getVersion() == 10) {
				br_icon = res.getDrawable(R.drawable.home_povos);
				br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
						br_icon.getMinimumHeight());
		} else if (dm.getVersion() == 12) {
			br_icon = res.getDrawable(R.drawable.home_minieu);
			br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
					br_icon.getMinimumHeight());
		} else if (dm.getVersion() == 50 || dm.getVersion() == 51) {
			br_icon = res.getDrawable(R.drawable.home_povos);
			br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
					br_icon.getMinimumHeight());
		}  else if (dm.getVersion() == 60 ) {
			br_icon = res.getDrawable(R.drawable.home_klight);
			br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
					br_icon.getMinimumHeight());
		}else if (dm.getVersion() == 65) {
			br_icon = res.getDrawable(R.drawable.home_kbulb);
			br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
					br_icon.getMinimumHeight());
		}else if (dm.getVersion() == 13) {
			br_icon = res.getDrawable(R.drawable.home_hubrc);
			br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
					br_icon.getMinimumHeight());
		}else if (dm.getVersion() == 14) {
			br_icon = res.getDrawable(R.drawable.home_minibr);
			br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
					br_icon.getMinimumHeight());
		}
			else {
				br_icon = res.getDrawable(R.drawable.ddinfo_3);
				br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
						br_icon.getMinimumHeight());
			}
			fireware_title.setCompoundDrawables(null, br_icon, null, null);
			fireware_title.setText(firewaretitle);
			fire_new_version.setText(firewarenew);
			// Only the part before the first "-" is shown; for example, "SW_VER5.6-abc" displays
			// as "SW_VER5.6".
			fire_now_version.setText(firewareold.split("-")[0]);
			// The literal "nothing" in the extras means there are no release notes, so a localized
			// placeholder is shown instead.
			if("nothing".equals(sm)){
				sm = getResources().getString(R.string.no_update_instructions_1048);
			}
			fire_sm.setText(sm);
			// Tapping the title more than five times offers to replace the device MAC
			fireware_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count is only reset by the dialog buttons, so each tap after the fifth
					// opens another confirmation dialog.
					macClickIndex++;
					if (macClickIndex > 5) {
						AlertUtil.showDialog(
								UpdateFirewareDetailActivity.this,
								getResources().getString(R.string.common_tips),
								getResources().getString(
										R.string.sure_replace_device_mac_1420),
								getResources().getString(R.string.confirm),
								getResources().getString(R.string.common_cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// A new progress dialog is shown unless one is still showing. Its
										// timeout listener does nothing, so the dialog stays until it is
										// dismissed or times out.
										if (dialgo == null || !dialgo.isShowing()) {
											dialgo = ShowDialogUtil.showSuperProgressDiaglog(
															UpdateFirewareDetailActivity.this,
															getResources()
																	.getString(
																			R.string.common_tips),
															"waiting...",
															60000,
															new SuperProgressDialog.OnTimeOutListener() {
																@Override
																public void onTimeOut(
																		SuperProgressDialog dialog) {

																}
															});
										}
										dialgo.setCancelable(false);
										// The HTTP call and device command run off the main
										// thread. Results come back as MAC_INFO messages or
										// through the device reply path.
										new Thread(new Runnable() {
											@Override
											public void run() {
												// When the type is unknown, an error message is
												// posted and no request goes out.
												if (dm.getVersion() == 2) {
													macType = "k2";
												} else if (dm.getVersion() == 3) {
													macType = "mini";
												} else if (dm.getVersion() == 4) {
													macType = "minipro";
												} else if (dm.getVersion() == 9) {
													macType = "kit";
												} else if (dm.getVersion() == 50) {
													macType = "humi\t";
												} else if (dm.getVersion() == 12) {
													macType = "minieu";
												} else if (dm.getVersion() == 13) {
													macType = "hubrc";
												}  else if (dm.getVersion() == 14) {
													macType = "minibr";
												}  else {
													Message msg = Message
															.obtain();
													msg.what = MAC_INFO;
													msg.obj = getResources()
															.getString(
																	R.string.unknown_device_type_1421);
													handler.sendMessage(msg);
													if (dialgo != null) {
														dialgo.dismiss();
													}
													return;
												}
												// The response body is taken as the new MAC. A null
												// result or one without the expected prefix counts
												// as failure.
												newMac = HttpUtil
														.doGet("http://macpool.example:8080/macservice/k.do",
																"instruction=getMac&devicetype="+ macType);
												if (newMac != null&& newMac.startsWith("28-d9-8a-")) {
													// Device command fields are joined with "%":
													// lan_phone, current MAC, password, new MAC, then
													// macaddr.
													String cmd="lan_phone%"+mac+"%"+pwd+"%"+newMac+"%macaddr";
													// The command goes to the device's stored IP on the
													// LAN port. dm.getIsDirect() is mapped to a boolean,
													// with 0 giving false.
													Smart1Thread st = new Smart1Thread(
															cmd,
															"",
															"",
															handler,
															CommonMap.LANPORT,
															dm.getIsDirect()==0 ? false : true,
																	UpdateFirewareDetailActivity.this,dm.getIp(),true);
													st.start();
												} else {
													if (dialgo != null) {
														dialgo.dismiss();
													}
													Message msg = Message.obtain();
													msg.what = MAC_INFO;
													msg.obj = getResources()
															.getString(
																	R.string.unable_obtain_mac_1422);
													handler.sendMessage(msg);
												}
											}
										}).start();
										// Runs on the main thread right after the worker starts,
										// so later taps count from zero again.
										macClickIndex = 0;
									}

								},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										macClickIndex = 0;
									}
								});
					}
				}
			});
		}

	/**
	 * Written by the MAC replacement worker thread just before it is used in the request query
	 * string.
	 */
	private String macType;

	/**
	 * The header back button returns result code 10 with back=no.
	 */
	private View.OnClickListener cl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("back", "no");
			setResult(10, intent);
			finish();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fireware_update_btn:
			// A device whose auth flag is "n" cannot be updated, so only a toast is shown.
			if ("n".equals(dm.getIsAuth())) {
				Toast.makeText(
						UpdateFirewareDetailActivity.this,
						getResources().getString(
								R.string.no_access_to_update_1423),
						Toast.LENGTH_LONG).show();
			} else {
				// Compares the displayed current version, cut at "-", with the offered one. In
				// test mode (CommonMap.ISTEST) the update continues even if nothing is newer.
				boolean isnew = DataUtil.hasNewVersion(firewareold.split("-")[0], firewarenew, false);
				if (!isnew&&!CommonMap.ISTEST) {
					Toast.makeText(
							UpdateFirewareDetailActivity.this,
							getResources().getString(
									R.string.update_nonew_version),
							Toast.LENGTH_LONG).show();
					return;
				}
				// Resets progress state and replaces the poll timer so nothing left over from an
				// earlier attempt affects this one.
				index_0 = 0;
				isCheckStop = false;
				if (checkStatusTimer != null) {
					checkStatusTimer.cancel();
				}
				checkStatusTimer = new Timer();
				// Runs when the user confirms. It dismisses any open dialog, shows a progress
				// dialog matched to the device and firmware, and then starts the update.
				android.content.DialogInterface.OnClickListener save = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialgo != null) {
							dialgo.dismiss();
						}
					// substring(6) takes what follows a six-character prefix. "SW_VER5.6" gives
					// "5.6", which compares as at most "5.6". Major numbers are compared
					// numerically, the rest as strings.
					if (!firewareold.equals("1.0") && compareMajorFirst(firewareold.substring(6), "5.6") <= 0&& dm.getVersion()==2) {
							// For these older version 2 firmwares the dialog's timeout listener
							// does nothing, so the dialog disappears without cancelling polling or
							// showing a toast.
							dialgo = ShowDialogUtil
									.showSuperProgressDiaglog(
											UpdateFirewareDetailActivity.this,
											getResources().getString(
													R.string.common_tips),
											getResources()
													.getString(
															R.string.update),
											65000,
											new SuperProgressDialog.OnTimeOutListener() {
												@Override
												public void onTimeOut(
														SuperProgressDialog dialog) {
												}
											});
							dialgo.setCancelable(false);
					} else if(dm.getVersion()==2||dm.getVersion()==5){
						if (isShowPoint) {
								dialgo = ShowDialogUtil
										.showSuperProgressDiaglog(
												UpdateFirewareDetailActivity.this,
												getResources().getString(
														R.string.common_tips),
												getResources()
														.getString(
																R.string.update_new6),
												65000,
												new SuperProgressDialog.OnTimeOutListener() {
													@Override
													public void onTimeOut(
															SuperProgressDialog dialog) {
														if (dialog != null) {
															dialog.dismiss();
															Toast.makeText(
																	UpdateFirewareDetailActivity.this,
																	getResources()
																			.getString(
																					R.string.common_timeout),
																	Toast.LENGTH_LONG)
																	.show();
														}
														if (checkStatusTimer != null) {
															checkStatusTimer
																	.cancel();
														}
														isCheckStop = true;
													}
												});
								dialgo.setCancelable(false);
						}else {
								dialgo = ShowDialogUtil
										.showSuperProgressDiaglog(
												UpdateFirewareDetailActivity.this,
												getResources().getString(
														R.string.common_tips),
												getResources()
														.getString(
																R.string.update_new),
												65000,
												new SuperProgressDialog.OnTimeOutListener() {
													@Override
													public void onTimeOut(
															SuperProgressDialog dialog) {
														if (dialog != null) {
															dialog.dismiss();
															Toast.makeText(
																	UpdateFirewareDetailActivity.this,
																	getResources()
																			.getString(
																					R.string.common_timeout),
																	Toast.LENGTH_LONG)
																	.show();
														}
														if (checkStatusTimer != null) {
															checkStatusTimer
																	.cancel();
														}
														isCheckStop = true;
													}
												});
								dialgo.setCancelable(false);
						}
					}else{
							// Every other device type gets an 85-second wait with the same timeout
							// handling.
							dialgo = ShowDialogUtil
									.showSuperProgressDiaglog(
											UpdateFirewareDetailActivity.this,
											getResources().getString(
													R.string.common_tips),
											getResources()
													.getString(
															R.string.common_waiting),
											85000,
											new SuperProgressDialog.OnTimeOutListener() {
												@Override
												public void onTimeOut(
														SuperProgressDialog dialog) {
													if (dialog != null) {
														dialog.dismiss();
														Toast.makeText(
																UpdateFirewareDetailActivity.this,
																getResources()
																		.getString(
																				R.string.common_timeout),
																Toast.LENGTH_LONG)
																.show();
													}
													if (checkStatusTimer != null) {
														checkStatusTimer.cancel();
													}
													isCheckStop = true;
												}
											});
							dialgo.setCancelable(false);
						}
						// Called after the dialog is set up in every branch, so replies that
						// arrive can update that dialog.
						UpdateFirmwareUtil.updateUtile(UpdateFirewareDetailActivity.this, dm, minaHandler,firewareold,hardV);
					}
				};
				if(CommonMap.ISTEST){
					AlertUtil.showDialog(
							UpdateFirewareDetailActivity.this,
							getResources()
									.getString(R.string.common_tips),getResources().getString(R.string.update_ts)+firewarenew+getResources().getString(R.string.update_ts_isok),save
							);
							
				}else{
				AlertUtil.showDialog(
						UpdateFirewareDetailActivity.this,
						getResources()
								.getString(R.string.common_tips),getResources().getString(R.string.update_ts)+firewarenew+getResources().getString(R.string.update_ts_isok),save);
				}
			}
			break;

		case R.id.fireware_ignore_btn:
			// Saves a local value named from the device MAC and the new version, then returns
			// result code 10 with back=ignore.
			LocalInfoUtil.saveValue(this, "update_device_"+dm.getMac()+firewarenew,
					"update_device_"+dm.getMac()+firewarenew,false);
			Intent intent = new Intent();
			intent.putExtra("back", "ignore");
			setResult(10, intent);
			finish();
			break;
		}
	}

	@Override
	public void doWhenTimeOut(IoSession session) {
		if (dialgo != null) {
			dialgo.dismiss();
		}
		Toast.makeText(this,
				getResources().getString(R.string.common_timeout),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void receiveMsg(Object message) {
		// String concatenation turns a null message into "null", so doBack always gets a non-null
		// string.
		String backStr = message +"";
		doBack(backStr);
	}

	@Override
	public void initHongMiHeader() {
		
	}

	@Override
	public void doReceive(Intent intent) {
		// Broadcast replies carry their text in the msgBody extra.
		String bsgMsg = intent.getStringExtra("msgBody");
		doBack(bsgMsg);
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		String body = event.msg;
		doBack(body);
	}
	
	private void doBack(String backStr) {
		Log.d("", "Smart2Thread==1 backStr = " + backStr);
		// Replies that arrive while paused are dropped without being queued.
		if (isOpen) {
			// A "%retry%" reply stops the update and tells the user the device has been reset.
			// isCheckStop is set so that no further polling is scheduled.
			if (backStr.contains("%retry%")) {
				if (dialgo != null) {
					dialgo.dismiss();
				}
				isCheckStop = true;
				if (checkStatusTimer != null) {
					checkStatusTimer.cancel();
				}
				Toast.makeText(
						this,
						R.string.device_has_been_reset_248,
						Toast.LENGTH_SHORT).show();
			} else if (backStr.endsWith("uack")
					|| backStr.endsWith("blueack")) {
				// "uack" and "blueack" replies are passed on as code 3212, which handleMessage
				// treats as a reply that closes the dialog.
				Message message = Message.obtain();
				message.what = 3212;
				message.obj = backStr;
				handler.sendMessage(message);
			} else if (backStr.endsWith("doorbell_vack")
					&& backStr.split("%").length > 4) {
				// Doorbell replies need at least five %-separated fields. The fourth field is
				// passed on as the value.
				if (backStr.contains("startvoice")) {
					Message msg = handler.obtainMessage();
					msg.what = MSG_SWITCH_START_VOICE;
					msg.obj = backStr.split("%")[3];
					handler.sendMessage(msg);
				} else if (backStr.contains("blueled")) {
					Message msg = handler.obtainMessage();
					msg.what = MSG_SWITCH_BILU_LIGHT;
					msg.obj = backStr.split("%")[3];
					handler.sendMessage(msg);
				}
			} else if (dm.getVersion() == 3 || dm.getVersion() == 4
					|| isShowPoint || dm.getVersion() == 5
					|| dm.getVersion() == 6 || dm.getVersion() == 7
					|| dm.getVersion() == 8 || dm.getVersion() == 9
					|| dm.getVersion() == 50 || dm.getVersion() == 51
					|| dm.getVersion() == 60 || dm.getVersion() == 12
					|| dm.getVersion() == 65 || dm.getVersion() == 13|| dm.getVersion() == 14) {
				// Only the versions listed, plus version 2 devices with isShowPoint, take part in
				// progress polling. A reply containing "%check#" is a progress report and goes to
				// the 444 handler.
				if (backStr.contains("%check#")) {
					Message message = new Message();
					message.what = 444;
					message.obj = backStr;
					handler.sendMessage(message);
				} else {
					// Any other reply from these devices starts polling: code 333 is posted every
					// second after a 3-second delay, but only while the activity is open.
					TimerTask checkStatusTask = new TimerTask() {
						@Override
						public void run() {
							if (isOpen) {
								Message message = new Message();
								message.what = 333;
								handler.sendMessage(message);
							}
						}
					};
					// Nothing is scheduled once polling has been stopped. Each such reply adds
					// another repeating task to the same timer.
					if (checkStatusTimer != null && !isCheckStop) {
						checkStatusTimer.schedule(checkStatusTask, 3000, 1000);
					}
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Concatenation gives "null" for messages without an object, such as the 333 and 555
		// ticks, so the string checks below are safe.
		String backMsg = msg.obj + "";
		LogUtil.logMsg(this, "==========backMsg===" + backMsg);
		// Code 3212, or any message ending in "uack", skips the normal handling and only closes
		// the dialog, in the final else branch.
		if (msg.what != 3212 && !backMsg.endsWith("uack")) {
			if (msg.what == MAC_INFO) {
				Toast.makeText(
						this,
						backMsg,
						Toast.LENGTH_LONG).show();
			}else if (msg.arg1 == 111&&backMsg.endsWith("%mack")) {
				macClickIndex = 0;
				String backNewMac = backMsg.split("%")[3];
				if (newMac == null || "".equals(newMac)) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.new_mac_error_1426),
							Toast.LENGTH_LONG).show();
				} else if (!backNewMac.equals(newMac)) {
					if (dialgo != null) {
						dialgo.dismiss();
					}
					Toast.makeText(
									this,
									getResources()
											.getString(
													R.string.get_mac_device_mac_inconsistent_1427),
									Toast.LENGTH_LONG).show();
				} else {
					// Only when the device confirms the new MAC is a deleteMac request sent for
					// it, on a background thread. Only the exact body "success" counts as success.
					new Thread(new Runnable() {
						@Override
						public void run() {
							String backMsg = HttpUtil
									.doGet("http://macpool.example:8080/macservice/k.do",
											"instruction=deleteMac&devicemac="
													+ newMac);
							if ("success".equals(backMsg)) {
								if (dialgo != null) {
									dialgo.dismiss();
								}
								Message msg = Message.obtain();
								msg.what = MAC_INFO;
								msg.obj = getResources().getString(
										R.string.replace_success_1425);
								handler.sendMessage(msg);
							} else {
								if (dialgo != null) {
									dialgo.dismiss();
								}
								Message msg = Message.obtain();
								msg.what = MAC_INFO;
								msg.obj = getResources()
										.getString(
												R.string.delete_new_mac_error_1428);
								handler.sendMessage(msg);
							}
						}
					}).start();
				}
			} else {
				switch (msg.what) {
				case 333:
					// The phone's MAC is used in the poll command with colons turned into dashes
					// and letters lowercased.
					String phoneMac = NetUtil.getMacAddress(this);
					phoneMac = phoneMac.replaceAll(":", "-");
					phoneMac = phoneMac.toLowerCase();
					String cmd = "wan_phone%" + phoneMac + "%" + pwd
							+ "%check%firmware";
					// The poll goes to the device's XMPP address, formed from the device MAC and
					// the configured server address.
					String userJID = mac + "@" + CommonMap.XMPPSERVERADDRESS;
					Smart2Thread sm = new Smart2Thread(cmd, userJID, this, "", null, dm, "", minaHandler);
					sm.start();
					break;
				case 444:
					// Progress is read from the fourth %-field after "#"; for example,
					// "x%y%z%check#37" gives num "37". Besides numbers, the values "ok" and "fail"
					// are handled below.
					String num = (msg.obj + "").split("%")[3].split("#")[1];
					if (num.equals("0")) {
						index_0++;
					}
					// The seventh "0" report since the update started ends it as a failure and
					// resets the count.
					if (index_0 > 6) {
						if (dialgo != null)
							dialgo.dismiss();
						isCheckStop = true;
						if (checkStatusTimer != null)
							checkStatusTimer.cancel();
						index_0 = 0;
						Toast.makeText(
								this,
								getResources().getString(
										R.string.update_failed_1418),
								Toast.LENGTH_LONG).show();
						return false;
					}
					// Shows the completed percentage. For "ok" or "fail" this text is replaced or
					// the dialog is closed just below.
					dialgo.setMessage(getResources().getString(
							R.string.completed_1214)
							+ "\b" + num + "%");
					// On "ok", polling stops and a one-shot wait starts whose length depends on
					// the device version. When it ends, code 555 finishes the activity.
					if (num.equals("ok")) {
						if (dialgo != null) {
							// A repeated "ok" replaces the wait started by the previous one.
							if (timer != null) {
								timer.cancel();
							}
							// Versions 2 and 5 wait 50 seconds while the dialog shows the
							// upgrading text.
							if (dm.getVersion() == 2 || dm.getVersion() == 5) {
								dialgo.setMessage(getResources()
										.getString(
												R.string.upgrading_firmware_1215));
								isCheckStop = true;
								if (checkStatusTimer != null) {
									checkStatusTimer.cancel();
								}
								timer = new Timer();
								TimerTask checkStatusTask = new TimerTask() {
									@Override
									public void run() {
										if (isOpen) {
											Message message = new Message();
											message.what = 555;
											handler.sendMessage(message);
										}
									}
								};
								timer.schedule(checkStatusTask, 50000);
							} else if (dm.getVersion() == 6) {
								dialgo.setMessage(getResources()
										.getString(
												R.string.wait_2minutes_for_reboot_1216));
								dialgo.setCancelable(true);
								isCheckStop = true;
								if (checkStatusTimer != null) {
									checkStatusTimer.cancel();
								}
								timer = new Timer();
								TimerTask checkStatusTask = new TimerTask() {
									@Override
									public void run() {
										if (isOpen) {
											Message message = new Message();
											message.what = 555;
											handler.sendMessage(message);
										}
									}
								};
								timer.schedule(checkStatusTask, 80000);
							} else {
								dialgo.setMessage(getResources().getString(R.string.device_is_on_restarting_342));
								isCheckStop = true;
								if (checkStatusTimer != null) {
									checkStatusTimer.cancel();
								}
								timer = new Timer();
								TimerTask checkStatusTask = new TimerTask() {
									@Override
									public void run() {
										if (isOpen) {
											Message message = new Message();
											message.what = 555;
											handler.sendMessage(message);
										}
									}
								};
								timer.schedule(checkStatusTask, 12000);
							}
						}
					} else if (num.equals("fail")) {
						if (dialgo != null) {
							dialgo.dismiss();
							if (checkStatusTimer != null) {
								checkStatusTimer.cancel();
							}
							index_0 = 0;
							isCheckStop = true;
							Toast.makeText(
									this,
									getResources().getString(
											R.string.update_failed_1418),
									Toast.LENGTH_LONG).show();
						}
					}
					break;
				case 555:
					// The end of the restart wait returns result code 10 with back=ok. This
					// happens only if a dialog exists.
					if (timer != null) {
						timer.cancel();
					}
					if (dialgo != null) {
						dialgo.dismiss();
						Toast.makeText(
								this,
								getResources().getString(
										R.string.upgrade_completed_1217),
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						intent.putExtra("back", "ok");
						setResult(10, intent);
						finish();
					}
					break;
				}
			}
		} else {
			// Closes the dialog for code 3212 or "uack" replies and reports the message as handled
			// by returning true.
			if (dialgo != null) {
				dialgo.dismiss();
			}
			String[] usbStates = backMsg.split("%");
			if (usbStates.length == 5 && usbStates[1].equals(mac)) {
			}
			return true;
		}
		return false;
	}

	/**
	 * MAC_INFO also carries the error messages posted during the MAC fetch, so those are shown as
	 * toasts too.
	 */
	private static final int MAC_INFO = 1235;

	/**
	 * Compares dotted versions by their numeric major part first, then falls back to plain string
	 * order. "10.2" against "6.0" gives 10 - 6 = 4, so it counts as newer, whereas a plain string
	 * compare would put it first. "5.6" against "5.6" has a major difference of 0, so compareTo
	 * returns 0. The numeric step runs only when both strings have a dot after at least one
	 * character and both major parts parse as integers; otherwise only compareTo decides.
	 */
	private static int compareMajorFirst(String v, String ref) {
		int vDot = v.indexOf('.');
		int rDot = ref.indexOf('.');
		if (vDot > 0 && rDot > 0) {
			try {
				int diff = Integer.parseInt(v.substring(0, vDot))
						- Integer.parseInt(ref.substring(0, rDot));
				if (diff != 0) {
					return diff;
				}
			} catch (NumberFormatException e) {
				// Not numeric; the plain string comparison below applies.
			}
		}
		return v.compareTo(ref);
	}
	/**
	 * Codes used for the doorbell reply values posted from doBack.
	 */
	private static final int MSG_SWITCH_START_VOICE = 5236;
	private static final int MSG_SWITCH_BILU_LIGHT = 5237;
}
