/*
 * Sets max height to the refresh view height minus 40 dp and posts the min-height step to the app
 * bar. Any failure is swallowed, and the min step is skipped.
 */
package com.brilavel.smartknorns.home.house

import com.brilavel.smartknorns.commonutil.ScreenUtil

internal class HomeHouseNoNetworkHeightRunnable(internal val outer: HomeHouseFragment) : Runnable {
    override fun run() {
        try {
            outer.mViewPagerMaxHeight = outer.mRefreshView.height - ScreenUtil.dip2px(outer.activity, 40f)
            outer.mAppBarLayout.post(HomeHouseNoNetworkMinHeightRunnable(this))
        }
        catch (e: Exception) {

        }
    }
}
