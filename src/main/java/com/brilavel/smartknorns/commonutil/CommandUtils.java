/*
 * Parses and builds the '%'-separated command strings exchanged with plug devices. parseTimerCmd
 * reads a timer count from the fourth '%' field and hands each '|' entry to parseTimerSetCmd.
 * Special message ids go into the delay or charge fields of a DeviceInfoModel, and every other
 * entry becomes a regular timer. The build methods go the other way: they assemble a wan_phone
 * command from username, token, an operation and either the device address or an id.
 */
package com.brilavel.smartknorns.commonutil;

import com.brilavel.smartknorns.database.model.DelayModel;
import com.brilavel.smartknorns.database.model.DelayNewModel;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.TimerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 插座设备指令工具类
 */

public class CommandUtils {
    /**
     * 根据设备指令解析定时信息
     * @param json
     * @return
     */
    public static DeviceInfoModel parseTimerCmd(String json) {
        int size;
        String[] timerSet;
        DeviceInfoModel model = null;
        try {
            // The fourth '%' field holds the timer block, and the count is the text between its
            // first '#' and first '|'. For example, an info of "h#2|A|B" gives size 2, and the
            // entries are infos[1]="A" and infos[2]="B".
            String info = json.split("%")[3];
            size = Integer.parseInt(info.split("#")[1].split("\\|")[0]);

            // A count of zero leaves model null, so callers get null both when there are no timers
            // and when parsing fails.
            if (size != 0) {
                model = new DeviceInfoModel();
                List<TimerModel> list = new ArrayList<>();
                List<String> timerStrList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String[] infos = info.split("\\|");
                    // Entry i sits at index i+1 because index 0 holds the header and the count. If
                    // there are fewer entries than the count, indexing throws and the whole result
                    // becomes null.
                    String cmd = infos[(i + 1)];
                    TimerModel timerModel = parseTimerSetCmd(cmd);
                    // Message id 1023 is a delay entry. It is stored as delay data with an
                    // "alarm#" prefix and is not added to the timer list.
                    if ("1023".equals(timerModel.getMsgId())) {
                        DelayNewModel delayNewInfo = MiniUtil.getDelayNewInfo(cmd);
                        String cmdString = "alarm#" + cmd;
                        DelayModel delayModel = MiniUtil.getDelayInfo(null, cmdString, false);
                        model.setMiniDelayStr(cmdString);
                        model.setDelayModel(delayModel);
                        model.setDelayNewModel(delayNewInfo);
                    } else {
                        // Id 1025 only sets the charge protection flag. Every other id becomes a
                        // regular TimerModel, and its raw string, prefixed with "alart#", is kept
                        // in a parallel list.
                        if ("1025".equals(timerModel.getMsgId())) {
                            model.setChargePro(true);
                        } else {
                            list.add(timerModel);
                            timerStrList.add("alart#" + cmd);
                        }
                    }
                }
                // Both lists are set even when every entry was special, so they may be empty.
                model.setTimingList(list);
                timerSet = timerStrList.toArray(new String[0]);
                model.setTimerList(timerSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

    /**
     * 解析一个插座定时发过来的指令并转成TimerModel
     *
     * @param json
     * @return
     */

    private static TimerModel parseTimerSetCmd(String json) {
        // Needs at least seven '#' fields in this order: id, enable flag, open time, open flag,
        // close time, close flag, week. A flag is true only when it is exactly "y". Fewer fields
        // throw ArrayIndexOutOfBoundsException, which parseTimerCmd catches.
        TimerModel model = new TimerModel();
        String[] infos = json.split("#");
        model.setMsgId(infos[0]);
        model.setEnable("y".equals(infos[1]));
        model.setOpenTime(infos[2]);
        model.setOpenEnable("y".equals(infos[3]));
        model.setCloseTime(infos[4]);
        model.setCloseEnable("y".equals(infos[5]));
        model.setWeek(infos[6]);
        return model;
    }

    public static String buildTimerSetCmd(String cmd, DeviceInfoModel deviceInfoModel, int pos, String username, String token) {
        String timerSet = "";
        if (deviceInfoModel != null) {
            // Writes the timer at pos back in the same field order that parseTimerSetCmd reads,
            // inside wan_phone%user%token%operate#cmd#address#alarm#...#set%zigbee. pos must be a
            // valid index into the timing list. A null model leaves the empty string as the
            // result.
            timerSet = new StringBuffer().append("wan_phone%").append(username).append("%").append(token).append("%operate#").append(cmd).append("#").append(deviceInfoModel.getNodeLongAddress()).append("#alarm#").append(deviceInfoModel.getTimingList().get(pos).getMsgId()).append("#").append(deviceInfoModel.getTimingList().get(pos).isEnable() ? "y" : "n").append("#").append(deviceInfoModel.getTimingList().get(pos).getOpenTime()).append("#").append(deviceInfoModel.getTimingList().get(pos).isOpenEnable() ? "y" : "n").append("#").append(deviceInfoModel.getTimingList().get(pos).getCloseTime()).append("#").append(deviceInfoModel.getTimingList().get(pos).isCloseEnable() ? "y" : "n").append("#").append(deviceInfoModel.getTimingList().get(pos).getWeek()).append("#set%").append("zigbee").toString();
        }
        return timerSet;
    }

    /**
     * 设置倒计时指令Sets the delay cmd.
     *
     * @param cmd               the cmd
     * @param uniqueid          the uniqueid
     * @param delaysetString    the delayset string
     * @param username          the username
     * @param token             the token
     * @return the string
     */
    public static String buildDelaySetCmd(String cmd, String uniqueid, String delaysetString, String username, String token) {

        // delaysetString is inserted as given and "set%" follows it directly, so delaysetString
        // must supply its own trailing '#' separator.
        String delayset = new StringBuffer().append("wan_phone%")
                .append(username).append("%").append(token)
                .append("%").append("operate").append("#").append(cmd)
                .append("#").append(uniqueid).append("#").append(delaysetString)
                .append("set%").append("zigbee").toString();

        return delayset;
    }
}
