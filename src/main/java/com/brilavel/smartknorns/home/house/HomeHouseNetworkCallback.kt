/*
 * Turns connectivity events into fragment UI updates. Each override calls super, then posts a
 * runnable to the activity's UI thread. If the fragment has no activity, the event is dropped.
 * Lost and unavailable show the offline state; available restores it.
 */
package com.brilavel.smartknorns.home.house

import android.net.ConnectivityManager
import android.net.Network

class HomeHouseNetworkCallback internal constructor(internal val outer: HomeHouseFragment) : ConnectivityManager.NetworkCallback() {
    override fun onUnavailable() {
        super.onUnavailable()
        outer.activity?.runOnUiThread(HomeHouseUnavailableRunnable(this))
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        outer.activity?.runOnUiThread(HomeHouseLostRunnable(this))
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        outer.activity?.runOnUiThread(HomeHouseAvailableRunnable(this))

    }
}
