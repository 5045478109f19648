package com.brilavel.smartknorns.light.zapper.activity

import android.os.Handler

/**
 * What a finished firmware update needs to wrap up the popup: the confirm handler that holds the
 * popup's views and the activity, and the handler that runs the delayed steps.
 */
internal class UpdateFirmwareAlertCallback(
        val parent: UpdateFirmwareAlertClickListener,
        val handler: Handler
)
