// Stand-in for the maker's Wi-Fi provisioning SDK (com.norvoro.smartklib), which is not in the tree and no registry
// serves. It hands the home Wi-Fi to a new device: here not by smart-config broadcast or through the device's own
// access point, but to the stand-in device waiting for set-up (http://device-setup.example:8080/provision, a
// loopback name of the run's hosts file). It asks once a second until a device answers or the run is stopped;
// the device's JSON answer goes to the callback's success.
package com.norvoro.smartklib;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class SmartKUtil {
    private static final SmartKUtil INSTANCE = new SmartKUtil();
    private static final String SETUP_URL = "http://device-setup.example:8080/provision";

    /** The running provisioning, or null; stopProvision clears it. */
    private volatile Thread running;

    public static SmartKUtil getInstance() {
        return INSTANCE;
    }

    public void startProvision(String ssid, String password, String deviceType, String serverConnType, Context context,
            IProvisionCallback callback) {
        start(request("smart", null, ssid, password, deviceType, null, serverConnType), callback);
    }

    public void startApPovision(String userId, String ssid, String password, String productId, String serverConnType,
            Context context, IProvisionCallback callback) {
        start(request("ap", userId, ssid, password, null, productId, serverConnType), callback);
    }

    public void stopProvision(Context context, IProvisionCallback callback) {
        running = null;
        if (callback != null) {
            callback.success("");
        }
    }

    private static String request(String mode, String userId, String ssid, String password, String deviceType,
            String productId, String serverConnType) {
        JSONObject body = new JSONObject();
        try {
            body.put("mode", mode).put("userId", userId).put("ssid", ssid).put("password", password)
                    .put("deviceType", deviceType).put("productId", productId).put("serverConnType", serverConnType);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    private void start(String body, IProvisionCallback callback) {
        Thread thread = new Thread(() -> {
            while (running == Thread.currentThread()) {
                String answer = post(body);
                if (answer != null && running == Thread.currentThread()) {
                    running = null;
                    callback.success(answer);
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "provision");
        thread.setDaemon(true);
        running = thread;
        thread.start();
    }

    /** The waiting device's answer, or null while no device takes the Wi-Fi. */
    private static String post(String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SETUP_URL).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
