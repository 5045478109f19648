/*
 * Supplies grid cells for either local media files or camera timeline events, chosen by the type
 * string given to the constructor. "phone" expects every list entry to be a File and any other
 * value a TimelineEventInfo; a mismatch fails at the cast in getView. Each cell shows a thumbnail,
 * a 12-hour clock time plus TimerUtil.getAPM's text, an event-type icon for camera events, and a
 * selection mark driven by the shared MediaListAdapter.deleteFileList. The constructor reads the
 * camera and media type from static fields of MediaGridActivity, so those must be set before the
 * adapter is built.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brilavel.smartknorns.activity.kcloselicamera.MediaGridActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.utils.MyVideoThumbLoaderUtils;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.util.ImageUtil;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.TimelineEventInfo;
import com.v2.clsdk.utils.DateTimeHelper;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MediaGridAdapter extends BaseAdapter {

    private static final String TAG = "MediaGridAdapter";

    /**
     * Raw list whose element type depends on type; setList is its only writer.
     */
    private List listFile = new ArrayList();

    private CameraInfo mCameraInfo;   //camera类

    /**
     * Overwritten with each camera event's type name as that row is bound, then read by
     * getImgeTypeIcon for the same row.
     */
    private String detectorType = "All";//图片报警类型

    private LayoutInflater mInflater;

    private MediaPlayer mediaPlayer;

    private Context context;

    private DateFormat mDateFormat;

    private String type;

    private MyVideoThumbLoaderUtils mVideoThumbLoader;

    //视频时长格式化
    private StringBuilder mFormatBuilder;

    private Formatter mFormatter;

    private SimpleDateFormat mTimeFormat;

    private String sumTime;

    private int sumPostion;

    private int hour;

    private int minute;

    private int second;

    private int width;

    private int height;

    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * hh is the 12-hour clock, so local file times need the AM/PM text appended in getView.
     */
    SimpleDateFormat formatter2 = new SimpleDateFormat("hh:mm:ss");

    public MediaGridAdapter(Context c,String type) {
        this.type = type;
        this.context = c;
        mInflater = LayoutInflater.from(c);
        // Fresco is initialised here, before getView inflates any SimpleDraweeView.
        Fresco.initialize(c);
        // Looked up once; camera rows later read its time zone, so it must be non-null whenever
        // type is not "phone".
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(MediaGridActivity.srcId);
        if ("video".equals(MediaGridActivity.mediatype)) {
             mVideoThumbLoader = new MyVideoThumbLoaderUtils();

            mFormatBuilder = new StringBuilder();
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        }

        width = MediaGridActivity.screenWidth/2;
        height  = width / 6 * 4;
    }

    public void setList(List list){
        // Clears and copies rather than keeping the caller's list, so later changes to that list
        // do not reach the grid until setList is called again; a null list leaves the grid empty.
        if(listFile.size()>0)
        listFile.removeAll(listFile);
        if (list != null) {
            listFile.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return listFile.size();
    }

    public Object getItem(int position) {
        return listFile.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View retval = null;

        ViewHolder mViewHolder = null;

        String path = null;

        String filePath = "";

        String time = "";

        String apm = "";

        TimelineEventInfo info = null;
        // A new row is inflated and injected only when no recycled view is offered; otherwise the
        // ViewHolder stored in its tag is reused.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.dh_video_browsing_grid_item, null);

            mViewHolder = new ViewHolder(convertView);

            convertView.setTag(mViewHolder);

        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if("phone".equals(type)){

            File file = (File) listFile.get(position);

            // The tag carries the row's whole object, the File here or the TimelineEventInfo
            // below, so it can be recovered from the view.
            mViewHolder.file_path.setTag(file);

            filePath = file.getAbsolutePath();

            long eventtime = file.lastModified();

            // Uses the file's last-modified time; e.g. a file touched at 14:05:09 shows 02:05:09
            // before the AM/PM text is appended.
            time = formatter2.format(eventtime);

            apm = TimerUtil.getAPM(context, eventtime, true);

        }else {

            info = (TimelineEventInfo) listFile.get(position);
            detectorType = info.getEventType().name();

            mViewHolder.file_path.setTag(info);

            String eventType = "" + info.getEventType().name();

            LogUtil.logMsg(null, "mediaPlay== eventType111 = " + eventType);

            path = info.getThumbnailPath(null, null);

            LogUtil.logMsg(null, "getLogInfo== thumbnailPath = " + path);

            // A fresh format is built for each camera row and set to the camera's time zone, so
            // event times appear in the camera's local time rather than the phone's.
            mDateFormat = SystemUtils.getDateFormat("hh:mm:ss");

            DateTimeHelper.setTimeZone(mCameraInfo.getTimeZone(context));

            mDateFormat.setTimeZone(mCameraInfo.getTimeZone(context));

            long eventtime = info.getStartTime();

            time = mDateFormat.format(eventtime);

            apm = TimerUtil.getAPM(context, eventtime, true);
        }

        mViewHolder.file_path.setText(filePath);

        mViewHolder.video_state.setVisibility(View.GONE);

        // File equality compares path names, so a cell counts as selected when deleteFileList
        // holds a File with the same path.
        boolean isContains = MediaListAdapter.deleteFileList.contains(new File(filePath));

        Log.INSTANCE.d(TAG,"删除列表中是否包含该文件："+isContains);

        // Phone entries that are neither .mp4 nor a URL are treated as pictures and loaded with Glide;
        // everything else goes down the video thumbnail path.
        if("phone".equals(type) && !filePath.endsWith(".mp4") && !filePath.contains("http")){

            if(isContains){
                mViewHolder.video_state.setVisibility(View.VISIBLE);
                mViewHolder.video_state.setImageResource(R.drawable.dh_video_selected);
            }else{
                mViewHolder.video_state.setVisibility(View.GONE);
            }

            mViewHolder.video_type_icon.setVisibility(View.GONE);

            mViewHolder.video_mins.setVisibility(View.GONE);

            mViewHolder.video_browsing.setVisibility(View.GONE);

            Glide.with(context).load(new File(filePath)).into(mViewHolder.mPreviewIV);


        }else {

            // The default thumbnail is set first so a recycled cell does not keep showing the
            // previous row's image while the new one loads.
            mViewHolder.video_browsing.setImageResource(R.drawable.void_thumb_default);

            mViewHolder.video_browsing.setTag(filePath);
                if("phone".equals(type)){
                    mViewHolder.video_type_icon.setVisibility(View.GONE);

                    ImageUtil.INSTANCE.loadVideoScreenshot(context,filePath,mViewHolder.mPreviewIV,1);

                }else{

                    // The request is downsized to the drawee's layout size and renders
                    // progressively as data arrives.
                    ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(path))
                                .setResizeOptions(new ResizeOptions(mViewHolder.video_browsing.getLayoutParams().width, mViewHolder.video_browsing.getLayoutParams().height))
                                .setProgressiveRenderingEnabled(true)
                                .build();

                        // Passing the old controller lets Fresco reuse it for recycled cells;
                        // tapping a failed image retries the load.
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setTapToRetryEnabled(true)
                                .setOldController(mViewHolder.video_browsing.getController())
                                .build();

                    mViewHolder.video_browsing.setController(controller);

                    mViewHolder.video_type_icon.setImageResource(getImgeTypeIcon(detectorType));
                }
             // In the video path the mark ends up visible, showing either the selected or the
             // default image; in the picture path above it appears only when selected.
             if(isContains){
                 mViewHolder.video_state.setVisibility(View.VISIBLE);
                 mViewHolder.video_state.setImageResource(R.drawable.dh_video_selected);
             }else {
                 mViewHolder.video_state.setImageResource(R.drawable.dh_video_default);
             }

            mViewHolder.video_state.setVisibility(View.VISIBLE);

        }

        // Duration text is hidden in both paths.
        mViewHolder.video_mins.setVisibility(View.GONE);

        // The final text is the time, one space, then getAPM's text, e.g. 02:05:09 followed by a
        // space and that text.
        mViewHolder.video_time.setText(time);

        mViewHolder.video_time.append(" ");

        mViewHolder.video_time.append(apm);

        retval = convertView;

        return retval;

    }

    /**
     * Maps an event type name to its icon: Sound, Motion and Face each have one, and any other
     * name falls back to the sound icon; e.g. "Motion" gives dh_move_type.
     */
    private int getImgeTypeIcon(String detectorType) {

        String type = detectorType;

        int imgTypeIcon;

        if ("Sound".equals(type)) {
            imgTypeIcon = R.drawable.dh_sound_type;
        } else if ("Motion".equals(type)) {
            imgTypeIcon = R.drawable.dh_move_type;
        } else if ("Face".equals(type)) {
            imgTypeIcon = R.drawable.dh_face_type;
        } else {
            imgTypeIcon = R.drawable.dh_sound_type;
        }

        return imgTypeIcon;
    }

    class ViewHolder {

        @InjectView(R.id.video_browsing)
        SimpleDraweeView video_browsing;//图框

        @InjectView(R.id.video_state)
        ImageView video_state;//选中状态

        @InjectView(R.id.video_type_icon)
        ImageView video_type_icon;//报警类型icon

        @InjectView(R.id.video_detail_layout)
        RelativeLayout video_detail_layout;//底部详情

        @InjectView(R.id.video_mins)
        TextView video_mins;

        @InjectView(R.id.video_time)
        TextView video_time;//视频时间

        @InjectView(R.id.file_path)
        TextView file_path;//视频路径

        @InjectView(R.id.iv_preview)
        ImageView mPreviewIV;

        ViewHolder(View view) {

            ButterKnife.inject(this, view);

        }
    }


    private String getVideoTime(String path) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.prepare();
            mediaPlayer.start();
            sumPostion = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.release();

        sumPostion = sumPostion / 1000;
        int hour = sumPostion / 3600;
        int minute = sumPostion % 3600 / 60;
        int second = sumPostion % 3600 % 60;
        if (hour > 0) {
            sumTime = mFormatter.format("%d'%02d'%02d\"", hour, minute, second).toString();
        } else {
            sumTime = mFormatter.format("%02d'%02d\"", minute, second).toString();
        }



        return sumTime;
    }
}
