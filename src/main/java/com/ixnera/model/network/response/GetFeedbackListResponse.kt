/*
 * Models a paged feedback-list response. Content wraps a PagePojo, and its list holds FeedbackList
 * records. Type pairs an id with a reportType label. FeedbackList implements Serializable, so
 * single records can be passed where Java serialization is needed. PagePojo, Content and Type
 * don't implement it here.
 */
package com.ixnera.model.network.response

import java.io.Serializable
import java.util.ArrayList

data class GetFeedbackListResponse(

    val content: Content

) : BaseResponse() {

    data class Content(

        val pagePojo: PagePojo

    )


    /**
     * The list is typed as the mutable java.util.ArrayList rather than List, so holders can add or
     * remove records in place.
     */
    data class PagePojo(

        /*
        当前页码
         */
        val page: Int,

        /*
        每页显示条数
         */
        val pageSize: Int,

        /*
        总条数
         */
        val pageTotal: Int,


        /**
         * 总页数
         */
        val itemNum: Int,

        /**
         * 集合
         */
        val list: ArrayList<FeedbackList>

    )

    /**
     * createTime is a Long and createTimeFormat a String, so each record carries the time in both
     * forms.
     */
    data class FeedbackList(

        /**
         * 反馈记录ID
         */
        val id: Int,

        /**
         * 用户Id
         */
        val userId: String,

        /**
         * 联系方式
         */
        val contactInfo: String,

        /**
         * 类型
         */
        val reportType: Int,

        /**
         * 意见反馈内容
         */
        val content: String,

        /**
         * 附属
         */
        val adjunct: String,

        /**
         * 创建时间
         */
        val createTime: Long,

        /**
         * 状态
         */
        val state: Boolean,


        /**
         * 手机型号
         */
        val phoneModel: String,


        /**
         * 手机唯一标识
         */
        val phoneMac: String,


        /**
         * 手机系统版本
         */
        val phoneVers: String,


        /**
         * app当前版本
         */
        val appVers: String,


        /**
         * 反馈时间
         */
        val createTimeFormat: String

    ) : Serializable


    /**
     * reportType is a String here, whereas FeedbackList.reportType is an Int.
     */
    data class Type(

        /*主键id*/
        val id: Int,

        /*问题类型*/
        val reportType: String

    )

}
