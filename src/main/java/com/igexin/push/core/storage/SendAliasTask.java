/*
 * Database task that encrypts one string with the owning PushSender and, when run, saves the
 * resulting bytes under key 31.
 */
package com.igexin.push.core.storage;

import com.igexin.push.database.DatabaseTask;

class SendAliasTask extends DatabaseTask {
  final PushSender manager;
  final String value;

  SendAliasTask(PushSender manager, String value) {
    super();
    this.manager = manager;
    this.value = value;
  }

  @Override
  public void execute() {
    PushSender.saveBytes(PushSender.getInstance(), database, 31, PushSender.encrypt(manager, value));
  }
}
