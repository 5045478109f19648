/*
 * Serves as the abstract base for remote-control screens. It loads the remote's model and device
 * shortcut from the launching intent, emits stored codes when a learned button is tapped, and runs
 * a learning exchange with the hub for unlearned buttons. A background thread sends a learn
 * request and then a check request, each waiting up to three seconds on a condition of one shared
 * lock that doReceive signals when the matching reply arrives. The shared isWait flag keeps those
 * retries and the waiting-text thread running until a reply, a cancel or onDestroy clears it. A
 * successful check either hands the code to a listener or saves the button to the account and the
 * local code table.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO;
import com.brilavel.smartknorns.activity.hubrc.model.DeviceSupport;
import com.brilavel.smartknorns.activity.hubrc.model.RemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.WebRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.ParamButton;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog;
import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.response.ModifyDeviceNameResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Subclasses implement initMenu. onCreate calls it only when initData has produced a control
 * model, so subclasses can rely on mControlModel being set there.
 */
public abstract class RemoteControlActivity extends RootActivity {
    /**
     * Code number of the learn or relearn in progress, usually the current time in whole seconds
     * (for example 5,250 ms becomes 5). It is also sent to the server as the button's timestamp.
     */
    private int mCode;

    /**
     * Full-screen waiting popup built in initPop and shown at each learn start. It is dismissed by
     * cancel, by a retry or timewrong reply, and by the handler's fail and ok cases.
     */
    private PopupWindow popupWindow;
    /**
     * Created only when isFirstLearnButton was true in initView; otherwise it stays null, which
     * dismissFirstLearnPop checks before use.
     */
    private PopupWindow popupWindowFirstLearn;

    /**
     * mControlId is the local remote id used as the key in the code table. It stays 0 in match
     * mode, where initData never assigns it.
     */
    protected int mControlId, mRemoteControlType, mBrandId;
    protected String mDeviceMac;
    protected RemoteControlModel mControlModel;
    protected RemoteControl mRemoteControl;

    /**
     * isCloud is true when the model's brand is neither blank nor "-1". isShare makes every learn
     * path stop with a no-auth toast.
     */
    protected boolean isCloud, isShare, isMatch;
    private View buttonView;
    private ImageButton learntButton;
    protected int shareId;
    private AccountInfo.CallBack callBack;
    /**
     * One lock with two conditions: the learn thread waits on operateCondition for the hub's
     * operate reply and on checkCondition for its check reply, and doReceive signals each.
     */
    private Lock lock;
    private Condition operateCondition;
    private Condition checkCondition;
    protected CustomMenu iMenu;
    protected View rootView;
    protected String buttonName, buttonEName;
    private int buttonId;
    SuperProgressDialog superProgressDialog;
    /**
     * Shared by the UI thread, the learn thread and the waiting-text thread. Setting it false ends
     * the waiting-text loop and stops learn and check resends after their current timeout.
     */
    boolean isWait = false;
    /**
     * Read from local storage per remote type; stays true until the first-learn tip has been
     * dismissed once.
     */
    private boolean isFirstLearnButton;
    /**
     * When set, a successful check passes mCode to it instead of saving the button on the server.
     */
    private OnButtonLearnListener onButtonLearnListener;
    protected DeviceShortCutVO deviceShortCutVO;
    protected SuperRemoteControl iDevice;
    /**
     * Content description of the long-pressed button. When it is not empty, doReceive reuses the
     * stored button id for that name after a successful check.
     */
    private String description = "";

