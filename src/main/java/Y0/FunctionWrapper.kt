/*
 * Exposes a one-argument function through FunctionAdapter. getFunctionDelegate returns that
 * function unchanged, and equals and hashCode both go through this getter, so a wrapper can serve
 * as a map key.
 */
package Y0

import kotlin.jvm.internal.FunctionAdapter

class FunctionWrapper(
    val function: Function1<*, *>
) : FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two wrappers are equal when their functions are equal. hashCode follows the delegate to stay
     * consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (other is FunctionWrapper) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
