package com.brilavel.smartknorns.database.model;

/**
 * Result of the outside network check of the network detection screen (not stored).
 */
public class OuternetModel {
    private String data;

    public String getData() {
        return data;
    }
}
