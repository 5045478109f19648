package com.v2.clsdk.model;

import java.util.List;

/**
 * The logon privileges the service grants this client (field r holds the entries).
 */
public class LogonPrivInfoResult {
    private List<LogonPrivInfo> r;
    public List<LogonPrivInfo> getR() { return r; }
}
