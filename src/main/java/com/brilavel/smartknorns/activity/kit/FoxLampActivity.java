/*
 * Runs the control screen for one networked lamp. It shows on/off state, auto mode, a colour
 * picked from a gradient bitmap, a brightness level, the nearest timer and a delay countdown. User
 * actions build "wan_phone%..." command strings and send them on a Smart2Thread. Replies come back
 * through receiveMsg or XmppConnectionEvent, and doBack forwards them as handler messages.
 * handleMessage parses those messages into lightState, autoState, the colour fields and the shared
 * DeviceDetailActivity.timeList, then refreshes the views through initStateView. From onResume
 * until onPause, a Timer posts a status poll every 5 seconds, and timer info is re-requested on
 * each resume until isGetInfoOk is set.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.AddDelayTaskActivity;
import com.brilavel.smartknorns.activity.DelaySettingActivity;
import com.brilavel.smartknorns.activity.DeviceDetailActivity;
import com.brilavel.smartknorns.activity.TimerActivity;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.CountDownTimerUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.PhoneInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1GetInfoThread;
import com.brilavel.smartknorns.commonutil.Smart2GetInfoUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

public class FoxLampActivity extends RootActivity implements Handler.Callback, View.OnClickListener,
        MinaResponseTimeOutListener, MinaListener {

    private ImageView fox_lamp_light_img;
    private TextView fox_usb_timer;
    private TextView fox_usb_timer_detail;
    private TextView fox_usb_delay;
    private TextView fox_usb_delay_detail;

    private ListView listview;
    private SwitchButton fox_auto;
    private Handler handler;
    private MinaHandler minaHandler;
    private String phoneMac;
    private String mac;
    private String pwd;
    private DeviceModel model;
    private View fox_lamp_light_bg;
    /**
     * Colour read from the gradient bitmap at the last reported colour progress; initStateView
     * paints it behind the lamp image while the light is open.
     */
    private int colorInt;
    /**
     * Amount the button area's layout weight changes on each animation frame in
     * setCurrentViewParams.
     */
    private static final float STEP = .05f;
    private RelativeLayout btn_layout ;
    private RelativeLayout fox_color_layout ;
    private LinearLayout fox_color_linelayout ;
    private RelativeLayout fox_light_layout;
    /**
     * Direction of the panel animation, flipped by each opentxt click: true shrinks btn_layout
     * toward minWeight, false grows it toward maxWeight.
     */
    private boolean isButtonSmall;
    private TextView opentxt;
    /**
     * Weight limits for btn_layout; the animation stops once clamping puts the weight exactly on
     * one of them.
     */
    private float maxWeight = .6f;
    private float minWeight = .3f;
    /**
     * Set by the opentxt click; setCurrentViewParams does nothing while this is still null.
     */
    private View currentView;
    private SeekBar fox_color_seekbar;
    private SeekBar fox_light_seekbar;
    /**
     * Pixel width of the gradient bitmap, which initSeekBar also applies as the width of both seek
     * bars, so progress 0..100 maps linearly onto the bitmap's pixel columns.
     */
    private int seekBarWidth;
    /**
     * Last colour bar progress, sent as the final field of every set command; it also follows
     * programmatic setProgress calls that change the value.
     */
    private int colorBarProgress;
    private int red;
    private int green;
    private int blue;
    /**
     * YUV values sent in set commands; Y comes from the brightness bar (range 20..160), while U
     * and V are computed from red, green and blue when the colour bar is released.
     */
    private int color_y;
    private int color_u;
    private int color_v;
    private Timer checkStateTimer;
    /**
     * Marker drawn over the colour bar at the chosen position and in the chosen colour.
     */
    private DrawView view;
    /**
     * Running delay countdown; at most one exists, because showTitle cancels the old one before
     * starting a new one.
     */
    private DelayCount dc;
    private String delayText = "";
    /**
     * Never changed in this class; it is passed to the delay screens and to the info fetches.
     */
    private boolean isDirect = false;
    /**
     * "open" or "close" once a reply has arrived, and null before that; the lamp and delay clicks
     * check it before sending anything.
     */
    private String lightState;
    /**
     * Holds "open"/"close" after a reply; while a toggle is in flight it briefly holds the command
     * word "AutoOpen" or "AutoClose" until the echo maps it back.
     */
    private String autoState;
    /**
     * Raw delay string from the timer info, either "time----state" or "allen_close";
     * DelayCount.onFinish sets it to null.
     */
    private String delay;
    private String delayState;
    private String delayTime = "";
    /**
     * True once timer info has been processed; the timer and delay clicks wait for it, and
     * checkTimerData requests info only while it is false.
     */
    private boolean isGetInfoOk = false;
    /**
     * Milliseconds left on the running delay, refreshed on every tick and passed to the delay
     * screens.
     */
    private long delayLongTime = 0;

    /**
     * Must run after setContentView and before initData, which uses opentxt, listview and
     * fox_auto. The lamp image and the four timer/delay labels route clicks to onClick.
     */
    private void initView() {
        fox_lamp_light_bg = findViewById(R.id.fox_lamp_light_bg);
        fox_lamp_light_img = (ImageView)findViewById(R.id.fox_lamp_light_img);
        fox_lamp_light_img.setOnClickListener(this);
        fox_usb_timer = (TextView)findViewById(R.id.fox_usb_timer);
        fox_usb_timer.setOnClickListener(this);
        fox_usb_timer_detail= (TextView)findViewById(R.id.fox_usb_timer_detail);
        fox_usb_timer_detail.setOnClickListener(this);
        fox_usb_delay = (TextView)findViewById(R.id.fox_usb_delay);
        fox_usb_delay.setOnClickListener(this);
        fox_usb_delay_detail = (TextView)findViewById(R.id.fox_usb_delay_detail);
        fox_usb_delay_detail.setOnClickListener(this);
        fox_color_layout = (RelativeLayout) findViewById(R.id.fox_color_layout);
        fox_light_layout = (RelativeLayout) findViewById(R.id.fox_light_layout);
        fox_color_linelayout = (LinearLayout) findViewById(R.id.fox_color_linelayout);
        btn_layout = (RelativeLayout) findViewById(R.id.btn_layout);
        opentxt = (TextView) findViewById(R.id.opentxt);
        listview = (ListView) findViewById(R.id.listview);
        fox_auto = (SwitchButton) findViewById(R.id.fox_auto);
    }

    /**
     * Needs a "mac" extra on the launching intent and a stored device for that mac, because
     * model.getPassword is called on the result. The shared timer array is reset to empty, so the
     * timer screen sees zero entries until a timer reply fills it.
     */
    private void initData() {
        mac = getIntent().getExtras().getString("mac");
        initSeekBar();
        model = DeviceDao.getDeviceByMac(this,mac);
        pwd = model.getPassword();
        DeviceDetailActivity.timeList = new String[0];
        DeviceDetailActivity.timeLength = 0;
        List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
        // Fills the list with ten placeholder rows that all use the same switch icon.
        for(int i=0;i<10;i++){
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("txt","第 "+i+getResources().getString(R.string.record_1267));
            map.put("img",R.drawable.kit_switch_small);
            data.add(map);
        }
        String[] from = new String[]{"txt","img"};
        int[] to = {R.id.fox_item_txt,R.id.fox_item_img};
        SimpleAdapter simpleAdapter = new SimpleAdapter(this,data,R.layout.fox_list_item,from,to);
        opentxt.setOnClickListener(this);
        listview.setAdapter(simpleAdapter);
        initStateView();
        // Toggles auto mode. If no status has arrived yet it only shows a toast; otherwise it
        // flips autoState to the command word and sends it. For example, "open" becomes
        // "AutoClose", and the echo "...#AutoClose" is later mapped back to "close" in
        // handleMessage.
        fox_auto.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(SwitchButton switchButton, boolean checkState) {
                if(autoState==null||"".equals(autoState)){
                    Toast.makeText(FoxLampActivity.this, getResources().getString(R.string.acquiring_innformation_1268),Toast.LENGTH_LONG).show();
                }else{
                    doDialog=ShowDialogUtil.showSuperProgressDiaglog(FoxLampActivity.this, getResources().getString(R.string.common_tips),
                            getResources().getString(R.string.common_loading),5000, new SuperProgressDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(SuperProgressDialog superProgressDialog) {
                            Toast.makeText(FoxLampActivity.this,""+getResources().getString(R.string.common_timeout),Toast.LENGTH_LONG).show();
                        }
                    });

                    if("open".equals(autoState)){
                        autoState = "AutoClose";
                    }else{
                        autoState = "AutoOpen";
                    }
                    String msg = "wan_phone%"+phoneMac+"%"+pwd+"%operate#3039#"+autoState+"%usb";
                    String pubTopic = mac+"@"+ CommonMap.XMPPSERVERADDRESS;
                    new Smart2Thread(msg,pubTopic,FoxLampActivity.this,phoneMac,handler,model,"",minaHandler).start();
                }

            }
        });
        // Initial loading dialog; the first full "lack" status reply dismisses it, otherwise it
        // times out after 5000 ms with a toast.
        myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips),
                getResources().getString(R.string.common_loading),5000, new SuperProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(SuperProgressDialog superProgressDialog) {
                Toast.makeText(FoxLampActivity.this,""+getResources().getString(R.string.common_timeout),Toast.LENGTH_LONG).show();
            }
        });

    }
    private SuperProgressDialog myDialog;
    /**
     * Dialog for the most recent user command; each command replaces it, and the matching echo in
     * handleMessage dismisses it.
     */
    private SuperProgressDialog doDialog;
    /**
     * The handler, minaHandler and phoneMac are created before initView and initData, because the
     * listeners registered there build commands with them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fox_lamp);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green),77);

        initCommonHeader();
        commonheadertitle.setText(getResources().getString(R.string.sensor_light_1264));
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
                finish();
            }
        });
        handler = new Handler(this);
        minaHandler = new MinaHandler(this,this);
        phoneMac = PhoneInfoUtil.getPhoneMac(this);
        initView();
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Concatenation turns a null obj into the text "null", so the endsWith tests below never
        // see null.
        String msgs=msg.obj+"";
        LogUtil.logMsg(this,"=====FoxLampActivityBackMsg==" + msgs);
        // periodic state check posted by checkStateTimer
        if(msg.what==323){
            checkState();
            return false;
        }
        if(msg.what==1){
            setCurrentViewParams();
            return false;
        }
        // Status-type replies, whether posted by doBack with what 2 or arriving directly. Each is
        // split on "%", and field 3 holds the payload, so the reply must have at least four
        // fields.
        if(msg.what==2||msgs.endsWith("uack")||msgs.endsWith("lack")){

            String[] data = msgs.split("%");
            String back = data[3];
            String[] backs = back.split(",");

            // A full status reply holds six comma-separated values: light state, auto state, Y, U,
            // V and colour progress.
            if(backs.length==6&&msgs.endsWith("lack")){
                //get data

            if(myDialog!=null)
            myDialog.dismiss();
                lightState = backs[0];
                autoState = backs[1];
                color_y = Integer.parseInt(backs[2]);
                color_u = Integer.parseInt(backs[3]);
                color_v = Integer.parseInt(backs[4]);
                int progress = Integer.parseInt(backs[5]);
                // Maps progress to a bitmap column. With seekBarWidth 300, progress 50 gives 150,
                // and progress 100 gives 300, which is clamped to 299 because getPixel needs x
                // below the width.
                int seekColorBarIndex = seekBarWidth*progress/100;
                if(seekColorBarIndex>=seekBarWidth){
                    seekColorBarIndex = seekBarWidth -1;
                }
                if(seekColorBarIndex<=0){
                    seekColorBarIndex = 0;
                }
                LogUtil.logMsg(this,"=====FoxLampActivityBackMsg==" + "333progress="+progress);
                LogUtil.logMsg(this,"=====FoxLampActivityBackMsg==" +  "333seekColorBarIndex="+seekColorBarIndex);
                // Decodes the gradient again and reads row 0 to recover the colour the device
                // reported.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.kit_adjust_color);
                int color = bitmap.getPixel(seekColorBarIndex,0);
                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);
                fox_color_seekbar.setProgress(progress);

                // Places the marker at the colour bar's left edge plus the progress share of its
                // width, vertically centred in fox_color_linelayout.
                view.setX(fox_color_linelayout.getLeft() +fox_color_seekbar.getLeft()+progress*seekBarWidth/100);
                view.setY(fox_color_linelayout.getTop() + (fox_color_linelayout.getBottom() - fox_color_linelayout.getTop()) / 2);
                colorInt = Color.rgb(red,green,blue);
                view.setColor(colorInt);
                view.invalidate();
                // Inverts the brightness mapping color_y = progress*140/100+20. For example, Y 90
                // gives 100*70/140 = 50, Y 20 gives 0 and Y 160 gives 100.
                int light_progress = 100*(color_y-20)/140;
                fox_light_seekbar.setProgress(light_progress);

            }else if(msgs.split("%")[3].split("#").length==3){

                if(doDialog!=null)
                doDialog.dismiss();
                String state = msgs.split("%")[3].split("#")[2];
                if("open".equals(state)){
                    lightState = "open";
                }else if("close".equals(state)){
                    lightState = "close";
                }
                else if("AutoOpen".equals(state)){
                    autoState = "open";
                }
                else if("AutoClose".equals(state)){
                    autoState = "close";
                }
            }else if(data[3].split("#").length==7&&msgs.endsWith("uack")){
                if(doDialog!=null)
                doDialog.dismiss();

                int progress = Integer.parseInt(data[3].split("#")[6]);
                int seekColorBarIndex = seekBarWidth*progress/100;

                if(seekColorBarIndex>=seekBarWidth){
                    seekColorBarIndex = seekBarWidth -1;
                }
                if(seekColorBarIndex<=0){
                    seekColorBarIndex = 0;
                }

                LogUtil.logMsg(this,"=====FoxLampActivityBackMsg==" + "333progress="+progress);
                LogUtil.logMsg(this,"=====FoxLampActivityBackMsg==" +  "333seekColorBarIndex="+seekColorBarIndex);

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.kit_adjust_color);
                int color = bitmap.getPixel(seekColorBarIndex,0);
                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);
                fox_color_seekbar.setProgress(progress);

                view.setX(fox_color_linelayout.getLeft() +fox_color_seekbar.getLeft()+progress*seekBarWidth/100);
                view.setY(fox_color_linelayout.getTop() + (fox_color_linelayout.getBottom() - fox_color_linelayout.getTop()) / 2);
                colorInt = Color.rgb(red,green,blue);
                view.setColor(colorInt);
                view.setColor1(Color.WHITE);
                view.setColor2(Color.GRAY);
                view.invalidate();
            }
            // Every status-type reply ends by saving lightState to the database and redrawing the
            // lamp and auto switch.
            model.setStatus(lightState);
            DeviceDao.updateDevice(this,model);
            initStateView();
            return false;
        }
        // Timer info parsed by doBack. The local model below shadows the device field and is used
        // only to read timers and the delay.
        if(msg.arg1==113){
            isGetInfoOk = true;
            if(DataUtil.checkMac(this,mac)==1){
                isGetInfoOk = true;
            }else if(!NetUtil.isNetConnect(this)){
                isGetInfoOk = true;
            }
            DeviceInfoModel model = (DeviceInfoModel)msg.obj;
            if(model==null)
                return false;
            DeviceDetailActivity.timeLength = model.getTimerListLength();
            DeviceDetailActivity.timeList = model.getTimerList();

            List<String> timerlist = new ArrayList<String>();
            for(int i=0;i<DeviceDetailActivity.timeList.length;i++){
                String timeTasK = DeviceDetailActivity.timeList[i];

                // Keeps only entries with nine "#" parts whose ninth part is "foxlight" and that
                // contain none of the listed codes.
                if(timeTasK==null||timeTasK.split("#").length!=9){
                    continue;
                }

                if("foxlight".equals(timeTasK.split("#")[8])){
                    if(DeviceDetailActivity.timeList[i]!=null&&!DeviceDetailActivity.timeList[i].contains("#1024#")
                            &&!DeviceDetailActivity.timeList[i].contains("#1025#")
                            &&!DeviceDetailActivity.timeList[i].contains("#1125#")
                            &&!DeviceDetailActivity.timeList[i].contains("#1225#")
                            &&!DeviceDetailActivity.timeList[i].contains("#1029#")
                            &&!DeviceDetailActivity.timeList[i].contains("#1129#")){

                        timerlist.add(DeviceDetailActivity.timeList[i]);
                    }

                }
            }
            // Replaces the shared array with the filtered entries; the timer click copies this
            // array into the bundle for TimerActivity.
            DeviceDetailActivity.timeList = timerlist.toArray(new String[timerlist.size()]);
            DeviceDetailActivity.timeLength = DeviceDetailActivity.timeList.length;


            // The delay string has the form "time----state". The time part uses the
            // yyyy-MM-dd-HH:mm:ss pattern that showTitle parses, and the state part is "y" or "n".
            delay = model.getDelayTime();
            if(delay!=null&&!"".equals(delay)&&!"allen_close".equals(delay)){
                delayTime = delay.split("----")[0];
                delayState = delay.split("----")[1];
            }
            // With no delay, showTitle gets empty text, which shows "no task" and starts a
            // zero-length countdown. Its state mirrors the current lightState, so when its
            // onFinish runs the light keeps its present value.
            if (delay == null || "".equals(delay)||"allen_close".equals(delay)) {
                String text = "";
                String state = "n";
                if("open".equals(lightState)){
                    state = "y";
                }else{
                    state = "n";
                }
                showTitle(text,state);

            }
            else {
                showTitle(delayTime,delayState);
            }
            // Shows the soonest timer chosen by TimerUtil.getMinTime as week, converted time and
            // state, and switches the icon to match.
            TimerModel nearestModel = TimerUtil.getMinTime(this,DeviceDetailActivity.timeList);
            if(nearestModel!=null){
                fox_usb_timer_detail.setText(nearestModel.getWeek()+ SystemUtils.convert(nearestModel.getTime())+" "+nearestModel.getState());
                setImg(fox_usb_timer,R.drawable.kit_timing_icon);
            }else{
                fox_usb_timer_detail.setText(getResources().getString(R.string.no_timing_1269));
                setImg(fox_usb_timer,R.drawable.kit_timing_iconoff);
            }

            // Unblocks the timer and delay screens and stops further info requests until the next
            // onResume.
            isGetInfoOk = true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // Flips the animation direction and starts the frames through handler message 1.
            case R.id.opentxt:
                currentView = v;
                v.setClickable(false);
                isButtonSmall = !isButtonSmall;
                v.setClickable(true);
                handler.sendEmptyMessage(1);
                break;
            // Flips lightState before sending, and the reply confirms it. For example, "open"
            // sends "...operate#3039#close%usb".
            case R.id.fox_lamp_light_img:
                if(lightState==null||"".endsWith(lightState)){
                    Toast.makeText(FoxLampActivity.this,getResources().getString(R.string.acquiring_innformation_1268),Toast.LENGTH_LONG).show();
                }else{
                    doDialog=ShowDialogUtil.showSuperProgressDiaglog(FoxLampActivity.this, getResources().getString(R.string.common_tips),
                            getResources().getString(R.string.common_loading),5000, new SuperProgressDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(SuperProgressDialog superProgressDialog) {
                            Toast.makeText(FoxLampActivity.this,""+getResources().getString(R.string.common_timeout),Toast.LENGTH_LONG).show();
                        }
                    });
                    if("open".equals(lightState)){
                        lightState = "close";
                    }else{
                        lightState = "open";
                    }
                    String msg = "wan_phone%"+phoneMac+"%"+pwd+"%operate#3039#"+lightState+"%usb";
                    String pubTopic = mac+"@"+CommonMap.XMPPSERVERADDRESS;
                    new Smart2Thread(msg,pubTopic,FoxLampActivity.this,phoneMac,handler,model,"",minaHandler).start();
                }

                break;
            // Until timer info is loaded, it re-requests the info and shows a wait alert instead
            // of opening the screen. After that, each timer is passed under the keys "0", "1", …
            // together with the count "num".
            case R.id.fox_usb_timer:
                if(!isGetInfoOk){
                    checkTimerData();
                    AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources()
                            .getString(R.string.ddinfo_get_wait), this);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("fastFlag","ok");
                bundle.putString("type","timer");
                bundle.putInt("num",DeviceDetailActivity.timeList.length);
                bundle.putString("mac",mac);
                bundle.putString("pwd",pwd);
                bundle.putBoolean("isDirect",false);
                bundle.putString("relayType","fox_light");
                for(int i=0;i<DeviceDetailActivity.timeList.length;i++){
                    bundle.putString(Integer.toString(i),DeviceDetailActivity.timeList[i]);
                }
                Intent intent = new Intent(this, TimerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.fox_usb_delay:
                if(!isGetInfoOk){
                    checkTimerData();
                    AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources()
                            .getString(R.string.ddinfo_get_wait), this);
                    return;
                }
                Bundle delayBundle=new Bundle();
                delayBundle.putString("fastFlag","ok");
                delayBundle.putLong("delayTime",delayLongTime);
                delayBundle.putBoolean("isOpen","open".equals(lightState));
                delayBundle.putString("mac",mac);
                delayBundle.putString("relayType","fox_light");
                delayBundle.putString("pwd",pwd);
                delayBundle.putBoolean("isDirect",isDirect);
                // Any non-empty delay string, including "allen_close", opens DelaySettingActivity;
                // only a null or empty delay opens AddDelayTaskActivity.
                if(delay!=null&&!"".equals(delay)){
                    Intent delayIntent = new Intent();
                    delayIntent.setClass(this, DelaySettingActivity.class);
                    delayIntent.putExtras(delayBundle);
                    startActivity(delayIntent);
                }else{
                    Intent delayIntent = new Intent();
                    delayIntent.setClass(this,AddDelayTaskActivity.class);
                    delayIntent.putExtras(delayBundle);
                    startActivity(delayIntent);
                }

                break;
        }
    }

    /**
     * Funnels replies from both channels into handler messages, so parsing and view updates in
     * handleMessage run on the thread that created the handler in onCreate. Status replies end in
     * "uack" or "lack". Timer replies contain "tack" and are used only if they also contain
     * "check#".
     */
    private void doBack(String msg){
        if(msg.endsWith("uack")||msg.endsWith("lack")){
            Message message = Message.obtain();
            message.what = 2;
            message.obj = "" + msg;
            handler.sendMessage(message);
        }else if(msg.contains("tack")){
            if(!msg.contains("check#")){
                return;
            }
            String cmd = "wan_phone%" + phoneMac + "%" + pwd + "%";

            // The timer reply is parsed here, before posting, and the result is delivered as obj
            // with arg1 113.
            DeviceInfoModel deviceInfoModel = Smart2GetInfoUtil.getFoxTimerInfo(this, msg, mac, pwd, cmd ,isDirect,model,"fox_light");

            Message message = Message.obtain();
            message.arg1 = 113;
            message.obj = deviceInfoModel;
            handler.sendMessage(message);
        }

    }

    /**
     * Stops the 5-second status poll while the screen is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (checkStateTimer != null) {
            checkStateTimer.cancel();
            checkStateTimer = null;
        }
    }

    /**
     *          setup timer
     */
    @Override
    protected void onResume() {
        // Clears isGetInfoOk so timers are fetched again on every return, then replaces any old
        // poll timer. The TimerTask runs on the Timer's thread and only posts message 323 to the
        // handler.
        super.onResume();
        isGetInfoOk = false;
        checkTimerData();
        if (null != checkStateTimer) {
            checkStateTimer.cancel();
            checkStateTimer = null;
        }

        checkStateTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 323;
                handler.sendMessage(msg);
            }
        };
        // The first poll runs after 1 ms and later polls run every 5000 ms.
        checkStateTimer.schedule(task, 1, 5000);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent result) {

        // Replies that arrive as XMPP events take the same path as Mina replies.
        doBack(result.msg);

    }


    @Override
    public void doReceive(Intent intent) {
    }

    /**
     * Response timeouts are not acted on here; the progress dialogs' own 5000 ms timeouts show the
     * toast.
     */
    @Override
    public void doWhenTimeOut(IoSession ioSession) {
    }

    @Override
    public void receiveMsg(Object fromServer) {
        // The Mina payload is turned into text before it reaches doBack's string tests.
        doBack(fromServer+"");
    }

    @Override
    protected void onDestroy() {
        // Also cancels the delay countdown, so its ticks stop touching the views after the screen
        // is gone.
        super.onDestroy();
        if (checkStateTimer != null) {
            checkStateTimer.cancel();
        }

        if (dc != null) {
            dc.cancel();
        }
    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * Runs one animation frame: it moves btn_layout's weight by STEP toward minWeight or maxWeight
     * and clamps it there. For example, shrinking from .6 goes .55, .50, … down to .3, with frames
     * 2 ms apart.
     */
    private void setCurrentViewParams(){
        if(currentView==null){
            return;
        }
        LinearLayout.LayoutParams param =(LinearLayout.LayoutParams) btn_layout.getLayoutParams();
        if(param==null){
            return ;
        }
        float weight = param.weight;
        float nextWeight=0;
        if(isButtonSmall){
            nextWeight = weight-STEP;
        }else{
            nextWeight = weight+STEP;
        }
        if(nextWeight>maxWeight){
            nextWeight = maxWeight;
        }else if(nextWeight<minWeight){
            nextWeight = minWeight;
        }

        // When shrinking, the list weight is fixed at .3 and the colour and brightness panels are
        // hidden.
        if(isButtonSmall){
            LogUtil.logMsg(this,"=====FoxLampActivityBackMsg==" + "nextWidth="+nextWeight);

            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)btn_layout.getLayoutParams();
            buttonParams.weight = nextWeight;
            btn_layout.setLayoutParams(buttonParams);

            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams)listview.getLayoutParams();
            listParams.weight = .3f;
            listview.setLayoutParams(listParams);
            fox_color_layout.setVisibility(View.GONE);
            fox_light_layout.setVisibility(View.GONE);
        }else{
            LogUtil.logMsg(this,"=====FoxLampActivityBackMsg==" + "nextWidth="+nextWeight);

            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) btn_layout.getLayoutParams();
            buttonParams.weight = nextWeight;
            btn_layout.setLayoutParams(buttonParams);

            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams)listview.getLayoutParams();
            // When growing, the list takes what is left of .6. For example, a button weight of .45
            // leaves the list .15.
            listParams.weight = .6f-nextWeight;
            listview.setLayoutParams(listParams);
            fox_color_layout.setVisibility(View.VISIBLE);
            fox_light_layout.setVisibility(View.VISIBLE);
        }

        // keep animating until a weight limit is reached
        if(nextWeight!=maxWeight&&nextWeight!=minWeight){
            handler.sendEmptyMessageDelayed(1,2);
        }
    }

    /**
     * The gradient bitmap is decoded once here and captured by the colour listener. Its width
     * becomes the width of both bars, and the cast requires the bars to sit in a LinearLayout.
     */
    private void initSeekBar(){
        final Bitmap src = BitmapFactory.decodeResource(getResources(),R.drawable.kit_adjust_color);
        seekBarWidth = src.getWidth();
        fox_color_seekbar = (SeekBar) findViewById(R.id.fox_color_seekbar);
        fox_color_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                colorBarProgress = progress;
                // Maps progress to a pixel column the same way handleMessage does; for example,
                // progress 100 on a 300-pixel bitmap is clamped to column 299.
                int seekColorBarIndex = seekBarWidth*progress/100;
                if(seekColorBarIndex>=seekBarWidth){
                    seekColorBarIndex = seekBarWidth -1;
                }
                int color = src.getPixel(seekColorBarIndex,0);
                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);
                //choose color
                view.setVisibility(View.VISIBLE);
                view.setX(fox_color_linelayout.getLeft() +fox_color_seekbar.getLeft()+progress*seekBarWidth/100);
                view.setY(fox_color_linelayout.getTop() + (fox_color_linelayout.getBottom() - fox_color_linelayout.getTop()) / 2);
                view.setColor(Color.rgb(red,green,blue));
                view.setColor1(Color.WHITE);
                view.setColor2(Color.GRAY);
                view.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends only when the user releases the bar, not on every progress step.
                doDialog=ShowDialogUtil.showSuperProgressDiaglog(FoxLampActivity.this, getResources().getString(R.string.common_tips),
                        getResources().getString(R.string.common_loading),5000, new SuperProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(SuperProgressDialog superProgressDialog) {
                        Toast.makeText(FoxLampActivity.this,""+getResources().getString(R.string.common_timeout),Toast.LENGTH_LONG).show();
                    }
                });
                // RGB to YUV chroma components
                color_v = (int)(0.439*red-0.368*green-0.071*blue+128);
                // For pure red (255, 0, 0), V = 0.439*255+128 ≈ 239 and U = -0.148*255+128 ≈ 90
                // after truncation.
                color_u = (int)(-0.148*red-0.291*green+0.439*blue+128);
                String msg = "wan_phone%"+phoneMac+"%"+pwd+"%operate#3039#set#"+color_y+"#"+color_u+"#"+color_v+"#"+colorBarProgress+"%usb";
                String pubTopic = mac+"@"+CommonMap.XMPPSERVERADDRESS;
                new Smart2Thread(msg,pubTopic,FoxLampActivity.this,phoneMac,handler,model,"",minaHandler).start();
            }
        });

        fox_light_seekbar = (SeekBar) findViewById(R.id.fox_light_seekbar);
        fox_light_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0..100 to Y 20..160; for example, 50 gives 90.
                color_y = progress*140/100+20;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doDialog=ShowDialogUtil.showSuperProgressDiaglog(FoxLampActivity.this, getResources().getString(R.string.common_tips),
                        getResources().getString(R.string.common_loading),5000, new SuperProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(SuperProgressDialog superProgressDialog) {
                        Toast.makeText(FoxLampActivity.this,""+getResources().getString(R.string.common_timeout),Toast.LENGTH_LONG).show();
                    }
                });
                // Sends the same set command as the colour bar, so the current U, V and colour
                // progress are resent along with the new Y.
                String msg = "wan_phone%"+phoneMac+"%"+pwd+"%operate#3039#set#"+color_y+"#"+color_u+"#"+color_v+"#"+colorBarProgress+"%usb";
                String pubTopic = mac+"@"+CommonMap.XMPPSERVERADDRESS;
                new Smart2Thread(msg,pubTopic,FoxLampActivity.this,phoneMac,handler,model,"",minaHandler).start();
            }
        });

        // One LayoutParams object, taken from the brightness bar, is given to both bars.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fox_light_seekbar.getLayoutParams();
        params.width = seekBarWidth;
        fox_color_seekbar.setLayoutParams(params);
        fox_light_seekbar.setLayoutParams(params);

        // The marker starts fully transparent and stays invisible until the first colour pick or
        // status reply.
        view = new DrawView(this);
        view.setX(fox_color_seekbar.getLeft());
        view.setY(fox_color_linelayout.getTop() + (fox_color_linelayout.getBottom() - fox_color_linelayout.getTop()) / 2);
        view.setColor( Color.alpha(0));
        view.setColor1(Color.alpha(0));
        view.setColor2(Color.alpha(0));
        view.invalidate();
        fox_color_layout.addView(view);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the same finish result as the header's back button, then still passes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doFinish();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Parses the target time s and starts a DelayCount for the milliseconds left when the target
     * is now or later. For example, a target 90 s ahead gives t = 90000. A past target starts
     * nothing, and a parse failure only prints the error.
     */
    private void showTitle(String s,String state) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        Date d = new Date(System.currentTimeMillis());

        try {
            long nowMillis = d.getTime();

            if (s != null && !s.equals("")) {

                d = sdf.parse(s);

            }
            else {

                // With no delay the label reads "no task", and d stays at the current time, which
                // gives a zero-length countdown.
                fox_usb_delay_detail.setText(getResources().getString(R.string.device_timer_no_task));
            }
            long targetMillis = d.getTime();

            long t = targetMillis - nowMillis;
            if (nowMillis < targetMillis || nowMillis == targetMillis) {
                if (dc != null) {
                    dc.cancel();
                    dc = null;
                }
                dc = new DelayCount(t, 1000, state);
                dc.start();
            }
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts down a pending delay. When it finishes it applies delayState: "y" opens the light and
     * anything else closes it.
     */
    private class DelayCount extends CountDownTimerUtil {
        private String delayState = "";
        public DelayCount(long millisInFuture, long countDownInterval, String delayState) {
            super(millisInFuture, countDownInterval);

            this.delayState = delayState;
        }

        @Override
        public void onFinish() {
            delay = null;
            delayText = null;

            fox_usb_delay_detail.setText(getResources().getString(R.string.device_timer_no_task));
            setImg(fox_usb_delay,R.drawable.kit_delay_time_iconoff);

            if ("y".equals(delayState)) {

                // For device versions 7 and 8 the stored status is left unchanged, but the device
                // is still saved and the screen still updates.
                if(model.getVersion()!=7&&model.getVersion()!=8){
                    model.setStatus("open");
                }
                DeviceDao.updateDevice(FoxLampActivity.this,model);
                lightState = "open";
                initStateView();
            }
            else {
                if(model.getVersion()!=7&&model.getVersion()!=8){
                    model.setStatus("close");
                }
                DeviceDao.updateDevice(FoxLampActivity.this,model);
                lightState = "close";
                initStateView();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            delayLongTime = millisUntilFinished;
            long millisUntilFinished2;
            long dayMillis = 86400000;
            // These steps leave only the part of the remaining time below one minute, so second is
            // 0..59.
            millisUntilFinished2 = millisUntilFinished - millisUntilFinished / dayMillis * dayMillis;
            long hourMillis = 3600000;
            millisUntilFinished2 = millisUntilFinished2 - millisUntilFinished2 / hourMillis * hourMillis;
            long minuteMillis = 60000;
            millisUntilFinished2 = millisUntilFinished2 - millisUntilFinished2 / minuteMillis * minuteMillis;
            long second = millisUntilFinished2 / 1000;

            // With a minute or more left, the label shows whole minutes remaining; otherwise it
            // shows seconds. For example, 125000 ms shows 2, and 45000 ms shows 45.
            if (millisUntilFinished / minuteMillis > 0) {
                //分
                delayText = millisUntilFinished / 1000 / 60 + "\b"+getResources().getString(R.string.minutes_slow_lead_to_deviation_1206)
                        +"\b"
                        +("n".equals(delayState)?getResources().getString(R.string.common_off):getResources().getString(R.string.common_on));
            }
            else {
                //秒
                delayText =  second + "\b"+getResources().getString(R.string._seconds_later_1207)
                        +"\b"+("n".equals(delayState)?getResources().getString(R.string.common_off):getResources().getString(R.string.common_on));
            }
            fox_usb_delay_detail.setText(delayText);
            setImg(fox_usb_delay,R.drawable.kit_delay_time_icon);

        }
    }

    /**
     * Status poll sent every 5 seconds; the reply comes back as a "lack" status handled in
     * handleMessage.
     */
    private void checkState(){
        String order = "wan_phone%"+mac+"%"+pwd+"%check%"+"foxlight";
        String topic = mac+"@getDeviceStatus."+CommonMap.XMPPSERVERADDRESS;
        new Smart2Thread(order,topic,this,phoneMac, handler,model,"getDeviceStatus",minaHandler).start();
    }

    /**
     * Requests timer info only while isGetInfoOk is false. With a network it uses the timetask
     * topic; without one it asks over the LAN port and also sends a version check order.
     */
    private void checkTimerData(){

        if(NetUtil.isNetConnect(this)){
            if(!isGetInfoOk){
                String order = "wan_phone%" + mac + "%" + pwd + "%" + "check#"+"light"+"%"+"timer";
                String pubTopic = mac + "@timetask." + CommonMap.XMPPSERVERADDRESS;
                new Smart2Thread(order, pubTopic, this, phoneMac, handler,model,"timetask",minaHandler).start();
            }
        }else{
            if(!isGetInfoOk){
                String order = "wan_phone%" + mac + "%" + pwd + "%" + "check#"+"total"+"%"+"timer";
                String orderCheckVersion = "wan_phone%" + mac + "%" + pwd + "%" + "check%"+"brmode";
                String cmd = "wan_phone%" + mac + "%" + pwd + "%";
                new Smart1GetInfoThread(order, handler, CommonMap.LANPORT, cmd ,orderCheckVersion ,isDirect,this,model,"fox_light").start();
            }
        }

    }

    /**
     * When the light is off, only the image changes, so the background keeps the last colour.
     */
    private void initStateView(){
        if("open".equals(lightState)){
            fox_lamp_light_img.setBackgroundResource(R.drawable.kit_light_color);
            fox_lamp_light_bg.setBackgroundColor(colorInt);
        }else{
            fox_lamp_light_img.setBackgroundResource(R.drawable.kit_light_off);
        }
        if("open".equals(autoState)){
            fox_auto.setChecked(true);
        }else{
            fox_auto.setChecked(false);
        }
    }

    private void setImg(TextView tv,int id){
        Drawable drawable = getResources().getDrawable(id);
        // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }
    /**
     * If the light is closed, the close command is sent again. Returns result code 1 with
     * lightState under "backMsg", which may be null if no status arrived.
     */
    private void doFinish(){
        if("close".equals(lightState)){
            String msg = "wan_phone%"+phoneMac+"%"+pwd+"%operate#3039#"+"close"+"%usb";
            String pubTopic = mac+"@"+CommonMap.XMPPSERVERADDRESS;
            new Smart2Thread(msg,pubTopic,this,phoneMac,handler,model,"",minaHandler).start();
        }
        Bundle bundle = new Bundle();
        bundle.putString("backMsg",lightState);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(1,intent);
    }
}
