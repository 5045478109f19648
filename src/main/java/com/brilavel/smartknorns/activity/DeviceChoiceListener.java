/*
 * Stores a device picked in the scene linkage screen's choice dialog into that activity. It reads
 * the chosen index from the shared ChoiceOnClickListener, looks the device up by MAC and fills the
 * fields that doSave reads later. A device stored with version 9 becomes checkMac, with a node
 * address; any other device becomes linkageMac.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.valvato.smartplugcronus.R;

class DeviceChoiceListener implements DialogInterface.OnClickListener {
    final ChoiceOnClickListener chooseListener;
    final SceneLinkageSetActivity sceneActivity;

    DeviceChoiceListener(SceneLinkageSetActivity sceneLinkageSetActivity, ChoiceOnClickListener listener) {
        this.sceneActivity = sceneLinkageSetActivity;
        this.chooseListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The whichButton argument is ignored, so the choice comes only from getWhich, which must
        // be a valid index into devices.
        ShortcutModel deviceModel = sceneActivity.devices[this.chooseListener.getWhich()];
        String deviceMac = deviceModel.getDeviceMac();
        DeviceModel dm = DeviceDao.getDeviceByMac(sceneActivity, deviceMac);
        // Unknown devices and any version other than 9 take this branch. checkMac is cleared and
        // the MAC goes to linkageMac, which doSave hands back in its activity result.
        if (dm == null || dm.getVersion() != 9) {
            sceneActivity.checkMac = "";
            sceneActivity.linkageMac = deviceMac;
            DeviceModel deviceModelByMac = DeviceDao.getDeviceByMac(sceneActivity, deviceMac);
            // This uses the name from the second lookup, or the MAC when the device is not in DeviceDao.
            sceneActivity.linkage_title.setText(sceneActivity.getResources().getString(R.string.scene_condition_setting_motion_sensor) + "(" + (deviceModelByMac != null ? deviceModelByMac.getName() : deviceMac) + ")");
            Drawable rightCheck = sceneActivity.getResources().getDrawable(R.drawable.linkage_set_check_pressed);
            // setCompoundDrawables draws nothing without bounds, so both branches size the pressed
            // check icon first.
            rightCheck.setBounds(0, 0, rightCheck.getMinimumWidth(), rightCheck.getMinimumHeight());
            sceneActivity.linkage_condition.setCompoundDrawables(null, null, rightCheck, null);
        } else {
            sceneActivity.checkMac = deviceMac;
            // The node is matched under the shortcut's plugin MAC. When none is found, val1 keeps
            // its earlier value, and doSave sends nothing while val1 is null or empty.
            DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(sceneActivity, sceneActivity.checkMac, deviceModel.getPluginMac());
            if (dnm != null) {
                sceneActivity.val1 = dnm.getNodeLongAdress();
            }
            DeviceModel deviceModelByMac = DeviceDao.getDeviceByMac(sceneActivity, deviceMac);
            sceneActivity.linkage_title.setText(sceneActivity.getResources().getString(R.string.scene_condition_setting_motion_sensor) + "(" + deviceModelByMac.getName() + ")");
            Drawable rightCheck = sceneActivity.getResources().getDrawable(R.drawable.linkage_set_check_pressed);
            rightCheck.setBounds(0, 0, rightCheck.getMinimumWidth(), rightCheck.getMinimumHeight());
            sceneActivity.linkage_condition.setCompoundDrawables(null, null, rightCheck, null);
        }
    }
}
