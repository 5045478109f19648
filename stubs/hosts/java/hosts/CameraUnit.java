/*
 * Stand-in for a camera (not the real device). Set up by a QR code, it reads the codes the phone shows, joins the Wi-Fi
 * they name and registers with the camera cloud under the set-up id they carry. On the P2P network (onP2P) and its
 * owner's phone logged in there (the SDK's P2P library stand-in reaches it at http://camera.example/p2p/...), it is
 * online to that phone and answers the commands the phone sends it in the SDK's XMPP forms: its Wi-Fi list and a
 * switch to another network, its SD card (the relay library's query, and a format) and a firmware update; after a
 * switch or an update it restarts.
 * Its state (card, Wi-Fi, firmware) is the camera cloud's Camera. It streams nothing.
 */
package hosts;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.arcsoft.p2p.P2PWrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class CameraUnit {

    public final String mac;
    /** The code's lines, as read: one code, or part 1 then part 2 of a code shown in two. */
    private String[] whole;
    private String[] part2;
    public boolean registered;

    public CameraUnit(String mac) {
        this.mac = mac;
    }

    /** The camera reads the code the phone shows (one image of it). */
    public void scan(Bitmap shown) {
        String[] lines;
        try {
            lines = unscramble(read(shown)).split("\n", -1);
        } catch (Exception e) {
            return; // not a code it can read
        }
        if (lines[0].startsWith("2")) {
            part2 = lines;
        } else if (!lines[0].startsWith("1")) {
            whole = lines;
        }
    }

    /** It has what it needs: the Wi-Fi and the set-up line. */
    public boolean hasRead() {
        return whole != null || part2 != null;
    }

    /**
     * The camera joins the Wi-Fi the code named and registers with the cloud under the code's set-up line. One code:
     * key, user, password, Wi-Fi, its password, the set-up line; part 2 of two: key, Wi-Fi, its password, the set-up line.
     */
    public void join() {
        if (whole != null) {
            registered = CameraCloud.register(mac, whole[3], whole[5]);
        } else if (part2 != null) {
            registered = CameraCloud.register(mac, part2[1], part2[3]);
        }
    }

    /**
     * The code's text (a white margin added round it, as a camera sees it on a screen), read as the one code in the
     * picture: ZXing's search for a code in a scene misses about 1 in 80 of these clean codes (their random scramble
     * key and set-up id), and a code shown alone is never shown anew.
     */
    private static String read(Bitmap shown) throws Exception {
        int w = shown.getWidth(), h = shown.getHeight(), m = 16;
        int[] pixels = new int[(w + 2 * m) * (h + 2 * m)];
        java.util.Arrays.fill(pixels, 0xffffffff);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            shown.getPixels(row, 0, w, 0, y, w, 1);
            System.arraycopy(row, 0, pixels, (y + m) * (w + 2 * m) + m, w);
        }
        RGBLuminanceSource source = new RGBLuminanceSource(w + 2 * m, h + 2 * m, pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The code's text is scrambled by the app's QR form; the camera undoes it with that form's own reverse step. */
    private static String unscramble(String text) throws Exception {
        Method step = Class.forName("com.v3.smartlinkopt.model.QRCodeInfoBase")
                .getDeclaredMethod("byteEncrytp", byte.class, int.class, int.class, int.class, boolean.class);
        step.setAccessible(true);
        int key = text.charAt(text.length() - 1) - 33;
        byte[] b = text.substring(0, text.length() - 1).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) step.invoke(null, b[i], key, i, b.length, false);
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    // The SDK's request and answer codes (XmppDef).
    private static final int GET = 0x0700, SET = 0x0701, AUTO_UPDATE = 0x1001, STORAGE = 0x9000;
    private static final int WIFI_LIST = 0x10, WIFI_ACCOUNT = 0x11, FORMAT = 0x57;

    /** The phone's P2P login ({account}): the full peer ids of its cameras that are online. */
    static Http.Reply logon(Http.Request request) {
        Cloud.User user = CameraCloud.account(CameraCloud.str(CameraCloud.fields(request), "account"));
        JsonArray online = new JsonArray();
        if (user != null) {
            for (CameraCloud.Camera camera : CameraCloud.cameras(user)) {
                if (camera.onP2P && camera.device().online) {
                    online.add(peer(user, camera));
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("online", online);
        return Http.Reply.json(reply);
    }

    /** The camera's full P2P id as its owner's phone sees it: the account's id (its "@" escaped), then the camera's id. */
    static String peer(Cloud.User user, CameraCloud.Camera camera) {
        return user.userId.replace("@", "\\40") + "/" + camera.mac;
    }

    /**
     * A message the phone ({account}) sends a camera ({to}, its full peer id) over P2P ({msg}): 404 if the account sees no
     * such camera; else the camera takes it and answers the phone through P2P.
     */
    static Http.Reply message(Http.Request request) {
        JsonObject fields = CameraCloud.fields(request);
        Cloud.User user = CameraCloud.account(CameraCloud.str(fields, "account"));
        String to = CameraCloud.str(fields, "to");
        CameraCloud.Camera camera = null;
        if (user != null) {
            for (CameraCloud.Camera c : CameraCloud.cameras(user)) {
                if (to.endsWith("/" + c.mac) && c.onP2P && c.device().online) {
                    camera = c;
                }
            }
        }
        if (camera == null) {
            return Http.Reply.status(404, "no such camera online");
        }
        JsonObject msg = JsonParser.parseString(CameraCloud.str(fields, "msg")).getAsJsonObject();
        boolean[] restart = new boolean[1];
        for (JsonObject answer : command(camera, msg, restart)) {
            P2PWrapper.deliver(user.userId, to, answer.toString());
        }
        if (restart[0]) {
            P2PWrapper.presence(user.userId, to, false);
            P2PWrapper.presence(user.userId, to, true);
        }
        return Http.Reply.json(new JsonObject());
    }

    /** The relay library asks a camera over its stream ({token, deviceid, msg}): the camera's answer. */
    static Http.Reply query(Http.Request request) {
        JsonObject fields = CameraCloud.fields(request);
        CameraCloud.Camera camera = CameraCloud.callersCamera(fields);
        if (camera == null) {
            return Http.Reply.status(404, "no such camera");
        }
        List<JsonObject> answers = command(camera, JsonParser.parseString(CameraCloud.str(fields, "msg")).getAsJsonObject(), new boolean[1]);
        return Http.Reply.json(answers.get(0));
    }

    /**
     * The camera takes a command: the answers it sends back (the first answers the request, by its session), in order;
     * restart[0] is set when it then restarts (after a Wi-Fi switch or an update).
     */
    private static List<JsonObject> command(CameraCloud.Camera camera, JsonObject msg, boolean[] restart) {
        JsonObject content = msg.getAsJsonObject("msgContent");
        int request = content.get("request").getAsInt();
        int sub = content.has("subRequest") ? content.get("subRequest").getAsInt() : -1;
        JsonElement params = content.get("requestParams");
        JsonObject in = params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
        List<JsonObject> answers = new java.util.ArrayList<>();
        synchronized (CameraCloud.class) {
            if (request == GET && sub == WIFI_LIST) {
                JsonArray list = new JsonArray();
                for (JsonObject network : camera.networks) {
                    JsonObject seen = network.deepCopy();
                    seen.addProperty("bConnected", network.get("ssid").getAsString().equals(camera.ssid) ? 1 : 0);
                    list.add(seen);
                }
                answers.add(answer(msg, 0, request, sub, list));
            } else if (request == SET && sub == WIFI_ACCOUNT) {
                String ssid = CameraCloud.str(in, "ssid");
                boolean seen = camera.networks.stream().anyMatch(n -> n.get("ssid").getAsString().equals(ssid));
                answers.add(answer(msg, seen ? 0 : -1, request, sub, null));
                if (seen) {
                    camera.ssid = ssid;
                    camera.wifiKey = CameraCloud.str(in, "key");
                    restart[0] = true;
                }
            } else if (request == STORAGE && sub == FORMAT) {
                answers.add(answer(msg, camera.cardTotal > 0 ? 0 : -1, request, sub, null));
                camera.cardFree = camera.cardTotal;
            } else if (request == STORAGE && camera.cardTotal > 0) {
                JsonObject card = new JsonObject();
                card.addProperty("total", String.valueOf(camera.cardTotal));
                card.addProperty("remain", String.valueOf(camera.cardFree));
                JsonArray cards = new JsonArray();
                cards.add(card);
                JsonObject value = new JsonObject();
                value.addProperty("value", cards.toString());
                answers.add(answer(msg, 0, request, sub, value));
            } else if (request == AUTO_UPDATE) {
                // filePath: the file; userName: the version it holds; password: the file's checksum.
                CameraCloud.Release release = CameraCloud.newest(camera.model);
                if (release != null && release.url.equals(CameraCloud.str(in, "filePath"))
                        && release.checksum.equals(CameraCloud.str(in, "password")) && release.version.equals(CameraCloud.str(in, "userName"))) {
                    // The file fetched (its progress, whole), installed: the camera runs it after its restart.
                    JsonObject progress = new JsonObject();
                    progress.addProperty("size", 4 << 20);
                    progress.addProperty("totalSize", 4 << 20);
                    answers.add(answer(msg, 0, request, sub, progress));
                    camera.updates.add(release.url);
                    camera.firmware = release.version;
                    restart[0] = true;
                } else {
                    answers.add(answer(msg, -1, request, sub, null));
                }
            } else {
                answers.add(answer(msg, -1, request, sub, null));
            }
        }
        return answers;
    }

    /** An answer in the form the SDK reads (XmppMessageTask): the request's session, its codes, the result and params. */
    private static JsonObject answer(JsonObject msg, int response, int request, int sub, JsonElement params) {
        JsonObject content = new JsonObject();
        content.addProperty("response", response);
        content.addProperty("responseRequest", request);
        content.addProperty("responseSubRequest", sub);
        if (params != null) {
            content.add("responseParams", params);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("msgCategory", "camera");
        answer.add("session", msg.get("session"));
        answer.add("msgContent", content);
        return answer;
    }
}
