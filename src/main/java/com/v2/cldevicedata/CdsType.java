package com.v2.cldevicedata;

public class CdsType {
    public static final int DYNAMIC = 0;
}
