/*
 * Turns the notification timer of a room device in the response into a ZigBeeNotificationVO. It
 * copies the timer's id, state, start and end times and weekday repeat flags into a ScheduleCore.
 * Times are parsed as HH:mm:ss into milliseconds, and the device's notify flag goes onto the VO.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeNotificationVO;
import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;
import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.CommonTimerDTO;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DeviceTimeDTOResolver extends ResponseDTOResolver {
	@Override
	public ZigBeeNotificationVO resolve(Context context) {
		ZigBeeNotificationVO vo = new ZigBeeNotificationVO();

		ScheduleCore scheduleCore = new ScheduleCore();
		// The schedule starts disabled, so a device without a timer yields a disabled schedule
		// with no times.
		scheduleCore.setEnable(false);
		HomeRoomDeviceDTO h = responseContentDTO.getRoomDevice();
		if (h != null) {
			CommonTimerDTO c = h.getNotifyTime();
			if (c != null) {
				scheduleCore.setId(c.getId());
				scheduleCore.setEnable(c.isState());
				// parse puts the time on the epoch day in the default time zone. For example,
				// "08:30:00" in UTC gives 30600000 ms.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				String startTimeFormat = c.getStartTimeFormat();
				String endTimeFormat = c.getEndTimeFormat();
				// Only the start string is checked. A parse failure is printed and leaves both
				// times unset.
				if (startTimeFormat != null) {
					try {
						scheduleCore.setStartTime(sdf.parse(startTimeFormat)
								.getTime());
						scheduleCore.setEndTime(sdf.parse(endTimeFormat)
								.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// Repeat flags are stored Sunday first: index 0 is Sunday and index 6 is Saturday.
				scheduleCore.setRepeat(new int[] { c.getSun(), c.getMon(),
						c.getTue(), c.getWed(), c.getThu(), c.getFri(),
						c.getSat() });
			}
			// The schedule is attached even when no timer was found, so the VO then carries the
			// disabled default.
			vo.setScheduleCore(scheduleCore);
			vo.setEnable(h.isNotify());
		}
		// When the response has no room device, the VO is returned without a schedule and its
		// enable flag is left unset.
		return vo;
	}

	@Override
	public ResponseErrorInfo getErrorResponse(String errorCode) {
		return KUserResponseErrorFactory.newInstance(errorCode, this);
	}
}
