/*
 * Extends BaseResponse with a nested Content that holds a MultiControl list plus one separate
 * MultiControl.
 */
package com.ixnera.model.network.response

import com.ixnera.model.room_dao.db.MultiControl

data class MultiControlListResponse(val content: Content) : BaseResponse() {

    data class Content(val multiList: ArrayList<MultiControl>, val multi: MultiControl)
}
