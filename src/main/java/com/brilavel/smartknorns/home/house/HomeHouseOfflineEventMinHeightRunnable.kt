/*
 * Sets the view pager minimum height to the maximum height minus the app bar's current height, for
 * example 1000 − 300 = 700 px.
 */
package com.brilavel.smartknorns.home.house

class HomeHouseOfflineEventMinHeightRunnable(private val outer: HomeHouseOfflineEventHeightRunnable) :
    Runnable {
    override fun run() {
        this.outer.fragment.mViewPagerMinHeight =
            this.outer.fragment.mViewPagerMaxHeight - this.outer.fragment.mAppBarLayout.height
    }
}
