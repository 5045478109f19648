package com.arcsoft.esd;

public class Ret_PrivateShareList {
    public String shareUserList;
}
