/*
 * Logs in a new account, waits until ShortCutManager lists its one starting home, then builds
 * HomeManagementActivity directly. It creates, renames and deletes a home through the screen's
 * dialogs. Each step is checked both on screen and in CloudHomes through cloudHome, which reads
 * the user's homes while holding the CloudHomes class lock. The steps run in a chain: the rename
 * acts on the row carrying the name just created, and the delete acts on the edit screen opened
 * for that row.
 */
package com.brilavel.smartknorns.home.house.home_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import hosts.Cloud;
import hosts.CloudHomes;

/** The home manager after a login: a home added, renamed and deleted, each kept by the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeManagementActivityTest {

    @Test
    public void homeAddedRenamedAndDeletedInTheCloud() throws Exception {
        Cloud.User user = Hosts.account("hill@mail.example", "secret1");
        MainActivity main = Hosts.open(Hosts.login("hill@mail.example", "secret1"));
        // The manager is built only after this wait, so its list starts with the one existing home
        // and the new home makes two rows.
        Hosts.idleUntil("the home list synced", () -> ShortCutManager.getInstance().getUserHomeList(main).size() == 1);
        HomeManagementActivity manager = Robolectric.buildActivity(HomeManagementActivity.class).setup().get();

        manager.findViewById(R.id.createHomeView).performClick();
        // save fills the latest dialog's text field and presses its save key, so it must run while
        // the dialog opened by the create view is still the latest.
        save(ShadowDialog.getLatestDialog(), "Cabin");
        RecyclerView list = manager.findViewById(R.id.homeListView);
        Hosts.idleUntil("the new home in the list", () -> cloudHome(user, "Cabin") != null && list.getChildCount() == 2);

        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(manager.getWindow().getDecorView()));
        // row throws AssertionError when no laid-out row carries this name.
        row(list, "Cabin").performClick();
        EditHomeActivity edit = Hosts.open(Shadows.shadowOf(manager).getNextStartedActivity());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(edit.getWindow().getDecorView()));
        edit.findViewById(R.id.homeNameRootView).performClick();
        save(ShadowDialog.getLatestDialog(), "Lodge");
        Hosts.idleUntil("the home renamed", () -> cloudHome(user, "Lodge") != null
                && "Lodge".equals(((TextView) edit.findViewById(R.id.homeNameView)).getText().toString()));
        // The rename changes the home in place: no home with the old name is left alongside the
        // new one.
        assertNull(cloudHome(user, "Cabin"));

        edit.findViewById(R.id.deleteHomeView).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Both conditions are awaited: the home gone from the cloud and the edit screen finishing.
        Hosts.idleUntil("the home deleted", () -> cloudHome(user, "Lodge") == null && edit.isFinishing());
        // Only the account's starting home remains.
        assertEquals(1, CloudHomes.homes(user).size());
    }

    /**
     * Scans only the list's current child views, so a row that is not laid out is not found.
     */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.homeNameView);
            if (name != null && text.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void save(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText(name);
        dialog.findViewById(R.id.btn_save).performClick();
    }

    /**
     * Returns the first home whose name matches exactly, or null if none. The lock is the one the
     * tests take whenever they touch CloudHomes' lists.
     */
    private static CloudHomes.Home cloudHome(Cloud.User user, String name) {
        synchronized (CloudHomes.class) {
            for (CloudHomes.Home home : CloudHomes.homes(user)) {
                if (home.name.equals(name)) {
                    return home;
                }
            }
            return null;
        }
    }
}
