/*
 * Runs on the UI thread when the network is lost. It posts an XMPP relogin event with "1" and puts
 * the no-network text in the home name view. It also strips that view's drawables, shows the
 * no-network view, disables the name view and queues the height recalculation.
 */
package com.brilavel.smartknorns.home.house

import android.view.View
import com.brilavel.smartknorns.event.XmppReloginEvent
import com.valvato.smartplugcronus.R
import de.greenrobot.event.EventBus

internal class HomeHouseLostRunnable(internal val outer: HomeHouseNetworkCallback) : Runnable {
    override fun run() {
        EventBus.getDefault().post(XmppReloginEvent("1"))
        outer.outer.mHouseNameView.setText(R.string.no_network)
        outer.outer.mHouseNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        outer.outer.mNoNetworkView.visibility = View.VISIBLE
        outer.outer.mHouseNameView.isEnabled = false
        outer.outer.mRefreshView.post(HomeHouseLostHeightRunnable(this))
    }
}
