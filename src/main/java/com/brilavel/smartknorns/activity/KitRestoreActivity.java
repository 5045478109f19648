/*
 * Countdown screen that runs a progress ring from 10 down to 0 in steps of 2, one step per second.
 * onCreate injects the views, sets the ring to 10 and posts a message to its own handler.
 * handleMessage then starts the countdown thread. The start/cancel button simply finishes the
 * activity.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.component.RoundProgressNodeView;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

/** 
 * @ClassName: KitRestoreActivity
 * @Description: 倒计时页面
 */
public class KitRestoreActivity extends RootActivity implements Handler.Callback{
	
	@InjectView(R.id.timerProgress) RoundProgressNodeView timerProgress;
	
	@InjectView(R.id.startcancelbtn) Button startcancelbtn;
	
	private Handler handler;
	
	@OnClick(R.id.startcancelbtn) public void ClickStartCancelBtn(){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.kit_restore);
		
		// Must run before timerProgress is used, since the injector fills the @InjectView fields.
		ButterKnife.inject(this);
		
		timerProgress.setProgress(10);
		
		handler = new Handler(this);
		
		// The message code is never checked; any message handled by handleMessage starts a new
		// countdown thread.
		handler.sendEmptyMessage(125);
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sets the progress to 10, 8, 6, 4, 2 and 0 with a 1-second sleep after each step,
				// and the loop ends when i reaches -2.
				int i =10;
				while(i>=0){
					timerProgress.setProgress(i);
					i -= 2;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		
		return false;
	}
	
	@Override
	public void doReceive(Intent intent) {
		
	}
	
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event){}
	
	@Override
	public void initHongMiHeader() {
		
	}

}
