/*
 * Renders a scene's trigger conditions, one row per SceneTriggerVO, with the icon, condition text
 * and status marks. Door-lock triggers get an extra description line built from their trigger
 * value map; device triggers show a name, and ZigBee device triggers also show a room. Each row is
 * dimmed and marked from the trigger's permission, online and deleted state, and taps and long
 * presses report the bound position to optional listeners.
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

import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.DeviceTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.DoorLockTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.ZigBeeDeviceTriggerVO;
import com.valvato.smartplugcronus.R;

import java.util.List;
import java.util.Map;

public class SceneTriggerAdapter extends RecyclerView.Adapter<SceneTriggerAdapter.ViewHolder>{

    /**
     * Both listeners are optional; when unset, taps are ignored but long presses are still
     * consumed.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private List<SceneTriggerVO> data;
    private Context context;

    //点击事件接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //长按点击事件
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public SceneTriggerAdapter(Context context, List<SceneTriggerVO> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scene_trigger, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull SceneTriggerAdapter.ViewHolder holder, final int position) {
        holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.ripple_bg_list_item)); //设置点击效果

        SceneTriggerVO sceneTriggerVO = data.get(position);

        holder.img_device.setImageResource(sceneTriggerVO.getImageRes(context));

        // Only door-lock triggers can show the description line; every other trigger hides it,
        // which also clears it on a recycled row.
        if (sceneTriggerVO instanceof DoorLockTriggerVO){
            Map<String, String> triggerValueMap = sceneTriggerVO.getTriggerValueMap();
            // Hidden when the map is null or when "value" is empty or missing, since a missing key
            // falls back to "".
            if (triggerValueMap == null || "".equals(triggerValueMap.getOrDefault("value", ""))){
                holder.text_condition_desc.setVisibility(View.GONE);
            }else {
                // Used only when the map has no "lockName" key: a value of "3" gives "ID3 开门".
                String valueStr = "ID" + triggerValueMap.getOrDefault("value", "") + " 开门";
                // This throws a ClassCastException if the stored "lockName" is not a String.
                String str = triggerValueMap.getOrDefault("lockName", valueStr);
                holder.text_condition_desc.setVisibility(View.VISIBLE);
                holder.text_condition_desc.setText(str);
            }
        }else {
            holder.text_condition_desc.setVisibility(View.GONE);
        }

        //无设备操作权限, 不在线, 即图标置灰
        if (sceneTriggerVO.hasAuth(context) && sceneTriggerVO.isOnline(context) && !sceneTriggerVO.isDelete()) {
            // Full opacity only when the trigger has permission, is online and is not deleted;
            // failing any one check dims all four views to half.
            holder.img_device.setAlpha(1.0f);
            holder.text_condition.setAlpha(1.0f);
            holder.room_name.setAlpha(1.0f);
            holder.device_name.setAlpha(1.0f);
        } else {
            holder.img_device.setAlpha(0.5f);
            holder.text_condition.setAlpha(0.5f);
            holder.room_name.setAlpha(0.5f);
            holder.device_name.setAlpha(0.5f);
        }

        // A deleted trigger shows the deleted icon and hides the room line; otherwise the room
        // line is shown here and may be hidden again by the device checks below.
        if (sceneTriggerVO.isDelete()) {
            holder.img_device_status.setImageResource(R.mipmap.ic_common_deleted_s);
            holder.img_device_status.setVisibility(View.VISIBLE);
            holder.room_name.setVisibility(View.GONE);
        } else {
            holder.room_name.setVisibility(View.VISIBLE);
            if (!sceneTriggerVO.hasAuth(context)) {
                holder.img_device_status.setImageResource(R.drawable.scene_ic_no_auth);
                holder.img_device_status.setVisibility(View.VISIBLE);
            } else if (sceneTriggerVO.isOnline(context)) {
                // INVISIBLE keeps the icon's space so rows line up whether or not a status icon is
                // shown.
                holder.img_device_status.setVisibility(View.INVISIBLE);
            } else {
                holder.img_device_status.setImageResource(R.drawable.scene_ic_offline);
                holder.img_device_status.setVisibility(View.VISIBLE);
            }
        }

        // Only DeviceTriggerVO rows show a device name; every other trigger hides both name and
        // room.
        if (sceneTriggerVO instanceof DeviceTriggerVO) {
            holder.device_name.setVisibility(View.VISIBLE);
            String deviceName = ((DeviceTriggerVO) sceneTriggerVO).getDeviceName(context);

            // Cut at 20 characters: a 25-character name shows its first 20 followed by "...", 23
            // in all.
            if (deviceName.length() > 20) {
                deviceName = deviceName.substring(0, 20);
                deviceName += "...";
            }

            holder.device_name.setText(deviceName);

            // Only ZigBee device triggers can show a room; for a deleted one the non-empty branch
            // sets the text but leaves the room line GONE as set above.
            if (sceneTriggerVO instanceof ZigBeeDeviceTriggerVO){
                String roomName = sceneTriggerVO.getRoomName(context);
                // roomName must not be null here, because isEmpty is called on it.
                if (roomName.isEmpty()){
                    holder.room_name.setVisibility(View.GONE);
                }else {
                    if (roomName.length() > 12) {
                        roomName = roomName.substring(0, 12);
                        roomName += "...";
                    }
                    holder.room_name.setText(roomName);
                }
            }else {
                holder.room_name.setVisibility(View.GONE);
            }
        } else {
            holder.device_name.setVisibility(View.GONE);
            holder.room_name.setVisibility(View.GONE);
        }

        //点击事件
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // Reports the adapter position that was captured when this row was bound.
                onItemClickListener.onItemClick(position);
            }
        });
        //长按事件
        holder.itemView.setOnLongClickListener(view -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press, so the ordinary click does not also fire.
            return true;
        });

        // The condition text is set for every trigger type, whichever lines were hidden above.
        String conditionDesc = sceneTriggerVO.getConditionDescription(context);
        holder.text_condition.setText(conditionDesc);
    }

    @Override
    public int getItemCount() {
        // No null check here: the list given to the constructor must not be null.
        return data.size();
    }

    /**
     * Looks up each child view once when a row is inflated, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img_device;
        ImageView img_device_status;
        TextView text_condition;
        TextView room_name;
        TextView device_name;
        TextView text_condition_desc;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img_device = itemView.findViewById(R.id.img_device);
            img_device_status = itemView.findViewById(R.id.img_device_status);
            text_condition = itemView.findViewById(R.id.text_condition);
            room_name = itemView.findViewById(R.id.room_name);
            device_name = itemView.findViewById(R.id.device_name);
            text_condition_desc = itemView.findViewById(R.id.text_condition_desc);
        }
    }
}
