/*
 * Lets the user set a light's colour angle and brightness and sends each change to the device
 * whose mac, pwd and isOpen come from the activity's intent extras. The colour view callback and
 * the brightness wheel both rebuild the shared KlightActivity.Mode1Info string. It is then sent
 * either as a lan_phone command through a Smart1Thread to the stored device IP, or as a wan_phone
 * command through a Smart2Thread addressed to mac@server. Replies reach doReceviMsg from
 * receiveMsg or the EventBus XmppConnectionEvent method, and acknowledgements are posted to
 * handleMessage. onCreate must run before onCreateView, because the listeners read mac, pwd, model
 * and wiFiUtil.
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
import android.widget.TextView;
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
import com.brilavel.smartknorns.component.CycleWheelView;
import com.brilavel.smartknorns.component.YellowView;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

public class KLightSunFragment extends android.app.Fragment implements Handler.Callback,MinaListener,MinaResponseTimeOutListener {

    /**
     * Centre of this image acts as the close button, handled by the touch listener set in
     * onCreateView.
     */
    private ImageView buttom_img;
    private TextView text_sun;
    private YellowView color_view;
    private TextView tx;
    private TextView klight_sun_delay;
    private TextView klight_sun_time;
    private CycleWheelView center_select;

    private Handler handler;
    private MinaHandler minaHandler;

    private KlightActivity ka;

    private String mac;
    private String pwd;
    private String phoneMac;
    private String message;
    private String backmsg;
    /**
     * Becomes true only after the colour view has reported a value, and the lifecycle methods
     * reset it; wheel selections send a command only while it is true.
     */
    private boolean flag;
    /**
     * Current colour and brightness, which initData fills from Mode1Info; w is the 1 to 100
     * brightness percent and m the colour angle.
     */
    private int r = 0;
    private int g = 0;
    private int b = 0;
    private int w = 1;
    private float m = 0;
    private Context context;
    private String isOpen;
    private View rootView;
    private static KLightSunFragment kLightSunFragment;
    /**
     * Static, so it is shared by every instance; doWhenTimeOut uses it to suppress the timeout
     * toast once a fragment is destroyed.
     */
    private static boolean isDestroyed;
    private DeviceModel model;
    MinaResponseTimeOutListener minaResponseTimeOutListener;

    private WiFiUtil wiFiUtil;
    /**
     * Set to 1 on a press inside the close area; handleMessage reacts to close acknowledgements
     * only after that.
     */
    private int down = 0;
    /**
     * Lazily creates one shared instance; onDestroy clears it only when the destroyed fragment is
     * that same instance.
     */
    public static KLightSunFragment getInstanceFragment(){
        if(kLightSunFragment == null){
            kLightSunFragment = new KLightSunFragment();
        }
        return kLightSunFragment;
    }

    public KLightSunFragment(){
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Releases the static bitmap held by YellowView before a new view is built.
        if (YellowView.dstbmp2 != null)
        {
            YellowView.dstbmp2.recycle();
            YellowView.dstbmp2 = null;
        }
        context = getActivity();
        ka = (KlightActivity)getActivity();
        Bundle bundle = new Bundle();
        bundle = ka.getIntent().getExtras();
        mac = bundle.getString("mac");
        isOpen = bundle.getString("isOpen");
        pwd = bundle.getString("pwd");
        phoneMac = NetUtil.getMacAddress(context);
        // Normalises the phone MAC for the wan_phone command, e.g. "AA:BB:CC" becomes "aa-bb-cc".
        phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
        handler = new Handler(this);
        minaResponseTimeOutListener = new MinaResponseTimeOutListener() {
            @Override
            public void doWhenTimeOut(IoSession session) {
                Toast.makeText(context, getResources().getString(R.string.timeout),Toast.LENGTH_LONG).show();
            }
        };
        // The fragment itself is passed as both the message listener and the timeout listener, so
        // the anonymous listener above is not the one given here.
        minaHandler = new MinaHandler(this,this);
        wiFiUtil = new WiFiUtil(context);
        model = DeviceDao.getDeviceByMac(context, mac);
        isDestroyed = false;
    }


    // 初始化颜色
    private void initData(String message) {
        if (message == null)
            return;
        try {
            String [] msgArr = message.split("#");
            if(msgArr.length>0){
                r = Integer.parseInt(message.split("#")[0]);
            }
            if(msgArr.length>1){
                g = Integer.parseInt(message.split("#")[1]);
            }
            if(msgArr.length>2){
                b = Integer.parseInt(message.split("#")[2]);
            }
            if(msgArr.length>3){
                w = Integer.parseInt(message.split("#")[3]);
            }
            if(msgArr.length>4){
                m = Float.parseFloat(message.split("#")[4].split(",")[1]);
                ka.setAngle(m);
            }
        } catch (Exception e) {
            e.printStackTrace();}
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_klight_sun, container, false);
        // Detaches the inflated view from any parent before it is returned to the framework.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        initEvent();
        flag = false;
        buttom_img = (ImageView)rootView.findViewById(R.id.buttom_img);
        text_sun = (TextView) rootView.findViewById(R.id.text_sun);
        color_view = (YellowView)rootView.findViewById(R.id.color_view);
        klight_sun_delay = (TextView)rootView.findViewById(R.id.klight_sun_delay);
        klight_sun_time = (TextView)rootView.findViewById(R.id.klight_sun_time);


          /* 设置标签 */
        center_select = (CycleWheelView) rootView.findViewById(R.id.center_select);
        List<String> labels = new ArrayList<>();
        // Labels run from "1" to "100", so a label equals the brightness percent and a wheel
        // position equals w-1.
        for(int i = 1;i < 101;i++){
            labels.add(""+i);
        }
        center_select.setLabels(labels);
        //设置WheelItem的个数
        try {
            center_select.setWheelSize(5);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        //自定义（标签和中间的图片）
        center_select.setWheelItemLayout(R.layout.item_cyclewheel_custom, R.id.tv_label_item_wheel_custom, R.id.img);
        center_select.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                // Marks the change as slider-driven, so the next colour callback clears the mark
                // instead of sending a command.
                ka.setSliderControl(true);
                text_sun.setText(label+"%");
                w = Integer.parseInt(label);
                if(flag){
                    String isLAN = LocalInfoUtil.getValueFromSP(context, "klight_lan#" + mac, "klight_lan#" + mac);
                    KlightActivity.Mode1Info = r + "#" + g + "#" + b + "#" + w +"#1,"+m+"#1";
                    // LAN is used only when the SSID stored for this mac matches the current SSID
                    // and the device model has a non-empty IP; otherwise the remote path is used.
                    if(isLAN!=null&&isLAN.equals(wiFiUtil.getSSID())&&!model.getIp().isEmpty()){
                        String XMPP = "lan_phone%" + mac + "%" + pwd + "%set#" + KlightActivity.Mode1Info +"%klight";
                        Smart1Thread mina = new Smart1Thread(XMPP, "", "", handler, CommonMap.LANPORT, false, context, model.getIp(), true);
                        mina.start();
                    }else{//远程模式
                        String XMPP = "wan_phone%" + phoneMac + "%" + pwd + "%set#" + KlightActivity.Mode1Info +"%klight";
                        String from = mac+ "@" + CommonMap.XMPPSERVERADDRESS;
                        Smart2Thread smart2 = new Smart2Thread(XMPP, from, context, phoneMac, handler, model,"",minaHandler);
                        smart2.start();
                    }
                }
            }
        });
        //设置颜色
        color_view.setiMessage(new YellowView.ColorCallBack() {
            @Override
            public void getRGB(int ret_r, int ret_g, int ret_b, int ret_w, float ret_m, int flag) {
                r = ret_r;
                g = ret_g;
                b = ret_b;
                m = ret_m;
                // Qualified because the callback's own parameter named flag hides the field.
                KLightSunFragment.this.flag = true;
                String isLAN = LocalInfoUtil.getValueFromSP(context, "klight_lan#" + mac, "klight_lan#" + mac);
                KlightActivity.Mode1Info = r + "#" + g + "#" + b + "#" + w +"#1,"+m+"#1";
                ka.setAngle(m);
                // A pending slider mark is consumed here without sending; Mode1Info and the
                // activity angle are updated either way.
                if (!ka.isSliderControl()) {
                    if(isLAN!=null&&isLAN.equals(wiFiUtil.getSSID())&&!model.getIp().isEmpty()){
                        //局域网模式
                        String XMPP = "lan_phone%" + mac + "%" + pwd + "%set#" + KlightActivity.Mode1Info +"%klight";
                        Smart1Thread mina = new Smart1Thread(XMPP, "", "", handler, CommonMap.LANPORT, false, context, model.getIp(), true);
                        mina.start();
                    }else{//远程模式
                        String XMPP = "wan_phone%" + phoneMac + "%" + pwd + "%set#" + KlightActivity.Mode1Info +"%klight";
                        String from = mac + "@" + CommonMap.XMPPSERVERADDRESS;
                        Smart2Thread smart2 = new Smart2Thread(XMPP, from,  context, phoneMac, handler, model,"",minaHandler);
                        smart2.start();
                    }
                }else{
                    ka.setSliderControl(false);
                }
            }
        });

        buttom_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int middle = v.getWidth() / 2;
                    int middleh = v.getHeight() / 2;
                    // Only presses within 60 px of the image centre, on both axes, count. For a
                    // 400 px wide view the middle is 200, so X must lie between 140 and 260. Every
                    // touch is still consumed by returning true.
                    if (event.getX() < middle - 60 || event.getX() > middle + 60)
                        return true;
                    else if(event.getY() < middleh - 60 || event.getY() > middleh + 60)
                        return true;
                    else {
                        down = 1;
                        String isLAN = LocalInfoUtil.getValueFromSP(context, "klight_lan#" + mac, "klight_lan#" + mac);
                        if(isLAN!=null&&isLAN.equals(wiFiUtil.getSSID())&&!model.getIp().isEmpty()){
                            String XMPP = "lan_phone%" + mac + "%" + pwd + "%close%klight";
                            Smart1Thread mina = new Smart1Thread(XMPP, "", "", handler, CommonMap.LANPORT, false, context, model.getIp(), true);
                            mina.start();
                        }else{//远程模式
                            String XMPP = "wan_phone%" + phoneMac + "%" + pwd + "%close%klight";
                            String from = mac+ "@" + CommonMap.XMPPSERVERADDRESS;
                            Smart2Thread smart2 = new Smart2Thread(XMPP, from, context, phoneMac, handler, model,"",minaHandler);
                            smart2.start();
                        }
                    }
                }
                return true;
            }
        });

        return rootView;
    }

    private void initEvent(){
        // Guards against a second registration, because onCreateView can run again for the same
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        // Registers by method name, so events of this type are delivered to the
        // XmppConnectionEvent method below.
        EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the wheel and colour view from Mode1Info unless a slider change is pending. The
        // updates are posted so that they run after the views have been laid out.
        if(!ka.isSliderControl()){
            flag = false;
            message = KlightActivity.Mode1Info;
            initData(message);
            center_select.post(new Runnable() {
                @Override
                public void run() {
                    // Brightness w maps to wheel index w-1, e.g. 50 selects position 49.
                    center_select.setSelection(w-1);
                }
            });
            color_view.post(new Runnable() {
                @Override
                public void run() {
                    color_view.setDeta_degree(m);
                }
            });
        }
        // Resending the current Mode1Info on every resume uses the same LAN-or-remote choice as
        // the listeners.
        String isLAN = LocalInfoUtil.getValueFromSP(context, "klight_lan#" + mac, "klight_lan#" + mac);
        String XMPP = "";
        if(isLAN!=null&&isLAN.equals(wiFiUtil.getSSID())&&!model.getIp().isEmpty()){
            //局域网模式
            XMPP = "lan_phone%" + mac + "%" + pwd + "%set#" + KlightActivity.Mode1Info +"%klight";
            Smart1Thread mina = new Smart1Thread(XMPP, "", "", handler, CommonMap.LANPORT, false, context, model.getIp(), true);
            mina.start();
        }else{
            //remote mode
            String from;
            XMPP = "wan_phone%" + phoneMac + "%" + pwd  + "%set#" + KlightActivity.Mode1Info +"%klight";
            from = mac + "@" + CommonMap.XMPPSERVERADDRESS;
            Smart2Thread smart2 = new Smart2Thread(XMPP, from, context, phoneMac, handler, model,"",minaHandler);
            smart2.start();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Uses Message.toString, so "klack" is searched in the whole message description, not only
        // in obj.
        String message = msg + "";
        if(down == 1&&(message.contains("klack")||msg.what == 123)){
            // The command type is the fourth '%'-separated field of obj, e.g. "a%b%c%close%klight"
            // gives "close"; with fewer fields it is empty.
            String type = (msg.obj+"").split("%").length > 3?(msg.obj+"").split("%")[3]:"";
            if("close".equals(type)){
                ka.changeView(type, false);
            }
        }

        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }


    @Override
    public void receiveMsg(Object msg) {
        String message = msg+"";
        doReceviMsg(message);
    }

    private void doReceviMsg(String msg) {
        String message;
        // Keeps the raw reply in backmsg before it is parsed.
        backmsg = msg;
        message = msg;
        // Only acknowledgements without an empty "%%" field are forwarded. They are re-posted as
        // what=123 so that handleMessage runs on the handler's thread.
        if(message.contains("klack") && !message.contains("%%")){
            Message msg_1 = Message.obtain();
            msg_1.what = 123;
            msg_1.obj = message;

            handler.sendMessage(msg_1);
        }
        // Extracts the fourth '%' field; a "retry" value is matched but triggers nothing.
        message = message.split("%").length > 3 ? message.split("%")[3] : "";
        if("retry".equals(message)){

        }
    }

    @Override
    public void doWhenTimeOut(IoSession session) {
        if(!isDestroyed) {
            Toast.makeText(context, getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by EventBus by name, as registered in initEvent; null payloads are ignored.
     */
    public void XmppConnectionEvent(com.brilavel.smartknorns.event.XmppConnectionEvent event) {
        String message = event.msg;

        if(message!=null){
            doReceviMsg(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus no longer delivers events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        flag = false;
        isDestroyed = true;
        minaResponseTimeOutListener = null;
        if (kLightSunFragment == this) {
            kLightSunFragment = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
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
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
