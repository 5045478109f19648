/*
 * Stand-in for the cloud's device sharing (not the real service): an owner shares a room device to another
 * registered account, which is told (a "share" message for the push stand-in), sees it in its share list,
 * accepts it; either side cancels it.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CloudShare {

    /** One share: an owner's room device, to one account. */
    public static final class Share {
        public final int id;
        public final Cloud.User owner;
        public final Cloud.User to;
        public final CloudHomes.RoomDevice device;
        /** Whether the account has been shown the share, and whether it has accepted it. */
        public volatile boolean show;
        public volatile boolean state;

        Share(int id, Cloud.User owner, Cloud.User to, CloudHomes.RoomDevice device) {
            this.id = id;
            this.owner = owner;
            this.to = to;
            this.device = device;
        }
    }

    public static final List<Share> SHARES = new CopyOnWriteArrayList<>();

    private CloudShare() {
    }

    static void register() {
        Http.route("POST", "/kuser/[^/]+/device/share", CloudShare::list);
        Http.route("POST", "/kuser/[^/]+/device/share/update", CloudShare::update);
        Http.route("POST", "/kuser/[^/]+/device/share/save", CloudShare::save);
        Http.route("POST", "/kuser/[^/]+/device/share/remove", CloudShare::remove);
    }

    private static Boolean flag(JsonObject p, String name) {
        return p.has(name) && !p.get(name).isJsonNull() ? p.get(name).getAsBoolean() : null;
    }

    /**
     * The share list: with a deviceId, the owner's shares of that room device; without, the shares to the caller
     * (only those whose show / state flags match the ones given).
     */
    private static synchronized Http.Reply list(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        Integer deviceId = p.has("deviceId") && !p.get("deviceId").isJsonNull() ? p.get("deviceId").getAsInt() : null;
        Boolean show = flag(p, "show");
        Boolean state = flag(p, "state");
        JsonArray list = new JsonArray();
        for (Share share : SHARES) {
            boolean mine = deviceId != null ? share.owner == user && share.device.id == deviceId
                    : share.to == user && (show == null || show == share.show) && (state == null || state == share.state);
            if (mine) {
                list.add(json(share));
            }
        }
        JsonObject content = new JsonObject();
        content.add("deviceShareList", list);
        return Cloud.ok(content);
    }

    private static JsonObject json(Share share) {
        CloudHomes.RoomDevice d = share.device;
        DeviceTable.Device state = DeviceTable.getOrAdd(d.mac, d.type);
        JsonObject device = new JsonObject();
        device.addProperty("devicemac", d.mac);
        device.addProperty("devpassswd", state.password);
        device.addProperty("devtype", d.type);
        device.addProperty("encodeType", state.encodeType);
        device.add("statusInfo", CloudHomes.statusInfo(d));
        JsonObject rc = CloudHomes.remoteControl.apply(d);
        if (rc != null) {
            device.add("remoteControl", rc);
        }
        JsonObject roomDevice = new JsonObject();
        roomDevice.addProperty("id", d.id);
        roomDevice.addProperty("deviceId", d.id);
        roomDevice.addProperty("icon", d.icon);
        roomDevice.add("device", device);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", share.id);
        bean.addProperty("shareName", d.name);
        bean.addProperty("userId", share.to.userId);
        bean.addProperty("username", share.to.name);
        bean.addProperty("primaryUserId", share.owner.userId);
        bean.addProperty("primaryUsername", share.owner.name);
        bean.addProperty("pid", parentId(share));
        bean.addProperty("icon", d.icon);
        bean.add("roomDevice", roomDevice);
        return bean;
    }

    /** The id of the share, to the same account, of the device a "mac#..." device hangs under (its hub); 0 for none. */
    private static int parentId(Share share) {
        String parent = share.device.mac.split("#")[0];
        for (Share s : SHARES) {
            if (s != share && s.to == share.to && s.device.mac.equals(parent)) {
                return s.id;
            }
        }
        return 0;
    }

    /** share/update: the caller's shares (one, by shareId, or all) marked shown and/or accepted. */
    private static synchronized Http.Reply update(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        Integer shareId = p.has("shareId") && !p.get("shareId").isJsonNull() ? p.get("shareId").getAsInt() : null;
        Boolean show = flag(p, "show");
        Boolean state = flag(p, "state");
        for (Share share : SHARES) {
            if (share.to == user && (shareId == null || shareId == share.id)) {
                share.show = show != null ? show : share.show;
                share.state = state != null ? state : share.state;
            }
        }
        return Cloud.ok(new JsonObject());
    }

    /** share/save: the caller's room device shared to an account ("6": no such account, "7": shared already). */
    private static synchronized Http.Reply save(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject p = Cloud.payload(request);
        String name = p.has("username") ? p.get("username").getAsString() : "";
        Cloud.User to = null;
        for (Cloud.User u : Cloud.USERS.values()) {
            if (u.name.equalsIgnoreCase(name) || u.userId.equalsIgnoreCase(name)) {
                to = u;
            }
        }
        if (to == null || to == user) {
            return Cloud.fail("6", "no such user");
        }
        CloudHomes.RoomDevice device = CloudHomes.device(user, p.get("roomDeviceId").getAsInt());
        if (device == null) {
            return Cloud.fail(CloudHomes.NOT_FOUND, "room device does not exist");
        }
        for (Share share : SHARES) {
            if (share.to == to && share.device == device) {
                return Cloud.fail("7", "shared already");
            }
        }
        share(user, device, to);
        return Cloud.ok(new JsonObject());
    }

    /** Shares an owner's room device to an account, which is told of it (a "share" message). */
    public static Share share(Cloud.User owner, CloudHomes.RoomDevice device, Cloud.User to) {
        Share share;
        synchronized (CloudShare.class) {
            share = new Share(CloudHomes.newId(), owner, to, device);
            SHARES.add(share);
        }
        JsonObject message = new JsonObject();
        message.addProperty("messageId", "share");
        message.addProperty("shareId", share.id);
        message.addProperty("mac", device.mac);
        message.addProperty("from", owner.name);
        Events.emit(to.name, message);
        return share;
    }

    /** share/remove: a share cancelled by its owner or by the account it went to. */
    private static synchronized Http.Reply remove(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        int shareId = Cloud.payload(request).get("shareId").getAsInt();
        if (!SHARES.removeIf(s -> s.id == shareId && (s.owner == user || s.to == user))) {
            return Cloud.fail(CloudHomes.NOT_FOUND, "share does not exist");
        }
        return Cloud.ok(new JsonObject());
    }
}
