/*
 * Builds and sends the core service's requests through three BaseRequestWrapper subclasses: the
 * global domain list, logon server and privileges, and relay assignment. init creates one
 * BaseConfiguration and hands it to all three wrappers, and setApiConfig then writes the product
 * key and secret into that shared object, so init has to run first. Every body starts from body(),
 * which adds productKey and deviceId. The domain and relay calls then add their own fields and
 * finish with a sig over the JSON text. Domain requests go to CLDNS's DNS server, and the others
 * go to its lookup server.
 */
package com.v2.clsdk.api;

import android.content.Context;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.api.model.AssignRelayIpResult;
import com.v2.clsdk.api.model.GetGlobalDomainsResult;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.model.LogonPrivInfoResult;
import com.v3.clsdk.model.LogonIPAndPort;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The core service's own APIs: the global domain list, the logon server and privileges, and
 * relay assignment. Requests carry the product key and a signature like every other request.
 */
public class CoreApiClient {
    private static final CoreApiClient INSTANCE = new CoreApiClient();

    /**
     * This stays null until init runs, and setApiConfig checks for that.
     */
    private BaseConfiguration config;
    /**
     * Each wrapper is created once and kept. init only swaps their mConfig, so wrapper references
     * taken earlier stay valid.
     */
    private final DomainApi domainApi = new DomainApi();
    private final LogonApi logonApi = new LogonApi();
    private final RelayApi relayApi = new RelayApi();

    public static CoreApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * A second call builds a new config and points all three wrappers at it, so a key and secret
     * set on the old config must be set again.
     */
    public void init(BaseConfiguration.BaseConfigDataSource dataSource, String flowInfo, String userAgent, String deviceUuid) {
        config = BaseConfiguration.createConfig(dataSource, flowInfo, userAgent, deviceUuid);
        domainApi.mConfig = config;
        logonApi.mConfig = config;
        relayApi.mConfig = config;
    }

    /**
     * Writes into the object the wrappers share, so all three see the new values on their next
     * request. Before init it does nothing.
     */
    public void setApiConfig(String productKey, String productSecret) {
        if (config != null) {
            config.setString(BaseRequestWrapper.KEY_PRODUCT_KEY, productKey);
            config.setString(BaseRequestWrapper.KEY_PRODUCT_SECRET, productSecret);
        }
    }

    public DomainApi getDomainApi() {
        return domainApi;
    }

    public LogonApi getLogonApi() {
        return logonApi;
    }

    public RelayApi getRelayApi() {
        return relayApi;
    }

    /**
     * With a null config, both fields are sent as empty strings rather than left out. The catch
     * only guards JSONObject.put's checked exception.
     */
    private static JSONObject body(BaseConfiguration config) {
        JSONObject body = new JSONObject();
        try {
            body.put("productKey", config != null ? config.getValue(BaseRequestWrapper.KEY_PRODUCT_KEY) : "");
            body.put("deviceId", config != null ? config.getValue(BaseRequestWrapper.KEY_DEVICE_UUID) : "");
        } catch (Exception e) {
            // plain values
        }
        return body;
    }

    /** The global domain list. */
    public static class DomainApi extends BaseRequestWrapper {
        @Override
        public JSONObject getCommonParams(BaseConfiguration config) {
            return body(config);
        }

        private static final String URL_GET_GLOBAL_DOMAINS = "/dns/getGlobalDomains";

        /**
         * sig is computed over the body text after nonce, srcId, version and products are in, so
         * it must stay the last field put. A null products array is sent as an empty JSON array,
         * and any failure while building returns null without sending anything.
         */
        public GetGlobalDomainsResult getGlobalDomains(String nonce, String srcId, String version, String[] products) {
            JSONObject body = body(mConfig);
            try {
                body.put("nonce", nonce);
                body.put("srcId", srcId);
                body.put("version", version);
                body.put("products", new JSONArray(products == null ? new String[0] : products));
                body.put("sig", signatureWithMD5V1(body.toString()));
            } catch (Exception e) {
                return null;
            }
            // No callback is passed here; the parsed GetGlobalDomainsResult is what this method
            // returns.
            return request(CLDNS.getDnsServer(), URL_GET_GLOBAL_DOMAINS, body.toString(), GetGlobalDomainsResult.class, null);
        }
    }

    /** The logon (XMPP) server and this client's logon privileges. */
    public static class LogonApi extends BaseRequestWrapper {
        @Override
        public JSONObject getCommonParams(BaseConfiguration config) {
            return body(config);
        }

        private static final String URL_GET_LOGON_PRIV_INFO = "/lookup/getLogonPrivInfo";
        private static final String URL_GET_LOGON_SERVER = "/lookup/getLogonServer";

        /**
         * These bodies carry only productKey and deviceId, with no sig field.
         */
        public LogonPrivInfoResult getLogonPrivInfo() {
            JSONObject body = body(mConfig);
            return request(CLDNS.getLookupServer(), URL_GET_LOGON_PRIV_INFO, body.toString(), LogonPrivInfoResult.class, null);
        }

        public LogonIPAndPort getLogonServerInfo(Context context) {
            JSONObject body = body(mConfig);
            return request(CLDNS.getLookupServer(), URL_GET_LOGON_SERVER, body.toString(), LogonIPAndPort.class, null);
        }
    }

    /** Relay server assignment for a camera's stream. */
    public static class RelayApi extends BaseRequestWrapper {
        @Override
        public JSONObject getCommonParams(BaseConfiguration config) {
            return body(config);
        }

        private static final String URL_ASSIGN_RELAY_IP = "/relay/assignRelayIp";

        /**
         * Both relay calls build their body here. Unlike getGlobalDomains, a failure here is
         * swallowed and whatever was put so far is still sent. Note that the key is spelled
         * deviceid.
         */
        private String assignBody(String token, String channelName, String deviceId, String shareId, int channelIndex) {
            JSONObject body = body(mConfig);
            try {
                body.put("token", token);
                body.put("channelName", channelName);
                body.put("deviceid", deviceId);
                body.put("shareId", shareId);
                body.put("channelIndex", channelIndex);
                body.put("sig", signatureWithMD5V1(body.toString()));
            } catch (Exception e) {
                // plain values
            }
            return body.toString();
        }

        public AssignRelayIpResult assignRelayIp(String token, String channelName, String deviceId, String shareId,
                                                 int channelIndex, CLCallback<AssignRelayIpResult> callback) {
            return request(CLDNS.getLookupServer(), URL_ASSIGN_RELAY_IP,
                    assignBody(token, channelName, deviceId, shareId, channelIndex), AssignRelayIpResult.class, callback);
        }

        /**
         * Maps its arguments onto the same body. For example, assignRelayIpAsync(t, "A", "ch",
         * "B", cb) sends deviceid "B", shareId "A", channelName "ch" and channelIndex 0.
         */
        public void assignRelayIpAsync(String token, String srcId, String channelName, String destId,
                                       CLCallback<AssignRelayIpResult> callback) {
            request(CLDNS.getLookupServer(), URL_ASSIGN_RELAY_IP,
                    assignBody(token, channelName, destId, srcId, 0), AssignRelayIpResult.class, callback);
        }
    }
}
