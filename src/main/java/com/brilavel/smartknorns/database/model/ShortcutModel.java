/*
 * Holds one shortcut row: what it points to (relatedid, deviceMac, pluginMac, deviceType), how it
 * is shown (title, icons, orderNo) and its current state. setIsOn is the only accessor that
 * changes its input; every other one stores or returns its field unchanged. Online state is held
 * twice, as the boolean isDevOnline and the int isOnline, and setting one does not change the
 * other.
 */
package com.brilavel.smartknorns.database.model;

import android.text.TextUtils;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * Row model for one home-screen shortcut, table norvoro_tb_shortcut, Serializable so it can be
 * passed whole between components.
 */
@Table(name = "norvoro_tb_shortcut")
public class ShortcutModel implements Serializable{
  @Transient
  public Long serialVersionUID = 0l;
  @Id(column = "id")
  private int id;

  private String shortcutType;
  private String isOn;
  private int relatedid;
  private String deviceIcon;
  private int orderNo;
  private String title;
  /**
   * Defaults to "", so getPluginMac returns "" when no plugin mac has been set.
   */
  private String pluginMac = ("");
  private String deviceMac;
  private String statusInfo;
  private int deviceType;
  private boolean isRemove;
  private boolean isDevOnline;

  /**
   * hasAuth is a boolean here, while DeviceModel keeps its auth state as the String isAuth.
   */
  private boolean hasAuth;
  private String deviceTitle;
  /**
   * icon is an int and deviceIcon is a String; the two are set independently.
   */
  private int icon;
  private int isOnline;
  private String pluginType;

    /**
   * @param isRemove the isRemove to set
   */
  public void setRemove(boolean isRemove) {
    this.isRemove = isRemove;
  }

  /**
   * @return the isRemove
   */
  public boolean isRemove() {
    return isRemove;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getShortcutType() {
    return shortcutType;
  }

  public void setShortcutType(String shortcutType) {
    this.shortcutType = shortcutType;
  }

  public String getIsOn() {
    return isOn;
  }

  public void setIsOn(String s) {
    // Null and empty input both store "", so once this setter has run getIsOn never returns null.
    if (!TextUtils.isEmpty(s)) {
      // Drop the encrypt flag suffix
      if (s.contains("#1001")) {
        // Example: "1#1001" becomes "1". Unlike DeviceModel.setStatus, the part after '#' is
        // discarded rather than kept as an encrypt flag.
        String[] array = s.split("#");
        s = array[0];
      }
      this.isOn = s;
    } else {
      this.isOn = "";
    }  
  }

  public int getRelatedid() {
    return relatedid;
  }

  public void setRelatedid(int relatedid) {
    this.relatedid = relatedid;
  }

  public String getDeviceIcon() {
    return deviceIcon;
  }

  public void setDeviceIcon(String deviceIcon) {
    this.deviceIcon = deviceIcon;
  }

  public int getOrderNo() {
    return orderNo;
  }

  public void setOrderNo(int orderNo) {
    this.orderNo = orderNo;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getPluginMac() {
    return pluginMac;
  }

  public void setPluginMac(String pluginMac) {
    this.pluginMac = pluginMac;
  }

  public String getDeviceMac() {
    return deviceMac;
  }

  public void setDeviceMac(String deviceMac) {
    this.deviceMac = deviceMac;
  }

  public String getStatusInfo() {
    return statusInfo;
  }

  public void setStatusInfo(String statusInfo) {
    this.statusInfo = statusInfo;
  }

  public int getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  public boolean isHasAuth() {
    return hasAuth;
  }

  public void setHasAuth(boolean hasAuth) {
    this.hasAuth = hasAuth;
  }

  public boolean isDevOnline() {
    return isDevOnline;
  }

  /**
   * Sets only the boolean online state; the int isOnline keeps its previous value.
   */
  public void setDevOnline(boolean devOnline) {
    isDevOnline = devOnline;
  }

  public String getDeviceTitle() {
    return deviceTitle;
  }

  public void setDeviceTitle(String deviceTitle) {
    this.deviceTitle = deviceTitle;
  }

  public int getIcon() {
    return icon;
  }

  public void setIcon(int icon) {
    this.icon = icon;
  }

  public int getIsOnline() {
    return isOnline;
  }

  public void setIsOnline(int isOnline) {
    this.isOnline = isOnline;
  }

  public String getPluginType() {
    return pluginType;
  }

  public void setPluginType(String pluginType) {
    this.pluginType = pluginType;
  }
}
