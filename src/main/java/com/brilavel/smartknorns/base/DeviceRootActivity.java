/*
 * Base screen for a single device, either owned or shared, that works out which device it shows
 * from the launching intent, keeps the header title and offline view current on each resume, and
 * runs a firmware-update prompt. On resume it asks the DeviceVersionInfo singleton for version
 * info. A reported new version that has not been dismissed for that device and version schedules a
 * bottom popup. Its confirm button either opens the camera info screen or starts an update whose
 * callbacks turn the popup into a progress view. While the popup shows, activity touches are
 * dropped and back only closes it, or does nothing during an update. initData must run before the
 * first onResume, because onResume reads deviceShortCutVO or mShareModel and only initData assigns
 * them.
 */
package com.brilavel.smartknorns.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.AuthDeviceListActivity;
import com.brilavel.smartknorns.activity.DeviceDetailInfoNewActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraDeviceInfoActivity;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.ui.DeviceLocationActivity;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppReloginEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.response.ModifyDeviceNameResponse;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import de.greenrobot.event.EventBus;

/**
 * Subclasses supply getRootView, the anchor for the firmware popup, and initMenu, which receives
 * the CustomMenu that onCreate builds.
 */
public abstract class DeviceRootActivity extends RootActivity {

    // 当前modelmac,点击的是父modelmac，子modelmac，或者是分享的对应modelid
    public boolean mIsShare = false;
    /**
     * Set in initData to the intent's deviceId when that stored device has version 406, and
     * otherwise to the shortcut's detective MAC. It also forms part of the preference key that
     * remembers a dismissed firmware prompt.
     */
    protected String mDeviceMac;
    //分享的情况下
    protected int mShareId;
    public String getDeviceMac() {
        return mDeviceMac;
    }

    /**
     * Loaded from Room by mShareId in initData. This class reads it only when mIsShare is true.
     */
    protected Share mShareModel;
    /**
     * Reloaded from DeviceDao on every resume while mDeviceMac is non-empty. It stays null when no
     * stored device matches the MAC.
     */
    protected DeviceModel mDeviceModel;
    /**
     * Looked up in initData from the intent's deviceId and share flag. When the lookup gives null,
     * the activity is finished and this stays null.
     */
    protected DeviceShortCutVO deviceShortCutVO;

    public DeviceModel getDeviceModel(){
        return mDeviceModel;
    }


    /**
     * Created and initialised in onCreate before initMenu runs. The header right button and
     * showPopMenu open it, and onDestroy dismisses it.
     */
    protected IMenu iMenu;


    protected ImageButton menu;
    protected PopupWindow popMenu;
    //提示更新固件
    PopupWindow updateFirmwareAlertPop;
    /**
     * Shared by progress polling and the 50 s and 60 s post-update tasks. onDestroy stops polling
     * on it and removes all its callbacks, so none of them run on a destroyed screen.
     */
    private final Handler firmwareUpdateHandler = new Handler();
    //已经获取到设备固件版本信息
    protected boolean isGetVersionOk;

    /**
     * 检查固件版本，获取后设置isGetVersionOk
     */
    protected void checkDeviceVersion(){
        // Sends the share flag, MAC and share id. Any info result sets isGetVersionOk, and the
        // new-version result goes to showNewFirmwareAlert. For shared devices it always passes
        // false, so a shared device never gets a prompt.
        DeviceVersionInfo.getInstance().getDeviceVersionInfo(this,mIsShare, mDeviceMac, mShareId,new DeviceVersionInfo.GetDeviceVersionInfoListener() {
            @Override
            public void onGetDeviceVersionInfo() {
                isGetVersionOk = true;
            }

            @Override
            public void hasNewVersion(boolean b, String version) {
                if(!mIsShare){
                    // When no new version is reported, an open prompt is closed, and its dismiss
                    // listener restores the window.
                    if(!b&&updateFirmwareAlertPop!=null){
                        updateFirmwareAlertPop.dismiss();
                    }
                    //显示有新固件的提示
                     showNewFirmwareAlert(b,version);
                }else{
                    //分享状态下不提示有新的固件
                    showNewFirmwareAlert(false,version);
                }
            }
        });
    }

