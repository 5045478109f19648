/*
 * Database task that encrypts one string with the owning PushSender and, when run, saves the
 * resulting bytes under key 23.
 */
package com.igexin.push.core.storage;

import com.igexin.push.database.DatabaseTask;

class SendBindTask extends DatabaseTask {
  final PushSender manager;
  final String value;

  SendBindTask(PushSender manager, String value) {
    super();
    this.manager = manager;
    this.value = value;
  }

  @Override
  public void execute() {
    PushSender.saveBytes(PushSender.getInstance(), database, 23, PushSender.encrypt(manager, value));
  }
}
