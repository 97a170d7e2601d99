/*
 * Adapts requestFocus to a one-argument function. The argument must be a FocusRequester, or the
 * cast throws ClassCastException.
 */
package Y0

import kotlin.jvm.internal.Ref

class FocusRequestLambda(
    val x: Ref.ObjectRef<Boolean?>,
    val direction: Int
) : ((Any?) -> Any?) {

    override fun invoke(p: Any?): Any? {
        val result = (p as FocusRequester).requestFocus(direction)
        // The result is also kept in x so the caller can read it afterwards.
        x.element = result
        return result
    }
}
