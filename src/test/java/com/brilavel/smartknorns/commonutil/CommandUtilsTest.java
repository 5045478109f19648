/*
 * Tests CommandUtils on a ZigBee socket's timer data. parseTimerCmd takes a '%'-separated answer
 * whose fourth field holds "alarm#3", then '|'-separated records, and fills a DeviceInfoModel.
 * buildTimerSetCmd then turns timer 0 of that model back into a set command carrying the device
 * type, node long address, phone and token.
 */
package com.brilavel.smartknorns.commonutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.TimerModel;

import org.junit.Test;

/** A ZigBee socket's timers and delay: its timer answer read into the list, and one timer sent back as a command. */
public class CommandUtilsTest {

    private static final String TIMER = "1001#y#2026-12-14-08:30:00#y#2026-12-14-22:00:00#n#2,4";
    private static final String DELAY = "1023#y#5#y#15#y#0,2026-12-14-10:00:00";
    private static final String CHARGE_PROTECTION = "1025#y#0#y#0#n#0";

    @Test
    public void timerAnswerSplitsIntoTimersAndDelayAndTimerGoesBackAsItsSetCommand() {
        DeviceInfoModel info = CommandUtils.parseTimerCmd(
                "wan_phone%aa-bb%pwd%alarm#3|" + TIMER + "|" + DELAY + "|" + CHARGE_PROTECTION + "%zigbeeack");

        // Of the three records, only 1001 lands in the timing list: 1023 becomes the delay, and
        // 1025 appears in no value checked here.
        assertEquals(1, info.getTimingList().size());
        TimerModel timer = info.getTimingList().get(0);
        assertEquals("1001", timer.getMsgId());
        assertEquals("2,4", timer.getWeek());
        assertFalse(timer.isCloseEnable());
        assertEquals("alarm#" + DELAY, info.getMiniDelayStr());
        // In DELAY, "15" is the third '#' value, and the start time is what follows "0," in the
        // last one.
        assertEquals("15", info.getDelayNewModel().getCloseTime());
        assertEquals("2026-12-14-10:00:00", info.getDelayNewModel().getStartTime());

        // The address goes into the command right after the device type "fox_socket".
        info.setNodeLongAddress("00124b0001");
        assertEquals("wan_phone%phone%token%operate#fox_socket#00124b0001#alarm#" + TIMER + "#set%zigbee",
                CommandUtils.buildTimerSetCmd("fox_socket", info, 0, "phone", "token"));
    }
}
