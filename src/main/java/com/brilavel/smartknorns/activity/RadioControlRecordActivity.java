/*
 * Records a timed sequence of presses on a simulated remote-control panel, plays it back, and
 * saves it as scene record rows. While recording is on, onClick turns each panel press into an
 * entry in recordList: the name from the view's content description, the view id and a timestamp.
 * A press is only recorded when the button has a stored code for this control. The record button
 * brackets the sequence with "begin" and "end" entries. PlayThread walks recordList on a
 * background thread, sleeps the recorded gaps and posts each entry to the main-thread handler,
 * which presses the matching view or, on "end", re-enables the controls. Saving writes the entries
 * through getRecordIdx and returns the title, control id and comma-joined row ids as the activity
 * result.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.SceneRecordModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 模拟遥控
 */
public class RadioControlRecordActivity extends SuperBaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate on the main thread, so messages sent from PlayThread are handled where
     * views may be touched; it is also used to clear pressed states after a delay.
     */
    private Handler handler;    // 按钮模拟点击事件
    /**
     * Local database used to load the control, look up learned codes, and read and write scene
     * record rows.
     */
    private FinalDb db;
    /**
     * Row id of the RemoteControlModel, parsed from the "controlId" string extra; it also filters
     * code lookups and is stored on every saved record.
     */
    private int controlId;
    private RemoteControlModel controlModel;

    private TextView scene_control_menu_info;   // 菜单 ——删除遥控
    private TextView scene_control_menu_edit;   // 菜单 ——编辑遥控名称
    private PopupWindow pop;    // 菜单弹出框
    View mainLayout;
    int width = 0;
    int height = 0;

    // 布局中的控件
    Button cancelButton;    // 取消
    // 控制面板的普通按钮
    ImageButton openButton;
    ImageButton eqButton;
    ImageButton moduleButton;
    ImageButton closevoiceButton;
    ImageButton rptButton;
    ImageButton addButton;
    ImageButton minuButton;
    ImageButton upButton;
    ImageButton downButton;
    ImageButton stopButton;
    // 控制面板的数字按钮
    ImageButton button1;
    ImageButton button2;
    ImageButton button3;
    ImageButton button4;
    ImageButton button5;
    ImageButton button6;
    ImageButton button7;
    ImageButton button8;
    ImageButton button9;
    ImageButton button0;
    // 自定义按钮
    ImageButton autoButton1;
    ImageButton autoButton2;
    ImageButton autoButton3;
    ImageButton autoButton4;

    ImageButton recordButton;   // 录制按钮
    ImageButton playButton; // 播放按钮
    ImageButton autoButton; // 自动显示按钮列表显示按钮
    ImageButton autodefineButton;   // 自动定义编辑按钮
    RelativeLayout autoLayout;
    private String buttonName;  // 按钮的中文名称
    private String buttonEName; // 按钮的编码
    /**
     * Background bitmap of the button last pressed down, captured by MyTouchListener and reused
     * for the later events of the same touch; all four listener instances share it.
     */
    private Bitmap bitmap;  // 控制面板的图片

    /**
     * The recorded sequence in order; each map holds "buttonName" (String), "buttonId" (view id)
     * and "time" (epoch millis). A fresh recording starts with a "begin" entry and ends with
     * "end".
     */
    private List<Map<String, Object>> recordList = new ArrayList<Map<String, Object>>();
    /**
     * Comma-joined record ids passed in when editing; while non-null, getRecordIdx returns it
     * instead of saving, and starting a new recording sets it back to null so the new entries get
     * written.
     */
    private String storedIdx;
    /**
     * True between the two record-button clicks; onClick adds nothing unless it is set.
     */
    boolean isRecord = false;
    boolean isPlay = false;
    String mac = "";

    /**
     * Touch handler for the volume and channel buttons that lets touches on a button's
     * non-transparent pixels go on to normal click handling and claims touches on fully
     * transparent pixels. On the volume buttons a transparent touch is redirected to the channel
     * up or down button, chosen by which half of the bitmap was hit.
     */
    public class MyTouchListener implements
            View.OnTouchListener {

        public boolean onTouch(View button, MotionEvent event) {
            final ImageButton iv = (ImageButton) button;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Only a DOWN event refreshes the bitmap, so the later events of the same gesture
                // are tested against the same image.
                bitmap = ((BitmapDrawable) iv.getBackground().getCurrent()).getBitmap();
            }

            // 只响应图片中透明的区域
            try {
                // getPixel gives 0 only for a fully transparent black pixel; any other value
                // returns false so the button's own click runs. Coordinates outside the bitmap
                // throw and also fall through to normal handling.
                if (bitmap.getPixel((int) event.getX(), (int) event.getY()) != 0) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

            // Only the volume buttons forward; a transparent touch on a channel button is consumed
            // with no action.
            if ((iv == addButton) || (iv == minuButton)) {
                View view;
                // 增加和降低的模拟
                if (bitmap.getHeight() / 2 > event.getY()) {
                    view = upButton;
                } else {
                    view = downButton;
                }

                // 模拟点击事件
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // performClick runs this activity's onClick for the target, so a forwarded
                    // press is recorded like a direct one; only DOWN forwards, so one gesture
                    // gives one click, and the pressed look is cleared after 200 ms.
                    view.performClick();
                    view.setPressed(true);
                    final View v = view;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setPressed(false);
                        }
                    }, 200);
                }
            }
            // Returning true consumes the rest of the gesture, so the volume button's own click
            // never fires for a transparent touch.
            return true;
        }

    }

    // 自定义初始化标题方法
    @Override
    public void initCommonHeader(String titleName) {
        // Makes the left header button close the screen and turns the right header button into a
        // save action.
        super.initCommonHeader(titleName);
        // 设置返回键
        commonheaderleftbtn
                .setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonheaderrightbtn.setBackgroundResource(0);
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setText(getResources().getString(R.string.common_save));
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(getResources().getColor(R.color.white));
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title means no recorded entry has a real button name, so there is
                // nothing to save.
                if (getShowTitle().equals("")) {
                    Toast.makeText(RadioControlRecordActivity.this, getResources().getString(R.string.please_record_first_1167), Toast.LENGTH_SHORT).show();
                } else {
                    // An unfinished recording is closed with an "end" entry first, since that
                    // entry is what restores the buttons when the saved sequence is played.
                    if (isRecord) {
                        buttonName = buttonEName = "end";
                        addRecordButton(recordButton);
                        isRecord = false;
                    }
                    Intent i = new Intent();
                    i.putExtra("title", getShowTitle());
                    i.putExtra("controlId", getIntent().getStringExtra("controlId"));
                    // getRecordIdx writes the rows here unless a stored id list is kept; the ids
                    // go back to the caller with the title and the unchanged controlId string.
                    i.putExtra("recordIdx", "" + getRecordIdx());
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.bamboo_green),77);
        setContentView(R.layout.radio_control_record);

        db = FinalDb.create(this);

        // 定义handler，用于模拟点击按钮
        handler = new Handler() {
            // Runs on the main thread for each entry PlayThread sends: "begin" does nothing, "end"
            // restores the record and play buttons, and any other name presses the view whose id
            // was stored.
            public void handleMessage(Message msg) {
                View view = null;   // 需要模拟点击的按钮
                Bundle b = msg.getData();
                String buttonName = b.get("buttonName").toString();
                int buttonId = b.getInt("buttonId");

                if (buttonName.equals("begin")) {
                    // 开始标记，无需点击
                } else if (buttonName.equals("end")) {
                    // 播放结束
                    // 按钮状态恢复
                    recordButton.setBackgroundResource(R.drawable.air_record_on);
                    playButton.setBackgroundResource(R.drawable.air_record_play_on);
                    recordButton.setEnabled(true);
                    playButton.setEnabled(true);
                    isPlay = false;
                    Toast.makeText(RadioControlRecordActivity.this, getResources().getString(R.string.play_over_1168), Toast.LENGTH_SHORT).show();
                } else {
                    // 指定其他需要点击的按钮
                    view = findViewById(buttonId);
                }
                // During playback isRecord is false, so performClick on a panel button records
                // nothing and the visible effect is the 100 ms pressed state; an autoButton entry
                // runs that button's own listener and reopens the custom list.
                if (view != null) {
                    // 模拟点击事件
                    view.performClick();
                    view.setPressed(true);
                    final View v = view;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setPressed(false);
                        }
                    }, 100);

                }
                super.handleMessage(msg);
            }
        };

        // The caller must pass the id of an existing control as a decimal string: parseInt throws
        // otherwise, and controlModel is read straight away.
        controlId = Integer.parseInt(getIntent().getStringExtra("controlId"));
        controlModel = db.findById(controlId, RemoteControlModel.class);
        mac = controlModel.getMac();
        initCommonHeader(controlModel.getName());
        mainLayout = findViewById(R.id.mainLayout);
        Bitmap mBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.tv_control_up_normal);
        Bitmap mBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.tv_control_add2_normal);
        // The panel is twice the width of the add2 image by twice the height of the up image; for
        // example, an add2 image 90 wide and an up image 80 high give a 180 by 160 panel. These
        // locals shadow the width and height fields.
        int width = mBitmap2.getWidth() * 2;
        int height = mBitmap1.getHeight() * 2;

        // 设置模拟控制面板大小
        View operateLayout = findViewById(R.id.operateLayout);
        ViewGroup.LayoutParams layoutParams = operateLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        operateLayout.setLayoutParams(layoutParams);


        cancelButton = (Button) findViewById(R.id.cancelButton);
        autoButton = (ImageButton) findViewById(R.id.autoButton);
        autoLayout = (RelativeLayout) findViewById(R.id.autoLayout);
        // 控制面板的普通按钮
        openButton = (ImageButton) findViewById(R.id.openButton);
        openButton.setOnClickListener(this);    // 开关
        eqButton = (ImageButton) findViewById(R.id.eqButton);
        eqButton.setOnClickListener(this);  // 均衡
        moduleButton = (ImageButton) findViewById(R.id.moduleButton);
        moduleButton.setOnClickListener(this);  // 模式
        closevoiceButton = (ImageButton) findViewById(R.id.closevoiceButton);
        closevoiceButton.setOnClickListener(this);  // 静息
        rptButton = (ImageButton) findViewById(R.id.rptButton);
        rptButton.setOnClickListener(this); // 循环
        addButton = (ImageButton) findViewById(R.id.addButton);
        addButton.setOnClickListener(this); // + 音量
        // The four volume and channel buttons get a touch listener as well as the click listener,
        // so touches on their transparent pixels go through MyTouchListener.
        addButton.setOnTouchListener(new MyTouchListener());
        minuButton = (ImageButton) findViewById(R.id.minuButton);
        minuButton.setOnClickListener(this); // - 音量
        minuButton.setOnTouchListener(new MyTouchListener());
        upButton = (ImageButton) findViewById(R.id.upButton);
        upButton.setOnClickListener(this);  // + 频道
        upButton.setOnTouchListener(new MyTouchListener());
        downButton = (ImageButton) findViewById(R.id.downButton);
        downButton.setOnClickListener(this);    // - 频道
        downButton.setOnTouchListener(new MyTouchListener());
        stopButton = (ImageButton) findViewById(R.id.stopButton);
        stopButton.setOnClickListener(this);    // ok 点击确定
        // 控制面板的数字按钮
        button1 = (ImageButton) findViewById(R.id.button1);
        button1.setOnClickListener(this);
        button2 = (ImageButton) findViewById(R.id.button2);
        button2.setOnClickListener(this);
        button3 = (ImageButton) findViewById(R.id.button3);
        button3.setOnClickListener(this);
        button4 = (ImageButton) findViewById(R.id.button4);
        button4.setOnClickListener(this);
        button5 = (ImageButton) findViewById(R.id.button5);
        button5.setOnClickListener(this);
        button6 = (ImageButton) findViewById(R.id.button6);
        button6.setOnClickListener(this);
        button7 = (ImageButton) findViewById(R.id.button7);
        button7.setOnClickListener(this);
        button8 = (ImageButton) findViewById(R.id.button8);
        button8.setOnClickListener(this);
        button9 = (ImageButton) findViewById(R.id.button9);
        button9.setOnClickListener(this);
        button0 = (ImageButton) findViewById(R.id.button0);
        button0.setOnClickListener(this);
        // 自定义按钮
        autoButton1 = (ImageButton) findViewById(R.id.autoButton1);
        autoButton1.setOnClickListener(this);
        autoButton2 = (ImageButton) findViewById(R.id.autoButton2);
        autoButton2.setOnClickListener(this);
        autoButton3 = (ImageButton) findViewById(R.id.autoButton3);
        autoButton3.setOnClickListener(this);
        autoButton4 = (ImageButton) findViewById(R.id.autoButton4);
        autoButton4.setOnClickListener(this);
        // 录制按钮和播放按钮
        recordButton = (ImageButton) findViewById(R.id.recordButton);
        playButton = (ImageButton) findViewById(R.id.playButton);
        // Play stays off until there is something to play: after a recording ends or when an
        // existing sequence is loaded.
        playButton.setEnabled(false);
        // 录制按钮绑定事件
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonName = "begin";
                buttonEName = "begin";
                // The first click starts a new sequence: the list and stored ids are cleared so
                // saving writes fresh rows, the custom list is hidden, and a "begin" entry marks
                // the start time PlayThread measures from.
                if (!isRecord) {
                    isRecord = true;
                    recordList.clear();
                    storedIdx = null;
                    autoLayout.setVisibility(View.GONE);
                    addRecordButton(recordButton);
                    recordButton.setBackgroundResource(R.drawable.air_record_stop);
                    playButton.setBackgroundResource(R.drawable.air_record_play_off);
                    playButton.setEnabled(false);
                    Toast.makeText(RadioControlRecordActivity.this, getResources().getString(R.string.recording_started_please_do_operation_1169), Toast.LENGTH_SHORT).show();
                } else {
                    // The second click closes the sequence with an "end" entry, which during
                    // playback is what re-enables the buttons.
                    buttonName = "end";
                    buttonEName = "end";
                    addRecordButton(recordButton);
                    isRecord = false;
                    recordButton.setBackgroundResource(R.drawable.air_record_on);
                    playButton.setBackgroundResource(R.drawable.air_record_play_on);
                    playButton.setEnabled(true);
                    Toast.makeText(RadioControlRecordActivity.this, getResources().getString(R.string.recording_ended_1170), Toast.LENGTH_SHORT).show();
                }

            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLayout.setVisibility(View.GONE);
                // Both buttons stay disabled until the handler receives the "end" entry from the
                // thread.
                isPlay = true;
                new PlayThread().start();
                recordButton.setBackgroundResource(R.drawable.air_record_off);
                playButton.setBackgroundResource(R.drawable.air_record_play_off);
                recordButton.setEnabled(false);
                playButton.setEnabled(false);
                Toast.makeText(RadioControlRecordActivity.this, getResources().getString(R.string.start_to_play_1193), Toast.LENGTH_SHORT).show();
            }
        });


        // 判断是否是编辑模式
        if (getIntent().getStringExtra("recordIdx") != null) {
            // In edit mode the id list is kept in storedIdx, and each SceneRecordModel row is
            // loaded back into recordList in list order, for example "7,8,9" gives three entries,
            // so the sequence can be played or titled without recording again.
            storedIdx = getIntent().getStringExtra("recordIdx");
            String[] idx = getIntent().getStringExtra("recordIdx").split(",");
            for (String id : idx) {
                SceneRecordModel recordModel = db.findById(id, SceneRecordModel.class);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("buttonName", recordModel.getButtonName());
                map.put("buttonId", recordModel.getButtonId());
                map.put("time", recordModel.getPressTime());
                recordList.add(map);
            }
            playButton.setBackgroundResource(R.drawable.air_record_play_on);
            playButton.setEnabled(true);
        }

        // 菜单
        View view = getLayoutInflater().inflate(R.layout.scene_control_menu, null);
        scene_control_menu_edit = (TextView) view.findViewById(R.id.scene_control_menu_edit);
        scene_control_menu_edit.setText(getResources().getString(R.string.menu_modify_the_name));
        scene_control_menu_edit.setClickable(true);
        scene_control_menu_edit.setFocusable(true);

        scene_control_menu_info = (TextView) view.findViewById(R.id.scene_control_menu_update);
        scene_control_menu_info.setText(getResources().getString(R.string.deleteRemoteControl));
        scene_control_menu_info.setClickable(true);
        scene_control_menu_info.setFocusable(true);

        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        // 菜单事件
        scene_control_menu_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) pop.dismiss();
                // Re-reads the control so the current name is passed, then opens
                // UpdateTitleActivity with the id, the name and the type "remoteControl".
                RemoteControlModel model = db.findById(controlId, RemoteControlModel.class);
                // 通过Bundle对象存储需要传递的数据
                Bundle bundle = new Bundle();
                bundle.putInt("id", controlId);
                bundle.putString("title", model.getName());
                bundle.putString("type", "remoteControl");
                /*通过Intent对象生成新的Intent对象*/
                Intent intent = new Intent();
                /*设置intent的source context和destination class*/
                intent.setClass(RadioControlRecordActivity.this, UpdateTitleActivity.class);
                /*将bundle对象assign给intent*/
                intent.putExtras(bundle);
                /*调用Activity的startActivity方法*/
                startActivity(intent);
            }
        });
        scene_control_menu_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the control row and its shortcuts, then closes; scene record rows are
                // not touched here.
                db.deleteById(RemoteControlModel.class, controlId);
                ShortcutDao.deleteShortcutByControlId(RadioControlRecordActivity.this, controlId);
                finish();
            }
        });
        // 点击取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the custom list clears numLayout, so onClick stops filtering names.
                autoLayout.setVisibility(View.GONE);
                numLayout = false;
            }
        });
        // 点击自动按钮列表
        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLayout.setVisibility(View.VISIBLE);
                // Alpha 200 out of 255 makes the list's background partly see-through.
                Drawable query = autoLayout.getBackground();
                query.setAlpha(200);
                autoLayout.setBackgroundDrawable(query);
                // While this is set, onClick filters which names get recorded.
                numLayout = true;

                // Opening the custom list while recording adds an entry with an empty name, which
                // getShowTitle leaves out of the title.
                if (isRecord) {
                    buttonName = "";
                    buttonEName = "";
                    addRecordButton(autoButton);
                }
            }
        });
    }

    /**
     * 添加一条
     *
     * @param view
     */
    public void addRecordButton(View view) {
        // Stores buttonEName, not buttonName, so callers must set that field first; the view id
        // lets the handler find the view at playback, and the timestamp sets the gaps PlayThread
        // sleeps.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("buttonName", this.buttonEName);
        map.put("buttonId", view.getId());
        map.put("time", new Date().getTime());
        recordList.add(map);
    }

    /**
     * 保存录制列表并返回记录ID
     *
     * @return
     */
    public String getRecordIdx() {
        // Writes one SceneRecordModel per recorded entry and returns their ids joined by commas,
        // e.g. three entries saved as ids 7, 8, 9 give "7,8,9". An empty list saves nothing and
        // returns "".
        // A loaded sequence that was not recorded again keeps its stored rows.
        if (storedIdx != null) {
            return storedIdx;
        }
        String res = "";
        int count = 0;
        // Every entry, including begin, end and empty-name entries, becomes a row with this
        // controlId.
        for (int i = 0; i < recordList.size(); i++) {
            Map<String, Object> map = recordList.get(i);
            String buttonName = map.get("buttonName").toString();
            // The casts expect buttonId as an Integer and time as a Long, the types
            // addRecordButton puts in.
            int buttonId = (Integer) map.get("buttonId");
            long time = (Long) map.get("time");
            count++;
            SceneRecordModel recordModel = new SceneRecordModel();
            recordModel.setButtonId(buttonId);
            recordModel.setControlId(controlId);
            recordModel.setButtonName(buttonName);
            recordModel.setPressTime(time);
            db.save(recordModel);
        }
        // The ids are read back as the last count rows of findAll, which relies on the rows just
        // saved being the last ones it lists; for example, 12 rows in total and a count of 3 give
        // the rows at positions 9 to 11.
        List<SceneRecordModel> recordModels = db.findAll(SceneRecordModel.class);
        recordModels = recordModels.subList(recordModels.size() - count, recordModels.size());
        for (int i = 0; i < recordModels.size(); i++) {
            SceneRecordModel recordModel = recordModels.get(i);
            res += recordModel.getId();
            if (i != recordModels.size() - 1) {
                res += ",";
            }
        }
        return res;
    }

    // 菜单相关
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the complete action; 2 is the value of MenuItem.SHOW_AS_ACTION_ALWAYS, so the
        // action always shows in the action bar.
        super.onCreateOptionsMenu(menu);
        // 加载Menu
        getMenuInflater().inflate(R.menu.complete_button, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.completeButton), 2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes the screen; any other item saves with the same steps as the
        // header save button.
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else if (getShowTitle().equals("")) {
            Toast.makeText(RadioControlRecordActivity.this, getResources().getString(R.string.please_record_first_1167), Toast.LENGTH_SHORT).show();
            result = super.onOptionsItemSelected(item);
        } else {
            if (isRecord) {
                buttonName = buttonEName = "end";
                addRecordButton(recordButton);
                isRecord = false;
            }
            Intent i = new Intent();
            i.putExtra("title", getShowTitle());
            i.putExtra("controlId", getIntent().getStringExtra("controlId"));
            i.putExtra("recordIdx", "" + getRecordIdx());
            setResult(RESULT_OK, i);
            finish();
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 播放线程
     */
    class PlayThread extends Thread {
        @Override
        public void run() {
            // beginTime holds the time of the previous entry; it is reset at each "begin", so the
            // first sleep is zero.
            long beginTime = 0;
            // 循环读取每一条录制列表
            for (Map<String, Object> map : recordList) {
                String buttonName = map.get("buttonName").toString();
                int buttonId = Integer.parseInt(map.get("buttonId").toString());
                long time = (Long) map.get("time");
                if (buttonName.equals("begin")) {
                    beginTime = time;
                }
                // 睡眠与上一条记录的时间差
                try {
                    // Example: begin at 1000, a button at 1800 and end at 2300 give sleeps of 0,
                    // 800 and 500 ms, reproducing the recorded spacing.
                    sleep(time - beginTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends playback without sending the remaining entries.
                    return;
                }
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("buttonName", buttonName);
                bundle.putInt("buttonId", buttonId);
                message.setData(bundle);
                // This thread never touches views itself; each entry is handled by the handler on
                // the main thread.
                handler.sendMessage(message);
                beginTime = time;
            }
        }
    }

    /**
     * 获取由录制按钮名称组成的标题
     *
     * @return
     */
    public String getShowTitle() {
        // Joins every real button name in order, skipping begin, end and empty entries; an empty
        // result is what blocks saving.
        String res = "";
        for (int i = 0; i < recordList.size(); i++) {
            String buttonName = recordList.get(i).get("buttonName").toString();
            if (!buttonName.equals("begin") && !buttonName.equals("end") && !buttonName.equals("")) {
                res += buttonName + "  + ";
            }
        }
        if (!res.equals("")) {
            // Each name is followed by the four characters "  + " and only the last three are cut,
            // so entries A and B give "A  + B " with one trailing space.
            res = res.substring(0, res.length() - 3);
        }
        return res;
    }


    /**
     * Left empty: this screen does nothing with the intents the base class passes here.
     */
    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    /**
     * Left empty, like the connection event hook above, so the base class header setup adds
     * nothing for this screen.
     */
    @Override
    public void initHongMiHeader() {
    }

    /**
     * True while the custom button list is shown; autoButton sets it and cancel clears it, while
     * the record button hides the list without clearing it.
     */
    boolean numLayout = false;

    @Override
    public void onClick(View v) {
        // Panel clicks do nothing unless recording.
        if (isRecord) {
            loadButtonName(v.getId());
            // While the custom list is open, names of two or more characters that do not contain
            // the custom label are ignored, so single-character keys and custom buttons still
            // record; for example, "5" passes.
            if (numLayout) {
                if ((buttonName.length() >= 2) && !(buttonName.contains(getResources().getString(R.string.common_custom)))) {
                    return;
                }
            }

            // 震动
            boolean isVibrate = getSharedPreferences("x", MODE_PRIVATE).getBoolean("x",
                    false);
            // A stored preference flag turns on a 50 ms vibration for each press made while
            // recording.
            if (isVibrate) {
                Vibrator myVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // 只震动一次
                myVibrator.vibrate(50);
            }

            // Only buttons with a learned code for this control, matched by buttonEName, are
            // recorded; others show a toast and add nothing.
            List<RemoteControlCodeModel> codeModels = db.findAllByWhere(RemoteControlCodeModel.class, "remoteControlId=" + controlId + " and buttonEName='" + buttonEName + "'");
            if (codeModels != null && codeModels.size() != 0) {
                addRecordButton(v);
            } else {
                Toast.makeText(this, getResources().getString(R.string.button_is_not_earned_1194), Toast.LENGTH_SHORT).show();
            }

        }
    }


    // ID加载按钮名字
    private void loadButtonName(int id) {
        // Both name fields come from the view's content description, or become empty when there is
        // none; an empty name is left out of the title.
        View view = findViewById(id);
        if (view != null && view.getContentDescription() != null) {
            buttonEName = buttonName = view.getContentDescription().toString();
        } else {
            buttonEName = buttonName = "";
        }
    }
}
