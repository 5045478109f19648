/*
 * Moves the floating camera window by the finger's raw screen movement and turns a quick, still
 * tap into opening the live preview for this camera. Each ACTION_DOWN overwrites the start,
 * last-position and time values passed to the constructor, so a gesture that begins with a down
 * event starts from fresh state. The layout params are the ones the window was added with, and
 * PrivaRexSDKOperation's window manager applies them on each move.
 */
package com.brilavel.smartknorns.util.privarex

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity
import com.v2.clsdk.model.CameraInfo

/**
 * Drags the floating player window with the finger; a short tap without movement opens the
 * camera's live preview. The window's gravity is END|TOP, so x grows towards the left.
 */
class AlertWindowTouchListener(private var touchStartX: Int, private var touchStartY: Int, private var lastTouchX: Int, private var lastTouchY: Int, private var lastTouchTime: Long, private val params: WindowManager.LayoutParams, private val context: Context, private val cameraInfo: CameraInfo) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = event.rawX.toInt()
                touchStartY = event.rawY.toInt()
                lastTouchX = touchStartX
                lastTouchY = touchStartY
                lastTouchTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                // Example: the finger goes 15 px right since the last event, so params.x drops by
                // 15 and the END-anchored window moves 15 px right. The y offset adds because the
                // window is anchored at the TOP.
                params.x -= x - lastTouchX
                params.y += y - lastTouchY
                lastTouchX = x
                lastTouchY = y
                // With a null window manager the params still change, but the window is not moved
                // on screen.
                PrivaRexSDKOperation.mWindowManager?.updateViewLayout(v, params)
            }
            MotionEvent.ACTION_UP -> {
                val moved = Math.abs(event.rawX.toInt() - touchStartX) + Math.abs(event.rawY.toInt() - touchStartY)
                // A tap is a total drift under 10 px from the down point and under 300 ms since
                // the down. For example, 4+3=7 px in 200 ms opens the preview, while 6+5=11 px
                // does not.
                if (moved < 10 && System.currentTimeMillis() - lastTouchTime < 300) {
                    val intent = Intent(context, KCameraLivePreviewActivity::class.java)
                    intent.putExtra("deviceId", cameraInfo.srcId)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }
        }
        // Consuming every event keeps the later move and up events coming to this listener.
        return true
    }
}
