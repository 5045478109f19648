/*
 * Keeps one uploaded scene picture as a FinalDb row: data holds its content as a String, beside
 * the owner's username and userid; userid can be set here but not read.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A scene picture the user uploaded, stored by FinalDb.
 */
public class SceneImage {
    @Id(column = "id")
    private int id;
    private String data;
    private String username;
    private String userid;

    public String getData() {
        return data;
    }

    public String getUsername() {
        return username;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
