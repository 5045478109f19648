/*
 * Shows the Wi-Fi networks a camera can see and lets the user move the camera to one of them. init
 * takes the list from the shared KPrivarexSupport cache or asks the camera for it, and a
 * main-thread Handler message (what 1) fills the header with the connected network and the adapter
 * with the list. Tapping a row opens a password dialog whose confirm sends that network to the
 * camera. The outcome is read only when the SDK reports the camera back online, on a worker thread
 * that posts what 2 on success. Leaving the screen returns the new SSID once a switch has
 * succeeded.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.activity.kcloselicamera.adapter.WifiListAdapter;
import com.brilavel.smartknorns.commonutil.DensityUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.util.KeyboardUtil;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;
import com.ixnera.base.activity.BaseActivity;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.util.List;
import java.util.Map;

public class KCameraWiFiListActivity extends BaseActivity implements WifiListAdapter.OnRecyclerItemClickListener , Handler.Callback{

    private static final String TAG = "KCameraWiFiListActivity" ;
    public KCameraWiFiListActivity(){
        setLayoutId(R.layout.dh_wifi_list_layout);
        setLightTheme(false);
    }
    @InjectView(R.id.commonheaderrightbtn)
    ImageView commonheaderrightbtn;
    @InjectView(R.id.backIV)
    ImageView backIV;
    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;
    @InjectView(R.id.commen_top_bar)
    RelativeLayout cameraheader;
    @InjectView(R.id.wifi_status_iv)
    ImageView wifi_status_iv;
    @InjectView(R.id.wifi_ssid_tv)
    TextView wifi_ssid_tv;
    @InjectView(R.id.wifi_lock_iv)
    ImageView wifi_lock_iv;
    @InjectView(R.id.wifi_strength_iv)
    ImageView wifi_strength_iv;
    @InjectView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Uses the same result rule as onBackPressed: the wifissid extra carries ssid back only after
     * a switch succeeded on this screen; otherwise finish runs without this screen setting a
     * result.
     */
    @OnClick(R.id.backIV)
    public void clickLeft(){
        if(isUpdateWifi) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("wifissid", ssid);
            this.setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    public void init() {
        // Views must be injected first, because every line below reads the injected fields.
        ButterKnife.inject(this);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        backIV.setImageResource(R.drawable.titlebar_return_drawable);
        commonheadertitle.setText(getResources().getString(R.string.dh_network_set));
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));

        // The CameraInfo extra is a string key resolved through CameraListManager. The ssid extra
        // stays in the header until a list entry marked connected replaces it.
        String cameraInfo = getIntent().getStringExtra("CameraInfo");
        ssid=getIntent().getStringExtra("ssid");
        wifi_ssid_tv.setText(ssid);
        mCameraInfo= CameraListManager.getInstance().getCameraInfo(cameraInfo);
        // The Handler is created on the thread running init, so messages sent from the AsyncTask
        // result or from the camera-online worker thread are handled on this thread's looper.
        handler=new Handler(this);
        // The cached list comes from KPrivarexSupport. If it is null, size() throws and the catch
        // retries the camera query after 1000 ms. A non-empty cache skips the network call and
        // goes straight to the what 1 handler path.
        try{
            // 从内存获取Wi-Fi账号列表，若为空则从摄像头获取
            wifiAccountInfos = KPrivarexSupport.getInstance().getWifiAccountInfos();
            // The message is queued rather than handled inline, so handleMessage runs after init
            // returns, by which time the adapter built below exists.
            Message msg=Message.obtain();
            msg.what=1;
            if(wifiAccountInfos.size()>0)
                handler.sendMessage(msg);
            else
                getCameraWiFiList();
        }catch (Exception e){
            // 重新请求一下
            handler.postDelayed(this::getCameraWiFiList,1000);
        }

        adapter=new WifiListAdapter(this);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnRecyclerItemClickListener(this);
        recycler.setAdapter(adapter);
        // 监听摄像头上线消息
        SDKInstance.getInstance().registerCameraMessageListener(onCameraMessageListener);
    }
    /**
     * Puts one network in the header and remembers it as connectWifiInfo, which onCameraOnline
     * later saves as beforeConnectWifiInfo. The SSID goes into the text view and the BSSID into
     * its tag.
     */
    private void initView(CLXDeviceWifiInfo connectWifiInfo){
        this.connectWifiInfo=connectWifiInfo;
        String bssid = connectWifiInfo.getBssid();
        ssid = connectWifiInfo.getSsid();
        String encryption = connectWifiInfo.getEncryption();
        String password = connectWifiInfo.getPassword();
        int signal = connectWifiInfo.getSignal();

        wifi_ssid_tv.setText(ssid);
        wifi_ssid_tv.setTag(bssid);
        // The lock hides only for the exact string OPEN; a null or differently cased encryption
        // value shows it.
        if ("OPEN".equals(encryption)) {
            wifi_lock_iv.setVisibility(View.GONE);
        } else {
            wifi_lock_iv.setVisibility(View.VISIBLE);
        }

        // The lock icon's tag holds the password, with null turned into an empty string.
        String psd = "";
        if (password == null || "".equals(password)) {
            psd = "";
        } else {
            psd = password;
        }
        wifi_lock_iv.setTag(psd);
        int level = getSignalIcon(signal);
        wifi_strength_iv.setImageResource(level);
    }
    /**
     * 获取已连接的wifi
     */
    private void getConnectedWiFi() {
        // Takes the first entry whose connected flag is 1. If no entry has it, the header keeps
        // the intent's ssid and connectWifiInfo keeps its previous value.
        for (CLXDeviceWifiInfo wifi : wifiAccountInfos) {
            if (wifi.getConnected() == 1) {
                initView(wifi);
                break;
            }
        }
    }

    private CLXDeviceWifiInfo connectWifiInfo;//正在连接的WiFi
    private CLXDeviceWifiInfo beforeConnectWifiInfo;//上一个正在连接的WiFi
    private WifiListAdapter adapter;
    /**
     * 弹出密码输入框
     */
    private void showEditTextDialog(CLXDeviceWifiInfo wifiAccountInfo) {
        KeyboardUtil.INSTANCE.hideKeyboard(backIV);
        final EditText editText = new EditText(new ContextThemeWrapper(this, R.style.MyEditText));
        // TYPE_TEXT_VARIATION_PASSWORD is combined with TYPE_CLASS_TEXT so the field is treated
        // as a password.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setHint(getResources().getString(R.string.dh_edit_wifi_password_hint));
        int width = DensityUtil.getScreenWidth(this);
        // 输入框左右留白为屏幕宽度的0.056
        int editTextWidth = (int) (width * 0.056);
        // The setView spacing arguments put editTextWidth on the left and right and 0 on the top
        // and bottom. For example, a 1080-pixel-wide screen gives (int) 60.48 = 60 on each side.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign))
                .setTitle(getResources().getString(R.string.dh_edit_wifi_password_title))
                .setView(editText, editTextWidth, 0, editTextWidth,0 )
                .setNegativeButton(getResources().getString(R.string.common_cancel), (dialog, which) -> {
                })
                .setPositiveButton(getResources().getString(R.string.dh_edit_wifi_password_confirm), (dialog, which) -> {
                    // The password is read only when confirm is pressed, and an empty field is
                    // sent as an empty password.
                    rePassword = editText.getText().toString();
                    // 将密码和Wi-Fi信息传到摄像头
                    mClickWifiName = wifiAccountInfo.getSsid();
                    // A new info object carries the tapped entry's BSSID, SSID and encryption
                    // together with the typed password.
                    setWiFiToCamera(new CLXDeviceWifiInfo(wifiAccountInfo.getBssid(),wifiAccountInfo.getSsid(),wifiAccountInfo.getEncryption(),rePassword));
                });
        builder.create().show();
    }

    private String rePassword;
    private List<CLXDeviceWifiInfo> wifiAccountInfos;
    @Override
    public void OnRecyclerItemClick(RecyclerView parent, View view, int position, CLXDeviceWifiInfo accountInfo) {
        // 弹出Dialog
        showEditTextDialog(accountInfo);
    }
    private Handler handler;
    @Override
    public boolean handleMessage(Message msg) {
        // what 1 refreshes the header and the list from wifiAccountInfos, which init or
        // getCameraWiFiList assign before sending.
        if(msg.what==1){
            getConnectedWiFi();
            adapter.setList(wifiAccountInfos);
        }else if(msg.what==2){
            // what 2 comes from onCameraOnline after a confirmed switch. obj is the entry the
            // camera now marks connected, or null when no entry had that flag but the SSIDs still
            // matched.
            CLXDeviceWifiInfo connectedWifiInfo= (CLXDeviceWifiInfo) msg.obj;
            if(connectedWifiInfo!=null) {
                // The entry now reported as connected is removed by List.remove, the entry that
                // was in the header before the switch is appended, and the header is redrawn from
                // the new entry.
                wifiAccountInfos.remove(connectedWifiInfo);
                wifiAccountInfos.add(this.beforeConnectWifiInfo);
                initView(connectedWifiInfo);
                adapter.setList(wifiAccountInfos);
            }
            // The current progress dialog is closed and the success toast is shown even when obj
            // is null.
            ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
            Toast.makeText(this, getResources().getString(R.string.dh_cutwifi_success), Toast.LENGTH_LONG).show();
        }
        // Returning false lets Handler.handleMessage run as well, which adds nothing for this
        // plain Handler instance.
        return false;
    }
    /**
     * Holds only the latest progress dialog. getCameraWiFiList and setWiFiToCamera each replace
     * it, and every close call targets whichever dialog was opened last.
     */
    private SuperProgressDialog mSuperProgressDialog ;
    /**
     * 获取摄像头周围wifi列表
     */
    private void getCameraWiFiList(){
        // Loading dialog with timeout 0. It is closed when the result arrives.
        CLXDeviceSession deviceSession= new CLXDeviceSession(mCameraInfo);
        mSuperProgressDialog=ShowDialogUtil.showSuperProgressDiaglog(this,"",getResources().getString(R.string.common_loading),0,null);
        // The query runs off the main thread. onPostExecute runs on the main thread and closes the
        // dialog before checking the result, so the dialog also closes on failure.
        new AsyncTask<Void, Void, GetCameraWiFiListResult>() {

            @Override
            protected GetCameraWiFiListResult doInBackground(Void... voids) {
                return  deviceSession.getCmdSession().getCameraWiFiList(mCameraInfo.getSrcId());
            }

            @Override
            protected void onPostExecute(GetCameraWiFiListResult getCameraWiFiListResult) {
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                // Code 0 is the only success code. On success both the screen's list and the
                // shared cache in KPrivarexSupport are replaced.
                if (getCameraWiFiListResult != null && getCameraWiFiListResult.getCode() == 0) {
                    wifiAccountInfos=getCameraWiFiListResult.getWiFiList();
                    KPrivarexSupport.getInstance().setWifiAccountInfos(getCameraWiFiListResult.getWiFiList());
                    Message msg=Message.obtain();
                    msg.what=1;
                    handler.sendMessage(msg);
                    Log.INSTANCE.d(TAG,"WiFiListResult==== getCode = " + getCameraWiFiListResult.getCode());
                } else {
                    // On failure the screen's list and the cache are left unchanged, and only a
                    // toast is shown.
                    Toast.makeText(KCameraWiFiListActivity.this, getResources().getString(R.string.dh_cutwifi_fail), Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
    /**
     * 是否已切换Wi-Fi
     */
    private boolean isUpdateWifi = false;
    // 此处查询到的只是一个WiFi名
    private String ssid;
    /**
     * 正在连接的wifi的名字
     */
    private String mClickWifiName = "";
    /**
     * 设置Wi-Fi到摄像头
     */
    private void setWiFiToCamera(CLXDeviceWifiInfo connectWifiInfo){
        CLXDeviceSession deviceSession= new CLXDeviceSession(mCameraInfo);
        // The dialog is given a timeout of 120000. It is closed by onCameraOnline's failure paths
        // or by the what 2 handler path. If the timeout fires first, its listener shows the
        // network failure toast.
        mSuperProgressDialog=ShowDialogUtil.showSuperProgressDiaglog(this,"",getString(R.string.camera_switch_wifi_tips),120000,new SuperProgressDialog.OnTimeOutListener(){
            @Override
            public void onTimeOut(SuperProgressDialog dialog) {
                ToastUtils.showNetworkFailedToast(KCameraWiFiListActivity.this);
            }
        });
        mSuperProgressDialog.setMessage(getString(R.string.camera_switch_wifi_tips));
        // The command's Integer result goes only to the super method and is never checked. Whether
        // the switch worked is learned later in onCameraOnline.
        new AsyncTask<Void,Void, Integer>(){
            @Override
            protected Integer doInBackground(Void... voids) {
                return deviceSession.getCmdSession().setCameraWiFiInfo(mCameraInfo.getSrcId(), connectWifiInfo);
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
            }
        }.execute();
    }
    private CameraInfo mCameraInfo;
    private OnCameraMessageListener onCameraMessageListener = new OnCameraMessageListener() {
        // Only events for this camera count, and only after a network was confirmed in the dialog.
        // The camera is then queried again on a new thread to see which network it joined.
        @Override
        public void onCameraOnline(String cameraDeviceId, String onlineStatus, Object data) {
            // 获取所有WiFi账号
            if (mCameraInfo.getSrcId().equals(cameraDeviceId) && !"".equals(mClickWifiName)) {
                CLXDeviceSession clxDeviceSession = new CLXDeviceSession(mCameraInfo);
                new Thread(() -> {
                    try {
                        GetCameraWiFiListResult cameraWiFiListResult = clxDeviceSession.getCmdSession().getCameraWiFiList(mCameraInfo.getSrcId());
                        if (cameraWiFiListResult != null && cameraWiFiListResult.getCode() == 0) {
                            List<CLXDeviceWifiInfo> connectWifiInfos = cameraWiFiListResult.getWiFiList();
                            if(connectWifiInfos.size()>0) {
                                // If no entry is marked connected, the old ssid is compared
                                // instead. For example, choosing B while A is shown counts as
                                // failed, while choosing A again passes with connectedWifi null.
                                String deviceConnectedWifi = ssid;
                                CLXDeviceWifiInfo connectedWifi=null;
                                for (CLXDeviceWifiInfo wifi : connectWifiInfos) {
                                    if (wifi.getConnected() == 1) {
                                        deviceConnectedWifi = wifi.getSsid();
                                        connectedWifi=wifi;
                                        break;
                                    }
                                }
                                Log.INSTANCE.d(TAG,"Wi-Fi切换是否成功："+ mClickWifiName.equals(deviceConnectedWifi));
                                // On a match, ssid and beforeConnectWifiInfo are set on this
                                // worker thread, and the header update is posted to the main
                                // thread as what 2. isUpdateWifi turns on the result extra, and
                                // the shared cache receives the new list.
                                if (mClickWifiName.equals(deviceConnectedWifi)) {
                                    ssid = mClickWifiName;
                                    // connectWifiInfo still holds the header entry from before the
                                    // switch, and what 2 puts it back into the list.
                                    beforeConnectWifiInfo=connectWifiInfo;
                                    Message message=Message.obtain();
                                    message.obj=connectedWifi;
                                    message.what=2;
                                    handler.sendMessage(message);
                                    isUpdateWifi = true;
                                    // 将Wi-Fi账号信息更新到WiFi列表
                                    KPrivarexSupport.getInstance().setWifiAccountInfos(cameraWiFiListResult.getWiFiList());
                                } else {
                                    // 设置失败，摄像头已经连接了其他WiFi
                                    runOnUiThread(() -> {
                                        ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                                        Toast.makeText(KCameraWiFiListActivity.this, getString(R.string.dh_operation_failure), Toast.LENGTH_SHORT).show();
                                    });
                                }
                            }
                            else{
                                // An empty list is treated as a network failure, like a null
                                // result or a non-zero code below. Each failure path closes the
                                // dialog on the UI thread.
                                runOnUiThread(() -> {
                                    ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                                    ToastUtils.showNetworkFailedToast(KCameraWiFiListActivity.this);
                                });
                            }
                        }
                        else{
                            runOnUiThread(() -> {
                                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                                ToastUtils.showNetworkFailedToast(KCameraWiFiListActivity.this);
                            });
                        }
                    } catch (Exception e) {
                        // Any exception from the query or the comparison ends with the generic
                        // operation failure toast rather than the network failure toast.
                        runOnUiThread(() -> {
                            ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                            Toast.makeText(KCameraWiFiListActivity.this, getString(R.string.dh_operation_failure), Toast.LENGTH_SHORT).show();
                        });
                    }
                }).start();
            }
        }

        @Override
        public void onCameraOffline(String s, String s1, Object o) {

        }

        @Override
        public void onCameraMessage(MessageType messageType, Object o, Map<String, String> map) {

        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, no further online events reach this screen, but a worker thread
        // that has already started runs to its end.
        SDKInstance.getInstance().unRegisterCameraMessageListener(onCameraMessageListener);
    }
    @Override
    public void onBackPressed() {
        if(isUpdateWifi) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("wifissid", ssid);
            this.setResult(RESULT_OK, resultIntent);
        }
        super.onBackPressed();
    }

    /**
     * Maps the camera's signal value to an icon: 1 and 2 have their own drawables, and every other
     * value, such as 0, 3 or -1, gets wifi_strength3.
     */
    public static int getSignalIcon(int signal) {
        if (signal == 1) {
            return R.drawable.wifi_strength1;
        } else if (signal == 2) {
            return R.drawable.wifi_strength2;
        } else {
            return R.drawable.wifi_strength3;
        }
    }
}
