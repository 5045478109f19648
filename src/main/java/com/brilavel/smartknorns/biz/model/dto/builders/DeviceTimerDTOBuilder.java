/*
 * Turns a ZigBeeNotificationVO into a DeviceTimerDTO whose notifyTime is a CommonTimerDTO built
 * from the VO's ScheduleCore. A null VO gives an empty DeviceTimerDTO. A schedule with id 0 that
 * is disabled becomes a full-day, every-day window. Any other schedule has its start and end
 * millisecond times formatted as HH:mm:ss, and its seven-entry repeat array is copied to the
 * weekday flags.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeNotificationVO;
import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;
import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.CommonTimerDTO;
import com.brilavel.smartknorns.biz.model.dto.DeviceTimerDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceTimerDTOBuilder implements RequestDTOBuilder {

	private ZigBeeNotificationVO zigBeeNotificationVO;

	public DeviceTimerDTOBuilder(ZigBeeNotificationVO zigBeeNotificationVO){
		this.zigBeeNotificationVO = zigBeeNotificationVO;
	}
	@Override
	public DeviceTimerDTO build(Context context) {
		DeviceTimerDTO deviceTimerDTO = new DeviceTimerDTO();
		CommonTimerDTO commonTimerDTO = new CommonTimerDTO();
		// With a null VO, no field is set and notifyTime is left unassigned.
		if(zigBeeNotificationVO != null){
			deviceTimerDTO.setId(zigBeeNotificationVO.getId());
			deviceTimerDTO.setNotify(zigBeeNotificationVO.isEnable());
			ScheduleCore scheduleCore = zigBeeNotificationVO.getScheduleCore();
            if(scheduleCore != null){
                commonTimerDTO.setId(scheduleCore.getId());
                commonTimerDTO.setState(scheduleCore.isEnable());
                // Id 0 combined with a disabled state is treated as an unset schedule, so it is
                // sent as 00:00:00–23:59:59 with every weekday flag set to 1.
                if(scheduleCore.getId() == 0 && !scheduleCore.isEnable()){
                    commonTimerDTO.setStartTimeFormat("00:00:00");
                    commonTimerDTO.setEndTimeFormat("23:59:59");
                    commonTimerDTO.setSun(1);
                    commonTimerDTO.setMon(1);
                    commonTimerDTO.setTue(1);
                    commonTimerDTO.setWed(1);
                    commonTimerDTO.setThu(1);
                    commonTimerDTO.setFri(1);
                    commonTimerDTO.setSat(1);
                }else{
                    // new Date takes epoch milliseconds, and the formatter uses the device's
                    // default time zone; for example, 3600000 ms in a UTC zone formats as
                    // "01:00:00".
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                    commonTimerDTO.setStartTimeFormat(simpleDateFormat.format(new Date(scheduleCore.getStartTime())));
                    commonTimerDTO.setEndTimeFormat(simpleDateFormat.format(new Date(scheduleCore.getEndTime())));
                    int[] repeat = scheduleCore.getRepeat();
                    // The flags are copied only when there are exactly seven entries, with index 0
                    // for Sunday through index 6 for Saturday; in every other case the weekday
                    // fields keep the DTO's defaults.
                    if(repeat != null && repeat.length == 7){
                        commonTimerDTO.setSun(repeat[0]);
                        commonTimerDTO.setMon(repeat[1]);
                        commonTimerDTO.setTue(repeat[2]);
                        commonTimerDTO.setWed(repeat[3]);
                        commonTimerDTO.setThu(repeat[4]);
                        commonTimerDTO.setFri(repeat[5]);
                        commonTimerDTO.setSat(repeat[6]);
                    }
                }
			}
			// notifyTime is attached even when the ScheduleCore is null; in that case it holds
			// only a freshly constructed CommonTimerDTO.
			deviceTimerDTO.setNotifyTime(commonTimerDTO);
		}
		return deviceTimerDTO;
	}
}
