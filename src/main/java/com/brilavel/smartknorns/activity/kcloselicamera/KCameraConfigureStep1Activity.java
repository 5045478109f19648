/*
 * Shows the first camera setup screen, blinks a device picture and passes the device type on to
 * the Wi-Fi step. onCreate reads the devicetype extra, then starts a FlashLight thread that posts
 * a drawable id every second. handleMessage runs on the thread that created handler and puts that
 * id into img1. onDestroy sets isStop and drops queued messages, so the loop ends and no image
 * update arrives later.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class KCameraConfigureStep1Activity extends Activity implements Handler.Callback{
    @InjectView(R.id.txt1)
    TextView txt1;

    @InjectView(R.id.txt2)
    TextView txt2;
    @InjectView(R.id.img1)
    ImageView img1;
    @InjectView(R.id.cancelbtn)
    ImageButton cancelbtn;
    @InjectView(R.id.nextbtn)
    ImageButton nextbtn;
    @InjectView(R.id.bottombtnrl)
    RelativeLayout bottombtnrl;
    @InjectView(R.id.txt)
    TextView txt;
    @InjectView(R.id.img_config_help)
    ImageView img_config_help;
    @OnClick(R.id.cancelbtn) public void doFinish()
    {
        finish();
    }
    /**
     * Forwards the same devicetype to step 2; with CLEAR_TOP, an existing step-2 instance in the
     * task has the activities above it closed instead of another copy being stacked.
     */
    @OnClick(R.id.nextbtn)
    public void doNext(){
        Intent i = new Intent(this,KCameraConfigureStep2Activity.class);
        i.putExtra("devicetype",devicetype);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
    @OnClick(R.id.txt)
    public void doBuy()
    {
    }

    @OnClick(R.id.img_config_help) public void doHelp()
    {DataUtil.openWeb(this,getString(R.string.config_help));}
    /**
     * Created during field initialisation on the UI thread, so messages sent from FlashLight are
     * handled there by this activity's handleMessage.
     */
    private Handler handler = new Handler(this);
    /**
     * Written by onDestroy on the UI thread and polled by the FlashLight loop as its only exit
     * condition.
     */
    private boolean isStop = false;
    private String devicetype = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_gray), 77);
        setContentView(R.layout.kcamera_config_step1_pannel);
        ButterKnife.inject(this);
        devicetype = getIntent().getStringExtra("devicetype");
        BaseApplication.getInstance().addActivity(this);
        // Must come after devicetype is read, because the FlashLight constructor picks its
        // pictures from it.
        new FlashLight().start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 carries a drawable resource id; arg2 is set by the sender but never read here.
        img1.setImageResource(msg.arg1);
        return true;
    }

    @Override
    protected void onDestroy() {
        isStop = true;
        handler.removeCallbacksAndMessages(null);;
        super.onDestroy();
    }

    // Alternates the lit and unlit device pictures once per second until the activity is destroyed.
    class FlashLight extends  Thread{
        private List<Integer> list = new ArrayList<Integer>();
        private boolean flag = true;
        public FlashLight() {
            // Comparing from the literal side keeps a null devicetype extra from throwing; index 0
            // holds the unlit picture and index 1 the lit one.
            if("camera".equals(devicetype)){
                list.add(R.drawable.kcamera_configure_camera_pic_unlight);
                list.add(R.drawable.kcamera_configure_camera_pic);

            }else if("camera360".equals(devicetype)){
                list.add(R.drawable.kcamera_configure_camera360_pic_unlight);
                list.add(R.drawable.kcamera_configure_camera360_pic);
            }
        }

        @Override
        public void run() {
            // Starting with flag true, the loop shows list.get(1), sleeps one second, flips flag,
            // then shows list.get(0), so the picture goes lit, unlit, lit in one-second steps.
            while(!isStop) {
                if (flag) {
                    Message msg = new Message();
                    msg.arg1 = list.get(1);
                    msg.arg2 = 1;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.arg1 = list.get(0);
                    msg.arg2 = 1;
                    handler.sendMessage(msg);
                }
                // An interrupted sleep is swallowed, and the loop carries on with the next toggle.
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                flag = !flag;
            }
        }
    }
}
