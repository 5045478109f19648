/*
 * Database task that encrypts one string with the owning PushSender and, when run, saves the
 * resulting bytes under key 30.
 */
package com.igexin.push.core.storage;

import com.igexin.push.database.DatabaseTask;

class SendTagTask extends DatabaseTask {
  final PushSender manager;
  final String value;

  SendTagTask(PushSender manager, String value) {
    super();
    this.manager = manager;
    this.value = value;
  }

  @Override
  public void execute() {
    PushSender.saveBytes(PushSender.getInstance(), database, 30, PushSender.encrypt(manager, value));
  }
}
