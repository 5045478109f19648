// Stand-in for the Getui push SDK internals (com.igexin), which no registry serves: only what the SDK pieces in the
// tree name; push is not rebuilt here.
package com.igexin.base.lib.net.socket.conn.callback;

import com.igexin.base.lib.net.Packet;
import com.igexin.net.conn.ConnMessage;

public interface ConnectionCallback {
    void onMessage(ConnMessage message);

    void onInterrupted(Packet packet);

    void onException(Exception e);
}
