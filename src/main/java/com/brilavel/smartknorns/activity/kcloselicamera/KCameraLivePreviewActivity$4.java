package com.brilavel.smartknorns.activity.kcloselicamera;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.ParameterConfigure;
import com.brilavel.smartknorns.util.SharedPreferenceUtil;
import com.brilavel.smartknorns.util.TimeUtil;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v2.clhttpclient.api.model.EventInfo;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.SectionInfo;
import com.v2.clsdk.esd.CameraSettingParams;
import com.v2.clsdk.model.TimelineEventInfo;
import com.v2.clsdk.model.TimelineSectionInfo;
import com.v2.settings.bean.General;
import com.v2.settings.bean.Profile;
import com.v2.settings.bean.SdCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Callback sink for camera SDK results that writes into the owning live-preview activity's fields
 * and views. Several handlers post their view work through runOnUiThread, so they may be called
 * off the main thread.
 */
class KCameraLivePreviewActivity$4 extends PrivaRexResult {
    final KCameraLivePreviewActivity liveActivity;

    KCameraLivePreviewActivity$4(KCameraLivePreviewActivity liveActivity) {
        super();
        this.liveActivity = liveActivity;
    }


    @Override
    public void onCameraUpdate(ArrayList<DeviceUpdateInfo> updateInfos) {
        super.onCameraUpdate(updateInfos);
        // A null list leaves the red point and the stored update info untouched. An empty list
        // counts as "no update" and hides the red point.
        if (null != updateInfos) {
            KPrivarexSupport.getInstance().setCameraUpdateInfos(updateInfos);
            if (updateInfos.size() > 0) {
                // The loop runs over every entry and the last one decides the red point. An
                // Available entry followed by another type ends with the point hidden again.
                for (DeviceUpdateInfo updateInfo : updateInfos) {
                    if (updateInfo.getUpdateType() == DeviceUpdateInfo.UpdateType.Available) {
                        // While the lock is shown, the method returns at the first Available
                        // entry, so the rest of the list is not looked at.
                        if (liveActivity.isShowLock) {
                            return;
                        }
                        liveActivity.mRedPoint.setVisibility(View.VISIBLE);
                        ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(true);
                        // This per-camera flag is set only by the dialog's second button. Once it
                        // is set, the dialog is not shown again for this camera, although the red
                        // point still is.
                        boolean isShowDialog = SharedPreferenceUtil.INSTANCE.getCameraFirmwareUpdateState(liveActivity, liveActivity.mCameraInfo.getSrcId());
                        if (!isShowDialog) {
                            // Showing a dialog on a finishing activity would fail, so the method
                            // stops here.
                            if (liveActivity.isFinishing()) {
                                return;
                            }
                            AlertUtil.showCamerawareUpdateDialog(liveActivity, (dialog, which) -> {
                                    Intent intent = new Intent(liveActivity, KCameraDeviceInfoActivity.class);
                                    // The device info activity receives the camera's srcId under
                                    // "CameraInfo", along with isAutoStart.
                                    intent.putExtra("isAutoStart", true);
                                    intent.putExtra("CameraInfo", liveActivity.mCameraInfo.getSrcId());
                                    liveActivity.startActivity(intent);
                                }, (dialog, which) -> {
                                    SharedPreferenceUtil.INSTANCE.setCameraFirmwareUpdateState(liveActivity, liveActivity.mCameraInfo.getSrcId());
                                }
                            );
                        }
                    }else{
                        liveActivity.mRedPoint.setVisibility(View.GONE);
                        ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(false);
                    }
                }
            }else{
                liveActivity.mRedPoint.setVisibility(View.GONE);
                ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(false);
            }
        }
    }

