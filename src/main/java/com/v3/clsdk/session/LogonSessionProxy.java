/*
 * Resolves the process-wide LogonSession. On the first call it loads the implementation class by
 * name and calls its static getInstance through reflection, falling back to LogonSessionHolder
 * when any step throws. The result, fallback included, is cached, and loading is never retried.
 */
package com.v3.clsdk.session;

import java.lang.reflect.Method;

public class LogonSessionProxy {
    private static LogonSession instance;

    public static synchronized LogonSession getInstance() {
        if(instance == null) {
            try {
                Class<?> implClass = Class.forName("com.v2.clsdk.liboldp2p.LogonSessionImpl");
                Method createObject = implClass.getDeclaredMethod("getInstance");
                instance = (LogonSession)createObject.invoke((Object)null);
            } catch (Exception e) {
                e.printStackTrace();
                instance = LogonSessionHolder.getInstance();  //动态加载失败，则从本地创建
            }
        }
        return instance;
    }
}
