/*
 * Min-height step for this chain: the max height just stored minus the app bar's height.
 */
package com.brilavel.smartknorns.home.house

internal class HomeHouseNoNetworkMinHeightRunnable(private val outer: HomeHouseNoNetworkHeightRunnable) : Runnable {
    override fun run() {
        outer.outer.mViewPagerMinHeight = outer.outer.mViewPagerMaxHeight - outer.outer.mAppBarLayout.height
    }
}
