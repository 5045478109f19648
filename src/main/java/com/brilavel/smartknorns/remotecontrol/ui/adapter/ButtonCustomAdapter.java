/*
 * Shows custom remote keys in a RecyclerView, each row a name label over an image button. Binding
 * stores the row's DeviceKeyVO as the button's tag, and both click and long press hand that button
 * view to the single OnItemClickListener. The listener therefore reads the key back through
 * view.getTag(). The listener may be set after binding, because each handler checks it only when
 * the event fires.
 */
package com.brilavel.smartknorns.remotecontrol.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.utils.UniversalViewUtils;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class ButtonCustomAdapter extends RecyclerView.Adapter<ButtonCustomAdapter.ViewHolder> {

    private List<DeviceKeyVO> mCustomButtonList;

    private Context context;

    private LayoutInflater layoutInflater;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ButtonCustomAdapter(Context context, List<DeviceKeyVO> mCustomButtonList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mCustomButtonList = mCustomButtonList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_ attributes are not applied.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_custom_button, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DeviceKeyVO deviceKeyVO = mCustomButtonList.get(position);
        // Null entries are skipped and bind nothing.
        if (deviceKeyVO != null) {
            holder.img_button.setTag(deviceKeyVO);
            holder.name_button.setText(deviceKeyVO.getKeyName());
            // The image comes from the key's action name through UniversalViewUtils, not from a
            // field on the key itself.
            holder.img_button.setImageResource(UniversalViewUtils.getSelectResIdByActionName(context, deviceKeyVO.getActionName()));
            holder.img_button.setActivated(true);
            holder.img_button.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view);
                }
            });
            holder.img_button.setOnLongClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(view);
                }
                // Returning true consumes the long-press so a normal click does not also fire.
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mCustomButtonList != null ? mCustomButtonList.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
        void onItemLongClick(View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_button;
        ImageButton img_button;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

}
