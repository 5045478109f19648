package com.brilavel.smartknorns.database.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The home device list: the shortcuts it shows, last placed first, with the state the devices report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShortcutDaoTest {

    @Test
    public void homeListShowsSavedShortcutsInOrderWithTheirState() {
        Context ctx = RuntimeEnvironment.getApplication();
        DeviceModel kit = new DeviceModel();
        kit.setMac("ac:cf:01");
        kit.setName("Kit");
        DeviceDao.saveDevice(ctx, kit);
        ShortcutModel device = new ShortcutModel();
        device.setShortcutType("device");
        device.setDeviceMac("ac:cf:01");
        device.setOrderNo(1);
        device.setIsOn("closed");
        ShortcutDao.saveShortcut(ctx, device);
        ShortcutDao.saveShortcut(ctx, new ShortcutModel());
        DeviceNodeModel ir = new DeviceNodeModel();
        ir.setMac("ac:cf:01");
        ir.setNodeLongAdress("ir_module");
        ir.setNodeName("IR");

        // as the fragment does when the kit answers: its IR module gets a shortcut, its state goes to its own
        ShortcutDao.saveShortcutForFox(ctx, ir, 7, "fox_ir_", "ir_module");
        ShortcutDao.updateShortcutByDeviceMac(ctx, "ac:cf:01", "open", 1);
        ShortcutDao.deleteErrShortcut(ctx);

        List<ShortcutModel> list = ShortcutDao.getAllShortcut(ctx);
        assertEquals(2, list.size());
        assertEquals("ir_module", list.get(0).getShortcutType());
        assertEquals(2, list.get(0).getOrderNo());
        assertEquals(DeviceDao.getDeviceByMac(ctx, "ac:cf:01").getId(), list.get(0).getRelatedid());
        assertEquals("open", list.get(1).getIsOn());
        assertEquals(1, list.get(1).getIsOnline());
    }

    @Test
    public void deletingADeviceWhoseShortcutIsGoneDeletesTheRest() {
        Context ctx = RuntimeEnvironment.getApplication();
        ShortcutModel plug = new ShortcutModel();
        plug.setShortcutType("device");
        plug.setDeviceMac("ac:cf:02");
        ShortcutDao.saveShortcut(ctx, plug);

        // as deleting a room does for each of its devices: the first has no shortcut left
        ShortcutDao.deleteByDeviceId(ctx, "ac:cf:03");
        ShortcutDao.deleteByDeviceId(ctx, "ac:cf:02");
        assertEquals(0, ShortcutDao.getAllShortcut(ctx).size());
    }
}