    protected View.OnLongClickListener mOnLongClickListener;
    protected View.OnClickListener mOnClickListener;
    /**
     * what codes for this handler. The waiting-text thread sends the first one, and doReceive
     * sends the other two from whichever thread delivers the hub reply.
     */
    private static final int MSG_UPDATE_WAITING_TEXT = 0x01;
    private static final int MSG_LEARN_FAIL = 2;
    private static final int MSG_CHECK_OK = 3;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 111) {
                String message = msg.obj.toString();
                doReceive(message);
            }

            switch (msg.what) {
                case MSG_UPDATE_WAITING_TEXT:

                    Bundle b;
                    b = msg.getData();
                    if (b != null) {
                        b.getString("text");

                    }
                    break;
                case MSG_LEARN_FAIL:
                    if (popupWindow != null) popupWindow.dismiss();

                    String errorMsg = getResources().getString(R.string.rc_rf_learn_fail);
                    // Port 3031 picks the IR failure text; any other port keeps the RF text.
                    if (mControlModel.getPort() == 3031)
                        errorMsg = getResources().getString(R.string.rc_ir_learn_fail);

                    AlertUtil.showDialog(RemoteControlActivity.this,
                            getResources().getString(R.string.rc_learn_fail_title),
                            errorMsg,
                            getResources().getString(R.string.common_get_it), "", null, null);
                    break;

                case MSG_CHECK_OK:
                    // MSG_CHECK_OK is sent on success, on the listener path and on a failed server
                    // save. In all three cases the tip check, the popup close and the success
                    // listener therefore run.
                    showFirstLearnPop();
                    if (popupWindow != null) popupWindow.dismiss();
                    if (mLearnRemoteControlListener != null) mLearnRemoteControlListener.onLearnSuccess();
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lock and conditions are made before initData so that they exist before
        // RemoteControl, which gets the handler, can start any exchange.
        lock = new ReentrantLock();
        operateCondition = lock.newCondition();
        checkCondition = lock.newCondition();

        initData();
        // initData finishes the activity and leaves the model null when the shortcut or the stored
        // remote cannot be resolved. Menus, popups and listeners are then never built.
        if (mControlModel == null) return;
        iMenu = new CustomMenu();
        iMenu.init(this);
        initMenu(iMenu);

        // initPop must run before initView, and before any learn, because every learn path shows
        // popupWindow.
        initPop();

        initView();
    }

    /**
     * Called once from onCreate after initData has succeeded, with a menu already initialised for
     * this activity.
     */
    protected abstract void initMenu(CustomMenu iMenu);


    /**
     * Length of the dot cycle; the dots plus the padding spaces always total this many characters.
     */
    private static final int MAX_WAIT_C = 6;

    /**
     * Animates the waiting text every 300 ms while isWait is true. Each frame goes to the handler
     * as MSG_UPDATE_WAITING_TEXT under the bundle key "text".
     */
    class WaitTextThread extends Thread {
        private int i = 1;

        @Override
        public void run() {
            String word;
            while (isWait) {
                word = getResources().getString(R.string.waiting_1180);
                // With i = 2, for example, the frame is the base text, two dots and four spaces,
                // so its width stays fixed as the dots grow.
                for (int i = 0; i < this.i; i++) {
                    word = word + ".";
                }

                for (int i = 0; i < MAX_WAIT_C - this.i; i++) {
                    word = word + " ";
                }

                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("text", word);
                msg.setData(data);
                msg.what = MSG_UPDATE_WAITING_TEXT;
                handler.sendMessage(msg);

                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Here i means the field again, since the loop variables are out of scope. It runs
                // from 1 to 6 and wraps from 7 back to 1.
                ++this.i;
                if (i > MAX_WAIT_C) {
                    i = 1;
                }
            }
        }

        ;
    }


    /**
     * Learns a code for an ImageButton outside the listeners. It remembers the button so the save
     * callback can mark it activated, takes a fresh button id, and uses the content description as
     * both names.
     */
    protected void startLearnButton(ImageButton btn) {
        if (isShare) {
            ToastUtils.toastNoAuthOperation(this);
            return;
        }
        learntButton = btn;
        mCode = (int) (System.currentTimeMillis() / 1000);
        buttonId = DeviceSupport.createRemoteControlId();
        buttonEName = buttonName = btn.getContentDescription().toString();

        // 打开等待窗口
        startLearn(rootView, null);
    }

    /**
     * Receives mCode after a successful check. On that path doReceive first deletes any local code
     * row already holding that number and skips the server save.
     */
    interface OnButtonLearnListener {
        void onLearnSuccess(int code);
    }

    /**
     * Told when a button has been learned, e.g. so a curtain screen can hide its mode toggle.
     */
    interface LearnRemoteControlListener {
        void onLearnSuccess();
    }

    /**
     * Called on the main thread from MSG_CHECK_OK after a learn completes; when it is null,
     * nothing is told.
     */
    protected LearnRemoteControlListener mLearnRemoteControlListener;

    /**
     * The curtain mode the curtain screen's toggle shows (horizontal 0, vertical 1).
     */
    protected int mCurtainMode;

    /**
     * Starts a fresh learn with a new code in seconds and clears description, so no stored button
     * id is looked up afterwards. btn only anchors the popup.
     */
    protected void startLearn(View btn, OnButtonLearnListener onButtonLearnListener) {
        if (isShare) {
            ToastUtils.toastNoAuthOperation(this);
            return;
        }
        // A null argument clears any earlier listener, so the learn is saved normally.
        this.onButtonLearnListener = onButtonLearnListener;
        description = "";
        mCode = (int) (System.currentTimeMillis() / 1000);

        // 打开等待窗口
        popupWindow.showAtLocation(btn, Gravity.CENTER, 0, 0);
        isWait = true;
        new WaitTextThread().start();
        // Learning blocks on the lock's conditions for seconds at a time, so it runs off the main
        // thread.
        new Thread() {

            @Override
            public void run() {
                super.run();
                startOperate();
            }
        }.start();
    }

    /**
     * Relearns under a code number the caller supplies. Unlike startLearn, a null listener keeps
     * the previous one, and description is left unchanged.
     */
    protected void startRelearn(View btn, int code, OnButtonLearnListener onButtonLearnListener) {
        if (isShare) {
            ToastUtils.toastNoAuthOperation(this);
            return;
        }
        if (onButtonLearnListener != null) {
            this.onButtonLearnListener = onButtonLearnListener;
        }
        mCode = code;

        // 打开等待窗口
        popupWindow.showAtLocation(btn, Gravity.CENTER, 0, 0);
        isWait = true;
        new WaitTextThread().start();
        new Thread() {

            @Override
            public void run() {
                super.run();
                startOperate();
            }
        }.start();
    }

    /**
     * Builds the tap and long-press listeners and, when still pending for this remote type, the
     * first-learn tip.
     */
    private void initView() {


        if (isFirstLearnButton) {
            initFirstLearnPop();
        }

        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonView = v;
                // Type 4 remotes take the id and label from the ParamButton; other types take a
                // new id and read the name from the content description.
                if (mControlModel.getType() == 4) {
                    ParamButton ptn = (ParamButton) v;
                    buttonId = ptn.getBtnId();
                    buttonName = ptn.getText().toString();
                    buttonEName = buttonName;
                } else {
                    buttonId = DeviceSupport.createRemoteControlId();
                    loadButtonName(v);
                }
                mCode = (int) (System.currentTimeMillis() / 1000);
                // Codes are looked up by remote id and button name, so a button counts as learned
                // when any code row carries its name.
                List<RemoteControlCodeModel> codeModelList = RemoteControlCodeDao.getListByControlIdAndButtonEName(RemoteControlActivity.this, mControlId, buttonEName);
                if (codeModelList != null && codeModelList.size() != 0) {
                    doVibrator();
                    RemoteControlCodeModel codeModel = codeModelList.get(0);
                    // With several rows the last row's code is emitted; with one row, that row's
                    // code.
                    if (codeModelList.size() > 1) {
                        mRemoteControl.emitCode(codeModelList.get(codeModelList.size() - 1).getCodeNo());
                    } else {
                        mRemoteControl.emitCode(codeModel.getCodeNo());
                    }
                    // For curtain and garage buttons the shown state follows the command: open
                    // animates and sends status "1", close sends "3", and pause stops the
                    // animation and sends "2".
                    String desc = v.getContentDescription().toString();
                    if (desc.equals(getResources().getString(R.string.curtain_open)) || desc.equals(getResources().getString(R.string.garage_open))) {
                        iDevice.startDeviceControlAnimation(1);
                        iDevice.updateStatus(RemoteControlActivity.this, "1");
                    } else if (desc.equals(getResources().getString(R.string.curtain_close)) || desc.equals(getResources().getString(R.string.garage_close))) {
                        iDevice.startDeviceControlAnimation(2);
                        iDevice.updateStatus(RemoteControlActivity.this, "3");
                    } else if (desc.equals(getResources().getString(R.string.curtain_pause)) || desc.equals(getResources().getString(R.string.garage_pause))) {
                        iDevice.stopDeviceControlAnimation();
                        iDevice.updateStatus(RemoteControlActivity.this, "2");
                    }
                    // A learned button never relearns on tap; only a long press replaces its code.
                    return;
                }

                // Only unlearned buttons reach this point, and shared users are stopped here
                // before any popup.
                if (isShare) {
                    ToastUtils.toastNoAuthOperation(RemoteControlActivity.this);
                    return;
                }
                if (rootView == null)
                    rootView = v.getRootView();
                description = "";
                // Clearing the listener and description makes doReceive save this learn to the
                // server as a new button.
                onButtonLearnListener = null;
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                isWait = true;
                new WaitTextThread().start();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        startOperate();
                    }
                }.start();
            }
        };

        mOnLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Kept so that doReceive can look up this button's stored id again after the
                // check.
                description = v.getContentDescription().toString();
                onButtonLearnListener = null;
                List<RemoteControlCodeModel> codeModelList = RemoteControlCodeDao.getListByControlIdAndButtonEName(RemoteControlActivity.this, mControlId, v.getContentDescription().toString());
                // An existing button reuses its first row's id and code number, so the relearn
                // targets the same code. Otherwise a new id and a code in seconds are taken.
                if (codeModelList != null && codeModelList.size() > 0) {
                    buttonId = codeModelList.get(0).getButtonId();
                    mCode = codeModelList.get(0).getCodeNo();
                } else {
                    // 获取当前按钮id以便更新或存储
                    buttonId = DeviceSupport.createRemoteControlId();
                    mCode = (int) (System.currentTimeMillis() / 1000);
                }

                loadButtonName(v);

                doVibrator();

                if (rootView == null)
                    rootView = v.getRootView();

                // Unlike a tap, the share check comes after the vibration, so shared users still
                // feel the press before the toast.
                if (isShare) {
                    ToastUtils.toastNoAuthOperation(RemoteControlActivity.this);
                    return true;
                }
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                isWait = true;
                new WaitTextThread().start();
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        startOperate();
                    }
                }.start();

                return true;
            }
        };
    }

    /**
     * Sends the learn request and waits up to 3 s for doReceive to signal an operate reply. On
     * timeout it resends while isWait holds. On a reply it pauses 3 s and moves on to startCheck.
     * A reply that arrives between awaits leads to another request rather than a hang.
     */
    private void startOperate() {
        mRemoteControl.learn(mCode);

        try {
            lock.lock();
            // await releases the lock while it waits and returns false only when the 3 s run out.
            boolean signaled = operateCondition.await(3, TimeUnit.SECONDS);
            lock.unlock();
            if (signaled == false) {
                if (isWait)
                    startOperate();
            } else {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startCheck();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the check of mCode and waits up to 3 s for an ok or fail reply, resending while
     * isWait holds. doReceive clears isWait on that reply, so the loop ends there; cancel or
     * onDestroy end it after the current timeout.
     */
    private void startCheck() {
        mRemoteControl.check(mCode);
        try {
            lock.lock();
            boolean signaled = checkCondition.await(3, TimeUnit.SECONDS);
            lock.unlock();
            if (signaled == false) {
                if (isWait)
                    startCheck();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Full-screen tip sized from ScreenUtil's values. It is neither focusable nor touchable
     * outside, so only its own button closes it.
     */
    private void initFirstLearnPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_rc_edit_button_tip, null);
        TextView gotButton = (TextView) view.findViewById(R.id.button_got_it);
        gotButton.setOnClickListener(v -> dismissFirstLearnPop());

        popupWindowFirstLearn = new PopupWindow(view,
                ScreenUtil.getAccurateScreenDpi(this)[0],
                ScreenUtil.getAccurateScreenDpi(this)[1]);
        popupWindowFirstLearn.setClippingEnabled(false);
        popupWindowFirstLearn.setFocusable(false);
        popupWindowFirstLearn.setOutsideTouchable(false);
    }

    /**
     * Shows the tip only after a learn started by a tap, which sets buttonView, and only while the
     * per-type flag is still set.
     */
    private void showFirstLearnPop() {
        if (buttonView == null)
            return;
        if (isFirstLearnButton) {
            popupWindowFirstLearn.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Clearing the per-type flag means the tip shows once for each remote type. Runs from
     * onDestroy as well, so closing the screen while it shows also marks it as seen.
     */
    private void dismissFirstLearnPop() {
        if (popupWindowFirstLearn != null && popupWindowFirstLearn.isShowing()) {
            popupWindowFirstLearn.dismiss();
            LocalInfoUtil.saveValue(this, "remote_control", "is_button_first_learn_" + mControlModel.getType(), false);
            isFirstLearnButton = false;
        }
    }

    /**
     * Builds the waiting popup from the device's learn tool. It shows the tool's picture and IR
     * texts by default, or the RF texts plus an extra line when the port is 3035. Cancel dismisses
     * it, clears isWait and calls mRemoteControl.quit.
     */
    private void initPop() {
        RemoteControlLearnTool tool = deviceShortCutVO.getRemoteControlLearnTool(this);

        View view = LayoutInflater.from(this).inflate(R.layout.wait_popwindow, null);
        ImageView help = (ImageView) view.findViewById(R.id.learn_help);
        help.setOnClickListener(v -> DataUtil.openWeb(this, getResources().getString(R.string.config_help)));
        TextView title = (TextView) view.findViewById(R.id.text1);
        TextView content = (TextView) view.findViewById(R.id.intro_text);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageResource(tool.getLearningPic());

        int titleId = tool.getLearningIRText_1();
        int contentId = tool.getLearningIRText_2();
        if (mControlModel.getPort() == 3035) {
            titleId = tool.getLearningRFText_1();
            contentId = tool.getLearningRFText_2();
            view.findViewById(R.id.text2).setVisibility(View.VISIBLE);
        }
        title.setText(titleId);
        content.setText(contentId);

        Drawable background = view.getBackground();
        // An alpha of 230 out of 255 leaves the background slightly see-through.
        background.setAlpha(230);
        view.setBackgroundDrawable(background);
        ImageButton cancelImage = (ImageButton) view.findViewById(R.id.cancelImage);
        cancelImage.setOnClickListener(v -> {
            if (popupWindow != null)
                popupWindow.dismiss();
            isWait = false;
            mRemoteControl.quit();
        });

        // Covers the whole screen, so the buttons below cannot be pressed while a learn waits.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow.setClippingEnabled(false);
    }

    /**
     * Vibrates for 50 ms only when the boolean "x" in preferences "x" is true; an absent value
     * counts as off.
     */
    protected void doVibrator() {
        SharedPreferences vibrator = getSharedPreferences("x", Context.MODE_PRIVATE);
        boolean z = vibrator.getBoolean("x", false);
        if (z) {
            Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vib.vibrate(50);
        }
    }

    protected void initData() {
        isMatch = getIntent().getBooleanExtra("isMatch", false);
        String deviceId = getIntent().getStringExtra("deviceId");

        isShare = getIntent().getBooleanExtra("isShare", false);
        shareId = getIntent().getIntExtra("shareId", 0);

        // A device id resolves the shortcut through ShortCutManager. Otherwise a serialized
        // shortcut from the intent is used, and its room fields are filled in on a background
        // thread.
        if (deviceId != null && !deviceId.isEmpty()) {
            deviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId, isShare);
        } else {
            deviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
            if (deviceShortCutVO != null) {
                new Thread(() -> {
                    try {
                        RoomDeviceModel devModel = RoomDeviceDao.findByDeviceId(this,
                                deviceShortCutVO.getDeviceCore().getDeviceMac());
                        if (devModel != null) {
                            // A device in room "kk01" gets that room's numeric row id as its room
                            // id; other devices copy the stored room id.
                            if ("kk01".equals(devModel.getRoomId())) {
                                RoomModel roomModel = RoomDao.findRoomByRoomId(this, "kk01");
                                if (roomModel != null) {
                                    deviceShortCutVO.getDeviceCore().setRoomId(roomModel.getId()+"");
                                }
                            }else {
                                deviceShortCutVO.getDeviceCore().setRoomId(devModel.getRoomId());
                            }
                            deviceShortCutVO.getDeviceCore().setRoomDeviceId(devModel.getId());
                        }
                    } catch (Exception e) {
                        Log.INSTANCE.d("Exception", "防护的异常 :" + e.toString());
                    }
                }).start();
            }
        }

        try {
            // A null shortcut, or one of another type, throws here and finishes the screen before
            // any model is loaded.
            iDevice = ((RemoteControlDeviceShortCutVO) deviceShortCutVO).getSuperRemoteControl();
        } catch (Exception e) {
            finish();
            return;
        }

        // Match mode builds an unsaved model on port 3031 from the intent's brand id and mac, and
        // mControlId stays 0.
        if (isMatch) {
            mBrandId = getIntent().getIntExtra("brand_id", -1);
            mDeviceMac = getIntent().getStringExtra("mac");
            mControlModel = new RemoteControlModel();
            mControlModel.setMac(mDeviceMac);
            mControlModel.setPort(3031);
            mControlModel.setBrand(mBrandId + "");
        } else {
            mControlId = iDevice.getLocalDataId();
            mControlModel = RemoteControlDao.getControlById(this, mControlId);
            // The brand string is parsed to an id only for port 3031 remotes.
            if (mControlModel != null && mControlModel.getBrand() != null && !mControlModel.getBrand().isEmpty()) {
                if (mControlModel.getPort() == 3031) {
                    mBrandId = Integer.parseInt(mControlModel.getBrand());
                }
            }
        }

        if (RemoteControlDao.getControlById(this, mControlId) != null && !isCloud) {
            // The tip flag is read only when the remote exists in the local table.
            isFirstLearnButton = LocalInfoUtil.getBooleanValueFromSP(this, "remote_control", "is_button_first_learn_" + mControlModel.getType());
        }

        if (mControlModel == null) {
            finish();
            return;
        }

        // For example, brand "12" is cloud, while "", "  " and "-1" are not.
        isCloud = mControlModel.getBrand() != null && !"".equals(mControlModel.getBrand().trim()) && !"-1".equals(mControlModel.getBrand());

        if (isCloud) {
            iDevice.setRemoteControl(new WebRemoteControl());
        }

        // RemoteControl gets the handler, this screen's model and shareId; learn, check, emitCode,
        // deleteCode and quit all go through it.
        mRemoteControl = new RemoteControl(this, handler, phoneMac, mControlModel, shareId);

        // 共享时不会显示自定义按钮功能
        try {
            if (isShare) commonheaderrightbtn.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With no view or no description, the previous buttonEName is kept and copied into buttonName.
     */
    private void loadButtonName(View v) {
        if (v == null || v.getContentDescription() == null) {
            buttonName = "";
            buttonName = buttonEName;
            return;
        }
        buttonName = v.getContentDescription().toString();
        buttonEName = buttonName;
    }

    @Override
    protected void onDestroy() {
        // Clearing isWait stops the waiting-text thread and learn resends. Closing the tip here
        // also stores it as seen.
        isWait = false;
        dismissFirstLearnPop();
        super.onDestroy();
    }

    /**
     * On leaving, offers a voice-control prompt when the remote has no voice-control button and
     * its per-remote flag is set. Either choice clears the flag, only the exit choice finishes,
     * and in every other case the screen finishes at once.
     */
    protected void showVoiceControlTips() {
        if (!RemoteControlCodeDao.hasVoiceControlButton(this, mControlId)
                && LocalInfoUtil.getBooleanValueFromSP(this, "remote_control", "is_show_voice_control_tips_" + mControlId)) {

            AlertUtil.showDialog(this, "", getResources().getString(R.string.rc_plug_learn_no_voice_control),
                    getResources().getString(R.string.rc_plug_learn_button),
                    getResources().getString(R.string.common_exit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            LocalInfoUtil.saveValue(RemoteControlActivity.this, "remote_control", "is_show_voice_control_tips_" + mControlId, false);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            LocalInfoUtil.saveValue(RemoteControlActivity.this, "remote_control", "is_show_voice_control_tips_" + mControlId, false);
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

        doReceive(event.msg);
    }

    /**
     * Parses a hub reply split on "%" and uses the fourth field as its payload. Shorter messages
     * are ignored, as is any message while no learn is waiting. It may run off the main thread, so
     * its UI work goes through runOnUiThread or the handler.
     */
    public void doReceive(String message) {
        String[] res = message.split("%");
        if (res.length < 4) {
            return;
        }
        if (!isWait)
            return;
        // retry and timewrong end the learn with a toast without signalling either condition, so
        // the learn thread stops after its current timeout.
        if ("retry".equals(res[3])) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    isWait = false;
                    ToastUtils.showToast(RemoteControlActivity.this, getResources().getString(R.string.device_has_been_reset_248));
                }
            });
            return;
        }
        if ("timewrong".equals(res[3])) {
            runOnUiThread(() -> {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                isWait = false;
                ToastUtils.showToast(RemoteControlActivity.this, getResources().getString(R.string.wrong_time));
            });
            return;
        }

        // Matches only replies for this remote's port; for example, with port 3031,
        // "operate#3031#learn#..." wakes startOperate.
        if (res[3].startsWith("operate#" + mControlModel.getPort() + "#learn#")) {
            lock.lock();
            operateCondition.signalAll();
            lock.unlock();
        }
        // A check reply counts only if it contains ok or fail. isWait is cleared, so no resend
        // follows.
        if (res[3].startsWith("check#" + mControlModel.getPort() + "#learn#") && (res[3].contains("ok") || res[3].contains("fail"))) {
            lock.lock();
            checkCondition.signalAll();
            lock.unlock();
            isWait = false;
            if (res[3].contains("fail")) {
                handler.sendEmptyMessage(MSG_LEARN_FAIL);
                return;
            }

            // After a long press, the stored id for the pressed button's name replaces the id
            // chosen earlier.
            if (!TextUtils.isEmpty(description)) {
                List<RemoteControlCodeModel> codeModelList = RemoteControlCodeDao.getListByControlIdAndButtonEName(RemoteControlActivity.this, mControlId, description);
                if (codeModelList != null && codeModelList.size() > 0) {
                    buttonId = codeModelList.get(0).getButtonId();
                    codeModelList.get(0).getCodeNo();
                }
            }

            // On the listener path, the code row already using mCode is removed, its names are
            // kept, and nothing is sent to the server.
            if (onButtonLearnListener != null) {
                RemoteControlCodeModel codeModel = RemoteControlCodeDao.getButtonByControlIdAndCode(this, mControlId, mCode);
                if (codeModel != null) {
                    RemoteControlCodeDao.delete(this, codeModel);
                    buttonEName = codeModel.getButtonEName();
                    buttonName = codeModel.getButtonName();
                } else {
                    buttonName = buttonEName = "";
                }
                onButtonLearnListener.onLearnSuccess(mCode);
                handler.sendEmptyMessage(MSG_CHECK_OK);
                return;
            }

            // 请求后台
            RemoteControlButtonDTO[] btns = new RemoteControlButtonDTO[1];
            // One button record at position 0,0 with icon type 0, carrying mCode as its timestamp.
            RemoteControlButtonDTO button = new RemoteControlButtonDTO();
            button.setIcontype(0);
            button.setRcbuttonid(buttonId);
            button.setRcbuttonname(buttonName);
            button.setRcbuttonuname(buttonEName);
            button.setRcbuttontimestamp(mCode + "");
            button.setX(0);
            button.setY(0);
            button.setRcid(mControlId);
            btns[0] = button;

            // On server success, every local row with this name is removed, codes other than mCode
            // are also deleted through mRemoteControl, and one row for the new code is saved. The
            // views are then marked activated on the main thread.
            callBack = new AccountInfo.CallBack() {

                @Override
                public void onBackSuccess(Object obj) {
                    // 删除控制码
                    List<RemoteControlCodeModel> codeModelList = RemoteControlCodeDao.getListByControlIdAndButtonEName(RemoteControlActivity.this, mControlId, buttonEName);
                    for (RemoteControlCodeModel codeModel : codeModelList) {
                        if (codeModel.getCodeNo() != mCode) {
                            mRemoteControl.deleteCode(codeModel.getCodeNo());
                        }
                        RemoteControlCodeDao.delete(RemoteControlActivity.this, codeModel);
                    }
                    // 保存
                    RemoteControlCodeModel codeModel = new RemoteControlCodeModel();
                    codeModel.setButtonId(buttonId);
                    codeModel.setButtonEName(buttonEName);
                    codeModel.setButtonName(buttonName);
                    codeModel.setCodeNo(mCode);
                    codeModel.setRemoteControlId(mControlId);
                    RemoteControlCodeDao.save(RemoteControlActivity.this, codeModel);
                    handler.sendEmptyMessage(MSG_CHECK_OK);

                    if (buttonView != null) {
                        runOnUiThread(() -> {
                            buttonView.setOnLongClickListener(mOnLongClickListener);
                            buttonView.setActivated(true);
                        });
                    }

                    if (learntButton != null) runOnUiThread(() -> learntButton.setActivated(true));

                }

                @Override
                public void onBackFail(String message) {
                    // A failed save still closes the popup through MSG_CHECK_OK but stores nothing
                    // locally.
                    handler.sendEmptyMessage(MSG_CHECK_OK);
                    ToastUtils.showToast(RemoteControlActivity.this, getResources().getString(R.string.common_timeout));
                }
            };

            try {
                // Refreshes the shortcut's room fields the same way initData does, so saveButtons
                // gets the current room-device id.
                RoomDeviceModel devModel = RoomDeviceDao.findByDeviceId(this,
                        deviceShortCutVO.getDeviceCore().getDeviceMac());
                if (devModel != null) {
                    if ("kk01".equals(devModel.getRoomId())) {
                        RoomModel roomModel = RoomDao.findRoomByRoomId(this, "kk01");
                        if (roomModel != null) {
                            deviceShortCutVO.getDeviceCore().setRoomId(roomModel.getId()+"");
                        }
                    }else {
                        deviceShortCutVO.getDeviceCore().setRoomId(devModel.getRoomId());
                    }
                    deviceShortCutVO.getDeviceCore().setRoomDeviceId(devModel.getId());
                }
            } catch (Exception e) {
                Log.INSTANCE.d("Exception", "防护的异常 :" + e.toString());
            }

            AccountInfo.getInstance().saveButtons(this, deviceShortCutVO.getRoomDeviceId(), btns, callBack);
        }
    }

    /**
     * Resends the button using the id of the first stored row with this name, and the same
     * callback as the first save.
     */
    private void saveButtonAgain(RemoteControlButtonDTO[] btns) {
        List<RemoteControlCodeModel> codeModelList = RemoteControlCodeDao.getListByControlIdAndButtonEName(this, mControlId, buttonEName);
        if (codeModelList != null && codeModelList.size() > 0) {
            btns[0].setRcbuttonid(codeModelList.get(0).getId());
            buttonId = codeModelList.get(0).getId();
        }
        AccountInfo.getInstance().saveButtons(this, deviceShortCutVO.getRoomDeviceId(), btns, callBack);
    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * Renames the device on the server. On success it updates the shortcut cache, the stored
     * shortcut title and the header; on error it shows a network toast.
     */
    protected void modifyName() {
        CustomEditViewDialog iDialog = new DeviceNameEditDialog();
        iDialog.setTitle(getResources().getString(R.string.modify_device_name));
        iDialog.setEditText(commonheadertitle.getText().toString());
        DialogUtils.showEditTextDialog(this, iDialog, new DialogUtils.EditTextDialogCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onInput(String newName, TextView warnTV, TextView countTV) {
                if (newName.isEmpty()) {
                    warnTV.setText("");
                }
            }

            @Override
            public void onSave(Dialog d, String newName) {
                superProgressDialog = ShowDialogUtil.showLoadingDialog(RemoteControlActivity.this, CommonMap.TIMEOUT_COMMON);
                d.dismiss();
                deviceShortCutVO.modifyDeviceName(RemoteControlActivity.this, newName, new NetworkCallback<ModifyDeviceNameResponse>() {
                    @Override
                    public void onFinish(ModifyDeviceNameResponse response, boolean isError, Throwable error) {
                        if (isError) {
                            runOnUiThread(() -> {
                                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                                ToastUtils.showNetworkFailedToast(RemoteControlActivity.this);
                            });
                        } else {
                            // The cache and database updates run on the callback's thread; only
                            // the dialog close and the header change are posted to the UI thread.
                            ShortCutManager.getInstance().modifyDeviceNameById(deviceShortCutVO.getDeviceCore().getDeviceMac(), newName);
                            ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(getContext(), deviceShortCutVO.getDeviceCore().getDeviceMac());
                            if (shortcutModel != null) {
                                shortcutModel.setTitle(newName);
                                ShortcutDao.updateShortcut(getContext(), shortcutModel);
                            }
                            runOnUiThread(() -> {
                                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                                commonheadertitle.setText(newName);
                            });
                        }
                    }
                });
            }

            @Override
            public void onCancel(Dialog d) {
                d.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation, then deletes the device behind a loading dialog.
     */
    protected void removeDevice() {

        String deviceName = commonheadertitle.getText().toString();
        AlertUtil.showDialog(RemoteControlActivity.this, String.format(
                        getResources().getString(R.string.rc_plug_delete_device_title), deviceName),
                getResources().getString(R.string.rc_plug_delete_device_message),
                getResources().getString(R.string.common_delete),
                getResources().getString(R.string.common_cancel),
                (DialogInterface.OnClickListener) (dialog, i) -> {
                    superProgressDialog = ShowDialogUtil.showLoadingDialog(RemoteControlActivity.this, CommonMap.TIMEOUT_COMMON);
                    deviceShortCutVO.delete(RemoteControlActivity.this, new DeviceShortCutVO.RemoveDeviceCallback() {
                        @Override
                        public void onRemoved() {
                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                            dialog.dismiss();
                            // On success every tracked activity is closed, followed by this one.
                            BaseApplication.getInstance().removeAllActivity();
                            finish();
                        }

                        @Override
                        public void onRemoveFailed(String code) {
                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                            dialog.dismiss();
                            // Error "400035" gets the timestamp-mismatch text; any other code gets
                            // the timeout text.
                            if (code.equals("400035")) {
                                ToastUtils.showToast(RemoteControlActivity.this, getResources().getString(R.string.error_timestamp_not_same));
                            } else {
                                ToastUtils.showToast(RemoteControlActivity.this, getResources().getString(R.string.common_timeout));
                            }
                        }
                    });
                },
                (dialog, i) -> dialog.dismiss());
    }
}
