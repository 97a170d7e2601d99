// Stand-in for the renamed library package `animation`: the animation duration scale a coroutine
// context carries (1 when it carries none).
package animation

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object AnimationContexts {
    class DurationScale(val scaleFactor: Float) : AbstractCoroutineContextElement(DurationScale) {
        companion object Key : CoroutineContext.Key<DurationScale>
    }

    fun valueFrom(context: CoroutineContext): Float = context[DurationScale]?.scaleFactor ?: 1f
}
