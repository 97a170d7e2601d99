package Y0

import kotlin.jvm.internal.FunctionAdapter

class t_2(
    val x: Function1<*, *>
) : FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = x

    /**
     * Two wrappers are equal when their functions are equal. hashCode follows the delegate to stay
     * consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (other is t_2) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