    @Override
    public void onSettingConfigResult(CameraSettingParams.CameraSettingType type, boolean success, Object obj) {
        super.onSettingConfigResult(type, success, obj);
        // Only CameraStatus results are handled here. Every other setting type is ignored.
        if (type == CameraSettingParams.CameraSettingType.CameraStatus) {
            if (success) {
                liveActivity.mCameraIsSleep = false;
                KPrivarexSupport.getInstance().onUpdateCameraList();
                Log.INSTANCE.d(KCameraLivePreviewActivity.TAG, "updateValueToServer: mCameraInfo.getDeviceStatus() = " + liveActivity.mCameraInfo.isOnline() + " ===" + liveActivity.mCameraInfo.getDeviceStatus());
                liveActivity.deviceIsOn();
            }
            // The dialog is closed 500 ms later whether or not the status change succeeded.
            liveActivity.mHandler.postDelayed(() -> liveActivity.cancelDialog(), 500);
        }
    }

    @Override
    public void onSDCardInfoResult(SDCardInfo.SDCardUsage sdCardUsage) {
        super.onSDCardInfoResult(sdCardUsage);
        if (sdCardUsage != null) {
            // The SDK operation gets the usage only while the activity is shown. The support
            // singleton below is always updated.
            if (liveActivity.mIsShown) {
                PrivaRexSDKOperation.INSTANCE.setSdCardInfo(sdCardUsage);
            }
            StringBuilder msg = new StringBuilder();
            msg.append(String.format("free: %s, ", sdCardUsage.freesize));
            msg.append(String.format("total: %s, ", sdCardUsage.totalsize));
            msg.append(String.format("writing: %s", sdCardUsage.iswriting));

            Log.INSTANCE.d(KCameraLivePreviewActivity.TAG, String.format("onSDCardInfoResult - SD card info: %s", msg));

            KPrivarexSupport.getInstance().setSdCardInfo(sdCardUsage);
        }
    }

    @Override
    public void onSettingParamsResult(Profile params) {
        super.onSettingParamsResult(params);
        KPrivarexSupport.getInstance().setCameraSettingParams(params);
        liveActivity.setCameraInitParams(params);
        // This code dereferences params without a null check.
        General general = params.getGeneral();
        if (general != null) {
            SdCard sdCard = general.getSdCard();
            if (sdCard != null) {
                // A status of 3 together with support "1" is treated as a usable card. In that
                // case the activity requests timeline data in mode 2, and an unset mode (-1) is
                // switched to 2 and saved first.
                if (sdCard.getStatus() == 3 && "1".equals(sdCard.getSupport())) {
                    liveActivity.mSdCardInfo = true;
                    if (liveActivity.mRecordMode == -1) {
                        liveActivity.mRecordMode = 2;
                        SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(liveActivity, liveActivity.mCameraInfo.getSrcId(), liveActivity.mRecordMode);
                        liveActivity.requestTimelineData(true);
                    } else {
                        if (liveActivity.mRecordMode == 2) {
                            liveActivity.requestTimelineData(true);
                        }
                    }
                } else {
                    liveActivity.mSdCardInfo = false;
                    if (liveActivity.mCameraInfo.getServiceDays() <= 0) {
                        liveActivity.mRecordMode = 1;
                        SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(liveActivity, liveActivity.mCameraInfo.getSrcId(), liveActivity.mRecordMode);
                        liveActivity.showCloudView();
                    }
                }
            } else {
                liveActivity.mSdCardInfo = false;
                if (liveActivity.mCameraInfo.getServiceDays() <= 0) {
                    liveActivity.mRecordMode = 1;
                    SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(liveActivity, liveActivity.mCameraInfo.getSrcId(), liveActivity.mRecordMode);
                    liveActivity.showCloudView();
                }
            }
        } else {
            liveActivity.mSdCardInfo = false;
            if (liveActivity.mCameraInfo.getServiceDays() <= 0) {
                liveActivity.mRecordMode = 1;
                SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(liveActivity, liveActivity.mCameraInfo.getSrcId(), liveActivity.mRecordMode);
                liveActivity.showCloudView();
            }
        }
        // mOldRecordMode is taken after every branch has run, so it holds the mode as it stands
        // after this result.
        liveActivity.mOldRecordMode = liveActivity.mRecordMode;

        KPrivarexSupport.getInstance().setSdCardIsExsit(liveActivity.mSdCardInfo);
    }

