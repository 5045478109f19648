/*
 * Runs sharing end to end against the test cloud. The owner logs in and opens
 * AuthDeviceListActivity for a plug's MAC, and the header's right button opens
 * AddDeviceAuthActivity. The owner enters the target account and taps save. The share must then
 * appear in CloudShare.SHARES, and the target must get a "share" event. The first case then
 * reopens the list, removes the second row and confirms, and waits until both the cloud and the
 * list have dropped it. The second case uses a target whose address is a prefix of the owner's and
 * checks that it is not refused as the owner's own account.
 */
package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.CloudShare;
import hosts.Events;

/** Sharing: an owner shares a plug to a second account, which is told; the share cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DeviceShareTest {

    /** Each case a run of the app of its own: the account service holds no earlier case's context. */
    @Before
    public void newProcess() {
        KAccountServiceImpl.clear();
    }

    @Test
    public void ownerSharesThePlugToASecondAccountAndCancelsIt() throws Exception {
        Cloud.User ann = Hosts.account("ann@mail.example", "secret1");
        Cloud.User bob = Hosts.account("bob@mail.example", "secret2");
        CloudHomes.addDevice(ann, "ACCF23000003", 12, "Hall plug");
        // A thread-safe list, because the listener may add entries while a wait condition on the
        // test thread reads them.
        List<String> told = new CopyOnWriteArrayList<>();
        // Each entry is the recipient's address, a colon and the message id, for example the
        // second account's address followed by ":share".
        Events.listen((user, message) -> told.add(user + ":" + message.get("messageId").getAsString()));
        MainActivity main = Hosts.open(Hosts.login("ann@mail.example", "secret1"));
        // A single shortcut means the owner's plug has been synced to the app.
        Hosts.idleUntil("the plug synced", () -> ShortCutManager.getInstance().getShortCutList().size() == 1);

        Intent intent = new Intent(main, AuthDeviceListActivity.class).putExtra("devicemac", "ACCF23000003");
        AuthDeviceListActivity shares = Robolectric.buildActivity(AuthDeviceListActivity.class, intent).setup().get();
        // getChildCount counts laid-out rows, so 1 means the list shows only the owner.
        DeviceJobs.runUntil("the owner listed", () -> ((ListView) shares.findViewById(R.id.authlist)).getChildCount() == 1);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(shares.getWindow().getDecorView()));
        shares.findViewById(R.id.commonheaderrightbtn).performClick();
        // The header button only starts an intent, so the test picks it up from the shadow and
        // opens it itself.
        AddDeviceAuthActivity add = Hosts.open(Shadows.shadowOf(shares).getNextStartedActivity());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(add.getWindow().getDecorView()));
        ((EditText) add.findViewById(R.id.telephoneText)).setText("bob@mail.example");
        add.findViewById(R.id.rightTextView).performClick();
        // Finishing alone does not prove the cloud accepted the share, so the wait also needs the
        // event sent to the second account.
        Hosts.idleUntil("the share kept and bob told", () -> add.isFinishing() && told.contains("bob@mail.example:share"));
        // Users are compared with ==, against the objects Hosts.account returned.
        assertTrue(CloudShare.SHARES.stream().anyMatch(s -> s.owner == ann && s.to == bob && "ACCF23000003".equals(s.device.mac)));

        // A new instance of the list activity loads the shares again; a count of 2 means the
        // owner's row plus the shared account's row.
        AuthDeviceListActivity again = Robolectric.buildActivity(AuthDeviceListActivity.class, intent).setup().get();
        ListView list = again.findViewById(R.id.authlist);
        Hosts.idleUntil("bob listed", () -> list.getAdapter().getCount() == 2);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(again.getWindow().getDecorView()));
        // getView builds row 1, the shared account's row, straight from the adapter, so no layout
        // pass is needed.
        View bobRow = list.getAdapter().getView(1, null, list);
        // The row's text view uses an id from the SDK's R class, not the app's.
        assertTrue(((TextView) bobRow.findViewById(com.v2.clsdk.R.id.text)).getText().toString().endsWith("bob@mail.example"));
        // Removing asks for confirmation, which the positive button of the latest dialog gives.
        bobRow.findViewById(R.id.removeAuth).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends only once both the cloud and the on-screen list have dropped the share.
        Hosts.idleUntil("the share cancelled", () -> CloudShare.SHARES.stream().noneMatch(s -> s.to == bob) && list.getAdapter().getCount() == 1);
    }

    @Test
    public void ownerSharesThePlugToAnAccountWhoseNameBeginsTheOwnersName() throws Exception {
        Cloud.User owner = Hosts.account("ann@mail.example.org", "secret3");
        // The target's address begins the owner's address, so a test by prefix would mistake it
        // for the owner's own account.
        Cloud.User ann = Hosts.account("ann@mail.example", "secret1");
        CloudHomes.addDevice(owner, "ACCF23000004", 12, "Desk plug");
        List<String> told = new CopyOnWriteArrayList<>();
        Events.listen((user, message) -> told.add(user + ":" + message.get("messageId").getAsString()));
        MainActivity main = Hosts.open(Hosts.login("ann@mail.example.org", "secret3"));
        // The home's own store, not the shared shortcut list, which the first case's home may still refill.
        Hosts.idleUntil("the plug synced", () -> RoomDeviceDao.findByDeviceId(main, "ACCF23000004") != null);

        Intent intent = new Intent(main, AuthDeviceListActivity.class).putExtra("devicemac", "ACCF23000004");
        AuthDeviceListActivity shares = Robolectric.buildActivity(AuthDeviceListActivity.class, intent).setup().get();
        DeviceJobs.runUntil("the owner listed", () -> ((ListView) shares.findViewById(R.id.authlist)).getChildCount() == 1);
        shares.findViewById(R.id.commonheaderrightbtn).performClick();
        AddDeviceAuthActivity add = Hosts.open(Shadows.shadowOf(shares).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.telephoneText)).setText("ann@mail.example");
        add.findViewById(R.id.rightTextView).performClick();
        // A null toast also passes; only the own-account message fails the test.
        assertNotEquals(add.getString(R.string.device_share_own_account), ShadowToast.getTextOfLatestToast());
        Hosts.idleUntil("the share kept and ann told", () -> add.isFinishing() && told.contains("ann@mail.example:share"));
        assertTrue(CloudShare.SHARES.stream().anyMatch(s -> s.owner == owner && s.to == ann && "ACCF23000004".equals(s.device.mac)));
    }
}
