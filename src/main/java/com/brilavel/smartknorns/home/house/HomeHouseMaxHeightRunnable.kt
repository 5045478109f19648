/*
 * Sets max height to the refresh view height minus 40 dp. It then posts HomeHouseMinHeightRunnable
 * to the app bar. This step has no try/catch, so exceptions propagate.
 */
package com.brilavel.smartknorns.home.house

import com.brilavel.smartknorns.commonutil.ScreenUtil

internal class HomeHouseMaxHeightRunnable(internal val outer: HomeHouseFragment) : Runnable {
    override fun run() {
        outer.mViewPagerMaxHeight = outer.mRefreshView.height - ScreenUtil.dip2px(outer.activity, 40f)
        outer.mAppBarLayout.post(HomeHouseMinHeightRunnable(this))
    }
}
