/*
 * Pages a list of strings in a ViewPager with one centered black TextView per entry. Each page's
 * key object is its view, so isViewFromObject compares by identity and destroyItem casts it back
 * to a View. getItemPosition finds a page again by its text.
 */
package com.brilavel.smartknorns.home.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {

    private List<String> mDataList;

    public ExamplePagerAdapter(List<String> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, but the other methods use the list directly and need it
        // non-null.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView view = new TextView(container.getContext());
        view.setText(mDataList.get(position));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(24.0f);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        String text = ((TextView) object).getText().toString();
        // The cast above holds because instantiateItem only returns TextViews. indexOf returns the
        // first match, so with ["a","b","a"] the page showing the second "a" reports 0.
        int index = mDataList.indexOf(text);
        if (index >= 0) {
            return index;
        }
        // Text no longer in the list tells the pager to remove this page.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }
}
