package com.brilavel.smartknorns.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.adapter.IndexGridAdapter;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.WifiAdmin;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.component.IndexGridView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;
import com.brilavel.smartknorns.activity.BodyInductionActivity;
import com.brilavel.smartknorns.activity.DeviceDetailActivity;
import com.brilavel.smartknorns.activity.DeviceDetailPovosActivity;
import com.brilavel.smartknorns.activity.HumitureActivity;
import com.brilavel.smartknorns.activity.McHistoryActivity;
import com.brilavel.smartknorns.activity.RemoteControlListActivity;
import com.brilavel.smartknorns.activity.RemoteControlPanelIRActivity;
import com.brilavel.smartknorns.activity.RemoteControlPanelRFActivity;
import com.brilavel.smartknorns.activity.YgHistoryActivity;
import com.brilavel.smartknorns.activity.kit.FoxHumitureActivity;
import com.brilavel.smartknorns.activity.kit.FoxLampActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.MD5Util;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppReloginEvent;
import com.valvato.smartplugcronus.R;
import de.greenrobot.event.EventBus;
import org.apache.mina.core.session.IoSession;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.AddNewDeviceActivity;
import com.brilavel.smartknorns.activity.WebActivity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.event.AddFoxNodeEvent;
import com.brilavel.smartknorns.event.AddToShortcutEvent;
import com.brilavel.smartknorns.event.HomeProgressBarEvent;
import com.brilavel.smartknorns.event.PhoneOnlineStateEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.v2.clsdk.model.CameraInfo;
import java.util.HashMap;
import java.util.Locale;
import android.app.Activity;
import com.brilavel.smartknorns.activity.AirControlActivity;
import com.brilavel.smartknorns.activity.AppleTvControlActivity;
import com.brilavel.smartknorns.activity.CurtainControlActivity;
import com.brilavel.smartknorns.activity.GarageControlActivity;
import com.brilavel.smartknorns.activity.GhControlActivity;
import com.brilavel.smartknorns.activity.MagicControlActivity;
import com.brilavel.smartknorns.activity.MiControlActivity;
import com.brilavel.smartknorns.activity.RadioControlActivity;
import com.brilavel.smartknorns.activity.ShowMasterRCActivity;
import com.brilavel.smartknorns.activity.TvControlActivity;
import com.brilavel.smartknorns.activity.hubrc.RCCurtainActivityActivity;
import com.brilavel.smartknorns.activity.hubrc.RCGarageActivity;
import com.brilavel.smartknorns.activity.hubrc.RCSoundBoxActivity;
import com.brilavel.smartknorns.activity.hubrc.RCTvActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.database.model.BindFailRecordModel;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.esd.RemoveCameraResult;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import com.brilavel.smartknorns.activity.NetworkDetectionActivity;
import com.brilavel.smartknorns.activity.hubrc.HubRCMainActivity;
import com.brilavel.smartknorns.activity.k2light.K2LightMainActivity;
import com.brilavel.smartknorns.activity.kit.FoxMiniKActivity;
import com.brilavel.smartknorns.activity.kit.FoxconnMainActivity;
import com.brilavel.smartknorns.activity.mini.BRMiniMainActivity;
import com.brilavel.smartknorns.activity.mini.EUMiniMainActivity;
import com.brilavel.smartknorns.activity.mini.MiniRootActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.DialogUtil;
import org.json.JSONObject;
import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.event.RefreshFoxconnEvent;
import android.view.MotionEvent;
import com.brilavel.smartknorns.commonutil.MulDeviceUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.database.dao.DevicePluginDao;
import com.brilavel.smartknorns.database.model.DevicePluginModel;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import com.brilavel.smartknorns.activity.k2light.K2LightGroupActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import smartplug.JniC;

/**
 * 首页设备Fragment
 * Home screen fragment showing device shortcuts in a grid, with pull-to-refresh, a top-right menu
 * to move or delete items, and socket callbacks for device replies.
 */
public class HomeDeviceFragment extends SuperBaseFragment implements GestureDetector.OnGestureListener, Handler.Callback, SwipeRefreshLayout.OnRefreshListener,  MinaSSLReceiveListener, MinaListener, MinaResponseTimeOutListener,CameraListManager.ICameraListListener{

    /**
     * Entries of the top-right popup menu. initPopWin inflates them; the move entry starts drag
     * mode and the delete entry starts delete mode.
     */
    private TextView delTv;
    private TextView moveTv;
    /**
     * Backing data of the grid, one map per cell with keys such as shortcutType, deviceMac,
     * pluginMac, relatedid, isOn, isOnline and isselected. Positions in this list match grid
     * positions, so click, long-click and reply code index it directly. loadData clears and
     * refills this same list instead of assigning a new one, and the same reference is passed to
     * the adapter's refreshData.
     */
    private List<Map<String, Object>> dataSourceList = new ArrayList<Map<String, Object>>();

    /**
     * Grid cell of the last tap or long click. Reply code puts it into MSG_DEVICE_NO_AUTH and
     * MSG_DEVICE_OFFLINE messages so that handleMessage can show the offline overlay on that cell.
     * sendMsg sets it to null when it is called without a view.
     */
    private View clickedView;
    /**
     * Counts relogin requests since the last resume. onResume sets it to 0; the first tap made
     * without network on a device that is not directly connected posts a sticky XmppReloginEvent
     * and raises it to 1, so later taps do not post again.
     */
    private int connectIndex;
    /**
     * True while a long-click toggle is waiting for its auth reply. receiveMsg and handleMessage
     * read it to choose between sending the toggle through doLongClick and opening a detail
     * screen. onResume sets it to true; a normal tap on a device or fox light sets it to false.
     */
    private boolean isLongClick;
    /**
     * Allows long clicks and makes onFling return false. Entering drag or delete mode clears it,
     * and leaving drag mode, or leaving delete mode with deletion, sets it again. onCreateView
     * starts it at true.
     */
    private boolean canLongClick;
    /**
     * Grid position of the last long-clicked cell. Reply handling replaces the map at this index
     * to show the new isOn value, so the index must still match the cell when the reply arrives.
     * onResume resets it to 0.
     */
    private int longClickIndex;
    /**
     * Fallback password. The retry dialog in the device tap path overwrites it with the typed
     * text, and OperationThread uses it when the stored password is null or empty.
     */
    private String pwdStr = "nopassword";
    /**
     * FinalDb handle created in onCreateView. It is used for BindFailRecordModel lookups and
     * deletes, DevicePluginModel inserts and direct model updates that bypass the DAO classes.
     */
    private FinalDb db;
    /**
     * Delete-confirmation dialog of delete mode, kept in a field so that onPause can dismiss it.
     */
    private AlertDialog deleteDialog;
    /**
     * Top-right menu window built by initPopWin and shown below the header's right button.
     */
    private PopupWindow pop;
    /**
     * Offline help popup. While it is non-null showOffLineDialog does not open another one;
     * picking an item dismisses it and sets it back to null.
     */
    private PopupWindow dialogPop;
    /**
     * Progress dialog of a long-click toggle or a camera removal. It is dismissed when a matching
     * reply arrives or by its own timeout.
     */
    private SuperProgressDialog myDialog;
    /**
     * Progress dialog of a bulb-group check. OperationThread dismisses it through runOnUiThread,
     * and its timeout marks the group's shortcut offline.
     */
    private SuperProgressDialog klightmyDialog;
    /**
     * UDP socket of the latest OperationThread. Each run creates a new socket with a 5-second
     * receive timeout and closes it on the paths that end the group loop.
     */
    private DatagramSocket cmdSocket;
    /** 下拉刷新控件 */
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Message code posted 2000 ms after a pull-to-refresh or an AddToShortcutEvent. Handling it
     * stops the spinner and resets the grid.
     */
    public  static final int REFRESH_COMPLETE=0X110;
    /**
     * Completes a pull-to-refresh. It stops the spinner, clears animations and shake, leaves drag
     * mode (saving the order) and delete mode (cancelled, nothing deleted), then asks for friend
     * status and a new camera list. Those answers arrive later through receiveMsg and onChanged.
     */
    public Handler refreshHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:// 数据加载完毕
                    mSwipeLayout.setRefreshing(false);
                    // getCount counts adapter items, while getChildAt only returns views that are
                    // attached to the grid. Positions without a view give null and are skipped.
                    int vCount = indexGridView.getCount();
                    for(int i=0; i<vCount; i++)
                    {
                        View v = indexGridView.getChildAt(i);
                        if(v != null) {
                            v.clearAnimation();
                        }
                    }

                    if(indexGridView!=null){
                        indexGridView.stopShake();
                    }
                    // changeGridDragMode toggles the mode, so it is called only while drag mode is
                    // on; calling it at any other time would enter drag mode instead. Leaving the
                    // mode saves each cell's position as its order number.
                    if(indexGridView!=null&&indexGridView.isDragable){
                        changeGridDragMode();
                    }
                    // Passing true cancels delete mode. The grid is reloaded and the listeners are
                    // restored, but no selected shortcut is removed.
                    if	(indexGridView!=null&&indexGridView.isDeleteable()){
                        changeGridDeleteable(true);
                    }
                    // Friend status and the camera list are both asked for in the background.
                    // Their replies update device rows and the isGetLastList flag after the
                    // refresh has already ended.
                    checkFriendsStatus();
                    CameraListManager.getInstance().getCameraListFromServer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Main reply handler, built in onCreateView with this fragment as its Handler.Callback, so its
     * messages are handled by handleMessage on the thread that created it. Smart1Thread,
     * Smart2Thread, XMPPUtil, MinaService and UdpUtil are all given this handler to report back.
     */
    private Handler handler;

    /**
     * Reply handler for the LAN check that is sent when a tapped device's version is outside the
     * list handled by the else branch. A new one is built on each such tap, and the retry dialog
     * reuses it when it resends the check.
     */
    private Handler mHandler;

    /**
     * Sent by OperationThread when the state it read is retry. The matching case in handleMessage
     * closes the progress dialog.
     */
    private static final int MSG_DEVICE_RETRY = 4;

    /**
     * Posted with the clicked cell when an auth reply says the device is offline. handleMessage
     * shows the offline overlay on that cell and then the offline help popup.
     */
    private static final int MSG_DEVICE_OFFLINE = 5;
    /**
     * Posted with the clicked cell when a device is not authorised for this user. handleMessage
     * resends a pending bind and shows the no-permission dialog.
     */
    private static final int MSG_DEVICE_NO_AUTH = 55;
    /**
     * Posted by receiveMsg for a zigbee node status reply that mentions minik_zigbee;
     * handleMessage then opens FoxMiniKActivity with the reply text.
     */
    private static final int MSG_CHECK_MINI_K=12165;
    /**
     * Posted when relay auth reports a version-65 device as reachable. handleMessage then starts a
     * MinaService status check, and its reply comes back as MinaService.MSG_CHECK_DEVICE_STATUS.
     */
    private static final int MSG_CHECK_SMART_KBUL=14476;
    /**
     * Carries a PhoneOnlineStateEvent to the handler so that the header title changes on the
     * handler's thread.
     */
    private static final int MSG_PHONE_ONLINE_STATUS=32412;
    /**
     * handleMessage reloads the grid when it receives this code.
     */
    private static final int MSG_REFRESH_SHORTCUT = 234234;

    /**
     * MAC of the device whose reply is expected. sendMsg, the long click and the fox minik tap set
     * it; receiveMsg looks up the DeviceModel and shortcuts by this field rather than by the MAC
     * inside the incoming message.
     */
    private String deviceMac;

    /**
     * Comma-separated bulb MACs of the last tapped bulb group, with spaces removed. It is passed
     * to K2LightGroupActivity as groupMac.
     */
    private String deviceGroupMac = "";

    /**
     * Outlet number taken from a shortCut_ type, or "0" for a whole device. For shortCut_x_2_usb,
     * split on underscores gives shortCut, x, 2 and usb, so this becomes "2" and relayOrUsb
     * becomes "usb". doLongClick and the isOn update in handleMessage both read it.
     */
    private String mulType;
    /**
     * Port kind sent with a toggle. It is the fourth underscore field of a shortCut_ type, "usb"
     * for fox lights and "relay" otherwise; handleMessage also uses it to pass the USB state
     * instead of the relay status.
     */
    private String relayOrUsb;

    /**
     * Preferences file userInfo. loadData writes ISLOGIN false into it after the first load that
     * follows a login.
     */
    private SharedPreferences sp;
    /**
     * Built in onCreateView with this fragment as both listener and timeout listener. Requests
     * that pass it get their replies in receiveMsg and their timeouts in doWhenTimeOut.
     */
    private MinaHandler minaHandler;
    /**
     * Set when onChanged delivers a camera list. Until then, camera taps wait behind a progress
     * dialog and camera removal in delete mode only shows a toast.
     */
    private boolean isGetLastList;

    /**
     * Code used when receiveMsg forwards a message ending in %klightack to the handler. The switch
     * in handleMessage has no case of its own for this code.
     */
    private static final int DOWN_KLIGHT=0x3A20;

    /**
     * Read from ISLOGIN in the KSmartLoginInfo preferences when the view is created; loadData
     * clears it after one load.
     */
    private boolean isLogin;
    /**
     * Gives the current Wi-Fi BSSID. For version-65 devices that BSSID is compared with the value
     * saved under klight_lan#<mac> to choose a LAN query over the relay. onResume calls updateWifi
     * before any tap can use it.
     */
    private WifiAdmin wifiAdmin;

    /**
     * Thin horizontal bar added below the header in initView. showProgress steps it up, and a
     * HomeProgressBarEvent other than show hides it.
     */
    public ProgressBar progressbar;

    /**
     * Header button that opens a WebActivity whose url carries the current user id.
     */
    private ImageButton tempcreditbar;

    /**
     * Set by AddFoxNodeEvent. While it is true, an auth reply for a version-9 device posts a
     * sticky RefreshFoxconnEvent and does not open the detail screen. onResume clears it.
     */
    private boolean isFoxRefresh;

    /**
     * True between onStart and onStop. handleMessage drops every message while it is false, and
     * reply code opens activities only while it is true.
     */
    private boolean isActivityOpen;

    /**
     * Phone MAC with colons replaced by dashes and lower-cased, so AA:BB becomes aa-bb. It is used
     * as the sender field of relay requests.
     */
    private String phoneMac;

    /**
     * Host MainActivity, cast in onCreateView. It is the context for DAO calls and runs UI work
     * posted from worker threads.
     */
    private MainActivity sfa;

    /**
     * MAC of the device tapped in the else branch of the device path. receiveMsg uses it to sync
     * the plug nodes and shortcuts of version-9 devices.
     */
    private String selectedDeviceMac;

    /**
     * Progress dialog of the current tap. closeSuperProgressDialog dismisses it; onPause dismisses
     * it and sets it to null.
     */
    private ProgressDialog pDialog;

    /**
     * Custom grid that holds the cells; it shakes in drag mode and marks selections in delete
     * mode, and setIndexFragment links it back to this fragment.
     */
    private IndexGridView indexGridView;

    /***
     * 长按拖动的adapter
     */
    private IndexGridAdapter mDragAdapter;

    /**
     * Id of the tapped bulb group, kept as text and parsed whenever its shortcut is marked online
     * or offline.
     */
    private String deviceGroupId = "";

    /**
     * Bulb group of the last tap or long click. doLongClick reads its lightmacs and status, and
     * the 2020 branch of handleMessage stores the new status into it.
     */
    private DeviceGroupModel deviceGroupModel;

    /**
     * Device of the last tap or long click. Most reply handlers update and navigate from this
     * field, so it is assigned before sendMsg, doLongClick or a check request runs.
     */
    private DeviceModel dm;

    /**
     * The add-device button and the empty-state image are shown only while the shortcut table is
     * empty.
     */
    private Button add_device_btn;

    private ImageView no_device;

    /**
     * Preferences file KSmartLoginInfo, read once for the ISLOGIN flag.
     */
    private SharedPreferences sharep;


