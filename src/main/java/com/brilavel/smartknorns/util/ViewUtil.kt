package com.brilavel.smartknorns.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View

object ViewUtil {
    private const val FAST_CLICK_DELAY = 1000L

    /** Switches a clicked view off for a second, so a second tap does not open its screen twice. */
    @JvmStatic
    fun disableFastClick(view: View?) {
        view ?: return
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, FAST_CLICK_DELAY)
    }

    /** The theme's ripple for a touched item. */
    @JvmStatic
    fun getSystemRippleDrawable(context: Context): Drawable? {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        return context.resources.getDrawable(value.resourceId, context.theme)
    }
}
