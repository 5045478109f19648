package com.brilavel.smartknorns.device.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.hubrc.HubRCMainActivity;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.brilavel.smartknorns.component.ParamButton;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceUniversalActivity;
import com.brilavel.smartknorns.remotecontrol.ui.RCUniversalPanelActivity;
import com.brilavel.smartknorns.util.StatusBarUtil;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;
import hosts.DevicesRemote;

/**
 * A universal IR and a universal RF remote made by finger from a hub's Add Remote Control: two palette keys dragged
 * onto free cells (one in the last column) and one placed key dragged on into the last column each stay in the cell
 * under the finger, one let go over the palette is not kept; Save keeps the remote with both keys in their places in
 * the cloud, its tile shows on the home screen and in the hub's remote list; the remote shows both keys in their cells;
 * a key tapped shows the learning popup, whose words read and whose cancel tells the hub's module to quit; the key,
 * tapped again, is learnt by the hub's IR (RF) module; the first learnt key's tip reads and Got it closes it by finger;
 * then tapped, the key is passed on by the cloud to the module, which emits it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UniversalRemoteFromAddRemoteTest {

    private static final String HUB = "ACCF23000144";
    private final RemoteScreens screens = new RemoteScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void universalRemotesAreLaidOutByFingerSavedShownLearntAndSentByTheHub() throws Exception {
        Cloud.User user = Hosts.account("universal.new@mail.example", "secret1");
        CloudHomes.addDevice(user, HUB, 13, "Study hub");
        MainActivity main = screens.home("universal.new@mail.example", "secret1");
        Object[][] kinds = {{R.id.ir_grid, R.string.rc_plug_ir_universal, 1308, "3031", (Predicate<String>) DevicesRemote::pressIrKey},
            {R.id.rf_grid, R.string.rc_plug_rf_universal, 1311, "3035", (Predicate<String>) DevicesRemote::pressRfKey}};
        for (Object[] kind : kinds) {
            // The hub's tile -> Add Remote Control -> Universal IR (RF): the grid right of the palette.
            Activity hub = screens.open(DeviceJobs.fromTile(main, "Study hub", HubRCMainActivity.class));
            // Add Remote Control offers RF remotes (and names the IR universal so) once the hub's firmware answer is in.
            DeviceJobs.runUntil("the hub's firmware", () -> DeviceVersionInfo.getInstance().getSubtype() != null);
            DeviceJobs.tap(hub.findViewById(R.id.btn_add));
            Activity add = screens.next(hub);
            View[] entry = new View[1];
            DeviceJobs.runUntil("the entry laid out", () -> (entry[0] = DeviceJobs.text(add.findViewById((int) kind[0]),
                    add.getString((int) kind[1]))) != null && entry[0].getWidth() > 0);
            assertEquals(List.of(), DeviceJobs.unseenControls(add.getWindow().getDecorView()));
            DeviceJobs.tap(DeviceJobs.item(entry[0]));
            RCUniversalPanelActivity panel = (RCUniversalPanelActivity) screens.next(add);
            ViewGroup grid = panel.findViewById(R.id.dragview);
            ViewGroup palette = panel.findViewById(R.id.layout_buttons);
            DeviceJobs.runUntil("the panel laid out", () -> grid.getHeight() > 0);
            assertEquals(List.of(), DeviceJobs.unseenControls(panel.getWindow().getDecorView()));

            // Power onto cell (2,2), Home onto (4,4), each at the cell's centre; Mute let go over the palette; then Power,
            // placed, dragged on along its row and let go near the grid's right edge, in (4,2).
            float cell = grid.getWidth() / 4f;
            drag(palette.getChildAt(0), grid, 1.5f * cell, 1.5f * cell);
            drag(palette.getChildAt(4), grid, 3.5f * cell, 3.5f * cell);
            drag(palette.getChildAt(8), grid, -cell / 3, 3.5f * cell);
            drag(keys(grid).get(0), grid, 3.9f * cell, 1.5f * cell);
            List<String> placed = new ArrayList<>();
            for (ParamButton key : keys(grid)) {
                DeviceKeyVO vo = (DeviceKeyVO) key.getTag();
                int[] in = cellOf(key, grid, cell);
                placed.add(vo.getActionName() + "@" + vo.getX() + "," + vo.getY() + " in " + in[0] + "," + in[1]);
            }
            assertEquals(List.of("Power@4,2 in 4,2", "Home@4,4 in 4,4"), placed);

            // Saved: the cloud keeps the remote under the hub with the two keys in their places.
            DeviceJobs.tap(panel.commonheaderrightbtn);
            DeviceUniversalActivity remote = (DeviceUniversalActivity) screens.next(panel);
            CloudHomes.RoomDevice kept = CloudHomes.devices(CloudHomes.homes(user).get(0)).stream()
                    .filter(d -> d.type == (int) kind[2]).findFirst().orElseThrow();
            int codeId = Integer.parseInt(kept.mac.split("#")[1]);
            List<String> keptKeys = new ArrayList<>();
            synchronized (CloudCodeKeys.class) {
                CloudCodeKeys.saved(user, HUB, codeId).forEach(k -> keptKeys.add(
                        k.get("actionName").getAsString() + "@" + k.get("x") + "," + k.get("y")));
            }
            assertEquals(HUB, kept.mac.split("#")[0]);
            assertEquals(List.of("Power@4,2", "Home@4,4"), keptKeys);

            // The remote shows both keys in their cells.
            ViewGroup shown = remote.findViewById(R.id.layout_buttons);
            DeviceJobs.runUntil("the remote's keys", () -> keys(shown).size() == 2 && keys(shown).get(1).getTag() instanceof DeviceKeyVO);
            float shownCell = (shown.getWidth() / 4) * 68 / 100;
            for (ParamButton key : keys(shown)) {
                DeviceKeyVO vo = (DeviceKeyVO) key.getTag();
                int[] in = cellOf(key, shown, shownCell);
                assertEquals(vo.getX() + "," + vo.getY(), in[0] + "," + in[1]);
            }
            assertEquals(List.of(), DeviceJobs.unseenControls(remote.getWindow().getDecorView()));

            // Power tapped: the learning popup's words read below the status bar, clear of its images; its cancel, tapped
            // once the module is asked for the key, tells the module to quit (and the popup's 3 s checks stop, so that
            // none of them meets the module between that quit and the next learn).
            ParamButton power = keys(shown).get(0);
            DeviceJobs.tap(power);
            View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            int asked = DeviceJobs.handed(kind[3] + "#learn#" + codeId);
            DeviceJobs.runUntil("the module asked for the key", () -> DeviceJobs.handed(kind[3] + "#learn#" + codeId) > asked + 1);
            assertEquals(List.of(), DeviceJobs.unseenControls(popup));
            for (int words : new int[] {R.id.text1, R.id.intro_text}) {
                Rect at = box(popup.findViewById(words));
                assertTrue(at + " below the status bar", new Rect(0, StatusBarUtil.getStatusBarHeight(popup.getContext()),
                        popup.getRootView().getWidth(), popup.getRootView().getHeight()).contains(at));
                for (int image : new int[] {R.id.cancelImage, R.id.learn_help, R.id.image}) {
                    assertFalse(at + " clear of " + box(popup.findViewById(image)), Rect.intersects(at, box(popup.findViewById(image))));
                }
            }
            int quits = DeviceJobs.handed(kind[3] + "#quit");
            DeviceJobs.tap(popup.findViewById(R.id.cancelImage));
            DeviceJobs.runUntil("the module told to quit", () -> DeviceJobs.handed(kind[3] + "#quit") > quits && !checking(remote));

            // Power learnt by the hub's module, then tapped: the cloud passes its code to the hub, which emits it.
            DeviceJobs.tap(power);
            DeviceJobs.runUntil("the module learning the key", () -> ((Predicate<String>) kind[4]).test(HUB));
            JsonObject[] learnt = new JsonObject[1];
            DeviceJobs.runUntil("the key learnt and kept", () -> {
                // the cloud stand-in's HTTP thread may be saving the key as it is read
                synchronized (CloudCodeKeys.class) {
                    learnt[0] = CloudCodeKeys.saved(user, HUB, codeId).stream()
                            .filter(k -> k.get("isEnable").getAsInt() == 1).findFirst().orElse(null);
                }
                return learnt[0] != null && power.isActivated();
            });
            // The first learnt key's tip over the remote: its word reads, and Got it closes it by finger.
            DeviceJobs.closePopup("the first learnt key's tip", R.id.button_got_it);
            DeviceJobs.tap(power);
            String emitted = kind[3] + "#emit#" + codeId + "#" + learnt[0].get("rKeyId").getAsString();
            DeviceJobs.runUntil("the hub emitting " + emitted, () -> DevicesRemote.sent(HUB).contains(emitted));
            System.out.println("kept " + kept.type + " " + kept.mac + " " + kept.name + " " + keptKeys + "; the hub emitted " + emitted);

            // Back: the hub's remote list shows it; back twice: its tile on the home screen.
            DeviceJobs.tap(remote.findViewById(R.id.commonheaderleftbtn));
            assertEquals(hub, screens.back());
            DeviceJobs.tap(hub.findViewById(R.id.btn_added));
            Activity list = screens.next(hub);
            DeviceJobs.runUntil("the remote listed", () -> DeviceJobs.text(list, kept.name) != null);
            assertEquals(List.of(), DeviceJobs.unseenControls(list.getWindow().getDecorView()));
            DeviceJobs.tap(list.findViewById(R.id.commonheaderleftbtn));
            screens.back();
            DeviceJobs.tap(hub.findViewById(R.id.commonheaderleftbtn));
            assertEquals(main, screens.back());
            DeviceJobs.tile(main, kept.name);
        }
    }

    /** A palette (or placed) key pressed at its centre by finger, moved and let go at that point (px) from the grid's top left. */
    private static void drag(View key, View grid, float toX, float toY) {
        int[] at = new int[2];
        int[] origin = new int[2];
        key.getLocationInWindow(at);
        grid.getLocationInWindow(origin);
        float x = at[0] + key.getWidth() / 2f, y = at[1] + key.getHeight() / 2f;
        DeviceJobs.touch(key, MotionEvent.ACTION_DOWN, x, y);
        DeviceJobs.touch(key, MotionEvent.ACTION_MOVE, (x + origin[0] + toX) / 2, (y + origin[1] + toY) / 2);
        DeviceJobs.runUntil("the key moved", () -> !grid.isLayoutRequested());
        DeviceJobs.touch(key, MotionEvent.ACTION_MOVE, origin[0] + toX, origin[1] + toY);
        DeviceJobs.runUntil("the key moved", () -> !grid.isLayoutRequested());
        DeviceJobs.touch(key, MotionEvent.ACTION_UP, origin[0] + toX, origin[1] + toY);
        DeviceJobs.runUntil("the key laid out", () -> !grid.isLayoutRequested());
    }

    /** The cell (column, row, from 1) of the frame that the key's centre lies in. */
    private static int[] cellOf(View key, View frame, float cell) {
        int[] at = new int[2];
        int[] origin = new int[2];
        key.getLocationInWindow(at);
        frame.getLocationInWindow(origin);
        return new int[] {(int) ((at[0] - origin[0] + key.getWidth() / 2f) / cell) + 1, (int) ((at[1] - origin[1] + key.getHeight() / 2f) / cell) + 1};
    }

    /** Whether the remote's learning popup still checks the module for the key it learns. */
    private static boolean checking(Activity remote) {
        try {
            Field checking = RemoteControlRootActivity.class.getDeclaredField("isCheckingLearnButton");
            checking.setAccessible(true);
            return checking.getBoolean(remote);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view's box in its window. */
    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The keys placed in the frame, in its order. */
    private static List<ParamButton> keys(ViewGroup frame) {
        List<ParamButton> keys = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof ParamButton) {
                keys.add((ParamButton) frame.getChildAt(i));
            }
        }
        return keys;
    }
}
