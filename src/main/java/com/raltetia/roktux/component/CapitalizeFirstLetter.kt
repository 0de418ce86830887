/*
 * Returns the string with its first character title-cased in the default locale when that
 * character is lowercase; empty strings and strings starting with a non-lowercase character come
 * back unchanged.
 */
package com.raltetia.roktux.component

import java.util.Locale

internal object CapitalizeFirstLetter : Function1<String, CharSequence> {
    override fun invoke(value: String): CharSequence {
        return if (value.isNotEmpty()) "${value[0].let {
            if (it.isLowerCase()) {
                it.titlecase(Locale.getDefault())
            } else {
                it.toString()
            }
        }}${value.substring(1)}" else value
    }
}
