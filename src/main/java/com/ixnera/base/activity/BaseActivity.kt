package com.ixnera.base.activity

import rx.internal.util.SubscriptionList

/**
 * Base of the ixnera screens: the app's title-bar activity, plus the list that holds the screen's
 * network and background subscriptions, which end with the screen.
 */
abstract class BaseActivity : com.brilavel.smartknorns.widget.base.BaseActivity() {

    @JvmField
    val mSubscriptionList = SubscriptionList()

    /**
     * True gives light status bar text, for screens with a dark top.
     */
    fun setLightTheme(isLight: Boolean) {
        isLightStatusBar = isLight
    }

    override fun onDestroy() {
        super.onDestroy()
        mSubscriptionList.clear()
    }
}
