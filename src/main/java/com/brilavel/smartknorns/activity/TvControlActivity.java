/*
 * Loads the remote named by "controlId", finishing at once if it is missing, and looks up its
 * device by mac. It lists the remote's learned buttons, and a tap sends an emit command. Learning
 * goes askName, sendLearn, then resendLearn every 3 s until an operate reply, then check every 3 s
 * until a check reply ends it. Every reply path goes through reply onto the main-looper handler,
 * so onReply, the runnables and the shared fields isWait, learnAcked, code and learnName are used
 * on one thread.
 */
package com.brilavel.smartknorns.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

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
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;

/**
 * Control panel of a learned remote ("controlId"): lists the buttons learned for it and sends
 * the code of the one tapped through its device, on the remote's port (IR 3031, RF 3035). "Learn
 * Buttons" names a new key and learns it as the universal panel does: learn, then check every 3 s
 * until the device reports the key caught or failed.
 */
public class TvControlActivity extends RootActivity implements MinaListener, MinaResponseTimeOutListener {

	private RemoteControlModel controlModel;
	private DeviceModel deviceModel;
	private final List<RemoteControlCodeModel> codes = new ArrayList<RemoteControlCodeModel>();
	private MinaHandler minaHandler;
	private FinalDb db;
	private ArrayAdapter<String> adapter;
	/**
	 * Bound to the main looper, so the resend runnables and onReply run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * True from the start of a named learn until a check reply ends it or the screen closes; while
	 * true, a second learn cannot start.
	 */
	private boolean isWait;
	/**
	 * Set by the first operate reply; it stops resendLearn and starts the checks.
	 */
	private boolean learnAcked;
	/**
	 * The number of the key being learned; it goes into the learn and check commands and is saved
	 * as both button id and code number.
	 */
	private int code;
	private String learnName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = FinalDb.create(this);
		String controlId = getIntent().getStringExtra("controlId");
		if (controlId != null) {
			// Integer.parseInt throws on a non-numeric id; a missing id or row leaves controlModel
			// null and closes the screen below.
			controlModel = db.findById(Integer.parseInt(controlId), RemoteControlModel.class);
		}
		if (controlModel == null) {
			finish();
			return;
		}
		setTitle(controlModel.getName());
		// May be null; send then does nothing, so taps and learning send no commands.
		deviceModel = DeviceDao.getDeviceByMac(this, controlModel.getMac());
		minaHandler = new MinaHandler(this, this);
		List<String> names = new ArrayList<String>();
		// codes and the adapter's rows share an index, and onReply appends to both, so a tapped
		// position always maps to its code.
		for (RemoteControlCodeModel m : db.findAll(RemoteControlCodeModel.class)) {
			if (m.getRemoteControlId() == controlModel.getId()) {
				codes.add(m);
				names.add(m.getButtonName());
			}
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button learn = new Button(this);
		learn.setText(R.string.rc_plug_learn_button);
		learn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askName();
			}
		});
		root.addView(learn);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				emitCode(codes.get(position).getCodeNo());
			}
		});
		root.addView(listView);
		setContentView(root);
	}

	private void askName() {
		final EditText name = new EditText(this);
		new AlertDialog.Builder(this).setView(name)
				.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty name, or a learn still running, closes the dialog with no
						// action.
						if (name.getText().length() > 0 && !isWait) {
							learnName = name.getText().toString();
							// Seconds since the epoch serve as the new key's code number.
							code = (int) (System.currentTimeMillis() / 1000);
							isWait = true;
							learnAcked = false;
							sendLearn();
						}
					}
				}).setNegativeButton(R.string.common_cancel, null).show();
	}

	private final Runnable resendLearn = new Runnable() {
		@Override
		public void run() {
			// Resends only until the device acknowledges; each sendLearn posts the next try, so
			// the learn repeats every 3 s.
			if (isWait && !learnAcked) {
				sendLearn();
			}
		}
	};

	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			if (isWait) {
				// For port 3031, dname X and code 42 this sends "check#3031#learn#X#42"; it then
				// reposts itself, checking every 3 s while isWait holds.
				send("check#" + controlModel.getPort() + "#learn#" + controlModel.getDname() + "#" + code);
				handler.postDelayed(this, 3000);
			}
		}
	};

	private void sendLearn() {
		send("operate#" + controlModel.getPort() + "#learn#" + controlModel.getDname() + "#" + code);
		// Each call posts one resendLearn, which calls sendLearn again while no acknowledgement
		// has come.
		handler.postDelayed(resendLearn, 3000);
	}

	/** A reply whose field 3 answers the learn or check of the key being learned. */
	private void onReply(String body) {
		// The body is split on "%", and field 3 holds the command echo; a reply with fewer than
		// four fields, or one arriving when no learn is running, is ignored.
		String[] msg = body == null ? new String[0] : body.split("%");
		if (!isWait || msg.length < 4) {
			return;
		}
		String port = "#" + controlModel.getPort() + "#learn#";
		// Only the first operate reply for this port's learn counts; it schedules the first check
		// 3 s later.
		if (msg[3].startsWith("operate" + port) && !learnAcked) {
			learnAcked = true;
			handler.postDelayed(check, 3000);
		} else if (msg[3].startsWith("check" + port) && (msg[3].contains("ok") || msg[3].contains("fail"))) {
			// A usable check reply splits on "#" into exactly six parts, e.g.
			// "check#3031#learn#X#42#failed"; any other count is ignored and the checks go on.
			String[] checkMsg = msg[3].split("#");
			if (checkMsg.length != 6) {
				return;
			}
			// Ending the wait before saving lets a new learn start, and removing check stops the
			// pending poll.
			isWait = false;
			handler.removeCallbacks(check);
			// Only "failed" in part 5 is a failure; any other final part that passed the ok/fail
			// test counts as success.
			if ("failed".equals(checkMsg[5])) {
				Toast.makeText(this, R.string.learning_error_1179, Toast.LENGTH_SHORT).show();
				return;
			}
			// The new key takes code as both its button id and its code number, and learnName as
			// both names, then joins the list right away.
			RemoteControlCodeModel rcr = new RemoteControlCodeModel();
			rcr.setButtonId(code);
			rcr.setButtonName(learnName);
			rcr.setButtonEName(learnName);
			rcr.setCodeNo(code);
			rcr.setRemoteControlId(controlModel.getId());
			db.save(rcr);
			codes.add(rcr);
			adapter.add(learnName);
			Toast.makeText(this, R.string.learning_succeed_1179, Toast.LENGTH_SHORT).show();
		}
	}

	private void reply(final String body) {
		// Runs onReply on the main looper whatever thread delivers the reply.
		handler.post(new Runnable() {
			@Override
			public void run() {
				onReply(body);
			}
		});
	}

	private void emitCode(int code) {
		// Emits are sent once, with no reply tracking; replies to them do not match the learn
		// prefixes, so onReply drops them.
		send("operate#" + controlModel.getPort() + "#emit#" + controlModel.getDname() + "#" + code);
	}

	private void send(String command) {
		if (deviceModel == null) {
			return;
		}
		// The phone's MAC address with ":" turned into "-" and lowercased, e.g. "AA:BB" becomes
		// "aa-bb".
		String gatewayMac = NetUtil.getMacAddress(this).replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
		String to = controlModel.getMac() + "@" + CommonMap.XMPPSERVERADDRESS;
		// For gateway "aa-bb" and password "pw" an emit gives
		// "wan_phone%aa-bb%pw%operate#3031#emit#X#42%uart"; the command sits in field 3, which
		// onReply reads from replies.
		String content = "wan_phone%" + gatewayMac + "%" + deviceModel.getPassword() + "%" + command + "%uart";
		XMPPUtil.getInstance(this).sendEncodeMessage(to, content, this, new Handler(), gatewayMac, deviceModel, "",
				minaHandler);
	}

	@Override
	public void doReceive(Intent intent) {
		reply(intent.getStringExtra("msgBody"));
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		reply(event.msg);
	}

	@Override
	public void receiveMsg(Object msg) {
		reply(msg + "");
	}

	@Override
	protected void onDestroy() {
		// Stops the learn and check resends once the panel closes.
		isWait = false;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Session timeouts are ignored; any pending 3 s resend keeps running.
	 */
	@Override
	public void doWhenTimeOut(IoSession session) {
	}

	/**
	 * The header hook is not used by this screen.
	 */
	@Override
	public void initHongMiHeader() {
	}
}
