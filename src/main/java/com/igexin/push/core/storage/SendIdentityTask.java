/*
 * Database task that saves the session id and the client id, each encrypted, and then triggers a
 * report.
 */
package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.database.DatabaseTask;
import com.igexin.push.util.EncryptUtils;
import com.igexin.push.util.ReportUtils;

class SendIdentityTask extends DatabaseTask {
  final PushSender manager;

  SendIdentityTask(PushSender manager) {
    super();
    this.manager = manager;
  }

  @Override
  public void execute() {
    // The session id is encrypted directly by EncryptUtils, while the client id on the next line
    // goes through the manager's encrypt.
    PushSender.saveBytes(PushSender.getInstance(), database, 1, EncryptUtils.getBytesEncrypted(String.valueOf(PushConfig.sessionId).getBytes()));
    PushSender.saveBytes(PushSender.getInstance(), database, 20, PushSender.encrypt(manager, PushConfig.clientId));
    ReportUtils.report();
  }
}
