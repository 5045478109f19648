/*
 * Drives mode 5 of the light from one tab. onCreate takes the device mac and pwd from the
 * activity's intent, normalises the phone MAC, and loads the DeviceModel. onCreateView wires the
 * seek bar and the off button. onResume restores the speed from the static
 * KlightActivity.Mode5Info, which it shares with the activity, and resends it. Every command goes
 * through send, which picks LAN or WAN. Replies come from MinaListener.receiveMsg and
 * XmppConnectionEvent, both through doReceiveMsg, which posts them to the handler. handleMessage
 * then asks the activity to switch view on a close reply.
 */
package com.brilavel.smartknorns.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.brilavel.smartknorns.activity.KlightActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.StreamView;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import org.apache.mina.core.session.IoSession;

/**
 * Tab for the stream (colour flow) mode of the light in KlightActivity. The seek bar sets the flow
 * speed (5 at the left end); letting go sends mode 5 ("set#121#121#121#0#5,speed#1", kept in
 * KlightActivity.Mode5Info) over the LAN when the phone is on the light's Wi-Fi, else through
 * XMPP, as KLightSunFragment sends its mode. A tap in the middle of the bottom image switches the
 * light off.
 */
public class KLightStreamFragment extends Fragment implements Handler.Callback, MinaListener, MinaResponseTimeOutListener {

