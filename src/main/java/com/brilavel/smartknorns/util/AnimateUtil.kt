/*
 * Gives a view a press effect: it shrinks to 95% scale over 150 ms and then grows back to full
 * size over another 150 ms. A listener is notified 200 ms after that. Each stage starts from the
 * previous stage's end callback, in the order scaleView, startScaleAni, endScaleAni.
 */
package com.brilavel.smartknorns.util

import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener

object AnimateUtil {

    fun scaleView(v: View, itemScaleAnimateListener: ItemScaleAnimateListener){
        startScaleAni(v, itemScaleAnimateListener)
    }

    /**
     * If the animator reports a null view at the end of this stage, the restore stage never starts
     * and the listener is not called.
     */
    private fun startScaleAni(v: View, itemScaleAnimateListener: ItemScaleAnimateListener){
        ViewCompat.animate(v)
            .setDuration(150)
            .scaleX(0.95f)
            .scaleY(0.95f)
            .setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationEnd(view: View?) {
                    view ?: return
                    endScaleAni(view, itemScaleAnimateListener)
                }

                override fun onAnimationCancel(view: View?) {

                }

                override fun onAnimationStart(view: View?) {
                }
            }).start()
    }

    private fun endScaleAni(v: View, itemScaleAnimateListener: ItemScaleAnimateListener){
        ViewCompat.animate(v)
            .setDuration(150)
            .scaleX(1f)
            .scaleY(1f)
            .setListener(object : ViewPropertyAnimatorListener{
                override fun onAnimationEnd(view: View?) {
                    v.animation = null
                    // The listener is called through the view's message queue, 200 ms after the
                    // view is back at scale 1.
                    v.postDelayed({
                        itemScaleAnimateListener?.onItemClickScaleAnimateFinished(v)
                    }, 200)
                }

                override fun onAnimationCancel(view: View?) {

                }

                override fun onAnimationStart(view: View?) {

                }
            }).start()
    }

    /**
     * Receives the same view that was passed to scaleView.
     */
    interface ItemScaleAnimateListener{
        fun onItemClickScaleAnimateFinished(v: View)
    }
}
