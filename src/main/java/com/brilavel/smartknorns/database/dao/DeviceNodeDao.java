/*
 * Static FinalDb access to DeviceNodeModel rows, each identified by a gateway mac together with
 * nodeLongAdress. Rows carry an isRemove flag: setAllIsRemove sets it on every row,
 * updateDeviceNode and both save methods clear it on the model they are given, and
 * removeAllIsRemoveData deletes rows where it is still set. Most lookups build quoted where
 * clauses through escape. findDeviceLongAddress passes bound arguments instead, and
 * findDeviceNodeBySearchWhere takes its clause as given.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.DeviceNodeModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DeviceNodeDao {

	// Doubles single quotes so values can be embedded in quoted SQL literals
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static void setAllIsRemove(Context context) {
		// One update per row, each through its own FinalDb.
		List<DeviceNodeModel> list = findAll(context);
		for (DeviceNodeModel deviceNodeModel : list) {
			if(deviceNodeModel != null) {
				deviceNodeModel.setRemove(true);
				setIsRemove(context, deviceNodeModel);
			}
		}
	}
	
	/**
	 * Writes the whole model, so the caller sets the flag on it first; null does nothing.
	 */
	public static void setIsRemove(Context context, DeviceNodeModel deviceNodeModel) {
		if(deviceNodeModel == null) {
			return;
		}
		FinalDb db = FinalDb.create(context, false);
		db.update(deviceNodeModel);
	}
	
	/**
	 * 删除isRemove为true的标记
	 * @param context
	 */
	public static void removeAllIsRemoveData(Context context) {
		// Deletes each row that findAllIsRemove returns, one delete per model.
		List<DeviceNodeModel> list = findAllIsRemove(context);
		for (DeviceNodeModel deviceNodeModel : list) {
			if(deviceNodeModel != null) {
				deviceNodeModel.setRemove(true);
				deleteDeviceNodeModel(context, deviceNodeModel);
			}
		}
	}
	
	public static List<DeviceNodeModel> findAllIsRemove(Context context) {
		FinalDb db = FinalDb.create(context, false);
		List<DeviceNodeModel> list = db.findAllByWhere(DeviceNodeModel.class, "isRemove = 1 ");
		return list;
	}
	
	/**
	 * Inserts only when no row has the same mac and nodeLongAdress. The method is synchronized on
	 * the class, so the check and insert of this method and saveDeviceNodeWithId do not interleave
	 * across threads.
	 */
	public synchronized static void saveDeviceNode(Context context, DeviceNodeModel deviceNodeModel) {
		
		if(deviceNodeModel == null) {
			return;
		}
		// The flag is cleared on the given model before the check. When a row already exists
		// nothing is written, and the stored row keeps its flag.
		deviceNodeModel.setRemove(false);
		DeviceNodeModel model = findDeviceNodeByLongAddress(context, deviceNodeModel.getMac(), deviceNodeModel.getNodeLongAdress());
		
		if(model != null) {
			return;
		}
		FinalDb db = FinalDb.create(context, false);
		db.save(deviceNodeModel);
	}

	public synchronized static void saveDeviceNodeWithId(Context context, DeviceNodeModel deviceNodeModel) {
		
		if(deviceNodeModel == null) {
			return;
		}
		deviceNodeModel.setRemove(false);
		DeviceNodeModel model = findDeviceNodeByLongAddress(context, deviceNodeModel.getMac(), deviceNodeModel.getNodeLongAdress());
		
		if(model != null) {
			return;
		}
		
		FinalDb db = FinalDb.create(context, false);
		try {
			// saveWithId keeps the model's own id; if that insert throws, the model is written
			// with update instead.
			db.saveWithId(deviceNodeModel);
		} catch (Exception e) {
			db.update(deviceNodeModel);
		}
	}

	public static void updateDeviceNode(Context context, DeviceNodeModel deviceNodeModel) {
		if(deviceNodeModel != null) {
			deviceNodeModel.setRemove(false);
			FinalDb db = FinalDb.create(context, false);
			db.update(deviceNodeModel);
		}
	}

	/**
	 * The clause is used unchanged, so callers must quote and escape any values in it.
	 */
	public static List<DeviceNodeModel> findDeviceNodeBySearchWhere(Context context, String search) {
		FinalDb db = FinalDb.create(context, false);
		List<DeviceNodeModel> list = db.findAllByWhere(DeviceNodeModel.class, search);
		return list;
	}
	
	/**
	 * Returns the first node of this gateway with this long address, or null.
	 */
	public static DeviceNodeModel findDeviceNodeByLongAddress(Context context, String mac, String nodeLongAdress) {
		FinalDb db = FinalDb.create(context, false);
		String search = "mac = '" + escape(mac) + "' and nodeLongAdress='" + escape(nodeLongAdress) + "'"; 
		List<DeviceNodeModel> list = db.findAllByWhere(DeviceNodeModel.class, search);
		if(list == null) {
			return null;
		}
		if(list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns all nodes with this long address, across every mac.
	 */
	public static List<DeviceNodeModel> findDeviceNodeByLongAddress(Context context, String nodeLongAdress) {
		FinalDb db = FinalDb.create(context, false);
		String search = "nodeLongAdress='" + escape(nodeLongAdress) + "'";
		return db.findAllByWhere(DeviceNodeModel.class, search);
	}

	public static DeviceNodeModel findDeviceNodeByMacAndNodeType(Context context, String mac, String nodeType) {
		FinalDb db = FinalDb.create(context, false);
		String search = "mac = '" + escape(mac) + "' and nodeType='" + escape(nodeType) + "'"; 
		List<DeviceNodeModel> list = db.findAllByWhere(DeviceNodeModel.class, search);
		if(list == null) {
			return null;
		}
		if(list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}
	
	
	public static DeviceNodeModel findDeviceNodeById(Context context, int id) {
		FinalDb db = FinalDb.create(context, false);
		return db.findById(id, DeviceNodeModel.class);
	}
	
	public static List<DeviceNodeModel> findDeviceNodesByMacAndNodeType(Context context, String mac, String nodeType) {
		FinalDb db = FinalDb.create(context, false);
		String search = "mac = '" + escape(mac) + "' and nodeType='" + escape(nodeType) + "'"; 
		return db.findAllByWhere(DeviceNodeModel.class, search);
	}

	public static List<DeviceNodeModel> findDeviceNodeByMac(Context context, String mac) {
		FinalDb db = FinalDb.create(context, false);
		String search = "mac='" + escape(mac) + "'";
		return db.findAllByWhere(DeviceNodeModel.class, search);
	}
	
	public static void deleteDeviceNodeByNodeLongAddress(Context context, String nodeLongAdress) {
		FinalDb db = FinalDb.create(context, false);
		String where = "nodeLongAdress = '" + escape(nodeLongAdress) + "'";
		db.deleteByWhere(DeviceNodeModel.class, where);
	}
	
	public static void deleteDeviceNodeByMacAndNodeLongAddress(Context context, 
			String mac, String nodeLongAdress) {
		FinalDb db = FinalDb.create(context, false);
		String where = "mac = '" + escape(mac) + "' and nodeLongAdress = '" + escape(nodeLongAdress) + "'";
		db.deleteByWhere(DeviceNodeModel.class, where);
	}
	
	public static void deleteDeviceNodeModel(Context context, DeviceNodeModel deviceNodeModel) {
		FinalDb db = FinalDb.create(context, false);
		db.delete(deviceNodeModel);
	}

	public static List<DeviceNodeModel> findAllDeviceNodeByType(
			Context context, String nodeType) {
		FinalDb db = FinalDb.create(context, false);
		String where = "nodeType = '" + escape(nodeType) + "'";
		return db.findAllByWhere(DeviceNodeModel.class, where);
	}

	public static List<DeviceNodeModel> findAll(Context context) {
		FinalDb db = FinalDb.create(context, false);
		return db.findAll(DeviceNodeModel.class);
	}

	public static List<DeviceNodeModel> findDeviceNodeByMacAndName(
			Context context, String nodeName, String mac, String longAdress) {
		FinalDb db = FinalDb.create(context, false);
		// Returns the nodes on this gateway with this name, other than the node at longAdress.
		String where = "nodeName = '" + escape(nodeName) + "' and mac='" + escape(mac) + "' and nodeLongAdress <> '" + escape(longAdress) + "'";
		return db.findAllByWhere(DeviceNodeModel.class, where);
	}

	public static void deleteAll(Context context) {
		FinalDb db = FinalDb.create(context, false);
		db.deleteAll(DeviceNodeModel.class);
	}

	/**
	 * The long address of the node of this gateway with this short address, or null.
	 */
	public static String findDeviceLongAddress(Context context, String mac, String nodeShortAdress) {
		FinalDb db = FinalDb.create(context, false);
		// Values are bound to the ? placeholders, so they are not escaped here.
		List<DeviceNodeModel> list = db.findAllByWhere(DeviceNodeModel.class, "mac = ? and nodeShortAdress = ?",
				new Object[]{mac, nodeShortAdress});
		return list != null && list.size() > 0 ? list.get(0).getNodeLongAdress() : null;
	}
}
