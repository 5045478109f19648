/*
 * Static FinalDb access to DevicePluginModel rows, each pairing a device mac with a plugin name.
 * Lookups and deletes build quoted where clauses through escape. updateDevicePlug applies a
 * change: a ch of 0 deletes the pair, and any other value adds the pair when it is absent, so
 * writes through that path never duplicate a pair.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.DevicePluginModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class DevicePluginDao {
	// Doubles single quotes so values can be embedded in quoted SQL literals
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static DevicePluginModel getDeviceByMac(Context context, String mac) {
		FinalDb db = FinalDb.create(context, false);
		List<DevicePluginModel> list = db.findAllByWhere(
				DevicePluginModel.class, "mac = '" + escape(mac) + "'");
		// Only the first row for the mac is returned, or null when there is none.
		if (list.size() == 0) {
			return null;
		} else {
			DevicePluginModel model = list.get(0);
			return model;
		}
	}

	/**
	 * Returns the names of every plugin for this mac in query order, or an empty list when the
	 * query yields null.
	 */
	public static List<String> getPlugList(Context context, String mac) {
		FinalDb db = FinalDb.create(context, false);

		List<String> plist = new ArrayList<String>();
		List<DevicePluginModel> list = db.findAllByWhere(
				DevicePluginModel.class, "mac = '" + escape(mac) + "'");
		if (list == null) {
			return plist;
		}

		for (DevicePluginModel dp : list) {
			plist.add(dp.getPluginName());
		}

		return plist;
	}

	public static void deleteAllByMac(Context context, String mac) {
		FinalDb db = FinalDb.create(context, false);
		db.deleteByWhere(DevicePluginModel.class, "mac = '" + escape(mac) + "'");
	}

	public static void deletePluginByMacAndPluginName(Context context,
			String mac, String name) {
		FinalDb db = FinalDb.create(context, false);
		db.deleteByWhere(DevicePluginModel.class, "mac = '" + escape(mac)
				+ "' and pluginName='" + escape(name) + "'");
	}

	public static void saveDevicePlug(Context context, DevicePluginModel device) {
		FinalDb db = FinalDb.create(context, false);
		db.save(device);
	}

	public static void updateDevicePlug(Context context, String mac, String plgname, int ch) {
		FinalDb db = FinalDb.create(context, false);

		// 0 表示移除插件
		if (ch == 0) {
			db.deleteByWhere(DevicePluginModel.class, "mac = '" + escape(mac)
					+ "' and pluginName='" + escape(plgname) + "'");
		} else {
			// 检查表中是否存在
			List<DevicePluginModel> list = db.findAllByWhere(
					DevicePluginModel.class, "mac = '" + escape(mac)
							+ "' and pluginName='" + escape(plgname) + "'");
			// With mac A and plugin P already stored, ch = 1 finds the row and writes nothing; ch
			// = 2 on an absent pair inserts one row.
			if (list == null || list.size() == 0) {
				DevicePluginModel device = new DevicePluginModel();
				device.setMac(mac);
				device.setPluginName(plgname);
				db.save(device);
			}
		}
	}

	//获取插入某个功能插件的Mac列表
	public static List<DevicePluginModel> getDeviceByPlugName(Context context, String pluginName) {
		FinalDb db = FinalDb.create(context, false);

		List<DevicePluginModel> list = db.findAllByWhere(
				DevicePluginModel.class, "pluginName='" + escape(pluginName) + "'");
		return list;
	}

	public static List<DevicePluginModel> getDeviceByMacAndPlugName(Context context, String mac,
																	String pluginName) {
		FinalDb db = FinalDb.create(context, false);

		List<DevicePluginModel> list = db.findAllByWhere(
				DevicePluginModel.class, "mac='" + escape(mac) + "' and pluginName='"
						+ escape(pluginName) + "'");
		return list;
	}

	public static List<DevicePluginModel> getAllPluginsByMac(Context context, String mac) {
		FinalDb db = FinalDb.create(context, false);
		// Returns every row for this mac except those whose pluginName is nl_module.
		List<DevicePluginModel> list = db.findAllByWhere(
				DevicePluginModel.class, "mac='" + escape(mac)
						+ "' and pluginName!='"
						+ "nl_module'");
		return list;
	}

}
