/*
 * Base activity that, on create, reads the stored user id and home id and the phone MAC
 * (lowercased, with hyphens), then hooks into two event buses. The older EventBus delivers XMPP,
 * push-alarm and token-expiry events to methods registered by name. The greenrobot bus delivers
 * firmware-update and push events to annotated methods. Alarm text from events, from launch
 * intents and from onNewIntent all goes to one alarm dialog, shown at most once at a time.
 * onDestroy unregisters, releases ImageView drawables and dismisses both dialogs. Header overloads
 * bind the shared title bar and style the status bar, and a permission helper reports through
 * onRequestPermissionsResponse.
 */
package com.brilavel.smartknorns.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brilavel.smartknorns.activity.SplashActivity;
import com.brilavel.smartknorns.activity.UpdateFirmwareDetailActivity;
import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.event.PushEvent;
import com.brilavel.smartknorns.event.ReceivePushMsgEvent;
import com.brilavel.smartknorns.event.TokenExpireEvent;
import com.brilavel.smartknorns.event.UpdateFirmwareEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.PermissionUtil;
import com.brilavel.smartknorns.util.StatusBarUtil;
import com.brilavel.smartknorns.util.TimeUtil;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.api_operation.UserOperation;
import com.ixnera.model.network.response.BaseResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
public abstract  class RootActivity extends AppCompatActivity {

    private static final String TAG = "RootActivity";
    /**
     * Shared title-bar views, bound only when a subclass calls one of the initCommonHeader
     * overloads after its layout is set; until then they are null.
     */
    public RelativeLayout commen_top_bar;
    public ImageView commonheaderrightbtn;
    public TextView commonheadertitle;
    protected RadioGroup commonheaderradiogroup;
    public ImageView commonheaderleftbtn;
    /**
     * rightTextView is bound only by the int and int,int overloads, and leftTextView only by
     * initCommonHeader(int).
     */
    public TextView rightTextView;
    public TextView leftTextView;

    /**
     * Bound only by initCommonHeader(int, boolean), which swaps the title for the radio group.
     */
    protected RadioButton button0, button1;

    /**
     * Built lazily once by onUpdateFirmware and reused for later update events; dismissed and
     * cleared in onDestroy.
     */
    public AlertDialog mUpdateDialog;

    /**
     * Replaced in onCreate by the "userid" value stored under "userinfo".
     */
    public String userid = "";
    /**
     * Set in onCreate in normalised form, e.g. "AA:0F" becomes "aa-0f"; passed to OpenfireService
     * when an alarm is stopped.
     */
    public String phoneMac;
    /**
     * Read once in onCreate; onUpdateFirmware rereads the home id from preferences instead of
     * using this field.
     */
    protected int homeId;

    /***
     * This method is used to get the phone's MAC address
     *
     * @return Returns the String of MAC address
     */
    public String getPhoneMac() {
        // Null until onCreate has run.
        return phoneMac;
    }

    //----------公共变量----------

    private Toast mToast = null;
    /**
     * When true, setStatusBarStyle pads the top bar by the status bar height; a subclass must set
     * it before calling a header initializer for it to take effect.
     */
    protected boolean isFitSystemStatus = true; //是否适配系统状态栏(默认适配)

    /**
     * The single alarm dialog: a second alarm is ignored while it is showing, a
     * PUSH_CANCEL_DIALOG_SHOW event closes it, and onDestroy clears it.
     */
    private AlertDialog alarmAlertDialog;

    //----------公共函数----------
    public abstract void initHongMiHeader();

    /**
     *  开启EventBus事件通知
     */
    private void initEvent() {
        // Registers the method named "XmppConnectionEvent" with the older bus; it stays registered
        // until unregister(this) in onDestroy.
        EventBus.getDefault().register(this, "XmppConnectionEvent",XmppConnectionEvent.class);
    }

    /**
     * 实现EventBus与XmppConnection通信
     * @param event
     */
    public abstract void XmppConnectionEvent(XmppConnectionEvent event);

    //----------设置监听广播的监听----------

