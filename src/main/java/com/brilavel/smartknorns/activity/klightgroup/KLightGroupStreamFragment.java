/*
 * Shows a flow-speed seek bar for a light group and sends the chosen speed as a UDP "set" command.
 * A static getInstanceFragment hands out one shared instance, which onDestroy clears. onResume
 * reads mac, password and model from the hosting KlightGroupActivity, restores the speed from the
 * static Mode5Info string, and resends it at once through getCurrentStatus. Releasing the seek bar
 * updates the rotating StreamView and resends. A touch near the centre of the bottom image sends a
 * close command, and a "close" reply restarts the activity's state timer and switches its view.
 */
package com.brilavel.smartknorns.activity.klightgroup;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.StreamView;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import org.apache.mina.core.session.IoSession;

public class KLightGroupStreamFragment extends Fragment implements Handler.Callback, MinaListener, MinaResponseTimeOutListener {
    private int humIndex;
    private String phoneMac;
    private ImageView buttom_img, center_img;
    private SeekBar stream_seekbar;
    private StreamView color_view;
    private Handler handler;
    private WiFiUtil wiFiUtil;
    private Context context;
    private MinaHandler minaHandler;
    private String mac, pwd, message;
    private TextView klight_stream_delay, klight_stream_time;
    private boolean flag = true;
    private String isOpen;
    private DeviceModel model;
    private View rootView;
    /**
     * Speed value: seek-bar progress, with 0 mapped to 5. It is used as param * 0.001 for
     * StreamView and as the number after "5," in Mode5Info.
     */
    private int param = 0;
    private static KLightGroupStreamFragment kLightStreamFragment;
    private KlightGroupActivity ka;
    private int down = 0;

    /**
     * Creates the instance on the first call and returns that same object until onDestroy clears
     * the static field.
     */
    public static KLightGroupStreamFragment getInstanceFragment() {
        if (kLightStreamFragment == null) {
            kLightStreamFragment = new KLightGroupStreamFragment();
        }
        return kLightStreamFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.context = getActivity();
        ka = (KlightGroupActivity) getActivity();
        mac = ka.getMac();
        pwd = ka.getPwd();
        phoneMac = NetUtil.getMacAddress(context);
        handler = new Handler(this);
        minaHandler = new MinaHandler(this, this);
        wiFiUtil = new WiFiUtil(context);
        model = ka.getModel();
        flag = false;
        message = KlightGroupActivity.Mode5Info;
        initData(message);
        // Resends the restored speed on every resume, not only after a change.
        getCurrentStatus();
    }

    /**
     * 赋值
     *
     * @param message
     */
    private void initData(String message) {

        try {
            if (message == null) {
                return;
            }
            double x = 2;
            if (message.split("#").length > 0) {
                x = Double.parseDouble(message.split("#")[0].split(",")[1]);
            }

            // Truncates toward zero, so 12.7 becomes 12.
            param = new Double(x).intValue();
            if (param <= 5) {
                stream_seekbar.setProgress(0);
            } else {
                stream_seekbar.setProgress(param);
            }
            // For example, param 30 passes 0.03 as the second argument.
            color_view.setRotatDrawableResource(R.drawable.color, param * 0.001, 0);

        } catch (Exception e) {
            return;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_klight_stream, container, false);
        // The view is inflated with attachToRoot false, so this detaches it only if it already has
        // a parent.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }

        // The isRegistered guard keeps a recreated view from registering twice; onDestroy
        // unregisters.
        initEvent();
        center_img = (ImageView) rootView.findViewById(R.id.center_img);
        buttom_img = (ImageView) rootView.findViewById(R.id.buttom_img);
        color_view = (StreamView) rootView.findViewById(R.id.color_view);
        stream_seekbar = (SeekBar) rootView.findViewById(R.id.stream_seekbar);

        // Sets the seek bar to the drawable's pixel width. The cast requires the seek bar to sit
        // in a LinearLayout.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.klight_stream_sb);
        int wid = bitmap.getWidth();
        //getting the layout params of the SeekBar
        LinearLayout.LayoutParams seekbar_params = (LinearLayout.LayoutParams) stream_seekbar.getLayoutParams();
        //setting the width
        seekbar_params.width = wid;
        //applying the changed params to the seekbar
        stream_seekbar.setLayoutParams(seekbar_params);

        stream_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is stored as 5, so the speed is never 0. This pairs with initData,
                // where a value of 5 or less restores progress 0.
                if (progress == 0) {
                    param = 5;
                } else {
                    param = progress;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Sends only when the drag ends, not on each progress step.
                color_view.setRotatDrawableResource(R.drawable.color, param * 0.001, 0);
                getCurrentStatus();
            }
        });

        // Consumes every touch on the centre image without acting on it.
        center_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        buttom_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int camerax = v.getWidth() / 2;
                    int cameray = v.getHeight() / 2;
                    if (event.getX() < camerax - 50 || event.getX() > camerax + 50 ||
                            event.getY() < cameray - 50 || event.getY() > cameray + 50) {

                    } else {
                        down = 1;
                        ka.stopCheckStateTimer();
                        String cmd = "lan_phone%" + mac + "%" + pwd + "%" + "close%klight";
                        // Same command shape as the set command, with "close" in place of "set#…";
                        // the UdpUtil instance is not kept.
                        UdpUtil udpUtil = new UdpUtil(cmd, ka, "isclose", handler, mac);
                    }
                }
                return true;
            }
        });

        return rootView;
    }

    private void initEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent.class);
        }
    }

    /**
     * 发送流光模式设置
     */
    private void getCurrentStatus() {
        // param 30 gives Mode5Info "5,30#1" and the command
        // "lan_phone%mac%pwd%set#121#121#121#0#5,30#1%klight". That command is passed to two
        // separate UdpUtil instances.
        KlightGroupActivity.Mode5Info = "5," + param + "#1";
        String cmd = "lan_phone%" + mac + "%" + pwd + "%" + "set#" + "121#121#121#0#" + KlightGroupActivity.Mode5Info + "%klight";
        for (int i = 0; i < 2; i++) {
            UdpUtil udpUtil = new UdpUtil(cmd, ka, "null", handler, mac);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        String info = "" + msg;
        // Reads only messages with what 121, taking the fourth "%"-separated field of obj as the
        // state.
        if (msg.what == 121) {
            info = msg.obj + "";
            String[] info1 = info.split("%");
            if (info1.length > 3) {
                String state = info.split("%")[3];
                if ("close".equals(state)) {

                    ka.startCheckStateTimer();
                    ka.chageView(state, false);
                }
            }
        }
        return false;
    }

    @Override
    public void receiveMsg(Object backMsg) {
        String msg = backMsg + "";

    }

    @Override
    public void doWhenTimeOut(IoSession session) {
        Toast.makeText(context, getResources().getString(R.string.timeout), Toast.LENGTH_LONG).show();
    }

    /**
     * Method whose name matches the one registered in initEvent; it reads the event's msg and does
     * nothing more.
     */
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        String msg = event.msg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and drops the static reference, so the next getInstanceFragment builds a new
        // fragment.
        EventBus.getDefault().unregister(this, XmppConnectionEvent.class);
        if (kLightStreamFragment == this) {
            kLightStreamFragment = null;
        }
    }
}
