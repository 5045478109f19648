/*
 * Handles a tap on the alarm control, and only while the fragment's alarm view is visible. If the
 * fragment holds no alarm setup data (mIsAlarm is null), it shows a dialog that the user cannot
 * dismiss by tapping outside, and its positive button goes to HomeHouseArmDialogListener.
 * Otherwise it asks HomeManager to change the host arm state, and HomeHouseSetArmCallback updates
 * the screen with the result.
 */
package com.brilavel.smartknorns.home.house

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import com.brilavel.smartknorns.home.model.HomeManager
import com.valvato.smartplugcronus.R

internal class HomeHouseArmClickListener(internal val outer: HomeHouseFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (outer.mAlarmView.visibility == View.VISIBLE) {
            //判断报警布防数据是否是null
            if (outer.mIsAlarm == null) {
                val tipsDialog = AlertDialog.Builder(outer.context)
                    .setMessage(outer.getString(R.string.dialog_msg_home_house_set_alarm))
                    .setNegativeButton(outer.resources.getString(R.string.common_cancel), null)
                    .setPositiveButton(outer.resources.getString(R.string.kit_pro_set_now), HomeHouseArmDialogListener(this))
                    .setCancelable(false)
                    .create()
                tipsDialog.show()
                // The dialog buttons exist only after show(), so their colours are set after it.
                tipsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY)
                tipsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(outer.resources.getColor(R.color.bamboo_green))
            }
            else {
                HomeManager.getDefault().setHostArmState(outer.context,HomeHouseSetArmCallback(this))
            }
        }
    }
}
