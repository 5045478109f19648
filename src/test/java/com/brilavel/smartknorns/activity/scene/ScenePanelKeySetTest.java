/*
 * One case shows a Kit Pro's scene panel, added to the home as a node under the kit (the kit's id,
 * "#", then the node's address), making a scene for its first key and showing it after. The key's
 * tap opens the editor with trigger type 28; a plug turned on is added as the action through the
 * device picker, the scene is saved, and the cloud's trigger must carry cmd 28. The panel is then
 * closed and opened again from its tile, and its first key must show the cloud's scene name and be
 * activated. openFromTile opens the panel both times and waits until its keys are read.
 */
package com.brilavel.smartknorns.activity.scene;

import static com.valvato.smartplugcronus.DeviceJobs.field;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.seen;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.Picked;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.device.node_zigbee.scene_panel.ZigbeeControlScenePanelActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.CloudScenes;

/** A Kit Pro's 4-key scene panel: its first key, Add, tapped by finger makes a scene that the key triggers, kept by the cloud and shown on the key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScenePanelKeySetTest {

    private static final String KIT = "ACCF23000231";
    /**
     * The panel's id is the kit's id joined to the node's address with "#", which places the panel
     * under the kit.
     */
    private static final String PANEL = KIT + "#00124B0001D4E5F6";
    private static final String PLUG = "ACCF23000012";

    @Test
    public void panelKeySetToAScene() throws Exception {
        Cloud.User user = Hosts.account("panel@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit Pro");
        CloudHomes.addDevice(user, PLUG, 12, "Desk plug");
        CloudHomes.addDevice(user, PANEL, 231, "Hall panel");
        MainActivity home = Hosts.open(Hosts.login("panel@mail.example", "secret1"));

        ZigbeeControlScenePanelActivity panel = openFromTile(home);
        assertEquals(List.of(), DeviceJobs.unseenControls(panel.getWindow().getDecorView()));
        DeviceJobs.tap(panel.findViewById(R.id.mSceneOneBtn));

        // The editor opens with the key's trigger; the plug turned on is its action.
        Intent edit = DeviceJobs.next(panel);
        // Picked is built here from the intent and the opened editor, keeping the intent so its
        // extras can be checked.
        Picked editor = new Picked(edit, Hosts.open(edit));
        // Default 0, so an intent without the extra fails the check instead of passing.
        assertEquals(28, editor.intent.getIntExtra("sceneTriggerTypeId", 0));
        editor.activity.findViewById(R.id.btn_add_action).performClick();
        Picked actions = ScenesThroughCloudTest.next(editor.activity);
        seen(actions.activity, R.id.action_device_list);
        tap(actions.activity.findViewById(R.id.action_device_list), 0);
        Picked choice = ScenesThroughCloudTest.next(actions.activity);
        seen(choice.activity, R.id.sceneConditionListView);
        tap(choice.activity.findViewById(R.id.sceneConditionListView), 0);
        ((View) field(choice.activity, "mSaveView")).performClick();
        choice.returnTo(actions);
        // Unwound in order: the choice returns to the device picker, then the picker to the
        // editor.
        actions.returnTo(editor);
        DeviceJobs.tap(((AddOrEditSceneActivity) editor.activity).commonheaderrightbtn);
        // The naming dialog is answered only when the latest dialog is showing and holds the name
        // field; otherwise the save goes on without it.
        Dialog naming = ShadowDialog.getLatestDialog();
        if (naming != null && naming.isShowing() && naming.findViewById(R.id.dialogEditText) != null) {
            ScenesThroughCloudTest.nameDialog("Arrive home");
        }
        // Both must hold: one scene in the cloud and the editor closing.
        DeviceJobs.runUntil("the cloud keeping the key's scene", () -> CloudScenes.scenes(user).size() == 1 && editor.activity.isFinishing());
        // The first trigger of the only scene; its cmd must match the 28 the panel passed to the
        // editor.
        JsonObject trigger = CloudScenes.scenes(user).get(0).getAsJsonArray("triggerList").get(0).getAsJsonObject();
        assertEquals(28, trigger.get("cmd").getAsInt());

        // Opened again, the panel shows the scene on its first key.
        panel.finish();
        ZigbeeControlScenePanelActivity again = openFromTile(home);
        // The name is read from the cloud because the naming dialog may not have been answered, so
        // "Arrive home" can't be assumed.
        String name = CloudScenes.scenes(user).get(0).get("sceneName").getAsString();
        DeviceJobs.runUntil("the key showing its scene", () -> name.equals(((TextView) again.findViewById(R.id.mSceneOneView)).getText().toString())
                && again.findViewById(R.id.mSceneOneBtn).isActivated());
        assertEquals(List.of(), DeviceJobs.unseenControls(again.getWindow().getDecorView()));
    }

    private static ZigbeeControlScenePanelActivity openFromTile(MainActivity home) throws Exception {
        // A tile drops a tap within 1 s of the one that last opened its screen (DeviceShortCutVO.isSkip).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ZigbeeControlScenePanelActivity panel = Hosts.open(DeviceJobs.fromTile(home, "Hall panel", ZigbeeControlScenePanelActivity.class));
        // Callers get the panel only once its first key shows text and its edit view has no layout
        // pending.
        DeviceJobs.runUntil("the panel's keys read", () -> ((TextView) panel.findViewById(R.id.mSceneOneView)).getText().length() > 0
                && !panel.findViewById(R.id.mEditView).isLayoutRequested());
        return panel;
    }
}
