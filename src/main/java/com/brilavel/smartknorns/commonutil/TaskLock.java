package com.brilavel.smartknorns.commonutil;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock with one condition, for a thread that waits for a device's answer.
 */
public class TaskLock {
	public final ReentrantLock lock = new ReentrantLock();
	public final Condition condition = lock.newCondition();
}
