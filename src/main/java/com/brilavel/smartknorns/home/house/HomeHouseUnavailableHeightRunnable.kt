/*
 * Height step after onUnavailable. Max height is the refresh view height minus 40 dp in pixels,
 * and then the min step is posted to the app bar. Any exception ends the chain silently.
 */
package com.brilavel.smartknorns.home.house

import com.brilavel.smartknorns.commonutil.ScreenUtil

internal class HomeHouseUnavailableHeightRunnable(internal val outer: HomeHouseUnavailableRunnable) : Runnable {
    override fun run() {
        try {
            outer.outer.outer.mViewPagerMaxHeight = outer.outer.outer.mRefreshView.height - ScreenUtil.dip2px(outer.outer.outer.activity, 40f)
            outer.outer.outer.mAppBarLayout.post(HomeHouseUnavailableMinHeightRunnable(this))
        }
        catch (e: Exception) {

        }

    }
}
