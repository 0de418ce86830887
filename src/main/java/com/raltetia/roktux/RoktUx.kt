/*
 * Builds the device and app description that is sent with platform events.
 */
package com.raltetia.roktux

import android.content.Context
import android.os.Build
import com.raltetia.roktux.utils.getDeviceName

/**
 * A null OS release becomes an empty string, so the config never holds null.
 */
object RoktUx {
    /**
     * Read from the device and the app each time.
     */
    fun getIntegrationConfig(context: Context): RoktIntegrationConfig =
        RoktIntegrationConfig(
            deviceName = getDeviceName(),
            osVersion = Build.VERSION.RELEASE ?: "",
            appPackage = context.packageName,
        )
}
