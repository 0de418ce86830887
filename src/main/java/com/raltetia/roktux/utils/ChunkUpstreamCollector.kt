/*
 * Forwards every value a flow emits into a producer's channel; send suspends while that channel is
 * full, which pauses the flow.
 */
package com.raltetia.roktux.utils

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ChunkUpstreamCollector(
    private val producer: ProducerScope<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        producer.channel.send(value)
    }
}
