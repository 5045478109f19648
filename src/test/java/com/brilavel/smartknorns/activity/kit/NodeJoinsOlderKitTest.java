package com.brilavel.smartknorns.activity.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.BodyInductionActivity;
import com.brilavel.smartknorns.activity.UpdateTitleActivity;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.ixnera.utils.smack.SmackUtil;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.PhoneSleep;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesJoin;

/**
 * The older kit's add screen, reached from the kit's menu, opens the kit's join window; a node pressed then joins,
 * and the kit's report, pushed to the phone over XMPP (the phone logged in there since the home opened), ends the
 * add screen with its success and saves the node under the kit (a motion sensor's and a lock's reports too).
 */
@RunWith(RobolectricTestRunner.class)
// The XMPP client pings its server every 10 s from its own thread, as on a phone.
@Config(shadows = PhoneSleep.class, qualifiers = "w360dp-h640dp")
public class NodeJoinsOlderKitTest {

    private static final String KIT = "ACCF23000229";

    @Test
    public void nodePressedWhileTheWindowIsOpenJoinsTheKit() throws Exception {
        Cloud.User user = Hosts.account("oldjoin@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        // A curtain the kit already has.
        CloudHomes.addDevice(user, KIT + "#00124B0009A1B2F6", 208, "Curtain");
        Intent homeScreen = Hosts.login("oldjoin@mail.example", "secret1");
        // A phone's ANDROID_ID (16 hex digits) is its XMPP user name; a new phone's login gets no answer, it registers
        // and logs in, over the TLS that the server requires. (Hosts' id, with colons, can't be a user name: there the
        // XMPP client stops at registering.)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f2a9c81d05e7b64");
        MainActivity home = Hosts.open(homeScreen);
        DeviceJobs.runUntil("the phone logged in over XMPP", SmackUtil.INSTANCE::isConnected);

        FoxconnMainActivity kit = Hosts.open(DeviceJobs.fromTile(home, "Kit", FoxconnMainActivity.class));
        kit.findViewById(R.id.commonheaderrightbtn).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.scene_control_menu_edit).performClick();
        FoxconnAddNodeActivity kinds = Hosts.open(DeviceJobs.next(kit));
        ListView list = kinds.findViewById(R.id.armlistview);
        DeviceJobs.runUntil("the kinds listed", () -> list.getChildCount() > 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(kinds.getWindow().getDecorView()));
        list.performItemClick(list.getChildAt(0), 0, 0);
        FoxconnAddMiniActivity add = Hosts.open(DeviceJobs.next(kinds));
        assertEquals(List.of(), DeviceJobs.unseenControls(add.getWindow().getDecorView()));
        add.findViewById(R.id.startbtn).performClick();
        DeviceJobs.runUntil("the kit's join window open", () -> DevicesJoin.isOpen(KIT));

        // A motion sensor and a lock join too: the add screen ends only on its own kind, the kit's screen saves them all.
        DevicesJoin.waitToJoin(KIT, "00124B0009A1B2D4", "rt_zigbee");
        DevicesJoin.waitToJoin(KIT, "00124B0009A1B2E5", "smartlock_zigbee");
        DevicesJoin.waitToJoin(KIT, "00124B0009A1B2C3", "minik_zigbee");
        DeviceJobs.runUntil("the add screen done", add::isFinishing);
        assertEquals(add.getString(R.string.joined_successfully_1239), ShadowToast.getTextOfLatestToast());
        assertNotNull(DeviceNodeDao.findDeviceNodeByLongAddress(add, KIT, "00124B0009A1B2C3"));
        DeviceJobs.runUntil("the motion sensor and the lock saved under the kit",
                () -> DeviceNodeDao.findDeviceNodeByLongAddress(add, KIT, "00124B0009A1B2D4") != null
                        && DeviceNodeDao.findDeviceNodeByLongAddress(add, KIT, "00124B0009A1B2E5") != null);
        // Back on the kinds' screen, its back (below the status bar) leads back to the kit's screen.
        DeviceJobs.tap(kinds.findViewById(R.id.commonheaderleftbtn));
        assertTrue(kinds.isFinishing());

        // Back on the kit's screen, its grid shows them; tapped, the motion sensor's screen opens and stays, the lock's screen opens
        // with the state the lock answers, and the curtain's screen opens once the kit answers the curtain's state.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(kit);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(kit);
        GridView grid = kit.findViewById(R.id.gridview);
        DeviceJobs.runUntil("the joined nodes in the kit's grid", () -> at(grid, "rt_zigbee") >= 0 && at(grid, "smartlock_zigbee") >= 0
                && at(grid, "curtain_zigbee") >= 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(kit.getWindow().getDecorView()));
        assertEquals(kit.getString(R.string.zigbee_title_motion_sensor),
                ((Map<?, ?>) grid.getAdapter().getItem(at(grid, "rt_zigbee"))).get("fox_type"));
        DeviceJobs.runUntil("the home told of the joined nodes", () -> ShortCutManager.getInstance()
                .getDeviceShortCutVOById(KIT + "#00124B0009A1B2D4", false) != null);
        // A finger held on a joined node's cell asks whether to remove the node (the kit's report named its short
        // address); the grid shows a few rows at a time, so the finger first drags it up until the cell shows whole.
        for (int i = 0; i < 5 && !shown(grid, at(grid, "minik_zigbee")); i++) {
            dragUp(grid);
        }
        assertTrue(shown(grid, at(grid, "minik_zigbee")));
        longPress(grid.getChildAt(at(grid, "minik_zigbee") - grid.getFirstVisiblePosition()));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask != null && ask.isShowing());
        assertEquals(kit.getString(R.string.sure_to_delete_1241), Shadows.shadowOf(ask).getMessage().toString());
        DeviceJobs.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(ask.isShowing());
        // The menu's rename row opens the rename screen for the kit.
        DeviceJobs.tap(kit.findViewById(R.id.commonheaderrightbtn));
        DeviceJobs.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_updatename));
        Intent rename = DeviceJobs.next(kit);
        assertEquals(UpdateTitleActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals(KIT, rename.getStringExtra("title"));
        grid.performItemClick(null, at(grid, "rt_zigbee"), 0);
        BodyInductionActivity motion = Hosts.open(DeviceJobs.next(kit));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(motion.isFinishing());
        grid.performItemClick(null, at(grid, "smartlock_zigbee"), 0);
        FoxSmartLockActivity lock = Hosts.open(DeviceJobs.next(kit));
        assertEquals("close", ((TextView) lock.findViewById(R.id.lock_state)).getText().toString());
        grid.performItemClick(null, at(grid, "curtain_zigbee"), 0);
        FoxSmartCurtainActivity curtain = Hosts.open(DeviceJobs.next(kit));
        assertEquals(List.of(), DeviceJobs.unseenControls(curtain.getWindow().getDecorView()));
    }

    /** A finger held on the view's centre past the long-press time, then lifted. */
    private static void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        DeviceJobs.touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100L, TimeUnit.MILLISECONDS);
        DeviceJobs.touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    /** A finger laid on the list near its bottom, moved slowly up to near its top, then lifted. */
    private static void dragUp(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float from = at[1] + list.getHeight() - 10;
        float to = at[1] + 10;
        DeviceJobs.touch(list.getRootView(), MotionEvent.ACTION_DOWN, x, from);
        for (int step = 1; step <= 10; step++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            DeviceJobs.touch(list.getRootView(), MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10);
        }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        DeviceJobs.touch(list.getRootView(), MotionEvent.ACTION_UP, x, to);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Whether the grid lays out the cell at that place whole within its bounds. */
    private static boolean shown(GridView grid, int position) {
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        return cell != null && cell.getTop() >= 0 && cell.getBottom() <= grid.getHeight();
    }

    /** The place of the node of that type in the kit's grid, or -1. */
    private static int at(GridView grid, String nodeType) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (nodeType.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("fox_nodeType"))) {
                return i;
            }
        }
        return -1;
    }
}
