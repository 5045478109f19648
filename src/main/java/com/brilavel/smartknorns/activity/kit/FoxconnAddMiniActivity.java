/*
 * Drives a timed pairing screen for adding a sub-device. The start or retry button posts a sticky
 * StartAddingNodeEvent and starts a Timer that ticks once a second. Each tick runs on the timer
 * thread and only sends message 1 to a Handler created in onCreate, so all view changes happen in
 * handleMessage on the main thread. Message 1 alternates the two hand images and advances the
 * progress ring, and at 50 ticks the attempt counts as failed. A matching XMPP report sends
 * message 2, which closes the screen; onDestroy stops the timer and posts a sticky
 * StopAddingNodeEvent.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.component.RoundProgressNodeView;
import com.brilavel.smartknorns.event.StartAddingNodeEvent;
import com.brilavel.smartknorns.event.StopAddingNodeEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class FoxconnAddMiniActivity extends RootActivity implements Handler.Callback {
    /**
     * Set by doStartbtn and doReset, and nulled when the count reaches 50 or in onDestroy, so a
     * non-null value means a countdown may still be scheduled.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Ticks counted in the current attempt; it runs from 0 to 50 and is set back to 0 when it
     * reaches 50.
     */
    private int currentProgress;
    private Handler handler;
    /**
     * The "type" extra from the launching Intent, or null when it is absent; in that case neither
     * initTopBar nor initView changes the title or the images.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foxconn_add_mini);

        StatusBarUtil.setColor(this,getResources().getColor(R.color.bamboo_green),77);

        type = getIntent().getStringExtra("type");
        // Injection must follow setContentView, because the injector looks views up in the
        // inflated layout. It must also come before initView and setMax, which use the injected
        // fields.
        ButterKnife.inject(this);
        // The Handler is created here on the main thread, so messages sent from the timer thread
        // are handled on it.
        handler = new Handler(this);
        initCommonHeader();
        initTopBar();
        initView();
        // 50 matches the tick limit in handleMessage, so the ring is full exactly when the attempt
        // times out.
        timerProgress.setMax(50);

    }

    @Override
    public void initCommonHeader(){
        // These header fields are read by initTopBar, so this must run first.
        commonheadertitle = (TextView) findViewById(R.id.commonheadertitle);
        commonheaderrightbtn = (ImageView) findViewById(R.id.commonheaderrightbtn);
        commonheaderleftbtn = (ImageView) findViewById(R.id.commonheaderleftbtn);
        commen_top_bar = (RelativeLayout) findViewById(R.id.commen_top_bar);
    }

    private void initTopBar(){
        // Calling equals on the literal keeps a null type from throwing; a type that matches no
        // branch leaves the layout's title.
        if("mini_k".equals(type)){
            commonheadertitle.setText(getResources().getString(R.string.zigbee_add_mini_us));
        } else if("wall_switch".equals(type)){
            commonheadertitle.setText(getResources().getString(R.string.kit_add_wall_switch));
        } else if("smart_cuttain".equals(type)){
            commonheadertitle.setText(getResources().getString(R.string.kit_add_smart_curtain));
        }
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Resource id 0 clears the right header image.
        commonheaderrightbtn.setImageResource(0);
    }


    @Override
    public void initHongMiHeader(){

    }

    TextView node_config_fail_tip;

    public void goHelp(){
        DataUtil.openWeb(this,getString(R.string.config_help));
    }

    ImageView add_fail_img;
    ImageView hand;
    ImageView hand2;
    RoundProgressNodeView timerProgress;
    Button cancelbtn;
    RelativeLayout startrl;
    Button startcancelbtn;
    Button startbtn;

    public void doCancel() {
        // Cancels future ticks before finishing; onDestroy then cancels the same non-null timer
        // again, which has no further effect, and posts StopAddingNodeEvent.
        timer.cancel();
        finish();
    }

    public void doStartbtn() {
        startrl.setVisibility(View.GONE);
        startbtn.setVisibility(View.GONE);
        cancelbtn.setVisibility(View.VISIBLE);
        startcancelbtn.setVisibility(View.GONE);
        // Posting sticky keeps this event with EventBus, so subscribers that register later still
        // receive the latest StartAddingNodeEvent.
        EventBus.getDefault().postSticky(new StartAddingNodeEvent());

        // Each attempt gets a new Timer, whose task only posts message 1, because views must not
        // be touched from the timer thread.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // The first tick comes after 1 ms and the rest every 1000 ms, so the 50th tick arrives
        // about 49 seconds after start (1 + 49 × 1000 ms).
        timer.schedule(task,1,1000);
    }

    public void doBackbtn() {
        finish();
    }

    /**
     * Undoes what the timeout hid, showing hand2 and the progress ring and hiding the failure
     * image, then starts a countdown the same way as doStartbtn.
     */
    public void doReset() {
        startrl.setVisibility(View.GONE);
        startbtn.setVisibility(View.GONE);
        cancelbtn.setVisibility(View.VISIBLE);
        hand2.setVisibility(View.VISIBLE);
        add_fail_img.setVisibility(View.INVISIBLE);
        timerProgress.setVisibility(View.VISIBLE);
        EventBus.getDefault().postSticky(new StartAddingNodeEvent());

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        timer.schedule(task,1,1000);
    }

    public void ClickStartCancelBtn(){
        finish();
    }

    @Override
    public void doReceive(Intent intent) {

    }

    private void initView(){
        // These type values differ from the ones in initTopBar, so any one launch changes either
        // the title or the images, not both.
        if("wallswitch1_zigbee".equals(type)){
            hand.setImageResource(R.drawable.foxconn_switch1_off);
            hand2.setImageResource(R.drawable.foxconn_switch1_on);
            add_fail_img.setImageResource(R.drawable.foxconn_switch1_fail);
        } else if("wallswitch2_zigbee".equals(type)){
            hand.setImageResource(R.drawable.foxconn_switch2_off);
            hand2.setImageResource(R.drawable.foxconn_switch2_on);
            add_fail_img.setImageResource(R.drawable.foxconn_switch2_fail);
        } else if("wallswitch3_zigbee".equals(type)){
            hand.setImageResource(R.drawable.foxconn_switch3_off);
            hand2.setImageResource(R.drawable.foxconn_switch3_on);
            add_fail_img.setImageResource(R.drawable.foxconn_switch3_fail);
        }
    }

    /**
     * A message counts as a successful join when it contains one of the listed device markers,
     * ends with "report", and its fourth '%'-separated field splits into more than three
     * '#'-separated parts. For example, a fourth field "1#2#3#4" gives 4 parts and sends message
     * 2, while "1#2#3" gives 3 and is ignored. All branches send the same message and differ only
     * in their markers.
     */
    private void doBack(String rec) {
        if(rec.contains("minik_zigbee") && rec.endsWith("report") && rec.split("%")[3].split("#").length > 3){
            handler.sendEmptyMessage(2);
        } else if((rec.contains("wallswitch1_zigbee") || rec.contains("wallswitch2_zigbee") || rec.contains("wallswitch3_zigbee")) && rec.endsWith("report") && rec.split("%")[3].split("#").length > 3){
            handler.sendEmptyMessage(2);
        } else if(rec.contains("sceneswitch_zigbee") && rec.endsWith("report") && rec.split("%")[3].split("#").length > 3){
            handler.sendEmptyMessage(2);
        } else if((rec.contains("socket10a_zigbee") || rec.contains("socket16a_zigbee")) && rec.endsWith("report") && rec.split("%")[3].split("#").length > 3){
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        // Passes the raw message text on to doBack; a non-matching message leaves the screen
        // unchanged.
        doBack(event.msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 is a countdown tick from the timer, and what 2 is a confirmed join from doBack.
        switch (msg.what){
            case 1:
                // Toggling on hand's current visibility swaps the two images every tick, which
                // makes them alternate once a second.
                if(hand.getVisibility() == View.INVISIBLE){
                    hand.setVisibility(View.VISIBLE);
                    hand2.setVisibility(View.INVISIBLE);
                } else {
                    hand.setVisibility(View.INVISIBLE);
                    hand2.setVisibility(View.VISIBLE);
                }
                currentProgress ++;
                timerProgress.setProgress(currentProgress);
                // On the 50th tick, the timer is nulled so that onDestroy skips it, and the
                // counter goes back to 0 so that a retry through doReset counts from the
                // beginning.
                if(currentProgress == 50){
                    Toast.makeText(this,getResources().getString(R.string.kit_plugin_toast), Toast.LENGTH_SHORT).show();
                    //cancel timer and task
                    timer.cancel();
                    timer = null;

                    //hide resource
                    cancelbtn.setVisibility(View.GONE);
                    //show retry button
                    startrl.setVisibility(View.VISIBLE);
                    //reset data
                    currentProgress = 0;
                    hand.setVisibility(View.INVISIBLE);
                    hand2.setVisibility(View.INVISIBLE);
                    add_fail_img.setVisibility(View.VISIBLE);
                    timerProgress.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                Toast.makeText(this,getResources().getString(R.string.joined_successfully_1239), Toast.LENGTH_SHORT).show();

                // finish leads to onDestroy, which cancels any running timer and posts
                // StopAddingNodeEvent.
                finish();
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing in
        // the base class.
        return false;
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen closed before any start, or after a timeout has already
        // cleared the timer.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        // Posted on every destroy, whether or not an attempt started, so subscribers learn that
        // adding has ended.
        EventBus.getDefault().postSticky(new StopAddingNodeEvent());
        super.onDestroy();
    }


}
