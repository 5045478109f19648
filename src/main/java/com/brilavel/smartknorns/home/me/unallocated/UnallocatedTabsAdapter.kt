/*
 * Builds the tab strip for a ViewPager through the MagicIndicator common navigator, with one title
 * view per entry in tabs and one shared line indicator under the selected title. Tapping a title
 * sets the pager's current item to that index, so tabs must line up with the pager's pages by
 * position.
 */
package com.brilavel.smartknorns.home.me.unallocated

import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.brilavel.smartknorns.commonutil.ScreenUtil

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class UnallocatedTabsAdapter (private val tabs:List<String>,private val vp:ViewPager):CommonNavigatorAdapter() {

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val ninePagerTitleView = ColorTransitionPagerTitleView(context)
        ninePagerTitleView.setTextSize(17F) //设置文字大小
        // Normal and selected colours are both black, so the colour transition shows no visible
        // change between selected and unselected tabs.
        ninePagerTitleView.setNormalColor(Color.parseColor("#000000")) //未选中字体颜色
        ninePagerTitleView.setSelectedColor(Color.parseColor("#000000")) //选中字体颜色
        ninePagerTitleView.text = tabs[index] //设置文字
        ninePagerTitleView.setOnClickListener(View.OnClickListener {
            //设置点击事件
            vp.currentItem = index
        })
        val padding: Int = ScreenUtil.dip2px(context, 16F)
        ninePagerTitleView.setPadding(padding, 0, padding, 0)
        return ninePagerTitleView
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        // Wrap-content mode sizes the line to the title's content width rather than the whole tab.
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.roundRadius = ScreenUtil.dip2px(context, 4F).toFloat() //角度
        indicator.lineHeight = ScreenUtil.dip2px(context, 1F).toFloat() //线的高度
        indicator.setColors(Color.parseColor("#3FB9B7"))
        indicator.yOffset = ScreenUtil.dp2px(context, 5).toFloat()
        return indicator
    }




}
