/*
 * Lists the individual action results inside one scene execution log, each as a single coloured
 * text line. SceneLogsAdapter creates one of these for each log row and passes it that log's
 * action list.
 */
package com.brilavel.smartknorns.activity.scene.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.scene.model.vo.ActionLogVO;
import com.brilavel.smartknorns.activity.scene.utils.TimeUtils;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class SceneActionLogAdapter extends RecyclerView.Adapter<SceneActionLogAdapter.ViewHolder>{

    private Context context;
    private List<ActionLogVO> data;

    public SceneActionLogAdapter(Context context, List<ActionLogVO> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_action_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ActionLogVO actionLogVO = data.get(position);

        // The line is built in this order: formatted time, "\b", action description, ", ",
        // lower-cased result, "\b", fail reason; result must not be null because toLowerCase is
        // called on it.
        String actionLogDescription = "";
        String actionLogTime = TimeUtils.getFormatTime(actionLogVO.getTime());
        actionLogDescription += actionLogTime + "\b";

        String actionDescription = actionLogVO.getActionDescription(context);
        actionLogDescription += actionDescription + ", ";

        String result = actionLogVO.getActionExecutedResult(context);
        actionLogDescription += result.toLowerCase() + "\b";

        String failReason = actionLogVO.getActionFailReason(context);
        actionLogDescription += failReason;

        // Status 1 is coloured gray; any other value, including 0, is coloured red.
        if (actionLogVO.getActionStatus() ==1){
            holder.log_action.setTextColor(context.getResources().getColor(R.color.gray_38));
        }else {
            holder.log_action.setTextColor(context.getResources().getColor(R.color.red_f7443c));
        }

        holder.log_action.setText(actionLogDescription);

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView log_action;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            log_action = itemView.findViewById(R.id.log_action);
        }
    }
}
