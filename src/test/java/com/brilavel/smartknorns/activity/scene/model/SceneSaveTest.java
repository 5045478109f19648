/*
 * Builds linkage scenes in memory, turns each into a save request with SceneDTOBuilder, and checks
 * the command, device id and params that the request carries. It then stores the request with
 * save2Local and reads the scene back from local storage. The first case saves a sensor's node and
 * shortcut so that SceneTriggerFactory can build a condition from them. It also passes the request
 * through Gson before storing it. The second case builds a door lock condition by hand and reads
 * it back through the trigger table alone.
 */
package com.brilavel.smartknorns.activity.scene.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.NotificationActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneFactory;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneTriggerFactory;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneTriggerDao;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.DoorLockTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.EnviSensorTriggerVO;
import com.brilavel.smartknorns.biz.model.dto.SceneDTO;
import com.brilavel.smartknorns.biz.model.dto.builders.SceneDTOBuilder;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.model.vo.RoomVO;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** A linkage scene's conditions and actions, sent as the save request and read back from what the cloud returns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SceneSaveTest {

    @Test
    public void humidityConditionIsSentAsItsCommandAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The node and the shortcut are stored first so that getShortCutModelByDeviceId finds the
        // sensor under the id formed by its device mac, a hash and its plugin mac; the request
        // must carry that same id.
        DeviceNodeModel node = new DeviceNodeModel();
        node.setMac("5ce9e0000001");
        node.setNodeLongAdress("00124b0005050505");
        node.setNodeType("tp_zigbee");
        DeviceNodeDao.saveDeviceNode(app, node);
        ShortcutModel sensor = new ShortcutModel();
        sensor.setShortcutType("zigbee");
        sensor.setDeviceMac("5ce9e0000001");
        sensor.setPluginMac("00124b0005050505");
        sensor.setDeviceType(203);
        sensor.setTitle("Hall sensor");
        ShortcutDao.saveShortcut(app, sensor);

        // The sensor picked as the condition, "humidity below" chosen and 40 set on its picker.
        SceneTriggerVO trigger = SceneTriggerFactory.createTrigger(app,
                ShortcutDao.getShortCutModelByDeviceId(app, "5ce9e0000001#00124b0005050505"), -1);
        // Item 3 of the trigger's list gets the value as a string, and saveTrigger(3) records that
        // choice, which the read-back confirms as trigger index 3.
        trigger.getTriggerItemList().get(3).getSceneValueMap().put("value", "40");
        trigger.saveTrigger(3);
        NotificationActionVO notify = new NotificationActionVO();
        notify.setDelay(30);
        // Scene id 7 is the key used below to pick this scene out of the scenes stored locally.
        SceneVO scene = SceneFactory.createCustomSceneVO(app, false, 7);
        scene.setSceneTitle("Dry air");
        scene.setSceneTriggerVOList(new ArrayList<SceneTriggerVO>(Arrays.asList(trigger)));
        scene.setSceneActionVOList(new ArrayList<SceneActionVO>(Arrays.asList(notify)));
        RoomVO room = new RoomVO();
        room.setId(3);

        SceneDTO sent = new SceneDTOBuilder(scene, room).build(app);
        // The condition's params are compared after parsing, so key order and spacing in the sent
        // string do not matter; compareType "0" goes with the "below" choice.
        assertEquals(14, sent.getTriggerList().get(0).getCmd());
        assertEquals("5ce9e0000001#00124b0005050505", sent.getTriggerList().get(0).getDeviceMac());
        assertEquals(new JsonParser().parse("{\"compareType\":\"0\",\"value\":\"40\"}"),
                new JsonParser().parse(sent.getTriggerList().get(0).getParams()));
        assertTrue(sent.getNotify());

        // The cloud answers with the scene as saved; the app stores it and lists it again.
        new Gson().fromJson(new Gson().toJson(sent), SceneDTO.class).save2Local(app);
        SceneVO read = null;
        // The loop keeps the last stored scene whose id is 7; if there is none, read stays null.
        for (SceneVO vo : SceneManager.getInstance(app).getSceneListFromLocal()) {
            if (vo.getSceneId() == 7) read = vo;
        }
        assertEquals("Dry air", read.getSceneTitle());
        EnviSensorTriggerVO condition = (EnviSensorTriggerVO) read.getSceneTriggerVOList().get(0);
        assertEquals(3, condition.getTriggerIndex());
        // The expected text is the "below" string, a space, the value 40 and a percent sign.
        assertEquals(app.getString(R.string.scene_trigger_below) + " 40%", condition.getConditionDescription(app));
        List<SceneActionVO> actions = read.getSceneActionVOList();
        assertTrue(actions.get(0) instanceof NotificationActionVO);
        assertEquals(30, actions.get(0).getDelay());
    }

    @Test
    public void lockOpenedByAChosenUserIsSentAsLockOpeningAndReadBackAsIt() {
        Application app = RuntimeEnvironment.getApplication();
        DoorLockTriggerVO byUser = new DoorLockTriggerVO();
        // The trigger id and value map are set directly, with no device or shortcut stored, so
        // only the mapping to command 36 and back is checked.
        byUser.setTriggerId(1000000);
        HashMap<String, String> user = new HashMap<>();
        user.put("value", "3");
        byUser.setTriggerValueMap(user);
        SceneVO scene = SceneFactory.createCustomSceneVO(app, false, 9);
        scene.setSceneTriggerVOList(new ArrayList<SceneTriggerVO>(Arrays.asList(byUser)));
        scene.setSceneActionVOList(new ArrayList<SceneActionVO>(Arrays.asList(new NotificationActionVO())));
        RoomVO room = new RoomVO();
        room.setId(3);

        SceneDTO sent = new SceneDTOBuilder(scene, room).build(app);
        assertEquals(36, sent.getTriggerList().get(0).getCmd());

        // Here save2Local runs on the built request itself, with no Gson pass; the trigger is then
        // read from the trigger table by scene id 9.
        sent.save2Local(app);
        SceneTriggerVO read = SceneTriggerFactory.createTriggerVOByModel(app, SceneTriggerDao.findBySceneId(app, 9).get(0));
        assertEquals(1000000, read.getTriggerId());
        assertEquals(app.getString(R.string.doorlock_set_user_open), read.getConditionDescription(app));
    }
}
