/*
 * Fetches the full home list from the user service on a background thread and, when that call
 * succeeds, starts the device-state refresh loop again through ShortCutManager.
 * RefreshDevStateTask launches this task when its loop ends without being stopped, so the two
 * tasks alternate. The success flag comes from the value getAllHomeInfo returns. The callback only
 * inspects failures, posting a sticky HOME_NOT_EXIST event when the server says no home exists.
 */
package com.brilavel.smartknorns.home.task;

import android.content.Context;

import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KUserServiceImpl;
import com.brilavel.smartknorns.biz.interefaces.KUserResponse;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.event.HomeHouseEvent;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.HomeVO;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.core.AsyncTask;

import org.greenrobot.eventbus.EventBus;

public class GetHomeListTask extends AsyncTask<Void,Void,Boolean>{

    /**
     * Uses the same tag string as RefreshDevStateTask, so log lines from both tasks appear under
     * one tag.
     */
    private static final String TAG = "RefreshDevStateTask";
    private Context mContext;

    public GetHomeListTask(Context context) {
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Log.INSTANCE.d(TAG, "Start getHomeList ---- thread name = " + Thread.currentThread().getName());
        KUserServiceImpl instance = KUserServiceImpl.getInstance(mContext);
        // The returned flag, not the callback, decides whether onPostExecute restarts the refresh
        // loop.
        boolean isSuccess = instance.getAllHomeInfo(new KUserServiceImpl.KUserCallback<HomeVO>() {
            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {

                String homeNotExist;
                try {
                    // Builds the expected "home does not exist" text with the service email filled
                    // in, so it can match the server's message word for word.
                    homeNotExist = mContext.getResources().getString(R.string.home_not_exist,mContext.getString(R.string.service_email));
                }catch (Exception e){
                    // If formatting throws, the unformatted string is used instead, so the
                    // comparison below still runs.
                    homeNotExist = mContext.getResources().getString(R.string.home_not_exist);
                }
                // Only an exact text match posts the event, and it is sticky so a later subscriber
                // still sees it. Any other error is ignored here.
                if (errorInfo != null && homeNotExist.equals(errorInfo.getErrorMessage(mContext))){
                    EventBus.getDefault().postSticky(new HomeHouseEvent(HomeHouseEvent.HOME_NOT_EXIST));
                }
            }

            @Override
            public void onResponse(KUserResponse<HomeVO> response) {

            }
        });
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean){
            ShortCutManager.getInstance().startRefreshDevStateTask(mContext);
        }
    }
}
