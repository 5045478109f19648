/*
 * Tests the IR module's panel with XMPPUtil.sendEncodeMessage shadowed, so every outgoing command
 * is recorded as "receiver message" in a static list instead of being sent. Before each test,
 * open() clears that list, saves a plug and its home-list shortcut, and builds the panel. answer()
 * feeds a plug reply into the panel's XMPP event handler and runs the queued main-looper work.
 * learning() reads the private learning popup by reflection. opened() checks which screen was
 * started and loads the remote it names by controlId. The tests cover a TV remote added with one
 * tap, an air-conditioner remote learnt with one, two or no matches, and a cancelled learn.
 */
package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.widget.PopupWindow;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The IR module's panel, opened as the home list opens it: a TV remote added at a tap, an air-conditioner remote learnt from the plug's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp", shadows = RemoteControlPanelIRActivityTest.SentCommands.class)
public class RemoteControlPanelIRActivityTest {

    /** Where the panel hands its commands on (cloud or LAN): kept here, nothing is sent. */
    @Implements(XMPPUtil.class)
    public static class SentCommands {
        /**
         * Static so tests can read it without the shadow instance. A copy-on-write list can be
         * read while it is being appended to without a ConcurrentModificationException.
         */
        static final List<String> sent = new CopyOnWriteArrayList<>();

        /**
         * Replaces the real send. Only the receiver and the message are kept; returning true tells
         * the caller the send succeeded.
         */
        @Implementation
        protected boolean sendEncodeMessage(String receiver, String msg, Context context, Handler handler,
                                            String deviceMacAddress, DeviceModel deviceModel, String tail, MinaHandler h) {
            sent.add(receiver + " " + msg);
            return true;
        }
    }

    private static final String MAC = "0a1b2c3d4e71";
    /**
     * Expected prefix of each recorded command: the plug's XMPP address, a space, then the header
     * with the device ID lower-cased and dashed ("AA:BB:CC:00:11:22" becomes "aa-bb-cc-00-11-22")
     * and the password.
     */
    private static final String TO_PLUG = MAC + "@" + CommonMap.XMPPSERVERADDRESS + " wan_phone%aa-bb-cc-00-11-22%pwd%";
    private Application app;
    private RemoteControlPanelIRActivity activity;

    @Before
    public void open() {
        // The list is static and survives between tests, so it is emptied first.
        SentCommands.sent.clear();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        DeviceModel plug = new DeviceModel();
        plug.setMac(MAC);
        plug.setName("Hall plug");
        plug.setPassword("pwd");
        plug.setVersion(4);
        DeviceDao.saveDevice(app, plug);
        ShortcutModel shortcut = new ShortcutModel(); // the plug's place in the home list
        shortcut.setShortcutType("device");
        shortcut.setDeviceMac(MAC);
        ShortcutDao.saveShortcut(app, shortcut);
        // As the home list opens it for a plug whose IR module has no remote yet.
        Intent intent = new Intent(app, RemoteControlPanelIRActivity.class).putExtra("mac", MAC).putExtra("node_type", "ir_module");
        // setup() runs the panel's start-up, so it must follow the device, shortcut and device ID
        // being stored.
        activity = Robolectric.buildActivity(RemoteControlPanelIRActivity.class, intent).setup().get();
    }

    private void answer(String command) {
        // Wraps a reply as the plug sends it; for example, "check#3031#learnyun#match" becomes
        // "wan_phone%0a1b2c3d4e71%pwd%check#3031#learnyun#match%uart".
        activity.XmppConnectionEvent(new XmppConnectionEvent("wan_phone%" + MAC + "%pwd%" + command + "%uart"));
        ShadowLooper.idleMainLooper();
    }

    private boolean learning() throws Exception {
        // The learning popup is private, so reflection is the only way to see whether it is
        // showing.
        Field popup = RemoteControlPanelIRActivity.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        return ((PopupWindow) popup.get(activity)).isShowing();
    }

    private RemoteControlModel opened(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // controlId is passed as text and parsed back to the database id of the saved remote.
        return FinalDb.create(app).findById(Integer.parseInt(intent.getStringExtra("controlId")), RemoteControlModel.class);
    }

