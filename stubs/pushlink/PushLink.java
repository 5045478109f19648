// Stand-in for the push SDKs' link to their service (not a real SDK): the SDK stand-ins ask the push stand-in
// (http://push-sdk.example) for this app's token, then hold a connection on a daemon thread for the messages
// sent to it and hand each to the app's receiver on the main thread.
package pushlink;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class PushLink {

    private static final String SERVICE = "http://push-sdk.example/sdk/v1/";
    /** The open link of each SDK. */
    private static final Map<String, PushLink> OPEN = new HashMap<>();
    /** SDKs whose push the app has switched off. */
    private static final Set<String> OFF = ConcurrentHashMap.newKeySet();
    private static final Object ISSUING = new Object();

    private final String sdk;
    private final Context app;
    private final Consumer<Map<String, String>> receiver;
    private volatile boolean closed;

    private PushLink(String sdk, Context app, Consumer<Map<String, String>> receiver) {
        this.sdk = sdk;
        this.app = app;
        this.receiver = receiver;
    }

    /** Shows a message's notification (its title and content) on the SDK's channel, as an SDK does for a notification message. */
    public static void notify(Context context, String sdk, Map<String, String> fields) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(sdk, "Push", NotificationManager.IMPORTANCE_HIGH));
        manager.notify(fields.hashCode(), new Notification.Builder(context, sdk)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(fields.get("title"))
                .setContentText(fields.get("content"))
                .build());
    }

    /** This app's token for an SDK, issued by the push service once and kept (blocking: not on the main thread). */
    public static String token(Context context, String sdk) throws IOException {
        synchronized (ISSUING) {
            SharedPreferences kept = context.getSharedPreferences("push_link", Context.MODE_PRIVATE);
            String token = kept.getString(sdk, "");
            if (token.isEmpty()) {
                try {
                    token = new JSONObject(call("POST", "token", new JSONObject().put("sdk", sdk)
                            .put("app", context.getPackageName()).toString())).getString("token");
                } catch (org.json.JSONException e) {
                    throw new IOException(e);
                }
                kept.edit().putString(sdk, token).commit();
            }
            return token;
        }
    }

    /** The token, as token() gives it (null if the service can't be reached), later on the main thread. */
    public static void tokenLater(Context context, String sdk, Consumer<String> onToken) {
        Context app = context.getApplicationContext();
        Thread thread = new Thread(() -> {
            String token = null;
            try {
                token = token(app, sdk);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String issued = token;
            new Handler(Looper.getMainLooper()).post(() -> onToken.accept(issued));
        }, sdk + "-push-token");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Opens an SDK's link for this app (once; a link of an earlier app is closed): each message for its token
     * goes to the receiver on the main thread.
     */
    public static synchronized void open(Context context, String sdk, Consumer<Map<String, String>> receiver) {
        Context app = context.getApplicationContext();
        for (Iterator<PushLink> it = OPEN.values().iterator(); it.hasNext(); ) {
            PushLink link = it.next();
            if (link.app != app) {
                link.closed = true;
                it.remove();
            }
        }
        if (OPEN.containsKey(sdk)) {
            return;
        }
        PushLink link = new PushLink(sdk, app, receiver);
        OPEN.put(sdk, link);
        Thread thread = new Thread(link::run, sdk + "-push-link");
        thread.setDaemon(true);
        thread.start();
    }

    /** Switches an SDK's push on or off: while off, messages stay with the service. */
    public static void setOn(String sdk, boolean on) {
        if (on) {
            OFF.remove(sdk);
        } else {
            OFF.add(sdk);
        }
    }

    /** An instance of the app's component (a service or receiver in its manifest) that extends the SDK's class. */
    public static <T> T component(Context context, Class<T> type, boolean service) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    service ? PackageManager.GET_SERVICES : PackageManager.GET_RECEIVERS);
            ComponentInfo[] components = service ? info.services : info.receivers;
            for (ComponentInfo component : components == null ? new ComponentInfo[0] : components) {
                Class<?> c = Class.forName(component.name, true, context.getClassLoader());
                if (type.isAssignableFrom(c)) {
                    Object instance = c.getDeclaredConstructor().newInstance();
                    if (instance instanceof ContextWrapper) {
                        // The system gives a started service its context.
                        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                        attach.setAccessible(true);
                        attach.invoke(instance, context.getApplicationContext());
                    }
                    return type.cast(instance);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("no " + type.getSimpleName() + " in the app", e);
        }
        return null;
    }

    private void run() {
        Handler main = new Handler(Looper.getMainLooper());
        String token = null;
        while (!closed) {
            try {
                if (token == null) {
                    token = token(app, sdk);
                }
                if (OFF.contains(sdk)) {
                    Thread.sleep(100);
                    continue;
                }
                JSONArray messages = new JSONObject(call("GET", "messages?token=" + token, null)).getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    Map<String, String> fields = new LinkedHashMap<>();
                    for (Iterator<String> keys = message.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        fields.put(key, message.getString(key));
                    }
                    main.post(() -> {
                        if (!closed) {
                            receiver.accept(fields);
                        }
                    });
                }
            } catch (Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private static String call(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE + path).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException(method + " " + path + ": " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            return text.toString(StandardCharsets.UTF_8.name());
        }
    }
}
