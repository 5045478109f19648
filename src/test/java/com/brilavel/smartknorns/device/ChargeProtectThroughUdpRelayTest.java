package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.mini.MiniRootActivity;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.service.ProtectService;
import com.ixnera.model.network.api_operation.UserOperation;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import de.greenrobot.event.EventBus;

import hosts.CloudHomes;
import hosts.DeviceTable;
import hosts.Devices;

/**
 * A first-generation plug's charge protection: while the phone charges, the protect service sets the plug's
 * power-off timer through the UDP relay, confirming it with the code the plug answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ChargeProtectThroughUdpRelayTest {

    private static final String MAC = "ACCF23000011";

    /**
     * Each case a run of the app of its own: no earlier case's account service, protection, or tile control (whose
     * 15 s hold on the home list's refresh outlives a short case).
     */
    @Before
    public void newProcess() {
        KAccountServiceImpl.clear();
        UserOperation.INSTANCE.setControl(false);
        ProtectService.isProtect = false;
    }

    @Test
    public void chargingPhoneSetsThePlugsOffTimerThroughTheRelay() throws Exception {
        CloudHomes.addDevice(Hosts.account("charge@mail.example", "secret1"), MAC, 1, "Charger plug");
        // The phone on its charger at 60 %.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 60).putExtra("scale", 100).putExtra("plugged", 1));
        MainActivity home = Hosts.open(Hosts.login("charge@mail.example", "secret1"));

        // A first plug's tile has no switch of its own (NoneStatus): a tap opens its screen.
        MiniRootActivity screen = Hosts.open(DeviceJobs.fromTile(home, "Charger plug", MiniRootActivity.class));
        assertEquals(List.of(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        // The plug's timers, read as the screen opens, turn the protection off when they hold none: the tap waits for them.
        DeviceJobs.runUntil("the screen having read the plug's timers", () -> ReflectionHelpers.<Boolean>getField(screen, "isGetTimerInfoOk"));
        screen.findViewById(R.id.device_protect).performClick();

        // The service the screen started, run as Android runs it.
        Intent service = Shadows.shadowOf(screen).getNextStartedService();
        while (service != null && !ProtectService.class.getName().equals(service.getComponent().getClassName())) {
            service = Shadows.shadowOf(screen).getNextStartedService();
        }
        Robolectric.buildService(ProtectService.class, service).create().startCommand(0, 1);
        DeviceTable.Device plug = DeviceTable.get(MAC);
        DeviceJobs.runUntil("the plug's off timer", () -> {
            synchronized (plug) {
                return plug.state.has("timers") && plug.state.getAsJsonObject("timers").has("1025");
            }
        });
        // Off in four units a missing percent, (100 - 60) * 4; sent as the first plugs take it (their own mac, no
        // "#relay"), confirmed with the plug's code.
        assertTrue(plug.state.getAsJsonObject("timers").get("1025").getAsString().startsWith("1025#y#160#n#"));
        synchronized (Devices.RECEIVED) {
            assertTrue(Devices.RECEIVED.stream().anyMatch(c -> c.startsWith("wan_phone%" + MAC + "%" + plug.password + "%alarm#1025#y#160#n#")
                    && c.endsWith("#y#0#set%timer")));
        }
        assertTrue(ProtectService.isProtect);
    }

    @Test
    public void unpluggedPhoneEndsTheProtectionAndTheServiceLetsGoOfTheBus() throws Exception {
        CloudHomes.addDevice(Hosts.account("unplug@mail.example", "secret1"), "ACCF23000012", 1, "Lamp plug");
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 60).putExtra("scale", 100).putExtra("plugged", 1));
        MainActivity home = Hosts.open(Hosts.login("unplug@mail.example", "secret1"));
        MiniRootActivity screen = Hosts.open(DeviceJobs.fromTile(home, "Lamp plug", MiniRootActivity.class));
        DeviceJobs.runUntil("the screen having read the plug's timers", () -> ReflectionHelpers.<Boolean>getField(screen, "isGetTimerInfoOk"));
        DeviceJobs.tap(screen.findViewById(R.id.device_protect));
        Intent started = Shadows.shadowOf(screen).getNextStartedService();
        while (started != null && !ProtectService.class.getName().equals(started.getComponent().getClassName())) {
            started = Shadows.shadowOf(screen).getNextStartedService();
        }
        ServiceController<ProtectService> controller = Robolectric.buildService(ProtectService.class, started).create().startCommand(0, 1);
        ProtectService service = controller.get();
        assertTrue(ProtectService.isProtect);

        // The phone taken off its charger: the service ends the protection and stops itself, and Android destroys it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 61).putExtra("scale", 100).putExtra("plugged", 0));
        DeviceJobs.runUntil("the service stopping itself", () -> Shadows.shadowOf(service).isStoppedBySelf());
        assertFalse(ProtectService.isProtect);
        controller.destroy();
        assertFalse("the destroyed service still held by the event bus", EventBus.getDefault().isRegistered(service));
    }
}
