/*
 * Binds a list of SceneActionVO to RecyclerView rows. Every value shown comes from the VO's own
 * methods, each called with the adapter's context. The list is stored by reference, not copied, so
 * a caller that changes it must notify the adapter itself. A click is passed on as the row
 * position through a single listener, which may be set at any time or left null.
 */
package com.brilavel.smartknorns.activity.scene.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * Adapter for picking an action. Each row shows an icon, the display name, the device it hangs
 * on (when it has one), and an offline badge.
 */
public class ActionListAdapter extends RecyclerView.Adapter<ActionListAdapter.ViewHolder>{

    /**
     * Null until setOnItemClickListener is called; until then, clicks on a row do nothing.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Shared with the caller and may be null, which getItemCount reports as zero rows, so
     * onBindViewHolder is then never reached.
     */
    private List<SceneActionVO> data;
    private Context context;

    //点击事件接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //构造函数
    public ActionListAdapter(Context context, List<SceneActionVO> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ActionListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
        // lets the layout's own size parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_scene_list_action, parent, false);
        return new ActionListAdapter.ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ActionListAdapter.ViewHolder holder, final int position) {
        // The ripple background is set on every bind, so every row shows the press effect
        // whichever holder it reuses.
        holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.ripple_bg_list_item)); //设置点击效果

        SceneActionVO sceneActionVO = data.get(position);

        holder.img_device.setImageResource(sceneActionVO.getImageRes(context));
        holder.device_name.setText(sceneActionVO.getActionListDisplayName(context));

        // Both branches set the visibility because a recycled holder may still show the parent
        // name of the row it held before. GONE in the else branch removes the line's space
        // entirely.
        if (sceneActionVO.hasParentDevice()) {
            holder.super_device_name.setText(sceneActionVO.getSuperDeviceName(context));
            holder.super_device_name.setVisibility(View.VISIBLE);
        } else {
            holder.super_device_name.setVisibility(View.GONE);
        }

        //不在线
        if (sceneActionVO.isOnline(context)) {
            // INVISIBLE keeps the badge's space, so names line up whether or not the device is
            // online.
            holder.img_device_status.setVisibility(View.INVISIBLE);
        } else {
            holder.img_device_status.setImageResource(R.drawable.scene_ic_offline);
            holder.img_device_status.setVisibility(View.VISIBLE);
        }

        //点击事件
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // Passes the position captured when this row was bound.
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter.
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up its four views once at creation, so binding a recycled row does no findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView img_device;
        ImageView img_device_status;
        TextView device_name;
        TextView super_device_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_device = itemView.findViewById(R.id.img_device);
            img_device_status = itemView.findViewById(R.id.img_device_status);
            device_name = itemView.findViewById(R.id.device_name);
            super_device_name = itemView.findViewById(R.id.super_device_name);
        }
    }
}
