/*
 * Sets the view pager minimum height to the maximum height minus the app bar height, so it must
 * run after the maximum is set.
 */
package com.brilavel.smartknorns.home.house

class HomeHouseOnlineEventMinHeightRunnable(private val outer: HomeHouseOnlineEventHeightRunnable) :
    Runnable {
    override fun run() {
        this.outer.fragment.mViewPagerMinHeight =
            this.outer.fragment.mViewPagerMaxHeight - this.outer.fragment.mAppBarLayout.height
    }
}
