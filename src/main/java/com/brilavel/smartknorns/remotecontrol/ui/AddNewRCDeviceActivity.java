/*
 * Screen for adding a remote control to an existing device. onCreate resolves the device's
 * shortcut from the "deviceId" extra, then fills one grid with RF remote types and one with the IR
 * types that shortcut supports. Garage and curtain picks build a RemoteControlCore through
 * RemoteCoreFactory and save it here; universal and IR picks open another activity with the device
 * MAC. initData must run before initView, because both grids read mDeviceShortCutVO.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.hubrc.adapter.GridViewAdapter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlCurtainHorizontal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlCurtainVertical;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlGarage;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlIRUniversal;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.CommonDeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceV2ShortCutVO;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;
import com.brilavel.smartknorns.remotecontrol.model.factory.RemoteCoreFactory;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddNewRCDeviceActivity extends RootActivity{

    /**
     * These five view fields are filled by ButterKnife.inject in onCreate and are package-private
     * so the injector can assign them.
     */
    RecyclerView rf_grid;
    RecyclerView ir_grid;

    TextView rf_device;
    TextView ir_device;
    RelativeLayout layout;
    /**
     * The curtain type picker is kept in a field so that its button listeners can dismiss it.
     */
    private PopupWindow popupWindow;

    private DeviceShortCutVO mDeviceShortCutVO;

    /**
     * doSave shows this loading dialog, and each save callback closes it.
     */
    private SuperProgressDialog superProgressDialog;
    /**
     * The IR grid rows are built in this list's order, so a clicked position indexes straight back
     * into it.
     */
    private List<IDeviceStatic> supportIRDeviceList;
    /**
     * This hook and the two that follow have empty bodies, so the screen does nothing on them.
     */
    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before inject looks up views, and initData must run before
        // initView. addActivity registers this screen, so the removeAllActivity call after a
        // successful save also reaches it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        BaseApplication.getInstance().addActivity(this);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
        initView();

    }


    private void initTopBar() {
        commonheadertitle.setText(getResources().getText(R.string.rc_plug_device_add));
        commonheaderrightbtn.setImageResource(R.drawable.ic_question_mark_selector);
        // The help button opens the address held in config_help.
        commonheaderrightbtn.setOnClickListener(view -> {
            DataUtil.openWeb(this, getResources().getString(R.string.config_help));
        });
        commonheaderleftbtn.setOnClickListener(view -> {
            finish();
        });
    }


    private void initView() {

        // initData may already have called finish, but finish does not stop onCreate from
        // continuing. This check keeps initView from using a null shortcut.
        if (mDeviceShortCutVO == null){
            finish();
            return;
        }
        // Without RF support the RF grid, the RF label and the IR label are all hidden, which
        // leaves only the IR grid.
        if (!mDeviceShortCutVO.isSupportRF(this)){
            rf_grid.setVisibility(View.GONE);
            rf_device.setVisibility(View.GONE);
            ir_device.setVisibility(View.GONE);
        }else {
            // Icons are assigned by comparing each name with the three known RF strings. A name
            // that matches none keeps icon 0.
            String [] rf_names = getResources().getStringArray(R.array.remote_control_rf);
            int [] rf_icons = new int[rf_names.length];
            List<Map<String, Object>> rf_data = new ArrayList<>();
            for (int i = 0; i < rf_names.length; i++) {
                if (rf_names[i].equals(getResources().getString(R.string.rc_plug_rf_curtain))){
                    rf_icons[i] = R.mipmap.home_img_curtain;
                }else if (rf_names[i].equals(getResources().getString(R.string.rc_plug_rf_garage))){
                    rf_icons[i] = R.mipmap.home_img_garage;
                }else if (rf_names[i].equals(getResources().getString(R.string.rc_plug_rf_universal))){
                    rf_icons[i] = R.mipmap.home_img_universal_rf;
                }
                // GridViewAdapter rows are maps with "name" and "icon" keys, shown four to a row.
                Map<String, Object> gridmapKG = new HashMap<String, Object>();
                gridmapKG.put("name", rf_names[i]);
                gridmapKG.put("icon", rf_icons[i]);
                rf_data.add(gridmapKG);
            }
            GridViewAdapter rf_adapter = new GridViewAdapter(this, rf_data);
            GridLayoutManager rf_layoutManager = new GridLayoutManager(this, 4);
            rf_grid.setLayoutManager(rf_layoutManager);
            rf_grid.setAdapter(rf_adapter);
            // The click handler matches the name at the clicked position against the same strings.
            // Curtain opens the type picker; garage saves at once on the main device MAC;
            // universal opens the universal panel with the RF universal type.
            rf_adapter.setOnItemClickListener(position -> {
                if (getResources().getString(R.string.rc_plug_rf_curtain).equals(rf_names[position])){
                    showSelectTypeWindow();
                }else if (getResources().getString(R.string.rc_plug_rf_garage).equals(rf_names[position])){
                    doSave(RemoteCoreFactory.createCustomDevice(this,
                            mDeviceShortCutVO.getMainDeviceMac(), new RemoteControlGarage()));
                }else if (getResources().getString(R.string.rc_plug_rf_universal).equals(rf_names[position])){
                    Intent intent = new Intent(this, RCUniversalPanelActivity.class);
                    // The cast requires the shortcut to be a CommonDeviceShortCutVO. This route
                    // uses getDeviceMac, while garage and curtain use getMainDeviceMac.
                    intent.putExtra("deviceMac",((CommonDeviceShortCutVO)mDeviceShortCutVO).getDeviceMac());
                    intent.putExtra("deviceType", DeviceTypeModel.Shortcut_remote_control_rf_universal);
                    startActivity(intent);
                }
            });
        }
        List<Map<String, Object>> data = new ArrayList<>();
        supportIRDeviceList = mDeviceShortCutVO.getSupportIRDeviceList();
        // A null list leaves the IR grid empty, and it also leaves the click handler with nothing
        // to index.
        if (supportIRDeviceList != null){
            for (IDeviceStatic deviceStatic:supportIRDeviceList){
                Map<String, Object> gridMap = new HashMap<>();
                gridMap.put("name", getResources().getString(deviceStatic.getAddNewDeviceDefaultTitle()));
                gridMap.put("icon", deviceStatic.getHomeShortCutIcon());
                // When RF is also offered, the IR universal entry is relabelled with
                // rc_plug_ir_universal so it reads differently from the RF entry.
                if (mDeviceShortCutVO.isSupportRF(this) && deviceStatic instanceof RemoteControlIRUniversal){
                    gridMap.put("name", getResources().getString(R.string.rc_plug_ir_universal));
                }
                data.add(gridMap);
            }
        }
        GridViewAdapter adapter = new GridViewAdapter(this, data);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        ir_grid.setLayoutManager(layoutManager);
        ir_grid.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            // Location-capable types open BrandListByLocationActivity, the universal IR type opens
            // the universal panel, and any other type opens BrandListActivity. The first and last
            // pass the type itself as "rc_device"; the universal route passes only the MAC and no
            // device type.
            IDeviceStatic deviceStatic = supportIRDeviceList.get(position);
            // The location test comes first, so a type that passes it is sent to the location list
            // even if it is also a universal type.
            if (deviceStatic instanceof IRemoteControlStatic && ((IRemoteControlStatic) deviceStatic).supportLocation()) {
                Intent intent = new Intent(this, BrandListByLocationActivity.class);
                intent.putExtra("deviceId", ((CommonDeviceShortCutVO)mDeviceShortCutVO).getDeviceMac());
                // deviceStatic travels as an intent extra, so the implementations listed must be
                // serializable or parcelable.
                intent.putExtra("rc_device", deviceStatic);
                startActivity(intent);
            }else if (deviceStatic instanceof RemoteControlIRUniversal){
                Intent intent = new Intent(this, RCUniversalPanelActivity.class);
                intent.putExtra("deviceMac",((CommonDeviceShortCutVO)mDeviceShortCutVO).getDeviceMac());
                startActivity(intent);
            }else {
                Intent intent = new Intent(this, BrandListActivity.class);
                intent.putExtra("deviceId", ((CommonDeviceShortCutVO)mDeviceShortCutVO).getDeviceMac());
                intent.putExtra("rc_device", deviceStatic);
                startActivity(intent);
            }
        });

    }

    private void doSave(RemoteControlCore remoteControlCore) {
        // The core is wrapped in a new shortcut and saved. The loading dialog uses
        // CommonMap.TIMEOUT_COMMON and is closed by whichever callback fires.
        RemoteControlDeviceV2ShortCutVO deviceShortCutVO = new RemoteControlDeviceV2ShortCutVO(remoteControlCore);
        superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
        deviceShortCutVO.saveNewDevice(this, new DeviceShortCutVO.SaveDeviceCallback() {
            @Override
            public void onSaved(String serverProductId) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                // On success this opens the detail screen that the shortcut names and passes the
                // shortcut along, then finishes this screen and calls removeAllActivity.
                Intent intent = new Intent(AddNewRCDeviceActivity.this, deviceShortCutVO.getDeviceDetailActivity());
                intent.putExtra("device", deviceShortCutVO);
                AddNewRCDeviceActivity.this.startActivity(intent);
                AddNewRCDeviceActivity.this.finish();
                BaseApplication.getInstance().removeAllActivity();
            }

            @Override
            public void onSaveFailed(String serverProductId) {
                // A failure only closes the dialog, so the user stays on this screen with no
                // message.
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);

            }

            @Override
            public void onTimestampError() {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                // A timestamp mismatch closes the dialog and shows its own toast.
                ToastUtils.showToast(AddNewRCDeviceActivity.this, getResources().getString(R.string.error_timestamp_not_same));
            }
        });
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("deviceId");
        // The shortcut is looked up by the "deviceId" extra. When none is found, finish is called,
        // but initView still runs and repeats the null check.
        mDeviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId, false);
        if (mDeviceShortCutVO == null){
            finish();
        }
    }


    private void showSelectTypeWindow() {

        // The popup offers cancel and two type buttons. Each handler dismisses the window before
        // acting.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(view1 -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_type_1).setOnClickListener(view12 -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // Type "0" becomes a horizontal curtain in selectType, and any other value becomes a
            // vertical one.
            selectType("0");
        });
        view.findViewById(R.id.btn_type_2).setOnClickListener(view13 -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            selectType("1");
        });
        // The popup fills the parent with clipping turned off, so it may extend past the window
        // bounds. Being focusable lets it take key input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        // layout serves only as the anchor; Gravity.CENTER with zero offsets centres the popup.
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);


    }

    private void selectType(String type) {
        // Both curtain types are saved as custom devices on the main device MAC, in the same way
        // as the garage.
        doSave("0".equals(type)? RemoteCoreFactory.createCustomDevice(this,
                mDeviceShortCutVO.getMainDeviceMac(), new RemoteControlCurtainHorizontal()):
                RemoteCoreFactory.createCustomDevice(this,
                mDeviceShortCutVO.getMainDeviceMac(), new RemoteControlCurtainVertical()));

    }


}
