/*
 * Runs the sleep-mode screen of the group activity, using the same controls and command flow as
 * the sun screen but storing its state in KlightGroupActivity.Mode3Info with a "3," prefix before
 * the angle. A YellowView sets color and angle, a CycleWheelView sets a 1 to 100 percent level,
 * and a center touch on the bottom image sends a close command. onResume parses Mode3Info through
 * initData and then applies m and w to the controls itself. handleMessage only reacts after a
 * center touch has set down to 1, and onDestroy clears the cached singleton if it is this
 * instance.
 */
package com.brilavel.smartknorns.activity.klightgroup;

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
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.CycleWheelView;
import com.brilavel.smartknorns.component.YellowView;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

public class KlightGroupSleepFragment extends Fragment implements Handler.Callback, MinaListener, MinaResponseTimeOutListener {

    private Context context;

    private View rootView;

    private ImageView buttom_img;

    private TextView klight_sleep_delay, klight_sleep_time;
    private TextView text_sun;
    private TextView sleep_color;
    private YellowView color_view;
    private CycleWheelView center_select;
    private DeviceModel model;

    private Handler handler;
    private MinaHandler minaHandler;
    private WiFiUtil wiFiUtil;

    private KlightGroupActivity ka;

    private String mac;
    private String pwd;
    private String phoneMac;

    private String isOpen;
    private String message;

    /**
     * Set only by the color view callback and cleared in onPause and, unless slider control is on,
     * in onResume; it gates whether wheel changes build a command.
     */
    private boolean flag;
    private int r = 0;
    private int g = 0;
    private int b = 0;
    private int w = 1;
    /**
     * Angle starts at 180 here, so a Mode3Info with fewer than five fields leaves the color view
     * at 180.
     */
    private float m = 180;
    /**
     * Becomes 1 after a press in the center square and is not reset in the code here, so later
     * matching messages are handled too.
     */
    private int down = 0;
    private static KlightGroupSleepFragment klightSleepFragment;


    /**
     * Returns the instance cached in klightSleepFragment, creating it when the field is null,
     * which includes after onDestroy cleared it.
     */
    public static KlightGroupSleepFragment getInstanceFragment() {
        if (klightSleepFragment == null) {
            klightSleepFragment = new KlightGroupSleepFragment();
        }

        return klightSleepFragment;
    }
    public KlightGroupSleepFragment() {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static dstbmp2 shared through YellowView is recycled and nulled before this fragment
        // creates its color view, releasing what an earlier instance left there.
        if(YellowView.dstbmp2!=null){
            YellowView.dstbmp2.recycle();
            YellowView.dstbmp2=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        context = getActivity();
        ka = (KlightGroupActivity) getActivity();
        mac = ka.getMac();
        pwd = ka.getPwd();
        phoneMac = NetUtil.getMacAddress(context);
        handler = new Handler(this);
        minaHandler = new MinaHandler(this, this);
        wiFiUtil = new WiFiUtil(context);
        model = ka.getModel();

        // Skipped while the activity reports slider control; otherwise flag is cleared first so
        // restoring the wheel builds no command.
        if(!ka.isSliderControl()) {
            flag = false;
            message = KlightGroupActivity.Mode3Info;
            initData(message);
            // Applied here rather than in initData, so the controls get m and w even when initData
            // returned early on a null string.
            color_view.setDeta_degree(m);
            center_select.setSelection(w - 1);
        }


    }


    /**
     * Reads "r#g#b#w#3,angle#1", e.g. "0#0#255#60#3,45.5#1" gives b=255, w=60 and m=45.5.
     */
    private void initData(String message ) {
        if(message == null)
            return;
        try{
            String[] m1 = message.split("#");
            // Only fields that are present are read; an exception leaves earlier fields already
            // changed and is dropped without any output.
            if(m1.length > 0) {
                r = Integer.parseInt(message.split("#")[0]);
            }
            if(m1.length > 1) {
                g = Integer.parseInt(message.split("#")[1]);
            }
            if(m1.length > 2) {
                b = Integer.parseInt(message.split("#")[2]);
            }
            if(m1.length > 3) {
                w = Integer.parseInt(message.split("#")[3]);
            }
            if(m1.length > 4) {
                // The angle is the part after the comma in the fifth field, and the activity is
                // told the new angle.
                m = Float.parseFloat(message.split("#")[4].split(",")[1]);
                ka.setAngle(m);
            }

        } catch (Exception e) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_klight_sleep, container, false);
        // A view with a parent cannot be added elsewhere, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        initEvent();

        view();

        return rootView;
    }

