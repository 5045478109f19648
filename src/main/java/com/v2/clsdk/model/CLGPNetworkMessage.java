/*
 * Adds network check results, all held as strings, to the base statistics message. The fields have
 * setters only and are read out by Gson when toJson runs; fields still null are left out of the
 * JSON.
 */
package com.v2.clsdk.model;

/**
 * A statistics event message (see CLGPManager).
 */
public class CLGPNetworkMessage extends CLGPMessage {
    private String publicIp;
    public void setPublicIp(String publicIp) { this.publicIp = publicIp; }
    private String dnsIP;
    public void setDnsIP(String dnsIP) { this.dnsIP = dnsIP; }
    private String ping;
    public void setPing(String ping) { this.ping = ping; }
    private String esdVersion;
    public void setEsdVersion(String esdVersion) { this.esdVersion = esdVersion; }
    private String caas;
    public void setCaas(String caas) { this.caas = caas; }
    private String dns;
    public void setDns(String dns) { this.dns = dns; }
    private String esd;
    public void setEsd(String esd) { this.esd = esd; }
    private String update;
    public void setUpdate(String update) { this.update = update; }
    private String upns;
    public void setUpns(String upns) { this.upns = upns; }
}
