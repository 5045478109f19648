/*
 * Shows a rotating colour wheel and a 1–100 percent wheel for a light group, and turns each
 * rotation or percent pick into a UDP "set" command. onCreateView inflates the views and wires the
 * listeners. onResume takes mac and password from the hosting KlightGroupActivity and, unless that
 * activity reports slider control, restores the colour, percent and angle from the shared static
 * Mode2Info string. A rotation samples the pixel that the rotated image puts under a fixed point,
 * rewrites Mode2Info and sends it. A touch near the centre of the bottom image sends a close
 * command, and a "close" reply restarts the activity's state timer and switches its view.
 */
package com.brilavel.smartknorns.activity.klightgroup;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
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
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.ColorView;
import com.brilavel.smartknorns.component.CycleWheelView;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

public class KLightGroupColorFragment extends Fragment  implements Handler.Callback, MinaListener, MinaResponseTimeOutListener {

    private String phoneMac;
    private ImageView buttom_img, klight_color_image;
    private ColorView color_view;
    private Handler handler;
    private WiFiUtil wiFiUtil;
    private Context context;
    private MinaHandler minaHandler;
    private String mac, pwd, message;
    /**
     * Boxed flag: null until onCreateView sets it false, true after the first rotation callback,
     * and reset to false by pause, stop and destroy; the percent wheel sends only while it is
     * true.
     */
    private Boolean flag;
    private TextView color_text, klight_color_delay, klight_color_time, text_sun;
    private CycleWheelView center_select;
    /**
     * r, g and b are 0–255 channels read from pixels; w is the 1–100 percent label, and the wheel
     * index is w - 1.
     */
    private int r = 0, g = 0, b = 0, w = 1;
    /**
     * Rotation angle handed to ColorView, stored as the value after "2," in Mode2Info.
     */
    private float m = 0;
    private String isOpen;
    private DeviceModel model;
    private View rootView;
    private int down = 0;
    private KlightGroupActivity ka;
    Bitmap bitmap = null;
    private BitmapDrawable bd;
    /**
     * Holds the last drawing cache captured in the rotation callback; it is recycled before the
     * next capture replaces it.
     */
    Bitmap bbb = null;
    int width = 0, height;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These fields are filled here rather than at creation, so they hold values only after the
        // first onResume.
        this.context = getActivity();
        ka = (KlightGroupActivity) getActivity();
        mac = ka.getMac();
        pwd = ka.getPwd();
        phoneMac = NetUtil.getMacAddress(context);
        handler = new Handler(this);
        minaHandler = new MinaHandler(this, this);
        // Under slider control the stored values are not reloaded, so the views keep what they
        // already show.
        if (!ka.isSliderControl()) {
            flag = false;
            message = KlightGroupActivity.Mode2Info;
            initData(message);
            color_view.setDeta_degree(m);
            // Converts the 1-based percent to a 0-based wheel index: w = 40 selects position 39,
            // whose label is "40"; the default w = 1 selects position 0.
            center_select.setSelection(w - 1);
        }
    }

    /**
     * 对滑动的控件赋值
     *
     * @param message
     */
    private void initData(String message) {

        try {

            String[] str = message.split("#");
            String mss = "";

            if (str.length > 0) {
                r = Integer.parseInt(str[0]);
            }
            if (str.length > 1) {
                g = Integer.parseInt(str[1]);
            }
            if (str.length > 2) {
                b = Integer.parseInt(str[2]);
            }
            if (str.length > 3) {
                w = Integer.parseInt(str[3]);
            }
            if (str.length > 4) {
                // A fifth field without a comma, or with a bad angle, leaves m and the activity
                // angle as they were. r, g, b and w are already assigned by then.
                try {
                    mss = str[4].split(",")[1];
                    m = Float.parseFloat(mss);
                    ka.setAngle(m);
                } catch (Exception e) {
                }

            }

        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_klight_color, container, false);

        flag = false;
        buttom_img = (ImageView) rootView.findViewById(R.id.buttom_img);
        text_sun = (TextView) rootView.findViewById(R.id.text_sun);
        color_view = (ColorView) rootView.findViewById(R.id.color_view);
        center_select = (CycleWheelView) rootView.findViewById(R.id.center_select);
        klight_color_delay = (TextView) rootView.findViewById(R.id.klight_color_delay);
        klight_color_time = (TextView) rootView.findViewById(R.id.klight_color_time);
        klight_color_image = (ImageView) rootView.findViewById(R.id.klight_color_image);

        // Throws ClassCastException unless the layout gives this image a BitmapDrawable.
        bd = (BitmapDrawable) klight_color_image.getDrawable();
        bitmap = bd.getBitmap();
        width = bitmap.getWidth() / 2;
        height = bitmap.getHeight() / 2;

        /**
         *滑动事件处理类
         */
        color_view.setiMessage(new ColorView.IMessage() {
            @Override
            public void areaMSG(float angle) {
                // The first rotation turns sending on for the percent wheel.
                flag = true;
                Matrix matrix = new Matrix();
                int x = color_view.getWidth() / 2;
                int y = color_view.getHeight() / 2;
                // The pivot is color_view's centre, not the image's centre.
                matrix.setRotate(angle, x, y);
                klight_color_image.setImageMatrix(matrix);

                // Renders the image with the new matrix into the drawing cache. The pixel at the
                // horizontal centre, 10 dp from the top, is the colour that the rotation has
                // brought to that point.
                klight_color_image.setDrawingCacheEnabled(true);
                klight_color_image.buildDrawingCache();
                if (bbb != null)
                    bbb.recycle();
                bbb = klight_color_image.getDrawingCache();
                int color = 0;
                color = bbb.getPixel(x, ScreenUtil.dip2px(getActivity(), 10));
                r = Color.red(color);
                g = Color.green(color);
                b = Color.blue(color);
                m = angle;

                /**
                 * 变回纯色
                 */
                if (r >= 254 && (g <= 15 && b <= 15)) {
                    g = 0;
                    b = 0;
                } else if (g >= 254 && (r <= 15 && b <= 15)) {
                    r = 0;
                    b = 0;
                } else if (b >= 254 && (r <= 15 && g <= 15)) {
                    r = 0;
                    g = 0;
                }

                klight_color_image.setDrawingCacheEnabled(false);
                // Uses the same layout that initData parses: r=255, g=0, b=0, w=40, m=90.0 gives
                // "255#0#0#40#2,90.0#1".
                KlightGroupActivity.Mode2Info = r + "#" + g + "#" + b + "#" + w + "#2," + m + "#1";
                ka.setAngle(m);
                // While the activity flags slider control, this rotation is stored but not sent.
                // The flag is then cleared, so the next rotation does send.
                if (!ka.isSliderControl()) {
                    // Command shape is "lan_phone%mac%pwd%set#<Mode2Info>%klight". Only the
                    // UdpUtil constructor is called, and the instance is not kept.
                    String cmd = "lan_phone%" + mac + "%" + pwd + "%" + "set#" + KlightGroupActivity.Mode2Info + "%klight";
                    UdpUtil udpUtil = new UdpUtil(cmd, ka, "null", handler, mac);
                } else {
                    ka.setSliderControl(false);
                }

            }
        });

        /**
         * 百分比的选择框
         */
        List<String> labels = new ArrayList<>();
        // Position i - 1 holds label i, giving "1" to "100".
        for (int i = 1; i < 101; i++) {
            labels.add(i + "");
        }

        center_select.setLabels(labels);

        try {
            // setWheelSize declares a checked exception; it is printed and ignored, so the wheel
            // keeps its previous size.
            center_select.setWheelSize(5);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }

        center_select.setWheelItemLayout(R.layout.item_cyclewheel_custom, R.id.tv_label_item_wheel_custom, R.id.img);
        center_select.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {

                text_sun.setText(label + "%");
                // Before any rotation, a pick only updates the percent text; w and Mode2Info stay
                // unchanged.
                if (flag) {
                    w = Integer.parseInt(label);

                    KlightGroupActivity.Mode2Info = r + "#" + g + "#" + b + "#" + w + "#2," + m + "#1";
                    String cmd = "lan_phone%" + mac + "%" + pwd + "%" + "set#" + KlightGroupActivity.Mode2Info + "%klight";
                    UdpUtil udpUtil = new UdpUtil(cmd, ka, "null", handler, mac);

                }

            }
        });

        /**
         * 关闭键
         */
        buttom_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int camerax = v.getWidth() / 2;
                    int cameray = v.getHeight() / 2;
                    // Only a press inside the 100 × 100 px square centred on the view sends close.
                    // Every event is consumed either way, because the listener returns true.
                    if (event.getX() < camerax - 50 || event.getX() > camerax + 50 ||
                            event.getY() < cameray - 50 || event.getY() > cameray + 50) {

                    } else {
                        // The timer is restarted in handleMessage once a reply carrying the state
                        // "close" arrives.
                        ka.stopCheckStateTimer();
                        String cmd = "lan_phone%" + mac + "%" + pwd + "%" + "close%klight";
                        UdpUtil udpUtil = new UdpUtil(cmd, ka, "isclose", handler, mac);
                    }

                }
                return true;
            }
        });

        return rootView;
    }

    private void initEvent() {
        EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent.class);
    }

    @Override
    public boolean handleMessage(Message msg) {
        String info = "" + msg;
        // Only messages with what 121 are read. obj's text is split on "%" and its fourth field
        // taken as the state, so "a%b%c%close" gives "close".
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        flag = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing flag means that after returning, the percent wheel stays silent until the
        // colour wheel is rotated again.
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
            // Sets Fragment's private mChildFragmentManager to null by reflection. If the field is
            // absent or inaccessible, the exception is rethrown as RuntimeException.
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
