/*
 * Sizes a player view: in portrait it fixes a size on the first portrait pass and keeps reusing
 * it, and in landscape it takes the parent's offered size. Both dimensions are passed on as
 * EXACTLY specs.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.widget

import android.content.Context
import android.util.AttributeSet
import com.brilavel.smartknorns.util.Log
import com.v2.clsdk.player.CLXPlayerView

/**
 * Portrait size is fixed on the first portrait measure: height is three quarters of the offered width, then
 * width is 16:9 of that height.
 */
class LiveView : CLXPlayerView {

    private var mVideoWindowWidth = 0
    private var mVideoWindowHeight = 0

    var isPortrait = true

    constructor(context: Context) : super(context){

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0

        width = MeasureSpec.getSize(widthMeasureSpec)
        height = (width * 3 / 4)

        Log.d(TAG, "onMeasure - before width = $width height = $height")

        width = (height * 16 / 9)
        // The size is cached only once, so later portrait passes keep it even if the offered width
        // changes. For example, an offered width of 1080 gives height 810, then width 1440.
        if (mVideoWindowWidth == 0 && isPortrait){
            mVideoWindowWidth = width
            mVideoWindowHeight = height
        }else{
            width = mVideoWindowWidth
            height = mVideoWindowHeight
        }

        // Landscape ignores the cached size and takes both offered sizes, height included.
        if (!isPortrait) {
            width = MeasureSpec.getSize(widthMeasureSpec)
            height = MeasureSpec.getSize(heightMeasureSpec)
        }
        Log.d(TAG, "onMeasure - after width = $width height = $height")
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))

    }

    companion object {
        private const val TAG = "LiveView"
    }

}
