/*
 * Lets the user choose a clip length of up to 9 minutes 59 seconds from a given start time on a
 * camera, asks the device SDK to cut that clip, finds it in the camera's clip file list and
 * downloads it into the record directory. Control runs onSave, then makeClips, then the makeClip
 * callback, then getTimelineClips, which makes up to three list fetches, then DownloadFileFromURL
 * and finally its result dialog or toast. The mIsClips flag blocks a second request while one is
 * in progress, and the pDialog progress dialog is shared by every step. The activity must be
 * launched through actionStart or with the same extras, because onCreate reads them.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.v2.cldevicedata.CLRegionCallback;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.model.GetClipFileList;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.utils.DateTimeHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KCameraClipsActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener {

    private String mCameraSrcId;
    private long mStartTime;
    private IDeviceData mDeviceData;
    private long mEndTime;
    /**
     * The defaults give a 10-second clip, which matches the "00:10" label and the picker values
     * set in onCreate.
     */
    private int mMin = 0, mSec = 10;
    private NumberPicker tpPickerMin, tpPickerSec;
    /**
     * Filled by makeClip; only the first id is matched against the file list.
     */
    private List<Long> fileIds;
    private DateFormat mDateFormat = SystemUtils.getDateFormat("MM/dd/yyyy hh:mm:ss a");
    private boolean mIsClips = false;
    private CameraInfo mCameraInfo;
    /**
     * Collects entries from every getFileList call and is never cleared, so a retry or a second
     * save searches older entries too.
     */
    private List<GetClipFileList.ClipFileInfo> mFavoritelist = new ArrayList<>();
    /**
     * Counts getTimelineClips retries and is reset by each makeClips call.
     */
    private int nCount = 0;
    private SuperProgressDialog pDialog;
    private final static String TAG = "KCameraClipsActivity";


    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;
    @InjectView(R.id.commonheaderrightbtn)
    ImageView commonheaderrightbtn;
    @InjectView(R.id.rightTextView)
    TextView rightTextView;
    @InjectView(R.id.tv_clips_start)
    TextView tv_clips_start;
    @InjectView(R.id.rl_time_choice)
    RelativeLayout rl_time_choice;
    @InjectView(R.id.tv_clips_end)
    TextView tv_clips_end;

    @OnClick(R.id.commonheaderleftbtn)
    public void clickLeft() {
        finish();
    }

    @OnClick(R.id.rightTextView)
    public void onSave() {
        // A zero-length clip is rejected with a toast before any request is made.
        if (mMin == 0 & mSec == 0) {
            ToastUtils.showShort(this, getResources().getString(R.string.camera_select_end_time));
            return;
        }
        // makeClips sends mEndTime, which changes only in onCreate and onConfirm, so picker moves
        // that are not confirmed do not change the clip.
        makeClips();
    }

    @OnClick(R.id.rl_end)
    public void onChoiceEndTime() {
        rl_time_choice.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        rl_time_choice.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirm() {
        // Confirming 0:00 leaves the chooser open and keeps the previous end time.
        if (mMin == 0 & mSec == 0)
            return;
        rl_time_choice.setVisibility(View.GONE);
        // For example, 2 min 30 s gives mStartTime + 150000 ms. The largest value, 9:59, gives
        // 599000 ms, which fits in int arithmetic.
        mEndTime = mStartTime + mMin * 60 * 1000 + mSec * 1000;
        tv_clips_end.setText(String.format("%02d:%02d", mMin, mSec));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcamera_clips);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        // Must follow setContentView, because the injector requires every bound view to already
        // exist.
        ButterKnife.inject(this);
        tpPickerMin = (NumberPicker) findViewById(R.id.tpPickerMin);
        tpPickerSec = (NumberPicker) findViewById(R.id.tpPickerSec);
        tpPickerMin.setOnValueChangedListener(this);
        tpPickerSec.setOnValueChangedListener(this);
        commonheaderrightbtn.setVisibility(View.GONE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getResources().getString(R.string.common_save));
        rightTextView.setTextColor(getResources().getColor(R.color.black));
        commonheadertitle.setText(getResources().getString(R.string.common_download));
        commonheadertitle.setTextColor(Color.BLACK);
        // The extras come from actionStart, and the camera looked up by this id must exist, since
        // its time zone is used straight away.
        Bundle bundle = getIntent().getExtras();
        mCameraSrcId = bundle.getString("cameraSrcId");
        mStartTime = bundle.getLong("startTime");
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(mCameraSrcId);
        mDeviceData = SDKInstance.getInstance().createDeviceData();
        // Sets the SDK helper and the local formatter to the camera's time zone, so the start
        // label shows the camera's local time rather than the phone's.
        DateTimeHelper.setTimeZone(mCameraInfo.getTimeZone(getApplicationContext()));
        mDateFormat.setTimeZone(mCameraInfo.getTimeZone(getApplicationContext()));
        tv_clips_start.setText(mDateFormat.format(new Date(mStartTime)));
        // With the defaults this is mStartTime + 10000 ms.
        mEndTime = mStartTime + mMin * 60 * 1000 + mSec * 1000;
        tv_clips_end.setText("00:10");
        // These ranges cap the clip at 9:59 and match the start values of 0 and 10.
        tpPickerMin.setMinValue(0);
        tpPickerMin.setMaxValue(9);
        tpPickerSec.setMinValue(0);
        tpPickerSec.setMaxValue(59);
        tpPickerMin.setValue(0);
        tpPickerSec.setValue(10);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity starts, including a return from the background, and clears
        // all cloud clips for this camera.
        PrivaRexSDKOperation.INSTANCE.clearCloudAllClip(mCameraInfo.getSrcId());
    }

    public static void actionStart(Context context, String cameraSrcId, long startTime) {
        Intent intent = new Intent(context, KCameraClipsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cameraSrcId", cameraSrcId);
        bundle.putLong("startTime", startTime);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The picker's view id decides whether the new value updates the minutes or the seconds.
        switch (picker.getId()) {
            case R.id.tpPickerMin:
                mMin = newVal;
                Log.INSTANCE.d(TAG, "onValueChange: mMin = " + mMin);
                break;
            case R.id.tpPickerSec:
                mSec = newVal;
                Log.INSTANCE.d(TAG, "onValueChange: mSec = " + mSec);
                break;
        }
    }

    //发起剪辑任务，获取fileIds
    private void makeClips() {
        // Stops a second tap from starting another clip while one is still being made or listed.
        if (mIsClips)
            return;
        // Each new request starts with a fresh retry count.
        nCount = 0;
        mIsClips = true;
        showLoadingDialog();
        // The current time in milliseconds is passed as a string argument. Every result arrives
        // through the callback below.
        mDeviceData.makeClip(2, mCameraInfo.getSrcId(), mStartTime, mEndTime, true,
                System.currentTimeMillis() + "", false,
                new CLRegionCallback<TimelineClipResult>() {

                    @Override
                    public void onDataChanged(TimelineClipResult mTimelineClipResult) {
                        // Code 0 counts as success. Any other code closes the dialog and clears
                        // mIsClips so that the user can tap save again.
                        if (mTimelineClipResult.getCode() == 0) {
                            fileIds = mTimelineClipResult.getFileIds();
                            Log.INSTANCE.d(TAG, "onPostExecute: fileIds = " + fileIds.get(0));
                            // Only a success leads on to listing the clip files.
                            getTimelineClips();
                        } else {
                            if (pDialog != null)
                                pDialog.dismiss();
                            runOnUiThread(() -> ToastUtils.showLong(KCameraClipsActivity.
                                    this, getResources().getString(R.string.common_download_fail)));
                            mIsClips = false;
                        }
                    }

                    @Override
                    public void onDataComplete(long total, long count) {
                        Log.INSTANCE.d(TAG, "onDataComplete");
                    }

                    @Override
                    public void onDataError(int i) {
                        Log.INSTANCE.d(TAG, "onDataError : " + i);
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                        // Unlike the other failure paths, this toast is not posted through
                        // runOnUiThread.
                        ToastUtils.showLong(KCameraClipsActivity.
                                this, getResources().getString(R.string.common_download_fail));
                        mIsClips = false;
                    }

                    @Override
                    public boolean isContinue() {
                        return true;
                    }


                });
    }

    private String mFileName;

    private void getTimelineClips() {
        // The current time is passed as the time argument on each call, including retries.
        mDeviceData.getFileList(mCameraInfo.getSrcId(), System.currentTimeMillis(), 1000,
                new CLRegionCallback<GetClipFileListResult>() {
                    @Override
                    public void onDataChanged(GetClipFileListResult mGetClipFileListResult) {
                        // Only non-empty data lists are appended to mFavoritelist. Null results
                        // and empty results are skipped.
                        if (mGetClipFileListResult != null) {
                            GetClipFileList mData = mGetClipFileListResult.getData();
                            if (mData != null && mData.getData_list() != null && mData.getData_list().size() > 0) {
                                mFavoritelist.addAll(mData.getData_list());
                            }
                        }
                    }

                    @Override
                    public void onDataComplete(long total, long count) {
                        // The guard is released once the list is complete, before the download has
                        // finished.
                        mIsClips = false;
                        for (GetClipFileList.ClipFileInfo mClipFile : mFavoritelist) {
                            // Set on every loop pass, but the loop returns on a match, so the
                            // download uses the name of the matching clip.
                            mFileName = mClipFile.getFile_name();
                            Log.INSTANCE.d(TAG, "getTimelineClips  : fileIds = " + mClipFile.getFile_id());
                            // Ids are compared as strings, so a file id of 123 matches the text
                            // "123".
                            if (mClipFile.getFile_id().equals(fileIds.get(0) + "")) {
                                Log.INSTANCE.d(TAG, "onCompleted: info.getDownloadUrl() =     mFileName = "
                                        + mClipFile.getPlayingUrl(SDKInstance.getProductKey()));
                                new DownloadFileFromURL().execute(mClipFile.getPlayingUrl(SDKInstance.getProductKey()));
                                return;
                            }
                        }
                        // With nCount starting at 0, the second and third fetches happen at counts
                        // 0 and 1. When the third fetch finds nothing, the count is 2 and the
                        // failure path runs.
                        if (nCount < 2) {
                            nCount++;
                            getTimelineClips();
                        } else {
                            runOnUiThread(() -> {
                                if (pDialog != null)
                                    pDialog.dismiss();
                                ToastUtils.showLong(KCameraClipsActivity.
                                        this, getResources().getString(R.string.common_download_fail));
                            });
                            mIsClips = false;
                        }
                    }

                    @Override
                    public void onDataError(int i) {
                        // The dialog and the toast are handled on the UI thread, and the flag is
                        // cleared so that the user can retry.
                        runOnUiThread(() -> {
                            if (pDialog != null)
                                pDialog.dismiss();
                            ToastUtils.showLong(KCameraClipsActivity.
                                    this, getResources().getString(R.string.common_download_fail));
                        });
                        mIsClips = false;
                    }

                    @Override
                    public boolean isContinue() {
                        return true;
                    }

                });

    }


    /**
     * Streams the clip URL into a file. doInBackground does the copy and reports percentages,
     * onProgressUpdate shows them in the dialog, and onPostExecute reports the outcome.
     */
    class DownloadFileFromURL extends AsyncTask<String, Integer, Boolean> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... url) {
            int count;
            InputStream input = null;
            FileOutputStream output = null;
            File file = null;
            try {
                URL res = new URL(url[0]);
                // This connection gives the content length and also the stream the data is read
                // from.
                URLConnection connection = res.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                input = new BufferedInputStream(connection.getInputStream(), 8192);
                // The clip's file name from the list is written into the app's record directory,
                // and any file with the same name is overwritten.
                file = new File(SystemUtils.getRecordDirectory(getApplicationContext()) + "/" + mFileName);
                output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                long total = 0;
                // Copies in chunks of up to 1024 bytes, and read returns -1 at the end of the
                // stream.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent done, for example 512000 of 1024000 bytes gives 50. It is only
                    // shown when the server sends a positive content length.
                    if (lengthOfFile > 0)
                        publishProgress((int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                return true;
            } catch (Exception e) {
                // Deletes a partly written file so that no truncated clip remains after a failure.
                if (file != null)
                    file.delete();
                Log.INSTANCE.d(TAG, e.getMessage());
            } catch (Throwable t) {
                // any other failure is reported as an unsuccessful download
            } finally {
                // Closes both streams on every path, whether the copy succeeded or failed.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
            // Reached only after a caught failure, because success returns from inside the try.
            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // For example, at 50 percent this shows the downloading text followed by "50%".
            if (pDialog != null)
                pDialog.setMessage(getResources().getString(R.string.common_downloading) + progress[0] + "%");

        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // The dialog is closed before the result is shown, whether the download succeeded or
            // failed.
            cancelDialog();
            if (isSuccess) {
                String title = getResources().getString(R.string.common_download_success);
                String path = getResources().getString(R.string.dh_local_pic);
                // The localized path text is inserted into the success message, which tells the
                // user where the video went.
                String content = getResources().getString(R.string.kcamera_clips_video_success, path);
                String buttonLeftText = getResources().getString(R.string.common_get_it);
                AlertUtil.showSignButtonDialog(KCameraClipsActivity.this, title, content, buttonLeftText, null);
            } else {
                ToastUtils.showLong(KCameraClipsActivity.
                        this, getResources().getString(R.string.common_download_fail));
            }
            Log.INSTANCE.d(TAG, "onPostExecute: DownloadFileFromURL ");
        }

    }

    private void showLoadingDialog() {
        // The listener runs when the dialog's timeout passes, shows the failure toast and closes
        // the dialog. It does not touch mIsClips.
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(KCameraClipsActivity.this,
                getResources().getString(R.string.common_waiting),
                getResources().getString(R.string.common_downloading), 990000,
                new SuperProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(SuperProgressDialog SuperProgressDialog) {
                        ToastUtils.showLong(KCameraClipsActivity.
                                this, getResources().getString(R.string.common_download_fail));
                        pDialog.dismiss();
                    }
                });
    }

    private void cancelDialog() {
        // The isShowing check avoids dismissing a dialog that a failure path or the timeout has
        // already closed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
