/*
 * Lets the user build or edit a scene, meaning an ordered list of tasks (device actions,
 * remote-control records and delays) plus an optional trigger condition. It saves the scene to the
 * local FinalDb store and, for triggered scenes, also sends it to a device over the network. Task
 * rows live in aboveList as maps; initData fills the list from stored rows, and the add buttons,
 * clickList and onActivityResult add or replace rows. The condition is kept as dotype plus the
 * static string linakgeCMD, which saveSceneBackTimer builds with placeholder tokens and doSave
 * fills after doSaveScene has written the scene. The device reply comes back through receiveMsg
 * and doSaveBack as handler messages, and handleMessage stores the linkage rows and closes the
 * screen.
 */
package com.brilavel.smartknorns.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.AddSceneAboveListNewAdapter;
import com.brilavel.smartknorns.adapter.SceneDataAdapter;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LinkageUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.MulDeviceUtil;
import com.brilavel.smartknorns.commonutil.MyTimePickerDialog;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimePicker;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.LinkageDao;
import com.brilavel.smartknorns.database.dao.LinkageDetailDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.SceneDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.LinkageDetailModel;
import com.brilavel.smartknorns.database.model.LinkageModel;
import com.brilavel.smartknorns.database.model.LinkageTempModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.SceneDetailModel;
import com.brilavel.smartknorns.database.model.SceneModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;

/**
 * The class is the screen, its click and touch listener, the Handler.Callback for its own handler,
 * and the MINA listener given to minaHandler. Network replies and UI events therefore meet in the
 * same instance fields.
 */
