/*
 * Exercises ShareDao's refresh sequence: rows are saved, all of them are flagged for removal, the
 * kept ones are saved again, and the flagged ones are deleted. The checks expect a re-save to
 * clear a row's flag.
 */
package com.ixnera.model.room_dao.dao;

import static org.junit.Assert.assertEquals;

import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The shares kept on the phone: a refresh flags the old rows, re-saves the current ones and drops the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareDaoTest {

    private static Share share(int id, int parent, int order, String mac) {
        Share share = new Share();
        share.setId(id);
        share.setParentShareId(parent);
        share.setShortOrder(order);
        share.setDeviceMac(mac);
        return share;
    }

    @Test
    public void refreshKeepsOnlyTheSharesSavedAgain() {
        ShareDao dao = RoomDatabaseOperation.INSTANCE.getInstance(RuntimeEnvironment.getApplication()).shareDao();
        // Three shares are under parent 7 and one is under parent 8, so the delete is checked on a
        // parent that is partly dropped and on one that is wholly dropped.
        dao.addOrUpdate(share(1, 7, 2, "aa"), share(2, 7, 1, "bb"), share(3, 7, 3, "cc"), share(4, 8, 1, "dd"));

        dao.updateIsRemove(true);
        dao.addOrUpdate(share(1, 7, 2, "aa"), share(2, 7, 1, "bb"));
        // The order matters: deleting right after flagging would drop every row.
        dao.deleteByIsRemove(true);

        List<Share> shares = dao.getByPid(7);
        assertEquals(2, shares.size());
        assertEquals(0, dao.getByPid(8).size());
        // Share 2 still has its mac, so the re-save kept the row's data.
        assertEquals("bb", dao.getById(2).getDeviceMac());
    }
}
