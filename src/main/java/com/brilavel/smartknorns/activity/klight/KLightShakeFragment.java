/*
 * Turns phone shakes into color commands for the light named by the activity's MAC. onCreateView
 * registers an accelerometer listener and sends one random color. After that, onSensorChanged
 * vibrates for 500 ms when any axis passes 12, at most once per 2 seconds, and sends another color
 * unless paused. changeColor sends by UDP for a comma-separated MAC list and otherwise through a
 * Smart2Thread addressed over the XMPP server, with a MinaHandler built on this class.
 * onDestroyView unregisters the sensor listener and the EventBus registration.
 */
package com.brilavel.smartknorns.activity.klight;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import org.apache.mina.core.session.IoSession;

public class KLightShakeFragment extends SuperBaseFragment implements SensorEventListener, Handler.Callback, MinaListener, MinaResponseTimeOutListener {

    public static final int RESULT_CODE = 1001;
    KLightModeActivity cxt;
    private   MinaHandler      minaHandler;
    private   Handler          handler;
    SensorManager sensorManager;
    Vibrator      vibrator;
    private View   rootView;
    private String mac;
    private String phoneMac;
    /**
     * Time of the last accepted shake in ms; the starting value of 0 lets the first shake through.
     */
    long lastVibratorTime = 0L;

    ImageView shakeimg;

    ImageButton cancelbtn;

    /**
     * Bound to the cancel button; returns RESULT_CODE (1001) to the hosting KLightModeActivity and finishes it.
     */
    public void doCancel() {
        Intent intent = new Intent();
        cxt.setResult(RESULT_CODE, intent);
        cxt.finish();
    }

    /**
     * Set by onPause and cleared by onCreateView and onResume; it only blocks changeColor from
     * shakes, not the vibration.
     */
    private boolean isonPause = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        cxt  = ((KLightModeActivity) getActivity());
        mac  = cxt.getDeviceMac();
        handler     = new Handler(this);
        // The same object serves as MinaListener and timeout listener, and this handler is passed
        // into the WAN sender.
        minaHandler = new MinaHandler(this,this);
        isonPause = false;
        final View view = inflater
                .inflate(R.layout.klight_mode_shake_pannel, container, false);
        ButterKnife.inject(this, view);
        sensorManager = (SensorManager) cxt.getSystemService(Context.SENSOR_SERVICE);
        // Unregistered in onDestroyView; until then every accelerometer reading goes to
        // onSensorChanged.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        vibrator = (Vibrator) cxt.getSystemService(Context.VIBRATOR_SERVICE);
        changeColor();
        initEvent();
        return view;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * The name must match the string given to EventBus.register in initEvent; a non-null msg is
     * only printed.
     */
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        if(event.msg!=null){
            String msg=event.msg;

            System.out.println(msg+"~~");
        }
    }
    private void initEvent() {
        EventBus.getDefault().register(this,"XmppConnectionEvent", XmppConnectionEvent.class);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        sensorManager.unregisterListener(this);
        EventBus.getDefault().unregister(this,XmppConnectionEvent.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        isonPause=true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        isonPause = false;
    }

    private void changeColor() {
        try {
            // Gives 0 to 9 with no repeat check, so the same color can be sent twice in a row; 0
            // keeps the default, which equals case 1.
            int    newRanm = (int) (Math.random() * 10);


            String color = "255#0#0#20#4,0#0";
            switch (newRanm) {

                case 1:
                    color = "255#0#0#20#4,0#0";
                    break;
                case 2:
                    color = "255#128#0#20#4,0#0";
                    break;
                case 3:
                    color = "255#255#0#20#4,0#0";
                    break;
                case 4:
                    color = "0#255#0#20#4,0#0";
                    break;
                case 5:
                    color = "0#255#255#20#4,0#0";
                    break;
                case 6:
                    color = "0#0#255#20#4,0#0";
                    break;
                // Cases 7 and 8 have no break and fall into 9, which assigns the same string, so
                // all three end with it.
                case 7:
                    color = "128#0#255#20#4,0#0";
                case 8:
                    color = "128#0#255#20#4,0#0";
                case 9:
                    color = "128#0#255#20#4,0#0";
                    break;
            }


            if(mac.contains(",")){
                // several devices: send over UDP
                String setDeviceDo = "lan_phone%" + mac + "%" + cxt.getDevicePwd() + "%set#" + color + "%" +
                        "klight";
                UdpUtil udpUtil=new UdpUtil(setDeviceDo,cxt,"null",handler,mac);
            }
            else {
                // The phone MAC, turned into aa-bb-cc form, is needed only on this WAN path.
                phoneMac = NetUtil.getMacAddress(cxt);
                phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
                String setDeviceDo = "wan_phone%" + phoneMac + "%" + cxt.getDevicePwd() + "%set#" + color + "%" +
                        "klight";
                String sendTo = cxt.getDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS;

                // The device model is looked up again on every send.
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(getActivity(), mac);
                Smart2Thread wan2Thread = new Smart2Thread(setDeviceDo, sendTo, cxt, phoneMac, handler, deviceModel, "", minaHandler);
                wan2Thread.start();
            }

        } catch (Exception e) {
            // Any exception while building or starting a send is printed and that color is
            // dropped.
            e.printStackTrace();
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        int sensortype = event.sensor.getType();
        float[] values = event.values;

        if (sensortype == Sensor.TYPE_ACCELEROMETER) {
            // Any single axis above 12 m/s² counts as a shake, while gravity alone (about 9.8)
            // does not; for example, {0.3, 9.8, 13.1} qualifies through z.
            if (Math.abs(values[0]) > 12.0f || Math.abs(values[1]) > 12.0f || Math.abs(values[2]) > 12.0f) {
                long gap = System.currentTimeMillis();
                // Debounce of 2000 ms: with lastVibratorTime at 1000, a shake at 2500 gives a gap
                // of 1500 and is ignored, while one at 3100 passes.
                if ((gap - lastVibratorTime) > 2000) {
                    vibrator.vibrate(500);
                    // The time is updated even when paused, so a shake during a pause still starts
                    // a new 2-second window.
                    lastVibratorTime = gap;
                    if (!isonPause){
                    changeColor();}
                }
            }
        }
    }

    @Override
    public void doWhenTimeOut(IoSession session) {

    }

    @Override
    public void receiveMsg(Object msg) {
        // Mina callback; the message is only printed.
        System.out.println(msg+"~~!");
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
