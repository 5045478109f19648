/*
 * Static FinalDb access to DeviceGroupModel rows: listing, clearing, lookup by groupId, save and
 * update, with each call creating its own FinalDb.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.DeviceGroupModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DeviceGroupDao {
	// Doubles single quotes so values can be embedded in quoted SQL literals
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static List<DeviceGroupModel> getAllDeviceGroups(Context context){
		FinalDb db = FinalDb.create(context, false);
		return  db.findAll(DeviceGroupModel.class);
	}
	public static void deleteAll(Context context){
		FinalDb db = FinalDb.create(context, false);
		db.deleteAll(DeviceGroupModel.class);
	}
	
	/**
	 * Returns the first group whose groupId equals the quote-escaped value, or null when no row
	 * matches.
	 */
	public static DeviceGroupModel findByGroupId(Context context, String groupId){
		FinalDb db = FinalDb.create(context, false);
		List<DeviceGroupModel> list =
				db.findAllByWhere(DeviceGroupModel.class, " groupId='" + escape(groupId) + "'");
		if(list.size() == 0){
			return null;
		}
		return list.get(0);
	}
	
	public static void save(Context context, DeviceGroupModel deviceGroupModel){
		FinalDb db = FinalDb.create(context, false);
		db.save(deviceGroupModel);
	}
	
	public static void update(Context context, DeviceGroupModel deviceGroupModel){
		FinalDb db = FinalDb.create(context, false);
		db.update(deviceGroupModel);
	}
}
