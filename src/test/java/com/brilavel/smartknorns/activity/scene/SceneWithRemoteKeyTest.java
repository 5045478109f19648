/*
 * One case makes, from the scene tab, a scene whose action is a key recorded on a TV remote that
 * sits under a hub, then runs it. The hub (type 13) and a remote with id 3011 are put in the
 * account; the scene tab's add view opens the editor, whose first trigger row and first device row
 * are picked, and the device row opens the remote's panel. There recording starts, the power key
 * is pressed, recording stops and the panel saves; the scene is named "Movie". Running it from its
 * row must add one entry to CloudCodeKeys.SENT, naming the hub and remote, and one run log.
 */
package com.brilavel.smartknorns.activity.scene;

import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.frame;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.nameDialog;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.next;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.otherScenes;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.row;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.tap;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.Picked;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceTVActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;
import hosts.CloudScenes;

/** A scene made from the scene tab that presses a hub TV remote's key: recorded on its panel, saved, run (the key sent to the hub, the run logged done). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SceneWithRemoteKeyTest {

    private static final String HUB = "ACCF23000213";

    /**
     * Kept so close can take the home screen through pause, stop and destroy; null if the case
     * fails before it is built.
     */
    private ActivityController<MainActivity> home;

    @After
    public void close() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void aRecordedRemoteKeyIsSentWhenTheSceneRuns() throws Exception {
        Cloud.User user = Hosts.account("tvscene@mail.example", "secret1");
        CloudHomes.addDevice(user, HUB, 13, "Den hub");
        // The remote's id 3011 reappears below in the device id the cloud sends to.
        CloudCodeKeys.addRemote(user, HUB, 3011, "Den TV");
        home = Robolectric.buildActivity(MainActivity.class, Hosts.login("tvscene@mail.example", "secret1")).setup();
        MainActivity main = home.get();
        // The scene tab is used only once the remote's name shows under the tab pager.
        Hosts.idleUntil("the remote's tile", () -> texts(main.findViewById(R.id.tabViewPager)).contains("Den TV"));

        // The scene tab's add -> run by hand -> Add action -> the TV remote.
        otherScenes(main).getView().findViewById(R.id.addSceneView).performClick();
        Picked editor = next(main);
        editor.activity.findViewById(R.id.btn_add_trigger).performClick();
        Picked triggers = next(editor.activity);
        tap(triggers.activity.findViewById(R.id.trigger_normal_list), 0);
        triggers.returnTo(editor);
        editor.activity.findViewById(R.id.btn_add_action).performClick();
        Picked actions = next(editor.activity);
        // The first device row has to be the TV remote: the panel opened from it is cast to
        // DeviceTVActivity.
        tap(actions.activity.findViewById(R.id.action_device_list), 0);

        // The remote's panel records: start, the power key, stop, save.
        Picked panel = next(actions.activity);
        DeviceTVActivity tv = (DeviceTVActivity) panel.activity;
        View power = tv.findViewById(R.id.btn_rc_power_on);
        // The power key being activated marks the remote's keys as loaded, so recording starts
        // only after that.
        Hosts.idleUntil("the remote's keys", power::isActivated);
        assertEquals(List.of(), DeviceJobs.unseenControls(tv.getWindow().getDecorView()));
        // The record button is clicked twice: once here before the power key, once after the bar
        // spreads.
        tv.findViewById(R.id.recordRootViewBtn).performClick();
        power.performClick();
        // The record bar must have a width before its controls are checked.
        Hosts.idleUntil("the bar spread", () -> tv.findViewById(R.id.recordButtonsView).getWidth() > 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(tv.getWindow().getDecorView()));
        tv.findViewById(R.id.recordRootViewBtn).performClick();
        // The panel's header right button saves what was recorded.
        tv.commonheaderrightbtn.performClick();
        panel.returnTo(actions);
        actions.returnTo(editor);
        ((AddOrEditSceneActivity) editor.activity).commonheaderrightbtn.performClick();
        nameDialog("Movie");
        Hosts.idleUntil("the scene saved", () -> CloudScenes.scenes(user).size() == 1 && editor.activity.isFinishing());

        // Run it: the cloud sends the key to the remote under its hub and logs the action done.
        int sent = CloudCodeKeys.SENT.size();
        RecyclerView list = main.findViewById(R.id.sceneListView);
        Hosts.idleUntil("the scene listed", () -> frame(list) && texts(list).contains("Movie"));
        // The run is started from the "Movie" row's action view.
        row(list, "Movie").findViewById(R.id.actionView).performClick();
        Hosts.idleUntil("the run logged", () -> CloudScenes.logs(user).size() == 1);
        assertEquals(sent + 1, CloudCodeKeys.SENT.size());
        // The key goes to the hub's id joined with "#" to the remote's id 3011.
        assertEquals(HUB + "#3011", CloudCodeKeys.SENT.get(sent).get("devMac").getAsString());
        assertEquals(30111, CloudCodeKeys.SENT.get(sent).get("keyId").getAsInt());
        assertEquals(1, CloudScenes.logs(user).get(0).getAsJsonArray("sceneLogList").get(0).getAsJsonObject().get("state").getAsInt());
    }
}
