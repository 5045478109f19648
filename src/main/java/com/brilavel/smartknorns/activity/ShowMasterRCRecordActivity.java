/*
 * Lets the user record a sequence of remote-control key presses and a delay, then hands the result
 * back to the calling screen. onCreate reads a RemoteControlActionVO from the "object" extra.
 * initView lays out that remote's buttons, wires the record/stop, play, delay, save and back
 * controls, and rebuilds any previously saved sequence. Recording appends entries to mRecordList
 * between a "begin" and an "end" marker. Playback runs PlayThread, which feeds each entry through
 * mHandler on the UI thread so the buttons are pressed again. Saving writes the joined codes, ids,
 * names and delay into the VO and returns it with RESULT_OK.
 */
package com.brilavel.smartknorns.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RemoteControlActionVO;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.component.ParamButton;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.widget.RecordHelpDialog;
import com.brilavel.smartknorns.widget.WheelDialog;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc   遥控器按键录制页面
 */

public class ShowMasterRCRecordActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ShowMasterRCRecordActivity";

    /**
     * Action being edited, taken from the "object" extra; on save it is filled in and sent back as
     * the result.
     */
    private RemoteControlActionVO mRemoteControlActionVO;

    private ImageView mBackIV;              //返回

    private TextView mClickStepTV;          //单击的步骤

    private ImageView mRecordOrStopIV;      //录制和暂停按钮合成一个按钮

    private TextView mDelayTimeTV;          //延迟时间

    private TextView mPlayTV;               //播放

    private ImageView mSaveIV;              //保存

    /**
     * Combined value from the wheel dialog, built as h * 60 + m; for example h = 2, m = 5 gives
     * 125.
     */
    private int mDelayTime = 0;             //延迟时间

    /**
     * Recorded steps in order, each a map with keys "buttonName", "buttonId" and "time". A
     * finished recording starts with a "begin" entry and ends with an "end" entry; both carry the
     * record/stop view's id.
     */
    private List<Map<String, Object>> mRecordList = new ArrayList<>();

    private boolean isRecord = false;       //判断是否开始录制

    private WheelDialog mDelayTimeDialog;   //延迟时间的对话框

    private RecordHelpDialog mHelpDialog;   //提示弹框

    /**
     * Every key button created in initView, so the playback handler can find one by its id.
     */
    private List<ParamButton> paramButtons = new ArrayList<>();

    /**
     * Value stored as "buttonName" by the next addRecordButton call: "begin", "end" or the key's
     * emit code set in onClick.
     */
    private String mButtonEncodeName;

    /**
     * Key ids loaded from the action, joined by commas; together with mDefaultDelayTime it is the
     * baseline checkIsEdit compares against.
     */
    private String mDefaultRecordButtons = "";      //默认的录制结果

    private int mDefaultDelayTime = 0;      //默认的延迟时间

    /**
     * True from the moment playback starts until the handler sees the "end" entry; while it is
     * true, onClick skips the "start recording first" hint that replayed clicks would otherwise
     * trigger.
     */
    private boolean mIsPlay = false;        //标记是否回放了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //修改文字颜色为黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //设置沉浸式状态栏颜色、样式
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        }

        setContentView(R.layout.showmasterrc_pannel_record);

        // Without the action there is nothing to show, so the screen closes before any view is
        // wired.
        mRemoteControlActionVO = (RemoteControlActionVO) getIntent().getSerializableExtra("object");

        if(mRemoteControlActionVO != null){
            initView();
        } else {
            finish();
            return;
        }
    }

    /**
     * 初始化布局
     */
    private void initView(){
        FrameLayout mCustomLayout =  findViewById(R.id.mainview);
        // One ParamButton is built per stored widget at its saved position, and this activity is
        // set as its click listener. The same views are kept in buttons[] for matching saved ids
        // further down.
        List<MasterRemoteControlPannelModel> widgets = mRemoteControlActionVO.getCustomButtonsInfo(this);

        View[] buttons = new View[widgets.size()];
        for (int i = 0; i < widgets.size(); i++) {
            MasterRemoteControlPannelModel model = widgets.get(i);
            ParamButton button = ScreenUtil.createUniversalRCButtonIcon(this,
                    model.getX(),
                    model.getY(),
                    model.getTag(),
                    model.getIcon(),
                    model.getTitle(),
                    model.getId(),
                    model.isAuto());
            button.setOnClickListener(this);
            mCustomLayout.addView(button);
            paramButtons.add(button);
            buttons[i] = button;
        }

        // 标题
        TextView mTitleTV = findViewById(R.id.title_id);
        mTitleTV.setText(mRemoteControlActionVO.getRemoteControlName(this));

        mSaveIV = findViewById(R.id.save_id);           //保存按钮
        mBackIV = findViewById(R.id.back_id);           //返回按钮
        mClickStepTV = findViewById(R.id.clicking_id);  //点击步骤

        // 录制、暂停按钮
        mRecordOrStopIV = findViewById(R.id.record_stop_id);

        // 延迟
        mDelayTimeTV = findViewById(R.id.delay_id);

        //播放
        mPlayTV = findViewById(R.id.play_id);

        mHelpDialog = new RecordHelpDialog(this);

        // Shows the help dialog once on entry; registering it as a lifecycle observer lets it
        // follow this activity's lifecycle.
        mHelpDialog.showAsDeal();
        getLifecycle().addObserver(mHelpDialog);

        ImageView mHelpIV = findViewById(R.id.question);
        mHelpIV.setOnClickListener(v -> {
            mHelpDialog.showAsClick();
        });

        // 开始／暂停的设置 点击视图
        mRecordOrStopIV.setOnClickListener(v -> {
            // The record/stop control toggles on isRecord. Starting clears the list, adds the
            // "begin" marker and locks play, delay, save and back so the sequence cannot be
            // changed or left midway.
            mButtonEncodeName = "begin";
            //设置点1之后的动作
            if (!isRecord) {                        //记录没有开始

                isRecord = true;

                mRecordList.clear();

                addRecordButton(mRecordOrStopIV);

                mRecordOrStopIV.setImageDrawable(getDrawable(R.drawable.scene_control_record));

                mPlayTV.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.scene_control_play_gray), null, null);
                mPlayTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
                mPlayTV.setEnabled(false);

                mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.scene_control_delay_gray), null, null);
                mDelayTimeTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
                mDelayTimeTV.setEnabled(false);

                mSaveIV.setSelected(false);
                mSaveIV.setEnabled(false);

                mBackIV.setEnabled(false);

                Toast.makeText(ShowMasterRCRecordActivity.this, getResources().getString(R.string.scene_control_record_start), Toast.LENGTH_SHORT).show();
            } else {                                //记录没有停止

                // Stopping appends the "end" marker before isRecord is cleared and the other
                // controls are enabled again.
                mButtonEncodeName = "end";

                //设置点2时候的动作
                addRecordButton(mRecordOrStopIV);

                isRecord = false;

                mRecordOrStopIV.setImageDrawable(getDrawable(R.drawable.scene_control_stop));

                mPlayTV.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.scene_control_play), null, null);
                mPlayTV.setTextColor(getResources().getColor(R.color.white));
                mPlayTV.setEnabled(true);

                mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.scene_control_delay), null, null);
                mDelayTimeTV.setTextColor(getResources().getColor(R.color.white));
                mDelayTimeTV.setEnabled(true);

                mBackIV.setEnabled(true);

                // Save is enabled only when the new sequence or the delay differs from what was
                // loaded.
                if (checkIsEdit()) {
                    mSaveIV.setSelected(true);
                    mSaveIV.setEnabled(true);
                } else {
                    mSaveIV.setSelected(false);
                    mSaveIV.setEnabled(false);
                }

                // A size of 2 means only the begin and end markers were recorded, so the attempt
                // is dropped as a failure; 3 or more entries means at least one key was captured.
                if (mRecordList.size() == 2) {
                    mRecordList.clear();
                    Toast.makeText(ShowMasterRCRecordActivity.this, getString(R.string.scene_control_record_failed), Toast.LENGTH_SHORT).show();
                } else if (mRecordList.size() >= 3) {
                    Toast.makeText(ShowMasterRCRecordActivity.this, getString(R.string.scene_control_record_successful_title), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //录制播放
        mPlayTV.setOnClickListener(v -> {
            // Nothing to replay on an empty list. Otherwise the thread starts and every other
            // control is locked until the handler processes the "end" entry.
            if (mRecordList.size() <= 0) return;

            mIsPlay = true;

            PlayThread thread = new PlayThread();
            thread.start();

            mRecordOrStopIV.setImageDrawable(getDrawable(R.drawable.scene_control_record_gray));
            mRecordOrStopIV.setEnabled(false);

            mPlayTV.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.scene_control_play_gray), null, null);
            mPlayTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
            mPlayTV.setEnabled(false);

            mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.scene_control_delay_gray), null, null);
            mDelayTimeTV.setTextColor(getResources().getColor(R.color.scene_control_un_enable));
            mDelayTimeTV.setEnabled(false);

            mSaveIV.setSelected(false);
            mSaveIV.setEnabled(false);

            mBackIV.setEnabled(false);

            Toast.makeText(ShowMasterRCRecordActivity.this, getResources().getString(R.string.scene_control_start_playing), Toast.LENGTH_SHORT).show();

        });

        // 延迟时间的设置
        mDelayTimeTV.setOnClickListener(v -> {
            if (!mDelayTimeDialog.isShowing()) {
                mDelayTimeDialog.show();
            }
        });

        // 保存按钮
        mSaveIV.setOnClickListener(v -> {
            // Saving puts a result on the action only when something was recorded. The screen
            // closes either way, and with no result the caller gets no data.
            Log.INSTANCE.d(TAG, "mDelayTime = " + mDelayTime + " CMD = " + getRecordIdx());

            if (mRecordList.size() > 0) {
                mRemoteControlActionVO.setDelay(mDelayTime);
                mRemoteControlActionVO.setRecordCmd(getRecordIdx());
                mRemoteControlActionVO.setRecordButtonCode(getKeyCode());
                mRemoteControlActionVO.setRecordDescription(getKeyDescription());
                Intent intent = new Intent();
                intent.putExtra("object", mRemoteControlActionVO);
                setResult(RESULT_OK, intent);
            }

            finish();
        });

        // 返回按钮
        mBackIV.setOnClickListener(v -> {
            // Unsaved changes trigger the exit/save dialog instead of closing at once.
            if (checkIsEdit()) {              // 表示在编辑状态
                showNoSaveDialog();
            } else {                            // 表示没有编辑状态
                finish();
            }
        });

        // 拿到延迟时间
        mDelayTime = mRemoteControlActionVO.getDelay();

        mDefaultDelayTime = mDelayTime;

        if (mDelayTime == 0) {
            mDelayTimeTV.setText(getString(R.string.scene_action_delay_time));
        } else {
            // The stored value is split back into the two wheel parts; for example 125 shows as 2
            // and 5.
            mDelayTimeTV.setText(String.format(getResources().getString(R.string.scene_control_delay_time), mDelayTime / 60, mDelayTime % 60));
        }

        mDelayTimeDialog = new WheelDialog(this);
        // The wheel starts from the loaded delay. Each confirmed choice updates the delay and
        // re-checks whether save should be enabled.
        mDelayTimeDialog.initAsDelay(getString(R.string.scene_action_delay_time), mDefaultDelayTime + "", (h, m) -> {
            mDelayTime = h * 60 + m;
            mDelayTimeTV.setText(String.format(getResources().getString(R.string.scene_control_delay_time), h, m));

            if (checkIsEdit()) {
                mSaveIV.setSelected(true);
                mSaveIV.setEnabled(true);
            } else {
                mSaveIV.setSelected(false);
                mSaveIV.setEnabled(false);
            }
        });

        // 根据传递过来的RemoteControl 拿到buttons的code然后挨个存入到{@link mRecordList}中，前后加上开始和结束记录
        mDefaultRecordButtons = mRemoteControlActionVO.getRecordButtonCode();
        if (mDefaultRecordButtons != null) {

            // Each saved id is matched against the created buttons, and ids with no button are
            // dropped. Loaded entries store the id as "buttonName" and use time 0.
            String[] splitArray = mDefaultRecordButtons.split(",");

            if(splitArray.length > 0) {

                for (String splitButtonId : splitArray) {
                    for (int i = 0; i < buttons.length; i++) {
                        String buttonId = ((ParamButton) buttons[i]).getBtnId() + "";
                        if (splitButtonId.equals(buttonId)) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("buttonName", splitButtonId);
                            map.put("buttonId", Integer.parseInt(buttonId));
                            map.put("time", 0);
                            mRecordList.add(map);
                            break;
                        }
                    }
                }

                //添加开始和结束状态
                if (mRecordList.size() > 0) {

                    // The begin and end markers are added around the loaded keys so the list has
                    // the same shape as a fresh recording, which lets playback and the size checks
                    // treat both alike.
                    Map<String, Object> startMap = new HashMap<>();
                    startMap.put("buttonName", "begin");
                    startMap.put("buttonId", mRecordOrStopIV.getId());
                    startMap.put("time", 0);
                    mRecordList.add(0, startMap);

                    Map<String, Object> endMap = new HashMap<>();
                    endMap.put("buttonName", "end");
                    endMap.put("buttonId", mRecordOrStopIV.getId());
                    endMap.put("time", 0);
                    mRecordList.add(mRecordList.size(), endMap);

                    mClickStepTV.setText(getShowTitle());

                    // A loaded non-empty sequence enables save right away.
                    mSaveIV.setSelected(true);
                    mSaveIV.setEnabled(true);
                }else {
                    mSaveIV.setSelected(false);
                    mSaveIV.setEnabled(false);
                }

            }else {
                mSaveIV.setSelected(false);
                mSaveIV.setEnabled(false);
            }

        } else {
            //首先赋值一下再说
            mDefaultRecordButtons = "";
            mSaveIV.setSelected(false);
            mSaveIV.setEnabled(false);
        }
    }

    /**
     * Appends one step for the given view and refreshes the step text. The record/stop view stores
     * its own view id; a key button stores its ParamButton id, and both are stamped with the
     * current time.
     */
    public void addRecordButton(View v) {

        if (v == mRecordOrStopIV) {
            Map<String, Object> map = new HashMap<>();
            map.put("buttonName", mButtonEncodeName);
            map.put("buttonId", v.getId());
            map.put("time", new Date().getTime());
            mRecordList.add(map);

        } else {
            ParamButton button = (ParamButton) v;
            Map<String, Object> map = new HashMap<>();
            map.put("buttonName", mButtonEncodeName);
            map.put("buttonId", button.getBtnId());
            map.put("time", new Date().getTime());

            mRecordList.add(map);
        }

        // At 7 entries (begin plus 6 keys) recording stops itself. The stop branch adds "end", so
        // the list reaches 8; it calls this method again, but 8 does not trigger the stop a second
        // time.
        if (mRecordList.size() == 7) {
            mRecordOrStopIV.performClick();
        }

        mClickStepTV.setText(getShowTitle());
    }

    /**
     * 拿到设置时候显示记录的界面的文本
     *
     * @return 返回设置时候存入到title中的字段
     */
    private String getShowTitle() {

        // Joins the display names of all steps except the markers. For a list of begin, 3, 5, end
        // it yields the names of keys 3 and 5 separated by a comma; with no keys it returns "".
        StringBuilder title = new StringBuilder();

        for (int i = 0; i < mRecordList.size(); i++) {
            Map<String, Object> map = mRecordList.get(i);

            String buttonDeal = (String) map.get("buttonName");

            String buttonId = map.get("buttonId") + "";

            if (buttonDeal != null && !buttonDeal.equals("begin") && !buttonDeal.equals("end")) {
                title.append(mRemoteControlActionVO.getRCButtonName(this, buttonId));
                title.append(",");
            }
        }

        if (!title.toString().equals("")) {
            //去掉多余的","
            return title.substring(0, title.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * 拿到记录的Code字段
     */
    private String getRecordIdx() {
        // Builds the command string: the remote's record-emit prefix followed by the comma-joined
        // emit codes of every non-marker step. With no key steps it returns "" and no prefix is
        // added.
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < mRecordList.size(); i++) {

            Map<String, Object> map = mRecordList.get(i);

            String buttonName = (String) map.get("buttonName");

            int buttonId = (int) map.get("buttonId");

            if (buttonName != null && !"begin".equals(buttonName) && !"end".equals(buttonName)) {
                title.append(mRemoteControlActionVO.getButtonEmitCode(this, buttonId + ""));
                title.append(",");
            }
        }

        if (title.length() == 0) {
            return "";
        }

        return (mRemoteControlActionVO.getButtonRecordEmitCmd(this) + title.substring(0, title.length() - 1));
    }

    @Override
    public void onClick(View v) {
        // Key presses vibrate for 50 ms when the boolean preference read here is set.
        if (getSharedPreferences("x", Context.MODE_PRIVATE).getBoolean("x", false)) {
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
        }

        // Every key press, real or replayed, passes through here. A button that is not occupied
        // only shows a toast. Outside recording the press is ignored, and the hint appears only
        // when the press is not part of playback.
        int btnId = ((ParamButton) v).getBtnId();

        mButtonEncodeName = mRemoteControlActionVO.getButtonEmitCode(this, btnId + "") + "";

        //按钮是否占用
        if(!mRemoteControlActionVO.isButtonOccupied(this, btnId + "")) {

            Toast.makeText(this, getResources().getString(R.string.button_is_not_earned_1194), Toast.LENGTH_SHORT).show();

        }else {

            if (!isRecord) {
                if (!mIsPlay) {
                    Toast.makeText(this, getString(R.string.scene_record_no_click_record_tips), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            addRecordButton(v);
        }
    }

    @Override
    public void onBackPressed() {

        // While back is disabled (recording or playback), the system back key does nothing.
        if (mBackIV.isEnabled()) {
            if (checkIsEdit()) {      // 编辑过，需给弹框进行提示
                showNoSaveDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * 播放录制的线程
     */
    private class PlayThread extends Thread {

        @Override
        public void run() {
            // Runs off the UI thread. It waits one second before each entry, including the
            // markers, then posts that entry's name and id to mHandler, so a list of begin, 2 keys
            // and end takes about 4 seconds.
            for (Map<String, Object> map : mRecordList) {

                String tempButtonName = (String) map.get("buttonName");
                int tempButtonId = (int) map.get("buttonId");
                SystemClock.sleep(1000);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("buttonName", tempButtonName);
                bundle.putInt("buttonId", tempButtonId);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * 回放时模拟点击按钮，结束时更新页面
     */
    private Handler mHandler = new Handler() {
        // Runs on the thread the handler was created on. "begin" only logs, and "end" re-enables
        // the controls and clears mIsPlay. Any other entry is matched to a key button by id,
        // clicked and shown pressed for 100 ms.
        public void handleMessage(Message msg) {

            String buttonName = msg.getData().getString("buttonName");

            int buttonId = msg.getData().getInt("buttonId");

            if (buttonName == null) {
                return;
            }

            View button = null;

            switch (buttonName) {

                case "begin":

                    Log.INSTANCE.d(TAG, "handleMessage - start");

                    break;
                case "end":

                    // 回放结束，恢复按钮状态
                    mRecordOrStopIV.setImageDrawable(getDrawable(R.drawable.scene_control_stop));
                    mRecordOrStopIV.setEnabled(true);

                    mPlayTV.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.scene_control_play), null, null);
                    mPlayTV.setTextColor(getResources().getColor(R.color.white));
                    mPlayTV.setEnabled(true);

                    mDelayTimeTV.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.scene_control_delay), null, null);
                    mDelayTimeTV.setTextColor(getResources().getColor(R.color.white));
                    mDelayTimeTV.setEnabled(true);

                    mBackIV.setEnabled(true);

                    mSaveIV.setSelected(true);
                    mSaveIV.setEnabled(true);

                    Toast.makeText(ShowMasterRCRecordActivity.this, getResources().getString(R.string.scene_control_playing_end), Toast.LENGTH_SHORT).show();

                    mIsPlay = false;

                    break;
                default://数字 buttonId
                    for(ParamButton temp : paramButtons) {
                        if (temp.getBtnId() == buttonId) {
                            button = temp;
                            break;
                        }
                    }
            }

            if (button != null) {
                // performClick sends the press through onClick, so the key is emitted exactly as a
                // real tap would be.
                button.performClick();
                button.setPressed(true);
                View finalButton = button;
                mHandler.postDelayed(() -> finalButton.setPressed(false), 100);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 获取录制按钮的id，以","分隔
     */
    private String getKeyCode() {
        // Joins the button ids of all non-marker steps with commas, for example "3,5". This is the
        // form compared with mDefaultRecordButtons and later split again in initView.
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < mRecordList.size(); i++) {
            Map<String, Object> map = mRecordList.get(i);

            String buttonDeal = (String) map.get("buttonName");

            String buttonId = map.get("buttonId") + "";

            if (buttonDeal != null && !buttonDeal.equals("begin") && !buttonDeal.equals("end")) {
                title.append(buttonId);
                title.append(",");
            }
        }

        if (!title.toString().equals("")) {
            //去掉多余的","
            return title.substring(0, title.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * 获取录制按钮的名称，以","分隔
     */
    private String getKeyDescription() {
        // Same join as getShowTitle, producing the comma-separated button names stored as the
        // record description.
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < mRecordList.size(); i++) {
            Map<String, Object> map = mRecordList.get(i);

            String buttonDeal = (String) map.get("buttonName");

            String buttonId = map.get("buttonId") + "";

            if (buttonDeal != null && !buttonDeal.equals("begin") && !buttonDeal.equals("end")) {
                title.append(mRemoteControlActionVO.getRCButtonName(this, buttonId));
                title.append(",");
            }
        }

        if (!title.toString().equals("")) {
            //去掉多余的","
            return title.substring(0, title.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * 判断当前内容与原内容是否有改变
     */
    private boolean checkIsEdit() {
        // A list of 2 or fewer entries counts as unedited. Otherwise the result is true when the
        // key ids differ from the loaded ones or the delay differs from the loaded delay.
        if(mRecordList.size() <= 2) return false;

        String buttonStr = getKeyCode();

        boolean sameButtons = mDefaultRecordButtons.equals(buttonStr);

        return !sameButtons | (mDelayTime != mDefaultDelayTime);
    }

    /**
     * 展示不保存的Dialog的对话框
     */
    private void showNoSaveDialog(){
        // Exit closes without saving; the save choice runs the save button's handler, which stores
        // the result and closes.
        AlertUtil.showExitDialog(this, getString(R.string.dialog_message_record_no_save), getResources().getString(R.string.common_exit),
                getResources().getString(R.string.common_save), (dialog, which) -> finish(), (dialog, which) -> {
            mSaveIV.performClick();
        });
    }
}
