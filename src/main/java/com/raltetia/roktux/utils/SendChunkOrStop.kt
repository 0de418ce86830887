/*
 * Final flush after upstream completes: sends any non-empty drained list and returns false, which
 * breaks the chunk loop.
 */
package com.raltetia.roktux.utils

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

internal suspend fun sendChunkOrStop(
    upstream: ReceiveChannel<Any>,
    maxSize: Int,
    scope: ProducerScope<List<Any>>
): Boolean {
    val chunk = upstream.drainAll(maxSize = maxSize)
    if (chunk.isNotEmpty()) scope.send(chunk)
    return false
}
