/*
 * Fetches a device's timer list over UDP and reports it to an Android Handler. The constructor
 * starts SendTotalUDPThread, which broadcasts the total query once a second. After its first send
 * it starts ReceiveTotalUDPThread, whose first usable reply gives the timer count and starts
 * SendDetailUDPThread. That thread asks for the entries one by one on a second socket, works out
 * the nearest delay time and posts a DeviceInfoModel as the message object. The threads share the
 * outer object's fields, including both sockets, the volatile stop flags and the macs list, and
 * stopUDPGetInfoThread ends them by raising the flags and closing the sockets.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvoro.util.IxneraEncrypt;
import com.brilavel.smartknorns.database.model.DelayModel;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

public class UDPGetInfoThread {

    /**
     * Version is set to -1 in the constructor; the delay summary at the end branches on it.
     */
    private DeviceModel model = new DeviceModel();
    IxneraEncrypt jnic = new IxneraEncrypt();
    private String mac;
    private String cmd;
    private String userIp;
    /**
     * Set once SendDetailUDPThread begins its work, so a second run of that thread returns at
     * once.
     */
    private boolean mIsDetailThreadStart = false;
    private Handler handler;
    private int port;
    String deviceTime = "";
    String hardV = "";
    String softV = "";
    /**
     * One slot per timer index, filled from each reply's fourth %-field; slots that get no reply
     * stay null and are skipped in the summary.
     */
    String[] timeList;
    DeviceInfoModel dif = new DeviceInfoModel();
    /**
     * Timer count taken from the total reply's check#N field; it stays 0 when that field does not
     * start with check, and then the detail loop sends nothing.
     */
    int timeLength = 0;
    /**
     * Target MACs; both thread constructors append every entry of macd, and each matching reply
     * removes an entry.
     */
    private List<String> macs = new ArrayList<String>();
    private String allCmd;
    private String brCmd;
    private boolean isDirect;
    private Context context;
    /**
     * nowIndex gates SendDetailUDPThread: at 3 or more its run returns without querying, and the
     * run itself sets it to 4.
     */
    private int sendIndex = 0;
    private int nowIndex = 0;
    String[] macd;
    private String ip;
    int i;
    private String relayType;
    private boolean isSmart1;
    /**
     * The detail socket gets a 1000 ms receive timeout, so a missing reply ends the wait with an
     * exception instead of blocking.
     */
    private DatagramSocket checkDetailSocket;
    /**
     * Shared by the total sender and receiver: replies to broadcasts sent from this socket arrive
     * on it.
     */
    private DatagramSocket checkTotalSocket;
    private SendTotalUDPThread sendTotalUDPThread;
    private ReceiveTotalUDPThread receiveTotalUDPThread;
    private SendDetailUDPThread sendDetailUDPThread;
    private InetAddress broadcastAddr;
    private boolean isAlwaysLan;
    /**
     * Volatile because each flag is written on one thread and read in the loops of others.
     */
    private volatile boolean isTotalStop = false;
    private volatile boolean isDetailStop = false;
    /**
     * Holds the detail receive loop open until one usable reply has been read.
     */
    private boolean isChage;

    public UDPGetInfoThread(String mac, String cmd, Handler mH, int port, String allCmd, String brCmd, boolean isDirect, Context context) {
        this.mac = mac;
        this.cmd = cmd;
        this.userIp = userIp;
        this.context = context;
        this.handler = mH;
        this.port = port;
        this.allCmd = allCmd;
        this.brCmd = brCmd;
        this.isDirect = isDirect;
        this.isSmart1 = false;
        model.setVersion(-1);

        // A comma-separated list is split, e.g. "A,B" gives ["A","B"]; a single MAC becomes a
        // one-element array.
        if (mac.contains(",")) {
            macd = mac.split(",");
        } else {
            macd = new String[1];
            macd[0] = "" + mac;
        }

        // Queries go to the limited broadcast address unless DataUtil.isMiniDirect reports direct
        // mode, which uses the fixed address below instead.
        ip = "255.255.255.255";
        if (DataUtil.isMiniDirect(context)) {
            ip = "192.168.145.253";
        }

        i = 0;
        sendIndex = 0;
        nowIndex = 0;
        isChage = true;
        // Created but never scheduled
        final TimerTask task = new TimerTask() {
            public void run() {
                if (nowIndex >= 3)
                    return;
                isTotalStop = false;
                nowIndex++;
                sendIndex++;
            }
        };

        // Starting the total thread here means creating the object starts the network traffic; no
        // separate start call exists.
        if (sendTotalUDPThread == null) {
            sendTotalUDPThread = new SendTotalUDPThread();
            sendTotalUDPThread.start();
        }
    }

    public void stopUDPGetInfoThread() {
        // Flags go first so each loop exits at its next check; closing the sockets then makes any
        // blocked receive throw, which the threads catch before ending.
        isTotalStop = true;
        isDetailStop = true;
        if (sendTotalUDPThread != null) {
            sendTotalUDPThread.interrupt();
        }
        if (receiveTotalUDPThread != null) {
            receiveTotalUDPThread.interrupt();
        }
        if (sendDetailUDPThread != null) {
            sendDetailUDPThread.interrupt();
        }
        if (checkTotalSocket != null) {
            checkTotalSocket.close();
        }
        if (checkDetailSocket != null) {
            checkDetailSocket.close();
        }
    }

    class SendTotalUDPThread extends Thread {
        public SendTotalUDPThread() {
            // Appends to the outer macs list so later replies can be matched against it.
            for (int i = 0; i < macd.length; i++) {
                macs.add(macd[i]);
            }
        }

        @Override
        public void run() {
            // Rebroadcasts once a second until the receiver sets isTotalStop after the first
            // reply; a failed send is logged and retried on the next pass.
            while (!isTotalStop) {
                try {
                    if (checkTotalSocket == null) {
                        // Created lazily on this thread; ReceiveTotalUDPThread reads from the same
                        // socket and returns at once if it is still null.
                        checkTotalSocket = new DatagramSocket();
                    }
                    InetAddress broadcastAddr = InetAddress.getByName(ip);
                    // Replaces the full mac text in the command with just the first MAC plus a
                    // comma, e.g. "A,B" becomes "A,".
                    String sendCmd = cmd.replace(mac, macd[0] + ",");
                    byte[] send_data = jnic.encryptData("", "", "1000", sendCmd, sendCmd.length()); //下发
                    DatagramPacket send_packet = new DatagramPacket(send_data, send_data.length, broadcastAddr, 27431);
                    checkTotalSocket.send(send_packet);
                    Log.e("=-=-=-=-=-=", "=-==SendTotalUDPThread-=-=-=" + cmd);
                    // The receiver is started only after the first send, so the socket it reads
                    // from already exists.
                    if (receiveTotalUDPThread == null) {
                        receiveTotalUDPThread = new ReceiveTotalUDPThread();
                        receiveTotalUDPThread.start();
                    }
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class ReceiveTotalUDPThread extends Thread {
        @Override
        public void run() {
            try {
                while (!isTotalStop) {
                    byte[] buf = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    if (null == checkTotalSocket) {
                        return;
                    }
                    checkTotalSocket.receive(packet);
                    int dnsize = packet.getLength();
                    byte[] cmdd = jnic.decryptData("", "", "1000", buf, dnsize);
                    String cmdRceived = new String(cmdd);
                    // Replies are %-separated; a datagram with fewer than two fields throws here
                    // and ends this thread through the outer catch.
                    String macRecv = cmdRceived.split("%")[1];
                    // Datagrams whose first field is lan_phone are skipped and the loop reads
                    // again.
                    if ("lan_phone".equals(cmdRceived.split("%")[0])) {
                        continue;
                    }
                    for (int i = 0; i < macs.size(); i++) {
                        if (macRecv.equals(macs.get(i))) {
                            macs.remove(i);
                        }
                    }
                    Log.e("=-=-=-=-=-=", "=-==121212-=-=-=" + cmdRceived);
                    // Any other reply ends both the broadcast loop and this loop, so only one
                    // reply is used.
                    isTotalStop = true;
                    // The fourth %-field holds the count, e.g. "lan_device%A%x%check#5" gives
                    // total ["check","5"] and timeLength 5.
                    String[] total = cmdRceived.split("%")[3].split("#");
                    if (total[0].equals("check")) {
                        timeLength = Integer.parseInt(total[1]);
                    }
                    // The null check keeps this to a single detail thread per object.
                    if (sendDetailUDPThread == null) {
                        sendDetailUDPThread = new SendDetailUDPThread();
                        sendDetailUDPThread.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class SendDetailUDPThread extends Thread {

        public SendDetailUDPThread() {
            for (int i = 0; i < macd.length; i++) {
                macs.add(macd[i]);
            }
        }

        @Override
        public void run() {
            try {
                // Returning through either gate ends the thread without posting any message.
                if (nowIndex >= 3)
                    return;
                if (mIsDetailThreadStart)
                    return;
                nowIndex = 4;
                mIsDetailThreadStart = true;
                if (checkDetailSocket == null) {
                    checkDetailSocket = new DatagramSocket();
                    checkDetailSocket.setSoTimeout(1000);
                }

                InetAddress broadcastAddr = InetAddress.getByName(ip);

                // Sized once the count is known; with timeLength 0 the array is empty and the loop
                // body below never runs.
                timeList = new String[timeLength];
                String cmdRceived = "";
                String nearTime = "";
                // Query the timer entries one at a time; each reply gives the index to ask for next
                for (int i = 1; i <= timeLength && !isDetailStop; ) {
                    try {
                        String sendHStr = "check#" + Integer.toString(i);
                        String sendCmd = allCmd + sendHStr + "%timer";
                        // Same MAC narrowing as the total query.
                        sendCmd = sendCmd.replace(mac, macd[0] + ",");
                        byte[] send_data = jnic.encryptData("", "", "1000", sendCmd, sendCmd.length()); //下发
                        DatagramPacket send_packet = new DatagramPacket(send_data, send_data.length, broadcastAddr, 27431);
                        checkDetailSocket.send(send_packet);
                        Thread.sleep(100);
                        Log.e("=-=-=-=-=-=", "=-==SendDetailUDPThread-=-=-=" + sendCmd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Reads until a datagram is neither a lan_phone packet nor an echo of a
                        // check# query, then clears isChage to leave the loop; a timeout throws
                        // out with isChage still true and cmdRceived keeping its previous value.
                        while (isChage) {
                            byte[] buf = new byte[1024];
                            DatagramPacket packet = new DatagramPacket(buf, buf.length);
                            checkDetailSocket.receive(packet);
                            int dnsize = packet.getLength();
                            byte[] cmdd = jnic.decryptData("", "", "1000", buf, dnsize);
                            cmdRceived = new String(cmdd);
                            if ("lan_phone".equals(cmdRceived.split("%")[0]) || cmdRceived.contains("%check#"))
                                continue;
                            Log.e("=-=-=-=-=-=", "=-==-SendDetailUDPThread recv=-=-=" + cmdRceived);
                            // Matching lan_device replies also drop their MAC from macs.
                            if ("lan_device".equals(cmdRceived.split("%")[0]) && !cmdRceived.contains("%check#")) {
                                String replyMac = cmdRceived.split("%")[1];

                                for (int ii = 0; ii < macs.size(); ii++) {
                                    if (replyMac.equals(macs.get(ii))) {
                                        macs.remove(ii);
                                    }
                                }
                            }

                            isChage = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Empty text or a check# echo leaves i unchanged, so the same index is asked
                    // again on the next pass until isDetailStop is set.
                    if (cmdRceived.contains("%check#") || "".equals(cmdRceived)) {
                    } else {
                        // The sender's MAC, the second %-field, must occur in mac for the entry to
                        // be kept.
                        if (mac.contains((cmdRceived.split("%")[1]))) {
                            timeList[i - 1] = cmdRceived.split("%")[3];

                            int num;
                            // isSmart1 is false from the constructor, so the tenth #-field is read
                            // in the else branch.
                            if (isSmart1) {
                                num = Integer.valueOf(cmdRceived.split("%")[3].split("#")[8]);
                            } else {
                                num = Integer.valueOf(cmdRceived.split("%")[3].split("#")[9]);
                            }
                            // The entry carries its own index, so the next query follows it, e.g.
                            // a reply to check#1 stored in slot 0 whose tenth field is 3 makes the
                            // next request check#4.
                            i = num + 1;
                        }
                    }
                    // Reopens the receive loop for the next index.
                    isChage = true;
                }

                isChage = false;
                Log.e("=-=-=-=-=-=", "=-==-676767=-=-=" + cmdRceived);

                // Only entries whose second #-field contains 1023 affect the delay summary, and a
                // later matching entry can overwrite the nearTime set by an earlier one.
                for (int k = 0; k < timeList.length; k++) {
                    String s = timeList[k];
                    if (s == null) continue;
                    String[] minis = s.split("#");
                    if (minis[1].contains("1023")) {
                        // This checks the last reply read, not the entry being examined.
                        if (!mac.contains(cmdRceived.split("%")[1])) continue;
                        // Here the delay fields are read directly: field 2 must be y, then field 4
                        // chooses the open time in field 3 with suffix ----y, else field 6 chooses
                        // the close time in field 5 with suffix ----n.
                        if (model.getVersion() == 9) {
                            if (("fox_usb".equals(relayType) && ("usb".equals(minis[8]))) || ("fox_light".equals(relayType) && "foxlight".equals(minis[8]))) {
                                if (minis[2].equals("y")) {
                                    if (minis[4].equals("y")) {
                                        nearTime = minis[3] + "----y";
                                        dif.setShowMiniDelay("y");
                                    } else if (minis[6].equals("y")) {
                                        nearTime = minis[5] + "----n";
                                        dif.setShowMiniDelay("y");
                                    }
                                }
                            }
                        } else if (model.getVersion() == 1 || model.getVersion() == 2 || model.getVersion() == 5) {
                            if (minis[2].equals("y")) {
                                if (minis[4].equals("y")) {
                                    nearTime = minis[3] + "----y";
                                    dif.setShowMiniDelay("y");
                                } else if (minis[6].equals("y")) {
                                    nearTime = minis[5] + "----n";
                                    dif.setShowMiniDelay("y");
                                }
                            }
                        } else {
                            // MiniUtil.getNearTime splits the entry into open and close delays and
                            // the smaller long time wins, e.g. open 5000 and close 3000 gives the
                            // close time with ----n.
                            DelayModel dModel = MiniUtil.getNearTime(timeList[k]);
                            if (dModel.getDelayOpenLongTime() > dModel.getDelayCloseLongTime()) {
                                nearTime = dModel.getDelayCloseRealTime() + "----n";
                                dif.setShowMiniDelay("y");
                            } else {
                                nearTime = dModel.getDelayOpenRealTime() + "----y";
                                dif.setShowMiniDelay("y");
                            }

                            // A zero on one side means that side is absent, so the other side is
                            // used whatever the comparison above chose.
                            if (dModel.getDelayOpenLongTime() == 0) {
                                nearTime = dModel.getDelayCloseRealTime() + "----n";
                                dif.setShowMiniDelay("y");
                            }

                            if (dModel.getDelayCloseLongTime() == 0) {
                                nearTime = dModel.getDelayOpenRealTime() + "----y";
                                dif.setShowMiniDelay("y");
                            }

                            // Both zero clears the delay; otherwise a delay state other than "y",
                            // including null, replaces nearTime with allen_close and hides the
                            // delay.
                            if (dModel.getDelayOpenLongTime() == 0 && dModel.getDelayCloseLongTime() == 0) {
                                nearTime = "";
                                dif.setShowMiniDelay("n");
                            } else if (dModel.getDelayState() != null) {
                                if ("y".equals(dModel.getDelayState())) {
                                    dif.setShowMiniDelay("y");
                                } else {
                                    nearTime = "allen_close";
                                    dif.setShowMiniDelay("n");
                                }
                            } else {
                                nearTime = "allen_close";
                                dif.setShowMiniDelay("n");
                            }
                            dif.setMiniDelayStr(timeList[k]);
                        }
                    }
                }


                DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                long recvTime = System.currentTimeMillis();
                String currentTime = df.format(new Date(recvTime));
                // An empty deviceTime falls back to the phone's current time in the
                // yyyy-MM-dd-HH:mm:ss pattern.
                if ("".equals(deviceTime)) {
                    dif.setDeviceTime(currentTime);
                } else {
                    dif.setDeviceTime(deviceTime);
                }

                dif.setHardV(hardV);
                dif.setSoftV(softV);
                dif.setTimerList(timeList);
                // Compared as strings, so a delay time in the same pattern that sorts before now
                // is dropped, while a letter-led value such as allen_close sorts after a digit and
                // is kept.
                if (nearTime.compareTo(currentTime) < 0) {
                    nearTime = "";
                }
                dif.setDelayTime(nearTime);
                dif.setTimerListLength(timeLength);
                dif.setBrState("");
                Message message = Message.obtain();
                // Success posts arg1 0x71 with the filled model; the catch below posts 0x70 with
                // no object, so the handler tells the outcomes apart by arg1.
                message.arg1 = 0x71;
                message.obj = dif;
                handler.sendMessage(message);
                i = 10;
                // Setting nowIndex to 4 makes any later run of this thread return before querying
                // again.
                nowIndex = 4;

            } catch (Exception e) {
                e.printStackTrace();
                Message message = Message.obtain();
                message.arg1 = 0x70;
                handler.sendMessage(message);
            }
        }
    }
}
