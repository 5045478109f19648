package com.brilavel.smartknorns.device.light.zapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.light.zapper.activity.ZapperControlActivity;
import com.brilavel.smartknorns.light.zapper.activity.ZapperUVControlActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import hosts.CloudHomes;
import hosts.DeviceTable;
import hosts.DevicesZapper;

/** The zapper's UV key opens its UV screen, whose switch turns the zapper's UV lamp on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ZapperUvThroughRelayTest {

    private static final String MAC = "ACCF23000063";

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
}
