/*
 * Sets the view pager maximum height to the refresh view's height minus 40 dp, then posts the
 * minimum-height step on the app bar layout.
 */
package com.brilavel.smartknorns.home.house

import com.brilavel.smartknorns.commonutil.ScreenUtil

class HomeHouseOnlineEventHeightRunnable(val fragment: HomeHouseFragment) :
    Runnable {

    override fun run() {
        // Exceptions are swallowed, leaving both heights unchanged.
        try {

            this.fragment.mViewPagerMaxHeight = this.fragment.mRefreshView.height - ScreenUtil.dip2px(
                this.fragment.activity, 40F)
            this.fragment.mAppBarLayout.post(HomeHouseOnlineEventMinHeightRunnable(this))
        } catch (e: Exception) {
        }

    }
}
