package kotlinx.coroutines.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

// collectWithContextUndispatched
private suspend fun <S, T> ChannelFlowOperator<S, T>.collectWithContextUndispatched(
    collector: FlowCollector<T>,
    newContext: CoroutineContext
) = withContextUndispatched(newContext, collector, block = { flowCollect(it) })
