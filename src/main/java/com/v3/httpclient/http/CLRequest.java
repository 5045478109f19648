/*
 * Holds one POST request for CLHttpClientManager.perform, which reads the URL from getUrl, the
 * form parameters or text body, and the user agent, flow info and extra headers. All fields except
 * originalBody are set only by constructors, and the shorter constructors delegate to the
 * nine-argument one.
 */
package com.v3.httpclient.http;

import java.util.Map;

/**
 * One POST request: the domain and path, a text body or form parameters, and the headers the
 * SDK sends with every request.
 */
public class CLRequest {
    private String domain;
    private String uri;
    private String body;
    private String userAgent;
    private String flowInfo;
    private Map<String, String> params;
    private String certPath;
    private Map<String, String> headers;
    private String requestId;
    private String originalBody;

    public CLRequest(String domain, String uri, String body, String userAgent, String flowInfo,
                     Map<String, String> params, String certPath, Map<String, String> headers, String requestId) {
        this.domain = domain;
        this.uri = uri;
        this.body = body;
        this.userAgent = userAgent;
        this.flowInfo = flowInfo;
        this.params = params;
        this.certPath = certPath;
        this.headers = headers;
        this.requestId = requestId;
    }

    public CLRequest(String domain, String uri, String body, String userAgent, String flowInfo,
                     Map<String, String> params, String certPath, Map<String, String> headers) {
        // Leaves the request id null.
        this(domain, uri, body, userAgent, flowInfo, params, certPath, headers, null);
    }

    /** A body sent as is; originalBody is the text before encryption, kept for logging. */
    public CLRequest(String domain, String uri, String body, String userAgent, String flowInfo, String originalBody) {
        // Passes null params, so perform sends the text body, along with an empty certificate path
        // and no extra headers.
        this(domain, uri, body, userAgent, flowInfo, null, "", null, null);
        this.originalBody = originalBody;
    }

    public String getUrl() {
        String d = domain == null ? "" : domain;
        if (!d.startsWith("http://") && !d.startsWith("https://")) {
            d = "https://" + d;
        }
        return d + (uri == null ? "" : uri);
    }

    public String getBody() { return body; }
    public String getUserAgent() { return userAgent; }
    public String getFlowInfo() { return flowInfo; }
    public Map<String, String> getParams() { return params; }
    public String getCertPath() { return certPath; }
    public Map<String, String> getHeaders() { return headers; }
    public String getRequestId() { return requestId; }
    public String getOriginalBody() { return originalBody; }
}
