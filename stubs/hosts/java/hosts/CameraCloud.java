/*
 * Stand-in for the camera cloud (not the real service): the app's camera token, the camera SDK's server list,
 * login, camera list, settings, sharing, removal, events and sections, faces, QR set-up and relay look-ups, and the
 * firmware releases each camera model has (the SDK's update check), clips cut from its recording, listed,
 * downloaded and deleted (a clip's bytes are a text the stand-in makes of it: it keeps no video).
 * Its cameras are the camera devices (type 500) in each account's homes (CloudHomes) and in the device
 * table; it keeps what the SDK sends it (settings, shares, removals, set-up ids) and answers from that.
 * Bodies come as form fields or as "jsonObject=<json>" (the SDK's cipher stand-in passes text through).
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public final class CameraCloud {

    public static final int CAMERA_TYPE = 500;

    /** The stand-in's own servers, by the names the SDK looks them up by. */
    public static final Map<String, String> SERVERS = new LinkedHashMap<>();

    static {
        SERVERS.put("dns", "https://camera-dns.example");
        SERVERS.put("cloud", "https://camera-cloud.example");
        SERVERS.put("lookup", "https://camera-cloud.example");
        SERVERS.put("purchase", "https://camera-purchase.example");
    }

    /** While set and not yet counted down, the cloud answers no page of recorded sections (a slow cloud, held by a test). */
    public static volatile CountDownLatch sectionsHeld;

    /** A camera as the cloud keeps it. */
    public static final class Camera {
        public final String mac;
        public Cloud.User owner;
        public String productKey;
        /** Setting path -> value, as saved. */
        public final JsonObject settings = new JsonObject();
        public int reboots;
        public String timezone = "";
        /** Shares: {shareId, account, useremail as the owner gave it}. */
        public final List<JsonObject> shares = new ArrayList<>();
        public final List<JsonObject> events = new ArrayList<>();
        public final List<JsonObject> sections = new ArrayList<>();
        /** Cloud recording: 1 or 2 while the camera has the service, and the days it keeps. */
        public int serviceStatus;
        public long serviceDays;
        /** Unregistered by its owner: no account sees it until it registers again. */
        public boolean removed;
        /** The Wi-Fi it joined when set up by a QR code. */
        public String ssid = "";
        /** The relay ("host:port") its streams were assigned, once a stream asked for one. */
        public String relay;
        /** Its alarms pushed to the phone ("open") or not ("close"), as the detection screen set it on the line server. */
        public String pushSwitch = "open";
        /** Its model, and the versions it runs: firmware (service type 1) and app (service type 2). */
        public String model = "IPC-C1";
        public volatile String firmware = "1.0.0";
        public String appVersion = "1.0.0";
        /** The SD card it holds (bytes; total 0 is none). */
        public volatile long cardTotal, cardFree;
        /** The Wi-Fi networks it sees ({ssid, bssid, signal, encryption}), and the key of the one it joined. */
        public final List<JsonObject> networks = new ArrayList<>();
        public volatile String wifiKey = "";
        /**
         * Reached over the P2P network: its owner's phone, logged in there, sees it online and sends it commands (and
         * the SDK streams its live view over P2P); else it is reached only through its relay.
         */
        public volatile boolean onP2P;
        /** The firmware files it fetched to update itself (their URLs). */
        public final List<String> updates = new ArrayList<>();
        /** Clips cut from its recording: channel_id, device_id, start_time, end_time, title as the app sent them, and the fileId given. */
        public final List<JsonObject> clips = new ArrayList<>();
        /** The app's asks for its clip list: last_clip_time and page_size as sent. */
        public final List<JsonObject> clipLists = new ArrayList<>();
        /** The faces it knows: personid, facename, picurl, status. */
        public final List<JsonObject> faces = new ArrayList<>();

        /** Its id: the form the SDK reads, "xxxxS_" and the MAC, upper-cased as the homes keep it. */
        Camera(String mac) {
            this.mac = mac.toUpperCase();
            // What a camera reports of itself before anyone changes it.
            setting("profile/general/timeZone", "<timeZone><value></value></timeZone>");
            setting("profile/general/nightVision", "<nightVision><value>Auto</value></nightVision>");
            setting("profile/general/statusLight", "<statusLight support=\"1\"><value>On</value></statusLight>");
            setting("profile/general/cameraImageRotate", "<cameraImageRotate><value>0</value></cameraImageRotate>");
            setting("profile/general/HDVideo", "<HDVideo><value>On</value></HDVideo>");
            setting("profile/general/motionSensitivity", "<motionSensitivity><value>80</value></motionSensitivity>");
            setting("profile/general/soundDetection", "<soundDetection support=\"1\"><value>Off</value></soundDetection>");
            setting("profile/general/faceDetection", "<faceDetection><value>Off</value></faceDetection>");
            setting("profile/general/motionDetection", "<motionDetection><value>On</value></motionDetection>");
            setting("profile/general/notificationInterval", "<notificationInterval><value>5</value></notificationInterval>");
            setting("profile/general/status", "<status><value>On</value></status>");
            setting("profile/general/wifiNetWork", "<wifiNetWork><value></value></wifiNetWork>");
            setting("profile/general/scheduleTurnOff", "<scheduleTurnOff><schedules></schedules></scheduleTurnOff>");
        }

        /** A card goes into the camera. */
        public void insertCard(long total, long free) {
            cardTotal = total;
            cardFree = free;
        }

        /** A Wi-Fi network comes within the camera's reach. */
        public void sees(String ssid, int signal, String encryption) {
            JsonObject network = new JsonObject();
            network.addProperty("ssid", ssid);
            network.addProperty("bssid", String.format("02:00:00:00:%02x:%02x", networks.size(), ssid.length()));
            network.addProperty("signal", signal);
            network.addProperty("encryption", encryption);
            networks.add(network);
        }

        public void setting(String path, String element) {
            settings.addProperty(path, element);
        }

        /** The element saved under a path, e.g. "profile/general/statusLight". */
        public String setting(String path) {
            return str(settings, path);
        }

        /**
         * The settings as the profile document the SDK reads: each path's element under its section; the Wi-Fi it is on
         * and its SD card (ready, status 3) as the camera reports them.
         */
        String profile() {
            Map<String, StringBuilder> sections = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
                String[] parts = e.getKey().split("/");
                String element = e.getValue().getAsString().replaceFirst("^<\\?xml[^>]*>", "");
                if (e.getKey().equals("profile/general/wifiNetWork")) {
                    element = "<wifiNetWork><value>" + ssid + "</value></wifiNetWork>";
                }
                sections.computeIfAbsent(parts.length > 2 ? parts[1] : "general", k -> new StringBuilder()).append(element);
            }
            if (cardTotal > 0) {
                sections.computeIfAbsent("general", k -> new StringBuilder()).append("<sdCard support=\"1\"><status>3</status></sdCard>");
            }
            StringBuilder xml = new StringBuilder("<profile>");
            sections.forEach((name, body) -> xml.append('<').append(name).append('>').append(body).append("</").append(name).append('>'));
            return xml.append("</profile>").toString();
        }

        public DeviceTable.Device device() {
            return DeviceTable.getOrAdd(mac, CAMERA_TYPE);
        }
    }

    /** A login of the SDK: its access token, account and product key. */
    static final class Session {
        final Cloud.User user;
        String productKey = "";

        Session(Cloud.User user) {
            this.user = user;
        }
    }

    private static final Map<String, Camera> CAMERAS = new LinkedHashMap<>();
    /** The firmware releases the cloud holds for each camera model, oldest first. */
    private static final Map<String, List<Release>> FIRMWARE = new LinkedHashMap<>();

    /** A firmware release: its version, the file a camera fetches and that file's checksum. */
    public static final class Release {
        public final String version;
        public final String url;
        public final String checksum;

        Release(String model, String version) {
            this.version = version;
            this.url = SERVERS.get("cloud") + "/firmware/" + model + "/" + version + ".bin";
            this.checksum = UUID.nameUUIDFromBytes(url.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString().replace("-", "");
        }
    }

    /** The maker publishes a firmware release for a camera model. */
    public static synchronized Release release(String model, String version) {
        Release release = new Release(model, version);
        FIRMWARE.computeIfAbsent(model, k -> new ArrayList<>()).add(release);
        return release;
    }

    /** The newest release for a model, or null. */
    static synchronized Release newest(String model) {
        List<Release> releases = FIRMWARE.get(model);
        return releases == null || releases.isEmpty() ? null : releases.get(releases.size() - 1);
    }
    /** Access tokens the app was given, and the account each stands for. */
    private static final Map<String, Session> TOKENS = new LinkedHashMap<>();
    /** The last clip's file id: ids are the cloud's, one sequence for all cameras (a download names only the id). */
    private static long clipIds;
    /** QR set-up ids the app was given (setAppInfo), and the account each is for. */
    private static final Map<String, Cloud.User> SETUPS = new LinkedHashMap<>();

    private CameraCloud() {
    }

    static void register() {
        Http.route("POST", "/kuser/privarex/getaccesstoken", CameraCloud::appTokenByPhone);
        Http.route("POST", "/kk_privarex_api/v1.0/partner/privarex/post/token", CameraCloud::appTokenByMail);
        Http.route("POST", "/dns/getglobaldomains", CameraCloud::globalDomains);
        Http.route("POST", "/oauth/accesstoken", CameraCloud::login);
        Http.route("POST", "/lecam/service/device/devicelistapp", CameraCloud::deviceList);
        Http.route("POST", "/lecam/service/profile/app/getcurrentsetting", CameraCloud::currentSetting);
        Http.route("POST", "/lecam/service/profile/savesettingbypaths", CameraCloud::saveSetting);
        Http.route("POST", "/lecam/service/profile/rebootdevice", CameraCloud::reboot);
        Http.route("POST", "/lecam/service/device/deviceprivateshare", CameraCloud::share);
        Http.route("POST", "/lecam/service/device/getprivatesharelist", CameraCloud::shareList);
        Http.route("POST", "/lecam/service/device/devicesharecancel", CameraCloud::shareCancel);
        Http.route("POST", "/lecam/service/device/deviceunregist", CameraCloud::unregister);
        Http.route("POST", "/lecam/service/device/setappinfo", CameraCloud::setupId);
        Http.route("POST", "/lecam/service/face/getfacelist", CameraCloud::faceList);
        Http.route("POST", "/lecam/service/face/faceunregister", CameraCloud::faceUnregister);
        Http.route("POST", "/lecam/v1/event/list", r -> timeline(r, true));
        Http.route("POST", "/lecam/v1/section/list", r -> timeline(r, false));
        Http.route("POST", "/lecam/v1/clip/make", CameraCloud::makeClip);
        Http.route("POST", "/app/v1/clip/idx/list", CameraCloud::clipList);
        Http.route("GET", "/core/v1/file/download", CameraCloud::clipFile);
        Http.route("POST", "/core/v1/file/delete", CameraCloud::deleteClips);
        Http.route("POST", "/lookup/getlogonserver", r -> Http.Reply.json(logonServer()));
        Http.route("POST", "/lookup/getlogonprivinfo", r -> Http.Reply.json("{\"r\":[]}"));
        Http.route("POST", "/relay/assignrelayip", CameraCloud::assignRelay);
        Http.route("POST", "/lecam/service/device/getdevicesupdateinfo", CameraCloud::updateInfo);
        Http.route("POST", "/p2p/login", CameraUnit::logon);
        Http.route("POST", "/p2p/message", CameraUnit::message);
        Http.route("POST", "/relay/query", CameraUnit::query);
        MinaLine.NAMED.put("getBaiduPushStatus", (name, payload) -> pushSwitch(payload, false));
        MinaLine.NAMED.put("updateBaiduPushStatus", (name, payload) -> pushSwitch(payload, true));
    }

    /**
     * The line server's push switch of a camera: wan_phone%<mac>%<pwd>%check|open|close%privarex%push_request, kept
     * when changed, answered wan_device%<mac>%<pwd>%open|close%privarex%push_ack. Null for another form or camera.
     */
    private static String pushSwitch(String payload, boolean change) {
        String[] f = payload.split("%", -1);
        if (f.length != 6 || !"push_request".equals(f[5]) || !(change ? f[3].matches("open|close") : "check".equals(f[3]))) {
            return null;
        }
        synchronized (CameraCloud.class) {
            // The line server knows a camera by the MAC in its id ("C0:FF:..." for "xxxxS_C0FF...").
            String mac = f[1].replace(":", "").toUpperCase();
            Camera camera = CAMERAS.get(mac);
            for (Camera c : CAMERAS.values()) {
                camera = camera == null && c.mac.endsWith("_" + mac) ? c : camera;
            }
            if (camera == null || camera.removed) {
                return null;
            }
            if (change) {
                camera.pushSwitch = f[3];
            }
            return "wan_device%" + f[1] + "%" + f[2] + "%" + camera.pushSwitch + "%" + f[4] + "%push_ack";
        }
    }

    /** The camera with that mac, made if the cloud lacks it. */
    public static synchronized Camera camera(String mac) {
        return CAMERAS.computeIfAbsent(mac.toUpperCase(), Camera::new);
    }

    /** The cameras an account sees: those in its homes, then those shared to it. */
    public static synchronized List<Camera> cameras(Cloud.User user) {
        List<Camera> list = new ArrayList<>();
        for (CloudHomes.Home home : CloudHomes.homes(user)) {
            for (CloudHomes.RoomDevice d : CloudHomes.devices(home)) {
                if (d.type == CAMERA_TYPE && !camera(d.mac).removed) {
                    Camera camera = camera(d.mac);
                    if (camera.owner == null) {
                        camera.owner = user;
                    }
                    if (camera.owner == user) {
                        list.add(camera);
                    }
                }
            }
        }
        for (Camera camera : CAMERAS.values()) {
            if (!camera.removed && camera.owner == user && !list.contains(camera)) {
                list.add(camera);
            }
        }
        for (Camera camera : CAMERAS.values()) {
            if (!camera.removed && camera.owner != user && shareTo(camera, user) != null) {
                list.add(camera);
            }
        }
        return list;
    }

    static JsonObject shareTo(Camera camera, Cloud.User user) {
        for (JsonObject share : camera.shares) {
            if (share.get("account").getAsString().equalsIgnoreCase(user.name)) {
                return share;
            }
        }
        return null;
    }

    /** The request's fields: the "jsonObject=" body parsed, else the form fields. */
    static JsonObject fields(Http.Request request) {
        String text = request.text();
        if (text.startsWith("{")) {
            return JsonParser.parseString(text).getAsJsonObject();
        }
        if (text.startsWith("jsonObject=")) {
            return JsonParser.parseString(text.substring("jsonObject=".length())).getAsJsonObject();
        }
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> e : request.form().entrySet()) {
            fields.addProperty(e.getKey(), e.getValue());
        }
        return fields;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The SDK session a request's token names, or null. */
    static synchronized Session session(JsonObject fields) {
        String token = str(fields, "token");
        return TOKENS.get(token.isEmpty() ? str(fields, "access_token") : token);
    }

    private static synchronized String issueToken(Cloud.User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, new Session(user));
        return token;
    }

    /** An account by its name or by its user id (the name with the vendor id after it, as the app keeps it). */
    static synchronized Cloud.User account(String nameOrId) {
        if (nameOrId == null) {
            return null;
        }
        for (Cloud.User user : Cloud.USERS.values()) {
            if (user.name.equalsIgnoreCase(nameOrId) || user.userId.equalsIgnoreCase(nameOrId)) {
                return user;
            }
        }
        return null;
    }

    /** Phone accounts: the cloud hands out the camera token in its envelope. */
    private static Http.Reply appTokenByPhone(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            user = account(request.header("userId"));
        }
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject content = new JsonObject();
        content.addProperty("privaRexAccessToken", issueToken(user));
        return Cloud.ok(content);
    }

    /** E-mail accounts: a form with the mail. */
    private static Http.Reply appTokenByMail(Http.Request request) {
        Cloud.User user = account(request.form().get("mail"));
        JsonObject reply = new JsonObject();
        if (user == null) {
            reply.addProperty("code", 404);
            reply.addProperty("message", "no such account");
        } else {
            reply.addProperty("accessToken", issueToken(user));
        }
        return Http.Reply.json(reply);
    }

    private static Http.Reply globalDomains(Http.Request request) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : SERVERS.entrySet()) {
            JsonObject domain = new JsonObject();
            domain.addProperty("name", e.getKey());
            domain.addProperty("url", e.getValue());
            domain.addProperty("backup", false);
            list.add(domain);
        }
        JsonObject addresses = new JsonObject();
        addresses.add("abroad", list);
        addresses.add("china", list);
        JsonObject data = new JsonObject();
        data.add("addresses", addresses);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.add("data", data);
        return Http.Reply.json(reply);
    }

    private static Http.Reply login(Http.Request request) {
        JsonObject fields = fields(request);
        Session session = session(fields);
        JsonObject reply = new JsonObject();
        if (session == null) {
            reply.addProperty("code", 401);
            reply.addProperty("error", "invalid_token");
            return Http.Reply.json(reply);
        }
        session.productKey = str(fields, "client_id");
        reply.addProperty("code", 0);
        reply.addProperty("token", str(fields, "access_token"));
        reply.addProperty("unifiedId", session.user.userId);
        reply.addProperty("email", session.user.name);
        reply.addProperty("username", session.user.name);
        return Http.Reply.json(reply);
    }

    private static Http.Reply deviceList(Http.Request request) {
        JsonObject fields = fields(request);
        Session session = session(fields);
        JsonObject reply = new JsonObject();
        if (session == null) {
            reply.addProperty("failflag", 1);
            reply.addProperty("failmsg", "invalid token");
            return Http.Reply.json(reply);
        }
        String only = str(fields, "deviceid");
        JsonArray list = new JsonArray();
        synchronized (CameraCloud.class) {
            for (Camera camera : cameras(session.user)) {
                if (only.isEmpty() || only.equalsIgnoreCase(camera.mac)) {
                    list.add(entry(camera, session));
                }
            }
        }
        reply.addProperty("failflag", 0);
        reply.add("devicelist", list);
        return Http.Reply.json(reply);
    }

    private static JsonObject entry(Camera camera, Session session) {
        if (camera.productKey == null) {
            camera.productKey = session.productKey;
        }
        DeviceTable.Device device = camera.device();
        JsonObject o = new JsonObject();
        o.addProperty("deviceid", camera.mac);
        o.addProperty("devicename", name(camera));
        o.addProperty("productkey", camera.productKey);
        o.addProperty("model", camera.model);
        o.addProperty("online", device.online);
        o.addProperty("deviceStatus", device.online ? 1 : 0);
        o.addProperty("timezone", camera.timezone);
        o.addProperty("channelNo", "0");
        o.addProperty("serviceStatus", camera.serviceStatus);
        o.addProperty("serviceDays", camera.serviceDays);
        o.addProperty("did", camera.mac);
        JsonObject share = shareTo(camera, session.user);
        o.addProperty("privateShare", share != null);
        o.addProperty("shareid", share == null ? "" : str(share, "shareId"));
        return o;
    }

    /** The camera's name in its owner's home. */
    static String name(Camera camera) {
        if (camera.owner != null) {
            for (CloudHomes.Home home : CloudHomes.homes(camera.owner)) {
                for (CloudHomes.RoomDevice d : CloudHomes.devices(home)) {
                    if (d.mac.equalsIgnoreCase(camera.mac)) {
                        return d.name;
                    }
                }
            }
        }
        return camera.mac;
    }

    private static JsonObject logonServer() {
        JsonObject o = new JsonObject();
        o.addProperty("ip", "127.0.0.1");
        o.addProperty("port", 0);
        return o;
    }

    /** A camera's stream asks for its relay (for a caller that may see the camera): one relay a camera, kept. */
    private static Http.Reply assignRelay(Http.Request request) {
        JsonObject fields = fields(request);
        Camera camera = callersCamera(fields);
        JsonObject o = new JsonObject();
        if (camera == null) {
            o.addProperty("code", 404);
            return Http.Reply.json(o);
        }
        synchronized (CameraCloud.class) {
            if (camera.relay == null) {
                camera.relay = SERVERS.get("lookup").replaceFirst("^https?://", "") + ":" + (40000 + new ArrayList<>(CAMERAS.keySet()).indexOf(camera.mac.toUpperCase()));
            }
        }
        o.addProperty("code", 0);
        o.addProperty("deviceid", camera.mac);
        o.addProperty("relayhost", camera.relay.substring(0, camera.relay.lastIndexOf(':')));
        o.addProperty("relayport", Integer.parseInt(camera.relay.substring(camera.relay.lastIndexOf(':') + 1)));
        return Http.Reply.json(o);
    }

    /** The camera a request names (deviceid) if the caller may see it, else null. */
    static synchronized Camera callersCamera(JsonObject fields) {
        Session session = session(fields);
        if (session == null) {
            return null;
        }
        for (Camera camera : cameras(session.user)) {
            if (camera.mac.equalsIgnoreCase(str(fields, "deviceid"))) {
                return camera;
            }
        }
        return null;
    }

    static Http.Reply esd(int failflag, String failmsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("failflag", failflag);
        reply.addProperty("failmsg", failmsg);
        return Http.Reply.json(reply);
    }

    private static Http.Reply currentSetting(Http.Request request) {
        Camera camera = callersCamera(fields(request));
        if (camera == null) {
            return esd(1, "no such camera");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("failflag", 0);
        synchronized (CameraCloud.class) {
            reply.addProperty("content", camera.profile());
        }
        return Http.Reply.json(reply);
    }

    private static Http.Reply saveSetting(Http.Request request) {
        JsonObject fields = fields(request);
        Camera camera = callersCamera(fields);
        if (camera == null) {
            return esd(1, "no such camera");
        }
        synchronized (CameraCloud.class) {
            for (JsonElement e : fields.getAsJsonArray("paths")) {
                JsonObject path = e.getAsJsonObject();
                camera.setting(str(path, "path"), str(path, "element"));
                if (str(path, "path").endsWith("/timeZone")) {
                    camera.timezone = str(path, "element").replaceAll("<[^>]+>", "").trim();
                }
            }
        }
        return esd(0, "");
    }

    /**
     * The update check (deviceids, serviceTypes): for each camera the caller may see, the versions it runs and, when
     * the cloud holds a newer firmware for its model than it runs, that release (updateType Available).
     */
    private static Http.Reply updateInfo(Http.Request request) {
        JsonObject fields = fields(request);
        if (session(fields) == null) {
            return esd(1, "invalid token");
        }
        JsonArray infos = new JsonArray();
        for (JsonElement id : fields.getAsJsonArray("deviceids")) {
            JsonObject ask = fields.deepCopy();
            ask.addProperty("deviceid", id.getAsString());
            Camera camera = callersCamera(ask);
            if (camera == null) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("srcId", camera.mac);
            info.addProperty("serviceType", 1);
            JsonArray current = new JsonArray();
            for (JsonElement type : fields.getAsJsonArray("serviceTypes")) {
                JsonObject version = new JsonObject();
                version.addProperty("serviceType", type.getAsInt());
                version.addProperty("serviceVersion", type.getAsInt() == 1 ? camera.firmware : camera.appVersion);
                current.add(version);
            }
            info.add("currentServiceVersionList", current);
            Release release = newest(camera.model);
            if (release != null && !release.version.equals(camera.firmware)) {
                info.addProperty("newServiceVersion", release.version);
                info.addProperty("updateUrl", release.url);
                info.addProperty("checksum", release.checksum);
                info.addProperty("updateType", "Available");
            } else {
                info.addProperty("updateType", "NotAvailable");
            }
            info.addProperty("deviceDesc", camera.model);
            infos.add(info);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("failflag", 0);
        reply.add("deviceUpdateInfos", infos);
        return Http.Reply.json(reply);
    }

    private static Http.Reply reboot(Http.Request request) {
        Camera camera = callersCamera(fields(request));
        if (camera == null) {
            return esd(1, "no such camera");
        }
        synchronized (CameraCloud.class) {
            camera.reboots++;
        }
        return esd(0, "");
    }

    /** The camera a request names if the caller owns it, else null. */
    static synchronized Camera ownersCamera(JsonObject fields) {
        Camera camera = callersCamera(fields);
        Session session = session(fields);
        return camera != null && camera.owner == session.user ? camera : null;
    }

    /** The owner shares a camera to another account (its name, or its user id). */
    private static Http.Reply share(Http.Request request) {
        JsonObject fields = fields(request);
        Camera camera = ownersCamera(fields);
        Cloud.User to = account(str(fields, "useremail"));
        if (camera == null || to == null || to == camera.owner) {
            return esd(1, camera == null ? "no such camera" : "no such account");
        }
        synchronized (CameraCloud.class) {
            if (shareTo(camera, to) == null) {
                JsonObject share = new JsonObject();
                share.addProperty("shareId", UUID.randomUUID().toString().replace("-", ""));
                share.addProperty("account", to.name);
                share.addProperty("useremail", str(fields, "useremail"));
                camera.shares.add(share);
            }
        }
        return esd(0, "");
    }

    private static Http.Reply shareList(Http.Request request) {
        Camera camera = ownersCamera(fields(request));
        if (camera == null) {
            return esd(1, "no such camera");
        }
        JsonArray list = new JsonArray();
        synchronized (CameraCloud.class) {
            for (JsonObject share : camera.shares) {
                JsonObject o = new JsonObject();
                o.addProperty("useremail", str(share, "useremail"));
                o.addProperty("shareid", str(share, "shareId"));
                list.add(o);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("failflag", 0);
        reply.add("sharelist", list);
        return Http.Reply.json(reply);
    }

    private static Http.Reply shareCancel(Http.Request request) {
        JsonObject fields = fields(request);
        Camera camera = ownersCamera(fields);
        if (camera == null) {
            return esd(1, "no such camera");
        }
        synchronized (CameraCloud.class) {
            if (!camera.shares.removeIf(share -> str(share, "shareId").equals(str(fields, "shareid")))) {
                return esd(1, "no such share");
            }
        }
        return esd(0, "");
    }

    /**
     * The owner unregisters a camera (the app does it after the home has let the camera go): it leaves the owner
     * and its shares go with it.
     */
    private static Http.Reply unregister(Http.Request request) {
        JsonObject fields = fields(request);
        Session session = session(fields);
        synchronized (CameraCloud.class) {
            Camera camera = CAMERAS.get(str(fields, "deviceid").toUpperCase());
            if (session == null || camera == null || camera.owner != session.user) {
                return esd(1, "no such camera");
            }
            camera.owner = null;
            camera.shares.clear();
            camera.removed = true;
        }
        return esd(0, "");
    }

    /** The faces a camera of the caller's knows, by its device id. */
    private static Http.Reply faceList(Http.Request request) {
        Camera camera = callersCamera(fields(request));
        if (camera == null) {
            return esd(1, "no such camera");
        }
        JsonArray list = new JsonArray();
        synchronized (CameraCloud.class) {
            camera.faces.forEach(list::add);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("failflag", 0);
        reply.add("faceList", list);
        return Http.Reply.json(reply);
    }

    /** A face (its personid) leaves every camera of the caller's. */
    private static Http.Reply faceUnregister(Http.Request request) {
        JsonObject fields = fields(request);
        Session session = session(fields);
        if (session == null) {
            return esd(1, "not logged in");
        }
        synchronized (CameraCloud.class) {
            for (Camera camera : cameras(session.user)) {
                camera.faces.removeIf(face -> str(face, "personid").equals(str(fields, "personid")));
            }
        }
        return esd(0, "");
    }

    /** The app asks for a QR set-up id for its account: the cloud keeps it, to know whose a camera that shows it is. */
    private static Http.Reply setupId(Http.Request request) {
        Cloud.User user = account(str(fields(request), "account"));
        if (user == null) {
            return esd(1, "no such account");
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        synchronized (CameraCloud.class) {
            SETUPS.put(id, user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("checkId", id);
        JsonObject reply = new JsonObject();
        reply.addProperty("failflag", 0);
        reply.add("data", data);
        return Http.Reply.json(reply);
    }

    /**
     * A camera set up by a QR code registers: its set-up line (the locale with the set-up id after it) names the
     * account it joins. It is that account's, online, and the account's phone is told (P2P "insert"; "insert_error"
     * with error 1112 when the camera was that account's already). False if the line holds no id the cloud gave.
     */
    public static boolean register(String mac, String ssid, String setupLine) {
        Cloud.User user = null;
        Camera camera;
        boolean again;
        synchronized (CameraCloud.class) {
            for (Map.Entry<String, Cloud.User> e : SETUPS.entrySet()) {
                if (setupLine.endsWith(e.getKey())) {
                    user = e.getValue();
                }
            }
            if (user == null) {
                return false;
            }
            camera = camera(mac);
            again = camera.owner == user && !camera.removed;
            camera.owner = user;
            camera.removed = false;
            camera.ssid = ssid;
            camera.device().online = true;
        }
        JsonObject message = new JsonObject();
        message.addProperty("action", again ? "insert_error" : "insert");
        message.addProperty("deviceid", camera.mac);
        if (again) {
            message.addProperty("errorcode", "1112");
        }
        com.arcsoft.p2p.P2PWrapper.deliver(user.userId, camera.mac, message.toString());
        return true;
    }

    /** A clip cut from a camera's recording: kept, and answered with its file id. */
    private static Http.Reply makeClip(Http.Request request) {
        JsonObject f = fields(request);
        if (session(f) == null) {
            return Http.Reply.json("{\"code\":1}");
        }
        synchronized (CameraCloud.class) {
            Camera camera = CAMERAS.get(str(f, "device_id").toUpperCase());
            if (camera == null || camera.removed) {
                return Http.Reply.json("{\"code\":404}");
            }
            JsonObject clip = new JsonObject();
            for (String k : new String[] {"channel_id", "device_id", "start_time", "end_time", "title"}) {
                clip.addProperty(k, str(f, k));
            }
            long id = ++clipIds;
            clip.addProperty("fileId", id);
            camera.clips.add(clip);
            return Http.Reply.json("{\"code\":0,\"fileIds\":[" + id + "]}");
        }
    }

    /**
     * A camera's clips starting before last_clip_time, latest first, page_size at most (the ask is kept): each its file
     * id, its file's name (the title the app gave it), the server it downloads from and its region (the clip screen's
     * start reads the region of each clip listed).
     */
    private static Http.Reply clipList(Http.Request request) {
        JsonObject f = fields(request);
        if (session(f) == null) {
            return Http.Reply.json("{\"code\":1}");
        }
        synchronized (CameraCloud.class) {
            Camera camera = CAMERAS.get(str(f, "device_id").toUpperCase());
            if (camera == null || camera.removed) {
                return Http.Reply.json("{\"code\":404}");
            }
            JsonObject ask = new JsonObject();
            ask.addProperty("last_clip_time", str(f, "last_clip_time"));
            ask.addProperty("page_size", str(f, "page_size"));
            camera.clipLists.add(ask);
            long before = Long.parseLong(str(f, "last_clip_time"));
            int size = Integer.parseInt(str(f, "page_size"));
            List<JsonObject> found = new ArrayList<>();
            camera.clips.stream().filter(c -> c.get("start_time").getAsLong() < before).forEach(found::add);
            found.sort((a, b) -> Long.compare(b.get("start_time").getAsLong(), a.get("start_time").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject clip : found.subList(0, Math.min(size, found.size()))) {
                JsonObject file = new JsonObject();
                file.addProperty("file_id", str(clip, "fileId"));
                file.addProperty("file_name", str(clip, "title") + ".mp4");
                file.addProperty("file_time", clip.get("start_time").getAsLong());
                file.addProperty("downUrl", SERVERS.get("cloud"));
                file.addProperty("region", SERVERS.get("cloud").replaceFirst("^https?://", ""));
                list.add(file);
            }
            JsonObject data = new JsonObject();
            data.addProperty("device_id", camera.mac);
            data.addProperty("page_size", size);
            data.addProperty("has_more", found.size() > size);
            data.addProperty("last_clip_time", list.size() == 0 ? before : list.get(list.size() - 1).getAsJsonObject().get("file_time").getAsLong());
            data.add("data_list", list);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("data", data);
            return Http.Reply.json(reply);
        }
    }

    /** A clip's file (client_id, token, fileId), for a caller who may see its camera. */
    private static Http.Reply clipFile(Http.Request request) {
        JsonObject f = fields(request);
        Session session = session(f);
        synchronized (CameraCloud.class) {
            for (Camera camera : session == null ? new ArrayList<Camera>() : cameras(session.user)) {
                for (JsonObject clip : camera.clips) {
                    if (str(clip, "fileId").equals(str(f, "fileId"))) {
                        return Http.Reply.bytes("video/mp4", video(clip));
                    }
                }
            }
        }
        return Http.Reply.status(404, "no such file");
    }

    /** Deletes the clips named in fileId (ids joined by commas, as the clip screen sends them) from the caller's cameras. */
    private static Http.Reply deleteClips(Http.Request request) {
        JsonObject f = fields(request);
        Session session = session(f);
        if (session == null) {
            return Http.Reply.json("{\"code\":1}");
        }
        List<String> ids = java.util.Arrays.asList(str(f, "fileId").split(","));
        synchronized (CameraCloud.class) {
            for (Camera camera : cameras(session.user)) {
                camera.clips.removeIf(clip -> ids.contains(str(clip, "fileId")));
            }
        }
        return Http.Reply.json("{\"code\":0}");
    }

    /** A clip's bytes as the cloud serves them: the stand-in keeps no video, so a text of its id, camera and times. */
    public static byte[] video(JsonObject clip) {
        return ("clip " + str(clip, "fileId") + " of " + str(clip, "device_id") + ": " + str(clip, "start_time") + "-"
                + str(clip, "end_time")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * A camera's events or recorded sections between two times (ms; an end of 0 is now), by its device id as the
     * SDK asks: those the camera recorded, newest first, a page at a time.
     */
    private static Http.Reply timeline(Http.Request request, boolean eventsAsked) throws InterruptedException {
        CountDownLatch held = sectionsHeld;
        if (!eventsAsked && held != null) {
            held.await();
        }
        JsonObject fields = fields(request);
        long start = Long.parseLong(str(fields, "start_time").isEmpty() ? "0" : str(fields, "start_time"));
        long end = Long.parseLong(str(fields, "end_time").isEmpty() ? "0" : str(fields, "end_time"));
        end = end <= 0 ? Long.MAX_VALUE : end;
        int size = str(fields, "page_size").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(str(fields, "page_size"));
        JsonObject reply = new JsonObject();
        synchronized (CameraCloud.class) {
            Camera camera = CAMERAS.get(str(fields, "device_id").toUpperCase());
            if (camera == null || camera.removed) {
                reply.addProperty("code", 404);
                return Http.Reply.json(reply);
            }
            List<JsonObject> records = eventsAsked ? camera.events : camera.sections;
            JsonArray page = within(records, start, end, size);
            if (!eventsAsked) {
                // A section is kept in the cloud's region: the server its clips download from.
                page.forEach(section -> section.getAsJsonObject().addProperty("region", SERVERS.get("cloud").replaceFirst("^https?://", "")));
            }
            reply.addProperty("code", 0);
            reply.addProperty("hasMore", page.size() < within(records, start, end, Integer.MAX_VALUE).size());
            reply.addProperty("startTime", start);
            reply.addProperty("endTime", end == Long.MAX_VALUE ? 0 : end);
            reply.add("events", eventsAsked ? page : new JsonArray());
            reply.add("sections", eventsAsked ? new JsonArray() : page);
        }
        return Http.Reply.json(reply);
    }

    /** The records (startTime, endTime in ms) that overlap the window, newest first, at most size of them. */
    private static JsonArray within(List<JsonObject> records, long start, long end, int size) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : records) {
            if (r.get("startTime").getAsLong() <= end && r.get("endTime").getAsLong() >= start) {
                found.add(r);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("startTime").getAsLong(), a.get("startTime").getAsLong()));
        JsonArray list = new JsonArray();
        found.stream().limit(size).map(JsonObject::deepCopy).forEach(list::add);
        return list;
    }
}
