/*
 * Start-up runs across three threads. onCreate and onStartCommand call registerMac. Its worker
 * thread creates an account only while the "isFirst" preference is true, and then posts arg1 0 to
 * the handler whether or not that worked. The handler runs on the creating thread's looper and
 * calls doLogin. doLogin logs in on another thread through XMPPUtil and attaches
 * ServiceChatManagerListener, so every later chat forwards its decoded bodies as broadcasts.
 * XMPPUtil.isNetConnect is the shared flag: set true after login, false after any failure.
 */
package com.brilavel.smartknorns.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.database.model.SceneModel;
import com.brilavel.smartplugcronus.jni.SuperJNI;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.parts.Localpart;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Registers this phone's MAC as an XMPP account, logs in, turns incoming chat messages into
 * "norvoro.basebroadcast" broadcasts, and loads the air-conditioner brand map.
 */
public class MessageService extends Service {

    private static final String TAG = "MessageService";

    /**
     * Returned to every bound client, giving them this instance through getService.
     */
    private IBinder binder = new LocalBinder();

    private Notification notification;

    private int notificationId = 1000;

    private XMPPUtil xmppUtil;

    private MessageServiceHandler handler;

    private String mac;

    /**
     * Empty until dealXml runs, and then replaced by a new map instead of filled in place, so a
     * reader holding the old reference keeps the old contents.
     */
    public static Map<String, String> airMap = new HashMap<String, String>();

    private SuperJNI sj;

    private FinalDb db;

