/*
 * Keeps one UDP socket and a BroadcastThread running while the service lives, and defines a status
 * poll that walks every stored DeviceModel. The poll thread and the main-thread handler share
 * currentDeviceModel and the TaskLock. The thread sends a check command and then waits up to five
 * seconds on the lock's condition. When a reply arrives the handler marks the model online. When
 * the wait expires the thread posts arg1 112, and the handler marks the model offline. In both
 * cases the handler saves the row and signals the condition.
 */
package com.brilavel.smartknorns.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.brilavel.smartknorns.commonutil.BroadcastThread;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.TaskLock;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalDb;

public class BroadDeviceService extends Service {

    /**
     * Opened once in the static block when the class loads, and shared by every instance; it stays
     * null if opening throws, and is handed to BroadcastThread in onCreate.
     */
    public static DatagramSocket socket = null;

    private BroadcastThread broadcastThread;

    private CheckDeviceStatusThread checkDeviceStatusThread;

    private Handler handler;

    /**
     * The status thread waits on condition under lock, and the handler takes the same lock to
     * record a result and signal it.
     */
    private TaskLock lock;

    private FinalDb db;

    static {
        try {
            socket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        // Created before the handler exists, because both the handler and the status thread read
        // and write through it.
        db = FinalDb.create(this);

        lock = new TaskLock();
        DeviceReceiver deviceReceiver = new DeviceReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norvoro.basebroadcast");
        // Receives the "norvoro.basebroadcast" intents that MessageService sends for decoded chat
        // messages; each goes to doReceive.
        registerReceiver(deviceReceiver, intentFilter);

        broadcastThread = new BroadcastThread(socket, this);
        // Started once per onCreate; onDestroy stops it.
        broadcastThread.start();

        // arg1 111: a device answered the status check; 112: the check timed out
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.arg1 == 111) {
                    lock.lock.lock();
                    if (msg.obj != null) {
                        // Replies are '%'-separated and need at least five fields; for example
                        // "a%b%c%on%rack" marks the device online with status "on" and stamps the
                        // current time.
                        String[] arr = msg.obj.toString().split("%");
                        if (arr.length > 4 && arr[4].equals("rack") && currentDeviceModel != null) {
                            currentDeviceModel.setIsOnline(1);
                            currentDeviceModel.setStatus(arr[3]);
                            currentDeviceModel.setTime(new Date().getTime());

                            db.update(currentDeviceModel);
                        }
                    }

                    // Signalled even for a null or non-matching reply, so the waiting status
                    // thread moves on to the next device early instead of waiting out its five
                    // seconds.
                    lock.condition.signalAll();
                    lock.lock.unlock();
                } else if (msg.arg1 == 112) {
                    lock.lock.lock();
                    // currentDeviceModel is null until the first check, and in that case no row is
                    // written.
                    if (currentDeviceModel != null) {
                        currentDeviceModel.setIsOnline(0);
                        db.update(currentDeviceModel);
                    }
                    lock.condition.signalAll();
                    lock.lock.unlock();
                }
            }
        };
    }

    public void doReceive(Intent intent) {

    }

    public void onDestroy() {
        broadcastThread.stopThread();
        super.onDestroy();
    }

    class DeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceive(intent);
        }

    }

    /**
     * Runs passes over all devices: one check at a time, a three-second gap after each checked
     * device, and a one-minute pause between passes.
     */
    class CheckDeviceStatusThread extends Thread {

        public CheckDeviceStatusThread() {

        }

        @Override
        public void run() {
            List<DeviceModel> deviceModels = db.findAll(DeviceModel.class);

            for (DeviceModel model : deviceModels) {
                // Set before the check is sent, so the handler updates this device when its reply
                // or timeout arrives.
                currentDeviceModel = model;
                lock.lock.lock();

                // Only devices with version 1 are checked; others are passed over with no wait.
                if (model.getVersion() == 1) {
                    check1K(model.getMac());

                    try {
                        // await releases the lock while waiting and returns false only if no
                        // signal came within five seconds.
                        boolean b = lock.condition.await(5, TimeUnit.SECONDS);
                        if (!b) {
                            Message message = new Message();
                            message.arg1 = 112;
                            handler.sendMessage(message);
                        }
                        lock.lock.unlock();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            try {
                Thread.sleep(60000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Starts the next pass by calling run again from within itself.
            run();
        }

        /**
         * Sends a LAN check carrying the device MAC through Smart1Thread, with this service's
         * handler as the receiver of the reply; the flag b is true only when the stored device has
         * isDirect 1.
         */
        public void check1K(String mac) {

            String pwd = "nopassowrd";

            String cmd = "wan_phone%" + mac + "%" + pwd + "%check%request";
            DeviceModel model = DeviceDao.getDeviceByMac(BroadDeviceService.this, mac);
            boolean b = false;
            if (model != null) {
                if (model.getIsDirect() == 1) {
                    b = true;
                }
            }
            Smart1Thread smart1Thread = new Smart1Thread(cmd,
                    "", "", handler,
                    CommonMap.LANPORT, b, BroadDeviceService.this);

            smart1Thread.start();

        }

        public void check2K(String mac) {
            // The phone MAC is changed to dashes and lower case, e.g. AA:BB → aa-bb, to build the
            // relay-form check strings.
            String phoneMac = NetUtil.getMacAddress(BroadDeviceService.this).replaceAll(":", "-").toLowerCase();
            String s = mac + "@" + CommonMap.XMPPSERVERADDRESS;
            String s1 = "wan_phone%" + phoneMac + "%nopassword%check%relay";
        }
    }

    private DeviceModel currentDeviceModel;
}
