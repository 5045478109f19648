/*
 * Runs a device-joining session for the current home's host hub: a tap starts a 120 second
 * countdown, asks the hub to open joining, and after one second starts polling for discovered
 * devices every five seconds. Polled results replace the shared mDeviceCoreList in place, and a
 * bottom popup lists them for adding one by one, adding all, or deleting. A second tap, the
 * countdown reaching zero, or destruction closes joining; polling ends on the hub's joinOff ack,
 * or at once when no hub service exists. Devices confirmed on the edit screens come back through
 * onActivityResult and are removed from the list.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.config.ui.adapter.ZigBeeDeviceListAdapter;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDeviceCore;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KUserServiceImpl;
import com.brilavel.smartknorns.biz.interefaces.KUserResponse;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.device.node_zigbee.control.common.ZigbeeConfigSuccessAndControlActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.brilavel.smartknorns.widget.WaterWaveView;
import com.valvato.smartplugcronus.R;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AddZigBeeDeviceActivity extends RootActivity {
  /**
   * One request code serves both edit screens, so onActivityResult handles a result from either in
   * the same way.
   */
  private static final int REQ_ADD_DEVICE = 100;

  Button btn_start;
  TextView text_how_add;
  RelativeLayout main;
  TextView text_add_zigbee_step_1;
  TextView text_add_zigbee_step_2;
  TextView text_add_zigbee_step_3;
  TextView text_device_count;
  TextView text_start_or_stop;
  WaterWaveView mWaterWaveView;

  private PowerManager.WakeLock mWakeLock;
  private Handler mHandler;
  /**
   * True while a session runs; startCountdown, startAnim, the delayed start lambda and onDestroy
   * all branch on it.
   */
  private boolean mStart;
  private String mDeviceMac;
  private DeviceModel mDeviceModel;
  /**
   * Set in onPause and cleared in onResume; while it is true, polled results are dropped and the
   * list is not refreshed.
   */
  boolean mActivityPause;

  private OpenfireService mOpenfireService;

  //PopView Logic
  PopupWindow mDeviceListPop;
  private ZigBeeDeviceListAdapter mZigBeeDeviceListAdapter;
  /**
   * The adapter is built over this exact instance, so it is always changed in place with clear,
   * addAll and remove; assigning a new list would leave the adapter showing stale rows.
   */
  List<DeviceCore> mDeviceCoreList;
  private static final int MAX_COUNT = 120;
  private int count = MAX_COUNT;

  /**
   * On stop, count returns to 120 so the next start counts from the top. On start, mStart is set
   * only after showStartView, because startAnim returns early when mStart is already true; by the
   * time startJoinOn's delayed check runs a second later, mStart is true.
   */
  public void startCountdown(View v) {
    if (mStart) {
      stopJoinOn();
      showStopView();
      count = MAX_COUNT;
      mStart = false;
    } else {
      showStartView();
      startJoinOn();
      mStart = true;
    }
  }

  public void help() {
    Resources resources;
    int strRes;
    // Both branches read from the same resources; only the help URL string id differs.
    if (AppUtil.isDomesticVersion(this) || AppUtil.isTestVersion(this)) {
      resources = getResources();
      strRes = R.string.url_zigbee_config_help_cn;
    } else {
      resources = getResources();
      strRes = R.string.url_zigbee_config_help;
    }
    DataUtil.openWeb(this, resources.getString(strRes));
  }

  private void showStartView() {
    startAnim();
    text_start_or_stop.setText(R.string.config_zigbee_tap_stop);
  }

  /**
   * Sends request code OpenfireService.CMD_START_JOIN_ON_ZIGBEE_NODE to open joining, then polls
   * after one second. The delayed lambda rechecks mStart, so a stop within that second never
   * starts discovery.
   */
  private void startJoinOn() {
    // When no host device was found this is null, so no join command is sent, but polling is still
    // scheduled below.
    if (mOpenfireService != null) {
      mOpenfireService.requestOpenfire(OpenfireService.CMD_START_JOIN_ON_ZIGBEE_NODE,null);
    }
    mHandler.postDelayed(()-> {
      if (! mStart)
        return;
      text_add_zigbee_step_1.setAlpha(0.5f);
      text_add_zigbee_step_2.setAlpha(1f);
      text_add_zigbee_step_3.setAlpha(0.5f);
      // Removing before posting keeps a quick stop and restart from leaving two polling loops
      // running.
      mHandler.removeCallbacks(discoverDeviceTask);
      mHandler.post(discoverDeviceTask);
    } , 1000);
  }

  /**
   * Request code OpenfireService.CMD_STOP_JOIN_ON_ZIGBEE_NODE closes joining. When no
   * OpenfireService was built because the host device model was missing, no ack can arrive, so
   * discovery polling is removed here instead.
   */
  private void stopJoinOn() {
    if (mOpenfireService != null) {
      mOpenfireService.requestOpenfire(OpenfireService.CMD_STOP_JOIN_ON_ZIGBEE_NODE,null);
    } else {
      mHandler.removeCallbacks(discoverDeviceTask);
    }
  }

  private void stopAnim() {
    // Only halts the countdown; count keeps its value until a stop path resets it.
    mHandler.removeCallbacks(countdownTask);
    mWaterWaveView.stopImmediately();
  }

  private void startAnim() {
    if (mStart)
      return;
    text_add_zigbee_step_1.setVisibility(View.VISIBLE);
    text_add_zigbee_step_2.setVisibility(View.VISIBLE);
    text_add_zigbee_step_3.setVisibility(View.VISIBLE);

    // Step 1 shows at full opacity while the countdown runs; step 2 takes over once discovery
    // starts.
    text_add_zigbee_step_1.setAlpha(1f);
    text_add_zigbee_step_2.setAlpha(0.5f);
    text_add_zigbee_step_3.setAlpha(0.5f);
    text_device_count.setVisibility(View.INVISIBLE);

    mWaterWaveView.start();
    // Remove then post so a repeated start never runs two countdown chains that would decrement
    // twice a second.
    mHandler.removeCallbacks(countdownTask);
    mHandler.post(countdownTask);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_zig_bee_device);
    // Views must be injected before initData and initView touch them, and initData must create
    // mDeviceCoreList before initView hands it to the adapter. If initData calls finish, initView
    // still runs.
    ButterKnife.inject(this);
    initCommonHeader(Color.GREEN);
    initTopBar();
    initData();
    initView();
  }

  @Override protected void onResume() {
    super.onResume();
    mActivityPause = false;
    // The lock exists only if PowerManager was available; it is acquired here and released in
    // onPause, so it is held only while the screen is in the foreground.
    if (mWakeLock != null) {
      mWakeLock.acquire();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    mActivityPause = true;
    if (mWakeLock != null) {
      mWakeLock.release();
    }
  }

  private void initView() {
    mWaterWaveView.setDuration(8000);
    mWaterWaveView.setStyle(Paint.Style.FILL);
    mWaterWaveView.setMaxRadius(1000);
    mWaterWaveView.setSpeed(800);
    mWaterWaveView.setColor(Color.WHITE);
    mWaterWaveView.setInterpolator(new LinearOutSlowInInterpolator());
    initDeviceListPop();
  }

  private TextView text_top;
  private TextView btn_add_all;
  private SwipeRecyclerView list_devices;

  private void initDeviceListPop() {
    View contentView = LayoutInflater.from(this).inflate(R.layout.pop_zigbee_list, null);
    text_top = contentView.findViewById(R.id.text_top);
    btn_add_all = contentView.findViewById(R.id.btn_add_all);
    list_devices = contentView.findViewById(R.id.list_devices);
    // The height is 38 percent of the screen, e.g. a 2000 px screen gives 760 px. Outside touches
    // do not dismiss the popup; updatePopViewList dismisses it once the list is empty.
    mDeviceListPop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
        (int) (ScreenUtil.getScreenHeight(this) * 0.38f));
    mDeviceListPop.setContentView(contentView);
    mDeviceListPop.setFocusable(false);
    mDeviceListPop.setOutsideTouchable(false);

    mZigBeeDeviceListAdapter = new ZigBeeDeviceListAdapter(this, mDeviceCoreList);
    // A device whose static data has an edit view strategy opens the control screen; any other
    // device goes to ConfigSuccessActivity with only its short-cut object. Both return under
    // REQ_ADD_DEVICE.
    mZigBeeDeviceListAdapter.setOnAddButtonClickListener(deviceCore -> {
      if (((IZigBeeDeviceStatic) deviceCore.getiDeviceStatic()).getDeviceEditViewStrategy() != null) {
        skip2DeviceEditActivity(new ZigBeeDeviceShortCutVO(deviceCore));
      } else {
        editDeviceNameAndRoom(null, new ZigBeeDeviceShortCutVO(deviceCore), false);
      }
    });

    btn_add_all.setOnClickListener(v -> {
      // A new ArrayList copy is passed, so the extra is not the live adapter list, and the cast
      // succeeds because the copy really is an ArrayList.
      List<DeviceCore> cores = new ArrayList<>();
      cores.addAll(mDeviceCoreList);
      editDeviceNameAndRoom((ArrayList<DeviceCore>) cores, null, true);
    });

    list_devices.setLayoutManager(new LinearLayoutManager(this));

    //how to add?
    text_how_add.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    text_how_add.getPaint().setAntiAlias(true);

    // Every row gets a single red delete item on its right side, 60 dp wide and full row height.
    list_devices.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> {
      SwipeMenuItem deleteItem = new SwipeMenuItem(this);
      deleteItem.setBackgroundColorResource(R.color.red_e65251);
      deleteItem.setText(R.string.common_delete);
      deleteItem.setTextColor(Color.WHITE);
      deleteItem.setTextSize(10);
      deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      deleteItem.setWidth((int) ScreenUtil.dp2px(this, 60));
      rightMenu.addMenuItem(deleteItem);
    });

    list_devices.setOnItemMenuClickListener((menuBridge, position) -> {
      menuBridge.closeMenu();
      SuperProgressDialog dialog =
          ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
      // The target is captured by position at tap time and later removed by object, so list
      // changes made while the request is in flight do not shift which row is removed. The list
      // changes only when the response is true.
      final DeviceCore target = mDeviceCoreList.get(position);
      KUserServiceImpl.getInstance(this)
          .removeZigBeeDevices(target,
              new KUserServiceImpl.KUserCallback<Boolean>() {
                @Override public void onResponse(KUserResponse<Boolean> response) {
                  if (response.get()) {
                    ShowDialogUtil.closeSuperProgressDialog(dialog);
                    mDeviceCoreList.remove(target);
                    updatePopViewList(mDeviceCoreList);
                  }
                }

                @Override public void onResponseError(ResponseErrorInfo error) {
                  ShowDialogUtil.closeSuperProgressDialog(dialog);
                  ToastUtils.showToast(AddZigBeeDeviceActivity.this,
                      error.getErrorMessage(AddZigBeeDeviceActivity.this));
                }
              });
    });
    list_devices.setAdapter(mZigBeeDeviceListAdapter);
  }

  private void skip2DeviceEditActivity(DeviceShortCutVO vo) {
    Intent intent = new Intent(this, ZigbeeConfigSuccessAndControlActivity.class);
    // The control screen receives the short-cut object under "device" with is_from_config set to
    // true.
    intent.putExtra("is_from_config", true);
    intent.putExtra("device", vo);
    startActivityForResult(intent, REQ_ADD_DEVICE);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Closes joining on the hub if the screen is destroyed mid-session.
    if (mStart)
      stopJoinOn();
    // mHandler stays null when initData finished early without a home
    if (mHandler != null)
      mHandler.removeCallbacksAndMessages(null);
  }

  private Runnable countdownTask;
  private Runnable discoverDeviceTask;

  private void initData() {
    PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
    if (pm != null) {
      // FULL_WAKE_LOCK keeps the screen on at full brightness while the search runs.
      this.mWakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK), "WakeLock");
    }
    // The list is created before the home check, so the adapter receives a non-null list even when
    // the screen finishes early.
    mDeviceCoreList = new ArrayList<>();
    HomeModel homeModel = HomeDAO.findById(this,
        LocalInfoUtil.getIntValueFromSP(this, "userinfo", "homeId"));
    // Returning here also leaves countdownTask and discoverDeviceTask null along with mHandler.
    if (homeModel == null) {
      finish();
      return;
    }
    mDeviceMac = homeModel.getHostId();
    mDeviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac);
    // The hub service is built only when the host device row exists, and it gets its own Handler
    // separate from mHandler.
    if (mDeviceModel != null)
      mOpenfireService =
          new OpenfireService(this, phoneMac,
              mDeviceModel, new Handler());
    mHandler = new Handler();
    // Each tick shows count and then decrements it. From 120 it shows "120S" down to "1S", and the
    // next tick finds 0, so the session ends about 120 seconds after starting, through the same
    // steps as a manual stop, with count reset for the next run.
    countdownTask = () -> {
      if (count == 0) {
        count = MAX_COUNT;
        showStopView();
        stopJoinOn();
        mStart = false;
        return;
      }
      btn_start.setText(count + "S");
      count--;
      mHandler.postDelayed(countdownTask, 1000);
    };

    // Polls every five seconds, regardless of the result. A joinOff ack, a stop without a host
    // service, a restart or onDestroy removes it from the handler.
    discoverDeviceTask = () -> {
      KUserServiceImpl.getInstance(this).discoverZigBeeDevices(mDeviceMac,
          new KUserServiceImpl.KUserCallback<List<DeviceCore>>() {
            @Override public void onResponse(final KUserResponse<List<DeviceCore>> response) {
              List<DeviceCore> cores = response.get();
              // A null result or a paused screen skips the update entirely, leaving the previous
              // list and popup as they were.
              if (cores == null || mActivityPause)
                return;
              mDeviceCoreList.clear();
              mDeviceCoreList.addAll(cores);
              updatePopViewList(cores);
              // The popup is shown at the bottom of main only when it is hidden and at least one
              // device was found.
              if (mDeviceListPop != null
                  && !mDeviceListPop.isShowing()
                  && cores.size() > 0) {
                mDeviceListPop.showAtLocation((View) main, Gravity.BOTTOM, 0, 0);
              }
            }

            // Errors are ignored; the next poll is still scheduled because rescheduling happens
            // outside the callback.
            @Override public void onResponseError(final ResponseErrorInfo error) {}
          });
      // The next poll is scheduled right after issuing the request rather than after its response,
      // so a slow response can overlap the next request.
      mHandler.postDelayed(discoverDeviceTask, 5000);
    };
  }

  /**
   * The adapter reads mDeviceCoreList itself; cores only supplies the count and the empty check,
   * so callers pass that list or one with identical contents. For example, 3 devices show the
   * plural count text with the add-all button, while 1 device shows the singular text with the
   * button hidden.
   */
  final void updatePopViewList(List<DeviceCore> cores) {
    if (mZigBeeDeviceListAdapter != null) {
      mZigBeeDeviceListAdapter.notifyDataSetChanged();
      String text;
      if (cores.size() > 1) {
        btn_add_all.setVisibility(View.VISIBLE);
        text = getResources().getString(R.string.config_zigbee_search_added_devices_count,
            cores.size() + "");
      } else {
        btn_add_all.setVisibility(View.INVISIBLE);
        text = getResources().getString(R.string.config_zigbee_search_added_device_count,
            cores.size() + "");
      }
      text_top.setText(text);
    }
    // Runs even without an adapter, so an empty list always closes the popup.
    if (mDeviceListPop != null && cores.size() == 0) {
      mDeviceListPop.dismiss();
    }
  }

  private void showStopView() {
    stopAnim();
    btn_start.setText(R.string.config_zigbee_start);
    // The hint under the wave is shown only when nothing was found and the popup is not already
    // covering the screen.
    if (mDeviceCoreList.size() == 0 && !mDeviceListPop.isShowing()) {
      text_device_count.setVisibility(View.VISIBLE);
    }
    text_start_or_stop.setText(R.string.config_zigbee_tap_start);
    text_add_zigbee_step_1.setAlpha(0.5f);
    text_add_zigbee_step_2.setAlpha(0.5f);
    // Step 3 is highlighted once the session has stopped.
    text_add_zigbee_step_3.setAlpha(1f);
  }

  private void initTopBar() {
    commonheadertitle.setText(R.string.config_zigbee_title);
    commonheaderrightbtn.setVisibility(View.INVISIBLE);
    commonheaderleftbtn.setColorFilter(Color.WHITE);
    commonheaderleftbtn.setOnClickListener(v -> finish());
  }

  @Override public void doReceive(Intent intent) {

  }

  @Override public void XmppConnectionEvent(XmppConnectionEvent event) {
    final String message = event.msg;
    // A reply must end with "%zigbeeack" and carry the join marker. The joinOn ack is ignored, and
    // the joinOff ack ends polling, so with a hub service present, polling continues until the hub
    // confirms it has closed joining.
    if (message.endsWith("%zigbeeack") && message.contains("#joinOn%")) {

    } else if (message.endsWith("%zigbeeack") && message.contains("#joinOff%")) {
      mHandler.removeCallbacks(discoverDeviceTask);
    }
  }

  private void startRippleAnim(View view, float start, float end) {
    final AnimationSet as = new AnimationSet(true);
    // Scales from start to end about the view's centre while alpha fades from 0.5 to 0.3. Both
    // repeat without end, and the set's 2000 ms duration applies to each child.
    ScaleAnimation sa = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    AlphaAnimation aa = new AlphaAnimation(0.5f, 0.3f);

    sa.setDuration(2 * 1000);
    sa.setRepeatCount(Animation.INFINITE);
    aa.setRepeatCount(Animation.INFINITE);
    as.setDuration(2 * 1000);

    as.addAnimation(sa);
    as.addAnimation((Animation) aa);
    view.setAnimation((Animation) as);
    view.startAnimation((Animation) as);
  }

  private void stopRippleAnim(View view) {
    view.clearAnimation();
  }

  @Override public void initHongMiHeader() {

  }

  /**
   * A single add passes vo with cores null and isSaveGroup false, while add-all passes every core
   * with vo null and isSaveGroup true; the back button stays enabled in both cases.
   */
  private void editDeviceNameAndRoom(ArrayList<DeviceCore> cores, DeviceShortCutVO vo,
      boolean isSaveRoom) {
    Intent intent = new Intent(this, ConfigSuccessActivity.class);
    intent.putExtra("device", vo);
    intent.putExtra("isBackDisable", false);
    intent.putExtra("isSaveGroup", isSaveRoom);
    intent.putExtra("deviceGroup", cores);
    startActivityForResult(intent, REQ_ADD_DEVICE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK answers to REQ_ADD_DEVICE are handled. A result without a device clears the
    // whole list and dismisses the popup; otherwise the entry whose ZigBee long address matches
    // the returned device is removed.
    if (requestCode == REQ_ADD_DEVICE && resultCode == RESULT_OK) {
      if (mDeviceCoreList == null)
        return;
      DeviceShortCutVO vo = (DeviceShortCutVO) data.getSerializableExtra("device");
      if (vo == null) {
        mDeviceCoreList.clear();
        updatePopViewList(mDeviceCoreList);
      } else {
        DeviceCore core = vo.getDeviceCore();
        for (DeviceCore deviceCore : mDeviceCoreList) {
          // Both casts rely on every core being a ZigBeeDeviceCore.
          if (((ZigBeeDeviceCore) core).getZigBeeDevice()
              .getLongAddress()
              .equals(((ZigBeeDeviceCore) deviceCore).getZigBeeDevice().getLongAddress())) {
            mDeviceCoreList.remove(deviceCore);
            updatePopViewList(mDeviceCoreList);
            // Returning right after the remove stops the for-each from advancing over a modified
            // list, which would throw ConcurrentModificationException.
            return;
          }
        }
      }
    }
  }
}
