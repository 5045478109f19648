/*
 * While its view exists, holds a partial wake lock and a high-performance Wi-Fi lock and sends
 * random color commands to the light named by the activity's MAC, the first one at creation.
 * changeColor uses UDP for a comma-separated MAC list, a LAN thread to the model's IP when the
 * stored klight_lan value matches the current SSID, and otherwise a Smart2Thread addressed through
 * the XMPP server. The Handler built on this class goes to each sender, and a MessageChangeColor
 * message on it sends the next color unless isonPause is set. update draws audio buffers on the
 * waveform view, and onDestroyView releases the locks and the bound views.
 */
package com.brilavel.smartknorns.activity.klight;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.soundkit.AudioMonitor;
import com.brilavel.smartknorns.commonutil.soundkit.SoundSurfaceView;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import org.apache.mina.core.session.IoSession;

@Deprecated
public class KLightMusicFragment extends SuperBaseFragment implements AudioMonitor.OnUpdateListener, Handler.Callback, MinaListener, MinaResponseTimeOutListener {
    /**
     * Message codes read by handleMessage: MessageChangeColor sends another color, and
     * MessageChangeBuffer is accepted but does nothing.
     */
    private static final int MessageChangeColor = 1;
    private static final int MessageChangeBuffer = 2;
    public static final int RESULT_CODE = 1001;
    private static final String TAG = "KLightMusicFragment";
    private View          rootView;
    private WifiManager.WifiLock mWifiLock;
    /**
     * Hosting activity, set in onCreateView; doCancel, changeColor and update all dereference it,
     * so they rely on onCreateView having run.
     */
    KLightModeActivity cxt;
    private PowerManager.WakeLock mWakeLock;
    private Handler               handler;
    private WiFiUtil              wiFiUtil;
    private String                mac;
    private String                phoneMac;
    private DeviceModel           model;
    private boolean               isAudioPermissionsDenied;
    private long                  lastChangeTime = 0L;

    ImageView musicimg;

    SoundSurfaceView waveview;

    ImageButton cancelbtn;


