package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;

/**
 * Control panel of a learned remote ("controlId"): lists the buttons learned for it and sends
 * the code of the one tapped through its device, on the remote's port (IR 3031, RF 3035).
 */
public class TvControlActivity extends RootActivity implements MinaListener, MinaResponseTimeOutListener {

	private RemoteControlModel controlModel;
	private DeviceModel deviceModel;
	private final List<RemoteControlCodeModel> codes = new ArrayList<RemoteControlCodeModel>();
	private MinaHandler minaHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalDb db = FinalDb.create(this);
		String controlId = getIntent().getStringExtra("controlId");
		if (controlId != null) {
			controlModel = db.findById(Integer.parseInt(controlId), RemoteControlModel.class);
		}
		if (controlModel == null) {
			finish();
			return;
		}
		setTitle(controlModel.getName());
		deviceModel = DeviceDao.getDeviceByMac(this, controlModel.getMac());
		minaHandler = new MinaHandler(this, this);
		List<String> names = new ArrayList<String>();
		for (RemoteControlCodeModel m : db.findAll(RemoteControlCodeModel.class)) {
			if (m.getRemoteControlId() == controlModel.getId()) {
				codes.add(m);
				names.add(m.getButtonName());
			}
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				emitCode(codes.get(position).getCodeNo());
			}
		});
		setContentView(listView);
	}

	private void emitCode(int code) {
		if (deviceModel == null) {
			return;
		}
		String gatewayMac = NetUtil.getMacAddress(this).replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
		String to = controlModel.getMac() + "@" + CommonMap.XMPPSERVERADDRESS;
		String content = "wan_phone%" + gatewayMac + "%" + deviceModel.getPassword() + "%" + "operate#"
				+ controlModel.getPort() + "#emit#" + controlModel.getDname() + "#" + code + "%uart";
		XMPPUtil.getInstance(this).sendEncodeMessage(to, content, this, new Handler(), gatewayMac, deviceModel, "",
				minaHandler);
	}

	@Override
	public void doReceive(Intent intent) {
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
	}

	@Override
	public void receiveMsg(Object msg) {
	}

	@Override
	public void doWhenTimeOut(IoSession session) {
	}

	@Override
	public void initHongMiHeader() {
	}
}
