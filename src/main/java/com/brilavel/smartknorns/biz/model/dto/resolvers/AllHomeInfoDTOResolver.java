/*
 * Rebuilds the local copy of a user's homes from a full server response. It first stores the
 * current home id. Then, while holding the shortcut-list monitor, it wipes every home, room,
 * device, shortcut, remote-control and node table and re-saves all homes, plus the current home's
 * rooms and their devices. On success it starts a scene download and stores the server MD5 and the
 * old-user flag. Error codes are mapped through KUserResponseErrorFactory.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.HomeDTO;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.RoomDTO;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao;
import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlButtonDao;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlDeviceDao;

import java.util.List;

public class AllHomeInfoDTOResolver extends ResponseDTOResolver {

	private int count = 0;

	@Override
	public Boolean resolve(Context context) {
		// With no response content, nothing is deleted or saved and the reload reports failure.
		if (responseContentDTO == null) {
			return false;
		}
		HomeDTO homeDTO = responseContentDTO.getHome();

		// The home id is written before the tables are wiped, so it is stored even if a later room
		// save fails.
		LocalInfoUtil.saveValue(context, "userinfo", "homeId", homeDTO.getId());

		// Holding the shortcut list's monitor keeps other code that synchronizes on the same list,
		// such as HomeRoomDevicesDTOResolver, from interleaving with this delete-and-refill.
		synchronized (ShortCutManager.getInstance().getShortCutList()) {
			// 删除本地数据库中的家庭数据
			HomeDAO.deleteAll(context);
			// 删除本地数据库中家庭存在的所有房间
			RoomDao.deleteAll(context);
			// 删除本地数据库中家庭存在的所有设备
			RoomDeviceDao.deleteAll(context);
			// 删除所有快捷方式
			ShortcutDao.deleteAll(context);
			// 删除本地数据库中遥控器信息
			RemoteControlDao.deleteAll(context);
			// 删除本地数据库中所有遥控器按钮的学习码信息
			RemoteControlCodeDao.deleteAll(context);
			// 删除所有的master Id
			MasterRemoteControlPannelDao
					.deleteAllMasterRemoteControlPannel(context);

			RemoteControlDeviceDao.deleteAll(context);

			RemoteControlButtonDao.deleteAll(context);

			// 删除节点信息
			DeviceNodeDao.deleteAll(context);

			// Every home in the list is saved, but rooms and devices below are taken only from the
			// single current home.
			List<HomeDTO> homes = this.responseContentDTO.getHomeList();
			if (homes != null && homes.size() > 0) {
				for (HomeDTO home : homes) {
					home.save2Local(context);
				}
			}

			// An empty or null room list leaves the home with no rooms after the wipe.
			List<RoomDTO> rooms = homeDTO.getHomeRooms();
			if (rooms != null && rooms.size() > 0) {
				for (RoomDTO room : rooms) {
					try {
						// A room that fails to save is logged and the reload is reported as failed.
						room.save2Local(context);
					} catch (Exception e) {
						e.printStackTrace();
						// Returning here skips the scene download and the MD5 and old-user writes.
						// Tables cleared above stay cleared, except for the rooms saved before
						// this one.
						return false;
					}

					List<HomeRoomDeviceDTO> devices = room
							.getHomeRoomDevices();
					if (devices != null && devices.size() > 0) {
						for(HomeRoomDeviceDTO device : devices) {
							// Each device is stored under its room's home id. The false flag is
							// passed through unchanged to save2Local.
							device.save2Local(context, room.getHomeId(), false);
						}
					}
				}
			}
		}
		// Runs after the lock is released, so scene loading does not hold up code waiting on the
		// shortcut list.
		SceneManager.getInstance(context).downloadAllScenes(null);
		// 家庭服务器MD5
		LocalInfoUtil.saveValue(context, "userinfo", "md5",
				responseContentDTO.getMd5());
		// 是否是老用户
		LocalInfoUtil.saveValue(context, "userinfo", "isOldUser",
				responseContentDTO.isOldUser());
		return true;
	}

	@Override
	public ResponseErrorInfo getErrorResponse(String errorCode) {
		// Delegates to the shared code table. Codes not in it become NetRequestError.
		return KUserResponseErrorFactory.newInstance(errorCode, this);
	}
}
