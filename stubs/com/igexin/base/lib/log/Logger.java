// Stand-in for the Getui push SDK internals (com.igexin), which no registry serves: only what the SDK pieces in the
// tree name; push is not rebuilt here.
package com.igexin.base.lib.log;

public class Logger {
    public static void log(String msg) {
        android.util.Log.d("Getui", msg);
    }
}
