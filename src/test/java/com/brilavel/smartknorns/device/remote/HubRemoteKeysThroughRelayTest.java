package com.brilavel.smartknorns.device.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.hubrc.HubRCMainActivity;
import com.brilavel.smartknorns.activity.hubrc.RCCloudTVActivity;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;
import hosts.DevicesRemote;

/**
 * A hub's TV remote of the older form (brand and type from the hub code library): the hub's screen shows its count
 * and its keys, its remote list lays out the TV's row; the TV's keys are lit from the library's codes for its type,
 * a key is sent through the command relay to the hub's IR module; its number keys' panel shows every key, and a number
 * is sent the same way. The panel's keys wear their art and their word, its header's back, title and menu sit apart;
 * its "More" page says it has no keys. The universal remote editor opened from Add Remote Control goes back by its back.
 * Replace, from the remote's header menu (its rows read on a ground of their own), matches anew: its tip and the match
 * bar show every control, the bar clear of the panel's words; Back asks whether to save, Don't save after the bar's next
 * keeps the remote as it was (its keys send with its kept type, not the brand's first or the next), and Yes keeps the
 * type picked from the match bar in the cloud; the remote's keys then send with it.
 * Each screen at 360x640 dp shows no control a finger can't reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HubRemoteKeysThroughRelayTest {

    private static final String HUB = "ACCF23000113";
    private final RemoteScreens screens = new RemoteScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void theRemoteListedUnderTheHubSendsItsLibraryKeyToTheHub() throws Exception {
        Cloud.User user = Hosts.account("hubtv@mail.example", "secret1");
        CloudHomes.addDevice(user, HUB, 13, "Den hub");
        CloudHomes.RoomDevice remote = CloudCodeKeys.addModuleRemote(user, HUB, true, "tv_7", 304, "tv", "Den TV", "201", "2013");
        MainActivity main = screens.home("hubtv@mail.example", "secret1");

        // The hub's screen -> its added remotes -> the TV.
        Activity hub = screens.open(DeviceJobs.fromTile(main, "Den hub", HubRCMainActivity.class));
        // The hub's screen shows its count of remotes, its added remotes' key and its add key, none covered.
        DeviceJobs.runUntil("the hub's count", () -> DeviceJobs.text(hub, "1") != null);
        // Add Remote Control names its Universal item so once the hub's firmware answer is in.
        DeviceJobs.runUntil("the hub's firmware", () -> DeviceVersionInfo.getInstance().getSubtype() != null);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(hub.getWindow().getDecorView()));
        // Add Remote Control -> Universal: the editor shows whole, and its back goes back.
        hub.findViewById(R.id.btn_add).performClick();
        Activity add = screens.next(hub);
        View[] item = new View[1];
        DeviceJobs.runUntil("the Universal item", () -> (item[0] = DeviceJobs.item(DeviceJobs.text(add, add.getString(R.string.rc_plug_ir_universal)))) != null);
        DeviceJobs.tap(item[0]);
        Activity universal = screens.next(add);
        DeviceJobs.runUntil("the editor laid out", () -> universal.getWindow().getDecorView().getHeight() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(universal.getWindow().getDecorView()));
        DeviceJobs.tap(universal.findViewById(R.id.commonheaderleftbtn));
        assertTrue(universal.isFinishing());
        hub.findViewById(R.id.btn_added).performClick();
        Activity list = screens.next(hub);
        ListView rows = list.findViewById(R.id.rc_list);
        DeviceJobs.runUntil("the TV listed", () -> rows.getAdapter().getCount() == 1);
        // The TV's row is laid out on the screen, under the list's header.
        DeviceJobs.runUntil("the TV's row", () -> rows.getChildCount() == 1 && rows.getChildAt(0).getHeight() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(list.getWindow().getDecorView()));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        RCCloudTVActivity tv = (RCCloudTVActivity) screens.next(list);
        // Its keys show, each in its art (not the theme's plain button); the header's back, title and menu sit apart.
        View screen = tv.getWindow().getDecorView();
        DeviceJobs.runUntil("the remote laid out", () -> screen.getHeight() > 0);
        assertEquals(Collections.emptyList(), plainKeys(screen, Shadows.shadowOf(new ImageButton(tv).getBackground()).getCreatedFromResId()));
        // Each key shows its word beside its art ("Volume up" and "Channel up" wear the same art).
        assertEquals(Collections.emptyList(), wordlessKeys(screen));
        Rect back = at(tv, R.id.commonheaderleftbtn), title = at(tv, R.id.commonheadertitle), menu = at(tv, R.id.commonheaderrightbtn);
        assertTrue(back + " " + title + " " + menu, !back.isEmpty() && !title.isEmpty() && !menu.isEmpty()
                && !Rect.intersects(back, title) && !Rect.intersects(title, menu) && !Rect.intersects(back, menu));

        // Its type's codes light its keys; "mute" has one, the signal key (not in the library) stays dark.
        View mute = tv.findViewById(R.id.btn_rc_mute);
        DeviceJobs.runUntil("the library's keys", mute::isActivated);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen));
        assertEquals(false, tv.findViewById(R.id.btn_rc_signal).isActivated());
        DeviceJobs.tap(mute);
        DeviceJobs.runUntil("the key at the hub", () -> DevicesRemote.sent(HUB).contains("3031#emitcode#2013#tv_mute"));

        // The number keys' panel: each key shows, and a number goes to the hub as the others do.
        tv.findViewById(R.id.btn_rc_num).performClick();
        Field panel = RCCloudTVActivity.class.getDeclaredField("numberButtonPopupWindow");
        panel.setAccessible(true);
        View keys = ((PopupWindow) panel.get(tv)).getContentView();
        DeviceJobs.runUntil("the number keys laid out", () -> keys.getHeight() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(keys));
        DeviceJobs.tap(keys.findViewById(R.id.btn_rc_num_1));
        DeviceJobs.runUntil("the number at the hub", () -> DevicesRemote.sent(HUB).contains("3031#emitcode#2013#dvd_1"));

        // The "More" page: its header's back, title and menu sit apart, and it says it has no keys.
        ((PopupWindow) panel.get(tv)).dismiss();
        tv.findViewById(R.id.btn_rc_more).performClick();
        Activity more = screens.next(tv);
        DeviceJobs.runUntil("the More page laid out", () -> more.getWindow().getDecorView().getHeight() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(more.getWindow().getDecorView()));
        assertTrue(DeviceJobs.text(more, more.getString(R.string.more_buttons_no_data)) != null);
        assertTrue(!Rect.intersects(at(more, R.id.commonheaderleftbtn), at(more, R.id.commonheadertitle)));

        // Replace, from the menu by finger: Back asks whether to save, and Don't save leaves the cloud's remote as it was.
        DeviceJobs.tap(more.findViewById(R.id.commonheaderleftbtn));
        screens.back();
        replace(tv);
        // Its suggestion, under the match tip that shows next, closes by finger, not to show again.
        View suggestion = ((PopupWindow) DeviceJobs.field(tv, "matchSuggestionPop")).getContentView();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(suggestion));
        DeviceJobs.tap(suggestion.findViewById(R.id.btn_not_mention));
        DeviceJobs.tap(suggestion.findViewById(R.id.btn_cancel));
        DeviceJobs.runUntil("the first type's keys", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Three keys bring the match bar under the tip: both show every control, the panel's last word above the bar.
        View bar = matchBar(tv);
        View tip = ((PopupWindow) DeviceJobs.field(tv, "topPopupWindow")).getContentView();
        DeviceJobs.runUntil("the tip laid out", () -> tip.isShown() && tip.getHeight() > 0);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(tip));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(bar));
        // The bar lies at the window's foot (Gravity.BOTTOM), as a phone lays it; Robolectric lays a pop-up at the top.
        Rect numbers = at(DeviceJobs.text(tv, tv.getString(R.string.custom_num)));
        int barTop = screen.getHeight() - bar.getRootView().getHeight();
        assertTrue(numbers + " under the bar from y=" + barTop, numbers.bottom <= barTop);
        // Its next shows the brand's other type (no mute); Back and Don't save: the remote sends with its kept type again.
        DeviceJobs.tap(bar.findViewById(R.id.btn_next));
        DeviceJobs.runUntil("the other type's keys", () -> !mute.isActivated());
        DeviceJobs.tap(RemoteScreens.leave(tv).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Den TV", ((TextView) tv.findViewById(R.id.commonheadertitle)).getText().toString());
        assertEquals(2, CloudHomes.devices(CloudHomes.homes(user).get(0)).size());
        assertNull(keptType(remote));
        DeviceJobs.tap(tv.findViewById(R.id.btn_rc_power_on));
        DeviceJobs.runUntil("the kept type's key at the hub", () -> DevicesRemote.sent(HUB).contains("3031#emitcode#2013#tv_power"));
        // Again: the match bar's next shows the other type; Back and Yes keep it.
        replace(tv);
        DeviceJobs.runUntil("the first type's keys again", () -> !ShadowDialog.getLatestDialog().isShowing());
        DeviceJobs.tap(matchBar(tv).findViewById(R.id.btn_next));
        DeviceJobs.runUntil("the other type's keys again", () -> !mute.isActivated());
        DeviceJobs.tap(RemoteScreens.leave(tv).getButton(DialogInterface.BUTTON_POSITIVE));
        // The app reads the cloud's answer and closes the screens under the remote; the cloud keeps the remote with its new type.
        DeviceJobs.runUntil("the remote saved", list::isFinishing);
        assertEquals("2012", keptType(remote));
        assertEquals(2, CloudHomes.devices(CloudHomes.homes(user).get(0)).size());
        DeviceJobs.tap(tv.findViewById(R.id.btn_rc_power_on));
        DeviceJobs.runUntil("the new type's key at the hub", () -> DevicesRemote.sent(HUB).contains("3031#emitcode#2012#tv_power"));
    }

    /** Replace, by finger from the remote's header menu. */
    private static void replace(Activity remote) {
        DeviceJobs.tap(remote.findViewById(R.id.commonheaderrightbtn));
        DeviceJobs.menuRow(remote, R.string.menu_replace);
        // The row takes its tap 200 ms later: the header reads the match title.
        TextView title = remote.findViewById(R.id.commonheadertitle);
        DeviceJobs.runUntil("the match screen", () -> title.getText().toString().startsWith(remote.getString(R.string.rc_cloud_match)));
    }


    /** Three keys tapped on the match screen; returns the match bar they bring, laid out. */
    private static View matchBar(Activity match) throws Exception {
        for (int key : new int[]{R.id.btn_rc_power_on, R.id.btn_rc_mute, R.id.btn_rc_plus_vol}) {
            DeviceJobs.tap(match.findViewById(key));
        }
        View bar = ((PopupWindow) DeviceJobs.field(match, "bottomPopupWindow")).getContentView();
        DeviceJobs.runUntil("the match bar laid out", () -> bar.isShown() && bar.getHeight() > 0);
        return bar;
    }

    /** The type the cloud keeps for the older remote as the app last saved it, or null while the app has saved none. */
    private static String keptType(CloudHomes.RoomDevice remote) {
        synchronized (CloudHomes.class) {
            return remote.remote == null ? null : remote.remote.get("brand_type").getAsString();
        }
    }

    /** The keys under the view whose background is the given drawable (the theme's plain button) in place of their art. */
    private static List<String> plainKeys(View view, int plain) {
        List<String> found = new ArrayList<>();
        if (view instanceof ImageButton && Shadows.shadowOf(view.getBackground()).getCreatedFromResId() == plain) {
            found.add(view.getResources().getResourceEntryName(view.getId()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(plainKeys(((ViewGroup) view).getChildAt(i), plain));
        }
        return found;
    }

    /** The keys under the view whose cell shows no word beside their art. */
    private static List<String> wordlessKeys(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof ImageButton && !hasWord((ViewGroup) view.getParent())) {
            found.add(view.getResources().getResourceEntryName(view.getId()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(wordlessKeys(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** Whether the group holds a shown text with a word, laid out. */
    private static boolean hasWord(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.isShown() && child.getWidth() > 0
                    && ((TextView) child).getText().length() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Where the view shows on the screen. */
    private static Rect at(Activity screen, int id) {
        return at(screen.findViewById(id));
    }

    private static Rect at(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }
}
