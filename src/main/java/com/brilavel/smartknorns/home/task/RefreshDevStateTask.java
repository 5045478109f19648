/*
 * Polls device state in a background loop every five seconds for as long as HomeManager's listener
 * check passes. Each round refreshes the camera list and local shortcut data, then publishes
 * progress, which posts a sticky REFRESH_DATA event. The loop ends either through stop() or
 * cancellation, or when the listener check fails. The result tells onPostExecute which of these
 * happened, and only a failed check launches GetHomeListTask. When that task succeeds it starts a
 * refresh loop again via ShortCutManager.
 */
package com.brilavel.smartknorns.home.task;

import android.content.Context;
import android.os.SystemClock;

import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.event.HomeHouseEvent;
import com.brilavel.smartknorns.home.model.HomeManager;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.util.Log;

import net.tsz.afinal.core.AsyncTask;

import org.greenrobot.eventbus.EventBus;

public class RefreshDevStateTask extends AsyncTask<Void,Void,Boolean>{

    private Context mContext;
    private static final String TAG = "RefreshDevStateTask";

    /**
     * Per instance, so stop() or cancelling one task ends only that task's loop, and a new task's
     * onPreExecute does not restart an older one.
     */
    private volatile boolean isLoop;

    private  static final int REFRESH_PERIOD = 5;
    private int count;

    public RefreshDevStateTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        isLoop = false;

    }

    public void stop(){
        isLoop = false;
    }

    public boolean isLooping(){
        return isLoop;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.isLoop = true;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // isLoop is checked only here, so stop() takes effect after the current sleep, up to five
        // seconds later.
        while (isLoop && HomeManager.getDefault().listenerHome(mContext)) {
            String currentThreadName = Thread.currentThread().getName();
            Log.INSTANCE.d(TAG, "监听设备状态：" + "currentThreadName - "+currentThreadName);
            //更新虚拟摄像头列表
            CameraListManager.getInstance().getCameraListFromServer(null);
            ShortCutManager.getInstance().getDataFromLocal(mContext);
            publishProgress();
            SystemClock.sleep(REFRESH_PERIOD * 1000);
        }
        // Example: if stop() clears isLoop, this returns true and nothing is reloaded. If
        // listenerHome returns false while isLoop is still true, this returns false and
        // onPostExecute fetches the home list.
        return !isLoop;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // Sticky, so a screen that subscribes after this round still gets the latest refresh
        // signal.
        EventBus.getDefault().postSticky(new HomeHouseEvent(HomeHouseEvent.REFRESH_DATA));
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        Log.INSTANCE.d(TAG, "Stop refresh ---- " + count + " need getHomeList = " + !aBoolean+" ---- thread name = " + Thread.currentThread().getName());
        if (!aBoolean){//需要重新请求网络获取home
            new GetHomeListTask(mContext).execute();
        }
        // Cleared after the check, so isLooping() reports false once this task has ended.
        isLoop = false;
    }
}
