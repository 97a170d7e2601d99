// Stand-in for the renamed library package `S1`: a lambda that runs its block.
package S1

import kotlin.jvm.internal.Lambda

class s_2(private val block: () -> Unit) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() = block()
}
