/*
 * Two cases drive the scene editor by taps against a cloud account holding one plug of type 12,
 * then check what the cloud keeps. Each case builds the home screen through an ActivityController
 * kept in home, so that close can tear it down after the case, and newProcess runs before it. The
 * first case saves a scene with the first trigger row, the first normal action row and a plug
 * action picked through the device list, and expects two actions with isNotify set. The second
 * saves a like scene, makes a second one, reopens the first and expects two action rows. pick does
 * the tap-button-then-first-row step both cases share.
 */
package com.brilavel.smartknorns.activity.scene;

import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.frame;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.handScene;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.listenerAnswered;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.nameDialog;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.next;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.openScene;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.ownScenes;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.plugAction;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.seen;
import static com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.texts;
import static com.valvato.smartplugcronus.DeviceJobs.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.activity.scene.ScenesThroughCloudTest.Picked;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.CloudScenes;

/** A scene made on the scene editor with a notification and a plug action: the cloud is asked to notify. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SceneNotificationTest {

    /**
     * Set only once a case has built its home screen; it stays null when a case fails earlier,
     * which close checks for.
     */
    private ActivityController<MainActivity> home;

    /** Each case a run of the app of its own: the account service holds no earlier case's context. */
    @Before
    public void newProcess() {
        KAccountServiceImpl.clear();
    }

    /**
     * Runs the lifecycle in the order pause, stop, destroy, so each case ends with its home screen
     * gone.
     */
    @After
    public void close() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void aNotificationFollowedByAPlugActionIsSentAsNotify() throws Exception {
        Cloud.User user = Hosts.account("nell@mail.example", "secret1");
        CloudHomes.addDevice(user, "ACCF23000002", 12, "Desk plug");
        // setup() takes the activity through create, start and resume before the case waits on it.
        home = Robolectric.buildActivity(MainActivity.class, Hosts.login("nell@mail.example", "secret1")).setup();
        MainActivity main = home.get();
        // The editor is opened only after the plug's name shows under the tab pager, that is, once
        // the home has the account's devices.
        Hosts.idleUntil("the plug's tile", () -> texts(main.findViewById(R.id.tabViewPager)).contains("Desk plug"));
        ActivitySkipUtil.skipSceneAddOrEditActivity(main, -1);
        // The editor is taken as the next screen started from the home screen.
        Picked editor = next(main);
        Picked triggers = pick(editor, R.id.btn_add_trigger, R.id.trigger_normal_list);
        // Each picker is returned to the editor before the next add tap, so every add button is
        // tapped on the editor again.
        triggers.returnTo(editor);
        Picked notify = pick(editor, R.id.btn_add_action, R.id.action_normal_list);
        notify.returnTo(editor);
        // The device list's first row leads to one more screen, the choice of what the device
        // does.
        Picked actions = pick(editor, R.id.btn_add_action, R.id.action_device_list);
        Picked choice = next(actions.activity);
        seen(choice.activity, R.id.sceneConditionListView);
        // The first row of the device's choices, then its save view, read by name with
        // DeviceJobs.field.
        DeviceJobs.tap(((RecyclerView) choice.activity.findViewById(R.id.sceneConditionListView)).getChildAt(0));
        DeviceJobs.tap((View) field(choice.activity, "mSaveView"));
        // The pickers are unwound in the order they opened: choice to actions, then actions to the
        // editor.
        choice.returnTo(actions);
        actions.returnTo(editor);
        // As in pick, frame runs on the editor's window before a button on it is tapped.
        frame(editor.activity.getWindow().getDecorView());
        DeviceJobs.tap(((AddOrEditSceneActivity) editor.activity).commonheaderrightbtn);
        // The header's right button asks for a name; the scene is named "Leaving".
        nameDialog("Leaving");
        // Both must hold: the cloud keeps the scene, and the editor is closing.
        Hosts.idleUntil("the scene saved", () -> CloudScenes.scenes(user).size() == 1 && editor.activity.isFinishing());
        // Two actions: the one from the normal action list and the plug's.
        assertEquals(2, CloudScenes.scenes(user).get(0).getAsJsonArray("actionList").size());
        assertTrue(CloudScenes.scenes(user).get(0).get("isNotify").getAsBoolean());
    }

    /**
     * A scene with a notification, the home screen's listener answered while it lists the scene, then a second scene
     * made: the first one opens with its one notification and its plug action.
     */
    @Test
    public void aNotifyingSceneOpensWithOneNotificationAfterTheListenerListsIt() throws Exception {
        Cloud.User user = Hosts.account("nora@mail.example", "secret1");
        CloudHomes.addDevice(user, "ACCF23000002", 12, "Desk plug");
        home = Robolectric.buildActivity(MainActivity.class, Hosts.login("nora@mail.example", "secret1")).setup();
        MainActivity main = home.get();
        Hosts.idleUntil("the plug's tile", () -> texts(main.findViewById(R.id.tabViewPager)).contains("Desk plug"));
        // The home screen's own scene list, taken before any scene exists, is where openScene
        // later finds "Leaving".
        RecyclerView list = ownScenes(main);

        ActivitySkipUtil.skipSceneAddOrEditActivity(main, -1);
        Picked editor = next(main);
        pick(editor, R.id.btn_add_trigger, R.id.trigger_normal_list).returnTo(editor);
        pick(editor, R.id.btn_add_action, R.id.action_normal_list).returnTo(editor);
        plugAction(editor);
        DeviceJobs.tap(((AddOrEditSceneActivity) editor.activity).commonheaderrightbtn);
        nameDialog("Leaving");
        Hosts.idleUntil("the scene saved", () -> CloudScenes.scenes(user).size() == 1 && editor.activity.isFinishing());

        // The second scene is made by hand only after listenerAnswered(2).
        listenerAnswered(2);
        handScene(main, user, "Coming");
        Picked edit = openScene(main, list, "Leaving");
        RecyclerView actions = edit.activity.findViewById(R.id.list_actions);
        // The action rows are counted only once frame returns true and at least one row is laid
        // out.
        Hosts.idleUntil("the scene's actions", () -> frame(actions) && actions.getChildCount() > 0);
        // Exactly two rows: the normal action and the plug action, with no row repeated.
        assertEquals(2, actions.getChildCount());
    }

    /** Taps the editor's add button by finger, then the first row of the list on the picker it opens. */
    private static Picked pick(Picked editor, int button, int list) throws Exception {
        // The window gets a frame before the button is tapped.
        frame(editor.activity.getWindow().getDecorView());
        DeviceJobs.tap(editor.activity.findViewById(button));
        Picked picker = next(editor.activity);
        seen(picker.activity, list);
        // Row 0 is the first child laid out; seen on the list runs before this tap.
        DeviceJobs.tap(((RecyclerView) picker.activity.findViewById(list)).getChildAt(0));
        return picker;
    }
}
