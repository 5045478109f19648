/*
 * Opens the house picker. The fragment fills showList with display names and returns the matching
 * houses, and the homeId saved in the "userinfo" preferences picks the highlighted row.
 * HouseListItemClickListener receives the same lists and id to handle the chosen row.
 */
package com.brilavel.smartknorns.home.house

import android.graphics.Color
import android.view.View
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.widget.ListDialog
import com.valvato.smartplugcronus.R

internal class HomeHouseSelectClickListener(private val outer: HomeHouseFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val showList = ArrayList<String>()
        val houseList = outer.getHouseList(showList)
        val showHomeId = LocalInfoUtil.getIntValueFromSP(outer.context, "userinfo", "homeId")

        // 没有找到当前家庭时为 Int.MAX_VALUE
        var selectIndex = Int.MAX_VALUE
        // The loop stops at the first match, so duplicate ids select the lowest index.
        for ((i, house) in houseList.withIndex()) {
            if (house.homeId == showHomeId) {
                selectIndex = i
                break
            }
        }

        val selectInformationDialog =
            ListDialog(
                outer.context!!, HomeHouseFragment.HouseListItemClickListener(outer, showList, showHomeId, houseList)
            )
        selectInformationDialog.show(
            showList.toTypedArray<String>(),
            showList.size - 1,
            selectIndex,
            outer.resources.getColor(R.color.bamboo_green),
            Color.parseColor("#9C9C9C")
        )
    }
}