    @Override
    public void onDateListReturn(ArrayList<String> dateList) {
        super.onDateListReturn(dateList);
        // mDateList is replaced by the list passed in. SD card sections later append their dates
        // to this same list.
        liveActivity.mDateList = dateList;
        PrivaRexSDKOperation.INSTANCE.callBackDateDuplicateRemovalAndSort(liveActivity.mDateList);
        liveActivity.btn_date_switch.setClickable(true);
    }

    @Override
    public void onTimelineEventsResult(GetTimelineDataListResult eventResult) {
        super.onTimelineEventsResult(eventResult);
        // Failed or null results change nothing, and the loading progress stays visible.
        if (eventResult != null && eventResult.getCode() == 0) {
            List<TimelineEventInfo> timelineEventInfos = new ArrayList<>();
            for (EventInfo eventInfo : eventResult.getEvents()) {
                TimelineEventInfo timelineEventInfo = new TimelineEventInfo(eventInfo, eventInfo.getDownloadServer());
                timelineEventInfos.add(timelineEventInfo);
            }

            // The accumulated list is de-duplicated and sorted. Only the new batch is handed to
            // the timeline view, so the view is not given items it already holds.
            liveActivity.mCloudEventList.addAll(timelineEventInfos);
            PrivaRexSDKOperation.INSTANCE.timeLineEventListDataDuplicateRemovalAndSort(liveActivity.mCloudEventList);
            KPrivarexSupport.getInstance().setCloudEventList(liveActivity.mCloudEventList);

            liveActivity.runOnUiThread(() -> {
                liveActivity.tv_timeline.addEventList(timelineEventInfos);
                liveActivity.tv_timeline.postInvalidate();
                liveActivity.loading_timeline_progress.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void onTimelineSectionsResult(GetTimelineDataListResult sectionResult, boolean isFinish) {
        super.onTimelineSectionsResult(sectionResult, isFinish);
        // The finish flag is set before the result check, so a final page that fails still marks
        // loading as finished.
        if (isFinish) {
            liveActivity.mIsFinishLoad = true;
        }
        if (sectionResult != null && sectionResult.getCode() == 0) {
            List<TimelineSectionInfo> newTimelineSectionInfos = new ArrayList<>();
            for (SectionInfo sectionInfo : sectionResult.getSections()) {
                newTimelineSectionInfos.add(new TimelineSectionInfo(sectionInfo, sectionInfo.getRegion()));
            }
            liveActivity.mCloudSectionInfoList.addAll(newTimelineSectionInfos);
            PrivaRexSDKOperation.INSTANCE.timeLineSectionListDataDuplicateRemovalAndSort(liveActivity.mCloudSectionInfoList);

            // The first server seen is kept. Later pages do not overwrite it.
            if (TextUtils.isEmpty(liveActivity.mSectionServer) && newTimelineSectionInfos.size() > 0) {
                liveActivity.mSectionServer = newTimelineSectionInfos.get(0).getServer();
                Log.INSTANCE.d(KCameraLivePreviewActivity.TAG, "onTimelineSectionsResult - mSectionServer = " + liveActivity.mSectionServer + " mIsFinishLoad = " + liveActivity.mIsFinishLoad);
            }
            liveActivity.runOnUiThread(() -> {
                liveActivity.tv_timeline.addSectionList(newTimelineSectionInfos);
                liveActivity.tv_timeline.postInvalidate();
                liveActivity.btn_date_switch.setClickable(true);
                liveActivity.btn_date_switch_full.setClickable(true);
                // The timeline is enabled only when this page brought at least one section.
                if (newTimelineSectionInfos.size() > 0) {
                    liveActivity.tv_timeline.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onSDCardSectionListResult(TimelineDef.OutTimeLineParam timelineParam, boolean isFinish) {
        super.onSDCardSectionListResult(timelineParam, isFinish);
        // This runs before the null check, so a finished listing updates the UI even when
        // timelineParam is null.
        liveActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinish) {
                    if (liveActivity.mRecordMode == 1) {
                        if (liveActivity.mIsHasSectionInfoBox) {
                            liveActivity.mSectionInfoBox.setVisibility(View.VISIBLE);
                        }
                        liveActivity.tv_timeline.setEnabled(true);
                        liveActivity.no_section_tag.setVisibility(View.GONE);
                    }
                }
            }
        });

        if (timelineParam == null) {
            return;
        }
        if (timelineParam.sectionInfo != null) {
            List<String> dates = new ArrayList<>();
            List<TimelineSectionInfo> newTimelineSectionInfos = new ArrayList<>();
            for (int index = 0; index < timelineParam.sectionInfo.length; index++) {
                SectionInfo sectionInfo = new SectionInfo();
                sectionInfo.setStartTime(timelineParam.sectionInfo[index].llStartTime);
                sectionInfo.setEndTime(timelineParam.sectionInfo[index].llEndTime);
                // Each section adds its start day as MM/dd/yyyy. Duplicate dates are appended
                // unchanged and are not de-duplicated here.
                dates.add(TimeUtil.INSTANCE.long2String(timelineParam.sectionInfo[index].llStartTime, "MM/dd/yyyy"));
                // SD card sections have no server, so an empty server string is passed.
                newTimelineSectionInfos.add(new TimelineSectionInfo(sectionInfo, ""));
            }
            liveActivity.mSdCardSectionInfoList.addAll(newTimelineSectionInfos);
            liveActivity.mDateList.addAll(dates);

            PrivaRexSDKOperation.INSTANCE.sdCardSectionListDataDuplicateRemovalAndSort(liveActivity.mSdCardSectionInfoList);

            liveActivity.runOnUiThread(() -> {
                liveActivity.tv_timeline.addSectionList(newTimelineSectionInfos);
                liveActivity.tv_timeline.postInvalidate();
                Log.INSTANCE.d(KCameraLivePreviewActivity.TAG, "onSDCardSectionListResult - isFinishLoad = " + isFinish);
            });
        }
    }

    @Override
    public void onCaptureFrameResult(Bitmap bitmap) {
        super.onCaptureFrameResult(bitmap);
        liveActivity.runOnUiThread(() -> {
            try {
                // A save failure only logs the error. The preview popup below is still shown.
                SystemUtils.saveCaptrueImage(liveActivity, bitmap);
                liveActivity.showToast(liveActivity.getResources().getString(R.string.camera_save_to));
            } catch (Exception e) {
                e.printStackTrace();
            }

            ImageView appImg = new ImageView(liveActivity.getApplicationContext());
            appImg.setImageBitmap(bitmap);
            appImg.setScaleType(ImageView.ScaleType.FIT_XY);
            final PopupWindow popWin = new PopupWindow(liveActivity);
            popWin.setContentView(appImg);
            popWin.setWidth((int) (0.9 * ScreenUtil.getScreenWidth(liveActivity)));
            // The popup is 90% of the screen width with a 16:9 height. A 1080 px wide screen gives
            // 972 x 546.
            popWin.setHeight((int) (0.9 * ScreenUtil.getScreenWidth(liveActivity) * 9 / 16));
            popWin.setFocusable(true);
            // This makes the popup's background fully transparent, so only the captured image is
            // visible.
            popWin.getBackground().setAlpha(0);
            popWin.setOutsideTouchable(false);
            popWin.showAtLocation(liveActivity.mPlayerView, Gravity.CENTER, 0, 0);

            // After 500 ms the popup is dismissed, animated in portrait and immediately in
            // landscape. The isShowing checks keep the dismiss from running twice.
            new Handler().postDelayed(() -> {
                if (liveActivity.mIsPortrait) {
                    Animation slideout = AnimationUtils.loadAnimation(liveActivity, R.anim.dialog_out);
                    popWin.getContentView().startAnimation(slideout);

                    slideout.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (popWin.isShowing()) {
                                popWin.dismiss();
                            }
                        }
                    });
                } else {
                    if (popWin.isShowing()) {
                        popWin.dismiss();
                    }
                }

                // The shutter sound plays only when either sound button is selected.
                if (liveActivity.btn_sound_switch.isSelected() || liveActivity.btn_mute_full.isSelected()) {
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        AssetFileDescriptor assetFileDescriptor = liveActivity.getAssets().openFd("sound/snapshutter.mp3");
                        mp.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                        mp.prepare();
                        mp.setVolume(1.0f, 1.0f);
                        mp.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        });
    }
}
