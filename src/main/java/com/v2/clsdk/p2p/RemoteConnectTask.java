/*
 * Reads one command from a remote P2P session on a background thread and reports it to the SDK.
 * processCommand first reads a 4-byte command code. Depending on that code, it then reads and
 * parses a fixed 4- or 8-byte payload, reads nothing, or, for 53761, reads a length-prefixed text
 * message and hands it to MessageProcessor. Apart from that message case and a short code read,
 * the code and any parsed value stored in the fields are sent in one CameraMessage notification
 * tagged with the short peer id.
 */
package com.v2.clsdk.p2p;

import com.arcsoft.p2p.P2PWrapper;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.UtilException;
import com.v2.clsdk.utils.ByteConverter;
import com.v2.clsdk.xmpp.MessageProcessor;
import com.v3.clsdk.CLMessageManager;
import com.v2.clsdk.model.CameraMessageInfo;
import com.v3.clsdk.p2p.ConfigMessage;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.LogonSessionProxy;

class RemoteConnectTask {
    private static final String TAG = "ProcessRemoteConnectTask";
    private String peerId;
    /**
     * Last 18 characters of peerId; used as the source id in logs and in the CameraMessageInfo
     * sent to listeners.
     */
    private String shortId;
    private long handle;
    /**
     * Stays 0 when no command could be read, for example when RecvData returns null, and that 0 is
     * still sent in the notification.
     */
    private int commandCode;
    /**
     * Stays null when the payload read fails or the command carries no payload, such as 2021 or an
     * unknown code.
     */
    private Object responseValue;

    public RemoteConnectTask(String peerId, long handle) {
        this.peerId = peerId;
        // Throws if peerId has fewer than 18 characters; P2pCallbackHandler checks the length
        // before constructing the task.
        shortId = peerId.substring(peerId.length() - 18);
        this.handle = handle;
    }

    private void receiveMessage(P2PWrapper p2pModule, long handle) throws UtilException {
        int responseSize = 0;

        // The first 4 bytes give the body length; zero or a negative value after the int cast
        // skips the body read.
        responseSize = (int) ByteConverter.bytesToLong(p2pModule.RecvData(handle, 4, 30000));
        if (responseSize > 0) {
            CLLog.d(TAG, String.format("receive msg size OK, srcId=%s, imageSize=%s", shortId, responseSize));
            byte[] msgData;
            // A failed allocation for a huge announced size is caught, so only this message is
            // dropped and the thread ends normally.
            try {
                msgData = new byte[responseSize];
            } catch (OutOfMemoryError e) {
                CLLog.d(TAG, "receive msg size too large, srcId=" + shortId + ", size=" + responseSize);
                return;
            }
            boolean isRead = p2pModule.RecvDataWithBuf(handle, msgData, responseSize, 30000);
            if (isRead) {
                String msg = ByteConverter.bytesToString(msgData, 0, responseSize);
                CLLog.d(TAG, "receive msg:" + msg);
                MessageProcessor.processCommonMessage(msg, peerId, TAG);
            } else {
                CLLog.d(TAG, "receive msg data failed");
            }
        } else {
            CLLog.d(TAG, "receive msg failed, srcId=" + shortId);
        }
    }

    private void processCommand() {
        CLLog.d(TAG, String.format("doInBackground, srcId=[%s]", shortId));
        P2PWrapper p2pModule = LogonSessionProxy.getInstance().getP2pWrapper();
        try {
            byte[] command = p2pModule.RecvData(handle, 4, 30000);

            if(command != null) {
                // A short read ends the task without any notification, unlike a null read, which
                // falls through and notifies with code 0.
                if (command.length < 4) {
                    CLLog.w(TAG, "received invalid length data: " + command.length);
                    return;
                } else {
                    commandCode = (int) ByteConverter.bytesToLong(command);
                    if (commandCode == 1813) { // push stub status
                        CLLog.d(TAG, "push stub status command");
                        byte[] val = new byte[4];
                        // If this read fails, responseValue stays null and the notification below
                        // still goes out with code 1813.
                        boolean isRead = p2pModule.RecvDataWithBuf(handle, val, 4, 30000);
                        if (isRead) {
                            ConfigMessage.PushStubStatus pushStubStatusMsg = new ConfigMessage.PushStubStatus();
                            pushStubStatusMsg.parse(val);
                            responseValue = pushStubStatusMsg.getStatus();
                            CLLog.d(TAG, "Stub status: " + responseValue);
                        }
                    } else if (commandCode == 1819){ // push camera time
                        CLLog.d(TAG, "push camera time command");
                        byte[] val = new byte[8];
                        boolean isRead = p2pModule.RecvDataWithBuf(handle, val, 8, 30000);
                        if (isRead) {
                            ConfigMessage.PushCameraTime pushCameraTimeMsg = new ConfigMessage.PushCameraTime();
                            pushCameraTimeMsg.parse(val);
                            responseValue = pushCameraTimeMsg.getTimestamp();
                            CLLog.d(TAG, "camera time: " + responseValue);
                        }
                    } else if (commandCode == 2021) { // camera update status
                        CLLog.d(TAG, "camera update status command");
                    } else if (commandCode == 53761) { // liveCtrl message
                        CLLog.d(TAG, "receive camera liveCtrl P2P command");
                        // The return skips the CameraMessage notification; this command's content
                        // reaches listeners only through MessageProcessor.
                        receiveMessage(p2pModule, handle);
                        return;
                    } else {
                        CLLog.w(TAG, "unknown command: " + commandCode);
                    }
                }

            } else {
                CLLog.w(TAG, "can not recv data");
            }

        }catch (Exception e) {
            // After an exception, the notification still goes out with whatever code and value
            // were set before the failure.
            CLLog.info(TAG, e, "process remove connect error");
        }
        CLMessageManager.getInstance().notifyCameraMessage(
                OnCameraMessageListener.MessageType.CameraMessage,
                new CameraMessageInfo(shortId, commandCode, responseValue),
                null);
    }

    /**
     * Each call starts a new thread named ProcessRemoteConnectThread that runs processCommand
     * once.
     */
    public void start2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                processCommand();
            }
        }, "ProcessRemoteConnectThread").start();
    }
}
