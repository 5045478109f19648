/*
 * Shows a day-long power curve for one device, along with its current, maximum and minimum power,
 * and lets the user clear the day's records. On resume it sends a history request through
 * MinaService and a current-power request through OpenfireService. A Timer then repeats the
 * current-power request every ten seconds until onPause. History and clear replies reach
 * handleMessage through the Handler that is given to MinaService. Current-power strings come in
 * through receiveMsg or the XmppConnectionEvent subscriber, are filtered in doReceive and are
 * posted to that same Handler, so handleMessage is the only place where the text views change.
 */
package com.brilavel.smartknorns.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.activity.ElectricityChartNewActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.PowerLineView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

/**
 * 用电量日图表
 */
public class ElectricityChartDayFragment extends Fragment implements Handler.Callback, MinaResponseTimeOutListener, MinaListener,
		View.OnClickListener
{
	
	private PowerLineView power_line;
	private TextView now_power;
	private TextView power_max;
	private TextView power_min;
	private TextView power_clean;

	/**
	 * Created in onCreate on the main thread. Timer ticks and incoming strings are posted here so
	 * that text views are updated in handleMessage and never on the Timer thread.
	 */
	private Handler handler;
	private ElectricityChartNewActivity activity;
	private MinaService minaService;
	private OpenfireService openfireService;
	/**
	 * Receives this fragment twice, once for each of the two Mina listener interfaces it
	 * implements.
	 */
	private MinaHandler minaHandler;
	/**
	 * Holds the progress dialog from the last confirmed clear; it is dismissed when the clear
	 * reply arrives.
	 */
	private SuperProgressDialog myDialog;
	/**
	 * Holds the latest real-time power, already formatted; drawLinThread formats it again before
	 * drawing.
	 */
	private String nowPower;
	/**
	 * Holds the raw day-history reply, kept for drawLinThread, which reads it on its own thread.
	 */
	private String power_msg;

	/**
	 * These local codes share handleMessage's switch with MinaService codes. Java rejects
	 * duplicate case labels, so a clash between them would not compile.
	 */
	private static final int MSG_REAL_TIME_POWER = 4778;
	private static final int TIMER_CHECK_NODE_POWER = 1086;

	/**
	 * Timer and task are recreated on every resume because a cancelled Timer cannot schedule
	 * again.
	 */
	private Timer timer;
	private TimerTask task;
	private boolean isDrawOK;

	/**
	 * The Handler must exist before onResume schedules ticks and sends requests that post to it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		minaHandler = new MinaHandler(ElectricityChartDayFragment.this, ElectricityChartDayFragment.this);
		getData();
	}
	
	/**
	 * The host must be ElectricityChartNewActivity, or the cast throws ClassCastException. Its
	 * node, model and phoneMac are read later, when queries run.
	 */
	private void getData() {
		activity = (ElectricityChartNewActivity) getActivity();
	}
	
	/**
	 * Does nothing while the activity has no node or model, so minaService and openfireService
	 * stay null and the later calls on them are skipped.
	 */
	private void queryElectricityPower() {
		if (activity.node != null && activity.model != null) {
			// Both services are rebuilt on each call, so every resume and every completed clear
			// uses the activity's current node and model.
			minaService = new MinaService(getActivity(), handler, activity.model, activity.node);
			openfireService = new OpenfireService(getActivity(), activity.phoneMac, activity.model, activity.node, handler);

			// Request code MinaService.CMD_CHECK_NODE_POWER fetches the day history, whose reply
			// arrives as message 108; the Openfire request OpenfireService.CMD_CHECK_NODE_POWER
			// asks for the current power.
			minaService.requestMina(MinaService.CMD_CHECK_NODE_POWER);
			openfireService.requestOpenfire(OpenfireService.CMD_CHECK_NODE_POWER, null);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_electricity_chart_day, container, false);
		
		power_line = (PowerLineView) rootView.findViewById(R.id.power_line);
		// The cast assumes the chart's parent is a LinearLayout; with any other parent it throws.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) power_line.getLayoutParams();
		params.width = getResources().getDimensionPixelSize(R.dimen.power_width);
		power_line.setLayoutParams(params);
		now_power = (TextView) rootView.findViewById(R.id.electricity_value1);
		power_max = (TextView) rootView.findViewById(R.id.electricity_value2);
		power_min = (TextView) rootView.findViewById(R.id.electricity_value3);
		power_clean = (TextView) rootView.findViewById(R.id.clear);

		// Taps on the clear view are handled in onClick, which opens the confirmation dialog.
		power_clean.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		registerEvent();
		queryElectricityPower();
		
		// The task only posts a message, so the Openfire request itself is sent from the handler's
		// thread.
		task = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = TIMER_CHECK_NODE_POWER;
				handler.sendMessage(msg);
			}
		};

		// Cancelling any leftover timer keeps two pollers from running at once if onResume repeats
		// without onPause.
		if(timer != null){
			timer.cancel();
		}
		timer = new Timer();
		// The first tick fires after 10 ms and later ticks every 10 000 ms. The first tick
		// therefore repeats the current-power request that queryElectricityPower has just sent.
		timer.schedule(task, 10, 10*1000);

	}
	
	@Override
	public void onPause() {
		super.onPause();
		unregisterEvent();

		// Stops further ticks; the next onResume builds a new timer and task.
		if(timer != null){
			timer.cancel();
		}
		if(task != null){
			task.cancel();
			task = null;
		}
	}
	
	/**
	 * Registers by method name: the string names the XmppConnectionEvent method below, so renaming
	 * either one means renaming both.
	 */
	private void registerEvent() {
		EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent.class);
	}
	
	private void unregisterEvent() {
		EventBus.getDefault().unregister(this, XmppConnectionEvent.class);
	}
	
	/**
	 * Returning false lets the Handler's own handleMessage run, which does nothing for a plain
	 * Handler; only the real-time case returns true.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MinaService.MSG_CHECK_NODE_POWER:
				power_msg = (String) msg.obj;
				// Fields 4 and 5 of the '%'-split reply are shown as the maximum and minimum
				// power. For example, 'a%b%c%d%120%15' gives 120 and 15 before formatting. A reply
				// with fewer than six fields throws ArrayIndexOutOfBoundsException.
				power_max.setText(DataUtil.getData(power_msg.split("%")[4], 1, "p"));
				power_min.setText(DataUtil.getData(power_msg.split("%")[5], 1, "p"));
				// Drawing runs on a separate thread, which retries mDraw until it succeeds.
				new drawLinThread().start();
				break;
			case MinaService.MSG_CLEAR_POWER:
				// Dismisses the progress dialog, queries history and current power again, then
				// confirms with a toast.
				if (myDialog != null)
					myDialog.dismiss();
				queryElectricityPower();
				Toast.makeText(getActivity(),getResources().getString(R.string.day_records_cleared_1226),Toast.LENGTH_LONG).show();
				break;
			case MSG_REAL_TIME_POWER:
				String openfireRealPower = msg.obj + "";
				// Adding "" to a null obj gives "null", which is why that text is rejected here.
				if (openfireRealPower != null && !"null".equals(openfireRealPower)) {
					String[] allOpenfireInfo = openfireRealPower.split("#");
					if (allOpenfireInfo.length >= 3) {
						// Worked example: for 'p0%p1%p2%t#n#power#x#150%zigbeeack', '%' field 3 is
						// 't#n#power#x#150' and its '#' field 4 is '150'.
						String timeAndPower = openfireRealPower.split("%")[3];
						String realPower = timeAndPower.split("#")[4];
						nowPower = DataUtil.getData(realPower, 1, "p");
						now_power.setText(nowPower);
					}
				}
				return true;
			case TIMER_CHECK_NODE_POWER:
				// This stays null until queryElectricityPower has seen both node and model, so
				// ticks do nothing before then.
				if (openfireService != null) {
					openfireService.requestOpenfire(OpenfireService.CMD_CHECK_NODE_POWER, null);
				}
				break;
		}
		return false;
	}
	
	@Override
	public void receiveMsg(Object msg) {
		String message = msg.toString();
		doReceive(message);
	}

	@Override
	public void doWhenTimeOut(IoSession session) {

	}


	/**
	 * EventBus calls this only between registerEvent in onResume and unregisterEvent in onPause.
	 */
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		doReceive(event.msg);
	}
	
	/**
	 * Only strings that end in %zigbeeack and contain #power# are forwarded; every other string is
	 * dropped. Parsing then happens on the handler's thread.
	 */
	private void doReceive(String message) {
		if (message.endsWith("%zigbeeack")) {
			if (message.contains("#power#")) {
				Message msg = Message.obtain();
				msg.what = MSG_REAL_TIME_POWER;
				msg.obj = message;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clear) {
			clearDayRecord();
		}
	}
	
	/**
	 * Asks for confirmation first. If no MinaService exists yet, because node or model was
	 * missing, confirming does nothing.
	 */
	private void clearDayRecord() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (minaService == null) {
					return;
				}
				// 10000 is passed as the timeout. When it expires, only a toast is shown, and the
				// clear request is not sent again.
				myDialog = ShowDialogUtil.showSuperProgressDiaglog(
						getActivity(),
						getResources().getString(R.string.common_tips),
						getResources().getString(R.string.common_loading),
						10000, new SuperProgressDialog.OnTimeOutListener() {
							@Override
							public void onTimeOut(SuperProgressDialog superProgressDialog) {
								Toast.makeText(getActivity(),getResources().getString(R.string.common_timeout),Toast.LENGTH_LONG).show();
							}
						});
				// Request code MinaService.CMD_CLEAR_POWER clears the day records; the reply comes
				// back as message 109.
				minaService.requestMina(MinaService.CMD_CLEAR_POWER);
			}
		};
		
		AlertUtil.showDialog(getActivity(),
				getResources().getString(R.string.common_tips),
				getResources().getString(R.string.sure_to_clear_day_records_1225),
				listener);
		
	}
	//刷新图表显示时的线程
	class drawLinThread extends Thread {
		/**
		 * Makes up to five attempts one second apart and stops at the first true from mDraw. After
		 * five failures the chart is left as it was. Each attempt reads power_msg and nowPower as
		 * they are at that moment.
		 */
		public void run() {
			for (int i = 0; i < 5; i++) {
				if (power_line.mDraw(getActivity(),
                        power_msg, "power",
						DataUtil.getData(nowPower, 1, "p"))) {
				   break; 
				}
				try {
					 sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
