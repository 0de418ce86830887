/*
 * Sends the list drainAll takes from upstream unless it is empty, and returns true so the chunk
 * loop keeps waiting.
 */
package com.raltetia.roktux.utils

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

internal suspend fun sendChunkOrContinue(
    upstream: ReceiveChannel<Any>,
    maxSize: Int,
    scope: ProducerScope<List<Any>>
): Boolean {
    val chunk = upstream.drainAll(maxSize = maxSize)
    if (chunk.isNotEmpty()) scope.send(chunk)
    return true
}
