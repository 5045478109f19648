/*
 * Keeps one voice command name as a FinalDb row keyed by an int id; both fields have a plain
 * getter and setter.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A voice command name the user set.
 */
public class SpeechModel {
    @Id(column = "id")
    private int id;
    private String speechName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSpeechName() {
        return speechName;
    }

    public void setSpeechName(String speechName) {
        this.speechName = speechName;
    }
}
