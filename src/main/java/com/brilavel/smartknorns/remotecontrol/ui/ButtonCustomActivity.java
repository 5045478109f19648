/*
 * Screen listing the custom buttons stored for the remote-control device passed in the intent.
 * Tapping a button sends its code. Long-pressing one opens a menu to re-learn, edit or delete it.
 * Learning starts in startLearnButton, which shows a wait popup and asks the device to learn under
 * mButtonLearnCode. XMPP replies in XmppConnectionEvent then start checkLearnTask, which polls
 * every 3 seconds until a check reply reports ok or fail. On ok for a new button, doSaveButton
 * stores it and opens the edit screen, and the return from that screen may show a first-time hint.
 * mDeviceKeyVO, mButtonLearnCode, mIsLearnOk and isCheckingLearnButton are shared across these
 * steps, and initData must run before initView.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceV2ShortCutVO;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlMatch;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.ui.adapter.ButtonCustomAdapter;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义按键界面
 */
public class ButtonCustomActivity extends RootActivity {

    /**
     * These view fields are filled by ButterKnife.inject in onCreate and stay null until then.
     */
    @InjectView(R.id.main)
    RelativeLayout main;
    @InjectView(R.id.no_button_text)
    TextView no_button_text;
    @InjectView(R.id.buttons_grid)
    RecyclerView buttons_grid;

    private ButtonCustomAdapter mButtonCustomAdapter;
    /**
     * The adapter holds this same list instance, so refreshView refills it in place rather than
     * replacing it.
     */
    private List<DeviceKeyVO> mCustomButtonList;
    /**
     * Null means a new button is being added; addButton sets it to null. A long press sets it to
     * the pressed item, and the menu actions and the save decision read it.
     */
    private DeviceKeyVO mDeviceKeyVO;   // 回传的 DeviceKeyVO，通过该对象，获取当前编辑Item是修改，还是新建

    /**
     * This is true only between onResume and onPause. XmppConnectionEvent drops every message
     * while it is false.
     */
    private boolean mIsResume;

    /**
     * Request code for the edit screen. onActivityResult reacts to it whatever the result code is,
     * including a cancel.
     */
    private static final int REQ_EDIT_BUTTON = 12333;

    private DeviceShortCutVO mDeviceShortCutVO;
    /**
     * One code serves the learn request, every poll and the save, so they all refer to the same
     * learned key.
     */
    private String mButtonLearnCode;
    /**
     * Guards against saving twice if more than one ok reply arrives. It is set before saving and
     * cleared on a save failure or on return from the edit screen.
     */
    private boolean mIsLearnOk = false;

    private PopupWindow learnButtonPopupWindow;
    private PopupWindow firstPopupWindow;
    private PopupWindow menuPopupWindow;

    /**
     * Created in initData on the main thread, so tasks posted here run on the UI thread.
     */
    private Handler mHandler;

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @OnClick({R.id.rc_btn_custom_add})
    public void addButton() {
        // Clearing the selection makes startLearnButton pick a fresh code and makes a successful
        // learn save a new button.
        mDeviceKeyVO = null;
        startLearnButton();
    }

    private SuperProgressDialog mSuperProgressDialog;

