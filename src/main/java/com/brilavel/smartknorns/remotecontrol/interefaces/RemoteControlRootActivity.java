/*
 * Drives a remote-control key panel in one of three modes chosen by intent extras. Match mode
 * steps through a brand's candidate code sets and saves the chosen one as a new or replacement
 * device. Normal mode sends a tapped key's code, or starts learning an uncoded key or a
 * long-pressed custom key. Record mode captures presses for a scene, replays them on a worker
 * thread and returns them as JSON. Subclasses supply layout, buttonList and menu, and onCreate
 * runs setLayout, initData, initTopBar, then initView. Each button's view tag holds the
 * DeviceKeyVO whose action name equals its content description.
 */
package com.brilavel.smartknorns.remotecontrol.interefaces;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.gson.Gson;
import com.brilavel.smartknorns.activity.scene.model.dto.SceneRecordDTO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCAirActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RemoteControlActionVO;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlCurtainHorizontal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlCurtainVertical;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlRFUniversal;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.DeviceShortCutFragmentEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceV2ShortCutVO;
import com.brilavel.smartknorns.model.bean.SendKeyCodeResponse;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlMatch;
import com.brilavel.smartknorns.remotecontrol.model.dto.RequestSendCodeKeyDTO;
import com.brilavel.smartknorns.remotecontrol.model.factory.KeyFactory;
import com.brilavel.smartknorns.remotecontrol.model.factory.RemoteCoreFactory;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceCodeVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceAirActivity;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.widget.RecordHelpDialog;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.response.ModifyDeviceNameResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Subclasses must fill buttonList in initButtonsList and return real views from getLayoutView and
 * getPanelLayout, because popups anchor on the layout view and the match flow animates the panel.
 * The base class then owns all listeners on those buttons; onButtonClick replaces any click or
 * long-click listener a subclass set earlier.
 */
public abstract class RemoteControlRootActivity extends RootActivity {

    //========VARIABLE===========

    protected List<View> buttonList;
    private PopupWindow learnButtonPopupWindow;
    private PopupWindow popupWindowFirstLearn;
    private PopupWindow matchSuggestionPop;//匹配引导页
    private PopupWindow matchPop;//是否匹配成功
    /**
     * Starts from the "hubrc"/"match_suggestion" preference. The guide's checkbox flips it, and it
     * is written back only when the guide's cancel button is pressed.
     */
    private boolean isShowMatchSuggestPop;
    /**
     * Built only when isReplace is set. It carries the old device's code id and name so
     * doSaveDevice can reuse the name and delete the old records after the replacement succeeds.
     */
    private RemoteControlCore removeDevice;
    private IRemoteControlMatch iRemoteControlMatch;
    private SuperProgressDialog mSuperProgressDialog;
    /**
     * Index into mDeviceCodeVOList of the candidate code set currently on screen. It starts at 0,
     * only grows through the Next button, and is read by Done, by the exit dialog and by the
     * device-exists dialog to pick the code id.
     */
    private int matchCount = 0;//匹配的次数
    private Button btn_match_next;
    private Button btn_match_done;
    /**
     * Candidate code sets for mBrandId. It is assigned only when the server returns a non-empty
     * list, so the match buttons index into it only after that load.
     */
    private List<DeviceCodeVO> mDeviceCodeVOList;
    protected List<DeviceKeyVO> mDeviceKeyVOList;
    /**
     * Lazily built subset of mDeviceKeyVOList returned by getSpecialButtons; it is filled on the
     * first call and reused afterwards.
     */
    private List<DeviceKeyVO> mDeviceKeyMoreVOList;
    /**
     * True between onResume and onPause. XmppConnectionEvent drops every event while it is false,
     * so learn results arriving in the background are not acted on.
     */
    private boolean mIsResume;
    private String roomId;
    private int roomPos;
    private String superDeviceMac;
    private IDeviceStatic mDeviceStatic;
    private int mBrandId;
    private RemoteControlActionVO mRemoteControlAction;
    /**
     * Read per shortcut type from the "remote_control" preferences. It decides whether the
     * first-learn tip popup is built and shown after a button is saved, and it is cleared once
     * that tip is dismissed.
     */
    private boolean isFirstLearnButton;
    private View mButtonLearnView;
    /**
     * Code id sent with learn, check and save requests. Tapping an uncoded key resets it to null
     * so startLearnButton makes a new one; a long press on a custom key reuses that key's existing
     * code.
     */
    private String mButtonLearnCode;
    /**
     * Created only on the non-match path of initData. checkLearnTask and the failed-load toast
     * post through it.
     */
    private Handler mHandler;
    private boolean isReplace;

    protected DeviceShortCutVO mDeviceShortCutVO;


    /**
     * Set when the intent's "from" extra is "new_scene". In this mode the panel records keys for a
     * scene action instead of learning or editing keys.
     */
    public boolean mIsRecord;
    protected boolean mIsShare;
    protected int mShareId = 0;
    ImageView mPlayBtn;

    protected boolean isRf;

    RelativeLayout mRecordBarRootView;
    LinearLayout mRecordBarChildView;
    RelativeLayout mRecordRootViewBtn;
    View mRecordBreatheView;
    View mRecordFirstBgView;
    View mRecordSecondBgView;
    TextView mRecordButtonsView;
    /**
     * Keys captured in the current recording, as copies made in sendControlCode. The save button,
     * playback and getKeyMap all read this list.
     */
    private List<DeviceKeyVO> mRecordList = new ArrayList<>();
    ValueAnimator mRecordBreatheAnim;
    /**
     * Whether capture is active right now, as opposed to mIsRecord, which only marks that the
     * screen was opened for recording.
     */
    public boolean mIsRecording = false;
    private boolean mRecordViewIsSpreads = false;
    /**
     * True while startPlayRecordKey's thread replays mRecordList. Button clicks and
     * recordKeyCancelLast are ignored while it is set.
     */
    private boolean mIsPlay = false;
    /**
     * Cap on recorded keys. initData raises it to 10 for an RCAirActionVO, and sendControlCode
     * stops recording when the list reaches it.
     */
    private int mMaxRecordCount = 6;
    /**
     * Comma-joined display names of the recorded keys, kept in step with mRecordList. For example,
     * pressing two keys named A and B gives "A,B".
     */
    private StringBuffer mKeyButtonNames = new StringBuffer();
    public SendKeyCodeResponse mLastOperationCode;


    /**
     * Written both by the polling task on the handler thread and by the XMPP event handler. It
     * keeps a second "operate" event from posting another copy of checkLearnTask.
     */
    private volatile boolean isCheckingLearnButton;
    private RecordHelpDialog mHelpDialog;
    private IMenu iMenu;
    protected boolean isCustom;

    /**
     * Polls the device for the learn result. It runs only while the learn popup is showing, sends
     * a check request, and reposts itself every 3000 ms until the popup closes or an ok/fail check
     * event removes it.
     */
    private Runnable checkLearnTask = new Runnable() {
        @Override
        public void run() {
            if (mDeviceShortCutVO != null && learnButtonPopupWindow != null && learnButtonPopupWindow.isShowing()) {
                isCheckingLearnButton = true;
                if (mDeviceShortCutVO.getiDeviceStatic() instanceof RemoteControlRFUniversal) {
                    isRf = true;
                }
                ((RemoteControlDeviceV2ShortCutVO)mDeviceShortCutVO).checkLearnButton(RemoteControlRootActivity.this, phoneMac, mButtonLearnCode, isRf);
                // Reposting the same Runnable keeps exactly one polling chain alive;
                // removeCallbacks in XmppConnectionEvent cancels the pending run.
                mHandler.postDelayed(checkLearnTask, 3000);
            } else {
                // Once the popup is gone the chain ends, and clearing the flag lets the next
                // "operate" learn event start a new one.
                isCheckingLearnButton = false;
            }
        }
    };

    //========INITIALIZATION=====

    /**
     * 布局初始化
     */
    protected abstract void setLayout();

