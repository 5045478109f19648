/*
 * Carries a list of AlarmLog entries in a public field. The list reference is stored as passed.
 */
package com.brilavel.smartknorns.event;

import com.brilavel.smartknorns.activity.kitpro.model.AlarmLog;

import java.util.List;

public class RefreshRecentAlarmLogEvent {
    public List<AlarmLog> alarmLogs;

    public RefreshRecentAlarmLogEvent(List<AlarmLog> alarmLogs) {
        this.alarmLogs = alarmLogs;
    }
}
