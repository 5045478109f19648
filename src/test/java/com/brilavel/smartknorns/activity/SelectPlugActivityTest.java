/*
 * Tests the screen that offers plugs for a new remote. The plug() helper saves a device,
 * optionally gives it a home-list shortcut, and saves one plugin record for each module name it is
 * given. Two plugs are seeded: one listed, with tp, rf and ir modules, and one unlisted with only
 * an ir module. The grid is expected to offer just the listed plug's RF and IR modules. Tapping
 * the IR entry opens the IR panel for that plug's MAC.
 */
package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.GridView;

import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DevicePluginModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The plugs offered for a new remote: the IR and RF modules of plugs in the home list; the IR one tapped opens its IR panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class SelectPlugActivityTest {

    /**
     * listed controls whether a "device" shortcut is saved; the screen is expected to ignore plugs
     * without one.
     */
    private static void plug(Application app, String mac, String name, boolean listed, String... plugins) {
        DeviceModel plug = new DeviceModel();
        plug.setMac(mac);
        plug.setName(name);
        plug.setVersion(4);
        DeviceDao.saveDevice(app, plug);
        if (listed) {
            ShortcutModel shortcut = new ShortcutModel();
            shortcut.setShortcutType("device");
            shortcut.setDeviceMac(mac);
            ShortcutDao.saveShortcut(app, shortcut);
        }
        // Each module name becomes its own plugin row for the same MAC.
        for (String name2 : plugins) {
            DevicePluginModel plugin = new DevicePluginModel();
            plugin.setMac(mac);
            plugin.setPluginName(name2);
            FinalDb.create(app).save(plugin);
        }
    }

    @Test
    public void offersTheListedPlugsRemoteModulesAndOpensTheIrPanel() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        plug(app, "0a1b2c3d4e81", "Hall plug", true, "tp_module", "rf_module", "ir_module");
        // Has an ir_module but no shortcut, so it should not appear in the grid.
        plug(app, "0a1b2c3d4e82", "Unlisted plug", false, "ir_module");

        SelectPlugActivity activity = Robolectric.buildActivity(SelectPlugActivity.class,
                new Intent(app, SelectPlugActivity.class)).setup().get();
        GridView grid = activity.findViewById(R.id.plugGrid);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));
        // The RF module, then the IR module: not tp_module, nor the plug that has no place in the home list.
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the IR module, after the RF one. A null view is accepted because
        // performItemClick just hands it on to the listener.
        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteControlPanelIRActivity.class.getName(), opened.getComponent().getClassName());
        // The IR panel receives the MAC of the listed plug, not the unlisted one's.
        assertEquals("0a1b2c3d4e81", opened.getStringExtra("mac"));
    }
}
