/*
 * Brings the local database schema used by FinalDb into line with the installed app build, and can
 * empty it. initDatabase keeps an "isDataInit" flag and the last seen version code in the
 * "initInfo" preferences. On the first run it records the version and queries ten model tables. On
 * a later version change it queries fourteen, adds listed columns that are missing, and then saves
 * the new version. getVersion supplies the version code both paths compare, and clearDatabase
 * deletes rows without touching those preferences.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brilavel.smartknorns.activity.scene.model.database.SceneActionModel;
import com.brilavel.smartknorns.activity.scene.model.database.SceneModel;
import com.brilavel.smartknorns.activity.scene.model.database.SceneTriggerModel;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.DevicePluginModel;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.database.model.UserModel;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlButtonModel;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlDeviceModel;

import net.tsz.afinal.FinalDb;

/**
 * All members are static and take a Context, so callers need no instance.
 */
public class UpdateDatabase {
	/**
	 * 初始化数据库
	 * 
	 * @param context
	 */
	public static void initDatabase(Context context) {
		// isDataInit chooses between the first-run and upgrade paths; the stored version is
		// consulted only on the upgrade path.
		String isDataInit = LocalInfoUtil.getValueFromSP(context, "initInfo", "isDataInit");
		String version = LocalInfoUtil.getValueFromSP(context, "initInfo", "version");
		if (!isDataInit.equals("yes")) {
			// The version is stored before the tables are touched, so a later launch of the same
			// build skips the upgrade branch even though it never ran.
			LocalInfoUtil.saveValue(context, "initInfo", "version", getVersion(context));
			// Calling findAll on each model makes FinalDb check for that model's table and create
			// it when absent; the returned lists are discarded.
			FinalDb db = FinalDb.create(context);
			db.findAll(ShortcutModel.class);
			db.findAll(DeviceModel.class);
			db.findAll(DevicePluginModel.class);
			db.findAll(MasterRemoteControlPannelModel.class);
			db.findAll(DeviceNodeModel.class);
			db.findAll(RemoteControlModel.class);
			db.findAll(RemoteControlButtonModel.class);
			db.findAll(SceneModel.class);
			db.findAll(RoomModel.class);
			db.findAll(RoomDeviceModel.class);
			LocalInfoUtil.saveValue(context, "initInfo", "isDataInit", "yes");// 保存数据库表结构已经更新
		} else {
			// Runs when the stored version code differs from the installed one, e.g. stored "12"
			// against installed "13"; if getVersion returns null the strings never match and this
			// branch repeats on every call.
			if (!version.equals(getVersion(context))) {
				FinalDb db = FinalDb.create(context);
				db.findAll(ShortcutModel.class);
				db.findAll(DeviceModel.class);
				db.findAll(DevicePluginModel.class);
				db.findAll(MasterRemoteControlPannelModel.class);
				db.findAll(DeviceNodeModel.class);
				db.findAll(RemoteControlModel.class);
				// This path also touches the scene action, scene trigger, remote control code and
				// remote control device tables, which the first-run path does not.
				db.findAll(SceneActionModel.class);
				db.findAll(SceneModel.class);
				db.findAll(RemoteControlButtonModel.class);
				db.findAll(RoomModel.class);
				db.findAll(RoomDeviceModel.class);
				db.findAll(RemoteControlCodeModel.class);
				db.findAll(RemoteControlDeviceModel.class);
				db.findAll(SceneTriggerModel.class);
				LocalInfoUtil.saveValue(context, "initInfo", "isDataInit", "yes");// 保存数据库表结构已经更新
				// Each column is added only when checkColumnExist reports it missing, so rerunning
				// the sequence after a partial pass adds just what is still absent.
				if (!db.checkColumnExist("norvoro_tb_shortcut", "deviceIcon"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_tb_shortcut" + " ADD COLUMN " + "deviceIcon" + " VARCHAR;");
				//家表    
				if (!db.checkColumnExist("norvoro_tb_home", "isRemove")){
					// Only this ALTER is guarded; an exception from any other one propagates and
					// stops the remaining additions, and as the version is saved only after them,
					// they are retried on the next launch.
					try {
						db.exeSql("ALTER TABLE "
								+ "norvoro_tb_home" + " ADD COLUMN " + "isRemove" + " BIT;");

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//房间表
				if (!db.checkColumnExist("norvoro_tb_room", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_tb_room" + " ADD COLUMN " + "isRemove" + " BIT;");
				//房间设备中间表
				if (!db.checkColumnExist("norvoro_tb_room_device", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_tb_room_device" + " ADD COLUMN " + "isRemove" + " BIT;");
				//快捷方式表
				if (!db.checkColumnExist("norvoro_tb_shortcut", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_tb_shortcut" + " ADD COLUMN " + "isRemove" + " BIT;");
				//遥控器表
				if (!db.checkColumnExist("norvoro_tb_remote_control", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_tb_remote_control" + " ADD COLUMN " + "isRemove" + " BIT;");
				//遥控器Button表
				if (!db.checkColumnExist("norvoro_tb_remotecontrolcode_model", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_tb_remotecontrolcode_model" + " ADD COLUMN " + "isRemove" + " BIT;");
				//遥控组及遥控器中间表
				if (!db.checkColumnExist("norvoro_tb_masterremotecontrolpannel", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_tb_masterremotecontrolpannel" + " ADD COLUMN " + "isRemove" + " BIT;");
				//红外引擎遥控器表
				if (!db.checkColumnExist("norvoro_remote_control_v2", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_remote_control_v2" + " ADD COLUMN " + "isRemove" + " BIT;");
				//红外引擎Button表
				if (!db.checkColumnExist("norvoro_remote_control_button", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_remote_control_button" + " ADD COLUMN " + "isRemove" + " BIT;");
				//设备表
				if (!db.checkColumnExist("norvoro_tb_device_node", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_tb_device_node" + " ADD COLUMN " + "isRemove" + " BIT;");
				//场景表
				if (!db.checkColumnExist("norvoro_tb_scene", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_tb_scene" + " ADD COLUMN " + "isRemove" + " BIT;");
				//场景动作表
				if (!db.checkColumnExist("norvoro_tb_scene_action", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_tb_scene_action" + " ADD COLUMN " + "isRemove" + " BIT;");
				//场景触发条件表
				if (!db.checkColumnExist("norvoro_tb_scene_trigger", "isRemove"))
					db.exeSql("ALTER TABLE "
							+ "norvoro_tb_scene_trigger" + " ADD COLUMN " + "isRemove" + " BIT;");
				LocalInfoUtil.saveValue(context, "initInfo", "version", getVersion(context));
			}
		}
		// A one-time step keyed by "x" in "initInfo": the marker is saved first, then a boolean
		// true is committed synchronously under key "x" in the preferences file "x", and later
		// calls skip it.
		String strGuide	= LocalInfoUtil.getValueFromSP(context, "initInfo", "x");
			if(!strGuide.equals("yes")){
				LocalInfoUtil.saveValue(context, "initInfo", "x", "yes");
				SharedPreferences preferences = context .getSharedPreferences("x", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("x", true);
				editor.commit();
			}

	}

	/**
	 * Returns the installed versionCode as a decimal string, e.g. 13 becomes "13", or null if the
	 * package lookup throws; initDatabase both stores and compares this string.
	 */
	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionCode + "";
			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Deletes every row of fifteen model tables but keeps the tables and the "initInfo"
	 * preferences, so initDatabase does not treat the next start as a first run.
	 */
	public static void clearDatabase(Context context) {
		FinalDb mFinalDb = FinalDb.create(context);
		mFinalDb.deleteAll(DeviceModel.class);
		mFinalDb.deleteAll(ShortcutModel.class);
		mFinalDb.deleteAll(RemoteControlCodeModel.class);
		mFinalDb.deleteAll(RemoteControlModel.class);
		mFinalDb.deleteAll(MasterRemoteControlPannelModel.class);
		mFinalDb.deleteAll(DeviceGroupModel.class);
		mFinalDb.deleteAll(DeviceNodeModel.class);
		mFinalDb.deleteAll(DevicePluginModel.class);
		mFinalDb.deleteAll(UserModel.class);
		mFinalDb.deleteAll(SceneModel.class);
		mFinalDb.deleteAll(SceneTriggerModel.class);
		mFinalDb.deleteAll(SceneActionModel.class);
		mFinalDb.deleteAll(RoomModel.class);
		mFinalDb.deleteAll(RoomDeviceModel.class);
		mFinalDb.deleteAll(HomeModel.class);
	}
}
