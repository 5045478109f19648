/*
 * Computes the fragment's view pager maximum height as the refresh view's height minus 40 dp, then
 * posts a follow-up on the app bar layout to derive the minimum height.
 */
package com.brilavel.smartknorns.home.house

import com.brilavel.smartknorns.commonutil.ScreenUtil

class HomeHouseOfflineEventHeightRunnable(val fragment: HomeHouseFragment) :
    Runnable {
    override fun run() {
        // Any exception here is swallowed, leaving both heights unchanged.
        try {
            this.fragment.mViewPagerMaxHeight =
                this.fragment.mRefreshView.height - ScreenUtil.dip2px(
                    this.fragment.activity,
                    40F
                )
            this.fragment.mAppBarLayout.post(HomeHouseOfflineEventMinHeightRunnable(this))
        } catch (e: Exception) {
        }
    }
}
