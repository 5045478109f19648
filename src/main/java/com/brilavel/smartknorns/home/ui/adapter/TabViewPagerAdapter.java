/*
 * Pages a fixed list of DeviceShortCutFragment instances and pairs each position with the
 * HomeTabBean at the same index. The bean's tab id goes to the fragment as the "room_id" argument,
 * and its name is the page title. getItemData, dataEquals and getDataPosition use the tab id as
 * each page's data. The count comes from the fragment list, so both lists must line up index by
 * index.
 */
package com.brilavel.smartknorns.home.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brilavel.smartknorns.home.model.bean.HomeTabBean;
import com.brilavel.smartknorns.home.ui.DeviceShortCutFragment;
import com.brilavel.smartknorns.widget.FragmentPagerAdapter;

import java.util.List;

public class TabViewPagerAdapter extends FragmentPagerAdapter<String> {

    private List<DeviceShortCutFragment> mFragments;
    private List<HomeTabBean> mTitles;


    public TabViewPagerAdapter(FragmentManager fm, List<DeviceShortCutFragment> fragments, List<HomeTabBean> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = mFragments.get(position);
        Bundle bundle = new Bundle();
        // The arguments are replaced with a new Bundle on each call, so the fragment always holds
        // the current tab id for its index.
        bundle.putString("room_id", mTitles.get(position).getTabId());
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected String getItemData(int position) {
        // A position past the title list gives an empty id instead of an out-of-bounds error.
        if (position >= mTitles.size()) {
            return "";
        }
        return mTitles.get(position).getTabId();
    }

    @Override
    protected boolean dataEquals(String data1, String data2) {
        // data1 must be non-null. getItemData returns "" rather than null for positions past the
        // end.
        return data1.equals(data2);
    }

    @Override
    protected int getDataPosition(String data) {
        for (int i = 0; i < mTitles.size(); ++i) {
            if (mTitles.get(i).getTabId().equals(data)) {
                return i;
            }
        }
        // An id that matches no tab falls back to position 0, not to a not-found value.
        return 0;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getTabName();
    }
}
