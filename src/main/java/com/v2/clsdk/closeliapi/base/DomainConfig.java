/*
 * Returns each service domain through a getter that reads the current value from CLDNS on every
 * call. Nothing is cached here, so a change in CLDNS shows up immediately.
 */
package com.v2.clsdk.closeliapi.base;

import com.v2.clsdk.dns.CLDNS;

/**
 * The service domains under the names the older server configuration reads; they are the same
 * addresses CLDNS holds.
 */
public class DomainConfig {
    /**
     * A stateless singleton: getInstance returns this one object each time.
     */
    private static final DomainConfig INSTANCE = new DomainConfig();

    public static DomainConfig getInstance() {
        return INSTANCE;
    }

    public String getAdsDomain() { return CLDNS.getAdsServer(); }
    public String getAlgCloudDomain() { return CLDNS.getAlgCloudServer(); }
    public String getAndLinkDomain() { return CLDNS.getAndLinkServer(); }
    public String getCasDomain() { return CLDNS.getCasServer(); }
    public String getCdsDomain() { return CLDNS.getCdsServer(); }
    public String getCloudDomain() { return CLDNS.getCloudServer(); }
    public String getIotDomain() { return CLDNS.getIotDomain(); }
    public String getIotH5Domain() { return CLDNS.getIotH5Domain(); }
    public String getLookupDomain() { return CLDNS.getLookupServer(); }
    public String getMqttServer() { return CLDNS.getMqttServer(); }
    public String getPayDomain() { return CLDNS.getPayServer(); }
    /**
     * These two forward to CLDNS's page-URL and notice-center-URL getters rather than to its
     * server getters.
     */
    public String getSmbH5Domain() { return CLDNS.getSmbH5PageUrl(); }
    public String getSmbNoticeCenterDomain() { return CLDNS.getSmbNoticeCenterUrl(); }
    public String getUpdateDomain() { return CLDNS.getUpdateServer(); }
    public String getUpnsDomain() { return CLDNS.getUpnsDomain(); }
}