    public void ReceivePushMsgEvent(ReceivePushMsgEvent event) {
        // An empty message shows nothing; otherwise the current time in 12-hour form is joined to
        // the text with a "\b" character, and the MAC lets the cancel button stop that device's
        // alarm.
        if (!event.msg.isEmpty()) {
            showAlarmAlterDialog(TimeUtil.INSTANCE.longTo12Hour(System.currentTimeMillis()) + "\b" + event.msg, event.mac);
        }
    }

    /**
     * 固件升级提示事件
     * @param event
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUpdateFirmware(UpdateFirmwareEvent event) {
        // UPDATING decides whether to show or hide the prompt; CANCEL_UPDATE_DIALOG only hides it.
        if (event.getType() == UpdateFirmwareEvent.UPDATING) {
            // The home id is read fresh from preferences with default 0; if no home is found,
            // nothing is shown and no visible prompt is hidden.
            HomeModel home = HomeDAO.findById(this, LocalInfoUtil.getIntValueFromSP(this, "userinfo", "homeId", 0));
            if (null != home) {
                String aidiID = home.getHostId();  //获取AidiID, 如果aidiID存在，则弹框， 如果aidiID不存在，则不弹框。
                if (null != aidiID && !aidiID.isEmpty()) {
                    //获取是否需要升级， false ，则不弹框。 true，则弹框
                    boolean isUpdate = SharedPreferencesUtil.INSTANCE.readBoolean(this, "userinfo", aidiID + "_is_update", true);
                    if (isUpdate) {
                        // The prompt appears only while the app is in the foreground, and never
                        // over the update detail screen itself.
                        if (AppUtil.isForeground(this) && !(this instanceof UpdateFirmwareDetailActivity)) {
                            if (null == mUpdateDialog) {
                                // The prompt cannot be cancelled; its only button opens the update
                                // screen with "is_coercion" set to true. The button press closes
                                // the dialog, and a later UPDATING event shows the same instance
                                // again.
                                mUpdateDialog = new AlertDialog.Builder(this)
                                        .setTitle(getString(R.string.dialog_update_title))
                                        .setMessage(getString(R.string.dialog_update_message))
                                        .setNegativeButton(getString(R.string.dialog_update_btn_name), (dialog, which) -> {
                                            Intent intent = new Intent(RootActivity.this, UpdateFirmwareDetailActivity.class);
                                            intent.putExtra("is_coercion", true);
                                            startActivity(intent);
                                        })
                                        .setCancelable(false)
                                        .create();
                                mUpdateDialog.show();
                            } else {
                                // The existing instance is reused, and show is called only when it
                                // is hidden.
                                if (!mUpdateDialog.isShowing()) {
                                    mUpdateDialog.show();
                                }
                            }
                        }
                    } else {
                        // The stored flag says no update is needed, so any visible prompt is
                        // closed.
                        if (null != mUpdateDialog && mUpdateDialog.isShowing()) {
                            mUpdateDialog.dismiss();
                        }
                    }
                } else {
                    // The home has no host id, so the prompt is hidden.
                    if (null != mUpdateDialog && mUpdateDialog.isShowing()) {
                        mUpdateDialog.dismiss();
                    }
                }
            }
        } else if (event.getType() == UpdateFirmwareEvent.CANCEL_UPDATE_DIALOG) {
            // This dismisses whether or not the prompt is showing.
            if (null != mUpdateDialog) {
                mUpdateDialog.dismiss();
            }
        }
    }

    /**
     * Set once the token-expiry logout has started and never reset, so that path runs at most once
     * per instance.
     */
    private boolean isLogout;

    /**
     * token失效事件
     */
    public synchronized void TokenExpireEvent(TokenExpireEvent event) {
        // The login screen, matched by its class name, never runs the logout itself.
        if (!isLogout && !("com.brilavel.smartknorns.activity.account.LoginActivity".equals(this.getClass().getName()))) {
            Log.INSTANCE.d(TAG, "token失效：" + this.getClass().getName());
            isLogout = true;
            // The notification unregister request is sent without waiting, and its result is
            // ignored.
            UserOperation.INSTANCE.unregisterNotification(this, new NetworkCallback<BaseResponse>() {
                @Override
                public void onFinish(BaseResponse baseResponse, boolean b, Throwable throwable) {}
            });
            // Login is started with "is_token_expire" set before other activities are removed, the
            // account is logged out and this activity finishes.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("is_token_expire", true);
            startActivity(intent);
            BaseApplication.getInstance().removeNoLoginActivity();
            AccountInfo.getInstance().logout(this);
            finish();
        }

    }

