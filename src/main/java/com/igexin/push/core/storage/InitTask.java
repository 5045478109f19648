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
    PushSender.access$5700(sender, database, 2, PushConfig.initValue);
    PushSender.access$6000(sender, database, 1, PushSender.access$6100(manager, String.valueOf(PushConfig.sessionId)));
    PushSender.access$6000(sender, database, 20, PushSender.access$6100(manager, PushConfig.clientId));
    this.manager.onInitStored();
  }
}
