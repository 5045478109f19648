/*
 * Sends POST requests through one shared OkHttp client: perform blocks until it has a CLResponse,
 * and performAsync runs perform on a cached thread pool and passes the result to an InnerCallback.
 * perform sends the form parameters as the body when there are any, and otherwise the text body.
 * It maps a 2xx reply to code 0, any other status to that status, and any exception to -1. Each
 * non-zero code goes to every registered failure callback before the result is returned. The
 * client and the pool are built on first use, and after uninit drops them the next request builds
 * them again.
 */
package com.v3.httpclient;

import android.text.TextUtils;

import com.v2.clsdk.model.DnsDomain;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the SDK's HTTP requests (POST, form parameters or a text body) and reports failures to
 * the registered callbacks.
 */
public class CLHttpClientManager {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * volatile lets the unlocked first check in getInstance see only a fully built instance.
     */
    private static volatile CLHttpClientManager instance;

    private OkHttpClient client;
    private ExecutorService executor;
    /**
     * Copy-on-write, so perform can loop over a snapshot on pool threads while callbacks are added
     * or removed, without a ConcurrentModificationException.
     */
    private final List<CLOnFailureCallback> failureCallbacks = new CopyOnWriteArrayList<>();

    private static volatile List<DnsDomain> sDomainList;
    private static volatile boolean sProduction;

    /** Takes the service's domain list and whether it is the production environment. */
    public static void init(List<DnsDomain> domainList, boolean production) {
        sDomainList = domainList;
        sProduction = production;
    }

    /**
     * The second check inside the lock stops two racing threads from both creating an instance;
     * the first check skips the lock once one exists.
     */
    public static CLHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (CLHttpClientManager.class) {
                if (instance == null) {
                    instance = new CLHttpClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized, so concurrent requests share a single client; it connects within 30 seconds
     * and reads within 60.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).build();
        }
        return client;
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /**
     * Blocks the calling thread until the reply is read or the call fails.
     */
    public CLResponse perform(CLRequest request) {
        CLResponse result;
        try {
            RequestBody body;
            // When a params map is given, the text body is ignored; an empty map sends an empty
            // form.
            if (request.getParams() != null) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : request.getParams().entrySet()) {
                    // OkHttp's FormBody.add does not accept null values, so a null is sent as an
                    // empty value.
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                body = form.build();
            } else {
                // A null text body is sent as an empty body, still labelled as form content.
                body = RequestBody.create(FORM, request.getBody() == null ? "" : request.getBody());
            }
            Request.Builder builder = new Request.Builder().url(request.getUrl()).post(body);
            // header() replaces earlier values, so an entry in getHeaders() with the same name
            // overrides the User-Agent or FlowInfo set here.
            if (!TextUtils.isEmpty(request.getUserAgent())) {
                builder.header("User-Agent", request.getUserAgent());
            }
            if (!TextUtils.isEmpty(request.getFlowInfo())) {
                builder.header("FlowInfo", request.getFlowInfo());
            }
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
            // try-with-resources closes the response and frees its connection once the body has
            // been read into text.
            try (Response response = client().newCall(builder.build()).execute()) {
                String text = response.body() != null ? response.body().string() : "";
                // For example, a 404 gives code 404 with the error page as the message, and any
                // 2xx gives 0.
                result = new CLResponse(response.isSuccessful() ? 0 : response.code(), text);
            }
        } catch (Exception e) {
            // A bad URL, a timeout or a lost connection all become -1 with a null message, so
            // callers cannot tell them apart.
            result = new CLResponse(-1, null);
        }
        // Failure callbacks run on the thread that made the call, so for performAsync they run
        // before the InnerCallback.
        if (result.getSdkCode() != 0) {
            for (CLOnFailureCallback callback : failureCallbacks) {
                callback.onFailure(request, result.getSdkCode());
            }
        }
        return result;
    }

    public void performAsync(final CLRequest request, final InnerCallback callback) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                CLResponse response = perform(request);
                // A null callback is allowed: the request is still sent and failures are still
                // reported.
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * Null or already registered callbacks (by equals) are skipped, so each one is told once per
     * failure.
     */
    public void addOnFailureCallback(CLOnFailureCallback callback) {
        if (callback != null && !failureCallbacks.contains(callback)) {
            failureCallbacks.add(callback);
        }
    }

    public void removeOnFailureCallback(CLOnFailureCallback callback) {
        failureCallbacks.remove(callback);
    }

    /**
     * shutdown lets queued tasks finish but accepts no new ones; clearing the fields makes the
     * lazy getters build fresh ones.
     */
    public synchronized void uninit() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        client = null;
        failureCallbacks.clear();
    }
}
