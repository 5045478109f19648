/*
 * Database task that encrypts one string with the owning PushSender and saves it under one of two
 * keys.
 */
package com.igexin.push.core.storage;

import com.igexin.push.database.DatabaseTask;

class SendStringTask extends DatabaseTask {
  final PushSender manager;
  final boolean urgent;
  final String content;

  SendStringTask(PushSender manager, boolean urgent, String content) {
    super();
    this.manager = manager;
    this.urgent = urgent;
    this.content = content;
  }

  @Override
  public void execute() {
    // The urgent flag only picks the key, 50 when true and 49 otherwise; the content is encrypted
    // the same way in both cases.
    PushSender.saveBytes(PushSender.getInstance(), database, urgent ? 50 : 49, PushSender.encrypt(manager, content));
  }
}
