/*
 * Process-wide manager around the native P2P stack. It loads the native libraries, starts
 * P2PWrapper on a background thread and records progress in currentStatus, and it can retry login
 * on a second thread until the login result says to stop. Incoming presence events fill a map of
 * own cameras, a map of friend cameras and a LAN list, always on the main thread, and fan out to
 * listener lists. createSession and getFullPeerId later resolve a camera source id to the stored
 * full id. uninit tears all of this down and drops the singleton, so the next getInstance builds a
 * fresh manager that must be initialized again.
 */
package com.v2.clsdk.p2p;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.arcsoft.p2p.P2PWrapper;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.ServerConfig;
import com.v2.clsdk.cloud.CloudManager;
import com.v2.clsdk.utils.DeviceUtils;
import com.v2.clsdk.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class P2pManager {

    public final static String PrefixP2PAndroid = "ANDRC_";
    public final static String PrefixP2PCamera = "xxxxS_";
    public final static String PrefixLANAndroid = "ANDLC_";
    public final static String PrefixLANCamera = "CAMLS_";
    /**
     * currentStatus always holds one of these seven codes. Within this class only setP2pStatus can
     * record the login and logout states.
     */
    public final static int Status_Uninitialized = 0;
    public final static int Status_Initializing = 1;
    public final static int Status_Initialized = 2;
    public final static int Status_LoggingIn = 3;
    public final static int Status_LoggedIn = 4;
    public final static int Status_LoggingOut = 5;
    public final static int Status_Uninitializing = 6;
    private static final String TAG = "P2PMANAGER";
    /**
     * Four word characters followed by "S_" and anything. matches() needs the whole string to fit,
     * so "ABCDS_0123" passes while "ANDRC_x" fails because its fifth character is C.
     */
    private static final String PATTERN_CAMERA_P2P = "\\w{4}+S_.*";
    /**
     * Length of the resource id that ends a full id. isValidFullResourceId and parseResourceId
     * both cut this many characters from the end.
     */
    private static final int RESOUCE_ID_LEN = 18;

    static {
        com.v2.clsdk.common.utils.CLXSoLoader.loadLibrary("stlport_shared");
        com.v2.clsdk.common.utils.CLXSoLoader.loadLibrary("crypto.so");
        com.v2.clsdk.common.utils.CLXSoLoader.loadLibrary("ssl.so");
        com.v2.clsdk.common.utils.CLXSoLoader.loadLibrary("expat");
        com.v2.clsdk.common.utils.CLXSoLoader.loadLibrary("p2p");
        com.v2.clsdk.common.utils.CLXSoLoader.loadLibrary("P2PWrapper");
    }

    /**
     * Every notify method posts here, so map and list updates and listener callbacks run on the
     * main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static P2pManager instance;
    public static P2pManager getInstance() {
        if (instance == null) {
            instance = new P2pManager();
        }

        return instance;
    }

    /**
     * Returns null until the init thread has published wrapper, which happens only after StartP2P
     * succeeded.
     */
    public static String getSoftwareId() {
        String softwareId = null;
        if (instance != null && instance.getP2pWrapper() != null) {
            softwareId = instance.getP2pWrapper().GetSoftwareId();
        }
        
        return softwareId;
    }
    
    /**
     * Returns the own P2P id, for example device id "abc" gives "ANDRC_abc". An empty device id
     * gives null instead of a bare prefix.
     */
    public static String getSelfSrcId(Context c) {
        String deviceId = null;
        deviceId = DeviceUtils.getDeviceId(c);
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = PrefixP2PAndroid + deviceId;
        } else {
            deviceId = null;
        }

        return deviceId;
    }

    public static String getLanNodeId(Context c) {
        String deviceId = null;
        deviceId = DeviceUtils.getDeviceId(c);
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = PrefixLANAndroid + deviceId;
        } else {
            deviceId = null;
        }

        return deviceId;
    }

    /**
     * Stays null until StartP2P returns 0 without cancellation. Most methods below check it and
     * fall back to 0, null or "".
     */
    private P2PWrapper wrapper;
    /**
     * Volatile because the init thread writes it while callers on other threads read it.
     */
    private volatile int currentStatus = Status_Uninitialized;

    private List<OnCameraMessageListener> cameraMessageListeners = new ArrayList<OnCameraMessageListener>();
    private List<OnCameraMessageListener> cameraFriendMessageListeners = new ArrayList<OnCameraMessageListener>();

    /**
     * Maps a camera source id to the full resource id reported with it. It is filled only by
     * notifyCameraOnlineStatus on the main thread.
     */
    private ConcurrentMap<String, String> onlineCameraMap = new ConcurrentHashMap<String, String>();
    private ConcurrentMap<String, String> onlineFriendCameraMap = new ConcurrentHashMap<String, String>();
    private List<String> lanCameraList = new ArrayList<String>();

    private String selfSrcId;

    private InitP2pTask initP2pTask;
    private LoginBackgroundTask loginBackgroundTask;
    
    /**
     * Returns 0 when no manager exists or no matching camera is found, so callers treat 0 as "no
     * session".
     */
    public static long createSession(String fullResourceId) {
        if (instance != null) {
            return instance.createAppObjByFullId(fullResourceId);
        } else {
            return 0;
        }
    }

    public static void destroySession(long handle) {
        if (instance != null) {

            instance.destroyAppObject(handle);

        }
    }

    /**
     * Marking Initializing before the thread starts makes a second call return early instead of
     * starting the native stack twice.
     */
    public synchronized void init(Context context, String swId) {

        if (currentStatus == Status_Initializing) {
            CLLog.d(TAG, "Already in process of initializing P2P");
            return;
        }

        if (currentStatus == Status_Initialized) {
            CLLog.d(TAG, "P2P is already inited");
            return;
        }

        currentStatus = Status_Initializing;
        initP2pTask = new InitP2pTask();
        initP2pTask.start(context, swId);
    }

    /**
     * After this the static instance is null. Static helpers then return their empty defaults
     * until getInstance is called again.
     */
    public static void uninit() {
        if (instance == null) {
            return;
        } else if (instance.getP2pStatus() == Status_Uninitialized) {
            CLLog.d(TAG, "P2P have not been initialized");
            return;
        } else if (instance.getP2pStatus() == Status_Uninitializing) {
            CLLog.d(TAG, "Still in process of uninitializing");
            return;
        }

        instance.uninitP2p();
        instance = null;
    }

    /**
     * Both tasks are cancelled before StopP2P, so a running init sees cancelled and discards its
     * own wrapper instead of publishing it. The lists and maps are then set to null, which leaves
     * this object unusable afterwards.
     */
    private void uninitP2p() {
        currentStatus = Status_Uninitializing;

        if (initP2pTask != null) {
            initP2pTask.cancel();
            initP2pTask = null;
        }

        if (loginBackgroundTask != null) {
            loginBackgroundTask.cancel();
            loginBackgroundTask = null;
        }

        if (wrapper != null) {
            wrapper.StopP2P();
            wrapper = null;
        }

        cameraMessageListeners.clear();
        cameraMessageListeners = null;
        cameraFriendMessageListeners.clear();
        cameraFriendMessageListeners = null;
        onlineCameraMap.clear();
        onlineCameraMap = null;
        onlineFriendCameraMap.clear();
        onlineFriendCameraMap = null;
        lanCameraList.clear();
        lanCameraList = null;
        currentStatus = Status_Uninitialized;
    }

    public long getP2pHandle() {
        if (wrapper != null) {
            return wrapper.GetNativeP2PHandle();
        } else {
            return 0;
        }
    }

    /**
     * Only logs when not ready; it still returns wrapper, which may be null.
     */
    public P2PWrapper getP2pWrapper() {
        if (getP2pStatus() == Status_Uninitialized || getP2pStatus() == Status_Initializing
                || getP2pStatus() == Status_Uninitializing) {
            CLLog.d(TAG, "P2P not initialized yet!!!");
        }
        return wrapper;
    }

    public String getP2pId() {
        if (wrapper != null) {
            return wrapper.Getp2pId();
        } else {
            return null;
        }
    }
    
    public void setNetworkStatus(boolean status) {
        if (wrapper != null) {
            CLLog.i(TAG, "P2pManager setNetworkStatus: " + status);
            wrapper.SetNetworkStatus(status);
        } else {
            CLLog.i(TAG, "P2pManager setNetworkStatus: wrapper is null");
        }
    }

    public String getSdkVersion() {
        if (wrapper != null) {
            return wrapper.GetSdkVersion();
        } else {
            return "";
        }
    }

    /**
     * selfSrcId is set at the start of initialize, so it can be non-null even when StartP2P later
     * failed.
     */
    public String getSelfSrcId() {
        if (getP2pStatus() == Status_Uninitialized || getP2pStatus() == Status_Initializing
                || getP2pStatus() == Status_Uninitializing) {
            CLLog.d(TAG, "P2P not initialized yet!!!");
        }
        return selfSrcId;
    }

    public int getP2pStatus() {
        return currentStatus;
    }
    
    public void setP2pStatus(int status) {
        currentStatus = status;
    }

    /**
     * Reuses one task; startLogin ignores the request while a previous retry loop is still
     * running.
     */
    public void loginP2pBackground(String lPlatForm, String lPassword, String strSrcID) {
        if (loginBackgroundTask == null) {
            loginBackgroundTask = new LoginBackgroundTask();
        }
        loginBackgroundTask.startLogin(lPlatForm, lPassword, strSrcID);
    }

    private class LoginBackgroundTask {
        private Thread loginThread;
        /**
         * Volatile, as it is written from other threads; cancel() also interrupts, which wakes
         * SystemClock.sleep but does not throw.
         */
        private volatile boolean stopped = true;

        public void startLogin(final String lPlatForm, final String lPassword, final String strSrcID) {
            if (isRunning()) {
                CLLog.d(TAG, "already start thread login p2p on background.");
                return;
            }

            stopped = false;
            loginThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Retry every 10 seconds until login succeeds or returns -2
                    while (!stopped) {
                        // Acts on the manager that started the task, never on a new one
                        // created after uninit.
                        P2pLoginResult loginResult = P2pManager.this.loginP2p(null, lPlatForm, lPassword, strSrcID);
                        // Code 0 or -2 ends the loop; any other code waits 10 s and calls loginP2p
                        // again with the same arguments.
                        if (loginResult.getCode() == 0 || loginResult.getCode() == -2) {
                            stopped = true;
                        } else {
                            // stopped is read only at the top of the loop, so a cancel that
                            // arrives during a login call or this wait takes effect once that call
                            // returns.
                            SystemClock.sleep(10 * 1000);
                        }
                    }
                }
            });

            loginThread.start();

        }

        public boolean isRunning() {
            return !stopped;
        }

        /**
         * The flag is set before the interrupt so the loop exits on its next check. Clearing
         * loginThread lets a later startLogin create a new thread.
         */
        public void cancel() {
            stopped = true;
            if (loginThread != null) {
                try {
                    loginThread.interrupt();
                } catch (Exception e) {
                    CLLog.info(TAG, e, "InitP2pTask cancel()2");
                } finally {
                    loginThread = null;
                }
            }

        }
    }

    /**
     * Runs a new LoginTask against whatever wrapper is current, on the calling thread, and returns
     * its result. wrapper may be null here if init has not finished.
     */
    public P2pLoginResult loginP2p(String token, String lPlatForm, String lPassword, String strSrcID) {
        LoginTask loginTask = new LoginTask(wrapper, token, lPlatForm, lPassword, strSrcID);
        P2pLoginResult result = loginTask.execute();
        return result;
    }

    /**
     * The retry loop is stopped first so it cannot log in again after the logout. Listeners and
     * online maps are cleared, but lanCameraList is kept.
     */
    public void logoutP2p() {
        if (loginBackgroundTask != null) {
            loginBackgroundTask.cancel();
            loginBackgroundTask = null;
        }
        LogoutTask logoutTask = new LogoutTask(wrapper);
        logoutTask.execute();
        cameraMessageListeners.clear();
        cameraFriendMessageListeners.clear();
        onlineCameraMap.clear();
        onlineFriendCameraMap.clear();
    }

    /**
     * Runs StartP2P off the caller's thread. Its outcome is visible only through currentStatus and
     * wrapper.
     */
    private class InitP2pTask {
        private Thread initThread;
        private volatile boolean cancelled = false;

        private void initialize(Context c, String swId) {

            CLLog.d(TAG, "Start to initialize P2P");
            currentStatus = Status_Initializing;

            // Computed before StartP2P, so getSelfSrcId() has a value even while start is still
            // running.
            selfSrcId = getSelfSrcId(c);

            P2PWrapper p2pWrapper = P2PWrapper.getInstance(new P2pCallbackHandler());
            // A log level of 2 or more turns on native logging before the stack starts.
            if (CLLog.getLogLevel() >= 2) {
                p2pWrapper.SetLogMode(true, false);
            }
            int ret = p2pWrapper.StartP2P(PathUtils.getBasePath() + "cloud.ini", ServerConfig.getCertFilePath(), swId, c,
                    1, false);
            // Both conditions are needed: if uninit cancelled while StartP2P was running, ret can
            // be 0 but the freshly started stack is stopped and never stored.
            if (ret == 0 && !cancelled) {
                wrapper = p2pWrapper;
                wrapper.HideOtherProductNode(true);
                currentStatus = Status_Initialized;

                CLLog.d(TAG, "LogOn version: " + getSdkVersion());

                CLLog.d(TAG, "Init P2P successfully");
            } else {
                p2pWrapper.StopP2P();

                // Returning to Uninitialized lets a later init call try again.
                currentStatus = Status_Uninitialized;
                CLLog.d(TAG, String.format("Start p2p failed, ret=[%s], cancel=[%s]", ret, cancelled));
            }

        }

        public void cancel() {
            cancelled = true;
            if (initThread != null) {
                try {
                    initThread.interrupt();
                } catch (Exception e) {
                    CLLog.info(TAG, e, "InitP2pTask cancel()1");
                } finally {
                    initThread = null;
                }
            }
        }

        /**
         * cancelled is reset so that a task object reused for another start is not treated as
         * already cancelled.
         */
        public void start(final Context c, final String swId) {
            cancelled = false;
            initThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    initialize(c, swId);
                }
            }, "InitP2pThread");

            initThread.start();
        }

    }

    /**
     * The contains check ignores a second registration of an equal listener, so it is called once
     * per event.
     */
    public void addMessageListener(OnCameraMessageListener listener) {
        if (!cameraMessageListeners.contains(listener)) {
            cameraMessageListeners.add(listener);
        }
    }

    public void removeMessageListener(OnCameraMessageListener listener) {
        cameraMessageListeners.remove(listener);
    }

    public void addFriendMessageListener(OnCameraMessageListener listener) {
        if (!cameraFriendMessageListeners.contains(listener)) {
            cameraFriendMessageListeners.add(listener);
        }
    }

    public void removeFriendMessageListener(OnCameraMessageListener listener) {
        cameraFriendMessageListeners.remove(listener);
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect dispatch. It is null
     * after uninit.
     */
    public List<OnCameraMessageListener> getMessageListener() {
        return cameraMessageListeners;
    }

    public List<OnCameraMessageListener> getFriendMessageListeners() {
        return cameraFriendMessageListeners;
    }

    public ConcurrentMap<String, String> getFriendOnlineCameraMap() {
        return onlineFriendCameraMap;
    }

    /**
     * An online event stores the full id unless an entry exists; an existing entry is replaced
     * only when both values are non-empty and the new one is at least as long. For example, a
     * stored id of 30 characters is kept against an incoming 18, and is replaced by an incoming
     * 30. Online listeners are told every time, but offline listeners only when the camera was in
     * the map.
     */
    public void notifyCameraOnlineStatus(final String cameraSrcId, final String fullResourceId, final boolean isOnline,
            final ConcurrentMap<String, String> map, final List<OnCameraMessageListener> messageListeners) {
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                String resourceId = cameraSrcId;

                // A null map counts as "not present", so an offline event with no map notifies
                // nobody.
                boolean hadExists = map != null && map.containsKey(resourceId);
                if (isOnline) {
                    if (hadExists) {
                        String existedFullResouceId = map.get(resourceId);
                        if (!TextUtils.isEmpty(existedFullResouceId) && !TextUtils.isEmpty(fullResourceId)
                                && fullResourceId.length() >= existedFullResouceId.length()) {
                            map.put(resourceId, fullResourceId);
                        }
                    } else {
                        map.put(resourceId, fullResourceId);
                    }

                    if (messageListeners != null && !messageListeners.isEmpty()) {
                        // Copying to an array lets a listener add or remove listeners during its
                        // callback without disturbing this loop.
                        OnCameraMessageListener[] listeners = new OnCameraMessageListener[messageListeners.size()];
                        messageListeners.toArray(listeners);
                        for (OnCameraMessageListener listener : listeners) {
                            if (listener != null) {
                                listener.onCameraOnline(resourceId);
                            }
                        }
                    }
                } else {
                    if (hadExists) {
                        map.remove(resourceId);

                        if (messageListeners != null && !messageListeners.isEmpty()) {
                            OnCameraMessageListener[] listeners = new OnCameraMessageListener[messageListeners.size()];
                            messageListeners.toArray(listeners);
                            for (OnCameraMessageListener listener : listeners) {
                                if (listener != null) {
                                    listener.onCameraOffline(resourceId);
                                }
                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * Unlike notifyCameraOnlineStatus, listeners are told on every event whether or not the node
     * was already listed. messageListeners must not be null, because it is used without a check.
     */
    public void notifyLanCameraOnlineStatus(final String cameraNodeId, final boolean isOnline,
            final List<String> inLanCameraList, final List<OnCameraMessageListener> messageListeners) {
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isOnline) {
                    if (inLanCameraList != null && !inLanCameraList.contains(cameraNodeId)) {
                        inLanCameraList.add(cameraNodeId);
                    }

                } else {
                    if (inLanCameraList != null) {
                        inLanCameraList.remove(cameraNodeId);
                    }
                }

                // The snapshot array keeps the loop independent of listener changes made inside
                // callbacks.
                OnCameraMessageListener[] listeners = new OnCameraMessageListener[messageListeners.size()];
                messageListeners.toArray(listeners);
                for (OnCameraMessageListener listener : listeners) {
                    if (listener != null) {
                        if (isOnline) {
                            listener.onCameraOnline(cameraNodeId);
                        } else {
                            listener.onCameraOffline(cameraNodeId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only the own-camera listeners receive these, not the friend listeners. The list is looked up
     * through getInstance() when the runnable runs, so after uninit it reaches the new manager's
     * listeners.
     */
    public void notifyCameraMessage(final OnCameraMessageListener.MessageType type, final Object data) {
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (P2pManager.getInstance().getMessageListener() != null) {
                    OnCameraMessageListener[] listeners = new OnCameraMessageListener[P2pManager.getInstance()
                            .getMessageListener().size()];
                    P2pManager.getInstance().getMessageListener().toArray(listeners);
                    for (OnCameraMessageListener listener : listeners) {
                        if (listener != null) {
                            listener.onCameraMessage(type, data);
                        }
                    }
                }

            }
        });
    }

    public ConcurrentMap<String, String> getOnlineCameraMap() {
        return onlineCameraMap;
    }

    /**
     * Case-insensitive substring search over own online camera ids. For example, mac
     * "0123456789ab" finds "ABCDS_0123456789AB". With several matches the first one in the map's
     * iteration order is returned.
     */
    public String getCameraSrcIdByMacId(String macId) {
        if (!TextUtils.isEmpty(macId)) {
            for (String cameraId : onlineCameraMap.keySet()) {
                if (cameraId.toLowerCase().contains(macId.toLowerCase())) {
                    return cameraId;
                }
            }
        }

        return null;
    }

    public boolean isLogin() {
        return currentStatus == Status_LoggedIn;
    }

    public List<String> getInLanCameraList() {
        return lanCameraList;
    }

    /**
     * The LAN list is cleared even when there is no wrapper to stop.
     */
    public void stopLanMode() {
        CLLog.d(TAG, "Stop LAN mode start");

        if (wrapper != null) {
            wrapper.StopLANPattern();
        }

        lanCameraList.clear();
        CLLog.d(TAG, "Stop LAN mode end");
    }

    public StartLanModeResult startLanMode(Context c) {
        LanModeTask lanModeTask = new LanModeTask(c, wrapper);
        StartLanModeResult result = lanModeTask.execute();
        return result;
    }

    /**
     * Lookup order is the exact LAN node id, then friend camera keys, then own camera keys, the
     * last two ignoring case. The native object is built from the stored full id, not from the
     * argument. No wrapper, an empty argument or no match gives 0.
     */
    private long createAppObjByFullId(String fullResourceId) {
        if (wrapper != null && !TextUtils.isEmpty(fullResourceId)) {
            if (lanCameraList.contains(fullResourceId)) {
                return wrapper.CreateAppObjByFullId(fullResourceId);
            } else {
                for (String friendCameraSrcId : onlineFriendCameraMap.keySet()) {
                    if (friendCameraSrcId.equalsIgnoreCase(fullResourceId)) {
                        String friendFullResourceId = onlineFriendCameraMap.get(friendCameraSrcId);
                        return wrapper.CreateAppObjByFullId(friendFullResourceId);
                    }
                }

                for (String cameraSrcId : onlineCameraMap.keySet()) {
                    if (cameraSrcId.equalsIgnoreCase(fullResourceId)) {
                        String cameraFullResourceId = onlineCameraMap.get(cameraSrcId);
                        return wrapper.CreateAppObjByFullId(cameraFullResourceId);
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Handles of 0 or below are ignored, so passing the 0 from a failed createSession does
     * nothing.
     */
    private void destroyAppObject(long cHandle) {
        if (wrapper != null && cHandle > 0) {
            wrapper.DestroyAppObj(cHandle);
        }
    }

    /**
     * Friends are checked first, then the LAN list, then own cameras, all with exact case, unlike
     * createAppObjByFullId. A LAN id is its own full id, and an unknown or empty id gives null.
     */
    public String getFullPeerId(String srcId) {
        String fullPeerId = null;

        if (!TextUtils.isEmpty(srcId)) {
            if (onlineFriendCameraMap.containsKey(srcId)) {
                fullPeerId = onlineFriendCameraMap.get(srcId);
            } else if (lanCameraList.contains(srcId)) {
                fullPeerId = srcId;
            } else if (onlineCameraMap.containsKey(srcId)) {
                fullPeerId = onlineCameraMap.get(srcId);
            }
        }

        return fullPeerId;
    }

    /**
     * Looks only at the own and friend maps with exact case, so a camera seen only on the LAN
     * reports false.
     */
    public static boolean isCameraOnline(String cameraSrcId) {
        boolean isOnline = false;
        if (instance != null && !TextUtils.isEmpty(cameraSrcId)) {
            isOnline = instance.getOnlineCameraMap().containsKey(cameraSrcId)
                    || instance.getFriendOnlineCameraMap().containsKey(cameraSrcId);
        }

        return isOnline;
    }

    /**
     * Checks the last 18 characters, e.g. a full id ending in "ABCDS_0123456789AB". With no
     * manager (before init or after uninit) only a camera id is valid, as there is no own id.
     */
    public static boolean isValidFullResourceId(String fullResourceId) {
        // Anything shorter than 18 characters is rejected. The own id passes only when it is
        // exactly 18 characters long, which means a 12-character device id after the 6-character
        // prefix.
        if (!TextUtils.isEmpty(fullResourceId) && fullResourceId.length() >= RESOUCE_ID_LEN) {
            String resourceId = fullResourceId.substring(fullResourceId.length() - RESOUCE_ID_LEN);
            if (resourceId.matches(PATTERN_CAMERA_P2P) || (instance != null && resourceId.equalsIgnoreCase(instance.getSelfSrcId()))) {
                return true;
            } else {
                return false;
            }
        }

        return false;

    }

    /**
     * True only for a valid full id that does not start with the current account, with "@" written
     * as "\40" (account "a@b" becomes "a\40b"). An empty account always gives false.
     */
    public static boolean isFriendFullResouceId(String fullResourceId) {
        if (isValidFullResourceId(fullResourceId)) {
            String account = CloudManager.getInstance().getAccount();
            if (!TextUtils.isEmpty(account)) {
                account = account.replaceAll("@", "\\\\40");
                if (!fullResourceId.toLowerCase().startsWith(account.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the last 18 characters, for example "ABCDS_0123456789AB", or null when the id is not
     * valid.
     */
    public static String parseResourceId(String fullResourceId) {
        if (isValidFullResourceId(fullResourceId)) {
            return fullResourceId.substring(fullResourceId.length() - RESOUCE_ID_LEN);
        } else {
            return null;
        }
    }

    /**
     * The whole id must fit the pattern, so an id with a prefix before the camera id fails. A
     * "CAMLS_" LAN id also passes, because its fifth and sixth characters are "S_".
     */
    public static boolean isCameraSrcId(String lstrSrcId) {
        if (!TextUtils.isEmpty(lstrSrcId)) {
            return lstrSrcId.matches(PATTERN_CAMERA_P2P);
        } else {
            return false;
        }
    }

}
