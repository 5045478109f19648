/*
 * Lists the timers of one device node and keeps that list in step with the device over XMPP.
 * Device and node data arrive as intent extras. Adding or editing a timer is handed to
 * TimerSettingNewActivity, whose result is written back into mTimerList before the view is
 * refreshed. Deleting sends an unset command through Smart2Thread. The acknowledgement comes back
 * through XmppConnectionEvent and is forwarded to mHandle, so handleMessage removes the entry on
 * the main thread. mTimerList, deviceInfoModel and the adapter share the timer data, and
 * deleteIndex holds the position whose delete is pending.
 */
package com.brilavel.smartknorns.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.TimerNewAdapt;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class TimerNewActivity extends RootActivity implements
        Handler.Callback {

    /**
     * Request codes that tell onActivityResult whether the returned timer is new or replaces an
     * existing entry.
     */
    private static final int REQ_ADD_TIMER_TO_SET = 0x81;
    private static final int REQ_UPDATE_TIMER_TO_SET = 0x95;

    /**
     * Timers shown in the list; taken from deviceInfoModel and changed in place by
     * onActivityResult and handleMessage.
     */
    private List<TimerModel> mTimerList;
    private TimerNewAdapt mTimerAdapter;

    /**
     * timer_list_view and no_task are package-visible so the generated injector can assign them
     * during ButterKnife.inject.
     */
    ListView timer_list_view;

    TextView no_task;

    private Button commonheaderleftbtn;
    private Button commonheaderrightbtn;
    private TextView commonheadertitle;
    private RelativeLayout commen_top_bar;

    private String mac;
    private String pwd;
    private String nodeType;
    private String nodeLongAddress;
    private DeviceInfoModel deviceInfoModel;
    private DeviceModel model;
    private DeviceNodeModel deviceNode;
    private SuperProgressDialog myDialog;
    private Handler mHandle;
    /**
     * Message codes that doReceiveMsg posts to mHandle.
     */
    private static final int MSG_TIMER_SET = 2152;
    private static final int MSG_TIMER_DELETE = 1212;
    /**
     * Position passed to the pending delete, read back when the unset acknowledgement arrives.
     */
    private int deleteIndex;
    /**
     * This phone's MAC with colons replaced by dashes and lower-cased, placed in outgoing
     * commands.
     */
    private String phoneMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_new);
        StatusBarUtil.setColor(TimerNewActivity.this, getResources().getColor(R.color.bamboo_green), 77);
        // Injection and the header lookup must run before initTopBar, initView and setListener,
        // which use those views.
        ButterKnife.inject(this);

        mHandle = new Handler(this);

        // Extras are read first so that initView can see mTimerList and deviceInfoModel.
        getDeviceData();
        initCommonHeader();
        initTopBar();
        initView();
        setListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQ_ADD_TIMER_TO_SET:
                if (resultCode == RESULT_OK) {
                    TimerModel timerModel = (TimerModel) intent.getSerializableExtra("timerModel");
                    // With no list yet, a new one is made and also set on deviceInfoModel (created
                    // if absent), since initView judges emptiness by the model's timing list.
                    if (mTimerList == null) {
                        mTimerList = new ArrayList<TimerModel>();
                        mTimerList.add(timerModel);
                        if(deviceInfoModel == null){
                            deviceInfoModel = new DeviceInfoModel();
                        }
                        deviceInfoModel.setTimingList(mTimerList);
                    } else {
                        mTimerList.add(timerModel);
                    }
                    initView();
                }
                break;

            case REQ_UPDATE_TIMER_TO_SET:
                if (resultCode == RESULT_OK) {
                    TimerModel timerModel = (TimerModel) intent.getSerializableExtra("timerModel");
                    // The index sent by updateTimerList comes back here, and the entry at that
                    // position is replaced rather than appended.
                    int index = intent.getIntExtra("index", 0);
                    mTimerList.set(index, timerModel);
                    initView();
                }
                break;
        }
    }

    private void getDeviceData() {

        // 接收传递进来的信息
        Bundle bundle = getIntent().getExtras();
        // Expects the launching intent to carry extras with these keys.
        mac = bundle.getString("mac");
        pwd = bundle.getString("pwd");
        deviceInfoModel = (DeviceInfoModel) bundle
                .getSerializable("deviceInfoModel");
        phoneMac = NetUtil.getMacAddress(this);
        // For example "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff".
        phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
        nodeType = bundle.getString("nodeType");
        // Without a deviceInfoModel, mTimerList stays null and initView shows the empty view.
        if (deviceInfoModel != null) {
            mTimerList = deviceInfoModel.getTimingList();
        }

        // Local database lookups: the device by MAC, and the node by MAC plus long address; model
        // is later passed to Smart2Thread and deviceNode to the adapter.
        model = DeviceDao.getDeviceByMac(this, mac);
        nodeLongAddress = bundle.getString("nodeLongAddress");
        deviceNode = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);

    }

    private void initTopBar() {

        // Relies on initCommonHeader having filled these header fields.
        commen_top_bar.setBackgroundResource(R.color.bamboo_green);
        commonheadertitle.setText(getResources().getString(R.string.timerlist_title_back));

        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(v -> finish());

        commonheaderrightbtn.setBackgroundResource(R.drawable.titlebar_add_drawable);
        commonheaderrightbtn.setOnClickListener(v -> {

            // At 16 or more timers adding is refused with a toast; with 15 the settings screen
            // still opens.
            if(mTimerList != null && mTimerList.size() >= 16){

                ToastUtils.showToast(TimerNewActivity.this, getResources().getString(R.string.zigbee_schedule_limit));
                return;
            }

            Intent intent = new Intent(TimerNewActivity.this, TimerSettingNewActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);
            bundle.putString("pwd", pwd);
            bundle.putString("nodeLongAddress", nodeLongAddress);
            // flag "add" tells the settings screen to create a timer; the whole deviceInfoModel
            // travels with it.
            bundle.putString("flag", "add");
            bundle.putSerializable("deviceInfoModel", deviceInfoModel);

            intent.putExtras(bundle);

            startActivityForResult(intent, REQ_ADD_TIMER_TO_SET);
        });
    }

    private void initView() {
        // Shows the empty text when there is no model, no list, or the model's list is empty;
        // otherwise shows the list and sets up the adapter.
        if (deviceInfoModel == null || mTimerList == null || deviceInfoModel.getTimingList().size() <= 0) {
            showNoSettingView();
        } else {
            showListView();
        }
    }

    private void setListener() {
        timer_list_view.setOnItemClickListener((parent, view, position, id) -> updateTimerList(position));
        // Returning true consumes the long press so it does not also count as a click.
        timer_list_view.setOnItemLongClickListener((parent, view, position, id) -> {
            deleteTimerList(position);
            return true;
        });
    }


    private void deleteTimerList(final int position) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign));
        dialog.setTitle(getString(R.string.dialog_timer_delete_title))
                .setMessage(getString(R.string.dialog_timer_delete_message))
                .setPositiveButton(getResources().getString(R.string.common_delete), (dialog1, which) -> {
                    // The loading dialog is created once and reused by later deletes; its settings
                    // are reapplied on each confirm.
                    if (myDialog == null) {
                        myDialog = ShowDialogUtil.showLoadingDialog(TimerNewActivity.this, CommonMap.TIMEOUT_COMMON);
                    }
                    myDialog.setOnCancelListener(dialog11 -> {

                    });
                    // After 5000 ms the timeout callback shows a toast.
                    myDialog.setTimeOut(5000L, dialog12 -> Toast.makeText(TimerNewActivity.this, TimerNewActivity.this.getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show());
                    myDialog.setCanceledOnTouchOutside(false);
                    myDialog.setMax(100);
                    myDialog.setIndeterminate(true);
                    myDialog.setCancelable(false);
                    myDialog.show();
                    // Remember which entry to drop when the acknowledgement arrives; the list
                    // itself is left unchanged until then.
                    deleteIndex = position;
                    String msgId = mTimerList.get(position).getMsgId();
                    // Without a network no command is sent, and the loading dialog is left to its
                    // timeout.
                    if (NetUtil.isNetConnect(TimerNewActivity.this)) {
                        String address = mac + "@" + CommonMap.XMPPSERVERADDRESS;
                        // Fields are split by % and #. The node type, long address and the timer's
                        // msgId pick the entry, the fixed words fill the other slots, and unset
                        // marks a delete. For example, msgId 7 gives
                        // ...operate#<type>#<address>#alarm#7#en#...#repart#unset%zigbee.
                        String cmd = "wan_phone"+"%"+phoneMac+"%"+pwd+"%"+"operate"+"#"+nodeType+"#"+nodeLongAddress+"#"+"alarm"+"#"+msgId+"#"+"en"+"#"+"opentime"+"#"+"openEn"+"#"+"closetime"+"#"+"closeEn"+"#"+"repart"+"#unset%zigbee";
                        new Smart2Thread(cmd, address, TimerNewActivity.this, phoneMac, null,
                                model, "", null).start();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.common_no), (dialog12, which) -> {

                })
                .show();
    }

    private void updateTimerList(int position) {

        // flag "update" with the tapped position; the same index comes back in the result.
        Intent intent = new Intent(TimerNewActivity.this, TimerSettingNewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putString("pwd", pwd);
        bundle.putString("nodeLongAddress", nodeLongAddress);
        bundle.putString("flag", "update");
        bundle.putInt("index", position);
        bundle.putSerializable("deviceInfoModel", deviceInfoModel);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQ_UPDATE_TIMER_TO_SET);

    }

    private void showListView() {
        no_task.setVisibility(View.GONE);
        timer_list_view.setVisibility(View.VISIBLE);
        setAdapter();
    }

    private void showNoSettingView() {
        no_task.setVisibility(View.VISIBLE);
        timer_list_view.setVisibility(View.GONE);
    }

    private void setAdapter() {
        // The adapter is built once. Later calls only notify it, so a list object assigned to
        // mTimerList afterwards is not handed to it.
        if (mTimerAdapter == null) {
            mTimerAdapter = new TimerNewAdapt(TimerNewActivity.this, mTimerList, deviceInfoModel, mac, nodeLongAddress, deviceNode);
            timer_list_view.setAdapter(mTimerAdapter);
        } else {
            mTimerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initCommonHeader() {

        commonheadertitle = (TextView) findViewById(R.id.commonheadertitle);
        commonheaderrightbtn = (Button) findViewById(R.id.commonheaderrightbtn);
        commonheaderleftbtn = (Button) findViewById(R.id.commonheaderleftbtn);
        commen_top_bar = (RelativeLayout) findViewById(R.id.commen_top_bar);
    }

    @Override
    public void initHongMiHeader() {
        return;
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

        // Every message text is forwarded; only zigbee alarm acknowledgements are acted on.
        String msg = event.msg;

        doReceiveMsg(msg);
    }

    private void doReceiveMsg(String msg) {
        // "#unset" does not contain "#set", so an unset acknowledgement fails this test and
        // reaches the second branch.
        if (msg.endsWith("%zigbeeack") && msg.contains("#alarm#") && msg.contains("#set")) {
            // Posting through mHandle makes the UI work in handleMessage run on the thread that
            // created it in onCreate.
            Message newMsg = mHandle.obtainMessage();
            newMsg.what = MSG_TIMER_SET;
            newMsg.obj = msg;
            mHandle.sendMessage(newMsg);
        } else if (msg.endsWith("%zigbeeack") && msg.contains("#alarm#") && msg.contains("#unset")) {
            mHandle.sendEmptyMessage(MSG_TIMER_DELETE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIMER_SET:
                // The adapter is null until the list has been shown once.
                if(mTimerAdapter != null){
                    mTimerAdapter.cancelDialog();
                }
                ToastUtils.showShort(this, getResources().getString(R.string.setSuccess));
                // Returning false lets Handler go on to its own handleMessage.
                return false;

            case MSG_TIMER_DELETE:
                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                // The size test skips the removal when deleteIndex is no longer inside the list.
                if (mTimerList.size() > deleteIndex) {
                    mTimerList.remove(deleteIndex);
                }
                // This emptiness test uses mTimerList directly, unlike initView.
                if (mTimerList.size() == 0) {
                    showNoSettingView();
                } else {
                    setAdapter();
                }
                return false;
        }
        return false;
    }
}
