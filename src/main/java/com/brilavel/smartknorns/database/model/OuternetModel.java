package com.brilavel.smartknorns.database.model;

/**
 * Result of the outside network check of the network detection screen (not stored).
 */
public class OuternetModel {
    private Data data;

    public Data getData() {
        return data;
    }

    /** The outside address and where it is. */
    public static class Data {
        private String ip;
        private String country;
        private String city;
        private String isp;

        public String getIp() {
            return ip;
        }

        public String getCountry() {
            return country;
        }

        public String getCity() {
            return city;
        }

        public String getIsp() {
            return isp;
        }
    }
}