    private void startLearnButton() {
        Log.INSTANCE.d("ButtonCustomActivity", "startLearnButton");
        if (learnButtonPopupWindow != null) {
            // The popup is built in initView. checkLearnTask keeps polling only while this popup
            // is showing.
            learnButtonPopupWindow.showAtLocation(main, Gravity.CENTER, 0, 0);
        }
        if (mDeviceKeyVO != null) {
            // Re-learning reuses the existing button's code, so the new signal is stored under the
            // same code.
            mButtonLearnCode = mDeviceKeyVO.getCode();
        } else {
            // The code is the millisecond clock without its first four digits. For example,
            // 1234567890123 becomes "567890123".
            mButtonLearnCode = String.valueOf(System.currentTimeMillis()).substring(4);
        }

        ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).learnButton(this, phoneMac, mButtonLearnCode, false);
    }

    /**
     * Volatile because it is set inside checkLearnTask and read in XmppConnectionEvent. It keeps a
     * second polling loop from being started while one is running.
     */
    private volatile boolean isCheckingLearnButton;
    private Runnable checkLearnTask = new Runnable() {
        @Override
        public void run() {
            // Dismissing the learn popup on cancel, failure or success ends the loop at the next
            // tick and clears the flag.
            if (null != learnButtonPopupWindow && learnButtonPopupWindow.isShowing()) {
                isCheckingLearnButton = true;
                ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).checkLearnButton(ButtonCustomActivity.this, phoneMac, mButtonLearnCode, false);
                // The task re-posts itself every 3000 ms until a final check reply removes it with
                // removeCallbacks.
                mHandler.postDelayed(checkLearnTask, 3000);
            } else {
                isCheckingLearnButton = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_buttons);
        // Must follow setContentView so the views it looks up exist.
        ButterKnife.inject(this);

        initCommonHeader(-1);

        initTopBar();

        // initView reads mDeviceShortCutVO and mCustomButtonList, so initData has to run first.
        initData();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_EDIT_BUTTON) {
            // Allows the next successful learn to save again.
            mIsLearnOk = false;
            // 判断是否第一次进入添加按钮界面，展示操作提示
            if (LocalInfoUtil.getBooleanValueFromSP(this, "hub_rc", "is_first_custom_button")) {
                showFirstLearnButtonPop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        // Reloads the list on every resume, so changes made on the edit screen appear when the
        // user comes back.
        refreshView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the menu popup is dismissed here.
        if (menuPopupWindow != null) {
            menuPopupWindow.dismiss();
        }
    }

    private void refreshView() {
        // The device object's stored buttons are the source the list is rebuilt from each time.
        List<DeviceKeyVO> customButtonList = ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).getCustomButtons(this);
        if (mCustomButtonList == null) {
            mCustomButtonList = new ArrayList<DeviceKeyVO>();
        }

        mCustomButtonList.clear();
        mCustomButtonList.addAll(customButtonList);

        if (mButtonCustomAdapter != null) {
            mButtonCustomAdapter.notifyDataSetChanged();
        }

        // An empty list shows the placeholder text and a non-empty one hides it.
        if (mCustomButtonList == null || mCustomButtonList.size() == 0) {
            no_button_text.setVisibility(View.VISIBLE);
        } else {
            no_button_text.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    private void initView() {
        initLearnButtonPop();
        initBottomPopMenu();

        mButtonCustomAdapter = new ButtonCustomAdapter(this, mCustomButtonList);
        mButtonCustomAdapter.setOnItemClickListener(new ButtonCustomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {

                // The item view's tag is expected to hold its DeviceKeyVO.
                DeviceKeyVO deviceKeyVO = (DeviceKeyVO) view.getTag();
                // 发送该按键的码
                new RemoteControlMatch(mDeviceShortCutVO.getShortcutMac()).sendKeyCode(ButtonCustomActivity.this, 0, deviceKeyVO);

            }

            @Override
            public void onItemLongClick(View view) {
                if (menuPopupWindow != null) {
                    // 弹出菜单
                    doVibrator();
                    // The window is dimmed to 70% opacity while the menu shows, and the menu's
                    // dismiss listener restores it to 1.
                    menuPopupWindow.showAtLocation(main, Gravity.BOTTOM, 0, 0);
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                    // Remembers the pressed button for the re-learn, edit and delete actions in
                    // the menu.
                    mDeviceKeyVO = (DeviceKeyVO) view.getTag();
                }
            }
        });

        // Lays the buttons out four per row.
        buttons_grid.setLayoutManager(new GridLayoutManager(this, 4));
        buttons_grid.setAdapter(mButtonCustomAdapter);

    }

    private void initData() {
        mHandler = new Handler();
        // The "device" extra must be present. initView calls methods on this object right away.
        mDeviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
        mCustomButtonList = new ArrayList<>();
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.common_custom);
        commonheaderleftbtn.setOnClickListener(v -> finish());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化学习按钮的PopupWindow
     */
    private void initLearnButtonPop() {
        // The learn tool supplies the picture and the two text resources for the wait popup.
        RemoteControlLearnTool learnTool = mDeviceShortCutVO.getRemoteControlLearnTool(this);
        View view = LayoutInflater.from(this).inflate(R.layout.wait_popwindow, null);

        ImageView help = view.findViewById(R.id.learn_help);
        help.setOnClickListener(v -> {
            String helpUrl = getResources().getString(R.string.config_help);
            DataUtil.openWeb(this, helpUrl);
        });
        TextView title = view.findViewById(R.id.text1);
        TextView intro = view.findViewById(R.id.intro_text);
        ImageView image = view.findViewById(R.id.image);
        image.setImageResource(learnTool.getLearningPic());
        int titleId = learnTool.getLearningIRText_1();
        int introId = learnTool.getLearningIRText_2();
        title.setText(titleId);
        intro.setText(introId);

        Drawable background = view.getBackground();
        // Alpha 230 out of 255 makes the popup background slightly translucent.
        background.setAlpha(230);
        view.setBackgroundDrawable(background);
        ImageButton cancelButton = (ImageButton) view.findViewById(R.id.cancelImage);
        // Cancel dismisses the popup, which ends polling at the next tick, then tells the device
        // to quit learning.
        cancelButton.setOnClickListener(v -> {
            if (learnButtonPopupWindow != null) {
                learnButtonPopupWindow.dismiss();
            }
            ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).quitLearnButton(this, phoneMac, false);
        });

        // A full-screen, focusable window that takes input while learning is in progress.
        learnButtonPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        learnButtonPopupWindow.setAnimationStyle(R.style.popupAnimation);
        learnButtonPopupWindow.setClippingEnabled(false);
    }


    /**
     * Xmpp反馈回调
     *
     * @param event XMPP消息回调
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        Log.INSTANCE.d("ButtonCustomActivity", "backmsg = " + event.msg);
        // Learn replies that arrive while the edit screen or another screen is in front are lost.
        if (!mIsResume) return;
        // Only the fourth %-separated field is examined. For a message whose fourth field is
        // check#3031#learn#ok, args[3] is that text, and shorter messages are ignored.
        final String[] args = event.msg.split("%");
        if (args.length < 4) {
            return;
        }

        /**
         * 设备重置了,请重新注册设备
         */
        if ("retry".equals(args[3])) {
            // Popups and toasts are touched only on the UI thread.
            runOnUiThread(() -> {
                if (learnButtonPopupWindow != null) {
                    learnButtonPopupWindow.dismiss();
                }
                ToastUtils.showToast(ButtonCustomActivity.this,
                        getResources().getString(R.string.device_has_been_reset_248));
            });
            return;
        }

        /**
         *	timewrong: 时间未同步，不能进行相关设置
         */
        if ("timewrong".equals(args[3])) {
            runOnUiThread(() -> {
                if (learnButtonPopupWindow != null) {
                    learnButtonPopupWindow.dismiss();
                }
                ToastUtils.showToast(ButtonCustomActivity.this, getResources().getString(R.string.wrong_time));
            });
            return;
        }

        // 开始学习，获取学习结果
        if (args[3].startsWith("operate#3031#learn#") && !isCheckingLearnButton) {
            // The operate reply begins polling unless a loop is already running.
            mHandler.post(checkLearnTask);
        }

        /**
         * 使用查询的方式找到原因
         */
        if (args[3].startsWith("check#3031#learn#")
                && (args[3].contains("ok") || args[3].contains("fail"))) {

            // A check reply containing "ok" or "fail" anywhere in it is final, so polling stops
            // here.
            mHandler.removeCallbacks(checkLearnTask);
            isCheckingLearnButton = false;
            // Fail is tested first, so a reply that contains both words counts as a failure.
            if (args[3].contains("fail")) {
                // 学习失败弹框
                runOnUiThread(() -> showLearnFailedDialog());
                return;
            }

            runOnUiThread(() -> {
                if (learnButtonPopupWindow != null) {
                    learnButtonPopupWindow.dismiss();
                }
                // Only a new button is saved. A re-learn keeps its code and just closes the popup,
                // and mIsLearnOk blocks a second save.
                if (mDeviceKeyVO == null && !mIsLearnOk) {
                    mIsLearnOk = true;
                    // This loading dialog is closed by whichever save callback runs.
                    mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(ButtonCustomActivity.this, CommonMap.TIMEOUT_COMMON);
                    doSaveButton();
                }
            });
        }
    }

    /**
     * Passes the default name, the initial key name, the learn code and the current button count
     * (0 if the list is null) to the device object, which reports back through the callback.
     */
    private void doSaveButton() {
        // 保存学习成功的按钮
        ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).saveNewCustomButton(this,
                getResources().getString(R.string.custom_power),
                initKeyName(),
                "" + mButtonLearnCode,
                mCustomButtonList != null ? mCustomButtonList.size() : 0,
                new DeviceShortCutVO.SaveButtonCallback() {
                    @Override
                    public void onSaved(DeviceKeyVO newCustomButton) {
                        ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                        // Opens the edit screen for the new button. Returning from it runs
                        // onActivityResult with REQ_EDIT_BUTTON.
                        RemoteControlActivityManager.skip2ButtonEditActivity(ButtonCustomActivity.this,
                                mDeviceShortCutVO,
                                newCustomButton,
                                REQ_EDIT_BUTTON);
                    }

                    @Override
                    public void onSaveFailed(String reason) {
                        // Cleared so that a later ok reply can try the save again.
                        mIsLearnOk = false;
                        ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                        ToastUtils.showToast(ButtonCustomActivity.this, getResources().getString(R.string.common_timeout));
                    }

                    @Override
                    public void onTimestampError() {
                        mIsLearnOk = false;
                        ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                        ToastUtils.showToast(ButtonCustomActivity.this, getResources().getString(R.string.error_timestamp_not_same));
                    }
                });
    }

    private String initKeyName() {
        return ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).getKeyInitName(this);
    }

    private void showLearnFailedDialog() {
        if (null != learnButtonPopupWindow) {
            learnButtonPopupWindow.dismiss();
        }

        String message = getResources().getString(R.string.rc_ir_learn_fail);
        // One-button dialog: the empty negative text and the null listeners leave only the confirm
        // button.
        AlertUtil.showDialog(this,
                getResources().getString(R.string.rc_learn_fail_title),
                message,
                getResources().getString(R.string.common_get_it),
                "",
                null,
                null);

    }

    /**
     * 初始化底部弹框
     */
    private void initBottomPopMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.menu_bottom_pop, null);
        view.findViewById(R.id.btn_re_learn).setOnClickListener(v -> {
            if (menuPopupWindow != null) {
                menuPopupWindow.dismiss();
            }
            // Because mDeviceKeyVO still holds the long-pressed button, the re-learn reuses its
            // code and skips the save.
            startLearnButton();
        });
        view.findViewById(R.id.btn_modify).setOnClickListener(v -> {
            if (menuPopupWindow != null) {
                menuPopupWindow.dismiss();
            }
            // Edits the long-pressed button, and the return from the edit screen goes through
            // onActivityResult.
            RemoteControlActivityManager.skip2ButtonEditActivity(ButtonCustomActivity.this, mDeviceShortCutVO, mDeviceKeyVO, REQ_EDIT_BUTTON);
        });
        view.findViewById(R.id.btn_remove).setOnClickListener(v -> {
            if (menuPopupWindow != null) {
                menuPopupWindow.dismiss();
            }
            AlertUtil.showDialog(ButtonCustomActivity.this, "",
                    getResources().getString(R.string.rc_plug_delete_button),
                    getResources().getString(R.string.common_sure),
                    getResources().getString(R.string.common_not_sure),
                    (dialog, which) -> {
                        dialog.dismiss();
                        // The loading dialog is closed by either remove callback.
                        mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(ButtonCustomActivity.this, CommonMap.TIMEOUT_COMMON);
                        deleteButton();
                    },
                    (dialog, which) -> dialog.dismiss()
                    );
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (menuPopupWindow != null) {
                menuPopupWindow.dismiss();
            }
        });

        menuPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // Touches outside dismiss the menu, which works because a background drawable was set
        // above.
        menuPopupWindow.setOutsideTouchable(true);
        menuPopupWindow.setFocusable(true); //要为popwindow设置一个背景才有效

        //设置popupwindow显示的动画
        menuPopupWindow.setAnimationStyle(R.style.popupAnimation);

        //popupWindow消失屏幕变为不透明
        menuPopupWindow.setOnDismissListener(() -> {
            // Undoes the dimming applied in onItemLongClick.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });
    }

    /**
     * 第一次进入添加按钮界面，要展示第一次进入的操作提示
     */
    private void showFirstLearnButtonPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_first_custom_button, null);
        Button bt = (Button) view.findViewById(R.id.button_got_it);
        bt.setOnClickListener(v -> {
            if (firstPopupWindow != null) {
                firstPopupWindow.dismiss();
                // The first-time flag is saved only when the popup exists, so the hint appears
                // again on later returns until the user taps this button.
                LocalInfoUtil.saveValue(ButtonCustomActivity.this, "hub_rc", "is_first_custom_button", false);
            }
        });

        // Neither focusable nor outside-touchable, so only the got-it button closes it. Each call
        // creates a new window and replaces the field.
        firstPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        firstPopupWindow.setOutsideTouchable(false);
        firstPopupWindow.setFocusable(false);
        firstPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }

    /**
     * 删除按钮
     */
    private void deleteButton() {
        ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).removeCustomButton(this, phoneMac, mDeviceKeyVO, new DeviceShortCutVO.RemoveButtonCallback() {
            @Override
            public void onRemoved(DeviceKeyVO removedButton) {
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                // 移除列表信息，刷新
                if (mCustomButtonList != null) {
                    // Removes the long-pressed button from the local list by equality without
                    // reloading from the device object. The next onResume rebuilds the list
                    // anyway.
                    mCustomButtonList.remove(mDeviceKeyVO);
                    if (mButtonCustomAdapter != null) {
                        mButtonCustomAdapter.notifyDataSetChanged();
                    }
                    // Shows the placeholder once the last button is gone.
                    if (mCustomButtonList.size() == 0) {
                        no_button_text.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onRemoveFailed(String reason) {
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                ToastUtils.showToast(ButtonCustomActivity.this, getResources().getString(R.string.common_timeout));
            }
        });
    }

    /**
     * 长按抖动
     */
    protected void doVibrator() {
        //获取系统震动服务
        Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        //震动50毫秒
        vib.vibrate(50);
    }
}
