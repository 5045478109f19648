/*
 * Fetches a device's clock, firmware versions, timer list and relay state over encrypted UDP on a
 * background thread, then posts the result to a Handler. Each attempt sends cmd, requests the
 * timers one index at a time with allCmd, and outside direct mode queries the state with brCmd. It
 * then keeps only the timers and delay entry that belong to relayType and posts arg1 113 with a
 * DeviceInfoModel. Up to five attempts are made: the first two go to the cloud server unless the
 * mode is direct or the phone is offline, and the rest go to a local address on a fixed port. When
 * the fifth attempt throws, arg1 112 is posted with no payload.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilavel.smartknorns.database.model.DelayModel;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MulDeviceTimerThread extends Thread {
    private String cmd;
    private String userIp;
    private Handler handler;
    private Context context;
    /**
     * Attempts made so far. The loop stops at five, and a successful attempt sets this to 10 so
     * the loop ends.
     */
    int retryCount = 0;
    private String brCmd;
    private String allCmd;
    private boolean isDirect;
    private boolean isSmart1;
    private DeviceModel model;
    private String relayType;
    /**
     * Replaced by the fixed local port 27431 once an attempt takes the local path, and it keeps
     * that value for all later attempts.
     */
    private int port = 0;

    public MulDeviceTimerThread(String cmd, Handler handler, int port, String allCmd, String brCmd, boolean isDirect, Context context, String ip, DeviceModel model, String relayType) {
        this.cmd = cmd;
        this.userIp = ip;
        this.context = context;
        this.handler = handler;
        this.port = port;
        this.allCmd = allCmd;
        this.brCmd = brCmd;
        this.isDirect = isDirect;
        this.model = model;
        // With isSmart1 false, the timer loop reads the reply index from '#'-field 9 rather than
        // field 8.
        isSmart1 = false;
        this.relayType = relayType;
    }

    @Override
    public void run() {
        String result = "";
        // Created once before the loop, so values set during a failed attempt carry into the next
        // one. time, hardV and softV also keep their old values when a later reply lacks the check
        // header.
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        String[] timer = null;
        String time = "";
        String hardV = "";
        String softV = "";
        int len = 0;
        String someTimer = "";

        while (retryCount < 5) {
            try {
                // The shared static is reset at the start of each attempt, so a failed attempt's
                // count does not add to the next one.
                Smart2GetInfoUtil.allTimerLength = 0;
                retryCount++;
                String brSun = "";
                String backBigMsg = "";
                String ipAdress = "";
                // the first two attempts go through the cloud server, unless direct or offline
                if (isDirect || retryCount > 2 || !NetUtil.isNetConnect(context)) {
                    // When the phone is offline and the mode is not direct, the stored userIp is
                    // used; otherwise the address comes from GetMobieIpUtil.getIP.
                    if (NetUtil.isNetConnect(context) || isDirect) {
                        ipAdress = GetMobieIpUtil.getIP(context);
                    } else {
                        ipAdress = userIp;
                    }
                    // the device's own address in direct mode
                    if (isDirect && DataUtil.isMiniDirect(context)) {
                        ipAdress = "192.168.145.253";
                    }
                    // The command fields are rewritten in place, so every later attempt also sends
                    // the lan_phone form.
                    cmd = cmd.replace("wan_phone", "lan_phone");
                    allCmd = allCmd.replace("wan_phone", "lan_phone");
                    brCmd = brCmd.replace("wan_phone", "lan_phone");
                    port = 27431;

                } else {
                    ipAdress = InetAddress.getByName("cloud-server.example").getHostAddress();
                }
                DatagramSocket datagramSocket = new DatagramSocket();
                try {
                    // 设置超时
                    datagramSocket.setSoTimeout(3000);
                    result = OldConnectUtil.socketConnect(cmd, ipAdress, datagramSocket,
                            port);
                } finally {
                    datagramSocket.close();
                }
                // The payload is the fourth '%'-separated field. A reply with fewer fields,
                // including the empty string returned for an empty reply, throws here and counts
                // as a failed attempt. Example: 'a%b%c%check#3#T#S#H' gives len 3, time T, softV S
                // and hardV H.
                String[] array = result.split("%");
                result = array[3];
                String[] check = result.split("#");
                if (check[0].equals("check")) {
                    len = Integer.parseInt(check[1]);
                    time = check[2];
                    softV = check[3];
                    hardV = check[4];
                } else {
                    // Any other header means no timers are requested in this attempt.
                    len = 0;
                }
                timer = new String[len];
                someTimer = "";
                // The loop header does not increment the counter. Each reply names its own index
                // in '#'-field 9, and the next request asks for that index plus one. The reply is
                // stored at the requested slot, so asking for 1 and getting index 3 back fills
                // timer[0], leaves timer[1] and timer[2] null, and asks next for 4.
                for (int i = 1; i <= len; ) {
                    String timerNum = Integer.toString(i);
                    String getOne = "check#" + timerNum;
                    DatagramSocket datagramSocket2 = new DatagramSocket();
                    String sunBackMsg = "";
                    try {
                        // 设置超时
                        datagramSocket2.setSoTimeout(3000);
                        sunBackMsg = OldConnectUtil.socketConnect(allCmd + getOne
                                + "%timer", ipAdress, datagramSocket2, port);
                    } finally {
                        datagramSocket2.close();
                    }
                    array = sunBackMsg.split("%");
                    timer[i - 1] = array[3];
                    LogUtil.logMsg(context, i + "====sunBackMsg==" + sunBackMsg);
                    String[] checkAll = timer[i - 1].split("#");
                    String replyIndex = "";
                    if (isSmart1) {
                        replyIndex = checkAll[8];
                    } else {
                        replyIndex = checkAll[9];
                    }
                    i = Integer.valueOf(replyIndex) + 1;
                }

                // The state is queried only outside direct mode; in direct mode brSun stays empty.
                if (!isDirect) {
                    DatagramSocket datagramSocket1 = new DatagramSocket();
                    try {
                        // 设置超时
                        datagramSocket1.setSoTimeout(3000);
                        backBigMsg = OldConnectUtil.socketConnect(brCmd, ipAdress,
                                datagramSocket1, port);
                    } finally {
                        datagramSocket1.close();
                    }
                    String[] mArray = backBigMsg.split("%");
                    // Fewer than four '%' fields means there is no state payload, so a marker
                    // value is used.
                    if (isDirect || mArray.length <= 3) {
                        brSun = "isDirectBr";
                    } else {
                        brSun = mArray[3];
                    }
                }

                // Has the same length and positions as timer, and slots whose timer is not kept
                // stay null.
                String allTimer[] = new String[len];
                for (int i = 0; i < len; i++) {
                    // Skips the slots the index jumps left unfilled.
                    if (timer[i] == null) {
                        continue;
                    }
                    String[] splitStrin = timer[i].split("#");

                    // '#'-field 1 identifies the entry. These six values are delay entries, one
                    // for each relay (1023 to 1323) and each USB port (1027 and 1127), and every
                    // other value is a timer id.
                    boolean allen = splitStrin[1].equals("1023");
                    if (allen
                            || splitStrin[1].equals("1123")
                            || splitStrin[1].equals("1223")
                            || splitStrin[1].equals("1323")
                            ||
                            // usb.
                            splitStrin[1].equals("1027")
                            || splitStrin[1].equals("1127")) {
                        int v = Integer.parseInt(splitStrin[1]);
                        // Only the delay entry that belongs to relayType is used. For example,
                        // 1123 is used only when relayType is relay2.
                        boolean notAdd = false;
                        if (v == 1023 && !relayType.equals("relay1"))
                            notAdd = true;
                        if (v == 1123 && !relayType.equals("relay2"))
                            notAdd = true;
                        if (v == 1223 && !relayType.equals("relay3"))
                            notAdd = true;
                        if (v == 1323 && !relayType.equals("relay4"))
                            notAdd = true;

                        if (v == 1027 && !relayType.equals("usb1"))
                            notAdd = true;
                        if (v == 1127 && !relayType.equals("usb2"))
                            notAdd = true;
                        if (!notAdd) {
                            // If more than one entry passes, the last one processed sets someTimer
                            // and the mini-delay string.
                            DelayModel delayModel = MiniUtil
                                    .getNearTime(timer[i]);
                            // Takes the real time of whichever action has the smaller long time,
                            // tagged ----n for close and ----y for open, and a zero on one side
                            // forces the other. Example: open 500 and close 200 gives the close
                            // time with ----n. Open 0 and close 200 first picks open, then the
                            // zero check switches it to close.
                            if (delayModel.getDelayOpenLongTime() > delayModel
                                    .getDelayCloseLongTime()) {
                                someTimer = delayModel.getDelayCloseRealTime()
                                        + "----n";
                                deviceInfoModel.setShowMiniDelay("y");
                            } else {
                                someTimer = delayModel.getDelayOpenRealTime()
                                        + "----y";
                                deviceInfoModel.setShowMiniDelay("y");
                            }
                            if ((delayModel.getDelayOpenLongTime()) == 0) {
                                someTimer = delayModel.getDelayCloseRealTime()
                                        + "----n";
                                deviceInfoModel.setShowMiniDelay("y");
                            }

                            if ((delayModel.getDelayCloseLongTime()) == 0) {
                                someTimer = delayModel.getDelayOpenRealTime()
                                        + "----y";
                                deviceInfoModel.setShowMiniDelay("y");
                            }
                            // Both zero means no delay is pending. Otherwise, a delay state other
                            // than 'y' hides the delay and sets someTimer to allen_close.
                            if ((delayModel.getDelayOpenLongTime()) == 0
                                    && (delayModel.getDelayCloseLongTime()) == 0) {
                                deviceInfoModel.setShowMiniDelay("n");
                                someTimer = "";
                            } else {
                                if (delayModel.getDelayState() != null
                                        && "y".equals(delayModel
                                        .getDelayState())) {
                                    deviceInfoModel.setShowMiniDelay("y");
                                } else {
                                    deviceInfoModel.setShowMiniDelay("n");
                                    someTimer = "allen_close";
                                }

                            }
                            deviceInfoModel.setMiniDelayStr(timer[i]);

                        }
                    } else {
                        // Counts every non-delay timer in the shared static, whichever relay it
                        // belongs to.
                        Smart2GetInfoUtil.allTimerLength++;
                        int timerId = Integer
                                .parseInt(timer[i].split("#")[1]);
                        // timer ids fall into a separate range for each relay / usb port
                        if ("relay1".equals(relayType)) {

                            // The bounds are exclusive at the shared edges, so an id of exactly
                            // 333, 666, 233, 466 or 699 falls in no relay range. Example: for
                            // version 8, id 300 is kept only for relay2 (233 < 300 < 466). For
                            // relays, a model version other than 7 or 8 keeps nothing, and relay4
                            // has a range only for version 8.
                            if (model.getVersion() == 7) {
                                if (timerId >= 0 && timerId < 333) {
                                    allTimer[i] = timer[i];
                                }
                            } else if (model.getVersion() == 8) {
                                if (timerId >= 0 && timerId < 233) {
                                    allTimer[i] = timer[i];
                                }
                            }


                        } else if ("relay2".equals(relayType)) {

                            if (model.getVersion() == 7) {
                                if (timerId > 333 && timerId < 666) {
                                    allTimer[i] = timer[i];
                                }
                            } else if (model.getVersion() == 8) {
                                if (timerId > 233 && timerId < 466) {
                                    allTimer[i] = timer[i];
                                }
                            }


                        } else if ("relay3".equals(relayType)) {

                            if (model.getVersion() == 7) {
                                if (timerId > 666 && timerId < 999) {
                                    allTimer[i] = timer[i];
                                }
                            } else if (model.getVersion() == 8) {
                                if (timerId > 466 && timerId < 699) {
                                    allTimer[i] = timer[i];
                                }
                            }


                        } else if ("relay4".equals(relayType)) {

                            if (model.getVersion() == 8) {
                                if (timerId > 699 && timerId < 1000) {
                                    allTimer[i] = timer[i];
                                }
                            }
                            // usb.
                        } else if ("usb1".equals(relayType)) {
                            // The USB ranges do not depend on the model version.
                            if (timerId > 1333 && timerId < 1666) {
                                allTimer[i] = timer[i];
                            }
                        } else if ("usb2".equals(relayType)) {
                            if (timerId > 1666 && timerId < 1999) {
                                allTimer[i] = timer[i];
                            }
                        }

                    }
                }

                Date now = new Date(System.currentTimeMillis());
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd-HH:mm:ss");
                String nowTime = sdf.format(now);
                // Without a check header the device sent no time, so the phone's current time is
                // used.
                if (time.equals("")) {
                    time = nowTime;
                }

                deviceInfoModel.setDeviceTime(time);

                deviceInfoModel.setHardV(hardV);
                deviceInfoModel.setSoftV(softV);

                deviceInfoModel.setTimerList(allTimer);

                // Compared as text with the current time in yyyy-MM-dd-HH:mm:ss form. The empty
                // string always sorts first and is dropped, while 'allen_close' sorts after any
                // time that starts with a digit and is kept.
                if (someTimer.compareTo(nowTime) < 0) {
                    someTimer = "";
                }
                deviceInfoModel.setDelayTime(someTimer);
                deviceInfoModel.setTimerListLength(len);
                deviceInfoModel.setBrState(brSun);
                Message msg1 = Message.obtain();
                // 113 marks success and carries the model; 112 marks failure and has no payload.
                msg1.arg1 = 113;
                msg1.obj = deviceInfoModel;
                handler.sendMessage(msg1);
                // Set above the limit of five, so the loop ends after the result is posted.
                retryCount = 10;

            } catch (Exception e) {
                e.printStackTrace();
                // Only a failure on the fifth attempt is reported. Earlier failures, including a
                // receive timeout after 3000 ms, just lead to another attempt.
                if (retryCount > 4) {
                    Message msg1 = Message.obtain();
                    msg1.arg1 = 112;
                    handler.sendMessage(msg1);
                }
            }
        }
    }

}
