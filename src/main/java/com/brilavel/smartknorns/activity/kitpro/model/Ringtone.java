package com.brilavel.smartknorns.activity.kitpro.model;

/**
 * One gateway doorbell ringtone in the picker: its position in the ringtone array, its name and
 * whether it is the chosen one.
 */
public class Ringtone {

    private int id;

    private String name;

    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
