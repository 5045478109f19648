package com.v2.clsdk.model;

public class Net4GStatus {
}
