/*
 * Height step after the network is lost. Max height is the refresh view height minus 40 dp in
 * pixels; for example, 1000 px − 120 px at density 3 gives 880. The min step is then posted.
 */
package com.brilavel.smartknorns.home.house

import com.brilavel.smartknorns.commonutil.ScreenUtil

internal class HomeHouseLostHeightRunnable(internal val outer: HomeHouseLostRunnable) : Runnable {
    override fun run() {
        try {
            outer.outer.outer.mViewPagerMaxHeight = outer.outer.outer.mRefreshView.height - ScreenUtil.dip2px(outer.outer.outer.activity, 40f)
            outer.outer.outer.mAppBarLayout.post(HomeHouseLostMinHeightRunnable(this))
        }
        catch (e: Exception) {

        }
    }
}
