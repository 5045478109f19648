/*
 * Lets the user create or edit one on/off timer for a device node and sends it to the device.
 * onCreate reads the device, node, mode flag and timer index from the intent extras and binds the
 * views. It then fills the form with defaults in add mode, or from the chosen timer in update
 * mode. The time rows open a shared bottom popup with a TimePicker, whose title text decides which
 * time is written back, and the seven day buttons toggle the dayFlag array. Saving builds a
 * TimerModel from the form, puts it into the device's timing list and sends a timer-set command on
 * a Smart2Thread; a matching XMPP acknowledgement then closes the screen with the timer and its
 * index as the result.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommandUtils;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimerSettingNewActivity extends RootActivity implements Handler.Callback{
    
    TextView timer_set_open_time, timer_set_close_time;
    RelativeLayout open_layout, close_layout;
    Button timer_repeat_date_1, timer_repeat_date_2, timer_repeat_date_3, timer_repeat_date_4;
    Button timer_repeat_date_5, timer_repeat_date_6, timer_repeat_date_7;
    SwitchButton open_timer_switch, close_timer_switch;
    
    private String mac, pwd, nodeLongAddress;
    private DeviceNodeModel deviceNode;
    /**
     * One flag per weekday button: index 0 belongs to button 7, and indexes 1 to 6 belong to
     * buttons 1 to 6. getTimerModel writes index i as day digit i+1, so index 0 becomes "1" and
     * index 6 becomes "7", the same digits initTimerView reads back.
     */
    private boolean[] dayFlag = new boolean[7];
    
    /**
     * Position of the timer in the device's timing list. It comes from the intent in update mode
     * and is set to the list size when a new timer is appended.
     */
    private int index;
    /**
     * The timer being edited. getDeviceData takes it from the list in update mode, each save
     * replaces it with the freshly built model, and handleMessage returns it to the caller.
     */
    private TimerModel timerModel;
    private DeviceInfoModel deviceInfoModel;
    /**
     * Only "add" and "update" are acted on. After a first save in add mode, getDeviceInfoModel
     * switches the value to "update".
     */
    private String flag; // 添加还是修改的标志
    private DeviceModel model;
    
    private TimePicker time_Picker;
    private TextView doorbell_time_center_tv, doorbell_time_cancel_tv, doorbell_time_ok_tv;
    /**
     * Popup holding the picker; it is built once in initView and then reused for both the open and
     * the close edit.
     */
    private PopupWindow mPopWindow;
    
    private SuperProgressDialog myDialog;
    private Handler mHandle;
    /**
     * Handler what code for an acknowledged timer-set message; doReceiveMsg posts it and
     * handleMessage consumes it.
     */
    private final static int MSG_TIMER_SET = 2152;
    
    /**
     * Flips dayFlag[1] and repaints button 1: selected uses the filled background with white text,
     * unselected the plain background with green text. doSelectDay2 to doSelectDay6 do the same
     * for their own index.
     */
    public void doSelectDay1 () {
        if (dayFlag[1]) {
            timer_repeat_date_1.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_1.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[1] = false;
        } else {
            timer_repeat_date_1.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_1.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[1] = true;
        }
    }
    
    public void doSelectDay2 () {
        if (dayFlag[2]) {
            timer_repeat_date_2.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_2.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[2] = false;
        } else {
            timer_repeat_date_2.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_2.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[2] = true;
        }
    }
    
    public void doSelectDay3 () {
        if (dayFlag[3]) {
            timer_repeat_date_3.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_3.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[3] = false;
        } else {
            timer_repeat_date_3.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_3.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[3] = true;
        }
    }
    
    public void doSelectDay4 () {
        if (dayFlag[4]) {
            timer_repeat_date_4.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_4.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[4] = false;
        } else {
            timer_repeat_date_4.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_4.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[4] = true;
        }
    }
    
    public void doSelectDay5 () {
        if (dayFlag[5]) {
            timer_repeat_date_5.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_5.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[5] = false;
        } else {
            timer_repeat_date_5.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_5.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[5] = true;
        }
    }
    
    public void doSelectDay6 () {
        if (dayFlag[6]) {
            timer_repeat_date_6.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_6.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[6] = false;
        } else {
            timer_repeat_date_6.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_6.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[6] = true;
        }
    }
    
    /**
     * Button 7 uses dayFlag[0] because the array only holds indexes 0 to 6. That index is written
     * as day digit "1" when saving.
     */
    public void doSelectDay7 () {
        if (dayFlag[0]) { // 周日要单独处理
            timer_repeat_date_7.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_7.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[0] = false;
        } else {
            timer_repeat_date_7.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_7.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[0] = true;
        }
    }
    
    /**
     * Seeds the picker from the shown 12-hour text and opens the popup. The hour is taken modulo
     * 12, and 12 is added for PM, so "07:30 PM" gives 19:30, "12:15 AM" gives 0:15 and "12:15 PM"
     * gives 12:15. Setting the title to the open-time string first matters, because updateTimeView
     * compares that title to decide which field to write.
     */
    public void openTimer () {
        doorbell_time_center_tv.setText (getResources ().getString (R.string.open_time_53));
        String openTime = timer_set_open_time.getText ().toString ();
        int hour = Integer.parseInt (openTime.split (":")[0]) % 12;
        if (openTime.endsWith ("PM")) {
            hour += 12;
        }
        // The AM/PM suffix is stripped before getMinutes so that the part after the colon parses
        // as a plain number: "07:30 PM" becomes "07:30" and yields 30.
        int mintute = getMinutes (openTime.replace ("PM", "").replace ("AM", "").trim ());
        setTimePickerTime (hour, mintute);
        showTimePickerPop ();
    }
    
    /**
     * Uses the same conversion as openTimer. The close-time title makes updateTimeView write the
     * picked time into the close field.
     */
    public void closeTimer () {
        doorbell_time_center_tv.setText (getResources ().getString (R.string.close_time_54));
        String closeTime = timer_set_close_time.getText ().toString ();
        int hour = Integer.parseInt (closeTime.split (":")[0]) % 12;
        if (closeTime.endsWith ("PM")) {
            hour += 12;
        }
        int mintute = getMinutes (closeTime.replace ("PM", "").replace ("AM", "").trim ());
        setTimePickerTime (hour, mintute);
        showTimePickerPop ();
    }
    
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_timer_setting_new);
        StatusBarUtil.setColor (this, getResources ().getColor (R.color.bamboo_green), 77);
        // The handler uses this thread's looper with the activity as its callback, so messages
        // that doReceiveMsg posts reach handleMessage on the UI thread.
        mHandle = new Handler (this);
        // Order matters here. Views are injected before initView uses them, and getDeviceData sets
        // flag and timerModel before initView reads them. initCommonHeader finds the header views
        // before initTopBar and initView set the title; because initView runs last, its
        // update-mode title replaces the default one.
        ButterKnife.inject (this);
        getDeviceData ();
        initCommonHeader ();
        initTopBar ();
        initView ();
    }
    
    private void setListener () {
        open_timer_switch.setOnChangedListener (new SwitchButton.OnChangedListener () {
            @Override
            public void OnChanged (SwitchButton v, boolean checkState) {
                if (checkState) {
                    doorbell_time_center_tv.setText (getResources ().getString (R.string.open_time_53));
                    int hour = getHour (timer_set_open_time.getText ().toString ());
                    setTimePickerTime (hour, getMinutes (timer_set_open_time.getText ().toString ()));
                    showTimePickerPop ();
                }
            }
        });
        
        close_timer_switch.setOnChangedListener (new SwitchButton.OnChangedListener () {
            @Override
            public void OnChanged (SwitchButton v, boolean checkState) {
                if (checkState) {
                    doorbell_time_center_tv.setText (getResources ().getString (R.string.close_time_54));
                    int hour = getHour (timer_set_close_time.getText ().toString ());
                    setTimePickerTime (hour, getMinutes (timer_set_close_time.getText ().toString ()));
                    showTimePickerPop ();
                }
            }
        });
        
    }
    
    /**
     * Reads the extras passed by the caller and loads the node and the device from the database. A
     * timer is picked only when the list has an entry at index, so an out-of-range index leaves
     * timerModel null.
     */
    private void getDeviceData () {
        Bundle bundle = getIntent ().getExtras ();
        mac = bundle.getString ("mac");
        pwd = bundle.getString ("pwd");
        nodeLongAddress = bundle.getString ("nodeLongAddress");
        deviceNode = DeviceNodeDao.findDeviceNodeByLongAddress (this, mac, nodeLongAddress);
        flag = bundle.getString ("flag");
        index = bundle.getInt ("index");
        deviceInfoModel = (DeviceInfoModel)bundle.getSerializable ("deviceInfoModel");
        model = DeviceDao.getDeviceByMac (this, mac);
        
        if (deviceInfoModel != null) {
            List<TimerModel> list = deviceInfoModel.getTimingList ();
            if (list != null && list.size () > index) {
                timerModel = list.get (index);
            }
        }
    }
    
    private void initView () {
        // In add mode both switches start on, and the times default to now plus 2 minutes and now
        // plus 12 minutes. At 09:58, for example, the open time is 10:00 and the close time 10:10
        // before SystemUtils.convert formats them.
        if ("add".equals (flag)) {
            open_timer_switch.setChecked (true);
            close_timer_switch.setChecked (true);
            // 打开定时和结束定时的时间点的间隔设为10分钟
            String openTime = SystemUtils.convert (getDefaultTime (2));
            timer_set_open_time.setText (openTime);
            String closeTime = SystemUtils.convert (getDefaultTime (10 + 2));
            timer_set_close_time.setText (closeTime);
            
        } else if ("update".equals (flag)) {
            commonheadertitle.setText (getResources ().getString (R.string.modify_timer_57));
            initTimerView (timerModel);
        }
        // The popup, and with it the picker and its title view, exists only from here on, so
        // openTimer and closeTimer depend on initView having run.
        initTimePickerPop ();
    }
    
    /**
     * Fills the form from a stored timer; a null model leaves the layout's defaults. Characters 11
     * to 15 of each stored time supply the HH:mm part passed to SystemUtils.convert, so a shorter
     * string throws. A week value of "9" selects all seven buttons. Otherwise a button is selected
     * when its digit occurs in the week string, so "1,3" selects button 7 and button 2.
     */
    private void initTimerView (TimerModel model1) {
        if (model1 == null) {
            return;
        }
        open_timer_switch.setChecked (model1.isOpenEnable ());
        close_timer_switch.setChecked (model1.isCloseEnable ());
        String openTime = SystemUtils.convert (model1.getOpenTime ().substring (11, 16));
        timer_set_open_time.setText (openTime);
        String closeTime = SystemUtils.convert (model1.getCloseTime ().substring (11, 16));
        timer_set_close_time.setText (closeTime);
        String week = model1.getWeek ();
        if (week.equals ("8")) {
            timer_repeat_date_1.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_1.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[1] = false;
        }
        
        if (week.contains ("2") || "9".equals (week)) {
            timer_repeat_date_1.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_1.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[1] = true;
        } else {
            timer_repeat_date_1.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_1.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[1] = false;
        }
        
        if (week.contains ("3") || "9".equals (week)) {
            timer_repeat_date_2.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_2.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[2] = true;
        } else {
            timer_repeat_date_2.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_2.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[2] = false;
        }
        
        if (week.contains ("4") || "9".equals (week)) {
            timer_repeat_date_3.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_3.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[3] = true;
        } else {
            timer_repeat_date_3.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_3.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[3] = false;
        }
        
        if (week.contains ("5") || "9".equals (week)) {
            timer_repeat_date_4.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_4.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[4] = true;
        } else {
            timer_repeat_date_4.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_4.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[4] = false;
        }
        
        if (week.contains ("6") || "9".equals (week)) {
            timer_repeat_date_5.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_5.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[5] = true;
        } else {
            timer_repeat_date_5.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_5.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[5] = false;
        }
        
        if (week.contains ("7") || "9".equals (week)) {
            timer_repeat_date_6.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_6.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[6] = true;
        } else {
            timer_repeat_date_6.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_6.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[6] = false;
        }
        
        if (week.contains ("1") || "9".equals (week)) {
            timer_repeat_date_7.setBackgroundResource (R.drawable.bg_timer_weekly_selected);
            timer_repeat_date_7.setTextColor (getResources ().getColor (R.color.white));
            dayFlag[0] = true;
        } else {
            timer_repeat_date_7.setBackgroundResource (R.drawable.bg_timer_weekly);
            timer_repeat_date_7.setTextColor (getResources ().getColor (R.color.bamboo_green));
            dayFlag[0] = false;
        }
        
    }
    
    // 获取默认的时间
    private String getDefaultTime (int minute) {
        // Calendar.add carries overflow into the hour and the day, so 23:59 plus 2 minutes gives
        // 00:01. Only the hour and minute are returned.
        final Calendar c = Calendar.getInstance (TimeZone.getDefault ());
        c.add (Calendar.MINUTE, minute);
        int hour = c.get (Calendar.HOUR_OF_DAY);
        int m = c.get (Calendar.MINUTE);
        return getFormatTime (hour, m);
    }
    
    /**
     * Zero-pads both parts to two digits, so hour 7 and minute 5 give "07:05". Values of 10 and
     * above are used as they are.
     */
    private String getFormatTime (int hour, int minute) {
        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
    }
    
    /**
     * Builds the popup once. It is focusable and touchable outside, so a tap outside it dismisses
     * it. Cancel only dismisses, while OK first writes the picked time back.
     */
    private void initTimePickerPop () {
        View view = LayoutInflater.from (this).inflate (R.layout.common_timepicker_pop, null);
        mPopWindow = new PopupWindow (view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setContentView (view);
        // 设置popupwindow的背景
        mPopWindow.setBackgroundDrawable (new BitmapDrawable ());
        mPopWindow.setOutsideTouchable (true);
        mPopWindow.setFocusable (true);
        time_Picker = (TimePicker)view.findViewById (R.id.time_picker);
        doorbell_time_center_tv = (TextView)view.findViewById (R.id.doorbell_time_center_tv);
        doorbell_time_cancel_tv = (TextView)view.findViewById (R.id.doorbell_time_cancel_tv);
        doorbell_time_cancel_tv.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                cancelPop ();
            }
        });
        doorbell_time_ok_tv = (TextView)view.findViewById (R.id.doorbell_time_ok_tv);
        doorbell_time_ok_tv.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                updateTimeView ();
            }
        });
        initTimePicker ();
    }
    
    /**
     * Formats the picker's 24-hour values with getFormatTime and converts them for display. The
     * result goes to the open field only when the popup title equals the open-time string; any
     * other title sends it to the close field.
     */
    private void updateTimeView () {
        String timeNew =
            SystemUtils.convert (getFormatTime (time_Picker.getCurrentHour (), time_Picker.getCurrentMinute ()));
        if (getResources ().getString (R.string.open_time_53).equals (doorbell_time_center_tv.getText ())) {
            timer_set_open_time.setText (timeNew);
        } else {
            timer_set_close_time.setText (timeNew);
        }
        cancelPop ();
    }
    
    private void initTimePicker () {
        // The picker shows a 12-hour view, but getCurrentHour still returns 0 to 23, which is what
        // getFormatTime expects.
        time_Picker.setIs24HourView (false);
    }
    
    /**
     * Dims the activity window to alpha 0.7 while the popup is up. The dismiss listener, set again
     * on each call, restores alpha 1 however the popup closes.
     */
    private void showTimePickerPop () {
        ColorDrawable dw = new ColorDrawable (0xB3B3B3);
        mPopWindow.setBackgroundDrawable (dw);
        WindowManager.LayoutParams params = getWindow ().getAttributes ();
        params.alpha = 0.7f;
        getWindow ().setAttributes (params);
        mPopWindow.setOnDismissListener (new PopupWindow.OnDismissListener () {
            
            @Override
            public void onDismiss () {
                WindowManager.LayoutParams params = getWindow ().getAttributes ();
                params.alpha = 1f;
                getWindow ().setAttributes (params);
            }
            
        });
        View main = LayoutInflater.from (this).inflate (R.layout.home_pannel, null);
        // 设置popWindow的显示和消失动画
        mPopWindow.setAnimationStyle (R.style.timePickerAnim);
        mPopWindow.showAtLocation (main, Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * Dismisses only when the popup exists and is showing, so a second call does nothing.
     */
    private void cancelPop () {
        if (mPopWindow != null && mPopWindow.isShowing ()) {
            mPopWindow.dismiss ();
        }
    }
    
    /**
     * Both helpers expect text with a colon: "07:30" gives minute 30 and hour 7. Text without a
     * colon throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    private int getMinutes (String time) {
        return Integer.parseInt (time.split (":")[1]);
    }
    
    private int getHour (String time) {
        return Integer.parseInt (time.split (":")[0]);
    }
    
    /**
     * setCurrentHour takes 0 to 23 even in the 12-hour view, so callers pass the converted 24-hour
     * hour.
     */
    public void setTimePickerTime (int hour, int minute) {
        time_Picker.setCurrentHour (hour);
        time_Picker.setCurrentMinute (minute);
    }
    
    /**
     * Incoming XMPP text goes straight to doReceiveMsg, which calls endsWith on it, so a null msg
     * throws.
     */
    @Override
    public void XmppConnectionEvent (XmppConnectionEvent event) {
        doReceiveMsg (event.msg);
        
    }
    
    private Button commonheaderleftbtn;
    private TextView commonheadertitle;
    private Button commonheaderrightbtn;
    private RelativeLayout commen_top_bar;
    
    @Override
    public void initCommonHeader () {
        commonheadertitle = (TextView)findViewById (R.id.commonheadertitle);
        commonheaderrightbtn = (Button)findViewById (R.id.commonheaderrightbtn);
        commonheaderleftbtn = (Button)findViewById (R.id.commonheaderleftbtn);
        
        commen_top_bar = (RelativeLayout)findViewById (R.id.commen_top_bar);
    }
    
    private void initTopBar () {
        commen_top_bar.setBackgroundResource (R.color.bamboo_green);
        commonheadertitle.setText (getResources ().getString (R.string.timer_title_back));
        
        commonheaderleftbtn.setBackgroundResource (R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener (new View.OnClickListener () {
            
            @Override
            public void onClick (View v) {
                finish ();
            }
        });
        
        // Clearing the background with resource 0 turns the right header button into a text button
        // labelled with the common_save string, with a 16 dp right margin; tapping it starts
        // doSave.
        commonheaderrightbtn.setBackgroundResource (0);
        commonheaderrightbtn.setText (getResources ().getString (R.string.common_save));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)commonheaderrightbtn.getLayoutParams ();
        params.rightMargin = ScreenUtil.dip2px (this, 16);
        commonheaderrightbtn.setLayoutParams (params);
        commonheaderrightbtn.setTextColor (getResources ().getColor (R.color.white));
        commonheaderrightbtn.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                doSave ();
            }
        });
    }
    
    @Override
    public void doReceive (Intent intent) {
    
    }
    
    @Override
    public void initHongMiHeader () {
    
    }
    
    private void doSave () {
        // The progress dialog stays up until handleMessage dismisses it on the device
        // acknowledgement. After 5000 ms without one, the timeout listener shows a toast.
        myDialog = ShowDialogUtil.showSuperProgressDiaglog (this, getResources ().getString (R.string.common_waiting),
                                                            getResources ().getString (R.string.saving), 5 * 1000,
                                                            new SuperProgressDialog.OnTimeOutListener () {
                                                                @Override
                                                                public void onTimeOut (SuperProgressDialog superProgressDialog) {
                                                                    Toast.makeText (TimerSettingNewActivity.this,
                                                                                    getResources ().getString (R.string
                                                                                                                   .common_timeout),
                                                                                    Toast.LENGTH_LONG).show ();
                                                                }
                                                            });
        
        // 构建deviceInfoModel
        try {
            // If a displayed time fails to parse, the assignment is skipped and deviceInfoModel
            // keeps its previous value.
            deviceInfoModel = getDeviceInfoModel ();
        } catch (ParseException e) {
            e.printStackTrace ();
        }
        
        // The command is sent only when there is a model, a node and a network connection.
        // Otherwise nothing is sent and the dialog runs to its timeout.
        if (deviceInfoModel != null && deviceNode != null && NetUtil.isNetConnect (this)) {
            // The device is addressed by its MAC at the XMPP server. The sender id is this phone's
            // MAC with colons turned into hyphens and lowercased, so "AA:BB:CC" becomes
            // "aa-bb-cc".
            String username = mac + "@" + CommonMap.XMPPSERVERADDRESS;
            String sender = NetUtil.getMacAddress (this).replaceAll (":", "-").toLowerCase ();
            String content = CommandUtils
                    .buildTimerSetCmd (deviceNode.getNodeType (), deviceInfoModel, index, sender, pwd);
            new Smart2Thread (content, username, this, sender, null, model, "", null).start ();
        }
    }
    
    /**
     * Edits the existing device model in place when there is one, so the list held by
     * deviceInfoModel is the one changed. In add mode the index is the list size before appending:
     * with three timers, the new one gets index 3, or 0 when there is no list. In update mode the
     * timer at index is replaced, which needs a non-null list long enough for that index.
     */
    private DeviceInfoModel getDeviceInfoModel ()
            throws ParseException {
        DeviceInfoModel infoModel = deviceInfoModel;
        if (infoModel == null) {
            infoModel = new DeviceInfoModel ();
        }
        infoModel.setNodeLongAddress (nodeLongAddress);
        timerModel = getTimerModel ();
        List<TimerModel> list = null;
        if ("add".equals (flag)) {
            // 如果是添加的情况，index取列表长度
            index = 0;
            if (infoModel.getTimingList () != null) {
                index = infoModel.getTimingList ().size ();
                list = infoModel.getTimingList ();
            }
            if (list == null) {
                list = new ArrayList<TimerModel> ();
            }
            list.add (timerModel);
            // A later save edits the timer just appended instead of appending another one.
            flag = "update";
            
        } else if ("update".equals (flag)) {
            // 如果是update的情况，index从intent携带过来
            list = infoModel.getTimingList ();
            list.set (index, timerModel);
        }
        infoModel.setTimingList (list);
        return infoModel;
    }
    
    /**
     * Builds the timer from the form: a new model with a fresh msg id in add mode, otherwise the
     * timer being edited. Day digits are joined with commas, so flags at indexes 0 and 2 give
     * ",1,3", trimmed to "1,3"; an empty selection gives "0". weekTemp comes from the first
     * selected index (8 for index 0, otherwise index+1), so that example gives 8.
     */
    private TimerModel getTimerModel ()
            throws ParseException {
        TimerModel model;
        if ("add".equals (flag)) {
            model = new TimerModel ();
            model.setMsgId (getMsgId ());
        } else {
            model = timerModel;
        }
        model.setEnable (true);
        String week = "";
        boolean firstDay = false;
        int weekTemp = 0;
        for (int i = 0; i < 7; i++) {
            if (dayFlag[i] && !firstDay) {
                weekTemp = (i == 0) ? 8 : (i + 1);
                firstDay = true;
            }
            if (dayFlag[i]) {
                week = week + "," + (i + 1);
            }
            
        }
        // Displayed times are parsed as "hh:mm a" in English and reformatted as 24-hour "HH:mm",
        // so "07:30 PM" becomes "19:30". Any other display form throws a ParseException back to
        // doSave.
        SimpleDateFormat format = new SimpleDateFormat ("hh:mm a", Locale.ENGLISH);
        SimpleDateFormat format24 = new SimpleDateFormat ("HH:mm");
        String openTime = format24.format (format.parse (timer_set_open_time.getText ().toString ()));
        String closeTime = format24.format (format.parse (timer_set_close_time.getText ().toString ()));
        String toServerOpenTime = TimerUtil.getDate (weekTemp, openTime, firstDay);
        // The close time is computed with the open result passed in as well, so it has to be built
        // after the open time.
        String toServerCloseTime = TimerUtil.getDate (weekTemp, closeTime, firstDay, toServerOpenTime);
        model.setOpenTime (toServerOpenTime);
        model.setOpenEnable (open_timer_switch.getChecked ());
        model.setCloseTime (toServerCloseTime);
        model.setCloseEnable (close_timer_switch.getChecked ());
        if (week.length () > 1) {
            week = week.substring (1);
            model.setWeek (week);
        } else {
            model.setWeek ("0");
        }
        return model;
    }
    
    /**
     * Draws a random id and redraws while it equals one of the listed values, then checks it
     * against every existing timer's msg id. On a clash it draws again and restarts the scan from
     * the first timer, since i = -1 plus the loop increment gives 0. It returns once the last
     * timer has been passed without a match, or at once when there are no timers.
     */
    private String getMsgId () {
        int msgId = getId ();
        while (msgId == 1025 || msgId == 1125 || msgId == 1225 || msgId == 1325 || msgId == 1029 || msgId == 1129
               || msgId == 1023 || msgId == 1123 || msgId == 1223 || msgId == 1323 || msgId == 1027
               || msgId == 1127) {
            msgId = getId ();
        }
        if (deviceInfoModel != null && deviceInfoModel.getTimingList () != null &&
            deviceInfoModel.getTimingList ().size () > 0) {
            List<TimerModel> list = deviceInfoModel.getTimingList ();
            for (int i = 0; i < list.size (); i++) {
                if (list.get (i) != null && list.get (i).getMsgId () != null &&
                    list.get (i).getMsgId ().equals ("" + msgId)) {
                    // 已被占用，换一个id后从头重新检查
                    msgId = getId ();
                    i = -1;
                    continue;
                }
                if (i == list.size () - 1) {
                    return msgId + "";
                }
            }
        }
        return msgId + "";
    }
    
    private int getId () {
        // Math.random() times 1022, rounded, gives an integer from 0 to 1022 inclusive.
        return (int)Math.round (Math.random () * 1022);
    }
    
    private void doReceiveMsg (String msg) {
        // Only messages ending in "%zigbeeack" that contain both "#alarm#" and "#set" count as the
        // timer-set reply; every other message is ignored. Posting through the handler moves the
        // handling onto the thread that created it in onCreate.
        if (msg.endsWith ("%zigbeeack") && msg.contains ("#alarm#") && msg.contains ("#set")) {
            Message message = null;
            message = mHandle.obtainMessage ();
            message.what = MSG_TIMER_SET;
            message.obj = msg;
            mHandle.sendMessage (message);
        }
    }
    
    /**
     * On the acknowledgement the dialog is closed, and the saved timer and its index are returned
     * with result code -1, the value of Activity.RESULT_OK, before the screen finishes. Returning
     * false lets the Handler also run its own handleMessage.
     */
    @Override
    public boolean handleMessage (Message msg) {
        switch (msg.what) {
            case MSG_TIMER_SET: {
                if (myDialog != null) {
                    myDialog.dismiss ();
                }
                Intent intent = new Intent ();
                intent.putExtra ("timerModel", timerModel);
                intent.putExtra ("index", index);
                setResult (-1, intent);
                finish ();
                break;
            }
        }
        return false;
    }
    
}
