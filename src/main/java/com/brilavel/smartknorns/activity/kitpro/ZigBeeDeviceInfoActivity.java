/*
 * Shows one ZigBee device, found by the "deviceId" extra, with its hardware and firmware versions,
 * an address, and a firmware-update row. onCreate binds the views, sets up the header, and loads
 * the device through ShortCutManager. It finishes if no device is found, and otherwise fills in
 * the fixed fields. onResume redraws the update button on every return, for example after coming
 * back from the update screen. Shared devices ("isShare") keep the update row hidden, and
 * updateFirmware passes the device data on to UpdateKitFirewareDetailActivity.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.UpdateKitFirewareDetailActivity;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.valvato.smartplugcronus.R;

public class ZigBeeDeviceInfoActivity extends RootActivity {

    /**
     * Package-private so the injector in the same package can assign them.
     */
    TextView device_title;
    TextView text_hardware_version;
    TextView text_firmware_version;
    TextView text_mac_address;
    Button btn_firmware_update;
    RelativeLayout layout_firmware_update;

    /**
     * Stays null if the lookup in initData fails, and the activity then finishes.
     */
    private ZigBeeDevice zigBeeDevice;
    /**
     * Read from the intent in initData and passed on unchanged to the update screen.
     */
    private boolean isShare;
    private int shareId;
    private DeviceShortCutVO deviceShortCutVO;

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(final Intent pIntent) {

    }

    /**
     * Reached through the injector's click listener. It reads zigBeeDevice and deviceShortCutVO,
     * which initData must already have set.
     */
    public void updateFirmware() {
        Intent intent = new Intent(this, UpdateKitFirewareDetailActivity.class);
        intent.putExtra("mac", zigBeeDevice.getDeviceMac());
        intent.putExtra("nodeLongAddress", zigBeeDevice.getLongAddress());
        intent.putExtra("nodeType", zigBeeDevice.getNodeType());
        intent.putExtra("softV", zigBeeDevice.getFirmwareVersion());
        intent.putExtra("softNew", zigBeeDevice.getLatestFirmVersion());
        intent.putExtra("softInfo", zigBeeDevice.getNewFirmwareDescription());
        intent.putExtra("ddinfo_name", deviceShortCutVO.getDeviceName());
        intent.putExtra("isShare", isShare);
        intent.putExtra("shareId", shareId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zigbee_device_info);
        ButterKnife.inject(this);
        initCommonHeader(0xffffffff);
        initTopBar();
        initData();
        // finish() in initData does not stop onCreate, so this return is what keeps initView from
        // dereferencing a null device.
        if (zigBeeDevice == null) {
            return;
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the button reflects any update made on the update screen.
        setUpdateButton();
    }

    /**
     * If the update flag is false, the row is hidden. If the firmware is the latest, the button is
     * disabled and grey with the "latest" text. Otherwise the button is enabled, with a plain or
     * red background depending on whether the user ignored this update.
     */
    private void setUpdateButton() {
        if (zigBeeDevice.isUpdateFirmware()) {
            if (zigBeeDevice.isLatestFirmware()) {
                btn_firmware_update.setEnabled(false);
                btn_firmware_update.setText(R.string.the_latest_version_474);
                btn_firmware_update.setTextColor(getResources().getColor(R.color.text_gray3));
                btn_firmware_update.setBackgroundResource(R.drawable.shape_device_detail_firmware_upgrade_button);
                // Refreshes the version text, which may have changed while the update screen was
                // open.
                text_firmware_version.setText(zigBeeDevice.getFirmwareVersion());
            } else {
                btn_firmware_update.setEnabled(true);
                if (zigBeeDevice.isIgnoreUpdate(this)) {
                    btn_firmware_update.setBackgroundResource(R.drawable.bg_firmware_update);
                } else {
                    btn_firmware_update.setBackgroundResource(R.drawable.bg_firmware_update_red);
                }
            }
            // The row is shown only for devices the user owns, matching the hiding in initView.
            if (!isShare) {
                layout_firmware_update.setVisibility(View.VISIBLE);
            }
        } else {
            layout_firmware_update.setVisibility(View.GONE);
        }
    }

    private void initData() {
        String deviceId = getIntent().getStringExtra("deviceId");
        isShare = getIntent().getBooleanExtra("isShare", false);
        shareId = getIntent().getIntExtra("shareId", 0);
        // isShare selects between shared and own shortcuts, so the same id can resolve
        // differently.
        deviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId, isShare);
        if (deviceShortCutVO != null) {
            // The id must belong to a ZigBee shortcut, or this cast throws ClassCastException.
            zigBeeDevice = ((ZigBeeDeviceShortCutVO) deviceShortCutVO).getZigBeeDevice();
        }
        if (zigBeeDevice == null) {
            finish();
        }
    }

    private void initView() {
        int imageResId = zigBeeDevice.getDeviceImage200X200();
        // A resource id of 0 means no image, and then the whole title, name included, is hidden.
        if (imageResId != 0) {
            Drawable drawable = getResources().getDrawable(imageResId);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum
            // size is used here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            device_title.setText(deviceShortCutVO.getDeviceName());
            device_title.setCompoundDrawables(null, drawable, null, null);
        } else {
            device_title.setVisibility(View.GONE);
        }

        text_hardware_version.setText(zigBeeDevice.getHardwareVersion());
        text_firmware_version.setText(zigBeeDevice.getFirmwareVersion());
        // Shows only the text before the first "$". For example, "00AB$2" becomes "00AB", and an
        // address with no "$" is shown whole.
        text_mac_address.setText(zigBeeDevice.getLongAddress().split("\\$")[0]);

        if (isShare) {
            layout_firmware_update.setVisibility(View.GONE);
        }
    }

    private void initTopBar() {
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE rather than GONE keeps the button's space, so the title stays in place.
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheadertitle.setText(R.string.ddinfo_name_title);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }

}
