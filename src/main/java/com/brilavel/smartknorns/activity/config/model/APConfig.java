/*
 * Runs AP-mode device provisioning. startConfig passes the target SSID, the router key and the
 * parameters from setConfigParams to SmartKUtil's AP provisioning. When the SDK reports code 1000,
 * it stores the device MAC and password and posts CheckDeviceStatusInfoTask on the caller's
 * Handler. That task polls device status through MinaService every five seconds and, on a final
 * code, saves the device, posts a sticky ConfigEvent and sets isGameOver. setConfigParams must
 * come before startConfig, which reads configCoreParams at once, and the tasks and dialogs share
 * the two flags, alertDialog and trySwitchWifiCount.
 */
package com.brilavel.smartknorns.activity.config.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.norvoro.smartklib.IProvisionCallback;
import com.norvoro.smartklib.SmartKUtil;
import com.brilavel.smartknorns.activity.config.interfaces.IConfigMethod;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.StringUtils;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.APConfigReceiveMacEvent;
import com.brilavel.smartknorns.event.ConfigEvent;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class APConfig implements IConfigMethod {

    private static final String TAG = "APConfig";
    private String ssid;
    private String key; // 路由器key
    private String deviceMac;
    /**
     * Set on a final status result or by clear(); the polling tasks check it first and then stop
     * rescheduling.
     */
    private boolean isGameOver;

    /**
     * True from startConfig until stopConfig; a status poll or a status reply is ignored while it
     * is false.
     */
    private boolean isConfigProcessing;
    private String password;
    /**
     * Shared by checkNetwork and checkNetworkEnable and only incremented in this class, so the
     * dialog first shows on the fourth detection: counts 0, 1 and 2 fail the "> 2" test, and count
     * 3 passes.
     */
    private int trySwitchWifiCount; //检测到未切换WiFi的次数 (超过2次才提示用户切换)

    /**
     * One dialog slot shared by the switch-WiFi and host-unbind dialogs; either show method
     * returns early while the other is showing.
     */
    private AlertDialog alertDialog;

    private ConfigCoreParams configCoreParams;

    @Override
    public boolean isAPMode() {
        return true;
    }

    @Override
    public String getMethodName(Context context) {
        return context.getResources().getString(R.string.ap_configuration_257);
    }

    @Override
    public String getSsid() {
        return ssid;
    }

    @Override
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }
    @Override
    public void startConfig(Context context, Handler handler) {
        isConfigProcessing = true;

        // An empty key is sent to the SDK as the literal "none"; a null key stays null, and a
        // non-empty key passes through as is.
        String keyStr = key;
        if (key != null && key.isEmpty()) {
            keyStr = "none";
        }

        Log.INSTANCE.configDLog(TAG, "start getDeviceMac: userId = " + configCoreParams.getUserId()
                + " ssid =  " + ssid + " key = " +key + " serveType = " + configCoreParams.getConnServerType() +" productId = "+ configCoreParams.getProductId());

        SmartKUtil.getInstance().startApPovision(configCoreParams.getUserId(), ssid, keyStr, configCoreParams.getProductId(), configCoreParams.getConnServerType(), context, new IProvisionCallback() {
            @Override
            public void success(String s) {
                try {
                    Log.INSTANCE.configDLog(TAG, "start getDeviceMac success = " + s);
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");

                    // Only codes 1000 and 8002 are acted on; any other code leaves configuration
                    // running without starting the status poll.
                    if(code == 1000)
                    {
                        deviceMac = jsonObject.getString("mac");

                        // isNull covers both a missing field and a JSON null, so the password
                        // becomes "" in either case.
                        if (jsonObject.isNull("devicePasswd")) {
                            password = "";
                        } else {
                            // 通过mina查询设备状态时需要设备密码
                            password = jsonObject.getString("devicePasswd");
                        }

                        CheckDeviceStatusInfoTask checkDeviceStatusInfoTask = new CheckDeviceStatusInfoTask(context, handler);
                        // Posting runs the first status check on the Handler's thread; the task
                        // then reschedules itself.
                        handler.post(checkDeviceStatusInfoTask);
                    }
                    else if (code == 8002)
                    {
                        // For code 8002 the msg field holds a user identifier, which
                        // StringUtils.hideUserId masks before it appears in the dialog text.
                        String user = jsonObject.getString("msg");
                        user = StringUtils.hideUserId(user);
                        showHostUnbindDialog(context, context.getResources().getString(R.string.config_failed_host_unbind, user));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String s) {
                Log.INSTANCE.configELog(TAG, "start getDeviceMac failed === " + s);
                // A provisioning failure stops configuration, which also dismisses any open
                // dialog.
                stopConfig(context);
            }
        });
    }

    @Override
    public void stopConfig(Context context) {
        Log.INSTANCE.configDLog(TAG, "stopConfig");
        isConfigProcessing = false;
        // The dialog is closed before the null check, so it is dismissed even when no context is
        // passed.
        closeDialog();

        if(context == null) {
            return;
        }

        // The outcome of stopping SDK provisioning is ignored; both callbacks are empty.
        SmartKUtil.getInstance().stopProvision(context, new IProvisionCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }
        });
    }

    @Override
    public void setConfigParams(ConfigCoreParams configCoreParams) {
        this.configCoreParams = configCoreParams;
    }

    @Override
    public void clear() {
        // Any scheduled task sees this flag on its next run and returns without rescheduling;
        // because the params are nulled, setConfigParams must be called again before another
        // startConfig.
        isGameOver = true;
        configCoreParams = null;
    }

    @Override
    public String getDeviceMac() {
        return deviceMac;
    }


    /**
     * Posts the device MAC as a sticky APConfigReceiveMacEvent and checks that the phone is on the
     * target WiFi, re-posting itself while configuration is processing.
     */
    @Deprecated
    class SendDeviceMacBroadcastTask implements Runnable {
        private Context context;
        private Handler handler;

        SendDeviceMacBroadcastTask(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }
        @Override
        public void run() {
            if (isGameOver) return;
            checkNetwork(context);
            Log.INSTANCE.configDLog(TAG, "postSticky APConfigReceiveMacEvent");
            EventBus.getDefault().postSticky(new APConfigReceiveMacEvent(deviceMac));
            if (isConfigProcessing) {
                // 2000毫秒发送一次
                handler.postDelayed(this, 2000);
            }
        }
    }

    /**
     * Polls the device's configuration status through MinaService, using the MAC and password
     * stored from the provisioning result.
     */
    class CheckDeviceStatusInfoTask implements Runnable {
        private Context context;
        private Handler handler;

        CheckDeviceStatusInfoTask(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }
        @Override
        public void run() {
            // Ends the poll chain once a final result has arrived, clear() has run or stopConfig
            // has run.
            if (isGameOver || !isConfigProcessing) return;
            // Counts a problem when the phone has no network or is still on the device's own
            // hotspot, which may show the enable-WiFi dialog.
            checkNetworkEnable(context);
            DeviceModel deviceModel = new DeviceModel();
            deviceModel.setMac(deviceMac);
            deviceModel.setPassword(password);
            Log.INSTANCE.configDLog(TAG, "start CheckDeviceStatusInfoTask");
            // Each poll creates a new MinaService with its own reply Handler; the reply is acted
            // on only if it is the check-config message and configuration is still processing.
            new MinaService(context, new Handler(msg -> {
                if (msg.what == MinaService.MSG_CHECK_CONFIG_PROCESS && isConfigProcessing) {
                    Log.INSTANCE.configDLog(TAG, "get CheckDeviceStatusInfoTask = " + msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        String code = jsonObject.getString("code");
                        // Worked cases: code "1" saves the device and posts "success", "401" or
                        // "405" post "failed", and "404" posts "mac_not_register"; each closes the
                        // dialog and sets isGameOver. A code such as "0" leaves the poll running.
                        if ("1".endsWith(code)) {
                            // deviceType arrives as a string and is parsed to int; the router SSID
                            // is stored with the device, and three fields are passed empty.
                            DeviceSupport.saveDevice(context,
                                    deviceMac,
                                    Integer.parseInt(jsonObject.getString("deviceType")),
                                    jsonObject.getString("deviceEncryptType"),
                                    jsonObject.getString("devicePasswd"),
                                    "",
                                    "",
                                    "",
                                    ssid);
                            closeDialog();
                            EventBus.getDefault().postSticky(new ConfigEvent("success", deviceMac));
                            isGameOver = true;
                        } else if ("401".endsWith(code) || "405".endsWith(code)) {
                            closeDialog();
                            EventBus.getDefault().postSticky(new ConfigEvent("failed", deviceMac));
                            isGameOver = true;
                        } else if ("404".endsWith(code)) {
                            closeDialog();
                            EventBus.getDefault().postSticky(new ConfigEvent("mac_not_register", deviceMac));
                            isGameOver = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler's own handleMessage also see the message.
                return false;
            }), deviceModel).requestMina(MinaService.CMD_CHECK_CONFIG_PROCESS);


            // Rescheduling is decided right after the request is sent, before its asynchronous
            // reply arrives; a final reply instead stops the chain at the guard on the next run.
            if (!isGameOver && isConfigProcessing) {
                //5 秒发送一次
                handler.postDelayed(this, 1000 * 5);
            }
        }
    }

    /**
     * Compares the phone's current SSID with the target ssid exactly; a mismatch counts toward the
     * dialog, and a match closes it.
     */
    private void checkNetwork(Context context) {
        WiFiUtil wiFiUtil = new WiFiUtil(context);
        String ssid = wiFiUtil.getSSID();
        if (!ssid.equals(this.ssid)) {
            if (trySwitchWifiCount > 2) {
                showSwitchWiFiDialog(context, String.format(
                        context.getResources().getString(R.string.config_ap_dialog_switch_to_wifi_content),
                        this.ssid, context.getResources().getString(com.v2.clsdk.R.string.app_name)));
            }
            trySwitchWifiCount++;
        } else {
            closeDialog();
        }
    }

    /**
     * Nulling the field lets either show method create a new dialog; dismissing the host-unbind
     * dialog here also fires its dismiss listener.
     */
    private void closeDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    private void checkNetworkEnable(Context context) {
        WiFiUtil wiFiUtil = new WiFiUtil(context);
        String ssid = wiFiUtil.getSSID();
        // The contains test treats any SSID that includes the device's AP SSID as still being on
        // the device hotspot.
        if (!NetUtil.isNetworkConnected(context) || ssid.contains(configCoreParams.getApSSID())) {
            if (trySwitchWifiCount > 2) {
                showSwitchWiFiDialog(context, String.format(context.getResources().getString(R.string.config_ap_dialog_enable_to_wifi_content), context.getResources().getString(com.v2.clsdk.R.string.app_name)));
            }
            trySwitchWifiCount++;
        } else {
            closeDialog();
        }
    }

    private void showSwitchWiFiDialog(Context context,String s) {
        // Returns without showing if either dialog is already up; otherwise the new dialog takes
        // the shared slot.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = AlertUtil.showDialog(
                context,
                context.getResources().getString(R.string.config_ap_dialog_switch_to_wifi_title),
                s,
                context.getResources().getString(R.string.config_ap_dialog_switch_to_wifi_button),
                ""
                , (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    Intent intent = new Intent();
                    // The button opens the system WiFi picker through the PICK_WIFI_NETWORK
                    // action; the second button has empty text and no listener.
                    intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                    context.startActivity(intent);
                }
                , null);
    }

    private void showHostUnbindDialog(Context context,String s) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // This event is a plain post, not sticky, and goes out before the dialog appears.
        EventBus.getDefault().post(new ConfigEvent("host_unbind_dialog",""));
        alertDialog = AlertUtil.showDialog(
                context,
                context.getResources().getString(R.string.camera_conf_fail_title),
                s,
                context.getResources().getString(R.string.common_get_it),
                ""
                , (dialogInterface, i) -> dialogInterface.dismiss()
                , null);
        // The listener fires on any dismissal, including the button and closeDialog from
        // stopConfig, so "host_unbind" follows each time this dialog closes.
        alertDialog.setOnDismissListener(dialog -> {
            //弹框消失的时候，发送host_unbind事件
            EventBus.getDefault().post(new ConfigEvent("host_unbind",""));
        });
    }
}
