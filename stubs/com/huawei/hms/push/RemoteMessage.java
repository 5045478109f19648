// Stand-in for the Huawei push SDK (com.huawei.hms), which no registry serves: a message, its data as JSON text.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
