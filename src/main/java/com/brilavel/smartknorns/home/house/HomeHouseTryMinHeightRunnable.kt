/*
 * Sets min height from the max height stored by HomeHouseTryHeightRunnable minus the app bar
 * height.
 */
package com.brilavel.smartknorns.home.house

internal class HomeHouseTryMinHeightRunnable(private val outer: HomeHouseTryHeightRunnable) : Runnable {
    override fun run() {
        outer.outer.mViewPagerMinHeight = outer.outer.mViewPagerMaxHeight - outer.outer.mAppBarLayout.height
    }
}
