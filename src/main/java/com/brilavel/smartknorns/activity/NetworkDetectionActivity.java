/*
 * Shows a diagnostic page for a device that has gone offline. On creation it fills local facts:
 * account, phone model, OS, app version, phone MAC, device MAC and type, and server region. When
 * the Detection button calls startDetection, an OuternetThread reports network status, resolves
 * the server address, probes two ports and pings that address. The worker never touches views; it
 * posts messages 1, 2 and 3 to a Handler on the main thread, and handleMessage copies the results
 * into fields and TextViews. copyInfo joins those same fields and the ping buffer into one text
 * for the clipboard.
 */
package com.brilavel.smartknorns.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.ClientDetection;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.NetworkToolsUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.brilavel.smartknorns.database.model.OuternetModel;
import com.brilavel.smartknorns.database.model.UserModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;

/**
 * Description:网络检测
 */
public class NetworkDetectionActivity extends RootActivity implements Handler.Callback {
    private Context mContext;

    /**
     * 本地检测
     */
    TextView account_number;
    /**
     * Each text field starts as a single space. Until detection fills it, copyInfo prints a blank
     * value instead of null.
     */
    private String username = " ";
    TextView phone_model;
    private String phoneModel = " ";
    TextView phone_os;
    private String phoneOS = " ";
    TextView app_version;
    private String appversion = " ";
    TextView phone_mac;
    private String phoneMac = " ";
    //离线设备mac
    TextView device_mac;
    private String mDeviceMac = " ";

    /**
     * Holds the plain label plus the device MAC for copyInfo. The screen shows an HTML-styled
     * version of the same text, built in getData.
     */
    private String mOfflineDevice = " ";//显示 离线设备mac

    /**
     * 外网检测
     */
    TextView current_network_status;
    private String networkStatus = " ";
    TextView outnetip;
    private String outNetworkIp = " ";
    TextView isp;
    private String outNetworkIsp = " ";//显示运营商信息
    TextView dns_parse;
    TextView server_txt;
    TextView port1;
    TextView port2;
    private String portState1 = " ";
    private String portState2 = " ";
    /**
     * Set true only briefly inside startDetection while an old run is interrupted. A new
     * OuternetThread checks it once at the start of run().
     */
    private boolean isAfresh = false;
    TextView ping_ip;
    /**
     * Holds the ping output of the latest run and is null until the first detection. The worker
     * appends to it while the main thread reads it, which the synchronized StringBuffer tolerates.
     */
    private StringBuffer sbPing;
    /**
     * The resolved server IP, written by the worker before the port probes and then passed to
     * ping.
     */
    private String ip_devdiv;
    private OuternetThread mThread;
    /**
     * Created in onCreate, so every message is handled on the main thread by handleMessage.
     */
    private Handler handler;
    private ClientDetection clientDet1;
    private ClientDetection clientDet2;
    private OuternetModel outModel;
    private NetworkToolsUtil tools;
    Button detection;
    ScrollView main_layout;
    private String verjson;

    //剪切板管理工具类
    private ClipboardManager cmb;
    private ClipData mClipData;
    private String deviceType = "";
    /**
     * True when the intent carries the boolean extra "only". The device section is then hidden.
     */
    private boolean mIsFromAbout = false;

