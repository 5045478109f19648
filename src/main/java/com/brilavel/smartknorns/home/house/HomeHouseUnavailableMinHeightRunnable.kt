/*
 * Last step of the unavailable chain: min height is the stored max height minus the app bar's
 * height.
 */
package com.brilavel.smartknorns.home.house

internal class HomeHouseUnavailableMinHeightRunnable(private val outer: HomeHouseUnavailableHeightRunnable) : Runnable {
    override fun run() {
        outer.outer.outer.outer.mViewPagerMinHeight = outer.outer.outer.outer.mViewPagerMaxHeight - outer.outer.outer.outer.mAppBarLayout.height
    }
}
