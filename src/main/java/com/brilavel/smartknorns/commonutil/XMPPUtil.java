/*
 * Keeps one XMPP (Smack) connection to the configured server and routes device control messages to
 * the cloud, the LAN or MinaUtil. initXMPPConnect and reconnect build and connect the connection
 * on background threads. The connectionListener then logs in with the phone MAC as both username
 * and password. A login failure sets needRegister and reconnects, so the next connect registers
 * the account and then logs in again. Each sendEncodeMessage overload picks its route from the
 * receiver and network state. Results from the HTTP polling path and from onMessageCallback are
 * posted to subscribers as sticky XmppConnectionEvent objects.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.event.XmppReloginEvent;
import com.brilavel.smartknorns.util.Log;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.api_operation.UserOperation;
import com.ixnera.model.network.response.CheckDeviceCallback;
import com.ixnera.model.network.response.DeviceControlResponse;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;
import com.ixnera.utils.smack.SmackReceiveListener;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.stringprep.XmppStringprepException;

import retrofit2.Response;

/**
 * Used as a lazily created singleton. The volatile flags below and the instance monitor coordinate
 * the connect, reconnect, release and send threads.
 */
public class XMPPUtil implements IncomingChatMessageListener, SmackReceiveListener {

    private static final String TAG = "XMPPUtil";

    /**
     * Passed to setConnectTimeout in init, in milliseconds, so each TCP connect attempt gives up
     * after 5 seconds.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    /**
     * Created in getInstance without locking; the threads that connect, release and send all
     * synchronize on this object.
     */
    private static XMPPUtil instance;

    private Context context;

    /**
     * Device MAC with colons replaced by dashes, for example "01:23:45:67:89:ab" becomes
     * "01-23-45-67-89-ab"; it is both the XMPP account name and its password.
     */
    private String phoneMac;

    public static String mac;

    public static boolean isNetConnect;

    /**
     * True from the start of a connect attempt until the connected callback or a failure path in
     * connect clears it. initXMPPConnect and reconnect return early while it is set, so only one
     * attempt runs at a time.
     */
    private volatile boolean isConnecting;

    /**
     * Set when login throws XMPPException or SmackException and cleared after the next connected
     * callback has registered; volatile because login and the listener run on different threads.
     */
    private volatile boolean needRegister;

    private XMPPTCPConnection connection;

    private ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void connected(XMPPConnection connection) {
            Log.INSTANCE.openfireDLog(TAG, "IXNERA XMPP tcp连接成功");
            // Cleared here because connect only clears the flag on its failure paths; without
            // this, every later reconnect would be ignored.
            isConnecting = false;
            // Either branch ends in a login, because register calls login in its finally block.
            if (needRegister) {
                register(phoneMac, phoneMac);
                needRegister = false;
            } else {
                login(phoneMac, phoneMac);
            }
            // Sticky posting keeps the latest event for subscribers that register later.
            EventBus.getDefault().postSticky(new XmppReloginEvent());
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            Log.INSTANCE.openfireDLog(TAG, "IXNERA XMPP 登录成功");
            // Runs only once authentication succeeds; ping() also turns on the periodic keep-alive
            // ping.
            ping();
        }

