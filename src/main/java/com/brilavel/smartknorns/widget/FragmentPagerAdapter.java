/*
 * Maps each live fragment to the data item it was built for. instantiateItem fills the map and
 * destroyItem empties it. getItemId derives the page id from the item's hashCode, and
 * getItemPosition looks the item up again. Together these let ViewPager move or drop pages after
 * notifyDataSetChanged. Subclasses supply the item at a position, item equality and an item's
 * current position.
 */
package com.brilavel.smartknorns.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * FragmentPagerAdapter whose pages are keyed by a data item (T) rather than by position, so a page
 * keeps its fragment when the items are reordered, and pages whose item is gone are dropped.
 */
public abstract class FragmentPagerAdapter<T> extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * The keys are the fragment objects returned by super.instantiateItem.
     */
    private final Map<Object, T> mFragmentData = new HashMap<>();

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        mFragmentData.put(fragment, getItemData(position));
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mFragmentData.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public long getItemId(int position) {
        T data = getItemData(position);
        // A null item falls back to its position. Two items with equal hashCodes get the same id,
        // and so the same fragment tag.
        return data == null ? position : data.hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        T data = mFragmentData.get(object);
        if (data == null) {
            return POSITION_NONE;
        }
        int position = getDataPosition(data);
        // The result is POSITION_NONE when the item is gone (a negative position), out of range,
        // or no longer equal to the item now at that place. Example: an item that moved from 2 to
        // 0 returns 0, so its page is moved rather than rebuilt.
        if (position < 0 || position >= getCount() || !dataEquals(data, getItemData(position))) {
            return POSITION_NONE;
        }
        return position;
    }

    protected abstract T getItemData(int position);

    protected abstract boolean dataEquals(T data1, T data2);

    protected abstract int getDataPosition(T data);
}
