/*
 * After a successful reply, dismisses the progress dialog. If the fragment is still added, it then
 * opens the scene editor with scene id 0 and the callback's scene type.
 */
package com.brilavel.smartknorns.home.house

import android.content.Intent

import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity

class SkipEditSceneActivityOnResponseRunnable(private val outer: SkipEditSceneActivityCallback) :
    Runnable {
    override fun run() {
        this.outer.dialog.dismiss()
        // The dialog is dismissed before this check, so it closes even when the fragment was
        // removed during the delay.
        if (!outer.fragment.isAdded) return
        val intent = Intent(outer.fragment.context, AddOrEditSceneActivity::class.java)
        intent.putExtra("sceneId", 0)
        intent.putExtra("sceneTypeId", outer.sceneType)
        outer.fragment.startActivity(intent)
    }
}
