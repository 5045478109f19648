/*
 * Collects a network diagnostic snapshot: the public IP, the local DNS address, a version string
 * fetched from the purchase server, the resolved addresses of five service hosts and a ping
 * result. checkNetwork runs each lookup in sequence. It reports the values as event 71001 through
 * CLGPManager and returns them as a JSON string.
 */
package com.v2.clsdk;

import android.text.TextUtils;

import com.clsdk.network.CLNetworkManager;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.elk.CLGPManager;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.model.CLGPNetworkMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkCheck {
    private static final String TAG = "NetworkCheck";

    public static String checkNetwork() throws JSONException {
        String publicIp = CLNetworkManager.getInstance().getPublicNetIp();
        String dnsAddress = CLNetworkManager.getInstance().getDNSAddress();
        String server = CLDNS.getLecamPurchaseServer();
        // The version is read from the purchase server's /lecam/version path.
        String url = server + "/lecam/version";
        String version = CLNetworkManager.getInstance().getVersion(url);
        String caas = CLNetworkManager.getInstance().parseHostGetIPAddress(CLDNS.getCasServer());
        String dns = CLNetworkManager.getInstance().parseHostGetIPAddress(CLDNS.getDnsServer());
        String esd = CLNetworkManager.getInstance().parseHostGetIPAddress(CLDNS.getLecamPurchaseServer());
        String update = CLNetworkManager.getInstance().parseHostGetIPAddress(CLDNS.getUpdateServer());
        String upns = CLNetworkManager.getInstance().parseHostGetIPAddress(CLDNS.getUpnsDomain());
        // Ping stays empty when the DNS host did not resolve, so no probe is sent to an empty
        // address.
        String ping = "";
        if (!TextUtils.isEmpty(dns)) {
            ping = CLNetworkManager.getInstance().isAvailableByPing(dns);
        }
        // The cast assumes CLGPManager returns a CLGPNetworkMessage for event id 71001; any other
        // type would throw ClassCastException.
        CLGPNetworkMessage msg = (CLGPNetworkMessage) CLGPManager.getInstance().newEventMsg("71001");
        msg.setPublicIp(publicIp);
        msg.setDnsIP(dnsAddress);
        msg.setPing(ping);
        msg.setEsdVersion(version);
        msg.setCaas(caas);
        msg.setDns(dns);
        msg.setEsd(esd);
        msg.setUpdate(update);
        msg.setUpns(upns);
        CLGPManager.getInstance().onEvent("71001", msg, ProtoLogManager.generateRequestId());

        // The JSON uses its own key names: dnsAddress carries the local DNS address, and ping
        // carries the probe of the resolved DNS host.
        JSONObject result = new JSONObject();
        result.put("publicIp", publicIp);
        result.put("dnsAddress", dnsAddress);
        result.put("version", version);
        result.put("caas", caas);
        result.put("esd", esd);
        result.put("update", update);
        result.put("upns", upns);
        result.put("ping", ping);
        return result.toString();
    }
}
