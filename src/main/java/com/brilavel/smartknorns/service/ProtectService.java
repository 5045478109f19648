/*
 * Guards phone charging for one plug, port or zigbee node. onStart reads the device, password and
 * relay type from the intent, builds command strings and registers a battery receiver. While the
 * phone is plugged in, the first broadcast asks the device to set a timed alarm sized by the
 * missing charge. At full charge it sends a close or off command, and on unplug it unsets the
 * alarm and stops. Device replies arrive through EventBus, the MinaListener callback and worker
 * threads, and all of them become Messages to mHandler, which clears the static protect flags,
 * resets the protect icon, unsets the alarm and stops the service.
 */
package com.brilavel.smartknorns.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.brilavel.smartknorns.activity.DeviceDetailActivity;
import com.brilavel.smartknorns.activity.ShowDialogActivity;
import com.brilavel.smartknorns.activity.kit.FoxUSBMainActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.GetMobieIpUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.OldConnectUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.ProtectElctrictEvent;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import de.greenrobot.event.EventBus;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.mina.core.session.IoSession;

public class ProtectService extends Service implements
        MinaListener, MinaResponseTimeOutListener {

    public static final String ACTION = "com.brilavel.smartplugcronus.service.ProtectService";
    private static final String TAG = "ServiceDemo";
    /**
     * Static, so it outlives a single service instance in the same process; it stays true until
     * the first plugged-in broadcast reaches isCharge, which gates the one-time dialog and alarm
     * setup.
     */
    public static boolean isFirst = true;
    /**
     * Cleared by isChargeOK and notCharge, so the full-charge and unplug handling run only while
     * it is still true.
     */
    public static boolean isFirstShow = true;

    /**
     * Set true on every plugged-in broadcast by isCharge; set false on full charge, unplug or a
     * stop reply.
     */
    public static boolean isProtect = false;
    /**
     * When true at destroy time, onDestroy unsets the device alarm and then clears the flag.
     */
    public static boolean isStopByReplace=false;
    /**
     * The device mac with relayType appended directly, e.g. mac plus "relay2"; a null relayType
     * appends the text "null".
     */
    public static String compareMac;
    /**
     * When false, setImage returns without touching any view.
     */
    public static boolean isCanRefreshChargeIcon = true;
    /**
     * Full battery in percent; isCharge also uses it as the base for the alarm length.
     */
    private final int fullElectrict = 100;
    private BroadcastReceiver mbatteryReceiver;
    /**
     * Battery percent computed by the receiver from level and scale.
     */
    public int electrictLV = 0;
    public String dev_mac;
    private String pwd;
    private String userIp;
    private int port;
    private String cmd, confirmBeforeCmd, confirmAfterCmd;
    /**
     * Reset to 0 in onStart; once it reaches 1 the handler ignores further stop messages, and only
     * the arg1 111 branch increments it.
     */
    private int index;
    boolean cmdLock = false;
    private boolean isDirect = false;
    private MinaHandler minaHandler;
    private DeviceModel deviceModel;
    private Share mShareModel;

    boolean isDirectThread = false;
    private Handler mHandler = null;
    /**
     * A value above 0 selects the shared-device record and the Smart2Thread constructor with the
     * extra flag; -1 when the intent carries none.
     */
    private int shareId=-1;
    private String relayType;
    private String nodeShortAddress;

    /**
     * EventBus delivers to this method by the name given in onCreate; replies ending in "rack" or
     * "uack" are posted as what 12121 with arg1 33, the same message doReceviMsg builds.
     */
    public void ProtectElctrictEvent(ProtectElctrictEvent Event) {
        if (Event.msg != null) {
            String receiveMsg=Event.msg;
            Message msg = Message.obtain();
            if (receiveMsg.endsWith("rack")||receiveMsg.endsWith("uack")) {
                msg.arg1 = 33;
                msg.what=12121;
                msg.obj = receiveMsg;
                mHandler.sendMessage(msg);
            }
        }
    }


    public ProtectService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        // The method name passed here must match the subscriber method above, or events stop
        // arriving.
        EventBus.getDefault().register(this, "ProtectElctrictEvent", ProtectElctrictEvent.class);
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A restarted service can be handed a null intent; without its extras there is no device
        // to guard, so it stops at once.
        if (intent == null) {
            stopSelf();
            return;
        }
        minaHandler = new MinaHandler(ProtectService.this, this);
        // Created in onStart, so it is bound to the main thread; worker threads post here and
        // setImage can safely touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A device reply ends protection: unless index already reached 1, it clears
                // isProtect, resets the icon, unsets the alarm and stops the service.
                if (msg.arg1 == 33 && msg.what == 12121) {
                    if (index == 1) {
                        return;
                    }
                    isProtect = false;
                    setImage();
                    stopElectrictDelay();
                    stopSelf();
                } else if (msg.arg1 == 111) {
                    if (("" + msg.obj).endsWith("tack")) {
                        return;
                    }
                    if (index == 1) {
                        return;
                    }
                    index++;
                    isProtect = false;
                    setImage();
                    stopElectrictDelay();
                    stopSelf();
                }
            };

        };
        dev_mac = intent.getStringExtra("mac");
        pwd = intent.getStringExtra("pwd");
        userIp = intent.getStringExtra("userIp");
        isDirect = intent.getBooleanExtra("direct", false);
        relayType=intent.getStringExtra("relayType");
        nodeShortAddress=intent.getStringExtra("nodeShortAddress");
        shareId=intent.getIntExtra("shareId",-1);
        compareMac=dev_mac+relayType;
        // Only one of deviceModel and mShareModel is loaded, chosen by shareId; the Smart2Thread
        // calls below use the matching one.
        if (shareId<=0){
            deviceModel=DeviceDao.getDeviceByMac(this,dev_mac);
        }else {
            mShareModel = RoomDatabaseOperation.INSTANCE.getInstance(this).shareDao().getById(shareId);
        }
        // cmd and confirmBeforeCmd are read only by SmartThread; the confirm step appends the
        // device's pid and confirmAfterCmd to confirmBeforeCmd.
        cmd = "wan_phone%" + dev_mac + "%" + pwd + "%close%request";
        confirmBeforeCmd = "wan_phone%" + dev_mac + "%" + pwd + "%confirm#";

        confirmAfterCmd = "%request";
        index = 0;
        super.onStart(intent, startId);
        // The battery-changed broadcast is sticky, so registering the receiver delivers the
        // current state at once and the first check runs right away.
        protect_device();
    }
    /**
     * Alarm id per relay type: relay1 to relay4 give 1025, 1125, 1225, 1325; usb1 gives 1029, usb2
     * 1129; anything else, null included, gives 1025.
     */
    private int getDelayID() {
        return "relay1".equals(relayType) ? 1025 : ("relay2".equals(relayType) ? 1125 : ("relay3".equals(relayType) ? 1225 : ("relay4".equals(relayType) ? 1325 : (("usb1".equals(relayType))?1029
                : (("usb2".equals(relayType) ? 1129
                : 1025))))));
    }
    public void protect_device() {
        try {
            // The receiver object is built once and reused, but it is registered again on every
            // call.
            if (mbatteryReceiver == null) {
                mbatteryReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        int level = intent.getIntExtra("level", 0);
                        int scale = intent.getIntExtra("scale", 100);
                        // Integer percent that truncates: level 45 of scale 100 gives 45, and
                        // level 90 of scale 200 also gives 45; scale defaults to 100 when the
                        // extra is missing.
                        electrictLV = (level * 100) / scale;
                        // Zero means on battery; any other value means a charger is attached.
                        int state = intent.getIntExtra("plugged", -1);
                        // At 100 percent while plugged in, isChargeOK runs first and sets
                        // isProtect false, then isCharge below sets it back to true.
                        if (electrictLV == fullElectrict && isFirstShow) {
                            isChargeOK();
                        }

                        if (state != 0) {
                            isCharge();
                        }
                        // Unplugging while isFirstShow is still true runs notCharge, which unsets
                        // the alarm and stops the service.
                        if (state == 0 && isFirstShow) {
                            notCharge();
                        }
                    }
                };

            }
            this.registerReceiver(mbatteryReceiver, new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the full-charge dialog, clears the flags and icon, then tells the device to cut power
     * to the guarded output.
     */
    private void isChargeOK() {
        isProtect = false;
        isFirstShow = false;
        setImage();
        Intent intent = new Intent();
        intent.putExtra("img", getResources().getString(
                R.string.fullelectrict));
        intent.putExtra("type", "notShowMore");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ProtectService.this, ShowDialogActivity.class);
        startActivity(intent);

        // Devices whose mac starts with "00:15" take the direct UDP path, on a thread of its own
        // since the battery receiver runs on the main thread. All others go through Smart2Thread.
        if (this.dev_mac.startsWith("00:15")) {
            new Thread() {
                @Override
                public void run() {
                    SmartThread(cmd, confirmBeforeCmd, confirmAfterCmd, port);
                }
            }.start();
        } else {
            // The phone MAC with dashes and lower case, e.g. "AA:BB:CC:DD:EE:FF" becomes
            // "aa-bb-cc-dd-ee-ff".
            String mobileMac = NetUtil.getMacAddress(this).replaceAll(":", "-")
                    .toLowerCase();
            // relay1 and usb1 map to close1, relay2 and usb2 to close2, relay3 to close3, relay4
            // to close4, and any other type to plain close.
            String action = "relay1".equals(relayType) ? "close1" : ("relay2".equals(relayType) ? "close2" : ("relay3".equals(relayType) ? "close3" : ("relay4".equals(relayType) ? "close4" : (("usb1".equals(relayType) ? "close1"
                    : (("usb2".equals(relayType) ? "close2"
                    : "close")))))));
            // For relayType "relay2" and password p this yields
            // "wan_phone%aa-bb-cc-dd-ee-ff%p%close2%relay"; zigbee nodes replace the whole tail
            // with an off operation addressed to nodeShortAddress.
            String portKey = action + "%relay";
            if ("usb1".equals(relayType)||"usb2".equals(relayType)||"fox_usb".equals(relayType)) {
                portKey = action + "%usb";
            }else if ("minik_zigbee".equals(relayType)) {
                portKey = "operate#" + relayType + "#" + nodeShortAddress + "#off%zigbee";
            }
            final String protectCmd = "wan_phone%" + mobileMac + "%" + pwd
                    + "%" + portKey;
            String dstAddress = this.dev_mac + "@" + CommonMap.XMPPSERVERADDRESS;
            int count = 0;
            // Starts five Smart2Thread instances one after another with the same command, without
            // waiting for any of them.
            while (count < 5) {
                if (shareId > 0) {
                    Smart2Thread smart2Thread = new Smart2Thread(protectCmd,
                            dstAddress, this, mobileMac, mHandler,
                            mShareModel, "", minaHandler, true);
                    smart2Thread.start();
                } else {
                    Smart2Thread smart2Thread = new Smart2Thread(protectCmd,
                            dstAddress, this, mobileMac, mHandler,
                            deviceModel, "", minaHandler);
                    smart2Thread.start();
                }
                count++;
            }
        }
    }

    /**
     * Each plugged-in broadcast lands here; only the first one while isFirst is true shows the
     * dialog and sends the alarm command.
     */
    private void isCharge() {
        isProtect = true;
        if (isFirst) {
            Intent intent = new Intent();
            intent.putExtra("img", getResources().getString(
                    R.string.openprotect_ok));
            intent.putExtra("type", "notShowMore");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(ProtectService.this, ShowDialogActivity.class);
            startActivity(intent);
            String delay = "y";
            // Four units per missing percent: at 75 percent, d_hour is (100 - 75) * 4 = 100.
            int d_hour = (fullElectrict - electrictLV) * 4;
            String isdelay = "n";
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            String strDate = dateFormat.format(date);
            int[] elem = new int[3];
            // elem[2] carries d_hour into TimerUtil.addDate, which derives startTime from the
            // current time string in the same pattern.
            elem[2] = d_hour;
            String startTime = TimerUtil.addDate(strDate, "yyyy-MM-dd-HH:mm:ss", elem);
            String time_oparetion = "y";
            String _date = "0";
            int delayid = getDelayID();
            // For relay1 at 75 percent this gives "alarm#1025#y#100#n#" plus startTime plus
            // "#y#0".
            String alarmCmd = "alarm#" + delayid + "#" + delay + "#" + d_hour + "#" + isdelay + "#" + startTime
                    + "#" + time_oparetion + "#" + _date;
            // When checkMac returns 1, the command is addressed by device mac and sent by
            // Smart1Thread with a confirm handshake on CommonMap.LANPORT; otherwise it is
            // addressed by phone mac and sent by Smart2Thread.
            if (DataUtil.checkMac(this, dev_mac) == 1) {
                String cmd = "wan_phone%" + dev_mac + "%" + pwd + "%" + alarmCmd
                        + "#set%timer";
                String beforeCmd = "wan_phone%" + dev_mac + "%" + pwd
                        + "%confirm#";
                String afterCmd = "%timer";
                Smart1Thread smart1Thread = new Smart1Thread(cmd, beforeCmd,
                        afterCmd, mHandler, CommonMap.LANPORT, isDirect, this);
                smart1Thread.start();
                // The password between two percent signs is masked as "***" before logging.
                LogUtil.logMsg(this, "~~~````" + cmd.replace("%" + pwd + "%", "%***%"));
            } else {
                String dstAddress = this.dev_mac + "@" + CommonMap.XMPPSERVERADDRESS;
                String mobileMac = NetUtil.getMacAddress(this)
                        .replaceAll(":", "-").toLowerCase();
                final String cmd = "wan_phone%" + mobileMac + "%" + pwd + "%"
                        + alarmCmd + "#set#relay%timer";
                String protectCmd_m = cmd;
                // For fox_usb, every "relay" in the command becomes "usb"; the zigbee form always
                // uses alarm id 1025, whatever getDelayID returns.
                if ("fox_usb".equals(relayType)) {
                    protectCmd_m = cmd.replace("relay","usb");
                }else if ("minik_zigbee".equals(relayType)) {
                    protectCmd_m = "wan_phone%" + mobileMac + "%" + pwd + "%operate#" + relayType + "#" + nodeShortAddress
                            + "#alarm#1025#y#" + d_hour + "#n#" + startTime + "#y#0#set%zigbee";
                }
                if (shareId > 0) {
                    Smart2Thread smart2Thread = new Smart2Thread(protectCmd_m,
                            dstAddress, this, mobileMac, mHandler,
                            mShareModel, "", minaHandler, true);
                    smart2Thread.start();
                } else {
                    Smart2Thread smart2Thread = new Smart2Thread(protectCmd_m,
                            dstAddress, this, mobileMac, mHandler,
                            deviceModel, "", minaHandler);
                    smart2Thread.start();
                }

                LogUtil.logMsg(this, "~~~````" + protectCmd_m.replace("%" + pwd + "%", "%***%"));
            }
        }
        // Cleared even when no alarm command was sent, so later plugged-in broadcasts only set
        // isProtect.
        isFirst = false;

    }

    /**
     * Runs on unplug: resets flags and icon, unsets the device alarm, then stops the service.
     */
    private void notCharge() {
        isProtect = false;
        isFirstShow = false;
        setImage();
        stopElectrictDelay();
        stopSelf();
    }

    /**
     * Both activities expose static views; each is checked for null because either activity may
     * not be showing.
     */
    private void setImage() {
        if (!isCanRefreshChargeIcon) {
            return;
        }
        if (DeviceDetailActivity.device_protect != null) {
            Drawable settingimg = getResources().getDrawable(
                    R.drawable.device_protect);
            settingimg.setBounds(0, 0, settingimg.getMinimumWidth(),
                    settingimg.getMinimumHeight());

            DeviceDetailActivity.device_protect.setCompoundDrawables(
                    null, settingimg,
                    null, null);
        }
        if (FoxUSBMainActivity.device_protect != null) {
            Drawable settingimg = getResources().getDrawable(
                    R.drawable.kit_charge_protectionoff);
            settingimg.setBounds(0, 0, settingimg.getMinimumWidth(),
                    settingimg.getMinimumHeight());
            FoxUSBMainActivity.device_protect.setCompoundDrawables(
                    null, settingimg,
                    null, null);
        }
    }

    /**
     * Only a stop with isStopByReplace set unsets the alarm here; the other stop paths unset it
     * before calling stopSelf.
     */
    @Override
    public void onDestroy() {
        if (isStopByReplace){
            stopElectrictDelay();
            isStopByReplace=false;
        }
        // Non-null only after protect_device ran; a service stopped for a null intent skips
        // unregistering.
        if (mbatteryReceiver != null) {
            this.unregisterReceiver(mbatteryReceiver);
        }
        EventBus.getDefault().unregister(this, ProtectElctrictEvent.class);
        super.onDestroy();
    }

    /**
     * Mirrors the two send paths of isCharge with an unset alarm; the local path always names id
     * 1025, the remote path uses getDelayID so it matches the id that was set.
     */
    private void stopElectrictDelay() {
        // With no device mac there is nothing to address, so nothing is sent.
        if (dev_mac != null && !"".equals(dev_mac)) {
            if (DataUtil.checkMac(this, dev_mac) == 1) {
                String alarmCmd_au = "alarm#1025#y#1#n#2015-1-1-10:10:00#y#0#unset";
                String cmd = "wan_phone%" + dev_mac + "%" + pwd + "%"
                        + alarmCmd_au + "%timer";
                String beforeCmd_au = "wan_phone%" + dev_mac + "%" + pwd
                        + "%confirm#";
                String afterCmd_au = "%timer";
                Smart1Thread smart1Thread = new Smart1Thread(cmd,
                        beforeCmd_au, afterCmd_au, mHandler, CommonMap.LANPORT,
                        isDirect, this);
                smart1Thread.start();
                LogUtil.logMsg(this, "~~~````" + cmd.replace("%" + pwd + "%", "%***%"));
            } else {

                String dstAddress = this.dev_mac + "@" + CommonMap.XMPPSERVERADDRESS;
                String mobileMac = NetUtil.getMacAddress(this)
                        .replaceAll(":", "-").toLowerCase();
                String alarmCmd = "alarm#" + getDelayID() + "#y#1#n#2015-1-1-10:10:10#y#0#unset";
                String cmd = "wan_phone%" + mobileMac + "%" + pwd + "%" + alarmCmd + "#relay" + "%timer";
                String protectCmd_m = cmd;
                if ("fox_usb".equals(relayType)) {
                    protectCmd_m = cmd.replace("relay","usb");
                }else if ("minik_zigbee".equals(relayType)) {
                    protectCmd_m = "wan_phone%" + mobileMac + "%" + pwd + "%operate#" + relayType + "#" + nodeShortAddress
                            + "#alarm#1025#y#1#n#2015-1-1-10:10:10#y#0#unset%zigbee";
                }
                if (shareId > 0) {
                    Smart2Thread smart2Thread = new Smart2Thread(protectCmd_m,
                            dstAddress, this, mobileMac, mHandler,
                            mShareModel, "", minaHandler, true);
                    smart2Thread.start();
                } else {
                    Smart2Thread smart2Thread = new Smart2Thread(protectCmd_m,
                            dstAddress, this, mobileMac, mHandler,
                            deviceModel, "", minaHandler);
                    smart2Thread.start();
                }
                LogUtil.logMsg(this, "~~~````" + protectCmd_m.replace("%" + pwd + "%", "%***%"));
            }
        }
    }

    /**
     * Up to five tries; a success sets i to 10 to leave the loop, and each failure just moves on
     * to the next try.
     */
    public void SmartThread(String cmd, String confirmBeforeCmd,
                            String confirmAfterCmd, int port) {
        int i = 0;
        while (i < 5) {
            i++;
            try {
                String address;
                // The first two tries go through the server, later ones over the local network
                if (!isDirect && i <= 2 && NetUtil.isNetConnect(ProtectService.this)) {
                    InetAddress add = InetAddress.getByName("us.plug-relay.example");
                    address = add.getHostAddress();
                } else {
                    // With no connection it falls back to the userIp from the intent; otherwise it
                    // asks GetMobieIpUtil for an address.
                    if (!NetUtil.isNetConnect(ProtectService.this)) {
                        address = userIp;
                    } else {
                        address = GetMobieIpUtil.getIP(ProtectService.this);
                    }
                    // Local sends use the lan_phone prefix; the rewrite persists into later
                    // iterations.
                    cmd = cmd.replace("wan_phone", "lan_phone");
                    confirmBeforeCmd = confirmBeforeCmd.replace("wan_phone", "lan_phone");
                }


                // A fresh socket with a 5 second read timeout per send, closed in finally even
                // when the send throws.
                DatagramSocket sock = new DatagramSocket();
                String result;
                try {
                    sock.setSoTimeout(5 * 1000);
                    result = OldConnectUtil.socketConnect(cmd, address, sock, CommonMap.LANPORT);
                } finally {
                    sock.close();
                }
                String confirm = confirmBeforeCmd;
                // The pid is the reply text after "confirm#" up to the next "%": a reply
                // containing "confirm#123%" gives a confirm of confirmBeforeCmd plus "123" plus
                // "%request".
                if (!"".equals(confirm)) {
                    String[] value = result.split("confirm#");
                    String pid = value[1].split("%")[0];
                    confirm = confirm + pid + confirmAfterCmd;
                    sock = new DatagramSocket();
                    try {
                        sock.setSoTimeout(5 * 1000);
                        OldConnectUtil.socketConnect(confirm, address, sock, CommonMap.LANPORT);
                    } finally {
                        sock.close();
                    }
                }
                // Posts arg1 33 with "ok" and no what value to mHandler.
                Message msg = new Message();
                msg.arg1 = 33;
                msg.obj = "ok";
                mHandler.sendMessage(msg);
                i = 10;
                LogUtil.logMsg(ProtectService.this, "~`~`323333333333333");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logMsg(ProtectService.this, "~`~`ttttttttttttttttttttt");
                // Only the fifth failure posts the arg1 112 message.
                if (i > 4) {
                    Message msg = new Message();
                    msg.arg1 = 112;
                    msg.obj = "tiem";
                    mHandler.sendMessage(msg);
                }
            }
        }
    }


    @Override
    public void doWhenTimeOut(IoSession session) {
    }

    /**
     * MinaHandler delivers device replies here; the payload is turned into a string, so null
     * becomes "null".
     */
    @Override
    public void receiveMsg(Object data) {
        String msg = "" + data;
        doReceviMsg(msg);
    }

    /**
     * Only replies ending in "rack" or "uack" are forwarded, as the stop message the handler's
     * first branch acts on.
     */
    private void doReceviMsg(String msg) {
        Message message = Message.obtain();
        if (msg.endsWith("rack")||msg.endsWith("uack")){
            message.arg1=33;
            message.obj=msg;
            message.what=12121;
            mHandler.sendMessage(message);
        }
    }
}
