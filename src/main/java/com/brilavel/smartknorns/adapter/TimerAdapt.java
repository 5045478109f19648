/*
 * Shows a timer list built from HashMaps, with each row showing on/off times, repeat days and an
 * enable switch. Toggling a switch rebuilds the timer's command string with getCmd and sends it
 * one of three ways. With a network, the activity's deleteTimer is called first, then group relay
 * types send the command over UDP and all others hand a relay command to onSwitchChangedListener.
 * Without a network, a Smart1Thread sends it to the LAN port. Replies reach handleMessage through
 * the adapter's Handler, and switch states live in a static array indexed by timer id.
 */
package com.brilavel.smartknorns.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.activity.DeviceDetailActivity;
import com.brilavel.smartknorns.activity.TimerActivity;
import com.brilavel.smartknorns.cache.TimerCache;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TimerAdapt extends ArrayAdapter<HashMap<String, Object>> implements SwitchButton.OnChangedListener,
        Handler.Callback {

    /**
     * A static flag set to true by any switch toggle in any instance; nothing in this class sets
     * it back to false.
     */
    public static boolean isSwitchClick = false;
    public void setOnSwitchChangedListener(onSwitchChangedListener
                                                   onSwitchChangedListener) {
        this.onSwitchChangedListener = onSwitchChangedListener;
    }
    //点击开关回调接口
    public interface onSwitchChangedListener{
        /**
         * 开关点击回调事件
         * @param cmd
         * @param index
         */
        public void onSwitchChanged(String cmd,int index);
    }

    /**
     * index and cmd are both overwritten by the most recent toggle, and handleMessage reads them
     * when a reply arrives, so a reply is paired with the latest toggle.
     */
    private int index;
    private String cmd;
    private String pwd;
    private String mac;
    private Handler handler;
    private boolean isDirect = false;
    private String userip = "";
    private String relayType = "";
    private TimerActivity context;

    /**
     * Switch states are indexed by timer id, both when drawing and when toggled.
     */
    private static boolean[] isOpen = new boolean[10];
    private onSwitchChangedListener onSwitchChangedListener;

    public TimerAdapt(TimerActivity context, ArrayList<HashMap<String, Object>> list, ListView listView, boolean[] isOpen, String mac, String pwd, boolean isdirect, String userip, String relayType) {
        super(context, 0, list);
        this.context = context;
        // Replaces the static array, so every instance shares whichever array was passed to the
        // most recent constructor.
        TimerAdapt.isOpen = isOpen;
        // Handler(Callback) binds to the looper of the constructing thread and throws if that
        // thread has none.
        handler = new Handler(this);
        this.mac = mac;
        this.pwd = pwd;
        this.isDirect = isdirect;
        this.userip = userip;
        this.relayType = relayType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Activity activity = (Activity) getContext();
        // 为列表项view初始化数据
        TimerCache timerCache;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.timerlistitem, null);
            timerCache = new TimerCache(convertView);
            convertView.setTag(timerCache);
        } else {
            timerCache = (TimerCache) convertView.getTag();
        }
        final Map item = (Map) getItem(position);
        final TextView onTime = timerCache.getOnTime();
        final TextView close_realtime = timerCache.getClose_realtime();
        final TextView open_realtime = timerCache.getOpen_realtime();
        final TextView offTime = timerCache.getOffTime();
        final TextView repeat_date = timerCache.getRepeat_date();
        final TextView repeat_date_index = timerCache.getRepeat_date_index();
        final TextView timerid = timerCache.getTimerid();
        final TextView openen = timerCache.getOpenen();
        final TextView closeen = timerCache.getCloseen();
        final SwitchButton timeset_en = timerCache.getTimeset_en();
        // A missing id becomes the string "null", and a missing or non-numeric id makes parseInt
        // throw NumberFormatException. The parsed id indexes isOpen, so it must be below the
        // array's length.
        final Integer i = Integer.parseInt(item.get("id") + "");


        close_realtime.setText(SystemUtils.convert(TimerUtil.getTime(item.get("close_realtime") + "")));
        open_realtime.setText(SystemUtils.convert(TimerUtil.getTime(item.get("open_realtime") + "")));

        onTime.setText(TimeUtil.INSTANCE.editAMOrPM(context,SystemUtils.convert(TimerUtil.getTime(item.get("OnTime") + "")))); //ON time
        offTime.setText(TimeUtil.INSTANCE.editAMOrPM(context,SystemUtils.convert(TimerUtil.getTime(item.get("offTime") + ""))));   //OFF time
        timerid.setText(item.get("timerid") + "");
        openen.setText(item.get("itemInfo_opentime_en") + "");
        closeen.setText(item.get("itemInfo_closetime_en") + "");
        // The repeat data is parsed twice, once for the display text and once for the index text.
        repeat_date.setText(TimerUtil.getRepart(item.get("repart_data") + "").getShowStr());
        repeat_date_index.setText(TimerUtil.getRepart(item.get("repart_data") + "").getIndexStr());
        timeset_en.setChecked(isOpen[i]);
        timeset_en.setOnChangedListener((switchButton1, checkState) ->
        {
            isSwitchClick = true;
            index = i;
            // The new state is read back from the button itself rather than from checkState, then
            // stored under this timer's id.
            TimerAdapt.this.isOpen[i] = timeset_en.getChecked();
            // Built with the device MAC; this version is the one sent on the no-network path.
            cmd = getCmd(item.get("open_realtime") + "", item.get("close_realtime") + "", item.get("timerid") + "", item.get("repart_data") + "", isOpen[i], openen.getText() + "", closeen.getText() + "", mac);
            if (NetUtil.isNetConnect(context)) {
                context.deleteTimer(item.get("open_realtime") + "", item.get("close_realtime") + "", item.get("timerid") + "", item.get("repart_data") + "", isOpen[i], openen.getText() + "", closeen.getText() + "", mac, null);
                // The phone's MAC has its colons replaced by dashes and is lowercased before it
                // goes into the command.
                String phoneMac = NetUtil.getMacAddress(context).replaceAll(":", "-").toLowerCase();
                cmd = getCmd(item.get("open_realtime") + "", item.get("close_realtime") + "", item.get("timerid") + "", item.get("repart_data") + "", isOpen[i], openen.getText() + "", closeen.getText() + "", phoneMac);
                // Group relay types rebuild the command with the device MAC, switch the
                // "wan_phone" prefix to "lan_phone" and send it over UDP under the "timer" tag.
                if ("klightgroup".equals(relayType) || "kbulbgroup".equals(relayType) || "kbulbgroup".equals(relayType)) {
                    cmd = getCmd(item.get("open_realtime") + "", item.get("close_realtime") + "", item.get("timerid") + "", item.get("repart_data") + "", isOpen[i], openen.getText() + "", closeen.getText() + "", mac);
                    cmd = cmd.replace("wan_phone", "lan_phone");
                    new UdpUtil(cmd,context,"timer",handler,mac);
                } else {
                    cmd = getCmd(item.get("open_realtime") + "", item.get("close_realtime") + "", item.get("timerid") + "", item.get("repart_data") + "", isOpen[i], openen.getText() + "", closeen.getText() + "", phoneMac);
                    // String.replace changes every "set" in the command, not just the action
                    // suffix. For example "...#set%timer" becomes "...#set#relay%timer", and
                    // "relay" is then replaced by "foxlight" or "usb" for those two relay types.
                    String relayCmd = cmd.replace("set", "set#relay");
                    if ("fox_light".equals(relayType)) {
                        relayCmd = relayCmd.replace("relay", "foxlight");
                    } else if ("fox_usb".equals(relayType)) {
                        relayCmd = relayCmd.replace("relay", "usb");
                    }
                    if (onSwitchChangedListener != null) {
                        onSwitchChangedListener.onSwitchChanged(relayCmd, index);
                    }
                }
            } else {
                String cmdStr = cmd.replace("set", "set#relay");
                if ("fox_light".equals(relayType)) {
                    cmdStr = cmdStr.replace("relay", "foxlight");
                } else if ("fox_usb".equals(relayType)) {
                    cmdStr = cmdStr.replace("relay", "usb");
                }
                // Offline, the command built with the device MAC is sent to CommonMap.LANPORT, and
                // the reply is posted to this adapter's handler.
                new Smart1Thread(cmdStr, "", "", handler, CommonMap.LANPORT, isDirect, context, userip).start();
            }
        });

        if (i != 111) {
            if (isOpen[i]) {
                timeset_en.setChecked(true);
            } else {
                timeset_en.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * Fields are joined with "#" and sections with "%". With timerid "2", enabled false, open "a",
     * openen "b", close "c", closeen "d" and repeat "e", status is "alarm#2#n#a#b#c#d#e#", and the
     * result is "wan_phone%" + mac + "%" + pwd + "%alarm#2#n#a#b#c#d#e#set%timer".
     */
    private String getCmd(String open_realtime, String close_realtime, String timerid, String repart_data, boolean enabled, String openen, String closeen, String mac) {
        String status = "alarm" + "#" + timerid + "#" + (enabled ? "y" : "n") + "#" + open_realtime + "#" + openen + "#" + close_realtime
                + "#" + closeen + "#" + repart_data + "#";
        return "wan_phone" + "%" + mac + "%" + pwd + "%" + status + "set" + "%" + "timer";
    }

    /**
     * 开关触发事件
     */
    @Override
    public void OnChanged(SwitchButton v, boolean checkState) {

    }

    //定时开关请求返回状态
    @Override
    public boolean handleMessage(Message msg) {
        // arg1 111 stores the last built command at the last toggled index in
        // DeviceDetailActivity.timeList, 112 shows a timeout toast, and other values are ignored.
        // Returning false lets the Handler's own handleMessage run as well.
        int integer = msg.arg1;
        switch (integer) {
            case 111:
                DeviceDetailActivity.timeList[index] = cmd;
                break;
            case 112:
                Toast.makeText(context,context.getResources().getString(R.string.common_timeout),Toast.LENGTH_LONG).show();
                break;
        }
        return false;
    }
}
