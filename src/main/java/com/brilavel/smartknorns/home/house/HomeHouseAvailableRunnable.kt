/*
 * Runs on the UI thread when the network becomes available. It posts an XMPP relogin event with
 * "0", hides the no-network view, resets the home name and queues the height recalculation on the
 * refresh view.
 */
package com.brilavel.smartknorns.home.house

import android.view.View
import com.brilavel.smartknorns.event.XmppReloginEvent
import de.greenrobot.event.EventBus

internal class HomeHouseAvailableRunnable(internal val outer: HomeHouseNetworkCallback) : Runnable {
    override fun run() {
        EventBus.getDefault().post(XmppReloginEvent("0"))
        outer.outer.mNoNetworkView.visibility = View.GONE
        outer.outer.setHomeName()
        outer.outer.mRefreshView.post(HomeHouseAvailableHeightRunnable(this))
    }
}
