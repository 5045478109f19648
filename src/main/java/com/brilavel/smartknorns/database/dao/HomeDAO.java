/*
 * Stores, looks up and deletes home rows through FinalDb, creating a fresh FinalDb handle in every
 * method. The remove flag supports a mark-and-sweep: setAllDataIsRemove flags every home, save and
 * update clear the flag on the homes they write, and removeAllIsRemoveData then deletes whatever
 * is still flagged. Run in that order, the three drop only homes that were not written again.
 * Deleting a home by id also deletes its rooms through RoomDao.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.database.model.RoomModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class HomeDAO {
	
	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal, e.g. O'Brien becomes
	 * O''Brien; a null value becomes the text "null" through String.valueOf.
	 */
	private static String escape(String value){
		return String.valueOf(value).replace("'", "''");
	}
	
	public static void save(Context context, HomeModel model){
		if (model==null) {
			return;
		}
		model.setRemove(false);
		FinalDb db = FinalDb.create(context, false);
		// A positive id is kept as the row key via saveWithId; zero or a negative id goes through
		// plain save.
		if (model.getId()>0) {
			db.saveWithId(model);
		}
		else {
			db.save(model);
		}
	}
	
	public static List<HomeModel> findAll(Context context){
		FinalDb db = FinalDb.create(context, false);
		List<HomeModel> list = db.findAll(HomeModel.class);
		return list;
	}
	
	public static void setAllDataIsRemove(Context mContext){
		List<HomeModel> homeModelList = findAll(mContext);
		for (HomeModel model : homeModelList) {
			if (model!=null) {
				model.setRemove(true);
				setIsRemove(mContext, model);
			}
		}
	}
	
	/**
	 * Writes the model's current fields, including whatever remove flag the caller set, without
	 * changing that flag.
	 */
	public static void setIsRemove(Context context, HomeModel model){
		if (model==null) {
			return;
		}
		FinalDb finalDb = FinalDb.create(context, false);
		finalDb.update(model);
	}
	
	public static void removeAllIsRemoveData(Context context){
		List<HomeModel> homeModelList = findAllIsRemove(context);
		for (HomeModel model : homeModelList) {
			if (model!=null) {
				deleteById(context, model.getId());
			}
		}
	}
	
	public static void update(Context context, HomeModel model){
		if (model==null) {
			return;
		}
		model.setRemove(false);
		FinalDb db = FinalDb.create(context, false);
		db.update(model);
	}
	
	public static void deleteAll(Context context){
		FinalDb db = FinalDb.create(context, false);
		db.deleteAll(HomeModel.class);
	}
	
	/**
	 * The home row goes first, then each room found for that house id is removed, with the home id
	 * passed along.
	 */
	public static void deleteById(Context context, int id){
		FinalDb db = FinalDb.create(context, false);
		db.deleteById(HomeModel.class, id);
		List<RoomModel> list = RoomDao.findAllByHouseId(context, id);
		if (list!=null&&list.size()>0) {
			for (RoomModel roomModel : list) {
				RoomDao.deleteRoomAndDevices(context, roomModel, id);
			}
		}
	}
	
	public static HomeModel findById(Context context, int id){
		FinalDb db = FinalDb.create(context, false);
		HomeModel model = db.findById(id, HomeModel.class);
		return model;
	}
	
	public static HomeModel findByName(Context context, String name){
		FinalDb db = FinalDb.create(context, false);
		// When names repeat, only the first match is returned; null when there is none.
		List<HomeModel> list = db.findAllByWhere(HomeModel.class, "name = '"+escape(name)+"'");
		if(list!=null&&list.size()>0){
			return list.get(0);
		}
		return null;
	}
	
	
	public static List<HomeModel> findAllIsRemove(Context context){
		FinalDb db = FinalDb.create(context, false);
		List<HomeModel> list = db.findAllByWhere(HomeModel.class, "isRemove = " + 1 +" ");
		return list;
	}
	
	public static HomeModel findByHostId(Context context, String hostId){
		FinalDb db = FinalDb.create(context, false);
		List<HomeModel> list = db.findAllByWhere(HomeModel.class, "hostId = '"+escape(hostId)+"'");
		if (list!=null&&list.size()>0) {
			return list.get(0);
		}
		return null;
	}
	
}
