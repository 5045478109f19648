/*
 * Keeps the XMPP connection alive while the app is in the foreground. Each cycle pings, then drops
 * or re-creates the connection depending on the result, sleeps five seconds and posts the ping
 * result as a sticky XmppReloginEvent.
 */
package com.brilavel.smartknorns.home.task;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.event.XmppReloginEvent;

import de.greenrobot.event.EventBus;

public class PingThread extends Thread {
    private int mReconnectCount=0;
    private Context context;
    /**
     * Starts false, so setLooping(true) must be called before start() or run() exits at once. The
     * loop sets it back to false when it ends.
     */
    private volatile boolean isLooping;

    public boolean isLooping() {
        return isLooping;
    }

    public void setLooping(boolean looping) {
        isLooping = looping;
    }



    public PingThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        while (AppUtil.isForeground(context) && isLooping){
            //ping服务器，每5秒ping一次
            int ret = XMPPUtil.getInstance(context).ping();
            if (ret == 1) {
                XMPPUtil.getInstance(context).releaseConnection();
            } else if (ret ==0 && !XMPPUtil.isLogin()){
                XMPPUtil.getInstance(context).initXMPPConnect();

            }
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Posted on the de.greenrobot EventBus, a separate default bus from the org.greenrobot
            // one the home tasks use, so listeners must register there.
            EventBus.getDefault().postSticky(new XmppReloginEvent(ret));
        }

        isLooping = false;
    }
}