    public class LocalBinder extends Binder {
        MessageService getService() {
            return MessageService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs on the main thread, so this handler's handleMessage does too, while
        // registration and login work stays on worker threads.
        handler = new MessageServiceHandler(Looper.myLooper(), MessageService.this);

        mac = NetUtil.getMacAddress(this);

        registerMac(mac);

        // A missing or malformed asset is only logged; the service keeps starting with airMap left
        // empty.
        try {
            dealXml();
        } catch (Exception e) {
            e.printStackTrace();
        }

        sj = new SuperJNI();

        db = FinalDb.create(this);
        // Runs on the calling thread, after db is created.
        renewSceneData();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {

        // Repeats registration on every start request, reusing the MAC read in onCreate; login is
        // requested again each time.
        registerMac(mac);

        // 1 is START_STICKY, so the system recreates the service after killing it.
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void registerMac(String mac) {
        // A MAC of twelve zeros skips the whole step, so no login is requested either.
        if (!mac.equals("000000000000")) {
            // For example aa:bb:cc:dd:ee:ff becomes aa-bb-cc-dd-ee-ff, which is used as both the
            // account name and its password.
            final String fMac = mac.replace(":", "-");
            new Thread() {
                public void run() {
                    try {
                        SharedPreferences sp = MessageService.this.getSharedPreferences("MessageService", Context.MODE_PRIVATE);
                        boolean isFirst = sp.getBoolean("isFirst", true);
                        if (isFirst) {
                            // A separate short-lived connection is used only to create the
                            // account, and it is disconnected afterward.
                            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder().setXmppDomain(CommonMap.XMPPSERVERADDRESS).setHost(CommonMap.XMPPSERVERADDRESS).setPort(CommonMap.XMPPSERVERPORT).build();
                            XMPPTCPConnection connection = new XMPPTCPConnection(config);

                            connection.connect();
                            AccountManager amgr = AccountManager.getInstance(connection);
                            try {
                                amgr.createAccount(Localpart.from(fMac), fMac);
                                // The flag is cleared only after createAccount succeeds, so a
                                // failed creation is tried again on the next start.
                                sp.edit().putBoolean("isFirst", false).commit();
                                String cmd = "saveDevice:" + EncryptUtil.minaEncode(fMac);
                                MinaHandler mh = new MinaHandler(new MinaListener() {
                                    public void receiveMsg(Object message) {
                                    }
                                }, new MinaResponseTimeOutListener() {
                                    public void doWhenTimeOut(IoSession ioSession) {

                                    }
                                }, true);
                                // Then reports the encoded MAC over Mina; both listeners ignore
                                // the reply and any timeout.
                                MinaUtil.sendMsg(mh, cmd);
                            } catch (Exception e) {
                                // Creation failure clears the network flag but still disconnects
                                // and goes on to request login.
                                XMPPUtil.isNetConnect = false;
                                e.printStackTrace();
                            }
                            connection.disconnect();
                        }

                        // Posting arg1 0 hands the MAC to the handler, which calls doLogin.
                        Message msg = new Message();
                        msg.arg1 = 0;
                        msg.obj = fMac;
                        handler.sendMessage(msg);

                    } catch (Exception e) {
                        XMPPUtil.isNetConnect = false;
                        e.printStackTrace();

                        // Even a failed connect still triggers a login attempt through the same
                        // message.
                        Message msg = new Message();
                        msg.arg1 = 0;
                        msg.obj = fMac;
                        handler.sendMessage(msg);
                    }
                }
            }.start();
        }
    }

    /**
     * Logs in on a worker thread; when isLogin is false an exception is thrown on purpose to reach
     * the catch path, which checks isLogin again without reconnecting and, if it now reports true,
     * repeats the same listener and friend setup.
     */
    public void doLogin(String mac) {
        mac.replace(":", "-");
        new Thread() {
            public void run() {
                try {
                    xmppUtil = XMPPUtil.getInstance(MessageService.this);
                    xmppUtil.initXMPPConnect();
                    boolean b = XMPPUtil.isLogin();
                    if (b == true) {
                        XMPPUtil.isNetConnect = true;
                        ChatManager cm = ChatManager.getInstanceFor(xmppUtil.getConnection());
                        cm.addChatListener(new ServiceChatManagerListener());

                        // The "isFriendInit" preference is saved as "yes" before the message is
                        // sent, so the clear-friends message goes out at most once per install
                        // even if sending fails.
                        String initFriend = LocalInfoUtil.getValueFromSP(MessageService.this, "initInfo", "isFriendInit");
                        if (!initFriend.equals("yes")) {
                            LocalInfoUtil.saveValue(MessageService.this, "initInfo", "isFriendInit", "yes");

                            String phoneMac = NetUtil.getMacAddress(MessageService.this).replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
                            // The phone MAC, lower case with dashes, is placed in this command,
                            // which is sent encoded to the clearFriends address on the XMPP
                            // server.
                            String ssString = "wan_phone%mac%nopassword%" + phoneMac + "%xx";

                            LogUtil.logMsg(MessageService.this, ssString + "~~~~~~~~~~");
                            XMPPUtil.getInstance(MessageService.this).sendMessage("xx@clearFriends." + CommonMap.XMPPSERVERADDRESS, EncryptUtil.encode(ssString));
                        }
                    }
                    if (b == false) {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    XMPPUtil.isNetConnect = false;
                    xmppUtil = XMPPUtil.getInstance(MessageService.this);
                    boolean b = XMPPUtil.isLogin();
                    if (b == true) {
                        XMPPUtil.isNetConnect = true;
                        ChatManager cm = ChatManager.getInstanceFor(xmppUtil.getConnection());
                        cm.addChatListener(new ServiceChatManagerListener());

                        String initFriend = LocalInfoUtil.getValueFromSP(MessageService.this, "initInfo", "isFriendInit");
                        if (!initFriend.equals("yes")) {
                            LocalInfoUtil.saveValue(MessageService.this, "initInfo", "isFriendInit", "yes");

                            String phoneMac = NetUtil.getMacAddress(MessageService.this).replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
                            String ssString = "wan_phone%mac%nopassword%" + phoneMac + "%xx";

                            LogUtil.logMsg(MessageService.this, ssString + "~~~~~~~~~~");
                            XMPPUtil.getInstance(MessageService.this).sendMessage("xx@clearFriends." + CommonMap.XMPPSERVERADDRESS, EncryptUtil.encode(ssString));
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * arg1 0 starts login with the MAC in obj; arg1 1 attaches a chat listener and needs xmppUtil
     * already set by doLogin; any other value does nothing.
     */
    class MessageServiceHandler extends Handler {
        private Context context;

        public MessageServiceHandler(Looper looper, Context c) {
            super(looper);
            context = c;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.arg1) {
                    case 0:
                        String m = (String) msg.obj;
                        doLogin(m);
                        break;
                    case 1:
                        ChatManager cm = ChatManager.getInstanceFor(xmppUtil.getConnection());
                        cm.addChatListener(new ServiceChatManagerListener());
                        break;
                }
            }
        }
    }

    class ServiceChatManagerListener implements ChatManagerListener {

        @Override
        public void chatCreated(Chat chat, boolean flag) {
            chat.addMessageListener(new ChatMessageListener() {
                public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message msg) {
                    try {
                        // The raw body with its sender is posted as arg1 6, a value the handler's
                        // switch takes no action on.
                        android.os.Message m2 = handler.obtainMessage();

                        m2.obj = msg.getBody() + " \n from: " + msg.getFrom();
                        m2.arg1 = 6;
                        m2.sendToTarget();

                        // 解码
                        String msgBody = msg.getBody();

                        // A body that decodes to null sends no broadcast; any exception is logged
                        // and the message is dropped.
                        msgBody = EncryptUtil.decode(msgBody);

                        if (msgBody != null) {
                            Intent intent = new Intent();
                            intent.putExtra("msgBody", msgBody);
                            intent.setAction("norvoro.basebroadcast");
                            // setPackage limits delivery to this app's receivers, such as the one
                            // in BroadDeviceService.
                            intent.setPackage(getPackageName());
                            sendBroadcast(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    private void renewSceneData() {
        List<SceneModel> sceneModels = db.findAll(SceneModel.class);

        for (SceneModel sceneModel : sceneModels) {
            // Scenes with status 2 are set back to 1 at every service creation; every other status
            // is left as is.
            if (sceneModel.getStatus() == 2) {
                sceneModel.setStatus(1);
                db.update(sceneModel);
            }
        }
    }


    /**
     * Reads the AirConBrand.xml asset as plist-style dict elements of key/string pairs and builds
     * the brand map from them.
     */
    public void dealXml() throws Exception {
        InputStream inputStream = getAssets().open("AirConBrand.xml");
        Map<String, String> map = new HashMap<String, String>();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc;
        try {
            doc = builder.parse(inputStream);
        } finally {
            // Closed whether or not parsing succeeds.
            inputStream.close();
        }
        // Finds dict elements at any depth below the root.
        NodeList dicts = doc.getDocumentElement().getElementsByTagName("dict");
        // Holds the most recent key across all dicts, so a string with no key before it in its
        // dict is stored under the previous dict's last key, or under "" at the very start.
        String keyString = "";
        for (int i = 0; i < dicts.getLength(); i++) {
            Node dict = dicts.item(i);
            NodeList children = dict.getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                Node node = children.item(j);
                String nodeName = node.getNodeName();
                if (nodeName.equals("key")) {
                    // For example, key "k" followed by string "v" stores k=v; a repeated key later
                    // overwrites the earlier value.
                    keyString = node.getFirstChild().getNodeValue();
                } else if (nodeName.equals("string")) {
                    String valueString = node.getFirstChild().getNodeValue();
                    map.put(keyString, valueString);
                }
            }
        }
        airMap = map;
    }

}