        @Override
        public void connectionClosed() {
            Log.INSTANCE.openfireDLog(TAG, "IXNERA XMPP tcp连接断开");
            EventBus.getDefault().postSticky(new XmppReloginEvent());
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            Log.INSTANCE.openfireELog(TAG, "IXNERA XMPP tcp连接异常断开");
            EventBus.getDefault().postSticky(new XmppReloginEvent());
            // Only an error close triggers a reconnect; a normal close just posts the event.
            reconnect();
        }
    };

    private XMPPUtil() {}

    /**
     * Each call with a non-null context refreshes phoneMac and context. A null context returns the
     * singleton as it is, with those fields possibly unset if no earlier call set them.
     */
    public static XMPPUtil getInstance(Context context) {
        if (instance == null)
            instance = new XMPPUtil();
        if (context != null) {
            instance.phoneMac = NetUtil.getMacAddress(context).replaceAll(":", "-");
            // The application context is kept so the long-lived singleton does not hold a caller's
            // short-lived context.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * True only when the singleton and its connection exist and the connection is both connected
     * and authenticated.
     */
    public static boolean isLogin() {
        if (instance == null || instance.connection == null || !instance.connection.isConnected()
                || !instance.connection.isAuthenticated()) {
            return false;
        } else {
            return true;
        }
    }

    public XMPPTCPConnection getConnection() {
        return connection;
    }

    /**
     * Sends the text as-is through a Smack chat; receiver must be a bare JID string such as
     * "name@domain". Errors are only printed, so the caller gets no failure signal.
     */
    public void sendMessage(String receiver, String msg) {
        try {
            ChatManager.getInstanceFor(connection).chatWith(JidCreate.entityBareFrom(receiver)).send(msg);
        } catch (XmppStringprepException | SmackException.NotConnectedException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static String insertTimestampIntoMessage(String msg, DeviceModel deviceModel, boolean isEncode) {
        if (deviceModel == null || !"1001".equals(deviceModel.getEncryptFlag())) {
            return msg;
        }
        long timestamp = System.currentTimeMillis()/1000;
        String[] list = msg.split("%");
        String content = "";
        for (int i = 3; i < list.length - 1; i++) {
            content += "%" + list[i];
        }
        content += "%" + timestamp;
        if (isEncode) {
            content = EncryptUtil.newEncode(content.substring(1), deviceModel);
        }
        msg = list[0] + "%" + list[1] + "%" + list[2] + "%" + content + "%" + list[list.length - 1];
        return msg;
    }

    public void initXMPPConnect() {
        new Thread(() -> {
            // Locking on the singleton serializes this with releaseConnection and the synchronized
            // methods. The checks skip the work if an attempt is already running or the socket is
            // already up.
            synchronized (instance) {
                if (isConnecting)
                    return;
                if (connection != null && connection.isConnected()) {
                    return;
                }
                isConnecting = true;
                init();
                // connect blocks this background thread; if init failed, connection stays as it
                // was, and connect handles a null one by clearing isConnecting.
                connect();
            }
        }).start();

    }

    /**
     * The listener is removed before disconnect, so this deliberate close fires no callbacks and
     * no reconnect. Nulling the field makes the next initXMPPConnect build a fresh connection.
     */
    public void releaseConnection() {
        new Thread() {
            @Override
            public void run() {
                synchronized (instance) {
                    Log.INSTANCE.openfireDLog(TAG, "disconnect xmpp Connection");
                    if (connection != null && connection.isConnected()) {
                        connection.removeConnectionListener(instance.connectionListener);
                        connection.disconnect();
                    }
                    connection = null;
                }
            }
        }.start();
    }

    /**
     * InetAddress.getByName does a blocking DNS lookup, so this runs only on background threads.
     * On either failure the relogin event is posted and the old connection field is left
     * untouched.
     */
    private void init() {
        try {
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
            // The resolved IP is fixed into the configuration, so a DNS change only takes effect
            // after another init.
            InetAddress inetAddress = InetAddress.getByName(CommonMap.XMPPSERVERADDRESS);
            builder.setXmppDomain(CommonMap.XMPPSERVERADDRESS)//设置工作域名
                    .setHostAddress(inetAddress)//设置工作域名的IP地址
                    .setPort(CommonMap.XMPPSERVERPORT)//客户端连接的端口号
                    .setConnectTimeout(CONNECT_TIMEOUT)//超时
                    .setResource("Android");//设置资源名称
            connection = new XMPPTCPConnection(builder.build());
            connection.addConnectionListener(connectionListener);

        } catch (XmppStringprepException e) {
            e.printStackTrace();
            EventBus.getDefault().postSticky(new XmppReloginEvent());
        } catch (UnknownHostException e) {
            e.printStackTrace();
            EventBus.getDefault().postSticky(new XmppReloginEvent());
        }
    }

    /**
     * 重连
     */
    public synchronized void reconnect() {
        // Synchronized on the singleton like the other connect paths; the real work goes to a new
        // thread so the monitor is released at once.
        if (isConnecting) return;
        isConnecting = true;
        Log.INSTANCE.openfireDLog(TAG, "reconnect xmpp");
        new Thread() {
            @Override
            public void run() {
                super.run();
                // With no connection a new one is built. Otherwise the existing one is dropped,
                // the thread waits 1000 ms and reconnects it with the same configuration and
                // listener.
                if (connection == null)
                    init();
                else {
                    if (connection.isConnected())
                        connection.disconnect();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                connect();
            }
        }.start();
    }

    private void login(String username, String password) {
        // Runs on its own thread because it is called from the listener callback. XMPPException
        // and SmackException are treated as a missing account: needRegister plus reconnect makes
        // the next connect register first. IOException and InterruptedException are only printed
        // and nothing is retried.
        new Thread(() -> {
            try {
                Log.INSTANCE.openfireDLog(TAG, "xmpp 登录 username = " +username);
                connection.login(username, password);
            } catch (XMPPException e) {
                needRegister = true;
                reconnect();
                e.printStackTrace();
            } catch (SmackException e) {
                needRegister = true;
                reconnect();
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 注册账号，结束后无论成功与否都会登录
     *
     * @param username
     * @param password
     */
    private void register(final String username, final String password) {
        // Without a connection nothing is registered and, since this return comes before the try,
        // no login follows either.
        if (connection == null) {
            Log.INSTANCE.openfireELog(TAG, "IXNERA XMPP register() connection = null");
            return;
        }
        AccountManager accountManager = AccountManager.getInstance(connection);
        try {
            // Localpart.from can throw XmppStringprepException for a name that is not valid as a
            // JID local part.
            accountManager.createAccount(Localpart.from(username), password);//注册
            // The saveDevice notice is sent only when account creation succeeds; an exception
            // skips it.
            MinaUtil.sendMsgWithNoResponse(null,"saveDevice:" + EncryptUtil.minaEncode(username));
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
            if (e.getStanzaError().getCondition().equals(StanzaError.Condition.conflict)) {
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path through the try, so an existing account, for example, still leads
            // to a login.
            login(username, password);
        }
    }

    /**
     * 和服务端建立连接
     */
    private void connect() {
        if (connection == null) {
            Log.INSTANCE.openfireELog(TAG, "connect() connection == null");
            isConnecting = false;
            return;
        }
        // Offline: the attempt ends at once, the flag is cleared so a later reconnect can run, and
        // subscribers are told to log in again.
        if (!NetUtil.isNetworkAvailable(context)) {
            Log.INSTANCE.openfireELog(TAG, "connect() network is off");
            isConnecting = false;
            EventBus.getDefault().postSticky(new XmppReloginEvent());
            return;
        }
        Log.INSTANCE.openfireDLog(TAG, "connection address = " + CommonMap.XMPPSERVERADDRESS + " port = " + CommonMap.XMPPSERVERPORT);
        try {
            Log.INSTANCE.openfireDLog(TAG, "开始建立XMPP TCP连接");
            // Blocking; on success the connected callback clears isConnecting and starts login or
            // register.
            connection.connect();//连接到服务器
        } catch (SmackException e) {
            e.printStackTrace();
            Log.INSTANCE.openfireELog(TAG, "connection SmackException");
            isConnecting = false;
            // Only SmackException retries. The flag is cleared first so that reconnect does not
            // return early; the other exceptions stop here until someone calls initXMPPConnect or
            // reconnect again.
            reconnect();
        } catch (IOException e) {
            Log.INSTANCE.openfireELog(TAG, "connection IOException");
            e.printStackTrace();
            isConnecting = false;
        } catch (XMPPException e) {
            Log.INSTANCE.openfireELog(TAG, "connection XMPPException");
            e.printStackTrace();
            isConnecting = false;
        } catch (InterruptedException e) {
            Log.INSTANCE.openfireELog(TAG, "connection InterruptedException");
            e.printStackTrace();
            isConnecting = false;
        }
    }

    @Override
    public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {

    }

    @Override
    public void onMessageCallback(String resultStr){

        // Decoded before posting, so subscribers get plain text in the same XmppConnectionEvent
        // type as the HTTP polling path.
        resultStr = EncryptUtil.decode(resultStr);

        Log.INSTANCE.d(TAG+" - sendMessage", "receive : " + resultStr);

        EventBus.getDefault().postSticky(new XmppConnectionEvent(resultStr));

    }

    /**
     * 发送加密后的消息
     *
     * @param msg 原始消息
     * @return
     */
    public boolean sendEncodeMessage(String receiver, String msg, Context context,
                                     Handler handler, String deviceMacAddress, DeviceModel deviceModel,
                                     String tail, MinaHandler h) {
        // Default retry values 3 and 3000 are only used by MinaUtil.sendMsg, when a MinaHandler is
        // given.
        return sendEncodeMessage(receiver, msg, context, handler, deviceMacAddress, deviceModel, tail, h, 3, 3 * 1000);
    }

    public boolean sendEncodeMessage(String receiver, String msg, Context context,
                                     Handler handler, String deviceMacAddress, Share share,
                                     String tail, MinaHandler h,boolean isShare) {
        // Delegates to the Share-based routing method with the same defaults as the DeviceModel
        // overload.
        return sendEncodeMessage(receiver, msg, context, handler, deviceMacAddress, share, tail, h, 3, 3 * 1000);
    }

    public boolean sendEncodeMessageShare(String receiver, String msg, Context context,
                                     Handler handler, String deviceMacAddress, Share share,
                                     String tail,MinaHandler h) {
        return sendEncodeMessage(receiver, msg, context, handler, deviceMacAddress, share, tail, h, 3, 3 * 1000);
    }

    /**
     * Returns false only when context is null; every other path returns true, whether or not the
     * message is delivered. Synchronized on the singleton, so sends are serialized with reconnect.
     */
    public synchronized  boolean sendEncodeMessage(String receiver, String msg, Context context,
                                                       Handler handler, String deviceMacAddress, DeviceModel deviceModel,
                                                       String tail, MinaHandler h, long retry, long tries) {
        String phoneMac = deviceMacAddress;
        if (context == null) return false;
        // A receiver containing "@" plus the XMPP server address goes to the cloud or the LAN; any
        // other receiver goes through MinaUtil.
        if (receiver.contains("@" + CommonMap.XMPPSERVERADDRESS)) {
            if (NetUtil.isNetworkAvailable(context)) {
                Log.INSTANCE.d(TAG, "sendMessage:" + msg + " to openfire" + receiver);
                String message;
                // The empty-string case uses the phone MAC from NetUtil with its colons, unlike
                // the field phoneMac. Every occurrence of the chosen MAC becomes the "__target__"
                // placeholder.
                if ("".equals(deviceMacAddress)) {
                    phoneMac = NetUtil.getMacAddress(context);
                    message = msg.replace(phoneMac, "__target__");
                } else
                    message = msg.replace(deviceMacAddress, "__target__");
                // replace swaps every "lan_phone" in the text, not just the leading one; for
                // example "lan_phone..." becomes "wan_phone...".
                if (message.startsWith("lan_phone"))
                    message = message.replace("lan_phone", "wan_phone");
                Log.INSTANCE.d(TAG, "deviceControl :" + message+ " phoneMac : " + phoneMac);
                // deviceModel must be non-null here, unlike in the offline branch. Only the text
                // before the first "#" of the MAC is sent, so "X#Y" yields "X".
                UserOperation.INSTANCE.deviceControl(context, deviceModel.getMac().split("#")[0], message, deviceModel.getEncryptFlag(),
                        false, new NetworkCallback<DeviceControlResponse>() {
                    @Override
                    public void onFinish(DeviceControlResponse data, boolean isSuccess, Throwable error) {
                        // Polling starts only for a response whose code is 200; any other result
                        // ends silently.
                        if (data != null && data.getCode() == 200) {
                            new Thread(() -> {
                                // i runs from 5 down to 0, so there are six polls, each after a
                                // 2000 ms sleep: about 12 seconds at most. The first reply that
                                // carries a response posts it and stops; exceptions only skip that
                                // poll. This runs on a separate thread because checkDeviceCallback
                                // returns its Response synchronously.
                                for (int i = 5; i >= 0; i--) {
                                    SystemClock.sleep(2000L);
                                    try {
                                        Response<CheckDeviceCallback> response = UserOperation.INSTANCE.checkDeviceCallback(context, data.getData().getMessageId());
                                        if (response.isSuccessful()) {
                                            CheckDeviceCallback checkDeviceCallback = response.body();
                                            if (checkDeviceCallback != null && checkDeviceCallback.getCode() == 200 && checkDeviceCallback.getData().getRequest().getResponse() != null) {
                                                String resultStr = checkDeviceCallback.getData().getRequest().getResponse().getResult();

                                                EventBus.getDefault().postSticky(new XmppConnectionEvent(resultStr));
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                });
            } else {
                // Offline and not directly reachable: subscribers are told to log in again, but
                // the LAN send below is still attempted.
                if (deviceModel != null && !DataUtil.isDirect(context, deviceModel.getMac())) {
                    EventBus.getDefault().postSticky(new XmppReloginEvent());
                }
                // Nothing is sent without a handler or model, yet the caller still receives true.
                if (handler == null || deviceModel == null) return true;
                String message = msg;
                if (deviceMacAddress != null && !"".equals(deviceMacAddress)) {
                    // Unlike the cloud path, the given MAC is replaced with the model's own MAC,
                    // not with a placeholder.
                    message = msg.replace(deviceMacAddress, deviceModel.getMac());
                }
                // Changes the caller's model. The flag is only ever raised here, so an earlier
                // value of 1 stays even if the device is no longer direct.
                if (DataUtil.isDirect(context, deviceModel.getMac()))
                    deviceModel.setIsDirect(1);
                Log.INSTANCE.d(TAG, "sendEncodeMessage:" + message + " to local " + receiver);
                Smart1Thread smart1Thread = new Smart1Thread(message, "", "",
                        handler, CommonMap.LANPORT, (deviceModel.getIsDirect() != 0), context, deviceModel.getIp());
                smart1Thread.start();
            }
        } else {
            Log.INSTANCE.minaDLog(TAG, "sendMessage:" + msg + " to mina " + receiver);
            // Mina format is tail, a colon, then the encoded message; for example tail "t" gives
            // "t:" followed by the encoded text.
            String minaMessage = tail + ":" + EncryptUtil.minaEncode(msg);
            try {
                // With a handler, the retry settings apply; without one, the message is sent once
                // through a new MinaHandler with no response expected. Exceptions are printed and
                // true is still returned.
                if (h != null)
                    MinaUtil.sendMsg(h, minaMessage, retry, tries);
                else {
                    MinaUtil.sendMsgWithNoResponse(new MinaHandler(), minaMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Same routing as the DeviceModel variant, but the MAC, IP, direct flag and encryption type
     * come from the Share.
     */
    public synchronized boolean sendEncodeMessage(String receiver, String msg, Context context,
                                                       Handler handler, String deviceMacAddress, Share share,
                                                       String tail, MinaHandler h, long retry, long tries) {
        String phoneMac = deviceMacAddress;
        if (context == null) return false;
        if (receiver.contains("@" + CommonMap.XMPPSERVERADDRESS)) {
            if (NetUtil.isNetworkAvailable(context)) {
                Log.INSTANCE.d(TAG, "sendMessage:" + msg + " to openfire" + receiver);
                String message;
                if ("".equals(deviceMacAddress)) {
                    phoneMac = NetUtil.getMacAddress(context);
                    message = msg.replace(phoneMac, "__target__");
                } else
                    message = msg.replace(deviceMacAddress, "__target__");
                if (message.startsWith("lan_phone"))
                    message = message.replace("lan_phone", "wan_phone");
                // For a child share, the parent is looked up synchronously in Room on the calling
                // thread. If the parent exists with device type 4 and this share is
                // "remoteControl", the share object itself gets encrypt type "1000" before
                // sending.
                if (share.getParentShareId()!=0){
                    Share shareSq=RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(share.getParentShareId());
                    if (shareSq!=null && shareSq.getDeviceType()==4 && "remoteControl".equals(share.getDeviceTypeDesc()))
                        share.setEncryptType("1000");
                }
                Log.INSTANCE.d(TAG, "deviceControl :" + message+ " phoneMac : " + phoneMac);
                // share must be non-null here; the null checks below only guard the offline
                // branch.
                UserOperation.INSTANCE.deviceControl(context, share.getDeviceMac().split("#")[0], message, share.getEncryptType(),
                        false, new NetworkCallback<DeviceControlResponse>() {
                            @Override
                    public void onFinish(DeviceControlResponse data, boolean isSuccess, Throwable error) {
                        if (data != null && data.getCode() == 200) {
                            new Thread(() -> {
                                for (int i = 5; i >= 0; i--) {
                                    SystemClock.sleep(2000L);
                                    try {
                                        // Same six-poll, 2000 ms loop as the DeviceModel variant,
                                        // about 12 seconds in all.
                                        Response<CheckDeviceCallback> response = UserOperation.INSTANCE.checkDeviceCallback(context, data.getData().getMessageId());
                                        if (response.isSuccessful()) {
                                            CheckDeviceCallback checkDeviceCallback = response.body();
                                            if (checkDeviceCallback != null && checkDeviceCallback.getCode() == 200 && checkDeviceCallback.getData().getRequest().getResponse() != null) {
                                                String resultStr = checkDeviceCallback.getData().getRequest().getResponse().getResult();

                                                EventBus.getDefault().postSticky(new XmppConnectionEvent(resultStr));
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                });
            } else {
                // Same offline handling as the DeviceModel variant: a relogin event unless the
                // device is direct, then a LAN send through Smart1Thread.
                if (share != null && !DataUtil.isDirect(context, share.getDeviceMac())) {
                    EventBus.getDefault().postSticky(new XmppReloginEvent());
                }
                if (handler == null || share == null) return true;
                String message = msg;
                if (deviceMacAddress != null && !"".equals(deviceMacAddress)) {
                    message = msg.replace(deviceMacAddress, share.getDeviceMac());
                }

                // Changes the caller's Share and only ever sets the flag to 1.
                if (DataUtil.isDirect(context, share.getDeviceMac()))
                    share.setDirect(1);
                Log.INSTANCE.d(TAG, "sendEncodeMessage:" + message + " to local " + receiver);
                Smart1Thread smart1Thread = new Smart1Thread(message, "", "",
                        handler, CommonMap.LANPORT, (share.getDirect() != 0), context, share.getIp());
                smart1Thread.start();
            }
        } else {
            Log.INSTANCE.minaDLog(TAG, "sendMessage:" + msg + " to mina " + receiver);
            // Same Mina path as the DeviceModel variant, with the same handler and retry rules.
            String minaMessage = tail + ":" + EncryptUtil.minaEncode(msg);
            try {
                if (h != null)
                    MinaUtil.sendMsg(h, minaMessage, retry, tries);
                else {
                    MinaUtil.sendMsgWithNoResponse(new MinaHandler(), minaMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * ping 服务器
     *
     * @return 1 ping失败或未连接，2 XMPP还未创建， 0 正常
     */
    public int ping() {
        // Result codes: 0 when pingMyServer returns true. 1 when it returns false or throws
        // NotConnectedException or InterruptedException. 2 for any other exception, which the log
        // reports as the connection not yet being created.
        int responseStatus = 0;
        try {

            PingManager pm = PingManager.getInstanceFor(connection);
            // PingManager takes this interval in seconds, so once authenticated the server is also
            // pinged every 25 seconds in the background.
            pm.setPingInterval(25);

            try {
                // Blocks until the server replies or the ping times out, so callers should not run
                // it on the main thread.
                boolean isPingSuccess = pm.pingMyServer();
                Log.INSTANCE.d(TAG,"XMPP ping : " + isPingSuccess);
                responseStatus = isPingSuccess ? 0 : 1;
            } catch (SmackException.NotConnectedException e) {
                responseStatus = 1;
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
                responseStatus = 1;
            }
        } catch (Exception e) {
            Log.INSTANCE.d(TAG,"XMPP 还未创建");
            responseStatus = 2;
        }
        return responseStatus;
    }
}
