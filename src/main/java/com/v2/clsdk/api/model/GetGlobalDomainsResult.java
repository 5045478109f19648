/*
 * Model of the global-domain reply. The addresses are nested inside a Data object, so readers call
 * getData().getAddresses(), and data may be null.
 */
package com.v2.clsdk.api.model;

import com.v2.clsdk.model.DnsDomainInfos;

/**
 * The global domain list: code 200 on success.
 */
public class GetGlobalDomainsResult {
    private int code;
    private Data data;
    public int getCode() { return code; }
    public Data getData() { return data; }
    public static class Data {
        private DnsDomainInfos addresses;
        public DnsDomainInfos getAddresses() { return addresses; }
    }
}
