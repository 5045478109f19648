package com.v2.clsdk.elk;

public interface CLStatisticSender {
}
