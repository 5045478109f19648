/*
 * Two Robolectric tests of the IR remote list for one plug. The first saves a plug and four
 * remotes straight into the database, builds the list from intent extras, and checks the single
 * row and the screen its tap opens. The second goes through a cloud login and waits for the plug's
 * remote to sync into the local tables. It then opens the list, presses and holds the row with raw
 * touch events while advancing the main looper past the long-press time, and confirms the delete.
 * Finally it checks that the list and the database are empty and that the plug was sent the delete
 * command.
 */
package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavel.smartknorns.device.camera.PhoneApplication;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;

/**
 * The IR remotes of one plug, as the home list opens them, and the one tapped opening its control screen; one held
 * and its delete confirmed, after a login, leaving the list and told to the plug through the command relay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class RemoteControlListActivityTest {

    /**
     * Builds, but does not save, a type-2 remote whose name and display name are the same.
     */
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
        // The plug row must exist so the list can show its name beside each remote.
        DeviceDao.saveDevice(app, plug);
        FinalDb db = FinalDb.create(app);
        // Only "TV" is expected to appear; each of the next three differs from it in one field: a
        // non-null history, port 3035, or another plug's MAC.
        db.save(remote("0a1b2c3d4e5f", "TV", 3031, null));
        db.save(remote("0a1b2c3d4e5f", "Learnt", 3031, "0015ab"));
        db.save(remote("0a1b2c3d4e5f", "Fan", 3035, null));
        db.save(remote("0a1b2c3d4e60", "Other TV", 3031, null));

        // The flag "ir_module" and the plug's MAC choose which remotes are listed; isDirect 0 and
        // the password come with them.
        Intent intent = new Intent(app, RemoteControlListActivity.class)
                .putExtra("pwd", "pwd").putExtra("isDirect", 0).putExtra("mac", "0a1b2c3d4e5f").putExtra("flag", "ir_module");
        RemoteControlListActivity activity = Robolectric.buildActivity(RemoteControlListActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.devicelist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));
        // The list's top must meet the header's bottom exactly, with no gap.
        assertEquals(activity.findViewById(R.id.commen_top_bar).getBottom(), list.getTop()); // no bare grey bar between header and list
        View row = list.getAdapter().getView(0, null, list);
        // The row layout's name field uses the id from the com.v2.clsdk R class, not the app's
        // own.
        assertEquals("TV", ((TextView) row.findViewById(com.v2.clsdk.R.id.text)).getText().toString());
        assertEquals("(Living room plug)", ((TextView) row.findViewById(R.id.deviceText)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvControlActivity.class.getName(), opened.getComponent().getClassName());
        // controlId is passed as text holding the database id of the row named "TV" for this plug.
        assertEquals(String.valueOf(db.findAllByWhere(RemoteControlModel.class, "name='TV' and mac='0a1b2c3d4e5f'").get(0).getId()), opened.getStringExtra("controlId"));
    }

    @Test
    @Config(application = PhoneApplication.class)
    public void aRemoteHeldAndDeletedIsDeletedAtThePlug() throws Exception {
        String mac = "ACCF23000141";
        Cloud.User user = Hosts.account("rclist@mail.example", "secret1");
        CloudHomes.addDevice(user, mac, 18, "Hall plug");
        // The cloud gets one IR module remote, "tv_7", for this plug; the app must sync it down
        // after login.
        CloudCodeKeys.addModuleRemote(user, mac, true, "tv_7", 304, "tv", "Hall TV", "", "");
        Hosts.open(Hosts.login("rclist@mail.example", "secret1"));
        Application app = RuntimeEnvironment.getApplication();
        // Both the device and exactly one ir_module remote must be saved locally before the list
        // can show it.
        DeviceJobs.runUntil("the plug's remote in the app", () -> DeviceDao.getDeviceByMac(app, mac) != null
                && RemoteControlDao.getListByMacAndFlag(app, mac, "ir_module").size() == 1);
        DeviceModel plug = DeviceDao.getDeviceByMac(app, mac);
        // Password and isDirect come from the synced device record, because the cloud sets them
        // here rather than the test.
        Intent intent = new Intent(app, RemoteControlListActivity.class).putExtra("pwd", plug.getPassword())
                .putExtra("isDirect", plug.getIsDirect()).putExtra("mac", plug.getMac()).putExtra("flag", "ir_module");
        RemoteControlListActivity activity = Hosts.open(intent);
        ListView list = activity.findViewById(R.id.devicelist);
        // The row needs a laid-out height before its centre can be used as touch coordinates.
        DeviceJobs.runUntil("the remote's row", () -> list.getChildCount() == 1 && list.getChildAt(0).getHeight() > 0);

        // A finger held on the row, then the delete confirmed.
        View row = list.getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Centre of the row in window coordinates: a row at (0, 200), 360 wide and 80 high, gives
        // (180, 240).
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        DeviceJobs.touch(row, MotionEvent.ACTION_DOWN, x, y);
        // A list's row waits for the tap's time, then the long press's.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The finger is lifted only after the long press has fired, so the release does not count
        // as a tap.
        DeviceJobs.touch(row, MotionEvent.ACTION_UP, x, y);
        AlertDialog[] question = new AlertDialog[1];
        // Several dialogs may be showing, so only a showing AlertDialog that contains the delete
        // question text counts.
        DeviceJobs.runUntil("the delete question", () -> (question[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing()).map(d -> (AlertDialog) d)
                .filter(d -> DeviceJobs.text(d.getWindow().getDecorView(), activity.getString(R.string.delete_selected_devices_1312)) != null)
                .findFirst().orElse(null)) != null);
        View confirm = question[0].getButton(DialogInterface.BUTTON_POSITIVE);
        // The confirm button has no height until the dialog is laid out, so the tap waits for
        // that.
        DeviceJobs.runUntil("the question laid out", () -> confirm.getHeight() > 0);
        DeviceJobs.tap(confirm);

        // The row and its database record are expected to be gone as soon as the confirm tap is
        // handled.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, RemoteControlDao.getListByMacAndFlag(app, mac, "ir_module").size());
        // handed counts the commands relayed with this exact text; exactly one delete for "tv_7"
        // on port 3031 must reach the plug.
        DeviceJobs.runUntil("the delete at the plug", () -> DeviceJobs.handed("%operate#3031#delete#tv_7%uart") == 1);
    }
}
