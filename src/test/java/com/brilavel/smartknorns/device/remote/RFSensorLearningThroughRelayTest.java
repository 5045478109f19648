/*
 * Tests that a door sensor can be learnt through a plug's RF module. A cloud account gets a plug,
 * the app logs in and waits until the plug reaches the local database, then opens the RF panel
 * directly with the plug's mac. The test checks the panel's layout, starts learning on the
 * door-sensor key and makes the simulated sensor send a code. It ends once the success toast shows
 * and exactly one row with that code is stored for the plug.
 */
package com.brilavel.smartknorns.device.remote;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brilavel.smartknorns.activity.RemoteControlPanelRFActivity;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import hosts.CloudHomes;
import hosts.DevicesRemote;

/** A door sensor learnt by a plug's RF module through the cloud's command relay, after a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RFSensorLearningThroughRelayTest {

    private static final String MAC = "ACCF23000035";

    @Test
    public void sensorOpenedWhileTheModuleLearnsIsSaved() throws Exception {
        CloudHomes.addDevice(Hosts.account("rf@mail.example", "secret1"), MAC, 18, "Door plug");
        Hosts.open(Hosts.login("rf@mail.example", "secret1"));
        // Polls the local database, because the plug added to the account above only reaches it
        // through the login's sync.
        DeviceJobs.runUntil("the plug in the app's list", () -> DeviceDao.getDeviceByMac(RuntimeEnvironment.getApplication(), MAC) != null);

        // As the home list opens it for a plug whose RF module has no remote yet (HomeDeviceFragment).
        RemoteControlPanelRFActivity panel = Hosts.open(new Intent(RuntimeEnvironment.getApplication(), RemoteControlPanelRFActivity.class)
                .putExtra("mac", MAC).putExtra("node_type", "rf_module"));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(panel.getWindow().getDecorView()));
        // Each pair holds a key's view id and the string resource of the word expected directly
        // under it.
        int[][] keyWords = {{R.id.image5, R.string.init_config_door_sensor}, {R.id.image2, R.string.rc_plug_rf_curtain}, {R.id.image3, R.string.rc_plug_rf_garage}, {R.id.image4, R.string.rc_plug_rf_universal}};
        for (int[] key : keyWords) { // each key's word right under it
            // Exact equality, so the label's top must touch the image's bottom with no pixel gap
            // or overlap.
            assertEquals(panel.findViewById(key[0]).getBottom(), DeviceJobs.text(panel, panel.getString(key[1])).getTop());
        }
        panel.findViewById(R.id.image5).performClick();
        DeviceJobs.runUntil("the module learning", () -> DevicesRemote.learningSensor(MAC));
        // The same code is looked up below as the stored row's history value.
        DevicesRemote.openSensor(MAC, "70412");

        String learnt = panel.getString(R.string.learning_succeed_1179);
        FinalDb db = FinalDb.create(panel);
        // The module's answer is handled on the relay's thread, which shows the message before it keeps the sensor.
        DeviceJobs.runUntil("the learnt message and the sensor kept", () -> learnt.equals(ShadowToast.getTextOfLatestToast())
                && !db.findAllByWhere(RemoteControlModel.class, "history = '70412'").isEmpty());
        // Queried again after the wait, so a duplicate row would make the count 2 and fail.
        List<RemoteControlModel> sensors = db.findAllByWhere(RemoteControlModel.class, "history = '70412'");
        assertEquals(1, sensors.size());
        assertEquals(11, sensors.get(0).getType());
        assertEquals(MAC, sensors.get(0).getMac());
    }
}
