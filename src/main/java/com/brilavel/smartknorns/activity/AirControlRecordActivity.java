/*
 * Hosts an on-screen air-conditioner remote where the user records a short sequence of button
 * presses, replays it, sets a delay, and returns the edited RemoteControlActionVO to the caller.
 * The VO arrives as the "object" extra. initView rebuilds any earlier sequence from the VO's
 * comma-separated button code list. While recording, onClick changes the mode, wind and
 * temperature fields, redraws the panel and calls recordPressEvent, which appends timed
 * ControlRecordBean entries between a "begin" and an "end" marker. Playback runs a background
 * thread that posts one Message per entry to mHandler on the main thread, and saving encodes the
 * final state with getSendString and returns the VO through setResult.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RemoteControlActionVO;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.model.bean.ControlRecordBean;
import com.brilavel.smartknorns.widget.RecordHelpDialog;
import com.brilavel.smartknorns.widget.WheelDialog;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every control wired in initEvent and as the delay wheel's
 * callback, so all user input arrives in onClick or onDelaySelectChanged.
 */
public class AirControlRecordActivity extends AppCompatActivity implements View.OnClickListener, WheelDialog.DelaySelectListener {

    private static final String TAG = AirControlRecordActivity.class.getSimpleName();
    private TextView moduleStatus;
    private ImageView cold, hot, are, ventilate, autoModel;
    private TextView tempCount;
    private TextView du;
    private ImageView oneLevel, twoLevel, threeLevel, autoLevel;
    /**
     * True between an opening power press and the next close, stop or playback end; the mode,
     * plus, minus and wind handlers return early while it is false.
     */
    boolean isOpened = false;
    private ImageButton openButton, functionButton, addButton, reduceButton, windButton;
    private ImageView mRecordAndStopIV, mBackIV, mSaveIV;
    /**
     * isRecord gates the five remote buttons: while it is false their handlers return before
     * touching any state. isPlay is set for the length of a replay and only decides whether those
     * early returns show the hint toast.
     */
    boolean isRecord = false;
    boolean isPlay = false;
    /**
     * Mode index: 0 while off, then 1 to 5 cycled by the mode button and drawn by setColdModel,
     * setHotModel, setAreModel, setVentilateModel and setAutoModel in that order.
     */
    private int model = 0;
    /**
     * Wind index: 0 while off, 1 to 3 for the number of lit bars, 4 for the auto icon in
     * updateWind.
     */
    private int windLevel = 0;
    /**
     * Set temperature; the plain plus and minus paths keep it within 18..30, and 17 is displayed
     * as the auto label.
     */
    private int temp = 25;
    String mac = "";
    /**
     * Command strings searched by prefix in isExistCmd; the setStatus branches in onClick run only
     * when this list holds more than three entries.
     */
    private List<String> cmdList = new ArrayList<>();
    private TextView mPlayOrPauseTV, mDelayTimeTV, mClickStepTV;
    /**
     * Recorded entries: a "begin" marker, one entry per press, then an "end" marker. checkIsEdit
     * and the stop branch treat two or fewer entries as nothing recorded.
     */
    private List<ControlRecordBean> mControlRecordBeans = new ArrayList<>();
    /**
     * Wall-clock time of the last recorded entry, so each new ControlRecordBean can store the
     * milliseconds since the previous one.
     */
    private long mRecordTime = 0;
    private RecordHelpDialog mRecordHelpDialog;
    private RemoteControlActionVO mRemoteControlActionVO;
    /**
     * Temperature captured when recording stops, before closeAirControl resets temp to 25;
     * getSendString encodes this value, not temp.
     */
    private int mUserSelectTemp = 0;
    private WheelDialog mDelayDialog;
    /**
     * Delay in total minutes, built as hour * 60 + minute from the wheel dialog.
     */
    private int mDelayTime = 0;
    /**
     * Button code list and delay loaded from the VO; checkIsEdit compares the current values
     * against them to decide whether anything can be saved.
     */
    private String mDefaultRecordButtons = "";
    private int mDefaultDelayTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 the layout draws behind the status bar with dark status icons; older
        // versions get a white status bar colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        }
        setContentView(R.layout.air_control_record);
        mRemoteControlActionVO = (RemoteControlActionVO) getIntent().getSerializableExtra("object");
        // Without the VO there is nothing to record against, so the activity closes before any
        // view is bound.
        if (mRemoteControlActionVO == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        TextView recordRemoteControlTV = findViewById(R.id.action_record_remote_control_name_tv);
        ImageView recordHelpIV = findViewById(R.id.action_record_help_iv);
        // The lambda reads mRecordHelpDialog only when clicked, and the field is assigned later in
        // this method, so it is set before any click can arrive.
        recordHelpIV.setOnClickListener(v -> mRecordHelpDialog.showAsClick());
        mBackIV = findViewById(R.id.back_iv);
        mSaveIV = findViewById(R.id.save_iv);
        moduleStatus = (TextView) findViewById(R.id.moduleStatus);
        tempCount = (TextView) findViewById(R.id.tempCount);
        du = (TextView) findViewById(R.id.du);
        cold = (ImageView) findViewById(R.id.coldModule);
        hot = (ImageView) findViewById(R.id.hotModule);
        are = (ImageView) findViewById(R.id.arefactionModule);
        ventilate = (ImageView) findViewById(R.id.ventilateModule);
        autoModel = (ImageView) findViewById(R.id.autoModule);
        oneLevel = (ImageView) findViewById(R.id.oneLevel);
        twoLevel = (ImageView) findViewById(R.id.twoLevel);
        threeLevel = (ImageView) findViewById(R.id.threeLevel);
        autoLevel = (ImageView) findViewById(R.id.autoLevel);
        openButton = (ImageButton) findViewById(R.id.openButton);
        functionButton = (ImageButton) findViewById(R.id.functionButton);
        addButton = (ImageButton) findViewById(R.id.addButton);
        reduceButton = (ImageButton) findViewById(R.id.reduceButton);
        windButton = (ImageButton) findViewById(R.id.windButton);
        mRecordAndStopIV = findViewById(R.id.record_and_stop_iv);
        mPlayOrPauseTV = findViewById(R.id.play_or_pause_tv);
        mClickStepTV = findViewById(R.id.click_step_tv);
        mDelayTimeTV = findViewById(R.id.delay_time_tv);
        // The five remote buttons, used below to map stored content descriptions back to views.
        View[] views = new View[]{openButton, functionButton, addButton, reduceButton, windButton};
        // Starts the panel in the off look before any state from the VO is applied.
        closeAirControl();
        initEvent();

        recordRemoteControlTV.setText(mRemoteControlActionVO.getRemoteControlName(this));
        mDefaultDelayTime = mRemoteControlActionVO.getDelay();
        mDelayTime = mDefaultDelayTime;
        // A zero delay shows the plain label; otherwise the minutes are split into hours and
        // minutes, e.g. 90 becomes 1 and 30.
        if (mDelayTime == 0) {
            mDelayTimeTV.setText(getString(R.string.scene_action_delay_time));
        } else {
            mDelayTimeTV.setText(String.format(getResources().getString(R.string.scene_control_delay_time),
                    (mDelayTime / 60), (mDelayTime % 60)));
        }
        mDelayDialog = new WheelDialog(this);
        mDelayDialog.initAsDelay(getString(R.string.scene_action_delay_time), mDefaultDelayTime + "", this);
        // Rebuilds an earlier sequence: each comma-separated code is matched against the buttons'
        // content descriptions, the format written by getKeyCode, and codes that match no button
        // are dropped.
        mDefaultRecordButtons = mRemoteControlActionVO.getRecordButtonCode();
        if (mDefaultRecordButtons != null) {
            String[] recordButtonStrings = mDefaultRecordButtons.split(",");
            if (recordButtonStrings.length > 0) {
                for (String string : recordButtonStrings) {
                    for (View view : views) {
                        if (getButtonDescriptionById(view.getId()).equals(string)) {
                            // The time gap is 0 here; playPressEvent does not read it and paces
                            // every entry at one second.
                            mControlRecordBeans.add(new ControlRecordBean(view, string, 0));
                            break;
                        }
                    }
                }
                // Begin and end markers are added only when at least one code matched, giving
                // playback and checkIsEdit the same shape as a live recording. The step text comes
                // from the stored description, and saving is enabled.
                if (mControlRecordBeans.size() > 0) {
                    mControlRecordBeans.add(0,
                            new ControlRecordBean(mPlayOrPauseTV, "begin", 0));
                    mControlRecordBeans.add(mControlRecordBeans.size(),
                            new ControlRecordBean(mPlayOrPauseTV, "end", 0));
                    mClickStepTV.setText(mRemoteControlActionVO.getRecordDescription());
                    mSaveIV.setSelected(true);
                    mSaveIV.setEnabled(true);
                } else {
                    mSaveIV.setSelected(false);
                    mSaveIV.setEnabled(false);
                }
            } else {
                mSaveIV.setSelected(false);
                mSaveIV.setEnabled(false);
            }
        } else {
            // Normalised to empty so the later equals calls in checkIsEdit and the save branch
            // have a non-null receiver.
            mDefaultRecordButtons = "";
            mSaveIV.setSelected(false);
            mSaveIV.setEnabled(false);
        }
        mRecordHelpDialog = new RecordHelpDialog(this);
        mRecordHelpDialog.setMaxClickNum(6);
        mRecordHelpDialog.showAsDeal();
        // Registered as a lifecycle observer so the dialog receives this activity's lifecycle
        // events.
        getLifecycle().addObserver(mRecordHelpDialog);

    }