    private void view() {
        buttom_img = (ImageView) rootView.findViewById(R.id.buttom_img);
        text_sun = (TextView) rootView.findViewById(R.id.text_sun);
        color_view = (YellowView) rootView.findViewById(R.id.color_view);

        klight_sleep_delay = (TextView) rootView.findViewById(R.id.klight_sleep_delay);
        klight_sleep_time = (TextView) rootView.findViewById(R.id.klight_sleep_time);
        color_view.setColorTextView(sleep_color);

        center_select = (CycleWheelView) rootView.findViewById(R.id.center_select);
        List list = new ArrayList<>();
        // Labels "1" to "100", so index w-1 shows the value w.
        for (int i = 1; i < 101; i ++) {
            list.add(i + "");
        }
        center_select.setLabels(list);
        try {
            center_select.setWheelSize(5);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        center_select.setWheelItemLayout(R.layout.item_cyclewheel_custom, R.id.tv_label_item_wheel_custom, R.id.img);
        center_select.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                text_sun.setText(label + "%");
                // A wheel change builds a command only after the color view has set flag since the
                // last pause or resume.
                if (flag) {
                    w = Integer.parseInt(label);
                    // With r=0, g=0, b=255, w=60 and m=45.5 this stores "0#0#255#60#3,45.5#1", the
                    // form initData parses back.
                    KlightGroupActivity.Mode3Info =  r + "#" + g + "#" + b + "#" + w + "#3," + m  +"#1";
                    final String cmd2 = "lan_phone%" + mac + "%" + pwd + "%set#" + KlightGroupActivity.Mode3Info + "%klight";
                    UdpUtil udp = new UdpUtil(cmd2, ka, "null", handler, mac);
                }
            }
        });
        color_view.setiMessage(new YellowView.IMessage() {
            @Override
            public void sendMsg(int r1, int g1, int b1, int w1, float k1, int up_down) {
                r = r1;
                g = g1;
                b = b1;
                m = k1;
                flag = true;
                KlightGroupActivity.Mode3Info = r + "#" + g + "#" + b + "#" + w + "#3," + m  + "#1";
                ka.setAngle(m);
                // While the activity's slider-control flag is set, the state is stored but no
                // command is built, and the flag is cleared so the next change builds one.
                if (!ka.isSliderControl()) {
                    final String cmd2 = "lan_phone%" + mac + "%" + pwd + "%set#" + KlightGroupActivity.Mode3Info + "%klight";
                    UdpUtil udp = new UdpUtil(cmd2, ka, "null", handler, mac);
                } else {
                    ka.setSliderControl(false);
                }
            }
        });


        buttom_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    // Accepts a press only within 50 pixels of the center on both axes, e.g. x
                    // from 50 to 150 and y from 0 to 100 on a 200 by 100 view.
                    int mw=v.getWidth()/2;
                    int mh=v.getHeight()/2;
                    int r=50;
                    if(!(event.getX()<mw-r|event.getX()>mw+r|event.getY()<mh-r|event.getY()>mh+r)){
                        // Setting down here is what lets handleMessage act on the close reply.
                        down = 1;
                        ka.stopCheckStateTimer();
                        String cmd = "lan_phone%" + mac + "%" + pwd + "%close%klight";
                        UdpUtil udpUtil=new UdpUtil(cmd, ka,"isclose", handler,mac);
                    }
                }
                // Every touch is consumed, even outside the center square.
                return true;
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        String res = msg + "";
        // With down at 1, what 0x79 and obj "a%b%c%close", ms[3] is "close", so the state timer
        // restarts and the activity view switches; returning false leaves the message to the
        // Handler's own handling.
        if(down==1&&msg.what==0x79){
            String valueString = msg.obj + "";
            String[] ms = valueString.split("%");
            if(ms.length>3){
                String opMode=ms[3];
                if("close".equals(opMode)){
                    ka.startCheckStateTimer();
                    ka.chageView(opMode,false);
                }
            }

        }
        return false;
    }

    @Override
    public void receiveMsg(Object msg) {
        String res = msg + "";
    }

    @Override
    public void doWhenTimeOut(IoSession ioSession) {
        // Relies on the context saved in onResume.
        Toast.makeText(context, getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
    }


    private void initEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded so repeated onCreateView calls register only once, delivering this event
            // class to the method named XmppConnectionEvent.
            EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent.class);
        }
    }


    public void XmppConnectionEvent(XmppConnectionEvent event) {
        String msg = event.msg;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Disables wheel-driven commands until the color view reports again after the next resume.
        flag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this, XmppConnectionEvent.class);
        // Clearing the cache only when it holds this instance lets getInstanceFragment build a new
        // fragment next time without dropping a newer one.
        if (klightSleepFragment == this) {
            klightSleepFragment = null;
        }
    }
}
