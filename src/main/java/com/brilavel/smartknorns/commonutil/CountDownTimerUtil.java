package com.brilavel.smartknorns.commonutil;

import android.os.CountDownTimer;

/**
 * Count-down for a device's delay task: onTick every interval with the time left, onFinish at
 * the end; cancel() stops it.
 */
public abstract class CountDownTimerUtil extends CountDownTimer {

	public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
