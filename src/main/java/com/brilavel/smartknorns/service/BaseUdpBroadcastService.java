/*
 * Keeps a UDP heartbeat and listener running on Wi-Fi so the app can find devices on the local
 * network and record their address, status and plugin modules. Connectivity changes, an in-app
 * broadcast and an EventBus event start or stop a pair of threads that share one static
 * DatagramSocket. One thread sends an encrypted timestamp packet every five seconds. The other
 * decrypts replies, updates the device, plugin and shortcut tables, and saves per-type MAC sets to
 * shared preferences. When a reply's MAC matches the MAC being configured, that device is saved or
 * updated as new and a sticky success ConfigEvent is posted.
 */
package com.brilavel.smartknorns.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import com.norvoro.util.IxneraEncrypt;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DevicePluginDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DevicePluginModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.APConfigReceiveMacEvent;
import com.brilavel.smartknorns.event.ConfigEvent;
import com.brilavel.smartknorns.event.XmppReloginEvent;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class BaseUdpBroadcastService extends Service{
    private static final String TAG = "BaseUdpBroadcastService";
    private static final String NET_ACTION   = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Pause between heartbeat sends in milliseconds: 5 * 1000 = 5000, so at most one packet every
     * five seconds.
     */
    private static final int configSleepTime = 5 * 1000;
    /**
     * Used only by the sender thread; the receiver calls the static decryptData instead.
     */
    private IxneraEncrypt encryptor = new IxneraEncrypt();
    private NetStatReceiver netStatReceiver;
    private SwitchReceiver switchReceiver;
    private ReceiveThread receiveThread;
    private UdpBroadcast udpBroadcast;
    private WiFiUtil wiFiUtil;
    /**
     * Static so the static initUdpSocket and releaseSocket can manage it. Both threads are handed
     * the same instance, so replies to the heartbeat arrive on the port it was sent from.
     */
    private static DatagramSocket mUdpSocket;
    /**
     * Set false in onStartCommand and true in onDestroy, so other code can check the service state
     * without a reference to it.
     */
    public static boolean isUdpBroadcastServiceDestroy;
    /**
     * Holds the last "isUDPOn" extra from the switch broadcast; when the extra is absent the
     * previous value is kept.
     */
    private boolean isUDPOn = false;
    /**
     * Broadcast target written by each heartbeat before sending, so a value pushed in by
     * SwitchReceiver is replaced on the next send while Wi-Fi is connected.
     */
    private String ip;
    /**
     * MAC of the device whose configuration is awaited; empty means none. It is reset to empty
     * after a matching reply is saved, so only the first matching reply posts a ConfigEvent.
     */
    private String currentConfigureMac = "";
    /**
     * "0", "1" or empty. A non-empty value decides the direct flag of a device saved during
     * configuration.
     */
    private String isdirect = "";
    /**
     * Set by either thread when it is interrupted or its socket fails, so startUDPThread rebuilds
     * both threads even if the thread objects still report alive.
     */
    private boolean isUdpBroadcastInterrupted;
    private HashSet<String> machashSet = new HashSet<String>();
    /**
     * Guarded by its own monitor because the receive thread adds to it while the connectivity
     * receiver and stopUDPThread clear it.
     */
    private HashSet<String> macKbulbhashSet = new HashSet<String>();
    private HashSet<String> mMacKLightSet = new HashSet<String>();
    private HashSet<String> mMacZapperSet = new HashSet<String>();
    /**
     * Rebuilds only when a thread is missing or dead or the interrupted flag is set; otherwise a
     * repeated call only clears the flag. Synchronized so the connectivity receiver, the switch
     * receiver and the EventBus handler cannot build two thread pairs at once.
     */
    private synchronized void startUDPThread() {
        if (udpBroadcast == null || ! udpBroadcast.isAlive()
                || receiveThread == null || ! receiveThread.isAlive()
                || isUdpBroadcastInterrupted) {
            // The old socket is closed first so an old receive thread blocked in receive throws
            // and leaves its loop; the new threads get the fresh socket.
            releaseSocket();
            initUdpSocket();
            // Old threads are only flagged here, not interrupted, and they keep their reference to
            // the now-closed socket.
            if (udpBroadcast != null) {
                udpBroadcast.stopThread();
            }
            udpBroadcast = new UdpBroadcast(mUdpSocket);
            udpBroadcast.start();
            if (receiveThread != null) {
                receiveThread.stopThread();
            }
            receiveThread = new ReceiveThread(mUdpSocket);
            receiveThread.start();
        }
        // Cleared after any rebuild so the next call rebuilds only if a thread dies or is
        // interrupted again.
        isUdpBroadcastInterrupted = false;
    }

    /**
     * Closing the socket first unblocks a receive in progress; the stop flag plus interrupt then
     * wake any sleeping thread. Nulling the references makes the next startUDPThread build new
     * threads. Each MAC set is cleared, and its saved string blanked, only when it is non-empty,
     * which avoids needless preference writes.
     */
    private synchronized void stopUDPThread() {
        releaseSocket();
        if (receiveThread != null) {
            receiveThread.stopThread();
            receiveThread.interrupt();
            receiveThread = null;
        }
        if (udpBroadcast != null) {
            udpBroadcast.stopThread();
            udpBroadcast.interrupt();
            udpBroadcast = null;
        }
        if (machashSet != null && machashSet.size() > 0) {
            machashSet.clear();
        }
        // Locks the same monitor the receive thread uses when adding kbulb MACs.
        synchronized (macKbulbhashSet) {
            if (macKbulbhashSet != null && macKbulbhashSet.size() > 0) {
                macKbulbhashSet.clear();
                LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"kbulbmacs","kbulbmacs","");
            }
        }
        if (mMacKLightSet != null && mMacKLightSet.size() > 0) {
            mMacKLightSet.clear();
            LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"lightmacs","lightmacs","");
        }
        if (mMacZapperSet != null && mMacZapperSet.size() > 0) {
            mMacZapperSet.clear();
            LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"zappermacs","zappermacs","");
        }
    }

    /**
     * The method name matches the name given to EventBus.register in onCreate. It records the MAC
     * from AP configuration, marks the device as not direct, and makes sure the threads are
     * running so the device's reply can be caught.
     */
    public void APConfigReceiveMacEvent(APConfigReceiveMacEvent event) {
        Log.INSTANCE.configDLog(TAG, "APConfigReceiveMacEvent mac = "+event.mac);
        currentConfigureMac = event.mac;
        isdirect = "0";
        startUDPThread();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the method named APConfigReceiveMacEvent as the subscriber for that event
        // type; renaming the method breaks delivery.
        EventBus.getDefault().register(this, "APConfigReceiveMacEvent", APConfigReceiveMacEvent.class);
        wiFiUtil = new WiFiUtil(this);
        netStatReceiver = new NetStatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NET_ACTION);
        // Wi-Fi connect starts the UDP threads and Wi-Fi disconnect stops them through
        // NetStatReceiver.
        registerReceiver(netStatReceiver, filter);
        switchReceiver = new SwitchReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvoro.udpbroadcast");
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching SwitchReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(switchReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(switchReceiver, intentFilter);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.INSTANCE.configDLog(TAG, "BaseUdpBroadcastService onStartCommand");
        isUdpBroadcastServiceDestroy = false;
        // 1 is START_STICKY, so the system recreates the service after killing it. No threads
        // start here; they start from the receivers or the EventBus event.
        return 1;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new start requests from arriving while the socket is being
        // released.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(switchReceiver);
        if (netStatReceiver != null) {
            unregisterReceiver(netStatReceiver);
        }
        // The sender thread is flagged and interrupted. The receive thread is not flagged; if it
        // is blocked in receive, closing the socket below makes receive throw and its IOException
        // handler ends the loop.
        if (udpBroadcast != null) {
            udpBroadcast.stopThread();
            udpBroadcast.interrupt();
        }
        releaseSocket();
        isUdpBroadcastServiceDestroy = true;

        Log.INSTANCE.configELog(TAG, "BaseUdpBroadcastService onDestroy");
        super.onDestroy();
    }

    /**
     * Binds a new socket to any free local port. On SocketException it only logs, and mUdpSocket
     * keeps its previous value, which is null after releaseSocket.
     */
    public static void initUdpSocket() {
        try {
            mUdpSocket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: it closes only an open socket and then drops the reference, so a
     * second call does nothing.
     */
    public static void releaseSocket() {
        if (mUdpSocket != null) {
            if (!mUdpSocket.isClosed()) {
                mUdpSocket.close();
            }
            mUdpSocket = null;
        }
    }

    /**
     * Replies are '%'-separated and need at least five fields; field 3 is lowercased and mapped to
     * a device type. For example "a%m%n%s%hack" has 5 fields and maps "s", while "a%m%n%s" has 4
     * and gives -1.
     */
    private int getTypeFromBackString(String receString) {
        String[] strs = receString.split("%");
        if (strs.length > 4) {
            return DataUtil.getDeviceType(strs[3].toLowerCase());
        }
        return -1;
    }

    /**
     * 根据收到的字符串判断是否为加密的mac
     */
    private String getEncryptTypeFromBackString(String receString) {
        // indexOf > 0 means the marker must appear after the first character. A null string, or a
        // marker only at position 0, yields "1000".
        if (receString != null) {
            if (receString.indexOf("#1001#") > 0 || receString.indexOf("#1001%") > 0) {
                return "1001";
            }
        }
        return "1000";
    }

    /**
     * Heartbeat sender: while its stop flag is unset it sends one encrypted timestamp packet, then
     * sleeps configSleepTime.
     */
    private class UdpBroadcast extends Thread {
        private DatagramSocket udpSocket;
        private boolean isStop = false;

        UdpBroadcast(DatagramSocket udpSocket) {
            this.udpSocket = udpSocket;
        }

        public void stopThread() {
            isStop = true;
        }

        public void run() {
            // Only stopThread ends this loop; an interrupt during sleep sets the shared flag but
            // the loop keeps going until isStop is true.
            while (! isStop) {
                try {
                    // Nothing is sent while Wi-Fi is down; the thread just keeps sleeping between
                    // checks.
                    if (NetUtil.isWifiConnected(getApplicationContext())) {
                        int mIPAddress = wiFiUtil.getIPAddress();
                        // The Wi-Fi IP integer is converted by DataUtil.intToIp255 into the
                        // destination address string and stored in the shared ip field.
                        ip = DataUtil.intToIp255(mIPAddress);
                        // In mini-direct mode the fixed address replaces the computed one.
                        if (DataUtil.isMiniDirect(BaseUdpBroadcastService.this)) {
                            ip = "192.168.145.253";
                        }
                        InetAddress broadcastAddr = InetAddress.getByName(ip);
                        // Locale.ENGLISH keeps the digits and format the same on every device
                        // locale; the pattern yields a single token with no spaces.
                        String time = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss",
                                Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
                        //发送手机时间给各个设备
                        String phoneTimeBuffer = "lan_phone%mac%nopassword%" + time + "%heart";
                        // The length passed is the string's char count, which matches its byte
                        // count because the payload is ASCII; the type argument "1000" matches the
                        // one the receiver uses to decrypt.
                        byte[] send = encryptor.encryptData("", "",
                                "1000", phoneTimeBuffer, phoneTimeBuffer.length());
                        DatagramPacket phoneTimeDp = new DatagramPacket(send, send.length, broadcastAddr, 27431);
                        // Any IOException, including a send on a closed socket, is only logged and
                        // the loop continues.
                        udpSocket.send(phoneTimeDp);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    // An interrupt here sets isUdpBroadcastInterrupted so the next startUDPThread
                    // call rebuilds both threads.
                    Thread.sleep(configSleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    isUdpBroadcastInterrupted = true;
                }
            }
        }
    }

    /**
     * Reads replies one datagram at a time, updates device records for known MACs, syncs plugins
     * and shortcuts for marked replies, and finishes AP configuration when the configured MAC
     * replies.
     */
    private class ReceiveThread extends Thread {
        private DatagramSocket udpSocket;
        /**
         * The four module names a gateway may report; any other name is swapped for a placeholder
         * before the on/off lists are built.
         */
        List<String> plugStringList = new ArrayList<String>();

        ReceiveThread(DatagramSocket udpSocket) {
            this.udpSocket = udpSocket;
            plugStringList.add("ir_module");
            plugStringList.add("rt_module");
            plugStringList.add("rf_module");
            plugStringList.add("tp_module");
        }

        /**
         * Placeholder names starting with "usb" or "uart" mean an empty slot. For example
         * ("rf_module", "uart_module") gives [rf_module].
         */
        public List<String> getOnList(String first, String second) {
            List<String> moduleAvailable = new ArrayList<String>();
            if (!first.startsWith("usb")) {
                moduleAvailable.add(first);
            }
            if (!second.startsWith("uart")) {
                moduleAvailable.add(second);
            }
            return moduleAvailable;
        }

        /**
         * The first slot holds rf or tp and the second ir or rt; an empty slot disables both of
         * its modules, and a filled slot disables its sibling. For example ("rf_module",
         * "uart_module") gives [tp_module, ir_module, rt_module].
         */
        public List<String> getOffList(String first, String second) {
            List<String> moduleNoAvailable = new ArrayList<String>();
            if (first.startsWith("usb")) {
                moduleNoAvailable.add("rf_module");
                moduleNoAvailable.add("tp_module");
            } else {
                if (first.equals("rf_module")) {
                    moduleNoAvailable.add("tp_module");
                } else if (first.equals("tp_module")) {
                    moduleNoAvailable.add("rf_module");
                }
            }
            if (second.startsWith("uart")) {
                moduleNoAvailable.add("ir_module");
                moduleNoAvailable.add("rt_module");
            } else {
                if (second.equals("ir_module")) {
                    moduleNoAvailable.add("rt_module");
                } else if (second.equals("rt_module")) {
                    moduleNoAvailable.add("ir_module");
                }
            }
            return moduleNoAvailable;
        }

        /**
         * Compares the lists as sets, ignoring order and duplicates: [rf] against [rf, rf] gives
         * false, and [rf] against [rf, ir] gives true.
         */
        public boolean isChange(List<String> list1, List<String> list2) {
            for (String s : list1) {
                if (! list2.contains(s)) {
                    return true;
                }
            }

            for (String s : list2) {
                if (! list1.contains(s)) {
                    return true;
                }
            }
            return false;
        }

        public boolean iscorrect(String plugName) {
            return plugStringList.contains(plugName);
        }

        private byte[] buf;

        boolean isStop = false;

        public void stopThread() {
            isStop = true;
        }

        public void run() {
            while (! isStop) {
                try {
                    if (NetUtil.isWifiConnected(getApplicationContext())) {
                        // A fresh 1024-byte buffer for each packet; longer datagrams are cut to
                        // 1024 bytes by receive.
                        buf = new byte[1024];
                        DatagramPacket recePack = new DatagramPacket(buf, buf.length);
                        // Blocks until a packet arrives; if the socket is closed meanwhile this
                        // throws and the outer handler stops the loop.
                        udpSocket.receive(recePack);
                        int len = recePack.getLength();
                        if (len <= 0)
                            continue;
                        // Only the first len bytes are decrypted, so bytes left over from a longer
                        // buffer are ignored.
                        byte[] decryptData = IxneraEncrypt.decryptData(
                                "", "", "1000", buf, len);
                        String rel = new String(decryptData);
                        // Refreshes Wi-Fi info so the BSSID saved below belongs to the network the
                        // reply came from.
                        wiFiUtil.updateWifi();
                        // The checks run in order and the first match wins. Field 1 is the MAC,
                        // and for all three kinds the current BSSID is saved under "klight_lan#"
                        // plus that MAC. Each set is stored as its toString form, such as "[m1,
                        // m2]".
                        if (rel.contains("kbulb")) {
                            LocalInfoUtil.saveValue(BaseUdpBroadcastService.this
                                    , "klight_lan#" + rel.split("%")[1], "klight_lan#" + rel.split
                                    ("%")[1], wiFiUtil.getBSSID());
                            // Synchronized so a clear from the connectivity receiver cannot run in
                            // the middle of the add and save.
                            synchronized (macKbulbhashSet) {
                                macKbulbhashSet.add(rel.split("%")[1]);
                                LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"kbulbmacs","kbulbmacs",
                                        macKbulbhashSet.toString());
                            }
                        } else if (rel.contains("klight")) {
                            LocalInfoUtil.saveValue(BaseUdpBroadcastService
                                            .this, "klight_lan#" + rel.split("%")[1],
                                    "klight_lan#" + rel.split("%")[1], wiFiUtil.getBSSID());
                            mMacKLightSet.add(rel.split("%")[1]);
                            LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"lightmacs","lightmacs",
                                    mMacKLightSet.toString());
                        } else if (rel.contains("zapper")) {
                            LocalInfoUtil.saveValue(BaseUdpBroadcastService
                                            .this, "klight_lan#" + rel
                                            .split("%")[1],
                                    "klight_lan#" + rel.split("%")[1], wiFiUtil.getBSSID());
                            mMacZapperSet.add(rel.split("%")[1]);
                            LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"zappermacs","zappermacs",
                                    mMacZapperSet.toString());
                        }
                        // Field 1 is the MAC, field 2 a name that is saved as the device password,
                        // field 3 the status, and an optional field 4 is the "hack" marker; field
                        // 0 is not read here.
                        String[] recive = rel.split("%");
                        // A received packet's address prints as "/" followed by the IP, so
                        // substring(1) drops the leading slash.
                        String iPaddress = recePack.getAddress().toString();
                        String ipToString = iPaddress.substring(1,
                                iPaddress.length());
                        String portToString = Integer.toString(recePack
                                .getPort());
                        // Fewer than two fields means there is no MAC, so the packet is skipped.
                        if (recive.length <= 1) {
                            continue;
                        }
                        String mac;
                        String name;
                        String status;
                        // Packets with two or three fields pass the check above but fail here, for
                        // example "a%m" throws on field 2, and are skipped.
                        try {
                            mac = recive[1];
                            name = recive[2];
                            status = recive[3];

                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        // The status holds '#'-separated parts; parts 1 and 3 name the two module
                        // slots.
                        String[] split = status.split("#");

                        // Plugins and shortcuts are synced only when the status has '#' parts,
                        // does not contain "hv", and field 4 is exactly "hack".
                        if (recive.length > 4 && split.length > 1
                                && ! status.toLowerCase()
                                .contains("hv") && recive[4]
                                .equals("hack")
                                )
                        {
                            // This local value comes from the current SSID and hides the isdirect
                            // field inside this block only.
                            String isdirect =
                                    DataUtil.isDirectWifi(new WiFiUtil
                                            (BaseUdpBroadcastService
                                                    .this).getSSID()) ? "1" : "0";
                            if (isdirect.equals("1")) {
                                // At least four parts are needed to read part 3; for example
                                // "a#rf_module#b#ir_module" gives slots rf_module and ir_module.
                                if (split.length < 4) {
                                    continue;
                                }
                                String firstModule = split[1];
                                String secondModule = split[3];
                                // Unknown names become the usb and uart placeholders, which
                                // getOnList and getOffList treat as empty slots.
                                firstModule = iscorrect(firstModule) ?
                                        firstModule : "usb_module";
                                secondModule = iscorrect(secondModule) ?
                                        secondModule :
                                        "uart_module";
                                List<String> gatewayModuleList = getOnList(firstModule,
                                        secondModule);
                                List<String> gatewayModuleNoAvailableList = getOffList(
                                        firstModule,
                                        secondModule);
                                List<String> pluginList = DevicePluginDao
                                        .getPlugList(
                                                BaseUdpBroadcastService.this,
                                                mac);
                                List<String> shortCutList = ShortcutDao
                                        .getShortList(
                                                BaseUdpBroadcastService.this,
                                                mac);
                                // When the reported modules differ from the stored plugins, all
                                // plugin rows for this MAC are deleted and rewritten from the
                                // reported list.
                                if (isChange(gatewayModuleList,
                                        pluginList)) {
                                    DevicePluginDao.deleteAllByMac(BaseUdpBroadcastService.this,mac);
                                    for (String plugName : gatewayModuleList) {
                                        DevicePluginModel pluginModel = new DevicePluginModel();
                                        pluginModel.setMac(mac);
                                        pluginModel.setPluginName(plugName);
                                        DevicePluginDao.saveDevicePlug(BaseUdpBroadcastService
                                                .this, pluginModel);
                                    }
                                }
                                // Shortcuts change only if the device already has a shortcut:
                                // missing enabled modules are added, disabled ones are removed,
                                // and the UI is told to refresh.
                                if (isChange(gatewayModuleList, shortCutList)) {
                                    if (ShortcutDao.getDevicesShortcut(
                                            BaseUdpBroadcastService.this, mac) != null) {
                                        for (String plugName : gatewayModuleList) {
                                            if (! shortCutList.contains(plugName)) {
                                                ShortcutModel shortcutModel = new ShortcutModel();
                                                // Using the current shortcut count as the order
                                                // number puts the new shortcut after the existing
                                                // ones.
                                                shortcutModel.setOrderNo(ShortcutDao
                                                        .getShortcutCount(BaseUdpBroadcastService.this));
                                                shortcutModel.setIsOn("closed");
                                                shortcutModel.setDevOnline(true);
                                                shortcutModel.setRelatedid(0);
                                                shortcutModel.setShortcutType(plugName);
                                                shortcutModel.setPluginMac("");
                                                shortcutModel.setDeviceMac(mac);
                                                // The title comes from the module prefix; a name
                                                // without one of these prefixes keeps the model's
                                                // default title.
                                                if (plugName.startsWith("rt_")) {
                                                    shortcutModel.setTitle(getResources()
                                                            .getString(R.string.rt_module));
                                                } else if (plugName.startsWith("ir_")) {
                                                    shortcutModel.setTitle(getResources()
                                                            .getString(R.string.ir_module));
                                                } else if (plugName.startsWith("rf_")) {
                                                    shortcutModel.setTitle(getResources()
                                                            .getString(R.string.rf_module));
                                                } else if (plugName.startsWith("tp_")) {
                                                    shortcutModel.setTitle(getResources()
                                                            .getString(R.string.tp_module));
                                                }
                                                ShortcutDao.saveShortcut(BaseUdpBroadcastService
                                                        .this, shortcutModel);
                                            }
                                        }
                                        for (String plugName : gatewayModuleNoAvailableList) {
                                            if (shortCutList.contains(plugName)) {
                                                ShortcutDao.deleteShortcutByPluginName
                                                        (BaseUdpBroadcastService.this, mac, plugName);
                                            }
                                        }
                                        // The "refreshPlug" message on the base broadcast action
                                        // is sent only after shortcuts were compared and found to
                                        // differ.
                                        Intent intent = new Intent();
                                        intent.putExtra("msgBody", "refreshPlug");
                                        intent.setAction("norvoro.basebroadcast");
                                        sendBroadcast(intent);
                                    }
                                }
                            }
                        }
                        DeviceModel model;
                        // Every reply from a known MAC refreshes its address, port, status, type
                        // and BSSID, whether or not the plugin branch ran.
                        model = DeviceDao.getDeviceByMac(BaseUdpBroadcastService.this, mac);
                        if (model != null) {
                            int type = getTypeFromBackString(rel);
                            model.setIsFriend(1);// friend
                            model.setIp(ipToString);
                            model.setPort(portToString);
                            model.setStatus(status);//服务子模块
                            // The stored version changes only when the parsed type is valid and
                            // different.
                            if (type != -1 && type != model.getVersion()) {
                                //收到的返回信息中判断版本号和数据库中不同
                                model.setVersion(type);
                            }
                            model.setEncryptFlag(getEncryptTypeFromBackString(rel));
                            model.setWifi(wiFiUtil.getBSSID());
                            DeviceDao.updateDevice(BaseUdpBroadcastService.this, model);
                        }
                        // When NetUtil reports no network connection, a LAN reply is taken as
                        // proof that the device is online, and its shortcut is marked so.
                        if (! NetUtil.isNetConnect(BaseUdpBroadcastService.this)) {
                            ShortcutModel shortcutModel = ShortcutDao.getShortcutAllByMac(
                                    BaseUdpBroadcastService.this, mac);
                            if (shortcutModel != null) {
                                shortcutModel.setDevOnline(true);
                                ShortcutDao.updateShortcut(BaseUdpBroadcastService.this,
                                        shortcutModel);
                            }
                        }

                        // Configuration is completed only when a user id is stored; with no
                        // logged-in user a matching reply is treated like any other.
                        String userId = LocalInfoUtil.getValueFromSP(
                                BaseUdpBroadcastService.this, "userinfo", "userid");
                        if (userId != null && ! userId.equals("")) {
                            if (mac.equals(currentConfigureMac)) {
                                Log.INSTANCE.configDLog(TAG, "AP config success, waiting for saving or updating device info " +
                                        "to local, mac = " + currentConfigureMac);
                                try {
                                    // Pauses this loop for one second before writing; no packets
                                    // are read meanwhile, and model still holds the record read
                                    // before the pause.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // An existing record is refreshed, flagged "new", made online, and
                                // given the name field as its password.
                                if (model != null) {
                                    model.setIsFriend(1);
                                    model.setIp(ipToString);
                                    model.setPort(portToString);
                                    model.setStatus(status);
                                    model.setPassword(name);
                                    model.setTime(DateUtil.getTimestamp());
                                    model.setFlag("new");
                                    model.setIsOnline(1);
                                    model.setDefaultName(BaseUdpBroadcastService.this);
                                    model.setShareFlag("n");
                                    // With the field at "0" the flag is 0 and with any other
                                    // non-empty value it is 1; empty leaves the stored flag
                                    // unchanged.
                                    if (! isdirect.equals("")) {
                                        if (isdirect.equals("0")) {
                                            model.setIsDirect(0);
                                        } else {
                                            model.setIsDirect(1);
                                        }
                                    }
                                    int type = getTypeFromBackString(rel);
                                    if (type != - 1) {
                                        if (type != model.getVersion()) {
                                            //收到的返回信息中判断版本号和数据库中不同
                                            model.setVersion(type);
                                        }
                                    }
                                    model.setEncryptFlag(getEncryptTypeFromBackString(rel));
                                    model.setWifi(wiFiUtil.getBSSID());
                                    Log.INSTANCE.configDLog(TAG,
                                            "AP config success, update to local, mac = "
                                                    + currentConfigureMac);
                                    DeviceDao.updateDevice(BaseUdpBroadcastService
                                            .this, model);
                                } else {
                                    // A new record is built for an unknown MAC. Its version is set
                                    // even when the type parse gives -1.
                                    model = new DeviceModel();
                                    model.setIsFriend(1);
                                    model.setFlag("new");
                                    model.setIp(ipToString);
                                    model.setMac(mac);
                                    model.setPort(portToString);
                                    model.setStatus(status);
                                    model.setTime(DateUtil.getTimestamp());
                                    model.setPassword(name);
                                    model.setShortCutExists("off");
                                    if (DataUtil.isDirect(
                                            BaseUdpBroadcastService.this, mac))
                                        model.setIsDirect(1);
                                    else
                                        model.setIsDirect(0);
                                    model.setVersion(getTypeFromBackString(rel));
                                    model.setDefaultName(BaseUdpBroadcastService.this);
                                    model.setFlag("new");
                                    model.setIsOnline(1);
                                    model.setEncryptFlag(getEncryptTypeFromBackString(rel));
                                    model.setWifi(wiFiUtil.getBSSID());
                                    // The final direct flag is decided here: "0" or empty gives 0,
                                    // and any other value gives 1.
                                    if (! isdirect.equals("")) {
                                        if (isdirect.equals("0")) {
                                            model.setIsDirect(0);
                                        } else {
                                            model.setIsDirect(1);
                                        }
                                    } else {
                                        model.setIsDirect(0);
                                    }
                                    Log.INSTANCE.configDLog(TAG, "AP config success, save" +
                                            " to local, mac = "
                                            + currentConfigureMac);
                                    DeviceDao.saveDevice(BaseUdpBroadcastService.this, model);
                                }
                                // Posted sticky so a subscriber that registers later still
                                // receives the success. Clearing the MAC stops later replies from
                                // the same device from repeating it.
                                EventBus.getDefault().postSticky(new ConfigEvent(
                                        "success", mac));
                                currentConfigureMac = "";
                            }
                        }
                    } else {
                        // Off Wi-Fi the thread polls once a second; an interrupt during that wait
                        // stops the loop and marks the threads for rebuild.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            isStop = true;
                            isUdpBroadcastInterrupted = true;
                        }
                    }
                } catch (IOException e) {
                    // Any receive failure, including a closed socket, ends this thread and sets
                    // the flag so the next startUDPThread builds new threads.
                    e.printStackTrace();
                    isStop = true;
                    isUdpBroadcastInterrupted = true;
                }
            }
        }
    }

    /**
     * On Wi-Fi CONNECTED it refreshes Wi-Fi info, posts a sticky XmppReloginEvent, clears the MAC
     * sets and their saved strings, and starts the threads. On a null or DISCONNECTED state it
     * clears the sets and stops the threads. Any other state is ignored.
     */
    public class NetStatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Any exception, such as one from a null action, is logged and ignored, so a bad
            // intent cannot crash the receiver.
            try {
                if (intent.getAction().equals(NET_ACTION)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    //获取代表联网状态的NetWorkInfo对象
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo.State state = null;
                    if (networkInfo != null) {
                        state = networkInfo.getState();
                    }
                    if (NetworkInfo.State.CONNECTED == state) {// 连接上了
                        wiFiUtil.updateWifi();
                        EventBus.getDefault().postSticky(new XmppReloginEvent());
                        if (machashSet.size() > 0) {
                            machashSet.clear();
                            LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"lightmacs","lightmacs","");
                        }
                        // Locks the same monitor as the receive thread so a clear cannot
                        // interleave with an add and save.
                        synchronized (macKbulbhashSet) {
                            if (macKbulbhashSet.size() > 0) {
                                macKbulbhashSet.clear();
                                LocalInfoUtil.saveValue(BaseUdpBroadcastService
                                        .this, "kbulbmacs", "kbulbmacs", "");
                            }
                        }

                        if (mMacKLightSet != null && mMacKLightSet.size() > 0) {
                            mMacKLightSet.clear();
                            LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"lightmacs","lightmacs","");
                        }
                        if (mMacZapperSet != null && mMacZapperSet.size() > 0) {
                            mMacZapperSet.clear();
                            LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"zappermacs","zappermacs","");
                        }
                        // Runs after the sets are cleared, so MACs gathered on the new network
                        // start from empty sets.
                        startUDPThread();
                    } else if (null == state || NetworkInfo.State.DISCONNECTED == state) {  // 断开了
                        if (machashSet.size() > 0) {
                            machashSet.clear();
                            LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"lightmacs","lightmacs","");
                        }
                        synchronized (macKbulbhashSet) {
                            if (macKbulbhashSet.size() > 0) {
                                macKbulbhashSet.clear();
                                LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"kbulbmacs",
                                        "kbulbmacs", "");
                            }
                        }
                        if (mMacKLightSet != null && mMacKLightSet.size() > 0) {
                            mMacKLightSet.clear();
                            LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"lightmacs","lightmacs","");
                        }
                        if (mMacZapperSet != null && mMacZapperSet.size() > 0) {
                            mMacZapperSet.clear();
                            LocalInfoUtil.saveValue(BaseUdpBroadcastService.this,"zappermacs","zappermacs","");
                        }
                        stopUDPThread();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each extra is optional, and an absent extra leaves its field unchanged. A msgBody of
     * "stopScan" or "startScan" stops or starts the threads, and any other value is ignored. The
     * fields are updated before that, so a start request sees the new configure MAC and direct
     * flag.
     */
    public class SwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isUDPOn = intent.getBooleanExtra("isUDPOn", isUDPOn);
            String ipTemp = intent.getStringExtra("ip");
            if (ipTemp != null) {
                ip = ipTemp;
            }
            String currentConfigureMacTemp = intent.getStringExtra("currentConfigureMac");
            if (currentConfigureMacTemp != null) {
                currentConfigureMac = currentConfigureMacTemp;
            }
            String isdirectTemp = intent.getStringExtra("isdirect");
            if (isdirectTemp != null) {
                isdirect = isdirectTemp;
            }
            String msgBody = intent.getStringExtra("msgBody");
            if (msgBody != null) {
                if (msgBody.equals("stopScan")) {
                    stopUDPThread();
                }
                if (msgBody.equals("startScan")) {
                    startUDPThread();
                }
            }
        }
    }

}
