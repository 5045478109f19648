/*
 * Drives a socket node under a kit: it switches the socket on from its screen and adds a timer
 * through the timer list. It then reopens the screen to see that timer listed, and deletes it with
 * a long press and the dialog's positive button. Every wait on the kit reads the node record
 * through kept() and timers(), which give empty objects while the record or its timers key is
 * absent, so the polls wait instead of throwing. openFromTile returns only after the timer check
 * shows, and openTimers takes the next started activity, so it must follow its tap directly.
 */
package com.brilavel.smartknorns.device.zigbee;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.kit.FoxMiniKActivity;
import com.brilavel.smartknorns.device.timer_delay.timer.timer_list.TimerListActivity;
import com.brilavel.smartknorns.device.timer_delay.timer.timer_setting.TimerSettingActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesZigbee;

/** A kit's socket node switched from its screen, and a timer set, listed from the kit and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ZigbeeSocketThroughKitTest {

    private static final String KIT = "ACCF23000209";
    private static final String NODE = KIT + "#00124B0001E0F1A2";

    @Test
    public void socketSwitchedAndItsTimerSetListedAndDeleted() throws Exception {
        Cloud.User user = Hosts.account("socket@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        CloudHomes.addDevice(user, NODE, 209, "Desk socket");
        MainActivity home = Hosts.open(Hosts.login("socket@mail.example", "secret1"));

        FoxMiniKActivity socket = openFromTile(home);
        assertEquals(List.of(), DeviceJobs.unseenControls(socket.getWindow().getDecorView()));
        socket.findViewById(R.id.kit_mini_switch_btn).performClick();
        // kept() fetches the node record afresh on each call, and the status key may be absent
        // until the first command arrives.
        DeviceJobs.runUntil("the kit keeping the socket on", () -> kept().has("status") && "on".equals(kept().get("status").getAsString()));
        // A status answer already on its way at the tap may show Off until the next poll.
        TextView text = socket.findViewById(R.id.kit_mini_switch_text);
        DeviceJobs.runUntil("the screen showing On", () -> socket.getString(R.string.plug_power_on).equals(text.getText().toString()));

        // A timer set from the timer list.
        TimerListActivity list = openTimers(socket);
        ((ViewGroup) list.findViewById(R.id.rightLayout)).getChildAt(0).performClick();
        // The add button starts the setting screen for a result, so the intent is taken from the
        // for-result queue, not the plain started one.
        ShadowActivity.IntentForResult add = Shadows.shadowOf(list).getNextStartedActivityForResult();
        assertEquals(TimerSettingActivity.class.getName(), add.intent.getComponent().getClassName());
        TimerSettingActivity setting = Hosts.open(add.intent);
        // The save control is found by its view tag, not by an id.
        setting.getWindow().getDecorView().findViewWithTag("save").performClick();
        // The node record holding one timer and the setting screen finishing are awaited one after
        // the other.
        DeviceJobs.runUntil("the kit keeping the node's timer", () -> timers().size() == 1);
        DeviceJobs.runUntil("the setting screen done", setting::isFinishing);
        // Closing both screens makes the second pass build a new socket screen and timer list.
        list.finish();
        socket.finish();

        // Listed from the kit when the socket's screen opens again, then deleted.
        FoxMiniKActivity again = openFromTile(home);
        TimerListActivity listed = openTimers(again);
        RecyclerView rows = listed.findViewById(R.id.timerList);
        // Both the adapter count and the laid-out children must be 1, so the row exists as a view
        // before it is long-pressed.
        DeviceJobs.runUntil("the timer listed", () -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        rows.getChildAt(0).performLongClick();
        // The long press must raise a confirmation dialog; the latest dialog shown is taken as
        // that one.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceJobs.runUntil("the kit dropping the timer", () -> timers().size() == 0);
        // The kit dropping the timer and the list emptying are each required, the list checked
        // second.
        DeviceJobs.runUntil("the list empty", () -> rows.getAdapter().getItemCount() == 0);
    }

    private static FoxMiniKActivity openFromTile(MainActivity home) throws Exception {
        // The screen is opened through the tile's detail button rather than the tile itself.
        DeviceJobs.tile(home, "Desk socket").findViewById(R.id.btn_detail).performClick();
        FoxMiniKActivity socket = Hosts.open(DeviceJobs.next(home));
        // The screen has the node's timers once the kit has answered its timer check.
        DeviceJobs.runUntil("the timers checked", () -> socket.findViewById(R.id.txt_timer_set).getVisibility() == View.VISIBLE);
        return socket;
    }

    private static TimerListActivity openTimers(Activity socket) throws Exception {
        socket.findViewById(R.id.plug_timing_setting).performClick();
        // Takes the next activity the tap started, so no other start may come in between.
        return Hosts.open(Shadows.shadowOf(socket).getNextStartedActivity());
    }

    /**
     * Returns the node record, or an empty object while the kit has none, so has() in the polls
     * sees a missing key rather than a null.
     */
    private static JsonObject kept() {
        JsonObject node = DevicesZigbee.node(NODE);
        return node == null ? new JsonObject() : node;
    }

    /**
     * Returns the timers object, or an empty one when the key is absent, so size() counts the
     * node's timers and gives 0 for none.
     */
    private static JsonObject timers() {
        return kept().has("timers") ? kept().getAsJsonObject("timers") : new JsonObject();
    }
}
