/*
 * Sets max height to the refresh view height less 40 dp and posts HomeHouseTryMinHeightRunnable.
 * Exceptions are swallowed, which skips that post.
 */
package com.brilavel.smartknorns.home.house

import com.brilavel.smartknorns.commonutil.ScreenUtil

internal class HomeHouseTryHeightRunnable(internal val outer: HomeHouseFragment) : Runnable {
    override fun run() {
        try {
            outer.mViewPagerMaxHeight = outer.mRefreshView.height - ScreenUtil.dip2px(outer.activity, 40f)
            outer.mAppBarLayout.post(HomeHouseTryMinHeightRunnable(this))
        }
        catch (e: Exception) {

        }
    }
}
