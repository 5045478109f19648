/*
 * Database task that saves PushConfig.version under key 19, encoded in the platform default
 * charset and encrypted by EncryptUtils.
 */
package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.database.DatabaseTask;
import com.igexin.push.util.EncryptUtils;

class SendVersionTask extends DatabaseTask {
  final PushSender manager;

  SendVersionTask(PushSender manager) {
    super();
    this.manager = manager;
  }

  @Override
  public void execute() {
    PushSender.saveBytes(PushSender.getInstance(), database, 19, EncryptUtils.getBytesEncrypted(PushConfig.version.getBytes()));
  }
}
