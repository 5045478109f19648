/*
 * Drives the alarm panel of a gateway screen hosted by KitProMainActivity: it shows whether the
 * alarm is on and the latest alarm log, and it sends taps on to setting screens. Toggling the
 * alarm hides the switch button, starts a timeout on mHandler and asks the shared AlarmInfo
 * singleton to send the change. The button comes back when a matching "%alarm_rsp" message arrives
 * through XmppConnectionEvent, or when the timeout fires. Alarm logs arrive as a handler message
 * or as an event, and both end in updateAlarmLogTag, which also saves the newest entry per device.
 * The host's AlarmListener hears startAlarm when a toggle begins and endAlarm when it ends.
 */
package com.brilavel.smartknorns.activity.kitpro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.AlarmSettingActivity;
import com.brilavel.smartknorns.activity.kitpro.DoorReminderActivity;
import com.brilavel.smartknorns.activity.kitpro.DoorbellActivity;
import com.brilavel.smartknorns.activity.kitpro.KitProMainActivity;
import com.brilavel.smartknorns.activity.kitpro.TriggerSelectActivity;
import com.brilavel.smartknorns.activity.kitpro.model.AlarmInfo;
import com.brilavel.smartknorns.activity.kitpro.model.AlarmLog;
import com.brilavel.smartknorns.activity.kitpro.model.TriggerDevice;
import com.brilavel.smartknorns.activity.kitpro.utils.CommendUtil;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.device.kitpro.log.KitProAlarmLogsActivity;
import com.brilavel.smartknorns.event.RefreshRecentAlarmLogEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.List;

/**
 * 网关Fragment
 */
public class GatewayFragment extends Fragment implements android.os.Handler.Callback {
    /**
     * Milliseconds the switch button may stay hidden while a toggle waits for a reply; 6 * 1000
     * gives 6000 ms, or six seconds.
     */
    private final static int SWITCH_ENABLE_LOADING_TIME = 6 * 1000;
    private Handler mHandler;
    private AlarmListener alarmListener;
    /**
     * Set when the user leaves for trigger selection from the no-trigger dialog, so that onResume
     * then turns the alarm on if triggers now exist; setAlarm clears it, so coming back from alarm
     * settings does not do this.
     */
    private boolean isSettingBack;
    private String mDeviceMac, mPhoneMac;
    private DeviceModel mDeviceModel;
    RelativeLayout layout_alarm;
    ImageButton btn_switch_alarm;
    TextView text_alarm_log;
    TextView text_alarm_status;

    public void setAlarmListener(AlarmListener alarmListener) {
        this.alarmListener = alarmListener;
    }

