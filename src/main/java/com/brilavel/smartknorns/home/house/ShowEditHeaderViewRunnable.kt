/*
 * Slides the fragment's edit header into place over 200 ms. translationY runs from minus its
 * measured height to zero, so a 120 px header starts at −120. The listener reveals the header when
 * the animation starts.
 */
package com.brilavel.smartknorns.home.house

import android.animation.ObjectAnimator

class ShowEditHeaderViewRunnable(val fragment: HomeHouseFragment) : Runnable {

    override fun run() {
        val animator = ObjectAnimator.ofFloat(
            this.fragment.mEditHeaderRootView,
            "translationY",
            -this.fragment.mEditViewHeight.toFloat(),
            0F
        )
        animator.duration = 200
        animator.addListener(ShowEditHeaderViewAnimatorListener(this))
        animator.start()
    }
}
