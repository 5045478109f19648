// Stand-in for the Getui push SDK internals (com.igexin), which no registry serves: only what the SDK pieces in the
// tree name; push is not rebuilt here.
package com.igexin.push.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseTask {
    protected SQLiteDatabase database;

    public abstract void execute();
}
