/*
 * Exposes the server and domain addresses held by the static CLDNS class through the IDns
 * interface, so code that depends on IDns can read them without calling CLDNS directly. Each
 * getter forwards straight to the matching static CLDNS getter and returns its result unchanged.
 * The adapter keeps no fields, so every instance reports whatever CLDNS holds at the moment of the
 * call.
 */
package com.v2.clsdk;

import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clsdk.dns.CLDNS;

public class DnsAdapter implements IDns {
    /**
     * Private, so instances are only obtained through create().
     */
    private DnsAdapter(){}

    /**
     * Returns a new stateless adapter on each call, so sharing one instance or creating several
     * gives the same results.
     */
    public static IDns create(){
        return new DnsAdapter();
    }

    @Override
    public String getAdsServer() {
        return CLDNS.getAdsServer();
    }

    @Override
    public String getAlgCloudServer() {
        return CLDNS.getAlgCloudServer();
    }

    @Override
    public String getAndLinkServer() {
        return CLDNS.getAndLinkServer();
    }

    @Override
    public String getArgusServer() {
        return CLDNS.getArgusServer();
    }

    @Override
    public String getCasServer() {
        return CLDNS.getCasServer();
    }

    @Override
    public String getCdsServer() {
        return CLDNS.getCdsServer();
    }

    @Override
    public String getCloudServer() {
        return CLDNS.getCloudServer();
    }

    @Override
    public String getDnsServer() {
        return CLDNS.getDnsServer();
    }

    @Override
    public String getGBAPIServer() {
        return CLDNS.getGBAPIServer();
    }

    @Override
    public String getGatewayServer() {
        return CLDNS.getGatewayServer();
    }

    @Override
    public String getIotDomain() {
        return CLDNS.getIotDomain();
    }

    @Override
    public String getIotH5Domain() {
        return CLDNS.getIotH5Domain();
    }

    @Override
    public String getLookupServer() {
        return CLDNS.getLookupServer();
    }

    @Override
    public String getLookupServerBase() {
        return CLDNS.getLookupServerBase();
    }

    @Override
    public String getMqttServer() {
        return CLDNS.getMqttServer();
    }

    @Override
    public String getNewReTurnServer() {
        return CLDNS.getNewReTurnServer();
    }

    @Override
    public String getNewStunServer() {
        return CLDNS.getNewStunServer();
    }

    @Override
    public String getOperateServer() {
        return CLDNS.getOperateServer();
    }

    @Override
    public String getPayServer() {
        return CLDNS.getPayServer();
    }

    /**
     * Unlike the other getters, which call the CLDNS method of the same name, this one forwards to
     * getLecamPurchaseServer.
     */
    @Override
    public String getPurchaseServer() {
        return CLDNS.getLecamPurchaseServer();
    }

    @Override
    public String getSMBDomain() {
        return CLDNS.getSMBDomain();
    }

    @Override
    public String getSmbH5PageUrl() {
        return CLDNS.getSmbH5PageUrl();
    }

    @Override
    public String getSmbNoticeCenterUrl() {
        return CLDNS.getSmbNoticeCenterUrl();
    }

    @Override
    public String getUpdateServer() {
        return CLDNS.getUpdateServer();
    }

    @Override
    public String getUpnsDomain() {
        return CLDNS.getUpnsDomain();
    }

    @Override
    public String getXmppDomain() {
        return CLDNS.getXmppDomain();
    }
}