    private ImageView buttom_img, center_img;
    private SeekBar stream_seekbar;
    private StreamView color_view;
    private Handler handler;
    private MinaHandler minaHandler;
    private WiFiUtil wiFiUtil;
    private Context context;
    private KlightActivity ka;
    private DeviceModel model;
    /**
     * The phone's own MAC in lowercase dash form, used as the sender field of WAN commands.
     */
    private String mac, pwd, phoneMac;
    /**
     * Current flow speed. A seek bar progress of 0 becomes 5, so 0 and 5 send the same value.
     */
    private int param = 0;
    /**
     * Set to 1 once the off area is tapped and never cleared here. Until then, handleMessage
     * ignores all replies.
     */
    private int down = 0;
    /**
     * Lets doWhenTimeOut skip the toast once onDestroy has run.
     */
    private boolean isDestroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        ka = (KlightActivity) getActivity();
        Bundle bundle = ka.getIntent().getExtras();
        mac = bundle.getString("mac");
        pwd = bundle.getString("pwd");
        // Colons become dashes and letters become lowercase, so the value has the same form in
        // every WAN command.
        phoneMac = NetUtil.getMacAddress(context).replaceAll(":", "-").toLowerCase();
        handler = new Handler(this);
        // This fragment is passed as both the message listener and the timeout listener.
        minaHandler = new MinaHandler(this, this);
        wiFiUtil = new WiFiUtil(context);
        // The model can be null when the mac is not stored. send then takes the WAN path, because
        // the LAN test checks model first.
        model = DeviceDao.getDeviceByMac(context, mac);
        isDestroyed = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_klight_stream, container, false);
        // Registers under the method name "XmppConnectionEvent", so EventBus calls the public
        // method of that name. onDestroy undoes the registration.
        EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent.class);
        center_img = (ImageView) rootView.findViewById(R.id.center_img);
        buttom_img = (ImageView) rootView.findViewById(R.id.buttom_img);
        color_view = (StreamView) rootView.findViewById(R.id.color_view);
        stream_seekbar = (SeekBar) rootView.findViewById(R.id.stream_seekbar);

        stream_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every step while dragging but only records the value. For example,
                // progress 0 gives 5 and progress 30 gives 30.
                param = progress == 0 ? 5 : progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Passes param * 0.001 to the stream view, so a speed of 50 gives 0.05.
                color_view.setRotatDrawableResource(R.drawable.color, param * 0.001, 0);
                // Sends only on release, so a drag produces one command rather than one per step.
                sendMode();
            }
        });
        center_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the centre image so it does nothing and nothing behind
                // it reacts.
                return true;
            }
        });
        buttom_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int middle = v.getWidth() / 2;
                    int middleh = v.getHeight() / 2;
                    // Only a touch-down within 60 px of the centre on both axes, a 120 px square,
                    // counts. Other touches are consumed and ignored.
                    if (Math.abs(event.getX() - middle) <= 60 && Math.abs(event.getY() - middleh) <= 60) {
                        down = 1;
                        send("close");
                    }
                }
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the speed last sent from this tab. If Mode5Info is null, param keeps its current
        // value.
        initData(KlightActivity.Mode5Info);
        // Resends on every resume, so showing the tab puts the light back into mode 5.
        sendMode();
    }

    /**
     * Reads the speed from a mode string "5,speed#1".
     */
    private void initData(String message) {
        if (message == null) {
            return;
        }
        try {
            // For "5,80#1", the split on "#" gives "5,80" and the split on "," gives "80", so
            // param becomes 80. Parsing as double also accepts "5,80.0". If parsing fails, param
            // keeps its old value.
            param = (int) Double.parseDouble(message.split("#")[0].split(",")[1]);
            // Speeds of 5 or less are shown at the left end of the bar.
            stream_seekbar.setProgress(param <= 5 ? 0 : param);
            color_view.setRotatDrawableResource(R.drawable.color, param * 0.001, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMode() {
        // Stores the string before sending, so the activity and the next onResume see the speed
        // just sent. For param 80 the command is "set#121#121#121#0#5,80#1".
        KlightActivity.Mode5Info = "5," + param + "#1";
        send("set#121#121#121#0#" + KlightActivity.Mode5Info);
    }

    private void send(String command) {
        // The LAN path is used only when the saved value for this mac equals the current SSID, the
        // model exists, and it has an IP. Otherwise the command goes through XMPP.
        String isLAN = LocalInfoUtil.getValueFromSP(context, "klight_lan#" + mac, "klight_lan#" + mac);
        if (isLAN != null && isLAN.equals(wiFiUtil.getSSID()) && model != null && !model.getIp().isEmpty()) {
            // The LAN form is lan_phone%device mac%pwd%command%klight, sent to the device IP on
            // CommonMap.LANPORT.
            String cmd = "lan_phone%" + mac + "%" + pwd + "%" + command + "%klight";
            new Smart1Thread(cmd, "", "", handler, CommonMap.LANPORT, false, context, model.getIp(), true).start();
        } else {
            // The WAN form carries the phone MAC instead of the device mac, and `from` addresses
            // the device on the XMPP server.
            String cmd = "wan_phone%" + phoneMac + "%" + pwd + "%" + command + "%klight";
            String from = mac + "@" + CommonMap.XMPPSERVERADDRESS;
            new Smart2Thread(cmd, from, context, phoneMac, handler, model, "", minaHandler).start();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg + "" is Message.toString, which includes obj. So a LAN reply containing "klack"
        // matches whatever its what is, and so do the what 123 messages from doReceiveMsg.
        if (down == 1 && ((msg + "").contains("klack") || msg.what == 123)) {
            String[] parts = (msg.obj + "").split("%");
            // The fourth "%" field holds the echoed command. For "a%b%c%close%klight", parts[3] is
            // "close".
            if (parts.length > 3 && "close".equals(parts[3])) {
                ka.changeView(parts[3], false);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void receiveMsg(Object msg) {
        doReceiveMsg(msg + "");
    }

    private void doReceiveMsg(String message) {
        // Only messages containing "klack" and no empty field ("%%") reach the handler.
        if (message.contains("klack") && !message.contains("%%")) {
            Message m = Message.obtain();
            // The what value 123 marks forwarded network replies for handleMessage. Sending
            // through the handler moves handling onto the looper of the thread that created it in
            // onCreate.
            m.what = 123;
            m.obj = message;
            handler.sendMessage(m);
        }
    }

    @Override
    public void doWhenTimeOut(IoSession session) {
        // After onDestroy a timeout is dropped silently.
        if (!isDestroyed) {
            Toast.makeText(context, getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by EventBus through the name registered in onCreateView. Events with a null msg are
     * ignored.
     */
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        if (event.msg != null) {
            doReceiveMsg(event.msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets isDestroyed after unregistering, so late timeouts no longer show a toast.
        EventBus.getDefault().unregister(this);
        isDestroyed = true;
    }
}
