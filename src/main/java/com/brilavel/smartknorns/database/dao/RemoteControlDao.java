/*
 * Keeps remote-control rows in FinalDb and cascades their removal to dependent tables. Deleting a
 * control also deletes its button codes through RemoteControlCodeDao and its panel rows, whose
 * cpid holds the control id, through MasterRemoteControlPannelDao. Controls are found by id, mac,
 * type, port, history or dname; a device id has the form mac#dname, split apart by
 * getRemoteControlByDeviceId and rebuilt by getRemoteControlCountByMac. The remove flag follows
 * the same mark-and-sweep as the other DAOs, and removeAllIsRemoveData sweeps through deleteById,
 * so flagged controls take their codes and panels with them.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class RemoteControlDao {
	
	/**
	 * Doubles single quotes for quoted SQL literals, e.g. Bob's TV becomes Bob''s TV; null turns
	 * into the text "null".
	 */
	private static String escape(String value){
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Flags every control and writes each one back; saveRemoteControlWithId and
	 * updateRemoteControl clear the flag again.
	 */
	public static void setAllIsRemove(Context context){
		List<RemoteControlModel> remoteControlList = findAll(context);
		for (RemoteControlModel model : remoteControlList) {
			if (model!=null) {
				model.setRemove(true);
				setIsRemove(context, model);
			}
		}
	}
	
	public static void setIsRemove(Context context, RemoteControlModel remoteControlModel){
		if (remoteControlModel==null) {
			return;
		}
		FinalDb finalDb = FinalDb.create(context, false);
		finalDb.update(remoteControlModel);
	}
	
	/**
	 * Uses deleteById rather than a plain row delete, so each swept control also loses its codes
	 * and panels.
	 */
	public static void removeAllIsRemoveData(Context context){
		List<RemoteControlModel> remoteControlModelList = findAllIsRemove(context);
		for (RemoteControlModel model : remoteControlModelList) {
			if (model!=null) {
				deleteById(context, model.getId());
			}
		}
	}
	
	public static List<RemoteControlModel> findAllIsRemove(Context context){
		FinalDb db = FinalDb.create(context, false);
		List<RemoteControlModel> list = db.findAllByWhere(RemoteControlModel.class, "isRemove = " + 1 +" ");
		return list;
	}
	
	public static List<RemoteControlModel> findAll(Context context){
		FinalDb db = FinalDb.create(context, false);
		List<RemoteControlModel> list = db.findAll(RemoteControlModel.class);
		return list;
	}
	
	/**
	 * Unlike saveRemoteControlWithId and updateRemoteControl, this does not clear the remove flag.
	 */
	public static void saveRemoteControl(Context mContext, RemoteControlModel remoteControlModel){		
		FinalDb db = FinalDb.create(mContext, false);
		db.save(remoteControlModel);
	}
	
	public static void saveRemoteControlWithId(Context mContext, RemoteControlModel remoteControlModel){
		if (remoteControlModel==null) {
			return;
		}		
		remoteControlModel.setRemove(false);
		FinalDb db = FinalDb.create(mContext, false);
		db.saveWithId(remoteControlModel);
	}
	
	public static void updateRemoteControl(Context mContext, RemoteControlModel remoteControlModel){
		if (remoteControlModel==null) {
			return;
		}
		remoteControlModel.setRemove(false);
		FinalDb db = FinalDb.create(mContext, false);
		db.update(remoteControlModel);
	}
	
	/**
	 * Dependents go first: codes by control id, then panels whose cpid equals the id, then the
	 * control row itself.
	 */
	public static void deleteById(Context mContext, int id){
		RemoteControlCodeDao.deleteByControlId(mContext, id);
		MasterRemoteControlPannelDao.deleteMasterRemoteControlPannelByCpid(mContext, id);
		FinalDb db = FinalDb.create(mContext, false);
		db.deleteById(RemoteControlModel.class, id);
	}
	
	public static List<RemoteControlModel> getAllHistoryByType(Context mContext, int type){
		FinalDb db = FinalDb.create(mContext, false);
		List<RemoteControlModel> list = db.findAllByWhere(RemoteControlModel.class, "type=" + type);
		return list;
	}
	
	public static List<RemoteControlModel> getAllByTypeAndPort(Context mContext, int type,int port){
		FinalDb db = FinalDb.create(mContext, false);
		List<RemoteControlModel> list = db.findAllByWhere(RemoteControlModel.class, "type=" + type + " and port=" + port);
		return list;
	}
	
	public static RemoteControlModel getControlById(Context mContext, int id){
		FinalDb db = FinalDb.create(mContext, false);
		RemoteControlModel model = db.findById(id, RemoteControlModel.class);
		return model;
	}
	
	public static List<RemoteControlModel> getControlByHistoryAndType(Context mContext, String history, int type){
		FinalDb db = FinalDb.create(mContext, false);
		List<RemoteControlModel> list = db.findAllByWhere(RemoteControlModel.class, "history='" + escape(history) + "' and type=" + type);
		return list;
	}
	
	
	public static List<RemoteControlModel> getAll(Context mContext){
		FinalDb db = FinalDb.create(mContext, false);
		List<RemoteControlModel> list = db.findAll(RemoteControlModel.class);
		return list;
	}
	 
	
	/**
	 * deviceOrModule must be non-null because equals is called on it; any value other than
	 * "ir_module" selects the other port.
	 */
	public static boolean isExistRfRemoteControl(Context context, String deviceMac, String deviceOrModule){
		FinalDb finalDb = FinalDb.create(context, false);
		// IR modules use port 3031, everything else port 3035
		int defaultPort = 3035;
		if (deviceOrModule.equals("ir_module")) {
			defaultPort = 3031;
		}
		// Controls are matched on mac and the chosen port only; type is not part of the filter.
		List<RemoteControlModel> controlList = finalDb.findAllByWhere(RemoteControlModel.class, "mac='"+escape(deviceMac)+"' and port="+defaultPort);
		if (controlList==null||controlList.size()==0){
			return false;
		}else {
			for (RemoteControlModel control : controlList) {
				// Returns true at the first control whose history does not start with 0015; if
				// every match starts with it, or nothing matches, the result is false.
				if (!control.getHistory().startsWith("0015")) {
					return true;
				}
			}
			return false;
		}
		
	}
	
	/**
	 * Uses the same mac and port rule as isExistRfRemoteControl but returns every match without
	 * looking at history.
	 */
	public static List<RemoteControlModel> getListByMacAndFlag(Context context, String deviceMac, String deviceOrModule){
		FinalDb finalDb = FinalDb.create(context, false);
		int defaultPort = 3035;
		if (deviceOrModule.equals("ir_module")) {
			defaultPort = 3031;
		}
		List<RemoteControlModel> controlList = finalDb.findAllByWhere(RemoteControlModel.class, "mac='"+escape(deviceMac)+"' and port="+defaultPort);
		return controlList;
	}
	
	/**
	 * This overload filters by type instead of port.
	 */
	public static List<RemoteControlModel> getListByMacAndFlag(Context context, String mac, int type){
		FinalDb finalDb = FinalDb.create(context, false);
		List<RemoteControlModel> controlList = finalDb.findAllByWhere(RemoteControlModel.class, "mac='"+escape(mac)+"' and type="+type);
		return controlList;
	}
	
	public static List<RemoteControlModel> getListByTypeAndPort(Context context, String mac,int type,int port){
		FinalDb finalDb = FinalDb.create(context, false);
		List<RemoteControlModel> controlList = finalDb.findAllByWhere(RemoteControlModel.class, "mac='" + escape(mac) + "'" + " and type="+type + " and port="+port);
		return controlList;
	}
	
	public static List<RemoteControlModel> getListByMac(Context context, String mac){
		FinalDb finalDb = FinalDb.create(context, false);
		List<RemoteControlModel> controlList = finalDb.findAllByWhere(RemoteControlModel.class, "mac='"+escape(mac)+"'");
		return controlList;
	}
	
	public static void deleteByMac(Context context, String mac){
		FinalDb finalDb = FinalDb.create(context, false);
		// Codes and panels of each matching control are deleted first, then all control rows with
		// this mac go in one statement.
		List<RemoteControlModel> remoteControlList = finalDb.findAllByWhere(RemoteControlModel.class, "mac='"+escape(mac)+"'");
		if (remoteControlList!=null) {
			for (RemoteControlModel model : remoteControlList) {
				RemoteControlCodeDao.deleteByControlId(context, model.getId());
				MasterRemoteControlPannelDao.deleteMasterRemoteControlPannelByCpid(context, model.getId());
			}
		}
		finalDb.deleteByWhere(RemoteControlModel.class, "mac='"+escape(mac)+"'");
	}
	
	
	/**
	 * Shortcuts pointing at each control go first, then deleteByMac removes codes, panels and
	 * controls, running its own query for the controls again.
	 */
	public static void deleteAllByMac(Context context,String mac){
		FinalDb finalDb = FinalDb.create(context, false);
		List<RemoteControlModel> remoteControlList = finalDb.findAllByWhere(RemoteControlModel.class, "mac='"+escape(mac)+"'");
		for (RemoteControlModel model : remoteControlList) {
			ShortcutDao.deleteShortcutByControlId(context, model.getId());
		}
		deleteByMac(context, mac);
	}
	
	public static boolean isExistShortcut(Context context,int remotecontrolid){
		FinalDb finalDb = FinalDb.create(context, false);
		// A shortcut counts when its shortcutType contains RemoteControl anywhere and its
		// relatedid equals the control id.
		List<ShortcutModel> shortcutModelList = finalDb.findAllByWhere(ShortcutModel.class, "shortcutType like '%RemoteControl%' and relatedid=" + remotecontrolid);
		if (shortcutModelList!=null&&shortcutModelList.size()>0) {
			return true;
		}
		return false;
	}
	
	public static boolean isExistAndOnlineShortcut(Context context,int remotecontrolid){
		FinalDb finalDb = FinalDb.create(context, false);
		// The isOn<>'off' test also leaves out rows whose isOn is NULL, because a comparison with
		// NULL is not true in SQL.
		List<ShortcutModel> shortcutModelList = finalDb.findAllByWhere(ShortcutModel.class, "shortcutType like '%RemoteControl%' and isOn<>'off' and relatedid=" + remotecontrolid);
		if (shortcutModelList!=null&&shortcutModelList.size()>0) {
			return true;
		}
		return false;
	}
	
	public static RemoteControlModel getRemoteControlByDnameAndMac(Context context, String dname, String mac){
		FinalDb finalDb = FinalDb.create(context, false);
		List<RemoteControlModel> remoteControlList = finalDb.findAllByWhere(RemoteControlModel.class, "mac='"+escape(mac)+"' and dname='" + escape(dname) + "'");
		if (remoteControlList!=null&&remoteControlList.size()>0) {
			return remoteControlList.get(0);
		}
		return null;
	}
	
	public static RemoteControlModel getRemoteControlByDeviceId(Context context, String deviceId){
		// The part before the first # is the mac and the part after it is the dname, e.g. AA:BB#tv
		// gives mac AA:BB and dname tv. Any third part is ignored, and a deviceId without # has no
		// second part, so strings[1] throws ArrayIndexOutOfBoundsException.
		String[] strings = deviceId.split("#");
		FinalDb finalDb = FinalDb.create(context, false);
		List<RemoteControlModel> remoteControlList = finalDb.findAllByWhere(RemoteControlModel.class, "mac='"+escape(strings[0])+"' and dname='" + escape(strings[1]) + "'");
		if (remoteControlList!=null&&remoteControlList.size()>0) {
			return remoteControlList.get(0);
		}
		return null;
	}
	
	/**
	 * For a shared device the count is the size of the list stored for shareId, and mac is
	 * ignored. Otherwise a control under the mac counts only when it has a shortcut and
	 * RoomDeviceDao finds a room device for the shortcut's device mac joined to the control's
	 * dname with #.
	 */
	public static int getRemoteControlCountByMac(Context context, String mac,boolean isShared,int shareId){
		int relatedRemoteControlCount = 0;
		if (isShared) {
			return RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getByPidRemote(shareId).size();
		}
		
		
		List<RemoteControlModel> remoteControlModelList = RemoteControlDao.getListByMac(context, mac);
		if (remoteControlModelList!=null&&remoteControlModelList.size()>0) {
			for (RemoteControlModel remoteControlModel : remoteControlModelList) {
				
				ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByControlId(context, remoteControlModel.getId());
				if (shortcutModel!=null&&RoomDeviceDao.findByDeviceId(context, shortcutModel.getDeviceMac() + "#" + remoteControlModel.getDname())!=null) {
					relatedRemoteControlCount++;
				}
			}
		}
		return relatedRemoteControlCount;
	}
	
	public static void deleteAll(Context context){
		FinalDb db = FinalDb.create(context, false);
		db.deleteAll(RemoteControlModel.class);
	}
	
	
	/**
	 * Returns true when at least one control matches all four of name, mac, type and port; the row
	 * itself is not returned.
	 */
	public static boolean getRemoteControlByMacAndName(Context context, String name,String mac,int type,int port){
		FinalDb db = FinalDb.create(context, false);
		List<RemoteControlModel> list = db.findAllByWhere(RemoteControlModel.class, "name=" + "'" + escape(name) + "'"+" and mac='"+escape(mac)+"'" + " and type="+type + " and port="+port);
		if (list!=null&&list.size()>0) {
			return true;
		}else {
			return false;
		}
	}
}
