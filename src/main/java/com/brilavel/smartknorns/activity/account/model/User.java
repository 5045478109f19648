/*
 * Holds one saved account's username, password and last login time for the login screen's account
 * list.
 */
package com.brilavel.smartknorns.activity.account.model;

/**
 * An account saved on this phone for the login screen's account list.
 */
public class User {
    private String username;
    private String password;
    /**
     * A long, so it can hold a millisecond timestamp such as System.currentTimeMillis().
     */
    private long loginTime;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
