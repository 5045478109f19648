package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.component.CycleWheelView;
import com.brilavel.smartknorns.device.timer_delay.timer.timer_list.TimerListActivity;
import com.brilavel.smartknorns.device.timer_delay.timer.timer_setting.TimerSettingActivity;
import com.brilavel.smartknorns.light.illumination.activity.IlluminationControlActivity;
import com.brilavel.smartknorns.util.devicecontrol.light.IlluminationControl;
import com.brilavel.smartknorns.widget.ColourDiskAdjustView;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import hosts.CloudHomes;
import hosts.DeviceTable;
import hosts.Firmware;

/** A light switched on, its brightness, sleep mode and colour set from its screen and kept by the light, then its timers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LightThroughRelayTest {

    private static final String MAC = "ACCF23000060";
    /** What each command that sets one of the light's configs holds. */
    private static final String SET = "%set#";

    /** Each case a run of the app of its own: the account service holds no earlier case's context. */
    @Before
    public void newProcess() {
        KAccountServiceImpl.clear();
    }

    @Test
    public void lightOpenedBrightnessModeAndColourSet() throws Exception {
        CloudHomes.addDevice(Hosts.account("light@mail.example", "secret1"), MAC, 60, "Hall light");
        DeviceTable.Device light = DeviceTable.get(MAC);
        MainActivity home = Hosts.open(Hosts.login("light@mail.example", "secret1"));
        View tile = DeviceJobs.tile(home, "Hall light");
        // The listener has told the home screen the light's state once the tile reads off.
        DeviceJobs.runUntil("the tile off", () -> DeviceJobs.text(tile, home.getString(R.string.common_off)) != null);
        // The screen sends each of the light's configs on a thread of its own, so one can reach the light after a later
        // act and undo it: before each act the light has been handed every config the screen sent (counted below).
        int sets = DeviceJobs.handed(SET);
        tile.findViewById(R.id.btn_detail).performClick();
        IlluminationControlActivity screen = Hosts.open(DeviceJobs.next(home));
        View controls = screen.findViewById(R.id.controlRootViewLL);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));

        screen.findViewById(R.id.openCloseIV).performClick();
        DeviceJobs.runUntil("the light on", () -> "open".equals(light.status()));
        DeviceJobs.runUntil("the controls shown", () -> controls.getVisibility() == View.VISIBLE);
        // The sun mode twice: its brightness, from the wheel on opening, and the mode again on the light's answer to the open.
        DeviceJobs.runUntil("the light handed the sun mode twice", () -> DeviceJobs.handed(SET) >= sets + 2);
        TextView percent = screen.findViewById(R.id.currentLightPercentTV);
        assertEquals("the sun mode's brightness kept by the light", "50%", percent.getText().toString());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));

        ((CycleWheelView) screen.findViewById(R.id.brightAdjustView)).setSelection(79);
        DeviceJobs.runUntil("the light at 80%", () -> "80".equals(config(light, "sun")[3]));

        // A mode switch sends the mode, then the wheel's brightness for it, which repeats it: two sets each.
        int sleep = DeviceJobs.handed(SET);
        screen.findViewById(R.id.sleepModeTV).performClick();
        DeviceJobs.runUntil("the light in sleep mode", () -> DeviceJobs.handed(SET) >= sleep + 2 && "3".equals(config(light, "mode")[0]));
        assertEquals("10%", percent.getText().toString());

        int colour = DeviceJobs.handed(SET);
        screen.findViewById(R.id.colorModeTV).performClick();
        DeviceJobs.runUntil("the light in colour mode", () -> DeviceJobs.handed(SET) >= colour + 2 && "2".equals(config(light, "mode")[0]));
        ColourDiskAdjustView disk = screen.findViewById(R.id.colourDiskAdjustView);
        // The disk drops the first turn after the screen set its angle (the mode switch; a phone's next frame would clear
        // that, and Robolectric draws none), so it is turned twice.
        turn(disk);
        turn(disk);
        DeviceJobs.runUntil("the light's colour turned", () -> Float.parseFloat(config(light, "colour")[4].split(",")[1]) != 0f);

        // Its timers, once the line server has answered what the light keeps: one set, kept by the light, listed, deleted.
        DeviceJobs.runUntil("the light's timers read", () -> ReflectionHelpers.<IlluminationControl>getField(screen, "mIlluminationControl").getTimerAndDelayMinaData() != null);
        screen.findViewById(R.id.menuIV).performClick();
        DeviceJobs.menuRow(screen, R.string.timerlist_title_back);
        TimerListActivity list = Hosts.open(DeviceJobs.next(screen));
        RecyclerView rows = list.findViewById(R.id.timerList);
        ((ViewGroup) list.findViewById(R.id.rightLayout)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult add = Shadows.shadowOf(list).getNextStartedActivityForResult();
        TimerSettingActivity setting = Hosts.open(add.intent);
        setting.getWindow().getDecorView().findViewWithTag("save").performClick();
        DeviceJobs.runUntil("the light keeping a timer", () -> timers(light) == 1);
        DeviceJobs.runUntil("the setting screen done", setting::isFinishing);
        Shadows.shadowOf(list).receiveResult(add.intent, Shadows.shadowOf(setting).getResultCode(), Shadows.shadowOf(setting).getResultIntent());
        DeviceJobs.runUntil("the timer listed", () -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        rows.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceJobs.runUntil("the light dropping the timer", () -> timers(light) == 0);
    }

    /** A newer release read while the screen is not shown: the screen is not left greyed, and its menu marks the info row. */
    @Test
    public void newReleaseMarksTheInfoRow() throws Exception {
        CloudHomes.addDevice(Hosts.account("lightfw@mail.example", "secret1"), "ACCF23000061", 60, "Desk light");
        Firmware.release(60, "2.0.0", "Softer fades");
        MainActivity home = Hosts.open(Hosts.login("lightfw@mail.example", "secret1"));
        DeviceJobs.tap(DeviceJobs.tile(home, "Desk light").findViewById(R.id.btn_detail));
        // Opened behind another screen, not yet shown, the screen reads the version: its prompt comes due unseen and leaves
        // it ungreyed.
        ActivityController<IlluminationControlActivity> controller = Robolectric.buildActivity(IlluminationControlActivity.class, DeviceJobs.next(home)).create().start();
        IlluminationControlActivity screen = controller.get();
        DeviceJobs.runUntil("the version checked", () -> ReflectionHelpers.<Boolean>getField(screen, "mIsGetDeviceInfo"));
        long checked = SystemClock.uptimeMillis();
        DeviceJobs.runUntil("the prompt's delay past", () -> SystemClock.uptimeMillis() > checked + 1000);
        assertEquals(1.0f, screen.getWindow().getAttributes().alpha, 0f);

        controller.postCreate(null).resume().visible();
        DeviceJobs.tap(screen.findViewById(R.id.menuIV));
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String info = screen.getString(R.string.ddinfo_name_title);
        DeviceJobs.runUntil("the menu's " + info, () -> DeviceJobs.text(menu, info) != null);
        ImageView icon = DeviceJobs.item(DeviceJobs.text(menu, info)).findViewById(R.id.ic_menu);
        assertEquals(R.drawable.selector_ic_menu_device_info_red, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static int timers(DeviceTable.Device light) {
        synchronized (light) {
            return light.state.has("timers") ? light.state.getAsJsonObject("timers").size() : 0;
        }
    }

    private static void turn(ColourDiskAdjustView disk) {
        float x = disk.getWidth() / 2f, y = disk.getHeight() / 2f, r = disk.getWidth() * 0.2f;
        long t = SystemClock.uptimeMillis();
        disk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x + r, y, 0));
        disk.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + r * 0.7f, y + r * 0.7f, 0));
        disk.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + r, 0));
        disk.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + r, 0));
    }

    private static String[] config(DeviceTable.Device light, String name) {
        synchronized (light) {
            JsonObject kept = light.state.getAsJsonObject("light");
            return kept == null ? new String[] {"", "", "", "", ""} : kept.get(name).getAsString().split("#");
        }
    }
}
