/*
 * Runs the app's main screen: a three-tab bottom bar (devices, scenes, me) that drives a ViewPager
 * of fragments which can't be swiped. onCreate builds the UI and starts a worker thread that loads
 * shortcuts, logs in and syncs the phone MAC with the user id. It also starts the UDP broadcast
 * service, registers the connectivity and screen receivers, downloads scenes and fetches shared
 * devices. onResume and screen-on broadcasts send a "startScan" command. Selecting a tab switches
 * the page and posts EventBus events that make that page refresh, and the scenes tab also resyncs
 * multi-control records into Room. The receivers registered in onCreate are unregistered in
 * onDestroy, so the two lists must stay paired.
 */
package com.brilavel.smartknorns;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;
import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.event.HomeDeviceFragmentEvent;
import com.brilavel.smartknorns.event.HomeHouseEvent;
import com.brilavel.smartknorns.event.HomeMeChangedEvent;
import com.brilavel.smartknorns.event.MainActivityEvent;
import com.brilavel.smartknorns.event.PushEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.event.XmppReloginEvent;
import com.brilavel.smartknorns.home.house.HomeHouseFragment;
import com.brilavel.smartknorns.home.me.HomeMeFragment;
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceListActivity;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.scene.home.HomeSceneFragment;
import com.brilavel.smartknorns.receiver.ConnectionChangeReceiver;
import com.brilavel.smartknorns.service.BaseUdpBroadcastService;
import com.brilavel.smartknorns.util.FileUtil;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.brilavel.smartknorns.widget.TipsDialog;
import com.brilavel.smartknorns.widget.ViewPager;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.event.HomeMultiControl;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.api_operation.UserOperation;
import com.ixnera.model.network.response.BaseResponse;
import com.ixnera.model.network.response.MultiControlListResponse;
import com.ixnera.model.network.response.SharedDeviceListResponse;
import com.ixnera.model.room_dao.db.MultiControl;
import com.ixnera.model.room_dao.db.MultiControlDevice;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends RootActivity implements TabLayout.BaseOnTabSelectedListener {
    public static final String NAV_DEVICE = "HomeHouseFragment";
    public static final String NAV_SCENE = "HomeSceneFragment";
    public static final String NAV_MY = "HomeMeFragment";
    private static final String TAG = "MainActivity";
    /**
     * Set in onCreate to the newest instance and cleared by onDestroy's delayed thread only if no
     * newer instance took its place, so readers must expect null before the first onCreate and
     * after that clear.
     */
    public static MainActivity mainActivity;
    /** Cloud sync (UploadUtil) sends 121 when a download ends or times out: the device list stops refreshing. */
    public static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored. The handler is bound to the main looper, so the
            // EventBus post always happens on the main thread, whichever thread sent the message.
            if (msg.what == 121) {
                EventBus.getDefault().post(new HomeHouseEvent(HomeHouseEvent.STOP_REFRESH_DATA));
            }
        }
    };
    /**
     * Scrolling is turned off in onCreate, so only the tab bar changes the page.
     */
    private ViewPager mTabViewPager;
    private Fragment mCurrentFragment;
    /**
     * Kept in a field so onDestroy can unregister the same instance that registerNetStsReceiver
     * registered.
     */
    private ConnectionChangeReceiver myReceiver;
    private TabLayout mNavigationBNV;
    /**
     * Tracks the upgrade dialog currently on screen; showUpgradeDialog swaps in a new one and
     * dismisses the old one 500 ms later.
     */
    private TipsDialog mTipsDialog;

    /**
     * Registered for both SCREEN_OFF and SCREEN_ON. Every action other than SCREEN_OFF restarts
     * the scan, and screen-off does nothing here.
     */
    private final BroadcastReceiver screenLockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                startNetcmd();
            }
        }
    };

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast, because the current time minus 0 is far above 2000 ms.
     */
    private long exitTime = 0;
    private boolean canExit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_pannel);
        // 去掉反馈界面时保存的反馈内容
        FileUtil.INSTANCE.deleteLocalObjectFile(MainActivity.this, "feedback", "feedback_input");

        // 状态栏透明和间距处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // LIGHT_STATUS_BAR draws dark status icons and LAYOUT_FULLSCREEN lets content extend
            // under the status bar. LIGHT_STATUS_BAR needs API 23, so older devices get a solid
            // black bar instead.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.black));
        }


        // Must come after setContentView, because view binding searches the layout that was just
        // set.
        ButterKnife.inject(this);

        Log.INSTANCE.d(TAG, "onCreate");

        // This work runs off the main thread because it reads local storage and talks to the
        // network. initPrivarex and synchPhoneMacAndUserId both read userid, which is inherited
        // from RootActivity.
        new Thread(() -> {
            ShortCutManager.getInstance().getDataFromLocal(this);

            initPrivarex();

            synchPhoneMacAndUserId();
        }).start();

        // Stores the server address under config/server_url so other code can read it from local
        // storage.
        LocalInfoUtil.saveValue(MainActivity.this, "config", "server_url", CommonMap.XMPPSERVERADDRESS);
        // Assigned here so that onDestroy's delayed clear of an older instance sees a different
        // reference and leaves this one in place.
        mainActivity = MainActivity.this;

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        initUserInfo();

        mTabViewPager = (ViewPager) this.findViewById(R.id.tabViewPager);
        mTabViewPager.setEnableScroll(false);
        mNavigationBNV = (TabLayout) this.findViewById(R.id.navigationBNV);

        // Needs both mTabViewPager and mNavigationBNV to be found first, because it adds the tabs
        // and sets the pager adapter.
        initNavDefaultSelect();

        //初始化场景信息
        SceneManager.getInstance(this).downloadAllScenes(null);

        // Started in onCreate, so the service is already running when onResume sends the first
        // startScan broadcast.
        startService(new Intent(this, BaseUdpBroadcastService.class));
        // Both receivers registered here are unregistered in onDestroy. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        registerNetStsReceiver();
        registerScreenActionReceiver();

        // 获取被分享的设备信息
        getShareData();

        // Posted once per creation, after all other setup is done.
        EventBus.getDefault().post(new PushEvent(PushEvent.PUSH_SET));
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.INSTANCE.d(TAG, "onResume");

        // The relogin event goes on the de.greenrobot bus, which is separate from the
        // org.greenrobot bus used elsewhere in this class, so only subscribers on that bus receive
        // it. The scan broadcast below is sent whether or not the device is online.
        if (!NetUtil.isNetConnect(MainActivity.this)) {
            de.greenrobot.event.EventBus.getDefault().post(new XmppReloginEvent());
        }
        startNetcmd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the device page leave edit mode without animation whenever the screen goes to the
        // background.
        EventBus.getDefault().post(new HomeHouseEvent(HomeHouseEvent.EXIT_EDIT_MODE_NO_ANIM));

        // The scenes tab (index 1) uses a white pager background and the other tabs use light
        // grey. onTabSelected, onTabUnselected and selectTabItem repeat the same rule.
        if (mNavigationBNV.getSelectedTabPosition() == 1) {
            mTabViewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            mTabViewPager.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.INSTANCE.d(TAG, "onDestroy");

        this.unregisterReceiver(myReceiver);
        uninitEvent();
        unregisterReceiver(screenLockReceiver);
        // Drops the shortcut data that the onCreate worker thread loaded.
        ShortCutManager.getInstance().clear();

        // The static reference stays valid for about 2 seconds after destruction, then a
        // background thread clears it unless a newer instance has replaced it. Code that reads
        // mainActivity in that window still gets this instance.
        new Thread(() -> {
            SystemClock.sleep(2000);
            if (mainActivity == MainActivity.this) {
                mainActivity = null;
            }
        }).start();


    }

    /**
     * 获取被分享设备列表，如果有被分享设备，弹出提示
     */
    public void getShareData() {

        // The list is requested twice with different argument sets: this call drives the share
        // prompt and the second call saves the list locally. Errors and null responses end the
        // call silently.
        UserOperation.INSTANCE.getSharedDeviceList(this, null, false, null, new NetworkCallback<SharedDeviceListResponse>() {
            @Override
            public void onFinish(SharedDeviceListResponse sharedDeviceListResponse, boolean hasError, Throwable throwable) {

                if (hasError || sharedDeviceListResponse == null) {
                    return;
                }
                final ArrayList<SharedDeviceListResponse.ShareBean> deviceShareList = sharedDeviceListResponse.getContent().getDeviceShareList();

                // The list is read on the callback's thread, then all dialog work moves to the
                // main thread, because dialogs must be created and shown there.
                runOnUiThread(() -> {
                    // An empty list shows nothing.
                    if (deviceShareList.size() >= 1) {
                        String primarymUsername = deviceShareList.get(0).getPrimaryUsername();

                        if (!primarymUsername.contains("@")) {
                            primarymUsername = primarymUsername.replace("kk12", "");
                        }
                        String str = "";
                        // With exactly one share the message names its owner; with two or more a
                        // generic message is used without a name.
                        if (deviceShareList.size() == 1) {
                            str = getString(R.string.rev_share_device_message, primarymUsername);
                        } else {
                            str = getString(R.string.more_share_devices_tips);
                        }
                        // mUpdateDialog is inherited from RootActivity. While it is showing, the
                        // share prompt is skipped and this branch only logs empty strings.
                        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                            Log.INSTANCE.d("", "");
                        } else {
                            // mAllowShareDialog is switched by SHOW_SHARE_DIALOG_FLAG events. When
                            // it is false the prompt is skipped entirely.
                            if (!mAllowShareDialog) {
                                return;
                            }

                            // The dialog is built on the first prompt and then reused. Later calls
                            // only replace the message: they show it again if it was hidden, or
                            // update it in place if it is still open.
                            if (mShareDialog == null) {
                                mShareDialog = new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(R.string.device_share_title)
                                        .setMessage(str)
                                        .setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                                            // Both buttons call addShare2Account with the same
                                            // arguments and ignore the result. The positive button
                                            // also opens UnallocatedDeviceListActivity.
                                            UserOperation.INSTANCE.addShare2Account(MainActivity.this, null, null, true,
                                                    new NetworkCallback<BaseResponse>() {
                                                        @Override
                                                        public void onFinish(BaseResponse baseResponse, boolean hasError, Throwable throwable) {
                                                        }
                                                    });
                                        })
                                        .setPositiveButton(R.string.dialog_btn_rc_exist, (dialog, which) -> {
                                            UserOperation.INSTANCE.addShare2Account(MainActivity.this, null, null, true, new NetworkCallback<BaseResponse>() {
                                                @Override
                                                public void onFinish(BaseResponse baseResponse, boolean hasError, Throwable throwable) {
                                                }
                                            });
                                            Intent intent = new Intent(MainActivity.this, UnallocatedDeviceListActivity.class);
                                            startActivity(intent);
                                        })
                                        .setCancelable(false)
                                        .create();
                                // AlertDialog.getButton returns null until the dialog has been
                                // shown, so the button colours can only be set after show().
                                mShareDialog.show();
                                mShareDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                                mShareDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.bamboo_green));

                            } else if (!mShareDialog.isShowing()) {
                                mShareDialog.setMessage(str);
                                mShareDialog.show();
                            } else {
                                mShareDialog.setMessage(str);
                            }
                        }


                    }
                });

            }
        });

        /* Save shared devices locally */
        UserOperation.INSTANCE.getSharedDeviceList(this, null, null, true, new NetworkCallback<SharedDeviceListResponse>() {
            @Override
            public void onFinish(SharedDeviceListResponse sharedDeviceListResponse, boolean hasError, Throwable throwable) {
                if (sharedDeviceListResponse == null || hasError) return;
                sharedDeviceListResponse.saveData2Local(MainActivity.this);
            }

        });

    }

    private void uninitEvent() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    private void startNetcmd() {
        // When offline this branch only logs; the startScan broadcast is still sent below.
        if (!NetUtil.isNetConnect(this)) {
            Log.INSTANCE.d(TAG, "startNetcmd - xmpp connect");
        }
        Intent intent = new Intent();
        intent.putExtra("msgBody", "startScan");
        // The broadcast carries the "norvoro.udpbroadcast" action with "startScan" or "stopScan" in
        // msgBody. The started BaseUdpBroadcastService is the receiver these commands are meant
        // for.
        intent.setAction("norvoro.udpbroadcast");
        sendBroadcast(intent);
    }

    private void stopNetcmd() {
        Intent intent = new Intent();
        intent.putExtra("msgBody", "stopScan");
        intent.setAction("norvoro.udpbroadcast");
        sendBroadcast(intent);
    }

    private void registerScreenActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // SCREEN_ON and SCREEN_OFF are delivered only to receivers registered at runtime, which is
        // why this receiver is registered in code.
        registerReceiver(screenLockReceiver, filter);
    }

    private void initAVOS() {
    }

    private void initUserInfo() {
        // On success the result is cast to ResponseContent and stored through AccountInfo.
        // Failures are ignored.
        AccountInfo.getInstance().getUserInfo(this, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object o) {
                ResponseContent userContent = (ResponseContent) o;
                AccountInfo.getInstance().saveOrUpdateUserInfo(MainActivity.this, userContent);
            }

            @Override
            public void onBackFail(String message) {
            }
        });
    }

    private void initPrivarex() {
        // Runs on the onCreate worker thread. It passes the application context, which is not tied
        // to this activity's lifecycle.
        KPrivarexSupport.getInstance().doLoginNew(getApplicationContext(), userid);
    }

    private void registerNetStsReceiver() {
        // 注册网络变化监听
        IntentFilter filter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        // Kept in myReceiver so onDestroy can unregister it.
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, filter);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the tab and field changes below
     * are made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MainActivityEvent event) {
        switch (event.getCode()) {
            case MainActivityEvent.SWITCH_NAV: {
                // Selecting tab 0 with true triggers onTabSelected. The plain Handler is bound to
                // the main looper here, so the share-tab request runs on the main thread 500 ms
                // after the tab switch.
                mNavigationBNV.selectTab(mNavigationBNV.getTabAt(0), true);
                new Handler().postDelayed(() -> EventBus.getDefault().post(new HomeHouseEvent(HomeHouseEvent.SWITCH_TAB_TO_SHARE)), 500);

            }
            break;
            case MainActivityEvent.GET_SHARE_DATA: {
                getShareData();
            }
            break;
            case MainActivityEvent.SHOW_SHARE_DIALOG_FLAG: {
                // Only the exact string "TRUE" allows the prompt. Any other value, including
                // "true" or null, blocks it.
                if ("TRUE".equals(event.getNavTag())) {
                    mAllowShareDialog = true;

                } else {
                    mAllowShareDialog = false;
                }
            }
            break;
            default:
                break;
        }
    }

    private void initNavDefaultSelect() {
        // The first tab is added as selected before the listener is attached, so onTabSelected
        // does not run for it. selectTabItem(0) at the end colours the tabs by hand instead.
        mNavigationBNV.addTab(mNavigationBNV.newTab().setCustomView(getTabViewByPosition(0)), true);
        mNavigationBNV.addTab(mNavigationBNV.newTab().setCustomView(getTabViewByPosition(1)));
        mNavigationBNV.addTab(mNavigationBNV.newTab().setCustomView(getTabViewByPosition(2)));
        mNavigationBNV.addOnTabSelectedListener(this);
        // A limit of 3 is at least the two neighbours of any page, so all three fragments stay
        // alive when tabs change.
        mTabViewPager.setOffscreenPageLimit(3);
        MainTabAdapter mainTabAdapter = new MainTabAdapter(getSupportFragmentManager(), -2);
        mTabViewPager.setAdapter(mainTabAdapter);

        // The fragment order must match the tab order 0, 1, 2, because onTabSelected uses the tab
        // position as the page index.
        ArrayList<Fragment> fmList = new ArrayList<Fragment>();
        fmList.add(new HomeHouseFragment());
        fmList.add(new HomeSceneFragment());
        fmList.add(new HomeMeFragment());

        mainTabAdapter.setData(fmList);

        selectTabItem(0);
    }

    public void showUpgradeDialog() {
        // The dialog is shown only while the preference is true, which is its default. Tapping the
        // close button writes false, so later calls take the else branch and only dismiss an open
        // dialog.
        if (SharedPreferencesUtil.INSTANCE.readBoolean(MainActivity.this, "update_info", "is_show_update", true)) {
            TipsDialog tipsDialog = new TipsDialog(this);
            tipsDialog.setContent(getString(R.string.scene_update_title),
                    getString(R.string.scene_update_tips),
                    R.mipmap.img_common_upgrade);
            tipsDialog.setMCloseButtonClickListener(() -> SharedPreferencesUtil.INSTANCE.saveBoolean(MainActivity.this, "update_info", "is_show_update", false));
            tipsDialog.show();
            // 延时关闭之前的dialog
            if (mTipsDialog != null) {
                new Handler().postDelayed(() -> {
                    if (mTipsDialog == null) {
                        return;
                    }
                    mTipsDialog.dismiss();
                    mTipsDialog = tipsDialog;

                }, 500);
            } else {
                mTipsDialog = tipsDialog;
            }
        } else {
            if (mTipsDialog != null && mTipsDialog.isShowing()) {
                mTipsDialog.dismiss();
            }
        }
    }

    /**
     * 同步手机mac地址和userid
     */

    public void synchPhoneMacAndUserId() {
        try {
            String phoneMacStr = NetUtil.getMacAddress(this);
            // Normalises the MAC, so "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff".
            // Locale.ENGLISH keeps lowercasing free of locale rules such as the Turkish dotless i.
            phoneMacStr = phoneMacStr.replaceAll(":", "-");
            phoneMacStr = phoneMacStr.toLowerCase(Locale.ENGLISH);
            // Returns before any message is built when userid is null or empty.
            if (userid == null || userid.equals("")) {
                // 如果userid = null ，直接退出方法，不需要执行了，
                return;
            }
            // For user 42 the string is "wan_phone%aa-bb-cc-dd-ee-ff%42%synPhoneAndUserid_req". It
            // is encoded with minaEncode and sent after the "synPhoneAndUserid:" prefix. Any
            // exception, including one from a null MAC, is swallowed.
            String synStr = "wan_phone%" + phoneMacStr + "%" + userid + "%"
                    + "synPhoneAndUserid_req";
            MinaUtil.sendMsgWithNoResponse(new MinaHandler(), "synPhoneAndUserid:" + EncryptUtil.minaEncode(synStr));
        } catch (Exception e) {
        }
    }

    /**
     * 点击返回键退出应用操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Exit needs two back presses within 2000 ms. A press at 10000 shows the toast and sets
        // exitTime to 10000. A press at 11500 (1500 ms later) finishes the activity, while one at
        // 12500 (2500 ms later) shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.press_again_exit),
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                if (canExit) {
                    canExit = false;
                }
                boolean isSceneSmShow = true;
                // Before finishing, stores true under sceneSm/isSceneSmShow.
                LocalInfoUtil.saveValue(MainActivity.this, "sceneSm",
                        "isSceneSmShow", isSceneSmShow);
                finish();
            }
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // false turns off the smooth-scroll animation, so the page changes instantly.
        mTabViewPager.setCurrentItem(tab.getPosition(), false);
        switch (tab.getPosition()) {
            case 0: {
                // Asks the device page to reload the devices the user is authorised for.
                EventBus.getDefault().post(new HomeDeviceFragmentEvent(HomeDeviceFragmentEvent.GET_USER_AUTH_DEVICES));
            }
            break;
            case 1: {
                EventBus.getDefault().post(new HomeHouseEvent(HomeHouseEvent.EXIT_EDIT_MODE_NO_ANIM));
                SceneManager.getInstance(MainActivity.this).downloadAllScenes(null);
                // Scenes are downloaded again, and the multi-control list is refetched each time
                // this tab is selected.
                UserOperation.INSTANCE.getMultiControlList(MainActivity.this, new NetworkCallback<MultiControlListResponse>() {
                    @Override
                    public void onFinish(MultiControlListResponse multiControlListResponse, boolean hasError, Throwable throwable) {
                        if(!hasError && multiControlListResponse!=null) {
                            // The sync works in two passes. Every stored group and trigger device
                            // is first flagged as removed, and each returned item is written back.
                            // Rows still flagged after that are deleted, so only rows rewritten
                            // without the flag survive.
                            RoomDatabaseOperation.INSTANCE.getInstance(MainActivity.this).multiControlDao().updateIsRemove(true);
                            RoomDatabaseOperation.INSTANCE.getInstance(MainActivity.this).multiControlDeviceDao().updateIsRemove(true);
                            for (MultiControl multiControl : multiControlListResponse.getContent().getMultiList()) {
                                RoomDatabaseOperation.INSTANCE.getInstance(MainActivity.this).multiControlDao().addOrUpdate(multiControl);
                                for (MultiControlDevice multiControlDevice : multiControl.getTriggerList()) {
                                    // Copies the value from getDeviceid into the deviceId property
                                    // before the row is saved.
                                    multiControlDevice.setDeviceId(multiControlDevice.getDeviceid());
                                    RoomDatabaseOperation.INSTANCE.getInstance(MainActivity.this).multiControlDeviceDao().addOrUpdate(multiControlDevice);
                                }
                            }
                            RoomDatabaseOperation.INSTANCE.getInstance(MainActivity.this).multiControlDao().deleteByIsRemove(true);
                            RoomDatabaseOperation.INSTANCE.getInstance(MainActivity.this).multiControlDeviceDao().deleteByIsRemove(true);
                            // Posted only after the deletes, so subscribers read the database in
                            // its final state.
                            EventBus.getDefault().post(new HomeMultiControl());
                        }
                    }
                });
            }
            break;
            case 2: {
                EventBus.getDefault().post(new HomeHouseEvent(HomeHouseEvent.EXIT_EDIT_MODE_NO_ANIM));
                EventBus.getDefault().post(new HomeMeChangedEvent(HomeMeChangedEvent.UPDATA_USER_ICON));
            }
            break;
            default:
                break;
        }

        View tabCustomView = tab.getCustomView();
        if (tabCustomView == null) {
            return;
        }
        TextView tabItemTextView = (TextView) tabCustomView.findViewById(R.id.tabItemView);
        ImageView tabItemIcon = (ImageView) tabCustomView.findViewById(R.id.tabItemIconView);
        // The selected tab's text and icon are tinted bamboo_green; onTabUnselected tints the
        // previous tab #595959.
        tabItemTextView.setTextColor(ContextCompat.getColor(this, R.color.bamboo_green));
        tabItemIcon.setColorFilter(ContextCompat.getColor(this, R.color.bamboo_green));

        if (mNavigationBNV.getSelectedTabPosition() == 1) {
            mTabViewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            mTabViewPager.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View tabCustomView = tab.getCustomView();
        if (tabCustomView == null) {
            return;
        }
        TextView tabItemTextView = (TextView) tabCustomView.findViewById(R.id.tabItemView);
        ImageView tabItemIcon = (ImageView) tabCustomView.findViewById(R.id.tabItemIconView);
        tabItemTextView.setTextColor(Color.parseColor("#595959"));
        tabItemIcon.setColorFilter(Color.parseColor("#595959"));

        if (mNavigationBNV.getSelectedTabPosition() == 1) {
            mTabViewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            mTabViewPager.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private View getTabViewByPosition(int position) {
        // Inflated without a parent, so the root's layout params are ignored and TabLayout sizes
        // the view itself. A position outside 0–2 returns the view without a label or icon.
        View convertView = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
        TextView tabItemTextView = (TextView) convertView.findViewById(R.id.tabItemView);
        ImageView tabItemIcon = (ImageView) convertView.findViewById(R.id.tabItemIconView);
        switch (position) {
            case 0:
                tabItemTextView.setText(R.string.device);
                tabItemIcon.setImageResource(R.mipmap.btn_common_devices_black);
                break;
            case 1:
                tabItemTextView.setText(R.string.scene_title);
                tabItemIcon.setImageResource(R.mipmap.btn_common_scene_black);
                break;
            case 2:
                tabItemTextView.setText(R.string.main_me);
                tabItemIcon.setImageResource(R.mipmap.btn_common_me_black);
                break;
        }
        return convertView;
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xmppStatus) {

    }

    public void setBackgroundColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // name without "#" that it doesn't know.
        mTabViewPager.setBackgroundColor(Color.parseColor(color));
    }

    private void selectTabItem(int position) {

        // Colours every tab to match the position given. A tab without a custom view ends the
        // whole loop, so later tabs keep their current colours.
        for (int i = 0; i < mNavigationBNV.getTabCount(); i++) {
            TabLayout.Tab tabAt = mNavigationBNV.getTabAt(i);
            if (tabAt == null) {
                continue;
            }
            View tabCustomView = tabAt.getCustomView();
            if (tabCustomView == null) {
                return;
            }
            TextView tabItemTextView = (TextView) tabCustomView.findViewById(R.id.tabItemView);
            ImageView tabItemIcon = (ImageView) tabCustomView.findViewById(R.id.tabItemIconView);
            if (i == position) {
                tabItemTextView.setTextColor(ContextCompat.getColor(this, R.color.bamboo_green));
                tabItemIcon.setColorFilter(ContextCompat.getColor(this, R.color.bamboo_green));
                if (i == 1) {
                    mTabViewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    mTabViewPager.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            } else {
                tabItemTextView.setTextColor(Color.parseColor("#595959"));
                tabItemIcon.setColorFilter(Color.parseColor("#595959"));
            }
        }

    }


    /**
     * Built the first time a share prompt is shown, then reused by later calls to getShareData.
     */
    AlertDialog mShareDialog;

    /**
     * Starts true and is changed only by SHOW_SHARE_DIALOG_FLAG events in onMainEvent.
     */
    boolean mAllowShareDialog = true;
}
