package com.brilavel.smartknorns.base.model;

/**
 * One row of a single-choice list: its id, its title and whether it is the chosen one.
 */
public class SingleChooseBean {

    private int id;
    private String title;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
