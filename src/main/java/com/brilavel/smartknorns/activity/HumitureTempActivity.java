/*
 * onCreate reads mac, pwd and the current value from the extras, shows a loading dialog and sends
 * one get_tp_data request. With a network connection it goes through Smart2Thread to an XMPP
 * recipient; otherwise Smart1Thread sends it to the device's LAN address. Replies can come through
 * four paths: a handler message, an XMPP event, a broadcast or a Mina message. All four pass the
 * text to draw, which dismisses the dialog once the chart accepts it. Subclasses change only the
 * chart type, the extra key and the title.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperBarChatView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import org.apache.mina.core.session.IoSession;

/**
 * Temperature history of a humiture sensor: the current value ("nowTemp") and the chart of the
 * readings that get_tp_data returns, asked over XMPP or, offline, over the LAN as the luminance
 * screen does.
 */
public class HumitureTempActivity extends RootActivity implements Handler.Callback, MinaResponseTimeOutListener, MinaListener {

	private SuperBarChatView chart;
	/**
	 * Dismissed by draw only after the chart accepts a reply.
	 */
	private SuperProgressDialog myDialog;

	/** The chart type and the extra holding the current value. */
	protected String getType() {
		return "temp";
	}

	protected String getNowKey() {
		return "nowTemp";
	}

	/**
	 * The title's string resource; a subclass overrides this together with getType and getNowKey.
	 */
	protected int getTitleRes() {
		return R.string.temp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.humiture_lum);
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(getTitleRes()));
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chart = (SuperBarChatView) findViewById(R.id.lum_bar);
		Bundle bundle = getIntent().getExtras();
		// mac names the XMPP recipient or the LAN device, and both mac and pwd go into the request
		// text.
		String mac = bundle.getString("mac");
		String pwd = bundle.getString("pwd");
		((TextView) findViewById(R.id.currenttemp)).setText(bundle.getString(getNowKey()));
		// The timeout is 10000 ms; when it fires, only a toast is shown, and no retry is made.
		myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips),
				getResources().getString(R.string.common_loading), 10000, new SuperProgressDialog.OnTimeOutListener() {
					@Override
					public void onTimeOut(SuperProgressDialog spdialog) {
						Toast.makeText(HumitureTempActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
					}
				});
		// For mac "aa" and pwd "p" this is "wan_phone%aa%p%get_tp_data%temper"; the text does not
		// change with getType, which only picks how the reply is drawn.
		String content = "wan_phone%" + mac + "%" + pwd + "%get_tp_data%temper";
		if (NetUtil.isNetConnect(this)) {
			// For mac "aa" the recipient is "aa@queryTemperature." followed by the server address.
			String recipient = mac + "@" + "queryTemperature." + CommonMap.XMPPSERVERADDRESS;
			new Smart2Thread(content, recipient, this, null, null, null, "queryTemperature", new MinaHandler(this, this)).start();
		} else {
			// The LAN path uses LANPORT, the "isDirect" extra and the IP stored for this mac;
			// getDeviceByMac's result is used without a check.
			new Smart1Thread(content, "", "", new Handler(this), CommonMap.LANPORT, bundle.getBoolean("isDirect"), this,
					DeviceDao.getDeviceByMac(this, mac).getIp()).start();
		}
	}

	private void draw(String msg) {
		// Draws only a text containing "tp_ack" and no "%%" (an empty field); the dialog closes
		// only when mDraw also returns true, and any other reply is ignored.
		if (msg.contains("tp_ack") && !msg.contains("%%") && chart.mDraw(msg, getType()) && myDialog != null) {
			myDialog.dismiss();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages with arg1 111 are drawn; returning false lets the Handler's own
		// handleMessage run as well.
		if (msg.arg1 == 111) {
			// Concatenating with "" turns a null obj into the text "null", which draw then
			// ignores.
			draw(msg.obj + "");
		}
		return false;
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		draw(event.msg);
	}

	@Override
	public void doReceive(Intent intent) {
		draw(intent.getStringExtra("msgBody"));
	}

	@Override
	public void receiveMsg(Object msg) {
		draw(msg + "");
	}

	@Override
	public void doWhenTimeOut(IoSession session) {
		Toast.makeText(this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
	}

	@Override
	public void initHongMiHeader() {
	}
}
