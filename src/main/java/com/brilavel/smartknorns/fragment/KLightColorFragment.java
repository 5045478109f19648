/*
 * Lets the user pick a light color by rotating a color wheel and a brightness from 1 to 100 on a
 * cycle wheel, then sends each choice to the device named by the launching intent's "mac" extra.
 * Every send chooses a route: if the SSID stored for that device equals the current Wi-Fi SSID and
 * the device model has an IP, a Smart1Thread goes to that IP on the LAN port; otherwise a
 * Smart2Thread addresses mac@XMPP server through the MinaHandler. The current setting lives in
 * KlightActivity.Mode2Info, which onResume parses and each change rebuilds. Replies reach
 * doReceviMsg from Mina or EventBus, which posts acks to the Handler so handleMessage can switch
 * the activity view after a confirmed close.
 */
package com.brilavel.smartknorns.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.activity.KlightActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.ColorView;
import com.brilavel.smartknorns.component.CycleWheelView;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

@SuppressLint("HandlerLeak")
public class KLightColorFragment extends Fragment implements Handler.Callback,MinaListener ,MinaResponseTimeOutListener{
	private Context context;
	private View rootView;
	private KlightActivity ka;
	private ColorView color_view;
	private CycleWheelView center_select;
	private TextView text_sun;
	private ImageView buttom_img;
	/**
	 * Holder for the shared instance that getInstanceFragment returns.
	 */
	private static KLightColorFragment klightColoeFragment;
	private Handler handler;
	private DeviceModel  model;
	private MinaHandler minaHandler;
	private String mac,  phoneMac, backmsg, pwd,isOpen,message;
	private WiFiUtil wiFiUtil; // WiFi工具类
	private ImageView klight_color_image;
	private TextView color_text,klight_color_delay,klight_color_time;
	private Thread thread;
	private RelativeLayout bigView;
	/**
	 * Becomes true only after the color wheel is rotated in this view; brightness changes are sent
	 * only while it is true, and pause, stop, destroy and non-slider resumes clear it.
	 */
	private boolean flag;
	/**
	 * w is the brightness from 1 to 100 and starts at 1; r, g and b are the color channels sent
	 * with it.
	 */
	private int r = 0, g = 0, b = 0, w = 1;
	/**
	 * Color wheel rotation in degrees, sent after the "2," field of Mode2Info.
	 */
	public float m = 0.0f;
	/**
	 * Set to 1 by a press on the center button; until then handleMessage ignores every reply.
	 */
	private int down = 0;
	private boolean isDestroyed = false;
	private boolean eventRegistered = false;
	/**
	 * Lazily creates one shared instance, and later calls return that same instance.
	 */
	public static KLightColorFragment getInstanceFragment() {
		if (klightColoeFragment == null)
			klightColoeFragment = new KLightColorFragment();
		return klightColoeFragment;
	}


	// 赋值
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The host must be a KlightActivity whose intent carries the mac, isOpen and pwd extras.
		ka = (KlightActivity) getActivity();
		Bundle bundle = new Bundle();
		bundle = ka.getIntent().getExtras();
		mac = bundle.getString("mac");
		isOpen = bundle.getString("isOpen");
		pwd = bundle.getString("pwd");		
		phoneMac = NetUtil.getMacAddress(context);
		// Normalises the phone's MAC, e.g. "AA:BB:CC:01:02:03" becomes "aa-bb-cc-01-02-03".
		phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
		handler = new Handler(this);		
		// Kept in a field that onDestroy clears; the MinaHandler below gets this fragment as its
		// listeners instead.
		minaResponseTimeOutListener = new MinaResponseTimeOutListener() {
			@Override
            public void doWhenTimeOut(IoSession session) {
				Toast.makeText(context, getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
            }
		};
		minaHandler = new MinaHandler(this,this);
		wiFiUtil = new WiFiUtil(context);
		// Device record whose IP decides between the LAN and WAN routes.
		model = DeviceDao.getDeviceByMac(context, mac);
		isDestroyed  = false;
	}



