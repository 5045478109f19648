/*
 * Builds the tab strip for a MagicIndicator CommonNavigator, with one bold title per string in
 * tabs and a single line indicator under the selected title. Tapping a title sets the bound
 * ViewPager's current item to that title's index. The order of tabs must therefore match the
 * pager's page order.
 */
package com.brilavel.smartknorns.device.kitpro.log

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface

import androidx.viewpager.widget.ViewPager

import com.brilavel.smartknorns.commonutil.ScreenUtil

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class LogTabsAdapter(private val tabs: List<String>, private val vp: ViewPager) : CommonNavigatorAdapter() {
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        // Uses normalColor for titles that are not selected and selectedColor for the one that is.
        val titleView = ColorTransitionPagerTitleView(context)
        titleView.textSize = 17f // 字号
        titleView.typeface = Typeface.DEFAULT_BOLD
        titleView.normalColor = Color.parseColor("#7B7B7B") // 默认状态字体颜色
        titleView.selectedColor = Color.parseColor("#2E2E2E") // 选中状态字体颜色
        titleView.text = tabs[index] // 标题内容
        titleView.setOnClickListener { vp.currentItem = index } // 点击切换对应的viewpager
        val padding = ScreenUtil.dip2px(context, 15f)
        titleView.setPadding(padding, 0, padding, 0) // 标签左右的边距
        return titleView
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // Wrap-content mode sizes the line to the title text rather than to the whole tab.
        indicator.mode =
            LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.lineHeight =  ScreenUtil.dip2px(context, 2f).toFloat() // 线高
        indicator.setColors(Color.parseColor("#3FB9B7")) // 指示器颜色
        indicator.yOffset = ScreenUtil.dp2px(context, 6).toFloat() // 距离tab底部偏移距离
        return indicator
    }
}
