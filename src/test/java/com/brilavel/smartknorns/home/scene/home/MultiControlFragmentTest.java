/*
 * Builds an account with two bulbs, waits for their shortcuts, then drives the Multi-Control page:
 * add a group, pick both bulbs through the picker screen, name it, then rename and delete it from
 * the long-press popup. Each step is checked in the GROUPS list held by CloudMultiControl and in
 * the page's RecyclerView. The helpers need a fixed order: pick runs while the edit screen is
 * open, name only once a save or rename has raised the dialog, and tapPopup only after a long
 * click on a row.
 */
package com.brilavel.smartknorns.home.scene.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.home.scene.home.multi_control.add_or_edit.AddOrEditMultiControlActivity;
import com.brilavel.smartknorns.home.scene.home.multi_control.device_list.MultiControlDeviceListActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.lang.reflect.Field;
import java.util.List;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.CloudMultiControl;

/** Multi-control: two ZigBee bulbs made a group on the scene tab's Multi-Control page, the group renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MultiControlFragmentTest {

    /**
     * The two addresses share the part before "#" and differ only in their last character; each is
     * added to the account as a separate device with the same type number.
     */
    private static final String BULB_1 = "ACCF23000030#00124B0001A2B3C1";
    private static final String BULB_2 = "ACCF23000030#00124B0001A2B3C2";

    @Test
    public void groupSavedRenamedAndDeleted() throws Exception {
        Cloud.User user = Hosts.account("fay@mail.example", "secret1");
        CloudHomes.RoomDevice one = CloudHomes.addDevice(user, BULB_1, 204, "Hall bulb");
        CloudHomes.RoomDevice two = CloudHomes.addDevice(user, BULB_2, 204, "Stair bulb");
        MainActivity main = Hosts.open(Hosts.login("fay@mail.example", "secret1"));
        // The app must hold a shortcut for each bulb before the flow starts, since pick later
        // counts the bulbs it is offered.
        Hosts.idleUntil("the bulbs synced", () -> ShortcutDao.getShortCutModelByDeviceId(main, BULB_1) != null
                && ShortcutDao.getShortCutModelByDeviceId(main, BULB_2) != null);

        // the scene tab, its Multi-Control page
        ((TabLayout) main.findViewById(R.id.navigationBNV)).getTabAt(1).select();
        Fragment scenes = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeSceneFragment).findFirst().get();
        ((ViewPager) scenes.getView().findViewById(R.id.tabPager)).setCurrentItem(2);
        // The Multi-Control page is the child fragment of that class, looked up once the pager has
        // been moved to page 2.
        MultiControlFragment page = (MultiControlFragment) scenes.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MultiControlFragment).findFirst().get();
        RecyclerView groups = page.getView().findViewById(R.id.homeMultiControlList);

        Hosts.idleUntil("the page laid out", () -> page.getView().getWidth() > 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(page.getView()));
        page.getView().findViewById(R.id.addMultiControlView).performClick();
        AddOrEditMultiControlActivity edit = Hosts.open(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(List.of(), DeviceJobs.unseenControls(edit.getWindow().getDecorView()));
        // The first pick is offered both bulbs and takes the first row, the second is offered the
        // one left; this order fixes the trigger order asserted below.
        pick(edit, 2);
        pick(edit, 1);
        ((LinearLayout) edit.findViewById(R.id.rightLayout)).getChildAt(0).performClick();
        name("Hall lights");
        // The group must first reach the cloud list, then the edit screen must finish, then its
        // row must show on the page.
        Hosts.idleUntil("the group kept", () -> groupNamed("Hall lights") != null);
        Hosts.idleUntil("the group screen closed", edit::isFinishing);
        Hosts.idleUntil("the group listed", () -> "Hall lights".equals(rowName(groups)));
        // The main window is measured at exactly 360 by 640, the size the test is configured for.
        main.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        JsonObject group = groupNamed("Hall lights");
        // One trigger per bulb, in pick order: the first entry holds the Hall bulb's device id,
        // the second the Stair bulb's.
        assertEquals(2, group.getAsJsonArray("triggerList").size());
        assertEquals(one.id, group.getAsJsonArray("triggerList").get(0).getAsJsonObject().get("deviceid").getAsInt());
        assertEquals(two.id, group.getAsJsonArray("triggerList").get(1).getAsJsonObject().get("deviceid").getAsInt());

        // A long click on the only row opens the popup; its row 0 renames the group.
        groups.getChildAt(0).performLongClick();
        tapPopup(0);
        name("Hall and stairs");
        Hosts.idleUntil("the group renamed", () -> groupNamed("Hall and stairs") != null
                && "Hall and stairs".equals(rowName(groups)));

        groups.getChildAt(0).performLongClick();
        // Popup row 1 removes, and the confirm dialog's positive button carries out the delete.
        tapPopup(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the cloud list and the adapter must be empty, so a group left in either keeps the
        // wait from ending.
        Hosts.idleUntil("the group deleted", () -> groupNamed("Hall and stairs") == null && groups.getAdapter().getItemCount() == 0);
    }

    /** Add device: the picker offers the bulbs not yet in the group; the first is taken back to the group. */
    @SuppressWarnings("unchecked")
    private static void pick(AddOrEditMultiControlActivity edit, int offered) throws Exception {
        edit.findViewById(R.id.addDeviceBtn).performClick();
        // The picker is built from the intent the edit screen asked a result for, so it starts
        // with the same extras.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        MultiControlDeviceListActivity picker = Robolectric.buildActivity(MultiControlDeviceListActivity.class, asked.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.deviceListView);
        Hosts.idleUntil("the bulbs offered", () -> list.getChildCount() == offered);
        assertEquals(List.of(), DeviceJobs.unseenControls(picker.getWindow().getDecorView()));
        list.getChildAt(0).performClick();
        Hosts.idleUntil("the bulb picked", picker::isFinishing);
        // The picker's result code and intent are handed back to the edit screen as if the picker
        // had returned to it.
        Shadows.shadowOf(edit).receiveResult(asked.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        Field macs = AddOrEditMultiControlActivity.class.getDeclaredField("mDevicesMacs");
        macs.setAccessible(true);
        // The group's mac count after this pick is 3 minus the bulbs offered: 2 offered gives 1,
        // and 1 offered gives 2.
        int added = 3 - offered;
        Hosts.idleUntil("the bulb in the group", () -> {
            try {
                return ((List<String>) macs.get(edit)).size() == added;
            } catch (IllegalAccessException e) {
                // A field that cannot be read fails the test at once instead of waiting.
                throw new AssertionError(e);
            }
        });
    }

    /** Types a name into the name dialog and saves it once the name is found free. */
    private static void name(String text) {
        Dialog[] dialog = new Dialog[1];
        // The latest dialog is kept only if it is showing and holds the edit text, so an older
        // dialog is not typed into.
        Hosts.idleUntil("the name dialog", () -> (dialog[0] = ShadowDialog.getLatestDialog()) != null
                && dialog[0].isShowing() && dialog[0].findViewById(R.id.dialogEditText) != null);
        ((EditText) dialog[0].findViewById(R.id.dialogEditText)).setText(text);
        TextView save = dialog[0].findViewById(R.id.btn_save);
        // The click waits until save is enabled, after the typed name has been checked.
        Hosts.idleUntil("the name found free", save::isEnabled);
        save.performClick();
    }

    /** A tap on a row of the rename/remove popup. */
    private static void tapPopup(int position) {
        ListView rows = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // A fresh row view from the adapter is passed with the position as both position and id;
        // performItemClick returns true only when an item listener was called.
        assertTrue(rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position));
    }

    /** The one row's name (the page's list laid out as a phone lays out the page it shows). */
    private static String rowName(RecyclerView groups) {
        // Measuring and laying out at exactly 1080 by 1920 makes the list lay out its rows now;
        // the result is null unless exactly one row is present, so a missing or second row fails
        // the callers' name checks.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 1920);
        return groups.getChildCount() == 1
                ? ((TextView) groups.getChildAt(0).findViewById(R.id.multiControlNameView)).getText().toString() : null;
    }

    private static JsonObject groupNamed(String name) {
        // Iterates GROUPS while holding the CloudMultiControl class lock, returning the first
        // group whose multictlname equals the name, or null when none does.
        synchronized (CloudMultiControl.class) {
            for (JsonObject group : CloudMultiControl.GROUPS) {
                if (group.get("multictlname").getAsString().equals(name)) {
                    return group;
                }
            }
            return null;
        }
    }
}
