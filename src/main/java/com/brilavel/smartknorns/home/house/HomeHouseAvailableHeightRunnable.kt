/*
 * Second step after the network becomes available. It stores the view pager's max height as the
 * refresh view height minus 40 dp in pixels, then posts the min-height step to the app bar.
 */
package com.brilavel.smartknorns.home.house

import com.brilavel.smartknorns.commonutil.ScreenUtil

internal class HomeHouseAvailableHeightRunnable(internal val outer: HomeHouseAvailableRunnable) : Runnable {
    override fun run() {
        try {
            outer.outer.outer.mViewPagerMaxHeight = outer.outer.outer.mRefreshView.height - ScreenUtil.dip2px(outer.outer.outer.activity, 40f)
            outer.outer.outer.mAppBarLayout.post(HomeHouseAvailableMinHeightRunnable(this))
        }
        catch (e: Exception) {

        }
    }
}