    /**
     * Bound to the cancel button by the view injector; returns result code RESULT_CODE (1001)
     * to the hosting activity before finishing it.
     */
    public void doCancel() {
        Intent intent = new Intent();
        cxt.setResult(RESULT_CODE, intent);
        cxt.finish();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        cxt           = ((KLightModeActivity) getActivity());
        final View view = inflater
                .inflate(R.layout.klight_mode_music_pannel, container, false);
        ButterKnife.inject(this, view);
        initEvent();
        handler     = new Handler(this);
        isonPause=false;
        final PowerManager pm = (PowerManager) cxt.getSystemService(Context.POWER_SERVICE);
        // Both locks acquired here are released and nulled in onDestroyView, so each view creation
        // must be matched by one view destruction.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MUSIC_MODE");
        mWakeLock.acquire();
        WifiManager wm = (WifiManager) cxt.getSystemService(Context.WIFI_SERVICE);
        mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "MUSIC_MODE");
        mWifiLock.acquire();
        wiFiUtil=new WiFiUtil(getActivity());
        mac         = cxt.getDeviceMac();
        model       = DeviceDao.getDeviceByMac(getActivity(), mac);
        // Sends the first color as soon as the view is built; later colors come only through
        // handleMessage.
        changeColor();
        return view;
    }



    private void setAudioListener() {

    }

    private void releaseAudioDispatcher() {
        if (isAudioPermissionsDenied) {

        } else {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isonPause       = false;
    }

    /**
     * Set false in onCreateView and onResume, and true only in onDestroy; it is the sole gate on
     * handleMessage sending another color.
     */
    private boolean isonPause = false;
    /**
     * The name must match the string passed to EventBus.register in initEvent, since that is how
     * events reach this method; a non-null msg is only printed.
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

    private int lastRan=0;
    private void changeColor() {
        // Stops sending once the activity is finishing, for example after doCancel, so handler
        // messages that are still queued do not reach the light.
        if(getActivity().isFinishing()){
            return ;
        }
        try {
            // Math.random() is in [0, 1), so this gives 0 to 9. On a repeat it moves up one,
            // wrapping 9 to 0, and since lastRan starts at 0, a first draw of 0 becomes 1.
            int    newRanm = (int) (Math.random() * 10);
            // avoid sending the same color twice in a row
            if (newRanm == lastRan) {
                newRanm = (newRanm+1)%10;
            }
            lastRan = newRanm;
            String color = "255#255#128#20#4,0#0";
            // Index 0 matches no case and keeps the default string above.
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
                case 7:
                    color = "128#0#0#20#4,0#0";
                    break;
                case 8:
                    color = "128#0#128#20#4,0#0";
                    break;
                case 9:
                    color = "128#0#255#20#4,0#0";
                    break;
            }
            phoneMac = NetUtil.getMacAddress(cxt);
            // Turns a MAC like AA:BB:CC into aa-bb-cc, the form used in the wan_phone command.
            phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();

            if(mac.contains(",")){
                // several devices: send over UDP
                String setDeviceDo = "lan_phone%" + mac + "%" + cxt.getDevicePwd() + "%set#" + color + "%" +
                        "klight";
                UdpUtil udpUtil=new UdpUtil(setDeviceDo,cxt,"null",handler,mac);
            }
            else {
                String smartLankLanName = LocalInfoUtil.getValueFromSP(getActivity(), "klight_lan", "klight_lan");

                // Local sending needs the saved klight_lan value to equal the current Wi-Fi SSID
                // and the model to have a non-empty IP; otherwise the command goes out over WAN.
                if (smartLankLanName != null && smartLankLanName.equals(wiFiUtil.getSSID()) && !model.getIp().isEmpty()) {
                    String setDeviceDo = "lan_phone%" + mac + "%" + cxt.getDevicePwd() + "%set#" + color + "%" +
                            "klight";
                    // Sends the lan_phone command, keyed by the device MAC and password, straight
                    // to the model's IP on CommonMap.LANPORT.
                    Smart1Thread wanThread = new Smart1Thread(setDeviceDo, "", "", handler,
                            CommonMap.LANPORT, false, getActivity(), model.getIp(), true);
                    wanThread.start();
                } else {
                    // The WAN command names the phone's MAC rather than the device's, and is
                    // addressed to deviceMac@XMPPSERVERADDRESS.
                    String setDeviceDo = "wan_phone%" + phoneMac + "%" + cxt.getDevicePwd() + "%set#" + color + "%" +
                            "klight";

                    String sendTo = cxt.getDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS;
                    Smart2Thread wanThread = new Smart2Thread(setDeviceDo, sendTo, getActivity(), phoneMac, handler, model, "", null);
                    wanThread.start();
                }
            }
        } catch (Exception e) {
            // Any exception while building or starting a send, such as a null dereference, is
            // printed and that color is dropped; nothing here schedules a retry.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isonPause       = true;
        EventBus.getDefault().unregister(this,XmppConnectionEvent.class);
        releaseAudioDispatcher();
    }

    /**
     * Mean absolute sample value with integer division; for example, {3, -5} gives (3 + 5) / 2 =
     * 4. An empty array throws ArithmeticException from the division by zero.
     */
    private int avgVal(short[] datas) {
        int count = 0;

        for (int i = 0; i < datas.length; i++) {
            count += Math.abs(datas[i]);
        }
        return count / datas.length;
    }

    Thread thread;

    @Override
    public void update(final short[] buffer, final int bufferReadSize, final float peakDb) {
        cxt.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waveview != null) {
                    waveview.setData(buffer, bufferReadSize, peakDb);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

        if (mWifiLock != null) {
            mWifiLock.release();
            mWifiLock = null;
        }
        try {
            // Waits 50 ms, then blocks the calling thread until thread ends if it is alive; an
            // interrupt is only printed.
            Thread.sleep(50);
            if (thread != null && thread.isAlive()) {
                thread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ButterKnife.reset(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MessageChangeColor:
                if(!isonPause){
                    changeColor();
                }

                break;
            case MessageChangeBuffer:
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void doWhenTimeOut(IoSession session) {

    }

    @Override
    public void receiveMsg(Object msg) {

    }
}
