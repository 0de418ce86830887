/*
 * Collects a flow into the producer's channel, then completes the given job so waiters learn that
 * upstream is exhausted.
 */
package com.raltetia.roktux.utils

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

internal suspend fun ProducerScope<Any>.collectUpstream(
    flow: Flow<Any>,
    upstreamCollection: CompletableJob,
) {
    flow.collect(ChunkUpstreamCollector(this))
    upstreamCollection.complete()
}
