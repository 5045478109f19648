/*
 * Manages remote-control panel rows in FinalDb, grouped by cpid and placed by x, icon and tag.
 * Like the other DAOs it carries a mark-and-sweep: setAllIsRemove flags every row, the
 * save-with-id and update-or-save paths clear the flag, and removeAllIsRemoveData deletes rows
 * still flagged. getMaxCpid and getMaxIndexX give the largest cpid and the largest x, returning 1
 * and -1 for an empty table or group.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class MasterRemoteControlPannelDao {
	
	private static String escape(String value){
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Loads all rows, flags each in memory, then writes each back through setIsRemove one row at a
	 * time.
	 */
	public static void setAllIsRemove(Context context){
		List<MasterRemoteControlPannelModel> masterRemoteControlPannelList = findAll(context);
		for (MasterRemoteControlPannelModel model : masterRemoteControlPannelList) {
			if (model!=null) {
				model.setRemove(true);
				setIsRemove(context, model);
			}
		}
	}
	
	/**
	 * Persists whatever remove flag the model carries; it does not set one itself.
	 */
	public static void setIsRemove(Context context, MasterRemoteControlPannelModel model){
		if (model==null) {
			return;
		}
		FinalDb finalDb = FinalDb.create(context, false);
		finalDb.update(model);
	}
	
	public static void removeAllIsRemoveData(Context context){
		List<MasterRemoteControlPannelModel> masterRemoteControlPannelModelList = findAllIsRemove(context);
		for (MasterRemoteControlPannelModel model : masterRemoteControlPannelModelList) {
			if (model!=null) {
				// Each flagged row is deleted as an entity through the library's delete rather
				// than by id.
				deleteMasterRemoteControlPannelModle(context, model);
			}
		}
	}
	
	public static List<MasterRemoteControlPannelModel> findAllIsRemove(Context context){
		FinalDb db = FinalDb.create(context, false);
		// Matches rows whose isRemove column equals 1, the rows flagged by setAllIsRemove and not
		// cleared since.
		List<MasterRemoteControlPannelModel> list = db.findAllByWhere(MasterRemoteControlPannelModel.class, "isRemove = " + 1 +" ");
		return list;
	}
	
	public static List<MasterRemoteControlPannelModel> findAll(Context context){
		FinalDb db = FinalDb.create(context, false);
		List<MasterRemoteControlPannelModel> list = db.findAll(MasterRemoteControlPannelModel.class);
		return list;
	}
	
	public static void saveMasterRemoteControlPannel(Context mContext, MasterRemoteControlPannelModel masterRemoteControlPannel){
		FinalDb db = FinalDb.create(mContext, false);		
		db.save(masterRemoteControlPannel);
	}
	
	/**
	 * Inserts with the caller's id only when no row with that id exists; an existing row keeps
	 * its data, but its stored remove flag is cleared along with the in-memory flag.
	 */
	public static void saveMasterRemoteControlPannelWithId(Context mContext, MasterRemoteControlPannelModel masterRemoteControlPannel){
		if (masterRemoteControlPannel==null) {
			return;
		}
		masterRemoteControlPannel.setRemove(false);
		FinalDb db = FinalDb.create(mContext, false);
		MasterRemoteControlPannelModel currentRemoteControlPannelModel = findById(mContext, masterRemoteControlPannel.getId());
		if (currentRemoteControlPannelModel==null) {
			db.saveWithId(masterRemoteControlPannel);
		}else {
			currentRemoteControlPannelModel.setRemove(false);
			db.update(currentRemoteControlPannelModel);
		}
	}
	
	public static void deleteAllMasterRemoteControlPannel(Context mContext){
		FinalDb db = FinalDb.create(mContext, false);
		db.deleteAll(MasterRemoteControlPannelModel.class);
	}
	
	public static void deleteMasterRemoteControlPannelByCpid(Context mContext, int cpid){
		FinalDb db = FinalDb.create(mContext, false);
		// Removes every panel row with that cpid in one statement; RemoteControlDao calls this
		// with a control id as the cpid.
		db.deleteByWhere(MasterRemoteControlPannelModel.class, "cpid = " + cpid);
	}
	
	public static void deleteMasterRemoteControlPannelModle(Context mContext, MasterRemoteControlPannelModel masterRemoteControlPannelModel){
		FinalDb db = FinalDb.create(mContext, false);
		db.delete(masterRemoteControlPannelModel);
	}
	
	public static void deleteMasterRemoteControlPannelByCpidAndTag(Context mContext, int cpid, String tag){
		FinalDb db = FinalDb.create(mContext, false);
		// Both cpid and tag must match; the tag is escaped as a quoted literal.
		db.deleteByWhere(MasterRemoteControlPannelModel.class, "cpid = " + cpid +" and tag='"+escape(tag)+"'");
	}
	
	/**
	 * Clears the remove flag first, then inserts or updates depending on whether a row with the
	 * model's id already exists. Unlike saveMasterRemoteControlPannelWithId, an existing row takes
	 * its new state from the caller's model, and inserts go through save rather than saveWithId.
	 */
	public static void updateOrSaveMasterRemoteControlPannel(Context mContext, MasterRemoteControlPannelModel masterRemoteControlPannel){
		if (masterRemoteControlPannel==null) {
			return;
		}
		masterRemoteControlPannel.setRemove(false);
		FinalDb db = FinalDb.create(mContext, false);
		MasterRemoteControlPannelModel currentModel = db.findById(masterRemoteControlPannel.getId(), MasterRemoteControlPannelModel.class);
		if (currentModel==null) {
			db.save(masterRemoteControlPannel);
		}else {
			db.update(masterRemoteControlPannel);
		}
	}
	
	public static List<MasterRemoteControlPannelModel> getMasterRemoteControlPannelByCpid(Context mContext,int cpid){
		FinalDb db = FinalDb.create(mContext, false);
		// Results are sorted by x ascending, the column passed as the order clause.
		List<MasterRemoteControlPannelModel> list = db.findAllByWhere(MasterRemoteControlPannelModel.class, "cpid = " + cpid,"x");
		return list;
	}
	
	public static MasterRemoteControlPannelModel getMasterRemoteControlPannelByCpidAndIcon(Context mContext,int cpid,int icon){
		FinalDb db = FinalDb.create(mContext, false);
		List<MasterRemoteControlPannelModel> list = db.findAllByWhere(MasterRemoteControlPannelModel.class, "cpid = " + cpid + " and icon = "+icon);
		if (list!=null&&list.size()>0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Returns the largest stored cpid, or 1 when there is no row to read or max(cpid) comes back
	 * as SQL NULL, as it does on an empty table. For cpids 2 and 5 the result is 5; for an empty
	 * table it is 1.
	 */
	public static int getMaxCpid(Context mContext){
		FinalDb db = FinalDb.create(mContext, false);
		String sql = "select max(cpid) as maxcpid from norvoro_masterremotecontrolpannel";
		DbModel dbModel = db.findDbModelBySQL(sql);
		if (dbModel==null) {
			return 1;
		}
		// Both a null string and the text "null" are treated as no maximum.
		if (dbModel.getString("maxcpid")==null||dbModel.getString("maxcpid").equals("null")) {
			return 1;
		}else {
			int maxCpid = dbModel.getInt("maxcpid");
			return maxCpid;
		}
	}
	
	public static void deleteMasterRemoteControlPannelByCpidAndIcon(Context mContext,int cpid,int icon){
		FinalDb db = FinalDb.create(mContext, false);
		// Deletes every row with that cpid and icon pair, whereas
		// getMasterRemoteControlPannelByCpidAndIcon returns only the first match.
		db.deleteByWhere(MasterRemoteControlPannelModel.class, "cpid=" + cpid + " and icon=" + icon);
	}
	
	public static MasterRemoteControlPannelModel findById(Context context, int id){
		FinalDb db = FinalDb.create(context, false);
		MasterRemoteControlPannelModel model = db.findById(id, MasterRemoteControlPannelModel.class);
		return model;
	}
	
	public static int getMaxIndexX(Context context, int cpid){
		FinalDb db = FinalDb.create(context, false);
		// Sorting by x descending puts the largest x first, so x values 0, 3 and 1 give 3; -1
		// marks a cpid with no rows.
		List<MasterRemoteControlPannelModel> list = db.findAllByWhere(MasterRemoteControlPannelModel.class, "cpid=" + cpid,"x desc");
		if (list!=null&&list.size()>0) {
			return list.get(0).getX();
		}
		return -1;
	}
}
