/*
 * FinalDb row in table norvoro_tb_device_node for one node of a gateway or hub. It holds a MAC,
 * long and short node addresses, a model number, a type, a name, a URL and a state string. It also
 * has flags for primary, showing in shortcuts and removal. Fields map to columns by name, with id
 * as the key.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A node (sub-device) of a gateway or hub, stored by FinalDb in table norvoro_tb_device_node.
 */
@Table(name = "norvoro_tb_device_node")
public class DeviceNodeModel {
    @Id(column = "id")
    private int id;
    private String mac;
    /**
     * FinalDb takes column names from field names, so these spellings are the stored column names,
     * and renaming a field would stop existing rows from loading into it.
     */
    private String nodeLongAdress;
    private int nodeModel;
    private String nodeName;
    private String nodeShortAdress;
    private String nodeType;
    private String url;
    /**
     * Three boolean flags; they are written through setPrimary, setIsShowInShortcut and setRemove,
     * and the setter names do not all match the field names.
     */
    private boolean primary;
    private boolean isShowInShortcut;
    private boolean isRemove;
    /**
     * Free-form state text, stored without any checks.
     */
    private String state;

    public String getMac() {
        return mac;
    }

    public String getNodeLongAdress() {
        return nodeLongAdress;
    }

    public int getNodeModel() {
        return nodeModel;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeShortAdress() {
        return nodeShortAdress;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isShowInShortcut() {
        return isShowInShortcut;
    }

    public void setIsShowInShortcut(boolean isShowInShortcut) {
        this.isShowInShortcut = isShowInShortcut;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNodeLongAdress(String nodeLongAdress) {
        this.nodeLongAdress = nodeLongAdress;
    }

    public void setNodeModel(int nodeModel) {
        this.nodeModel = nodeModel;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeShortAdress(String nodeShortAdress) {
        this.nodeShortAdress = nodeShortAdress;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
