/*
 * Shows a device's alarm history as a date-grouped RecyclerView and pages in older entries as the
 * user scrolls. onCreate reads the "mac" extra and builds rows from the logs already cached in the
 * AlarmInfo singleton. It then wires up the adapter, the date decoration and the endless-scroll
 * listener. Reaching the end of the list asks AlarmInfo for more logs through this activity's
 * Handler. The reply arrives in handleMessage, is appended to the cached list, and every row is
 * rebuilt from that list. The adapter's int load state, set by the scroll callbacks and by the
 * reply, decides whether further pages are requested.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.kitpro.adapter.AlarmLogAdapter;
import com.brilavel.smartknorns.activity.kitpro.listener.EndlessRecyclerOnScrollListener;
import com.brilavel.smartknorns.activity.kitpro.model.AlarmInfo;
import com.brilavel.smartknorns.activity.kitpro.model.AlarmLog;
import com.brilavel.smartknorns.activity.kitpro.model.bean.AlarmLogBean;
import com.brilavel.smartknorns.activity.kitpro.utils.CommendUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.component.DateItemDecoration;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements Handler.Callback so that mHandler, created in initData, delivers alarm-log replies to
 * handleMessage.
 */
public class AlarmLogsActivity extends RootActivity implements Handler.Callback {

    RecyclerView list_logs;

    RelativeLayout layout_no_data;

