/*
 * Stand-in for the cloud's feedback paths (not the real service): it keeps the pictures the app uploads (multipart)
 * and serves them back by their address, keeps each account's reports and lists them page by page.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CloudFeedback {

    /** Pictures by their name in the address, and their bytes. */
    public static final Map<String, byte[]> PICTURES = new LinkedHashMap<>();
    /** Every report saved, as the app sent its payload, with id, userId, createTime and state added. */
    public static final List<JsonObject> REPORTS = new ArrayList<>();

    private CloudFeedback() {
    }

    static void register() {
        Http.route("POST", "/kuser/[^/]+/upload/multi", CloudFeedback::upload);
        Http.route("GET", "/kuser/pictures/[^/]+", CloudFeedback::picture);
        Http.route("POST", "/kuser/[^/]+/user/report/save", CloudFeedback::save);
        Http.route("POST", "/kuser/[^/]+/user/report", CloudFeedback::list);
    }

    /** Each file part is kept; the reply lists the address of each. */
    private static synchronized Http.Reply upload(Http.Request request) {
        if (Cloud.caller(request) == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(request.header("Content-Type")));
        if (!boundary.find()) {
            return Cloud.fail("400001", "not multipart");
        }
        JsonArray addresses = new JsonArray();
        for (byte[][] part : parts(request.body, boundary.group(1))) {
            Matcher file = Pattern.compile("filename=\"([^\"]+)\"").matcher(new String(part[0], StandardCharsets.UTF_8));
            if (file.find()) {
                String name = PICTURES.size() + "_" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "");
                PICTURES.put(name.toLowerCase(), part[1]);
                addresses.add("https://" + request.host + "/kuser/pictures/" + name);
            }
        }
        JsonObject content = new JsonObject();
        content.add("imgList", addresses);
        return Cloud.ok(content);
    }

    private static synchronized Http.Reply picture(Http.Request request) {
        byte[] bytes = PICTURES.get(request.path.substring(request.path.lastIndexOf('/') + 1));
        return bytes == null ? Http.Reply.status(404, "no such picture") : Http.Reply.bytes("image/jpeg", bytes);
    }

    private static synchronized Http.Reply save(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject report = Cloud.payload(request).deepCopy();
        long now = System.currentTimeMillis();
        report.addProperty("id", REPORTS.size() + 1);
        report.addProperty("userId", user.userId);
        report.addProperty("createTime", now);
        report.addProperty("createTimeFormat", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        report.addProperty("state", false);
        REPORTS.add(report);
        return Cloud.ok(new JsonObject());
    }

    /** The caller's reports, newest first, one page of them. */
    private static synchronized Http.Reply list(Http.Request request) {
        Cloud.User user = Cloud.caller(request);
        if (user == null) {
            return Cloud.fail(Cloud.TOKEN_EXPIRED, "token expired");
        }
        JsonObject payload = Cloud.payload(request);
        int page = payload.has("page") ? Math.max(1, payload.get("page").getAsInt()) : 1;
        int pageSize = payload.has("pageSize") ? Math.max(1, payload.get("pageSize").getAsInt()) : 10;
        List<JsonObject> mine = new ArrayList<>();
        for (int i = REPORTS.size() - 1; i >= 0; i--) {
            if (REPORTS.get(i).get("userId").getAsString().equals(user.userId)) {
                mine.add(REPORTS.get(i));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(mine.size(), page * pageSize); i++) {
            list.add(mine.get(i));
        }
        JsonObject pagePojo = new JsonObject();
        pagePojo.addProperty("page", page);
        pagePojo.addProperty("pageSize", pageSize);
        pagePojo.addProperty("pageTotal", (mine.size() + pageSize - 1) / pageSize);
        pagePojo.addProperty("itemNum", mine.size());
        pagePojo.add("list", list);
        JsonObject content = new JsonObject();
        content.add("pagePojo", pagePojo);
        return Cloud.ok(content);
    }

    /** The parts of a multipart body: each as {headers, content}. */
    private static List<byte[][]> parts(byte[] body, String boundary) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<byte[][]> parts = new ArrayList<>();
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headersStart = start + mark.length + 2;
            int next = indexOf(body, mark, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                byte[] headers = java.util.Arrays.copyOfRange(body, headersStart, headersEnd);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                parts.add(new byte[][]{headers, content});
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
