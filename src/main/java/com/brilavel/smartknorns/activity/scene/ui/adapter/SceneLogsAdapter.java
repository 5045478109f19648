/*
 * Pages through scene execution logs with a footer row that reflects a loading state set by the
 * caller. Each content row shows the scene name, time and a success or failure label, and nests a
 * vertical RecyclerView that lists the log's action results through SceneActionLogAdapter. The
 * footer always sits after the last log, and setLoadState rebinds the list so the footer's spinner
 * and text follow the current state.
 */
package com.brilavel.smartknorns.activity.scene.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneLogVO;
import com.brilavel.smartknorns.activity.scene.utils.TimeUtils;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class SceneLogsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * These are view types; they are separate from the load-state constants below even though both
     * sets use the values 1 and 2.
     */
    private static final int TYPE_CONTENT = 1; // 列表项
    private static final int TYPE_FOOTER = 2; // 列表尾
    public static final int LOADING = 1; // 正在加载
    public static final int LOADING_COMPLETE = 2; // 加载完成
    public static final int LOADING_END = 3; // 加载到底
    public static final int LOADING_BEFORE = 0; // 加载前
    /**
     * Starts at 2, which is LOADING_COMPLETE, so the footer is blank (spinner and text invisible)
     * until setLoadState is called.
     */
    private int loadState = 2; // 默认为加载完成状态

    private List<SceneLogVO> data;
    private Context context;


    public SceneLogsAdapter(Context context, List<SceneLogVO> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer: with three logs the count is 4 and position 3 is
        // the footer; with an empty list the footer is the only row.
        if (position + 1 == getItemCount()) return TYPE_FOOTER;
        return TYPE_CONTENT;
    }

    /**
     * Rebinds every row, not only the footer, so the new state shows at once.
     */
    public void setLoadState(int state) {
        loadState = state;
        notifyDataSetChanged();
    }

    public int getLoadState(){
        return loadState;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType produces only TYPE_CONTENT and TYPE_FOOTER, so one of the two cases
        // matches.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_CONTENT:
                View view = LayoutInflater.from(context).inflate(R.layout.item_scene_log, parent, false);
                holder = new LogViewHolder(view);
                break;
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(context).inflate(R.layout.item_alarm_log_footer, parent, false);
                holder = new FootViewHolder(footerView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_CONTENT){
            // Content positions run from 0 to size-1, so this lookup stays in range; the footer
            // position is never passed to data.get.
            SceneLogVO sceneLogVO = data.get(position);

            LogViewHolder logViewHolder = (LogViewHolder) holder;

            logViewHolder.log_scene_name.setText(sceneLogVO.getSceneName());
            logViewHolder.log_time.setText(TimeUtils.getFormatTime(sceneLogVO.getTime()));

            // Counted as success when the scene status is true or when there are no action logs at
            // all; only a false status with at least one action log turns the time and status red
            // as failed.
            if (sceneLogVO.isSceneStatus() || sceneLogVO.getActionLogs()==null || sceneLogVO.getActionLogs().size()==0){
                logViewHolder.log_time.setTextColor(context.getResources().getColor(R.color.text_gray3));
                logViewHolder.log_status.setTextColor(context.getResources().getColor(R.color.text_gray3));
                logViewHolder.log_status.setText(context.getResources().getString(R.string.scene_log_success));
            }else {
                logViewHolder.log_time.setTextColor(context.getResources().getColor(R.color.red_f7443c));
                logViewHolder.log_status.setTextColor(context.getResources().getColor(R.color.red_f7443c));
                logViewHolder.log_status.setText(context.getResources().getString(R.string.scene_log_failed));
            }

            // A new inner adapter and layout manager are made on every bind, so a recycled row
            // shows only the current log's actions.
            SceneActionLogAdapter sceneActionLogAdapter = new SceneActionLogAdapter(context, sceneLogVO.getActionLogs());
            logViewHolder.log_action_list.setAdapter(sceneActionLogAdapter);
            logViewHolder.log_action_list.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));

        }else if (holder.getItemViewType() == TYPE_FOOTER){
            FootViewHolder footViewHolder = (FootViewHolder) holder;

            // A value other than the four constants leaves the footer showing whatever it showed
            // when last bound.
            switch (loadState) {
                case SceneLogsAdapter.LOADING:// 正在加载
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setText(R.string.waiting_1180);
                    break;
                case SceneLogsAdapter.LOADING_COMPLETE:// 加载完成
                    // INVISIBLE keeps the footer's height, so the list does not jump when loading
                    // finishes.
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    break;
                case SceneLogsAdapter.LOADING_END:// 加载到底
                    // Unlike the complete state, the spinner is removed from layout with GONE
                    // while the end-of-list text stays visible.
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setText(R.string.scene_log_no_more);
                    break;
                case SceneLogsAdapter.LOADING_BEFORE:// 加载前
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setText(R.string.common_loading_more);
                    break;
            }

        }

    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows and no footer; otherwise there is one extra row for the footer.
        return data == null ? 0 : data.size()+1;
    }

    /**
     * Holds one log row, including the nested list that SceneActionLogAdapter fills.
     */
    private class LogViewHolder extends RecyclerView.ViewHolder{

        TextView log_scene_name;
        TextView log_time;
        TextView log_status;
        RecyclerView log_action_list;

        public LogViewHolder(@NonNull View itemView) {
            super(itemView);
            log_time = itemView.findViewById(R.id.log_time);
            log_status = itemView.findViewById(R.id.log_status);
            log_scene_name = itemView.findViewById(R.id.log_scene_name);
            log_action_list = itemView.findViewById(R.id.log_action_list);
        }
    }

    /**
     * Holds the footer's progress bar and status text that the load-state switch updates.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout footerLayout;
        ProgressBar pbLoading;
        TextView tvLoading;

        FootViewHolder(View footView) {
            super(footView);
            pbLoading = footView.findViewById(R.id.pb_loading);
            tvLoading = footView.findViewById(R.id.tv_loading);
            footerLayout = footView.findViewById(R.id.layout_footer);
        }
    }
}