    private Runnable cancelLoadingTask = new Runnable() {
        @Override
        public void run() {
            // A hidden button means a toggle is still pending. Once a reply has made the button
            // visible again this task does nothing, so a reply never has to cancel it.
            if (btn_switch_alarm.getVisibility() == View.INVISIBLE) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.common_timeout));
                btn_switch_alarm.setVisibility(View.VISIBLE);
                if (alarmListener != null) {
                    alarmListener.endAlarm();
                }
            }
        }
    };

    public void switchAlarm() {
        // With no triggers and the alarm off there is nothing to arm, so the user is offered the
        // trigger picker instead of a toggle. An alarm that is already on can still be switched
        // off without triggers.
        if (!AlarmInfo.getInstance().isHasAlarmTriggers() && !AlarmInfo.getInstance().isAlarmSwitchOn()) {
            AlertUtil.showDialog(getActivity(), "", getResources().getString(R.string.kit_pro_alarm_switch_none), getResources().getString(R.string.kit_pro_set_now)
                    , getResources().getString(R.string.common_cancel), (dialog, which) -> {
                        Intent intent = new Intent(getActivity(), TriggerSelectActivity.class);
                        intent.putExtra("mac", mDeviceMac);
                        intent.putExtra("type_id", "alarmId");
                        startActivity(intent);
                        isSettingBack = true;
                    }
                    , null);
        } else {
            // Hiding the button blocks a second tap and also marks the request as pending for
            // cancelLoadingTask and the reply handler.
            btn_switch_alarm.setVisibility(View.INVISIBLE);
            // Removing the old task first keeps only one timeout pending, so each repeated toggle
            // gets the full six seconds.
            mHandler.removeCallbacks(cancelLoadingTask);
            mHandler.postDelayed(cancelLoadingTask, SWITCH_ENABLE_LOADING_TIME);
            if (alarmListener != null) {
                alarmListener.startAlarm();
            }
            // mHandler is passed along, so any message posted to it reaches handleMessage on this
            // fragment.
            AlarmInfo.getInstance().switchPremierEnable(getActivity(), mPhoneMac, mDeviceModel, mHandler);
        }
    }

    public void setAlarm() {
        BaseApplication.getInstance().addActivity(getActivity());
        Intent intent = new Intent(getActivity(), AlarmSettingActivity.class);
        intent.putExtra("mac", mDeviceMac);
        startActivity(intent);
        isSettingBack = false;
    }

    public void setDoorbell() {
        BaseApplication.getInstance().addActivity(getActivity());
        Intent intent = new Intent(getActivity(), DoorbellActivity.class);
        intent.putExtra("mac", mDeviceMac);
        startActivity(intent);
    }

    public void setDoorReminder() {
        BaseApplication.getInstance().addActivity(getActivity());
        Intent intent = new Intent(getActivity(), DoorReminderActivity.class);
        intent.putExtra("mac", mDeviceMac);
        startActivity(intent);
    }

    public void showAlarmLogs() {
        Intent intent = new Intent(getActivity(), KitProAlarmLogsActivity.class);
        intent.putExtra("mac", mDeviceMac);
        startActivity(intent);
    }

    public GatewayFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gateway, container, false);
        // Fields must be bound before initView reads them. initData runs before initView so that
        // mDeviceMac and mHandler already exist.
        ButterKnife.inject(this, rootView);
        // The name given here matches the XmppConnectionEvent method below, so the two must change
        // together. This registration lasts until onDestroyView.
        EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent.class);
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<TriggerDevice> triggerDevices = AlarmInfo.getInstance().getTriggerDeviceList();
        // The enable request is sent and the alarm shown as on only after the trigger-picker path
        // and only with at least one trigger. The flag is then cleared so later resumes do not
        // send it again; "open#1" follows the same format that onPause builds.
        if (isSettingBack && triggerDevices != null && triggerDevices.size() > 0) {
            AlarmInfo.getInstance().switchPremierEnable(getActivity(), mPhoneMac, mDeviceModel, mHandler);
            btn_switch_alarm.setImageResource(R.drawable.kitpro_btn_main_alarm_on);
            text_alarm_status.setText(R.string.kitpro_alarm_on);
            isSettingBack = false;
            ((KitProMainActivity) getActivity()).getShortcutVO().updateSwitchStatus(getContext(), true);
            ((KitProMainActivity) getActivity()).getShortcutVO().updateDeviceStatus(getContext(), "open#1");
        }

        // Registered on each resume and removed in onPause, so recent-log events reach this
        // fragment only while it is in the foreground.
        EventBus.getDefault().register(this, "RefreshRecentAlarmLogEvent", RefreshRecentAlarmLogEvent.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shortcut status comes from what the screen shows. "open" or "close" depends on
        // whether the status text equals the alarm-on string, then "#1" or "#0" depends on whether
        // triggers exist; for example, an alarm that is on with no triggers gives "open#0".
        EventBus.getDefault().unregister(this, RefreshRecentAlarmLogEvent.class);

        ((KitProMainActivity) getActivity()).getShortcutVO().updateDeviceStatus(getContext(), getResources().getString(R.string.kitpro_alarm_on).equals(text_alarm_status.getText().toString()) ? "open#" + (AlarmInfo.getInstance().isHasAlarmTriggers() ? "1" : "0") : "close#" + (AlarmInfo.getInstance().isHasAlarmTriggers() ? "1" : "0"));
    }


    private void initData() {
        mHandler = new Handler(this);
        // These casts require the host activity to be KitProMainActivity. mDeviceModel is looked
        // up by the device MAC once each time the view is created.
        mPhoneMac = ((KitProMainActivity) getActivity()).getPhoneMac();
        mDeviceMac = ((KitProMainActivity) getActivity()).getDeviceMac();
        mDeviceModel = DeviceDao.getDeviceByMac(getActivity(), mDeviceMac);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removes every registration of this fragment. Clearing the handler drops a pending
        // cancelLoadingTask so that it cannot touch views after they are gone.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        if (AlarmInfo.getInstance().isAlarmSwitchOn()) {
            btn_switch_alarm.setImageResource(R.drawable.kitpro_btn_main_alarm_on);
            text_alarm_status.setText(R.string.kitpro_alarm_on);
        } else {
            btn_switch_alarm.setImageResource(R.drawable.kitpro_btn_main_alarm_off);
            text_alarm_status.setText(R.string.kitpro_alarm_off);
        }
        // Passing null shows the placeholder text and clears the values stored for this device
        // until a log list arrives.
        updateAlarmLogTag(null);
    }

    public void RefreshRecentAlarmLogEvent(RefreshRecentAlarmLogEvent event) {
        // The view update is posted to the UI thread, because views may only be changed there.
        getActivity().runOnUiThread(() -> updateAlarmLogTag(event.alarmLogs));
    }

    public void XmppConnectionEvent(XmppConnectionEvent event) {
        final String msg = event.msg;
        // Only alarm replies are handled: the message must end with "%alarm_rsp" and contain
        // "%alarmId#". The fourth "%"-separated part holds the result; for example,
        // "a%b%c%alarmId#open%alarm_rsp" gives "alarmId#open", and the part after "#" is "open".
        if (msg.endsWith("%alarm_rsp") && msg.contains("%alarmId#")) {
            getActivity().runOnUiThread(() -> {
                // "timeout" and "retry" both restore the button and end the listener's alarm; they
                // differ only in the toast shown.
                if ("timeout".equals(msg.split("%")[3])) {
                    if (alarmListener != null) {
                        alarmListener.endAlarm();
                    }
                    btn_switch_alarm.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.common_timeout));
                } else if ("retry".equals(msg.split("%")[3])) {
                    if (alarmListener != null) {
                        alarmListener.endAlarm();
                    }
                    btn_switch_alarm.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.device_has_been_reset_248));
                } else if (msg.split("%")[3].split("#").length > 1) {
                    String flag = msg.split("%")[3].split("#")[1];
                    if ("open".equals(flag)) {
                        AlarmInfo.getInstance().setAlarmSwitchOn(true);
                        btn_switch_alarm.setImageResource(R.drawable.kitpro_btn_main_alarm_on);
                        ((KitProMainActivity) getActivity()).getShortcutVO().updateSwitchStatus(getContext(), true);
                        ((KitProMainActivity) getActivity()).getShortcutVO().updateDeviceStatus(getContext(), "open#1");
                        text_alarm_status.setText(R.string.kitpro_alarm_on);
                    } else if ("close".equals(flag)) {
                        AlarmInfo.getInstance().setAlarmSwitchOn(false);
                        btn_switch_alarm.setImageResource(R.drawable.kitpro_btn_main_alarm_off);
                        ((KitProMainActivity) getActivity()).getShortcutVO().updateSwitchStatus(getContext(), false);
                        ((KitProMainActivity) getActivity()).getShortcutVO().updateDeviceStatus(getContext(), "close#1");
                        text_alarm_status.setText(R.string.kitpro_alarm_off);
                    } else {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.kitpro_gateway_alarm_set_fail_no_auth));
                    }
                    // Every flag, known or not, ends the pending toggle here.
                    btn_switch_alarm.setVisibility(View.VISIBLE);
                    if (alarmListener != null) {
                        alarmListener.endAlarm();
                    }
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 142: alarm log response
        if (msg.what == MinaService.MSG_CHECK_ALARM_LOGS) {
            try {
                // The log payload is the fourth "%"-separated part. A message with fewer parts, or
                // a payload that fails to parse, is only logged and leaves the stored logs and the
                // view unchanged.
                String log = ((String) msg.obj).split("%")[3];
                List<AlarmLog> logs = CommendUtil.parseAlarmLog(getActivity(), log);
                AlarmInfo.getInstance().setAlarmLogs(logs);
                updateAlarmLogTag(logs);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    private void updateAlarmLogTag(List<AlarmLog> logs) {
        // Replies and events can arrive after the fragment is detached, when getActivity returns
        // null, so nothing is updated then.
        if (getActivity() == null) {
            return;
        }
        if (logs != null && logs.size() > 0) {
            // Only the first entry of the list is shown, as the most recent log.
            AlarmLog l = logs.get(0);
            String timeStr = TimerUtil.getDateByTime(getActivity(), l.getTime());
            // The time and the message text are joined with a backspace character "\b".
            String logContent = timeStr + "\b" + CommendUtil.getAlarmLogMsg(getActivity(), l);
            // Unchanged text is skipped, which also avoids writing the stored value again.
            if (logContent.equals(text_alarm_log.getText().toString())) return;
            text_alarm_log.setText(logContent);
            // Saved under the name "kit_pro_" plus the device MAC with key "latest_alarm_log", so
            // each device keeps its own latest entry.
            LocalInfoUtil.saveValue(getActivity(), "kit_pro_" + mDeviceMac, "latest_alarm_log", text_alarm_log.getText().toString());
        } else {
            text_alarm_log.setText(R.string.kit_pro_alarm_log_info);
            // A null or empty list clears everything stored under this device's name.
            LocalInfoUtil.clearValues(getActivity(), "kit_pro_" + mDeviceMac);
        }
    }

    /**
     * Lets the host react to a pending toggle. startAlarm fires when a request is sent, and
     * endAlarm fires on a timeout or on a reply. A reply with no "#" part calls neither, so that
     * toggle ends only through the timeout.
     */
    public interface AlarmListener {
        void startAlarm();

        void endAlarm();
    }

}
