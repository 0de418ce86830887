/*
 * Groups a flow into batches limited by size and time; drainAll pulls what a channel already holds
 * without suspending.
 */
package com.raltetia.roktux.utils

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Batches the flow into lists of at most maxSize items, sent every intervalMs and when the flow
 * ends.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> Flow<T>.chunked(maxSize: Int, intervalMs: Long): Flow<List<T>> =
    channelFlow<List<Any>> {
        // coroutineScope keeps the channel flow open until everything runChunkLoop starts has
        // finished.
        coroutineScope { runChunkLoop(maxSize, this@chunked, intervalMs, this@channelFlow) }
    } as Flow<List<T>>

/**
 * Takes up to maxSize items that are already buffered, without waiting.
 */
internal fun ReceiveChannel<Any>.drainAll(maxSize: Int): List<Any> {
    val items = mutableListOf<Any>()
    while (items.size < maxSize) {
        // An empty or closed channel ends the loop; with 25 items buffered and maxSize 20, five
        // stay queued.
        items += tryReceive().getOrNull() ?: break
    }
    return items
}
