/*
 * Exports recorded camera footage to an MP4 file. start builds a playback URL and passes it, with
 * request headers and the time array, to a CMMFRaw2Mp4 muxer that writes the file and reports
 * through the given listener. The camera-based start first opens a download stream session through
 * CLSessionRouter, using the console data source from setDataSource. The deviceId-based start
 * skips the session and builds the URL from the id alone. stop ends the session and the muxer, and
 * each start replaces both fields without stopping the earlier ones, so each instance runs one
 * export at a time.
 */
package com.v2.clsdk.fullrelay;

import android.content.Context;
import android.text.TextUtils;

import com.cmmf.Raw2Mp4.CMMFRaw2Mp4;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.player.CLXPlayerControllerInterface;
import com.v2.clsdk.player.PlayerUtils;
import com.v3.clsdk.console.CLXSessionConsoleDataSource;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.CLSessionRouter;

import org.json.JSONException;
import org.json.JSONObject;

public class MatRaw2Mp4Proxy {

    private CLStreamSession streamSession;
    private CLXSessionConsoleDataSource dataSource;
    private CMMFRaw2Mp4 mp4Muxer;

    public static final int MP4_MUX_PROGRESS = 1;
    public static final int MP4_MUX_FILEPATH = 2;

    /**
     * Builds the time-range JSON with hd_sd fixed at 1. For example, 1000 and 2000 give an object
     * holding hd_sd 1, start_time 1000 and end_time 2000. It returns an empty string if a put
     * throws.
     */
    private String buildTimeRangeJson(long start_time,long end_time){
        JSONObject timeObj = new JSONObject();
        String timeRangeJson = "";
        try {
            timeObj.put("hd_sd", 1);
            timeObj.put("start_time", start_time);
            timeObj.put("end_time", end_time);
            timeRangeJson = timeObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeRangeJson;
    }

    /**
     * Null is accepted. stop clears this field, so a caller must set the data source again before
     * each camera-based start.
     */
    public void setDataSource(CLXSessionConsoleDataSource dataSource){
        CLLog.d("MatRaw2Mp4Proxy", "setDataSource");
        if(dataSource != null){
            CLLog.d("CLSessionRouter", "setDataSource DataSource value not null , UnifiledId: "+dataSource.getUnifiledId()
                    +",Account: "+dataSource.getAccount());
        }
        this.dataSource = dataSource;
    }

    /**
     * timelineArr must hold at least three entries, with index 1 as the start time and index 2 as
     * the end time. Unlike the deviceId overload, this one checks none of its parameters. It
     * returns false only when muxer setup throws.
     */
    public boolean start(Context context, CameraInfo camera, String filePath, String fileName, String timelineRegion, long[] timelineArr, CMMFRaw2Mp4.OnProgressListener listener, CLXPlayerControllerInterface.PLAYBACK_TYPE playback_type) {

        CLXDeviceSession clxDevSession = new CLXDeviceSession(camera);
        streamSession = CLSessionRouter.getInstance().getDownloadSession(context, clxDevSession.getDeviceId(), clxDevSession.getCameraModel(), CLDNS.getLookupServer(),
                clxDevSession.getRelayHost(), clxDevSession.getRelayPort(), !TextUtils.isEmpty(clxDevSession.getShareId()),clxDevSession.getShareId(), false, clxDevSession.getIv2(),
                clxDevSession.getKey2(), clxDevSession.getKey3(), dataSource, clxDevSession.getRelaySrcId(), clxDevSession.getChannelNo());
        // GB and NVR devices request the stream with first argument 0 plus the time-range JSON,
        // and GB devices also send a start-play command on the command session. All other devices
        // use first argument 1 and no JSON.
        if (camera.isGBDevice()){
            streamSession.startLiveStream(0, timelineArr[1], ProtoLogManager.generateRequestId(), buildTimeRangeJson(timelineArr[1],timelineArr[2]), 2);
            clxDevSession.getCmdSession().gbSendStartPlay(camera.getSrcId(), ProtoLogManager.generateRequestId());
        }else if(camera.isNVRDevice()) {
            streamSession.startLiveStream(0, timelineArr[1], ProtoLogManager.generateRequestId(), buildTimeRangeJson(timelineArr[1], timelineArr[2]), 2);
        } else {
            streamSession.startLiveStream(1, timelineArr[1], ProtoLogManager.generateRequestId(), null, 2);
        }

        // The open stream session is passed into the URL, which ties the muxer's input to the
        // session started above.
        String mp4Url = PlayerUtils.formatPlaybackUrl(clxDevSession.getDeviceId(), "", "", streamSession, timelineRegion, "", playback_type);
        CLLog.d("MatRaw2Mp4Proxy", "playbackUrl is " + mp4Url + " ,filePath is" +
               filePath + " fileName is " + fileName + " timelineArr[1] is" +
                timelineArr[1] + " timelineArr[2] is " + timelineArr[2]);
        mp4Muxer = new CMMFRaw2Mp4();
        try {
            mp4Muxer.create(CLLog.getPlayerLogLevel(), listener);
            mp4Muxer.setMp4Path(filePath);
            if (!TextUtils.isEmpty(fileName)) {
                mp4Muxer.setMp4BaseFileName(fileName);
            }
            // The download-specific flow headers are used here, while the deviceId overload uses
            // getFlowInfoHeaders.
            mp4Muxer.start(mp4Url, FlowUtils.getFlowInfoDownloadHeaders(context), timelineArr);
        } catch (Exception ex) {
            CLLog.e("MatRaw2Mp4Proxy", String.format("Exception : %s", ex.toString()));
            ex.printStackTrace();
            // Calling stop on failure also ends the stream session opened above, so it is not left
            // running.
            stop();
            return false;
        }
        return true;
    }

    public boolean start(Context context, String deviceId, String filePath, String fileName, String timelineRegion, long[] timelineArr, CMMFRaw2Mp4.OnProgressListener listener, CLXPlayerControllerInterface.PLAYBACK_TYPE playback_type) {
        // An empty path, region or device id, or a null array, is rejected before a muxer is
        // created; fileName is optional and, when empty, the muxer's default base name is kept.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(timelineRegion) || TextUtils.isEmpty(deviceId) || null == timelineArr) {
            CLLog.d("MatRaw2Mp4Proxy", String.format("start failed, params is error, and params=[filePath=[%s],region=[%s],deviceId=[%s]]", filePath, timelineRegion, deviceId));
            return false;
        }

        String mp4Url = PlayerUtils.formatPlaybackUrl(deviceId, "", "", null, timelineRegion, "", playback_type);

        CLLog.d("MatRaw2Mp4Proxy", String.format("Start, filePath = %s, region = %s", filePath, timelineRegion));
        mp4Muxer = new CMMFRaw2Mp4();
        try {
            mp4Muxer.create(CLLog.getPlayerLogLevel(), listener);
            mp4Muxer.setMp4Path(filePath);
            if (!TextUtils.isEmpty(fileName)) {
                mp4Muxer.setMp4BaseFileName(fileName);
            }
            mp4Muxer.start(mp4Url, FlowUtils.getFlowInfoHeaders(context), timelineArr);
        } catch (Exception ex) {
            CLLog.e("MatRaw2Mp4Proxy", String.format("Exception : %s", ex.toString()));
            ex.printStackTrace();
            stop();
            return false;
        }
        return true;
    }

    /**
     * Each part is set to null after teardown, so calling this again only logs. It always returns
     * true.
     */
    public boolean stop() {
        CLLog.d("MatRaw2Mp4Proxy", "Stop");

        if (streamSession != null) {
            // The stream is stopped before the muxer, which reads from it.
            streamSession.stopLiveStream();
            streamSession = null;
        }
        if (mp4Muxer != null) {
            mp4Muxer.stop();
            mp4Muxer.destroy();
            mp4Muxer = null;
        }

        if (dataSource != null) {
            dataSource = null;
        }
        return true;
    }
}
