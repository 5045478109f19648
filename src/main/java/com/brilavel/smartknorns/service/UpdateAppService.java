/*
 * Control runs from onStart to GetThread to getServerVerCode and back to the handler. The thread
 * reports its result as a string in msg.obj, and the handler, rebuilt on each start, matches that
 * string. newVerName is static, so the fetched name stays readable after the service stops.
 */
package com.brilavel.smartknorns.service;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.database.model.UpdateAppModel;
import com.valvato.smartplugcronus.R;

/**
 * Fetches the server's version name on each start and stops itself once the request ends.
 */
public class UpdateAppService extends Service {

	public static boolean isUpdate;
	public ProgressDialog pBar;
	/**
	 * Stays "" until a fetch yields a non-null model; a later failed fetch leaves the last name in
	 * place.
	 */
	static String newVerName = "";


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent it,int startId) {

		super.onStart(it,startId);

		this.getResources().getString(R.string.common_confirm);
		// The handler is rebuilt on every start; "get ok" stops the service, and "setProgress" needs
		// pBar, which nothing here sets.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Both results stop the service; "cancel" does the same after dismissing the
				// dialog if one is set.
				if (msg.obj.toString().equals("get error") || msg.obj.toString().equals("get ok")) {
					stopSelf();
				}else if(msg.obj.toString().equals("cancel")){	
					if(null!=pBar){
						pBar.dismiss();
					}
					stopSelf();
				}else if(msg.obj.toString().equals("setProgress")){
					pBar.setProgress(msg.what);
				}
			}
		};
		
		GetThread gt=new GetThread();
		gt.start();
	}


	/**
	 * Assigned in onStart before GetThread starts, so it is set by the time the thread posts.
	 */
	private Handler mHandler = null;

	public class GetThread extends Thread{
		public void run(){
			boolean result=getServerVerCode();
			Message msg=new Message();
			if(result){
				msg.obj="get ok";
			}else{
				msg.obj="get error";
			}
			mHandler.sendMessage(msg);
		}
	}

	private boolean getServerVerCode() {
		try {
			String verjson = NetUtil.getContent("http://app.plugvendor.example/ver.json");
			Gson gson=new Gson();
			// An empty body makes Gson return null, which leaves newVerName unchanged yet still
			// returns true.
			UpdateAppModel verModel=gson.fromJson(verjson, UpdateAppModel.class);
			if(verModel!=null){
				newVerName=verModel.getVerName();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Returns the default start mode from Service.
	 */
	public int onStartCommand(Intent intent, int flags, int startid) {

		return super.onStartCommand(intent, flags, startid);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
