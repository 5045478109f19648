/*
 * Declares parameterless accessors, each returning one host, domain or page address for a remote
 * service as a String. Implementations decide where the values come from; Purchase reads only
 * getPurchaseServer, as the target of each of its requests.
 */
package com.v2.clhttpclient.api.interfaces;

/**
 * Provides the addresses of the remote services.
 */
public interface IDns {
    
    String getCasServer();

    String getMqttServer();

    String getDnsServer();

    String getOperateServer();

    String getLookupServer();

    String getLookupServerBase();

    String getCloudServer();

    String getCdsServer();

    String getPayServer();

    String getArgusServer();

    String getAndLinkServer();

    String getAlgCloudServer();

    String getXmppDomain();

    String getSmbH5PageUrl();

    String getSMBDomain();

    String getUpnsDomain();

    String getIotDomain();

    String getIotH5Domain();

    String getNewReTurnServer();

    String getNewStunServer();

    String getPurchaseServer();

    String getGatewayServer();

    String getGBAPIServer();

    String getAdsServer();

    String getUpdateServer();

    String getSmbNoticeCenterUrl();

}
