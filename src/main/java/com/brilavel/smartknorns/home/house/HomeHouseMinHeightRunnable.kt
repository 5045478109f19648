/*
 * Sets min height to the max height stored by HomeHouseMaxHeightRunnable minus the app bar's
 * height.
 */
package com.brilavel.smartknorns.home.house

internal class HomeHouseMinHeightRunnable(private val outer: HomeHouseMaxHeightRunnable) : Runnable {
    override fun run() {
        outer.outer.mViewPagerMinHeight = outer.outer.mViewPagerMaxHeight - outer.outer.mAppBarLayout.height
    }
}
