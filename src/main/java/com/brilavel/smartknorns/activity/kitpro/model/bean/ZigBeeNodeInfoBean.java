/*
 * Holds three strings for a ZigBee node: its long address, its module model and its name. Getters
 * and setters store and return them without validation.
 */
package com.brilavel.smartknorns.activity.kitpro.model.bean;

public class ZigBeeNodeInfoBean {

    /**
     * 节点长地址
     */
    private String longAddr;

    /**
     * ZigBee模块的型号
     */
    private String zigbeeModule;

    /**
     * ZigBee节点 的名称
     */
    private String zigbeeName;

    public String getLongAddr() {
        return longAddr;
    }

    public void setLongAddr(String longAddr) {
        this.longAddr = longAddr;
    }

    public String getZigbeeModule() {
        return zigbeeModule;
    }

    public void setZigbeeModule(String zigbeeModule) {
        this.zigbeeModule = zigbeeModule;
    }

    public String getZigbeeName() {
        return zigbeeName;
    }

    public void setZigbeeName(String zigbeeName) {
        this.zigbeeName = zigbeeName;
    }
}
