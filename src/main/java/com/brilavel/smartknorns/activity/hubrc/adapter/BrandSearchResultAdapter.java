/*
 * Backs a ListView of search matches with the given list, reusing item_brand_search, the row of
 * the indexed list, so both look the same. It sets no click handler of its own.
 */
package com.brilavel.smartknorns.activity.hubrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.hubrc.model.BrandBean;
import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * The brands that match the search text, one name a row.
 */
public class BrandSearchResultAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BrandBean> mData;

    public BrandSearchResultAdapter(Context context, List<BrandBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a row with no recycled view is inflated, and the brand name is written into it
            // on every call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand_search, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.brand_name)).setText(mData.get(position).getBrandname());
        return convertView;
    }
}
