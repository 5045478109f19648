package com.brilavel.smartknorns.device.remote;

import static org.junit.Assert.assertEquals;

import android.view.View;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;
import hosts.DevicesRemote;

/**
 * An air-conditioner remote made on a plug's IR module: opened from its home tile, its brand and type's commands
 * taken from the IR codes server, switched on (its keys keep their size as the state shown grows) and warmed a degree
 * through the command relay, by finger.
 */
@RunWith(RobolectricTestRunner.class)
// Text measured as a phone measures it: the temperature's large digits take their real height.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

        AirControlActivity air = screens.open(DeviceJobs.fromTile(main, "Hall air", AirControlActivity.class));
        FinalDb db = FinalDb.create(air);
        DeviceJobs.runUntil("the codes from the server", () -> db.findAllByWhere(RemoteControlModel.class, "dname = 'air_5'")
                .stream().anyMatch(m -> m.getStatus().startsWith("aaaa,bbaa,")));
        assertEquals(List.of(), DeviceJobs.unseenControls(air.getWindow().getDecorView()));
        View wind = air.findViewById(R.id.windButton);
        List<Integer> size = List.of(wind.getWidth(), wind.getHeight());

        DeviceJobs.tap(air.findViewById(R.id.openButton));
        DeviceJobs.runUntil("switched on", () -> DevicesRemote.sent(PLUG).contains("3031#emityun#12&3#bbdi"));
        DeviceJobs.tap(air.findViewById(R.id.addButton));
        assertEquals("26", ((TextView) air.findViewById(R.id.tempCount)).getText().toString());
        DeviceJobs.runUntil("a degree warmer", () -> DevicesRemote.sent(PLUG).size() == 2);
        // On, the state shown has grown (the mode's word, the temperature's large digits): the keys keep their size.
        DeviceJobs.runUntil("laid out", () -> !wind.isLayoutRequested());
        assertEquals(size, List.of(wind.getWidth(), wind.getHeight()));
        assertEquals(List.of(), DeviceJobs.unseenControls(air.getWindow().getDecorView()));
        List<String> sent = DevicesRemote.sent(PLUG);
        assertEquals("3031#emityun#12&3#bbbj", sent.get(1));
    }
}
