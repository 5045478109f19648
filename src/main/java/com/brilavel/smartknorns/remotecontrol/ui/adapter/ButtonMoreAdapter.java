/*
 * Lists extra remote keys as plain text buttons in a RecyclerView. Each bound button carries its
 * DeviceKeyVO as its tag and shows the key's name. A tap passes that button view to the
 * OnItemClickListener, which can read the key back through getTag(). There is no long-press
 * handling here, unlike the custom-button list.
 */
package com.brilavel.smartknorns.remotecontrol.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class ButtonMoreAdapter extends RecyclerView.Adapter<ButtonMoreAdapter.ViewHolder> {

    private List<DeviceKeyVO> mMoreButtonList;

    private Context context;

    private LayoutInflater layoutInflater;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ButtonMoreAdapter(Context context, List<DeviceKeyVO> mMoreButtonList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mMoreButtonList = mMoreButtonList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_ attributes are not applied.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_more_button, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Null entries are skipped and leave the holder as it was.
        DeviceKeyVO deviceKeyVO = mMoreButtonList.get(position);
        if(deviceKeyVO != null){
            // The ripple background is set on every bind, so each button gets its own drawable
            // from resources.
            holder.btn_key.setBackground(context.getResources().getDrawable(R.drawable.ripple_bg_list_item));
            holder.btn_key.setTag(deviceKeyVO);
            holder.btn_key.setText(deviceKeyVO.getKeyName());
            holder.btn_key.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mMoreButtonList != null ? mMoreButtonList.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Button btn_key;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

}
