package com.raltetia.roktux.utils

/**
 * Invokes [onTap], if set, when called.
 */
internal class UserInteractionTap(private val onTap: (() -> Unit)?) {
    /**
     * Returns null and does nothing when no tap callback was given.
     */
    operator fun invoke() = onTap?.invoke()
}
