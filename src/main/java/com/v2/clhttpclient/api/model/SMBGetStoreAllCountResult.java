/*
 * Holds the reply that counts storage devices: an int status code, a message, and a list of
 * DataInfo entries. Each entry pairs a string key with a ValueBean that holds a total device count
 * and an online device count, as in the sample JSON above. The nested classes are static, so they
 * can be created without an outer instance.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * 智云盒子获取微存储设备数
 */
public class SMBGetStoreAllCountResult {

    /**
     * code : 0
     * data : [{"key":"100102001715052002","value":{"pcDeviceCount":2,"pcDeviceOnlineCount":1}}]
     * msg : ok
     */

    int code;
    String msg;
    List<DataInfo> data;

    /**
     * The code field is a primitive int, so a reply that never sets it reads as 0, the same value
     * the sample shows for success.
     */
    public int getCode() {
        return code;
    }

    public List<DataInfo> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataInfo> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataInfo {
        /**
         * key : 100102001715052002
         * value : {"pcDeviceCount":2,"pcDeviceOnlineCount":1}
         */

        private String key;
        /**
         * Stays null when no value was set, so callers must check before reading the counts.
         */
        private ValueBean value;

        public String getKey() {
            return key;
        }

        public ValueBean getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }

        public static class ValueBean {
            /**
             * pcDeviceCount : 2
             * pcDeviceOnlineCount : 1
             */

            private int pcDeviceCount;
            /**
             * Both counts are primitive ints and default to 0 when never set. In the sample, 2
             * devices with 1 online means 1 is offline.
             */
            private int pcDeviceOnlineCount;

            public int getPcDeviceCount() {
                return pcDeviceCount;
            }

            public int getPcDeviceOnlineCount() {
                return pcDeviceOnlineCount;
            }

            public void setPcDeviceCount(int pcDeviceCount) {
                this.pcDeviceCount = pcDeviceCount;
            }

            public void setPcDeviceOnlineCount(int pcDeviceOnlineCount) {
                this.pcDeviceOnlineCount = pcDeviceOnlineCount;
            }
        }
    }
}
