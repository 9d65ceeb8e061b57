package app.resolve

import kotlinx.coroutines.flow.FlowCollector

// What the resolver passes on; NoElement stands for "nothing found".
internal interface ContextElement

internal object NoElement : ContextElement

internal class FirstItemResolver(
    private val collector: FlowCollector<ContextElement>,
    private val items: Array<ContextElement>
) {
    /**
     * Передаёт первый [ContextElement], отличный от [NoElement], а если такого нет — [NoElement].
     */
    suspend fun resolve() {
        // Exactly one value is emitted; an empty array or one holding only NoElement yields
        // NoElement.
        collector.emit(
            items.firstOrNull { it != NoElement } ?: NoElement
        )
    }
}
