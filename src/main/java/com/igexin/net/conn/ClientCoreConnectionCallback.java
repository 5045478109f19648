/*
 * Forwards connection events to its ClientCore owner: messages go to ClientCore.handleMessage,
 * interruptions become a handler message, and exceptions are logged then passed to handleError.
 */
package com.igexin.net.conn;

import com.igexin.base.lib.log.Logger;
import com.igexin.base.lib.net.Packet;
import com.igexin.base.lib.net.socket.conn.callback.ConnectionCallback;
import com.igexin.push.util.NetworkUtils;

class ClientCoreConnectionCallback implements ConnectionCallback {
  final ClientCore owner;

  ClientCoreConnectionCallback(ClientCore owner) {
    this.owner = owner;
  }

  @Override
  public void onMessage(ConnMessage message) {
    // Messages that arrive while sending is blocked are dropped, not queued.
    if (!NetworkUtils.isSendBlocked()) {
      ClientCore.handleMessage(owner, message);
    }

  }

  @Override
  public void onInterrupted(Packet packet) {
    // The enum ordinal serves as the message code, and the packet is ignored.
    owner.handler.sendEmptyMessage(ConnectState.INTERRUPT_SUCCESS.ordinal());
  }

  @Override
  public void onException(Exception e) {
    Logger.log("GS-M|w ex = " + e.toString());
    owner.handleError();
  }
}
