/*
 * Checks that a set-top-box remote shared by its owner, together with its hub, opens for the
 * second account without the header's right-hand button. The owner's hub, a brand code and the
 * remote built on it are set up in the cloud first. The guest then signs in through RemoteScreens,
 * switches to the shared-devices tab, draws frames until the remote's tile shows, and opens it by
 * tapping that tile.
 */
package com.brilavel.smartknorns.remotecontrol;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.device.remote.RemoteScreens;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceSTBActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;
import hosts.CloudShare;

/** A hub's set-top-box remote shared to a second account: opened from that account's home, it offers no owner's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SharedRemoteTest {

    private static final String HUB = "ACCF23000040";
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own
     * RemoteScreens, closed by close() after it.
     */
    private final RemoteScreens screens = new RemoteScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void theSharedSetTopBoxRemoteShowsNoMenuToTheAccountItIsSharedTo() throws Exception {
        Cloud.User owner = Hosts.account("stbowner@mail.example", "secret1");
        Cloud.User guest = Hosts.account("stbguest@mail.example", "secret2");
        CloudHomes.RoomDevice hub = CloudHomes.addDevice(owner, HUB, 13, "Den hub");
        // The code id 7011 added under the brand is the one addRemote uses next, so the two values
        // must stay equal.
        CloudCodeKeys.brand(701, 1307, "Setvio", true).codes.add(new CloudCodeKeys.Code(7011, "SV-STB-1"));
        CloudHomes.RoomDevice box = CloudCodeKeys.addRemote(owner, HUB, 7011, "Den box");
        // The hub and its remote shared, and taken by the guest.
        CloudShare.share(owner, hub, guest).state = true;
        CloudShare.share(owner, box, guest).state = true;

        MainActivity main = screens.home("stbguest@mail.example", "secret2");
        // The home's tab of shared devices.
        TextView[] tab = new TextView[1];
        // The one-element array lets the lambda keep the view it found, since a lambda can only
        // capture effectively final locals; runUntil fails the test if the tab never shows within
        // 45 s.
        DeviceJobs.runUntil("the shared devices' tab", () -> (tab[0] = DeviceJobs.text(main, main.getString(R.string.home_me_item_share_device))) != null);
        DeviceJobs.tap(tab[0]);
        // Its page slides in as the phone draws its frames, and shows the remote.
        View screen = main.getWindow().getDecorView();
        // A single screen-sized canvas, made once and reused by every poll below.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        DeviceJobs.runUntil("the shared remote's tile", () -> {
            // Each poll draws the whole window before it looks for the tile, between the 50 ms
            // looper steps that runUntil makes.
            screen.draw(canvas);
            return DeviceJobs.text(main, "Den box") != null;
        });
        // fromTile taps again until the started intent is for DeviceSTBActivity; screens.open then
        // turns that intent into the screen.
        DeviceSTBActivity stb = screens.open(DeviceJobs.fromTile(main, "Den box", DeviceSTBActivity.class));
        // GONE rather than INVISIBLE: the button must be out of the layout, so a button that is
        // only hidden fails this check.
        assertEquals(View.GONE, stb.findViewById(R.id.commonheaderrightbtn).getVisibility());
    }
}
