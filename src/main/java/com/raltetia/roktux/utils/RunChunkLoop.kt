/*
 * Batches a flow into lists. A produced channel buffers the upstream values, and the loop sends
 * one chunk per interval until collection finishes, then flushes once more and stops.
 */
package com.raltetia.roktux.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

internal suspend fun CoroutineScope.runChunkLoop(
    maxSize: Int,
    flow: Flow<Any>,
    intervalMs: Long,
    scope: ProducerScope<List<Any>>
) {
    val upstreamCollection = Job()
    // With capacity maxSize, upstream can run that many values ahead before send suspends.
    val upstream = produce<Any>(capacity = maxSize) {
        collectUpstream(
            flow = flow,
            upstreamCollection = upstreamCollection
        )
    }

    // Emit a chunk on every interval until the upstream collection has finished
    while (true) {
        val shouldContinue = select {
            // When both clauses are ready, select picks the first listed, so completion wins over
            // the timeout.
            upstreamCollection.onJoin {
                sendChunkOrStop(upstream, maxSize, scope)
            }
            onTimeout(intervalMs) {
                sendChunkOrContinue(upstream, maxSize, scope)
            }
        }
        if (!shouldContinue) break
    }
}
