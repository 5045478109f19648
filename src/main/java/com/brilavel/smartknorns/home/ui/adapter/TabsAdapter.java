/*
 * Builds the tab strip for a MagicIndicator CommonNavigator from a list of HomeTabBean. Each tab
 * gets a title view showing its name, and a single line indicator is added. Tapping a title moves
 * the linked ViewPager to that tab's index. setTabs and setIndicatorColor call
 * notifyDataSetChanged so the navigator can rebuild with the new tabs or colour.
 */
package com.brilavel.smartknorns.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.home.model.bean.HomeTabBean;
import com.brilavel.smartknorns.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TabsAdapter extends CommonNavigatorAdapter {
    /**
     * This is the adapter's own list, filled by copying in setTabs. Later changes to the caller's
     * list do not show until setTabs is called again.
     */
    private List<HomeTabBean> mTabs;
    private ViewPager mViewPager;
    /**
     * This value is read only in getIndicator, so a new colour shows once the indicator is built
     * again.
     */
    private int colorIndicator;

    public TabsAdapter(ViewPager viewPager) {
        colorIndicator = Color.parseColor("#3FB9B7");
        mTabs = new ArrayList<>();
        mViewPager = viewPager;
    }

    public void setTabs(List<HomeTabBean> tabs) {
        // The old tabs are cleared first, so the strip is replaced rather than appended to. A null
        // argument makes addAll throw after the clear.
        mTabs.clear();
        mTabs.addAll(tabs);
        notifyDataSetChanged();
    }

    public void setIndicatorColor(int color) {
        // Setting the same colour again skips the notify, so the strip is not rebuilt for nothing.
        if (colorIndicator == color) {
            return;
        }
        colorIndicator = color;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(Color.parseColor("#7B7B7B"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#2E2E2E"));
        simplePagerTitleView.setText(mTabs.get(index).getTabName());
        // index is captured per title view, so each title moves the pager to its own page.
        simplePagerTitleView.setOnClickListener((view) -> mViewPager.setCurrentItem(index));
        // The same padding value goes on the left and the right, and the vertical padding stays
        // zero.
        int padding = ScreenUtil.dip2px(context, 14.0f);
        simplePagerTitleView.setPadding(padding, 0, padding, 0);
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        // The radius, line height and Y offset are all sized through ScreenUtil.dip2px with the
        // context passed in. The indicator takes its single colour from colorIndicator at the
        // moment it is built.
        indicator.setRoundRadius(ScreenUtil.dip2px(context, 4.f));
        indicator.setLineHeight(ScreenUtil.dip2px(context, 2.5f));
        indicator.setColors(colorIndicator);
        indicator.setYOffset(ScreenUtil.dip2px(context, 10.f));
        return indicator;
    }
}
