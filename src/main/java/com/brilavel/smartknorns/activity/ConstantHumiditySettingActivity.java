/*
 * Lets the user switch constant humidification on or off, pick a target percentage, and send that
 * setting to the device. onCreate fills the switch and seek bar from intent extras. The save
 * button builds a command string and passes it to a Smart2Thread along with handler and
 * minaHandler. Replies come back through XmppConnectionEvent, which posts what 1 (device reset) or
 * 2 (acknowledged) to handler; either case shows a toast, closes the progress dialog and finishes.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import org.apache.mina.core.session.IoSession;

public class ConstantHumiditySettingActivity extends SuperBaseActivity implements
		View.OnClickListener, Handler.Callback, MinaListener,
		MinaResponseTimeOutListener, View.OnLongClickListener, SwitchButton.OnChangedListener {
	private DeviceModel model = new DeviceModel();
	private String deviceMac;
	private String devicePwd;
	private String phoneMac;
	private Handler handler;
	private MinaHandler minaHandler;
	private SwitchButton open_constant_humidity_switch;
	private TextView humidity_set_value;
	private SeekBar constant_humidity_seekbar;
	private boolean constant_humidity_Flag; // true表示持续加湿，false表示不持续加湿
	private int constant_humidity_value; // 设定的持续加湿值
	private SuperProgressDialog myDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread with this activity as its callback, so handleMessage runs
		// there and may show toasts and call finish.
		handler = new Handler(this);
		minaHandler = new MinaHandler(this, this);
		// 沉浸式状态栏设置
		StatusBarUtil.setColor(this, getResources().getColor(
				R.color.bamboo_green), 77);
		setContentView(R.layout.constant_humidity_setting);
		open_constant_humidity_switch = (SwitchButton) findViewById(R.id.open_constant_humidity_switch);
		humidity_set_value = (TextView) findViewById(R.id.humidity_set_value);
		constant_humidity_seekbar = (SeekBar) findViewById(R.id.constant_humidity_seekbar);

		// 用Seekbar的背景图片的宽度，设置Seekbar的宽度
		Bitmap src = BitmapFactory.decodeResource(
				ConstantHumiditySettingActivity.this.getResources(),
				R.drawable.povos_red_bar);
		int width = src.getWidth();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) constant_humidity_seekbar
				.getLayoutParams();
		layoutParams.width = width;
		constant_humidity_seekbar.setLayoutParams(layoutParams);

		open_constant_humidity_switch.setOnChangedListener(this);
		constant_humidity_seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Also fires for the setProgress call later in onCreate, so
						// constant_humidity_value and the percentage label stay in step with the
						// bar.
						constant_humidity_value = progress;
						humidity_set_value.setText(progress + "%");

					}
				});
		initCommonHeader();
		commonheaderrightbtn.setVisibility(View.GONE);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(getResources().getString(R.string.common_save));
		rightTextView.setTextColor(getResources().getColor(R.color.white));
		rightTextView.setOnClickListener(this);
		commonheadertitle.setText("恒湿");
		commonheaderleftbtn
				.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(this);
		// The launching Intent must carry extras, here isEnable, lastSetValue, deviceMac,
		// devicePwd and phoneMac; getBoolean and getInt return false and 0 for a missing key.
		Bundle bundle = this.getIntent().getExtras();
		constant_humidity_Flag = bundle.getBoolean("isEnable");
		constant_humidity_value = bundle.getInt("lastSetValue");
		deviceMac = bundle.getString("deviceMac");
		devicePwd = bundle.getString("devicePwd");
		phoneMac = bundle.getString("phoneMac");
		humidity_set_value.setText(constant_humidity_value + "%");
		constant_humidity_seekbar.setProgress(constant_humidity_value);
		if (constant_humidity_Flag) {
			open_constant_humidity_switch.setChecked(true);
		} else
			open_constant_humidity_switch.setChecked(false);
		// 设置model的mac和password
		model.setMac(deviceMac);
		model.setPassword(devicePwd);

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(ConstantHumiditySettingActivity.this, "加湿器被重置", Toast.LENGTH_LONG).show();
			if (myDialog != null)
				myDialog.dismiss();
			finish();
			break;
		case 2:
			Toast.makeText(ConstantHumiditySettingActivity.this, "恒湿设置成功", Toast.LENGTH_LONG).show();
			if (myDialog != null)
				myDialog.dismiss();
			finish();
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		String XmppConnectionType = event.msg;
		// "retry" is checked first, so a message that contains it and also ends with "humiack" is
		// treated as a reset.
		if (XmppConnectionType.contains("retry")) {
			// 设备被重置
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		} else if (XmppConnectionType.endsWith("humiack")) {
			// 恒湿OK
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonheaderleftbtn:
			finish();
			break;
		case R.id.rightTextView:
			// Shows a 12000 ms progress dialog before sending. Its timeout only shows a toast; the
			// dialog is dismissed when handler receives what 1 or 2.
			myDialog = ShowDialogUtil.showSuperProgressDiaglog(
					ConstantHumiditySettingActivity.this,
					getResources().getString(R.string.common_tips),
					getResources().getString(R.string.common_loading), 12000,
					new SuperProgressDialog.OnTimeOutListener() {

						@Override
						public void onTimeOut(SuperProgressDialog dialog) {
							Toast.makeText(
									ConstantHumiditySettingActivity.this,
									""
											+ getResources()
													.getString(
															R.string.common_timeout),
									Toast.LENGTH_LONG).show();

						}
					});
			// Example: phoneMac "P", devicePwd "K", switch on and value 45 give
			// "wan_phone%P%K%open#45%humi". The open/close word comes from the switch flag and the
			// number from the seek bar.
			String CMDAPP = "wan_" + "phone" + "%" + phoneMac + "%" + devicePwd
					+ "%" + (constant_humidity_Flag ? "open" : "close")
					+ '#' + constant_humidity_value + "%" + "humi";
			// Addresses the device by its MAC at the XMPP server address held in CommonMap.
			String TO = deviceMac + "@" + CommonMap.XMPPSERVERADDRESS;
			Smart2Thread thread = new Smart2Thread(CMDAPP, TO,
					ConstantHumiditySettingActivity.this,
					phoneMac, handler, model, "", minaHandler);
			thread.start();
			break;
		}
	}

	// 异步调用结果回调接口
	@Override
	public void receiveMsg(Object msg) {

	}

	// mina超时回调接口
	@Override
	public void doWhenTimeOut(IoSession session) {

	}

	// 广播接收器
	@Override
	public void doReceive(Intent intent) {

	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void OnChanged(SwitchButton v, boolean checkState) {
		switch (v.getId()) {
		case R.id.open_constant_humidity_switch:
			// Reads the switch's own state rather than checkState; the saved command uses whatever
			// this flag holds when save is tapped.
			constant_humidity_Flag = v.getChecked();
			break;

		default:
			break;
		}

	}

	@Override
	public void initHongMiHeader() {
		
	}
}
