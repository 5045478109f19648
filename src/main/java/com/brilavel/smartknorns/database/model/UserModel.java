/*
 * Holds the signed-in user's profile as plain string fields plus an int key, filled through the
 * setters and read back through the getters. No method in the class changes any value other than
 * the one it is given.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * The signed-in user's profile, stored by FinalDb.
 */
public class UserModel {
    private String birthday;
    private String mobilenum;
    private String nickname;
    private String sex;
    private String userId;
    @Id(column = "id")
    private int id;
    private String points;
    private String pwd;

    public String getBirthday() {
        return birthday;
    }

    public String getMobilenum() {
        return mobilenum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobilenum(String mobilenum) {
        this.mobilenum = mobilenum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