    /**
     * Routes a tap by the cell map's shortcutType. Sensors, fox sensors, RF and IR lists and smoke
     * detectors open their activity at once. Devices, remote controls, fox lights, bulb groups and
     * cameras first show a 5-second progress dialog, ask for the current state and finish in a
     * callback that opens the screen or reports the device as offline or unauthorised.
     */
    private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, final int position,
                                long id) {
            // Positions at or past the end of the list are ignored.
            if (position < dataSourceList.size()) {
                final Map<String, Object> map = dataSourceList.get(position);
                // Concatenating with an empty string turns a null deviceMac into the text null
                // instead of throwing, and the device lookup then simply finds nothing.
                String itemMac = "" + map.get("deviceMac");
                DeviceModel itemDevice = DeviceDao.getDeviceByMac(sfa, itemMac);
                final String shortType = map.get("shortcutType").toString();
                // 权限设置
                if (itemDevice != null && itemDevice.getIsAuth() != null && "n".equals(itemDevice.getIsAuth()) && !DataUtil.isDirect(sfa, itemMac) && !shortType.equals("device")) {
                    Message messagge = new Message();
                    messagge.what = MSG_DEVICE_NO_AUTH;
                    messagge.obj = v;
                    handler.sendMessage(messagge);
                    return;
                }

                LogUtil.logMsg(sfa, "================shortType===" + shortType);

                // Bulb group path. It stores the group's MAC list and id for the timeout listener
                // and OperationThread, shows a 5-second dialog and starts a UDP check%kbulb query.
                // A kback reply then opens K2LightGroupActivity.
                if (shortType.equals("kbulbgroup")) {
                    LogUtil.logMsg(sfa, "group======111");
                    deviceGroupMac = map.get("deviceMac").toString();
                    deviceGroupMac = deviceGroupMac.replace(" ", "");
                    deviceGroupId = map.get("relatedid").toString();

                    // relatedid holds the group id here; a value that is not numeric makes
                    // parseInt throw.
                    deviceGroupModel = KLightGroupDao.getDeviceById(sfa, Integer.parseInt(deviceGroupId));

                    if (shortType.equals("kbulbgroup")) {

                        klightmyDialog = ShowDialogUtil.showSuperProgressDiaglog(getActivity(), getResources().getString(
                                R.string.common_tips), getActivity().getResources().getString(R.string.common_loading),
                                5 * 1000, new SuperProgressDialog.OnTimeOutListener() {
                            @Override
                            public void onTimeOut(SuperProgressDialog superProgressDialog) {

                                Toast.makeText(getActivity(), "" + getResources().getString(R.string.kli_timeout), Toast.LENGTH_LONG).show();

                                // When no reply comes in time, the group's shortcut is marked
                                // offline and the grid reloaded, so the cell shows as offline.
                                ShortcutModel shortCutModel = ShortcutDao.getKBulbGroupShortcutByGroupid(sfa, Integer.parseInt(deviceGroupId));

                                if (shortCutModel != null) {
                                    shortCutModel.setIsOnline(0);
                                    ShortcutDao.updateShortcut(sfa, shortCutModel);
                                    initGridInfo();
                                }
                            }
                        });

                        // OperationThread takes the command suffix, the raw comma-separated MAC
                        // list and the shortcut type; run uses the group fields set just above,
                        // not a DeviceModel.
                        OperationThread operationThread = new OperationThread("check%kbulb", map.get("deviceMac").toString(), shortType, map.get("relatedid").toString());
                        operationThread.start();
                    }

                }

                // The relogin request is posted only once per resume, on the first tap made
                // without network for a device that is not directly connected.
                if (connectIndex == 0) {
                    if (!NetUtil.isNetConnect() && !DataUtil.isDirect(sfa, itemMac)) {
                        EventBus.getDefault().postSticky(new XmppReloginEvent());
                        connectIndex++;
                    }
                }

                // Plain device path. isLongClick is cleared so that replies open the detail screen
                // instead of toggling.
                if (shortType.equals("device")) {
                    isLongClick = false;
                    int deviceid = Integer.parseInt("" + map.get("relatedid"));

                    dm = DeviceDao.getDeviceById(sfa, deviceid);
                    if (dm != null) {
                        String pwd = dm.getPassword();
                        String deviceMac1 = dm.getMac();

                        // The device is marked old and then read again, so dm holds the updated
                        // row before it is used below.
                        DeviceDao.updateDeviceFlagByDeviceId(sfa, deviceid, "old");

                        dm = DeviceDao.getDeviceById(sfa, deviceid);

                        // Versions other than 3, 9, 11, 12, 13, 14, 50, 51 and 65 get a LAN check
                        // through Smart1Thread answered on mHandler. The listed versions take the
                        // else branch, which opens at once when the device is direct or asks the
                        // relay for auth. For example version 3 goes to the else branch, while
                        // version 1 is checked here.
                        if (dm.getVersion() != 3 && dm.getVersion() != 9 && dm.getVersion() != 50 && dm.getVersion() != 51 && dm.getVersion() != 12 && dm.getVersion() != 11 && dm.getVersion() != 65 && dm.getVersion() != 13 && dm.getVersion() != 14) {
                            pDialog = ShowDialogUtil
                                    .showSuperProgressDiaglog(sfa,
                                            getResources()
                                                    .getString(R.string.common_waiting),
                                            getResources().getString(
                                                    R.string.common_loading), 5 * 1000,
                                            new SuperProgressDialog.OnTimeOutListener() {
                                                @Override
                                                public void onTimeOut(
                                                        SuperProgressDialog superProgressDialog) {
                                                    if (pDialog != null && pDialog.isShowing()) {
                                                        pDialog.dismiss();
                                                        Toast.makeText(sfa, getResources().getString(R.string.common_timeout), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });

                            String msg = "wan_phone%" + deviceMac1 + "%" + pwd + "%check%request";

                            // fModel is final so the reply handler and the retry dialog can read
                            // the device after this method has returned.
                            final DeviceModel fModel = DeviceDao.getDeviceByMac(
                                    sfa, deviceMac1);

                            // A message with what 400 reloads the grid. A message with arg1 111
                            // carries the reply text in obj and is used only while the fragment is
                            // started.
                            mHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (msg.what == 400) {
                                        initGridInfo();
                                        closeSuperProgressDialog();

                                    }

                                    if (isActivityOpen && msg.arg1 == 111) {
                                        closeSuperProgressDialog();

                                        String backString = msg.obj.toString();

                                        // A reply containing retry opens a password prompt. The
                                        // typed value is saved to the device row and in pwdStr,
                                        // and the check is sent again on the same handler, so the
                                        // next reply comes back here.
                                        if (backString.contains("retry")) {
                                            final EditText inputPassword = new EditText(
                                                    getActivity());
                                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                                    new ContextThemeWrapper(getActivity(),
                                                            R.style.MaterialDesign));
                                            builder.setTitle(
                                                    getActivity().getResources().getString(R.string.enter_password_96))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setView(inputPassword)
                                                    .setNegativeButton(
                                                            getActivity().getResources().getString(R.string.common_cancel),
                                                            null);
                                            builder.setPositiveButton(
                                                    getActivity().getResources().getString(
                                                            R.string.common_confirm),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            pwdStr = inputPassword.getText().toString();
                                                            String msgStr = "wan_phone%" + fModel.getMac() + "%" + pwdStr + "%check%request";
                                                            DeviceModel model = DeviceDao.getDeviceByMac(sfa, fModel.getMac());
                                                            model.setPassword(pwdStr);
                                                            DeviceDao.updateDevice(sfa, model);
                                                            boolean isDirect = false;

                                                            if (model != null && model.getIsDirect() == 1) {
                                                                isDirect = true;
                                                            }

                                                            Smart1Thread st = new Smart1Thread(msgStr, "", "", mHandler, CommonMap.LANPORT, isDirect, sfa);
                                                            st.start();
                                                        }
                                                    });
                                            builder.show();
                                        } else {
                                            // The fourth %-field is taken as the status. For a
                                            // reply with the fields a, b, c and open, the device
                                            // is stored as online with status open and
                                            // DeviceDetailActivity opens with isOpen open; shorter
                                            // replies are ignored.
                                            String[] arr = backString.split("%");
                                            if (arr.length > 3) {
                                                String status = arr[3];
                                                // Both the shortcut and the device row are marked
                                                // online before navigating, so the cell shows online
                                                // when the user comes back.
                                                ShortcutModel scm = ShortcutDao.getShortcutByDeviceid(sfa, fModel.getId());
                                                scm.setIsOnline(1);
                                                ShortcutDao.updateShortcut(sfa, scm);
                                                DeviceModel deviceModel = DeviceDao.getDeviceByMac(sfa, fModel.getMac());
                                                deviceModel.setIsOnline(1);
                                                deviceModel.setStatus(status);
                                                DeviceDao.updateDevice(sfa, deviceModel);
                                                // The detail screen opens only when no long click is
                                                // pending and the fragment is still started.
                                                if (!isLongClick && isActivityOpen) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("mac", deviceModel.getMac());

                                                    if (deviceModel.getIsDirect() == 1) {
                                                        bundle.putBoolean("isDirect", true);
                                                    } else {
                                                        bundle.putBoolean("isDirect", false);
                                                    }

                                                    bundle.putString("pwd", deviceModel.getPassword());
                                                    bundle.putString("port", fModel.getPort());
                                                    bundle.putString("versionK", fModel.getVersion() + "");
                                                    bundle.putString("isOpen", status);
                                                    Intent intent = new Intent(sfa, DeviceDetailActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            };

                            // The check is sent with the password stored on the freshly read row.
                            // isDirect decides how Smart1Thread reaches the device.
                            pwd = fModel.getPassword();
                            String msg1 = "wan_phone%" + fModel.getMac() + "%" + pwd + "%check%request";
                            boolean isDirect = false;
                            if (DataUtil.isDirect(getActivity(), fModel.getMac())) {
                                isDirect = true;
                            }

                            Smart1Thread st = new Smart1Thread(msg1, "", "",
                                    mHandler, CommonMap.LANPORT, isDirect, sfa);

                            st.start();
                        } else {
                            // Remembered for receiveMsg, which syncs a version-9 device's nodes by
                            // this MAC when its auth reply arrives.
                            selectedDeviceMac = dm.getMac();
                            final String userid = LocalInfoUtil
                                    .getValueFromSP(getActivity(), "userinfo", "userid");

                            // A directly connected device needs no state check. Versions 50 and 51
                            // open DeviceDetailPovosActivity and others open DeviceDetailActivity,
                            // with the stored status and with isDirect passed as the int 1.
                            if (DataUtil.isDirect(sfa, dm.getMac())) {
                                dm.setIsDirect(1);

                                closeSuperProgressDialog();

                                Intent it;
                                if (dm.getVersion() == 50 || dm.getVersion() == 51) {
                                    it = new Intent(sfa, DeviceDetailPovosActivity.class);
                                } else {
                                    it = new Intent(sfa, DeviceDetailActivity.class);
                                }
                                it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                it.putExtra("mac", dm.getMac());
                                it.putExtra("isOpen", dm.getStatus());
                                it.putExtra("isDirect", 1);
                                it.putExtra("pwd", dm.getPassword());
                                sfa.startActivity(it);
                            } else if (dm.getVersion() == 65) {
                                int timeOutSeconds = 5 * 1000;
                                pDialog = ShowDialogUtil
                                        .showSuperProgressDiaglog(sfa,
                                                getResources()
                                                        .getString(R.string.common_waiting),
                                                getResources().getString(
                                                        R.string.common_loading),
                                                timeOutSeconds,
                                                new SuperProgressDialog.OnTimeOutListener() {
                                                    @Override
                                                    public void onTimeOut(
                                                            SuperProgressDialog superProgressDialog) {
                                                        if (pDialog != null
                                                                && pDialog.isShowing()) {
                                                            pDialog.dismiss();
                                                            ShortcutModel sModel = ShortcutDao.getDeviceShortcut(getActivity(), dm.getMac());
                                                            if (sModel != null) {
                                                                sModel.setIsOnline(0);
                                                                ShortcutDao.updateShortcut(getActivity(), sModel);
                                                                initGridInfo();
                                                            }
                                                            Toast.makeText(
                                                                    sfa,
                                                                    getResources()
                                                                            .getString(R.string.common_timeout),
                                                                    Toast.LENGTH_SHORT
                                                            ).show();
                                                        }
                                                    }
                                                });

                                // The preference file name and the key are both klight_lan#
                                // followed by the MAC; the value stored there is compared with the
                                // current BSSID.
                                final String s = LocalInfoUtil.getValueFromSP(sfa,
                                        "klight_lan#" + dm.getMac(),
                                        "klight_lan#" + dm.getMac());

                                // 当前连接的WiFi与灯所在局域网一致时，直接走局域网查询
                                if (s != null && s.equals(wifiAdmin.getBSSID()) && !dm.getIp().isEmpty()) {

                                    String commandStr = "lan_phone%" + dm.getMac() + "%" + dm.getPassword() + "%check%kbulb";
                                    String command = commandStr;
                                    String confirmBeforeCmd = "";
                                    String confirmAfterCmd = "";

                                    // The LAN query goes straight to the stored IP on the LAN
                                    // port, and its reply lands in handleMessage.
                                    Smart1Thread sThread = new Smart1Thread(command, confirmBeforeCmd, confirmAfterCmd, handler, CommonMap.LANPORT, false, sfa, dm.getIp(), true);
                                    sThread.start();
                                } else {

                                    // sendMsg stores the MAC and the clicked cell and sends
                                    // relay_auth_req with the user id, so receiveMsg can match the
                                    // reply to this device.
                                    String authMsg = "wan_phone%" + deviceMac1 + "%" + userid + "%relay_auth_req";
                                    sendMsg(deviceMac1, authMsg, v);

                                }
                            } else {
                                // Any other device that is not direct. With network, relay auth
                                // decides what happens next; without network, a status check goes
                                // through XMPPUtil to the getDeviceStatus address and its reply
                                // reaches handleMessage.
                                pDialog = ShowDialogUtil
                                        .showSuperProgressDiaglog(sfa,
                                                getResources()
                                                        .getString(R.string.common_waiting),
                                                getResources().getString(
                                                        R.string.common_loading), 5 * 1000,
                                                new SuperProgressDialog.OnTimeOutListener() {
                                                    @Override
                                                    public void onTimeOut(
                                                            SuperProgressDialog superProgressDialog) {
                                                        if (pDialog != null
                                                                && pDialog.isShowing()) {
                                                            pDialog.dismiss();
                                                            ShortcutModel sModel = ShortcutDao.getDeviceShortcut(getActivity(), dm.getMac());
                                                            if (sModel != null) {
                                                                sModel.setIsOnline(0);
                                                                ShortcutDao.updateShortcut(getActivity(), sModel);
                                                                initGridInfo();
                                                            }
                                                            Toast.makeText(
                                                                    sfa,
                                                                    getResources()
                                                                            .getString(R.string.common_timeout),
                                                                    Toast.LENGTH_SHORT
                                                            ).show();
                                                        }
                                                    }
                                                });
                                if (NetUtil.isNetConnect()) {
                                    String authMsg = "wan_phone%" + deviceMac1 + "%"
                                            + userid + "%relay_auth_req";
                                    sendMsg(deviceMac1, authMsg, v);
                                } else {
                                    // The status address is xx@getDeviceStatus. followed by the
                                    // configured server address.
                                    String address = "xx@getDeviceStatus."
                                            + CommonMap.XMPPSERVERADDRESS;
                                    String msg1 = "wan_phone%" + deviceMac1 + "%"
                                            + pwd + "%check%relay";

                                    // The check body depends on the version: %check%relay by
                                    // default, %check%kbulb for 65 and %check#total%timer for 13.
                                    if (dm.getVersion() == 65) {
                                        msg1 = "wan_phone%" + deviceMac1 + "%"
                                                + pwd + "%check%kbulb";
                                    } else if (dm.getVersion() == 13) {
                                        msg1 = "wan_phone%" + deviceMac1 + "%" + pwd + "%check#total" + "%" + "timer";
                                    }

                                    DeviceModel model = DeviceDao.getDeviceByMac(
                                            sfa, deviceMac1);

                                    XMPPUtil.getInstance(sfa)
                                            .sendEncodeMessage(address, msg1,
                                                    sfa, handler, "", model,
                                                    "getDeviceStatus", minaHandler);

                                }
                            }
                        }
                    }
                } else if (shortType.endsWith("RemoteControl")) {
                    pDialog = ShowDialogUtil
                            .showSuperProgressDiaglog(sfa,
                                    getResources()
                                            .getString(R.string.common_waiting),
                                    getResources().getString(
                                            R.string.common_loading), 5 * 1000,
                                    new SuperProgressDialog.OnTimeOutListener() {
                                        @Override
                                        public void onTimeOut(
                                                SuperProgressDialog superProgressDialog) {
                                            if (pDialog != null
                                                    && pDialog.isShowing()) {
                                                pDialog.dismiss();
                                                Toast.makeText(
                                                        sfa,
                                                        getResources()
                                                                .getString(R.string.common_timeout),
                                                        Toast.LENGTH_SHORT
                                                ).show();
                                            }
                                        }
                                    });
                    // Kept so that the relay-auth listener below can put the cell into its offline
                    // or no-permission message.
                    clickedView = v;
                    String relatedId = "" + map.get("relatedid");
                    RemoteControlModel rcm = RemoteControlDao.getControlById(sfa, Integer.parseInt(relatedId));
                    dm = DeviceDao.getDeviceByMac(sfa, rcm != null ? rcm.getMac() : "");
                    if (dm != null) {
                        // Without network, a status check is sent and the control screen opens on
                        // any reply, whatever its content.
                        if (!NetUtil.isNetConnect()) {
                            String address = "xx@getDeviceStatus."
                                    + CommonMap.XMPPSERVERADDRESS;
                            String msg1 = "wan_phone%" + dm.getMac() + "%"
                                    + dm.getPassword() + "%check%relay";

                            XMPPUtil.getInstance(sfa)
                                    .sendEncodeMessage(address, msg1,
                                            sfa,
                                            new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    closeSuperProgressDialog();
                                                    startRemoteControlActivity(dm, shortType, map);
                                                }
                                            }, "", dm,
                                            "getDeviceStatus", null);
                        } else {
                            // With network, relay auth decides. noauth and offline go to handler
                            // as MSG_DEVICE_NO_AUTH or MSG_DEVICE_OFFLINE with the clicked cell;
                            // any other state stores the optional encrypt flag and opens the
                            // control screen.
                            final String userid = LocalInfoUtil
                                    .getValueFromSP(getActivity(), "userinfo", "userid");
                            String authMsg = "wan_phone%" + dm.getMac() + "%"
                                    + userid + "%relay_auth_req";
                            String address = "xx@getAuthState."
                                    + CommonMap.XMPPSERVERADDRESS;

                            DeviceModel model = DeviceDao.getDeviceByMac(sfa, dm.getMac());

                            // The MinaHandler built inline means that this reply goes to the
                            // listener below and not to receiveMsg; its timeout listener does
                            // nothing.
                            XMPPUtil.getInstance(sfa).sendEncodeMessage(address, authMsg, getActivity(), handler, "", model, "getAuthState", new MinaHandler(new MinaListener() {
                                @Override
                                public void receiveMsg(Object msg) {

                                    // The reply is split on % and then on #. For
                                    // a%b%online#F%relay_auth_rsp the state is online, the
                                    // response word is relay_auth_rsp and the encrypt flag is F. A
                                    // reply with fewer than four %-fields throws inside this
                                    // listener.
                                    String deviceStatus = ("" + msg.toString()).split("%")[2].split("#")[0];
                                    String rspMsg = ("" + msg.toString()).split("%")[3].split("#")[0];

                                    if (rspMsg.equals("relay_auth_rsp")) {

                                        if (deviceStatus.equals("noauth")) {
                                            Message messagge = new Message();
                                            messagge.what = MSG_DEVICE_NO_AUTH;
                                            messagge.obj = clickedView;
                                            handler.sendMessage(messagge);
                                        } else {
                                            if (deviceStatus.equals("offline")) {
                                                Message messagge = new Message();
                                                messagge.what = MSG_DEVICE_OFFLINE;
                                                messagge.obj = clickedView;
                                                handler.sendMessage(messagge);
                                            } else {
                                                // The encrypt flag is stored only when the third
                                                // field contains a # part.
                                                if (dm != null && ("" + msg.toString()).split("%")[2].split("#").length > 1) {
                                                    String encryptFlag = ("" + msg.toString()).split("%")[2].split("#")[1];
                                                    dm.setEncryptFlag(encryptFlag);
                                                    DeviceDao.updateDevice(sfa, dm);
                                                }
                                                startRemoteControlActivity(dm, shortType, map);
                                            }
                                        }
                                    }
                                }
                            }, new MinaResponseTimeOutListener() {
                                @Override
                                public void doWhenTimeOut(IoSession session) {

                                }
                            }));

                        }
                    }
                } else if (shortType.equals("tp_module")) {//温湿度感应器
                    // Sensor path: the activity gets the stored password, isDirect as an int and
                    // the MAC, and reads the rest itself. The device row is expected to exist.
                    Intent intent = new Intent(getActivity(), HumitureActivity.class);

                    String devicemac = map.get("deviceMac").toString();
                    DeviceModel dm = DeviceDao.getDeviceByMac(sfa, devicemac);

                    intent.putExtra("pwd", dm.getPassword());
                    intent.putExtra("isDirect", dm.getIsDirect());
                    intent.putExtra("mac", dm.getMac());
                    startActivity(intent);
                } else if (shortType.equals("rt_module")) {//人体感应
                    Intent intent = new Intent(getActivity(), BodyInductionActivity.class);

                    String devicemac = map.get("deviceMac").toString();
                    DeviceModel dm = DeviceDao.getDeviceByMac(sfa, devicemac);

                    intent.putExtra("pwd", dm.getPassword());
                    intent.putExtra("isDirect", dm.getIsDirect());
                    intent.putExtra("mac", dm.getMac());
                    startActivity(intent);
                } else if (shortType.equals("fox_nl_module")) {//狐狸灯
                    // Fox night light. It asks relay auth with its own listener. noauth marks the
                    // row, requests a new main bind and shows the no-permission dialog; offline
                    // first tries the LAN for version 65 and otherwise marks the row offline; any
                    // other state toggles during a long click or opens FoxLampActivity.
                    isLongClick = false;
                    final String devicemac = map.get("deviceMac").toString();
                    final DeviceModel dModel = DeviceDao.getDeviceByMac(sfa, devicemac);
                    dm = dModel;
                    // On timeout the light's shortcut is marked offline and the grid reloaded, so
                    // a device that never answered is shown as offline.
                    pDialog = ShowDialogUtil.showSuperProgressDiaglog(
                            sfa,
                            getResources().getString(
                                    R.string.common_waiting),
                            getResources().getString(
                                    R.string.common_loading), 5 * 1000,
                            new SuperProgressDialog.OnTimeOutListener() {

                                @Override
                                public void onTimeOut(
                                        SuperProgressDialog superProgressDialog) {
                                    if (pDialog != null
                                            && pDialog
                                            .isShowing()) {
                                        pDialog.dismiss();
                                        ShortcutModel sModel = ShortcutDao.getDeviceShortcut(getActivity(), devicemac);

                                        if (sModel != null) {
                                            sModel.setIsOnline(0);
                                            ShortcutDao.updateShortcut(getActivity(), sModel);
                                            initGridInfo();
                                        }

                                        Toast.makeText(
                                                sfa,
                                                getResources()
                                                        .getString(
                                                                R.string.common_timeout),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                }
                            });
                    final View fv = v;
                    // Without network nothing is sent, and the dialog's timeout then marks the
                    // shortcut offline.
                    if (!NetUtil.isNetConnect()) {
                        return;
                    }
                    final String userid = LocalInfoUtil
                            .getValueFromSP(getActivity(), "userinfo", "userid");
                    String authMsg = "wan_phone%" + devicemac + "%"
                            + userid + "%relay_auth_req";
                    LogUtil.logMsg(sfa, "======724");
                    String address = "xx@getAuthState."
                            + CommonMap.XMPPSERVERADDRESS;

                    // The plain Handler passed here ignores its messages; the answer is handled by
                    // the MinaListener given as the last argument.
                    XMPPUtil.getInstance(sfa)
                            .sendEncodeMessage(address, authMsg, getActivity(),
                                    new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {

                                        }
                                    }, "", dModel, "getAuthState", new MinaHandler(new MinaListener() {
                                @Override
                                public void receiveMsg(Object msg) {
                                    LogUtil.logMsg(sfa,
                                            "================enter=msg==1" + msg);
                                    // For a%b%open#1001%relay_auth_rsp the state field is
                                    // open#1001 and the response word is relay_auth_rsp; the #
                                    // split below then keeps open as the state and 1001 as the
                                    // encrypt flag.
                                    String devicestate = ("" + msg)
                                            .split("%")[2];
                                    String israck = ("" + msg)
                                            .split("%")[3];

                                    LogUtil.logMsg(sfa,
                                            "================enter=isRack== " + israck);
                                    LogUtil.logMsg(sfa,
                                            "================enter=deviceState== " + devicestate);
                                    if (israck.equals("relay_auth_rsp")) {
                                        // indexOf must be greater than 0, so the encrypt part is
                                        // split off only when something comes before the #.
                                        if (devicestate.indexOf("#1001") > 0) {
                                            String[] temp = devicestate.split("#");
                                            devicestate = temp[0];
                                            if (temp.length > 1) {
                                                dModel.setEncryptFlag(temp[1]);

                                            }
                                        }
                                        int flag = 0;
                                        // flag stays 0 on every path, so a long click here always
                                        // toggles the whole fox device.
                                        if (devicestate.equals("noauth")) {
                                            dModel.setStatus("closed");
                                            dModel.setIsAuth("n");
                                            DeviceDao.updateDevice(sfa, dModel);
                                            String userid = LocalInfoUtil.getValueFromSP(sfa, "userinfo", "userid");
                                            // The bind request carries MD5_10 of the stored
                                            // password, the phone MAC and the user id. It is
                                            // encoded and sent over Mina with the mainBindNew:
                                            // prefix, and its success reply is matched in
                                            // receiveMsg.
                                            String  msg1 = "wan_phone%" + dModel.getMac() + "%" + MD5Util.MD5_10(dModel.getPassword()) + "%" + NetUtil.getMacAddress(sfa) + "%" + userid + "%main_bind_new_req";
                                            try {
                                                MinaUtil.sendMsg(minaHandler, "mainBindNew:"+EncryptUtil.minaEncode(msg1));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            Message messagge = new Message();
                                            messagge.what = MSG_DEVICE_NO_AUTH;
                                            messagge.obj = fv;
                                            handler.sendMessage(messagge);

                                        } else if (devicestate.equals("offline")) {

                                            // A version-65 light that the relay reports offline
                                            // may still be on the same Wi-Fi. In that case the LAN
                                            // query replaces the offline handling and the listener
                                            // returns before anything is marked offline.
                                            if (dModel.getVersion() == 65) {
                                                // 当前连接的WiFi与灯所在局域网一致时，改走局域网查询
                                                final String s = LocalInfoUtil.getValueFromSP(sfa,
                                                        "klight_lan#" + dModel.getMac(),
                                                        "klight_lan#" + dModel.getMac());


                                                if (s != null && s.equals(wifiAdmin.getBSSID()) && !dModel.getIp().isEmpty()) {

                                                    String commandStr = "lan_phone%" + dModel.getMac() + "%" + dModel.getPassword() + "%check%kbulb";
                                                    String command = commandStr;
                                                    String confirmBeforeCmd = "";
                                                    String confirmAfterCmd = "";

                                                    Smart1Thread sThread = new Smart1Thread(command, confirmBeforeCmd, confirmAfterCmd, handler, CommonMap.LANPORT, false, sfa, dModel.getIp(), true);
                                                    sThread.start();

                                                    return;
                                                }

                                            }
                                            // The row is marked online-but-unreachable, closed and
                                            // authorised, and MSG_DEVICE_OFFLINE then shows the
                                            // overlay and help popup on the tapped cell.
                                            dModel.setIsOnline(0);
                                            dModel.setStatus("closed");
                                            dModel.setIsAuth("y");
                                            DeviceDao.updateDevice(sfa, dModel);
                                            Message messagge = new Message();
                                            messagge.what = MSG_DEVICE_OFFLINE;
                                            messagge.obj = fv;
                                            handler.sendMessage(messagge);
                                        } else {
                                            // Fox lights toggle through the usb port kind, so
                                            // relayOrUsb is set before doLongClick or the later
                                            // state read.
                                            relayOrUsb = "usb";
                                            if (isLongClick) {
                                                doLongClick(flag, relayOrUsb);
                                            } else {
                                                closeSuperProgressDialog();
                                                dModel.setIsOnline(1);
                                                dModel.setIsAuth("y");
                                                DeviceDao.updateDevice(sfa, dModel);
                                                // The light screen opens only when no long click is
                                                // pending and the fragment is still started.
                                                if (!isLongClick && isActivityOpen) {
                                                    Bundle bd = new Bundle();
                                                    bd.putString("mac", dModel.getMac());
                                                    bd.putString("intoType", "mainLIGHT");
                                                    Intent it = new Intent(sfa, FoxLampActivity.class);
                                                    it.putExtras(bd);
                                                    startActivity(it);
                                                }
                                            }
                                        }
                                    }

                                }

                            }, new MinaResponseTimeOutListener() {
                                @Override
                                public void doWhenTimeOut(IoSession session) {

                                }

                            }));
                } else if (shortType.equals("fox_tp_module")) {//狐狸温湿度

                    // The fox humidity sensor opens with both readings set to "0" and with the
                    // plugin MAC as longAddress.
                    final String devicemac = map.get("deviceMac").toString();
                    final String pluginMac = map.get("pluginMac").toString();

                    Bundle bd = new Bundle();
                    bd.putString("mac", devicemac);
                    bd.putString("pwd", DataUtil.getDevicePWD(sfa, devicemac));
                    bd.putString("nowTemp", "0");
                    bd.putString("nowHum", "0");
                    bd.putString("longAddress", pluginMac);
                    // isDirect is passed as a boolean here, taken from DataUtil.isDirect.
                    if (DataUtil.isDirect(sfa, devicemac)) {
                        bd.putBoolean("isDirect", true);
                    } else {
                        bd.putBoolean("isDirect", false);
                    }

                    Intent intent = new Intent();
                    intent.putExtras(bd);
                    intent.setClass(sfa, FoxHumitureActivity.class);
                    startActivity(intent);
                } else if (shortType.equals("fox_rt_module")) {//狐狸人体感

                    // The fox motion sensor opens with the device MAC, password, isDirect and the
                    // plugin MAC as nodeLongAddress.
                    final String devicemac = map.get("deviceMac").toString();
                    final DeviceModel deviceModel = DeviceDao.getDeviceByMac(sfa, devicemac);

                    Bundle bd = new Bundle();
                    bd.putString("mac", deviceModel.getMac());
                    bd.putString("pwd", deviceModel.getPassword());
                    if (deviceModel.getIsDirect() == 1) {
                        bd.putBoolean("isDirect", true);
                    } else {
                        bd.putBoolean("isDirect", false);
                    }
                    // Concatenating with an empty string gives the text null when pluginMac is
                    // missing.
                    bd.putString("nodeLongAddress", "" + map.get("pluginMac"));

                    Intent intent = new Intent(getActivity(), BodyInductionActivity.class);
                    intent.putExtras(bd);
                    startActivity(intent);
                } else if (shortType.equals("fox_mc_module")) {//狐狸门磁

                    // The fox door sensor opens its history with flag true and the plugin MAC as
                    // the node address.
                    String devicemac = map.get("deviceMac").toString();

                    final DeviceModel deviceModel = DeviceDao.getDeviceByMac(sfa, devicemac);

                    Bundle bd = new Bundle();
                    bd.putString("mac", deviceModel.getMac());
                    bd.putString("nodeLongAddress", "" + map.get("pluginMac"));
                    bd.putBoolean("flag", true);
                    Intent intent = new Intent(getActivity(), McHistoryActivity.class);
                    intent.putExtras(bd);
                    startActivity(intent);
                } else if (shortType.equals("fox_minik_module")) {//狐狸minik
                    // deviceMac is set first because checkState reads it to find the password. The
                    // zigbee status reply returns through receiveMsg as MSG_CHECK_MINI_K.
                    deviceMac = (String) map.get("deviceMac");
                    DeviceNodeModel dnm = DeviceNodeDao
                            .findDeviceNodeByLongAddress(getActivity(),
                                    map.get("deviceMac").toString(), "" + map.get("pluginMac"));
                    // The node is found by the device MAC and the plugin MAC; checkState receives
                    // its long address and node type.
                    checkState(dnm.getNodeLongAdress(), dnm.getNodeType());
                } else if (shortType.equals("rf_module")) {//rf遥控
                    // RF remotes: with no stored RF remote the panel for adding one opens;
                    // otherwise the list of stored remotes opens.
                    String devicemac = map.get("deviceMac").toString();
                    final DeviceModel dm = DeviceDao.getDeviceByMac(sfa, devicemac);
                    List<RemoteControlModel> list = RemoteControlDao.getListByMacAndFlag(getActivity(),
                            dm.getMac(), shortType);
                    // An empty list and a null list are treated the same.
                    if (list == null || list.size() == 0) {
                        closeSuperProgressDialog();
                        Intent intent = new Intent(getActivity(), RemoteControlPanelRFActivity.class);
                        intent.putExtra("mac", dm.getMac());
                        intent.putExtra("node_type", "rf_module");
                        getActivity().startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), RemoteControlListActivity.class);
                    intent.putExtra("pwd", dm.getPassword());
                    intent.putExtra("isDirect", dm.getIsDirect());
                    intent.putExtra("mac", dm.getMac());
                    intent.putExtra("flag", "rf_module");
                    startActivity(intent);

                } else if (shortType.equals("ir_module")) {//ir遥控
                    // IR remotes follow the same rule as RF, with the IR panel and the ir_module
                    // flag.
                    String devicemac = map.get("deviceMac").toString();
                    final DeviceModel dm = DeviceDao.getDeviceByMac(sfa, devicemac);
                    List<RemoteControlModel> list = RemoteControlDao.getListByMacAndFlag(getActivity(),
                            dm.getMac(), shortType);
                    if (list == null || list.size() == 0) {
                        closeSuperProgressDialog();
                        Intent intent = new Intent(getActivity(), RemoteControlPanelIRActivity.class);
                        intent.putExtra("mac", dm.getMac());
                        intent.putExtra("node_type", "ir_module");
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), RemoteControlListActivity.class);
                    intent.putExtra("pwd", dm.getPassword());
                    intent.putExtra("isDirect", dm.getIsDirect());
                    intent.putExtra("mac", dm.getMac());
                    intent.putExtra("flag", "ir_module");
                    startActivity(intent);

                } else if (shortType.equals("yg_module")) {//烟感
                    // Smoke detectors open their history with only the device MAC.
                    String devicemac = map.get("deviceMac").toString();
                    final DeviceModel dm = DeviceDao.getDeviceByMac(sfa, devicemac);
                    Intent intent = new Intent(getActivity(), YgHistoryActivity.class);
                    intent.putExtra("mac", dm.getMac());
                    startActivity(intent);

                } else if (shortType.startsWith("kcloseli")) {
                    Log.d("HomeDeviceFragment", "onItemClick: ");
                    // Cameras open only after a camera list has arrived. Before that, a dialog
                    // waits 5 seconds and tries once more when it times out, then shows the
                    // wait-online toast.
                    final String devicemac = map.get("deviceMac").toString();
                    if (!doClickKPrivarexCamera(devicemac)) {

                        pDialog = ShowDialogUtil.showSuperProgressDiaglog(
                                sfa,
                                getResources().getString(
                                        R.string.common_waiting),
                                getResources().getString(
                                        R.string.common_loading), 5 * 1000,
                                new SuperProgressDialog.OnTimeOutListener() {
                                    @Override
                                    public void onTimeOut(
                                            SuperProgressDialog superProgressDialog) {
                                        // The second attempt opens the camera if the list has
                                        // arrived in the meantime, and it leaves the dialog open
                                        // when it succeeds.
                                        boolean isRet = doClickKPrivarexCamera(devicemac);
                                        if (!isRet && pDialog != null
                                                && pDialog
                                                .isShowing()) {
                                            pDialog.dismiss();
                                            Toast.makeText(
                                                    sfa,
                                                    getResources()
                                                            .getString(R.string.camera_wait_online),
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }
                                });
                        // A camera login starts only when KPrivarexSupport reports that it is not
                        // logged in, so repeated taps do not log in again.
                        if (!KPrivarexSupport.getInstance().ismIsLogin()) {

                            final String userid = LocalInfoUtil
                                    .getValueFromSP(getActivity(), "userinfo", "userid");
                            KPrivarexSupport.getInstance().doLoginNew(sfa, userid);
                        }
                    }
                }

            }
        }
    };
   /**
    * Removes the camera-list listener that onCreateView registered.
    */
   @Override
	public void onDestroy() {
		CameraListManager.getInstance().unregisterCameraListListener(this);
		super.onDestroy();
	}

	/**
	 * Reloads the grid. loadData rebuilds the list on the caller's thread, under this method's
	 * lock, and the adapter refresh and the empty-state check run on the UI thread.
	 */
	public synchronized void initGridInfo() {
		loadData();
		// Adapter and view changes are posted to the UI thread because initGridInfo is also called
		// from reply callbacks and background code.
		sfa.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				List<ShortcutModel> shortcuts = ShortcutDao
						.getAllShortcut(sfa);
				isShowNoDevice(shortcuts);
				// The adapter is read back from the grid and refreshed with the rebuilt list.
				mDragAdapter = (IndexGridAdapter) indexGridView.getAdapter();
				mDragAdapter.refreshData(dataSourceList);
			}
		});
	}

	/**
	 * Dismisses the open dialogs and removes the three subscriptions added in onResume. The
	 * AddToShortcutEvent and AddFoxNodeEvent subscriptions stay until onDestroyView.
	 */
	@Override
    public void onPause() {
		super.onPause();
		if(pDialog!=null){
	    	pDialog.dismiss();
	    	pDialog=null;
	    }
		if(deleteDialog!=null){
			deleteDialog.dismiss();
		}
		// Each event class is unregistered separately so that the two subscriptions from
		// onCreateView stay active.
		EventBus.getDefault().unregister(this, XmppConnectionEvent.class);
		EventBus.getDefault().unregister(this, PhoneOnlineStateEvent.class);
		EventBus.getDefault().unregister(this, HomeProgressBarEvent.class);
	}

	/**
	 * EventBus handler registered by name in onCreateView. An add_plc event sends an ssid check to
	 * the new device's XMPP address through Smart2Thread; share and any other type schedule the
	 * 2-second refresh.
	 */
	public void AddToShortcutEvent(AddToShortcutEvent addToModuleEvent) {
		if (addToModuleEvent.type != null
				&& "add_plc".equals(addToModuleEvent.type)) {
			String macAddress = addToModuleEvent.mac;
			String pwd = addToModuleEvent.pwd;

			// The XMPP address of a device is its MAC, an @ and the server address.
			String xmppaddress = macAddress + "@" + CommonMap.XMPPSERVERADDRESS;

			// The phone MAC is normalised to lower-case and dashes, the same form as the phoneMac
			// field.
			String phoneMac = NetUtil.getMacAddress(sfa);
			phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
			String message = "wan_phone%" + phoneMac + "%" + pwd
					+ "%check%ssid";
			// Smart2Thread reports to handler, and its relay replies go to minaHandler.
			Smart2Thread smart2Thread = new Smart2Thread(message,
					xmppaddress, sfa, phoneMac, handler, null,
					"", minaHandler);
			smart2Thread.start();
		} else if (addToModuleEvent.type != null
				&& "share".equals(addToModuleEvent.type)) {
			// The share and default cases both wait 2000 ms and then run the refresh handler.
			refreshHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
		} else {
			refreshHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
		}
	}

	/**
	 * A new fox node was added. isFoxRefresh is set so that the auth reply posts
	 * RefreshFoxconnEvent instead of opening a screen, and relay_kit_req asks the device again.
	 */
	public void AddFoxNodeEvent(AddFoxNodeEvent addFoxNodeEvent) {
		isFoxRefresh = true;
		String deviceMac = "" + addFoxNodeEvent.deviceMac;
		String userid = LocalInfoUtil.getValueFromSP(this.getActivity(),
                "userinfo", "userid");
		String message = "wan_phone%" + deviceMac + "%" + userid
				+ "%relay_kit_req";
		// sendMsg reads the version of dm, so dm must already hold this device; the null view
		// means no overlay can be shown for this request.
		this.sendMsg(deviceMac, message, null);
	}

	/**
	 * Forwards the event to handler, whose MSG_PHONE_ONLINE_STATUS case updates the header title.
	 */
	public void PhoneOnlineStateEvent(
			PhoneOnlineStateEvent phoneOnlineStateEvent) {
		Message msg = Message.obtain();
		msg.what = MSG_PHONE_ONLINE_STATUS;
		msg.obj = phoneOnlineStateEvent;
		handler.sendMessage(msg);
	}

	/**
	 * show starts the stepped progress only while the bar is hidden, so repeated show events do
	 * not stack timers; any other text hides the bar.
	 */
	public void HomeProgressBarEvent(HomeProgressBarEvent homeProgressBarEvent) {
		String msg = homeProgressBarEvent.msg;
		if (msg.equals("show")) {
			if(progressbar.getVisibility()==View.GONE){
				showProgress();
			}
		} else {
			progressbar.setVisibility(View.GONE);
		}
	}

	/**
	 * refresh reloads the grid. Replies ending in rack, uack, klack or kback go to handleMessage
	 * with arg1 111, and replies ending in trans_rsp go with what 32132.
	 */
	public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {
		if (xmppConnectionEvent.msg != null) {
			String msg = xmppConnectionEvent.msg;
			if (msg.equals("refresh")) {
				initGridInfo();
			}

			// klack and kback are checked separately, although rack already matches their endings
			// only when they end the same way; uack matches plain uack endings.
			boolean isSupportKit = msg.endsWith("rack") || msg.endsWith("uack")
					|| msg.endsWith("klack") || msg.endsWith("kback");
			if (isSupportKit) {
				Message message = Message.obtain();
				message.arg1 = 111;
				message.obj = msg;
				handler.sendMessage(message);
			}

			if (msg.endsWith("trans_rsp")) {
				Message message = Message.obtain();
				message.obj = msg;
				message.what = 32132;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Builds the views. initPopWin runs first so that pop exists before any header click, and the
	 * grid listeners are set after the column count.
	 */
	private void initView() {
		// Also wires the move and delete entries of the menu.
		initPopWin();
		no_device = (ImageView) rootView.findViewById(R.id.no_device);
		add_device_btn = (Button) rootView.findViewById(R.id.adddevice_btn);
		add_device_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent(sfa, AddNewDeviceActivity.class);
				sfa.startActivity(it);
			}
		});

		// Opens a web page whose url carries the user id read from the userinfo preferences.
		tempcreditbar = (ImageButton) rootView
				.findViewById(R.id.tempcreditbar);
		tempcreditbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userid = LocalInfoUtil.getValueFromSP(
						getActivity(), "userinfo", "userid");
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url", "http://credit.example/KCredit/index.php/Home/Index/index?userid="+userid);
				HomeDeviceFragment.this.startActivity(intent);
			}
		});

		// Pull-to-refresh calls onRefresh, which schedules REFRESH_COMPLETE two seconds later.
		mSwipeLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.gray,
				R.color.timerlist_dark, R.color.blue, R.color.red);
		// The grid gets a link back to this fragment through setIndexFragment.
		indexGridView = (IndexGridView) rootView
				.findViewById(R.id.indexgridview);
		indexGridView.setIndexFragment(this);
		
		// theme_icon 1 gives 3 columns and 2 gives 4. 0, the value when nothing is stored, is
		// saved as 2 and gives 4. Any other value keeps the layout's column count.
		int themeindex = LocalInfoUtil.getIntValueFromSP(
				getActivity(), "setinfo", "theme_icon"); 
		if(themeindex==1){
			indexGridView.setNumColumns(3);
		}else if(themeindex==2){
			indexGridView.setNumColumns(4);
		}else if(themeindex==0){
			LocalInfoUtil.saveValue(getActivity(), "setinfo","theme_icon", 2);
			indexGridView.setNumColumns(4);
		}
		// Both listeners are set here and set again whenever drag or delete mode ends.
		indexGridView.setOnItemLongClickListener(gridLongClickListener);
		indexGridView.setOnItemClickListener(gridClickListener);
		// The bar is created in code, 5 px tall and below commonheaderview, so rootView must be a
		// RelativeLayout for the cast below.
		progressbar = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyleHorizontal);
		RelativeLayout.LayoutParams tempRlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 5);
		tempRlParams.addRule(RelativeLayout.BELOW, R.id.commonheaderview);
		progressbar.setLayoutParams(tempRlParams);
		RelativeLayout tempRL = (RelativeLayout) rootView;
		tempRL.addView(progressbar);
		progressbar.setVisibility(View.GONE);// 隐藏起来
	}

	/**
	 * A long click toggles a device, fox light or bulb group without opening it. Other cell types,
	 * and every cell while canLongClick is false, just consume the event, since the method always
	 * returns true.
	 */
	private AdapterView.OnItemLongClickListener gridLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(final AdapterView<?> parent,
				final View v, final int index, final long id) {
			// The cell, its index and the port fields are stored before any request so that reply
			// handlers can update this cell.
			if (canLongClick) {
				clickedView = v;
				longClickIndex = index;
				Map<String, Object> dataMap = dataSourceList.get(index);
				String shortType = dataMap.get("shortcutType").toString();

				// For shortCut_x_2_usb the third underscore field 2 becomes mulType and the
				// fourth, usb, becomes relayOrUsb; a shorter type makes the index throw.
				if (shortType.startsWith("shortCut_")) {
					mulType = shortType.split("_")[2];
					relayOrUsb = shortType.split("_")[3];
				} else if (shortType.equals("fox_nl_module")) {
					mulType = "0";
					relayOrUsb = "usb";
				} else {
					mulType = "0";
					relayOrUsb = "relay";
				}

				// relatedid is parsed as the device id. For a bulb group the same number is used
				// as the group id below.
				if (shortType.equals("device") || shortType.equals("fox_nl_module") || shortType.equals("kbulbgroup")) {
					int deviceid = Integer.parseInt("" + dataMap.get("relatedid"));
					dm = DeviceDao.getDeviceById(sfa, deviceid);
					// Versions 9 and 13 have no long-click action unless reached through a shortcut, fox module or bulb group
					if(!shortType.equals("kbulbgroup")&&(dm.getVersion()==9||dm.getVersion()==13)&&!shortType.startsWith("shortCut_")&&!shortType.equals("fox_nl_module")){
						return true;
					}
					// Set before sending, so the auth reply in receiveMsg runs doLongClick instead
					// of opening a screen.
					isLongClick = true;

                    // The timeout only shows a toast and leaves the device state unchanged.
                    myDialog = ShowDialogUtil.showSuperProgressDiaglog(
                            getActivity(),
                            getResources().getString(
                                    R.string.common_tips),
                            getResources().getString(
                                    R.string.common_loading), 5000,
                            new SuperProgressDialog.OnTimeOutListener() {
                                @Override
                                public void onTimeOut(
                                        SuperProgressDialog dialog) {
                                    Toast.makeText(
                                            getActivity(),
                                            ""
                                                    + getResources().getString(
                                                    R.string.common_timeout),
                                            Toast.LENGTH_LONG)
                                            .show();
                                }
                            });

					// Bulb groups toggle over UDP straight away, with no relay auth.
					if(shortType.equals("kbulbgroup")){
						deviceGroupModel = KLightGroupDao.getDeviceById(sfa, deviceid);
						doLongClick(0, shortType);
						return true;
					}

					String uid = LocalInfoUtil.getValueFromSP(getActivity(),
                            "userinfo", "userid");
					// The device is marked old and deviceMac is stored so that receiveMsg can find
					// this device from the reply.
					DeviceDao.updateDeviceFlagByDeviceId(sfa, deviceid, "old");
					String deviceMac = dm.getMac();
					HomeDeviceFragment.this.deviceMac = deviceMac;

					String userXMPPAddress = "xx@getAuthState"+ "." + CommonMap.XMPPSERVERADDRESS;
					final String message_auth_status = "wan_phone%" + deviceMac
							+ "%" + uid + "%relay_auth_req";
					LogUtil.logMsg(sfa,"======726");
					// Relay auth is asked only when the device is not direct, the phone has a
					// network and the version is not 1; its reply reaches doLongClick through
					// receiveMsg. In every other case the toggle is sent directly with the port
					// kind worked out above.
					if (!DataUtil.isDirect(getActivity(), deviceMac) && NetUtil.isNetConnect() && dm.getVersion() != 1) {
						DeviceModel	deviceModel1 = DeviceDao.getDeviceByMac(getActivity(), deviceMac);
						XMPPUtil.getInstance(getActivity()).sendEncodeMessage(
								userXMPPAddress, message_auth_status,
								getActivity(), handler, "", deviceModel1,"getAuthState",minaHandler);
					} else {
						// The direct toggle chooses the outlet and port kind from the shortcut
						// type, as the relay path does from mulType and relayOrUsb.
						if (shortType.startsWith("shortCut_")) {
							doLongClick(Integer.parseInt(mulType), relayOrUsb);
						} else if (shortType.equals("fox_nl_module")) {
							doLongClick(0, "usb");
						} else {
							doLongClick(0, "relay");
						}
					}
				}
			}
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	};

	/**
	 * Rebuilds dataSourceList from the shortcut table. Shortcuts of unsupported device versions
	 * are deleted and skipped. Cloud cameras that have no kcloseli shortcut are appended through
	 * SystemUtils.saveDeviceInfo, and if any of them is shared a notice dialog is shown.
	 */
	public void loadData() {
		// The list is cleared before it is refilled, and broken shortcuts are removed in the same
		// step.
		if (dataSourceList != null) {
			dataSourceList.clear();
			ShortcutDao.deleteErrShortcut(sfa);
		}
		List<ShortcutModel> shortcutList = ShortcutDao
				.getAllShortcut(sfa);
		if (shortcutList != null) {
			// Set when an appended camera is shared, so the authorisation notice is shown once per
			// load.
			boolean hasShareCamera = false;
			ArrayList<String> localMacList=new ArrayList<String>();
			for (ShortcutModel shortCutModel: shortcutList) {
				// MACs of stored camera shortcuts; cameras found here are not appended a second
				// time from the cloud list.
				if(shortCutModel.getShortcutType().equals("kcloseli")){
					localMacList.add(shortCutModel.getDeviceMac());
				}
				// A shortcut with no device row is kept; only a row with an unsupported version
				// removes every shortcut of that MAC.
				DeviceModel deviceModel = DeviceDao.getDeviceByMac(
						sfa, shortCutModel.getDeviceMac());
				if (deviceModel != null
						&& !DataUtil.isSupportDevice(deviceModel.getVersion())) {
					ShortcutDao.deleteShortcutByDevicemac(sfa,
							shortCutModel.getDeviceMac());
					continue;
				}
				// Every field is turned into text except item_image, id and relatedid. isselected
				// starts at 0, so each load clears delete-mode selections.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("item_image", shortCutModel.getIcon());
				map.put("id", shortCutModel.getId());
				map.put("shortcutType", shortCutModel.getShortcutType());
				map.put("relatedid", shortCutModel.getRelatedid());
				map.put("deviceMac", shortCutModel.getDeviceMac() + "");
				map.put("pluginMac", shortCutModel.getPluginMac() + "");
				map.put("pluginType", shortCutModel.getPluginType() + "");
				map.put("deviceTitle", shortCutModel.getDeviceTitle() + "");
				map.put("isselected", "0");
				// Fox lights take isOn from the device row's status, through getDeviceModelState;
				// all other types use the isOn stored on the shortcut.
				if (shortCutModel.getShortcutType().startsWith("fox_nl_module")) {
					map.put("isOnline", shortCutModel.getIsOnline() + "");
					map.put("isOn", getDeviceModelState(deviceModel));
					map.put("item_text", shortCutModel.getTitle());
				} else {
					map.put("isOnline", shortCutModel.getIsOnline() + "");
					map.put("isOn", shortCutModel.getIsOn());
					map.put("item_text", shortCutModel.getTitle());
				}
				dataSourceList.add(map);
			}

			// The cloud list is also stored as the application's old list before it is compared
			// with the local camera MACs.
			ArrayList<CameraInfo> cameraInfoArrayList=CameraListManager.getInstance().getCameraList();
			BaseApplication.getInstance().setOldCameraList(cameraInfoArrayList);
			for (CameraInfo cameraInfo:cameraInfoArrayList){
				boolean isFind=false;
				for (String macTmp:localMacList){
					if(macTmp.equals(cameraInfo.getSrcId())){
						isFind=true;
					}
				}
				// A camera whose source id is not among the stored kcloseli MACs gets a new map.
				// With one stored camera A and a cloud list A, B, only B is appended.
				if(!isFind){
					dataSourceList.add(SystemUtils.saveDeviceInfo(cameraInfo.getSrcId(), sfa));
					if(SystemUtils.isShareCamera(cameraInfo)){
						hasShareCamera=true;
					}
				}
			}

			// The notice is shown from the thread that called loadData.
			if(hasShareCamera){
				AlertDialog.Builder builder =
						new AlertDialog.Builder(new ContextThemeWrapper(sfa, R.style.MaterialDesign));
				builder.setTitle(HomeDeviceFragment.this.getResources().getString(R.string.authorization_reminder_1136));
				builder.setMessage(HomeDeviceFragment.this.getResources().getString(R.string.new_device_authorization_was_granted_1137));
				builder.setPositiveButton(getResources().getString(R.string.common_ok),
						null);
				builder.show();
			}

			// The first load after a login clears the login flag in memory and in the userInfo
			// preferences.
			if (isLogin) {
				isLogin = false;
				sp.edit().putBoolean("ISLOGIN", false)
						.commit();
			}
		}
	}

	/**
	 * Gives an empty string for a missing device or a null status, so the map never holds null for
	 * isOn.
	 */
	private String getDeviceModelState(DeviceModel deviceModel) {
		if (deviceModel == null) {
			return "";
		} else {
			if (deviceModel.getStatus() == null) {
				return "";
			} else {
				return deviceModel.getStatus();
			}
		}
	}

	/**
	 * Sets 20 at once, then 40, 70, 80 and 90 after 1, 2, 3 and 4 seconds. It never reaches 100;
	 * the bar stays until a HomeProgressBarEvent hides it.
	 */
	public void showProgress() {
		progressbar.setVisibility(View.VISIBLE);
		progressbar.setProgress(20); // 20%
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressbar.setProgress(40); // 40%
			}
		}, 1000);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressbar.setProgress(70); // 70%
			}
		}, 2000);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressbar.setProgress(80); // 80%
			}
		}, 3000);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressbar.setProgress(90); // 90%
			}
		}, 4000);
	}

	/**
	 * Creates the view. handler, sfa and wifiAdmin must exist before initView and the header
	 * listeners use them, and the adapter is set last, after initView has found the grid.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 1-渲染主题状态栏
		StatusBarUtil.setColor(getActivity(),getResources().getColor(R.color.bamboo_green));
		// Normalised once, for example AA:BB:CC to aa-bb-cc, and reused as the sender MAC.
		phoneMac = NetUtil.getMacAddress(getActivity());
		phoneMac = phoneMac.replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
		// These two subscriptions live from here until onDestroyView; the other three are added in
		// onResume and removed in onPause.
		EventBus.getDefault().register(this, "AddToShortcutEvent",
				AddToShortcutEvent.class);
		EventBus.getDefault().register(this, "AddFoxNodeEvent",
				AddFoxNodeEvent.class);
		db = FinalDb.create(getActivity());
		// The fragment is both the listener and the timeout listener of this shared MinaHandler.
		minaHandler=new MinaHandler(this,this);
		sharep = this.getActivity().getSharedPreferences(
				"KSmartLoginInfo", 0);
		isLogin = sharep.getBoolean("ISLOGIN", false);
		sp = this.getActivity().getSharedPreferences("userInfo", 0);
		canLongClick = true;
		// A Handler built with this fragment as callback sends its messages to handleMessage.
		handler = new Handler(this);
		sfa = (MainActivity) getActivity();
		wifiAdmin = new WifiAdmin(sfa);

		// Inflated without attaching; the parent check below detaches the view if something else
		// already holds it.
		rootView = inflater.inflate(R.layout.index_fragment, container, false);
		ViewGroup vg = (ViewGroup) rootView.getParent();
		if (vg != null) {
			vg.removeView(rootView);
		}

		// initCommonHeader runs after initView so that the header fields exist before they are
		// styled.
		initView();
		initCommonHeader();
		if (!NetUtil.isNetConnect()) {
			commonheadertitle.setText(getActivity().getResources().getString(
					R.string.connecting));
		}
		commonheaderleftbtn
				.setBackgroundResource(R.drawable.titlebar_add_drawable);
		// Toggles the menu. This listener is replaced by setHeaderRightButton in onResume, which
		// uses a y offset of 0 instead.
		commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					DisplayMetrics outMetrics = new DisplayMetrics();
					sfa.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
					// x offset is the screen width minus half the submenu width; with 1080 px and
					// a 300 px submenu the popup is shifted 930 px.
					int screenWidth = outMetrics.widthPixels
							- (int) getResources().getDimension(R.dimen.scene_control_submenu_width)/2;
					pop.showAsDropDown(commonheaderrightbtn, screenWidth,
							(int)getResources().getDimension(R.dimen.scene_index_submenu_y));
				}
			}
		});
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(sfa, AddNewDeviceActivity.class);
				sfa.startActivity(it);
			}
		});
		// Registered here and unregistered in onDestroy; onChanged then sets isGetLastList.
		CameraListManager.getInstance().registerCameraListListener(this);
		mDragAdapter = new IndexGridAdapter(sfa, dataSourceList);
		indexGridView.setAdapter(mDragAdapter);
		return rootView;
	}

	/**
	 * Removes every EventBus subscription of this fragment, including the two added in
	 * onCreateView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

    /**
     * 切换gridview的拖拽模式
     * 退出拖拽模式时保存图标顺序并重新初始化界面
     */
    public void changeGridDragMode() {
        canLongClick = false;
        if (indexGridView.isDragable) {
            for (int i = 0; i < dataSourceList.size(); i++) {
                // A leading 0 lets an empty id parse as 0; an id of 12 becomes 012 and parses to
                // 12.
                int id = Integer.parseInt("0" + mDragAdapter.getItem(i).get("id"));
                ShortcutModel sm = ShortcutDao.findById(sfa, id);
                // The grid position becomes the order number, so the saved order matches what the
                // user sees.
                sm.setOrderNo(i);
                ShortcutDao.updateShortcut(sfa, sm);
            }
            // Long clicks, refresh and the normal listeners come back only after the order has
            // been saved.
            canLongClick = true;
            indexGridView.setDragable(false);
            mSwipeLayout.setEnabled(true);
            indexGridView.stopShake();
            indexGridView.setOnItemLongClickListener(gridLongClickListener);
            indexGridView.setOnItemClickListener(gridClickListener);
            this.initGridInfo();
            LocalInfoUtil.saveValue(sfa, "user_date_update", "user_date_update", false);
        } else {
            // Entering drag mode removes the click and long-click listeners and turns off refresh,
            // so taps cannot open screens while cells move.
            indexGridView.setDragable(true);
            mSwipeLayout.setEnabled(false);
            indexGridView.startShake();
            indexGridView.setOnItemLongClickListener(null);
            indexGridView.setOnItemClickListener(null);
        }
    }

    /**
     * Request code 1 shows the result string of the returned activity as a toast when the result
     * is OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 判断从哪个activity返回
            case 1:
                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Toast
                            .makeText(getActivity(), "" + bundle.getString("result"), Toast.LENGTH_LONG)
                            .show();
                }
                break;
        }
    }

    /**
     * Sends a relay_auth_req, or for version 9 a relay_kit_req, to the auth service. It records
     * the MAC and the view first so that receiveMsg can apply the reply; dm must be set because
     * its version is read.
     */
    public void sendMsg(String dMac, String msg, View v) {
        this.deviceMac = dMac;

        String userid = LocalInfoUtil.getValueFromSP(getActivity(), "userinfo", "userid");

        // Version 9 devices ignore the given message and always get relay_kit_req with the user
        // id.
        if (dm.getVersion() == 9) {
            msg = "wan_phone%" + this.deviceMac + "%" + userid + "%relay_kit_req";
        }
        // A null view is stored as well, and MSG_DEVICE_NO_AUTH and MSG_DEVICE_OFFLINE messages
        // built from it are later dropped by handleMessage's obj check.
        clickedView = v;

        try {
            // Any exception while sending shows a network error toast instead of a reply.
            String address = "xx@getAuthState." + CommonMap.XMPPSERVERADDRESS;
            DeviceModel model = DeviceDao.getDeviceByMac(sfa, dMac);
            XMPPUtil.getInstance(sfa).sendEncodeMessage(address, msg, getActivity(),
                    handler, "", model, "getAuthState", minaHandler);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(sfa, getActivity().getResources().getString(R.string.network_connect_error_1505), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends main_bind_new_req only when a BindFailRecordModel exists for the MAC of dm; receiveMsg
     * deletes that record when the reply reports success.
     */
    private void bindDevice(String userid) {
        // The where clause is built with the raw MAC between single quotes.
        List<BindFailRecordModel> devices = db.findAllByWhere(BindFailRecordModel.class, "mac = '" + dm.getMac() + "'");
        if (devices != null && devices.size() > 0) {
            String bindMsg = "wan_phone%" + dm.getMac() + "%"
                    + MD5Util.MD5_10(dm.getPassword())
                    + "%" + NetUtil.getMacAddress(sfa) + "%" + userid + "%main_bind_new_req";
            try {
                MinaUtil.sendMsg(minaHandler, "mainBindNew:" + EncryptUtil.minaEncode(bindMsg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a remote-control shortcut type to its activity. Version-13 hubs have their own screens
     * for tv, curtain, radio and garage, and share the air, universal and door-sensor screens. An
     * unknown type opens nothing and leaves the dialog to its timeout.
     */
    private void startRemoteControlActivity(DeviceModel dm, String shortType, Map<String, Object> map) {
        Intent intent = null;
        // The version check is done first because several type names lead to different screens
        // depending on it.
        if (dm != null && dm.getVersion() == 13) {
            if (shortType.equals("tvRemoteControl")) {
                intent = new Intent(getActivity(), RCTvActivity.class);
            } else if (shortType.equals("curtainRemoteControl")) {
                intent = new Intent(getActivity(), RCCurtainActivityActivity.class);
            } else if (shortType.equals("radioRemoteControl")) {
                intent = new Intent(getActivity(), RCSoundBoxActivity.class);
            } else if (shortType.equals("garageRemoteControl")) {
                intent = new Intent(getActivity(), RCGarageActivity.class);
            } else if (shortType.equals("airRemoteControl")) {
                intent = new Intent(getActivity(), AirControlActivity.class);
            } else if (shortType.equals("universalRemoteControl")) {
                intent = new Intent(getActivity(), ShowMasterRCActivity.class);
            } else if (shortType.equals("mcRemoteControl")) {
                intent = new Intent(getActivity(), McHistoryActivity.class);
            }
        } else {
            if (shortType.equals("airRemoteControl")) {
                intent = new Intent(getActivity(), AirControlActivity.class);
            } else if (shortType.equals("tvRemoteControl")) {
                intent = new Intent(getActivity(), TvControlActivity.class);
            } else if (shortType.equals("curtainRemoteControl")) {
                intent = new Intent(getActivity(), CurtainControlActivity.class);
            } else if (shortType.equals("mcRemoteControl")) {
                intent = new Intent(getActivity(), McHistoryActivity.class);
            } else if (shortType.equals("magicRemoteControl")) {
                intent = new Intent(getActivity(), MagicControlActivity.class);
            } else if (shortType.equals("universalRemoteControl")) {
                intent = new Intent(getActivity(), ShowMasterRCActivity.class);
            } else if (shortType.equals("appleRemoteControl")) {
                intent = new Intent(getActivity(), AppleTvControlActivity.class);
            } else if (shortType.equals("miRemoteControl")) {
                intent = new Intent(getActivity(), MiControlActivity.class);
            } else if (shortType.equals("radioRemoteControl")) {
                intent = new Intent(getActivity(), RadioControlActivity.class);
            } else if (shortType.equals("garageRemoteControl")) {
                intent = new Intent(getActivity(), GarageControlActivity.class);
            } else if (shortType.equals("ghRemoteControl")) {
                intent = new Intent(getActivity(), GhControlActivity.class);
            }
        }
        // The dialog closes only when a screen is actually started, and the screen gets the
        // control id from relatedid.
        if (intent != null) {
            closeSuperProgressDialog();
            intent.putExtra("controlId", map.get("relatedid").toString());
            getActivity().startActivity(intent);
        }

    }

    //点击摄像头
    private boolean doClickKPrivarexCamera(String src) {
        Log.d("HomeDeviceFragment", "doClickKPrivarexCamera: " + isGetLastList + src);
        // A camera missing from a list that has arrived counts as unauthorised, not as still
        // loading.
        if (isGetLastList) {
            CameraInfo mCameraInfo = CameraListManager.getInstance().getCameraInfo(src);
            //跳转到摄像头界面
            if (mCameraInfo != null) {
                Intent liveIntent = new Intent(this.getContext(), KCameraLivePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CameraInfo", mCameraInfo.getSrcId());
                bundle.putLong("startTime", 0);
                liveIntent.putExtras(bundle);
                startActivity(liveIntent);
            } else if (mCameraInfo == null) {
                new android.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MaterialDesign)).setTitle(getActivity().getResources().getString(R.string.control_authority_313)).setMessage(sfa.getResources().getString(R.string.unauthorized_access_to_device_314)).setNegativeButton(getActivity().getResources().getString(R.string.common_confirm), null).show();
            }
            return true;
        }
        return false;
    }

    /**
     * 切换gridview的删除模式
     * 退出删除模式且未取消时删除选中的快捷方式并重新初始化界面
     */
    public void changeGridDeleteable(final boolean fIsCancel) {
        // Long clicks are off while in the mode; they are turned back on only when deletion is
        // confirmed, or by the long-click listener being set again.
        canLongClick = false;
        if (indexGridView.isDeleteable()) {
            indexGridView.setDeleteable(false);
            mSwipeLayout.setEnabled(true);
            // Deletion runs only when leaving the mode without cancel; each cell whose isselected
            // is 1 is removed by type.
            if (!fIsCancel) {
                canLongClick = true;
                int itemCount = dataSourceList.size();
                for (int i = 0; i < itemCount; i++) {
                    Map<String, Object> map = dataSourceList.get(i);
                    String deviceMac = "" + map.get("deviceMac");
                    DeviceModel selectDevice = DeviceDao.getDeviceByMac(sfa, deviceMac);
                    int id = Integer.parseInt("" + map.get("id"));
                    String shortcutType = "" + map.get("shortcutType");
                    String isselected = "" + map.get("isselected");
                    // Any deletion marks user data as changed by saving false under
                    // user_date_update.
                    if (isselected != null && isselected.equals("1")) {
                        LocalInfoUtil.saveValue(sfa, "user_date_update", "user_date_update", false);
                        // A remote control is deleted on the device first through emitDelete, then
                        // its row and shortcut are removed locally.
                        if (shortcutType.endsWith("RemoteControl")) {
                            RemoteControlModel controlModel = RemoteControlDao.getControlById(sfa, Integer.parseInt("" + map.get("relatedid")));
                            if (controlModel != null) {
                                emitDelete(controlModel);
                                RemoteControlDao.deleteById(sfa, controlModel.getId());
                                ShortcutDao.deleteShortcutByControlId(sfa, controlModel.getId());
                            }
                        }
                        // The shortcut is read again by id because the map keeps only copies of
                        // its fields.
                        ShortcutModel shortCutModel = ShortcutDao.findById(sfa, id);
                        // Deleting a whole device also removes its plugin shortcuts, the shortcuts
                        // of its remote controls and the device row.
                        if (shortcutType.equals("device") && shortCutModel != null) {
                            ShortcutDao.deleteShortCutPluginAll(sfa, shortCutModel.getDeviceMac());
                            List<RemoteControlModel> rcList = RemoteControlDao.getListByMac(sfa, shortCutModel.getDeviceMac());
                            if (rcList != null && rcList.size() > 0) {
                                for (int j = 0; j < rcList.size(); j++) {
                                    ShortcutDao.deleteShortcutByControlId(sfa, rcList.get(j).getId());
                                }
                            }
                            DeviceDao.deleteDeviceByMac(sfa, shortCutModel.getDeviceMac());
                        }
                        // The per-type branches are tried in order, so a fox_ type never reaches
                        // the version-9 branch.
                        if (shortcutType.startsWith("shortCut_")) {
                            ShortcutDao.deleteShortcutByID(sfa, id);
                        } else if (shortcutType.startsWith("fox_")) {
                            // Fox nodes are deleted by device MAC and plugin MAC, and their node
                            // row is kept but hidden from the shortcut grid.
                            ShortcutDao.deleteShortcutByWhere(sfa, "deviceMac='" + deviceMac + "' and pluginMac='" + map.get("pluginMac") + "'");
                            DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(sfa, deviceMac, "" + map.get("pluginMac"));
                            if (dnm != null) {
                                dnm.setIsShowInShortcut(false);
                                DeviceNodeDao.updateDeviceNode(sfa, dnm);
                            }
                        } else if (!shortcutType.startsWith("fox_") && selectDevice != null && selectDevice.getVersion() == 9 && !"device".equals(shortcutType)) {
                            // Plugins of a version-9 device are deleted by plugin name, and the
                            // matching node is hidden from the grid.
                            ShortcutDao.deleteShortcutByPluginName(sfa, deviceMac, shortcutType);
                            DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, deviceMac, "" + map.get("shortcutType"));
                            if (dnm != null) {
                                dnm.setIsShowInShortcut(false);
                                DeviceNodeDao.updateDeviceNode(sfa, dnm);
                            }
                        } else if (shortcutType.startsWith("kbulbgroup")) {
                            // A bulb group deletes its shortcut and the group row stored under the
                            // cell's deviceMac.
                            ShortcutDao.deleteShortcutByID(sfa, id);
                            KLightGroupDao.deleteKlightGroupByMac(sfa, deviceMac);
                        } else if (shortcutType.equals("kcloseli")) {
                            // Cameras can be removed only once the camera list has arrived; a
                            // camera no longer in the list just loses its shortcut.
                            if (isGetLastList) {
                                final CameraInfo cameraInfo = CameraListManager.getInstance().getCameraInfo(deviceMac);
                                if (cameraInfo == null) {
                                    ShortcutDao.deleteShortcutByID(sfa, id);
                                    continue;
                                }
                                // Removal goes through the camera SDK off the UI thread, shows its
                                // own dialog and reloads the grid only on success.
                                new AsyncTask<Void, Void, RemoveCameraResult>() {
                                    @Override
                                    protected void onPreExecute() {
                                        myDialog = ShowDialogUtil.showSuperProgressDiaglog(getActivity(),
                                                "", getResources().getString(R.string.common_loading),
                                                5000, new SuperProgressDialog.OnTimeOutListener() {
                                                    @Override
                                                    public void onTimeOut(SuperProgressDialog dialog) {
                                                        if (myDialog != null && myDialog.isShowing()) {
                                                            myDialog.dismiss();
                                                        }
                                                        Toast.makeText(sfa, HomeDeviceFragment.this.getResources().getString(R.string.camera_remove_no_auth), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    }

                                    @Override
                                    protected RemoveCameraResult doInBackground(Void... params) {
                                        return SDKInstance.getInstance().removeCamera(CameraListManager.getInstance().getCameraInfo(deviceMac));
                                    }

                                    @Override
                                    protected void onPostExecute(RemoveCameraResult result) {
                                        if (myDialog != null && myDialog.isShowing()) {
                                            myDialog.dismiss();
                                        }
                                        // Code 0 means success. The local list, the application's
                                        // old list and the shortcut are then updated to match. A
                                        // removal that failed with an error has no result.
                                        if (result != null && result.getCode() == 0) {
                                            CameraListManager.getInstance().getCameraListFromServer();
                                            CameraListManager.getInstance().getCameraList().remove(cameraInfo);
                                            BaseApplication.getInstance().setOldCameraList(CameraListManager.getInstance().getCameraList());
                                            ShortcutDao.deleteShortcutByID(sfa, id);
                                            HomeDeviceFragment.this.initGridInfo();
                                            HomeDeviceFragment.this.indexGridView.setOnItemLongClickListener(HomeDeviceFragment.this.gridLongClickListener);
                                            HomeDeviceFragment.this.indexGridView.setOnItemClickListener(HomeDeviceFragment.this.gridClickListener);
                                        } else {
                                            Toast.makeText(sfa, HomeDeviceFragment.this.getResources().getString(R.string.camera_remove_no_auth), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }.execute();
                            } else {
                                Toast.makeText(sfa, getResources().getString(R.string.camera_remove_no_auth), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any other type only loses its shortcut.
                            ShortcutDao.deleteShortcutByID(sfa, id);
                        }
                    }
                }
                // Code 56 carries the text synchroFriends, so handleMessage syncs the friend list
                // once after a deletion run.
                handler.sendMessage(handler.obtainMessage(56, "synchroFriends"));
            }
            // The grid is reloaded and the normal listeners restored whether or not anything was
            // deleted.
            this.initGridInfo();
            indexGridView.setOnItemLongClickListener(gridLongClickListener);
            indexGridView.setOnItemClickListener(gridClickListener);
        } else {
            // Entering delete mode disables refresh and replaces the click listener with one that
            // toggles a cell's selection.
            indexGridView.setDeleteable(true);
            mSwipeLayout.setEnabled(false);
            // Only cells whose stored type has no underscore, starts with shortCut_ or fox_, or
            // belongs to a version-9 device can be selected. For example device qualifies, while
            // tp_module on a version-3 device does not.
            indexGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    TextView shortcutTypeTv = (TextView) v.findViewById(R.id.shortcutType);
                    TextView devicemac = (TextView) v.findViewById(R.id.devicemac);
                    DeviceModel selectDevice = null;
                    if (devicemac != null && devicemac.getText() != null) {
                        selectDevice = DeviceDao.getDeviceByMac(sfa, devicemac.getText().toString());
                    }
                    // The type and MAC are read from the cell's hidden text views rather than from
                    // dataSourceList.
                    if (!(shortcutTypeTv.getText().toString().contains("_")) || shortcutTypeTv.getText().toString().startsWith("shortCut_") || shortcutTypeTv.getText().toString().startsWith("fox_") || (selectDevice != null && selectDevice.getVersion() == 9)) {

                        ImageView iv = (ImageView) v.findViewById(R.id.selectimg);
                        if (iv.getVisibility() == View.GONE) {
                            // In cancel mode a tap only redraws; otherwise it marks the cell
                            // selected, or clears it when its tick is already shown.
                            if (fIsCancel) {
                                IndexGridAdapter sga = (IndexGridAdapter) indexGridView.getAdapter();
                                sga.notifyDataSetChanged();
                            } else {
                                updateData(position, "1");
                            }

                        } else {
                            if (fIsCancel) {
                                IndexGridAdapter sga = (IndexGridAdapter) indexGridView.getAdapter();
                                sga.notifyDataSetChanged();
                            } else {
                                updateData(position, "0");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts the grid's shake animation.
     */
    public void stopDrag() {
        indexGridView.startShake();
    }

    /**
     * Writes isselected into the map at this position, puts the map back at the same index and
     * redraws.
     */
    private void updateData(int position, String isselected) {
        Map<String, Object> newMap = dataSourceList.get(position);
        dataSourceList.remove(position);
        newMap.put("isselected", isselected);
        dataSourceList.add(position, newMap);

        IndexGridAdapter sga = (IndexGridAdapter) indexGridView.getAdapter();
        sga.notifyDataSetChanged();
    }

    /**
     * Called with each new camera list; it only records that a list exists, and taps read the list
     * from CameraListManager.
     */
    @Override
    public void onChanged(ArrayList<CameraInfo> latestList) {
        isGetLastList = true;
    }

    /**
     * Main reply handler. Dedicated codes open screens or update the header. Otherwise, replies
     * ending in rack, uack, kback, klack or %tack update the long-clicked cell and the device row
     * and may open the detail screen; codes 5, 55 and 56 show the offline and no-permission
     * dialogs or sync friends.
     */
    @Override
    public boolean handleMessage(Message message) {
        // Replies that arrive while the fragment is stopped are dropped and return false.
        if (!isActivityOpen) {
            return false;
        }
        String backMsg = null;
        if (message == null) {
            return false;
        }
        // A message needs a non-null obj with non-empty text to go further; the text is used for
        // all suffix checks below.
        if (message.obj == null) {
            return false;
        }
        try {
            backMsg = message.obj.toString() + "";
            if (backMsg.isEmpty()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "error== home = " + e.toString());
            return false;
        }
        Log.d("error", "backMsg== home = " + backMsg);
        Log.d("error", "backMsg== WHAT = " + message.what);

        switch (message.what) {
            // Status check answer from MinaService: the fourth %-field is passed as isOpen to
            // K2LightMainActivity.
            case MinaService.MSG_CHECK_DEVICE_STATUS: {
                backMsg = (String) message.obj;
                closeSuperProgressDialog();
                String status = backMsg.split("%")[3];
                Intent intent = new Intent(sfa, K2LightMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mac", dm.getMac());
                bundle.putString("isOpen", status);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            }

            // Code 130 opens the bulb screen with the stored status, without any reply text.
            case 130: {
                Intent intent = new Intent(sfa, K2LightMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mac", dm.getMac());
                bundle.putString("isOpen", dm.getStatus());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            }

            // Starts a MinaService device status check for dm; its answer returns here as
            // MinaService.MSG_CHECK_DEVICE_STATUS.
            case MSG_CHECK_SMART_KBUL: {
                final String userid = LocalInfoUtil.getValueFromSP(getActivity(),
                        "userinfo", "userid");
                new MinaService(sfa, handler, dm, userid,
                        phoneMac).requestMina(MinaService.CMD_CHECK_DEVICE_STATUS);
                break;
            }

            // The zigbee node reply text is passed on to startNodeActivity.
            case MSG_CHECK_MINI_K:
                backMsg = (String) message.obj;
                closeSuperProgressDialog();
                startNodeActivity(backMsg, FoxMiniKActivity.class);
                break;

            case MSG_REFRESH_SHORTCUT:
                initGridInfo();
                break;

            // Without network the title shows no connection and a relogin is posted 10 seconds
            // later, returning at once; with network the title goes back to the device label.
            case MSG_PHONE_ONLINE_STATUS:
                if (commonheadertitle != null) {
                    if (!NetUtil.isNetConnect()) {
                        commonheadertitle.setText(getActivity().getResources().getString(R.string.no_connection));
                        commonheadertitle.setTextColor(getResources().getColor(R.color.white));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new XmppReloginEvent());
                            }
                        }, 10000);
                        return true;
                    } else {
                        commonheadertitle.setText(getActivity().getResources().getString(R.string.device));
                        commonheadertitle.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                break;
        }

        // A reply qualifies if it lacks check#3032, ends in rack, kback, klack or %tack, or ends
        // in uack without #delete# or #quit%, and is not code 2020. For example x%mac%pw%open%rack
        // qualifies.
        if (!("" + backMsg).contains("check#3032")
                && (("" + backMsg).endsWith("rack")
                || (("" + backMsg).endsWith("uack") && !backMsg.contains("#delete#") && !backMsg
                .contains("#quit%")) || backMsg.endsWith("kback")
                || ("" + backMsg).endsWith("klack") || backMsg.endsWith("%tack"))
                && message.what != 2020) {
            // Version-65 replies coming from wan_server are consumed here without changing
            // anything.
            if (dm != null && dm.getVersion() == 65
                    && backMsg.startsWith("wan_server")) {
                return true;
            } else {
                if (myDialog != null) {
                    myDialog.dismiss();
                }

                // Without a device in dm the reply is dropped.
                if (dm == null) {
                    return false;
                }
                // retry without a rack or uack ending, or keywrong anywhere, shows the
                // device-reset toast; timewrong shows the wrong-time toast.
                if ((backMsg.contains("retry") && !backMsg.endsWith("rack") && !backMsg.endsWith("uack"))
                        || backMsg.contains("keywrong")) {
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.device_has_been_reset_248),
                            Toast.LENGTH_LONG).show();
                } else if (backMsg.contains("timewrong")) {
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.wrong_time),
                            Toast.LENGTH_LONG).show();
                } else {
                    // The device's shortcut is read so that its isOn can follow the new state.
                    ShortcutModel sm = ShortcutDao.getDevicesShortcut(
                            getActivity(), dm.getMac());
                    // The fourth %-field decides open. Version 9 uses its third # part when there
                    // are exactly three, so a#b#open gives open; version 65 uses its first # part,
                    // so open#x gives open.
                    boolean isOpen = "open"
                            .equals((backMsg + "").split("%")[3]);
                    // Version 9 and 65 replies pack more than the bare state into the fourth
                    // field.
                    if (dm.getVersion() == 9) {
                        if ((backMsg + "").split("%")[3].split("#").length == 3) {
                            isOpen = "open".equals((backMsg + "").split("%")[3].split("#")[2]);
                        }
                    } else if (dm.getVersion() == 65) {
                        if ((message.obj + "").split("%")[3].split("#").length > 0) {
                            isOpen = "open".equals((message.obj + "").split("%")[3].split("#")[0]);
                        }
                    }
                    // For an outlet toggle the raw fourth field, such as open2, is stored as isOn;
                    // a whole-device toggle stores only open or closed.
                    if (!"0".equals(mulType)) {
                        String state = (backMsg + "").split("%")[3];
                        Map<String, Object> newMap = dataSourceList.get(longClickIndex);
                        dataSourceList.remove(longClickIndex);
                        newMap.put("isOn", state);
                        dataSourceList.add(longClickIndex, newMap);
                        ((IndexGridAdapter) indexGridView.getAdapter()).notifyDataSetChanged();
                        if (sm != null) {
                            sm.setIsOn(state);
                        }
                    } else {
                        // The map at longClickIndex is replaced in place so that the cell shows
                        // the new state at once.
                        if (isOpen) {
                            Map<String, Object> newMap = dataSourceList.get(longClickIndex);
                            dataSourceList.remove(longClickIndex);
                            newMap.put("isOn", "open");
                            dataSourceList.add(longClickIndex, newMap);
                            ((IndexGridAdapter) indexGridView.getAdapter()).notifyDataSetChanged();
                            if (sm != null) {
                                sm.setIsOn("open");
                            }
                        } else {
                            Map<String, Object> newMap = dataSourceList.get(longClickIndex);
                            dataSourceList.remove(longClickIndex);
                            newMap.put("isOn", "closed");
                            dataSourceList.add(longClickIndex, newMap);
                            ((IndexGridAdapter) indexGridView.getAdapter()).notifyDataSetChanged();
                            if (sm != null) {
                                sm.setIsOn("closed");
                            }

                        }
                    }
                    // The shortcut is saved only after its isOn has been changed in one of the
                    // branches above.
                    if (sm != null) {
                        ShortcutDao.updateShortcut(getActivity(), sm);
                    }
                    // The device status follows the same field choice as isOpen: the third # part
                    // for version 9, the whole fourth field for 65 and for the rest.
                    if (dm.getVersion() == 9) {
                        if ((backMsg + "").split("%")[3].split("#").length == 3) {
                            dm.setStatus((backMsg + "").split("%")[3].split("#")[2]);
                        }
                    } else if (dm.getVersion() == 65) {
                        dm.setStatus((message.obj + "").split("%")[3]);
                    } else {
                        dm.setStatus((backMsg + "").split("%")[3]);
                    }
                    DeviceDao.updateDevice(getActivity(), dm);
                    // A reply that was not caused by a long click opens the detail screen, chosen
                    // by version: 9, 50/51, 65, 12, 14 and 13 have their own screens and the rest
                    // share one.
                    if (!isLongClick && isActivityOpen) {
                        Intent intent;
                        if (dm.getVersion() == 9) {
                            intent = new Intent(sfa,
                                    FoxconnMainActivity.class);
                        } else if (dm.getVersion() == 50
                                || dm.getVersion() == 51) {
                            intent = new Intent(sfa,
                                    DeviceDetailPovosActivity.class);
                        } else if (dm.getVersion() == 65) {
                            intent = new Intent(sfa,
                                    K2LightMainActivity.class);
                        } else if (dm.getVersion() == 12) {
                            intent = new Intent(sfa,
                                    EUMiniMainActivity.class);
                        } else if (dm.getVersion() == 14) {
                            intent = new Intent(sfa,
                                    BRMiniMainActivity.class);
                        } else if (dm.getVersion() == 13) {
                            intent = new Intent(sfa,
                                    HubRCMainActivity.class);
                            // Version 13 replies with more than five # parts pass parts 3, 4 and 5
                            // as software version, hardware version and frequency; for
                            // a#b#c#1.0#2.0#433 that gives 1.0, 2.0 and 433.
                            String iOpen = backMsg.split("%")[3];
                            String[] detailInfoArr = iOpen.split("#");
                            if (detailInfoArr.length > 5) {
                                String softwareVersion = detailInfoArr[3];
                                String hardwareVersion = detailInfoArr[4];
                                String frequency = detailInfoArr[5];
                                Bundle knibleBundle = new Bundle();
                                knibleBundle.putString("softV", softwareVersion);
                                knibleBundle.putString("hardV", hardwareVersion);
                                knibleBundle.putString("frequency", frequency);
                                knibleBundle.putBoolean("isGetVersionOk", true);
                                intent.putExtras(knibleBundle);
                            }
                        } else {
                            intent = new Intent(sfa,
                                    MiniRootActivity.class);
                        }
                        // SINGLE_TOP keeps a second tap from stacking another copy of the same
                        // detail screen on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("mac", dm.getMac());
                        // A usb toggle passes the device's USB state; every other one passes the
                        // relay status.
                        if ("usb".equals(relayOrUsb)) {
                            intent.putExtra("isOpen", dm.getUsbState());
                        } else {
                            intent.putExtra("isOpen", dm.getStatus());
                        }
                        // isDirect is passed as a boolean here, true for any non-zero value.
                        intent.putExtra("isDirect",
                                dm.getIsDirect() != 0);
                        intent.putExtra("pwd", dm.getPassword());
                        sfa.startActivity(intent);
                    }
                    return true;
                }

            }
        } else {
            // Code 2020 carrying klack is a bulb-group reply. When it has more than four %-fields,
            // its fourth field becomes the group status, the group row and the long-clicked cell
            // are updated, and parsing errors are swallowed.
            if (message.what == 2020
                    && (backMsg + "").contains("klack")) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                try {
                    if ((backMsg + "").split("%").length > 4) {
                        String isOpen = (backMsg + "").split("%")[3];
                        deviceGroupModel.setStatus(isOpen);
                        KLightGroupDao.updateGroup(sfa, deviceGroupModel);

                        ShortcutModel sm = ShortcutDao.getDevicesShortcut(
                                getActivity(), deviceGroupModel.getLightmacs());
                        Map<String, Object> newMap = dataSourceList.get(longClickIndex);
                        dataSourceList.remove(longClickIndex);
                        newMap.put("isOn", isOpen);
                        dataSourceList.add(longClickIndex, newMap);
                        ((IndexGridAdapter) indexGridView.getAdapter()).notifyDataSetChanged();
                        sm.setIsOn(isOpen);
                    }
                } catch (Exception e) {

                }
            }
            // The remaining codes run only when longClickIndex is 0, or for codes 55, 56 and 5,
            // which are handled at any index.
            if (longClickIndex == 0
                    || message.what == MSG_DEVICE_NO_AUTH
                    || message.what == 56
                    || message.what == MSG_DEVICE_OFFLINE) {
                switch (message.what) {
                    // The retry code only closes the progress dialog.
                    case MSG_DEVICE_RETRY:
                        closeSuperProgressDialog();

                        break;
                    // obj is the clicked cell here, so its offline overlay is shown and its badge
                    // hidden before the help popup opens.
                    case MSG_DEVICE_OFFLINE:

                        closeSuperProgressDialog();
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        // backMsg is non-null at this point because the obj check above already
                        // passed.
                        if (message != null && backMsg != null) {
                            View v = (View) message.obj;
                            ImageView overlay = (ImageView) v.findViewById(R.id.offlineoverlay);
                            ImageView badgeImageView = (ImageView) v.findViewById(R.id.item_badge);
                            overlay.setVisibility(View.VISIBLE);
                            badgeImageView.setVisibility(View.GONE);
                            showOffLineDialog();
                        }
                        break;

                    // Any pending failed bind is resent before the no-permission dialog, so the
                    // device may accept this phone later.
                    case MSG_DEVICE_NO_AUTH: {
                        String userid = LocalInfoUtil.getValueFromSP(getActivity(), "userinfo", "userid");
                        // bindDevice sends only if a failed bind record exists for dm.
                        bindDevice(userid);
                        closeSuperProgressDialog();
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MaterialDesign))
                                .setTitle(getActivity().getResources().getString(R.string.control_authority_313))
                                .setMessage(sfa.getResources().getString(R.string.unauthorized_access_to_device_314))
                                .setNegativeButton(getActivity().getResources().getString(R.string.common_confirm), null).show();
                        break;
                    }

                    // 同步好友列表
                    case 56:
                        // The sync text is the phone MAC, an underscore and a comma list of the
                        // formatted MACs of shortcuts for which checkMac does not return 1. With
                        // aa-bb and two such shortcuts x and y it is aa-bb_x,y; with none it is
                        // aa-bb_.
                        String myPhoneMac = NetUtil.getMacAddress(getActivity());
                        myPhoneMac = myPhoneMac.replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
                        List<ShortcutModel> list = ShortcutDao.getDeviceAll(getActivity());
                        String msg = "";
                        for (ShortcutModel deviceModel : list) {
                            if (DataUtil.checkMac(getContext(), deviceModel.getDeviceMac()) != 1) {
                                msg += "," + SystemUtils.formatCameraSrcId(deviceModel.getDeviceMac());
                            }
                        }
                        // The leading comma added by the loop is removed once the list is not
                        // empty.
                        if (!msg.equals("")) {
                            msg = msg.substring(1);
                        }
                        msg = myPhoneMac + "_" + msg;
                        Log.d("============", "synchroFriends: " + msg);
                        try {
                            // Sent without waiting for a response, then the user data flag is
                            // cleared.
                            MinaUtil.sendMsgWithNoResponse(minaHandler, "synchroFriends:" + EncryptUtil.minaEncode(msg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LocalInfoUtil.saveValue(sfa, "user_date_update", "user_date_update", false);
                        break;
                }
            }
        }
        return false;
    }

    /**
     * 显示设备离线时的处理弹窗
     */
    private void showOffLineDialog() {
        String[] strs = {getActivity().getResources().getString(R.string.devices_offline_network_detection),
                getActivity().getResources().getString(R.string.devices_offline_reset_instructions),
                getActivity().getResources().getString(R.string.common_get_it)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.dialog_list_item, R.id.name, strs
        );
        // Every choice closes and clears the popup first, so that the next offline reply can show
        // it again.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (dialogPop != null) {
                    dialogPop.dismiss();
                    dialogPop = null;
                }
                // Network detection gets the MAC of dm, the device of the last tap.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mac", dm.getMac());
                    Intent intent = new Intent();
                    intent.setClass(sfa,
                            NetworkDetectionActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 1) {
                    DataUtil.openWeb(sfa,
                            getString(R.string.config_help));
                }
            }
        };

        // A popup that is already open is not replaced.
        if (dialogPop == null) {
            dialogPop = DialogUtil.initPop(getActivity(),
                    getActivity().getResources().getString(R.string.device_offline_1502), getActivity().getResources().getString(R.string.onlinewith_normal_1503),
                    listener, adapter);
            dialogPop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Re-registers the three event subscriptions, resets the per-visit flags, leaves drag and
     * delete modes, reloads the grid, resets the long-click index, restores the header button and
     * asks for a relogin.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The Wi-Fi data is refreshed first so that BSSID comparisons in later taps use the
        // current network.
        wifiAdmin.updateWifi();
        // These three subscriptions are the ones onPause removes.
        EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent.class);
        EventBus.getDefault().register(this, "PhoneOnlineStateEvent", PhoneOnlineStateEvent.class);
        EventBus.getDefault().register(this, "HomeProgressBarEvent", HomeProgressBarEvent.class);

        // The fox refresh flag and the relogin counter start fresh on every visit.
        isFoxRefresh = false;
        connectIndex = 0;
        checkFriendsStatus();
        // Until a tap sets it to false, auth replies that arrive through receiveMsg take the
        // long-click path.
        isLongClick = true;
        int vCount = indexGridView.getCount();
        for (int i = 0; i < vCount; i++) {
            View v = indexGridView.getChildAt(i);
            if (v != null) {
                v.clearAnimation();
            }
        }
        if (indexGridView != null) {
            indexGridView.stopShake();
        }
        if (indexGridView != null && indexGridView.isDragable) {
            changeGridDragMode();
        }

        if (indexGridView != null && indexGridView.isDeleteable()) {
            changeGridDeleteable(true);
        }
        // The reload comes after both modes have ended, so the list shows saved state.
        initGridInfo();
        longClickIndex = 0;
        setHeaderRightButton();
        // Each resume posts a relogin request.
        EventBus.getDefault().post(new XmppReloginEvent());
    }

    /**
     * Restores the menu icon, clears the Save text and sets the menu toggle again after drag or
     * delete mode replaced the header listener; this version places the popup with a y offset of
     * 0.
     */
    private void setHeaderRightButton() {
        commonheaderrightbtn.setBackgroundResource(R.drawable.header_option_selector);
        ((TextView) rootView.findViewById(R.id.rightTextView)).setText("");
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    DisplayMetrics dm = new DisplayMetrics();
                    sfa.getWindowManager().getDefaultDisplay()
                            .getMetrics(dm);
                    // x offset is the screen width minus half the submenu width, as in
                    // onCreateView.
                    int screenWidth = dm.widthPixels
                            - (int) getResources().getDimension(
                            R.dimen.scene_control_submenu_width) / 2;
                    pop.showAsDropDown(commonheaderrightbtn, screenWidth, 0);
                }
            }
        });
    }

    /**
     * Asks for friend device status on a background thread; the reply ending in friend_ack arrives
     * at receiveMsg and is handled by dealFriendsData.
     */
    public void checkFriendsStatus() {
        new Thread() {
            public void run() {
                String myPhoneMac = NetUtil.getMacAddress(getActivity());
                myPhoneMac = myPhoneMac.replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
                String topic = "xx@getFriendsStatusNew." + CommonMap.XMPPSERVERADDRESS;
                // The request uses the phone MAC and the literal nopassword with getfriend and
                // freq.
                String message = "wan_phone%" + myPhoneMac + "%nopassword%getfriend%freq";
                // No handler is given; the answer comes back only through minaHandler.
                XMPPUtil.getInstance(getActivity()).sendEncodeMessage(topic, message,
                        getActivity(), null, null, null, "getFriendsStatusNew", minaHandler);
                super.run();
            }
        }.start();
    }

    /**
     * The progress dialog of the previous visit is closed before replies are accepted again.
     */
    @Override
    public void onStart() {
        closeSuperProgressDialog();
        isActivityOpen = true;
        super.onStart();
    }

    /**
     * After this, handleMessage ignores replies and no screen is opened from callbacks.
     */
    @Override
    public void onStop() {
        isActivityOpen = false;
        super.onStop();
    }

    /**
     * Lets other code, such as the grid itself, reach the grid of this fragment.
     */
    public IndexGridView getIndexGridView() {
        return indexGridView;
    }

    /**
     * The swipe spinner keeps running for 2000 ms before REFRESH_COMPLETE resets the grid.
     */
    @Override
    public void onRefresh() {
        refreshHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    /**
     * Parses the text as JSON and reads res. A parse error, a missing key or an empty value
     * returns, and a non-empty value returns as well, so nothing here changes state.
     */
    @Override
    public void doReceive(String msg) {
        try {
            LogUtil.logMsg(getActivity(), "home== =====msg========" + msg);
            JSONObject jsonObject = new JSONObject(msg);
            Object object = jsonObject.get("res");
            String res = object + "";
            if (res == null) {
                return;
            } else if ("".equals(res)) {
                return;
            }

        } catch (Exception e) {
            return;
        }
    }

    /**
     * When a Mina request times out while the tap dialog is still showing, the dialog is closed
     * and a timeout toast shown.
     */
    @Override
    public void doWhenTimeOut(IoSession session) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            Toast.makeText(sfa, getResources().getString(R.string.response_timeout_1509),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Doubles single quotes so that the value can sit between quotes in a where clause: a'b
     * becomes a''b. String.valueOf turns null into the text null.
     */
    private static String sqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 首页广播事件的处理.
     * @param obj 广播事件内容
     */
    @Override
    public void receiveMsg(Object obj) {
        //获取长按设备权限之后的消息
        String message= obj+"";
        // Any reply that contains both success and main_bind_new_rsp deletes the failed-bind
        // record of the MAC in its second field, flagged main.
        Log.e("权限消息====",message+"=======");
        if(message.contains("success") && message.contains("main_bind_new_rsp")){
            String [] split=message.split("%");
            db.deleteByWhere(BindFailRecordModel.class,"mac='"+sqlLiteral(split[1])+"' and flag='main'");
        }

        // %klightack pushes are passed to handler with DOWN_KLIGHT.
        if (message != null && message.endsWith("%klightack")) {//点一次刷新单个设备的状态
            Message message1 = new Message();
            message1.what = DOWN_KLIGHT;
            message1.obj = message;
            handler.sendMessage(message1);
        }
        //接收朋友申请回应消息
        if (message != null && message.endsWith("friend_ack")) {
            try {
                // Friend status replies update device rows and shortcuts; an error there is
                // printed and skipped.
                dealFriendsData(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else {
            /**
             * 接收rsp回应   aaaaaa%new%on%noauth%rack|
             * 接收开关回应消息的
             */
            if (message != null && (message.endsWith("rack")
                    || message.endsWith("klack")|| message.endsWith("kback"))) {
                // Switch acknowledgements ending in rack, klack or kback update the device row and
                // shortcut first, before the relay checks below.
                dealDeviceData(message);
            }

            else if (message != null && message.endsWith("getUserIp_ack")) {

                // A getUserIp_ack reply is shown as a toast.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
            // The third and fourth %-fields are read for every message other than friend_ack, so a
            // reply with fewer than four fields throws here.
            String d = message.split("%")[2];
            String rack = message.split("%")[3];

            // The device is taken from the deviceMac field, which is the device of the last
            // request, not from the reply.
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(sfa, deviceMac);
            //接受广播回来的zigbee信息
            if (message.endsWith("%zigbee_node_status_ack") && message.contains("%minik_zigbee")) {
                // A minik zigbee node status reply goes to handler so that FoxMiniKActivity opens
                // on the handler's thread.
                Message msg = handler.obtainMessage();
                msg.what = MSG_CHECK_MINI_K;
                msg.obj = message;
                handler.sendMessage(msg);
            }
            // Replies for which no device row exists for deviceMac stop here.
            if (deviceModel != null) {

                //接收剩余的其他消息,并处理
                LogUtil.logMsg(sfa, "relay_auth_rsp==3 " + message + "  =--- " + d + " Version = " + deviceModel.getVersion());
                // relay_auth_rsp carries the device state in the third field, optionally followed
                // by # and an encrypt flag.
                if (rack.equals("relay_auth_rsp")) {
                    String onoroff = "";
                    // For closed#1001 the state is closed and the flag 1001; without #1001 the
                    // whole field is the state.
                    if(d.contains("#1001")){
                        String [] split=d.split("#");
                        onoroff=split[0];
                        if(split.length>1){
                        deviceModel.setEncryptFlag(split[1]);
                        LogUtil.logMsg(sfa,"relay_auth_rsp==4 "+split[1]);
                        }
                    }else{
                    	onoroff=d;
                    }

                    // noauth marks the row closed and unauthorised, updates its shortcuts, removes
                    // its zigbee shortcuts and shows the no-permission dialog on the clicked cell.
                    if (onoroff.equals("noauth")) {
                        deviceModel.setStatus("closed");
                        deviceModel.setIsAuth("n");
                        DeviceDao.updateDevice(sfa, deviceModel);
                        //更新相对应的shortcut

                        ShortcutDao.updateShortcutByDeviceMac(sfa, deviceMac, onoroff, 0);

                        //删除设备的zigbee的shortcut
                        ShortcutDao.deletePluginByDeviceMac(sfa,deviceMac);

                        // 发送点击状态改变的回执
                        Message message2 = new Message();
                        // The same dialog path as a tap on an unauthorised device.
                        message2.what = MSG_DEVICE_NO_AUTH;
                        message2.obj = clickedView;
                        handler.sendMessage(message2);
                    } else if (onoroff.equals("offline")) {
                        // A version-65 bulb on the same Wi-Fi with a known IP is queried over the
                        // LAN instead, and nothing is marked offline.
                        if(deviceModel.getVersion() == 65){
                            String lanIpStr = LocalInfoUtil.getValueFromSP(sfa, "klight_lan#" + deviceModel.getMac(), "klight_lan#" + deviceModel.getMac());
                            if (lanIpStr != null && lanIpStr.equals(wifiAdmin.getBSSID()) && !deviceModel.getIp().isEmpty()) {
                                String sendMessage="lan_phone%"+deviceModel.getMac()+"%"+deviceModel.getPassword()+"%check%kbulb";
                                String beforeCmd = "";
                                String afterCmd = "";
                                Smart1Thread st=new Smart1Thread( sendMessage, beforeCmd, afterCmd, handler,
                                        CommonMap.LANPORT, false, sfa, deviceModel.getIp(), true);
                                st.start();
                                return;
                            }

                        }
                        // Offline keeps the device authorised but closed and offline, removes its
                        // zigbee shortcuts and shows the offline overlay and popup.
                        deviceModel.setIsOnline(0);
                        deviceModel.setStatus("closed");
                        deviceModel.setIsAuth("y");
                        DeviceDao.updateDevice(sfa, deviceModel);
                        //更新相对应的shortcut

                        ShortcutDao.updateShortcutByDeviceMac(sfa, deviceMac, onoroff, 0);

                        //删除设备的zigbee的shortcut
                        ShortcutDao.deletePluginByDeviceMac(sfa,deviceMac);


                        // 发送点击状态改变的回执
                        Message message2 = new Message();
                        message2.what = MSG_DEVICE_OFFLINE;
                        message2.obj = clickedView;
                        handler.sendMessage(message2);
                    } else {
                        // Any other state is stored as the device status with the row online and
                        // authorised, and the shortcuts follow.
                        deviceModel.setStatus(onoroff);
                        deviceModel.setIsOnline(1);
                        deviceModel.setIsAuth("y");
                        DeviceDao.updateDevice(sfa, deviceModel);

                        //更新相对应的shortcut

                        ShortcutDao.updateShortcutByDeviceMac(sfa, deviceMac, onoroff, 1);

                        // A pending long click turns this reply into a toggle; a null or
                        // non-numeric mulType makes parseInt throw.
                        if (isLongClick) {
                            doLongClick(Integer.parseInt(mulType), relayOrUsb);
                        } else {

                            // Version 9 sync. The state text has # parts: the first lists built-in
                            // modules joined by &, and each later part is one zigbee node with
                            // type, long address, short address, state, optional base64 name and
                            // optional maindisplay.
                            if(deviceModel.getVersion() == 9){
                                //获取到固件的zigbee的on/off
                                String[] onoffStates = onoroff.split("#");
                                // The nodes stored locally before this reply, used at the end to
                                // delete nodes the reply no longer lists.
                                List<DeviceNodeModel> dnms=DeviceNodeDao.findDeviceNodeByMac(sfa, selectedDeviceMac);

                                //是否删除本地内置模块的logo
                                boolean needDeleteNlNode = true;
                                boolean needDeleteRfNode = true;
                                boolean needDeleteIrNode = true;
                                boolean backHasTpzigbee = false;
                                //只有当第一个字节不是#的时候,说明有内置模块存在
                                if(!onoroff.startsWith("#")){
                                    // For nl_module&ir_module the first part gives nl_module and
                                    // ir_module, so those two are kept and rf_module is marked
                                    // offline below.
                                    String[] split = onoffStates[0].split("&");
                                    for (int i = 0; i < split.length; i++) {
                                        if("nl_module".equals(split[i])){
                                            //发现了内置模块,不能删除内置模块
                                            needDeleteNlNode = false;
                                            // A built-in module seen for the first time gets a
                                            // node row whose long and short address are its type
                                            // name.
                                            DeviceNodeModel findDeviceNodeByMacAndNodeType=
                                                    DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, selectedDeviceMac,split[i]);
                                            if(findDeviceNodeByMacAndNodeType == null){
                                                findDeviceNodeByMacAndNodeType = new DeviceNodeModel();
                                                findDeviceNodeByMacAndNodeType.setMac(selectedDeviceMac);
                                                findDeviceNodeByMacAndNodeType.setNodeType(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeLongAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeShortAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeName(sfa.getResources().getString(R.string.colorful_light_1263));
                                                DeviceNodeDao.saveDeviceNode(sfa, findDeviceNodeByMacAndNodeType);
                                            }
                                            // A shortcut is created or updated only when the node
                                            // is set to show in the grid; an existing one is
                                            // marked online and linked to the device id.
                                            if(findDeviceNodeByMacAndNodeType.isShowInShortcut()){
                                                List<ShortcutModel> scms = ShortcutDao.getShortcutByWhere(sfa,
                                                        "deviceMac='"+sqlLiteral(selectedDeviceMac)+"' and shortcutType='"+"fox_nl_module"+"'");
                                                if(scms !=null && scms.size()>0){
                                                    ShortcutModel scm = scms.get(0);
                                                    scm.setIsOnline(1);
                                                    scm.setRelatedid(deviceModel.getId());
                                                    ShortcutDao.updateShortcut(sfa, scm);
                                                }else{
                                                    ShortcutModel scm = new ShortcutModel();
                                                    scm.setDeviceMac(selectedDeviceMac);
                                                    scm.setIcon(R.drawable.home_fox_light);
                                                    scm.setIsOnline(deviceModel.getIsOnline());
                                                    // The shortcut count is used as the order number, so
                                                    // a new shortcut goes to the end of the grid.
                                                    scm.setOrderNo(ShortcutDao.getShortcutCount(sfa));
                                                    scm.setPluginMac("nl_module");
                                                    scm.setPluginType("fox_nl_");
                                                    scm.setShortcutType("fox_nl_module");
                                                    scm.setDeviceTitle(deviceModel.getName());
                                                    scm.setTitle(getResources().getString(R.string.sensor_light_1264));
                                                    //需要将fox_id存入
                                                    scm.setRelatedid(deviceModel.getId());
                                                    ShortcutDao.saveShortcutForFox(sfa, scm);
                                                }
                                            }
                                        }if("ir_module".equals(split[i])){
                                            //发现了IR模块
                                            //保存IR模块到内置模块中,同时保存IR模块到shortcut表中
                                            needDeleteIrNode = false;
                                            // IR nodes always get the IR firmware url, both when
                                            // new and when already stored.
                                            DeviceNodeModel findDeviceNodeByMacAndNodeType =
                                                    DeviceNodeDao.findDeviceNodeByMacAndNodeType(
                                                            sfa, selectedDeviceMac,split[i]);
                                            if(findDeviceNodeByMacAndNodeType == null){
                                                findDeviceNodeByMacAndNodeType = new DeviceNodeModel();
                                                findDeviceNodeByMacAndNodeType.setMac(selectedDeviceMac);
                                                findDeviceNodeByMacAndNodeType.setNodeType(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeLongAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeShortAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeName(
                                                        sfa.getResources().getString(R.string.ir_plug_158));
                                                findDeviceNodeByMacAndNodeType.setUrl(getResources().getString(
                                                        R.string.url_firmware_upgrade_plug_ir));
                                                DeviceNodeDao.saveDeviceNode(sfa, findDeviceNodeByMacAndNodeType);
                                            }else{
                                                findDeviceNodeByMacAndNodeType.setUrl(getResources().getString(
                                                        R.string.url_firmware_upgrade_plug_ir));
                                                DeviceNodeDao.updateDeviceNode(sfa,
                                                        findDeviceNodeByMacAndNodeType);
                                            }
                                            //保存到shortcut表中,用于main主页中显示
                                            //只有在shortcut表中不存在这个icon的情况下才会添加,防止重复添加
                                            if(findDeviceNodeByMacAndNodeType.isShowInShortcut()){
                                                ShortcutModel shortcutModel = ShortcutDao
                                                        .getShortcutModelByMacAndPluginType(
                                                                sfa, selectedDeviceMac, split[i]);
                                                // An existing IR shortcut is marked online;
                                                // otherwise a fox_ir_ shortcut with the
                                                // remote-control icon is saved.
                                                if(shortcutModel != null){
                                                    shortcutModel.setIsOnline(1);
                                                    shortcutModel.setRelatedid(deviceModel.getId());
                                                    ShortcutDao.updateShortcut(
                                                            sfa, shortcutModel);
                                                }else{
                                                    ShortcutDao.saveShortcutForFox(sfa, findDeviceNodeByMacAndNodeType,
                                                            R.drawable.home_remotecontrol_icon, "fox_ir_", "ir_module");
                                                }
                                            }
                                        }if("rf_module".equals(split[i])){
                                            //发现了RF模块
                                            //保存RF模块到内置模块中
                                            //保存RF模块到shortcut表中方便显示在main主页中
                                            needDeleteRfNode = false;
                                            DeviceNodeModel findDeviceNodeByMacAndNodeType =
                                                    DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, selectedDeviceMac,split[i]);
                                            if(findDeviceNodeByMacAndNodeType == null){
                                                findDeviceNodeByMacAndNodeType = new DeviceNodeModel();
                                                findDeviceNodeByMacAndNodeType.setMac(selectedDeviceMac);
                                                findDeviceNodeByMacAndNodeType.setNodeType(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeLongAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeShortAdress(split[i]);
                                                findDeviceNodeByMacAndNodeType.setNodeName(sfa.getResources().getString(R.string.rf_remote_control_159));
                                                findDeviceNodeByMacAndNodeType.setUrl(getResources().getString(R.string.url_firmware_upgrade_plug_rf));
                                                DeviceNodeDao.saveDeviceNode(sfa, findDeviceNodeByMacAndNodeType);
                                            }else{
                                                findDeviceNodeByMacAndNodeType.setUrl(getResources().getString(R.string.url_firmware_upgrade_plug_rf));
                                                DeviceNodeDao.updateDeviceNode(sfa, findDeviceNodeByMacAndNodeType);
                                            }
                                            //保存到shortcut表中,用于main主页中显示
                                            //只有在shortcut表中不存在这个icon的情况下才会添加,防止重复添加
                                            if(findDeviceNodeByMacAndNodeType.isShowInShortcut()){
                                                ShortcutModel shortcutModel = ShortcutDao.getShortcutModelByMacAndPluginType(sfa, selectedDeviceMac, split[i]);
                                                if(shortcutModel != null){
                                                    shortcutModel.setIsOnline(1);
                                                    shortcutModel.setRelatedid(deviceModel.getId());
                                                    ShortcutDao.updateShortcut(sfa, shortcutModel);
                                                }else{
                                                    ShortcutDao.saveShortcutForFox(sfa, findDeviceNodeByMacAndNodeType, R.drawable.home_rfid_icon, "fox_rf_", "rf_module");
                                                }
                                            }
                                        }
                                    }
                                }
                                //若本地还保存着内置模块,但反馈中没有找到,则将其shortcut置为离线
                                if(needDeleteNlNode){
                                    DeviceNodeModel findDeviceNodeByMacAndNodeType = DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, selectedDeviceMac, "nl_module");
                                    if(findDeviceNodeByMacAndNodeType != null){
                                        List<ShortcutModel> scms = ShortcutDao.getShortcutByWhere(sfa, "deviceMac='"+sqlLiteral(selectedDeviceMac)+"' and shortcutType='"+"fox_nl_module"+"'");
                                        if(scms !=null && scms.size()>0){
                                            ShortcutModel scm = scms.get(0);
                                            // The light shortcut shows offline when the reply no
                                            // longer lists nl_module.
                                            scm.setIsOn("offline");
                                            scm.setIsOnline(0);
                                            ShortcutDao.updateShortcut(sfa, scm);
                                        }
                                    }
                                }
                                if(needDeleteRfNode){
                                    DeviceNodeModel findDeviceNodeByMacAndNodeType = DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, selectedDeviceMac, "rf_module");
                                    if(findDeviceNodeByMacAndNodeType != null){
                                        ShortcutModel shortcutModel = ShortcutDao.getShortcutModelByMacAndPluginType(sfa, selectedDeviceMac, "rf_module");
                                        if(shortcutModel != null){
                                            shortcutModel.setIsOnline(0);
                                            ShortcutDao.updateShortcut(sfa, shortcutModel);
                                        }
                                    }
                                }
                                if(needDeleteIrNode){
                                    DeviceNodeModel findDeviceNodeByMacAndNodeType = DeviceNodeDao.findDeviceNodeByMacAndNodeType(sfa, selectedDeviceMac, "ir_module");
                                    if(findDeviceNodeByMacAndNodeType != null){
                                        ShortcutModel shortcutModel = ShortcutDao.getShortcutModelByMacAndPluginType(sfa, selectedDeviceMac, "ir_module");
                                        if(shortcutModel != null){
                                            shortcutModel.setIsOnline(0);
                                            ShortcutDao.updateShortcut(sfa, shortcutModel);
                                        }
                                    }
                                }
                                // Zigbee parts are processed only when the text does not end in #.
                                // For nl_module# the split gives one part, so no node is read and
                                // backHasTpzigbee stays false.
                                if(!onoroff.endsWith("#")){
                                    boolean firstTp = false;
                                    // Parts start at index 1 because index 0 is the built-in
                                    // module list.
                                    for (int i = 1; i < onoffStates.length; i++) {
                                        backHasTpzigbee = true;
                                        String[] split2 = onoffStates[i].split("&");//nodeType,longAddress,shortAddress,onoroff
                                        String nodeType=split2[0];
                                        String nodeLongAddress=split2[1];
                                        String nodeShortAddress=split2[2];
                                        String nodeState=split2[3];

                                        // Nodes are matched by device MAC and long address, so a
                                        // changed short address updates the existing row.
                                        DeviceNodeModel findNode=DeviceNodeDao.findDeviceNodeByLongAddress(sfa, selectedDeviceMac, nodeLongAddress);
                                        if(findNode==null){
                                            //没有节点就存储进数据库
                                            findNode=new DeviceNodeModel();
                                            findNode.setMac(selectedDeviceMac);
                                            findNode.setNodeType(nodeType);
                                            findNode.setNodeLongAdress(nodeLongAddress);
                                            findNode.setNodeShortAdress(nodeShortAddress);
                                            findNode.setState(nodeState);
                                            findNode.setUrl(DataUtil.getZigbeeFirmwareUpdateUrl( getActivity(), nodeType));

                                            // A non-empty fifth field is decoded from base64 as
                                            // the name; an empty result or a missing field falls
                                            // back to the default node name.
                                            if(split2.length>4&&!"".equals(split2[4])){
                                                if(split2.length>4){
                                                    String nName=new String(Base64Util.decode(split2[4]));
                                                    if(nName!=null&&!"".equals(nName)){
                                                        findNode.setNodeName(nName);
                                                    }else{
                                                        DataUtil.setFoxNodeDefaultName(sfa, findNode);
                                                    }
                                                }
                                            }else{
                                                DataUtil.setFoxNodeDefaultName(sfa, findNode);
                                            }
                                            // A tp_zigbee node with a sixth field maindisplay
                                            // becomes the primary display; any other tp_zigbee
                                            // becomes secondary.
                                            if("tp_zigbee".equals(findNode.getNodeType()) && split2.length>5){
                                                if("maindisplay".equals(split2[5])){
                                                    findNode.setPrimary(true);
                                                    firstTp = true;
                                                }else{
                                                    findNode.setPrimary(false);
                                                }
                                            }else if("tp_zigbee".equals(findNode.getNodeType()) && split2.length <= 5){
                                                findNode.setPrimary(false);
                                            }

                                            // New nodes are saved; known nodes below only update
                                            // their address, state, name and primary flag.
                                            DeviceNodeDao.saveDeviceNode(sfa, findNode);
                                        }else{
                                            findNode.setNodeShortAdress(nodeShortAddress);
                                            findNode.setState(nodeState);

                                            // The name of a known node changes only when the reply
                                            // carries a non-empty name.
                                            if(onoffStates[i].split("&").length>4&&!"".equals(onoffStates[i].split("&")[4])){
                                                String nName=new String(Base64Util.decode(onoffStates[i].split("&")[4]));
                                                if(nName!=null&&!"".equals(nName)){
                                                    findNode.setNodeName(nName);
                                                }else{
                                                    DataUtil.setFoxNodeDefaultName(sfa, findNode);
                                                }
                                            }

                                            if("tp_zigbee".equals(findNode.getNodeType()) && split2.length>5){
                                                if("maindisplay".equals(split2[5])){
                                                    findNode.setPrimary(true);
                                                    firstTp = true;
                                                }else{
                                                    findNode.setPrimary(false);
                                                }
                                            }else if("tp_zigbee".equals(findNode.getNodeType()) && split2.length <= 5){
                                                findNode.setPrimary(false);
                                            }
                                            DeviceNodeDao.updateDeviceNode(getActivity(), findNode);
                                        }
                                    }
                                    if(!firstTp){
                                        //如果没有主显示的tp_zigbee组件,则取已存在的tp_zigbee组件作为主组件
                                        DeviceNodeModel findDeviceNodeByMacAndNodeType = DeviceNodeDao.findDeviceNodeByMacAndNodeType(
                                                sfa, selectedDeviceMac, "tp_zigbee");
                                        if(findDeviceNodeByMacAndNodeType != null){
                                            findDeviceNodeByMacAndNodeType.setPrimary(true);
                                            DeviceNodeDao.updateDeviceNode(sfa, findDeviceNodeByMacAndNodeType);
                                        }
                                    }
                                    // Stored zigbee nodes whose long address is not in any reply
                                    // part are deleted with their shortcut; built-in modules are
                                    // never deleted here.
                                    for (int i = 0; i < dnms.size(); i++) {
                                        boolean delete = true;
                                        DeviceNodeModel dnmsInLocal = dnms.get(i);
                                        if(!"nl_module".equals(dnmsInLocal.getNodeType())
                                                && !"ir_module".equals(dnmsInLocal.getNodeType())
                                                && !"rf_module".equals(dnmsInLocal.getNodeType())){
                                            for (int k = 1; k < onoffStates.length; k++) {
                                                String[] sp=onoffStates[k].split("&");
                                                String nodeLongAddress=sp[1];
                                                //如果反馈中还存在这个地址则不删除
                                                if(dnmsInLocal.getNodeLongAdress().equals(nodeLongAddress)){
                                                    delete = false;
                                                    break;
                                                }
                                            }
                                            if(delete){
                                                //删除无用的数据库数据
                                                DeviceNodeDao.deleteDeviceNodeModel(sfa, dnmsInLocal);
                                                // The shortcut is matched by device MAC and the
                                                // node's long address.
                                                ShortcutDao.deleteShortcutByWhere(sfa, "deviceMac='"+sqlLiteral(selectedDeviceMac)+"' and pluginMac='"+sqlLiteral(dnmsInLocal.getNodeLongAdress())+"'");
                                            }
                                        }
                                    }
                                }
                                if(!backHasTpzigbee){
                                    // 判断一下,如果没有接收到zigbee的组件,则删除一下原有的非内置模块的数据库缓存
                                    for (int i = 0; i < dnms.size(); i++) {
                                        if("nl_module".equals(dnms.get(i).getNodeType())
                                                || "ir_module".equals(dnms.get(i).getNodeType())
                                                || "rf_module".equals(dnms.get(i).getNodeType())){

                                        }else{
                                            //如果反馈过来的zigbee数据中不存在zigbee模块,则需要删除shortcut和中的除去nl,
                                            // rf,ir模块以外的所有模块.
                                            DeviceNodeDao.deleteDeviceNodeModel(sfa, dnms.get(i));
                                            ShortcutDao.deleteShortcutByWhere(sfa, "deviceMac='"+sqlLiteral(selectedDeviceMac)+"' and pluginMac='"+sqlLiteral(dnms.get(i).getNodeLongAdress())+"'");
                                        }
                                    }
                                }
                                // After a fox node was added, the sync ends with a
                                // RefreshFoxconnEvent and no detail screen opens.
                                if(isFoxRefresh){
                                    EventBus.getDefault().postSticky(new RefreshFoxconnEvent());
                                }
                            }else if(deviceModel.getVersion() == 65){
                                // A version-65 bulb goes on to a MinaService status check and
                                // skips the detail screen here.
                                Message messagge = new Message();
                                messagge.what = MSG_CHECK_SMART_KBUL;
                                messagge.obj = clickedView;
                                handler.sendMessage(messagge);
                                return ;
                            }
                            // The tap dialog closes before the detail screen opens.
                            closeSuperProgressDialog();
                            //跳转到详情
                            if (!isLongClick && isActivityOpen && !isFoxRefresh) {
                                Intent switchintent ;
                                // Versions 9, 50/51, 12, 13 and 14 have their own screens; version
                                // 65 never reaches this point, and the rest share
                                // MiniRootActivity.
                                if(deviceModel.getVersion() == 9){
                                    switchintent=new Intent(sfa, FoxconnMainActivity.class);
                                }else if(deviceModel.getVersion() == 50 || deviceModel.getVersion() == 51){
                                    switchintent=new Intent(sfa, DeviceDetailPovosActivity.class);
                                }else if(deviceModel.getVersion() == 12){
                                    switchintent=new Intent(sfa, EUMiniMainActivity.class);
                                }else if(deviceModel.getVersion() == 13){
                                    switchintent=new Intent(sfa, HubRCMainActivity.class);
                                }else if(deviceModel.getVersion() == 14){
                                    switchintent=new Intent(sfa, BRMiniMainActivity.class);
                                }
                                else{
                                    switchintent=new Intent(sfa, MiniRootActivity.class);
                                }
                                switchintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                switchintent.putExtra("mac", deviceModel.getMac());
                                switchintent.putExtra("isOpen", deviceModel.getStatus());
                                // isDirect is passed as a boolean, true for any non-zero value.
                                switchintent.putExtra("isDirect", deviceModel.getIsDirect() != 0);
                                switchintent.putExtra("pwd", deviceModel.getPassword());
                                sfa.startActivity(switchintent);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Applies a switch acknowledgement: the fourth %-field is the state. offline only clears the
     * online flag and keeps the old status; any other word is stored as the status with the device
     * online.
     */
    private void dealDeviceData(String msg) {
        String[] ss = msg.split("%");
        // Shorter replies, and replies for unknown MACs, are ignored.
        if (ss.length >= 4) {
            DeviceModel model = DeviceDao.getDeviceByMac(getActivity(), ss[1]);
            if (model != null) {
                String type = ss[3];
                // For x%mac%y%open the device becomes online with status open; for x%mac%y%offline
                // the status is left as it was.
                if (type.equals("offline")) {
                    model.setIsOnline(0);
                } else if (type.equals("open")) {
                    model.setIsOnline(1);
                    model.setStatus(type);
                } else {
                    model.setIsOnline(1);
                    model.setStatus(type);
                }
                // The shortcut linked by device id copies the online flag and is written with the
                // same FinalDb handle.
                db.update(model);
                ShortcutModel shortCutModel = ShortcutDao.getShortcutByDeviceid(
                        getActivity(), model.getId());
                if (shortCutModel != null) {
                    shortCutModel.setIsOnline(model.getIsOnline());
                    db.update(shortCutModel);
                }
            }
        }
    }

    /**
     * Stores friend status into device rows. The fourth %-field holds entries separated by #; the
     * entry m1&open&s1&ir_module gives status open, share flag s1 and plugin ir_module.
     */
    private void dealFriendsDeviceStates(String msg) {
        LogUtil.logMsg(sfa, "dealFriendsData2 body = " + msg);
        String[] ss = msg.split("%");

        // Shorter replies change nothing.
        if (ss.length >= 4) {
            String str = ss[3];
            String[] friendsMacs = str.split("#");

            Map<String, Object> friendsMacsMap = new HashMap<String, Object>();
            Map<String, Object> friendsMacsMapShare = new HashMap<String, Object>();

            // entries separated by '#', each: mac&status&share[&plugin...]
            for (String friendsMac : friendsMacs) {
                if (!friendsMac.trim().equals("")) {
                    String[] macs = friendsMac.split("&");
                    // An entry with fewer than three & parts throws here; dealFriendsData catches
                    // it.
                    friendsMacsMap.put(macs[0], macs[1]);
                    friendsMacsMapShare.put(macs[0], macs[2]);
                    // The plugin rows of each listed MAC are replaced by the plugins in this
                    // reply.
                    DevicePluginDao.deleteAllByMac(getActivity(), macs[0]);
                    if (macs.length > 3) {
                        for (int i = 3; i < macs.length; i++) {
                            if (!macs[i].equals("")) {
                                DevicePluginModel item = new DevicePluginModel();
                                item.setMac(macs[0]);
                                item.setPluginName(macs[i]);
                                db.save(item);
                            }
                        }
                    }
                }
            }

            // Only versions 3, 9, 11, 12, 13, 14, 50 and 51 are updated; devices of other versions
            // keep their stored state.
            List<DeviceModel> deviceModelsList = DeviceDao
                    .getAllDevice(getActivity());
            for (DeviceModel deviceModel : deviceModelsList) {
                // The whitelisted versions are checked one by one for every stored device.
                int version = deviceModel.getVersion();
                if (version == 3
                        || version == 14
                        || version == 12
                        || version == 50
                        || version == 51
                        || version == 11
                        || version == 13
                        || version == 9) {
                    // Devices missing from the reply are still written back, unchanged.
                    if (friendsMacsMap.containsKey(deviceModel.getMac())) {
                        String temp = friendsMacsMap.get(deviceModel.getMac())
                                .toString();
                        String tempshare = friendsMacsMapShare.get(
                                deviceModel.getMac()).toString();
                        // offline clears the online flag only; open and any other word set the
                        // status and mark the device online.
                        if (temp.equals("offline")) {
                            deviceModel.setIsOnline(0);
                        } else if (temp.equals("open")) {
                            deviceModel.setIsOnline(1);
                            deviceModel.setStatus(temp);
                        } else {
                            deviceModel.setIsOnline(1);
                            deviceModel.setStatus(temp);
                        }
                        deviceModel.setShareFlag(tempshare);
                    }
                    // The device row is saved before its shortcut copies the online flag.
                    DeviceDao.updateDevice(sfa, deviceModel);
                    ShortcutModel shortCutModel = ShortcutDao
                            .getShortcutByDeviceid(getActivity(),
                                    deviceModel.getId());
                    // The shortcut's isOn takes the reported state only when the device was
                    // listed.
                    if (shortCutModel != null) {
                        shortCutModel.setIsOnline(deviceModel.getIsOnline());
                        if (friendsMacsMap.containsKey(deviceModel.getMac())) {
                            String temp = friendsMacsMap
                                    .get(deviceModel.getMac()).toString();
                            shortCutModel.setIsOn(temp);
                        }
                        ShortcutDao.updateShortcut(sfa, shortCutModel);
                    }
                }
            }

        }
    }

    /**
     * Runs dealFriendsDeviceStates first so device rows are updated before shortcuts are synced
     * below; any exception it throws is caught and printed so the shortcut pass still runs.
     */
    private void dealFriendsData(String msg) {
        try {
            dealFriendsDeviceStates(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is split again here to sync plugin shortcuts, using the same entry format as
        // dealFriendsDeviceStates.
        String[] ss = msg.split("%");

        if (ss.length >= 4) {
            String str = ss[3];
            String[] friendsMacs = str.split("#");

            Map<String, Object> friendsMacsMap = new HashMap<String, Object>();
            Map<String, List<String>> friendsMacsPluginMap = new HashMap<String, List<String>>();

            // entries separated by '#', each: mac&status&share[&plugin...]
            for (String friendsMac : friendsMacs) {
                if (!friendsMac.trim().equals("")) {
                    String[] macs = friendsMac.split("&");
                    friendsMacsMap.put(macs[0], macs[1]);
                    List<String> tempList = new ArrayList<String>();
                    // Every & part after the third non-empty one is a plugin name; an entry
                    // without plugins maps to an empty list.
                    if (macs.length > 3) {
                        for (int i = 3; i < macs.length; i++) {
                            if (!macs[i].equals("")) {
                                tempList.add(macs[i]);
                            }
                        }
                    }
                    // Every listed MAC gets a list, so the lookups below never return null for a
                    // MAC that is present.
                    friendsMacsPluginMap.put(macs[0], tempList);
                }
            }
            // The stored device shortcuts that this loop checks against the reply.
            List<ShortcutModel> list = ShortcutDao
                    .getShortDeviceList(getActivity(), 0);
            for (ShortcutModel item : list) {
                if (friendsMacsMap.containsKey(item.getDeviceMac())) {
                    String temp = friendsMacsMap.get(item.getDeviceMac())
                            .toString();
                    List<String> tempList = friendsMacsPluginMap.get(item
                            .getDeviceMac());
                    // Built-in plugin names that the device did not report, whose shortcuts may be
                    // removed.
                    List<String> clearList = getOffList(tempList);

                    List<String> shortList = ShortcutDao.getShortList(
                            getActivity(), item.getDeviceMac());
                    // Plugin shortcuts are rebuilt only when the reported set and the stored set
                    // differ.
                    boolean isChange = isChange(tempList, shortList);

                    if (isChange) {
                        // Shortcuts with the home_fox icon are not synced here; they are handled
                        // by the foxShortcut preference below.
                        if (item.getIcon() != R.drawable.home_fox) {
                            // add shortcuts for newly reported plugins
                            for (String pluginName : tempList) {
                                if (!shortList.contains(pluginName)) {
                                    DeviceModel model = DeviceDao
                                            .getDeviceByMac(getActivity(),
                                                    item.getDeviceMac());
                                    // Version-51 devices get no new plugin shortcuts.
                                    if (model.getVersion() != 51) {

                                        ShortcutModel shortCutModel = new ShortcutModel();
                                        int order = ShortcutDao
                                                .getShortcutCount(getActivity());
                                        // New plugin shortcuts go to the end of the grid, closed
                                        // and online, with no relatedid or plugin MAC.
                                        shortCutModel.setOrderNo(order);
                                        shortCutModel.setIsOn("closed");
                                        shortCutModel.setIsOnline(1);
                                        shortCutModel.setRelatedid(0);
                                        shortCutModel.setShortcutType(pluginName);
                                        shortCutModel.setPluginMac("");
                                        shortCutModel.setDeviceMac(item
                                                .getDeviceMac());

                                        // rt_, ir_, rf_ and tp_ plugins get their own title, icon
                                        // and plugin type; any other plugin is saved without them.
                                        if (pluginName.startsWith("rt_")) {
                                            shortCutModel
                                                    .setTitle(getResources()
                                                            .getString(
                                                                    R.string.rt_module));
                                            shortCutModel
                                                    .setIcon(R.drawable.home_human_icon);
                                            shortCutModel.setPluginType("rt_");
                                        } else if (pluginName.startsWith("ir_")) {
                                            shortCutModel
                                                    .setTitle(getResources()
                                                            .getString(
                                                                    R.string.ir_module));
                                            shortCutModel
                                                    .setIcon(R.drawable.home_remotecontrol_icon);
                                            shortCutModel.setPluginType("ir_");
                                        } else if (pluginName.startsWith("rf_")) {
                                            shortCutModel
                                                    .setTitle(getResources()
                                                            .getString(
                                                                    R.string.rf_module));
                                            shortCutModel
                                                    .setIcon(R.drawable.home_rfid_icon);
                                            shortCutModel.setPluginType("rf_");
                                        } else if (pluginName.startsWith("tp_")) {
                                            shortCutModel
                                                    .setTitle(getResources()
                                                            .getString(
                                                                    R.string.tp_module));
                                            shortCutModel
                                                    .setIcon(R.drawable.home_env_icon);
                                            shortCutModel.setPluginType("tp_");
                                        }
                                        shortCutModel.setDeviceTitle(item
                                                .getTitle());
                                        ShortcutDao.saveShortcut(getActivity(),
                                                shortCutModel);
                                    }
                                }
                            }

                            // Stored plugin shortcuts whose built-in name was not reported are
                            // deleted.
                            for (String pluginName : clearList) {
                                if (shortList.contains(pluginName)) {
                                    ShortcutDao.deleteShortcutByPluginName(
                                            getActivity(), item
                                                    .getDeviceMac(), pluginName);
                                }
                            }

                        }
                    }

                    // For a fox shortcut whose MAC is not marked true in the foxShortcut
                    // preferences, every built-in plugin shortcut is deleted.
                    if (item.getIcon() == R.drawable.home_fox) {
                        SharedPreferences settingsPrefs = getActivity()
                                .getSharedPreferences("foxShortcut", 0);
                        boolean flag = settingsPrefs.getBoolean(
                                item.getDeviceMac(), false);
                        if (flag == false) {
                            List<String> tempList2 = new ArrayList<String>();
                            // getOffList of an empty list returns all seven built-in names, so all
                            // of them are cleared.
                            tempList2 = getOffList(tempList2);
                            for (String pluginName : tempList2) {
                                ShortcutDao.deleteShortcutByPluginName(
                                        getActivity(), item.getDeviceMac(),
                                        pluginName);
                            }
                        }
                    }

                    DeviceModel deviceModel = DeviceDao.getDeviceByMac(sfa,
                            item.getDeviceMac());
                    // The shortcut, and on version-13 hubs every remote-control shortcut, follows
                    // the device's online state.
                    if (temp.equals("offline")) {
                        item.setIsOnline(0);
                        this.setOnlineStatusOfRemoteControls(deviceModel, 0);
                    } else {
                        item.setIsOnline(1);
                        this.setOnlineStatusOfRemoteControls(deviceModel, 1);
                    }
                    ShortcutDao.updateShortcut(sfa, item);
                }
            }
            // Posting refresh reloads the grid through XmppConnectionEvent while that subscription
            // is active, between onResume and onPause.
            EventBus.getDefault().post(new XmppConnectionEvent("refresh"));
        }
    }

    /**
     * Version-13 hubs only: the shortcut of each remote control stored for the hub takes the given
     * online value.
     */
    private void setOnlineStatusOfRemoteControls(DeviceModel deviceModel, int status) {
        if (deviceModel != null && deviceModel.getVersion() == 13) {
            List<RemoteControlModel> rclist = RemoteControlDao.getListByMac(
                    sfa, deviceModel.getMac());
            if (rclist != null && rclist.size() > 0) {
                for (int i = 0; i < rclist.size(); i++) {
                    ShortcutModel model = ShortcutDao
                            .getShortCutModelByControlId(sfa, rclist
                                    .get(i).getId());
                    // Each control is expected to have a shortcut row.
                    model.setIsOnline(status);
                    ShortcutDao.updateShortcut(sfa, model);
                }
            }
        }
    }

    /**
     * Returns the built-in module names missing from the given list, in fixed order. For a list
     * holding only ir_module it returns rt, rf, tp, vd, yg and nl; for an empty list it returns
     * all seven.
     */
    public List<String> getOffList(List<String> list) {
        List<String> tempList = new ArrayList<String>();
        tempList.add("rt_module");
        tempList.add("rf_module");
        tempList.add("ir_module");
        tempList.add("tp_module");
        tempList.add("vd_module");
        tempList.add("yg_module");
        tempList.add("nl_module");
        List<String> ret = new ArrayList<String>();
        // A null list makes contains throw.
        for (String item : tempList) {
            if (!list.contains(item)) {
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * True when either list has an item the other lacks; order and repeats don't matter. a,b
     * against b,a gives false; a against a,b gives true.
     */
    public boolean isChange(List<String> list1, List<String> list2) {
        for (String item : list1) {
            if (!list2.contains(item)) {
                return true;
            }
        }
        // The second loop catches items that exist only in the stored list.
        for (String item : list2) {
            if (!list1.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * onDown returns false, so this gesture listener claims no touch stream.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * A fling is consumed only while long clicks are off, that is in drag or delete mode.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (canLongClick) {
            return false;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Sends a toggle. For a bulb group it broadcasts over UDP with the first bulb's password. For
     * a device it flips open and close, per outlet when flag is set, and sends through the LAN
     * when checkMac returns 1, else through the relay with network or to the stored IP without it.
     */
    private void doLongClick(int flag, String plugType) {
        // The group toggle is based on the stored group status and is sent for the whole MAC list.
        if ("kbulbgroup".equals(plugType)) {

            String macs = deviceGroupModel.getLightmacs();
            // The first MAC of the list gives the password; a group with the macs a,b uses a's
            // password.
            String firstLightMac = macs.split(",")[0];
            DeviceModel dm = DeviceDao.getDeviceByMac(sfa,
                    firstLightMac);
            String password = dm.getPassword();

            String temp = "";

            // Only open counts as on; any other status sends open.
            if ("open".equals(deviceGroupModel.getStatus())) {
                temp = "close";
            } else {
                temp = "open";
            }

            // The reply of this broadcast is meant for the 2020 branch of handleMessage, which
            // updates the group.
            String msg = "lan_phone%" + macs + "%" + password + "%" + temp
                    + "%kbulb";
            new UdpUtil(msg, sfa, "doLongClick", handler,
                    macs);
        } else {
            // The device path reads dm, so the caller must set it first.
            String deviceMac = dm.getMac();
            boolean direct = DataUtil.isDirect(getActivity(), deviceMac);
            String password = dm.getPassword();

            String temp = "";
            // flag 0 toggles the whole device using its status.
            if (flag == 0) {
                if ("open".equals(dm.getStatus())) {
                    temp = "close";
                } else {
                    temp = "open";
                }
            } else {
                // Outlet toggles read the relay state, or the usb state for the usb port kind. For
                // flag 2 with state open2 the command is close2; any other state gives open2.
                String state = MulDeviceUtil.getMulDeviceState(dm,
                        "relay" + flag);
                if ("usb".equals(plugType)) {
                    state = MulDeviceUtil.getMulDeviceState(dm, "usb"
                            + flag);
                }
                if (("open" + flag).equals(state)) {
                    temp = "close" + flag;
                } else {
                    temp = "open" + flag;
                }
            }

            // When checkMac returns 1 the toggle goes over the LAN with confirm# before and
            // %request after, so Smart1Thread can run its confirm exchange.
            if (DataUtil.checkMac(getContext(), deviceMac) == 1) {
                String msg1 = "wan_phone%" + deviceMac + "%" + password + "%"
                        + temp + "%request";
                String msg1_first = "wan_phone%" + deviceMac + "%" + password
                        + "%confirm#";
                String msg1_last = "%request";
                Smart1Thread st = new Smart1Thread(msg1, msg1_first, msg1_last,
                        handler, CommonMap.LANPORT, direct, getActivity());
                st.start();
            } else {
                // The relay message names the phone MAC as sender and the device MAC as the XMPP
                // address.
                String phoneMac = NetUtil.getMacAddress(getActivity());
                phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();

                // With network the toggle goes through the relay, and the reply comes back on
                // handler.
                if (NetUtil.isNetConnect()) {
                    String msg2 = "wan_phone%" + phoneMac + "%" + password
                            + "%" + temp + "%" + plugType;
                    // Version 9 wraps the command as operate#3039 with the usb kind; version 65
                    // uses the kbulb kind; others use the given port kind.
                    if (dm.getVersion() == 9) {
                        msg2 = "wan_phone%" + phoneMac + "%" + password
                                + "%operate#3039#" + temp + "%usb";
                    } else if (dm.getVersion() == 65) {
                        msg2 = "wan_phone%" + phoneMac + "%" + password + "%"
                                + temp + "%kbulb";
                    }
                    // The relay address is the device MAC, an @ and the server address.
                    String user = deviceMac + "@"
                            + CommonMap.XMPPSERVERADDRESS;
                    Smart2Thread st2 = new Smart2Thread(msg2, user,
                            getActivity(), phoneMac, handler, dm, "",
                            null);
                    st2.start();
                } else {
                    // Without network the toggle is sent over the LAN to the device's stored IP.
                    String temp2 = "wan_phone%" + deviceMac + "%" + password
                            + "%" + temp + "%" + plugType;
                    if (dm.getVersion() == 65) {
                        temp2 = "wan_phone%" + deviceMac + "%" + password + "%"
                                + temp + "%kbulb";
                    }
                    String temp2_first = "";
                    String temp2_last = "";
                    // No confirm exchange is used here; both confirm strings are empty.
                    Smart1Thread st2 = new Smart1Thread(temp2, temp2_first,
                            temp2_last, handler, CommonMap.LANPORT, direct,
                            getActivity(), dm.getIp());
                    st2.start();
                }
            }
        }
    }

    /**
     * Asks for a zigbee node's status through the relay, with a 5-second dialog. The reply goes to
     * a new MinaHandler bound to this fragment, so it arrives in receiveMsg.
     */
    private void checkState(String macs, String relay) {
        showSuperProgressDialog(5000);
        // The password comes from the device in deviceMac, which the caller sets first.
        DeviceModel d = DeviceDao.getDeviceByMac(getActivity(), deviceMac);
        // The message carries the node long address and node type in the MAC and state fields.
        String mMsg2 = "wan_phone%" + macs + "%" + d.getPassword() + "%"
                + relay + "%" + "zigbee_node_status_req";
        String user = "xx@queryZigbeeNodeStatus." + CommonMap.XMPPSERVERADDRESS;
        String plug = "queryZigbeeNodeStatus";
        // dm is passed to Smart2Thread, so it refers to whatever device was tapped before.
        Smart2Thread sm = new Smart2Thread(mMsg2, user, getActivity(), phoneMac,
                handler, dm, plug, new MinaHandler(this, this));
        sm.start();
    }

    /**
     * Shows the tap dialog with the given timeout in milliseconds; on timeout it closes the dialog
     * and shows a short toast.
     */
    private void showSuperProgressDialog(int timeout) {
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(getActivity(),
                getResources().getString(R.string.common_waiting), getResources().getString(R.string.common_loading),
                timeout, new SuperProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(SuperProgressDialog dialog) {
                        closeSuperProgressDialog();
                        ToastUtils.showShort(getActivity(),
                                getResources().getString(R.string.common_timeout));
                    }
                });
    }

    /**
     * Closes the tap dialog if it is showing; the field keeps its reference.
     */
    private void closeSuperProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Tells the hub to delete a remote control. The message names the control's port and name;
     * types 5 and 11 instead send dsens with the stored history.
     */
    public void emitDelete(RemoteControlModel model) {
        if (model != null) {
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(getActivity(), model.getMac());
            if (deviceModel != null) {
                String phoneMacDelete = NetUtil.getMacAddress(getActivity());
                phoneMacDelete = phoneMacDelete.replaceAll(":", "-").toLowerCase();
                String remoteDevice = model.getMac() + "@" + CommonMap.XMPPSERVERADDRESS;
                // The delete command goes as a uart message through the device's own XMPP address.
                String msg = "wan_phone%" + phoneMacDelete + "%" + deviceModel.getPassword() + "%" +
                        "operate#" + model.getPort() + "#" + "delete#" + model.getDname() + "%uart";
                // For types 5 and 11 the control name is replaced by dsens# and the history field.
                if (model.getType() == 5 || model.getType() == 11) {
                    msg = "wan_phone%" + phoneMacDelete + "%" + deviceModel.getPassword() + "%" +
                            "operate#" + model.getPort() + "#" + "delete#" + "dsens#" + model.getHistory() + "%uart";
                }
                // A fresh Handler and a bare MinaHandler are passed, so no reply reaches this
                // fragment.
                XMPPUtil.getInstance(getActivity()).sendEncodeMessage(remoteDevice, msg, getActivity(), new Handler(), phoneMacDelete, deviceModel, "", new MinaHandler());
            }
        }
    }

    /**
     * Builds the top-right menu. Move enters drag mode and delete enters delete mode; both turn
     * the header button into a Save text whose listener ends the mode.
     */
    private void initPopWin() {
        View view = sfa.getLayoutInflater().inflate(R.layout.home_righttop_menu, null);
        moveTv = (TextView) view.findViewById(R.id.movetv);
        moveTv.setClickable(true);
        moveTv.setFocusable(true);
        // The menu closes first, then drag mode starts and the header shows Save.
        moveTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                // changeGridDragMode enters drag mode here because the grid is not yet dragable.
                changeGridDragMode();
                commonheaderrightbtn.setBackgroundResource(0);
                ((TextView) rootView.findViewById(R.id.rightTextView)).setText(getResources().getString(R.string.common_save));
                ((TextView) rootView.findViewById(R.id.rightTextView)).setTextColor(Color.WHITE);
                // Save toggles drag mode off, which stores the order and reloads, then restores
                // the header button.
                commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        changeGridDragMode();
                        IndexGridAdapter sga = (IndexGridAdapter) getIndexGridView().getAdapter();
                        sga.notifyDataSetChanged();
                        setHeaderRightButton();
                    }
                });
            }
        });
        delTv = (TextView) view.findViewById(R.id.deltv);
        delTv.setClickable(true);
        delTv.setFocusable(true);
        // The menu closes first, then delete mode starts and the header shows Save.
        delTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                // Passing false here enters delete mode; the same call with the mode already on
                // performs the deletion.
                changeGridDeleteable(false);
                commonheaderrightbtn.setBackgroundResource(0);
                ((TextView) rootView.findViewById(R.id.rightTextView)).setText(getResources().getString(R.string.common_save));
                ((TextView) rootView.findViewById(R.id.rightTextView)).setTextColor(Color.WHITE);
                // Save looks for any cell with isselected 1 before asking for confirmation.
                commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The loop stops at the first selected cell.
                        boolean flag = false;
                        int itemCount = dataSourceList.size();
                        Map<String, Object> map;
                        String isselected = "";
                        for(int i = 0; i < itemCount; i++) {
                            map = dataSourceList.get(i);
                            isselected = ""+map.get("isselected");
                            if (isselected != null && isselected.equals("1")) {
                                flag = true;
                                break;
                            }
                        }
                        if (flag) {
                            // One dialog listener deletes the selected shortcuts by calling
                            // changeGridDeleteable(false); the other leaves delete mode without
                            // deleting and restores the grid listeners.
                            deleteDialog = AlertUtil.showDialog(sfa, "", getResources().getString(R.string.sure_to_delete_1241), getResources().getString(R.string.common_delete), getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    changeGridDeleteable(false);
                                    setHeaderRightButton();
                                }
                            }, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    indexGridView.setDeleteable(false);
                                    mSwipeLayout.setEnabled(true);
                                    setHeaderRightButton();
                                    initGridInfo();
                                    indexGridView.setOnItemLongClickListener(gridLongClickListener);
                                    indexGridView.setOnItemClickListener(gridClickListener);
                                }
                            });
                        } else {
                            // With nothing selected, delete mode ends at once without a dialog.
                            indexGridView.setDeleteable(false);
                            mSwipeLayout.setEnabled(true);
                            setHeaderRightButton();
                            initGridInfo();
                            indexGridView.setOnItemLongClickListener(gridLongClickListener);
                            indexGridView.setOnItemClickListener(gridClickListener);
                        }
                    }
                });
            }
        });
        // The window is focusable, so it takes key input such as back while it is open.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set and outside touches are enabled so that a touch outside can close
        // the menu.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
    }

    /**
     * Opens a node screen from a zigbee reply: the second %-field becomes nodeLongAddress and the
     * fourth the result. For n%L1%x%on that gives L1 and on, with the MAC from deviceMac.
     */
    private void startNodeActivity(String backMsg, Class<?> cls ){
        String[] msgArr = backMsg.split("%");
        // Replies with fewer than four fields open nothing.
        if(msgArr.length > 3) {
            String result = msgArr[3];
            Intent intent = new Intent(getActivity(), cls);
            Bundle bundle = new Bundle();
            bundle.putString("mac", deviceMac);
            bundle.putString("nodeLongAddress", msgArr[1]);
            bundle.putString("result", result);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Shows the empty-state image and add button only when there are no shortcuts; a null list
     * counts as empty.
     */
    private void isShowNoDevice(List<ShortcutModel> list) {
        if(list == null || list.size() == 0) {
            no_device.setVisibility(View.VISIBLE);
            add_device_btn.setVisibility(View.VISIBLE);
        } else {
            no_device.setVisibility(View.GONE);
            add_device_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 通过UDP向设备或灯光组发送命令
     *
     */
    private class OperationThread extends Thread {
        /**
         * Command target and options; title and dev_isInet are set but run reads neither to choose
         * a path.
         */
        String dev_mac;
        String sendcmd;
        boolean dev_isInet;
        String host_ip;
        String type;
        String title;

        /**
         * The MAC list is stored raw; a trailing comma is removed inside run.
         */
        public OperationThread(String sendcmd, String dev_mac, String type, String title) {
            this.sendcmd = sendcmd;
            this.dev_mac = dev_mac;
            this.type = type;
            this.title = title;
        }
        /**
         * Sends the command by UDP and waits for an answer on the 5-second socket. For a bulb
         * group it broadcasts up to three failures, reads the group state and, on a kback reply,
         * marks the group online and opens K2LightGroupActivity; any exception ends the thread.
         */
        @Override
        public void run() {

            try {
                JniC sj = new JniC();
                // Stays false, so the status and port read below are skipped.
                boolean isLanNet = false;
                DeviceModel deviceModel = null;
                String dev_word;
                String dev_state = "";
                String dev_port = "";
                String host_ip = "";
                // A bulb group takes the password of its first bulb; for a,b that is a's password.
                if(type.equals("kbulbgroup")) {
                    String[] tmpMacs = deviceGroupModel.getLightmacs().split(",");
                    String checkMac = tmpMacs[0];
                    // The first bulb is expected to have a device row.
                    dev_word = DeviceDao.getDeviceByMac(sfa, checkMac).getPassword();
                } else {
                    host_ip = deviceModel.getIp();
                    dev_word = deviceModel.getPassword();
                }

                // An empty password is replaced by pwdStr, the value typed in the retry dialog.
                if(dev_word == null || dev_word.equals("")) {
                    dev_word = pwdStr;
                    deviceModel.setPassword(pwdStr);
                }

                // The status and port are read only on the LAN path.
                if(isLanNet) {
                    dev_state = deviceModel.getStatus();
                    dev_port = deviceModel.getPort();
                }

                // repeat_time is shared by send and receive failures: the third failure ends the
                // loop.
                boolean getAck = false;
                int repeat_time = 0;
                // Each run opens its own socket and stores it in the shared field.
                cmdSocket = new DatagramSocket();
                cmdSocket.setSoTimeout(5 * 1000);
                // Defaults passed to the group screen when the reply has no colour data: open,
                // 6500, 50 and 0.
                String onOrOff = "open";
                String ctp = "6500";
                String lum = "50";
                String mode = "0";
                //k_bulb_group
                if (type.equals("kbulbgroup")) {
                    // Repeats until a reply counts as an ack or the failure count passes 2. Both
                    // exits set getAck, so the generic loop below never runs for a group.
                    while (getAck == false) {
                        // A trailing comma is removed before the first MAC is taken.
                        if (dev_mac.endsWith(",")) {
                            dev_mac = dev_mac.substring(0, dev_mac.length() - 1);
                        }
                        // Without Wi-Fi the broadcast cannot go out, so the dialog closes with a
                        // timeout toast and the thread ends.
                        boolean isWifiConnected = NetUtil.isWifiConnected(sfa.getApplicationContext());
                        if(!isWifiConnected) {
                            sfa.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(sfa, getResources().getString(R.string.kli_timeout), Toast.LENGTH_SHORT).show();
                                    if(klightmyDialog != null) {
                                        klightmyDialog.dismiss();
                                    }
                                }
                            });
                            cmdSocket.close();
                            return;
                        }
                        //先走局域网广播
                        host_ip = "255.255.255.255";
                        // In mini-direct mode the command goes to a fixed address instead of the
                        // broadcast address.
                        if(DataUtil.isMiniDirect(sfa)) {
                            host_ip = "192.168.145.253";
                        }
                        try {
                            InetAddress address = InetAddress.getByName(host_ip);
                            // Only the first MAC of the group is addressed; the command text is
                            // packed by JniC before sending.
                            String udp_cmd = "lan_phone" + "%" + dev_mac.split(",")[0] + "%" + dev_word + "%" + sendcmd;
                            LogUtil.logMsg(null, "group==== udp_cmd = " + udp_cmd);
                            byte sendData_tmp[] = sj.PackageSendData(udp_cmd,udp_cmd.length());
                            // Group queries use port 27431, not the device's stored port.
                            DatagramPacket datapacket = new DatagramPacket(sendData_tmp, sendData_tmp.length, address, 27431);
                            cmdSocket.send(datapacket);
                        }catch (IOException e) {
                            // Send failures count toward the same limit of three as receive
                            // failures.
                            repeat_time++;
                            if(repeat_time > 2) {
                                //返回超时错误，走外网模式
                                dev_isInet = true;
                                getAck = true;
                                cmdSocket.close();
                                break;
                            }
                            e.printStackTrace();
                        }

                        try {
                            byte[] backbuf = new byte[1024];
                            DatagramPacket datapacket = new DatagramPacket(backbuf, backbuf.length);
                            // A receive that times out after 5 seconds counts as one failure.
                            cmdSocket.receive(datapacket);
                            int len = datapacket.getLength();
                            String backMsg = sj.AnalyzeRecvData(backbuf,len);
                            LogUtil.logMsg(null, "group==== backMsg = " + backMsg);
                            String[] back_data = backMsg.split("%");
                            //忽略自己发出的广播
                            if(!"lan_phone".equals(back_data[0])) {
                                // A reply needs at least four %-fields to be read.
                                if(back_data.length > 3) {
                                    // A fifth field of klack or kback ends the loop and becomes
                                    // the group state.
                                    if(back_data.length > 4 && (back_data[4].equals("klack") || back_data[4].equals("kback"))) {
                                        dev_state = back_data[4];
                                        getAck = true;
                                    }
                                    if(type.equals("kbulbgroup")){
                                        //retry表示设备已被重置
                                        if("retry".equals(back_data[3])) {
                                            sfa.runOnUiThread(new Runnable(){
                                                @Override
                                                public void run() {
                                                    Toast.makeText(sfa, getResources().getString(R.string.device_has_been_reset_248), Toast.LENGTH_SHORT).show();
                                                    if(klightmyDialog != null) {
                                                        klightmyDialog.dismiss();
                                                    }
                                                }
                                            });
                                            cmdSocket.close();
                                            return;
                                        } else {
                                            // For open#6500,50,0&x the state is open, colour
                                            // temperature 6500, brightness 50 and mode 0; with
                                            // fewer than two # parts the defaults stay.
                                            String[] dataArr = back_data[3].split("#");
                                            if(dataArr.length > 1) {
                                                onOrOff = dataArr[0];
                                                ctp = dataArr[1].split("&")[0].split(",")[0];
                                                lum = dataArr[1].split("&")[0].split(",")[1];
                                                mode = dataArr[1].split("&")[0].split(",")[2];
                                            }
                                        }
                                    }
                                }
                                // Any reply from someone other than the sender closes the dialog
                                // and the socket.
                                sfa.runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        if(klightmyDialog != null) {
                                            klightmyDialog.dismiss();
                                        }
                                    }
                                });
                                // The socket is closed even when the reply carried no ack.
                                cmdSocket.close();
                            }
                        } catch (IOException e) {
                            repeat_time++;
                            if(repeat_time > 2) {
                                //返回超时错误，走外网模式
                                dev_isInet = true;
                                getAck = true;
                                cmdSocket.close();
                                break;
                            }
                        }
                    }

                }

                // Generic loop for non-group types: it sends to host_ip on dev_port and waits for
                // a rack reply.
                while (getAck == false) {
                    try {
                        InetAddress address = InetAddress.getByName(host_ip);
                        String udp_cmd = "lan_phone" + "%" + dev_mac + "%" + dev_word + "%" + sendcmd;
                        LogUtil.logMsg(null, "group==== udp_cmd3 = " + udp_cmd);
                        byte sendData_tmp[] = sj.PackageSendData(udp_cmd,udp_cmd.length());
                        // dev_port must hold a number; an empty value makes Integer.valueOf throw,
                        // which ends the thread.
                        DatagramPacket datapacket = new DatagramPacket(sendData_tmp, sendData_tmp.length, address, Integer.valueOf(dev_port));
                        cmdSocket.send(datapacket);
                    }catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        byte[] backbuf = new byte[1024];
                        DatagramPacket datapacket = new DatagramPacket(backbuf, backbuf.length);
                        cmdSocket.receive(datapacket);
                        int len = datapacket.getLength();
                        String backMsg = sj.AnalyzeRecvData(backbuf,len);

                        String[] back_data = backMsg.split("%");
                        if(back_data.length > 3) {
                            // rack in the fifth field ends the loop with the fourth field as the
                            // device state.
                            if(back_data[4].equals("rack")) {
                                dev_state = back_data[3];
                                getAck = true;
                                break;
                            }
                        }
                    } catch (IOException e) {
                        // After three receive failures the loop gives up; getAck stays false on
                        // this path.
                        repeat_time++;
                        if(repeat_time > 2) {
                            //返回超时错误，走外网模式
                            dev_isInet = true;
                            break;
                        }
                    }
                }

                LogUtil.logMsg(sfa, "group===-----getAck is "+getAck+"---status:"+dev_state);

                // A retry state sends MSG_DEVICE_RETRY and ends the thread without opening a
                // screen.
                if(dev_state.equals("retry")) {
                    Message msg = new Message();
                    handler.sendEmptyMessage(MSG_DEVICE_RETRY);
                    return;
                }

                LogUtil.logMsg(null, "group==== dev_state = "+dev_state);
                // 灯光组回复后标记在线并打开灯光组界面
                if (type.equals("kbulbgroup") && dev_state != null && "kback".equals(dev_state)) {
                    ShortcutModel shortModel = ShortcutDao.getKBulbGroupShortcutByGroupid(sfa, Integer.parseInt(deviceGroupId));
                    if(shortModel != null) {
                        shortModel.setIsOnline(1);
                        ShortcutDao.updateShortcut(sfa, shortModel);
                    }
                    Intent intent = new Intent(sfa, K2LightGroupActivity.class);
                    intent.putExtra("groupMac", deviceGroupMac);
                    intent.putExtra("groupId", deviceGroupId);
                    intent.putExtra("status", onOrOff);
                    intent.putExtra("ctp", ctp);
                    intent.putExtra("lum", lum);
                    intent.putExtra("mode", mode);
                    sfa.startActivity(intent);
                }
            }
            catch (Exception e)
            {
                // Any exception in run is printed and the thread ends; klightmyDialog is then left
                // to its own timeout.
                e.printStackTrace();
            }
        }
    }
}
