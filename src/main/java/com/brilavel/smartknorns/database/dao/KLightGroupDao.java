/*
 * Saves, finds, updates and deletes device-group rows with FinalDb, matching groups by their
 * lightmacs column. addKLightGroup differs from saveDevice by reading the newest row back after
 * inserting. The caller therefore gets the stored object with its assigned id.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.DeviceGroupModel;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class KLightGroupDao {
	
	private static String escape(String value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	public static DeviceGroupModel addKLightGroup(Context mContext, DeviceGroupModel DeviceGroupModel) {
		FinalDb db = FinalDb.create(mContext, false);
		db.save(DeviceGroupModel);
		// The highest id in norvoro_klightgroup_model is taken as the row just saved, and that id
		// is then loaded as a DeviceGroupModel.
		String sql = "select  "
				+ "id from norvoro_klightgroup_model order by id desc limit 1";
		DbModel lastDb = db.findDbModelBySQL(sql);
		int lastId = lastDb.getInt("id");
		DeviceGroupModel lastDeviceGroupModel = db.findById(lastId, DeviceGroupModel.class);
		return lastDeviceGroupModel;
	}

	public static DeviceGroupModel getDeviceById(Context mContext, int id) {
		FinalDb db = FinalDb.create(mContext, false);
		DeviceGroupModel DeviceGroupModel = db.findById(id, DeviceGroupModel.class);
		return DeviceGroupModel;
	}

	public static void updateGroup(Context mContext, DeviceGroupModel DeviceGroupModel) {
		FinalDb db = FinalDb.create(mContext, false);
		db.update(DeviceGroupModel);
	}

	public static DeviceGroupModel getKlightGroupByMac(Context mContext, String mac) {
		FinalDb db = FinalDb.create(mContext, false);
		// The whole lightmacs value must equal the escaped mac; the first match is returned, or
		// null when there is none.
		List<DeviceGroupModel> list = db.findAllByWhere(DeviceGroupModel.class, "lightmacs = '" + escape(mac) + "'");
		if (list == null || list.size() == 0) {
			return null;
		} else {
			return list.get(0);
		}
	}

	public static void saveDevice(Context mContext, DeviceGroupModel DeviceGroupModel) {

		FinalDb db = FinalDb.create(mContext, false);
		db.save(DeviceGroupModel);
	}

	public static void deleteKlightGroupByMac(Context mContext, String mac) {
		FinalDb db = FinalDb.create(mContext, false);
		// Removes every row whose lightmacs equals the mac, not only the first.
		db.deleteByWhere(DeviceGroupModel.class, " lightmacs='" + escape(mac) + "'");
	}

	public static List<DeviceGroupModel> getAllGroups(Context mContext) {
		FinalDb db = FinalDb.create(mContext, false);
		List<DeviceGroupModel> list = db.findAll(DeviceGroupModel.class);
		return list;
	}

}
