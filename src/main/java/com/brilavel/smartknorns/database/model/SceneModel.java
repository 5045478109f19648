/*
 * Stores one scene's name, image, status, count, order and share fields as a row keyed by an int
 * id. Every member reads or writes one field with no checks. linkType and linkContent have getters
 * but no setters, so nothing in this class writes them.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A scene of the user in the older scene screens, stored by FinalDb in its own table
 * (norvoro_tb_scene belongs to the scene screens' SceneModel).
 */
public class SceneModel {
    /**
     * The only long field here; every other number is an int.
     */
    private long addtime;
    /**
     * Text, not a boolean, so any String is kept.
     */
    private String canShare;
    private int count;
    @Id(column = "id")
    private int id;
    private String linkContent;
    private String linkType;
    /**
     * Order number; duplicates and gaps are not checked here.
     */
    private int orderNo;
    /**
     * An int value, not a path or picture data.
     */
    private int sceneImage;
    private String sceneName;
    /**
     * A String id, unlike the int id above, so the two are not interchangeable.
     */
    private String shareSceneId;
    private int status;
    private String userid;

    public long getAddtime() {
        return addtime;
    }

    public String getCanShare() {
        return canShare;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public String getLinkType() {
        return linkType;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public int getSceneImage() {
        return sceneImage;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getShareSceneId() {
        return shareSceneId;
    }

    public int getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setCanShare(String canShare) {
        this.canShare = canShare;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setSceneImage(int sceneImage) {
        this.sceneImage = sceneImage;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setShareSceneId(String shareSceneId) {
        this.shareSceneId = shareSceneId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
