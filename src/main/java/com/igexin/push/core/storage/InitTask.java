/*
 * Database task that, when run, saves the init value, the encrypted session id and the encrypted
 * client id through PushSender, then tells the owning manager the init data is stored.
 */
package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.database.DatabaseTask;

class InitTask extends DatabaseTask {
  final PushSender manager;

  InitTask(PushSender manager) {
    super();
    this.manager = manager;
  }

  @Override
  public void execute() {
    PushSender sender = PushSender.getInstance();
    PushSender.saveLong(sender, database, 2, PushConfig.initValue);
    PushSender.saveBytes(sender, database, 1, PushSender.encrypt(manager, String.valueOf(PushConfig.sessionId)));
    PushSender.saveBytes(sender, database, 20, PushSender.encrypt(manager, PushConfig.clientId));
    // The callback comes only after all three saves have returned.
    this.manager.onInitStored();
  }
}
