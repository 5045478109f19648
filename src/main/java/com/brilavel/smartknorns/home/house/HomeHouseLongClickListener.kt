/*
 * Long-press handler that starts YsTestActivity from the fragment's context. It returns true, so
 * the long press counts as consumed and no click follows.
 */
package com.brilavel.smartknorns.home.house

import android.content.Intent
import android.view.View
import com.ixnera.lib_yscamera.module.YsTestActivity

internal class HomeHouseLongClickListener(private val outer: HomeHouseFragment) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        outer.startActivity(Intent(outer.context,YsTestActivity::class.java))
        return true
    }
}
