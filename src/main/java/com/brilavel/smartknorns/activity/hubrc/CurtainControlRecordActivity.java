/*
 * Lets the user record which curtain button (open, close or stop) a scene action sends, set an
 * optional delay, and return the result to the caller. onCreate inflates the layout and lets
 * ButterKnife bind the curtain views. initData then builds the remote-control helper from the
 * RemoteControlActionVO passed under "object", and initView wires the controls and restores any
 * saved recording. Recording, playback and saving all share mRecordList, whose entries run begin,
 * pressed buttons, end. The string builders at the end turn that list into the codes, names and
 * command written back into the VO.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.hubrc.model.CmdRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.OpenCurtainAnimation;
import com.brilavel.smartknorns.activity.hubrc.model.RollCurtainAnimation;
import com.brilavel.smartknorns.activity.hubrc.model.WebRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlCurtain;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RemoteControlActionVO;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.widget.RecordHelpDialog;
import com.brilavel.smartknorns.widget.WheelDialog;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The open, close and stop buttons reach onClick because initView registers the activity itself as
 * their listener.
 */
public class CurtainControlRecordActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "CurtainControlRecordActivity";
    private ImageView mBackIV;
    private TextView mClickSkipTV;//显示已经点击的按钮

    private RecordHelpDialog mHelpDialog;
    private RemoteControlActionVO mRemoteControlActionVO;
    /**
     * Each entry maps "buttonName" to a content description or to the markers "begin"/"end".
     * "buttonId" holds a view id, and "time" holds System.currentTimeMillis() for live presses or
     * 0 for restored ones.
     */
    private List<Map<String, Object>> mRecordList = new ArrayList<>(); //存放录制的按钮
    // 以下视图由 CurtainControlRecordActivity$$ViewInjector 注入
    FrameLayout frame_h_curtain;
    /**
     * These view fields are package-private so that the injector class in the same package can
     * assign them.
     */
    FrameLayout frame_v_curtain;
    ImageView curtain_left;
    ImageView curtain_right;
    ImageView curtain_roll;
    ImageView curtain_roll_top;
    /**
     * Compared with getMode: the vertical value selects the roll-up frame and animation, and any
     * other value uses the horizontal side-opening one.
     */
    public static final int CURTAIN_MODE_HORIZONTAL = 0;//水平窗帘
    public static final int CURTAIN_MODE_VERTICAL = 1;//垂直窗帘

    /**
     * Built in initData. It sends codes and drives the curtain animation, so it must exist before
     * initView runs.
     */
    private SuperRemoteControl superRemoteControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 the content is laid out under the status bar with dark icons; older versions
        // get a white status bar through StatusBarUtil instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            StatusBarUtil.setColor(CurtainControlRecordActivity.this, getResources().getColor(R.color.white));
        }
        setContentView(R.layout.curtain_control_record);
        // Must follow setContentView, since the injector looks the views up in the inflated
        // layout. initData must come before initView, which reads the VO and superRemoteControl.
        ButterKnife.inject(this);
        initData();
        initView();

    }

    private void initData() {
        // Precondition: the caller passes the action under "object", and every later step
        // dereferences it.
        mRemoteControlActionVO = (RemoteControlActionVO) getIntent().getSerializableExtra("object");

        superRemoteControl = new RemoteControlCurtain();

        // Custom remotes use CmdRemoteControl with the whole info name as id. Others use
        // WebRemoteControl with brand, type and the second "_"-separated part of the name, so
        // "x_y" gives id "y". The name must therefore contain an underscore.
        if (mRemoteControlActionVO.isCustom(this)) {
            superRemoteControl.setRemoteControl(new CmdRemoteControl());
            superRemoteControl.setRemoteControlId(mRemoteControlActionVO.getRemoteControlInfoName());
        } else {
            superRemoteControl.setRemoteControl(new WebRemoteControl());
            superRemoteControl.setBrandId(mRemoteControlActionVO.getBrand(this));
            superRemoteControl.setBrandType(mRemoteControlActionVO.getBrandType(this));
            superRemoteControl.setRemoteControlId(mRemoteControlActionVO.getRemoteControlInfoName().split("_")[1]);
        }
        superRemoteControl.setSuperDeviceMac(mRemoteControlActionVO.getSuperDeviceMac());

        superRemoteControl.setSuperDevicePwd(mRemoteControlActionVO.getSuperDevicePassword());
    }

    private ImageView mRecordOrStopIV;//开始录制或停止导入
    private TextView mPlayTV;//播放
    private ImageView mSaveIV; //保存
    private TextView mDelayTimeTV;//延迟时间
    private WheelDialog mDelayTimeDialog;

    private void initView() {
        TextView remoteName = findViewById(R.id.deviceName);
        remoteName.setText(mRemoteControlActionVO.getRemoteControlName(this));
        mBackIV = findViewById(R.id.back);
        mDelayTimeTV = findViewById(R.id.scene_delay_time);
        mSaveIV = findViewById(R.id.option_image_view);
        mClickSkipTV = findViewById(R.id.scene_click_skip);

        //窗帘开、停、关按钮不需要精确录制，只返回按钮即可
        ImageButton open = findViewById(R.id.openButton);
        open.setOnClickListener(this);
        ImageButton close = findViewById(R.id.closeButton);
        close.setOnClickListener(this);
        ImageButton pause = findViewById(R.id.stopButton);
        pause.setOnClickListener(this);

        List<ImageButton> buttons = new ArrayList<>();
        buttons.add(open);
        buttons.add(close);
        buttons.add(pause);

        // On a custom remote a button is shown active only when isButtonOccupied returns true for
        // its content description; other remotes activate every button. onClick repeats the same
        // check before recording.
        for (ImageButton button : buttons) {
            if (mRemoteControlActionVO.isCustom(this)) {
                button.setActivated((mRemoteControlActionVO.isButtonOccupied(this, button.getContentDescription().toString())));
            } else {
                button.setActivated(true);
            }
        }
        // showAsDeal is called on entry and showAsClick from the help icon. Registering the dialog
        // as a lifecycle observer lets it follow this activity's lifecycle.
        mHelpDialog = new RecordHelpDialog(this);
        mHelpDialog.setRecordType(1);
        mHelpDialog.showAsDeal();
        getLifecycle().addObserver(mHelpDialog);

        ImageView help = findViewById(R.id.help);
        help.setOnClickListener(v -> mHelpDialog.showAsClick());

        if (mRemoteControlActionVO.getMode(this) == CURTAIN_MODE_VERTICAL) {
            open.setImageResource(R.drawable.curtain2_openbutton);
            close.setImageResource(R.drawable.curtain2_closebutton);
        }

        // Vertical mode shows the roll frame and animates curtain_roll and curtain_roll_top;
        // otherwise the horizontal frame with its two panels is used. startAnimation and
        // stopAnimation later drive whichever animation is set here.
        if (mRemoteControlActionVO.getMode(this) == CURTAIN_MODE_VERTICAL) {
            open.setImageResource(R.drawable.selector_btn_rc_curtain_v_open);
            close.setImageResource(R.drawable.selector_btn_rc_curtain_v_close);

            frame_h_curtain.setVisibility(View.INVISIBLE);
            frame_v_curtain.setVisibility(View.VISIBLE);
            superRemoteControl.initDeviceControlAnimation(new RollCurtainAnimation(), curtain_roll, curtain_roll_top);
        } else {
            open.setImageResource(R.drawable.selector_btn_rc_curtain_h_open);
            close.setImageResource(R.drawable.selector_btn_rc_curtain_h_close);

            frame_h_curtain.setVisibility(View.VISIBLE);
            frame_v_curtain.setVisibility(View.INVISIBLE);
            superRemoteControl.initDeviceControlAnimation(new OpenCurtainAnimation(), curtain_left, curtain_right);
        }

        mRecordOrStopIV = findViewById(R.id.scene_start_record_stop_import);
        mPlayTV = findViewById(R.id.scene_playing);

        // Starting a recording clears earlier presses and stores a "begin" marker. It also greys
        // out play, delay, save and back, so the user cannot leave or replay mid-recording.
        mRecordOrStopIV.setOnClickListener(v -> {
            if (!isRecord) {
                isRecord = true; //开始录制
                mRecordList.clear();
                mButtonEncodeName = "begin";
                addRecordButton(mRecordOrStopIV);
                mRecordOrStopIV.setImageDrawable(getDrawable(R.drawable.scene_control_record));
                mPlayTV.setCompoundDrawablesWithIntrinsicBounds
                        (null, getDrawable(R.drawable.scene_control_play_gray), null, null);
                mPlayTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
                mPlayTV.setEnabled(false);
                mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds
                        (null, getDrawable(R.drawable.scene_control_delay_gray), null, null);
                mDelayTimeTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
                mDelayTimeTV.setEnabled(false);
                mSaveIV.setSelected(false);
                mSaveIV.setEnabled(false);
                mBackIV.setEnabled(false);
                Toast.makeText(this, getResources().getString(R.string.scene_control_record_start), Toast.LENGTH_SHORT).show();
            } else { //结束录制
                // Stopping stores an "end" marker, leaves record mode and re-enables the controls.
                // Save is offered only when checkIsEdit sees a change from the loaded state.
                mButtonEncodeName = "end";
                addRecordButton(mRecordOrStopIV);
                isRecord = false;
                mRecordOrStopIV.setImageDrawable(getDrawable(R.drawable.scene_control_stop));
                mPlayTV.setCompoundDrawablesWithIntrinsicBounds
                        (null, getDrawable(R.drawable.scene_control_play), null, null);
                mPlayTV.setTextColor(getResources().getColor(R.color.white));
                mPlayTV.setEnabled(true);
                mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds
                        (null, getDrawable(R.drawable.scene_control_delay), null, null);
                mDelayTimeTV.setTextColor(getResources().getColor(R.color.white));
                mDelayTimeTV.setEnabled(true);
                mBackIV.setEnabled(true);
                if (checkIsEdit()) {
                    mSaveIV.setSelected(true);
                    mSaveIV.setEnabled(true);
                } else {
                    mSaveIV.setSelected(false);
                    mSaveIV.setEnabled(false);
                }

                // Two entries means only begin and end, so nothing was pressed and the attempt is
                // discarded. For example [begin, end] is cleared, while [begin, X, end, end] is
                // kept.
                if (mRecordList.size() <= 2) { //录制失败
                    mRecordList.clear();
                    Toast.makeText(this, getString(R.string.scene_control_record_failed), Toast.LENGTH_SHORT).show();
                } else { //录制成功
                    int numOfCode = mRecordList.size();
                    numOfCode--;
                    Toast.makeText(this, getString(R.string.scene_control_record_successful_title), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Replays only when something was recorded or restored. The controls stay disabled until
        // the handler receives the "end" entry, while back stays usable.
        mPlayTV.setOnClickListener(v -> {
            if (mRecordList.size() > 0) {
                mIsPlay = true;
                PlayThread thread = new PlayThread();//开一条线程来发送前台数据
                thread.start();
                mRecordOrStopIV.setImageDrawable(getDrawable(R.drawable.scene_control_record_gray));
                mPlayTV.setCompoundDrawablesWithIntrinsicBounds
                        (null, getDrawable(R.drawable.scene_control_play_gray), null, null);
                mPlayTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
                mRecordOrStopIV.setEnabled(false);
                mPlayTV.setEnabled(false);
                mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds
                        (null, getDrawable(R.drawable.scene_control_delay_gray), null, null);
                mDelayTimeTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
                mDelayTimeTV.setEnabled(false);
                mSaveIV.setSelected(false);
                mSaveIV.setEnabled(false);
                mBackIV.setEnabled(true);
                Toast.makeText(this, getResources().getString(R.string.scene_control_start_playing), Toast.LENGTH_SHORT).show();
            }
        });

        // mDelayTimeDialog is created further down in initView. This listener can only fire after
        // initView returns, so the dialog exists by then.
        mDelayTimeTV.setOnClickListener(v -> {
            if (!mDelayTimeDialog.isShowing()) {
                mDelayTimeDialog.show();
            }
        });

        // Only when checkIsEdit is true does this write delay, command, display names and raw
        // codes into the VO and return it. Otherwise the activity finishes without a result, which
        // the caller receives as RESULT_CANCELED.
        mSaveIV.setOnClickListener(v -> {
            Log.INSTANCE.d(TAG, "mDelayTime = " + mDelayTime + " CMD = " + getRecordIdx());
            if (checkIsEdit()) {
                mRemoteControlActionVO.setDelay(mDelayTime);
                mRemoteControlActionVO.setRecordCmd(getRecordIdx());
                mRemoteControlActionVO.setRecordDescription(getKeyDescription());
                mRemoteControlActionVO.setRecordButtonCode(getKeyCode());
                Intent returnIntent = new Intent();
                returnIntent.putExtra("object", mRemoteControlActionVO);
                setResult(RESULT_OK, returnIntent);
            }
            finish();
        });
        mBackIV.setOnClickListener(v -> {
            if (checkIsEdit()) {
                showNoSaveDialog();
            } else {
                finish();
            }
        });

        // The delay is held in seconds and shown as minutes and seconds, so 125 displays as 2 and
        // 5, and 0 shows the plain delay label. The loaded value is kept for change detection.
        mDelayTime = mRemoteControlActionVO.getDelay();
        mDefaultDelayTime = mDelayTime;
        if (mDelayTime == 0) {
            mDelayTimeTV.setText(getString(R.string.scene_action_delay_time));
        } else {
            mDelayTimeTV.setText(String.format(getResources().getString(R.string.scene_control_delay_time),
                    mDelayTime / 60, mDelayTime % 60));
        }
        mDelayTimeDialog = new WheelDialog(this);
        // The wheel reports minutes and seconds, which are stored as seconds; for example 1 and 30
        // give 90. Save is then enabled only if checkIsEdit sees a difference.
        mDelayTimeDialog.initAsDelay(getString(R.string.scene_action_delay_time), mDefaultDelayTime + "", (first, second) -> {
            mDelayTime = first * 60 + second;
            mDelayTimeTV.setText(String.format(getResources().getString(R.string.scene_control_delay_time), first, second));
            if (checkIsEdit()) {
                mSaveIV.setSelected(true);
                mSaveIV.setEnabled(true);
            } else {
                mSaveIV.setSelected(false);
                mSaveIV.setEnabled(false);
            }

        });
        //根据已保存的录制按钮重新进行初始化
        View[] viewList = new View[]{open, close, pause};
        // Rebuilds mRecordList from the saved comma list by matching each part to the content
        // description of open, close or stop. Parts that match none are dropped, and repeats are
        // kept in order.
        mDefaultRecordButtons = mRemoteControlActionVO.getRecordButtonCode();
        if (mDefaultRecordButtons != null) {
            String[] selectedBtn = mDefaultRecordButtons.split(",");
            if (selectedBtn.length > 0) {
                for (String buttonDescription : selectedBtn) {
                    for (View view : viewList) {
                        if (getButtonDescriptionById(view.getId()).equals(buttonDescription)) {
                            Map<String, Object> map = new HashMap<>(); //将数据临时存入Map
                            map.put("buttonName", buttonDescription);
                            map.put("buttonId", view.getId());
                            map.put("time", 0);
                            mRecordList.add(map); //将对象存入集合,集合内的数据顺序即是录制的时间顺序
                            break;
                        }
                    }
                }
                // Wrapping restored entries in begin and end gives them the same shape as a live
                // recording, so the size > 2 rule and playback's end handling apply. For example,
                // a saved "A,B" becomes [begin, A, B, end].
                if (mRecordList.size() > 0) {
                    //基于默认有效数据加入指令开始于结束键
                    Map<String, Object> begin = new HashMap<>();
                    begin.put("buttonName", "begin");
                    begin.put("buttonId", mRecordOrStopIV.getId());
                    begin.put("time", 0);
                    mRecordList.add(0, begin);

                    Map<String, Object> end = new HashMap<>();
                    end.put("buttonName", "end");
                    end.put("buttonId", mRecordOrStopIV.getId());
                    end.put("time", 0);
                    mRecordList.add(mRecordList.size(), end);

                    mClickSkipTV.setText(getShowTitle());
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
            // Null becomes "" so that checkIsEdit can call equals on it. With nothing saved, save
            // stays off until a recording exists.
            mDefaultRecordButtons = "";
            mSaveIV.setSelected(false);
            mSaveIV.setEnabled(false);
        }
    }

    private String mButtonEncodeName;
    private boolean isRecord = false;
    private String mDefaultRecordButtons = "";
    private int mDelayTime = 0;
    private int mDefaultDelayTime = 0;

    /**
     * Appends one entry named by mButtonEncodeName, so callers must set that name first. The title
     * text is refreshed after every append.
     */
    public void addRecordButton(View view) {
        //记录该按钮
        Map<String, Object> map = new HashMap<>(); //将数据临时存入Map
        map.put("buttonName", mButtonEncodeName);
        map.put("buttonId", view.getId());
        map.put("time", System.currentTimeMillis());
        mRecordList.add(map); //将对象存入集合,集合内的数据顺序即是录制的时间顺序
        // The first real press after begin (size 2) also appends an end entry and clicks the
        // record button. Its stop branch synchronously adds another end and leaves record mode, so
        // a recording holds one curtain button: pressing X gives [begin, X, end, end].
        if (mRecordList.size() == 2 && !mButtonEncodeName.equals("end")) {
            map = new HashMap<>(); //将数据临时存入Map
            map.put("buttonName", "end");
            map.put("buttonId", mRecordOrStopIV.getId());
            map.put("time", System.currentTimeMillis());
            mRecordList.add(map); //将对象存入集合,集合内的数据顺序即是录制的时间顺序
            mRecordOrStopIV.performClick();
        }
        mClickSkipTV.setText(getShowTitle());
    }

    /**
     * Returns "" when the view is not in this layout or has no description; the restore loop uses
     * the result to match saved codes to buttons.
     */
    private String getButtonDescriptionById(int viewId) {
        View view;
        String valueDescription = "";
        view = findViewById(viewId);
        if (view != null && view.getContentDescription() != null) {
            valueDescription = view.getContentDescription().toString();
        }
        return valueDescription;
    }

    /**
     * True only when at least one button lies between begin and end, and either the joined codes
     * or the delay differ from what was loaded. For example, with "A" and delay 0 loaded,
     * re-recording A stays false, while a 10 s delay makes it true.
     */
    private boolean checkIsEdit() {
        return mRecordList.size() > 2 && ((!mDefaultRecordButtons.equals(getKeyCode()))
                | (mDelayTime != mDefaultDelayTime));
    }

    /**
     * Exit discards the changes and finishes. Save reuses the save button's click handler, so both
     * routes store the same way.
     */
    private void showNoSaveDialog() {
        AlertUtil.showExitDialog(this,
                getString(R.string.dialog_message_record_no_save),
                getResources().getString(R.string.common_exit),
                getResources().getString(R.string.common_save),
                (dialog, which) -> finish(),
                (dialog, which) -> mSaveIV.performClick());
    }

    private boolean mIsPlay = false;

    @Override
    public void onClick(View v) {
        // Vibration happens only when this preference is enabled.
        if (getSharedPreferences("x", MODE_PRIVATE).getBoolean("x", false)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
        }

        loadButtonName(v.getId());

        // On a custom remote, a button without an occupied entry is refused before anything is
        // recorded or sent.
        if (!mRemoteControlActionVO.isButtonOccupied(this, mButtonEncodeName) && mRemoteControlActionVO.isCustom(this)) {
            Toast.makeText(this, getResources().getString(R.string.button_is_not_earned_1194), Toast.LENGTH_SHORT).show();
            return;
        }
        // Outside record mode nothing is recorded or sent. During playback the hint is suppressed,
        // so playback's simulated clicks only show the pressed state.
        if (!isRecord) { //没有录制不接受
            if (!mIsPlay) {
                ToastUtils.showToast(this, getString(R.string.scene_record_no_click_record_tips));
            }
            return;
        }
        addRecordButton(v);
        // The animation follows the content description: close runs type 2, open runs type 1, and
        // stop halts it. sendCode then transmits that same description.
        if (v.getContentDescription().equals(getResources().getString(R.string.curtain_close))) {
            startAnimation(2);
        } else if (v.getContentDescription().equals(getResources().getString(R.string.curtain_open))) {
            startAnimation(1);
        } else if (v.getContentDescription().equals(getResources().getString(R.string.curtain_pause))) {
            stopAnimation();
        }


        sendCode(v.getContentDescription().toString());
    }

    private void stopAnimation() {
        superRemoteControl.stopDeviceControlAnimation();
    }

    private void sendCode(String code) {
        superRemoteControl.sendCode(this, code);
    }

    private void startAnimation(int type) {
        superRemoteControl.startDeviceControlAnimation(type);
    }


    @Override
    public void onBackPressed() {
        // The back icon is disabled while recording, so the system back key is ignored then too;
        // otherwise it acts like the back icon.
        if (mBackIV.isEnabled()) {
            if (checkIsEdit()) {
                showNoSaveDialog();     //有更改时提示是否保存
            } else {
                finish();
            }
        }
    }

    /**
     * A missing view or description yields "", which addRecordButton would then store as it is.
     */
    private void loadButtonName(int buttonId) {
        View view = findViewById(buttonId);
        if (view == null || view.getContentDescription() == null) {
            mButtonEncodeName = "";
        } else {
            mButtonEncodeName = view.getContentDescription().toString();
        }
    }

    /**
     * 获取显示标题
     */
    private String getShowTitle() {
        // Joins the display names of the recorded buttons with commas, skipping the markers. The
        // trailing comma is cut, and with no buttons the result is "".
        StringBuilder result = new StringBuilder();
        String name;
        for (int i = 0; i < mRecordList.size(); i++) {
            name = (String) mRecordList.get(i).get("buttonName");
            if (name != null && !name.equals("begin") && !name.equals("end")) {
                result.append(mRemoteControlActionVO.getRCButtonName(this, name));
                result.append(",");
            }
        }
        if (!result.toString().equals("")) {
            result = new StringBuilder(result.substring(0, result.length() - 1));
        } else { //没有点击按钮
            result = new StringBuilder("");
        }
        return result.toString();
    }

    /**
     * Walks mRecordList off the UI thread, waiting one second before each entry and posting it to
     * mHandler. It walks a copy taken when playback starts, so later changes to the list do not
     * affect it.
     */
    private class PlayThread extends Thread {
        @Override
        public void run() {
            String name;
            int buttonId;

            for (Map map : new ArrayList<>(mRecordList)) {
                name = (String) map.get("buttonName");
                // The unboxing cast holds because every entry stores buttonId as a view id int.
                buttonId = (int) map.get("buttonId");
                if (name == null) {
                    continue;
                }

                // The pause comes before each send, so for [begin, A, end] the messages arrive
                // after about 1, 2 and 3 seconds.
                SystemClock.sleep(1000);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("buttonName", name);
                bundle.putInt("buttonId", buttonId);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * touch views for messages sent from PlayThread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String buttonName = msg.getData().getString("buttonName");
            int buttonId = msg.getData().getInt("buttonId");
            if (buttonName == null) {
                return;
            }
            View view = null;
            switch (buttonName) {
                // begin only marks the start. end restores the controls greyed out by the play
                // handler, enables save and clears mIsPlay. Any other name is a button to press.
                case "begin":
                    break;
                case "end":
                    mRecordOrStopIV.setImageDrawable(getDrawable(R.drawable.scene_control_stop));
                    mPlayTV.setCompoundDrawablesWithIntrinsicBounds
                            (null, getDrawable(R.drawable.scene_control_play), null, null);
                    mPlayTV.setTextColor(getResources().getColor(R.color.white));
                    mRecordOrStopIV.setEnabled(true);
                    mPlayTV.setEnabled(true);
                    mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds
                            (null, getDrawable(R.drawable.scene_control_delay), null, null);
                    mDelayTimeTV.setTextColor(getResources().getColor(R.color.white));
                    mDelayTimeTV.setEnabled(true);
                    mBackIV.setEnabled(true);
                    mSaveIV.setSelected(true);
                    mSaveIV.setEnabled(true);
                    Toast.makeText(CurtainControlRecordActivity.this,
                            getResources().getString(R.string.scene_control_playing_end),
                            Toast.LENGTH_SHORT).show();
                    mIsPlay = false;
                    break;
                default:
                    view = findViewById(buttonId);
                    break;
            }
            // performClick goes through onClick, which returns early because isRecord is false.
            // The pressed state is held for 100 ms so the user sees which button was replayed.
            if (view != null) {
                View pressedView = view;
                view.performClick();
                view.setPressed(true);
                mHandler.postDelayed(() -> pressedView.setPressed(false), 100);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取录制指令
     */
    private String getRecordIdx() {
        // Custom remotes contribute each button's emit code and others the raw name. The parts are
        // comma-joined and prefixed with getButtonRecordEmitCmd, so A,B on a custom remote give
        // prefix + code(A) + "," + code(B). With no buttons the result is "" with no prefix.
        StringBuilder result = new StringBuilder();
        String name;
        for (int i = 0; i < mRecordList.size(); i++) {
            name = (String) mRecordList.get(i).get("buttonName");
            if (name != null && !"begin".equals(name) && !"end".equals(name)) {
                if (mRemoteControlActionVO.isCustom(this)) {
                    result.append(mRemoteControlActionVO.getButtonEmitCode(this, name));
                    result.append(",");
                } else {
                    result.append(name);
                    result.append(",");
                }
            }
        }
        if (result.length() == 0) {
            return "";
        } else {
            return mRemoteControlActionVO.getButtonRecordEmitCmd(this) +
                    result.substring(0, result.length() - 1);
        }
    }

    /**
     * 获取录制数据
     */
    private String getKeyCode() {
        // Joins the raw button names with commas. This is the value saved as the record button
        // code, compared with mDefaultRecordButtons in checkIsEdit and split again on restore.
        StringBuilder result = new StringBuilder();
        String name;
        for (int i = 0; i < mRecordList.size(); i++) {
            name = (String) mRecordList.get(i).get("buttonName");
            if (name != null && !name.equals("begin") && !name.equals("end")) {
                result.append(name);
                result.append(",");
            }
        }
        if (!result.toString().equals("")) {
            result = new StringBuilder(result.substring(0, result.length() - 1));
        } else { //没有点击按钮
            result = new StringBuilder("");
        }
        return result.toString();
    }

    /**
     * 获取按键描述
     */
    private String getKeyDescription() {
        // Uses the same joining as getKeyCode but with names from getRCButtonName, giving the
        // description saved into the VO.
        StringBuilder result = new StringBuilder();
        String name;
        for (int i = 0; i < mRecordList.size(); i++) {
            name = (String) mRecordList.get(i).get("buttonName");
            if (name != null && !name.equals("begin") && !name.equals("end")) {
                result.append(mRemoteControlActionVO.getRCButtonName(this, name));
                result.append(",");
            }
        }
        if (!result.toString().equals("")) {
            result = new StringBuilder(result.substring(0, result.length() - 1));
        } else { //没有点击按钮
            result = new StringBuilder("");
        }
        return result.toString();
    }
}
