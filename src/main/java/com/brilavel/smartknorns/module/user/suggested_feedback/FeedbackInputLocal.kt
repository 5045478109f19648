/*
 * Serializable feedback form holding the text, image paths, a question type and contact details.
 */
package com.brilavel.smartknorns.module.user.suggested_feedback

import java.io.Serializable

data class FeedbackInputLocal(
        val content: String,
        val imags: ArrayList<String>,
        val questionType: Int,
        val contact: String) : Serializable {

    /**
     * A fixed serialization version id keeps stored or passed instances readable while it stays
     * unchanged.
     */
    companion object {
        const val serialVersionUID: Long = 10000000000000000L
    }
}
