/*
 * Runs on the UI thread when no network is available, with the same steps as the lost case. It
 * posts an XMPP relogin event with "1" and shows the no-network text without drawables. It then
 * reveals the no-network view, disables the name view and queues the height recalculation.
 */
package com.brilavel.smartknorns.home.house

import android.view.View
import com.brilavel.smartknorns.event.XmppReloginEvent
import com.valvato.smartplugcronus.R
import de.greenrobot.event.EventBus

internal class HomeHouseUnavailableRunnable(internal val outer: HomeHouseNetworkCallback) : Runnable {
    override fun run() {
        EventBus.getDefault().post(XmppReloginEvent("1"))
        outer.outer.mHouseNameView.setText(R.string.no_network)
        outer.outer.mHouseNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        outer.outer.mNoNetworkView.visibility = View.VISIBLE
        outer.outer.mHouseNameView.isEnabled = false
        outer.outer.mRefreshView.post(HomeHouseUnavailableHeightRunnable(this))
    }
}
