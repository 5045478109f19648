package com.brilavel.smartknorns.device.remote;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.AirControlActivity;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;
import hosts.DevicesRemote;

/**
 * An air-conditioner remote made on a plug's IR module: opened from its home tile, its brand and type's commands
 * taken from the IR codes server, switched on and warmed a degree through the command relay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AirConditionerThroughIRCodesTest {

    private static final String PLUG = "ACCF23000131";
    private final RemoteScreens screens = new RemoteScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void theTileOpensTheRemoteWhichTakesItsCodesAndSendsItsStates() throws Exception {
        Cloud.User user = Hosts.account("air@mail.example", "secret1");
        CloudHomes.addDevice(user, PLUG, 18, "Hall plug");
        CloudCodeKeys.addModuleRemote(user, PLUG, true, "air_5", 303, "air", "Hall air", "12", "3");
        MainActivity main = screens.home("air@mail.example", "secret1");

        DeviceJobs.tile(main, "Hall air").performClick();
        AirControlActivity air = (AirControlActivity) screens.next(main);
        FinalDb db = FinalDb.create(air);
        DeviceJobs.runUntil("the codes from the server", () -> db.findAllByWhere(RemoteControlModel.class, "dname = 'air_5'")
                .stream().anyMatch(m -> m.getStatus().startsWith("aaaa,bbaa,")));
        assertEquals(List.of(), DeviceJobs.unseenControls(air.getWindow().getDecorView()));

        air.findViewById(R.id.openButton).performClick();
        DeviceJobs.runUntil("switched on", () -> DevicesRemote.sent(PLUG).contains("3031#emityun#12&3#bbdi"));
        air.findViewById(R.id.addButton).performClick();
        assertEquals("26", ((TextView) air.findViewById(R.id.tempCount)).getText().toString());
        DeviceJobs.runUntil("a degree warmer", () -> DevicesRemote.sent(PLUG).size() == 2);
        List<String> sent = DevicesRemote.sent(PLUG);
        assertEquals("3031#emityun#12&3#bbbj", sent.get(1));
    }
}
