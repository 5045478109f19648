/*
 * Base for activities that listen to one shared broadcast. onCreate registers an inner receiver
 * for action "norvoro.basebroadcast", each matching intent is passed to the subclass's doReceive,
 * and onDestroy unregisters the receiver. A subclass must call super.onCreate for the receiver to
 * be registered.
 */
package com.brilavel.smartknorns.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.brilavel.smartknorns.database.model.DeviceModel;

/**
 * 必须实现方法，否则不做处理，广播过滤onCreat中处理 ，销毁时销毁广播接收器，其他活动继承。
 *
 */
public abstract class BaseActivity extends Activity {

	private BaseReceiver baseReceiver;
	private String actionFilterName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseReceiver = new BaseReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("norvoro.basebroadcast");
		registerReceiver(baseReceiver, filter);
	}

	private class BaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Without a handler, onReceive runs on the main thread, so doReceive can update views
			// directly.
			doReceive(intent);
		}
	}

	public abstract void doReceive(Intent intent);

	public abstract void showSwitch(DeviceModel deviceModel);

	/**
	 * @return the baseReceiver
	 */
	public BaseReceiver getBaseReceiver() {
		return baseReceiver;
	}

	/**
	 * @param baseReceiver
	 *            the baseReceiver to set
	 */
	public void setBaseReceiver(BaseReceiver baseReceiver) {
		// onDestroy unregisters whatever this field holds at that point.
		this.baseReceiver = baseReceiver;
	}

	/**
	 * @return the actionFilterName
	 */
	public String getActionFilterName() {
		return actionFilterName;
	}

	/**
	 * @param actionFilterName
	 *            the actionFilterName to set
	 */
	public void setActionFilterName(String actionFilterName) {
		this.actionFilterName = actionFilterName;
	}

	/**
	 * onDestroy 释放广播资源
	 */

	public void onDestroy() {

		// The null check covers an activity whose onCreate never created the receiver.
		if (baseReceiver != null) {
			unregisterReceiver(baseReceiver);
		}
		// Unregistering comes first so no broadcast reaches doReceive during teardown.
		super.onDestroy();
	}

}
