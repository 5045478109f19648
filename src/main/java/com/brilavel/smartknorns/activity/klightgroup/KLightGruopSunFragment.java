/*
 * Runs one light-control screen of the group activity. A YellowView color control sets color and
 * angle, a CycleWheelView sets a level from 1 to 100 percent, and a touch on the center of the
 * bottom image sends a close command. The values are kept in r, g, b, w and m and written as a
 * '#'-separated string into the static KlightGroupActivity.Mode1Info, which onResume parses back
 * through initData to restore the controls. Each change builds a lan_phone command from the
 * activity's mac and pwd and gives it to UdpUtil together with this fragment's handler, whose
 * messages handleMessage inspects.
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

public class KLightGruopSunFragment extends Fragment implements Handler.Callback, MinaListener, MinaResponseTimeOutListener {
    private Context context;

    private View rootView;

    private YellowView color_view;
    private CycleWheelView center_select;
    private ImageView buttom_img;

    private TextView klight_sun_delay, klight_sun_time, tx;
    private TextView text_sun;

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
    private static KLightGruopSunFragment kLightSunFragment;




    /**
     * Current light state: r, g and b come from the color view, w is the wheel percent (1 to 100,
     * shown at wheel index w-1) and m is the color view's angle; they start at 0, 0, 0, 1 and 0
     * until initData or a callback replaces them.
     */
    private int r = 0;
    private int g = 0;
    private int b = 0;
    private int w = 1;
    private float m = 0;
    private int down = 0;

    /**
     * Keeps one instance in the static kLightSunFragment, creating it on the first call; every
     * later call returns that same object.
     */
    public static KLightGruopSunFragment getInstanceFragment() {
        if (kLightSunFragment == null) {
            kLightSunFragment = new KLightGruopSunFragment();
        }

        return kLightSunFragment;
    }

    public KLightGruopSunFragment() {
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static dstbmp2 shared through YellowView is recycled and nulled before this fragment
        // builds its views, so whatever an earlier YellowView left there is released first.
        if(YellowView.dstbmp2!=null){
            YellowView.dstbmp2.recycle();
            YellowView.dstbmp2=null;
        }
    }


    /**
     * Parses the Mode1Info layout, e.g. "255#200#0#40#1,90.0#1" gives r=255, g=200, b=0, w=40 and
     * m=90.0.
     */
    private void initData(String message ) {
        if(message == null)
            return;
        try{
            String[] m1 = message.split("#");
            // Each field is read only if present, so a shorter string leaves later fields
            // unchanged; a bad number throws, is caught below, and keeps the fields already parsed
            // before it.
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
                // The fifth field joins a prefix and the angle with a comma, so "1,90.0" yields
                // 90.0, which is also passed to the activity.
                m = Float.parseFloat(message.split("#")[4].split(",")[1]);
                ka.setAngle(m);
            }
            // Applied even when fewer than five fields were present, using whatever m and w now
            // hold; selection index is w-1 because labels start at 1.
            color_view.setDeta_degree(m);
            center_select.setSelection(w-1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_klight_sun, container, false);

        // A view that already has a parent cannot be added to another container, so it is detached
        // before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        initEvent();

        view();

        return rootView;
    }


    private void initEvent() {
        // The isRegistered check keeps a second onCreateView from registering twice; events of
        // this class go to the XmppConnectionEvent method below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        context = getActivity();
        // The hosting activity must be a KlightGroupActivity or this cast throws; mac, pwd,
        // handler and the helpers are rebuilt on every resume.
        ka = (KlightGroupActivity) getActivity();
        mac = ka.getMac();
        pwd = ka.getPwd();
        phoneMac = NetUtil.getMacAddress(context);
        handler = new Handler(this);
        minaHandler = new MinaHandler(this, this);
        wiFiUtil = new WiFiUtil(context);
        model = ka.getModel();

        //onResume的时候重新加载模式状态
        if(!ka.isSliderControl()) {
            // flag is cleared before the restore so a wheel selection made while restoring only
            // updates the label and builds no command.
            flag = false;
            message = KlightGroupActivity.Mode1Info;
            initData(message);
            color_view.setDeta_degree(m);
            center_select.setSelection(w - 1);
        }
    }

    private void view() {
        buttom_img = (ImageView) rootView.findViewById(R.id.buttom_img);
        text_sun = (TextView) rootView.findViewById(R.id.text_sun);

        color_view = (YellowView) rootView.findViewById(R.id.color_view);


        klight_sun_delay = (TextView) rootView.findViewById(R.id.klight_sun_delay);
        klight_sun_time = (TextView) rootView.findViewById(R.id.klight_sun_time);
        center_select = (CycleWheelView) rootView.findViewById(R.id.center_select);
        List list = new ArrayList<>();
        // Labels "1" to "100", so wheel index i shows the value i+1.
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
                // flag is set only by the color view callback, so wheel changes build a command
                // only after the color view has reported a change since the last resume or pause.
                if (flag) {
                    w = Integer.parseInt(label);
                    // With r=255, g=200, b=0, w=40, m=90.0 this stores "255#200#0#40#1,90.0#1",
                    // the same layout initData reads back.
                    KlightGroupActivity.Mode1Info = r + "#" + g + "#" + b + "#" + w + "#1," + m + "#1";
                    final String cmd2 = "lan_phone%" + mac + "%" + pwd + "%set#" + KlightGroupActivity.Mode1Info + "%klight";
                    UdpUtil udp= new UdpUtil(cmd2, ka, "null", handler, mac);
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
                KlightGroupActivity.Mode1Info = r + "#" + g + "#" + b + "#" + w + "#1," + m + "#1";
                ka.setAngle(m);
                // A callback arriving while the activity's slider-control flag is set updates
                // state and Mode1Info but builds no command; clearing the flag lets the next
                // callback build one again.
                if (!ka.isSliderControl()) {
                    final String cmd2 = "lan_phone%" + mac + "%" + pwd + "%set#" + KlightGroupActivity.Mode1Info + "%klight";
                    UdpUtil udp= new UdpUtil(cmd2, ka, "null", handler, mac);
                } else {
                    ka.setSliderControl(false);
                }
            }
        });

        buttom_img.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Only a press inside a 100-pixel square around the image center counts: for a 200
                // by 100 view, x must be 50 to 150 and y 0 to 100.
                int mw = v.getWidth() / 2;
                int mh = v.getHeight() / 2;
                int r = 50;
                if (!(event.getX() < mw - r | event.getX() > mw + r | event.getY() < mh - r | event.getY() > mh + r)) {
                    // The activity's state timer is stopped before close and restarted in
                    // handleMessage when a matching close message comes back.
                    ka.stopCheckStateTimer();
                    String cmd = "lan_phone%" + mac + "%" + pwd + "%close%klight";
                    UdpUtil udpUtil = new UdpUtil(cmd, ka, "isclose", handler, mac);
                }
            }
            // Returning true consumes every touch on the image, including presses outside the
            // center square.
            return true;
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        String res = msg + "";
        // With what 0x79 and obj "a%b%c%close%d", ms[3] is "close" and the activity view is
        // switched; other messages are ignored, and returning false leaves them to the Handler's
        // own handling.
        if(msg.what==0x79){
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
        // Uses the context stored in onResume, so it depends on a resume having happened first.
        Toast.makeText(context, getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
    }


    public void XmppConnectionEvent(XmppConnectionEvent event) {
        String msg = event.msg;
    }

    private boolean flag;

    @Override
    public void onPause() {
        super.onPause();
        // Clearing flag means wheel selections after the next resume build no command until the
        // color view reports a change again.
        flag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the registration made in initEvent for this event class.
        EventBus.getDefault().unregister(this, XmppConnectionEvent.class);
    }
}
