package com.brilavel.smartknorns.remotecontrol;

import static com.valvato.smartplugcronus.DeviceJobs.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.hubrc.HubRCMainActivity;
import com.brilavel.smartknorns.device.remote.RemoteScreens;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceAirActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;

/**
 * The cloud's code library, by finger at 360x640 dp: a DVD and a light remote added from a hub's Add Remote Control
 * through the brand list (its kind's first-match hint, where the kind offers Custom, closed by Got it; the light's
 * recommended brands heading it once each, then every brand under its letter's title) and the match
 * pop-up's Save (the match suggestion over it closed by Got it, shown again for the next kind), kept by the cloud, two
 * keys of each sending their codes; the
 * library's air conditioner added the same way, switched on, its mode and temperature keys each sending the state its
 * panel then shows, the temperature read with its unit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RemoteKindsFromCodeLibraryTest {

    private static final String HUB = "ACCF23000038";
    private final RemoteScreens screens = new RemoteScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void dvdLightAndAirConditionerRemotesAreAddedFromTheLibraryKeptAndTheirKeysSendWhatTheyShow() throws Exception {
        Cloud.User user = Hosts.account("kinds@mail.example", "secret1");
        CloudHomes.addDevice(user, HUB, 13, "Den hub");
        MainActivity main = screens.home("kinds@mail.example", "secret1");
        Activity hub = screens.open(DeviceJobs.fromTile(main, "Den hub", HubRCMainActivity.class));
        assertEquals(List.of(), DeviceJobs.unseenControls(hub.getWindow().getDecorView()));

        // The DVD third among the IR kinds, the light fourth: two keys of each send that key of the library's code.
        for (int[] kind : new int[][] {{2, 5011, R.id.btn_rc_power_on, R.id.btn_rc_media_play}, {3, 6011, R.id.btn_rc_power, R.id.btn_rc_bri_plug}}) {
            Activity panel = add(user, hub, kind[0], kind[1], kind[2], true);
            DeviceJobs.runUntil("the remote's keys", () -> panel.findViewById(kind[3]).isActivated());
            assertEquals(List.of(), DeviceJobs.unseenControls(panel.getWindow().getDecorView()));
            for (int key : new int[] {kind[2], kind[3]}) {
                JsonObject sent = press(panel.findViewById(key));
                assertEquals(HUB + "#" + kind[1], sent.get("devMac").getAsString());
                synchronized (CloudCodeKeys.class) {
                    assertEquals(panel.findViewById(key).getContentDescription(), CloudCodeKeys.saved(user, HUB, kind[1]).stream()
                            .filter(k -> k.get("id").equals(sent.get("keyId"))).findFirst().orElseThrow().get("actionName").getAsString());
                }
            }
        }

        // The air conditioner second: switched on, heat, a degree up and down, each sending the state it then shows.
        DeviceAirActivity ac = (DeviceAirActivity) add(user, hub, 1, 4011, R.id.btn_rc_power, false);
        TextView temperature = ac.findViewById(R.id.value_temperature);
        DeviceJobs.runUntil("the remote's keys", () -> "25".equals(temperature.getText().toString()));
        int[] keys = {R.id.btn_rc_power, R.id.btn_rc_mode_heat, R.id.btn_rc_plus_temp, R.id.btn_rc_minus_temp};
        String[] shown = {"ON COOL 25", "ON HEAT 25", "ON HEAT 26", "ON HEAT 25"};
        for (int i = 0; i < keys.length; i++) {
            JsonObject sent = press(ac.findViewById(keys[i]));
            assertEquals(shown[i], sent.get("stPower").getAsString() + " " + sent.get("stMode").getAsString() + " " + sent.get("stTemp").getAsString());
            assertEquals(sent.get("stTemp").getAsString() + "°C", temperature.getText() + "" + ((TextView) ac.findViewById(R.id.unit_temperature)).getText());
        }
        assertEquals(true, ac.findViewById(R.id.ic_fun_heat).isActivated());
        // White digits on the display's dark ground.
        int ground = ((ColorDrawable) ((View) temperature.getParent()).getBackground()).getColor();
        assertEquals(true, temperature.getCurrentTextColor() == Color.WHITE && Color.red(ground) + Color.green(ground) + Color.blue(ground) < 3 * 96);
        assertEquals(List.of(), DeviceJobs.unseenControls(ac.getWindow().getDecorView()));
    }

    /** A key tapped; returns what the cloud got, once it gets it. */
    private static JsonObject press(View key) {
        int sent = CloudCodeKeys.SENT.size();
        DeviceJobs.tap(key);
        DeviceJobs.runUntil("the key sent", () -> CloudCodeKeys.SENT.size() == sent + 1);
        return CloudCodeKeys.SENT.get(sent);
    }

    /**
     * The kind's remote added from a hub's Add Remote Control: the brand list's first brand (its first-match hint closed
     * first where the kind offers Custom), its code's keys lit on the match panel (the match suggestion closed), its Save;
     * returns the remote's panel, once the cloud keeps the remote.
     */
    private Activity add(Cloud.User user, Activity hub, int kind, int code, int key, boolean custom) throws Exception {
        DeviceJobs.tap(hub.findViewById(R.id.btn_add));
        Activity add = screens.next(hub);
        DeviceJobs.tap(row(add.findViewById(R.id.ir_grid), kind));
        Activity brands = screens.next(add);
        if (custom) {
            DeviceJobs.closePopup("the first-match hint", R.id.button_got_it);
        }
        RecyclerView list = brands.findViewById(R.id.brand_list_view);
        if (kind == 3) {
            // The light's recommended brands head the list once each; then every brand stands under its letter's title.
            row(list, 4);
            assertEquals(List.of("Lumeno", "Lunaveil", "G Glimra", "L Lumeno", "Lunaveil"), rows(list));
        }
        DeviceJobs.tap(row(list, 0));
        Activity match = screens.next(brands);
        DeviceJobs.runUntil("the code's keys", () -> match.findViewById(key).isActivated());
        DeviceJobs.closePopup("the match suggestion", R.id.btn_cancel);
        View save = ((PopupWindow) field(match, "matchPop")).getContentView().findViewById(R.id.btn_match_done);
        for (View screen : new View[] {add.getWindow().getDecorView(), brands.getWindow().getDecorView(), match.getWindow().getDecorView(), save.getRootView()}) {
            assertEquals(List.of(), DeviceJobs.unseenControls(screen));
        }
        DeviceJobs.tap(save);
        Activity panel = screens.next(match);
        assertEquals(1, CloudHomes.devices(CloudHomes.homes(user).get(0)).stream().filter(d -> d.mac.equals(HUB + "#" + code)).count());
        return panel;
    }

    /**
     * The brand list's rows as they read: each row's words, after the section title drawn in its top inset, if any. Each
     * row is a finger's height, its name centred in it away from the left edge; each title reads on the ground behind the
     * list, the first background of the list or its parents (the window's).
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.brand_name);
            assertTrue(name.getText() + "'s row", row.getHeight() >= 48 * row.getResources().getDisplayMetrics().density
                    && Math.abs(name.getTop() + name.getBottom() - row.getHeight()) <= 1 && name.getLeft() > 0);
            rows.add(name.getText().toString());
        }
        int behind = ((ColorDrawable) DeviceJobs.ground(list)).getColor();
        list.getItemDecorationAt(0).onDraw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                double contrast = ColorUtils.calculateContrast(paint.getColor(), behind);
                assertTrue(text + " at " + contrast + ":1", contrast >= 4.5);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (y <= row.getTop() && y >= row.getTop() - list.getLayoutManager().getTopDecorationHeight(row)) {
                        rows.set(i, text + " " + rows.get(i));
                    }
                }
            }
        }, list, null);
        return rows;
    }

    /** The list's row at that position, once laid out. */
    static View row(RecyclerView list, int position) {
        DeviceJobs.runUntil("a row to tap", () -> list.getChildCount() > position && list.getChildAt(position).getWidth() > 0);
        return list.getChildAt(position);
    }
}
