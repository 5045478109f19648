/*
 * Stores remote-control button codes in FinalDb, keyed by remoteControlId and looked up by button
 * id, code number, name or English name. setAllIsRemove, then save or update, then
 * removeAllIsRemoveData form a mark-and-sweep: rows written after the marking lose their remove
 * flag and survive. Lookups that return one model pick the first match or null, and list lookups
 * return the library's list as is. hasVoiceControlButton compares button names against the app's
 * string resources.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.valvato.smartplugcronus.R;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class RemoteControlCodeDao {
	
	/**
	 * Doubles single quotes for use inside a quoted SQL literal, e.g. Vol'Up becomes Vol''Up; null
	 * becomes the text "null".
	 */
	private static String escape(String value){
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Flags every row in memory and writes each back, so every code stays marked until it is saved
	 * or updated again.
	 */
	public static void setAllIsRemove(Context context){
		List<RemoteControlCodeModel> remoteControlCodeModelList = findAll(context);
		for (RemoteControlCodeModel model : remoteControlCodeModelList) {
			if (model!=null) {
				model.setRemove(true);
				setIsRemove(context, model);
			}
		}
	}
	
	public static void setIsRemove(Context context, RemoteControlCodeModel model){
		if (model==null) {
			return;
		}
		FinalDb finalDb = FinalDb.create(context, false);
		finalDb.update(model);
	}
	
	public static void removeAllIsRemoveData(Context context){
		List<RemoteControlCodeModel> remoteControlCodeModelList = findAllIsRemove(context);
		for (RemoteControlCodeModel model : remoteControlCodeModelList) {
			if (model!=null) {
				delete(context, model);
			}
		}
	}
	
	public static List<RemoteControlCodeModel> findAllIsRemove(Context context){
		FinalDb db = FinalDb.create(context, false);
		// Rows whose isRemove column equals 1 are the ones still flagged since setAllIsRemove.
		List<RemoteControlCodeModel> list = db.findAllByWhere(RemoteControlCodeModel.class, "isRemove = " + 1 +" ");
		return list;
	}
	
	public static List<RemoteControlCodeModel> findAll(Context context){
		FinalDb db = FinalDb.create(context, false);
		List<RemoteControlCodeModel> list = db.findAll(RemoteControlCodeModel.class);
		return list;
	}
	
	/**
	 * Clears the remove flag before inserting, so a newly inserted row is not picked up by
	 * removeAllIsRemoveData.
	 */
	public static void save(Context context, RemoteControlCodeModel remoteControlCode){
		if (remoteControlCode==null) {
			return;
		}
		remoteControlCode.setRemove(false);
		FinalDb finalDb = FinalDb.create(context,false);
		finalDb.save(remoteControlCode);
	}
	
	public static void updateRemoteControlCode(Context context, RemoteControlCodeModel remoteControlCode){
		if (remoteControlCode==null) {
			return;
		}
		remoteControlCode.setRemove(false);
		FinalDb finalDb = FinalDb.create(context,false);
		finalDb.update(remoteControlCode);
	}
	 
	
	public static List<RemoteControlCodeModel> getListByControlId(Context context, int remoteControlId){
		List<RemoteControlCodeModel> list = FinalDb.create(context, false).findAllByWhere(RemoteControlCodeModel.class, "remoteControlId=" + remoteControlId);
		return list;
	}
	
	public static List<RemoteControlCodeModel> getListByControlIdAndButtonEName(Context context, int remoteControlId, String eName){
		List<RemoteControlCodeModel> list = FinalDb.create(context, false).findAllByWhere(RemoteControlCodeModel.class, "remoteControlId=" + remoteControlId + " and buttonEName='"+escape(eName)+"'");
		return list;
	}
	
	public static void delete(Context context, RemoteControlCodeModel model){
		FinalDb finalDb = FinalDb.create(context, false);
		finalDb.delete(model);
	}
	
	/**
	 * Loads the matching codes and deletes them one by one through delete; a null or empty result
	 * returns without touching the database again.
	 */
	public static void deleteByControlId(Context context, int remoteControlId){
		List<RemoteControlCodeModel> list = FinalDb.create(context, false).findAllByWhere(RemoteControlCodeModel.class, "remoteControlId=" + remoteControlId);
		if (list==null||list.isEmpty()) {
			return;
		}
		for (RemoteControlCodeModel remoteControlCodeModel : list) {
			RemoteControlCodeDao.delete(context, remoteControlCodeModel);
		}
	}
	
	
	
	public static void deleteByControlIdAndCode(Context context, int remoteControlId, int codeNo){
		// Narrows the deletion to one code number of that control; all matching rows are deleted,
		// not only the first.
		List<RemoteControlCodeModel> list = FinalDb.create(context, false).findAllByWhere(RemoteControlCodeModel.class, "remoteControlId=" + remoteControlId + " and codeNo="+codeNo);
		if (list==null||list.isEmpty()) {
			return;
		}
		for (RemoteControlCodeModel remoteControlCodeModel : list) {
			RemoteControlCodeDao.delete(context, remoteControlCodeModel);
		}
	}
	
	/**
	 * Counts the control's rows named like any of three resource strings and returns true only for
	 * three or more. One row for each name gives a count of 3 and true; two rows give false.
	 * Repeated rows of one name each count, so three rows with the same name also give true.
	 */
	public static boolean hasVoiceControlButton(Context context, int remoteControlId){
		FinalDb finalDb = FinalDb.create(context, false);
		String tvSwitch = context.getResources().getString(R.string.tv_switch_1040);
		String volumeReduce = context.getResources().getString(R.string.volume_sum_1041);
		String volumeAdd = context.getResources().getString(R.string.volume_add_0039);
		// The names come from resources, so the match depends on the values those strings hold in
		// the active configuration.
		List<RemoteControlCodeModel> list = finalDb.findAllByWhere(RemoteControlCodeModel.class, "remoteControlId=" + remoteControlId + " and " + "(buttonEName=" + "'"+escape(tvSwitch)+"'" + " or buttonEName='"+escape(volumeReduce)+"' or buttonEName='"+escape(volumeAdd)+"')");
		if (list!=null&&list.size()>2) {
			return true;
		}else {
			return false;
		}
	}
	
	public static RemoteControlCodeModel getButtonByControlIdAndButtonId(Context context, int remoteControlId, int buttonId){
		List<RemoteControlCodeModel> list = FinalDb.create(context, false).findAllByWhere(RemoteControlCodeModel.class, "remoteControlId=" + remoteControlId + " and buttonId=" + buttonId);
		if (list!=null&&!list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
	
	public static RemoteControlCodeModel getButtonByControlIdAndCode(Context context, int remoteControlId,int codeNo){
		// Returns the first code with this number for the control, or null when there is none, the
		// same way getButtonByControlIdAndButtonId works for button ids.
		List<RemoteControlCodeModel> list = FinalDb.create(context, false).findAllByWhere(RemoteControlCodeModel.class, "remoteControlId=" + remoteControlId + " and codeNo=" + codeNo);
		if (list!=null&&!list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
	
	public static void deleteAll(Context context){
		FinalDb db = FinalDb.create(context, false);
		db.deleteAll(RemoteControlCodeModel.class);
		
	}
	
	public static RemoteControlCodeModel getButtonByName(Context context, int remoteControlId,String buttonName){
		// Matches on buttonName, unlike getListByControlIdAndButtonEName, which matches
		// buttonEName.
		List<RemoteControlCodeModel> list = FinalDb.create(context, false).findAllByWhere(RemoteControlCodeModel.class, "remoteControlId=" + remoteControlId + " and buttonName='" + escape(buttonName)+"'");
		if (list!=null&&list.size()>0) {
			return list.get(0);
		}
		return null;
	}
}