    /**
     * 数据初始化
     */
    private void initData() {
        // equals is called on the literal, so a missing "from" extra gives false instead of
        // throwing.
        mIsRecord = "new_scene".equals(getIntent().getStringExtra("from"));
        if (mIsRecord) {
            try {
                // A missing or wrongly typed "object" extra makes the cast fail. The activity then
                // finishes and the rest of initData is skipped.
                mRemoteControlAction = ((RemoteControlActionVO) getIntent().getSerializableExtra("object"));
                if (mRemoteControlAction instanceof RCAirActionVO) {
                    mMaxRecordCount = 10; // 空调最多录制10个按键
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
        }

        // Whether the match guide should still pop up automatically on the first candidate.
        isShowMatchSuggestPop = LocalInfoUtil.getBooleanValueFromSP(this, "hubrc", "match_suggestion");

        isMatch = getIntent().getBooleanExtra("isMatch", false);


        // Runs after mIsRecord and isMatch are set and before either mode branch, so buttonList
        // exists before any key list can arrive and call onButtonClick.
        initButtonsList();

        mIsShare = getIntent().getBooleanExtra("isShare", false);
        mShareId = getIntent().getIntExtra("shareId", 0);
        boolean isShowAddTips = getIntent().getBooleanExtra("isShowAddTips", false);

        // Match mode works from the parent device id and a brand id; the key panel is filled later
        // from the candidate list loaded by getDeviceTypeList.
        if (isMatch) {
            roomId = getIntent().getStringExtra("roomId");
            roomPos = getIntent().getIntExtra("roomPos", 0);
            superDeviceMac = getIntent().getStringExtra("deviceId");
            mDeviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(superDeviceMac,mIsShare);

            mDeviceStatic = (IDeviceStatic) getIntent().getSerializableExtra("device");
            iRemoteControlMatch = new RemoteControlMatch(superDeviceMac);
            mBrandId = getIntent().getIntExtra("brandId", 0);
            isReplace = getIntent().getBooleanExtra("isReplace", false);
            // Replace mode builds removeDevice from the old code id and name. Device mac and
            // parent mac are both set to superDeviceMac.
            if (isReplace) {
                //更换终端结果需要删除的device
                removeDevice = new RemoteControlCore();
                removeDevice.setDeviceCodeId(getIntent().getIntExtra("removeDeviceCodeId", 0));
                removeDevice.setDeviceName(getIntent().getStringExtra("oldDeviceName"));
                removeDevice.setDeviceMac(superDeviceMac);
                removeDevice.setSuperDeviceMac(superDeviceMac);
            }
            // Starts the async candidate load. Listeners, the first key set and the match popup
            // come from its success callback.
            getDeviceTypeList(mBrandId);
        } else {
            mHandler = new Handler();
            String deviceId = getIntent().getStringExtra("deviceId");
            // Without a "deviceId" extra the shortcut is taken from the serialized "device" extra;
            // otherwise it is looked up by id in ShortCutManager, using mIsShare to pick the
            // shared or own set.
            if (deviceId == null) {
                mDeviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
            } else {
                mDeviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId,mIsShare);
            }
            // Nothing on this path can run without a shortcut, so the activity finishes through
            // finishActivityAll.
            if (mDeviceShortCutVO == null) {
                finishActivityAll();
                return;
            }
            mDeviceStatic = mDeviceShortCutVO.getiDeviceStatic();
            iRemoteControlMatch = new RemoteControlMatch(mDeviceShortCutVO.getShortcutMac());
            // Loads the user's saved keys asynchronously; the buttons get listeners and tags only
            // when that call succeeds.
            getUserControlKeyList();
            isCustom = ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).isCustom();
            if (isCustom) {
                // The preference key includes the shortcut type, so the tip is tracked separately
                // for each kind of remote.
                isFirstLearnButton = LocalInfoUtil.getBooleanValueFromSP(this, "remote_control", "is_button_first_learn_" + mDeviceShortCutVO.getShortcutType());
            }
        }

       // Shown on top of the panel and cannot be cancelled; it closes only through its single
       // acknowledge button.
       if (isShowAddTips) {
           AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.addRemoteControl).setMessage(
                   getString(R.string.custom_remote_saved_tips, getString(mDeviceShortCutVO.getiDeviceStatic().getAddNewDeviceDefaultTitle())))
                   .setCancelable(false).setPositiveButton(R.string.common_get_it, null).create();
            dialog.show();
        }
    }

    protected boolean isMatch;

    protected abstract void initButtonsList();

    protected abstract void initMenu(IMenu menu);

    /**
     * 按钮点击事件初始化
     */
    protected void onButtonClick() {
        // Called again after each key list load. Each call sets fresh listeners on every view in
        // buttonList, so no listeners pile up.
        for (View button : buttonList) {
            button.setOnClickListener(v -> {
                if (mIsPlay) {
                    return;
                }
                // A network check runs before anything else, so offline taps neither send codes
                // nor start learning.
                if (checkNetWorkDisable()) {
                    return;
                }
                DeviceKeyVO keyButton = (DeviceKeyVO) button.getTag();
                // Only a tagged key that has a code is sent; untagged buttons and keys without a
                // code fall through to learning.
                if (keyButton != null && keyButton.hasCode()) {
                    sendControlCode(button);
                    // 窗帘类设备按开/停/关按键播放动画
                    IDeviceStatic deviceStatic = mDeviceShortCutVO.getiDeviceStatic();
                    // For curtain devices the key's action name is compared with the device's
                    // open, stop and close codes. Open starts the animation with 1, close with 2,
                    // and stop halts it.
                    if (deviceStatic instanceof RemoteControlCurtainHorizontal) {
                        RemoteControlCurtainHorizontal curtainHorizontal = (RemoteControlCurtainHorizontal) deviceStatic;
                        if (curtainHorizontal.getOpenCode(this).equals(keyButton.getActionName())) {
                            curtainHorizontal.startDeviceControlAnimation(1);
                        } else if (curtainHorizontal.getStopCode(this).equals(keyButton.getActionName())) {
                            curtainHorizontal.stopDeviceControlAnimation();
                        } else if (curtainHorizontal.getCloseCode(this).equals(keyButton.getActionName())) {
                            curtainHorizontal.startDeviceControlAnimation(2);
                        }
                    } else if (deviceStatic instanceof RemoteControlCurtainVertical) {
                        RemoteControlCurtainVertical curtainVertical = (RemoteControlCurtainVertical) deviceStatic;
                        if (curtainVertical.getOpenCode(this).equals(keyButton.getActionName())) {
                            curtainVertical.startDeviceControlAnimation(1);
                        } else if (curtainVertical.getStopCode(this).equals(keyButton.getActionName())) {
                            curtainVertical.stopDeviceControlAnimation();
                        } else if (curtainVertical.getCloseCode(this).equals(keyButton.getActionName())) {
                            curtainVertical.startDeviceControlAnimation(2);
                        }
                    }
                } else {
                    // Uncoded keys cannot be learned while recording a scene or while matching a
                    // candidate, so the tap does nothing in those modes.
                    if (mIsRecord) {
                        return;
                    }
                    if (isMatch) {
                        return;
                    }
                    // Clearing the code makes startLearnButton create a fresh one, so a new button
                    // never reuses the last learned code.
                    mButtonLearnCode = null;
                    startLearnButton(button);
                }
            });
            // A long press re-learns only existing custom keys, and only outside record and share
            // modes. It returns true only when learning starts, so other long presses are not
            // consumed.
            button.setOnLongClickListener(v -> {
                // Shared viewers get the no-permission toast but still fall through and return
                // false.
                if (mIsShare) {
                    ToastUtils.toastNoAuthOperation(this);
                }
                if (!mIsRecord && !mIsShare) {
                    DeviceKeyVO keyButton = (DeviceKeyVO) button.getTag();
                    if (keyButton != null && keyButton.isCustom()) {
                        if (checkNetWorkDisable()) {
                            return false;
                        }
                        mButtonLearnCode = keyButton.getCode();
                        startLearnButton(button);
                        return true;
                    }
                }
                return false;
            });
        }
    }

    /**
     * Returns true, after a timeout toast, when there is no connection; callers treat true as
     * "stop here".
     */
    protected boolean checkNetWorkDisable() {
        if (!NetUtil.isNetConnect(this)) {
            ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.common_timeout));
            return true;
        }
        return false;
    }

    /**
     * Shows the learn popup anchored on the layout view, then asks the device to learn under
     * mButtonLearnCode. The result comes back through XMPP events handled in XmppConnectionEvent.
     */
    private void startLearnButton(View v) {
        if (mIsShare) {
            ToastUtils.toastNoAuthOperation(this);
            return;
        }
        mButtonLearnView = v;
        if (learnButtonPopupWindow != null) {
            learnButtonPopupWindow.showAtLocation(getLayoutView(), Gravity.CENTER, 0, 0);
        }
        if (mButtonLearnCode == null) {
            // A new code is the current time in whole seconds as text. For example, a millisecond
            // clock of 12345678 gives the code "12345".
            mButtonLearnCode = System.currentTimeMillis() / 1000 + "";
        }
        // RF-universal devices flag the request with isRf so learnButton can address them
        // differently.
        if (mDeviceShortCutVO.getiDeviceStatic() instanceof RemoteControlRFUniversal) {
            isRf = true;
        }
        ((RemoteControlDeviceV2ShortCutVO)mDeviceShortCutVO).learnButton(this, phoneMac, mButtonLearnCode, isRf);
    }

    protected abstract View getLayoutView();

    /**
     * Must run after initData, since both branches read mDeviceStatic or mDeviceShortCutVO. In
     * record mode initView later replaces the right button's image and listener.
     */
    protected void initTopBar() {
        if (isMatch) {
            // Match mode titles the screen with the device type's default name and turns the right
            // button into a help button for the match guide.
            commonheadertitle.setText(getResources().getString(R.string.rc_cloud_match_type, getResources().getString(mDeviceStatic.getAddNewDeviceDefaultTitle())));
            commonheaderrightbtn.setImageResource(R.drawable.ic_question_mark_selector);
            commonheaderrightbtn.setOnClickListener(view -> showMatchSuggestionPop());
        } else {
            // Without a shortcut the title stays empty; the menu opens only if initView created
            // one.
            commonheadertitle.setText(mDeviceShortCutVO != null ? mDeviceShortCutVO.getDeviceNameFromDB(this) : "");
            commonheaderrightbtn.setOnClickListener(view -> {
                if (iMenu != null) {
                    iMenu.show(commonheaderrightbtn);
                }
            });
        }
        // The header back button and the hardware back key both go through doBack, so
        // unsaved-record and match-exit prompts apply to both.
        commonheaderleftbtn.setOnClickListener(view -> {
            doBack();
        });
    }

    @Override
    public void initHongMiHeader() {
    }

    protected abstract View getPanelLayout();

    /**
     * Builds mode-specific popups first, then wires the optional record bar. Layouts without the
     * record views skip that part through the null checks.
     */
    private void initView() {
        if (isMatch) {
            initMatchPop();
            initMatchSuggestionPop();
        } else {
            // The first-learn tip is built only while its preference flag is still set, so
            // showFirstLearnPop is a no-op afterwards.
            if (isFirstLearnButton) {
                initFirstLearnPop();
            }
            initLearnButtonPop();
            // In record mode the right header button becomes Save and a second header button
            // reopens the help dialog. The help dialog is tied to the lifecycle as an observer.
            if (mIsRecord) {
                mHelpDialog = new RecordHelpDialog(this);
                mHelpDialog.setMaxClickNum(mMaxRecordCount);
                mHelpDialog.setRecordType(0);
                mHelpDialog.showAsDeal();
                getLifecycle().addObserver(mHelpDialog);
                commonheaderrightbtn.setImageResource(R.drawable.selector_common_save);
                commonheaderrightbtn.setOnClickListener(v -> {
                    // Save writes the recorded list and its JSON form into the action and returns
                    // it with RESULT_OK. Nothing happens while the recording matches what was
                    // loaded.
                    if (checkRecordIsChanged()) {
                        mRemoteControlAction.setRecordList(this, mRecordList);

                        HashMap<String, String> map = new HashMap<String, String>();
                        // getKeyMap serializes mRecordList under the "keyList" key of the action's
                        // value map.
                        map.put("keyList", getKeyMap());
                        mRemoteControlAction.setActionValueMap(map);
                        Intent intent = new Intent();
                        intent.putExtra("object", mRemoteControlAction);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                ImageView rightSecondBtn = findViewById(R.id.rightSecondBtn);
                rightSecondBtn.setVisibility(View.VISIBLE);
                rightSecondBtn.setImageResource(R.drawable.selector_common_help);
                rightSecondBtn.setOnClickListener(v -> {
                    mHelpDialog.showAsClick();
                });
            } else {
                iMenu = new CustomMenu();
                iMenu.init(this);
                initMenu(iMenu);
            }

        }

        mRecordBarRootView = findViewById(R.id.recordBarRootView);
        mRecordBarChildView = findViewById(R.id.recordBarChildView);
        mRecordRootViewBtn = findViewById(R.id.recordRootViewBtn);
        mRecordBreatheView = findViewById(R.id.recordBreatheView);
        mRecordFirstBgView = findViewById(R.id.recordFirstBgView);
        mRecordSecondBgView = findViewById(R.id.recordSecondBgView);
        mRecordButtonsView = findViewById(R.id.recordButtonsView);
        mPlayBtn = findViewById(R.id.playBtn);
        if (mRecordRootViewBtn != null) {
            // A single button toggles recording. Stopping reports success only when at least one
            // key was captured.
            mRecordRootViewBtn.setOnClickListener(v -> {
                if (mIsRecording) {
                    mIsRecording = false;
                    stopRecord();

                    if (mRecordList.size() <= 0) {
                        ToastUtils.showToast(this, getString(R.string.scene_control_record_failed));
                    } else {
                        int keyCount = mRecordList.size();
                        ToastUtils.showToast(this, getString(R.string.scene_control_record_successful_title));
                    }
                } else {
                    mIsRecording = true;
                    startRecord();
                    ToastUtils.showToast(this, getResources().getString(R.string.scene_control_record_start));
                }
            });

            // Set inside the null check on mRecordRootViewBtn, so it assumes the layout with the
            // record button also has playBtn.
            mPlayBtn.setOnClickListener(v -> {
                startPlayRecordKey();
            });
        }

        // Opening an action that already has recorded keys shows their names and copies them into
        // mRecordList. This keeps checkRecordIsChanged false until the user records again.
        if (mRecordButtonsView != null && mIsRecord) {
            // 设置数据
            if (mRemoteControlAction.getRecordList().size() > 0) {
                mRecordViewIsSpreads = true;
                mRecordButtonsView.setVisibility(View.VISIBLE);
                mRecordButtonsView.setText(mRemoteControlAction.getRecordListName(this));

                mRecordList.clear();
                mRecordList.addAll(mRemoteControlAction.getRecordList());

                // The record button stays unclickable until the widen animation ends, so a tap
                // cannot start recording mid-animation.
                mRecordRootViewBtn.setClickable(false);
                // 设置动画
                int width0 = ScreenUtil.dip2px(this, 159);
                // The bar grows from 159 dp to the screen width minus 20 dp on each side. For
                // example, on a 360 dp wide screen it goes from 159 dp to 320 dp, converted to
                // pixels.
                int width1 = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 20) * 2;
                ObjectAnimator widthTypeAnim = ObjectAnimator.ofInt(new RemoteControlRootActivity.ViewWrapper(mRecordBarChildView), "width", width0, width1);
                widthTypeAnim.setDuration(500);
                widthTypeAnim.start();
                widthTypeAnim.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRecordRootViewBtn.setClickable(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
            } else {
                // With no saved keys there is nothing to replay, so Play starts disabled until a
                // recording succeeds.
                mPlayBtn.setEnabled(false);
            }
        }

        // The record bar is shown only in record mode; in other modes it stays as the layout
        // defines it.
        if (mIsRecord) {
            mRecordBarRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  匹配成功界面
     * */
    private void showMatchPop(){
        // Showing only when not already showing keeps the padding from being reapplied.
        if (matchPop != null && !matchPop.isShowing()) {
            // The panel keeps its keys above the popup's Save and Next, not under them.
            matchPop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            findViewById(android.R.id.content).setPadding(0, 0, 0, matchPop.getContentView().getMeasuredHeight());
            matchPop.showAtLocation(getLayoutView(), Gravity.BOTTOM, 0, 0);
        }
    }
    /**匹配帮助*/
    private void showMatchSuggestionPop() {
        if (matchSuggestionPop != null && !matchSuggestionPop.isShowing())
            matchSuggestionPop.showAtLocation(getLayoutView(), Gravity.CENTER, 0, 0);
    }

    /**
     *  匹配成功界面初始化
     * */
    private void initMatchPop() {
        // The match popup's Done button saves the current candidate, and Next moves on to the next
        // candidate or ends the match.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_rc_match, null);
        btn_match_done = ( Button )view.findViewById(R.id.btn_match_done);
        btn_match_next = ( Button )view.findViewById(R.id.btn_match_next);
        btn_match_done.setOnClickListener(v -> {
            // The saved device uses the code id of the candidate currently on screen,
            // mDeviceCodeVOList.get(matchCount).
            RemoteControlCore remoteControlCore = RemoteCoreFactory.createCloudDevice(RemoteControlRootActivity.this, superDeviceMac, mDeviceStatic, mBrandId, mDeviceCodeVOList.get(matchCount).getCodeId());
            // The room is copied only when roomId is non-empty and not "kk01"; otherwise the
            // device is created without room fields.
            if (!TextUtils.isEmpty(roomId) && !"kk01".equals(roomId)) {
                remoteControlCore.setRoomId(roomId);
                remoteControlCore.setRoomPos(roomPos);
            }
            doSaveDevice(remoteControlCore);
        });
        btn_match_next.setOnClickListener(v -> {
            // Next advances unless the current candidate is the last one outside replace mode;
            // that case opens the no-match dialog. For example, with 3 candidates, presses move 0
            // to 1 to 2, and the next press opens the dialog. In replace mode Next is disabled at
            // the last index.
            if (!(matchCount == mDeviceCodeVOList.size() - 1 && !isReplace)) {
                matchCount++;
                // The loading dialog opened here is closed in getControlKeyList's callbacks.
                mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(RemoteControlRootActivity.this, CommonMap.TIMEOUT_COMMON);
                updateControlView();
                if (matchCount == mDeviceCodeVOList.size() - 1) {
                    // On reaching the last candidate, Next stays usable only if the device type
                    // supports custom remotes and this is not a replace, so the no-match fallback
                    // is reachable only then.
                    btn_match_next.setEnabled(((IRemoteControlStatic) mDeviceStatic).isSupportCustom() && !isReplace);
                    if (!btn_match_next.isEnabled()) {
                        btn_match_next.setTextColor(getResources().getColor(R.color.gray_db));
                    }
                }
            } else {
                showNotMatchDialog();
            }
        });
        // A non-focusable popup without outside touch lets touches outside it reach the activity,
        // so the panel keys stay usable while it is shown.
        matchPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        matchPop.setOutsideTouchable(false);
        matchPop.setFocusable(false);
    }

    /**
     *  云匹配失败情况
     * */

    private void showNotMatchDialog() {
        // Confirming the no-match dialog saves a custom device instead of a cloud-matched one;
        // cancel leaves the match screen as it is.
        AlertUtil.showDialog(RemoteControlRootActivity.this, getResources().getString(R.string.dialog_title_rc_match_fail),
                getResources().getString(R.string.dialog_message_rc_match_fail), getResources().getString(R.string.dialog_btn_positive_rc_match_fail),
                getResources().getString(R.string.common_cancel),
                (dialog, which) -> {
                    doSaveDevice(RemoteCoreFactory.createCustomDevice(RemoteControlRootActivity.this, superDeviceMac, mDeviceStatic));
                }, null);
    }


    /**
     * 匹配引导提示页面布局加载
     * */

    private void initMatchSuggestionPop() {
        // A focusable full-screen popup with a background drawable and outside touch enabled, so
        // tapping outside its content or pressing back dismisses it.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_match_rc_tips_new, null);
        matchSuggestionPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        CheckBox btn_not_mention = (CheckBox) view.findViewById(R.id.btn_not_mention);
        // The checkbox shows the inverse of the flag, so checked means "don't show again".
        btn_not_mention.setChecked(!isShowMatchSuggestPop);
        btn_not_mention.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    isShowMatchSuggestPop = !isChecked;
                }
        );
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            // The preference is written only through this button; dismissing by outside touch
            // keeps the change in memory only.
            LocalInfoUtil.saveValue(RemoteControlRootActivity.this, "hubrc", "match_suggestion", isShowMatchSuggestPop);
            if (matchSuggestionPop != null) {
                matchSuggestionPop.dismiss();
            }
        });
        matchSuggestionPop.setBackgroundDrawable(new ColorDrawable());
        matchSuggestionPop.setOutsideTouchable(true);
        matchSuggestionPop.setFocusable(true);
        matchSuggestionPop.setAnimationStyle(R.style.popupAnimation);
    }


    /**
     * The long-timeout loading dialog finishes all remote activities if it expires. A failed
     * request also closes it and finishes.
     */
    private void getDeviceTypeList(int brandId) {
        mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(RemoteControlRootActivity.this, CommonMap.TIMEOUT_COMMON_LONG, () -> finishActivityAll());
        iRemoteControlMatch.getDeviceCodeListByBrandId(this, brandId, new IRemoteControlMatch.OnGetDeviceCodeListCallback() {
            @Override
            public void onGetTypeListSuccess(int brandId, List<DeviceCodeVO> list) {
                // A null or empty candidate list leaves the screen without listeners or keys and
                // without the match popup.
                if (list != null && list.size() > 0) {
                    mDeviceCodeVOList = list;
                    // With a single candidate the list starts at its last index, so Next gets the
                    // same enable rule that the Next handler applies on reaching the end.
                    if (mDeviceCodeVOList != null && mDeviceCodeVOList.size() == 1) {
                        btn_match_next.setEnabled(((IRemoteControlStatic) mDeviceStatic).isSupportCustom() && !isReplace);
                        if (!btn_match_next.isEnabled()) {
                            btn_match_next.setTextColor(getResources().getColor(R.color.gray_db));
                        }
                    }
                    // Order matters: listeners are set first, updateControlView then loads keys
                    // for candidate 0 and labels Next, and showMatchPop pads the content for the
                    // popup.
                    onButtonClick();
                    updateControlView();
                    showMatchPop();
                }
            }

            @Override
            public void onGetFailed() {
                // A load failure closes the dialog, shows a timeout toast and leaves the whole
                // match flow.
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.common_timeout));
                finishActivityAll();
            }
        });
    }

    protected abstract void finishActivityAll();


    private void updateControlView() {
        // The label counts from 1. For example, matchCount 1 with 4 candidates shows "2/4".
        btn_match_next.setText(getResources().getString(R.string.rc_match_fail, (matchCount + 1) + "/" + mDeviceCodeVOList.size()));//更改标题显示状态
        getControlKeyList(mDeviceCodeVOList.get(matchCount).getCodeId());
    }

    /**
     * In normal mode the key list is the user's saved keys for this device, requested with
     * mShareId so shared devices load the sharer's keys.
     */
    private void getUserControlKeyList() {
        mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(RemoteControlRootActivity.this, CommonMap.TIMEOUT_COMMON);
        iRemoteControlMatch.getUserKeyByDeviceCodeId(this, mShareId, new IRemoteControlMatch.OnGetKeyListCallback() {
            @Override
            public void onGetKeyListSuccess(List<DeviceKeyVO> list) {
                // Keys are appended, not replaced; this load runs once from initData.
                if (mDeviceKeyVOList == null) {
                    mDeviceKeyVOList = new ArrayList<>();
                }
                if (list != null && list.size() > 0) {
                    mDeviceKeyVOList.addAll(list);
                }
                // Listeners are set and tags assigned from the loaded list, even when it is empty,
                // so uncoded buttons can still start learning.
                onButtonClick();
                ShowDialogUtil.closeSuperProgressDialogDelay(mSuperProgressDialog);
                updateKeyView(mDeviceKeyVOList);
                // The air-conditioner panel gets an extra clickPower call after its keys load.
                runOnUiThread(() -> {
                    if (RemoteControlRootActivity.this instanceof DeviceAirActivity) {
                        ((DeviceAirActivity) RemoteControlRootActivity.this).clickPower();
                    }
                });
            }

            @Override
            public void onGetFailed() {
                ShowDialogUtil.closeSuperProgressDialogDelay(mSuperProgressDialog);
                // On failure the toast is posted 500 ms later on mHandler, after the delayed
                // dialog close.
                mHandler.postDelayed(() -> {
                    ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.common_timeout));
                } ,500);
            }
        });
    }

    /**
     * Loads the keys of one candidate code set, filtered by the device type's function type id. A
     * null or empty result leaves the panel unchanged and keeps the loading dialog up.
     */
    private void getControlKeyList(int codeId) {
        iRemoteControlMatch.getKeyByDeviceCodeId(this, codeId, mShareId, ((IRemoteControlStatic) mDeviceStatic).getFunctionTypeId(), new IRemoteControlMatch.OnGetKeyListCallback() {
            @Override
            public void onGetKeyListSuccess(List<DeviceKeyVO> list) {
                if (list != null && list.size() > 0) {
                    if (mDeviceKeyVOList == null) {
                        mDeviceKeyVOList = new ArrayList<>();
                    }
                    // mDeviceKeyVOList is replaced, not appended, so it always reflects the
                    // candidate on screen.
                    mDeviceKeyVOList.clear();
                    mDeviceKeyVOList.addAll(list);
                    List<String> keyList = new ArrayList<>();
                    for (DeviceKeyVO vo : list) {
                        keyList.add(vo.getActionName());
                    }
                    // From the second candidate on, the panel plays a slide-out animation and the
                    // new tags are applied 500 ms later; the first candidate updates at once.
                    if (matchCount > 0) {
                        switchTypeAnim();
                        new Handler().postDelayed(() -> {
                            updateKeyView(list);
                        }, 500);
                    } else {
                        updateKeyView(list);
                    }
                    ShowDialogUtil.closeSuperProgressDialogDelay(mSuperProgressDialog);
                    // The guide pops up 300 ms after the first candidate loads, only while the
                    // user has not opted out.
                    if (matchCount == 0) {
                        if (isShowMatchSuggestPop) {
                            getLayoutView().postDelayed(() -> {
                                showMatchSuggestionPop();
                            }, 300);
                        }
                    }
                }

            }

            @Override
            public void onGetFailed() {
                // Any failure to load a candidate's keys ends the match flow rather than leaving a
                // half-filled panel.
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.common_timeout));
                finishActivityAll();
            }
        });
    }


    /**
     * A button is active only if some key's action name equals its content description. It is then
     * tagged with the first key having that name. In match mode inactive buttons lose their tag;
     * otherwise they are left with their current tag.
     */
    protected void updateKeyView(@NotNull List<DeviceKeyVO> list) {
        List<String> keyList = new ArrayList<>();
        for (DeviceKeyVO vo : list) {
            keyList.add(vo.getActionName());
        }
        if (buttonList != null) {
            for (View button : buttonList) {
                button.setActivated(keyList.contains(button.getContentDescription()));
                if (button.isActivated()) {
                    button.setTag(list.get(keyList.indexOf(button.getContentDescription())));
                } else if (isMatch) {
                    button.setTag(null);
                }
            }
        }
    }

    /**
     * The onButtonClick listener ignores clicks while playing, so a played key sends its code
     * directly. DeviceAirActivity's keys click through its own handlers, which step its state.
     */
    private void pressRecordedKey(View v) {
        if (this instanceof DeviceAirActivity) {
            v.performClick();
        } else {
            sendControlCode(v);
        }
    }

    protected void sendControlCode(@NotNull View button) {
        // Recording bookkeeping comes first, then the code is sent in every branch. So in record
        // mode a press both records and operates the device.
        DeviceKeyVO keyButton = (DeviceKeyVO) button.getTag();

        if (keyButton != null) {
            if (mIsRecord) {
                if (mIsRecording) {
                    String keyName = DataUtil.getRCActionDescriptionByCode(this, keyButton.getActionName());
                    // Built-in keys are named from their action code through DataUtil;
                    // "CUSTOM_CUSTOM" keys use their own stored name.
                    if ("CUSTOM_CUSTOM".equals(keyButton.getActionName())) {
                        keyName = keyButton.getKeyName();
                    }

                    if (TextUtils.isEmpty(mKeyButtonNames.toString())) {
                        mKeyButtonNames.append(keyName);
                    } else {
                        mKeyButtonNames.append(",").append(keyName);
                    }

                    mRecordButtonsView.setText(mKeyButtonNames.toString());
                    // A copy is stored so the recording keeps the key id, name, action and air
                    // state as they were at press time, independent of the button's tag.
                    DeviceKeyVO addKeyVO = KeyFactory.create(0, keyButton.getActionName());
                    addKeyVO.setKeyId(keyButton.getKeyId());
                    addKeyVO.setKeyName(keyButton.getKeyName());
                    addKeyVO.setActionName(keyButton.getActionName());
                    addKeyVO.setAirControlVO(keyButton.getAirControlVO());
                    mRecordList.add(addKeyVO);
                    // Reaching the cap stops recording on its own. For example, with the default
                    // 6, the sixth press ends capture and shows the success toast.
                    if (mRecordList.size() >= mMaxRecordCount) {
                        stopRecord();
                        ToastUtils.showToast(this, getString(R.string.scene_control_record_successful_title));
                        mIsRecording = false;
                    }
                } else {
                    // A press in record mode while not recording and not playing shows a hint,
                    // except for air-conditioner actions, which only log.
                    if (!mIsPlay) {
                        if (mRemoteControlAction instanceof RCAirActionVO) {
                            Log.INSTANCE.d("RCRoot", "空调录制");
                        } else {
                            ToastUtils.showToast(this, getString(R.string.scene_record_no_click_record_tips));
                        }
                    }
                }
            }
            iRemoteControlMatch.sendKeyCode(this, mShareId, keyButton);
        }
    }


    /**
     * 动画切换
     */
    private void switchTypeAnim() {
        // Plays the left-out animation on the panel before the next candidate's keys replace the
        // old ones.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_left_out);
        getPanelLayout().setAnimation(animation);
        getPanelLayout().startAnimation(animation);
    }

    /**
     * Saves the matched or custom remote as a shortcut. On success it refreshes local shortcuts,
     * notifies listeners by EventBus, opens the detail screen and closes the remote activities. A
     * failed save offers the device-exists dialog.
     */
    private void doSaveDevice(RemoteControlCore rc) {
        RemoteControlDeviceV2ShortCutVO shortCutVO = new RemoteControlDeviceV2ShortCutVO(rc);
        mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(RemoteControlRootActivity.this, CommonMap.TIMEOUT_COMMON);
        // Replace mode keeps the old device's name and moves its type onto removeDevice before
        // replaceDevice is called with the old code id.
        if (isReplace && removeDevice != null) {
            removeDevice.setDeviceType(rc.getDeviceType());
            rc.setDeviceName(removeDevice.getDeviceName());
            shortCutVO.replaceDevice(this, removeDevice.getDeviceCodeId(), rc, new DeviceShortCutVO.SaveDeviceCallback() {
                @Override
                public void onSaved(String deviceId) {
                    // Old local rows go only after the server confirms the replacement. Shortcut
                    // rows use the id form mac#codeId.
                    RemoteControlDao.deleteById(RemoteControlRootActivity.this, removeDevice.getDeviceCodeId());
                    ShortcutDao.deleteByDeviceId(RemoteControlRootActivity.this, shortCutVO.getShortcutMac() + "#" + removeDevice.getDeviceCodeId());
                    ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);

                    // Shortcut macs must carry the "#codeId" suffix before the detail screen
                    // opens; the suffix is added only if missing.
                    if (!shortCutVO.getShortcutMac().contains("#")) {
                        shortCutVO.setShortcutMac(shortCutVO.getShortcutMac() + "#" + rc.getDeviceCodeId());
                    }
                    // Reloading ShortCutManager before posting the event means listeners read the
                    // saved device.
                    ShortCutManager.getInstance().getDataFromLocal(RemoteControlRootActivity.this);
                    EventBus.getDefault().post(new DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""));
                    RemoteControlActivityManager.skip2DetailActivity(RemoteControlRootActivity.this, shortCutVO);
                    finish();
                    BaseApplication.getInstance().removeAllActivity();
                }

                @Override
                public void onSaveFailed(String message) {
                    ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                    showDeviceExistDialog();
                }

                @Override
                public void onTimestampError() {
                    ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                    ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.error_timestamp_not_same));
                }
            });
        } else {
            shortCutVO.saveNewDevice(this, new DeviceShortCutVO.SaveDeviceCallback() {
                @Override
                public void onSaved(String deviceId) {
                    ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                    ShortCutManager.getInstance().getDataFromLocal(RemoteControlRootActivity.this);
                    EventBus.getDefault().post(new DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""));
                    RemoteControlActivityManager.skip2DetailActivity(RemoteControlRootActivity.this, shortCutVO);
                    finish();
                    BaseApplication.getInstance().removeAllActivity();
                }

                @Override
                public void onSaveFailed(String message) {
                    ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                    showDeviceExistDialog();
                }

                @Override
                public void onTimestampError() {
                    ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                    ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.error_timestamp_not_same));
                }
            });

        }

    }

    /**
     * Confirming builds a shortcut for the current candidate without saving it, adds the "#codeId"
     * suffix to its mac if missing, and opens its detail screen, then closes this flow.
     */
    private void showDeviceExistDialog() {
        AlertUtil.showDialog(RemoteControlRootActivity.this, getResources().getString(R.string.dialog_tittle_rc_exist),
                getResources().getString(R.string.dialog_message_rc_exist), getResources().getString(R.string.dialog_btn_rc_exist),
                getResources().getString(R.string.common_cancel),
                (dialog, which) -> {
                    dialog.dismiss();
                    //添加云设备
                    RemoteControlCore remoteControlCore = RemoteCoreFactory.createCloudDevice(RemoteControlRootActivity.this, superDeviceMac, mDeviceStatic, mBrandId, mDeviceCodeVOList.get(matchCount).getCodeId());
                    DeviceShortCutVO rcShortCut =new RemoteControlDeviceV2ShortCutVO(remoteControlCore);
                    if (!rcShortCut.getDeviceCore().getDeviceMac().contains("#")) {
                        if (rcShortCut.getDeviceCore() instanceof RemoteControlCore) {
                            rcShortCut.getDeviceCore().setDeviceMac(rcShortCut.getDeviceCore().getDeviceMac() + "#" + ((RemoteControlCore) rcShortCut.getDeviceCore()).getDeviceCodeId());
                        }
                    }
                    RemoteControlActivityManager.skip2DetailActivity(RemoteControlRootActivity.this, rcShortCut);
                    finish();
                    BaseApplication.getInstance().removeAllActivity();
                }, null);
    }

    /**
     * Saves a newly learned key under the learn view's content description, using the code the
     * device just learned. On success that view gets the returned key as tag and becomes active.
     */
    private void doSaveButton() {
        mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(RemoteControlRootActivity.this, CommonMap.TIMEOUT_COMMON);
        ((RemoteControlDeviceV2ShortCutVO)mDeviceShortCutVO).saveNewCommonButton(this, mButtonLearnView.getContentDescription().toString(),
                 mButtonLearnCode, new DeviceShortCutVO.SaveButtonCallback() {
                    @Override
                    public void onSaved(@NotNull DeviceKeyVO key) {
                        if (mButtonLearnView != null) {
                            mButtonLearnView.setTag(key);
                            mButtonLearnView.setActivated(true);
                        }
                        ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                        // The first-learn tip appears after the first successful save only while
                        // its preference flag is set.
                        showFirstLearnPop();
                    }

                    @Override
                    public void onSaveFailed(String errorCode) {
                        ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                        ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.common_timeout));
                    }

                    @Override
                    public void onTimestampError() {
                        ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                        ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.error_timestamp_not_same));
                    }
        });
    }

    /**
     * Re-enables an existing but disabled key by giving it the newly learned code before sending
     * it.
     */
    private void enableButton(DeviceKeyVO key) {
        mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(RemoteControlRootActivity.this, CommonMap.TIMEOUT_COMMON);
        key.setCode(mButtonLearnCode);
        ((RemoteControlDeviceV2ShortCutVO)mDeviceShortCutVO).enableCustomButton(this, key, new DeviceShortCutVO.SaveButtonCallback() {
            @Override
            public void onSaved(@NotNull DeviceKeyVO key) {
                if (mButtonLearnView != null) {
                    mButtonLearnView.setTag(key);
                    mButtonLearnView.setActivated(true);
                }
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                showFirstLearnPop();
            }

            @Override
            public void onSaveFailed(String errorCode) {
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.common_timeout));
            }

            @Override
            public void onTimestampError() {
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.error_timestamp_not_same));
            }
        });
    }


    /**
     * Asks for confirmation using the current header title as the device name. On success it
     * reloads shortcuts, notifies listeners and closes the remote screens.
     */
    protected void removeDevice() {
        String deviceName = commonheadertitle.getText().toString();
        AlertUtil.showDialog(RemoteControlRootActivity.this,
                String.format(getResources().getString(R.string.rc_plug_delete_device_title), deviceName),
                getResources().getString(R.string.rc_plug_delete_device_message),
                getResources().getString(R.string.common_delete),
                getResources().getString(R.string.common_cancel),
                (dialog, which) -> {
                    // The room link is looked up by device mac so delete gets the room-device id;
                    // with no room row the id is left as it was.
                    RoomDeviceModel roomDeviceModel = RoomDeviceDao.findByDeviceId(RemoteControlRootActivity.this, mDeviceShortCutVO.getDeviceCore().getDeviceMac());
                    if (roomDeviceModel != null) {
                        int roomDeviceId = roomDeviceModel.getId();
                        mDeviceShortCutVO.getDeviceCore().setRoomDeviceId(roomDeviceId);
                    }
                    mDeviceShortCutVO.delete(RemoteControlRootActivity.this, new DeviceShortCutVO.RemoveDeviceCallback() {
                        @Override
                        public void onRemoved() {
                            dialog.dismiss();
                            ShortCutManager.getInstance().getDataFromLocal(RemoteControlRootActivity.this);
                            EventBus.getDefault().post(new DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""));
                            BaseApplication.getInstance().removeAllActivity();
                            finish();
                        }

                        @Override
                        public void onRemoveFailed(String errorCode) {
                            dialog.dismiss();
                            // Error code "400035" maps to the error_timestamp_not_same message;
                            // any other code gets the generic timeout toast.
                            if (errorCode.equals("400035")) {
                                ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.error_timestamp_not_same));
                            } else {
                                ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.common_timeout));
                            }
                        }
                    });
                },
                (dialog, which) -> {
                    dialog.dismiss();
                });

    }

    //========UI ACTION==========

    private void doBack() {
        // Record mode with unsaved changes asks Exit or Save, where Save runs the header save
        // listener. Match mode asks whether to save the current candidate before leaving; other
        // cases simply finish.
        if (mIsRecord) {
            if (checkRecordIsChanged()) {
                AlertUtil.showExitDialog(RemoteControlRootActivity.this, getString(R.string.dialog_message_record_no_save),
                        getResources().getString(R.string.common_exit), getResources().getString(R.string.common_save),
                        (dialogInterface, which) -> { // 点击"退出"
                            finish();
                        }, (dialogInterface, i) -> {  // 点击"保存"
                            // Clicking the header right button reuses initView's save listener, so
                            // both paths save the same way.
                            commonheaderrightbtn.performClick();
                        }
                );
            } else {
                finish();
            }
        } else {
            if (isMatch) {
                AlertUtil.showDialog(RemoteControlRootActivity.this, "", getResources().getString(R.string.rc_plug_learn_cloud_exit_tips),
                        getResources().getString(R.string.common_yes), getResources().getString(R.string.rc_plug_learn_cloud_exit_no), (dialog, which) -> {
                    dialog.dismiss();
                    // Choosing yes saves the candidate on screen, just like pressing Done.
                    doSaveDevice(RemoteCoreFactory.createCloudDevice(RemoteControlRootActivity.this, superDeviceMac, mDeviceStatic, mBrandId,
                            mDeviceCodeVOList.get(matchCount).getCodeId()));
                }, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
            } else {
                finish();
            }
        }
    }

    protected void switchToMatchView() {
        // The activity is added to the application's list before the match screen opens; the match
        // screen's save paths call removeAllActivity after they finish.
        BaseApplication.getInstance().addActivity(this);
        // roomPos may be null, so 0 is passed in that case.
        Integer roomPos = mDeviceShortCutVO.getDeviceCore().getRoomPos();
        RemoteControlActivityManager.skip2MatchActivity(this, mDeviceShortCutVO.getMainDeviceMac(), mDeviceStatic, ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).getBrandId(), true,
                commonheadertitle.getText().toString(), ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).getDeviceCodeId(), mDeviceShortCutVO.getDeviceCore().getRoomId(), roomPos == null ? 0 : roomPos);
    }

    protected void modifyName() {
        CustomEditViewDialog dialog = new DeviceNameEditDialog();
        dialog.setTitle(getResources().getString(R.string.modify_device_name));
        dialog.setEditText(commonheadertitle.getText().toString());
        DialogUtils.showEditTextDialog(RemoteControlRootActivity.this, dialog, new DialogUtils.EditTextDialogCallback() {

            @Override
            public void onInput(@NotNull String input, @NotNull TextView submit, @NotNull TextView cancel) {
                // An empty input blanks the submit label.
                if (input.isEmpty()) {
                    submit.setText("");
                }
            }

            @Override
            public void onCancel(@NotNull Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSave(@NotNull Dialog dialog, @NotNull String input) {
                // The edit dialog closes at once and a loading dialog covers the request. The
                // callback switches to the UI thread before touching views.
                mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(RemoteControlRootActivity.this, CommonMap.TIMEOUT_COMMON);
                dialog.dismiss();
                mDeviceShortCutVO.modifyDeviceName(RemoteControlRootActivity.this, input, new NetworkCallback<ModifyDeviceNameResponse>() {
                    @Override
                    public void onFinish(ModifyDeviceNameResponse response, boolean isException, Throwable throwable) {
                        if (isException) {
                            runOnUiThread(() -> {
                                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                                ToastUtils.showNetworkFailedToast(RemoteControlRootActivity.this);
                            });
                        } else {
                            // On success the in-memory shortcut and the stored shortcut row both
                            // get the new name, then the header title is updated on the UI thread.
                            ShortCutManager.getInstance().modifyDeviceNameById(mDeviceShortCutVO.getDeviceCore().getDeviceMac(), input);
                            ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(getContext(), mDeviceShortCutVO.getDeviceCore().getDeviceMac());
                            if (shortcutModel != null) {
                                shortcutModel.setTitle(input);
                                ShortcutDao.updateShortcut(getContext(), shortcutModel);
                            }
                            runOnUiThread(() -> {
                                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                                commonheadertitle.setText(input);
                            });
                        }
                    }
                });
            }

        });
    }

    private void initFirstLearnPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_rc_edit_button_tip, null);
        TextView submit = view.findViewById(R.id.button_got_it);
        submit.setOnClickListener(v -> dismissFirstLearnPop());
        // The tip covers the whole screen, sized from getAccurateScreenDpi, with clipping off so
        // it can extend over the system bars.
        popupWindowFirstLearn = new PopupWindow(view, ScreenUtil.getAccurateScreenDpi(this)[0], ScreenUtil.getAccurateScreenDpi(this)[1]);
        popupWindowFirstLearn.setClippingEnabled(false);
        popupWindowFirstLearn.setFocusable(false);
        popupWindowFirstLearn.setOutsideTouchable(false);
    }

    private void dismissFirstLearnPop() {
        if (popupWindowFirstLearn != null) {
            popupWindowFirstLearn.dismiss();
            // Dismissal clears the per-type preference and the in-memory flag, so the tip is shown
            // at most once per shortcut type.
            LocalInfoUtil.saveValue(this,"remote_control", "is_button_first_learn_" + mDeviceShortCutVO.getShortcutType(), false);
            isFirstLearnButton = false;
        }
    }


    //按键学习popupwindow
    private void initLearnButtonPop() {
        // A missing shortcut ends the activity here as well, since the learn tool comes from the
        // shortcut.
        if (mDeviceShortCutVO == null) {
            finishActivityAll();
            return;
        }
        // Image and the two text resources come from the shortcut's learn tool, so each remote
        // type shows its own instructions.
        RemoteControlLearnTool iLearnTools = mDeviceShortCutVO.getRemoteControlLearnTool(this);
        View view = LayoutInflater.from(this).inflate(R.layout.wait_popwindow, null);
        ImageView iv_help = view.findViewById(R.id.learn_help);
        iv_help.setOnClickListener(v -> {
            DataUtil.openWeb(RemoteControlRootActivity.this, RemoteControlRootActivity.this.getResources().getString(R.string.config_help));
        });
        TextView tv_text_up = view.findViewById(R.id.text1);
        TextView tv_text_down = view.findViewById(R.id.intro_text);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(iLearnTools.getLearningPic());
        int textUpId = iLearnTools.getLearningIRText_1();
        int textDownId = iLearnTools.getLearningIRText_2();
        tv_text_up.setText(textUpId);
        tv_text_down.setText(textDownId);
        final Drawable background = view.getBackground();
        // An alpha of 230 out of 255 leaves the popup background slightly see-through.
        background.setAlpha(230);
        view.setBackgroundDrawable(background);
        ((ImageButton) view.findViewById(R.id.cancelImage)).setOnClickListener(view1 -> {
            if (learnButtonPopupWindow != null) {
                learnButtonPopupWindow.dismiss();
            }

            // Cancelling sends quitLearnButton so the device leaves learn mode, applying the same
            // isRf rule as starting.
            if (mDeviceShortCutVO.getiDeviceStatic() instanceof RemoteControlRFUniversal) {
                isRf = true;
            }
            ((RemoteControlDeviceV2ShortCutVO)mDeviceShortCutVO).quitLearnButton(RemoteControlRootActivity.this, phoneMac, isRf);

        });
        // A focusable full-screen popup takes all touches and key presses, so the panel cannot be
        // used while learning.
        learnButtonPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        learnButtonPopupWindow.setAnimationStyle(R.style.popupAnimation);
        learnButtonPopupWindow.setClippingEnabled(false);
    }

    @Override
    public void doReceive(Intent intent) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to doBack on key down. Returning false leaves the event unconsumed, so
        // default back handling may still follow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doBack();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initTopBar and initView, which read the mode flags and the
        // shortcut it sets.
        setLayout();
        initData();
        initTopBar();
        initView();
        // Registration errors, such as registering twice, are swallowed so creation continues.
        try{
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Popups are dismissed on destroy so none stays attached to a finished window.
        closePopWindows();
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){

        }
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        if (!mIsResume) {
            return;
        }
        String msg = event.msg;
        // Messages are '%'-separated and only the fourth field is read. For example, "a%b%c%retry"
        // gives s[3] == "retry"; fewer than four fields are ignored.
        String[] s = msg.split("%");
        if (s.length < 4) {
            return;
        }
        // A "retry" or "timewrong" status ends learning by closing the learn popup with a toast.
        if ("retry".equals(s[3])) {
            runOnUiThread(() -> {
                if (learnButtonPopupWindow != null) {
                    learnButtonPopupWindow.dismiss();
                }
                ToastUtils.showToast(RemoteControlRootActivity.this, this.getResources().getString(R.string.device_has_been_reset_248));
            });
            return;
        } else if ("timewrong".equals(s[3])) {
            runOnUiThread(() -> {
                if (learnButtonPopupWindow != null) {
                    learnButtonPopupWindow.dismiss();
                }
                ToastUtils.showToast(RemoteControlRootActivity.this, RemoteControlRootActivity.this.getResources().getString(R.string.wrong_time));
            });
            return;
        } else if (s[3].startsWith("operate#" + "3031" + "#learn#") || s[3].startsWith("operate#" + "3035" + "#learn#")) {
            if (!isCheckingLearnButton) {
                mHandler.post(checkLearnTask);
            }
        } else if (s[3].startsWith("check#" + "3031" + "#learn#") || s[3].startsWith("check#" + "3035" + "#learn#")) {
            // A "check" reply containing "ok" or "fail" ends polling; replies without either leave
            // the polling chain running.
            if (s[3].contains("ok") || s[3].contains("fail")) {
                mHandler.removeCallbacks(checkLearnTask);
                isCheckingLearnButton = false;
                // "fail" is tested first, so a status containing both words counts as a failure.
                if (s[3].contains("fail")) {

                    runOnUiThread(() -> showLearnFailedDialog());
                } else {
                    runOnUiThread(() -> {
                        if (learnButtonPopupWindow != null) {
                            learnButtonPopupWindow.dismiss();
                        }
                        // An untagged button becomes a new saved key; a tagged but disabled key is
                        // re-enabled with the learned code. An already enabled key only has the
                        // popup closed.
                        if (mButtonLearnView.getTag() == null) {
                            doSaveButton();
                        } else if (!((DeviceKeyVO) mButtonLearnView.getTag()).isEnable()) {
                            enableButton((DeviceKeyVO) mButtonLearnView.getTag());
                        }
                    });
                }
                return;
            }
        }
    }

    /**
     * Each popup is checked for null because only the ones for the current mode are created.
     */
    private void closePopWindows() {
        if (matchSuggestionPop != null) {
            matchSuggestionPop.dismiss();
        }
        if (matchPop != null) {
            matchPop.dismiss();
        }
        if (popupWindowFirstLearn != null) {
            popupWindowFirstLearn.dismiss();
        }
        if (learnButtonPopupWindow != null) {
            learnButtonPopupWindow.dismiss();
        }
    }


    private void showFirstLearnPop() {
        if (popupWindowFirstLearn != null && isFirstLearnButton) {
            popupWindowFirstLearn.showAtLocation(getLayoutView(), Gravity.CENTER, 0, 0);
        }
    }

    private void showLearnFailedDialog() {
        if (learnButtonPopupWindow != null) {
            learnButtonPopupWindow.dismiss();
        }
        String msg = getResources().getString(R.string.rc_ir_learn_fail);
        AlertUtil.showDialog(RemoteControlRootActivity.this, getResources().getString(R.string.rc_learn_fail_title), msg,
                getResources().getString(R.string.common_get_it), "", null, null);
    }

    /**
     * Returns null before any key list has loaded. Otherwise it keeps the keys matching
     * equalsByPosition(channel) and reuses that list on later calls.
     */
    protected ArrayList<DeviceKeyVO> getSpecialButtons(int channel) {
        if (mDeviceKeyVOList == null) {
            return null;
        }
        if (mDeviceKeyMoreVOList == null) {
            mDeviceKeyMoreVOList = new ArrayList<DeviceKeyVO>();
            for (DeviceKeyVO vo : mDeviceKeyVOList) {
                if (vo.equalsByPosition(channel)) {
                    mDeviceKeyMoreVOList.add(vo);
                }
            }
        }
        return (ArrayList<DeviceKeyVO>) mDeviceKeyMoreVOList;
    }

    private void startRecord() {
        // Starting a recording discards any previous capture and its names, so a new recording
        // never extends an old one.
        mRecordList.clear();
        mKeyButtonNames.delete(0, mKeyButtonNames.length());
        mRecordButtonsView.setText("");
        mRecordRootViewBtn.setClickable(false);
        mPlayBtn.setEnabled(false);
        // The header Save, Back and Play are disabled while recording. Back is also shown pressed,
        // and stopRecord restores all of them.
        commonheaderrightbtn.setEnabled(false);
        commonheaderrightbtn.setSelected(false);
        commonheaderleftbtn.setEnabled(false);
        commonheaderleftbtn.setClickable(false);
        commonheaderleftbtn.setPressed(true);

        mRecordButtonsView.setVisibility(View.VISIBLE);
        mRecordBreatheView.setVisibility(View.VISIBLE);

        mRecordFirstBgView.setBackgroundResource(R.drawable.shape_round_white);
        mRecordSecondBgView.setBackgroundResource(R.drawable.shape_round_red);

        // The bar widens only when collapsed; if already expanded, the record button is made
        // clickable right away.
        if (!mRecordViewIsSpreads) {
            // 如果已经展开，则不需要动画
            mRecordViewIsSpreads = true;
            // 设置动画
            int width0 = ScreenUtil.dip2px(this, 159);
            int width1 = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 20) * 2;
            ObjectAnimator widthTypeAnim = ObjectAnimator.ofInt(new RemoteControlRootActivity.ViewWrapper(mRecordBarChildView), "width", width0, width1);
            widthTypeAnim.setDuration(500);
            widthTypeAnim.start();
            widthTypeAnim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mRecordRootViewBtn.setClickable(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        } else {
            mRecordRootViewBtn.setClickable(true);
        }


        // The breathing dot fades between alpha 0.5 and 0 every 500 ms and reverses, repeating
        // until stopRecord cancels it.
        mRecordBreatheAnim = ObjectAnimator.ofFloat(mRecordBreatheView, "alpha", 0.5f, 0.0f);
        mRecordBreatheAnim.setDuration(500);
        mRecordBreatheAnim.setRepeatMode(ObjectAnimator.REVERSE);
        mRecordBreatheAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mRecordBreatheAnim.start();
    }

    private void stopRecord() {
        // The breathing animation exists only after startRecord, hence the null and running
        // checks.
        if (mRecordBreatheAnim != null && mRecordBreatheAnim.isRunning()) {
            mRecordBreatheAnim.cancel();
        }

        // 设置录制Bar状态
        mRecordRootViewBtn.setClickable(false);
        mRecordBreatheView.setVisibility(View.GONE);

        mRecordFirstBgView.setBackgroundResource(R.drawable.shape_round_red);
        mRecordSecondBgView.setBackgroundResource(R.drawable.shape_round_white);

        // An empty recording collapses the bar, hides the names and disables Play after the
        // animation. Otherwise the bar stays open and Play is enabled.
        if (mRecordViewIsSpreads && mRecordList.size() == 0) {
            mRecordViewIsSpreads = false;
            mRecordButtonsView.setVisibility(View.GONE);

            // 设置动画
            int width0 = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 20) * 2;
            int width1 = ScreenUtil.dip2px(this, 159);
            ObjectAnimator widthTypeAnim = ObjectAnimator.ofInt(new RemoteControlRootActivity.ViewWrapper(mRecordBarChildView), "width", width0, width1);
            widthTypeAnim.setDuration(500);
            widthTypeAnim.start();
            widthTypeAnim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mRecordRootViewBtn.setClickable(true);
                    mPlayBtn.setEnabled(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        } else {
            mRecordButtonsView.setVisibility(View.VISIBLE);
            mRecordRootViewBtn.setClickable(true);
            mPlayBtn.setEnabled(true);
        }

        commonheaderleftbtn.setEnabled(true);
        commonheaderleftbtn.setClickable(true);
        commonheaderleftbtn.setPressed(false);

        // Save is enabled and highlighted only when the new recording differs from the one the
        // action was opened with.
        boolean isChanged = checkRecordIsChanged();
        commonheaderrightbtn.setEnabled(isChanged);
        commonheaderrightbtn.setSelected(isChanged);
    }

    /**
     * Ignores the request if playback is running. Otherwise it replays mRecordList on a new
     * thread, waiting 1000 ms before each key and holding the matched button pressed for about 100
     * ms.
     */
    private void startPlayRecordKey() {
        if (!mIsPlay) {
            ToastUtils.showToast(this, getResources().getString(R.string.scene_control_start_playing));
            mIsPlay = true;
            mPlayBtn.setEnabled(false);
            mRecordRootViewBtn.setEnabled(false);

            // Names are rebuilt as keys replay, so the label grows key by key and ends as the full
            // comma-joined list.
            StringBuffer buttonsName = new StringBuffer();
            mRecordButtonsView.setText("");
            new Thread(() -> {
                for (DeviceKeyVO key : mRecordList) {
                    SystemClock.sleep(1000);
                    String keyName = DataUtil.getRCActionDescriptionByCode(RemoteControlRootActivity.this, key.getActionName());
                    if ("CUSTOM_CUSTOM".equals(key.getActionName())) {
                        keyName = key.getKeyName();
                    }
                    if (TextUtils.isEmpty(buttonsName.toString())) {
                        buttonsName.append(keyName);
                    } else {
                        buttonsName.append(",").append(keyName);
                    }

                    // Each recorded key presses only the first matching button; the continue
                    // branches skip non-matches and the final break stops the scan after a press.
                    for (View v : buttonList) {
                        // Stops the whole replay once the activity is finishing, leaving mIsPlay
                        // and the disabled buttons as they are.
                        if (isFinishing()) {
                            return;
                        }
                        if (v.getTag() != null) {
                            DeviceKeyVO btnKey = (DeviceKeyVO) v.getTag();
                            // "CUSTOM_CUSTOM" keys are matched by key id, since many custom keys
                            // share that action name; other keys match by action name.
                            if ("CUSTOM_CUSTOM".equals(key.getActionName())) {
                                if (key.getKeyId() == btnKey.getKeyId()) {
                                    runOnUiThread(() -> {
                                        v.setPressed(true);
                                        pressRecordedKey(v);
                                    });
                                    SystemClock.sleep(100);
                                    runOnUiThread(() -> v.setPressed(false));
                                } else {
                                    continue;
                                }
                            } else {
                                if (btnKey != null && btnKey.getActionName().equals(key.getActionName())) {
                                    runOnUiThread(() -> {
                                        v.setPressed(true);
                                        pressRecordedKey(v);
                                    });
                                    SystemClock.sleep(100);
                                    runOnUiThread(() -> v.setPressed(false));
                                } else {
                                    continue;
                                }
                            }
                        } else if (v instanceof AppCompatImageButton) {
                            String keyActionName = v.getContentDescription().toString();
                            if (key.getActionName().equals(keyActionName)) {
                                runOnUiThread(() -> {
                                    v.setPressed(true);
                                    v.performClick();
                                });
                                SystemClock.sleep(100);
                                runOnUiThread(() -> v.setPressed(false));
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                        break;
                    }
                    // The label is updated by posting to the view, because this code runs on the
                    // worker thread.
                    mRecordButtonsView.post(() -> {
                        mRecordButtonsView.setText(buttonsName.toString());
                    });
                }
                // Clearing the flag lets button clicks through again; the UI thread re-enables the
                // record and Play buttons after the end toast.
                mIsPlay = false;
                runOnUiThread(() -> {
                    ToastUtils.showToast(RemoteControlRootActivity.this, getResources().getString(R.string.scene_control_playing_end));
                    mRecordRootViewBtn.setEnabled(true);
                    mPlayBtn.setEnabled(true);
                });

            }).start();
        }
    }

    /**
     * Exposes the layout width as a "width" property so ObjectAnimator.ofInt can animate it.
     * setWidth writes layout params and requests a new layout.
     */
    private static class ViewWrapper {
        private View mTarget;

        ViewWrapper(View target) {
            mTarget = target;
        }

        public int getWidth() {
            return mTarget.getLayoutParams().width;
        }

        public void setWidth(int width) {
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }
    }

    /**
     * Builds one SceneRecordDTO per recorded key with its action, id and display name, and returns
     * the list as a JSON array.
     */
    private String getKeyMap() {
        List<SceneRecordDTO> result = new ArrayList<>();
        for (DeviceKeyVO key : mRecordList) {
            SceneRecordDTO record = new SceneRecordDTO();
            record.setKeyAction(key.getActionName());
            record.setKeyId(key.getKeyId());
            String keyName = DataUtil.getRCActionDescriptionByCode(this, key.getActionName());
            if ("CUSTOM_CUSTOM".equals(key.getActionName())) {
                keyName = key.getKeyName();
            }
            record.setKeyName(keyName);
            // Air-conditioner actions also store fan, mode, temperature and swing, read through
            // RequestSendCodeKeyDTO from the key's air state; power is written as "ON" or "OFF".
            if (mRemoteControlAction instanceof RCAirActionVO) {
                RequestSendCodeKeyDTO requestSendCodeKeyDTO = new RequestSendCodeKeyDTO();
                requestSendCodeKeyDTO.setAirDetailInfo(key.getAirControlVO());
                record.setStFan(requestSendCodeKeyDTO.getStFan());
                record.setStMode(requestSendCodeKeyDTO.getStMode());
                record.setStPower(key.getAirControlVO().isPower() ? "ON" : "OFF");
                record.setStTemp(requestSendCodeKeyDTO.getStTemp());
                record.setStSwing(requestSendCodeKeyDTO.getStSwing());
            }
            result.add(record);
        }
        return new Gson().toJson(result);
    }

    /**
     * Compares the new recording with the action's saved list. Different sizes count as a change
     * only when the new list is non-empty; for example, 3 saved and 0 recorded gives false. Equal
     * sizes compare action names in order.
     */
    private boolean checkRecordIsChanged() {
        if (mRemoteControlAction.getRecordList().size() != mRecordList.size()) {
            return mRecordList.size() != 0;
        }

        for (int i = 0; i < mRecordList.size(); i++) {
            DeviceKeyVO k0 = mRecordList.get(i);
            DeviceKeyVO k1 = mRemoteControlAction.getRecordList().get(i);
            if (!k0.getActionName().equals(k1.getActionName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the last recorded key and its name, except during playback. For example, "A,B"
     * becomes "A" and a lone "A" becomes empty. If the names are already empty the lists stay
     * untouched and only the label is refreshed.
     */
    public void recordKeyCancelLast() {
        if (mIsRecord && !mIsPlay) {
            String keyName = mKeyButtonNames.toString();
            if (!TextUtils.isEmpty(keyName)) {
                if (keyName.contains(",")) {
                    int start = keyName.lastIndexOf(",");
                    mKeyButtonNames.delete(start, mKeyButtonNames.length());
                } else {
                    mKeyButtonNames.delete(0, mKeyButtonNames.length());
                }
                mRecordList.remove(mRecordList.size() -1);
            }
            mRecordButtonsView.setText(mKeyButtonNames.toString());
        }
    }
}
