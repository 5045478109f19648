package com.v2.clsdk.p2p;

public class P2pCallback {
}