    /**
     * One dispatcher for every control. The five remote buttons follow the same order: a
     * not-recording guard, then for most of them a powered-off guard, then optional vibration,
     * then the state change and the recorded entry.
     */
    @Override
    public void onClick(View view) {
        // The vibration preference is read on each click and defaults to false when absent.
        boolean isVibrate = getSharedPreferences("x", MODE_PRIVATE).getBoolean("x", false);
        Vibrator vibrator;
        switch (view.getId()) {
            case R.id.openButton:
                // During playback isRecord is false, so replayed clicks return here as well;
                // isPlay only suppresses the hint toast for them.
                if (!isRecord) {
                    if (!isPlay) {
                        Toast.makeText(this,
                                getString(R.string.scene_record_no_click_record_tips),
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (isVibrate) {
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                }

                // Closing resets model, wind and temperature, so the next open starts from mode 1,
                // wind 1 and 25 as set by openAirControl.
                if (isOpened) {
                    closeAirControl();
                    model = 0;
                    windLevel = 0;
                    temp = 25;
                    isOpened = false;

                } else {
                    openAirControl();
                    model = 1;
                    windLevel = 1;
                    isOpened = true;
                }
                if (isRecord) {
                    // Recorded after the toggle, so recordPressEvent sees the new isOpened value
                    // when choosing the on or off label.
                    recordPressEvent(openButton, getString(R.string.air_condition_open));
                }
                break;
            case R.id.functionButton:
                if (!isRecord) {
                    if (!isPlay) {
                        Toast.makeText(this,
                                getString(R.string.scene_record_no_click_record_tips),
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // While off, model is 0, which none of the branches below handles, so the press is
                // ignored and nothing is recorded.
                if (!isOpened) {
                    return;
                }
                if (isVibrate) {
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                }

                // Cycles 1 → 2 → 3 → 4 → 5 → 1; entering mode 5 also forces the temperature to 18.
                if (model == 5) {
                    model = 1;
                    setColdModel();
                } else if (model == 1) {
                    model = 2;
                    setHotModel();
                } else if (model == 2) {
                    model = 3;
                    setAreModel();
                } else if (model == 3) {
                    model = 4;
                    setVentilateModel();
                } else if (model == 4) {
                    model = 5;
                    temp = 18;
                    setAutoModel();
                }

                tempCount.setText(temp + "");
                if (isRecord && isOpened) {
                    recordPressEvent(functionButton, getString(R.string.air_condition_mode));
                }
                break;
            case R.id.addButton:
                if (!isRecord) {
                    if (!isPlay) {
                        Toast.makeText(this,
                                getString(R.string.scene_record_no_click_record_tips),
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Mode 4 has no temperature setting, so plus and minus do nothing there and record
                // nothing.
                if (model == 4) {
                    return;
                }
                if (!isOpened) {
                    return;
                }
                if (isVibrate) {
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                }
                boolean result = false;
                // With more than three commands available, the next supported temperature above
                // the current one is found by setStatus instead of a plain increment; at 30 the
                // plain path is taken and clamps.
                if (cmdList.size() > 3) {
                    if (temp != 30) {
                        result = true;
                    } else {
                        result = false;
                    }

                } else {
                    result = false;
                }

                if (result) {
                    setStatus(3, 1);
                } else {
                    // Plain increment: a step past 30 is undone and the method returns before
                    // recording, so a press at 30 leaves no entry (30 → 31 → 30).
                    temp++;
                    if (temp > 30) {
                        temp = 30;
                        return;
                    }
                    if (isRecord && isOpened) {
                        recordPressEvent(addButton, getString(R.string.air_condition_add));
                    }
                }
                // 17 can come from the setStatus upward wrap (31 - 30 + 16 = 17) and is shown as
                // the auto label in smaller text.
                if (temp == 17) {
                    tempCount.setText(getResources().getString(R.string.air_control_record_mode_auto));
                    tempCount.setTextSize(60);
                } else {
                    tempCount.setText(temp + "");
                    tempCount.setTextSize(100);
                }
                break;
            case R.id.reduceButton:
                if (!isRecord) {
                    if (!isPlay) {
                        Toast.makeText(this,
                                getString(R.string.scene_record_no_click_record_tips),
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (model == 4) {
                    return;
                }
                if (!isOpened) {
                    return;
                }
                if (isVibrate) {
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                }

                boolean tempResult = false;
                // Mirrors the plus button: setStatus(3, 2) searches downward for a supported
                // temperature unless the current one is already 18.
                if (cmdList.size() > 3) {
                    if (temp != 18) {
                        tempResult = true;
                    } else {
                        tempResult = false;
                    }
                } else {
                    tempResult = false;
                }
                if (tempResult) {
                    setStatus(3, 2);
                } else {
                    // A press at 18 goes to 17, is clamped back and returns without recording.
                    temp--;
                    if (temp < 18) {
                        temp = 18;
                        return;
                    }
                    if (isRecord && isOpened) {
                        recordPressEvent(reduceButton, getString(R.string.air_condition_reduce));
                    }
                }

                if (temp == 17) {
                    tempCount.setText(getResources().getString(R.string.air_control_record_mode_auto));
                    tempCount.setTextSize(60);
                } else {
                    tempCount.setText(temp + "");
                    tempCount.setTextSize(100);
                }
                break;
            case R.id.windButton:
                if (!isRecord) {
                    if (!isPlay) {
                        Toast.makeText(this,
                                getString(R.string.scene_record_no_click_record_tips),
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (!isOpened) {
                    return;
                }
                if (isVibrate) {
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                }
                // With more than three commands, setStatus(2, 1) moves to the next wind level that
                // has a matching command; otherwise levels cycle 1, 2, 3, 4, 1.
                if (cmdList.size() > 3) {
                    setStatus(2, 1);
                } else {
                    windLevel++;
                    if (windLevel > 4) {
                        windLevel = 1;
                    }
                }

                // Redraws the wind bars in the colour set of the current mode.
                updateWind(model, windLevel);

                if (temp == 17) {
                    tempCount.setText(getResources().getString(R.string.air_control_record_mode_auto));
                    tempCount.setTextSize(60);
                } else {
                    tempCount.setText(temp + "");
                    tempCount.setTextSize(100);
                }

                if (isRecord && isOpened) {
                    recordPressEvent(windButton, getString(R.string.air_condition_wind));
                }
                break;
            // Toggles between recording and stopped. The play button is disabled while recording,
            // and the record button is disabled during playback.
            case R.id.record_and_stop_iv:
                // Starting a recording discards the previous sequence and locks play, delay, save
                // and back until it stops.
                if (!isRecord) {
                    isRecord = true;
                    mControlRecordBeans.clear();
                    recordPressEvent(mRecordAndStopIV, "begin");
                    mClickStepTV.setText("");
                    mRecordAndStopIV.setImageResource(R.drawable.scene_control_record);
                    mPlayOrPauseTV.setCompoundDrawablesWithIntrinsicBounds(null,
                            getDrawable(R.drawable.scene_control_play_gray), null, null);
                    mPlayOrPauseTV.setEnabled(false);
                    mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds(null,
                            getDrawable(R.drawable.scene_control_delay_gray), null, null);
                    mDelayTimeTV.setEnabled(false);
                    mDelayTimeTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
                    mPlayOrPauseTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
                    mSaveIV.setSelected(false);
                    mSaveIV.setEnabled(false);
                    mBackIV.setEnabled(false);
                    Toast.makeText(this, getResources().getString(R.string.scene_control_record_start),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // temp is saved before closeAirControl sets it back to 25, so getSendString
                    // still encodes the last chosen temperature.
                    mUserSelectTemp = temp;
                    // The end marker is added while the fields still hold the final state.
                    recordPressEvent(mRecordAndStopIV, "end");
                    isRecord = false;
                    isOpened = false;
                    closeAirControl();
                    mRecordAndStopIV.setImageResource(R.drawable.scene_control_stop);
                    mPlayOrPauseTV.setCompoundDrawablesWithIntrinsicBounds(null,
                            getDrawable(R.drawable.scene_control_play), null, null);
                    mPlayOrPauseTV.setEnabled(true);
                    mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds(null,
                            getDrawable(R.drawable.scene_control_delay), null, null);
                    mDelayTimeTV.setEnabled(true);
                    mDelayTimeTV.setTextColor(getResources().getColor(R.color.white));
                    mPlayOrPauseTV.setTextColor(getResources().getColor(R.color.white));
                    mBackIV.setEnabled(true);
                    // Save becomes available only if the new sequence or the delay differs from
                    // what was loaded.
                    if (checkIsEdit()) {
                        mSaveIV.setSelected(true);
                        mSaveIV.setEnabled(true);
                    } else {
                        mSaveIV.setSelected(false);
                        mSaveIV.setEnabled(false);
                    }
                    // Two entries means only the begin and end markers, so the empty recording is
                    // dropped and reported as failed.
                    if (mControlRecordBeans.size() == 2) {
                        mControlRecordBeans.clear();
                        Toast.makeText(this,
                                getString(R.string.scene_control_record_failed),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this,
                                getString(R.string.scene_control_record_successful_title),
                                Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.save_iv:
                // The command is the VO's port, a fixed separator, the brand and brand type, then
                // the four-letter state from getSendString.
                if (checkIsEdit()) {
                    Intent intent = new Intent();
                    String recordCmd = mRemoteControlActionVO.getPort(this)
                            + "#emityun#"
                            + mRemoteControlActionVO.getBrand(this)
                            + "&"
                            + mRemoteControlActionVO.getBrandType(this)
                            + "#"
                            + getSendString();
                    mRemoteControlActionVO.setRecordDescription(getKeyDescription());
                    mRemoteControlActionVO.setRecordButtonCode(getKeyCode());
                    // The stored command is replaced only when the button sequence changed; the
                    // description, button codes and delay are written either way.
                    if (!mDefaultRecordButtons.equals(getKeyCode())) {
                        mRemoteControlActionVO.setRecordCmd(recordCmd);
                    }
                    mRemoteControlActionVO.setDelay(mDelayTime);
                    intent.putExtra("object", mRemoteControlActionVO);
                    AirControlRecordActivity.this.setResult(RESULT_OK, intent);
                }
                // Also finishes when nothing was edited; in that case no result is set, and the
                // caller receives the default cancelled result.
                finish();
                break;
            // Same unsaved-edit check as onBackPressed.
            case R.id.back_iv:
                if (checkIsEdit()) {
                    showNoSaveDialog();
                } else {
                    finish();
                }
                break;
            case R.id.play_or_pause_tv:
                // Playback needs at least one entry. It locks record, delay, play, save and back
                // until mHandler handles the last index.
                if (mControlRecordBeans.size() > 0) {
                    isPlay = true;
                    playPressEvent();
                    mRecordAndStopIV.setImageResource(R.drawable.scene_control_record_gray);
                    mRecordAndStopIV.setEnabled(false);
                    mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds(null,
                            getDrawable(R.drawable.scene_control_delay_gray), null, null);
                    mDelayTimeTV.setEnabled(false);
                    mPlayOrPauseTV.setCompoundDrawablesWithIntrinsicBounds(null,
                            getDrawable(R.drawable.scene_control_play_gray), null, null);
                    mPlayOrPauseTV.setEnabled(false);
                    Toast.makeText(this, getString(R.string.scene_control_start_playing),
                            Toast.LENGTH_SHORT).show();
                    mDelayTimeTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
                    mPlayOrPauseTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
                    mSaveIV.setSelected(false);
                    mSaveIV.setEnabled(false);
                    mBackIV.setEnabled(false);
                }
                break;
            case R.id.delay_time_tv:
                // No break follows, so control falls into default, which only breaks.
                if (!mDelayDialog.isShowing()) {
                    mDelayDialog.show();
                }
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back is disabled while recording or playing, so the system back press is ignored then;
        // otherwise unsaved edits bring up the exit dialog.
        if (mBackIV.isEnabled()) {
            if (checkIsEdit()) {
                showNoSaveDialog();
            } else {
                finish();
            }
        }
    }


    // Encodes power, mode, wind and temperature as letters counted from 'a'
    public String getSendString() {
        // The power letter comes from the last switch-on or switch-off label in the step text: "b"
        // if the last one was on, otherwise "a". An off state short-circuits to "aaaa".
        String temp = mClickStepTV.getText().toString().trim();
        String[] s = temp.split(",");

        String sta = "a";
        for (String string : s) {
            if (getString(R.string.air_control_record_switch_on).equals(string)) {
                sta = "b";
            } else if (getString(R.string.air_control_record_switch_off).equals(string)) {
                sta = "a";
            }
        }
        int modelTemp = 0;
        // Mode 5 maps to 'a' and modes 1 to 4 map to 'b' through 'e', the same mapping as
        // getModelChar.
        if (model == 5) {
            modelTemp = 0;
        } else {
            modelTemp = model;
        }
        String modelString = (char) (modelTemp + 97) + "";
        int windTemp = 0;
        // Wind 4 maps to 'a' and levels 1 to 3 map to 'b' through 'd', as in getWindChar.
        if (windLevel == 4) {
            windTemp = 0;
        } else {
            windTemp = windLevel;
        }
        String windString = (char) (windTemp + 97) + "";

        // Temperature offset from 17, e.g. 25 gives 'a' + 8 = 'i'. So power on, mode 1, wind 2 and
        // 25 produce "bbci".
        String tempS = (char) ((mUserSelectTemp - 17) + 97) + "";
        if (sta.equals("a")) {
            sta = "aaaa";
        } else {
            sta = sta + modelString + windString + tempS;
        }
        return sta;
    }

    /**
     * Shows a toast when the message body contains both "wan_server" and "none"; any other body is
     * ignored.
     */
    public void doReceive(Intent intent) {
        String msgBody = intent.getStringExtra("msgBody");
        if (msgBody.contains("wan_server") && msgBody.contains("none")) {
            Toast.makeText(this, getResources().getString(R.string.air_no_function_key_70), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDelaySelectChanged(int hour, int minute) {
        // Stored as total minutes, e.g. 1 hour 30 gives 90, the inverse of the split done in
        // initView.
        mDelayTime = hour * 60 + minute;
        mDelayTimeTV.setText(String.format(getResources().getString(R.string.scene_control_delay_time),
                hour, minute));
        // Save state is recomputed because a changed delay alone counts as an edit, provided a
        // sequence exists.
        if (checkIsEdit()) {
            mSaveIV.setSelected(true);
            mSaveIV.setEnabled(true);
        } else {
            mSaveIV.setSelected(false);
            mSaveIV.setEnabled(false);
        }
    }


    /**
     * Steps to the next state that has a matching entry in cmdList, built as "b" plus mode, wind
     * and temperature letters and matched by prefix. set 1 searches mode, then wind, then
     * temperature; set 2 searches wind, then temperature; set 3 searches temperature only. type 2
     * searches temperature downward, and any other type searches upward.
     */
    public void setStatus(int set, int type) {

        if (set == 1) {
            // Tries the next five modes with wrap-around, e.g. model 4 with i = 3 gives 7 - 5 = 2;
            // i = 5 comes back to the current mode.
            for (int i = 1; i <= 5; i++) {
                String cm = "b";
                int temp = model + i;
                if (model + i > 5) {
                    temp = model + i - 5;
                }
                cm += getModelChar(temp);
                if (isExistCmd(cm)) {
                    model = temp;
                    break;
                }
            }
        }
        // For set 1 the current wind level is tried first (i from 0, four candidates). For set 2
        // the search begins at the next level and ends back at the current one, e.g. wind 3 with i
        // = 2 gives 5 - 4 = 1.
        if (set == 1 || set == 2) {
            int sum = 4;
            int start = 0;
            if (set == 2) {
                sum = 5;
                start = 1;
            } else {
                sum = 4;
                start = 0;
            }
            for (int i = start; i < sum; i++) {
                String cm = "b" + getModelChar(model);
                int temp = windLevel + i;
                if (windLevel + i > 4) {
                    temp = windLevel + i - 4;
                }
                cm += getWindChar(temp);
                if (isExistCmd(cm)) {
                    windLevel = temp;
                    break;
                }
            }
        }
        // Both directions try 14 candidates: set 3 starts at the next value, while sets 1 and 2
        // start at the current value.
        if (set == 1 || set == 2 || set == 3) {
            int sum = 15;
            int start = 0;
            if (set == 3) {
                sum = 15;
                start = 1;
            } else {
                sum = 14;
                start = 0;
            }

            if (type != 2) {
                for (int i = start; i < sum; i++) {
                    String cm = "b" + getModelChar(model) + getWindChar(windLevel);
                    int temp = this.temp + i;
                    // Upward wrap past 30 lands on 17 and continues upward, e.g. 29 with i = 3
                    // gives 32 - 30 + 16 = 18.
                    if (this.temp + i > 30) {
                        temp = this.temp + i - 30 + 16;
                    }
                    cm += getTempChar(temp);
                    if (isExistCmd(cm)) {
                        this.temp = temp;
                        break;
                    }
                }
            } else {
                for (int i = start; i < sum; i++) {
                    String cm = "b" + getModelChar(model) + getWindChar(windLevel);
                    int temp = this.temp - i;
                    // Downward wrap below 17 lands on 30, e.g. 18 with i = 2 gives 16, then 31 -
                    // (17 - 16) = 30.
                    if (this.temp - i < 17) {
                        temp = 31 - (17 - temp);
                    }
                    cm += getTempChar(temp);
                    if (isExistCmd(cm)) {
                        this.temp = temp;
                        break;
                    }
                }
            }
        }

    }


    /**
     * Mode letter: 5 becomes 'a', and any other value becomes 'a' + model, so 1 is 'b' and 4 is
     * 'e'.
     */
    public String getModelChar(int model) {
        int modelTemp = 0;
        if (model == 5) {
            modelTemp = 0;
        } else {
            modelTemp = model;
        }
        String modelString = (char) (modelTemp + 97) + "";

        return modelString;
    }

    /**
     * Wind letter: 4 becomes 'a', and any other value becomes 'a' + level, so 3 is 'd'.
     */
    public String getWindChar(int windLevel) {
        int windTemp = 0;
        if (windLevel == 4) {
            windTemp = 0;
        } else {
            windTemp = windLevel;
        }
        String windString = (char) (windTemp + 97) + "";

        return windString;
    }

    /**
     * Temperature letter counted from 17, so 17 is 'a' and 30 is 'n'.
     */
    public String getTempChar(int temp) {
        String temString = (char) (temp - 17 + 97) + "";
        return temString;
    }


    /**
     * Prefix match, so a partial key such as "bb" matches any command starting with it; an empty
     * list gives false.
     */
    public boolean isExistCmd(String model) {
        for (int i = 0; i < cmdList.size(); i++) {
            String cmd = cmdList.get(i);
            if (cmd.startsWith(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the content descriptions of the recorded buttons, skipping begin and end markers, and
     * cuts the trailing comma; no presses give an empty string. initView parses this same format
     * back into entries.
     */
    private String getKeyCode() {
        StringBuilder keyStringBuilder = new StringBuilder();
        for (int i = 0; i < mControlRecordBeans.size(); i++) {
            ControlRecordBean controlRecordBean = mControlRecordBeans.get(i);
            String action = controlRecordBean.getActionName();
            View view = controlRecordBean.getView();
            int viewId = view.getId();
            if (!action.equals("begin") && !action.equals("end")) {
                keyStringBuilder.append(getButtonDescriptionById(viewId)).append(",");
            }
        }
        return !keyStringBuilder.toString().equals("") ?
                keyStringBuilder.substring(0, keyStringBuilder.length() - 1)
                :
                "";
    }

    private String getKeyDescription() {
        return mClickStepTV.getText().toString().trim();
    }

    /**
     * Returns an empty string when the view is absent or has no content description.
     */
    private String getButtonDescriptionById(int id) {
        View view = findViewById(id);
        if (view != null && view.getContentDescription() != null) {
            return view.getContentDescription().toString();
        } else {
            return "";
        }
    }


    /**
     * Each entry stores the milliseconds since the previous one; begin resets the clock and stores
     * 0.
     */
    private void recordPressEvent(View view, String action) {
        if ("begin".equals(action)) {
            mRecordTime = System.currentTimeMillis();
            mControlRecordBeans.add(new ControlRecordBean(view, action, 0));
        } else {
            long time = mRecordTime;
            mRecordTime = System.currentTimeMillis();
            mControlRecordBeans.add(new ControlRecordBean(view, action, mRecordTime - time));
        }
        // Eleven entries means begin plus ten presses. An end entry is added, and a programmatic
        // click on the record button stops recording through onClick.
        if (mControlRecordBeans.size() == 11) {
            long time = mRecordTime;
            mRecordTime = System.currentTimeMillis();
            mControlRecordBeans.add(new ControlRecordBean(view, "end", mRecordTime - time));
            mRecordAndStopIV.performClick();
        }

        String keyName = "";
        // A label is chosen only when the action equals one of these literal codes; any other
        // action leaves keyName empty, and an empty label is appended.
        switch (action) {
            case "AirCondition_AA":
                // isOpened already holds the post-toggle value, so a press that opened the unit is
                // labelled as switch on.
                keyName = isOpened ?
                        getString(R.string.air_control_record_switch_on)
                        :
                        getString(R.string.air_control_record_switch_off);
                break;
            case "AirCondition_AB":
                switch (model) {
                    case 1:
                        keyName = getString(R.string.air_control_record_mode_cold);
                        break;
                    case 2:
                        keyName = getString(R.string.air_control_record_mode_heating);
                        break;
                    case 3:
                        keyName = getString(R.string.air_control_record_mode_dry);
                        break;
                    case 4:
                        keyName = getString(R.string.air_control_record_mode_ventilate);
                        break;
                    case 5:
                        keyName = getString(R.string.air_control_record_mode_auto);
                        break;
                    default:
                        break;
                }
                break;
            case "AirCondition_AC":
                keyName = getString(R.string.air_control_record_wind);
                break;
            case "AirCondition_AD":
                keyName = getString(R.string.air_control_record_temp_add);
                break;
            case "AirCondition_AE":
                keyName = getString(R.string.air_control_record_temp_reduce);
                break;
            default:
                break;
        }

        // Markers add no text. Presses append their label to the comma-separated step text that
        // getSendString and getKeyDescription later read.
        if (!action.equals("begin") && !action.equals("end")) {
            String content = mClickStepTV.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                content += "," + keyName;
            } else {
                content = keyName;
            }
            mClickStepTV.setText(content);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages sent by the playback thread are handled on the main looper, where views may be
     * touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Index 0 and the last index are markers and are not clicked. Reaching the last one
            // ends playback by restoring the off panel and re-enabling every control.
            if (msg.arg1 == 0 || msg.arg1 == mControlRecordBeans.size() - 1) {
                if (msg.arg1 == mControlRecordBeans.size() - 1) {
                    isOpened = false;
                    isPlay = false;
                    closeAirControl();
                    mRecordAndStopIV.setImageResource(R.drawable.scene_control_stop);
                    mPlayOrPauseTV.setCompoundDrawablesWithIntrinsicBounds(null,
                            getDrawable(R.drawable.scene_control_play), null, null);
                    mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds(null,
                            getDrawable(R.drawable.scene_control_delay), null, null);
                    mDelayTimeTV.setTextColor(getResources().getColor(R.color.white));
                    mPlayOrPauseTV.setTextColor(getResources().getColor(R.color.white));
                    mDelayTimeTV.setEnabled(true);
                    mRecordAndStopIV.setEnabled(true);
                    mPlayOrPauseTV.setEnabled(true);
                    mSaveIV.setSelected(true);
                    mSaveIV.setEnabled(true);
                    mBackIV.setEnabled(true);
                    Toast.makeText(AirControlRecordActivity.this,
                            getString(R.string.scene_control_playing_end),
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Replays the entry by clicking its view and showing the pressed state for 100 ms.
            final int currentIndex = msg.arg1;
            View view = mControlRecordBeans.get(currentIndex).getView();
            view.performClick();
            view.setPressed(true);
            mHandler.postDelayed(() -> view.setPressed(false), 100);

        }
    };


    /**
     * The entry count is read once, and one message is sent per entry, each after a one-second
     * sleep. A four-entry sequence therefore finishes after about four seconds, whatever gaps were
     * recorded.
     */
    private void playPressEvent() {
        new Thread(() -> {
            int size = mControlRecordBeans.size();
            for (int i = 0; i < size; i++) {
                SystemClock.sleep(1000);
                Message msg = Message.obtain();
                msg.arg1 = i;
                mHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Two or fewer entries means nothing was recorded. Otherwise it is an edit when the button
     * list differs from the loaded one or the delay changed; the non-short-circuit | evaluates
     * both sides.
     */
    private boolean checkIsEdit() {
        if (mControlRecordBeans.size() <= 2) {
            return false;
        }
        return !mDefaultRecordButtons.equals(getKeyCode())
                |
                mDelayTime != mDefaultDelayTime;
    }

    /**
     * Exit finishes without saving; Save goes through the save button's click, so the same result
     * path is used.
     */
    private void showNoSaveDialog() {
        AlertUtil.showExitDialog(this, getString(R.string.dialog_message_record_no_save),
                getResources().getString(R.string.common_exit),
                getResources().getString(R.string.common_save),
                (dialog, which) -> finish(),
                (dialog, which) -> mSaveIV.performClick());
    }


    /**
     * Shows the off look and resets temp to 25, but leaves model and windLevel as they are.
     */
    public void closeAirControl() {
        moduleStatus.setVisibility(View.INVISIBLE);
        temp = 25;
        tempCount.setText("00");
        tempCount.setTextColor(getResources().getColor(R.color.air_s0));
        du.setTextColor(getResources().getColor(R.color.air_s0));
        cold.setBackgroundResource(R.drawable.air_cold_off);
        hot.setBackgroundResource(R.drawable.air_hot_off);
        are.setBackgroundResource(R.drawable.air_are_off);
        ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
        autoModel.setBackgroundResource(R.drawable.air_auto_off);
        oneLevel.setBackgroundResource(R.drawable.air_wind1_0);
        twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
        threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
        autoLevel.setBackgroundResource(R.drawable.air_windauto_0);
    }


    /**
     * Shows mode 1 with wind level 1 at 25, matching the values the open button assigns.
     */
    public void openAirControl() {
        temp = 25;
        moduleStatus.setVisibility(View.VISIBLE);
        moduleStatus.setText(getResources().getString(R.string.coldModelText));
        moduleStatus.setTextColor(getResources().getColor(R.color.air_s1));
        tempCount.setText("25");
        tempCount.setTextColor(getResources().getColor(R.color.air_s1));
        du.setTextColor(getResources().getColor(R.color.air_s1));
        cold.setBackgroundResource(R.drawable.air_cold_on);
        hot.setBackgroundResource(R.drawable.air_hot_off);
        are.setBackgroundResource(R.drawable.air_are_off);
        ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
        autoModel.setBackgroundResource(R.drawable.air_auto_off);
        oneLevel.setBackgroundResource(R.drawable.air_wind1_1);
        twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
        threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
        autoLevel.setBackgroundResource(R.drawable.air_windauto_0);

    }


    /**
     * mClickStepTV is registered too, but its id has no case in onClick, so its clicks fall to
     * default.
     */
    public void initEvent() {
        openButton.setOnClickListener(this);
        functionButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        windButton.setOnClickListener(this);
        mRecordAndStopIV.setOnClickListener(this);
        mPlayOrPauseTV.setOnClickListener(this);
        mClickStepTV.setOnClickListener(this);
        mDelayTimeTV.setOnClickListener(this);
        mSaveIV.setOnClickListener(this);
        mBackIV.setOnClickListener(this);
    }

    /**
     * du is made visible only in this setter. Each mode setter ends with updateWind so the bars
     * take the new mode's colours.
     */
    public void setColdModel() {
        du.setVisibility(View.VISIBLE);
        moduleStatus.setText(getResources().getString(R.string.coldModelText));
        moduleStatus.setTextColor(getResources().getColor(R.color.air_s1));
        tempCount.setTextColor(getResources().getColor(R.color.air_s1));
        du.setTextColor(getResources().getColor(R.color.air_s1));
        cold.setBackgroundResource(R.drawable.air_cold_on);
        hot.setBackgroundResource(R.drawable.air_hot_off);
        are.setBackgroundResource(R.drawable.air_are_off);
        ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
        autoModel.setBackgroundResource(R.drawable.air_auto_off);
        mBackIV.setOnClickListener(this);
        updateWind(model, windLevel);
    }

    public void setHotModel() {
        moduleStatus.setText(getResources().getString(R.string.hotModelText));
        moduleStatus.setTextColor(getResources().getColor(R.color.air_s2));
        tempCount.setTextColor(getResources().getColor(R.color.air_s2));
        du.setTextColor(getResources().getColor(R.color.air_s2));
        cold.setBackgroundResource(R.drawable.air_cold_off);
        hot.setBackgroundResource(R.drawable.air_hot_on);
        are.setBackgroundResource(R.drawable.air_are_off);
        ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
        autoModel.setBackgroundResource(R.drawable.air_auto_off);

        updateWind(model, windLevel);
    }

    public void setAreModel() {
        moduleStatus.setText(getResources().getString(R.string.areModelText));
        moduleStatus.setTextColor(getResources().getColor(R.color.air_s3));
        tempCount.setTextColor(getResources().getColor(R.color.air_s3));
        du.setTextColor(getResources().getColor(R.color.air_s3));
        cold.setBackgroundResource(R.drawable.air_cold_off);
        hot.setBackgroundResource(R.drawable.air_hot_off);
        are.setBackgroundResource(R.drawable.air_are_on);
        ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
        autoModel.setBackgroundResource(R.drawable.air_auto_off);
        updateWind(model, windLevel);

    }

    public void setVentilateModel() {
        moduleStatus.setText(getResources().getString(R.string.ventilateText));
        moduleStatus.setTextColor(getResources().getColor(R.color.air_s3));
        tempCount.setTextColor(getResources().getColor(R.color.air_s3));
        du.setTextColor(getResources().getColor(R.color.air_s3));
        cold.setBackgroundResource(R.drawable.air_cold_off);
        hot.setBackgroundResource(R.drawable.air_hot_off);
        are.setBackgroundResource(R.drawable.air_are_off);
        ventilate.setBackgroundResource(R.drawable.air_ventilate_on);
        autoModel.setBackgroundResource(R.drawable.air_auto_off);
        updateWind(model, windLevel);
    }

    public void setAutoModel() {
        moduleStatus.setText(getResources().getString(R.string.autoModelText));
        moduleStatus.setTextColor(getResources().getColor(R.color.air_s3));
        tempCount.setTextColor(getResources().getColor(R.color.air_s3));
        du.setTextColor(getResources().getColor(R.color.air_s3));
        cold.setBackgroundResource(R.drawable.air_cold_off);
        hot.setBackgroundResource(R.drawable.air_hot_off);
        are.setBackgroundResource(R.drawable.air_are_off);
        ventilate.setBackgroundResource(R.drawable.air_ventilate_off);
        autoModel.setBackgroundResource(R.drawable.air_auto_on);
        updateWind(model, windLevel);
    }


    /**
     * Picks a drawable set by mode: 1 uses the _1 set, 2 the _2 set and every other mode the _3
     * set. Levels 1 to 3 light that many bars, level 4 lights only the auto icon, and any other
     * level leaves the bars unchanged.
     */
    public void updateWind(int model, int wind) {
        if (model == 1) {
            if (wind == 1) {

                oneLevel.setBackgroundResource(R.drawable.air_wind1_1);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_0);

            } else if (wind == 2) {
                oneLevel.setBackgroundResource(R.drawable.air_wind1_1);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_1);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_0);

            } else if (wind == 3) {
                oneLevel.setBackgroundResource(R.drawable.air_wind1_1);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_1);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_1);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_0);

            } else if (wind == 4) {
                oneLevel.setBackgroundResource(R.drawable.air_wind1_0);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_1);

            }
        } else if (model == 2) {
            if (wind == 1) {
                oneLevel.setBackgroundResource(R.drawable.air_wind1_2);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_0);

            } else if (wind == 2) {
                oneLevel.setBackgroundResource(R.drawable.air_wind1_2);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_2);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_0);

            } else if (wind == 3) {
                oneLevel.setBackgroundResource(R.drawable.air_wind1_2);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_2);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_2);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_0);

            } else if (wind == 4) {
                oneLevel.setBackgroundResource(R.drawable.air_wind1_0);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_2);

            }
        } else {
            if (wind == 1) {
                oneLevel.setBackgroundResource(R.drawable.air_wind1_3);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_0);

            } else if (wind == 2) {
                oneLevel.setBackgroundResource(R.drawable.air_wind1_3);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_3);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_0);

            } else if (wind == 3) {
                oneLevel.setBackgroundResource(R.drawable.air_wind1_3);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_3);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_3);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_0);

            } else if (wind == 4) {
                oneLevel.setBackgroundResource(R.drawable.air_wind1_0);
                twoLevel.setBackgroundResource(R.drawable.air_wind2_0);
                threeLevel.setBackgroundResource(R.drawable.air_wind3_0);
                autoLevel.setBackgroundResource(R.drawable.air_windauto_3);

            }
        }
    }

}