    /**
     * 如果有新固件，并且用户标志为显示，延时弹出升级提示
     */
    protected void showNewFirmwareAlert(boolean hasNewVersion, String version){
                //如果有新的固件，提示升级
                if(hasNewVersion){
                    //同一个版本的固件，只要点击X过一次，就不再提示
                    if(LocalInfoUtil.getBooleanValueFromSP(this,"update_device","is_show_pop_"+mDeviceMac+"_"+version)){
                        // The 500 ms delay is posted on a new Handler with no reference kept, so
                        // it cannot be cancelled; the null check is repeated when it runs, so
                        // only one popup is built.
                        if(updateFirmwareAlertPop ==null)
                            new Handler().postDelayed(() -> {
                                    if(updateFirmwareAlertPop ==null)
                                        showUpdateFirmwareAlertPop(version);
                            },500);
                    }
                }
    }

    /**
     * Returning null makes showUpdateFirmwareAlertPop drop the popup it just built and reset the
     * field.
     */
    protected abstract View getRootView();

    /**
     * 更新进度提示pop
     */
    protected void showUpdateFirmwareAlertPop(String version){
        // Inflates the bottom dialog once per prompt. The views found here are captured by the
        // button lambdas so the same popup can switch from asking to showing progress.
        View updateAlertDialogView = LayoutInflater.from(DeviceRootActivity.this).inflate(R.layout.pop_bottom_dialog, null);
            LinearLayout layoutLinearLayout = updateAlertDialogView.findViewById(R.id.button_layout);
            TextView content = (TextView)updateAlertDialogView.findViewById(com.v2.clsdk.R.id.content);
            View line = updateAlertDialogView.findViewById(R.id.line);
            ProgressBar progressBar = (ProgressBar)updateAlertDialogView.findViewById(R.id.update_progress);
            TextView contentUpdating = (TextView)updateAlertDialogView.findViewById(R.id.content_updating);
            TextView contentUpdatingProgress = (TextView)updateAlertDialogView.findViewById(R.id.content_updating_progress);
        // The X button writes false under a key built from the MAC and version, for example
        // "is_show_pop_AA11_2.0.1". showNewFirmwareAlert then finds false for that pair, so the
        // same version is never prompted again on that device.
        updateAlertDialogView.findViewById(R.id.btn_negative).setOnClickListener(v -> {
            if (updateFirmwareAlertPop != null)
                updateFirmwareAlertPop.dismiss();
            //用户点击X后，将其看做该设备的该版本固件升级的弹窗状态为false，以后不再显示
            LocalInfoUtil.saveValue(this,"update_device","is_show_pop_"+mDeviceMac+"_"+version,false);


        });
            updateAlertDialogView.findViewById(R.id.btn_positive).setOnClickListener(v -> {
                // Shared devices use the share's device type and owned devices use the stored
                // model version. A value of 500 hands the update to KCameraDeviceInfoActivity with
                // isAutoStart set; any other value runs the update inside this popup.
                int deviceVersion = 0;
                if(mIsShare){
                    deviceVersion = mShareModel.getDeviceType();
                }else{
                    deviceVersion = mDeviceModel.getVersion();
                }
                if(deviceVersion == 500){
                    if (updateFirmwareAlertPop != null)
                        updateFirmwareAlertPop.dismiss();
                    Intent intent = new Intent(this, KCameraDeviceInfoActivity.class);
                    intent.putExtra("CameraInfo", mDeviceMac);
                    intent.putExtra("isAutoStart",true);
                    startActivity(new Intent(intent));
                }else {
                    // Hides the buttons, message and divider and shows the progress text. The
                    // progress bar keeps its layout state until a success result shows it.
                    layoutLinearLayout.setVisibility(View.GONE);
                    content.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    contentUpdating.setVisibility(View.VISIBLE);
                    contentUpdatingProgress.setVisibility(View.VISIBLE);
                    // A local alias, so every callback posts to and stops polling on the one
                    // handler that onDestroy clears.
                    Handler handler = firmwareUpdateHandler;
                    //标志为正在升级状态，这个时候不允许点击屏幕或者返回键，主动关闭，否则会中断升级
                    isUpdatingFirmware = true;
                    if(mIsShare){
                        // Callback order is: onUpdateStart starts progress polling on the handler.
                        // onUpdateZigBeeFinish stops polling and starts the next stage.
                        // onUpdateFinish stops polling and shows the result. All view changes go
                        // through runOnUiThread.
                        DeviceVersionInfo.getInstance().updateFirmware(this, mShareModel, phoneMac, new DeviceVersionInfo.FirmwareUpdateListener() {
                            @Override
                            public void onUpdateStart() {
                                //设备开始升级,查询升级进度
                                DeviceVersionInfo.getInstance().startCheckUpdateProgress(DeviceRootActivity.this,
                                        mShareModel,phoneMac, handler);
                            }
                            @Override
                            public void onUpdateFinish(boolean isSuccess) {
                                // Polling is stopped before the result is shown, so no further
                                // progress text overwrites the installing message.
                                DeviceVersionInfo.getInstance().stopCheckUpdateProgress(handler);
                                runOnUiThread(() -> {
                                    //升级成功
                                    if (isSuccess) {
                                        //升级包刷完，设备开始安装，等待后重新检查版本
                                        contentUpdating.setText(R.string.firmware_update_dialog_installing);
                                        contentUpdatingProgress.setVisibility(View.INVISIBLE);
                                        progressBar.setVisibility(View.VISIBLE);
                                        // The check is re-run at 50 s, before the popup closes at
                                        // 60 s, so the version info is fresh when the success
                                        // toast appears; both posts use the activity's update
                                        // handler and are removed in onDestroy.
                                        handler.postDelayed(() -> checkDeviceVersion(), 50*1000);
                                        handler.postDelayed(()->{
                                            // Dismissing runs the dismiss listener, which clears
                                            // isUpdatingFirmware and the window dim before the
                                            // toast appears.
                                            if(updateFirmwareAlertPop!=null)updateFirmwareAlertPop.dismiss();
                                            ToastUtils.showToast(DeviceRootActivity.this, getResources().getString(R.string.firmware_update_success));
                                        },60*1000);
                                    }else{
                                        //升级失败,只是解除等待跳转页面的状态
                                        if(updateFirmwareAlertPop!=null)updateFirmwareAlertPop.dismiss();
                                        // On failure no version recheck is scheduled; the popup
                                        // closes and a failure toast is shown.
                                        ToastUtils.showToast(DeviceRootActivity.this, getResources().getString(R.string.firmware_update_failed));
                                    }
                                });
                            }
                            @Override
                            public void onUpdateProcess(String progress) {
                                //更新升级进度
                                runOnUiThread(() -> {
                                    // The progress string from DeviceVersionInfo is shown exactly
                                    // as received.
                                    contentUpdatingProgress.setText(progress);
                                });
                            }

                            @Override
                            public void onUpdateZigBeeFinish() {
                                // Polling for the first stage stops before the continuing update
                                // call starts.
                                DeviceVersionInfo.getInstance().stopCheckUpdateProgress(handler);
                                runOnUiThread(() -> {
                                    //ZigBee部分完成，继续升级固件
                                    DeviceVersionInfo.getInstance().updateFirmware(DeviceRootActivity.this, mShareModel, phoneMac);
                                });
                            }

                            @Override
                            public void onUpdateTimeout() {
                                //等待超时
                                runOnUiThread(() -> {
                                    // A timeout only acts while the popup is still showing, so a
                                    // timeout after the popup has closed shows no toast.
                                    if (updateFirmwareAlertPop != null&& updateFirmwareAlertPop.isShowing()) {
                                        updateFirmwareAlertPop.dismiss();
                                        ToastUtils.showToast(DeviceRootActivity.this, getResources().getString(R.string.common_timeout));
                                    }
                                });
                            }
                        });
                    }else{
                        // Same flow as the shared branch, using the stored DeviceModel in place of
                        // the Share record.
                        DeviceVersionInfo.getInstance().updateFirmware(this, mDeviceModel, phoneMac, new DeviceVersionInfo.FirmwareUpdateListener() {
                            @Override
                            public void onUpdateStart() {
                                //设备开始升级
                                DeviceVersionInfo.getInstance().startCheckUpdateProgress(DeviceRootActivity.this,
                                        mDeviceModel,phoneMac, handler);
                            }
                            @Override
                            public void onUpdateFinish(boolean isSuccess) {
                                DeviceVersionInfo.getInstance().stopCheckUpdateProgress(handler);
                                runOnUiThread(() -> {
                                    //升级成功
                                    if (isSuccess) {
                                        //升级包刷完，设备开始安装，等待后重新检查版本
                                        contentUpdating.setText(R.string.firmware_update_dialog_installing);
                                        contentUpdatingProgress.setVisibility(View.INVISIBLE);
                                        progressBar.setVisibility(View.VISIBLE);
                                        // Same timing as the shared branch: the version is
                                        // rechecked at 50 s, and the popup closes with a success
                                        // toast at 60 s.
                                        handler.postDelayed(() -> checkDeviceVersion(), 50*1000);
                                        handler.postDelayed(()->{
                                            if(updateFirmwareAlertPop!=null)updateFirmwareAlertPop.dismiss();
                                            ToastUtils.showToast(DeviceRootActivity.this, getResources().getString(R.string.firmware_update_success));
                                        },60*1000);
                                    }else{
                                        //升级失败,只是解除等待跳转页面的状态
                                        if(updateFirmwareAlertPop!=null)updateFirmwareAlertPop.dismiss();
                                        ToastUtils.showToast(DeviceRootActivity.this, getResources().getString(R.string.firmware_update_failed));
                                    }
                                });
                            }
                            @Override
                            public void onUpdateProcess(String progress) {
                                //更新升级进度
                                runOnUiThread(() -> {
                                    contentUpdatingProgress.setText(progress);
                                });
                            }

                            @Override
                            public void onUpdateZigBeeFinish() {
                                // Polling stops before the next stage starts, as in the shared
                                // branch.
                                DeviceVersionInfo.getInstance().stopCheckUpdateProgress(handler);
                                runOnUiThread(() -> {
                                    //ZigBee部分完成，继续升级固件
                                    DeviceVersionInfo.getInstance().updateFirmware(DeviceRootActivity.this, mDeviceModel, phoneMac);
                                });
                            }
                            @Override
                            public void onUpdateTimeout() {
                                //等待超时
                                runOnUiThread(() -> {
                                    // Only acts if the popup is still open, as in the shared
                                    // branch.
                                    if (updateFirmwareAlertPop != null&& updateFirmwareAlertPop.isShowing()) {
                                        updateFirmwareAlertPop.dismiss();
                                        ToastUtils.showToast(DeviceRootActivity.this, getResources().getString(R.string.common_timeout));
                                    }
                                });
                            }
                        });
                    }
                }
            });
            // Creating the popup here is what stops a second prompt: showNewFirmwareAlert only
            // schedules one while this field is still null, and it is reset to null only when the
            // popup cannot be shown, so a later check can prompt again.
            updateFirmwareAlertPop = new PopupWindow(updateAlertDialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // setFocusable(false) overrides the true passed to the constructor. The popup then
            // takes no key events, so back presses still reach onKeyDown and doBack.
            updateFirmwareAlertPop.setOutsideTouchable(false);
            updateFirmwareAlertPop.setFocusable(false);
            updateFirmwareAlertPop.setAnimationStyle(R.style.popupAnimation);
            //PopupWindow窗口关闭监听
            updateFirmwareAlertPop.setOnDismissListener(() -> {
                        //设置页面非灰色，状态清除
                        isUpdatingFirmware = false;
                        // This listener runs on every close path: X, back, success, failure,
                        // timeout, a version check with no update, and onDestroy. It undoes the
                        // 0.7 alpha and the dim flag set when the popup was shown.
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            });
            // isActivityOn is true only between onResume and onPause. A delayed post that fires
            // after onPause therefore discards the popup instead of showing it.
            View rootView = getRootView();
            //页面可见时才显示
            if (rootView != null && isActivityOn) {
                //设置页面灰色状态
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Lowers the window alpha to 0.7 and dims behind the popup for as long as it is
                // open.
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Anchored to the bottom of the subclass's root view with no offset.
                updateFirmwareAlertPop.showAtLocation(rootView, Gravity.BOTTOM, 0,  0);
            } else {
                updateFirmwareAlertPop = null;
            }
    }

    //正在更新固件时，捕捉到这个标志为true，这时禁止点击返回键，否则还没更新完就推出程序，可能会导致升级失败
    private boolean isUpdatingFirmware = false;
    /**
     * While the popup shows, every touch aimed at the activity window is dropped without reaching
     * super. The popup is its own window, so its buttons still receive touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (updateFirmwareAlertPop!=null&&updateFirmwareAlertPop.isShowing())
            return false;
        else
            return super.dispatchTouchEvent(ev);
    }


    /**
     * XMPP客户端重新登录后事件
     */
    public void XmppReloginEvent(XmppReloginEvent reloginEvent) {
        // The worker thread only posts back to the UI thread, so the network check and the
        // offline-view toggle both run on the main thread.
        new Thread() {
            public void run() {
                super.run();
                runOnUiThread(() -> {
                    if (NetUtil.isNetworkAvailable(DeviceRootActivity.this)) {
                        hideOfflineView();
                    } else {
                        showOfflineView();
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus looks this handler up by the method name "XmppReloginEvent", so renaming that
        // method stops delivery.
        EventBus.getDefault().register(this,"XmppReloginEvent", XmppReloginEvent.class);
        // The menu is created and bound to this activity before initMenu gives it to the subclass
        // to fill.
        iMenu = new CustomMenu();
        iMenu.init(this);
        initMenu(iMenu);
    }


    /**
     * Called once from onCreate with the already initialised menu.
     */
    protected abstract void initMenu(IMenu iMenu);

    /**
     * Empty hook; subclasses override it to show their offline UI.
     */
    protected void showOfflineView(){
    }

    /**
     * Receives the current header title, both on resume and after a successful rename.
     */
    protected void setOffViewTitle(String content){
    }

    /**
     * Empty hook, the counterpart of showOfflineView.
     */
    protected void hideOfflineView(){
    }


    @Override
    protected void onResume() {
        super.onResume();
        isActivityOn = true;

        // The version check runs only when a model was already loaded, in practice by initData or
        // an earlier resume. With neither model loaded, showDeviceInfo starts the check later.
        if (mDeviceModel !=null|| mShareModel !=null){
            //这里访问网络，重新获取信息
            checkDeviceVersion();
        }

        if (mDeviceMac !=null&&!mDeviceMac.isEmpty()){
            // The model is reloaded after the check starts, so changes made on other screens
            // appear on return.
            mDeviceModel = DeviceDao.getDeviceByMac(this,mDeviceMac);
        }

        if(mIsShare){
            commonheadertitle.setText(mShareModel.getShareName());
        }else {
            try {
                // Prefers the stored name. If reading it throws, the shortcut's cached name is
                // shown instead.
                commonheadertitle.setText(deviceShortCutVO.getDeviceNameFromDB(this));
            } catch (Exception e) {
                commonheadertitle.setText(deviceShortCutVO.getDeviceName());
                e.printStackTrace();
            }
        }
        // Copies the header title into the offline view, then picks online or offline from
        // NetUtil.isNetConnect.
        setOffViewTitle(commonheadertitle.getText().toString());
        if (NetUtil.isNetConnect(this)){
            hideOfflineView();
        }else {
            showOfflineView();
        }

    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, so a prompt posted from here on is not shown.
        isActivityOn = false;
        super.onPause();
    }

    private boolean isActivityOn;

    @Override
    protected void onDestroy() {
        // Polling is stopped before all handler callbacks are removed, including the pending 50 s
        // and 60 s tasks. Then the singleton's cached info is cleared and the popup is dismissed,
        // which also restores the window.
        super.onDestroy();
        //清除设备固件版本信息
        DeviceVersionInfo.getInstance().stopCheckUpdateProgress(firmwareUpdateHandler);
        firmwareUpdateHandler.removeCallbacksAndMessages(null);
        DeviceVersionInfo.getInstance().clearInfo();
        if (updateFirmwareAlertPop != null) {
            updateFirmwareAlertPop.dismiss();
        }
        if (iMenu!=null){
            iMenu.dismiss();
        }
    }

    /**
     * Set when a rename is saved, so the rename callback can close it once the reply has been
     * handled.
     */
    private SuperProgressDialog superProgressDialog;

    /**
     * 初始化设备数据
     */
    protected void initData() {
        // Reads the intent extras "deviceId", "isShare" and "shareId". For example, a deviceId of
        // "X" whose stored device has version 406 becomes mDeviceMac "X". Any other version, or no
        // stored device, takes the shortcut's detective MAC instead.
        String mac = getIntent().getStringExtra("deviceId");
        mIsShare = getIntent().getBooleanExtra("isShare", false);
        deviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(mac, mIsShare);

        if (deviceShortCutVO==null){
            // Shows a removed-device toast, then finishes and returns early, leaving the device
            // fields unset.
            ToastUtils.showToast(this, getResources().getString(R.string.common_device_be_removed));
            //获取不到，认为发生了不可控错误，防止程序崩溃
            finish();
            return;
        }
        DeviceModel tmpModel = DeviceDao.getDeviceByMac(this,mac);
        if (tmpModel!=null&&tmpModel.getVersion()==406){
            mDeviceMac = mac;
        }else {
            mDeviceMac = deviceShortCutVO.getDeviceDetectiveMac();
        }
        if (mDeviceMac!=null&&!mDeviceMac.isEmpty()){
            mDeviceModel = DeviceDao.getDeviceByMac(this,mDeviceMac);
        }
        if(mIsShare){
            mShareId = getIntent().getIntExtra("shareId",-1);
            // Looks up the Share row by id. With no "shareId" extra the id is -1, and a null
            // result finishes the activity.
            mShareModel = RoomDatabaseOperation.INSTANCE.getInstance(this).shareDao().getById(mShareId);
            if(mShareModel==null){
                finish();
            }
        }
    }



    /**
     * 初始化顶部栏
     */
    protected void initTopBar() {
        // The right button opens the menu anchored on itself. The left button goes through doBack,
        // so the firmware-update guards apply to it as well.
        commonheaderrightbtn.setOnClickListener(v -> {
            iMenu.show(commonheaderrightbtn);
        });
        commonheaderleftbtn.setOnClickListener(v -> {
            doBack();
        });
    }

    /**
     * Without an anchor, the menu opens under the left header button.
     */
    protected void showPopMenu() {
        iMenu.show(commonheaderleftbtn);
    }

    protected void showPopMenu(View anchor) {
           iMenu.show(anchor);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to doBack on key down. The method returns false for every key and never
        // calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doBack();
        }
        return false;
    }

    protected void cancelPopWindow(){
        // Dismisses only when the menu exists and is showing.
        if(popMenu!=null&&popMenu.isShowing()){
            popMenu.dismiss();
        }
    }

    protected void modifyName(){
        CustomEditViewDialog dialog = new DeviceNameEditDialog();
        dialog.setTitle(getResources().getString(R.string.modify_device_name));
        // The editor is prefilled with the name stored in the database, not the header text.
        dialog.setEditText(deviceShortCutVO.getDeviceNameFromDB(this));
        DialogUtils.showEditTextDialog(this,dialog, new DialogUtils.EditTextDialogCallback() {
            @Override
            public void onInput(String input, TextView length, TextView text) {
                // Clears the length counter text when the field is emptied.
                if (input.isEmpty()){
                    length.setText("");
                }
            }

            @Override
            public void onSave(Dialog dialog, String input) {
                // The loading dialog is shown before the editor is dismissed and the rename
                // request is sent.
                superProgressDialog=ShowDialogUtil.showLoadingDialog(DeviceRootActivity.this, CommonMap.TIMEOUT_COMMON);
                dialog.dismiss();
                deviceShortCutVO.modifyDeviceName(DeviceRootActivity.this, input, new NetworkCallback<ModifyDeviceNameResponse>() {
                    @Override
                    public void onFinish(ModifyDeviceNameResponse modifyDeviceNameResponse, boolean isTimeout, Throwable throwable) {
                        // Only the timeout flag picks the branch. On timeout the user gets a
                        // network-failure toast.
                        if(isTimeout){
                            runOnUiThread(() -> {
                                ToastUtils.showNetworkFailedToast(DeviceRootActivity.this);
                            });
                        }else{
                            // Updates the in-memory shortcut and, if one is stored for the device
                            // MAC, the shortcut's title on the callback's thread. Only the view
                            // changes are posted to the UI thread.
                            ShortCutManager.getInstance().modifyDeviceNameById(deviceShortCutVO.getDeviceCore().getDeviceMac(),input);
                            ShortcutModel model = ShortcutDao.getShortCutModelByDeviceId(getContext(), deviceShortCutVO.getDeviceCore().getDeviceMac());
                            if (model != null) {
                                model.setTitle(input);
                                ShortcutDao.updateShortcut(getContext(),model);
                            }
                            runOnUiThread(() -> {
                                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                                commonheadertitle.setText(input);
                                setOffViewTitle(input);
                            });
                        }
                    }
                });

            }

            @Override
            public void onCancel(Dialog dialog) {
                // Cancelling only closes the editor; no request is sent.
                dialog.dismiss();
            }
        });
    }

    /**
     * 设置设备的位置
     */
    protected void setDeviceLocation() {
        Intent intent = new Intent(this, DeviceLocationActivity.class);
        // The location screen receives the resolved mDeviceMac as "deviceId".
        intent.putExtra("deviceId", mDeviceMac);
        startActivity(intent);
    }

    /**
     * 分享设备
     */
    protected void shareDevice() {
        Bundle bundle = new Bundle();
        // Needs mDeviceModel to be loaded. The version is sent as a decimal string, for example
        // 406 becomes "406".
        bundle.putString("devicemac", mDeviceModel.getMac());
        bundle.putString("flag", mDeviceModel.getVersion()+"");
        Intent intent = new Intent();
        intent.setClass(this, AuthDeviceListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转到设备详情页面
     */
    protected void showDeviceInfo() {
        // Until version info arrives, each call starts another check and shows a wait alert. The
        // user taps again once isGetVersionOk is set.
        if (!isGetVersionOk) {
            checkDeviceVersion();
            AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
        } else {
            Intent intent = new Intent(this, DeviceDetailInfoNewActivity.class);
            intent.putExtra("isShare",mIsShare);
            intent.putExtra("shareId",mShareId);
            // Opens the detail screen with the share flag and id, using request code 2020.
            startActivityForResult(intent,2020);
        }
    }

    protected void doBack(){
        // During an update both back and the left button do nothing. Before an update is
        // confirmed, the first back closes the prompt and the next back finishes the screen.
        if (isUpdatingFirmware)
            return;
        if (updateFirmwareAlertPop!=null&&updateFirmwareAlertPop.isShowing()){
            updateFirmwareAlertPop.dismiss();
            return;
        }
        finish();
    }
}
