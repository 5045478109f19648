/*
 * Renders a scene's action list, one row per SceneActionVO, with the device icon, action text, an
 * optional suggestion tag, and name, room and delay lines. Each row is dimmed and marked with a
 * status icon from the action's permission, online and deleted state. setIsEditOrAddScene switches
 * a mode in which a parent device's name is appended to the device name, and it rebinds every row.
 * Taps and long presses report the bound row position to optional listeners that callers register
 * through the setters.
 */
package com.brilavel.smartknorns.activity.scene.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.utils.TimeUtils;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class SceneActionAdapter extends RecyclerView.Adapter<SceneActionAdapter.ViewHolder> {

    /**
     * Both listeners are optional; when unset, taps are ignored but long presses are still
     * consumed (see the long-click handler).
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private List<SceneActionVO> data;
    private Context context;
    /**
     * Read only in onBindViewHolder, where it decides whether a parent device's name is appended
     * to the row's device name.
     */
    private boolean mIsEditOrAddScene = false;

    //构造函数
    public SceneActionAdapter(Context context, List<SceneActionVO> data) {
        this.data = data;
        this.context = context;
    }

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

    /**
     * notifyDataSetChanged rebinds every row, because the flag changes the device-name text of
     * rows already on screen.
     */
    public void setIsEditOrAddScene(boolean isOrEditScene) {
        mIsEditOrAddScene = isOrEditScene;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scene_action, parent, false);
        return new SceneActionAdapter.ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Set again on each bind, so every row, recycled or new, gets the same ripple background.
        holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.ripple_bg_list_item)); //设置点击效果

        SceneActionVO sceneActionVO = data.get(position);
        holder.img_device.setImageResource(sceneActionVO.getImageRes(context));

        //无设备操作权限, 不在线, 即图标置灰
        if (sceneActionVO.hasAuth(context) && sceneActionVO.isOnline(context) && !sceneActionVO.isDelete()) {
            // Full opacity only when the action has permission, is online and is not deleted;
            // failing any one check dims all five views to half opacity in the else branch.
            holder.img_device.setAlpha(1.0f);
            holder.text_action_delay.setAlpha(1.0f);
            holder.device_name.setAlpha(1.0f);
            holder.text_action.setAlpha(1.0f);
            holder.room_name.setAlpha(1.0f);
        } else {
            holder.img_device.setAlpha(0.5f);
            holder.text_action_delay.setAlpha(0.5f);
            holder.device_name.setAlpha(0.5f);
            holder.text_action.setAlpha(0.5f);
            holder.room_name.setAlpha(0.5f);
        }

        String actionDescription = sceneActionVO.getActionDescription(context);
        // Status icon precedence: deleted beats no permission, which beats offline; an online,
        // permitted, existing device gets INVISIBLE rather than GONE, so the icon keeps its space
        // and the row does not shift.
        if (sceneActionVO.isDelete()) {
            holder.img_device_status.setImageResource(R.mipmap.ic_common_deleted_s);
            holder.img_device_status.setVisibility(View.VISIBLE);
        } else if (!sceneActionVO.hasAuth(context)) {
            holder.img_device_status.setImageResource(R.drawable.scene_ic_no_auth);
            holder.img_device_status.setVisibility(View.VISIBLE);
        } else if (sceneActionVO.isOnline(context)) {
            holder.img_device_status.setVisibility(View.INVISIBLE);
        } else {
            holder.img_device_status.setImageResource(R.drawable.scene_ic_offline);
            holder.img_device_status.setVisibility(View.VISIBLE);
        }

        holder.text_action.setText(actionDescription);

        if (sceneActionVO.isSuggestion()) {
            holder.device_suggestion.setVisibility(View.VISIBLE);
        } else {
            holder.device_suggestion.setVisibility(View.GONE);
        }

        // With no device and no positive delay, there is nothing to show in the name, room or delay
        // lines, so all of them collapse.
        if (!sceneActionVO.isDeviceAction() && sceneActionVO.getDelay() <= 0) {
            holder.device_name.setVisibility(View.GONE);
            holder.room_name.setVisibility(View.GONE);
            holder.text_action_delay.setVisibility(View.GONE);
        } else {
            // Reached for a device action or for any action with a positive delay, so a non-device
            // action with a delay still shows the name and delay lines.
            String deviceName = sceneActionVO.getActionListDisplayName(context);
            // The parent name is appended before truncation, so a long combined name can lose the
            // parenthesised part: "Kitchen Light(Living Hub)" is 25 characters and is shown as
            // "Kitchen Light(Li...".
            if (sceneActionVO.hasParentDevice() && mIsEditOrAddScene) {
                String superDeviceName = sceneActionVO.getSuperDeviceName(context);
                if (!TextUtils.isEmpty(superDeviceName)) {
                    deviceName += "(" + superDeviceName + ")";
                }
            }

            // Keeps the first 16 characters and adds "...", so the shown name is at most 19
            // characters long.
            if (deviceName != null && deviceName.length() > 16) { // 超过16个字符时截断显示
                deviceName = deviceName.substring(0, 16);
                deviceName += "...";
            }

            holder.device_name.setText(deviceName);
            holder.device_name.setVisibility(View.VISIBLE);
            String actionDelay = TimeUtils.switchSecondsToMinutes(context, sceneActionVO.getDelay());
            holder.text_action_delay.setText(actionDelay);
            holder.text_action_delay.setVisibility(View.VISIBLE);

            String roomName = sceneActionVO.getRoomRoomName(context);
            // The room line is hidden for a deleted action's device even when a room name is
            // known.
            if (roomName == null || roomName.isEmpty() || sceneActionVO.isDelete()) {
                holder.room_name.setVisibility(View.GONE);
            } else {
                // Same cut at 12 characters: a 15-character room name shows its first 12 followed
                // by "...".
                if (roomName.length() > 12) {
                    roomName = roomName.substring(0, 12);
                    roomName += "...";
                }
                holder.room_name.setText(roomName);
                holder.room_name.setVisibility(View.VISIBLE);
            }
        }

        //点击事件
        holder.itemView.setOnClickListener(view -> {
            // Reports the adapter position that was captured when this row was bound.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        //长按事件
        holder.itemView.setOnLongClickListener(view -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press, so the ordinary click does not also fire,
            // whether or not a listener is set.
            return true;
        });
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
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_device;
        ImageView img_device_status;
        TextView text_action;
        TextView device_suggestion;
        TextView device_name;
        TextView text_action_delay;
        TextView room_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_device = itemView.findViewById(R.id.img_device);
            img_device_status = itemView.findViewById(R.id.img_device_status);
            text_action = itemView.findViewById(R.id.text_action);
            device_suggestion = itemView.findViewById(R.id.device_suggestion);
            device_name = itemView.findViewById(R.id.device_name);
            text_action_delay = itemView.findViewById(R.id.text_action_delay);
            room_name = itemView.findViewById(R.id.room_name);
        }
    }
}