    TextView offline_device_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_detection);
        mContext = NetworkDetectionActivity.this;
        // Must run after setContentView, because injection looks up views in the inflated layout.
        // getData below needs those fields.
        ButterKnife.inject(this);
        // Handler(this) binds to the current thread's looper and routes each message to
        // handleMessage.
        handler = new Handler(this);
        initCommonHeader(-1);
        initTopBar();
        cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        getData();

    }


    /**
     * Turns the header's right side into a text "copy" action. The image button's image is cleared
     * and the button gets a 16 dp right margin, converted to pixels. Tapping the text calls
     * copyInfo, and the left button closes the page.
     */
    private void initTopBar() {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getResources().getString(R.string.common_copy));
        rightTextView.setTextColor(ContextCompat.getColor(this, R.color.bamboo_green));
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) commonheaderrightbtn.getLayoutParams();
        rl.rightMargin = ScreenUtil.dip2px(this, 16.0F);
        commonheaderrightbtn.setLayoutParams(rl);
        commonheadertitle.setText(getResources().getString(R.string.offline_detection_network_detection));
        commonheaderleftbtn.setOnClickListener(view -> NetworkDetectionActivity.this.finish());

        commonheaderrightbtn.setImageResource(0);
        rightTextView.setOnClickListener(view -> copyInfo());
    }

    /**
     * Left empty: this page does nothing with XMPP connection events or received intents.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    /**
     * 获取数据
     */
    private void getData() {
        // Prefers the stored user's id. If no UserModel matches the saved userid, it falls back to
        // the saved username.
        UserModel user = UserDao.getUserByUserId(this, LocalInfoUtil.getValueFromSP(this, "userinfo", "userid"));
        if (user != null) {
            username = user.getUserId();
        } else {
            username = LocalInfoUtil.getValueFromSP(mContext, "userinfo", "username");
        }
        account_number.setText(username);
        //请求uid手机型号，系统版本，APP版本code，手机mac

        phoneModel = Build.MODEL;
        phone_model.setText(phoneModel);

        phoneOS = "Android " + Build.VERSION.RELEASE;
        phone_os.setText(phoneOS);

        tools = new NetworkToolsUtil(mContext);
        appversion = tools.getAppVersion();
        app_version.setText(appversion);

        // The region defaults to US. It becomes EU or CN only when the XMPP server address exactly
        // equals the oversea or cn URL string.
        String server = getResources().getString(R.string.register_server_region_us);

        if (CommonMap.XMPPSERVERADDRESS.equals(getResources().getString(R.string.url_sever_oversea))) {
            server = getResources().getString(R.string.register_server_region_eu);
        } else if (CommonMap.XMPPSERVERADDRESS.equals(getResources().getString(R.string.url_sever_cn))) {
            server = getResources().getString(R.string.register_server_region_cn);
        }
        server_txt.setText(getResources().getString(R.string.offline_detection_server) + server);

        phoneMac = NetUtil.getMacAddress(mContext);
        // Colons become dashes and letters are lowered, so AA:BB:CC:00:11:22 becomes
        // aa-bb-cc-00-11-22.
        phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
        phone_mac.setText(phoneMac);

        // Without the "only" extra, the device MAC and type come from the "mac" and "type" extras.
        // A missing extra is null, and string concatenation prints it as "null".
        mIsFromAbout = getIntent().getBooleanExtra("only", false);
        if (!mIsFromAbout) {
            mDeviceMac = getIntent().getStringExtra("mac");
            deviceType = getIntent().getStringExtra("type");

        }else {

            // Opened without a device, the MAC is empty and a fixed type value is used. The
            // divider, icon, label and both device rows are hidden.
            mDeviceMac = "";
            deviceType = "19";
            findViewById(com.v2.clsdk.R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.main_offline_device_img).setVisibility(View.GONE);
            findViewById(R.id.main_offline_device_txt).setVisibility(View.GONE);
            findViewById(R.id.offline_device).setVisibility(View.GONE);
            findViewById(R.id.offline_device_type).setVisibility(View.GONE);
        }
        // The label and MAC are joined by a backspace character '\b'. The same text is shown in
        // grey (#717171) through Html.fromHtml and kept unstyled for copying.
        mOfflineDevice = getResources().getString(R.string.offline_detection_device_mac) + "\b" + mDeviceMac;
        device_mac.setText((Html.fromHtml("<font size='15sp'>" + "</font>" + "<font color='#717171'>" +
                getResources().getString(R.string.offline_detection_device_mac) + "\b" + mDeviceMac + "</font>")));

        offline_device_type.setText(getResources().getString(R.string.device_type)+":"+"\b" + deviceType);


    }

    /**
     * Clears every result view, relabels the button and always starts a fresh OuternetThread. A
     * thread that is still alive is interrupted first. isAfresh is back to false before start(),
     * so the replacement's run() does not refuse itself.
     */
    public void startDetection() {
        current_network_status.setText("");
        outnetip.setText("");
        isp.setText("");
        dns_parse.setText("");
        port1.setText("");
        port2.setText("");
        ping_ip.setText("");
        detection.setText(getResources().getString(R.string.offline_detection_reboot_test));
        if (mThread != null && mThread.isAlive()) {
            //运行中
            isAfresh = true;
            mThread.interrupt();
            mThread = null;
            isAfresh = false;
            mThread = new OuternetThread();
            mThread.start();
        } else {
            //未运行
            isAfresh = false;
            mThread = new OuternetThread();
            mThread.start();
        }
    }


    /**
     * 外网检测线程
     */
    class OuternetThread extends Thread {
        /**
         * Steps run strictly in order. Message 1 goes first, then the server name is resolved,
         * then both ports are probed, then message 2, then ping. run() is called directly on each
         * ClientDetection, so both probes finish before message 2 is sent. If resolving the name
         * throws, the IOException ends the run: no port results and no ping are reported. A run
         * that a new detection has interrupted stops at its next step and reports nothing more.
         */
        @Override
        public void run() {
            try {
                // This is true only if a thread starts while startDetection holds the flag; such a
                // run does nothing.
                if (isAfresh) {
                    //拒绝
                    interrupt();
                } else {
                    Message msg1 = Message.obtain();
                    msg1.what = 1;//更新运营商网络状态
                    handler.sendMessage(msg1);

                    // A blocking DNS lookup, done here and not on the main thread. The resulting
                    // address is shared through ip_devdiv.
                    InetAddress sAddress = InetAddress.getByName(CommonMap.XMPPSERVERADDRESS);
                    ip_devdiv = sAddress.getHostAddress();

                    if (isInterrupted()) return;
                    // The first probe targets CommonMap.MINAPORT and the second XMPPSERVERPORT.
                    // Both objects are kept in fields so handleMessage can read their results.
                    clientDet1 = new ClientDetection(ip_devdiv, CommonMap.MINAPORT);
                    clientDet1.run();

                    if (isInterrupted()) return;
                    clientDet2 = new ClientDetection(ip_devdiv, CommonMap.XMPPSERVERPORT);
                    clientDet2.run();

                    if (isInterrupted()) return;
                    Message msg2 = Message.obtain();
                    msg2.what = 2;
                    handler.sendMessage(msg2);


                    // Each run gets a new buffer, so copyInfo and the ping view show only this
                    // run's output.
                    sbPing = new StringBuffer();
                    // Sends ten echo requests, and each output line is posted as message 3 while
                    // ping runs.
                    ping(ip_devdiv, 10, sbPing);


                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 复制检测信息
     */
    private void copyInfo() {
        // Builds the sections in screen order from the cached field values. Each line ends in a
        // tab and a newline, and the finished text goes to copy.
        StringBuffer sb = new StringBuffer();
        sb.append("------ " + getResources().getString(R.string.offline_detection_base_info) + " ------" + "\t\n");
        sb.append(getResources().getString(R.string.offline_detection_account_id) + username + "\t\n");
        sb.append(getResources().getString(R.string.offline_detection_phone_model) + phoneModel + "\t\n");
        sb.append(getResources().getString(R.string.offline_detection_system_version) + phoneOS + "\t\n");
        sb.append(getResources().getString(R.string.offline_detection_app_version) + appversion + "\t\n");
        sb.append(getResources().getString(R.string.offline_detection_phone_mac) + phoneMac + "\t\n");
        sb.append("------ " + getResources().getString(R.string.offline_detection_device_name) + " ------" + "\t\n");
        sb.append(mOfflineDevice + "\t\n");
        sb.append(getResources().getString(R.string.device_type) + ":"+"\b" + deviceType + "\t\n");
        sb.append("------ " + getResources().getString(R.string.offline_detection_network_test) + " ------" + "\t\n");
        sb.append(getResources().getString(R.string.offline_detection_network_status) + networkStatus + "\t\n");
        sb.append("------ " + getResources().getString(R.string.offline_detection_carrier_info) + " ------" + "\t\n");
        sb.append(getResources().getString(R.string.offline_detection_ip) + outNetworkIp + "\t\n");
        sb.append(getResources().getString(R.string.offline_detection_isp) + outNetworkIsp + "\t\n");
        // Only two region names exist here. An address containing "oversea" gives Europe and any
        // other gives America, apart from the three-way choice in getData.
        sb.append(getResources().getString(R.string.offline_detection_server) +
                (CommonMap.XMPPSERVERADDRESS.contains("oversea") ? "Europe" : "America") + "\t\n");
        sb.append("------ " + getResources().getString(R.string.offline_detection_port_test) + " ------" + "\t\n");
        sb.append(getResources().getString(R.string.offline_detection_port1) + portState1 + "\t\n");
        sb.append(getResources().getString(R.string.offline_detection_port2) + portState2 + "\t\n");
        sb.append("------ " + getResources().getString(R.string.offline_detection_ping_test) + " ------" + "\t\n");

        if (sbPing != null) {
            sb.append(sbPing.toString() + "\t\n");
        }

        copy(sb);

    }

    /**
     * 将生成的信息复制到剪切板
     *
     * @param sb 要复制的信息的StringBuffer
     */
    public void copy(StringBuffer sb) {

        // 创建一个新的文本clip对象
        mClipData = ClipData.newPlainText("Simple test", sb.toString());

        // 把clip对象放在剪贴板中
        cmb.setPrimaryClip(mClipData);
        // Confirms the copy with a short toast once the clip is on the clipboard.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.offline_detection_copy_to_clip),
                Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 refreshes the current network status. The external IP and the country, city
        // and ISP line are filled only when outModel is non-null, and each part passes through
        // decode.
        if (msg.what == 1) {
            networkStatus = tools.getCurrentNetworkStatus(this);
            current_network_status.setText(networkStatus);
            if (outModel != null) {
                outNetworkIp = outModel.getData().getIp();
                outnetip.setText(outNetworkIp);
                outNetworkIsp = decode(outModel.getData().getCountry()) + " " + decode(outModel.getData().getCity()) + " " + decode(outModel.getData().getIsp());
                isp.setText(outNetworkIsp);
            }
        } else if (msg.what == 2) {
            /*
             * 检测端口
             */
            if (clientDet1.isConnected()) {
                // Both probes ran to completion before message 2 was posted, so isConnected
                // reflects finished probes. Each port shows either the ok or the not-ok string.
                portState1 = getResources().getString(R.string.offline_detection_network_status_ok);
            } else {
                portState1 = getResources().getString(R.string.offline_detection_network_status_not);
            }
            if (clientDet2.isConnected()) {
                portState2 = getResources().getString(R.string.offline_detection_network_status_ok);
            } else {
                portState2 = getResources().getString(R.string.offline_detection_network_status_not);
            }
            port1.setText(portState1);
            port2.setText(portState2);

        } else if (msg.what == 3) {
            // Message 3 arrives once per ping line. Each time, the whole buffer is shown again and
            // the scroll view jumps to the bottom so the newest line is visible.
            if (sbPing != null) {
                ping_ip.setText(sbPing.toString());
                main_layout.fullScroll(View.FOCUS_DOWN);
            }

        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    /**
     * 用于显示ping过程
     *
     * @param ip          待测试地址
     * @param pingTimes   ping测试次数
     * @param sb          保存ping输出的StringBuffer
     * @return ping命令是否执行成功
     */
    public boolean ping(String ip, int pingTimes, StringBuffer sb) {
        // Stays false unless the ping process exits with status 0. Any IOException or
        // InterruptedException also yields false.
        boolean result = false;

        // For address A and 10 times this gives "ping -c 10 A", run as a separate process.
        String cmd = "ping -c " + pingTimes + " " + ip;
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            if (process == null) {
                append(sb, "ping fail:process is null.");

                return result;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String tmp = null;
            // Output is read to EOF before waitFor. Otherwise a full output pipe could keep the
            // process from exiting. An interrupted run stops reading; waitFor then throws and the
            // process is destroyed.
            while ((tmp = bufferedReader.readLine()) != null && !Thread.currentThread().isInterrupted()) {
                append(sb, tmp);
            }

            // Exit status 0 appends a success line and any other status a failure line. "exec
            // finished." follows in both cases.
            int status = process.waitFor();
            if (status == 0) {
                result = true;
                append(sb, "exec cmd success:" + cmd);
            } else {
                append(sb, "exec cmd fail.");
            }
            append(sb, "exec finished.");
        } catch (IOException e1) {
            result = false;
        } catch (InterruptedException e2) {
            result = false;
        } finally {
            // Runs on every path, including the early return, so the process is destroyed and the
            // reader closed.
            if (process != null) {
                process.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e3) {
                    // do nothing
                }
            }
        }

        return result;
    }

    /**
     * Adds the line plus a newline when a buffer is given. It posts message 3 in every case so the
     * screen refreshes, including for the "process is null" line.
     */
    private void append(StringBuffer buffer, String str) {
        if (buffer != null) {
            buffer.append(str + "\n");
        }
        Message msg = Message.obtain();
        msg.what = 3;
        handler.sendMessage(msg);
    }

    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (str.charAt(i) == '\\') {
                if (i < len - 5) {
                    if (str.charAt(i + 1) == 'u' || str.charAt(i + 1) == 'U') {
                        try {
                            char c = (char) Integer.parseInt(str.substring(i + 2, i + 6), 16);
                            sb.append(c);
                            i += 5;
                        } catch (NumberFormatException e) {
                            sb.append(str.charAt(i));
                        }
                    } else {
                        sb.append(str.charAt(i));
                    }
                } else {
                    sb.append(str.charAt(i));
                }
            } else {
                sb.append(str.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Left empty; this page sets up its header in initTopBar.
     */
    @Override
    public void initHongMiHeader() {
    }
}
