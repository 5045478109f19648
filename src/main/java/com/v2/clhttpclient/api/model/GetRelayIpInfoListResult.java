/*
 * Holds the reply to a request for the latest relay IP list: an error code, an error message, a
 * user id, and a list of RelayIpInfo records. Each record stores a device's id, channel number and
 * name, private IP, relay host and relay port, all as strings with no parsing or checks. Both
 * classes are plain getter/setter holders whose toString output combines into one line.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;
import java.util.Locale;

/**
 * 描述: 获取最新的中继IP信息列表响应结果.
 */
public class GetRelayIpInfoListResult {
    /**
     * 表示错误码
     */
    String failflag;
    /**
     * 表示错误信息
     */
    String failmsg;
    /**
     * 返回的用户名id
     */
    String username;
    /**
     * 中继ip信息列表数组
     */
    List<RelayIpInfo> iplist;

    public String getFailflag() {
        return failflag;
    }

    public String getFailmsg() {
        return failmsg;
    }

    /**
     * Returns the stored list reference itself, or null when setIplist was never called or was
     * given null.
     */
    public List<RelayIpInfo> getIplist() {
        return iplist;
    }

    public String getUsername() {
        return username;
    }

    public void setFailflag(String failflag) {
        this.failflag = failflag;
    }

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getIplist and toString.
     */
    public void setIplist(List<RelayIpInfo> iplist) {
        this.iplist = iplist;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // A null iplist prints as "iplist=null"; otherwise the list's own toString runs, which
        // calls RelayIpInfo.toString for each element.
        return String.format(Locale.CHINA, "[failflag=%s, failmsg=%s, username=%s, iplist=%s]", failflag, failmsg, username, iplist == null ? null : iplist.toString());
    }

    /**
     * 中继ip信息结构体
     */
    public class RelayIpInfo {

        /**
         * 设备唯一序列号
         */
        String deviceid;
        /**
         * 设备接入通道
         */
        String channelNo;
        /**
         * 设备接入通道名字
         */
        String channelname;
        /**
         * 设备内网IP地址
         */
        String privateip;
        /**
         * 设备中继服务器域名
         */
        String relayhost;
        /**
         * 设备中继端口号
         */
        String relayport;


        /**
         * RelayIpInfo is a non-static inner class, so each instance needs an enclosing
         * GetRelayIpInfoListResult, created as outer.new RelayIpInfo().
         */
        public String getChannelNo() {
            return channelNo;
        }

        public String getChannelname() {
            return channelname;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public String getPrivateip() {
            return privateip;
        }

        public String getRelayhost() {
            return relayhost;
        }

        public String getRelayport() {
            return relayport;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public void setChannelname(String channelname) {
            this.channelname = channelname;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public void setPrivateip(String privateip) {
            this.privateip = privateip;
        }

        public void setRelayhost(String relayhost) {
            this.relayhost = relayhost;
        }

        public void setRelayport(String relayport) {
            this.relayport = relayport;
        }

        @Override
        public String toString() {
            // Every field is printed through %s, so a field that was never set shows as "null"
            // instead of failing.
            return String.format(Locale.CHINA, "[deviceid=%s, channelNo=%s, channelname=%s," +
                    "privateip=%s, relayhost=%s, relayport=%s]", deviceid, channelNo, channelname, privateip, relayhost, relayport);
        }
    }
}
