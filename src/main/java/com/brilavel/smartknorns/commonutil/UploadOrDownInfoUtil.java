/*
 * Keeps the app's local database and a server in step over an SSL Mina connection, in both
 * directions. The upload methods read every row of one local table (linkages, light groups,
 * devices or shortcuts) and build a JSON array from them. They wrap it as {method, data}, with
 * data turned into a string, and hand it to MinaSSLUtil.sendSSLMsg together with the caller's
 * listener. The request methods send {method, data:{userid}} with no local payload. The down and
 * download methods take reply text from their caller, read the method name from the JSON text in
 * its res field, and on a match clear or merge the matching local tables from its datalist.
 * Shortcuts and linkages are kept only when their device or scene is already stored, so devices
 * and scenes must be present before shortcuts and linkages are downloaded.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.os.Message;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.commonutil.synchronization.SceneUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.DevicePluginDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.LinkageDetailDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.SceneDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.DevicePluginModel;
import com.brilavel.smartknorns.database.model.LinkageDetailModel;
import com.brilavel.smartknorns.database.model.LinkageModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.SceneModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.database.model.UserModel;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传或下载同步数据
 */
public class UploadOrDownInfoUtil {


	/**
	 * 上传联动表至服务器
	 */
	public static void updateLinkage(Context context, MinaSSLReceiveListener mr){		
		// Any exception while the payload is built or sent is printed and swallowed, so on failure
		// nothing is sent and the caller is not told.
		try{
			// The user id comes from the userinfo shared-preferences file and is the only field in
			// the payload that says whose data this is.
			String userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
			
			FinalDb db = FinalDb.create(context);
			// Every linkage row is sent, so each call uploads a full snapshot of the table rather
			// than the rows that changed.
			List<LinkageModel> linkages = db.findAll(LinkageModel.class);
			
			JSONArray jsonArray = new JSONArray();
			for (LinkageModel linkage : linkages) {
				JSONObject cmObject = new JSONObject();
				cmObject.put("linkageNum", linkage.getLinkageNum());
				// The older flag fields go through LinkageUtil.getData, while hasDoorbell and the
				// fields after it are put as raw getter values.
				cmObject.put("addtime", LinkageUtil.getData(linkage.getAddtime()));
				cmObject.put("hasTimer", LinkageUtil.getData(linkage.getHasTimer()));
				cmObject.put("hasTemp", LinkageUtil.getData(linkage.getHasTemp()));
				cmObject.put("hasHum", LinkageUtil.getData(linkage.getHasHum()));
				cmObject.put("hasLum", LinkageUtil.getData(linkage.getHasLum()));
				cmObject.put("hasBody", LinkageUtil.getData(linkage.getHasBody()));
				cmObject.put("isDo", LinkageUtil.getData(linkage.getIsDo()));
				cmObject.put("needPush", LinkageUtil.getData(linkage.getNeedPush()));
				cmObject.put("hasDoorbell", linkage.getHasDoorbell());
				cmObject.put("hasMagnetometer", linkage.getHasMagnetometer());
				cmObject.put("hasDeviceState",linkage.getHasDeviceState());
				cmObject.put("hasPlc",linkage.getHasPlc());
				cmObject.put("hasGas", linkage.getHasGas());
				// The local doorbell-node flag goes out under the key hasDoorRing, which is the
				// key downLinkage reads back into setHasDoorbellNode.
				cmObject.put("hasDoorRing",linkage.getHasDoorbellNode());
				JSONArray cJsonArray = new JSONArray();
				
				//根据场景联动ID联动详情
				List<LinkageDetailModel> ldms = LinkageDetailDao.getLinkageBySearch(context, "linkageId='"+escapeSql(linkage.getSceneId())+"'");
				// Only the first detail row returned is uploaded, so the details array always
				// holds zero or one object per linkage.
				if(ldms != null && ldms.size() > 0){
					LinkageDetailModel ldm = ldms.get(0);
						JSONObject cJsonObject = new JSONObject();
						cJsonObject.put("mac", LinkageUtil.getData(ldm.getMac()));
						cJsonObject.put("pwd", LinkageUtil.getData(ldm.getPwd()));
						// Temperature and humidity pass through getData with an up_temp or up_hum
						// tag; downLinkage uses the temp and hum tags for the same fields on the
						// way back.
						cJsonObject.put("temp1", LinkageUtil.getData(ldm.getTemp1(), "up_temp"));
						cJsonObject.put("temp2", LinkageUtil.getData(ldm.getTemp2(), "up_temp"));
						cJsonObject.put("temp3", LinkageUtil.getData(ldm.getTemp3(), "up_temp"));
						cJsonObject.put("temp4", LinkageUtil.getData(ldm.getTemp4(), "up_temp"));
						cJsonObject.put("hum1", LinkageUtil.getData(ldm.getHum1(), "up_hum"));
						cJsonObject.put("hum2", LinkageUtil.getData(ldm.getHum2(), "up_hum"));
						cJsonObject.put("lum1", LinkageUtil.getData(ldm.getLum1()));
						cJsonObject.put("lum2", LinkageUtil.getData(ldm.getLum2()));
						cJsonObject.put("lum3", LinkageUtil.getData(ldm.getLum3()));
						cJsonObject.put("body1", LinkageUtil.getData(ldm.getBody1()));
						cJsonObject.put("body2", LinkageUtil.getData(ldm.getBody2()));
						cJsonObject.put("body3", LinkageUtil.getData(ldm.getBody3()));
						cJsonObject.put("repart", LinkageUtil.getData(ldm.getRepart()));
						cJsonObject.put("timer1", LinkageUtil.getData(ldm.getTimer1()));
						cJsonObject.put("timer2", LinkageUtil.getData(ldm.getTimer2()));
						// timer3 is always sent empty, and downLinkage never reads a timer3 key.
						cJsonObject.put("timer3", "");
						cJsonObject.put("timer4", LinkageUtil.getData(ldm.getTimer4()));
						cJsonObject.put("timer5", LinkageUtil.getData(ldm.getTimer5()));
						cJsonObject.put("timer6", LinkageUtil.getData(ldm.getTimer6()));
						cJsonObject.put("timer7", LinkageUtil.getData(ldm.getTimer7()));
						cJsonObject.put("isPoint", LinkageUtil.getData(ldm.getIsPoint()));
						// The ten local magnetometer fields are packed into two keys by plain
						// string concatenation with no separator: fields 1 to 5 become
						// magnetometer1 and fields 6 to 10 become magnetometer2.
						cJsonObject.put("magnetometer1", LinkageUtil.getData(ldm.getMagnetometer1())
								+LinkageUtil.getData(ldm.getMagnetometer2())
								+LinkageUtil.getData(ldm.getMagnetometer3())
								+LinkageUtil.getData(ldm.getMagnetometer4())
								+LinkageUtil.getData(ldm.getMagnetometer5()));
						cJsonObject.put("magnetometer2", LinkageUtil.getData(ldm.getMagnetometer6())
								+LinkageUtil.getData(ldm.getMagnetometer7())
								+LinkageUtil.getData(ldm.getMagnetometer8())
								+LinkageUtil.getData(ldm.getMagnetometer9())
								+LinkageUtil.getData(ldm.getMagnetometer10()));
						cJsonObject.put("doorBell1", ldm.getDoorBell1());
						cJsonObject.put("doorBell2", ldm.getDoorBell2());
						cJsonObject.put("doorBell3", ldm.getDoorBell3());
						cJsonObject.put("deviceState1", ldm.getDeviceState1());
						cJsonObject.put("deviceState2", ldm.getDeviceState2());
						cJsonObject.put("trigNum", ldm.getTrigNum());
						cJsonObject.put("val1", ldm.getVal1());
						cJsonObject.put("val2", ldm.getVal2());
						cJsonObject.put("shortAddress", ldm.getShortAddress());
						cJsonArray.put(cJsonObject);
					}
				// details is put even when no detail row was found, as an empty array.
				cmObject.put("details", cJsonArray);
				// sceneid ties the uploaded linkage to its scene; downLinkage reads it back as
				// sceneId and checks the scene exists locally.
				cmObject.put("sceneid", linkage.getSceneId());
				
				jsonArray.put(cmObject);
			}
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", userid);
			jsonObject.put("data", jsonArray);
						
			// The payload object is turned into a string before it goes under data, so data is
			// JSON text inside the envelope and not a nested object.
			JSONObject jObject = new JSONObject();
			jObject.put("method", "uploadLinkage");
			jObject.put("data", jsonObject.toString());
			
			// The whole envelope is written to the log before sending.
			LogUtil.logMsg(context, "updatata======" + jObject.toString());
			
			// A new MinaSSLUtil is built on each call, and the caller's listener mr is passed
			// along with the message.
			MinaSSLUtil mSslUtil = new MinaSSLUtil(context);
			mSslUtil.sendSSLMsg(jObject.toString(), mr);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 上传KLight组表至服务器
	 */
	public static void updateKlightGroup(Context context, MinaSSLReceiveListener mr){		
		// Like updateLinkage, every failure in here is printed and swallowed, and nothing is sent
		// once an exception occurs.
		try{
			String userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
			
			FinalDb db = FinalDb.create(context);
			// Every stored group is read and uploaded, whatever its version.
			List<DeviceGroupModel> deviceGroupModels = db.findAll(DeviceGroupModel.class);
			
			JSONArray jsonArray = new JSONArray();
			for (DeviceGroupModel deviceGroupModel: deviceGroupModels) {
				JSONObject cmObject = new JSONObject();
				
				// Lightmacs is stored with a trailing comma (downloadKlight appends one when
				// missing), and the comma is stripped for upload: "aa,bb," is sent as "aa,bb",
				// while "aa,bb" goes unchanged. A null lightmacs throws here and aborts the whole
				// upload.
				String mac = deviceGroupModel.getLightmacs();
				if(mac.endsWith(",")){
					cmObject.put("macs", mac.substring(0,mac.length() - 1));
				}else{
					cmObject.put("macs", mac);
				}
				cmObject.put("name", deviceGroupModel.getGroupTitle());
				// Version 406 groups are sent with type 406 and every other version as
				// klightgroup; downloadKlight maps these two types back to versions 406 and 403.
				if(deviceGroupModel.getVersion() == 406){
					cmObject.put("type", "406");
				}else{
					cmObject.put("type", "klightgroup");
				}
				
				jsonArray.put(cmObject);
			}
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", userid);
			jsonObject.put("list", jsonArray);
						
			JSONObject jObject = new JSONObject();
			// The groups are saved under the method saveShortcutGroup, and sendDownKlightgroupMsg
			// asks for them back with downShortcutGroup.
			jObject.put("method", "saveShortcutGroup");
			jObject.put("data", jsonObject.toString());
			
			LogUtil.logMsg(context, "updatata===updateKlightGroup===" + jObject.toString());
			
			MinaSSLUtil mSslUtil = new MinaSSLUtil(context);
			mSslUtil.sendSSLMsg(jObject.toString(), mr);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	

	/**
	 * 将联动表的数据统一同步
	 * @param msg 收到的数据（json）
	 */
	public static void  downLinkage(Context context,String msg){
		// These counters are declared once per message and restart at zero for every detail row
		// in the loop below.
		int k = 0;
		int j = 0;
		// The database handle is created before the try, so a failure to create it is not caught
		// by the handler below.
		FinalDb db = FinalDb.create(context);		
		LogUtil.logMsg(context, "downMsg =======" + msg);
		try{
			// A reply is a JSON object whose res value is itself JSON text carrying the method
			// name, while the payload sits beside it under datalist.
			JSONObject jsonObject = new JSONObject(msg);
			String string = "" + jsonObject.get("res");
			if(string != null && !"".equals(string)){
				JSONObject jObject = new JSONObject(string);
				String method = "" + jObject.get("method");
				// Any other method name leaves both linkage tables untouched.
				if("downLinkage".equals(method)){
					// datalist holds two arrays, linkages and linkageDetails, each parsed again
					// from its string form.
					JSONObject datalistJson = new JSONObject(jsonObject.get("datalist").toString());
					JSONArray linkagelistJson = new JSONArray(datalistJson.get("linkages").toString());
					JSONArray linkageDetailListJson = new JSONArray(datalistJson.get("linkageDetails").toString());
					
					//清空联动表
					db.deleteAll(LinkageModel.class);
					// Both linkage tables are emptied before any row is parsed. With no
					// transaction around the loops, an exception partway through leaves only the
					// rows saved up to that point.
					db.deleteAll(LinkageDetailModel.class);	
										
					for (int i = 0; i < linkagelistJson.length(); i++) {
						JSONObject nObject = (JSONObject) linkagelistJson.get(i);
						// sceneId must parse as an integer; a non-numeric value throws and ends
						// the whole download at this row.
						String sceneid = nObject.getString("sceneId");
						SceneModel sm = SceneDao.getSceneById(context, Integer.parseInt(sceneid));
						// Linkages whose scene is not stored locally are dropped, so scenes must
						// be synchronised before linkages are downloaded.
						if(sm != null){
							LinkageModel lm = new LinkageModel();
							lm.setAddtime(nObject.getString("addtime"));
							lm.setHasBody(nObject.getString("hasBody"));
							lm.setHasHum(nObject.getString("hasHum"));
							lm.setHasTemp(nObject.getString("hasTemp"));
							lm.setHasLum(nObject.getString("hasLum"));
							lm.setHasTimer(nObject.getString("hasTimer"));
							// The server's id is kept as the primary key through saveWithId, so
							// the same id identifies a row on both sides.
							lm.setId(Integer.parseInt(nObject.getString("id")));
							lm.setLinkageNum(nObject.getString("linkageNum"));
							lm.setSceneId(nObject.getString("sceneId"));
							
							
							// Newer fields are found by searching the object's JSON text for the
							// quoted key, so older replies that lack them still parse.
							// hasMagnetometer and hasDoorbell stay unset when absent, while the
							// later flags get a default.
							if(nObject != null && nObject.toString().contains("\"hasMagnetometer\"")){
								lm.setHasMagnetometer(nObject.getString("hasMagnetometer"));
							}
							if(nObject != null && nObject.toString().contains("\"hasDoorbell\"")){
								lm.setHasDoorbell(nObject.getString("hasDoorbell"));
							}
							if(nObject != null && nObject.toString().contains("\"isDo\"")){
								lm.setIsDo(nObject.getString("isDo"));
							}else{
								// When isDo is absent, the stored value is the literal text isDo.
								lm.setIsDo("isDo");
							}
							if(nObject != null && nObject.toString().contains("\"hasDeviceState\"")){
								lm.setHasDeviceState(nObject.getString("hasDeviceState"));
							}else{
								lm.setHasDeviceState("");
							}
							if(nObject != null && nObject.toString().contains("\"hasPlc\"")){
								lm.setHasPlc(nObject.getString("hasPlc"));
							}else{
								lm.setHasPlc("");
							}
							if(nObject != null && nObject.toString().contains("\"hasDoorRing\"")){
								lm.setHasDoorbellNode(nObject.getString("hasDoorRing"));
							}else{
								lm.setHasDoorbellNode("");
							}
							if(nObject != null && nObject.toString().contains("\"needPush\"")){
								String pushState = nObject.getString("needPush");
								LogUtil.logMsg(context, "uuuuuuuuuuu====pushState" + pushState + "");
								if(pushState != null && !"".equals(pushState)){
									Message m = Message.obtain();
									m.what = 11111;
									m.obj = nObject;
								}
								lm.setNeedPush(nObject.getString("needPush"));
							}else{
								// When needPush is absent, it defaults to n.
								lm.setNeedPush("n");
							}
							db.saveWithId(lm);
						}
					}
					
					
				
					// Detail rows are filtered by the same local scene check as linkages. Each is
					// tied to its linkage by copying sceneId into linkageId, the column
					// updateLinkage queries.
					for (int i = 0; i < linkageDetailListJson.length(); i++) {
						JSONObject nObject = (JSONObject) linkageDetailListJson.get(i);
						String sceneid = nObject.getString("sceneId");
						SceneModel sm = SceneDao.getSceneById(context, Integer.parseInt(sceneid));
						if(sm != null){
							LinkageDetailModel ldm = new LinkageDetailModel();
							// Both counters restart here, and each is raised at most once per row,
							// so k and j only reach 1. That means only Magnetometer1 and
							// Magnetometer6 can receive a value; the other eight stay empty.
							k = 0;
							j = 0;
							
							ldm.setBody1(nObject.getString("body1"));
							ldm.setBody2(nObject.getString("body2"));
							ldm.setBody3(nObject.getString("body3"));
							// Humidity and temperature pass through getData with the hum or temp
							// tag, the counterpart of the up_hum and up_temp tags used on upload.
							ldm.setHum1(LinkageUtil.getData(nObject.getString("hum1"), "hum"));
							ldm.setHum2(LinkageUtil.getData(nObject.getString("hum2"), "hum"));
							ldm.setId(Integer.parseInt(nObject.getString("id")));
							ldm.setIsPoint(nObject.getString("isPoint"));
							ldm.setLinkageId(nObject.getString("sceneId"));
							ldm.setLum1(nObject.getString("lum1"));
							ldm.setLum2(nObject.getString("lum2"));
							ldm.setLum3(nObject.getString("lum3"));
							ldm.setMac(nObject.getString("mac"));		
							ldm.setPwd(nObject.getString("pwd"));
													
							ldm.setRepart(nObject.getString("repart"));
							ldm.setTemp1(LinkageUtil.getData(nObject.getString("temp1"), "temp"));
							ldm.setTemp2(LinkageUtil.getData(nObject.getString("temp2"), "temp"));
							ldm.setTemp3(LinkageUtil.getData(nObject.getString("temp3"), "temp"));
							ldm.setTemp4(LinkageUtil.getData(nObject.getString("temp4"), "temp"));
							ldm.setTimer1(nObject.getString("timer1"));
							ldm.setTimer2(nObject.getString("timer2"));
							ldm.setTimer4(nObject.getString("timer4"));
							ldm.setTimer5(nObject.getString("timer5"));
							ldm.setTimer6(nObject.getString("timer6"));
							ldm.setTimer7(nObject.getString("timer7"));
							// All ten magnetometer slots are cleared first, so a row without
							// magnetometer data stores empty strings rather than leaving them
							// unset.
							ldm.setMagnetometer1("");
							ldm.setMagnetometer2("");
							ldm.setMagnetometer3("");
							ldm.setMagnetometer4("");
							ldm.setMagnetometer5("");
							ldm.setMagnetometer6("");
							ldm.setMagnetometer7("");
							ldm.setMagnetometer8("");
							ldm.setMagnetometer9("");
							ldm.setMagnetometer10("");
							// Only magnetometer1 is tested for presence. magnetometer2 and the
							// three doorBell keys are then read with getString, which throws if
							// one is missing and aborts the rest of the download.
							if(nObject != null && nObject.toString().contains("\"magnetometer1\"")){
								if(!"".equals(nObject.getString("magnetometer1"))){									
									k++;
									if(k == 1){
										ldm.setMagnetometer1(nObject.getString("magnetometer1"));
									}else if(k == 2){
										ldm.setMagnetometer2(nObject.getString("magnetometer1"));
									}else if(k == 3){
										ldm.setMagnetometer3(nObject.getString("magnetometer1"));
									}else if(k == 4){
										ldm.setMagnetometer4(nObject.getString("magnetometer1"));
									}else if(k == 5){
										ldm.setMagnetometer5(nObject.getString("magnetometer1"));
									}
								}
								if(!"".equals(nObject.getString("magnetometer2"))){									
									j++;
									if(j == 1){
										ldm.setMagnetometer6(nObject.getString("magnetometer2"));
									}else if(j == 2){
										ldm.setMagnetometer7(nObject.getString("magnetometer2"));
									}else if(j == 3){
										ldm.setMagnetometer8(nObject.getString("magnetometer2"));
									}else if(j == 4){
										ldm.setMagnetometer9(nObject.getString("magnetometer2"));
									}else if(j == 5){
										ldm.setMagnetometer10(nObject.getString("magnetometer2"));
									}
								}
								ldm.setDoorBell1(nObject.getString("doorBell1"));
								ldm.setDoorBell2(nObject.getString("doorBell2"));
								ldm.setDoorBell3(nObject.getString("doorBell3"));
							}
							// deviceState2 is read whenever deviceState1 is present, and val1 and
							// val2 whenever trigNum is present; a missing partner key throws like
							// the magnetometer case.
							if(nObject != null && nObject.toString().contains("\"deviceState1\"")){
								ldm.setDeviceState1(nObject.getString("deviceState1"));
								ldm.setDeviceState2(nObject.getString("deviceState2"));
							}
							
							if(nObject != null && nObject.toString().contains("\"trigNum\"")){
								ldm.setTrigNum(nObject.getString("trigNum"));
								ldm.setVal1(nObject.getString("val1"));
								ldm.setVal2(nObject.getString("val2"));
							}
							if(nObject != null && nObject.toString().contains("\"shortAddress\"")){
								ldm.setShortAddress(nObject.getString("shortAddress"));
							}
							db.saveWithId(ldm);
						}
					}
				}
			}
				
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 上传设备表至服务器
	 */
	public static void uploadDevice(Context context, MinaSSLReceiveListener mr){
		// There is no outer try here, so an exception from the preference read, the table query,
		// the shortcut lookup or the send reaches the caller. Only the JSON puts are guarded.
		String userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
		FinalDb db = FinalDb.create(context);
		List<DeviceModel> deviceModels = db.findAll(DeviceModel.class);		
				
		JSONArray jsonArray = new JSONArray();
		for (DeviceModel deviceModel: deviceModels) {
			//shortCut中存在才服务器上传
			 if(ShortcutDao.getShortcutByMac(context, deviceModel.getMac()) != null){
				 // Devices without a shortcut are left out, so the upload covers only devices that
				 // appear in the shortcut table.
				 JSONObject cmObject = new JSONObject();					
					try {
						cmObject.put("deviceMac", deviceModel.getMac());	
						// Version 7 devices send their name followed by the two USB names, joined
						// by commas, and downloadDeivce splits that text again. For example, name
						// "a,b,c,d" with USB names u1 and u2 is sent as "a,b,c,d,u1,u2", which
						// splits back into six parts.
						if(deviceModel.getVersion() == 7){
							cmObject.put("deviceName", deviceModel.getName()+","+ deviceModel.getUsbName1() + "," + deviceModel.getUsbName2());
						}else if(deviceModel.getVersion() == 500){
							cmObject.put("deviceMac", deviceModel.getMac());	
							cmObject.put("deviceName", deviceModel.getName());
						}else{
							cmObject.put("deviceName", deviceModel.getName());
						}				
						cmObject.put("deviceType", deviceModel.getVersion());
						cmObject.put("devicePwd", deviceModel.getPassword());
						
					} catch (Exception e) {
						// When a put fails, the partly filled object is still appended to the
						// array below.
						e.printStackTrace();
					}
					jsonArray.put(cmObject);
					
			 }
		
		}
		JSONObject jsonObject = new JSONObject();	
		try {
			// The user key is userId here, not userid as in the linkage and group uploads.
			jsonObject.put("userId", "" + userid);
			jsonObject.put("deviceInfo", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		JSONObject jObject = new JSONObject();
		try {
			
			// A failure while building the envelope is silently ignored, and whatever was put is
			// still sent.
			jObject.put("method", "uploadDevice");			
			jObject.put("data", jsonObject.toString());
		} catch (Exception e) {
		}
		
		LogUtil.logMsg(context, "updatata===uploadDevice436===" + jObject.toString());
		
		MinaSSLUtil mSslUtil = new MinaSSLUtil(context);
		mSslUtil.sendSSLMsg(jObject.toString(), mr);
	
	}
	
	/**
	 * 上传短捷方式到服务器
	 */
	public static void uploadShortcut(Context context, MinaSSLReceiveListener mr){
		
		// No outer try here either, and the shortcut list is used without a null check.
		String userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
		List<ShortcutModel> deviceModels = ShortcutDao.getAllShortcut(context);
		
		LogUtil.logMsg(context, "======deviceModels.size=========" + deviceModels.size());
		
		JSONArray jsonArray = new JSONArray();
		
		for(ShortcutModel deviceModel : deviceModels){
			// Light and bulb group shortcuts are skipped; group data is uploaded separately by
			// updateKlightGroup.
			if(deviceModel.getShortcutType() != null && (deviceModel.getShortcutType().startsWith("klightgroup") || deviceModel.getShortcutType().startsWith("kbulbgroup"))){
				continue;
			}
			
			LogUtil.logMsg(context, "======deviceModel.getDeviceMa=========" + deviceModel.getDeviceMac());
			JSONObject cmObject = new JSONObject();
			// Any exception inside this block skips the entry, as a `continue` does. A null
			// shortcut type, or a null dm when the type needs it, therefore sends nothing for that
			// shortcut.
			try {
				cmObject.put("deviceName", deviceModel.getTitle());		
			
				cmObject.put("deviceMac", deviceModel.getDeviceMac());
				// dm is first looked up by the shortcut's own mac. For remote controls it is
				// replaced by the device that owns the remote, and its password is sent at the
				// end.
				DeviceModel dm = DeviceDao.getDeviceByMac(context, deviceModel.getDeviceMac());
				String st = deviceModel.getShortcutType();
				int relatedid = deviceModel.getRelatedid();
				//如果是RemoteControl通过relatedId获取
				if(st.contains("RemoteControl")){
					// A remote control shortcut sends the owning mac, a #, and then the history
					// field for remote types 11 and 12 or the dname field for other types. A
					// missing remote skips the entry.
					RemoteControlModel remoteControlModel = RemoteControlDao.getControlById(context, relatedid);
					if(remoteControlModel == null){
						continue;
					}
					dm= DeviceDao.getDeviceByMac(context, remoteControlModel.getMac());
					if(remoteControlModel.getType() == 11 || remoteControlModel.getType() == 12){
						cmObject.put("deviceMac", remoteControlModel.getMac() + "#" + remoteControlModel.getHistory());	
					}else{
						cmObject.put("deviceMac", remoteControlModel.getMac() + "#" + remoteControlModel.getDname());	
					}
						
				}else if(st.startsWith("fox_")){
					// fox_ shortcuts send host mac, node long address and node short address
					// joined by #, as in host#long#short. A missing node skips the entry, and
					// downloadShortcut splits this format again for devTypes 200 to 299.
					DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, deviceModel.getDeviceMac(), deviceModel.getPluginMac());
					if(deviceNodeModel == null){
						continue;
					}
					cmObject.put("deviceMac", deviceModel.getDeviceMac() + "#" + deviceNodeModel.getNodeLongAdress() +"#"+ deviceNodeModel.getNodeShortAdress());	
				}
				
				// The devType chosen here is what downloadShortcut branches on: below 100 a plain
				// device, 100 to 199 a module, 200 to 299 a node, 300 to 399 a remote control, 400
				// to 402 a multi-outlet channel, and 500 a kcloseli shortcut.
				if("kcloseli".equals(st) || st.equals("device")){
					cmObject.put("devType", dm.getVersion());
				}else 	if(st.equals("airRemoteControl")){
					cmObject.put("devType", 303);
				}else 	if(st.equals("tvRemoteControl")){
					cmObject.put("devType", 304);
				}else 	if(st.equals("curtainRemoteControl")){
					cmObject.put("devType", 306);
				}else 	if(st.equals("universalRemoteControl")){
					cmObject.put("devType", 305);
				}else 	if(st.equals("appleRemoteControl")){
					cmObject.put("devType", 307);
				}else 	if(st.equals("miRemoteControl")){
					cmObject.put("devType", 302);
				}else 	if(st.equals("radioRemoteControl")){
					cmObject.put("devType", 300);
				}else 	if(st.equals("garageRemoteControl")){
					cmObject.put("devType", 301);
				}else 	if(st.equals("ghRemoteControl")){
					cmObject.put("devType", 309);
				}else 	if(st.equals("mcRemoteControl")){
					cmObject.put("devType", 310);
				}else 	if(st.equals("magicRemoteControl")){
					cmObject.put("devType", 311);
				}else if("shortCut_mul_1_relay".equals(st)){
						cmObject.put("deviceMac", deviceModel.getDeviceMac() + "#1");
						cmObject.put("devType", 400);
				}else if("shortCut_mul_2_relay".equals(st)){
						cmObject.put("deviceMac", deviceModel.getDeviceMac() + "#2");
						cmObject.put("devType", 400);
				}else if("shortCut_mul_3_relay".equals(st)){
						cmObject.put("deviceMac", deviceModel.getDeviceMac() + "#3");
						cmObject.put("devType", 400);
				}else if("shortCut_mul_1_usb".equals(st)){
						cmObject.put("deviceMac", deviceModel.getDeviceMac() + "#4");
						cmObject.put("devType", 402);
				}else if("shortCut_mul_2_usb".equals(st)){
						cmObject.put("deviceMac", deviceModel.getDeviceMac() + "#5");
						cmObject.put("devType", 402);
					}else if("shortCut_micMul_1_relay".equals(st)){
						cmObject.put("deviceMac", deviceModel.getDeviceMac() + "#6");
						cmObject.put("devType", 401);
					}else if("shortCut_micMul_2_relay".equals(st)){
						cmObject.put("deviceMac", deviceModel.getDeviceMac() + "#7");
						cmObject.put("devType", 401);
					}else if("shortCut_micMul_3_relay".equals(st)){
						cmObject.put("deviceMac", deviceModel.getDeviceMac() + "#8");
						cmObject.put("devType", 401);
					}else if("shortCut_micMul_4_relay".equals(st)){
						cmObject.put("deviceMac", deviceModel.getDeviceMac() + "#9");
						cmObject.put("devType", 401);
				}else if("fox_nl_module".equals(st)){
						// nl and the plain module types append ## to the mac. On download, split
						// drops the trailing empty parts, so the list is padded back to three
						// entries.
						cmObject.put("deviceMac", deviceModel.getDeviceMac() + "##");
						cmObject.put("devType", 106);
				}else if("fox_rt_module".equals(st)){					
						// The remaining fox_ node types keep the host#long#short mac built in the
						// fox_ branch above.
						cmObject.put("devType", 201);
				}else if("fox_tp_module".equals(st)){					
					cmObject.put("devType", 203);
				}else if("fox_mc_module".equals(st)){					
					cmObject.put("devType", 202);
				}else if(st != null && st.equals("rt_module")){
					cmObject.put("deviceMac", deviceModel.getDeviceMac()  + "##" );
					cmObject.put("devType", 102);
				}else if(st != null && st.equals("ir_module")){
					cmObject.put("deviceMac", deviceModel.getDeviceMac()  + "##" );
					cmObject.put("devType", 100);
				}else if(st != null && st.equals("tp_module")){
					cmObject.put("deviceMac", deviceModel.getDeviceMac()  + "##" );
					cmObject.put("devType", 103);
				}else if(st != null && st.equals("rf_module")){
					cmObject.put("deviceMac", deviceModel.getDeviceMac()  + "##" );
					cmObject.put("devType", 101);
				}else if(st != null && st.equals("vd_module")){
					cmObject.put("deviceMac", deviceModel.getDeviceMac()  + "##" );
					cmObject.put("devType", 105);
				}else if(st != null && st.equals("yg_module")){
					cmObject.put("deviceMac", deviceModel.getDeviceMac()  + "##" );
					cmObject.put("devType", 104);
				}else if(st != null && st.equals("fox_minik_module")){					
					cmObject.put("devType", 209);
				}else if(st != null && st.equals("fox_smartlock_module")){					
					cmObject.put("devType", 207);
				}else if(st != null && st.equals("fox_wallswitch1_module")){					
					cmObject.put("devType", 204);
				}else if(st != null && st.equals("fox_wallswitch2_module")){					
					cmObject.put("devType", 205);
				}else if(st != null && st.equals("fox_wallswitch3_module")){					
					cmObject.put("devType", 206);
				}else if(st != null && st.equals("fox_curtain_module")){					
					cmObject.put("devType", 208);
				}else if(st != null && st.equals("fox_sceneswitch_module")){					
					cmObject.put("devType", 213);
				}else if(st != null && st.equals("fox_socket10a_module")){					
					cmObject.put("devType", 215);
				}else if(st != null && st.equals("fox_socket16a_module")){					
					cmObject.put("devType", 216);
				}else if(st != null && st.equals("fox_singlefire1_module")){					
					cmObject.put("devType", 210);
				}else if(st != null && st.equals("fox_singlefire2_module")){					
					cmObject.put("devType", 211);
				}else if(st != null && st.equals("fox_singlefire3_module")){					
					cmObject.put("devType", 212);
				}else{
					// Any shortcut type not listed falls back to devType 3.
					cmObject.put("devType", 3);
				}
				// The password comes from the host device. If dm is null, this throws inside the
				// try and the entry is skipped.
				cmObject.put("devPassswd", dm.getPassword());
				
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			jsonArray.put(cmObject);
		
		}
		JSONObject jsonObject = new JSONObject();		
		try {
			jsonObject.put("userId", "" + userid);
			jsonObject.put("deviceInfo", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		JSONObject jObject = new JSONObject();
		try {
			// The shortcuts are sent with method uploadShortcutDevice, and downloadShortcut
			// handles the downShortcutDevice reply that sendDownShortcutMsg asks for.
			jObject.put("method", "uploadShortcutDevice");
			jObject.put("data", jsonObject.toString());
		} catch (Exception e) {
		}
		LogUtil.logMsg(context, "updatata====uploadShortcut==" + jObject.toString());
		MinaSSLUtil mSslUtil = new MinaSSLUtil(context);
		mSslUtil.sendSSLMsg(jObject.toString(), mr);
	
	}

	

	/**
	 * 将所有的设备数据统一同步
	 * @param msg 收到的数据（json）
	 */
	public static void downloadDeivce(Context context,MinaHandler minaHandler,String msg){

		FinalDb db = FinalDb.create(context);		
		LogUtil.logMsg(context, "downMsg====downloadDeivce479===" + msg);
		try{
			JSONObject jsonObject = new JSONObject(msg);
			String string = "" + jsonObject.get("res");
			if(string != null && !"".equals(string)){
				JSONObject jObject = new JSONObject(string);
				String method = "" + jObject.get("method");
				// Only a downDevice reply is processed; any other method leaves the device table
				// untouched.
				if("downDevice".equals(method)){
					JSONArray jsonArray = new JSONArray(jsonObject.get("datalist").toString());
					// The device table is emptied first, so the mac lookup below finds nothing for
					// most rows and they are saved as new. The update branch is reached only when
					// a mac repeats within the same reply.
					db.deleteAll(DeviceModel.class);
						
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject nObject = (JSONObject) jsonArray.get(i);
						DeviceModel deviceModel = new DeviceModel();
						// A mac containing # is split, and parts 1 and 2 are taken as mac and
						// password, so at least three parts are needed: x#aa:bb#pw gives mac
						// aa:bb. Fewer parts throw and stop the remaining rows. The password set
						// here is always replaced by the devicePwd handling below.
						if((""+nObject.getString("deviceMac")).contains("#")){
							String[] params = nObject.getString("deviceMac").split("#");
							String mac = params[1];
							String password = params[2];
							deviceModel.setPassword(password);
							deviceModel.setMac(mac);
						}else{
							deviceModel.setMac("" + nObject.getString("deviceMac"));
						}
						deviceModel.setName("" + nObject.getString("deviceName"));
						// An empty, missing or null devicePwd becomes nopassword.
						if(nObject != null && nObject.toString().contains("\"devicePwd\"")){
							if(!("" + nObject.getString("devicePwd")).equals("") && !("" + nObject.getString("devicePwd")).equals("null"))
								deviceModel.setPassword("" + nObject.getString("devicePwd"));
							else
								deviceModel.setPassword("nopassword");
						}else{
							deviceModel.setPassword("nopassword");
						}
						deviceModel.setFlag("new");
						deviceModel.setIsOnline(1);
						deviceModel.setStatus("");
						deviceModel.setShortCutExists("off");
						//按mac前缀设置默认版本号1/2，有deviceType时再覆盖
						if(("" + nObject.getString("deviceMac")).startsWith("00:15")){
							// The default version is taken from the raw deviceMac: 1 when it
							// starts with 00:15, otherwise 2. A usable deviceType then replaces
							// it.
							deviceModel.setVersion(1);
						}else{
							deviceModel.setVersion(2);
						}
						int version = 0;
						if(nObject != null && nObject.toString().contains("\"deviceType\"")){ 
							if(!("" + nObject.getString("deviceType")).equals("") && !("" + nObject.getString("deviceType")).equals("null")){
								// A non-numeric deviceType throws and stops the download at this
								// row.
								version = Integer.parseInt(""+nObject.getString("deviceType"));
								deviceModel.setVersion(version);
							}
						}
						//排插设备,usb名字及名字的处理逻辑
						if(version == 7){
							// version stays 0 when deviceType is absent, so this split runs only
							// for an explicit deviceType of 7. The name needs more than five comma
							// parts: parts 0 to 3 become the name and parts 4 and 5 the USB names,
							// which reverses the join in uploadDevice. Shorter names are only
							// logged, and the full text stays as the name.
							String backDeviceName = "" + nObject.getString("deviceName");
							String[] backDeviceNames = backDeviceName.split(",");
							if(backDeviceNames.length > 5){
								deviceModel.setName(backDeviceNames[0] + "," + backDeviceNames[1] + "," + backDeviceNames[2] + "," + backDeviceNames[3]);
								deviceModel.setUsbName1(backDeviceNames[4]);
								deviceModel.setUsbName2(backDeviceNames[5]);
							}else{
								LogUtil.logMsg(context, "====下载时，排插的length错误："+backDeviceName);
							}
						}	
						
						// Whether a row is saved or updated depends on a lookup by its final mac,
						// after any # split.
						DeviceModel dm = DeviceDao.getDeviceByMac(context, deviceModel.getMac());
						if(dm == null){
							DeviceDao.saveDevice(context, deviceModel);
						}else{
							DeviceDao.updateDevice(context, deviceModel);
						}
					}				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	/**
	 * 将所有的快捷方式数据统一同步
	 * @param msg 收到的数据（json）
	 */
	public static void downloadShortcut(Context context,String msg){
		
		FinalDb db = FinalDb.create(context);
		
		LogUtil.logMsg(context, "downMsg===downloadShortcut590====" + msg);
		try{
			JSONObject jsonObject = new JSONObject(msg);
			String string = "" + jsonObject.get("res");
			if(string != null && !"".equals(string)){
				JSONObject jObject = new JSONObject(string);
				String method = "" + jObject.get("method");
				// isOlder is declared outside the method check so the old-format pass after the
				// loop can read it.
				boolean isOlder = false;
				if("downShortcutDevice".equals(method)){
					// Shortcuts other than remote controls, device nodes and plugins are cleared
					// before parsing. They are rebuilt only from the rows below.
					db.deleteAll(DeviceNodeModel.class);
					// Device nodes and plugins are rebuilt only from node and module rows in this
					// reply. Shortcuts whose type contains RemoteControl are kept, because no
					// branch below recreates them.
					db.deleteAll(DevicePluginModel.class);
 					db.deleteByWhere(ShortcutModel.class, "shortcutType not like '%RemoteControl%'");
					JSONArray jsonArray = new JSONArray(jsonObject.get("datalist").toString());
					
					LogUtil.logMsg(context, "short jsonArray.length()===" + jsonArray.length());
					//通过devType是不是空判断是不是老的系统,为空则认为是老的
					if(jsonArray.length() > 0){
						// The format is decided once, from the first row. If that row has no
						// devType or an empty one, every row is handled the old way. An empty list
						// leaves isOlder false.
						JSONObject nObjectOne = (JSONObject) jsonArray.get(0);
						if(nObjectOne.isNull("devType") || "".equals(nObjectOne.getString("devType"))){
							isOlder = true;
						}
					}
					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject nObject = (JSONObject) jsonArray.get(i);		
						if(isOlder){														
							// In the old format, each row becomes a plain device shortcut, and
							// only for macs whose device is already stored locally.
							String mac = "" + nObject.getString("deviceMac");
							DeviceModel dm = DeviceDao.getDeviceByMac(context, mac);
							if(dm != null){
								boolean isNew = false;
								ShortcutModel deviceModel = ShortcutDao.getShortcutAllByMac(context, mac);
								if(deviceModel == null){
									deviceModel = new ShortcutModel();
									isNew = true;
								}
								deviceModel.setDeviceMac(mac);									
								deviceModel.setTitle("" + nObject.getString("deviceName"));
								deviceModel.setShortcutType("device");
								deviceModel.setIsOnline(1);
								deviceModel.setRelatedid(dm.getId());
								// orderNo is the row's index in the reply, so the server's order
								// becomes the local shortcut order.
								deviceModel.setOrderNo(i);
								deviceModel.setIcon(DataUtil.getIcon(dm.getVersion()));
								deviceModel.setDeviceTitle("" + nObject.getString("deviceName"));	
								
								//设置shortcut状态值
								DeviceModel scm = DeviceDao.getDeviceByMac(context, mac);
								// The same device is looked up again, marked as having a shortcut
								// (on) with flag old, and its id is set as relatedid.
								if(scm != null){
									scm.setShortCutExists("on");
									scm.setFlag("old");
									
									DeviceDao.updateDevice(context, scm);
									//更新shortCut的相关ID值
									deviceModel.setRelatedid(scm.getId());
								}
								
								if(isNew){
									ShortcutDao.saveShortcut(context, deviceModel);
								}else{
									ShortcutDao.updateShortcut(context, deviceModel);
								}
							}
						}else{
							String deviceMac = nObject.getString("deviceMac");	
							String deviceName = nObject.getString("deviceName");	
							// model is used only when devType is empty or null, and in that case
							// it must not be null or the download stops.
							DeviceModel model = DeviceDao.getDeviceByMac(context, deviceMac);
							int devType = 0;
							// getInt fails on empty or null text, and the fallback then takes the
							// local device's version. Any other text is parsed with parseInt, and
							// a non-numeric value throws past this handler and ends the download.
							try{
								devType = nObject.getInt("devType");
							}catch(Exception e){
								if("".equals(""+ nObject.getString("devType")) || "null".equals(""+ nObject.getString("devType"))){
									//没有devType时取本地设备的版本号
									devType = model.getVersion();
								}else{
									devType = Integer.parseInt(nObject.getString("devType"));
								}
								
							}
							// Rows whose devType ends up 0 or less are skipped. Codes 300 to 399
							// pass this check but match no branch below, so no shortcut is rebuilt
							// for them.
							if(devType > 0){
								
								DeviceModel dm = null;
								//mac中带#时取#前的部分
								if(deviceMac.contains("#")){
									// A composite mac such as host#1 is resolved to its host
									// device by the part before the first #.
									dm = DeviceDao.getDeviceByMac(context, deviceMac.split("#")[0]);
								}else{
									dm = DeviceDao.getDeviceByMac(context, deviceMac);
								}
								//devType为500时即使本地没有设备也要保存快捷方式
								if( devType == 500 || dm != null){
										// Every branch below except devType 500 reads dm without a
										// null check; the condition above guarantees dm is
										// non-null for those codes.
										boolean isNew = false;
										//非zigbee设备
										if(devType < 100){
											// Codes below 100 make a plain device shortcut keyed
											// by the full mac, updating any shortcut already
											// stored for that mac.
											ShortcutModel shortCutModel = ShortcutDao.getShortcutAllByMac(context, deviceMac);
											if(shortCutModel == null){
												shortCutModel = new ShortcutModel();
												isNew = true;
											}
											shortCutModel.setDeviceMac(deviceMac);
											shortCutModel.setTitle(deviceName);
											shortCutModel.setIsOnline(1);
											shortCutModel.setOrderNo(i);
											shortCutModel.setDeviceTitle(deviceName);
											shortCutModel.setShortcutType("device");
											shortCutModel.setRelatedid(dm.getId());
											shortCutModel.setIcon(DataUtil.getIcon(dm.getVersion()));
											
											//设置shortcut状态值
											DeviceModel scm = DeviceDao.getDeviceByMac(context, deviceMac);
											if(scm != null){
												scm.setShortCutExists("on");
												scm.setFlag("old");
												DeviceDao.updateDevice(context, scm);
												//更新shortCut的相关ID值
												shortCutModel.setRelatedid(scm.getId());
											}
											if(isNew){
												ShortcutDao.saveShortcut(context, shortCutModel);
											}else{
												ShortcutDao.updateShortcut(context, shortCutModel);
											}
										}else if(devType < 300 ||  devType >= 400){
											//zigbee node节点,对应子plugin插件|fox
											if(devType >= 200 && devType < 300){
												// Node rows need host#long#short. For example, h#L#S
												// adds node L with short address S under host h when
												// no node with that long address exists, then binds
												// a shortcut keyed by pluginMac L. Rows with fewer
												// parts are skipped.
												List<String> sList = new ArrayList<String>();
												for(String t:deviceMac.split("#")){
													sList.add(t);
												}
												if(sList.size() >= 3){													
													String shortCutType = DataUtil.shortCutType(devType);
													DeviceNodeModel deviceNodeModel = null;
													if(DeviceNodeDao.findDeviceNodeByLongAddress(context,sList.get(0), sList.get(1)) == null){
														deviceNodeModel = new DeviceNodeModel();
														deviceNodeModel.setMac(sList.get(0));
														deviceNodeModel.setNodeLongAdress(sList.get(1));
														deviceNodeModel.setNodeShortAdress(sList.get(2));
														deviceNodeModel.setIsShowInShortcut(true);
														deviceNodeModel.setNodeType(DataUtil.getZgbType(devType));
														deviceNodeModel.setState("online");//默认为online
														deviceNodeModel.setUrl(DataUtil.getZigbeeFirmwareUpdateUrl(context, DataUtil.getZgbType(devType)));
														deviceNodeModel.setNodeName(deviceName);
														DeviceNodeDao.saveDeviceNode(context, deviceNodeModel);
													}
													
													// Reading back returns the node just saved, or one
													// saved from an earlier row of this same reply,
													// because the node table was emptied at the start.
													// The shortcut title comes from that node's name.
													deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context,sList.get(0), sList.get(1));
													
													ShortcutModel scm = new ShortcutModel();
													List<ShortcutModel> excitScm = ShortcutDao.getShortcutByWhere(context, "pluginMac='" + escapeSql(sList.get(1)) + "'");
													if(excitScm == null || excitScm.size() <= 0){
														isNew = true;
													}else{
														scm = excitScm.get(0);
														isNew = false;
													}
													
													scm.setDeviceMac(sList.get(0));
													scm.setIcon(DataUtil.getPlugIcon(shortCutType, 0));
													scm.setIsOn(dm.getStatus());
													scm.setIsOnline(dm.getIsOnline());
													scm.setOrderNo(i);
													scm.setPluginMac(deviceNodeModel.getNodeLongAdress());
													// pluginType is the shortcut type with module
													// removed, so a type such as fox_rt_module gives
													// fox_rt_.
													scm.setPluginType(shortCutType.replace("module", ""));
													scm.setShortcutType(shortCutType);
													scm.setDeviceTitle(dm.getName());
													scm.setTitle(deviceNodeModel.getNodeName());
													scm.setRelatedid(dm.getId());
													
													if(isNew){
														ShortcutDao.saveShortcutForFox(context, scm);
													}else{	
														ShortcutDao.updateShortcut(context, scm);
													}	
													
												}
											}else 	if(devType >= 100 && devType < 200){
												
												// Module rows are padded to three parts with empty
												// strings; mac## splits to one part and becomes mac,
												// "", "". After this, only the host mac is used.
												List<String> sList = new ArrayList<String>();
												for(String t:deviceMac.split("#")){
													sList.add(t);
												}
												
												for(int si = 0 ; si < 3 ; si++){
													if(sList.size() <= si){
														sList.add(si, "");
													}
												}
												
												deviceMac = deviceMac.split("#")[0];
												String shortCutType = DataUtil.shortCutType(devType);
											
												// The shortcut is reused when one already exists
												// with the same host mac and shortcut type;
												// otherwise a new one is built.
												List<ShortcutModel> scms = ShortcutDao.getShortcutByWhere(context, "deviceMac='" + escapeSql(deviceMac.split("#")[0]) +"' and shortcutType='" + escapeSql(shortCutType) + "'");
												ShortcutModel shortCutModel = null;
												if(scms == null || scms.size() == 0){
													shortCutModel = new ShortcutModel();
													isNew = true;
												}
												else{
													shortCutModel = scms.get(0);
												}
												
												
												
												// Hosts of version 9 keep modules as device nodes
												// whose long address, short address and node type
												// are all the shortcut type; for devType 106 the
												// fox_ prefix is removed from those three. Other
												// hosts store the module as a device plugin row
												// instead.
												if(dm.getVersion() == 9){
													
													DeviceNodeModel deviceNodeModel = null;
													if(devType == 106){
														deviceNodeModel = DeviceNodeDao.findDeviceNodeByMacAndNodeType(context, deviceMac, shortCutType.replace("fox_", ""));
													}else{
														deviceNodeModel = DeviceNodeDao.findDeviceNodeByMacAndNodeType(context, deviceMac, shortCutType);
													}
													if(deviceNodeModel == null){
														deviceNodeModel = new DeviceNodeModel();
														deviceNodeModel.setMac(deviceMac);
														deviceNodeModel.setNodeLongAdress(shortCutType);
														deviceNodeModel.setNodeShortAdress(shortCutType);
														deviceNodeModel.setIsShowInShortcut(true);
														deviceNodeModel.setNodeType(shortCutType);
														if(devType == 106){
															deviceNodeModel.setNodeLongAdress(shortCutType.replace("fox_", ""));
															deviceNodeModel.setNodeShortAdress(shortCutType.replace("fox_", ""));
															deviceNodeModel.setNodeType(shortCutType.replace("fox_", ""));															
														}
														deviceNodeModel.setState("online");//默认为online
														deviceNodeModel.setNodeName(deviceName);
														DeviceNodeDao.saveDeviceNode(context, deviceNodeModel);
													}else{
														//更新状态值
														deviceNodeModel.setNodeName(deviceName);
														deviceNodeModel.setIsShowInShortcut(true);
														db.update(deviceNodeModel);
													}
													if(devType == 106){
														deviceNodeModel = DeviceNodeDao.findDeviceNodeByMacAndNodeType(context, deviceMac, shortCutType.replace("fox_", ""));
													}else{
														deviceNodeModel = DeviceNodeDao.findDeviceNodeByMacAndNodeType(context, deviceMac, shortCutType);
													}
													
													shortCutModel.setDeviceMac(deviceMac);
													shortCutModel.setRelatedid(dm.getId());
													shortCutModel.setDeviceTitle(dm.getName());
													shortCutModel.setTitle(deviceName);
													shortCutModel.setShortcutType(shortCutType);
													// pluginMac is the shortcut type, except for devType
													// 106, which uses nl_module. That is the same value
													// the old-format pass gives nl nodes.
													shortCutModel.setPluginMac(shortCutType);
													if(devType == 106){
														shortCutModel.setPluginMac("nl_module");	
														shortCutModel.setPluginType("fox_nl_");
													}else if(devType == 100){
														shortCutModel.setPluginType("fox_ir_");
													}else if(devType == 101){
														shortCutModel.setPluginType("fox_rf_");
													}
										
													shortCutModel.setOrderNo(i);
													shortCutModel.setIsOn(dm.getStatus());
													shortCutModel.setIsOnline(dm.getIsOnline());
													shortCutModel.setIcon(DataUtil.getPlugIcon(shortCutType, 0));
													if(isNew){
														ShortcutDao.saveShortcutForFox(context, shortCutModel);
													}else{
														ShortcutDao.updateShortcut(context, shortCutModel);
													}
												}else{
													
													// Plugins are matched by host mac and plugin name.
													// Because the plugin table was emptied at the start,
													// a match can only come from an earlier row of this
													// reply. The plugin's id becomes the shortcut's
													// relatedid.
													List<DevicePluginModel> devicePluginModelList = DevicePluginDao.getDeviceByMacAndPlugName(context, deviceMac, deviceName);
													
													DevicePluginModel devicePluginModel = new DevicePluginModel();		
													if(devicePluginModelList == null || devicePluginModelList.size() == 0){
														devicePluginModel.setMac(deviceMac);
														devicePluginModel.setPluginName(deviceName);
														db.save(devicePluginModel);	
													}else{
														devicePluginModel = devicePluginModelList.get(0);
														devicePluginModel.setPluginName(deviceName);
														db.update(devicePluginModel);
													}
												
													shortCutModel.setOrderNo(i);
													shortCutModel.setRelatedid(devicePluginModel.getId());
													shortCutModel.setDeviceTitle(dm.getName());
													shortCutModel.setTitle(deviceName);
													shortCutModel.setDeviceMac(deviceMac);
													shortCutModel.setShortcutType(shortCutType);
													shortCutModel.setIcon(DataUtil.getPlugIcon(shortCutType, 0));
													shortCutModel.setIsOn("closed");
													shortCutModel.setIsOnline(1);
													shortCutModel.setPluginMac("");
													// pluginType is set to the type's first three
													// characters when it starts with one of the six
													// listed prefixes; otherwise it keeps any value from
													// a reused shortcut.
													if(DataUtil.shortCutType(devType).startsWith("rt_")){
														shortCutModel.setPluginType("rt_");
													}else if(DataUtil.shortCutType(devType).startsWith("ir_")){
														shortCutModel.setPluginType("ir_");
													}else if(DataUtil.shortCutType(devType).startsWith("rf_")){
														shortCutModel.setPluginType("rf_");
													}else if(DataUtil.shortCutType(devType).startsWith("tp_")){
														shortCutModel.setPluginType("tp_");
													}else if(DataUtil.shortCutType(devType).startsWith("vd_")){
														shortCutModel.setPluginType("vd_");
													}else if(DataUtil.shortCutType(devType).startsWith("yg_")){
														shortCutModel.setPluginType("yg_");
													}
													if(isNew){
														ShortcutDao.saveShortcut(context, shortCutModel);
													}else{
														ShortcutDao.updateShortcut(context, shortCutModel);
													}
													
													
												}
											}else 	if(devType == 400 || devType == 401 || devType == 402){
												// Outlet rows need host#channel. The channel number
												// picks the plugin type through DataUtil.getMulType,
												// and a shortcut with the same host and plugin type
												// is updated. A row such as host#2 from
												// uploadShortcut looks up channel 2, and a
												// non-numeric channel throws.
												List<String> sList = new ArrayList<String>();
												for(String t:deviceMac.split("#")){
													sList.add(t);
												}
												if(sList.size() >= 2){													
													String stripType = DataUtil.getMulType(Integer.parseInt(sList.get(1)));
													List<ShortcutModel> shortCutModels = ShortcutDao.getShortcutByWhere(context, "deviceMac='" + escapeSql(sList.get(0)) +"' and pluginType = '" + escapeSql(stripType) + "'");
													
													ShortcutModel scm = new ShortcutModel();
													if(shortCutModels == null || shortCutModels.size() == 0){
														isNew = true;
													}else{
														scm = shortCutModels.get(0);
														isNew = false;
													}
													
													scm.setDeviceMac(sList.get(0));
													scm.setIcon(DataUtil.getPlugIcon(stripType, 0));
													scm.setIsOn(dm.getStatus());
													scm.setIsOnline(dm.getIsOnline());
													scm.setOrderNo(i);
													scm.setPluginMac(sList.get(0));
													scm.setPluginType(stripType);
													scm.setShortcutType(stripType);
													scm.setDeviceTitle(MulDeviceUtil.getMulDeviceTitle(dm, null));
													scm.setTitle(deviceName);
													scm.setRelatedid(dm.getId());
													
													if(isNew){
														ShortcutDao.saveShortcut(context, scm);
													}else{	
														ShortcutDao.updateShortcut(context, scm);
													}	
													
												}
											}else 	if(devType == 500){
												// A devType 500 row creates or updates a kcloseli
												// shortcut and makes sure a version 500 device with
												// that mac exists, creating one with nopassword,
												// status online and flag new when missing.
												ShortcutModel shortCutModel = ShortcutDao.getShortcutAllByMac(context, deviceMac);
												if(shortCutModel == null){
													shortCutModel = new ShortcutModel();
													isNew = true;
												}
												
												
												shortCutModel.setDeviceMac(deviceMac);
												shortCutModel.setTitle(deviceName);
												shortCutModel.setShortcutType("kcloseli");
												shortCutModel.setIsOnline(1);
												// dm can be null only in this branch, so relatedid
												// is 0 unless the lookup below finds the device. A
												// device created in the else branch does not set it.
												if(dm == null){
													shortCutModel.setRelatedid(0);
												}else{
													shortCutModel.setRelatedid(dm.getId());
												}
												
												shortCutModel.setOrderNo(i);
												shortCutModel.setIcon(DataUtil.getIcon(devType));
												shortCutModel.setDeviceTitle(deviceName);
												
												//设置shortcut状态值
												DeviceModel scm = DeviceDao.getDeviceByMac(context, deviceMac);
												
												if(scm != null){
													scm.setShortCutExists("on");
													scm.setFlag("old");
													
													scm.setStatus("online");//下载的时候devType为500时默认为online
													scm.setVersion(500);	
													DeviceDao.updateDevice(context, scm);
													//更新shortCut的相关ID值
													shortCutModel.setRelatedid(scm.getId());
												}else{
													DeviceModel dm1 = new DeviceModel();
													dm1.setMac(deviceMac);
													dm1.setName(deviceName);
													dm1.setStatus("online");//下载的时候devType为500时默认为online
													dm1.setIsOnline(1);
													dm1.setFlag("new");
													dm1.setShortCutExists("on");
													dm1.setTime(System.currentTimeMillis());
													dm1.setVersion(500);
													dm1.setPassword("nopassword");
													
													DeviceDao.saveDevice(context, dm1);
												}
												
												if(isNew){
													ShortcutDao.saveShortcut(context, shortCutModel);
												}else{
													ShortcutDao.updateShortcut(context, shortCutModel);
												}
											}
										}
								}
							}
							
						}
					}
				}
			
				//老app下载的时候
				if(isOlder){
					//添加zigbee collection,zigbee
					List<DeviceNodeModel> dnms = db.findAll(DeviceNodeModel.class);
					// The old-format pass adds shortcuts for nodes flagged to show in shortcuts
					// whose host device exists. A shortcut is added only when none matches yet, so
					// running the pass twice does not duplicate it.
					for(int i = 0 ; i < dnms.size(); i++){
						DeviceNodeModel dnm = dnms.get(i);
						if(dnm.isShowInShortcut()){
							DeviceModel dm = DeviceDao.getDeviceByMac(context, dnm.getMac());
							if(dm != null){
								// nl_module nodes are matched by host mac and the fox_nl_module
								// type; the other node types are matched by their long address as
								// pluginMac.
								if("nl_module".equals(dnm.getNodeType())){
									List<ShortcutModel> excitScm = ShortcutDao.getShortcutByWhere(context, "deviceMac='" + escapeSql(dnm.getMac()) + "' and shortcutType='fox_nl_module'");
									if(excitScm == null || excitScm.size() <= 0){
										ShortcutModel scm = new ShortcutModel();
										scm.setDeviceMac(dnm.getMac());
										scm.setIcon(R.drawable.home_fox_light);
										scm.setIsOn(dm.getStatus());
										scm.setIsOnline(dm.getIsOnline());
										// orderNo is the current shortcut count, which places each
										// added shortcut after the ones already stored.
										scm.setOrderNo(ShortcutDao.getShortcutCount(context));
										scm.setPluginMac("nl_module");
										scm.setPluginType("fox_nl_");
										scm.setShortcutType("fox_nl_module");
										scm.setDeviceTitle(dm.getName());
										// The title is read through the static
										// MainActivity.mainActivity, so that instance must be set
										// whenever this pass runs.
										scm.setTitle(MainActivity.mainActivity.getResources().getString(R.string.sensor_light_1264));
										scm.setRelatedid(dm.getId());
										ShortcutDao.saveShortcutForFox(context, scm);
									}
								}else if("rt_zigbee".equals(dnm.getNodeType())){
									List<ShortcutModel> excitScm = ShortcutDao.getShortcutByWhere(context, "pluginMac='" + escapeSql(dnm.getNodeLongAdress()) + "'");
									if(excitScm == null || excitScm.size() <= 0){
										ShortcutModel scm = new ShortcutModel();
										scm.setDeviceMac(dnm.getMac());
										scm.setIcon(R.drawable.home_human_icon);
										scm.setIsOn(dm.getStatus());
										scm.setIsOnline(dm.getIsOnline());
										scm.setOrderNo(ShortcutDao.getShortcutCount(context));
										scm.setPluginMac(dnm.getNodeLongAdress());
										scm.setPluginType("fox_rt_");
										scm.setShortcutType("fox_rt_module");
										scm.setDeviceTitle(dm.getName());
										scm.setTitle(dnm.getNodeName());
										scm.setRelatedid(dm.getId());
										ShortcutDao.saveShortcutForFox(context, scm);
									}
								}else if("tp_zigbee".equals(dnm.getNodeType())){
									List<ShortcutModel> excitScm = ShortcutDao.getShortcutByWhere(context, "pluginMac='" + escapeSql(dnm.getNodeLongAdress()) + "'");
									if(excitScm == null || excitScm.size() <= 0){
										ShortcutModel scm = new ShortcutModel();
										scm.setDeviceMac(dnm.getMac());
										scm.setIcon(R.drawable.home_env_icon);
										scm.setIsOn(dm.getStatus());
										scm.setIsOnline(dm.getIsOnline());
										scm.setOrderNo(ShortcutDao.getShortcutCount(context));
										scm.setPluginMac(dnm.getNodeLongAdress());
										scm.setPluginType("fox_tp_");
										scm.setShortcutType("fox_tp_module");
										scm.setDeviceTitle(dm.getName());
										scm.setTitle(dnm.getNodeName());
										scm.setRelatedid(dm.getId());
										ShortcutDao.saveShortcutForFox(context, scm);
									}
								}else if("mc_zigbee".equals(dnm.getNodeType())){
									List<ShortcutModel> excitScm = ShortcutDao.getShortcutByWhere(context, "pluginMac='" + escapeSql(dnm.getNodeLongAdress()) + "'");
									if(excitScm == null || excitScm.size() <= 0){
										ShortcutModel scm = new ShortcutModel();
										scm.setDeviceMac(dnm.getMac());
										scm.setIcon(R.drawable.home_menci);
										scm.setIsOn(dm.getStatus());
										scm.setIsOnline(dm.getIsOnline());
										scm.setOrderNo(ShortcutDao.getShortcutCount(context));
										scm.setPluginMac(dnm.getNodeLongAdress());
										scm.setPluginType("fox_mc_");
										scm.setShortcutType("fox_mc_module");
										scm.setDeviceTitle(dm.getName());
										scm.setTitle(dnm.getNodeName());
										scm.setRelatedid(dm.getId());
										ShortcutDao.saveShortcutForFox(context, scm);
									}
								}else if("minik_zigbee".equals(dnm.getNodeType())){
									List<ShortcutModel> excitScm = ShortcutDao.getShortcutByWhere(context, "pluginMac='" + escapeSql(dnm.getNodeLongAdress()) + "'");
									if(excitScm == null || excitScm.size() <= 0){
										ShortcutModel scm = new ShortcutModel();
										scm.setDeviceMac(dnm.getMac());
										scm.setIcon(R.drawable.home_plug_generation3_icon);
										scm.setIsOn(dm.getStatus());
										scm.setIsOnline(dm.getIsOnline());
										scm.setOrderNo(ShortcutDao.getShortcutCount(context));
										scm.setPluginMac(dnm.getNodeLongAdress());
										scm.setPluginType("fox_minik_");
										scm.setShortcutType("fox_minik_module");
										scm.setDeviceTitle(dm.getName());
										scm.setTitle(dnm.getNodeName());
										scm.setRelatedid(dm.getId());
										ShortcutDao.saveShortcutForFox(context, scm);
									}
								}else if("smartlock_zigbee".equals(dnm.getNodeType())){
									List<ShortcutModel> excitScm = ShortcutDao.getShortcutByWhere(context, "pluginMac='" + escapeSql(dnm.getNodeLongAdress()) + "'");
									if(excitScm == null || excitScm.size() <= 0){
										ShortcutModel scm = new ShortcutModel();
										scm.setDeviceMac(dnm.getMac());
										scm.setIcon(R.drawable.home_smart_lock);
										scm.setIsOn(dm.getStatus());
										scm.setIsOnline(dm.getIsOnline());
										scm.setOrderNo(ShortcutDao.getShortcutCount(context));
										scm.setPluginMac(dnm.getNodeLongAdress());
										scm.setPluginType("fox_smartlock_");
										scm.setShortcutType("fox_smartlock_module");
										scm.setDeviceTitle(dm.getName());
										scm.setTitle(dnm.getNodeName());
										scm.setRelatedid(dm.getId());
										ShortcutDao.saveShortcutForFox(context, scm);
									}
								}
							}
						}
					}
				}
				
				//向服务器请求当前用户所有好友设备的最新状态
				String phoneMac = NetUtil.getMacAddress(context);
				// This friend-state request runs for any reply that has a res value, whatever its
				// method. The phone mac is lower-cased and its colons become dashes, so AA:BB
				// becomes aa-bb.
				phoneMac = phoneMac.replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
				List<ShortcutModel> list = ShortcutDao.getDeviceAll(context);
				String mmsg = "";
				for(ShortcutModel deviceModel: list){
					if(DataUtil.checkMac(deviceModel.getDeviceMac()) != 1){
						mmsg = mmsg + "," + deviceModel.getDeviceMac();
					}
				}
				// The leading comma is removed, giving phoneMac_mac1,mac2. Only macs for which
				// DataUtil.checkMac does not return 1 are listed, and with none the text is just
				// phoneMac_.
				if(!mmsg.equals("")) mmsg = mmsg.substring(1);
				mmsg = phoneMac + "_" + mmsg;
				try {
					// The text is encoded with EncryptUtil.minaEncode and sent with the
					// synchroFriends: prefix over MinaUtil with no reply expected, not over the
					// SSL channel the other requests use.
					MinaUtil.sendMsgWithNoResponse(null, "synchroFriends:" + EncryptUtil.minaEncode(mmsg));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}				
		}catch(Exception e){
			
			e.printStackTrace();
		}
		
	}
		
	
	/**
	 * 发送获取设备数据（json）
	 */
	public static void sendDownDeviceMsg(Context context, MinaSSLReceiveListener mr){		
		// Requests put data as a nested object, unlike the uploads, which send it as a string;
		// downloadDeivce handles the downDevice reply.
		String userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");	
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("method", "downDevice" );		
			
			JSONObject userInfo = new JSONObject();
			userInfo.put("userid", userid);
			
			jsonObject.put("data", userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogUtil.logMsg(context, "updatata===sendDownDeviceMsg===" + jsonObject.toString());
		
		MinaSSLUtil mSslUtil = new MinaSSLUtil(context);
		mSslUtil.sendSSLMsg(jsonObject.toString(), mr);
	}
	
	/**
	 * 发送获短捷方式（json）
	 */
	public static void sendDownShortcutMsg(Context context, MinaSSLReceiveListener mr){	
		String userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");	
		
		JSONObject jsonObject = new JSONObject();
		try {
			// downloadShortcut handles the reply to this request, and it needs the devices from
			// sendDownDeviceMsg to be stored first.
			jsonObject.put("method", "downShortcutDevice" );		
			JSONObject userInfo = new JSONObject();
			userInfo.put("userid", userid);
			
			jsonObject.put("data", userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogUtil.logMsg(context, "updatata===sendDownShortcutMsg===" + jsonObject.toString());
		
		MinaSSLUtil mSslUtil = new MinaSSLUtil(context);
		mSslUtil.sendSSLMsg(jsonObject.toString(), mr);
	}
	
	
	/**
	 * 发送获取联动信息（json）
	 */
	public static void sendDownLinkageMsg(Context context, MinaSSLReceiveListener mr){		
		String userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");	
		JSONObject jsonObject = new JSONObject();
		try {
			// downLinkage handles the reply; it keeps only linkages whose scene is already stored.
			jsonObject.put("method", "downLinkage" );			
			JSONObject userInfo = new JSONObject();
			
			userInfo.put("userid", userid);
			// sceneid is always sent as 1, whatever scenes exist locally.
			userInfo.put("sceneid", "1");
			jsonObject.put("data", userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogUtil.logMsg(context, "updatata======" + jsonObject.toString());
		
		MinaSSLUtil mSslUtil = new MinaSSLUtil(context);
		mSslUtil.sendSSLMsg(jsonObject.toString(), mr);
		
	}
	
	
	/**
	 * 发送获取用户基本信息的json
	 */
	public static void sendGetUserInfo(Context context, MinaSSLReceiveListener mr){	
		
		// Every failure here is swallowed, including the preference read and the send.
		try{
			String userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");	
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("method", "getUserInfo" );			
				JSONObject userInfo = new JSONObject();
				userInfo.put("userid", userid);
				jsonObject.put("data", userInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			LogUtil.logMsg(context, "updatata======" + jsonObject.toString());
			
			MinaSSLUtil mSslUtil = new MinaSSLUtil(context);
			mSslUtil.sendSSLMsg(jsonObject.toString(), mr);
			
		}catch(Exception e){
			
		}
	
	}
	
	/**
	 * 发送获取KLight组数据（json）
	 */
	public static void sendDownKlightgroupMsg(Context context, MinaSSLReceiveListener mr){		
		String userid = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");	
		
		JSONObject jsonObject = new JSONObject();
		try {
			// downloadKlight handles the downShortcutGroup reply to this request.
			jsonObject.put("method", "downShortcutGroup" );		
			
			JSONObject userInfo = new JSONObject();
			userInfo.put("userid", userid);
			
			jsonObject.put("data", userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogUtil.logMsg(context, "updatata======" + jsonObject.toString());
		
		MinaSSLUtil mSslUtil = new MinaSSLUtil(context);
		mSslUtil.sendSSLMsg(jsonObject.toString(), mr);
	}
	
	/**
	 * 更新远程的KLight组表至本地
	 */
	public static void downloadKlight(Context context,String msg){
		FinalDb db = FinalDb.create(context);
		
		LogUtil.logMsg(context, "downMsg ====downloadKlight===" + msg);
		try{
			JSONObject jsonObject = new JSONObject(msg);
			String string = "" + jsonObject.get("res");
			if(string != null && !"".equals(string)){
				JSONObject jObject = new JSONObject(string);
				String method = "" + jObject.get("method");
				if("downShortcutGroup".equals(method)){
					JSONArray jsonArray = new JSONArray(jsonObject.get("datalist").toString());
					//清空表
					db.deleteAll(DeviceGroupModel.class);
					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject nObject = (JSONObject) jsonArray.get(i);
						DeviceGroupModel deviceGroupModel = new DeviceGroupModel();
						// Lightmacs is stored with a trailing comma, so aa,bb becomes aa,bb, here,
						// and updateKlightGroup strips the comma on upload.
						if (!nObject.getString("macs").endsWith(",")) {
							deviceGroupModel.setLightmacs(nObject.getString("macs") + ",");
						}else{
							deviceGroupModel.setLightmacs(nObject.getString("macs"));
						}
						deviceGroupModel.setGroupTitle("" + nObject.getString("name"));
						// Every downloaded group gets the password nopassword and the status open.
						deviceGroupModel.setPwd("nopassword");
						deviceGroupModel.setStatus("open");
						
						// Type klightgroup becomes version 403 with a light-group shortcut, and
						// type 406 becomes version 406 with a bulb-group shortcut; any other type
						// is not saved. A group is added only when none with the same macs exists,
						// which after the table was cleared means only the first of duplicate rows
						// in one reply.
						if("klightgroup".equals(nObject.getString("type"))){
							deviceGroupModel.setVersion(403);
							DeviceGroupModel dm = KLightGroupDao.getKlightGroupByMac(context, deviceGroupModel.getLightmacs());
							if(dm == null){
								ShortcutDao.addShortcutByKLightGroup(context, KLightGroupDao.addKLightGroup(context, deviceGroupModel));
							}
						}else if("406".equals(nObject.getString("type"))){
							deviceGroupModel.setVersion(406);
							
							DeviceGroupModel dm = KLightGroupDao.getKlightGroupByMac(context, deviceGroupModel.getLightmacs());
							if(dm == null){
								ShortcutDao.addShortcutByBulbGroup(context, KLightGroupDao.addKLightGroup(context, deviceGroupModel));
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 保存服务器返回的用户信息至本地
	 */
	public static void downUserInfo(Context context,String msg){
		FinalDb db = FinalDb.create(context);
		
		try{
			JSONObject jsonObject = new JSONObject(msg);
			String string = "" + jsonObject.get("res");
			if(string != null && !"".equals(string)){
				JSONObject jObject = new JSONObject(string);
				String method = "" + jObject.get("method");
				if("getUserInfo".equals(method)){
					JSONArray jsonArray = new JSONArray(jsonObject.get("datalist").toString());
					
					// Users are deleted only when the reply has rows, so an empty list keeps the
					// stored user; the userface preferences are cleared in both cases.
					if(jsonArray.length() != 0){
						db.deleteAll(UserModel.class);
					}
					LocalInfoUtil.clearValues(context, "userface");
					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject nObject = (JSONObject) jsonArray.get(i);
						UserModel userModel = new UserModel();
						userModel.setBirthday("" + nObject.getString("birthday"));
						userModel.setNickname("" + nObject.getString("nickname"));
						// A points value of null is stored as 0.
						userModel.setPoints("null".equals("" + nObject.getString("points"))?"0":("" + nObject.getString("points")));
						userModel.setSex("" + nObject.getString("sex"));
						userModel.setUserId("" + nObject.getString("userid"));
						userModel.setMobilenum("" + nObject.getString("mobilenum"));
						userModel.setPwd("" + nObject.getString("pwd"));
						UserDao.saveUser(context, userModel);
						// The face image is saved in its own try, so a missing or bad image does
						// not stop the user from being saved or the loop from going on.
						try{
							SceneUtil.saveImage(context,nObject.getString("imageData") , nObject.getString("imageType"));
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}catch(Exception e){
		}		
	}
	
	/**
	 * 获取服务器保存的（上一次最新的）设备等相关信息的最后更新时间
	 */
	public static void getLastUploadTime(Context context, MinaSSLReceiveListener mr, String userid){
		// Unlike the other requests, the user id is passed in by the caller rather than read from
		// preferences.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("method", "getLastUploadTime");		
			JSONObject dataJson = new JSONObject();		
			dataJson.put("userid", userid);
			jsonObject.put("data", dataJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogUtil.logMsg(context, "isAutoUpdate== updatata======" + jsonObject.toString());
		
		MinaSSLUtil mSslUtil = new MinaSSLUtil(context);
		mSslUtil.sendSSLMsg(jsonObject.toString(), mr);
	}
	
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value){
		// Single quotes are doubled so a value can sit inside a '...' literal in a where clause:
		// a'b becomes a''b. null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
}
