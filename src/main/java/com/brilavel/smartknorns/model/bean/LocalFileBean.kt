/*
 * A titled group of local files with its own selection and visibility flags.
 */
package com.brilavel.smartknorns.model.bean

import android.graphics.drawable.Drawable
import java.util.ArrayList

data class LocalFileBean(
    var title: String,
    var isSelector: Boolean,
    var isShow: Boolean,
    var childList: ArrayList<ChildLocalFileBean>
)
{
    /**
     * One file entry with its own selection flag; its drawable may be null.
     */
    data class ChildLocalFileBean(
        var name: String,
        var filePath: String,
        var fileCreateTime: Long,
        var fileFormat: String,
        var isSelector: Boolean,
        var drawable: Drawable?
    )
}
