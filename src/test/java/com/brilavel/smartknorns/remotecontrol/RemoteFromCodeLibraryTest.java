package com.brilavel.smartknorns.remotecontrol;

import static com.valvato.smartplugcronus.DeviceJobs.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.hubrc.HubRCMainActivity;
import com.brilavel.smartknorns.device.remote.RemoteScreens;
import com.brilavel.smartknorns.remotecontrol.ui.ButtonCustomActivity;
import com.brilavel.smartknorns.remotecontrol.ui.ButtonEditActivity;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceAirActivity;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceTVActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;
import hosts.DevicesRemote;

/**
 * A hub's AC remote's panel matching the library's code sets; a hub's TV remote chosen from the cloud's code library (brand, code set), its
 * match screen left by Back with Don't save (nothing saved), then by Back with Yes, which saves it into the home; its keys sent
 * through the cloud; a custom key learned by the hub, saved, read back with the remote's keys, its menu opened by a finger held on it (which sends nothing) and removed; the remote
 * replaced by another code set. On the way, by finger: the TV's first-match hint over its brand list closed by Got it,
 * not shown the next time; the match suggestion closed by Got it, shown again, ticked Don't show again and closed, not
 * shown at the replace.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RemoteFromCodeLibraryTest {

    private static final String HUB = "ACCF23000013";

    /** The home screen and the screens opened over it. */
    private final RemoteScreens screens = new RemoteScreens();

    /** Every screen closed, as on leaving the app, so the home's pages stop taking events. */
    @After
    public void close() {
        screens.close();
    }

    @Test
    public void aLibraryRemoteIsSavedShownAndPressedACustomKeySavedReadBackAndRemovedAndTheRemoteReplaced() throws Exception {
        Cloud.User user = Hosts.account("remote@mail.example", "secret1");
        CloudHomes.addDevice(user, HUB, 13, "Living hub");
        MainActivity main = screens.home("remote@mail.example", "secret1");

        // The hub's screen -> add (back by finger goes back; then again) -> the TV among the IR remotes -> its brands from the library.
        Activity hub = screens.open(DeviceJobs.fromTile(main, "Living hub", HubRCMainActivity.class));
        hub.findViewById(R.id.btn_add).performClick();
        back(screens.next(hub), R.id.ir_grid);
        hub.findViewById(R.id.btn_add).performClick();
        Activity add = screens.next(hub);

        // The air conditioner among them: its panel, matching the brand's code sets, shows every key.
        tap(add.findViewById(R.id.ir_grid), 1);
        Activity acBrands = screens.next(add);
        tap(acBrands.findViewById(R.id.brand_list_view), 0);
        DeviceAirActivity ac = (DeviceAirActivity) screens.next(acBrands);
        Button acNext = (Button) field(ac, "btn_match_next");
        DeviceJobs.runUntil("the AC's code sets", () -> acNext.getText().toString().contains("1/"));
        DeviceJobs.closePopup("the AC's match suggestion", R.id.btn_cancel);
        assertEquals(List.of(), DeviceJobs.unseenControls(ac.getWindow().getDecorView()));

        tap(add.findViewById(R.id.ir_grid), 0);
        Activity firstBrands = screens.next(add);
        DeviceJobs.closePopup("the TV's first-match hint", R.id.button_got_it);
        back(firstBrands, R.id.brand_list_view);
        assertEquals(List.of(), remotes(user));
        tap(add.findViewById(R.id.ir_grid), 0);
        Activity brands = screens.next(add);
        tap(brands.findViewById(R.id.brand_list_view), 0);

        // The brand's first code set: its keys light up and send; then it is kept.
        DeviceTVActivity match = (DeviceTVActivity) screens.next(brands);
        View power = match.findViewById(R.id.btn_rc_power_on);
        DeviceJobs.runUntil("the code set's keys", power::isActivated);
        // The match suggestion shows again, later than the brand list's hint would have: that hint, closed before, stays away.
        DeviceJobs.closePopup("the TV's match suggestion", R.id.btn_not_mention, R.id.btn_cancel);
        assertEquals(false, ((PopupWindow) field(brands, "firstPopupWindow")).isShowing());
        assertEquals(List.of(), DeviceJobs.unseenControls(match.getWindow().getDecorView()));
        power.performClick();
        DeviceJobs.runUntil("the key sent", () -> CloudCodeKeys.SENT.size() == 1);
        assertEquals(HUB + "#3011", CloudCodeKeys.SENT.get(0).get("devMac").getAsString());
        // Back asks whether to save the remote; Don't save leaves with nothing saved.
        DeviceJobs.tap(RemoteScreens.leave(match).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(match.isFinishing());
        assertNull(Shadows.shadowOf(match).peekNextStartedActivity());
        assertEquals(List.of(), remotes(user));

        // The brand's row under its letter, again: Back, then Yes, keeps the code set shown.
        screens.back();
        RecyclerView brandRows = brands.findViewById(R.id.brand_list_view);
        tap(brandRows, 1);
        assertEquals("Orvane", ((TextView) brandRows.getChildAt(1).findViewById(R.id.brand_name)).getText().toString());
        DeviceTVActivity kept = (DeviceTVActivity) screens.next(brands);
        DeviceJobs.runUntil("the code set's keys again", () -> kept.findViewById(R.id.btn_rc_power_on).isActivated());
        DeviceJobs.tap(RemoteScreens.leave(kept).getButton(DialogInterface.BUTTON_POSITIVE));

        // Saved: the remote's panel reads the user's keys from the cloud and sends with them.
        DeviceJobs.runUntil("the remote's panel", () -> Shadows.shadowOf(kept).peekNextStartedActivity() != null);
        Intent panelIntent = Shadows.shadowOf(kept).getNextStartedActivity();
        DeviceTVActivity panel = screens.open(panelIntent);
        View panelPower = panel.findViewById(R.id.btn_rc_power_on);
        DeviceJobs.runUntil("the remote's keys", panelPower::isActivated);
        assertEquals(List.of(), DeviceJobs.unseenControls(panel.getWindow().getDecorView()));
        panelPower.performClick();
        DeviceJobs.runUntil("the second send", () -> CloudCodeKeys.SENT.size() == 2);
        assertEquals(3, CloudCodeKeys.saved(user, HUB, 3011).size());

        // The home shows it.
        String tvName = main.getString(R.string.rc_plug_ir_tv);
        DeviceJobs.runUntil("the remote in the cloud's home", () -> CloudHomes.devices(CloudHomes.homes(user).get(0)).stream()
                .anyMatch(d -> d.mac.equals(HUB + "#3011")));
        DeviceJobs.tile(main, tvName);

        // A custom key: learned by the hub, saved in the cloud.
        panel.findViewById(R.id.btn_rc_custom).performClick();
        ButtonCustomActivity custom = (ButtonCustomActivity) screens.next(panel);
        assertEquals(List.of(), DeviceJobs.unseenControls(custom.getWindow().getDecorView()));
        DeviceJobs.tap(custom.findViewById(R.id.rc_btn_custom_add));
        DeviceJobs.runUntil("the key pressed at the learning hub", () -> DevicesRemote.pressIrKey(HUB));
        DeviceJobs.runUntil("the custom key saved", () -> CloudCodeKeys.saved(user, HUB, 3011).size() == 4);
        JsonObject key = CloudCodeKeys.saved(user, HUB, 3011).get(3);
        assertEquals(1, key.get("isCustom").getAsInt());
        ButtonEditActivity edit = (ButtonEditActivity) screens.next(custom);
        assertEquals(List.of(), DeviceJobs.unseenControls(edit.getWindow().getDecorView()));

        // Read back: the panel opened again takes the remote's keys, the custom one among them, from the cloud.
        DeviceTVActivity again = screens.open(panelIntent);
        DeviceJobs.runUntil("the keys read again", () -> again.findViewById(R.id.btn_rc_power_on).isActivated());
        again.findViewById(R.id.btn_rc_custom).performClick();
        ButtonCustomActivity customAgain = (ButtonCustomActivity) screens.next(again);
        RecyclerView grid = customAgain.findViewById(R.id.buttons_grid);
        DeviceJobs.runUntil("the custom key listed", () -> frame(grid) && grid.getChildCount() == 1);
        assertEquals(List.of(), DeviceJobs.unseenControls(customAgain.getWindow().getDecorView()));
        View customKey = grid.getChildAt(0).findViewById(R.id.img_button);
        DeviceJobs.tap(customKey);
        DeviceJobs.runUntil("the custom key sent", () -> CloudCodeKeys.SENT.size() == 3);
        assertEquals(key.get("id").getAsInt(), CloudCodeKeys.SENT.get(2).get("keyId").getAsInt());

        // Its menu opens under a finger held on it, which sends nothing.
        int[] at = new int[2];
        customKey.getLocationInWindow(at);
        float x = at[0] + customKey.getWidth() / 2f, y = at[1] + customKey.getHeight() / 2f;
        DeviceJobs.touch(customKey, MotionEvent.ACTION_DOWN, x, y);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        DeviceJobs.touch(customKey, MotionEvent.ACTION_UP, x, y);
        assertTrue(((PopupWindow) field(customAgain, "menuPopupWindow")).isShowing());

        // Removed from its menu.
        customKey.performLongClick();
        ((PopupWindow) field(customAgain, "menuPopupWindow")).getContentView().findViewById(R.id.btn_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceJobs.runUntil("the custom key gone from the cloud", () -> CloudCodeKeys.saved(user, HUB, 3011).size() == 3);
        List<JsonObject> left = CloudCodeKeys.saved(user, HUB, 3011);
        assertEquals(0, left.stream().filter(k -> k.get("isCustom").getAsInt() == 1).count());
        assertEquals(3, CloudCodeKeys.SENT.size());

        // Replaced from its menu by the brand's other code set: the cloud keeps the new remote in place of the old.
        again.commonheaderrightbtn.performClick();
        DeviceJobs.menuRow(again, R.string.menu_replace);
        DeviceTVActivity replace = (DeviceTVActivity) screens.next(again);
        DeviceJobs.runUntil("the first code set's keys", () -> replace.findViewById(R.id.btn_rc_power_on).isActivated());
        // Its loading closes after the time the suggestion, not to be shown again, would have shown: the Save pop-up stays in front.
        DeviceJobs.runUntil("the code set loaded", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(field(replace, "matchPop"), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        ((Button) field(replace, "btn_match_next")).performClick();
        ((Button) field(replace, "btn_match_done")).performClick();
        DeviceJobs.runUntil("the new remote in the cloud's home", () -> remotes(user).contains(HUB + "#3012"));
        assertEquals(List.of(HUB + "#3012"), remotes(user));
    }

    /** The remotes (room devices "hub#code") in the user's home in the cloud. */
    private static List<String> remotes(Cloud.User user) {
        return CloudHomes.devices(CloudHomes.homes(user).get(0)).stream().map(d -> d.mac).filter(m -> m.contains("#")).collect(Collectors.toList());
    }


    private static void tap(RecyclerView list, int position) {
        DeviceJobs.runUntil("a row to tap", () -> frame(list) && list.getChildCount() > position);
        DeviceJobs.tap(list.getChildAt(position));
    }

    /** The screen, once its list is in, shows every control; back by finger closes it and opens nothing. */
    private static void back(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        DeviceJobs.runUntil("the list", () -> frame(rows) && rows.getChildCount() > 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        DeviceJobs.tap(screen.findViewById(R.id.commonheaderleftbtn));
        assertTrue(screen.isFinishing());
        assertNull(Shadows.shadowOf(screen).peekNextStartedActivity());
    }

    /** A frame, as a phone draws one: the screen that holds the view is measured and laid out. */
    private static boolean frame(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return true;
    }
}
