/*
 * Static helpers that read and write DeviceModel rows through the afinal FinalDb. Every method
 * opens its own FinalDb with FinalDb.create(context, false), so no state is held between calls.
 * Text values such as mac and name go into quoted where clauses through escape, while int versions
 * are concatenated directly. Single-row lookups return the first match or null.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.DeviceModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DeviceDao {

	// Doubles single quotes so values can be embedded in quoted SQL literals
	private static String escape(String value) {
		// For example, O'Neil becomes O''Neil. null stays null, and once concatenated into a
		// clause it becomes the text null, so it matches a stored string null and not SQL NULL.
		return value == null ? null : value.replace("'", "''");
	}

	public static DeviceModel getDeviceById(Context context, int id) {
		FinalDb db = FinalDb.create(context, false);
		DeviceModel device = db.findById(id, DeviceModel.class);
		return device;
	}

	public static List<DeviceModel> getAllDevice(Context context) {
		FinalDb db = FinalDb.create(context, false);
		return db.findAll(DeviceModel.class);
	}

	public static List<DeviceModel> getAllDeviceForWidget(Context context) {
		FinalDb db = FinalDb.create(context, false);
		// Only rows whose version is 1, 2, 3, 4 or 5 are returned.
		return db.findAllByWhere(DeviceModel.class," version=1 or version=2 or version=3 or version=4 or version=5 ");
	}
	
	public static List<DeviceModel> getDeviceByType(Context context,int deviceVersion) {
		FinalDb db = FinalDb.create(context, false);
		return db.findAllByWhere(DeviceModel.class," version="+deviceVersion);
	}

	public static void saveDevice(Context context, DeviceModel device) {
		FinalDb db = FinalDb.create(context, false);
		db.save(device);
	}
	
	public static void updateDevice(Context context, DeviceModel device) {
		FinalDb db = FinalDb.create(context, false);
		db.update(device);
	}

	/**
	 * Sets the flag (such as "new" or "old") of the device with this id, when it is stored.
	 */
	public static void updateDeviceFlagByDeviceId(Context context, int id, String flag) {
		// Reads the row, then writes the whole model back; an id with no row does nothing.
		DeviceModel device = getDeviceById(context, id);
		if (device != null) {
			device.setFlag(flag);
			updateDevice(context, device);
		}
	}

	public static DeviceModel getDeviceByMac(Context context, String mac) {
		FinalDb db = FinalDb.create(context, false);
		// Several rows may share a mac; only the first one returned is used.
		List<DeviceModel> list = db.findAllByWhere(DeviceModel.class, "mac = '" + escape(mac) + "'");
		if (list == null) {
			return null;
		}
		if (list.size() == 0) {
			return null;
		}
		return list.get(0);
	}
	
	public static void deleteDeviceByMac(Context context, String mac) {
		FinalDb db = FinalDb.create(context, false);
		List<DeviceModel> list = db
				.findAllByWhere(DeviceModel.class, "mac = '" + escape(mac) + "'");
		if (list == null) {
			return;
		}
		if (list.size() == 0) {
			return;
		}
		// Only the first match is deleted, by its id; any further rows with the same mac remain.
		db.deleteById(DeviceModel.class, list.get(0).getId());
	}

	public static void deleteAll(Context context) {
		FinalDb db = FinalDb.create(context, false);
		db.deleteAll(DeviceModel.class);
	}

	public static List<DeviceModel> getDeviceByVersion(Context context, int version) {
		FinalDb db = FinalDb.create(context, false);
		return db.findAllByWhere(DeviceModel.class, "version ="+version);
	}


	/**
	 * Counts devices of this version, other than excludeMac, for which
	 * ShortcutDao.getShortcutByMac returns non-null. With three such devices, one of them excluded
	 * and one of the other two having a shortcut, the count is 1. excludeMac must not be null,
	 * since equals is called on it.
	 */
	public static int getDeviceCountByVersion(Context context, int version, String excludeMac) {
		int count = 0;
		List<DeviceModel> deviceModels = getDeviceByVersion(context, version);

		for (DeviceModel deviceModel : deviceModels) {
			String currentMac = deviceModel.getMac();
			if (excludeMac.equals(currentMac)) {
				continue;
			}
			if (ShortcutDao.getShortcutByMac(context, currentMac) == null) {
				continue;
			} else {
				++count;
			}
		}
		return count;
	}

	public static DeviceModel getDeviceByName(Context context, String excludeMac, int version, String name) {
		FinalDb db = FinalDb.create(context, false);
		// Returns the first device of this version named exactly name whose mac differs from
		// excludeMac, or null.
		List<DeviceModel> deviceModels = db.findAllByWhere(DeviceModel.class, "version =" + version + " and mac <> '" + escape(excludeMac) + "' and name = '" + escape(name) + "'");

		if (deviceModels == null) {
			return null;
		}

		if (deviceModels.size() > 0) {
			return deviceModels.get(0);
		} else {
			return null;
		}
	}
}