	@Override
	public void onResume() {
		super.onResume();
		// Unless the slider was the last control, the view is restored from Mode2Info; the stored
		// setting is resent to the device in both cases.
		if(!ka.isSliderControl()){
			flag=false;
			message=KlightActivity.Mode2Info;
			Log.INSTANCE.d("========", "=====彩光模式下==="+message);
			initData(message);
			// Labels start at "1", so brightness w sits at index w - 1, e.g. w = 50 selects "50".
			center_select.setSelection(w - 1);
			color_view.setDeta_degree(m);
		}
		String ssid = LocalInfoUtil.getValueFromSP(context, "klight_lan#" + mac, "klight_lan#" + mac);
		if (ssid!=null&&ssid.equals(wiFiUtil.getSSID()) && !model.getIp().isEmpty()) {
			String text = "lan_phone%" + mac + "%" + pwd + "%set#" + KlightActivity.Mode2Info + "%klight";
			new Smart1Thread(text, "", "", handler, CommonMap.LANPORT, false, context, model.getIp(), true).start();
		} else {
			String msg = "wan_phone%" + phoneMac + "%" + pwd + "%set#" + KlightActivity.Mode2Info + "%klight";
			String reciverStr = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			new Smart2Thread(msg, reciverStr, context, phoneMac, handler, model, "", minaHandler).start();
		}
	}


