// Stand-in for the Getui push SDK internals (com.igexin), which no registry serves: only what the SDK pieces in the
// tree name; push is not rebuilt here: no connection is made.
package com.igexin.net.conn;

import android.os.Handler;
import android.os.Looper;

public class ClientCore {
    final Handler handler = new Handler(Looper.getMainLooper());

    void handleError() {
    }

    static void handleMessage(ClientCore core, ConnMessage message) {
    }
}
