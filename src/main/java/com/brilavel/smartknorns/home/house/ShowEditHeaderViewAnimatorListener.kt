/*
 * Reacts only to the start of the edit header slide-in. At that moment it makes the fragment's
 * edit header visible and calls its edit-mode entry handling. The end, repeat and cancel callbacks
 * do nothing.
 */
package com.brilavel.smartknorns.home.house

import android.animation.Animator
import android.view.View

class ShowEditHeaderViewAnimatorListener(private val outer: ShowEditHeaderViewRunnable) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        outer.fragment.mEditHeaderRootView.visibility = View.VISIBLE
        outer.fragment.entryEditModeEnableDeal()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

}
