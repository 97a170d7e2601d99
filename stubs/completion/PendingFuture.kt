// Stand-in for the renamed library package `completion` (a future completed from outside).
package completion

import com.google.common.util.concurrent.AbstractFuture

class PendingFuture : AbstractFuture<Any?>() {
    public override fun set(value: Any?): Boolean = super.set(value)
}