    private AlarmLogAdapter mAlarmLogAdapter;
    /**
     * setAlarmLogData clears and refills this one list in place, and the decoration callbacks read
     * the field on every call, so they see each rebuild.
     */
    private List<AlarmLogBean> mAlarmLogData;
    private DeviceModel mDeviceModel;
    private Handler mHandler;
    private String mDeviceMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_logs);
        // Views must be injected before initData, which sets layout_no_data's visibility.
        ButterKnife.inject(this);

        initCommonHeader(-1);

        // initData runs before initView because initView reads mAlarmLogData and, later, mHandler,
        // both created there.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued alarm-log reply so that handleMessage does not touch the adapter after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void doReceive(Intent mIntent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent orderConnectEvent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    private void initView() {
        commonheadertitle.setText(R.string.kit_pro_alarm_log);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setOnClickListener(v -> {
            finish();
        });

        mAlarmLogAdapter = new AlarmLogAdapter(this,mAlarmLogData);
        DateItemDecoration dateItemDecoration = new DateItemDecoration(this, new DateItemDecoration.DecorationCallback() {
            @Override
            public long getGroupId(int position) {
                // A null list or a position past the end maps to group id -1 instead of throwing.
                // Otherwise the row's time is used; setAlarmLogData truncates it to local
                // midnight, so all rows from one day share an id.
                if(mAlarmLogData == null || position >= mAlarmLogData.size())
                    return -1;
                return mAlarmLogData.get(position).getTime();
            }

            @Override
            public String getGroupFirstLine(int position) {
                // Same bounds guard as above; returns the row's formatted date string as the group
                // header text, or an empty string when out of range.
                if(mAlarmLogData == null || position >= mAlarmLogData.size())
                    return "";
                return mAlarmLogData.get(position).getDate();
            }
        });

        list_logs.addItemDecoration(dateItemDecoration);

        // With fewer than 13 cached rows the adapter starts in load state 2, the same state
        // onLoadMore sets when it declines to fetch.
        if(mAlarmLogData != null && mAlarmLogData.size() < 13)
            mAlarmLogAdapter.setLoadState(2);

        // load more logs when the list is scrolled to its end
        list_logs.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Load state 3 is set by handleMessage when a reply parses to no logs; after that,
                // scrolling never sends another request.
                if (mAlarmLogAdapter.getLoadState() == 3) {
                    return;
                }

                // A list shorter than 13 rows is not paged: the state is set to 2 and no request
                // goes out.
                if(mAlarmLogData != null && mAlarmLogData.size() < 13){
                    mAlarmLogAdapter.setLoadState(2);
                    return;
                }
                // State 1 is set and the adapter refreshed before the request. If mDeviceModel is
                // null the state stays 1 and nothing is sent.
                mAlarmLogAdapter.setLoadState(1);
                mAlarmLogAdapter.notifyDataSetChanged();
                // The current row count is passed along with mHandler, so the next batch comes
                // back as a message to handleMessage.
                if(mDeviceModel != null && mAlarmLogData != null)
                    AlarmInfo.getInstance().getAlarmLogs(AlarmLogsActivity.this, mDeviceModel, mAlarmLogData.size(), mHandler);
            }

            @Override
            public void onBeforeLoadMore() {
                if (mAlarmLogAdapter.getLoadState() == 3) {
                    return;
                }

                // Sets state 0 ahead of onLoadMore, unless paging has already been stopped by
                // state 3.
                mAlarmLogAdapter.setLoadState(0);
                mAlarmLogAdapter.notifyDataSetChanged();
            }
        });

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        list_logs.setLayoutManager(mLinearLayoutManager);
        list_logs.setAdapter(mAlarmLogAdapter);}

    private void initData() {
        mHandler = new Handler(this);
        mAlarmLogData = new ArrayList<>();

        // The mac is used to load the DeviceModel from the database below. If that lookup returns
        // null, onLoadMore never sends a request.
        mDeviceMac = getIntent().getStringExtra("mac");
        AccountInfo.getInstance().getReportLog(this,0,null,mDeviceMac,1,100, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object object) {

            }

            @Override
            public void onBackFail(String msg) {

            }
        });
        mDeviceModel = DeviceDao.getDeviceByMac(this,mDeviceMac);
        setAlarmLogData();

        // The empty-state layout's visibility is decided once, here, from the cached logs; it is
        // not changed again in this class.
        if(mAlarmLogData.size() == 0)
            layout_no_data.setVisibility(View.VISIBLE);
        else
            layout_no_data.setVisibility(View.GONE);
    }

    private void setAlarmLogData(){
        if(mAlarmLogData != null)
            mAlarmLogData.clear();

        // Every row is rebuilt from AlarmInfo's full cached list, so after a page is appended the
        // whole list is regenerated, not just the new entries.
        List<AlarmLog> alarmLogList = AlarmInfo.getInstance().getAlarmLogs();
        if(alarmLogList != null && alarmLogList.size()>0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

            Date date = null;
            for (AlarmLog log : alarmLogList) {
                // Formatting as yyyyMMdd and parsing back drops the time of day. For example, a
                // log at 14:35 yields that day's 00:00 in the default time zone, which becomes the
                // row's group time.
                String dateStr = format.format(new Date(log.getTime()));
                try {
                    date = format.parse(dateStr);
                    String tmpDate = TimerUtil.getDateByTime(AlarmLogsActivity.this, log.getTime());
                    AlarmLogBean alarmLogbean = new AlarmLogBean();
                    // Each row is type 1, with a display date from TimerUtil, a message from
                    // CommendUtil and an icon chosen from the trigger device's trigger value.
                    alarmLogbean.setType(1);
                    alarmLogbean.setDate(tmpDate);
                    alarmLogbean.setTime(date.getTime());
                    alarmLogbean.setMessage(CommendUtil.getAlarmLogMsg(AlarmLogsActivity.this, log));
                    alarmLogbean.setImgResId(DataUtil.getAlarmLogImg(log.getTriggerDevice().getTrigger()));

                    mAlarmLogData.add(alarmLogbean);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {

        // Only MSG_CHECK_ALARM_LOGS is handled; any other message goes straight to return false.
        if(message.what == MinaService.MSG_CHECK_ALARM_LOGS){
            // the log payload is the fourth '%'-separated field
            String payload = (String)message.obj;
            try {
                // A payload with fewer than four fields throws ArrayIndexOutOfBoundsException,
                // which is caught below and leaves both the data and the load state untouched.
                payload = payload.split("%")[3];
                List<AlarmLog> alarmLogs = CommendUtil.parseAlarmLog(AlarmLogsActivity.this, payload);
                if(alarmLogs != null && alarmLogs.size() > 0){
                    List<AlarmLog> mLogList = AlarmInfo.getInstance().getAlarmLogs();
                    // When AlarmInfo has no list yet, a new ArrayList copy of the parsed logs is
                    // stored. Otherwise the new logs are appended to the cached list, which
                    // setAlarmLogData then turns into rows.
                    if(mLogList == null) {
                        ArrayList<AlarmLog> newLogList = new ArrayList<>(alarmLogs);
                        AlarmInfo.getInstance().setAlarmLogs(newLogList);
                    } else
                        mLogList.addAll(alarmLogs);

                    setAlarmLogData();
                    // A non-empty reply sets state 2. A null or empty parse result sets state 3,
                    // after which onLoadMore and onBeforeLoadMore do nothing.
                    mAlarmLogAdapter.setLoadState(2);
                } else
                    mAlarmLogAdapter.setLoadState(3);
                mAlarmLogAdapter.notifyDataSetChanged();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }

        // Returning false lets the Handler's own handleMessage run too, per the Handler.Callback
        // contract.
        return false;
    }
}
