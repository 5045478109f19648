/*
 * Checks a TV remote's round trip through local storage under Robolectric. A plug is saved with
 * DeviceDao, and RemoteControlFactory.create builds a remote tied to that plug's MAC, which
 * saveRemoteControl2Local then stores. The record is read back by id and turned into a remote
 * again by createByModel. The DTO for its POWER button must carry the plug's MAC and password
 * along with the remote's own ids.
 */
package com.brilavel.smartknorns.activity.hubrc.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brilavel.smartknorns.activity.hubrc.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A cloud TV remote added to a plug, stored, rebuilt from its record as the home list does, and the command one of its buttons sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteControlFactoryTest {

    @Test
    public void storedRemoteSendsItsButtonThroughThePlug() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceModel plug = new DeviceModel();
        plug.setMac("a0b1c2d3e4f5");
        plug.setName("Living room plug");
        plug.setPassword("plugpwd");
        DeviceDao.saveDevice(app, plug);

        // Going by the checks below, 4660 becomes the record's id and rfId, 3031 its port, and
        // "1203" its brandTypeId.
        SuperRemoteControl added = RemoteControlFactory.create(app, 2, "a0b1c2d3e4f5", 4660, "12", "1203", 3031, "0");
        added.saveRemoteControl2Local(app, "Bedroom TV");
        RemoteControlModel stored = RemoteControlDao.getControlById(app, 4660);
        // The stored dname is built as "tv_" plus the id, not from the "Bedroom TV" passed to the
        // save.
        assertEquals("tv_4660", stored.getDname());
        assertEquals(3031, stored.getPort());

        RemoteControlDTO press = RemoteControlFactory.createByModel(app, stored).createRemoteControlDTO("POWER");
        assertEquals("a0b1c2d3e4f5", press.getDeviceMac());
        // The password is not among the remote's arguments. It comes from the plug saved under the
        // same MAC, so that plug has to be saved before the DTO is built.
        assertEquals("plugpwd", press.getDevicePwd());
        assertEquals("304", press.getDeviceType());
        assertEquals("4660", press.getRfId());
        assertEquals("1203", press.getBrandTypeId());
        assertEquals("POWER", press.getCode());
    }
}
