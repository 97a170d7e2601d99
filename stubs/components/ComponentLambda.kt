// Stand-in for the renamed library package `components`: a lambda whose body tag selects; tag 7
// (arity 1) matches an entry that has been cleared to null.
package components

import kotlin.jvm.internal.Lambda

class ComponentLambda(arity: Int, private val tag: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (tag) {
        7 -> p == null
        else -> throw IllegalArgumentException("No body for tag $tag")
    }
}
