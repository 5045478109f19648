/*
 * Receives system broadcasts and logs the action of every non-null intent before matching it
 * against the locale-change action.
 */
package com.brilavel.smartknorns.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.brilavel.smartknorns.util.Log

class LocaleChangedBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // With a null intent there is no action to log or match, so the receiver returns without
        // logging.
        intent ?: return
        Log.d(TAG, "监听到的系统事件：${intent.action}")
        when(intent.action){
            Intent.ACTION_LOCALE_CHANGED-> {

            }
        }
    }

    companion object {
        /**
         * log tag
         */
        private const val TAG = "LocaleChangedBroadcastReceiver"
    }
}
