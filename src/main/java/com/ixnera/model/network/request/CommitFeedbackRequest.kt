/*
 * Carries a feedback report: contact info, report type, text, attachment, and phone and app
 * details, with every field a String except the Int reportType.
 */
package com.ixnera.model.network.request

data class CommitFeedbackRequest(val payload: Payload):BaseRequest(){
    data class Payload(val contactInfo:String,
                       val reportType:Int,
                       val content:String,
                       val adjunct:String,
                       val phoneModel:String,
                       val phoneMac:String,
                       val phoneVers:String,
                       val appVers:String)
}