    /**
     * While the dialog is showing, new alarm messages are dropped rather than queued.
     */
    private void showAlarmAlterDialog(String message, String targetMac) {
        if (null != alarmAlertDialog && alarmAlertDialog.isShowing()) {
            return;
        }
        // Removes the literal "[Alarm notification]" tag from the text before display.
        String msg = message.replace("[Alarm notification]", "");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_alarm_alter, null, false);
        alarmAlertDialog = AlertUtil.showCustomDialog(this , view);
        alarmAlertDialog.setCanceledOnTouchOutside(false);
        // The message view is found by an id from com.v2.clsdk.R, so dialog_alarm_alter must
        // contain a view with that id.
        TextView messageTv = view.findViewById(com.v2.clsdk.R.id.message);
        messageTv.setText(msg);
        // Cancel closes this dialog and posts PUSH_CANCEL_DIALOG_SHOW so other activities close
        // theirs. It then sends CMD_STOP_DEVICE_ALARM for the device with that MAC; an unknown MAC
        // sends nothing.
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (null != alarmAlertDialog) {
                alarmAlertDialog.dismiss();
                org.greenrobot.eventbus.EventBus.getDefault().post(new PushEvent(PushEvent.PUSH_CANCEL_DIALOG_SHOW));
            }

            DeviceModel localDevice = DeviceDao.getDeviceByMac(this, targetMac);
            if (localDevice != null) {
                new OpenfireService(this, phoneMac, localDevice, new Handler()).requestOpenfire(OpenfireService.CMD_STOP_DEVICE_ALARM, "");
            }
        });
    }

    /**
     * 设置状态栏的样式
     * @param isDark true, 标题栏背景色不是白色
     */
    public void setStatusBarStyle(boolean isDark) {
        // The top bar is moved below the status bar, which the fullscreen layout flags below let
        // content draw behind.
        if (this.isFitSystemStatus) {   //--demo 支持系统状态栏与适配
            this.commen_top_bar.setPadding(0, StatusBarUtil.INSTANCE.getStatusBarHeight(this), 0, 0);
        }
        // LIGHT_STATUS_BAR exists only from API 23, so older versions just get a white status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDark) {   //--demo 设置状态栏为浅色标题
                // Dark header: the light-status-bar flag is left off, so the status bar icons stay
                // light.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {    //--demo 设置状态栏为深色标题
                // Light header: LIGHT_STATUS_BAR makes the status bar icons dark.
                this.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        }
    }

    /**
     * Binds the header views, except the two text views and the radio buttons, then applies the
     * light-header status bar style with top padding.
     */
    public void initCommonHeader() {
        this.commonheaderradiogroup = ((RadioGroup) findViewById(R.id.commonheaderradiogroup));
        this.commonheadertitle = ((TextView) findViewById(R.id.commonheadertitle));
        this.commonheaderrightbtn = ((ImageView) findViewById(R.id.commonheaderrightbtn));
        this.commonheaderleftbtn = ((ImageView) findViewById(R.id.commonheaderleftbtn));
        this.commen_top_bar = findViewById(R.id.commen_top_bar);
        setStatusBarStyle(false);
    }

    /**
     * Sets the title and colours the bar through ScreenUtil, but does not call setStatusBarStyle,
     * so no top padding is applied.
     */
    public void initCommonHeader(String str) {
        this.commonheaderradiogroup = ((RadioGroup) findViewById(R.id.commonheaderradiogroup));
        this.commonheadertitle = ((TextView) findViewById(R.id.commonheadertitle));
        this.commonheaderrightbtn = ((ImageView) findViewById(R.id.commonheaderrightbtn));
        this.commonheaderleftbtn = ((ImageView) findViewById(R.id.commonheaderleftbtn));
        this.commen_top_bar = findViewById(R.id.commen_top_bar);
        this.commonheadertitle.setText(str);
        ScreenUtil.initTopBarColor(this, commen_top_bar);
    }

    /**
     * Example: Color.WHITE gives a grey #595959 title, black icons, a white bar and
     * setStatusBarStyle(false); any other colour keeps the layout's styling and calls
     * setStatusBarStyle(true).
     */
    public void initCommonHeader(int color) {
        this.commonheaderradiogroup = ((RadioGroup) findViewById(R.id.commonheaderradiogroup));
        this.commonheadertitle = ((TextView) findViewById(R.id.commonheadertitle));
        this.commonheaderrightbtn = ((ImageView) findViewById(R.id.commonheaderrightbtn));
        this.commonheaderleftbtn = ((ImageView) findViewById(R.id.commonheaderleftbtn));
        this.commen_top_bar = findViewById(R.id.commen_top_bar);

        this.rightTextView = findViewById(R.id.rightTextView);
        this.leftTextView = findViewById(R.id.leftTextView);

        // Exact ARGB comparison: only opaque white (0xFFFFFFFF) matches.
        if (color == Color.WHITE) {
            this.commonheadertitle.setTextColor(Color.parseColor("#595959"));
            this.commonheadertitle.setTypeface(Typeface.DEFAULT);
            this.commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
            this.commonheaderleftbtn.setImageResource(R.drawable.ic_back_black_selector);

            this.commen_top_bar.setBackgroundColor(color);
        }
        setStatusBarStyle(color != Color.WHITE);
    }

    /**
     * Same as initCommonHeader(int), except that type 1 keeps the bar's existing background even
     * for white, and leftTextView is not bound.
     */
    public void initCommonHeader(int color, int type) {
        this.commonheaderradiogroup = ((RadioGroup) findViewById(R.id.commonheaderradiogroup));
        this.commonheadertitle = ((TextView) findViewById(R.id.commonheadertitle));
        this.commonheaderrightbtn = ((ImageView) findViewById(R.id.commonheaderrightbtn));
        this.commonheaderleftbtn = ((ImageView) findViewById(R.id.commonheaderleftbtn));
        this.commen_top_bar = findViewById(R.id.commen_top_bar);

        this.rightTextView = findViewById(R.id.rightTextView);

        if (color == Color.WHITE) {
            this.commonheadertitle.setTextColor(Color.parseColor("#595959"));
            this.commonheadertitle.setTypeface(Typeface.DEFAULT);
            this.commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
            this.commonheaderleftbtn.setImageResource(R.drawable.ic_back_black_selector);
            if (type != 1) {
                this.commen_top_bar.setBackgroundColor(color);
            }
        }
        setStatusBarStyle(color != Color.WHITE);
    }

    /**
     * For white the title is black rather than grey. When isChange is true, the radio group
     * replaces the title.
     */
    public void initCommonHeader(int color, boolean isChange) {
        this.commonheaderradiogroup = ((RadioGroup) findViewById(R.id.commonheaderradiogroup));
        this.commonheadertitle = ((TextView) findViewById(R.id.commonheadertitle));
        this.commonheaderrightbtn = ((ImageView) findViewById(R.id.commonheaderrightbtn));
        this.commonheaderleftbtn = ((ImageView) findViewById(R.id.commonheaderleftbtn));
        this.commen_top_bar = findViewById(R.id.commen_top_bar);
        this.button0 = (RadioButton) findViewById(R.id.button0);
        this.button1 = (RadioButton) findViewById(R.id.button1);

        if (color == Color.WHITE) {
            this.commonheadertitle.setTextColor(Color.BLACK);
            this.commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
            this.commonheaderleftbtn.setImageResource(R.drawable.ic_back_black_selector);
            this.commen_top_bar.setBackgroundColor(color);
        }
        if (isChange) {
            this.commonheaderradiogroup.setVisibility(View.VISIBLE);
            this.commonheadertitle.setVisibility(View.GONE);
        }
        setStatusBarStyle(color != Color.WHITE);
    }

    //---------------------------------------------------------------Activity

    /**
     * 查看权限
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when restored from saved state are the phone-state and storage permissions
        // rechecked; if either is missing, the app restarts through the splash screen and setup is
        // skipped. A subclass's onCreate still runs after super returns.
        if (savedInstanceState != null) {
            boolean granted = PermissionUtil.INSTANCE.checkPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (!granted) {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        }
        this.userid = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");
        this.homeId = LocalInfoUtil.getIntValueFromSP(this, "userinfo", "homeId");
        this.phoneMac = NetUtil.getMacAddress(this);
        // Normalises the MAC to lowercase with hyphens.
        this.phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
        initEvent();
        // Shows an alarm if the launching intent came from a notification.
        checkPushMsg(getIntent());
    }

    /**
     * 处理推送事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//事件处理函数
    public void onPushEvent(PushEvent event) {
        // Runs on the main thread. Alarm messages go through the same single-dialog check, and a
        // cancel event closes this activity's alarm dialog if it is showing.
        if (event.getType() == PushEvent.PUSH_ALARM_MSG) {
            showAlarmAlterDialog(event.getMsg(), event.getMac());
        } else if (event.getType() == PushEvent.PUSH_CANCEL_DIALOG_SHOW) {
            if (null != alarmAlertDialog && alarmAlertDialog.isShowing()) {
                alarmAlertDialog.dismiss();
            }
        }
    }

    /**
     * A reused activity checks the new intent for alarm extras; getIntent() still returns the
     * original intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkPushMsg(intent);
    }

    /**
     * 检查是否启动的是接收广播展示
     *
     * @param intent
     */
    protected void checkPushMsg(Intent intent) {
        // Reads the "is_start_from_notification", "alarm_msg" and "mac" extras.
        boolean isStartFromNotification = intent.getBooleanExtra("is_start_from_notification", false);
        if (isStartFromNotification) {
            showAlarmAlterDialog(intent.getStringExtra("alarm_msg"), intent.getStringExtra("mac"));
        }
    }

    /**
     * 设置事件类型
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Push-message and token-expiry events are delivered only between onResume and onPause.
        EventBus.getDefault().register(this, "ReceivePushMsgEvent", ReceivePushMsgEvent.class);
        EventBus.getDefault().register(this, "TokenExpireEvent", TokenExpireEvent.class);
        // greenrobot register throws if this subscriber is already registered. It is unregistered
        // only in onDestroy, so every resume after the first throws here and the exception is
        // swallowed.
        try {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    /**
     * 取消注册的事件
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The greenrobot subscriptions are not removed here, so firmware and push events still
        // arrive while paused.
        EventBus.getDefault().unregister(this, ReceivePushMsgEvent.class);
        EventBus.getDefault().unregister(this, TokenExpireEvent.class);
    }

    //----------系统函数----------
    /**
     * 获得所有的子view
     *
     * @return
     */
    public List<View> getAllChildViews() {
        // Walks depth-first from the decor view; the decor view itself is not in the list.
        View view = getWindow().getDecorView();
        return getAllChildViews(view);
    }

    /**
     * 获得所有的子view
     *
     * @param view
     * @return
     */
    private List<View> getAllChildViews(View view) {
        // Example: a decor view holding a LinearLayout with two TextViews returns [LinearLayout,
        // TextView, TextView], each parent before its children.
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                //再次 调用本身（递归）
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    /**
     * 图片优化
     *
     * @param view
     */
    private void releaseImageView(ImageView view) {
        // Clearing the callback detaches the drawable from the view before the image and
        // background are removed.
        Drawable d = view.getDrawable();
        if (d != null)
            d.setCallback(null);
        view.setImageDrawable(null);
        view.setBackgroundDrawable(null);
    }

    @Override
    protected void onDestroy() {
        // Removes both bus registrations before views and dialogs are released.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matches exact classes only, so subclasses of ImageView or ImageButton are left
        // untouched.
        for (View view : this.getAllChildViews()) {
            //判断哪些类型可以回收
            if (view.getClass() == ImageView.class) {
                releaseImageView((ImageView) view);
            } else if (view.getClass() == ImageButton.class) {
                releaseImageView((ImageButton) view);
            }
        }
        // Both dialogs are dismissed and cleared so no window stays attached to the destroyed
        // activity.
        if (null != alarmAlertDialog) {
            alarmAlertDialog.dismiss();
            alarmAlertDialog=null;
        }
        if (null != mUpdateDialog) {
            mUpdateDialog.dismiss();
            mUpdateDialog = null;
        }
    }

    //----------非系统型的系统函数----------
    //处理后退按键消息
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		/**
		 * 响应后退键
		 */
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // finish() is called on back key down, and the event is still passed on to super.
            finish();// 退出
        }
        return super.onKeyDown(keyCode, event);
    }

    //----------公共函数----------

    /**
     * 吐司方法
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Null is ignored, and the previous toast is cancelled so rapid calls replace each other
        // rather than queue.
        if (msg != null) {
            if (mToast != null) mToast.cancel();
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    /**
     * 吐司方法
     *
     * @param resId
     */
    public void showToast(int resId) {
        // A zero or negative resource id shows nothing.
        if (resId > 0) {
            if (mToast != null) mToast.cancel();
            mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    /**
     * 判断是否有相应的权限
     *
     * @param permissionStrs
     * @param requestCode
     */
    public void applyPermissions(final String[] permissionStrs, int requestCode) { //动态申请权限
        // From API 23, permissions are checked after a 100 ms delay and only the ungranted ones
        // are requested. When none are missing, the response has two empty lists. A lone
        // ACCESS_FINE_LOCATION that checks as granted with no rationale is reported in the second
        // list without a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final RootActivity _this = this;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<String> permissions = new ArrayList<>();
                    for (String permissionStr : permissionStrs) {
                        boolean isPermissionGranted = ContextCompat.checkSelfPermission(_this, permissionStr) ==
                                PackageManager.PERMISSION_GRANTED;
                        if (!isPermissionGranted) {
                            permissions.add(permissionStr);
                        }
                    }
                    if (permissions.size() == 0) {
                        onRequestPermissionsResponse(new ArrayList<>(), new ArrayList<>(), requestCode);
                    } else {
                        if (permissions.size() == 1 &&
                                permissions.get(0).equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            boolean isPermissionGranted = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED;
                            if (isPermissionGranted &&
                                    !shouldShowRequestPermissionRationale(permissions.get(0))) {
                                onRequestPermissionsResponse(new ArrayList<>(), new ArrayList<String>() {{
                                    add(Manifest.permission.ACCESS_FINE_LOCATION);
                                }}, requestCode);
                            } else {
                                requestPermissions(permissions.toArray(new String[0]), requestCode);
                            }

                        } else {
                            requestPermissions(permissions.toArray(new String[0]), requestCode);
                        }
                    }
                }
            }, 100);
        } else {
            // Below API 23 there are no runtime permissions, so no denials are reported.
            onRequestPermissionsResponse(new ArrayList<>(), new ArrayList<>(), requestCode);
        }

    }

    /**
     * 当权限申请后对权限的处理
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granted permissions are skipped. A denied one with a rationale goes into authorized
        // (still askable), and one without goes into deniedPermissionForever. Example: CAMERA
        // granted and LOCATION denied with no rationale gives ([], [LOCATION]).
        ArrayList<String> authorized = new ArrayList<>();
        ArrayList<String> deniedPermissionForever = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            boolean isPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean showRationale = shouldShowRequestPermissionRationale(permissions[i]);
            if (isPermissionGranted) { //允许
            } else {    //不允许
                if (showRationale) { //没有不再询问
                    authorized.add(permissions[i]);
                } else {    //不再询问
                    deniedPermissionForever.add(permissions[i]);
                }
            }
        }

        onRequestPermissionsResponse(authorized, deniedPermissionForever, requestCode);
    }

    /**
     * 处理申请权限后的结果
     *
     * @param deniedPermissions
     * @param deniedPermissionForever
     * @param requestCode
     */
    public void onRequestPermissionsResponse(ArrayList<String> deniedPermissions, ArrayList<String> deniedPermissionForever, int requestCode) {

    }

    /**
     * Each call applies a Configuration reset by setToDefaults, keeping the font scale at 1
     * whatever the system setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * @param intent
     */
    public abstract void doReceive(Intent intent);

}
