/*
 * Checks whether every requested runtime permission is already granted.
 */
package com.brilavel.smartknorns.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

object PermissionUtil {
    fun checkPermission(context: Context, permissions: Array<String>): Boolean{
        // Stops at the first permission not granted; an empty array returns true.
        for (permission in permissions) {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    permission
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }
}
