/*
 * Holds one linkage: an int key, a linkage number, a scene id and an add time. Alongside these
 * sits a set of String flags for doorbell, magnetometer, doorbell node, gas, temperature,
 * humidity, light, body, timer, device state and plc, plus isDo and needPush. The flags are
 * Strings rather than booleans, and the class never reads or checks their values. Whatever text,
 * or null, a caller sets is exactly what the accessors return.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Row of the norvoro_linkage table, mapped by the afinal annotations; column names follow the field
 * names, so renaming a field changes the stored column.
 */
@Table(name = "norvoro_linkage")
public class LinkageModel {

    /**
     * This marks id as the key column "id". A new instance holds 0 until it is set or loaded.
     */
    @Id(column = "id")
    private int id;
    private String linkageNum;
    private String sceneId;
    /**
     * The add time is stored as text, and no format is enforced here.
     */
    private String addtime;
    /**
     * The has* flags are Strings; their accepted values are not defined in this class, so keep any
     * new flag in the same String form as the others.
     */
    private String hasDoorbell ;
    private String hasMagnetometer ;
    private String hasDoorbellNode ;
    private String hasGas ;


    /**
     环境温度
     */
    private String hasTemp;
    /**
     湿度
     */
    private String hasHum;
    /**
     光亮度
     */
    private String hasLum;

    /**
     人体红外
     */
    private String hasBody;

    /**
     * 定时器
     */
    private String hasTimer;

    /**
     * 是否联动
     */
    private String isDo;

    /**
     * needPush, hasDeviceState and hasPlc follow the same unchecked String pattern as the flags
     * above.
     */
    private String needPush;

    private String hasDeviceState;

    private String hasPlc ;

    public String getHasPlc() {
        return hasPlc;
    }

    public void setHasPlc(String hasPlc) {
        this.hasPlc = hasPlc;
    }

    public String getHasDeviceState() {
        return hasDeviceState;
    }

    public void setHasDeviceState(String hasDeviceState) {
        this.hasDeviceState = hasDeviceState;
    }

    public String getNeedPush() {
        return needPush;
    }

    public void setNeedPush(String needPush) {
        this.needPush = needPush;
    }

    public String getIsDo() {
        return isDo;
    }

    public void setIsDo(String isDo) {
        this.isDo = isDo;
    }

    public String getHasTimer() {
        return hasTimer;
    }

    public void setHasTimer(String hasTimer) {
        this.hasTimer = hasTimer;
    }

    public String getHasBody() {
        return hasBody;
    }

    public void setHasBody(String hasBody) {
        this.hasBody = hasBody;
    }

    public String getHasTemp() {
        return hasTemp;
    }

    public void setHasTemp(String hasTemp) {
        this.hasTemp = hasTemp;
    }

    public String getHasHum() {
        return hasHum;
    }

    public void setHasHum(String hasHum) {
        this.hasHum = hasHum;
    }

    public String getHasLum() {
        return hasLum;
    }

    public void setHasLum(String hasLum) {
        this.hasLum = hasLum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLinkageNum() {
        return linkageNum;
    }

    public void setLinkageNum(String linkageNum) {
        this.linkageNum = linkageNum;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getHasDoorbell() {
        return hasDoorbell;
    }

    public void setHasDoorbell(String hasDoorbell) {
        this.hasDoorbell = hasDoorbell;
    }

    public String getHasMagnetometer() {
        return hasMagnetometer;
    }

    public void setHasMagnetometer(String hasMagnetometer) {
        this.hasMagnetometer = hasMagnetometer;
    }

    /**
     * The getter and setter for hasDoorbellNode are split apart, with the setter placed after
     * setHasGas.
     */
    public String getHasDoorbellNode() {
        return hasDoorbellNode;
    }

    public String getHasGas() {
        return hasGas;
    }

    public void setHasGas(String hasGas) {
        this.hasGas = hasGas;
    }

    public void setHasDoorbellNode(String hasDoorbellNode) {
        this.hasDoorbellNode = hasDoorbellNode;
    }
}
