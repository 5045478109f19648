/*
 * Stores four keys of one remote through CloudShortCutRemoteControlV2, then reads them back
 * through RemoteControlCore and checks their codes, panel positions and whether each has a code.
 * The key helper writes one DTO per call. The core is given the same mac and code id that every
 * DTO carries before it reads the buttons and the custom buttons.
 */
package com.brilavel.smartknorns.remotecontrol.interefaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudShortCutRemoteControlV2;
import com.brilavel.smartknorns.activity.account.model.dto.DeviceCodeKeyDTO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A hub remote's keys as the cloud lists them, stored, and read back as the keys its control screen sends or learns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteControlCoreTest {

    /**
     * Every key shares devCodeId 42 and the mac, so all four belong to the one remote read below;
     * only the id, action, code, position and the two flags vary, and the name follows the id (11
     * gives "key 11").
     */
    private static void key(Application app, int id, String action, String code, int position, int isCustom, int isEnable) {
        DeviceCodeKeyDTO dto = new DeviceCodeKeyDTO();
        dto.setId(id);
        dto.setDevCodeId(42);
        dto.setDeviceMac("c0ffee000042");
        dto.setActionName(action);
        dto.setrKeyId(code);
        dto.setKeyName("key " + id);
        dto.setPosition(position);
        dto.setIsCustom(isCustom);
        dto.setIsEnable(isEnable);
        new CloudShortCutRemoteControlV2().saveButton2Local(app, dto);
    }

    @Test
    public void storedKeysKeepTheirCodesAndPanels() {
        Application app = RuntimeEnvironment.getApplication();
        key(app, 11, "POWER", "r-power", 0, 0, 1);
        key(app, 12, "", "r-more", 1, 0, 1);
        key(app, 13, "CUSTOM_CUSTOM", "r-netflix", 2, 1, 1);
        // Key 14 has an empty code and isEnable 0, unlike key 13; the hasCode checks below tell
        // the two apart.
        key(app, 14, "CUSTOM_CUSTOM", "", 2, 1, 0);

        RemoteControlCore tv = new RemoteControlCore();
        tv.setSuperDeviceMac("c0ffee000042");
        tv.setDeviceCodeId(42);
        Map<Integer, DeviceKeyVO> keys = new HashMap<>();
        // The keys are indexed by key id, so two keys read back under the same id would fall into
        // one entry and fail the size check.
        for (DeviceKeyVO vo : tv.getDeviceButtons(app)) {
            keys.put(vo.getKeyId(), vo);
        }
        // Four entries means every saved row came back, including key 12 with its empty action and
        // key 14, which is disabled and has no code.
        assertEquals(4, keys.size());
        assertEquals("r-power", keys.get(11).getCode());
        assertTrue(keys.get(11).equalsByPosition(DeviceKeyVO.POSITION_COMMON));
        assertFalse(keys.get(11).equalsByPosition(DeviceKeyVO.POSITION_MORE));
        // A grouped key without an action shows on every panel.
        assertTrue(keys.get(12).equalsByPosition(DeviceKeyVO.POSITION_COMMON));
        assertTrue(keys.get(12).equalsByPosition(DeviceKeyVO.POSITION_CUSTOM));
        // A user key sends only once learnt; until then a tap learns it.
        assertTrue(keys.get(13).hasCode());
        assertFalse(keys.get(14).hasCode());

        List<DeviceKeyVO> custom = tv.getDeviceCustomButtons(app);
        // Two keys were saved with isCustom 1 (13 and 14), and one of them is disabled and has no
        // code.
        assertEquals(2, custom.size());
    }
}
