package com.v2.clsdk.model;

import java.util.List;

/**
 * The domain lists for servers abroad and in China.
 */
public class DnsDomainInfos {
    private List<DnsDomain> abroad;
    private List<DnsDomain> china;
    public List<DnsDomain> getAbroad() { return abroad; }
    public List<DnsDomain> getChina() { return china; }
}
