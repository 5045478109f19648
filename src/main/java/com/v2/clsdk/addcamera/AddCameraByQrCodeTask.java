/*
 * Runs a blocking flow that adds a camera by showing it QR codes. start first checks for an SDK
 * init key and a logged-in account. It then renders one bitmap per string from the QRCodeInfo and
 * hands the bitmaps to the callback, together with a controller the app calls once the camera has
 * scanned them. Next it registers a P2P message listener and waits up to 10 minutes for that scan
 * signal, then up to 2 more minutes for an add message, whose handler fills the shared result and
 * wakes the waiting thread.
 */
package com.v2.clsdk.addcamera;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.privarex.qrscan.QRCodeUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.ErrorDef;
import com.v2.clsdk.cloud.CloudManager;
import com.v2.clsdk.p2p.OnCameraMessageListener;
import com.v2.clsdk.p2p.P2pManager;
import com.v2.clsdk.qrcode.QRCodeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddCameraByQrCodeTask {

    private static final String TAG = "ADDCAMERABYQRCODETASK";

    /**
     * Passed to the app along with the bitmaps; calling onCameraScannedQrCode moves start from its
     * first wait to its second.
     */
    public static interface IAddCameraByQrCodeController {
        public void onCameraScannedQrCode();
    }

    public static interface IAddCameraByQrCodeCallback {
        public void onGenerateBitmaps(IAddCameraByQrCodeController controller, Bitmap[] qrcodes);
    }

    private final QRCodeInfo qrCodeInfo;
    private final int width;
    private final int height;

    private final IAddCameraByQrCodeCallback callback;

    /**
     * Shared between the thread running start and the thread delivering camera messages; a code of
     * -1 means no outcome has arrived yet.
     */
    private AddCameraResult result;

    private final Object waitScanQrCodeLock = new Object();
    private final Object waitAddCameraMessageLock = new Object();

    private static final int WAIT_ADD_SUCCESS_TIMEOUT = 2 * 60 * 1000; // 添加摄像机等待时间

    /**
     * Set by afterCameraScanQrCode under waitScanQrCodeLock, and read by start after its first
     * wait to tell a scan apart from a timeout.
     */
    private boolean cameraScanedQrCode = false;

    private static final int SCAN_QRCODE_TIMEOUT = 10 * 60 * 1000;

    public AddCameraByQrCodeTask(QRCodeInfo qrCodeInfo, int width, int height, IAddCameraByQrCodeCallback callback) {
        this.qrCodeInfo = qrCodeInfo;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    /**
     * Always renders a square whose side is the larger dimension, so 300 by 400 gives a 400 by 400
     * code.
     */
    private Bitmap createQRCode(String text, int width, int height) {
        width = width > height ? width : height;
        return QRCodeUtils.createQRCode(text, width);
    }

    /**
     * Public, so it also works without a callback; it sets the flag and wakes start if start is
     * waiting for the scan.
     */
    public void afterCameraScanQrCode() {
        synchronized (waitScanQrCodeLock) {
            cameraScanedQrCode = true;
            waitScanQrCodeLock.notifyAll();
        }
    }

    /**
     * Blocks the calling thread for up to 12 minutes. It returns SUCCESS with a device ID, a
     * camera error code, NOT_INITED, NOT_LOGIN or TIMEOUT.
     */
    public AddCameraResult start() {
        result = new AddCameraResult(-1, null);

        // 检查必要设置
        if (TextUtils.isEmpty(com.v2.clsdk.SdkInitInfo.getInitKey())) {
            result.setCode(ErrorDef.NOT_INITED);
            return result;
        }
        // Login needs an account plus either a password or a token. Without them it returns
        // NOT_LOGIN before any listener is registered, so there is nothing to remove.
        if (TextUtils.isEmpty(CloudManager.getInstance().getAccount())
                || (TextUtils.isEmpty(CloudManager.getInstance().getPassword()) && TextUtils
                        .isEmpty(CloudManager.getInstance().getToken()))) {
            result.setCode(ErrorDef.NOT_LOGIN);
            return result;
        }

        // 生成二维码
        final List<Bitmap> qrcodes = new ArrayList<Bitmap>();
        for (String s : qrCodeInfo.toStringArray()) {
        	qrcodes.add(createQRCode(s, width, height));
        }
        // With no callback the bitmaps are still built but never handed out, and only
        // afterCameraScanQrCode can end the first wait early.
        if (callback != null) {
            Bitmap[] qrcodesArray = new Bitmap[qrcodes.size()];
            qrcodes.toArray(qrcodesArray);
            CLLog.d(TAG, "callback qrcode images");
            callback.onGenerateBitmaps(new IAddCameraByQrCodeController() {

                @Override
                public void onCameraScannedQrCode() {
                    CLLog.d(TAG, "onCameraScannedQrCode");
                    afterCameraScanQrCode();
                }

            }, qrcodesArray);
        }

        // 用于添加摄像机的消息监听
        P2pManager.getInstance().addMessageListener(mCameraMessageListener);

        // 等待摄像机扫描二维码
        synchronized (waitScanQrCodeLock) {
            try {
                cameraScanedQrCode = false;
                CLLog.d(TAG, "wait qrcode scanned");
                // Makes a single timed wait, and an interrupt only prints the stack trace; in
                // every case the flag alone decides whether the scan happened.
                waitScanQrCodeLock.wait(SCAN_QRCODE_TIMEOUT);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (cameraScanedQrCode) {
            // 等待添加摄像机
            try {
                synchronized (waitAddCameraMessageLock) {
                    // Checked under the lock so that if the add message has already set the code,
                    // start does not wait two minutes for a notify that has already passed.
                    if (result.getCode() == -1) {
                        CLLog.d(TAG, "wait add camera message");
                        waitAddCameraMessageLock.wait(WAIT_ADD_SUCCESS_TIMEOUT);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A code still at -1 after the wait means no add message arrived in time, so the
            // result becomes TIMEOUT.
            if (result.getCode() == -1) {
                result.setCode(ErrorDef.TIMEOUT);
            }
        } else {
            result.setCode(ErrorDef.TIMEOUT);
        }

        // Reached on every path past the setup checks, timeouts included, so this task stops
        // receiving camera messages.
        P2pManager.getInstance().removeMessageListener(mCameraMessageListener);

        CLLog.d(TAG, "add camera result: " + result.getCode());
        return result;
    }

    private OnCameraMessageListener mCameraMessageListener = new OnCameraMessageListener() {
        @Override
        public void onCameraOnline(String deviceId) {
        }

        @Override
        public void onCameraOffline(String deviceId) {
        }

        @Override
        public void onCameraMessage(MessageType type, Object data) {
            handleCameraMessage(type, data);
        }
    };

    /**
     * Handles only AddNewCamera and AddNewCameraError; other message types are ignored and leave
     * start waiting.
     */
    private void handleCameraMessage(OnCameraMessageListener.MessageType type, Object data) {
        if (type == OnCameraMessageListener.MessageType.AddNewCamera) {
            // 用此通道添加摄像机，会收到此消息
            String deviceId = String.valueOf(data);
            // An empty device ID neither sets the result nor wakes start.
            if (!TextUtils.isEmpty(deviceId)) {
                CLLog.d(TAG, "onAddNewCamera deviceId: " + deviceId);
                if (result != null) {
                    result.setCode(ErrorDef.SUCCESS);
                    result.setDeviceId(deviceId);
                }
                synchronized (waitAddCameraMessageLock) {
                    waitAddCameraMessageLock.notifyAll();
                }
            }
        } else if (type == OnCameraMessageListener.MessageType.AddNewCameraError) {
            // 摄像机和绑定账号对应异常的消息
            int errcode = Integer.valueOf(((JSONObject) data).optString("errorcode"));
            // Code 1112, a camera already added by this account, is treated as success, with the
            // device ID taken from the message.
            if (errcode == ErrorDef.ADD_CAMERA_ERROR_ADDED_BY_MYSELF) {
                if (result != null) {
                    result.setCode(ErrorDef.SUCCESS);
                    result.setDeviceId(((JSONObject) data).optString("deviceid"));
                }
            } else {
                // Any other code is passed through as is. For example, errorcode "1113" makes
                // start return ADD_CAMERA_ERROR_ADDED_BY_OTHER along with the device ID and the
                // "oldmobile" value.
                if (result != null) {
                    result.setCode(errcode);
                    result.setDeviceId(((JSONObject) data).optString("deviceid"));
                    result.setAddByAnotherAccount(((JSONObject) data).optString("oldmobile"));
                }
            }
            synchronized (waitAddCameraMessageLock) {
                waitAddCameraMessageLock.notifyAll();
            }
        }
    }
}