@SuppressWarnings("deprecation")
public class SceneDetailNewActivity extends RootActivity implements View.OnClickListener,
        Handler.Callback, MinaListener, MinaResponseTimeOutListener, View.OnTouchListener {
    /**
     * Looked up from the same R.id.scene_list as aboveListView, so both fields hold one ListView.
     * onCreate sets la on it first and aboveAdapter second, and the adapter set last is the one
     * the view shows.
     */
    private ListView scene_list;
    public Button addTask;
    public Button addDelay;
    private CheckBox delete_cbo;
    private String sceneId;
    /**
     * Rows for la, rebuilt by getSceneDetailData on every onResume from the stored detail rows of
     * sceneId. Each map holds title, img, detail, dotype and dostatus.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private SceneDataAdapter la;
    /**
     * Created in onCreate before initData runs, because initData already posts a switch-state
     * message to it. Every message sent to it is handled by handleMessage on the main thread.
     */
    private Handler handler;
    /**
     * Built with this instance as both reply listener and timeout listener, then handed to each
     * Smart2Thread so command replies reach receiveMsg.
     */
    private MinaHandler minaHandler;
    private SwitchButton scene_linkage_push_msg;
    private EditText scene_title;
    /**
     * Stored detail rows of the current sceneId. They are refilled after each save and by request
     * 113, and getDeviceMac walks them to pick a device for the linkage, so they must be loaded
     * before getDeviceMac runs.
     */
    private List<SceneDetailModel> detailModels;
    private FinalDb db;
    /**
     * Device chosen by getDeviceMac and getSaveDeviceInfo. doSave passes it through
     * SystemUtils.formatCameraSrcId and writes it into linakgeCMD in place of the linkageMac
     * token.
     */
    private String deviceMac;
    /**
     * Password looked up for deviceMac. doSave replaces an empty or null value with nopassword
     * before it goes into the command.
     */
    private String devicePwd;
    /**
     * Trigger number of the condition. initData reads it from the stored linkage rows,
     * getSaveDeviceInfo sets it to 16 or 17, and for timer scenes LinkageUtil.getTrigNum can
     * supply it. doSave writes it over the linkageTrignum token.
     */
    private String trignum = "";
    private SceneModel sceneModel;
    /**
     * Condition kind as a string, such as manually, timer, body, temp, hum, lum, magnetometer,
     * deviceState, rf, plc, doorbell, gas or doorlock. saveBack and the request 113 branch
     * dispatch on it, and manually means no device command is built.
     */
    private String dotype = "manually";
    private String delay = "nothave";
    /**
     * Both fields are volatile because onTouch writes them on the main thread while its repeat
     * thread reads them. isTouchDown ends the loop on release, and touchGen, raised on each press,
     * stops an older loop once a newer press starts.
     */
    private volatile boolean isTouchDown;
    private volatile int touchGen;
    /**
     * Set to 1 for temp and 2 for hum inside saveSceneBackTimer. When it is 2, the non-version-9
     * path takes the trigger number from Trignum instead of the stored model. For other condition
     * kinds it keeps its last value.
     */
    private int ishum = 1;

    private TextView linkage_title;
    private TextView linkage_detail;
    private TextView linkage_repeat;
    private RelativeLayout linkage_detail_layout;
    private ImageView linkage_img;
    private ImageView linkage_virtual_img;
    /**
     * Linkage stored for this scene, found by sceneId. doSave reads it again to choose between
     * reusing its number with #update and drawing a new random one with #save.
     */
    private LinkageModel linkageModel;
    /**
     * Linkage detail rows for this scene. They are keyed by a linkageId equal to the scene id, not
     * by the linkage record's own id.
     */
    private List<LinkageDetailModel> linkageDetailModels;
    /**
     * Insert position for rows that come back from request 1. addtask sets it to aboveList.size(),
     * so an add appends; a row click sets it to that row for edit or replace results.
     */
    private int currentIndex = 0;
    /**
     * Decides where results from pickers, dialogs, the popup and the record screens land. add
     * appends to aboveList, and any other value overwrites the row at operationIndex. Neither
     * field is assigned anywhere in this class; both are only read.
     */
    public String operationType = "add";
    public int operationIndex = 0;

    /**
     * Scene name at load time. handleMessage resends the push setting when the title has changed,
     * even if the switch has not.
     */
    private String oldSceneName = "";

    /**
     * Set once request 111 returns. From then on saveSceneBackTimer does nothing, so linakgeCMD is
     * no longer rebuilt from the stored linkage rows.
     */
    private boolean isLinkageDetailBack;

    /**
     * Progress dialog shared by the save flow and the push flow. Many branches dismiss it, and
     * onStop dismisses it so it does not stay up after the screen is gone.
     */
    private SuperProgressDialog myDialog;

    /**
     * Decided in handleMessage after a linkage is saved. It is true when the switch differs from
     * needPushTemp or the scene was renamed.
     */
    private boolean isNeedSavePush;
    /**
     * needPushTemp and isDoTemp are copied from the stored linkage in initData and written onto
     * the rebuilt LinkageModel in handleMessage, so saving a condition keeps those two flags. They
     * stay null for new scenes.
     */
    private String needPushTemp;
    private String isDoTemp;

    /**
     * Placeholder tokens inside linakgeCMD. saveSceneBackTimer writes them into the command, and
     * doSave replaces them with the linkage number, trigger number, action command, formatted
     * device MAC and device password. Afterwards doSave checks that the number token is gone.
     */
    public static final String linkageNum = "%linkageNumForSave%";
    public static final String linkageTrignum = "%linkageTrinumForSave%";
    public static final String linkageSendMSG = "%linkageSendMSGForSave%";
    public static final String linkageMac = "%linkageMacForSave%";
    public static final String linkagePwd = "%linkagePwdForSave%";
    /**
     * True between onStart and onStop. handleMessage ignores every message while it is false,
     * including stepper messages and late network replies.
     */
    private boolean isActivityOpen;

    /**
     * Shows aboveList through aboveAdapter. The item click listener set in initView moves the
     * selection.
     */
    private ListView aboveListView;
    private LinearLayout linearLayout;
    /**
     * Popup for custom bulb values, rebuilt on each use by initPop and shown centred over
     * linearLayout.
     */
    private PopupWindow linkagePop;

    private TextView linkage_ok;
    private RelativeLayout linkage_ok_layout;
    private TextView linkage_cancel;
    private RelativeLayout linkage_cancel_layout;

    private TextView linkage_pop_title;
    private TextView linkage_val1_title;
    private TextView linkage_val2_title;
    private TextView linkage_delete_title;
    private TextView linkage_val1_text;
    private TextView linkage_val2_text;

    private CheckBox val1_cbo;
    private CheckBox val2_cbo;

    private ImageButton val1_subbtn;
    private ImageButton val1_addbtn;
    private ImageButton val2_subbtn;

    /**
     * Label arrays for the two bulb values, loaded in clickList just before initPop. tempNum1 and
     * tempNum2 are indexes into them; they start at the last entry and handleMessage keeps them
     * inside the array bounds.
     */
    private String[] ctpStr;
    private String[] lumStr;
    private int tempNum1;
    private int tempNum2;
    /**
     * Sleep time in milliseconds between repeated steps while a popup button is held. onTouch
     * resets it to 500 on each press.
     */
    private int accelerationVal;

    /**
     * Open mode read from the intent, either add or update. Several success paths switch it to
     * update, and the two back paths delete the scene only while it is still add.
     */
    private String type;
    private boolean isChangeDelay;

    /**
     * Set to the newest instance in onCreate. doSave uses it as the context for the no-delay
     * toast.
     */
    public static SceneDetailNewActivity instance;
    /**
     * Set to hasChange by every onActivityResult call and reset to empty in onCreate.
     */
    public static String oldCMD = "";
    /**
     * Condition command kept as a static string. onCreate resets it, saveSceneBackTimer builds it,
     * doSave fills and sends it, and handleMessage parses it later. An empty value means there is
     * no condition change to send, and it also decides whether the header back button asks to
     * save.
     */
    public static String linakgeCMD = "";

    /**
     * Set when the user selects a row or taps add task. The header back button asks whether to
     * save only when this is set and linakgeCMD is not empty; successful saves clear it.
     */
    private boolean isShowHint;

    private String[] soundArr;

    /**
     * Adapter over aboveList; it also receives handler. Every change to aboveList in this class is
     * followed by notifyDataSetChanged on it.
     */
    private AddSceneAboveListNewAdapter aboveAdapter = null;
    /**
     * Task rows in display and save order, each with title and an Integer type. Type 1 holds hour,
     * minute and second. Device types hold mac, isNew, status, deviceName and action, and
     * remote-control types hold controlId plus groupString or recordIdx. doSaveScene writes one
     * SceneDetailModel per map, in this order.
     */
    private List<Map<String, Object>> aboveList = new ArrayList<Map<String, Object>>();
    /**
     * Row last passed to clickList. saveBulbTask copies its mac, isNew, status and title into the
     * custom bulb row, so clickList must run first.
     */
    private Map<String, Object> selectAboveMap;
    /**
     * Display width in pixels, handed to the adapter each time the selected row changes.
     */
    private int aboveWidth = 0;

    /**
     * The order matters. handler must exist before initData posts to it, initView must bind the
     * views before initData writes into them, and the adapters are attached only after initData
     * has filled aboveList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_detail_new);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        // The deprecated Display.getWidth gives the full screen width in pixels.
        aboveWidth = getWindowManager().getDefaultDisplay().getWidth();
        instance = this;
        // Clears both static strings so a command left by an earlier instance is neither sent nor
        // prompted for.
        linakgeCMD = "";
        oldCMD = "";
        // Local database used for scenes, detail rows, scene lists and remote controls throughout
        // the class.
        db = FinalDb.create(this);
        handler = new Handler(this);
        minaHandler = new MinaHandler(this, this);
        initView();
        initData();
        la = new SceneDataAdapter(this, list);
        scene_list.setAdapter(la);
        aboveAdapter = new AddSceneAboveListNewAdapter(this, aboveList, handler);
        aboveAdapter.setCountTextView(null);
        aboveListView.setAdapter(aboveAdapter);
    }

    /**
     * Left empty because this screen uses the common header set up in initView.
     */
    @Override
    public void initHongMiHeader() {
    }

    /**
     * Binds the header, list, buttons and condition views and installs their listeners. The push
     * switch listener installed here sends its own network request, separate from the save flow.
     */
    private void initView() {
        super.initCommonHeader();
        commonheadertitle.setText(getResources().getString(R.string.scene_detail_title_create));
        commonheadertitle.requestFocus();
        // Removes the right button's image so only the save text set on rightTextView shows.
        commonheaderrightbtn.setBackgroundResource(0);
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setText(getResources().getString(R.string.common_save));
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(getResources().getColor(R.color.white));
        commonheaderrightbtn.setOnClickListener(this);
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(this);

        linkage_detail_layout = (RelativeLayout) this
                .findViewById(R.id.linkage_detail_layout);
        linkage_detail_layout.setOnClickListener(this);

        aboveListView = (ListView) this.findViewById(R.id.scene_list);
        addTask = (Button) findViewById(R.id.addtask);
        addDelay = (Button) findViewById(R.id.adddelay);
        addTask.setOnClickListener(this);
        addDelay.setOnClickListener(this);

        linearLayout = (LinearLayout) findViewById(R.id.scene_control_title_bg);
        // Tapping the area behind the list clears the row selection; see the
        // scene_control_title_bg case in onClick.
        linearLayout.setOnClickListener(this);

        // Selecting a new row records it as the insert point, marks the screen as touched for the
        // back prompt, and redraws with the selected row. Tapping the row that is already selected
        // does nothing.
        aboveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (aboveAdapter.getCurrentIndex() != position) {
                    isShowHint = true;
                    currentIndex = position;
                    aboveAdapter.setCurrentIndex(position);
                    aboveAdapter.setMLength(aboveWidth);
                    aboveAdapter.notifyDataSetChanged();
                }
            }
        });
        scene_title = (EditText) this.findViewById(R.id.scene_title);

        linkage_title = (TextView) this.findViewById(R.id.linkage_title);
        linkage_detail = (TextView) this.findViewById(R.id.linkage_detail);
        linkage_repeat = (TextView) this.findViewById(R.id.linkage_repeat);
        linkage_img = (ImageView) this.findViewById(R.id.linkage_img);
        linkage_virtual_img = (ImageView) this.findViewById(R.id.linkage_virtual_img);

        scene_list = (ListView) this.findViewById(R.id.scene_list);
        scene_linkage_push_msg = (SwitchButton) findViewById(R.id.scene_linkage_push_msg);
        // Push notification switch. For a manual scene there is nothing to push, so it shows a
        // toast and posts 2122 with n, which handleMessage turns into an unchecked switch.
        // Otherwise it asks the server to flip the stored flag and redraws the switch from the
        // reply.
        scene_linkage_push_msg
                .setOnChangedListener(new SwitchButton.OnChangedListener() {

                    @Override
                    public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {
                        if ("manually".equals(dotype)) {
                            Toast.makeText(
                                    SceneDetailNewActivity.this,
                                    getResources().getString(
                                            R.string.scene_toast_not_support_push),
                                    Toast.LENGTH_LONG).show();
                            Message m = new Message();
                            m.what = 2122;
                            m.obj = "n";
                            handler.sendMessage(m);
                        } else {
                            // The linkage is found by sceneId. Without one, the switch change is
                            // not sent anywhere.
                            final LinkageModel lm = LinkageDao.getLinkageBySearch(
                                    SceneDetailNewActivity.this, "sceneId='" + sceneId
                                            + "'");
                            if (lm != null) {
                                // On timeout the stored needPush is posted as 2122, so the switch
                                // returns to its saved state before the timeout toast appears.
                                myDialog = ShowDialogUtil.showSuperProgressDiaglog(
                                        SceneDetailNewActivity.this,
                                        getResources().getString(R.string.common_tips),
                                        getResources()
                                                .getString(R.string.common_loading),
                                        12000, new SuperProgressDialog.OnTimeOutListener() {

                                            @Override
                                            public void onTimeOut(
                                                    SuperProgressDialog dialog) {
                                                String needPush = lm.getNeedPush();
                                                Message m = new Message();
                                                m.what = 2122;
                                                m.obj = needPush;
                                                handler.sendMessage(m);
                                                String result = ""
                                                        + getResources()
                                                        .getString(
                                                                R.string.common_timeout);
                                                Toast.makeText(
                                                        SceneDetailNewActivity.this,
                                                        result, Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        });
                                // When LinkageUtil.isNullLinkageInfo reports the stored linkage as
                                // empty, the dialog is closed and no request is sent.
                                if (LinkageUtil.isNullLinkageInfo(lm)) {
                                    if (myDialog != null)
                                        myDialog.dismiss();
                                } else {
                                    String linkageNum = lm.getLinkageNum();
                                    String needPush = lm.getNeedPush();
                                    // The request asks for the opposite of the stored flag. y
                                    // becomes n, and n, null or any other value becomes y.
                                    if (needPush != null && needPush.equals("y"))
                                        needPush = "n";
                                    else
                                        needPush = "y";
                                    // sceneId must be a numeric string here, or parseInt throws.
                                    sceneModel = SceneDao
                                            .getSceneById(
                                                    SceneDetailNewActivity.this,
                                                    Integer.parseInt(sceneId));
                                    if (sceneModel != null) {
                                        // The phone MAC is sent lower-cased, with its colons
                                        // replaced by dashes.
                                        String phoneMac = NetUtil
                                                .getMacAddress(SceneDetailNewActivity.this);
                                        phoneMac = phoneMac.replaceAll(":", "-")
                                                .toLowerCase();
                                        // Text typed in the title field wins; an empty field falls
                                        // back to the name saved in the database.
                                        String title = ""
                                                + scene_title.getText();
                                        if (title.equals(""))
                                            title = sceneModel.getSceneName();
                                        else
                                            title = "" + scene_title.getText();
                                        // The plain command is wan, linkage number, y or n, title,
                                        // phone MAC and linkage_needPush, joined by percent signs.
                                        // It is Base64 encoded and prefixed with
                                        // saveIsLinkageNeedPush: before sending.
                                        String cmd = "wan%" + linkageNum + "%"
                                                + needPush + "%" + title + "%" + phoneMac
                                                + "%linkage_needPush";
                                        try {
                                            cmd = "saveIsLinkageNeedPush:"
                                                    + Base64Util.encode(cmd);
                                            MinaUtil.sendMsg(new MinaHandler(
                                                    new MinaListener() {
                                                        public void receiveMsg(
                                                                final Object message) {

                                                            // Replies arrive Base64 encoded and are decoded as
                                                            // UTF-8. Only fail, or a text containing
                                                            // linkage_push_ack, is acted on; any other reply is
                                                            // dropped.
                                                            String bsgMsg = ""
                                                                    + message;

                                                            byte[] out = Base64Util
                                                                    .decode(bsgMsg);
                                                            try {
                                                                bsgMsg = new String(
                                                                        out,
                                                                        "UTF-8");
                                                            } catch (UnsupportedEncodingException e1) {
                                                                e1.printStackTrace();
                                                            }

                                                            // A fail reply posts 1111, which closes the dialog
                                                            // and shows the timeout toast.
                                                            if (bsgMsg
                                                                    .equals("fail")) {
                                                                Message m = new Message();
                                                                m.what = 1111;
                                                                handler.sendMessage(m);
                                                            } else if (bsgMsg
                                                                    .contains("linkage_push_ack")) {
                                                                // On acknowledgement, the third percent-separated
                                                                // field (index 2) is the flag the server stored. It
                                                                // is saved locally and posted as 2122, so the switch
                                                                // follows the server's answer rather than the tap.
                                                                if (myDialog != null)
                                                                    myDialog.dismiss();
                                                                LinkageModel lm = LinkageDao
                                                                        .getLinkageBySearch(
                                                                                SceneDetailNewActivity.this,
                                                                                "sceneId='"
                                                                                        + sceneId
                                                                                        + "'");
                                                                lm.setNeedPush(bsgMsg
                                                                        .split("%")[2]);
                                                                LinkageDao
                                                                        .updateLinkage(
                                                                                SceneDetailNewActivity.this,
                                                                                lm);
                                                                String needPush = bsgMsg
                                                                        .split("%")[2];
                                                                Message m = new Message();
                                                                m.what = 2122;
                                                                m.obj = needPush;
                                                                handler.sendMessage(m);
                                                            }

                                                        }
                                                    }, new MinaResponseTimeOutListener() {

                                                // No reply in time: the dialog is closed and a
                                                // timeout toast is shown.
                                                @Override
                                                public void doWhenTimeOut(
                                                        IoSession session) {
                                                    if (myDialog != null)
                                                        myDialog.dismiss();
                                                    Toast.makeText(
                                                            SceneDetailNewActivity.this,
                                                            getResources()
                                                                    .getString(
                                                                            R.string.common_timeout),
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                }
                                            }, false), cmd);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reads the open mode and condition kind from the intent. For update it rebuilds aboveList
     * from the stored rows and draws the condition summary from the stored linkage rows. The
     * starting intent must carry extras, since a null Bundle would throw on the first read.
     */
    private void initData() {
        Bundle extras = null;
        Intent intent = this.getIntent();
        extras = intent.getExtras();
        type = extras.getString("type");

        // A missing or empty dotype is treated as manually, the kind that builds no device
        // command.
        dotype = extras.getString("dotype");

        if (dotype == null || dotype.equals("")) {
            dotype = "manually";
        }

        // Edit mode: the scene must already exist and sceneId must parse as an integer, because
        // sceneModel is read right away.
        if ("update".equals(type)) {
            linkage_detail_layout.setVisibility(View.VISIBLE);
            sceneId = extras.getString("sceneId");
            sceneModel = SceneDao.getSceneById(SceneDetailNewActivity.this,
                    Integer.parseInt(sceneId));
            oldSceneName = sceneModel.getSceneName();
            scene_title.setText(sceneModel.getSceneName());
            // This is a local list. The detailModels field is filled later by getSceneDetailData
            // and doSave.
            List<SceneDetailModel> detailModels = db.findAllByWhere(SceneDetailModel.class, "sceneId="
                    + Integer.parseInt(sceneId));
            for (SceneDetailModel detailModel : detailModels) {
                Map<String, Object> aboveMap = new HashMap<String, Object>();
                aboveMap.put("title", detailModel.getTitle());
                aboveMap.put("type", detailModel.getType());
                // Type 1 is a delay row and carries only its duration.
                if (detailModel.getType() == 1) {
                    aboveMap.put("hour", detailModel.getHour());
                    aboveMap.put("minute", detailModel.getMinute());
                    aboveMap.put("second", detailModel.getSecond());
                } else if (detailModel.getType() == 2 || detailModel.getType() == 3 || detailModel.getType() == 14 || detailModel.getType() == 15 || detailModel.getType() == 16 || detailModel.getType() == 17 || detailModel.getType() == 18 || detailModel.getType() == 19 || detailModel.getType() == 20 || detailModel.getType() == 21 || detailModel.getType() == 60 || detailModel.getType() == 500 || detailModel.getType() == 65 || detailModel.getType() == 26 || detailModel.getType() == 27) {
                    // Device rows take their status from the current device record, not the stored
                    // one. An isAuth of n gives noauth; otherwise online flag 1 gives online, 0
                    // gives offline and any other value noauth. A device no longer in the database
                    // keeps its stored status and gets the deleted label as its name.
                    aboveMap.put("mac", detailModel.getMac());
                    DeviceModel dm = DeviceDao.getDeviceByMac(SceneDetailNewActivity.this, detailModel.getMac());
                    aboveMap.put("isNew", detailModel.getIsNew());
                    if (dm != null) {
                        if ("n".equals(dm.getIsAuth())) {
                            aboveMap.put("status", "noauth");
                        } else {
                            if (dm.getIsOnline() == 0) {
                                aboveMap.put("status", "offline");
                            } else if (dm.getIsOnline() == 1) {
                                aboveMap.put("status", "online");
                            } else
                                aboveMap.put("status", "noauth");
                        }
                        aboveMap.put("deviceName", dm.getName());
                    } else {
                        aboveMap.put("status", detailModel.getStatus());
                        aboveMap.put("deviceName", getResources().getString(R.string.scene_detail_device_deleted));
                    }
                    aboveMap.put("action", detailModel.getAction());
                } else if (detailModel.getType() == 406) {
                    // Light group rows. When both the group and its group shortcut are found, the
                    // status comes from the shortcut's online flag, and continue adds the row
                    // early, which also skips the virtual marking below. In every other case the
                    // status ends up noauth, because the later put overwrites whatever was set
                    // before.
                    aboveMap.put("mac", detailModel.getMac());
                    aboveMap.put("isNew", detailModel.getIsNew());
                    aboveMap.put("deviceName", detailModel.getDeviceName());
                    aboveMap.put("action", detailModel.getAction());
                    DeviceGroupModel groupModel = KLightGroupDao.getKlightGroupByMac(SceneDetailNewActivity.this, detailModel.getMac());

                    if (groupModel != null) {

                        aboveMap.put("deviceName", groupModel.getGroupTitle());
                        ShortcutModel shortCutModel = ShortcutDao.getKBulbGroupShortcutByGroupid(SceneDetailNewActivity.this, groupModel.getId());

                        if (shortCutModel != null) {
                            if (shortCutModel.getIsOnline() == 1) {
                                aboveMap.put("status", "online");
                            } else {
                                aboveMap.put("status", "offline");
                            }
                            aboveList.add(aboveMap);
                            continue;
                        }
                    } else {
                        aboveMap.put("status", detailModel.getStatus());
                        aboveMap.put("deviceName", getResources().getString(R.string.scene_detail_device_deleted));
                    }
                    aboveMap.put("status", "noauth");
                } else {

                    // All other types are remote-control rows keyed by controlId. With control,
                    // shortcut and host device all present, an authorized host gives online or
                    // offline from its flag and an unauthorized one an empty status. A missing
                    // shortcut or host gives noAuth; a missing control gives the stored status and
                    // the deleted label.
                    aboveMap.put("controlId", detailModel.getControlId());
                    RemoteControlModel rcm = RemoteControlDao.getControlById(SceneDetailNewActivity.this, detailModel.getControlId());
                    if (rcm != null) {
                        ShortcutModel shortCutModel = ShortcutDao.getShortCutModelByControlId(SceneDetailNewActivity.this, rcm.getId());
                        aboveMap.put("deviceName", rcm.getName());

                        DeviceModel dm = DeviceDao.getDeviceByMac(SceneDetailNewActivity.this, rcm.getMac());
                        if (shortCutModel != null && dm != null) {
                            aboveMap.put("main_device_name", dm.getName());


                            if ("y".equals(dm.getIsAuth())) {
                                if (dm.getIsOnline() == 1) {
                                    aboveMap.put("status", "online");
                                } else if (dm.getIsOnline() == 0) {
                                    aboveMap.put("status", "offline");
                                }
                            } else {
                                aboveMap.put("status", "");
                            }

                        } else
                            aboveMap.put("status", "noAuth");
                    } else {
                        aboveMap.put("status", detailModel.getStatus());
                        aboveMap.put("deviceName", getResources().getString(R.string.scene_detail_device_deleted));
                    }
                    // Type 6 rows carry a groupString; every other remote type carries a recordIdx
                    // instead.
                    if (detailModel.getType() == 6) {
                        aboveMap.put("groupString", detailModel.getGroupString());
                    } else {
                        aboveMap.put("recordIdx", detailModel.getRecordIdx());
                    }
                }
                // Scenes with status 5 are drawn as virtual, and every non-delay row gets the
                // virtual flag for the adapter.
                if (sceneModel.getStatus() == 5 && detailModel.getType() != 1) {
                    aboveMap.put("virtual", "true");
                }
                aboveList.add(aboveMap);
            }

            commonheadertitle.setText(getResources().getString(R.string.scene_detail_title__edit));
            // Both lookups use the scene id: linkageModel supplies the push flags, and
            // linkageDetailModels supplies the condition rows used by later saves.
            linkageModel = LinkageDao
                    .getLinkageBySearch(this, "sceneId='" + sceneId + "'");
            linkageDetailModels = LinkageDetailDao.getLinkageBySearch(this, "linkageId='"
                    + sceneId + "'");
            // Queues the stored push flag so handleMessage can set the switch. handleMessage drops
            // the message unless isActivityOpen is already true when it runs.
            if (linkageModel != null) {
                needPushTemp = linkageModel.getNeedPush();
                isDoTemp = linkageModel.getIsDo();
                Message m = new Message();
                m.what = 2122;
                m.obj = needPushTemp;
                handler.sendMessage(m);
            }

            // Each block below may override the title and icon, so when several condition kinds
            // match, the last matching block wins. Sensor blocks append to the detail text instead
            // of replacing it.
            String linkage_titletxt = "";
            String linkage_detailtxt = "";
            String linkage_repeattxt = "";
            // A manual condition shows only a title and icon, with the detail and repeat lines
            // hidden.
            if ("manually".equals(dotype)) {
                // 手动
                linkage_titletxt = getResources().getString(
                        R.string.scene_condition_manual);
                linkage_img
                        .setBackgroundResource(R.drawable.linkage_list_manually_pressed);
                linkage_detail.setVisibility(View.GONE);
                linkage_repeat.setVisibility(View.GONE);
            }
            // A virtual scene (status 5) shows its stored link content as both title and detail
            // and takes its icon from the link type, which must parse as an integer.
            if (sceneModel.getStatus() == 5) {
                linkage_titletxt = sceneModel.getLinkContent();
                linkage_img.setBackgroundResource(LinkageUtil.getVirtualImg(Integer
                        .parseInt(sceneModel.getLinkType())));
                linkage_detailtxt = sceneModel.getLinkContent();
                linkage_virtual_img.setVisibility(View.VISIBLE);
                linkage_detail.setVisibility(View.GONE);
                linkage_repeat.setVisibility(View.GONE);
            }

            // Condition rows are read again by the scene id. Each check below looks for one kind
            // of condition among them.
            List<LinkageDetailModel> linkageDetail = LinkageDetailDao.getLinkageBySearch(SceneDetailNewActivity.this, " linkageId='" + sceneModel.getId() + "'");
            // A timer section stores its open and close times as a comma pair. Each half goes
            // through LinkageUtil.getTimer and SystemUtils.convert, and the two are joined with a
            // dash. The stored result must contain a comma, or index 1 throws.
            if (!LinkageUtil.isTimerSectionNull(linkageDetail)) {
                LinkageTempModel linkageTempModel = LinkageUtil.getLinkageTimer(linkageDetail);
                String time = linkageTempModel.getResult();
                String result = SystemUtils
                        .convert(LinkageUtil.getTimer(time.split(",")[0]))
                        + "-"
                        + SystemUtils.convert(LinkageUtil.getTimer(time
                        .split(",")[1]));
                linkage_detailtxt = getResources().getString(
                        R.string.scene_detail_condition_schedule)
                        + result + "　";
                linkage_repeattxt = linkageTempModel.getRepart();

                // trignum is remembered so a later save can reuse it instead of asking the device
                // for a new number.
                trignum = linkageTempModel.getTrignum();
                linkage_repeat.setVisibility(View.VISIBLE);
            }

            // Motion sensor: the sensor MAC comes from the first condition row's MAC with the
            // :body suffix, and a missing device switches to the deleted-sensor title.
            if (!LinkageUtil.isBodyNull(linkageDetail)) {
                LinkageTempModel linkageTempModel = LinkageUtil
                        .getLinkageBodyInfo(linkageDetail);
                trignum = linkageTempModel.getTrignum();
                String deivcemac = LinkageUtil.getMac(linkageDetail.get(0).getMac(),
                        ":body");
                DeviceModel device = DeviceDao.getDeviceByMac(this, deivcemac);
                if (device != null) {
                    linkage_titletxt = getResources().getString(
                            R.string.scene_condition_motion_sensor)
                            + device.getName() + "）";
                } else {
                    linkage_titletxt = getResources()
                            .getString(
                                    R.string.scene_condition_motion_sensor_delete);
                }
                linkage_detailtxt += getResources().getString(
                        R.string.scene_detail_condition_motion);
                linkage_img
                        .setBackgroundResource(R.drawable.linkage_list_body_pressed);
            }

            // Door sensor, same pattern with the :mc suffix. The detail text is derived from the
            // trigger number.
            if (!LinkageUtil.isMagnetometerNull(linkageDetail)) {
                LinkageTempModel linkageTempModel = LinkageUtil
                        .getMagnetometer1Info(linkageDetail);
                trignum = linkageTempModel.getTrignum();
                String deivcemac = LinkageUtil.getMac(linkageDetail.get(0).getMac(),
                        ":mc");
                DeviceModel device = DeviceDao.getDeviceByMac(this, deivcemac);
                if (device != null) {
                    linkage_titletxt = getResources().getString(
                            R.string.scene_condition_door_sensor)
                            + device.getName() + "）";
                } else {
                    linkage_titletxt = getResources().getString(
                            R.string.scene_condition_door_sensor_delete);
                }
                linkage_detailtxt += LinkageUtil.getMagnetometerStr(trignum);
                linkage_img
                        .setBackgroundResource(R.drawable.scene_linkage_list_door_pressed);
            }

            // Device-state condition. The title uses the multi-device title helper, and the detail
            // is derived from the trigger number.
            if (!LinkageUtil.isDeviceStateNull(linkageDetail)) {
                LinkageTempModel linkageTempModel = LinkageUtil
                        .getDeviceStateInfo(linkageDetail);
                trignum = linkageTempModel.getTrignum();
                String deivcemac = LinkageUtil.getMac(linkageDetail.get(0).getMac(),
                        ":deviceState");
                DeviceModel device = DeviceDao.getDeviceByMac(this, deivcemac);
                if (device != null) {
                    linkage_titletxt = getResources().getString(
                            R.string.scene_condition_device_linkage)
                            + MulDeviceUtil.getMulDeviceTitle(device, "")
                            + "）";
                } else {
                    linkage_titletxt = getResources().getString(
                            R.string.scene_condition_device_linkage_delete);
                }
                linkage_detailtxt += LinkageUtil
                        .getDeviceStateStr(SceneDetailNewActivity.this,
                                trignum);
                linkage_img
                        .setBackgroundResource(R.drawable.scene_linkage_list_device_pressed);
            }

            // Humidity condition. The detail shows the stored threshold text unchanged.
            if (!LinkageUtil.isHumNull(linkageDetail)) {
                LinkageTempModel linkageTempModel = LinkageUtil
                        .getLinkageHumInfo(linkageDetail);
                trignum = linkageTempModel.getTrignum();
                String deivcemac = LinkageUtil.getMac(linkageDetail.get(0).getMac(),
                        ":hum");
                DeviceModel device = DeviceDao.getDeviceByMac(this, deivcemac);
                if (device != null) {
                    linkage_titletxt = getResources().getString(
                            R.string.scene_condition_environmental_sensor)
                            + device.getName() + ")";
                } else {
                    linkage_titletxt = getResources().getString(
                            R.string.scene_condition_environmental_sensor_delete);
                }
                linkage_detailtxt += getResources().getString(
                        R.string.scene_detail_humidity)
                        + linkageTempModel.getResult();
                linkage_img.setBackgroundResource(R.drawable.linkage_list_hum);
            }

            // Light condition. The detail combines the trigger number and the stored result
            // through LinkageUtil.getLumStr.
            if (!LinkageUtil.isLumNull(linkageDetail)) {
                LinkageTempModel linkageTempModel = LinkageUtil
                        .getLinkageLumInfo(linkageDetail);
                trignum = linkageTempModel.getTrignum();
                String deivcemac = LinkageUtil.getMac(linkageDetail.get(0).getMac(),
                        ":lum");
                DeviceModel device = DeviceDao.getDeviceByMac(this, deivcemac);
                if (device != null) {
                    linkage_titletxt = getResources().getString(
                            R.string.scene_condition_environmental_sensor)
                            + device.getName() + ")";
                } else {
                    linkage_titletxt = getResources().getString(
                            R.string.scene_condition_environmental_sensor_delete);
                }
                linkage_detailtxt += getResources().getString(
                        R.string.scene_detail_light)
                        + LinkageUtil.getLumStr(trignum, linkageTempModel.getResult());
                linkage_img.setBackgroundResource(R.drawable.linkage_list_lum);
            }

            // Temperature condition. The threshold is shown in the unit the user has chosen.
            if (!LinkageUtil.isTempNull(linkageDetail)) {
                LinkageTempModel linkageTempModel = LinkageUtil
                        .getLinkageTempInfo(linkageDetail);
                trignum = linkageTempModel.getTrignum();
                String deivcemac = LinkageUtil.getMac(linkageDetail.get(0).getMac(),
                        ":temp");
                DeviceModel device = DeviceDao.getDeviceByMac(this, deivcemac);
                if (device != null) {
                    linkage_titletxt = getResources().getString(
                            R.string.scene_condition_environmental_sensor)
                            + device.getName() + ")";
                } else {
                    linkage_titletxt = getResources().getString(
                            R.string.scene_condition_environmental_sensor_delete);
                }

                // Convert the stored threshold to the user's temperature unit
                String res = linkageTempModel.getResult();
                // For Fahrenheit display, the integer after the full-width greater or less sign is
                // read, converted as value × 1.8 + 32 and truncated to int. For example, ＞30°C
                // gives 30 × 1.8 + 32 = 86, shown as ＞86℉. The number must be a whole number, or
                // parseInt throws.
                if (!DataUtil.isC(this)) {
                    if (res.contains("＞")) {
                        int tempNum1;
                        if (res.contains("°C")) {
                            tempNum1 = Integer.parseInt(res.split("＞")[1].split("°C")[0]);
                        } else {
                            tempNum1 = Integer.parseInt(res.split("＞")[1].split("℉")[0]);
                        }
                        tempNum1 = (int) (tempNum1 * 1.8 + 32);
                        res = "＞" + tempNum1 + "℉";
                    } else if (res.contains("＜")) {
                        int tempNum2;
                        if (res.contains("°C")) {
                            tempNum2 = Integer.parseInt(res.split("＜")[1].split("°C")[0]);
                        } else {
                            tempNum2 = Integer.parseInt(res.split("＜")[1].split("℉")[0]);
                        }
                        tempNum2 = (int) (tempNum2 * 1.8 + 32);
                        res = "＜" + tempNum2 + "℉";
                    }
                } else {
                    // Celsius display shows the number after the sign with a °C suffix.
                    if (res.contains("＞")) {
                        if (res.contains("℉")) {
                            res = "＞" + res.split("＞")[1].split("℉")[0] + "°C";
                        } else {
                            res = "＞" + res.split("＞")[1];
                        }
                    } else if (res.contains("＜")) {
                        if (res.contains("℉")) {
                            res = "＜" + res.split("＜")[1].split("℉")[0] + "°C";
                        } else {
                            res = "＜" + res.split("＜")[1];
                        }
                    }
                }

                linkage_detailtxt += getResources().getString(
                        R.string.scene_detail_temperature)
                        + res;
                linkage_img.setBackgroundResource(R.drawable.linkage_list_temp_pressed);
            }

            // A point-in-time timer replaces the title and detail outright rather than appending,
            // so it overrides any earlier sensor text. It also shows its repeat pattern.
            if (!LinkageUtil.isTimerPointNull(linkageDetail)) {
                LinkageTempModel linkageTempModel = LinkageUtil
                        .getLinkageTimer(linkageDetail);
                trignum = linkageTempModel.getTrignum();
                linkage_titletxt = getResources().getString(
                        R.string.scene_condition_schedule);
                linkage_detailtxt = getResources().getString(
                        R.string.scene_detail_condition_schedule)
                        + SystemUtils.convert(LinkageUtil
                        .getTimer(linkageTempModel.getResult()));
                linkage_repeattxt = linkageTempModel.getRepart();
                linkage_repeat.setVisibility(View.VISIBLE);
                linkage_img
                        .setBackgroundResource(R.drawable.linkage_list_clock_pressed);
            }
            // The three texts are applied once all checks are done. The repeat text goes through
            // TimerUtil.getRepart to get its display form, even when it is empty.
            linkage_title.setText(linkage_titletxt);
            linkage_detail.setText(linkage_detailtxt);

            linkage_repeat.setText(TimerUtil.getRepart(linkage_repeattxt)
                    .getShowStr());
        } else {
            // Add mode and any mode other than update start as a manual condition, with the detail
            // and repeat lines hidden.
            linkage_title.setText(getResources().getString(
                    R.string.scene_condition_manual));
            linkage_img
                    .setBackgroundResource(R.drawable.linkage_list_manually_pressed);
            linkage_detail.setVisibility(View.GONE);
            linkage_repeat.setVisibility(View.GONE);
        }

    }

    /**
     * Only logs the pushed message body; this screen takes no other action on it.
     */
    @Override
    public void doReceive(Intent intent) {
        LogUtil.logMsg(this, "doReceive intent = " + intent.getStringExtra("msgBody"));

    }

    /**
     * Only logs connection events.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        LogUtil.logMsg(this, "doReceive event = " + event.msg);
    }

    /**
     * Handles every screen this activity starts. Request 1 adds or replaces a task row, 4 to 13
     * return remote-control records, 111 and 112 return a condition, and 113 returns a saved scene
     * id and triggers a save.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Marks a change on every result, including a cancelled one.
            oldCMD = "hasChange";
            // Task chooser result from add task. Parse errors, such as a non-numeric type extra,
            // are caught below and the result is dropped; request code 1 then matches none of the
            // later branches.
            if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                String operationType = data.getStringExtra("operationType");
                String title = data.getStringExtra("title");
                int type = Integer.parseInt(data.getStringExtra("type"));
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", title);
                map.put("type", type);
                if (type == 1) {
                    map.put("hour", data.getStringExtra("hour"));
                    map.put("minute", data.getStringExtra("minute"));
                    map.put("second", data.getStringExtra("second"));
                } else if (type == 2 || type == 3 || type == 14 || type == 15 || type == 16 || type == 17 || type == 18 || type == 19 || type == 20 || type == 21 || type == 65 || type == 406 || type == 500 || type == 26 || type == 27) {
                    // Device types. Unlike initData, this list includes 406 and not 60, and the
                    // device state is copied straight from the extras.
                    map.put("mac", data.getStringExtra("mac"));
                    map.put("isNew", data.getStringExtra("isNew"));
                    map.put("status", data.getStringExtra("status"));
                    map.put("deviceName", data.getStringExtra("deviceName"));
                    map.put("action", data.getStringExtra("action"));
                    LogUtil.logMsg(this, "addcj== onActivityResult action = " + data.getStringExtra("action") + " deviceName = " + data.getStringExtra("deviceName") + " status = " + data.getStringExtra("status") + " isNew = " + data.getStringExtra("isNew") + " mac = " + data.getStringExtra("mac"));
                } else {
                    // Remote rows: controlId must be numeric. If the control is missing, only the
                    // controlId and title are stored, with no name or status.
                    map.put("controlId", data.getStringExtra("controlId"));
                    RemoteControlModel rcm = RemoteControlDao.getControlById(SceneDetailNewActivity.this, Integer.parseInt(data.getStringExtra("controlId")));

                    if (rcm != null) {
                        ShortcutModel shortCutModel = ShortcutDao.getShortCutModelByControlId(SceneDetailNewActivity.this, rcm.getId());
                        map.put("deviceName", rcm.getName());
                        DeviceModel dm = DeviceDao.getDeviceByMac(SceneDetailNewActivity.this, rcm.getMac());
                        if (shortCutModel != null && dm != null) {
                            map.put("main_device_name", dm.getName());
                            if ("y".equals(dm.getIsAuth())) {
                                if (dm.getIsOnline() == 1) {
                                    map.put("status", "online");
                                } else if (dm.getIsOnline() == 0) {
                                    map.put("status", "offline");
                                }
                            } else {
                                map.put("status", "");
                            }

                        } else {
                            map.put("status", "noAuth");
                        }
                    }
                    if (type == 6) {
                        map.put("groupString", data.getStringExtra("groupString"));
                    } else {
                        map.put("recordIdx", data.getStringExtra("recordIdx"));
                    }
                }
                // add inserts at currentIndex, which addtask sets to the list size; a list of 3
                // rows gets the new row at index 3. edit and replace both overwrite the row at
                // currentIndex.
                if (operationType.equals("add")) {
                    aboveList.add(currentIndex, map);
                } else if (operationType.equals("edit")) {
                    aboveList.set(currentIndex, map);
                } else if (operationType.equals("replace")) {
                    aboveList.set(currentIndex, map);
                }
                aboveAdapter.notifyDataSetChanged();
                // Returns so the remaining request-code branches are skipped.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // clickList starts each record screen with the row type as its request code, so
        // requestCode here doubles as the type stored in the row. The control named by controlId
        // has to exist, because its MAC is read directly.
        if (requestCode == 6 || requestCode == 4 || requestCode == 11 || requestCode == 10 || requestCode == 5 || requestCode == 7 || requestCode == 8 || requestCode == 9 || requestCode == 12 || requestCode == 13) {
            if (data != null) {
                String title = data.getStringExtra("title");
                String controlId = data.getStringExtra("controlId");
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(
                        this,
                        RemoteControlDao.getControlById(SceneDetailNewActivity.this,
                                Integer.parseInt(controlId)).getMac());
                String groupString = data.getStringExtra("groupString");
                String recordIdx = data.getStringExtra("recordIdx");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", title);
                map.put("type", requestCode);
                map.put("controlId", controlId);
                RemoteControlModel rcm = RemoteControlDao.getControlById(SceneDetailNewActivity.this, Integer.parseInt(data.getStringExtra("controlId")));

                if (rcm != null) {
                    ShortcutModel shortCutModel = ShortcutDao.getShortCutModelByControlId(SceneDetailNewActivity.this, rcm.getId());
                    map.put("deviceName", rcm.getName());
                    DeviceModel dm = DeviceDao.getDeviceByMac(SceneDetailNewActivity.this, rcm.getMac());
                    if (shortCutModel != null && dm != null) {
                        map.put("main_device_name", dm.getName());
                        // Authorization and online state are read from deviceModel, the host
                        // device found by the control's MAC.
                        if ("y".equals(deviceModel.getIsAuth())) {
                            if (deviceModel.getIsOnline() == 0) {
                                map.put("status", "offline");
                            } else if (deviceModel.getIsOnline() == 1) {
                                map.put("status", "online");
                            }
                        } else {
                            map.put("status", "noAuth");
                        }
                    } else {
                        map.put("status", "noAuth");
                    }
                }
                // As in initData, type 6 keeps groupString and the other remote types keep
                // recordIdx.
                if (requestCode == 6) {
                    map.put("groupString", groupString);
                } else {
                    map.put("recordIdx", recordIdx);
                }
                // add appends the row; any other operationType overwrites the row at
                // operationIndex.
                if (operationType.equals("add")) {
                    aboveList.add(map);
                } else {
                    aboveList.set(operationIndex, map);
                }
                aboveAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 111) {
            // Condition detail screen. It takes title, detail, repeat and dotype from the extras
            // and picks the icon by dotype; a dotype with no icon branch here, such as gas or
            // doorlock, keeps the previous icon. Setting isLinkageDetailBack stops
            // saveSceneBackTimer from rebuilding the command afterwards.
            if (resultCode == android.app.Activity.RESULT_OK) {//device detail back
                isLinkageDetailBack = true;
                linkage_detail_layout.setVisibility(View.VISIBLE);
                Bundle bd = null;
                bd = data.getExtras();

                String linkage_titletxt = bd.getString("linkageTitle");
                String linkage_detailtxt = bd.getString("linkageDetail");
                String linkage_repeattxt = bd.getString("linkageRepeat");
                // The repeat line is shown only when a repeat value came back.
                if (linkage_repeattxt != null && !"".equals(linkage_repeattxt)) {
                    linkage_repeat.setVisibility(View.VISIBLE);
                    linkage_repeat.setText(TimerUtil.getRepart(linkage_repeattxt).getShowStr());
                } else {
                    linkage_repeat.setVisibility(View.GONE);
                }
                dotype = bd.getString("dotype");
                linkage_title.setText(linkage_titletxt);
                linkage_detail.setText(linkage_detailtxt);
                linkage_detail.setVisibility(View.VISIBLE);

                if ("manually".equals(dotype)) {
                    linkage_img.setBackgroundResource(R.drawable.linkage_list_manually_pressed);
                }
                if ("body".equals(dotype)) {
                    linkage_img.setBackgroundResource(R.drawable.linkage_list_body_pressed);
                }
                if ("hum".equals(dotype)) {
                    linkage_img.setBackgroundResource(R.drawable.linkage_list_hum);
                }
                if ("lum".equals(dotype)) {
                    linkage_img.setBackgroundResource(R.drawable.linkage_list_lum);
                }
                if ("temp".equals(dotype)) {
                    linkage_img.setBackgroundResource(R.drawable.linkage_list_temp_pressed);
                }
                if ("timer".equals(dotype)) {
                    linkage_img.setBackgroundResource(R.drawable.linkage_list_clock_pressed);
                }
                if ("magnetometer".equals(dotype)) {
                    linkage_img.setBackgroundResource(R.drawable.scene_linkage_list_door_pressed);
                }
                if ("deviceState".equals(dotype)) {
                    linkage_img.setBackgroundResource(R.drawable.scene_linkage_list_device_pressed);
                }
                if ("rf".equals(dotype)) {
                    linkage_img.setBackgroundResource(R.drawable.linkage_list_rf_pressed);
                }
                if ("plc".equals(dotype)) {
                    linkage_img.setBackgroundResource(R.drawable.linkage_list_plc_pressed);
                }
                if ("doorbell".equals(dotype)) {
                    linkage_img.setBackgroundResource(R.drawable.linkage_list_doorbell_pressed);
                }
                // A condition returned here is not virtual, so the virtual marker is hidden.
                linkage_virtual_img.setVisibility(View.GONE);
            }
        } else if (requestCode == 112) {//scene choose
            // Condition list result: the returned dotype is stored, and the header is drawn as the
            // manual condition with the detail and repeat lines hidden.
            if (resultCode == android.app.Activity.RESULT_OK) {
                linkage_detail_layout.setVisibility(View.VISIBLE);
                linkage_repeat.setVisibility(View.GONE);
                linkage_detail.setVisibility(View.GONE);
                Bundle bd = null;
                bd = data.getExtras();

                dotype = bd.getString("dotype");


                linkage_title.setText(getResources().getString(R.string.scene_condition_manual));
                linkage_detail.setVisibility(View.GONE);
                linkage_virtual_img.setVisibility(View.GONE);
                linkage_img.setBackgroundResource(R.drawable.linkage_list_manually_pressed);
            }
        } else if (requestCode == 113) {
            // Returned scene id. The detail rows are reloaded, and for an edited scene the command
            // is rebuilt from the stored condition for the current dotype before doSave runs; the
            // dispatch mirrors saveBack.
            if (resultCode == RESULT_OK) {
                Bundle bd = null;
                bd = data.getExtras();

                // From here on sceneId comes from the result and is used by every step below.
                sceneId = bd.getString("sceneId");
                detailModels = db.findAllByWhere(SceneDetailModel.class, "sceneId="
                        + sceneId);
                if ("update".equals(type)) {
                    if ("timer".equals(dotype)) {
                        saveSceneBackTimer("timer");
                    }
                    if ("body".equals(dotype)) {
                        saveSceneBackTimer("body");
                    }
                    if ("temp".equals(dotype)) {
                        saveSceneBackTimer("temp");
                    }
                    if ("hum".equals(dotype)) {
                        saveSceneBackTimer("hum");
                    }
                    if ("lum".equals(dotype)) {
                        saveSceneBackTimer("lum");
                    }
                    if ("magnetometer".equals(dotype)) {
                        saveSceneBackTimer("magnetometer");
                    }
                    if ("deviceState".equals(dotype)) {
                        saveSceneBackTimer("deviceState");
                    }
                    if ("rf".equals(dotype)) {
                        saveSceneBackTimer("rf");
                    }
                    if ("plc".equals(dotype)) {
                        saveSceneBackTimer("plc");
                    }
                    if ("doorbell".equals(dotype)) {
                        saveSceneBackTimer("doorbell");
                    }
                    if ("gas".equals(dotype)) {
                        saveSceneBackTimer("gas");
                    }
                    if ("doorlock".equals(dotype)) {
                        saveSceneBackTimer("doorlock");
                    }
                    doSave();
                }
            }
        }
    }

    /**
     * Handles a tap on a task row. Delay rows open a time picker, device rows open an action
     * dialog, and remote-control rows open their record screen with the row type as request code.
     * type must be an Integer in the map, because equals(1) on a String is false.
     */
    public void clickList(Map<String, Object> map) {
        // Remembered for saveBulbTask, which builds the custom bulb row from it.
        selectAboveMap = map;
        if (map.get("type").equals(1)) {
            // When AddSceneActivity.getAndroidSDKVersion reports 11 or more, MyTimePickerDialog is
            // used, which also reports seconds. Older versions use the platform picker, preset to
            // 0:05 in 24-hour mode, and store seconds as 0.
            if (AddSceneActivity.getAndroidSDKVersion() >= 11) {
                MyTimePickerDialog mTimePicker =
                        new MyTimePickerDialog(new ContextThemeWrapper(this, R.style.MaterialDesign), new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                        Map<String, Object> aboveMap = new HashMap<String, Object>();
                        String time = "";
                        // Zero parts are left out of the title. For example, 0 h 1 m 30 s gives
                        // the interval label, then 1 with the minutes word and 30 with the seconds
                        // word; all zeros leave only the label.
                        if (hourOfDay != 0)
                            time += hourOfDay + getResources().getString(R.string.common_hours);
                        if (minute != 0)
                            time += minute + getResources().getString(R.string.common_minutes);
                        if (seconds != 0)
                            time += seconds + getResources().getString(R.string.common_seconds);
                        aboveMap.put("title", getResources().getString(R.string.scene_detail_condition_interval) + time);
                        aboveMap.put("type", 1);
                        aboveMap.put("hour", hourOfDay);
                        aboveMap.put("minute", minute);
                        aboveMap.put("second", seconds);

                        // add appends the new delay; otherwise the row at operationIndex is
                        // replaced. saveBack then rebuilds linakgeCMD when the scene is being
                        // edited.
                        if (operationType.equals("add")) {
                            aboveList.add(aboveMap);
                        } else {
                            aboveList.set(operationIndex, aboveMap);
                        }
                        aboveAdapter.notifyDataSetChanged();

                        saveBack();
                    }
                }, 0, 0, 5, true);
                mTimePicker.show();
            } else {
                TimePickerDialog time = new TimePickerDialog(new ContextThemeWrapper(this, R.style.MaterialDesign), new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                        Map<String, Object> aboveMap = new HashMap<String, Object>();
                        String time = "";
                        if (hourOfDay != 0)
                            time += hourOfDay + getResources().getString(R.string.common_hours);
                        if (minute != 0)
                            time += minute + getResources().getString(R.string.common_minutes);
                        aboveMap.put("title", getResources().getString(R.string.scene_detail_condition_interval) + time);
                        aboveMap.put("type", 1);
                        aboveMap.put("hour", hourOfDay);
                        aboveMap.put("minute", minute);
                        aboveMap.put("second", 0);

                        if (operationType.equals("add")) {
                            aboveList.add(aboveMap);
                        } else {
                            aboveList.set(operationIndex, aboveMap);
                        }
                        aboveAdapter.notifyDataSetChanged();
                        saveBack();
                    }
                }, 0, 5, true);
                time.setTitle(getResources().getString(R.string.device_timer_set));
                time.show();
            }
        }
        // Device rows open a single-choice dialog of actions. The list depends on the type (18,
        // 21, 65 or 406, 500, or any other), index 0 is preselected, and the chosen index becomes
        // the row's action.
        if (map.get("type").equals(2) || map.get("type").equals(3) || map.get("type").equals(14) || map.get("type").equals(15) || map.get("type").equals(16) || map.get("type").equals(17) || map.get("type").equals(18) || map.get("type").equals(19) || map.get("type").equals(20) || map.get("type").equals(21) || map.get("type").equals(60) || map.get("type").equals(500) || map.get("type").equals(65) || map.get("type").equals(406) || map.get("type").equals(26) || map.get("type").equals(27)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign));
            boolean isFlag = false;
            String title = getResources().getString(R.string.scene_task_select_title);
            builder.setTitle(title);
            // Tracks the checked item; getWhich reads it when Confirm is pressed.
            ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();
            if (map.get("type").equals(18)) {
                builder.setSingleChoiceItems(R.array.openOrClose4, 0, chooseListener);
            } else if (map.get("type").equals(21)) {
                builder.setSingleChoiceItems(R.array.openOrClose7, 0, chooseListener);
            } else if (map.get("type").equals(65)) {
                builder.setSingleChoiceItems(R.array.kbulbopenOrClose, 0, chooseListener);
            } else if (map.get("type").equals(406)) {
                builder.setSingleChoiceItems(R.array.kbulbopenOrClose, 0, chooseListener);
            } else if (map.get("type").equals(500)) {
                builder.setSingleChoiceItems(R.array.kcloseliSleepOrRouse, 0, chooseListener);
            } else {
                builder.setSingleChoiceItems(R.array.openOrClose, 0, chooseListener);
            }
            // Confirm builds a new row from the chosen index and adds or replaces it. The source
            // row's title becomes deviceName, and its mac, isNew and status are copied.
            DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Map<String, Object> aboveMap = new HashMap<String, Object>();
                    // Type 500 titles use the device name, so the device must still exist.
                    if (map.get("type").equals(500)) {
                        DeviceModel model = DeviceDao.getDeviceByMac(SceneDetailNewActivity.this, map.get("mac").toString());
                        aboveMap.put("title", model.getName() + " " + intToString(chooseListener.getWhich()));
                    } else if (map.get("type").equals(406) && chooseListener.getWhich() != 6) {
                        // Light groups take their title from the group; if the group is gone, no
                        // title is set.
                        DeviceGroupModel groupModel = KLightGroupDao.getKlightGroupByMac(SceneDetailNewActivity.this, map.get("mac").toString());
                        if (groupModel != null) {
                            aboveMap.put("title", groupModel.getGroupTitle() + " " + intToString(chooseListener.getWhich()));
                        }
                    } else if ((map.get("type").equals(65) || map.get("type").equals(406)) && (chooseListener.getWhich() == 6)) {

                        // Index 6 on a bulb or bulb group is the custom choice. Both value arrays
                        // are loaded, both indexes start at their last entry, and the popup is
                        // shown. No row is added here; saveBulbTask adds it when the popup is
                        // confirmed.
                        ctpStr = getResources().getStringArray(R.array.k2_light_ctp);
                        lumStr = getResources().getStringArray(R.array.k2_light_lum);
                        tempNum1 = ctpStr.length - 1;
                        tempNum2 = lumStr.length - 1;
                        initPop();
                        linkagePop.showAtLocation(linearLayout, Gravity.CENTER, 0, 0);

                        dialogInterface.dismiss();
                        return;
                    } else {
                        // Every other device gets the multi-device title followed by the label for
                        // the chosen index.
                        DeviceModel deviceModel = DeviceDao.getDeviceByMac(SceneDetailNewActivity.this, map.get("mac").toString());
                        aboveMap.put("title", MulDeviceUtil.getMulDeviceTitle(deviceModel, "") + " " + intToString(chooseListener.getWhich()));
                    }
                    // The action is the chosen index as text; for example, the second item gives
                    // 1.
                    aboveMap.put("action", "" + chooseListener.getWhich());
                    aboveMap.put("type", map.get("type"));
                    aboveMap.put("mac", map.get("mac"));
                    aboveMap.put("isNew", map.get("isNew"));
                    aboveMap.put("status", map.get("status"));
                    aboveMap.put("deviceName", map.get("title"));
                    if (operationType.equals("add")) {
                        aboveList.add(aboveMap);
                    } else {
                        aboveList.set(operationIndex, aboveMap);
                    }
                    aboveAdapter.notifyDataSetChanged();
                    dialogInterface.dismiss();
                }

                // Label for a chosen index. 0 and 1 give on and off, with their own labels for
                // types 16 and 18 and the plain texts close and open for type 500. 2 and 3 give
                // bulb modes for 65 and 406 and lamp texts for other types. 4 and 5 have labels
                // only for bulbs, and any other index yields an empty string.
                private String intToString(int swich) {
                    String str = "";
                    switch (swich) {
                        case 0:
                            str = map.get("type").equals(16) ? getResources().getString(R.string.alarm_is_on_1161) : map.get("type").equals(18) ? getResources().getString(R.string.colorful_light_is_on_1163) : map.get("type").equals(500) ? "close" : getResources().getString(R.string.common_on);
                            break;
                        case 1:
                            str = map.get("type").equals(16) ? getResources().getString(R.string.alarm_is_off_1162) : map.get("type").equals(18) ? getResources().getString(R.string.colorful_light_is_off_1164) : map.get("type").equals(500) ? "open" : getResources().getString(R.string.common_off);
                            break;
                        case 2:
                            str = (map.get("type").equals(65) || map.get("type").equals(406)) ? getResources().getString(R.string.k2_light_bottom_mode11) : getResources().getString(R.string.lampOpen);
                            break;
                        case 3:
                            str = (map.get("type").equals(65) || map.get("type").equals(406)) ? getResources().getString(R.string.k2_light_bottom_mode22) : getResources().getString(R.string.lampClose);
                            break;
                        case 4:
                            if (map.get("type").equals(65) || map.get("type").equals(406)) {
                                str = getResources().getString(R.string.k2_light_bottom_mode33);
                            }
                            break;
                        case 5:
                            if (map.get("type").equals(65) || map.get("type").equals(406)) {
                                str = getResources().getString(R.string.k2_light_bottom_mode44);
                            }
                            break;
                    }
                    return str;
                }
            };
            builder.setPositiveButton(getResources().getString(R.string.common_confirm), btnListener);
            builder.setNegativeButton(getResources().getString(R.string.common_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            Dialog dialog = builder.create();
            if (!isFlag) {
                dialog.show();
            }
        }

        // An existing record index is read from the row and passed on to the record screen when
        // present; the type 6 screen receives only the control id.
        String recordIdx = "";
        if (map.get("recordIdx") != null) {
            recordIdx = map.get("recordIdx").toString();
        }

        // Each remote type opens its record screen with a request code equal to the type, which
        // onActivityResult then stores as the row type.
        if (map.get("type").equals(6)) {
            Intent intent = new Intent(this,
                    AirControlRecordActivity.class);
            intent.putExtra("controlId", map.get("controlId").toString());
            startActivityForResult(intent, 6);

        } else if (map.get("type").equals(4)) {
            Intent intent = new Intent(this,
                    TvControlRecordActivity.class);
            intent.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                intent.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(intent, 4);

        } else if (map.get("type").equals(11)) {
            Intent intent = new Intent(this,
                    CurtainControlRecordActivity.class);
            intent.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                intent.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(intent, 11);

        } else if (map.get("type").equals(10)) {
            Intent intent = new Intent(this,
                    ShowMasterRCRecordActivity.class);
            intent.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                intent.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(intent, 10);

        } else if (map.get("type").equals(5)) {
            Intent i = new Intent(this,
                    TmallControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 5);

        } else if (map.get("type").equals(7)) {
            Intent i = new Intent(this,
                    RadioControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 7);

        } else if (map.get("type").equals(8)) {
            Intent i = new Intent(this,
                    MiControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 8);

        } else if (map.get("type").equals(9)) {
            Intent i = new Intent(this,
                    AppleTvControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 9);

        } else if (map.get("type").equals(12)) {
            Intent i = new Intent(this,
                    GarageControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 12);

        } else if (map.get("type").equals(13)) {
            Intent i = new Intent(this,
                    GhControlRecordActivity.class);
            i.putExtra("controlId", map.get("controlId").toString());
            if (!recordIdx.equals("")) {
                i.putExtra("recordIdx", recordIdx);
            }
            startActivityForResult(i, 13);

        }
    }

    /**
     * Dispatches the header buttons, the background tap, the condition row and the two add
     * buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonheaderrightbtn://保存
                // Exceptions thrown during the save are caught and printed, so a bad row does not
                // end the activity.
                try {
                    doSave();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.commonheaderleftbtn://退出
                // For a scene in add mode that already has an id, the scene and its detail rows
                // are deleted before the prompt is shown.
                if ("add".equals(type)) {
                    if (sceneId != null && !"".equals(sceneId)) {
                        SceneDao.deleteSceneById(SceneDetailNewActivity.this,
                                Integer.parseInt(sceneId));
                        SceneDao.deleteSceneDetailBySceneId(
                                SceneDetailNewActivity.this,
                                "sceneId=" + Integer.parseInt(sceneId));
                    }
                }
                DialogInterface.OnClickListener save = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doSave();
                        return;
                    }
                };

                DialogInterface.OnClickListener notSave = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.logMsg(SceneDetailNewActivity.this, "newCondition = " + SceneDetailNewActivity.linakgeCMD);
                        finish();
                        return;
                    }
                };
                // The save prompt appears only when a condition command exists and the user has
                // touched the rows; otherwise the screen closes at once.
                if (!"".equals(linakgeCMD) && isShowHint) {
                    AlertUtil.showDialog(this, getResources().getString(R.string.common_tips),
                            getResources().getString(R.string.scene_toast_save_or_not),
                            getResources().getString(R.string.common_save),
                            getResources().getString(R.string.common_no), save, notSave);
                } else {
                    finish();
                }

                break;
            case R.id.scene_control_title_bg:
                // -1 clears the selection in the adapter.
                aboveAdapter.setCurrentIndex(-1);
                aboveAdapter.notifyDataSetChanged();
                break;
            case R.id.linkage_detail_layout:
                // Opens the condition list with request 112, passing the scene id, dotype and the
                // current summary texts.
                Bundle bd = new Bundle();
                bd.putString("sceneId", sceneId);
                bd.putString("dotype", dotype);
                bd.putString("linkage_title", linkage_title.getText() + "");
                bd.putString("linkage_detail", linkage_detail.getText() + " " + linkage_repeat.getText());
                Intent it = new Intent(this, SceneLinkageListActivity.class);
                it.putExtras(bd);
                startActivityForResult(it, 112);
                break;
            case R.id.addtask://添加设备

                // isDelay tells the chooser whether the scene already has a delay row.
                // currentIndex is set to the list size so the result is appended.
                isShowHint = true;
                boolean isDelay = false;
                if (aboveList != null && aboveList.size() > 0) {
                    for (Map map : aboveList) {
                        if (Integer.parseInt(map.get("type").toString()) == 1) {
                            isDelay = true;
                        }
                    }
                }
                Intent i = new Intent(this, AddSceneDeviceListActivity.class);
                i.putExtra("operationType", "add");
                i.putExtra("lType", "");
                i.putExtra("dotype", dotype);
                i.putExtra("isDelay", isDelay);
                startActivityForResult(i, 1);
                currentIndex = aboveList.size();
                aboveAdapter.notifyDataSetChanged();
                break;

            case R.id.adddelay://添加延迟
                // Appends a delay row directly. Unlike editing a delay in clickList, it does not
                // call saveBack.
                if (AddSceneActivity.getAndroidSDKVersion() >= 11) {
                    //MaterialDesign
                    MyTimePickerDialog mTimePicker =
                            new MyTimePickerDialog(new ContextThemeWrapper(this, R.style.MaterialDesign), new MyTimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                            Map<String, Object> aboveMap = new HashMap<String, Object>();
                            String time = "";
                            if (hourOfDay != 0)
                                time += hourOfDay + getResources().getString(R.string.common_hours);
                            if (minute != 0)
                                time += minute + getResources().getString(R.string.common_minutes);
                            if (seconds != 0)
                                time += seconds + getResources().getString(R.string.common_seconds);
                            aboveMap.put("title", getResources().getString(R.string.scene_detail_condition_interval) + time);
                            aboveMap.put("type", 1);
                            aboveMap.put("hour", hourOfDay);
                            aboveMap.put("minute", minute);
                            aboveMap.put("second", seconds);
                            aboveList.add(aboveMap);
                            aboveAdapter.notifyDataSetChanged();
                        }
                    }, 0, 0, 5, true);
                    mTimePicker.show();
                } else {
                    TimePickerDialog time = new TimePickerDialog(new ContextThemeWrapper(this, R.style.MaterialDesign), new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                            Map<String, Object> aboveMap = new HashMap<String, Object>();
                            String time = "";
                            if (hourOfDay != 0)
                                time += hourOfDay + getResources().getString(R.string.common_hours);
                            if (minute != 0)
                                time += minute + getResources().getString(R.string.common_minutes);
                            aboveMap.put("title", getResources().getString(R.string.scene_detail_condition_interval) + time);
                            aboveMap.put("type", 1);
                            aboveMap.put("hour", hourOfDay);
                            aboveMap.put("minute", minute);
                            aboveMap.put("second", 0);
                            aboveList.add(aboveMap);
                            aboveAdapter.notifyDataSetChanged();
                        }
                    }, 0, 5, true);
                    time.setTitle(getResources().getString(R.string.device_timer_set));
                    time.show();
                }
                break;
        }
    }

    /**
     * Writes the scene and its rows to the local database and returns false when the save should
     * stop. Only non-delay rows count, so a list of delays alone is refused. An existing sceneId
     * is updated in place with its old detail rows removed; otherwise a new scene gets orderNo one
     * above the highest, for example 3 when the highest is 2.
     */
    private boolean doSaveScene() {
        boolean saveSuccess = true;
        int count = 0;
        for (Map map : aboveList) {
            if (Integer.parseInt(map.get("type").toString()) != 1) {
                count++;
            }
        }

        if (count == 0) {
            Toast.makeText(SceneDetailNewActivity.this, getResources().getString(R.string.no_task_in_scene_saved_fail_1156),
                    Toast.LENGTH_SHORT).show();
            saveSuccess = false;
        } else {
            List<SceneModel> sceneList = db.findAll(SceneModel.class);
            int max = 0;
            for (SceneModel sceneModel : sceneList) {
                if (sceneModel.getOrderNo() > max)
                    max = sceneModel.getOrderNo();
            }
            SceneModel scene = new SceneModel();
            scene.setSceneImage(1);
            scene.setSceneName(scene_title.getText().toString());
            scene.setStatus(1);
            scene.setAddtime(new Date().getTime());
            scene.setOrderNo(max + 1);
            scene.setCount(count);
            if (sceneId != null) {
                SceneModel scene1 = db.findById(Integer.parseInt(sceneId), SceneModel.class);

                // For an update the scene row must still exist; otherwise a toast is shown and
                // nothing is written.
                if (scene1 == null) {
                    Toast.makeText(SceneDetailNewActivity.this,
                            getResources().getString(R.string.unable_connect_server_30), Toast.LENGTH_SHORT).show();
                    return false;
                }
                scene1.setSceneImage(1);
                scene1.setSceneName(scene_title.getText().toString());
                scene1.setStatus(1);
                scene1.setCanShare("");
                db.update(scene1);
                // The old detail rows are removed so the loop below can write the current list
                // from scratch.
                db.deleteByWhere(SceneDetailModel.class, " sceneid= " + Integer.parseInt(sceneId));
            } else {
                db.save(scene);
            }
            // The last scene returned by findAll is taken as the one just saved, which supplies
            // the new id for the rows of a new scene.
            sceneList = db.findAll(SceneModel.class);
            scene = sceneList.get(sceneList.size() - 1);
            for (Map<String, Object> map : aboveList) {
                SceneDetailModel detailModel = new SceneDetailModel();
                detailModel.setTitle(map.get("title").toString());
                int type = Integer.parseInt(map.get("type").toString());
                detailModel.setType(type);
                // Row fields are parsed back from the map with toString and parseInt, so delay
                // parts and device actions must be numeric.
                if (type == 1) {
                    detailModel.setHour(Integer.parseInt(map.get("hour").toString()));
                    detailModel.setMinute(Integer.parseInt(map.get("minute").toString()));
                    detailModel.setSecond(Integer.parseInt(map.get("second").toString()));
                } else if (type == 2 || type == 3 || type == 14 || type == 15 || type == 16 || type == 17 || type == 18 || type == 19 || type == 20 || type == 21 || type == 60 || type == 65 || type == 406 || type == 500 || type == 26 || type == 27) {
                    detailModel.setMac(map.get("mac").toString());
                    detailModel.setIsNew(map.get("isNew").toString());
                    detailModel.setStatus(map.get("status").toString());
                    detailModel.setDeviceName(map.get("deviceName").toString());
                    // A custom bulb action joined by saveBulbTask, for example 2700 followed by
                    // 80, is parsed as the single number 270080.
                    detailModel.setAction(Integer.parseInt(map.get("action").toString()));
                    detailModel.setDetailStatus(1);
                } else {
                    detailModel.setControlId(Integer.parseInt(map.get("controlId").toString()));
                    ShortcutModel shortCutModel = ShortcutDao.getShortCutModelByControlId(SceneDetailNewActivity.this, Integer.parseInt(map.get("controlId").toString()));
                    // A remote row without a shortcut shows a toast and marks the save as failed,
                    // but the row is still written.
                    if (shortCutModel == null) {
                        Toast.makeText(SceneDetailNewActivity.this, getResources().getString(R.string.common_error_device_not_found), Toast.LENGTH_SHORT).show();
                        saveSuccess = false;
                    }
                    if (type == 6) {
                        detailModel.setGroupString(map.get("groupString")
                                .toString());
                    } else {
                        detailModel.setRecordIdx(map.get("recordIdx").toString());
                    }
                }
                // Rows join the existing sceneId. For a new scene the saved scene's id is used and
                // stored in sceneId, so later rows and later steps use it.
                if (sceneId != null && !scene.equals("")) {
                    detailModel.setSceneId(Integer.parseInt(sceneId));
                } else {
                    detailModel.setSceneId(scene.getId());
                    sceneId = "" + scene.getId();
                }
                db.save(detailModel);
            }
        }
        return saveSuccess;
    }

    /**
     * Checks the title, saves locally through doSaveScene, then sends or removes the device
     * linkage. Success closes the screen either here or, when a command goes to a device, in
     * handleMessage after the reply.
     */
    private void doSave() {
        if (("" + scene_title.getText()).equals("")) {
            Toast.makeText(SceneDetailNewActivity.this,
                    getResources().getString(R.string.scene_toast_scene_no_empty),
                    Toast.LENGTH_LONG).show();
            return;
        } else {
            // A progress dialog covers the whole save, and each failure branch below dismisses it.
            myDialog = ShowDialogUtil.showSuperProgressDiaglog(
                    SceneDetailNewActivity.this,
                    getResources().getString(R.string.common_tips),
                    getResources().getString(R.string.common_loading), 30000,
                    new SuperProgressDialog.OnTimeOutListener() {

                        @Override
                        public void onTimeOut(SuperProgressDialog dialog) {
                            // 超时的响应
                            String result = ""
                                    + getResources().getString(R.string.common_timeout);
                            Toast.makeText(SceneDetailNewActivity.this, result,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        }
        boolean isSuccess = doSaveScene();
        if (!isSuccess) {
            myDialog.dismiss();
        } else {
            // Rows are reloaded from the database because getDeviceMac and LinkageUtil read the
            // saved models.
            detailModels = db.findAllByWhere(SceneDetailModel.class, "sceneId="
                    + sceneId);

            String linkageNum = "";
            linkageModel = LinkageDao
                    .getLinkageBySearch(this, "sceneId='" + sceneId + "'");
            // #update reuses the stored linkage number and #save starts a new random one. The text
            // goes into the command in place of the number token.
            if (linkageModel != null) {
                linkageNum = linkageModel.getLinkageNum() + "#update";
            } else {
                linkageNum = LinkageUtil.getRandom() + "#save";
            }

            linkageDetailModels = LinkageDetailDao.getLinkageBySearch(
                    SceneDetailNewActivity.this, "linkageId='" + sceneId + "'");

            // Rebuilds linakgeCMD from the stored condition for edited scenes; saveBack does
            // nothing in add mode.
            if (linkageDetailModels != null) {
                saveBack();
            }
            // A device command is built only when dotype is non-empty and the scene is not
            // virtual.
            if (dotype != null && !"".equals(dotype) && linkage_virtual_img.getVisibility() != View.VISIBLE) {
                if (detailModels != null && detailModels.size() >= 1) {
                    if (linakgeCMD != null && !"".equals(linakgeCMD)) {
                        LinkageUtil lu = new LinkageUtil();
                        // sendMsg is the action part of the command, built from the saved rows.
                        String sendMsg = lu.getActionCmd(SceneDetailNewActivity.this,
                                detailModels, db);
                        LogUtil.logMsg(null, "linkageutil== sendMsg = " + sendMsg);
                        // LinkageUtil reports "privarex" instead of an action string when a task
                        // list can't be used with a delay.
                        if ("privarex".equals(sendMsg)) {
                            Toast.makeText(instance, R.string.camera_scene_no_delay, Toast.LENGTH_SHORT).show();
                            if (myDialog != null)
                                myDialog.dismiss();
                        } else {
                            // A manual scene needs no device command; saving locally is enough, so
                            // the screen closes with success.
                            if ("manually".equals(dotype)) {
                                if (myDialog != null)
                                    myDialog.dismiss();
                                if ("add".equals(type)) {
                                    LocalInfoUtil.saveValue(SceneDetailNewActivity.this,
                                            "addSence_point",
                                            "addSence_point", false);
                                }
                                LocalInfoUtil.saveValue(SceneDetailNewActivity.this,
                                        "user_date_update",
                                        "user_date_update", false);
                                type = "update";
                                Toast.makeText(
                                        SceneDetailNewActivity.this,
                                        getResources().getString(R.string.set_success_1051),
                                        Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                // Picks the device and password that will carry the linkage; this
                                // may also set trignum to 16 or 17.
                                getDeviceMac(true);
                                // If trignum is unusable, a timer scene needs a fresh trigger
                                // number taken from the device. The placeholder is filled in
                                // afterwards.
                                if ((trignum == null || "".equals(trignum) || trignum.equals("none"))
                                        && "timer".equals(dotype)) {
                                    // The device is asked for a number. A result of none or an
                                    // empty string ends the save with a toast.
                                    trignum = LinkageUtil.getTrigNum(
                                            SceneDetailNewActivity.this, 0, true, true,
                                            deviceMac);
                                    if (trignum.equals("none") || "".equals(trignum)) {
                                        if (myDialog != null)
                                            myDialog.dismiss();
                                        Toast.makeText(
                                                SceneDetailNewActivity.this,
                                                getResources()
                                                        .getString(
                                                                R.string.linkage_trigger_condition_too_more_1330),
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                // The trigger token is replaced first, then the rest; each replace
                                // covers every occurrence of its token.
                                linakgeCMD = linakgeCMD.replace(linkageTrignum, trignum);// 对于定时器的时间段

                                // An empty or null password is sent as nopassword.
                                if ("".equals(devicePwd) || devicePwd == null)
                                    devicePwd = "nopassword";

                                linakgeCMD = linakgeCMD
                                        .replace(SceneDetailNewActivity.linkageNum, linkageNum)
                                        .replace(linkageSendMSG, sendMsg)
                                        .replace(linkageMac,
                                                SystemUtils.formatCameraSrcId(deviceMac))
                                        .replace(linkagePwd, devicePwd);

                                // If the number token is still present after substitution, the
                                // command is not sent and an error toast is shown.
                                if (linakgeCMD.contains(SceneDetailNewActivity.linkageNum)) {
                                    if (myDialog != null)
                                        myDialog.dismiss();
                                    Toast.makeText(SceneDetailNewActivity.this,
                                            getResources().getString(R.string.saving_condition_error_1331), Toast.LENGTH_LONG).show();
                                } else {
										/*
										 * first,要发送的新的条件 second,
										 * 要删除的，因为删除所以没有值和周期 third, 拼装的发送条件
										 */
                                    String newCondition = linakgeCMD.split("%%")[2];
                                    String oldCondition = LinkageUtil.getDeleteConditions(SceneDetailNewActivity.this, linkageDetailModels);
                                    // Conditions to remove come from
                                    // LinkageUtil.getDeleteConditions over the stored rows and go
                                    // before the new ones in the same field. substring(1) drops
                                    // the first character; with an empty removal part, %new is
                                    // sent as new.
                                    String condition = oldCondition + "%" + newCondition;
                                    // Field 3 of the filled command, counted from 0 after
                                    // splitting on %%, is the action message.
                                    String doMsg = linakgeCMD.split("%%")[3];
                                    linakgeCMD = "wan_phone%%" + linkageNum + "%%" + condition.substring(1) + "%%" + doMsg + "%%" + "linkage";
                                    String userJID = "" + linkageMac + "@addlinkage." + CommonMap.XMPPSERVERADDRESS;
                                    LogUtil.logMsg(this, "addcj== doMsg = " + doMsg);
                                    // Starts a Smart2Thread for the addlinkage command. The reply
                                    // reaches receiveMsg through minaHandler, and handler is
                                    // passed along for this command's messages.
                                    Smart2Thread st2 = new Smart2Thread(linakgeCMD, userJID, SceneDetailNewActivity.this, null, handler, null, "addlinkage", minaHandler);
                                    st2.start();
                                    // Strips the removal part and the first character.
                                    // handleMessage later reads fields 1 and 2 of this string
                                    // split on %%, and dropping the first character only changes
                                    // field 0.
                                    linakgeCMD = linakgeCMD.replace(oldCondition, "").substring(1);
                                }
                            }
                        }
                    } else {
                        // No command to send. A manual scene goes through deleteScene, which
                        // removes any linkage the scene had on the device; a triggered scene
                        // simply closes with success.
                        if ("manually".equals(dotype)) {
                            linakgeCMD = "";
                            deleteScene();
                        } else {
                            if (myDialog != null)
                                myDialog.dismiss();
                            if ("add".equals(type)) {
                                LocalInfoUtil.saveValue(SceneDetailNewActivity.this,
                                        "addSence_point",
                                        "addSence_point", false);
                            }
                            LocalInfoUtil.saveValue(SceneDetailNewActivity.this,
                                    "user_date_update",
                                    "user_date_update", false);
                            Toast.makeText(
                                    SceneDetailNewActivity.this,
                                    getResources().getString(R.string.set_success_1051),
                                    Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                } else {
                    // A saved scene with no detail rows cannot carry a condition.
                    Toast.makeText(
                            SceneDetailNewActivity.this,
                            getResources()
                                    .getString(R.string.action_cannot_be_empty_1329),
                            Toast.LENGTH_LONG).show();
                    if (myDialog != null)
                        myDialog.dismiss();
                }
            } else {
                // Reached when dotype is empty or the scene is virtual.
                Toast.makeText(
                        SceneDetailNewActivity.this,
                        getResources().getString(R.string.condition_can_not_be_empty_1328),
                        Toast.LENGTH_LONG).show();
                if (myDialog != null)
                    myDialog.dismiss();
            }
        }
    }

    /**
     * Chooses deviceMac and devicePwd for the linkage command. It first tries the scene's own rows
     * in order and takes the first device that exists, is not unauthorized, is online and has a
     * free timer slot. Failing that, it tries the shortcut devices. If nothing fits, the last
     * values tried stay in the fields and doSave continues with them.
     */
    private void getDeviceMac(boolean isPoint) {
        boolean hasDeviceInScenes = false;
        for (SceneDetailModel sdm : detailModels) {
            int modelType = sdm.getType();
            // Device rows use their own MAC.
            if (modelType == 2 || modelType == 3 || modelType == 14 || modelType == 15 || modelType == 16 || modelType == 17 || modelType == 18 || modelType == 19 || modelType == 20 || modelType == 21 || modelType == 60 || modelType == 500 || modelType == 65 || modelType == 406 || modelType == 26 || modelType == 27) {
                deviceMac = sdm.getMac();
            } else if (modelType == 6) {
                // Type 6 takes the MAC of its remote control, which has to exist here.
                RemoteControlModel controlModel = db.findById(sdm.getControlId(),
                        RemoteControlModel.class);
                deviceMac = controlModel.getMac();
            } else if (modelType == 4 || modelType == 10 || modelType == 11 || modelType == 5 || modelType == 7 || modelType == 8 || modelType == 9 || modelType == 12 || modelType == 13) {
                // Other remote types take their control's MAC and skip rows whose control is gone.
                RemoteControlModel controlModel = db.findById(sdm.getControlId(), RemoteControlModel.class);
                if (controlModel == null) {
                    continue;
                } else {
                    deviceMac = controlModel.getMac();
                }
            }
            // Delay rows leave deviceMac as the previous row set it, so that device is checked
            // again.
            DeviceModel dm = DeviceDao.getDeviceByMac(SceneDetailNewActivity.this, deviceMac);
            devicePwd = DataUtil.getDevicePWD(SceneDetailNewActivity.this, deviceMac);
            if (dm != null && !"n".equals(dm.getIsAuth()) && dm.getIsOnline() == 1) {
                if (getSaveDeviceInfo(isPoint)) {
                    hasDeviceInScenes = true;
                    break;
                }
            }
        }
        if (!hasDeviceInScenes) {
            // Fallback to the shortcut devices from ShortcutDao.getShortDeviceList with argument
            // 1. The first authorized one with a free slot wins, whether or not it is online.
            List<ShortcutModel> dms = ShortcutDao.getShortDeviceList(
                    SceneDetailNewActivity.this, 1);
            if (dms != null && dms.size() > 0) {
                ShortcutModel[] devices = new ShortcutModel[dms.size()];
                String[] deviceName = new String[dms.size()];
                for (int j = 0; j < dms.size(); j++) {
                    deviceName[j] = dms.get(j).getDeviceTitle();
                    devices[j] = dms.get(j);
                    deviceMac = dms.get(j).getDeviceMac();
                    DeviceModel dm = DeviceDao.getDeviceByMac(SceneDetailNewActivity.this, deviceMac);
                    devicePwd = DataUtil.getDevicePWD(SceneDetailNewActivity.this, deviceMac);
                    if (dm != null && !"n".equals(dm.getIsAuth())) {
                        if (getSaveDeviceInfo(isPoint))
                            break;
                    }
                }
            } else {
                // No shortcut devices at all: a scene with a type 500 row gets an alert dialog,
                // and any other scene gets a toast.
                boolean flag = false;
                for (SceneDetailModel sdm : detailModels) {
                    if (sdm.getType() == 500)
                        flag = true;
                }
                if (flag) {
                    new AlertDialog.Builder(new ContextThemeWrapper(SceneDetailNewActivity.this, R.style.MaterialDesign))
                            .setTitle("Setup failed")
                            .setMessage("Mini /K1 Pro is needed to set the timer")
                            .setNeutralButton("OK",null).show();
                    if (myDialog != null)
                        myDialog.dismiss();
                }else{
                    Toast.makeText(SceneDetailNewActivity.this,
                            getResources().getString(R.string.available_plug_is_not_found_1332),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Checks whether deviceMac has a free timer slot for a new linkage and, as a side effect, sets
     * trignum to a free point slot. A device for which DataUtil.checkMac returns 1, that runs
     * version 500 or that is marked direct reports no slot.
     */
    private boolean getSaveDeviceInfo(boolean isPoint) {
        boolean hasFreeSlot = false;
        DeviceModel dm = DeviceDao.getDeviceByMac(SceneDetailNewActivity.this, deviceMac);
        if (DataUtil.checkMac(deviceMac) != 1 && dm.getVersion() != 500 && dm != null && dm.getIsDirect() != 1) {
            boolean hasTemp1 = false;
            boolean hasTemp2 = false;
            boolean hasTemp4 = false;
            boolean hasTemp5 = false;
            boolean hasTemp6 = false;
            boolean hasTemp7 = false;
            // Every linkage row whose MAC contains deviceMac counts, because LIKE with percent
            // signs matches substrings. A slot counts as taken when its timer field is non-empty.
            List<LinkageDetailModel> linkageDetail =
                    LinkageDetailDao.getLinkageBySearch(SceneDetailNewActivity.this, "mac like '%" + deviceMac + "%'");
            if (linkageDetail != null && linkageDetail.size() > 0) {
                for (int i = 0; i < linkageDetail.size(); i++) {
                    if (linkageDetail.get(i).getTimer1() != null && !"".equals(linkageDetail.get(i).getTimer1()))
                        hasTemp1 = true;
                    if (linkageDetail.get(i).getTimer2() != null && !"".equals(linkageDetail.get(i).getTimer2()))
                        hasTemp2 = true;
                    if (linkageDetail.get(i).getTimer4() != null && !"".equals(linkageDetail.get(i).getTimer4()))
                        hasTemp4 = true;
                    if (linkageDetail.get(i).getTimer5() != null && !"".equals(linkageDetail.get(i).getTimer5()))
                        hasTemp5 = true;
                    if (linkageDetail.get(i).getTimer6() != null && !"".equals(linkageDetail.get(i).getTimer6()))
                        hasTemp6 = true;
                    if (linkageDetail.get(i).getTimer7() != null && !"".equals(linkageDetail.get(i).getTimer7()))
                        hasTemp7 = true;
                }
            } else {
                hasTemp1 = false;
            }
            // A free slot 6 gives 16, then a free slot 7 gives 17, so with both free trignum ends
            // as 17. With both taken, trignum keeps its old value.
            if (!hasTemp6)
                trignum = "16";
            if (!hasTemp7)
                trignum = "17";
            // Point timers need slot 6 or 7 free, and other timers need any of slots 1, 2, 4 or 5.
            // For example, with slot 6 taken, slot 7 free and isPoint true, the result is true and
            // trignum is 17.
            if (!isPoint && (!hasTemp1 || !hasTemp2 || !hasTemp4 || !hasTemp5) || isPoint && (!hasTemp6 || !hasTemp7)) {
                hasFreeSlot = true;
            }
        }
        return hasFreeSlot;
    }

    /**
     * Rebuilds list for la from the stored rows of sceneId. When there are no rows, the old list
     * is kept as it was.
     */
    private void getSceneDetailData() {
        detailModels = db.findAllByWhere(SceneDetailModel.class, "sceneId=" + sceneId);
        if (detailModels != null && detailModels.size() > 0) {
            if (list != null && list.size() > 0)
                list.clear();
            final int len = detailModels.size();
            for (int i = 0; i < len; i++) {
                SceneDetailModel model = detailModels.get(i);
                final HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("title", model.getTitle());
                // The icon comes from getImage, and detail starts from a default literal that is
                // overwritten per type below.
                map.put("img", getImage(model.getType()));
                map.put("detail", "开");
                map.put("dotype", dotype);
                map.put("dostatus",
                        (model.getDetailStatus() == 0) ? "" : getStatusText(model
                                .getDetailStatus()));
                int modelType = model.getType();
                // Delay rows keep the default title, image and detail.
                if (modelType == 1) {
                } else if (modelType == 6 || model.getType() == 4 || modelType == 10 || modelType == 11 || modelType == 5 || modelType == 7 || modelType == 8 || modelType == 9 || modelType == 12 || modelType == 13) {
                    // Remote rows show the control name as title and the stored title as detail; a
                    // deleted control shows the deleted label instead.
                    int remoteControlId = model.getControlId();
                    RemoteControlModel controlModel = db.findById(
                            remoteControlId, RemoteControlModel.class);
                    if (controlModel != null) {
                        map.put("title", controlModel.getName());
                        map.put("detail", model.getTitle());
                    } else {
                        map.put("title", getResources().getString(R.string.remote_control_has_been_deleted_1333));
                        map.put("detail", model.getTitle());
                    }
                    map.put("dostatus",
                            (model.getDetailStatus() == 0) ? "" : getStatusText(model
                                    .getDetailStatus()));
                } else {
                    // device
                    DeviceModel deviceModel = DeviceDao.getDeviceByMac(SceneDetailNewActivity.this, model.getMac());
                    // Devices of version 500 show the stored title. Others map action 1, 2 and 3
                    // to an off text and the two lamp texts, and types 16 and 18 use their own on
                    // and off texts. A device no longer stored leaves the defaults.
                    if (deviceModel != null) {
                        String dString = "开";
                        if (deviceModel.getVersion() == 500) {
                            dString = model.getTitle();
                        } else {

                            if (model.getAction() == 1) {
                                dString = "关";
                            } else if (model.getAction() == 2) {
                                dString = getResources().getString(R.string.lampOpen);
                            } else if (model.getAction() == 3) {
                                dString = getResources().getString(R.string.lampClose);
                            }

                            if (model.getType() == 16) {
                                dString = getResources().getString(R.string.alarm_is_on_1161);
                                if (model.getAction() == 1) {
                                    dString = getResources().getString(R.string.alarm_is_off_1162);
                                }
                            }

                            if (model.getType() == 18) {
                                dString = getResources().getString(R.string.colorful_light_is_on_1163);
                                if (model.getAction() == 1) {
                                    dString = getResources().getString(R.string.colorful_light_is_off_1164);
                                }
                            }
                        }
                        map.put("title", MulDeviceUtil.getMulDeviceTitle(deviceModel, ""));
                        map.put("detail", dString);
                        // With no stored run status, the row shows the device's online state
                        // instead.
                        map.put("dostatus",
                                (model.getDetailStatus() == 0) ? getDeviceType(deviceModel
                                        .getMac()) : getStatusText(model.getDetailStatus()));
                    }
                }
                list.add(map);
            }
        }
    }

    /**
     * Maps a stored run status to text: 2 success, 3 failure, 5 the no-auto text, and any other
     * value an empty string.
     */
    public String getStatusText(int status) {
        String statusStr = "";
        if (status == 2) {
            statusStr = getResources().getString(
                    R.string.scene_toast_successful_execution);
        } else if (status == 3) {
            statusStr = getResources().getString(R.string.scene_toast_execution_failed);
        } else if (status == 5) {
            statusStr = getResources().getString(R.string.no_auto_921);
        }
        return statusStr;
    }

    /**
     * Online only when the device exists and its flag is 1; a missing device reads as offline.
     */
    @SuppressWarnings("deprecation")
    public String getDeviceType(String mac) {
        DeviceModel deviceModel = DeviceDao
                .getDeviceByMac(SceneDetailNewActivity.this, mac);
        String deviceTyp = "";
        if (deviceModel != null && deviceModel.getIsOnline() == 1) {
            deviceTyp = getResources().getString(R.string.common_online);
        } else {
            deviceTyp = getResources().getString(R.string.common_offline);
        }
        return deviceTyp;
    }

    /**
     * Icon for a row type. Types without a case, such as 1 and 15, get addscene_type1. The default
     * label sits in the middle of the switch, but that does not affect the cases after it.
     */
    private int getImage(int detailType) {
        int imageRes = R.drawable.addscene_type1;
        switch (detailType) {
            case 2:
                imageRes = R.drawable.addscene_type2;
                break;
            case 3:
                imageRes = R.drawable.addscene_type3;
                break;
            case 4:
                imageRes = R.drawable.addscene_type4;
                break;
            case 5:
                imageRes = R.drawable.addscene_type5;
                break;
            case 6:
                imageRes = R.drawable.addscene_type6;
                break;
            case 7:
                imageRes = R.drawable.addscene_type7;
                break;
            case 8:
                imageRes = R.drawable.addscene_type8;
                break;
            case 9:
                imageRes = R.drawable.addscene_type9;
                break;
            case 10:
                imageRes = R.drawable.addscene_type10;
                break;
            case 11:
                imageRes = R.drawable.addscene_type11;
                break;
            case 12:
                imageRes = R.drawable.addscene_type12;
                break;
            case 13:
                imageRes = R.drawable.addscene_type13;
                break;
            case 14:
                imageRes = R.drawable.addscene_type14;
                break;
            case 16:
                imageRes = R.drawable.addscene_type16;
                break;
            case 17:
                imageRes = R.drawable.addscene_type17;
                break;
            case 18:
                imageRes = R.drawable.add_scene_fox;
                break;
            case 19:
                imageRes = R.drawable.addscene_mul;
                break;
            case 20:
                imageRes = R.drawable.add_scene_mic_muldevice;
                break;
            case 21:
                imageRes = R.drawable.addscene_povos;
                break;
            case 26:
                imageRes = R.drawable.ddinfo_minieu;
                break;
            default:
                break;
            case 27:
                imageRes = R.drawable.ddinfo_minibr;
                break;
            case 65:
                imageRes = R.drawable.add_kbulb;
                break;
            case 406:
                imageRes = R.drawable.add_kbulb_group;
                break;
        }
        return imageRes;
    }

    /**
     * No action on timeouts of save commands; the progress dialog's own timeout listener shows the
     * toast instead.
     */
    @Override
    public void doWhenTimeOut(IoSession session) {

    }

    /**
     * Replies to commands sent with minaHandler arrive here. doSaveBack only posts handler
     * messages, so all UI work happens in handleMessage.
     */
    @Override
    public void receiveMsg(Object message) {
        String bsgMsg = "" + message;
        doSaveBack(bsgMsg);
    }

    /**
     * Single dispatcher for the stepper messages from onTouch, the reply results from doSaveBack,
     * and the push switch state. Nothing runs while the activity is not started.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (isActivityOpen) {
            LogUtil.logMsg(this, "addcj== handleMessage msg = " + msg.obj);
            switch (msg.what) {
                case 11:
                    // 11 and 22 step the first value down and up, and 33 and 44 do the same for
                    // the second. Each stops at the array ends; for example, index 0 stays 0 on
                    // 11.
                    tempNum1 = tempNum1 == 0 ? tempNum1 : tempNum1 - 1;
                    linkage_val1_text.setText(ctpStr[tempNum1]);
                    break;
                case 22:
                    tempNum1 = tempNum1 == ctpStr.length - 1 ? tempNum1 : tempNum1 + 1;
                    linkage_val1_text.setText(ctpStr[tempNum1]);
                    break;
                case 33:
                    tempNum2 = tempNum2 == 0 ? tempNum2 : tempNum2 - 1;
                    linkage_val2_text.setText(lumStr[tempNum2]);
                    break;
                case 44:
                    tempNum2 = tempNum2 == lumStr.length - 1 ? tempNum2 : tempNum2 + 1;
                    linkage_val2_text.setText(lumStr[tempNum2]);
                    break;
            }
            // 991 only shows a toast.
            if (msg.what == 991) {// fail
                ToastUtils.showToast(SceneDetailNewActivity.this,
                        getResources().getString(
                                R.string.replace_device_first_1338));
            } else if (msg.what == 1111) {
                // 1111 covers a fail reply or a repeated linkage number; it closes the dialog and
                // shows the timeout toast.
                if (myDialog != null)
                    myDialog.dismiss();
                Toast.makeText(SceneDetailNewActivity.this,
                        getResources().getString(R.string.common_timeout),
                        Toast.LENGTH_LONG).show();
            } else if (msg.what == 2222) {
                // 2222 means the device accepted the command. The local linkage rows for the scene
                // are cleared first and rebuilt below from linakgeCMD. A manual scene's command
                // was a removal, so the screen finishes at that point.
                LinkageDetailDao.deleteLinkageDetail(SceneDetailNewActivity.this,
                        "linkageId='" + sceneId + "'");
                LinkageDao.deleteLinkage(SceneDetailNewActivity.this, "sceneId='"
                        + sceneId + "'");
                if ("manually".equals(dotype)) {
                    if (myDialog != null)
                        myDialog.dismiss();
                    if ("add".equals(type)) {
                        LocalInfoUtil.saveValue(SceneDetailNewActivity.this,
                                "addSence_point",
                                "addSence_point", false);
                    }
                    type = "update";
                    isShowHint = false;
                    Toast.makeText(SceneDetailNewActivity.this,
                            getResources().getString(R.string.set_success_1051),
                            Toast.LENGTH_LONG).show();
                    finish();
                    LocalInfoUtil.saveValue(SceneDetailNewActivity.this,
                            "user_date_update",
                            "user_date_update", false);
                    return false;
                }
                // Each condition in field 2 has #-separated parts: 0 MAC, 2 trigger number, 3 and
                // 4 values, 5 repeat, 6 set or unset. A none value becomes empty, and a second
                // value is added after a comma; for example, m#x#7#30#none#r#set gives val 30 and
                // repeat r.
                String linkageNum = linakgeCMD.split("%%")[1];
                String condition = linakgeCMD.split("%%")[2];
                String[] conditions = condition.split("%");
                List<String> trigNums = new ArrayList<String>();
                for (int i = 0; i < conditions.length; i++) {
                    String mac = conditions[i].split("#")[0];
                    String val1 = conditions[i].split("#")[3].equals("none") ? "" : conditions[i].split("#")[3];
                    String val2 = conditions[i].split("#")[4].equals("none") ? "" : "," + conditions[i].split("#")[4];
                    String val = val1 + val2;
                    String repeat = conditions[i].split("#")[5];
                    String isSet = conditions[i].split("#")[6];
                    // Unset conditions are removals and are not stored.
                    if (!"unset".equals(isSet)) {
                        String trigNum = conditions[i].split("#")[2];
                        LogUtil.logMsg(this, "addcj== trigNum = " + trigNum);
                        trigNums.add(trigNum);
                        // The rows were deleted above, so the first set condition is saved as new,
                        // and any later one finds that row and goes through updateLinkage.
                        List<LinkageDetailModel> ldms =
                                LinkageDetailDao.getLinkageBySearch(SceneDetailNewActivity.this,
                                        "linkageId='" + sceneId + "'");
                        LinkageDetailModel lm = null;
                        if (ldms != null && ldms.size() > 0)
                            lm = ldms.get(0);
                        if (lm != null) {
                            // Kit temperature and humidity trigger numbers pass 0 and then the
                            // repeat as the last two arguments. All other trigger numbers pass the
                            // repeat followed by an empty string.
                            if (LinkageUtil.isKitTempTrigNum(trigNum) || LinkageUtil.isKitHumTrigNum(trigNum)) {
                                LinkageDetailModel ldm = LinkageUtil.setLinkageDetailModel(
                                        SceneDetailNewActivity.this, trigNum, sceneId, mac,
                                        val, "0", repeat);
                                LinkageDetailDao.updateLinkage(SceneDetailNewActivity.this, ldm);
                            } else {
                                LinkageDetailModel ldm = LinkageUtil.setLinkageDetailModel(
                                        SceneDetailNewActivity.this, trigNum, sceneId, mac,
                                        val, repeat, "");
                                LinkageDetailDao.updateLinkage(SceneDetailNewActivity.this, ldm);
                            }
                        } else {
                            if (LinkageUtil.isKitTempTrigNum(trigNum) || LinkageUtil.isKitHumTrigNum(trigNum)) {
                                LinkageDetailModel ldm = LinkageUtil.setLinkageDetailModel(
                                        SceneDetailNewActivity.this, trigNum, sceneId, mac,
                                        val, "0", repeat);
                                LinkageDetailDao.saveLinkage(SceneDetailNewActivity.this, ldm);
                            } else {
                                LinkageDetailModel ldm = LinkageUtil.setLinkageDetailModel(
                                        SceneDetailNewActivity.this, trigNum, sceneId, mac,
                                        val, repeat, "");
                                LinkageDetailDao.saveLinkage(SceneDetailNewActivity.this, ldm);
                            }
                        }
                    }
                }
                // One linkage record per scene, holding all kept trigger numbers and the two flags
                // carried over from initData.
                LinkageModel lm = LinkageUtil.setLinkageModel(SceneDetailNewActivity.this,
                        trigNums, sceneId, linkageNum);
                lm.setNeedPush(needPushTemp);
                lm.setIsDo(isDoTemp);
                LinkageDao.saveLinkage(SceneDetailNewActivity.this, lm);

                // Push must be resent when the switch disagrees with the stored flag or the scene
                // was renamed. That means a null flag with the switch on, y with it off, n with it
                // on, and otherwise only a changed title.
                if (needPushTemp == null && scene_linkage_push_msg.getChecked()) {
                    isNeedSavePush = true;
                } else if (needPushTemp != null && "y".equals(needPushTemp)
                        && !scene_linkage_push_msg.getChecked()) {
                    isNeedSavePush = true;
                } else if (needPushTemp != null && "n".equals(needPushTemp)
                        && scene_linkage_push_msg.getChecked()) {
                    isNeedSavePush = true;
                } else {
                    isNeedSavePush = !oldSceneName.equals(scene_title.getText() + "");
                }

                if (isNeedSavePush) {
                    LinkageModel lm1 = LinkageDao
                            .getLinkageBySearch(SceneDetailNewActivity.this, "sceneId='"
                                    + sceneId + "'");
                    // If the saved linkage is empty, the switch is turned off and the handler
                    // returns without finishing.
                    if (LinkageUtil.isNullLinkageInfo(lm1)) {
                        String result = ""
                                + getResources().getString(R.string.common_timeout);
                        Toast.makeText(SceneDetailNewActivity.this, result,
                                Toast.LENGTH_LONG).show();
                        scene_linkage_push_msg.setChecked(false);
                        if (myDialog != null)
                            myDialog.dismiss();
                        return false;
                    }
                    String linkageNum1 = lm1.getLinkageNum();
                    String needPush = lm1.getNeedPush();
                    // The requested flag follows the switch, not the stored value.
                    needPush = scene_linkage_push_msg.getChecked() ? "y" : "n";
                    sceneModel = SceneDao.getSceneById(SceneDetailNewActivity.this,
                            Integer.parseInt(sceneId));
                    if (sceneModel == null)
                        return false;
                    String phoneMac = NetUtil.getMacAddress(SceneDetailNewActivity.this);
                    phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
                    String title = ("" + scene_title.getText()).equals("") ? sceneModel
                            .getSceneName() : "" + scene_title.getText();
                    // Same push command format as the switch listener in initView, with the reply
                    // handled the same way.
                    String cmd = "wan%" + linkageNum1 + "%" + needPush + "%" + title
                            + "%" + phoneMac + "%linkage_needPush";
                    try {
                        cmd = "saveIsLinkageNeedPush:" + Base64Util.encode(cmd);
                        MinaUtil.sendMsg(
                                new MinaHandler(new MinaListener() {
                                    @Override
                                    public void receiveMsg(final Object message) {
                                        String bsgMsg = "" + message;
                                        byte[] out = Base64Util.decode(bsgMsg);
                                        try {
                                            bsgMsg = new String(out, "UTF-8");
                                        } catch (UnsupportedEncodingException e1) {
                                            e1.printStackTrace();
                                        }
                                        if (bsgMsg.equals("fail")) {
                                            Message m = new Message();
                                            m.what = 1111;
                                            handler.sendMessage(m);
                                        } else if (bsgMsg.contains("linkage_push_ack")) {
                                            if (myDialog != null)
                                                myDialog.dismiss();
                                            LinkageModel lm = LinkageDao.getLinkageBySearch(
                                                    SceneDetailNewActivity.this, "sceneId='"
                                                            + sceneId + "'");
                                            lm.setNeedPush(bsgMsg.split("%")[2]);
                                            LinkageDao.updateLinkage(
                                                    SceneDetailNewActivity.this, lm);
                                            String needPush = bsgMsg.split("%")[2];
                                            Message m = new Message();
                                            m.what = 2122;
                                            m.obj = needPush;
                                            handler.sendMessage(m);
                                        }
                                    }
                                }, new MinaResponseTimeOutListener() {

                                    @Override
                                    public void doWhenTimeOut(IoSession session) {
                                        if (myDialog != null)
                                            myDialog.dismiss();
                                        Toast.makeText(SceneDetailNewActivity.this,
                                                getResources().getString(
                                                        R.string.common_timeout),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }, false), cmd);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // No push change is needed, so the dialog closes now.
                    if (myDialog != null)
                        myDialog.dismiss();
                    if ("add".equals(type)) {
                        LocalInfoUtil.saveValue(SceneDetailNewActivity.this,
                                "addSence_point",
                                "addSence_point", false);
                    }
                    type = "update";
                }
                // The screen finishes right after the push request is sent. A reply posted to
                // handler after onStop is ignored by handleMessage.
                if ("add".equals(type))
                    LocalInfoUtil.saveValue(SceneDetailNewActivity.this,
                            "addSence_point",
                            "addSence_point", false);

                LocalInfoUtil.saveValue(SceneDetailNewActivity.this,
                        "user_date_update",
                        "user_date_update", false);
                isShowHint = false;

                Toast.makeText(SceneDetailNewActivity.this,
                        getResources().getString(R.string.set_success_1051),
                        Toast.LENGTH_LONG).show();
                finish();
            } else if (msg.what == 2122) {
                // 2122 sets the switch from the posted flag. Only y checks it; a null obj arrives
                // as the text null and unchecks it. A new scene is treated as update from here on.
                if (myDialog != null)
                    myDialog.dismiss();
                String needPush = "" + msg.obj;
                if (needPush != null && needPush.equals("y")) {
                    scene_linkage_push_msg.setChecked(true);
                } else {
                    scene_linkage_push_msg.setChecked(false);
                }
                if ("add".equals(type)) {
                    type = "update";
                }
            }
        }
        return false;
    }

    /**
     * Turns a reply text into a handler message. fail, and a linkage_ack containing
     * repeat_linkagenum, post 1111; any other linkage_ack posts 2222; other replies are ignored.
     */
    private void doSaveBack(String bsgMsg) {
        if (bsgMsg.equals("fail")) {
            Message m = new Message();
            m.what = 1111;
            handler.sendMessage(m);
        } else if (bsgMsg.contains("linkage_ack")) {
            if (bsgMsg.contains("repeat_linkagenum")) {
                Message m = new Message();
                m.what = 1111;
                handler.sendMessage(m);
            } else {
                Message m = new Message();
                m.what = 2222;
                handler.sendMessage(m);
            }

        }
    }

    /**
     * Refreshes the row data each time the screen comes back, before the base class resumes.
     */
    @Override
    protected void onResume() {
        getSceneDetailData();
        la.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Removes a manual scene's linkage from the device. With no stored linkage it simply finishes
     * with success. Otherwise every trigger number of every stored row is sent as unset with none
     * values in one deletelinkage command, and the 2222 reply clears the local rows and finishes.
     */
    private void deleteScene() {
        LinkageUtil lu = new LinkageUtil();
        LinkageTempModel ltm = new LinkageTempModel();
        String linkageChange = "";
        LinkageModel linkageModel = LinkageDao.getLinkageBySearch(this, "sceneId='"
                + sceneId + "'");
        // In the shown code this is called only for manual scenes, so the else branch runs when a
        // linkage exists.
        if (linkageModel == null && "manually".equals(dotype)) {
            if (myDialog != null)
                myDialog.dismiss();
            if ("add".equals(type)) {
                LocalInfoUtil.saveValue(SceneDetailNewActivity.this,
                        "addSence_point",
                        "addSence_point", false);
            }
            LocalInfoUtil.saveValue(SceneDetailNewActivity.this,
                    "user_date_update",
                    "user_date_update", false);
            type = "update";
            isShowHint = false;
            Toast.makeText(SceneDetailNewActivity.this,
                    getResources().getString(R.string.set_success_1051),
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            String linkageNum = linkageModel.getLinkageNum();
            List<LinkageDetailModel> linkageDetails = LinkageDetailDao
                    .getLinkageBySearch(this, "linkageId='" + sceneId + "'");

            for (int linkageIndex = 0; linkageIndex < linkageDetails.size(); linkageIndex++) {
                LinkageDetailModel linkageDetailModel = linkageDetails
                        .get(linkageIndex);
                // A row can hold several trigger numbers separated by commas, and each gets its
                // own unset entry.
                String[] trignums = lu.getTrignum(linkageDetailModel).split(",");
                for (int trignumIndex = 0; trignumIndex < trignums.length; trignumIndex++) {
                    String mac = lu.getMac(linkageDetailModel);

                    ltm = LinkageUtil.setLinkageTemp(ltm, trignums[trignumIndex],
                            "none", "none", "none", "unset");

                    // Entries are joined with a leading percent sign that substring(1) removes
                    // below; for example, %a%b becomes a%b.
                    linkageChange = linkageChange
                            + "%"
                            + lu.getLinkageChange(ltm, mac,
                            linkageDetailModel.getPwd());
                }

            }
            if (!"".equals(linkageChange)) {
                String phoneMac = NetUtil.getMacAddress(this);
                phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
                // Unlike the add command, the number field here carries the phone MAC after a #.
                String cmd = "wan_phone%%" + linkageNum + "#" + phoneMac + "%%"
                        + linkageChange.substring(1) + "%%linkage";
                String userJID = "@deletelinkage." + CommonMap.XMPPSERVERADDRESS;
                Smart2Thread st2 = new Smart2Thread(cmd, userJID, this, null, handler,
                        null, "deletelinkage", minaHandler);
                st2.start();
            }
        }
    }

    /**
     * Rebuilds linakgeCMD from the stored condition rows of an edited scene whose condition was
     * not changed on the condition screen. The linkage number and action stay as tokens for doSave
     * to fill, as do the trigger number, MAC and password for timers.
     */
    private void saveSceneBackTimer(String type) {
        if (!isLinkageDetailBack) {
            // Timer condition: only the open time (the part before the comma) and the repeat are
            // used, with the trigger number, MAC and password left as tokens.
            if ("timer".equals(type)) {
                linkageDetailModels = LinkageDetailDao.getLinkageBySearch(this, "linkageId='"
                        + sceneId + "'");
                if (linkageDetailModels != null && linkageDetailModels.size() > 0) {
                    LinkageTempModel ltm = new LinkageTempModel();
                    String linkageChange = "";
                    LinkageUtil lu = new LinkageUtil();
                    LinkageTempModel linkageTemp = LinkageUtil
                            .getLinkageTimer(linkageDetailModels);
                    if (linkageTemp != null) {
                        String time = linkageTemp.getResult();
                        if (time != null && !"".equals(time)) {
                            String opentime = time.split(",")[0];
                            String repeat = linkageTemp.getRepart();
                            ltm = LinkageUtil.setLinkageTemp(ltm, linkageTrignum,
                                    opentime, "none", repeat, "set");

                            linkageChange = linkageChange
                                    + "%"
                                    + lu.getLinkageChange(ltm, linkageMac,
                                    linkagePwd);

                            if (!isLinkageDetailBack)
                                linakgeCMD = "wan_phone%%" + linkageNum + "%%"
                                        + linkageChange.substring(1) + "%%"
                                        + linkageSendMSG + "%%" + "linkage";
                        }
                    }
                }
            } else {
                // Sensor conditions read the first stored row. If a timer section also exists, it
                // is sent first with its real trigger number, MAC and password, followed by the
                // sensor part.
                linkageDetailModels = LinkageDetailDao
                        .getLinkageBySearch(this, "linkageId='" + sceneId + "'");
                if (linkageDetailModels != null && linkageDetailModels.size() >= 1) {
                    LinkageDetailModel linkageDetailModel = linkageDetailModels.get(0);
                    String linkageMac = "";
                    String linkagePwd = "";
                    LinkageTempModel ltm = new LinkageTempModel();
                    String linkageChange = "";
                    LinkageUtil lu = new LinkageUtil();
                    LinkageTempModel linkageTempModel = LinkageUtil
                            .getLinkageTimer(linkageDetailModels);
                    if (linkageTempModel != null) {
                        String time = linkageTempModel.getResult();
                        if (time != null && !"".equals(time)) {
                            String opentime = time.split(",")[0];
                            String closetime = "";
                            // The close time is optional; a single time leaves it empty.
                            if (time.split(",").length > 1)
                                closetime = time.split(",")[1];
                            String repeat = linkageTempModel.getRepart();
                            ltm = LinkageUtil.setLinkageTemp(ltm,
                                    linkageTempModel.getTrignum(), opentime,
                                    closetime, repeat, "set");

                            linkageMac = LinkageUtil.getMac(
                                    linkageDetailModel.getMac(), ":timer");
                            linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                            linkageChange = linkageChange
                                    + "%"
                                    + lu.getLinkageChange(ltm,
                                    linkageMac, linkagePwd);

                        }
                    }
                    // Each kind has its own LinkageUtil reader. LinkageUtil.getMac with the kind's
                    // suffix gives the MAC, and DataUtil.getDevicePWD gives its password.
                    if ("body".equals(type)) {
                        linkageTempModel = LinkageUtil
                                .getLinkageBodyInfo(linkageDetailModels);
                        linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),
                                ":body");
                        linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                    } else if ("hum".equals(type)) {
                        linkageTempModel = LinkageUtil
                                .getLinkageHumInfo(linkageDetailModels);
                        linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),
                                ":hum");
                        linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                    } else if ("lum".equals(type)) {
                        linkageTempModel = LinkageUtil
                                .getLinkageLumInfo(linkageDetailModels);
                        linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),
                                ":lum");
                        linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                    } else if ("temp".equals(type)) {
                        linkageTempModel = LinkageUtil
                                .getLinkageTempInfo(linkageDetailModels);
                        linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),
                                ":temp");
                        linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                    } else if ("magnetometer".equals(type)) {
                        linkageTempModel = LinkageUtil
                                .getMagnetometer1Info(linkageDetailModels);
                        linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),
                                ":mc");
                        linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                    } else if ("deviceState".equals(type)) {
                        linkageTempModel = LinkageUtil
                                .getDeviceStateInfo(linkageDetailModels);
                        linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),
                                ":deviceState");
                        linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                    } else if ("rf".equals(type)) {
                        linkageTempModel = LinkageUtil
                                .getDoorBellInfo(linkageDetailModels);
                        linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),
                                ":rf");
                        linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                    } else if ("plc".equals(type)) {
                        linkageTempModel = LinkageUtil
                                .getPlcInfo(linkageDetailModels);
                        linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),
                                ":plc");
                        linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                    } else if ("doorbell".equals(type)) {
                        linkageTempModel = LinkageUtil
                                .getPlcInfo(linkageDetailModels);
                        // Doorbell reuses the plc reader and rewrites a stored :doorBell suffix to
                        // :doorbell before the MAC is derived.
                        String mac = linkageDetailModel.getMac();
                        if (mac.contains(":doorBell")) {
                            mac = mac.replaceAll(":doorBell", ":doorbell");
                        }
                        linkageMac = LinkageUtil.getMac(mac, ":doorbell");
                        linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                    } else if ("gas".equals(type)) {
                        linkageTempModel = LinkageUtil
                                .getLinkageGasInfo(linkageDetailModels);
                        linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),
                                ":gas");
                        linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                    } else if ("doorlock".equals(type)) {
                        linkageTempModel = LinkageUtil
                                .getLinkageDoorLockInfo(linkageDetailModels);
                        linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),
                                ":kkSmartLock");
                        linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
                    }
                    LinkageTempModel ltm1 = new LinkageTempModel();
                    DeviceModel dm = DeviceDao.getDeviceByMac(this, linkageMac);
                    // Version 9 devices take the two values and the repeat from the first row's
                    // val1, val2 and shortAddress. A null, empty or y value becomes none.
                    if (dm != null && dm.getVersion() == 9) {
                        String repeat = linkageDetailModels.get(0).getShortAddress();
                        String val1 = linkageDetailModels.get(0).getVal1();
                        String val2 = linkageDetailModels.get(0).getVal2();
                        if (val1 == null || "".equals(val1) || "y".equals(val1)) {
                            val1 = "none";
                        }
                        if (val2 == null || "".equals(val2) || "y".equals(val2)) {
                            val2 = "none";
                        }
                        if (repeat == null || "".equals(repeat) || "y".equals(repeat)) {
                            repeat = "none";
                        }
                        // Temperature and humidity strip the comparison word and the unit. 大于30°C
                        // splits to 30°C on 大于, is unchanged by the 小于 split, and gives 30 after
                        // the unit split. none passes through unchanged.
                        if ("temp".equals(type)) {
                            int length = val1.split("大于").length;
                            val1 = val1.split("大于")[length - 1];
                            length = val1.split("小于").length;
                            val1 = val1.split("小于")[length - 1].split("°C")[0];
                            length = val2.split("大于").length;
                            val2 = val2.split("大于")[length - 1];
                            length = val2.split("小于").length;
                            val2 = val2.split("小于")[length - 1].split("°C")[0];
                            ishum = 1;
                        } else if ("hum".equals(type)) {
                            int length = val1.split("大于").length;
                            val1 = val1.split("大于")[length - 1];
                            length = val1.split("小于").length;
                            val1 = val1.split("小于")[length - 1].split("%")[0];
                            length = val2.split("大于").length;
                            val2 = val2.split("大于")[length - 1];
                            length = val2.split("小于").length;
                            val2 = val2.split("小于")[length - 1].split("%")[0];
                            ishum = 2;
                        }
                        if (ishum == 2) {
                            LogUtil.logMsg(this, "addcj== linkage_detail = " + linkage_detail.getText().toString() + " getTrignum = " + linkageTempModel.getTrignum());
                            ltm1 = LinkageUtil.setLinkageTemp(ltm1,
                                    linkageTempModel.getTrignum(), val1, val2, repeat,
                                    "set");
                        } else {
                            ltm1 = LinkageUtil.setLinkageTemp(ltm1,
                                    linkageTempModel.getTrignum(), val1, val2, repeat,
                                    "set");
                        }
                    } else {
                        // Other devices send one value, the stored result, with none for the
                        // second value and for the repeat.
                        String val1 = linkageTempModel.getResult();
                        if (val1 == null || "".equals(val1) || "y".equals(val1)) {
                            val1 = "none";
                        }
                        if ("temp".equals(type)) {
                            int length = val1.split("大于").length;
                            val1 = val1.split("大于")[length - 1];
                            length = val1.split("小于").length;
                            val1 = val1.split("小于")[length - 1].split("°C")[0];
                            ishum = 1;
                        } else if ("hum".equals(type)) {
                            int length = val1.split("大于").length;
                            val1 = val1.split("大于")[length - 1];
                            length = val1.split("小于").length;
                            val1 = val1.split("小于")[length - 1].split("%")[0];
                            ishum = 2;
                        }
                        // For humidity the trigger number comes from Trignum applied to the detail
                        // text on screen, so it depends on that text.
                        if (ishum == 2) {
                            LogUtil.logMsg(this, "addcj== linkage_detail = " + linkage_detail.getText().toString() + " getTrignum = " + linkageTempModel.getTrignum());
                            ltm1 = LinkageUtil.setLinkageTemp(ltm1,
                                    Trignum("" + linkage_detail.getText().toString()),
                                    val1, "none", "none", "set");
                        } else {
                            ltm1 = LinkageUtil.setLinkageTemp(ltm1,
                                    linkageTempModel.getTrignum(), val1, "none",
                                    "none", "set");
                        }
                    }
                    linkageChange = linkageChange
                            + "%"
                            + lu.getLinkageChange(ltm1, linkageMac,
                            linkagePwd);

                    // The command keeps the number and action tokens, which doSave replaces.
                    if (!isLinkageDetailBack) {
                        LogUtil.logMsg(this, "addcj== linkageNum = " + linkageNum + " linakgeCMD = " + linakgeCMD + " linkageSendMSG = " + linkageSendMSG + " linkageChange = " + linkageChange.substring(1));
                        linakgeCMD = "wan_phone%%" + linkageNum + "%%"
                                + linkageChange.substring(1) + "%%" + linkageSendMSG
                                + "%%" + "linkage";
                    }
                } else {
                    // No stored rows: the dialog is closed and linakgeCMD is left as it was.
                    if (myDialog != null)
                        myDialog.dismiss();
                }
            }
        }
    }

    /**
     * Derives a trigger number from summary text. The result is empty when there is no percent
     * sign. With one, it is 8 when the text contains 小于 and 7 otherwise, including when it
     * contains 大于.
     */
    private String Trignum(String str) {
        String num = "";
        if (str.contains("%")) {
            if (str.contains("大于")) {
                num = "7";// 温度大于
            } else if (str.contains("小于")) {
                num = "8";// 温度小于
            } else {
                num = "7";
            }
        }
        return num;
    }

    /**
     * Back key: on the press, a scene still in add mode that has an id is deleted together with
     * its detail rows. The screen then finishes without the save prompt that the header back
     * button may show.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if ("add".equals(type)) {
                    if (sceneId != null && !"".equals(sceneId)) {
                        SceneDao.deleteSceneById(SceneDetailNewActivity.this,
                                Integer.parseInt(sceneId));
                        SceneDao.deleteSceneDetailBySceneId(SceneDetailNewActivity.this,
                                "sceneId=" + Integer.parseInt(sceneId));
                    }
                }
                finish();

            }
        }
        // The event is still passed to the base class after finish.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For edited scenes only, rebuilds linakgeCMD through saveSceneBackTimer for the current
     * dotype; manual and other kinds do nothing. At most one branch matches, since dotype holds
     * one value.
     */
    private void saveBack() {
        if ("update".equals(type)) {
            if ("timer".equals(dotype)) {
                saveSceneBackTimer("timer");
            }
            if ("body".equals(dotype)) {
                saveSceneBackTimer("body");
            }
            if ("temp".equals(dotype)) {
                saveSceneBackTimer("temp");
            }
            if ("hum".equals(dotype)) {
                saveSceneBackTimer("hum");
            }
            if ("lum".equals(dotype)) {
                saveSceneBackTimer("lum");
            }
            if ("magnetometer".equals(dotype)) {
                saveSceneBackTimer("magnetometer");
            }
            if ("deviceState".equals(dotype)) {
                saveSceneBackTimer("deviceState");
            }
            if ("rf".equals(dotype)) {
                saveSceneBackTimer("rf");
            }
            if ("plc".equals(dotype)) {
                saveSceneBackTimer("plc");
            }
            if ("doorbell".equals(dotype)) {
                saveSceneBackTimer("doorbell");
            }
            if ("gas".equals(dotype)) {
                saveSceneBackTimer("gas");
            }
            if ("doorlock".equals(dotype)) {
                saveSceneBackTimer("doorlock");
            }
        }
    }

    /**
     * Builds the custom bulb popup from R.layout.linkage_pop. ctpStr, lumStr, tempNum1 and
     * tempNum2 must be set first, because the value texts are read from them here.
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.linkage_pop, null);
        linkagePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A background drawable is set so that touches outside can close the popup on older
        // platform versions.
        linkagePop.setBackgroundDrawable(new BitmapDrawable());
        linkagePop.setOutsideTouchable(true);
        linkagePop.setFocusable(true);

        linkage_pop_title = (TextView) view.findViewById(R.id.title);
        linkage_val1_title = (TextView) view.findViewById(R.id.val1_title);
        linkage_val2_title = (TextView) view.findViewById(R.id.val2_title);
        linkage_delete_title = (TextView) view.findViewById(R.id.delete_title);

        linkage_val1_text = (TextView) view.findViewById(R.id.val1_text);
        linkage_val2_text = (TextView) view.findViewById(R.id.val2_text);

        linkage_pop_title.setText(getResources().getString(R.string.k2_light_linkage_custom_title));
        linkage_val1_title.setText(getResources().getString(R.string.k2_light_color_value1));
        linkage_val2_title.setText(getResources().getString(R.string.k2_light_color_value2));

        // Shows the starting entries, which clickList sets to the last item of each array.
        linkage_val1_text.setText(ctpStr[tempNum1]);
        linkage_val2_text.setText(lumStr[tempNum2]);

        linkage_cancel = (TextView) view.findViewById(R.id.cancel);
        linkage_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkagePop != null && linkagePop.isShowing()) {
                    linkagePop.dismiss();
                }
            }
        });

        // OK, on either the text or its surrounding layout, adds the row through saveBulbTask
        // before closing. Cancel only closes the popup.
        linkage_ok = (TextView) view.findViewById(R.id.ok);
        linkage_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBulbTask();
                if (linkagePop != null && linkagePop.isShowing()) {
                    linkagePop.dismiss();
                }
            }
        });

        linkage_cancel_layout = (RelativeLayout) view.findViewById(R.id.cancel_layout);
        linkage_cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkagePop != null && linkagePop.isShowing()) {
                    linkagePop.dismiss();
                }
            }
        });
        linkage_ok_layout = (RelativeLayout) view.findViewById(R.id.ok_layout);
        linkage_ok_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBulbTask();
                if (linkagePop != null && linkagePop.isShowing()) {
                    linkagePop.dismiss();
                }
            }
        });
        // The checkboxes of the shared layout are hidden because this popup uses only the two
        // steppers.
        val1_cbo = (CheckBox) view.findViewById(R.id.val1_cbo);
        val1_cbo.setVisibility(View.GONE);
        val2_cbo = (CheckBox) view.findViewById(R.id.val2_cbo);
        val2_cbo.setVisibility(View.GONE);
        delete_cbo = (CheckBox) view.findViewById(R.id.delete_cbo);
        delete_cbo.setVisibility(View.GONE);

        // The step buttons use this activity's onTouch, so holding a button repeats its step.
        val1_subbtn = (ImageButton) view.findViewById(R.id.val1_subbtn);
        val1_subbtn.setOnTouchListener(this);
        val1_addbtn = (ImageButton) view.findViewById(R.id.val1_addbtn);
        val1_addbtn.setOnTouchListener(this);
        val2_subbtn = (ImageButton) view.findViewById(R.id.val2_subbtn);
        val2_subbtn.setOnTouchListener(this);
        val2_subbtn = (ImageButton) view.findViewById(R.id.val2_addbtn);
        val2_subbtn.setOnTouchListener(this);
    }

    /**
     * Builds the custom bulb row from the popup. The title is the first line of the selected row's
     * title, followed by the two labels and values, separated by a newline and a backspace
     * character. The row is added or replaced in the same way as the dialog rows.
     */
    private void saveBulbTask() {
        String title = "\n" + linkage_val1_title.getText().toString() + linkage_val1_text.getText().toString() + "\b" + linkage_val2_title.getText().toString() + linkage_val2_text.getText().toString();
        Map<String, Object> aboveMap = new HashMap<String, Object>();
        // Only the first line of the old title is kept, so choosing custom again does not stack
        // lines.
        aboveMap.put("title", (selectAboveMap.get("title") + "").split("\n")[0] + " " + title);
        // type is stored as an Integer so clickList can match the row again.
        aboveMap.put("type", Integer.parseInt(selectAboveMap.get("type").toString()));
        aboveMap.put("mac", selectAboveMap.get("mac").toString());
        aboveMap.put("isNew", selectAboveMap.get("isNew").toString());
        aboveMap.put("status", selectAboveMap.get("status").toString());
        aboveMap.put("deviceName", (selectAboveMap.get("title") + "").split("\n")[0]);
        // The action joins value 1 up to its K with value 2 up to its percent sign; texts 2700K
        // and 80% give 270080.
        aboveMap.put("action", linkage_val1_text.getText().toString().split("K")[0] + linkage_val2_text.getText().toString().split("%")[0]);
        if (operationType.equals("add")) {
            aboveList.add(aboveMap);
        } else {
            aboveList.set(operationIndex, aboveMap);
        }
        aboveAdapter.notifyDataSetChanged();
    }

    /**
     * Press-and-hold stepping for the popup buttons. A press starts a thread that posts one step
     * at once and keeps posting while the button is held; release or cancel stops it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent me) {
        boolean consumed = true;
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchDown = true;
                final int viewId = v.getId();
                // The delay shrinks by 100 before each sleep: 400, 300, 200, 100, 0. Once it drops
                // below zero it is set to 50 and stays there, so the steps speed up and settle at
                // 50 ms.
                accelerationVal = 500;
                // Each press gets a new generation number, so an earlier thread that is still
                // running ends at its next check.
                final int gen = ++touchGen;
                // Repeat the step while the button is held, speeding up over time
                new Thread() {
                    public void run() {
                        // A single press posts at most 99 steps.
                        for (int i = 0; i < 99 && isTouchDown && gen == touchGen; i++) {
                            accelerationVal -= 100;
                            if (accelerationVal < 0) {
                                accelerationVal = 50;
                            }
                            // Steps go through handler, so the text updates run on the main thread
                            // in handleMessage.
                            Message msg = Message.obtain();
                            switch (viewId) {
                                case R.id.val1_subbtn:
                                    msg.what = 11;
                                    handler.sendMessage(msg);
                                    break;
                                case R.id.val1_addbtn:
                                    msg.what = 22;
                                    handler.sendMessage(msg);
                                    break;
                                case R.id.val2_subbtn:
                                    msg.what = 33;
                                    handler.sendMessage(msg);
                                    break;
                                case R.id.val2_addbtn:
                                    msg.what = 44;
                                    handler.sendMessage(msg);
                                    break;
                            }
                            try {
                                Thread.sleep(accelerationVal);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouchDown = false;
                // Only the press returns true, which keeps the following move and release events
                // coming to this listener.
                consumed = false;
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    /**
     * Opens the gate for handleMessage.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isActivityOpen = true;
    }

    /**
     * Closes the gate, so replies that arrive after this are dropped, and closes the progress
     * dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isActivityOpen = false;
        if (myDialog != null)
            myDialog.dismiss();
    }
}
