// Stand-in for the Getui push SDK internals (com.igexin), which no registry serves: only what the SDK pieces in the
// tree name; push is not rebuilt here: nothing is stored or sent.
package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

public class PushSender {
    private static final PushSender INSTANCE = new PushSender();

    public static PushSender getInstance() {
        return INSTANCE;
    }

    void onInitStored() {
    }

    static void saveLong(PushSender sender, SQLiteDatabase database, int key, long value) {
    }

    static void saveBytes(PushSender sender, SQLiteDatabase database, int key, byte[] value) {
    }

    static byte[] encrypt(PushSender sender, String value) {
        return value == null ? new byte[0] : value.getBytes();
    }
}
