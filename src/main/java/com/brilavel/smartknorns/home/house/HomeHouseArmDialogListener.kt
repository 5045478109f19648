/*
 * Positive-button handler of the alarm setup dialog. It calls skipEditSceneActivity(1) on the
 * fragment, which it reaches through the click listener.
 */
package com.brilavel.smartknorns.home.house

import android.content.DialogInterface

internal class HomeHouseArmDialogListener(private val outer: HomeHouseArmClickListener) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        outer.outer.skipEditSceneActivity(1)
    }
}
