/*
 * Shows a remote's learned buttons in a grid built from item_custom_button. Taps and long presses
 * are caught on each row's image, not on the whole row, and reported as positions in the given
 * list, so the host looks up the RemoteControlCodeModel at that position itself.
 */
package com.brilavel.smartknorns.activity.hubrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;

import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * Grid of a remote control's learned custom buttons, by name.
 */
public class CustomButtonAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<RemoteControlCodeModel> mData;
    /**
     * Optional: presses are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public CustomButtonAdapter(Context context, List<RemoteControlCodeModel> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero buttons.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_custom_button, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name_button)).setText(mData.get(position).getButtonName());
        View button = convertView.findViewById(R.id.img_button);
        // Both listeners are replaced on each getView call, so a recycled row reports its current
        // position, not the one it was first built for.
        button.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position);
        });
        button.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemLongClick(position);
            // Returning true consumes the long press, so no tap is reported after it.
            return true;
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