	/**
	 * Parses "r#g#b#w#2,angle#1"; e.g. "255#0#0#40#2,90.0#1" gives r=255, g=0, b=0, w=40 and
	 * m=90.0. Null changes nothing, and on a parse error the fields read before it keep their new
	 * values while the rest keep their old ones.
	 */
	private void initData(String message) {
		if (message == null) {
			return;
		}
		try {
			String 	temp[] = message.split("#");
			if (temp.length > 0) 	r = Integer.parseInt(temp[0]);
			if (temp.length > 1) 	g = Integer.parseInt(temp[1]);
			if (temp.length > 2) 	b = Integer.parseInt(temp[2]);
			if (temp.length > 3) 	w = Integer.parseInt(temp[3]);
			// Only the text after the comma is used, as the angle, which is also passed to the
			// activity.
			if (temp.length > 4) {String mm[] = temp[4].split(",");	m = Float.parseFloat(mm[1]);ka.setAngle(m);}
		} catch (Exception ex) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_klight_color, container, false);
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		flag = false;
		initEvent();
		buttom_img = (ImageView) rootView.findViewById(R.id.buttom_img);
		text_sun = (TextView) rootView.findViewById(R.id.text_sun);
		color_view = (ColorView) rootView.findViewById(R.id.color_view);
		klight_color_image = (ImageView) rootView.findViewById(R.id.klight_color_image);
		center_select = (CycleWheelView) rootView.findViewById(R.id.center_select);
		klight_color_delay = (TextView) rootView.findViewById(R.id.klight_color_delay);
		klight_color_time = (TextView) rootView.findViewById(R.id.klight_color_time);
		// The callback gets the wheel angle x in degrees. It rotates the image about the color
		// view's center and reads the pixel at the horizontal center, 10 dp from the top, as the
		// chosen color.
		color_view.setiMessage(x -> {
			Matrix matrix = new Matrix();
			int halfwidth = color_view.getWidth() / 2;
			int halfheight = color_view.getHeight() / 2;
			matrix.setRotate(x, halfwidth, halfheight);
			klight_color_image.setImageMatrix(matrix);
			klight_color_image.setDrawingCacheEnabled(true);
			klight_color_image.buildDrawingCache();
			int pixel = klight_color_image.getDrawingCache().getPixel(halfwidth, ScreenUtil.dip2px(getActivity(), 10));
			r = Color.red(pixel);
			g = Color.green(pixel);
			b = Color.blue(pixel);
			m = x;
			// Snaps near-pure primaries, so a sample of (255, 8, 3) becomes (255, 0, 0); other
			// colors are sent exactly as sampled.
			if (r >= 254 && (g <= 15 && b <= 15)) {
				g = 0;
				b = 0;
			} else if (r <= 15 && g >= 254 && b <= 15) {
				r = 0;
				b = 0;
			} else if (r <= 15 && g <= 15 && b >= 254) {
				r = 0;
				g = 0;
			}
			klight_color_image.setDrawingCacheEnabled(false);
			flag = true;
			String ssid = LocalInfoUtil.getValueFromSP(context, "klight_lan#" + mac, "klight_lan#" + mac);
			// With r=255, g=0, b=0, w=40 and m=90.0 this gives "255#0#0#40#2,90.0#1", the form
			// initData reads back.
			KlightActivity.Mode2Info = r + "#" + g + "#" + b + "#" + w + "#2," + m + "#1";
			ka.setAngle(m);
			// After a brightness change the next rotation callback is not sent; it only clears the
			// slider mark, so later rotations are sent again.
			if (!ka.isSliderControl()) {
				Log.INSTANCE.d("彩光模式下调节颜色", "========" + KlightActivity.Mode2Info);
				if (ssid!=null && ssid.equals(wiFiUtil.getSSID()) && !model.getIp().isEmpty()) {
					String txt = "lan_phone%" + mac + "%" + pwd + "%set#" + KlightActivity.Mode2Info + "%klight";
					new Smart1Thread(txt, "", "", handler, CommonMap.LANPORT, false, context, model.getIp(), true).start();
				} else {
					String msg = "wan_phone%" + phoneMac + "%" + pwd + "%set#" + KlightActivity.Mode2Info + "%klight";
					String reciverStr = mac + "@" + CommonMap.XMPPSERVERADDRESS;
					new Smart2Thread(msg, reciverStr, context, phoneMac, handler, model, "", minaHandler).start();
				}
			} else {
				ka.setSliderControl(false);
			}
		});
		// Brightness labels "1" to "100".
		List<String> dataList = new ArrayList<String>();
		for (int i = 1; i < 101; i++)
			dataList.add(i + "");
		center_select.setLabels(dataList);
		try {
			// Shows five items at once; a rejected size is only printed.
			center_select.setWheelSize(5);
		} catch (CycleWheelView.CycleWheelViewException e) {
			e.printStackTrace();
		}
		center_select.setWheelItemLayout(R.layout.item_cyclewheel_custom, R.id.tv_label_item_wheel_custom, R.id.img);
		center_select.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, String label) {
				// Every selection marks slider control and shows the percentage, even when nothing
				// is sent.
				ka.setSliderControl(true);
				text_sun.setText(label + "%");
				if (flag) {
					w = Integer.parseInt(label);
					String ssid = LocalInfoUtil.getValueFromSP(context, "klight_lan#" + mac, "klight_lan#" + mac);
					KlightActivity.Mode2Info = r + "#" + g + "#" + b + "#" + w + "#2," + m + "#1";
					if (ssid!=null && ssid.equals(wiFiUtil.getSSID()) && !model.getIp().isEmpty()) {
						String temp = "lan_phone%" + mac + "%" + pwd + "%set#" + KlightActivity.Mode2Info+"%klight";
						new Smart1Thread(temp, "", "", handler, CommonMap.LANPORT, false, context, model.getIp(), true).start();
					} else {
						String msg = "wan_phone%" + phoneMac + "%" + pwd + "%set#" + KlightActivity.Mode2Info + "%klight";
						String reciverStr = mac + "@" + CommonMap.XMPPSERVERADDRESS;
						new Smart2Thread(msg, reciverStr, context, phoneMac, handler, model, "", minaHandler).start();
					}
				}
			}
		});
		buttom_img.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN acts, and returning true consumes every touch on this image.
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					int halfwidth = v.getWidth() / 2;
					int halfheight = v.getHeight() / 2;
					// only touches within 60px of the center close the light
					if (event.getX() < (halfwidth - 60) || event.getX() > (halfwidth + 60)) {
						return true;
					}
					if (event.getY() < (halfheight - 60) || event.getY() > (halfheight + 60)) {
						return true;
					}
					// Arms handleMessage to act on the close reply.
					down = 1;
					String ssid = LocalInfoUtil.getValueFromSP(context, "klight_lan#" + mac, "klight_lan#" + mac);
					if (ssid!=null && ssid.equals(wiFiUtil.getSSID()) && !model.getIp().isEmpty()) {
						// The close command carries only the device MAC and the password, with no
						// color data.
						String text = "wan_phone%" + mac + "%" + pwd + "%close%klight";
						new Smart1Thread(text, "", "", handler, CommonMap.LANPORT, false, context, model.getIp(), true).start();
					} else {
						String msg = "wan_phone%" + phoneMac + "%" + pwd + "%close%klight";
						String reciverStr = mac + "@" + CommonMap.XMPPSERVERADDRESS;
						new Smart2Thread(msg, reciverStr, context, phoneMac, handler, model, "", minaHandler).start();
					}
				}
				return true;
			}
		});
		return rootView;
	}


	/**
	 * The guard stops a second registration when the view is recreated; onDestroy resets it.
	 */
	private void initEvent() {
		if (!eventRegistered) {
			// EventBus delivers XmppConnectionEvent objects to the method of that name below.
			EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent.class);
			eventRegistered = true;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Matches either "klack" in Message.toString() or what == 123 as posted by doReceviMsg.
		// The status is the fourth %-field, e.g. "a%b%c%close" gives "close".
		String msga = "" + msg;
		if (down == 1 && (msga.contains("klack") || msg.what == 123)) {
			String str = "" + msg.obj;
			String[] datastr = str.split("%");
			if ((datastr.length > 3)) {
				String status = ("" + msg.obj).split("%")[3];
				if ("close".equals(status)) {
					ka.changeView(status, false);
				}
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	@Override
	public void receiveMsg(Object obj) {
		// Entry point for replies that arrive through the MinaHandler.
		String str = obj + "";
		doReceviMsg(str);
	}

	private void doReceviMsg(String str) {
		this.backmsg = str;
		// Acks that contain "klack" and no empty field ("%%") are passed to the Handler, which
		// runs handleMessage on the thread that created it in onCreate.
		if (str.contains("klack") && !str.contains("%%")) {
			Message msg = Message.obtain();
			msg.what = 123;
			msg.obj = str;
			handler.sendMessage(msg);
		}
		// A reply with fewer than four %-separated fields carries no status and is skipped
		// here.
		String[] fields = str.split("%");
		if (fields.length < 4) {
			return;
		}
		String status = fields[3];
		if (("retry".equals(status))) {
		}
	}

	@Override
    public void doWhenTimeOut(IoSession session) {
		// After onDestroy the timeout toast is suppressed.
		if(!isDestroyed){
			Toast.makeText(context, getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
		}
    }

	/**
	 * Called by EventBus; events with a null msg are ignored.
	 */
	@SuppressWarnings("unused")
	public void XmppConnectionEvent(XmppConnectionEvent Event) {
		if (Event.msg != null) {
			doReceviMsg(Event.msg);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		flag = false;
		// Stops EventBus deliveries; resetting eventRegistered lets a later initEvent register
		// again.
		EventBus.getDefault().unregister(this);
		eventRegistered = false;
		isDestroyed = true;
		minaResponseTimeOutListener = null;
	}


	MinaResponseTimeOutListener minaResponseTimeOutListener;
	class MyThread extends Thread {
		@Override
		public void run() {

		}

	}


	@Override
	public void onPause() {
		super.onPause();
		// Brightness is not sent again until the color wheel is rotated after the fragment
		// resumes.
		flag = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		flag = false;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set Fragment's private mChildFragmentManager to null; if the
			// field is missing or inaccessible, a RuntimeException is thrown from onDetach.
			Class superclass = Fragment.class;
			Field childFragmentManager = superclass.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
