package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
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

/** The IR remotes of one plug, as the home list opens them, and the one tapped opening its control screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class RemoteControlListActivityTest {

    private static RemoteControlModel remote(String mac, String name, int port, String history) {
        RemoteControlModel remote = new RemoteControlModel();
        remote.setMac(mac);
        remote.setName(name);
        remote.setDname(name);
        remote.setType(2);
        remote.setPort(port);
        remote.setHistory(history);
        return remote;
    }

    @Test
    public void listsThePlugsIrRemotesAndOpensTheTappedOne() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        DeviceModel plug = new DeviceModel();
        plug.setMac("0a1b2c3d4e5f");
        plug.setName("Living room plug");
        plug.setPassword("pwd");
        plug.setVersion(4);
        DeviceDao.saveDevice(app, plug);
        FinalDb db = FinalDb.create(app);
        db.save(remote("0a1b2c3d4e5f", "TV", 3031, null));
        db.save(remote("0a1b2c3d4e5f", "Learnt", 3031, "0015ab"));
        db.save(remote("0a1b2c3d4e5f", "Fan", 3035, null));
        db.save(remote("0a1b2c3d4e60", "Other TV", 3031, null));

        Intent intent = new Intent(app, RemoteControlListActivity.class)
                .putExtra("pwd", "pwd").putExtra("isDirect", 0).putExtra("mac", "0a1b2c3d4e5f").putExtra("flag", "ir_module");
        RemoteControlListActivity activity = Robolectric.buildActivity(RemoteControlListActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.devicelist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));
        assertEquals(activity.findViewById(R.id.commen_top_bar).getBottom(), list.getTop()); // no bare grey bar between header and list
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("TV", ((TextView) row.findViewById(com.v2.clsdk.R.id.text)).getText().toString());
        assertEquals("(Living room plug)", ((TextView) row.findViewById(R.id.deviceText)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvControlActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(db.findAllByWhere(RemoteControlModel.class, "name='TV' and mac='0a1b2c3d4e5f'").get(0).getId()), opened.getStringExtra("controlId"));
    }
}
