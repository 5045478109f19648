package com.brilavel.smartknorns.device.remote;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.MasterControlActivity;
import com.brilavel.smartknorns.activity.ShowMasterRCActivity;
import com.brilavel.smartknorns.component.ParamButton;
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

import java.util.ArrayList;
import java.util.List;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;
import hosts.DevicesRemote;

/**
 * A universal remote on a hub's IR module made one's own by finger: from its tile's menu the editor shows its grid and
 * the palette's first page with art; a key dragged from the palette onto a free cell stays, one from the next page too,
 * one let go outside the grid goes; Save keeps the remote with its two keys in the cloud; the remote opens with both in
 * their cells with their art, and a key, learnt by the module first, is then sent by it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UniversalRemoteEditorTest {

    private static final String HUB = "ACCF23000135";
    private final RemoteScreens screens = new RemoteScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void keysPlacedByFingerAreSavedShownLearntAndSent() throws Exception {
        Cloud.User user = Hosts.account("universal@mail.example", "secret1");
        CloudHomes.addDevice(user, HUB, 13, "Hall hub");
        int remote = CloudCodeKeys.addModuleRemote(user, HUB, true, "universal_1", 305, "universal", "Hall remote", "", "").id;
        MainActivity main = screens.home("universal@mail.example", "secret1");

        // The remote's tile -> its menu -> Edit remote control: the grid, and the palette's first page with each key's art.
        ShowMasterRCActivity panel = screens.open(DeviceJobs.fromTile(main, "Hall remote", ShowMasterRCActivity.class));
        DeviceJobs.tap(panel.commonheaderrightbtn);
        DeviceJobs.menuRow(panel, R.string.editRemoteControl);
        MasterControlActivity editor = (MasterControlActivity) screens.next(panel);
        ViewGroup grid = editor.findViewById(R.id.dragview);
        DeviceJobs.runUntil("the editor laid out", () -> grid.getHeight() > 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(editor.getWindow().getDecorView()));
        int[] page1 = {R.id.masterbtn1, R.id.masterbtn2, R.id.masterbtn3, R.id.masterbtn4, R.id.masterbtn5, R.id.masterbtn6,
                R.id.masterbtn7, R.id.masterbtn8};
        for (int i = 0; i < page1.length; i++) {
            assertEquals(MasterControlActivity.getResource(i + 1), art(editor.findViewById(page1[i])));
        }
        assertEquals(27, grid.getChildCount());

        // Home onto the second row's second cell; Next; "1" onto the third row's first cell; "2" let go over the palette.
        drag(editor.findViewById(R.id.masterbtn3), grid, 200, 136);
        DeviceJobs.tap(editor.findViewById(R.id.nextpage1));
        assertEquals(List.of(), DeviceJobs.unseenControls(editor.getWindow().getDecorView()));
        drag(editor.findViewById(R.id.masterbtn11), grid, 90, 236);
        drag(editor.findViewById(R.id.masterbtn12), grid, 30, 236);
        assertEquals(List.of("btn180170", "btn80270"), tags(keys(grid)));

        // Saved: the cloud keeps the remote with the two keys, their kinds (the palette's codes) in their cells (column, row).
        DeviceJobs.tap(editor.commonheaderrightbtn);
        ShowMasterRCActivity saved = (ShowMasterRCActivity) screens.next(editor);
        List<String> kept = new ArrayList<>();
        CloudHomes.device(user, remote).remote.getAsJsonArray("buttons").forEach(k -> kept.add(
                k.getAsJsonObject().get("icontype") + "@" + k.getAsJsonObject().get("x") + "," + k.getAsJsonObject().get("y")));
        assertEquals(List.of("3@2,2", "11@1,3"), kept);

        // The remote shows both keys in their cells, each in its art.
        ViewGroup shown = saved.findViewById(R.id.mainview);
        DeviceJobs.runUntil("the remote laid out", () -> shown.getHeight() > 0);
        ParamButton home = shown.findViewWithTag("btn180170");
        assertEquals(2, keys(shown).size());
        assertEquals(R.drawable.universal_home_button, art(home));
        assertEquals(R.drawable.universal_1_button, art(shown.findViewWithTag("btn80270")));
        assertEquals(List.of(), DeviceJobs.unseenControls(saved.getWindow().getDecorView()));

        // Home tapped: the hub's IR module learns it first (the code is kept in the cloud), then sends it.
        DeviceJobs.tap(home);
        DeviceJobs.runUntil("the module learning the key", () -> DevicesRemote.pressIrKey(HUB));
        DeviceJobs.runUntil("the key kept in the cloud", () -> CloudCodeKeys.moduleKeys(remote).size() == 1);
        String code = CloudCodeKeys.moduleKeys(remote).get(0).get("rcbuttontimestamp").getAsString();
        DeviceJobs.runUntil("the learning done", () -> !Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        DeviceJobs.tap(home);
        DeviceJobs.runUntil("the key sent", () -> DevicesRemote.sent(HUB).contains("3031#emit#universal_" + remote + "#" + code));
    }

    /** A palette key pressed at its centre, moved and let go by finger at that point of the grid (dp from its top left). */
    private static void drag(View key, View grid, int toX, int toY) {
        float dp = key.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        int[] origin = new int[2];
        key.getLocationInWindow(at);
        grid.getLocationInWindow(origin);
        float x = at[0] + key.getWidth() / 2f, y = at[1] + key.getHeight() / 2f;
        DeviceJobs.touch(key, MotionEvent.ACTION_DOWN, x, y);
        DeviceJobs.touch(key, MotionEvent.ACTION_MOVE, (x + origin[0] + toX * dp) / 2, (y + origin[1] + toY * dp) / 2);
        DeviceJobs.touch(key, MotionEvent.ACTION_MOVE, origin[0] + toX * dp, origin[1] + toY * dp);
        DeviceJobs.touch(key, MotionEvent.ACTION_UP, origin[0] + toX * dp, origin[1] + toY * dp);
    }

    /** The placed keys in the panel, in the order it holds them. */
    private static List<ParamButton> keys(ViewGroup panel) {
        List<ParamButton> keys = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof ParamButton) {
                keys.add((ParamButton) panel.getChildAt(i));
            }
        }
        return keys;
    }

    private static List<String> tags(List<ParamButton> keys) {
        List<String> tags = new ArrayList<>();
        keys.forEach(k -> tags.add(String.valueOf(k.getTag())));
        return tags;
    }

    /** The drawable the view's background was made from. */
    private static int art(View view) {
        return Shadows.shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
