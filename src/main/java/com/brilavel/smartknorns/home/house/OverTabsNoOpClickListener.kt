/*
 * Shared click listener whose handler does nothing when clicked.
 */
package com.brilavel.smartknorns.home.house

import android.view.View

object OverTabsNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
