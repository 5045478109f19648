/*
 * Tests how FoxWallSwitchActivity draws a three-gang ZigBee wall switch under Robolectric. A kit
 * and its node are saved to the local database. The screen is then opened with the kit's MAC, the
 * node's long address and a result of on,off,off, and the top, left and right images must each
 * show the matching on or off drawable. Next, a message passed to XMPPUtil's callback carries off,
 * on, on for the node. After the main looper idles, all three gangs must be redrawn to the new
 * states.
 */
package com.brilavel.smartknorns.activity.kit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** A kit's three-gang wall switch: its gangs drawn from the state the kit screen hands over, then from the node's answer to a switch command. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class FoxWallSwitchActivityTest {

    /**
     * Returns the resource id that an ImageView's drawable was created from, so gangs are compared
     * by drawable id rather than by pixels.
     */
    private static int image(FoxWallSwitchActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void operateAnswerRedrawsEachGang() {
        Application app = RuntimeEnvironment.getApplication();
        // A known ANDROID_ID is set before the screen or the XMPP helper can read the phone's
        // identifier.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        DeviceModel kit = new DeviceModel();
        kit.setMac("f0e1d2c3b4a5");
        kit.setPassword("pwd");
        // The kit's MAC and password, and the node's long address, short address and type saved
        // below, are the same values that the message later in the test carries.
        DeviceDao.saveDevice(app, kit);
        DeviceNodeModel node = new DeviceNodeModel();
        node.setMac("f0e1d2c3b4a5");
        node.setNodeLongAdress("00124b00a1a2a3a4");
        node.setNodeShortAdress("5a1f");
        node.setNodeType("wall-switch3g_zigbee");
        DeviceNodeDao.saveDeviceNode(app, node);

        // The extras FoxconnMainActivity gives when the kit answers the node's state check.
        Bundle extras = new Bundle();
        extras.putString("mac", "f0e1d2c3b4a5");
        extras.putString("nodeLongAddress", "00124b00a1a2a3a4");
        // The comma-separated states apply in order to the top, left and right gangs, so
        // on,off,off gives the top gang on and the left and right gangs off.
        extras.putString("result", "on,off,off");
        ActivityController<FoxWallSwitchActivity> controller = Robolectric.buildActivity(FoxWallSwitchActivity.class,
                new Intent(app, FoxWallSwitchActivity.class).putExtras(extras)).setup();
        FoxWallSwitchActivity activity = controller.get();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));
        assertEquals(R.drawable.fox_wall_on_up, image(activity, R.id.fox_wall_switch_top));
        assertEquals(R.drawable.fox_wall_off_left, image(activity, R.id.fox_wall_switch_left));
        assertEquals(R.drawable.fox_wall_off_right, image(activity, R.id.fox_wall_switch_right));

        // The node's answer as the XMPP connection hands it on (the codec's stand-in passes the text itself).
        XMPPUtil.getInstance(app).onMessageCallback(
                "encryption:wan_device%f0e1d2c3b4a5%pwd%operate#wall-switch3g_zigbee#00124b00a1a2a3a4#5a1f#off#on#on%zigbeeack");
        // Idling the main looper runs whatever the callback posted, so the images reflect the
        // answer before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // In the answer, the three states after the short address, off#on#on, give the top gang
        // off and the left and right gangs on.
        assertEquals(R.drawable.fox_wall_off_up, image(activity, R.id.fox_wall_switch_top));
        assertEquals(R.drawable.fox_wall_on_left, image(activity, R.id.fox_wall_switch_left));
        assertEquals(R.drawable.fox_wall_on_right, image(activity, R.id.fox_wall_switch_right));
        controller.pause().stop().destroy();
    }
}
