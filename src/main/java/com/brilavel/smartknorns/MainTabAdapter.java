package com.brilavel.smartknorns;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the main screen's tabs, one fragment each, in the order given to setData. Every page
 * reports the item position given to the constructor (MainActivity passes POSITION_NONE, -2, so
 * the pager rebuilds its pages when the data changes).
 */
public class MainTabAdapter extends FragmentPagerAdapter {

    private final int itemPosition;
    private List<Fragment> fragments = new ArrayList<>();

    public MainTabAdapter(FragmentManager fm, int itemPosition) {
        super(fm);
        this.itemPosition = itemPosition;
    }

    public void setData(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return itemPosition;
    }
}
