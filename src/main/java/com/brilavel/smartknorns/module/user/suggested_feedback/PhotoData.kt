/*
 * One entry in the photo picker, where isDefault marks the add slot.
 */
package com.brilavel.smartknorns.module.user.suggested_feedback

data class PhotoData(val filePath: String, var isDefault: Boolean, var addTime: Long)
