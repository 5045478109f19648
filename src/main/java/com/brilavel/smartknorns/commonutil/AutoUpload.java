/*
 * Asks the server for the user's last upload time and compares it with the one stored locally
 * under new_server_time. upLoad starts a local upload when the two match, and downLoad tells the
 * caller's Handler whether to download. addPoint sends an addPoint request and reports back
 * through a Handler. Each method passes a MinaSSLReceiveListener whose doReceive runs when the
 * reply arrives, so results come later and not as return values. upLoad and downLoad skip their
 * work when the static flag for the other transfer, UploadUtil.isDownLoad or
 * UploadUtil.isUpdateLoad, is set.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartknorns.commonutil.synchronization.UploadUtil;
import com.valvato.smartplugcronus.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoUpload {
	public static void  upLoad(final Context context,String userid){
		MinaSSLReceiveListener mr = new MinaSSLReceiveListener() {
			@Override
			public void doReceive(String msg) {
				try {
					Log.d("isAutoUpdate", "isAutoUpdate== msg = "+msg);
					JSONObject jo = new JSONObject(msg);
	        		// The reply must look like {"res":{"des":...}}. A missing key throws
	        		// JSONException, which is only printed, so nothing is uploaded.
	        		String des = jo.getJSONObject("res").getString("des");
	        		String serverTime = LocalInfoUtil.getValueFromSP(context, "new_server_time", "new_server_time");
	        		Log.d("isAutoUpdate", "isAutoUpdate== des = "+des);
	        		Log.d("isAutoUpdate", "isAutoUpdate== serverTime = "+serverTime);
		        		// Upload happens only when both timestamps are non-empty and identical; a
		        		// mismatch or an empty value leaves the listener doing nothing.
		        		if(!"".equals(des)&&!"".equals(serverTime)&&serverTime.equals(des)){
		        			// A download in progress, flagged by UploadUtil.isDownLoad, suppresses
		        			// the upload.
		        			if(UploadUtil.isDownLoad){
					        	return ;
				        	}else{
				    			Log.d("isAutoUpdate", "isAutoUpdate== serverTime = "+serverTime);
				    			new UploadUtil(context, false).upload();
		        			}
		        		}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The listener fires only after getLastUploadTime gets a reply; upLoad itself returns at
		// once.
		UploadOrDownInfoUtil.getLastUploadTime(context, mr, userid);
	}
	
	public static void downLoad(final Context context,final Handler handler,String userid){
		MinaSSLReceiveListener mr = new MinaSSLReceiveListener() {
			@Override
			public void doReceive(String msg) {
				try {
					JSONObject jo = new JSONObject(msg);
	        		String des = jo.getJSONObject("res").getString("des");
	        		String serverTime = LocalInfoUtil.getValueFromSP(context, "new_server_time", "new_server_time");
	        		// The test is the reverse of upLoad's: a download is signalled only when both
	        		// times are non-empty and differ.
	        		if(!"".equals(serverTime)&&!"".equals(des)&&!serverTime.equals(des)){
	        			if(UploadUtil.isUpdateLoad){
				        	// Message 127 means no download. It is sent when an upload is flagged,
				        	// when the times match or are empty, and when the reply fails to
				        	// parse, so the caller hears back in each of these cases.
				        	handler.sendEmptyMessage(127);
				        	return ;
				        }
	        			// Message 126 carries the server's des value in obj.
	        			Message message = Message.obtain();
	        			message.what = 126;
	        			message.obj = des+"";
	        			handler.sendMessage(message);
				    }else{
				    	handler.sendEmptyMessage(127);
				    }
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(127);
				}
			}
		};
		UploadOrDownInfoUtil.getLastUploadTime(context, mr, userid);
	}
	
	public static void addPoint(final Context context,String userid,String point,final String description,final Handler handler){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("method", "addPoint");
			JSONObject userInfo = new JSONObject();
			userInfo.put("userid", userid);
			userInfo.put("point", point);
			// Only the three known keys get a localized description; any other value leaves
			// description out of the request.
			if("openApp".equals(description)){
				userInfo.put("description", context.getString(R.string.open_app));
			}else if("addDevice".equals(description)){
				userInfo.put("description", context.getString(R.string.add_device_533));
			}else if("addSence".equals(description)){
				userInfo.put("description", context.getString(R.string.scene_detail_title_create));
			}
			jsonObject.put("data", userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MinaSSLUtil sslUtil = new MinaSSLUtil(context);
		sslUtil.sendSSLMsg(jsonObject.toString(), new MinaSSLReceiveListener() {
			
			@Override
			public void doReceive(String msg) {
				try {
					JSONObject jsonObject = new JSONObject(msg);
					String method = jsonObject.getJSONObject("res").getString("method");
					// Message 131 is sent only when the reply names method addPoint and
					// description is one of the three keys; obj echoes that key, e.g. addDevice.
					if("addPoint".equals(method)){
						if("openApp".equals(description)){
							Message message = Message.obtain();
							message.what = 131;
							message.obj = "openApp";
							handler.sendMessage(message);
						}else if("addDevice".equals(description)){
							Message message = Message.obtain();
							message.what = 131;
							message.obj = "addDevice";
							handler.sendMessage(message);
						}else if("addSence".equals(description)){
							Message message = Message.obtain();
							message.what = 131;
							message.obj = "addSence";
							handler.sendMessage(message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
}
