/*
 * Describes one time span by start_time and end_time, held as long values, alongside a cds_url
 * string.
 */
package com.v2.clhttpclient.api.model;

public class RegionInfo {
    private long start_time;
    public long getStart_time() { return start_time; }
    private long end_time;
    public long getEnd_time() { return end_time; }
    private String cds_url;
    public String getCds_url() { return cds_url; }
}
