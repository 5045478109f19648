/*
 * Shows media grouped into directories as a list whose rows each hold a time header, a collapse
 * toggle and an inner grid filled by a fresh MediaGridAdapter. setList replaces the directories
 * and refreshes; getView binds one row per directory. Grid taps are routed by type: for "phone"
 * they either toggle the file in the static deleteFileList while MediaGridActivity.isDeleteMode is
 * set, or open it in an outside viewer; for any other type they pass the event's start time to the
 * registered OnClickListener, which must be set before such a tap.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kcloselicamera.MediaGridActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.model.DirectoryModel;
import com.brilavel.smartknorns.activity.kcloselicamera.widget.MyGridView;
import com.brilavel.smartknorns.commonutil.DensityUtil;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.model.TimelineEventInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaListAdapter extends BaseAdapter {
    private OnClickListener mClickListener;

    /**
     * Receives, as a long, the start time of a tapped event when the type is not "phone".
     */
    public interface OnClickListener {
        void clickItem(long str);
    }

    private static final String TAG = "MediaListAdapter";
    /**
     * Static, so the selection is shared by every adapter instance; contains and remove use
     * File.equals, so one path is held once.
     */
    public static List<File> deleteFileList = new ArrayList<>();
    private List<DirectoryModel> listDirectory = new ArrayList<>();
    private Context context;
    public List<Map<String, String>> dataList;
    public Map<String, String> dataItem = new HashMap<>();
    private LayoutInflater mInflater;
    private String type;
    /**
     * Overwritten on each getView call with the current row's files just before they go to that
     * row's grid adapter.
     */
    private List fileList;
    private String videoType;
    boolean mIsExpand = true;

    public MediaListAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnRecyclerItemClickListener(OnClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Copies the given directories into the adapter's own list instead of keeping the caller's, so
     * later changes there are not seen; null leaves the list empty.
     */
    public void setList(List<DirectoryModel> listDirectory) {

        if (this.listDirectory.size() > 0) {
            this.listDirectory.removeAll(this.listDirectory);
        }

        if (listDirectory != null) {
            this.listDirectory.addAll(listDirectory);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return listDirectory.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, which getView would dereference, so it relies on
        // positions below getCount.
        if (position < listDirectory.size()) {

            return listDirectory.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated and its holder stored as the tag only when none is passed in; a
        // recycled view brings its holder back from the tag.
        if (view == null)
        {
            view = mInflater.inflate(R.layout.dh_video_browsing_grid_layout, parent, false);
            holder =  new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        final DirectoryModel item = (DirectoryModel) getItem(position);
        String fileTime = item.getFileTime();
        fileList = item.getFileList();

        // An empty, missing or literal "null" time hides both the header and the grid, so such a
        // directory shows no files.
        if ("".equals(fileTime) || fileTime == null || "null".equals(fileTime)) {
            holder.video_time.setVisibility(View.GONE);
            holder.video_grid.setVisibility(View.GONE);
        } else {
            holder.video_grid.setVisibility(View.VISIBLE);
            holder.video_time.setVisibility(View.VISIBLE);
            holder.video_time.setText(fileTime);
        }
        // The row's grid rides on the toggle as its tag, so the click handler flips the grid of
        // its own row.
        holder.file_zoom.setTag(holder.video_grid);
        holder.file_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((MyGridView) view.getTag()).getVisibility() == View.VISIBLE) {
                    ((ImageView) view).setImageResource(R.drawable.lock_up_ico);
                    ((MyGridView) view.getTag()).setVisibility(View.GONE);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.lock_down_ico);
                    ((MyGridView) view.getTag()).setVisibility(View.VISIBLE);
                }
            }
        });

        // Each bind resets the icon to expanded while the grid's visibility comes from the time
        // alone, so a collapse does not survive rebinding.
        holder.file_zoom.setImageResource(R.drawable.lock_down_ico);
        int top_height = DensityUtil.getPxFromResource(context,R.dimen.top_height);
        // The last row gets the full MediaGridActivity.height as bottom margin and every other row
        // a tenth; e.g. height 500 gives 500 px on the last row and 50 px elsewhere, with
        // top_height px above each grid.
        if (listDirectory.size()-1==position)
        {
            RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,top_height,0, MediaGridActivity.height);
            holder.video_grid.setLayoutParams(layoutParams);
        }else {
            RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,top_height,0, MediaGridActivity.height/10);
            holder.video_grid.setLayoutParams(layoutParams);
        }

        // A new grid adapter per bind keeps a recycled grid from showing the previous row's files.
        final MediaGridAdapter adapter = new MediaGridAdapter(context,type);
        adapter.setList(fileList);
        holder.video_grid.setAdapter(adapter);

        holder.video_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The inner holder's file_path tag carries the item: a File for "phone", a
                // TimelineEventInfo otherwise.
                final MediaGridAdapter.ViewHolder holder = (MediaGridAdapter.ViewHolder) view.getTag();
                if ("phone".equals(type)) {
                    final File file = (File) holder.file_path.getTag();
                    // In delete mode a tap toggles the file in deleteFileList: added files show
                    // the selected icon, removed mp4 files go back to the default video icon and
                    // other files hide the marker.
                    if (MediaGridActivity.isDeleteMode) {
                        final ImageView video_state = view.findViewById(R.id.video_state);
                        Log.INSTANCE.d(TAG, "mediaPlay== delFileName = " + file.getName());
                        if (!deleteFileList.contains(file)) {
                            Log.INSTANCE.d(TAG, "mediaPlay== delFileName = add");
                            deleteFileList.add(file);
                            file.setExecutable(true);
                            video_state.setVisibility(View.VISIBLE);
                            video_state.setImageResource(R.drawable.dh_video_selected);

                        } else {
                            Log.INSTANCE.d(TAG, "mediaPlay== delFileName = remove");
                            if (file.getAbsolutePath().endsWith("mp4")) {
                                video_state.setVisibility(View.VISIBLE);
                                video_state.setImageResource(R.drawable.dh_video_default);
                            } else {
                                video_state.setVisibility(View.GONE);
                            }

                            deleteFileList.remove(file);
                            file.setExecutable(false);
                        }
                    } else {
                        // The MIME type comes from MediaGridActivity.mediatype, not from the
                        // file's extension.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String fileType;
                        Uri uri;
                        if ("video".equals(MediaGridActivity.mediatype)) {
                            fileType = "video/*";
                        } else {
                            fileType = "image/*";
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //授予读取URI的权限
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.valvato.smartplugcronus.FileProvider", file);
                        } else {
                            uri = Uri.fromFile(file);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.setDataAndType(uri, fileType);
                        context.startActivity(intent);

                    }
                } else {
                    TimelineEventInfo timelineEventInfo = (TimelineEventInfo) holder.file_path.getTag();
                    mClickListener.clickItem(timelineEventInfo.getStartTime());
                }
            }
        });
        return view;
    }


    /**
     * Holds one row's views, bound from the row view by ButterKnife.inject; the grid's vertical
     * scroll bar is turned off.
     */
    class ViewHolder {
        TextView video_time;
        ImageView file_zoom;
        MyGridView video_grid;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
            video_grid.setVerticalScrollBarEnabled(false);
        }

    }
}
