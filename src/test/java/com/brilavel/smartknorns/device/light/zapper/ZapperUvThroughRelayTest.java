package com.brilavel.smartknorns.device.light.zapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.light.zapper.activity.ZapperControlActivity;
import com.brilavel.smartknorns.light.zapper.activity.ZapperUVControlActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import hosts.CloudHomes;
import hosts.DeviceTable;
import hosts.DevicesZapper;
import hosts.Firmware;

/** The zapper's UV key opens its UV screen, whose switch turns the zapper's UV lamp on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ZapperUvThroughRelayTest {

    private static final String MAC = "ACCF23000063";

    /** Each case a run of the app of its own: the account service holds no earlier case's context. */
    @Before
    public void newProcess() {
        KAccountServiceImpl.clear();
    }

    @Test
    public void uvSwitchTurnsTheUvLampOn() throws Exception {
        CloudHomes.addDevice(Hosts.account("zapper@mail.example", "secret1"), MAC, 63, "Porch zapper");
        DeviceTable.Device zapper = DeviceTable.get(MAC);
        MainActivity home = Hosts.open(Hosts.login("zapper@mail.example", "secret1"));
        DeviceJobs.tap(DeviceJobs.tile(home, "Porch zapper").findViewById(R.id.btn_detail));
        ZapperControlActivity screen = Hosts.open(DeviceJobs.next(home));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));

        // the UV key of the state shown (the light on or off)
        View open = screen.findViewById(R.id.modeRootViewRL);
        DeviceJobs.tap(screen.findViewById(open.isShown() ? R.id.openViewZapperTV : R.id.closeViewZapperTV));
        ZapperUVControlActivity uv = Hosts.open(DeviceJobs.next(screen));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(uv.getWindow().getDecorView()));
        TextView key = uv.findViewById(R.id.uvSwitchTV);
        assertEquals("UV off", key.getText().toString());

        DeviceJobs.tap(key);
        DeviceJobs.runUntil("the zapper's UV lamp on", () -> "open".equals(DevicesZapper.uv(zapper)));
        DeviceJobs.runUntil("the key reading UV on", () -> "UV on".contentEquals(key.getText()) && key.isSelected());

        // back on the zapper's screen, its light turned on shows the mode view with its own UV key, selected
        DeviceJobs.tap(uv.findViewById(R.id.backIV));
        assertTrue(uv.isFinishing());
        DeviceJobs.tap(screen.findViewById(R.id.openCloseTV));
        DeviceJobs.runUntil("the zapper's light on", () -> screen.findViewById(R.id.modeRootViewRL).isShown() && "open".equals(zapper.status()));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        assertTrue(screen.findViewById(R.id.openViewZapperTV).isSelected());
    }

    /** A newer release read while the screen is not shown: the screen is not left greyed, and its menu marks the info row. */
    @Test
    public void newReleaseMarksTheInfoRow() throws Exception {
        CloudHomes.addDevice(Hosts.account("zapperfw@mail.example", "secret1"), "ACCF23000064", 63, "Patio zapper");
        Firmware.release(63, "2.0.0", "Brighter lamp");
        MainActivity home = Hosts.open(Hosts.login("zapperfw@mail.example", "secret1"));
        DeviceJobs.tap(DeviceJobs.tile(home, "Patio zapper").findViewById(R.id.btn_detail));
        // Opened behind another screen, not yet shown, the screen reads the version: its prompt comes due unseen and leaves
        // it ungreyed.
        ActivityController<ZapperControlActivity> controller = Robolectric.buildActivity(ZapperControlActivity.class, DeviceJobs.next(home)).create().start();
        ZapperControlActivity screen = controller.get();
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
}