    @Test
    public void tvTapAddsATvRemoteWithItsShortcutAndOpensIt() {
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));
        // Pairs of a key's image id and the word expected beneath it.
        int[][] keyWords = {{R.id.image1, R.string.rc_plug_ir_tv}, {R.id.image2, R.string.rc_plug_ir_air}, {R.id.image3, R.string.rc_panel_radio}, {R.id.image4, R.string.rc_panel_mi_box},
                {R.id.image5, R.string.rc_plug_ir_universal}, {R.id.image6, R.string.rc_panel_apple_tv}, {R.id.image8, R.string.rc_plug_ir_tv_stb}};
        for (int[] key : keyWords) { // each key's word right under it
            // The word's top must equal its key's bottom.
            assertEquals(activity.findViewById(key[0]).getBottom(), DeviceJobs.text(activity, activity.getString(key[1])).getTop());
        }
        // The TV key needs no learning: it saves a type-2 remote on port 3031, adds its shortcut,
        // and opens the TV control screen.
        activity.findViewById(R.id.image1).performClick();
        RemoteControlModel tv = opened(TvControlActivity.class);
        assertEquals(MAC, tv.getMac());
        assertEquals(2, tv.getType());
        assertEquals(3031, tv.getPort());
        // The new shortcut is found through its relatedid, which holds the remote's database id.
        List<ShortcutModel> shortcuts = FinalDb.create(app).findAllByWhere(ShortcutModel.class, "relatedid = ?", new Object[]{tv.getId()});
        assertEquals("tvRemoteControl", shortcuts.get(0).getShortcutType());
        assertEquals("Hall plug", shortcuts.get(0).getDeviceTitle());
    }

    @Test
    public void airTapLearnsTheRemoteAndOpensItWithTheMatchedBrand() throws Exception {
        activity.findViewById(R.id.image2).performClick();
        assertTrue(learning());
        // The plug acknowledges learning (repeated, as the panel may not be waiting for it yet); then the panel asks for the result.
        List<String> sent = SentCommands.sent;
        DeviceJobs.runUntil("the panel asking for the result", () -> {
            if (!sent.isEmpty() && !sent.get(sent.size() - 1).contains("check#")) answer("operate#3031#learnyun");
            return !sent.isEmpty() && sent.get(sent.size() - 1).contains("check#");
        });
        // The first recorded command is the learn request and the last is the request for its
        // result, both addressed to the plug.
        assertEquals(TO_PLUG + "operate#3031#learnyun%uart", sent.get(0));
        assertEquals(TO_PLUG + "check#3031#learnyun%uart", sent.get(sent.size() - 1));

        // One match, "12&3", gives brand "12" and brand type "3" on the saved type-1 remote.
        answer("check#3031#learnyun#match#12&3");
        assertFalse(learning());
        RemoteControlModel air = opened(AirControlActivity.class);
        assertEquals("12", air.getBrand());
        assertEquals("3", air.getBrandType());
        assertEquals(1, air.getType());
        assertEquals(MAC, air.getMac());
    }

    @Test
    public void twoMatchesAreOfferedAndTheChosenOneIsSaved() {
        activity.findViewById(R.id.image2).performClick();
        // Matches are separated by "#", so "12&3#40&1" offers two choices; choosing index 1 saves
        // brand "40", type "1".
        answer("check#3031#learnyun#match#12&3#40&1");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, chooser.getListView().getCount());
        shadowOf(chooser.getListView()).performItemClick(1);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click posts its work to the main looper, so the looper is drained before
        // reading the started screen.
        ShadowLooper.idleMainLooper();
        RemoteControlModel air = opened(AirControlActivity.class);
        assertEquals("40", air.getBrand());
        assertEquals("1", air.getBrandType());
    }

    @Test
    public void learningWithoutAMatchSaysSoAndSavesNothing() throws Exception {
        activity.findViewById(R.id.image2).performClick();
        // "match" with nothing after it means no remote was recognised.
        answer("check#3031#learnyun#match");
        assertFalse(learning());
        assertEquals(app.getString(R.string.unrecognized_remote_control_1314), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelledLearningTellsThePlugToQuit() throws Exception {
        activity.findViewById(R.id.image2).performClick();
        // The cancel button is reached through the panel's field; pressing it closes the popup and
        // sends the quit command for port 3031.
        activity.cancelButton.performClick();
        assertFalse(learning());
        assertTrue(SentCommands.sent.contains(TO_PLUG + "operate#3031#quit%uart"));
    }
}
