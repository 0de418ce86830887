/*
 * Helpers that build an ASCII-only device label from the manufacturer and model, pick dark or
 * light mode from an optional ColorMode, and upper-case a first letter.
 */
package com.raltetia.roktux.utils

import android.os.Build
import java.util.Locale
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import com.raltetia.roktux.ColorMode

internal fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER ?: "unknown"
    val model = Build.MODEL ?: "unknown"
    // The check is case-sensitive: model "abc 1" with manufacturer "abc" gives "Abc 1", but with
    // manufacturer "ABC" it gives "ABC abc 1".
    return model.startsWith(manufacturer)
        .let {
            if (it) safeCapitalize(model)
            else safeCapitalize(manufacturer) + " " + model
        }.stripNonAscii()
}

/**
 *  Core Dark Mode function
 *
 */
@Composable
internal fun isSystemInDarkMode(colorMode: ColorMode?): Boolean {
    // A null mode and any mode other than LIGHT or DARK both follow the system theme.
    return colorMode?.let { mode ->
        when (mode) {
            ColorMode.LIGHT -> false
            ColorMode.DARK -> true
            else -> isSystemInDarkTheme()
        }
    } ?: isSystemInDarkTheme()
}

/**
 * Upper-cases the first letter; an empty string stays empty.
 */
internal fun safeCapitalize(s: String): String =
    s.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() }

/**
 * Keeps only chars with code 0 to 127, so accented letters are dropped.
 */
internal fun String.stripNonAscii(): String = filter { it.code < 128 }
