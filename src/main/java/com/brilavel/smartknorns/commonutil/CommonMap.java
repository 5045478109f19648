/*
 * App-wide constants: server hosts, ports and URLs, timeouts, device state codes, room defaults,
 * TLS keystore settings and broadcast action names. Several host and URL fields are non-final
 * statics, so they can be reassigned at runtime. ConfigUtil compares XMPPSERVERADDRESS with string
 * resources to choose a connection type.
 */
package com.brilavel.smartknorns.commonutil;

public class CommonMap {

 public static String URL_DEVICE_CONTROL = "http://xmpptest.vendor.example:8106/";
 public static String XMPPSERVERADDRESS = "cloud.example";
 public static final String K1SERVERADDRESS = "us.device.example";
 public static String MINAHOST = "cloud.example";
 //服务器连接端口
 public static final int XMPPSERVERPORT = 5222;
 public static final int MINAPORT = 9123;
 public static String SSLMINAIP = "cloud.example";
 //SSL端口
 public static final int SSLMINAPORT = 50003;
 //编码
 public static final String ENCONDING = "utf-8";


 public static final String SSID = "0K_SP3IP";
 public static final String SSID_DIRECT = "0K_SP3";
 public static final int LANPORT = 45398;
 public static int TIMEOUT_COMMON = 30000;
 public static int TIMEOUT_COMMON_LONG = 15000;
 //---------------------------->用于设备接口访问服务器方法

 public static String URL_CLOUD_KUSER = "https://www.cloud.example:8087/Kuser/";
 public static String URL_CLOUD_SCENE = "https://www.cloud.example:8086/Kscene/";
 public static String URL_CLOUD_CODE = "https://www.cloud.example:8085/cloudCode/";
 /**
  * ISTEST decides whether LogUtil writes its verbose logs. It is non-final, so it can be switched
  * at runtime.
  */
 public static boolean ISTEST = false;
 public static boolean ISTESTCAMERA = false;
 public static final String DEVICESTATUS_OPEN = "open";
 public static final String DEVICESTATUES_CLOSED = "closed";
 public static final int DEVICEISONLINE_ONLINE = 1;
 public static final int DEVICEISONLINE_OFFLINE = 0;
 public static final String DEVICEFLAG_NEW = "new";
 public static final int DEVICE_AUTH_STATE_Y = 1;
 public static final int DEVICE_AUTH_STATE_N = 0;
 public static final int DEVICEISDIRECT_YES = 1;
 public static final int DEVICEISDIRECT_NO = 0;

 /**
  * Starts empty and, like the host fields, is non-final.
  */
 public static String APP_PRODUCT_TYPE = "";

 public static final String ROOM_DEFAULT_ID = "kk01";
 /**
  * The largest int, so this position compares after every other int position.
  */
 public static final int ROOM_DEFAULT_POSITION = Integer.MAX_VALUE;

 public static final int ROOM_TYPE_ALL_HOME = 99;
 public static final int ROOM_TYPE_DEFAULT_ROOM = 98;

 /**
  * Settings for building a TLS client context: X509 key and trust managers, BKS keystores and the
  * TLS protocol.
  */
 public static final String CLIENT_KEY_MANAGER = "X509";
 public static final String CLIENT_KEY_KEYSTORE = "BKS";
 public static final String CLIENT_KET_PASSWORD = "<KEYSTORE_PASSWORD>";

 public static final String CLIENT_AGREEMENT = "TLS";
 public static final String CLIENT_TRUST_MANAGER = "X509";
 public static final String CLIENT_TRUST_KEYSTORE = "BKS";
 public static final String CLIENT_TRUST_PASSWORD = "<KEYSTORE_PASSWORD>";

 /**
  * 服务器推送Server服务器地址
  */
 public static String PUSH_URL = "https://x-push.cloud.example/";

 //数字宽展现时候的总高度
 public static final  int ALPHA_BAR = 77;
 //对号很xxx都没选中
 public static final int POINT_STATE_NORMAL = 0;
 //对号被选中
 public static final int POINT_STATE_SELECTED = 1;
 //选错了
 public static final int POINT_STATE_WRONG = 2;

 /**
  * Broadcast action names; the sender and the receiver must use the same string.
  */
 public static final String UDPBROADCASTNAME = "norvoro.udpbroadcast";
 public static final String BASEBROADCASTNAME = "norvoro.basebroadcast";

 public static final boolean IS_DEBUG_BIN=false;
}
